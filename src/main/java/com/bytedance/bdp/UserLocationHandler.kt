/*
 * Answers a cloud-storage query by location. It first checks that the host aid and the task's
 * appId are set and that an activity exists. It then gets a device location and sends a GET
 * request carrying the keys, type and converted coordinates. A last known location under a day old
 * is used directly; otherwise a fresh fix is requested with a timeout. Each path ends by reporting
 * to the caller's handler, with network replies mapped through ApiCallbackAdapter.
 */
package com.bytedance.bdp

import android.net.Uri
import com.tt.miniapp.maplocate.TMALocation
import com.tt.miniapphost.AppBrandLogger
import com.tt.miniapphost.AppbrandContext
import com.tt.miniapphost.monitor.AppBrandMonitor
import com.tt.miniapphost.util.CoordinateConverter
import com.tt.miniapphost.util.JsonBuilder
import org.json.JSONArray
import org.json.JSONObject
import java.util.HashMap

class UserLocationHandler(context: com.bytedance.bdp.BaseAppContext) : com.bytedance.bdp.StorageModule(context) {
    /**
     * Created on the first invoke and shared by later calls on this handler.
     */
    private val locationManager: DeviceLocationHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        DeviceLocationHelper("getCloudStorageByLocation")
    }

    override fun invoke(keyList: JSONArray, type: String, callback: TypedOperateResultHandler<JSONObject?, ApiErrorCode>) {
        val aId = AppbrandContext.getInst().initParams?.aid
        val appInfo = (context as BaseTask).createTask()
        val appId = appInfo.appId
        val session: String? = appInfo.session
        // A missing aid or appId stops the call: a monitor event and an error log record all three
        // values, and the caller gets PRE_PARAM_ILLEGAL with the same message. Past this check,
        // aId and appId are known to be non-null and non-empty.
        if (aId.isNullOrEmpty() || appId.isNullOrEmpty()) {
            val message = String.format(
                "session = %s aId = %s appId = %s",
                session, aId, appId
            )
            AppBrandMonitor.event(
                "mp_start_error",
                JsonBuilder().put("errCode", 2009).build(),
                null,
                JsonBuilder().put("errMsg", message).build()
            )
            AppBrandLogger.e("OpenDataUtil", message)
            callback.dispatchResult(
                OperateResult.customErrorWithMessage<JSONObject?, ApiErrorCode>(
                    ApiErrorCode.PRE_PARAM_ILLEGAL,
                    message
                )!!
            )
            return
        }

        // With no activity, the caller gets an internal error and no location lookup happens.
        if (AppbrandContext.getInst().currentActivity == null) {
            callback.dispatchResult(OperateResult.internalError<JSONObject?, ApiErrorCode>("activity is null")!!)
            return
        }

        val lastLocation: TMALocation? = locationManager.getLastLocation()
        // 24 * 60 * 60 * 1000 is 86,400,000 ms, so a fix taken 2 hours ago is reused and one taken
        // 25 hours ago triggers a new request.
        if (lastLocation != null && System.currentTimeMillis() - lastLocation.time < 24 * 60 * 60 * 1000) {
            val url = Logger2.getLocationUserApiUrl()
            sendGetRequest(
                url,
                buildParams(aId, appId, session, keyList, type, lastLocation),
                callback
            )
        } else {
            // Waits up to 5000 ms. On failure, the helper's reason becomes an OTHER_ERROR message
            // and no network request is sent.
            locationManager.requestLocation(5000L, object : DeviceLocationHelper.LocationListener {
                override fun onLocation(location: TMALocation) {
                    val url = Logger2.getLocationUserApiUrl()
                    sendGetRequest(
                        url,
                        buildParams(aId, appId, session, keyList, type, location),
                        callback
                    )
                }

                override fun onFailure(failedReason: String) {
                    callback.dispatchResult(
                        OperateResult.customErrorWithMessage<JSONObject?, ApiErrorCode>(
                            ApiErrorCode.OTHER_ERROR,
                            failedReason
                        )!!
                    )
                }
            })
        }
    }

    /**
     * session is added only when it is non-null. keyList is serialized and then URI-encoded, so
     * ["a","b"] becomes %5B%22a%22%2C%22b%22%5D. The location passes through CoordinateConverter,
     * whose first element is sent as longitude and second as latitude, both as strings.
     */
    private fun buildParams(aId: String, appId: String, session: String?, keyList: JSONArray, type: String, location: TMALocation): HashMap<String, Any> {
        val params = HashMap<String, Any>()
        params["aid"] = aId
        params["appid"] = appId
        if (session != null) {
            params["session"] = session
        }
        params["keyList"] = Uri.encode(keyList.toString())
        params["type"] = type

        val cordinate = CoordinateConverter.convert(location.longitude, location.latitude)
        val x = cordinate[0]
        val y = cordinate[1]
        params["longitude"] = x.toString()
        params["latitude"] = y.toString()
        return params
    }

    private fun sendGetRequest(url: String, params: HashMap<String, Any>, callback: TypedOperateResultHandler<JSONObject?, ApiErrorCode>) {
        val requestCallback = ApiCallbackAdapter(callback)
        // The task runs on the scheduled executor, and its outcome reaches the caller through
        // OpenDataCallback wrapping the adapter.
        AsyncTask3.create(NetRequestTask(url, "GET", params))
            .subscribeOn(ThreadPools.scheduledExecutor())
            .subscribe(OpenDataCallback(requestCallback))
    }

    /**
     * Turns request outcomes into OperateResult values: a reported code and message become a
     * custom error, a thrown exception becomes a native error, and returned data becomes a
     * success.
     */
    class ApiCallbackAdapter(private val callback: TypedOperateResultHandler<JSONObject?, ApiErrorCode>) : RequestUrlFactory.RequestCallback(true) {
        override fun onResult(resultType: ApiErrorCode, errMsg: String) {
            callback.dispatchResult(OperateResult.customErrorWithMessage<JSONObject?, ApiErrorCode>(resultType, errMsg)!!)
        }

        override fun onError(throwable: Throwable) {
            callback.dispatchResult(OperateResult.nativeError<JSONObject?, ApiErrorCode>(throwable)!!)
        }

        override fun onSuccess(data: JSONObject?) {
            // data must be non-null here; a null body throws NullPointerException instead of
            // dispatching a result.
            callback.dispatchResult(
                OperateResult.success<JSONObject?, ApiErrorCode>(data!!)!!
            )
        }
    }
}
