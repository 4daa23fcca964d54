/*
 * Base for app-context APIs that report their own API name.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.ApiBase

abstract class AbstractNamedApi(context: BaseAppContext) : ApiBase<BaseAppContext>(context) {
    abstract fun getApiName(): String
}
