/*
 * Base for APIs bound to an ApiContext: subclasses must handle a request given an
 * ApiHandlerGenerator and supply an ApiRuntime from createResult.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.ApiBase
import com.bytedance.bdp.appbase.base.ApiContext

abstract class BaseCpApi(context: ApiContext) : ApiBase<ApiContext>(context) {
    abstract fun handleRequest(apiHandlerGenerator: ApiHandlerGenerator)

    abstract fun createResult(): ApiRuntime
}
