/*
 * Base for APIs that take a JSON array of params and answer through a handler carrying JSONObject
 * data or StorageFailType failures.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.ApiBase
import org.json.JSONArray
import org.json.JSONObject

abstract class JsonArrayApi(context: BaseTask) : ApiBase<BaseTask>(context) {
    abstract fun invoke(
        params: JSONArray,
        callbackId: String,
        callback: TypedOperateResultHandler<JSONObject, StorageFailType>
    )
}
