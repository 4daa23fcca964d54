/*
 * Abstract service bound to a BaseTask. Each of its three handlers takes a payload, either a
 * string event or a JSON object, plus a callback to report through.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.ApiBase
import org.json.JSONObject

abstract class RankService(context: BaseTask) : ApiBase<BaseTask>(context) {

    /**
     * Request and response handling share the RankCallback type.
     */
    abstract fun handleEvent(event: String, callback: com.bytedance.bdp.AuthCallback)

    abstract fun handleRequest(oldData: JSONObject, callback: RankCallback)

    abstract fun handleResponse(data: JSONObject, callback: RankCallback)
}
