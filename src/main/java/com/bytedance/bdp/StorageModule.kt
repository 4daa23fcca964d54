package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.ApiBase
import org.json.JSONArray
import org.json.JSONObject

/**
 * The app's service behind getCloudStorageByLocation: reads the cloud-storage values of keyList of
 * the given type near the user, and answers once through the callback.
 */
abstract class StorageModule(context: BaseAppContext) : ApiBase<BaseAppContext>(context) {
    abstract fun invoke(keyList: JSONArray, type: String, callback: TypedOperateResultHandler<JSONObject?, ApiErrorCode>)
}
