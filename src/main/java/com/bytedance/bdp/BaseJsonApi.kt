/*
 * Base for APIs bound to an ApiContext that must dispatch named events carrying JSON data.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.ApiBase
import com.bytedance.bdp.appbase.base.ApiContext
import org.json.JSONObject

abstract class BaseJsonApi(context: ApiContext) : ApiBase<ApiContext>(context) {

    abstract fun dispatchEvent(eventName: String, data: JSONObject)
}
