package com.bytedance.bdp

import org.json.JSONArray
import org.json.JSONObject

/**
 * The context's JSON-array command service. Its work is done by the host app, which this build
 * does not have, so every call answers INTERNAL_ERROR as not available.
 */
class JsonArrayApiImpl(context: BaseTask) : JsonArrayApi(context) {
    override fun invoke(
        params: JSONArray,
        callbackId: String,
        callback: TypedOperateResultHandler<JSONObject, StorageFailType>
    ) {
        callback.dispatchResult(OperateResult.customErrorWithMessage<JSONObject, StorageFailType>(StorageFailType.INTERNAL_ERROR, "not available")!!)
    }
}
