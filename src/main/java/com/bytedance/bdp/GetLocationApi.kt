/*
 * Answers a location request by building an OperateResult and passing it to a
 * TypedOperateResultHandler, which turns it into a reply. The handler converts success data into a
 * location result, maps failure types by ordinal to codes 21302, 21301 or an unknown error, and
 * sends any other result through buildResult. handleRequest requires the AbstractAsyncApi service
 * to be a MapServiceImpl. If there is no current activity, it dispatches an internal error.
 * Otherwise it initializes AppManager and dispatches a feature-not-supported result.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.tt.miniapp.map.MapServiceImpl
import com.tt.miniapphost.AppbrandContext

class GetLocationApi(sandboxAppApiRuntime: SandboxAppApiRuntime, apiInfoEntity: ApiInfoEntity) : LocationApiBase(sandboxAppApiRuntime, apiInfoEntity) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun handleRequest(paramParser: LocationApiBase.TypeParams, apiInvokeInfo: ApiInvokeInfo) {
        // Method id 8248 covers handleRequest; a registered redirect takes over the call and the
        // body is skipped.
        if (PatchProxy.isSupport(arrayOf(paramParser, apiInvokeInfo), this, changeQuickRedirect, false, 8248,
                        arrayOf(LocationApiBase.TypeParams::class.java, ApiInvokeInfo::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(paramParser, apiInvokeInfo), this, changeQuickRedirect, false, 8248,
                    arrayOf(LocationApiBase.TypeParams::class.java, ApiInvokeInfo::class.java), Void.TYPE)
            return
        }
        val baseService = getContext().getService(AbstractAsyncApi::class.java)
        val str = paramParser.type ?: "wgs84"
        val locationCallback = object : TypedOperateResultHandler<LocationData, LocationData.FailType>() {
            // This field shadows the companion one for the PatchProxy checks in onFailure and
            // onSuccess and starts as null.
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null

            // Results that the handler does not route to onSuccess or onFailure reach the caller
            // through buildResult and callback.
            override fun onUnhandled(operateResult: OperateResult<LocationData, LocationData.FailType>) {
                this@GetLocationApi.callback(this@GetLocationApi.buildResult(operateResult))
            }

            override fun onFailure(failType: LocationData.FailType, operateResult: OperateResult<LocationData, LocationData.FailType>) {
                if (PatchProxy.isSupport(arrayOf<Any?>(failType, operateResult), this, changeQuickRedirect, false, 8250,
                                arrayOf(Enum::class.java, OperateResult::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any?>(failType, operateResult), this, changeQuickRedirect, false, 8250,
                            arrayOf(Enum::class.java, OperateResult::class.java), Void.TYPE)
                    return
                }
                // The mapping depends on FailType's declaration order, so reordering that enum
                // changes which code each failure gets.
                when (failType.ordinal) {
                    0 -> {
                        // A null fullMessage becomes an empty string, so the message is "locate
                        // fail, " rather than "locate fail, null"; with "no signal" it reads
                        // "locate fail, no signal".
                        this@GetLocationApi.callback(ApiResult.ErrorCodes.ErrorBuilder.create(this@GetLocationApi.getApiName(), String.format("locate fail, %s", operateResult.fullMessage
                                ?: ""), 21302).build())
                    }
                    1 -> this@GetLocationApi.callback(ApiResult.ErrorCodes.ErrorBuilder.create(this@GetLocationApi.getApiName(), String.format("invalid latitude and longitude"), 21301).build())
                    else -> this@GetLocationApi.callbackUnknownError("getLocation")
                }
            }

            override fun onSuccess(data: LocationData) {
                if (PatchProxy.isSupport(arrayOf<Any?>(data), this, changeQuickRedirect, false, 8249,
                                arrayOf(Any::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any?>(data), this, changeQuickRedirect, false, 8249,
                            arrayOf(Any::class.java), Void.TYPE)
                    return
                }
                // Each field of LocationData is copied one to one into the result builder before
                // it is sent.
                this@GetLocationApi.callbackData(LocationApiBase.LocationResultBuilder.create()
                        .setLatitude(data.latitude)
                        .setLongitude(data.longitude)
                        .setAltitude(data.altitude)
                        .setAccuracy(data.accuracy)
                        .setVerticalAccuracy(data.verticalAccuracy)
                        .setHorizontalAccuracy(data.horizontalAccuracy)
                        .setSpeed(data.speed)
                        .setCity(data.city)
                        .build())
            }
        }
        // A missing service throws NullPointerException here, before any result is dispatched.
        if ((baseService as MapServiceImpl?) == null) {
            throw NullPointerException()
        }
        val inst = AppbrandContext.getInst()
        val operateResult: OperateResult<LocationData, LocationData.FailType>?
        if (inst.currentActivity == null) {
            // Without a foreground activity, the request ends as an internal error with the text
            // "activity is null".
            operateResult = OperateResult.internalError("activity is null")
        } else {
            // AppManager is initialized with the application context, not the activity, before the
            // result is created.
            AppManager.getInstance().initialize(AppbrandContext.getInst().applicationContext)
            operateResult = OperateResult.create(OperateResultType.ERROR_FEATURE_NOT_SUPPORTED)
        }
        // Both branches above assign operateResult, so the non-null assertion cannot fail here.
        locationCallback.dispatchResult(operateResult!!)
    }
}
