/*
 * Backs four open-data cloud storage calls: reading stored values, saving values, reading friend
 * or group values, and removing values. Each entry point takes the aid from the app context and
 * the app id and session from the API context's task. If any of the three is empty, it reports an
 * mp_start_error monitor event, logs it and fails with PRE_PARAM_ILLEGAL without sending anything.
 * Otherwise it builds the shared aid/appid/session parameter map, adds its own encoded payload and
 * runs a NetRequestTask on the scheduled executor. The outcome passes through OpenDataCallback
 * into one of four nested callbacks, which convert it into the listener's result type.
 */
package com.bytedance.bdp

import android.net.Uri
import android.text.TextUtils
import com.tt.miniapp.AppbrandConstant
import com.tt.miniapphost.AppBrandLogger
import com.tt.miniapphost.AppbrandContext
import com.tt.miniapphost.monitor.AppBrandMonitor
import com.tt.miniapphost.util.JsonBuilder
import org.json.JSONArray
import org.json.JSONObject

class OpenDataCloudStorage(context: BaseAppContext) : BaseJsonArrayApi(context) {

    /**
     * Reads the values for the keys in keyList with a GET to the user cloud storage URL. On
     * success the listener receives the response JSON.
     */
    override fun invoke(keyList: JSONArray, listener: TypedOperateResultHandler<JSONObject, ApiErrorCode>) {
        val context = AppbrandContext.getInst()
        val appId = context.initParams?.getAid()
        // appId and session come from two separate createTask() calls. Both must be non-empty,
        // along with the aid, or no request is built.
        val requestAppId = (apiContext as BaseTask).createTask().appId
        val session = (apiContext as BaseTask).createTask().session
        // For example, session "abc", aid "1" and an empty app id give the message "session = ***
        // aId = 1 appId = ", which is reported as errMsg.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(requestAppId) || TextUtils.isEmpty(session)) {
            // the session token itself is not written to the log
            val errorMessage = String.format("session = %s aId = %s appId = %s",
                if (TextUtils.isEmpty(session)) session else "***", appId,
                requestAppId)
            // Each entry point reports its own errCode so the monitor can tell them apart: 2006
            // here, 2007 for save, 2005 for friend and 2008 for remove.
            AppBrandMonitor.event("mp_start_error",
                JsonBuilder().put("errCode", 2006).build(),
                null,
                JsonBuilder().put("errMsg", errorMessage).build())
            AppBrandLogger.e("OpenDataUtil", errorMessage)
            listener.dispatchResult(OperateResult.customErrorWithMessage<JSONObject, ApiErrorCode>(ApiErrorCode.PRE_PARAM_ILLEGAL, errorMessage)!!)
            return
        }
        // Argument order matters: the first value is stored under "aid" and the second under
        // "appid".
        val paramsMap = buildBaseParams(appId!!, requestAppId!!, session!!)
        // keyList is sent as its JSON text, percent-encoded, so ["score"] becomes
        // %5B%22score%22%5D.
        paramsMap["keyList"] = Uri.encode(keyList.toString())
        val requestUrl = AppbrandConstant.OpenApi.getInst().getUSER_CLOUD_STORAGE_URL()
        // The two read paths pass true to the RequestCallback constructor, while the save and
        // remove paths pass false.
        val requestCallback = UserCloudStorageCallback(listener, true)
        // The request is handed to the scheduled executor, and OpenDataCallback relays its outcome
        // to requestCallback.
        AsyncTask3.create(NetRequestTask(requestUrl, "GET", paramsMap))
            .subscribeOn(ThreadPools.scheduledExecutor())
            .subscribe(OpenDataCallback(requestCallback))
    }

    /**
     * Maps the outcome of invoke onto a TypedOperateResultHandler. A server error type becomes a
     * custom error with its message, a thrown exception becomes a native error, and the response
     * JSON becomes a success.
     */
    class UserCloudStorageCallback(private val callback: TypedOperateResultHandler<JSONObject, ApiErrorCode>, isRetry: Boolean) : RequestUrlFactory.RequestCallback(isRetry) {
        override fun onResult(type: ApiErrorCode, errMsg: String) {
            callback.dispatchResult(OperateResult.customErrorWithMessage<JSONObject, ApiErrorCode>(type, errMsg)!!)
        }

        override fun onError(throwable: Throwable) {
            callback.dispatchResult(OperateResult.nativeError<JSONObject, ApiErrorCode>(throwable)!!)
        }

        override fun onSuccess(data: JSONObject?) {
            callback.dispatchResult(OperateResult.success<JSONObject, ApiErrorCode>(data!!)!!)
        }
    }

    /**
     * Saves entries by POSTing the KVDataList payload to the save URL. The listener gets only
     * success or failure, with no data.
     */
    override fun invokeOneShot(kvDataList: JSONArray, listener: FailTypeResultHandler<ApiErrorCode>) {
        val context = AppbrandContext.getInst()
        val appId = context.initParams?.getAid()
        val requestAppId = (apiContext as BaseTask).createTask().appId
        val session = (apiContext as BaseTask).createTask().session
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(requestAppId) || TextUtils.isEmpty(session)) {
            // the session token itself is not written to the log
            val errorMessage = String.format("session = %s aId = %s appId = %s",
                if (TextUtils.isEmpty(session)) session else "***", appId,
                requestAppId)
            AppBrandMonitor.event("mp_start_error",
                JsonBuilder().put("errCode", 2007).build(),
                null,
                JsonBuilder().put("errMsg", errorMessage).build())
            AppBrandLogger.e("OpenDataUtil", errorMessage)
            listener.dispatchResult(ErrorTypeOperateResult.Factory.failWithExtra(ApiErrorCode.PRE_PARAM_ILLEGAL, errorMessage))
            return
        }
        val paramsMap = buildBaseParams(appId!!, requestAppId!!, session!!)
        // The key here is "KVDataList", unlike "keyList" in the other three calls.
        paramsMap["KVDataList"] = Uri.encode(kvDataList.toString())
        val requestUrl = AppbrandConstant.OpenApi.getInst().getSAVE_CLOUD_STORAGE_URL()
        val requestCallback = SaveCloudStorageCallback(listener, false)
        AsyncTask3.create(NetRequestTask(requestUrl, "POST", paramsMap))
            .subscribeOn(ThreadPools.scheduledExecutor())
            .subscribe(OpenDataCallback(requestCallback))
    }


    /**
     * The JSON body is ignored on success; the save listener only receives ErrorTypeOperateResult.Factory.success().
     */
    class SaveCloudStorageCallback(private val callback: FailTypeResultHandler<ApiErrorCode>, enableRetry: Boolean) : RequestUrlFactory.RequestCallback(enableRetry) {
        /**
         * Failures carry the server's error type and message through failWithExtra.
         */
        override fun onResult(type: ApiErrorCode, errMsg: String) {
            callback.dispatchResult(ErrorTypeOperateResult.Factory.failWithExtra(type, errMsg))
        }

        override fun onError(throwable: Throwable) {
            callback.dispatchResult(ErrorTypeOperateResult.Factory.nativeError(throwable))
        }

        override fun onSuccess(data: JSONObject?) {
            callback.dispatchResult(ErrorTypeOperateResult.Factory.success())
        }
    }

    /**
     * Reads stored values of related users with a GET. userRelation.type is sent as "type", and
     * its extra is added only for the "group" type.
     */
    override fun invokeWithCallback(keyList: JSONArray, userRelation: UserRelation, listener: TypedOperateResultHandler<JSONObject, ApiErrorCode>) {
        val context = AppbrandContext.getInst()
        val aId = context.initParams?.getAid()
        val appId = (apiContext as BaseTask).createTask().appId
        val session = (apiContext as BaseTask).createTask().session
        if (TextUtils.isEmpty(aId) || TextUtils.isEmpty(appId) || TextUtils.isEmpty(session)) {
            // the session token itself is not written to the log
            val errorMessage = String.format("session = %s aId = %s appId = %s",
                if (TextUtils.isEmpty(session)) session else "***", aId,
                appId)
            AppBrandMonitor.event("mp_start_error",
                JsonBuilder().put("errCode", 2005).build(),
                null,
                JsonBuilder().put("errMsg", errorMessage).build())
            AppBrandLogger.e("OpenDataUtil", errorMessage)
            listener.dispatchResult(OperateResult.customErrorWithMessage<JSONObject, ApiErrorCode>(ApiErrorCode.PRE_PARAM_ILLEGAL, errorMessage)!!)
            return
        }
        val params = buildBaseParams(aId!!, appId!!, session!!)
        // The type is stored as given, while keyList and extra are percent-encoded.
        params["type"] = userRelation.type
        params["keyList"] = Uri.encode(keyList.toString())
        val type = userRelation.type
        // For any type other than "group", or when extra is null, no extra parameter is sent.
        if (type == "group") {
            userRelation.extra?.let {
                params["extra"] = Uri.encode(it)
            }
        }
        val requestUrl = AppbrandConstant.OpenApi.getInst().getFRIEND_CLOUD_STORAGE_URL()
        val requestCallback = FriendCloudStorageCallback(listener, true)
        AsyncTask3.create(NetRequestTask(requestUrl, "GET", params))
            .subscribeOn(ThreadPools.scheduledExecutor())
            .subscribe(OpenDataCallback(requestCallback))
    }

    /**
     * Applies the same mapping as UserCloudStorageCallback, for the friend and group read path.
     */
    class FriendCloudStorageCallback(private val callback: TypedOperateResultHandler<JSONObject, ApiErrorCode>, isRetry: Boolean) : RequestUrlFactory.RequestCallback(isRetry) {
        override fun onResult(type: ApiErrorCode, errMsg: String) {
            callback.dispatchResult(OperateResult.customErrorWithMessage<JSONObject, ApiErrorCode>(type, errMsg)!!)
        }

        override fun onError(throwable: Throwable) {
            callback.dispatchResult(OperateResult.nativeError<JSONObject, ApiErrorCode>(throwable)!!)
        }

        override fun onSuccess(data: JSONObject?) {
            callback.dispatchResult(OperateResult.success<JSONObject, ApiErrorCode>(data!!)!!)
        }
    }

    /**
     * Removes the values for the keys in keyList with a POST to the remove URL. The listener
     * receives no data, only success or failure.
     */
    override fun invokeAsync(keyList: JSONArray, listener: FailTypeResultHandler<ApiErrorCode>) {
        val context = AppbrandContext.getInst()
        val appId = context.initParams?.getAid()
        val requestAppId = (apiContext as BaseTask).createTask().appId
        val session = (apiContext as BaseTask).createTask().session
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(requestAppId) || TextUtils.isEmpty(session)) {
            // the session token itself is not written to the log
            val errorMessage = String.format("session = %s aId = %s appId = %s",
                if (TextUtils.isEmpty(session)) session else "***", appId,
                requestAppId)
            AppBrandMonitor.event("mp_start_error",
                JsonBuilder().put("errCode", 2008).build(),
                null,
                JsonBuilder().put("errMsg", errorMessage).build())
            AppBrandLogger.e("OpenDataUtil", errorMessage)
            listener.dispatchResult(ErrorTypeOperateResult.Factory.failWithExtra(ApiErrorCode.PRE_PARAM_ILLEGAL, errorMessage))
            return
        }
        val paramsMap = buildBaseParams(appId!!, requestAppId!!, session!!)
        paramsMap["keyList"] = Uri.encode(keyList.toString())
        val requestUrl = AppbrandConstant.OpenApi.getInst().getREMOVE_CLOUD_STORAGE_URL()
        val requestCallback = RemoveCloudStorageCallback(listener, false)
        AsyncTask3.create(NetRequestTask(requestUrl, "POST", paramsMap))
            .subscribeOn(ThreadPools.scheduledExecutor())
            .subscribe(OpenDataCallback(requestCallback))
    }

    /**
     * Like SaveCloudStorageCallback, it ignores the response body on success and forwards error
     * types and exceptions.
     */
    class RemoveCloudStorageCallback(private val callback: FailTypeResultHandler<ApiErrorCode>, enableRetry: Boolean) : RequestUrlFactory.RequestCallback(enableRetry) {
        override fun onResult(type: ApiErrorCode, errMsg: String) {
            callback.dispatchResult(ErrorTypeOperateResult.Factory.failWithExtra(type, errMsg))
        }

        override fun onError(throwable: Throwable) {
            callback.dispatchResult(ErrorTypeOperateResult.Factory.nativeError(throwable))
        }

        override fun onSuccess(data: JSONObject?) {
            callback.dispatchResult(ErrorTypeOperateResult.Factory.success())
        }
    }

    /**
     * Builds a new mutable map on each call, so each request can add its own payload keys without
     * affecting any other request.
     */
    private fun buildBaseParams(aId: String, appId: String, session: String): HashMap<String, Any> {
        val params = HashMap<String, Any>()
        params["appid"] = appId
        params["aid"] = aId
        params["session"] = session
        return params
    }
}
