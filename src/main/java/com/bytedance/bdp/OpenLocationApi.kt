/*
 * Validates the coordinates of an open-location request, collects its fields, then dispatches a
 * result that depends on whether a current activity exists.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult
import com.tt.miniapphost.AppbrandContext

class OpenLocationApi(
    sandboxAppApiRuntime: SandboxAppApiRuntime,
    apiInfoEntity: ApiInfoEntity
) : LocationApiHandler(sandboxAppApiRuntime, apiInfoEntity) {
    override fun handleLocation(paramParser: LocationParams, apiInvokeInfo: ApiInvokeInfo) {
        // 纬度范围为-90～90, 经度范围为-180～180,
        val latitude = paramParser.latitude.toDouble()
        // The negated range test also rejects a NaN latitude; for example 95.0 ends the call with
        // invalid latitude and code 20000.
        if (!(latitude >= -90 && latitude <= 90)) {
            finish(ApiResult.ErrorCodes.error(apiName(), String.format("invalid latitude"), 20_000).build())
            return
        }
        val longitude = paramParser.longitude.toDouble()
        if (!(longitude >= -180 && longitude <= 180)) {
            finish(ApiResult.ErrorCodes.error(apiName(), String.format("invalid longitude"), 20_000).build())
            return
        }
        // A missing name or address becomes empty, and a scale that is not an Int falls back to
        // 18.
        val location = OpenLocationInfo(
            paramParser.name ?: "",
            paramParser.address ?: "",
            latitude,
            longitude,
            (paramParser.scale as? Int) ?: 18,
            apiInvokeInfo.getJsonParams().toJson().toString()
        )
        val asyncApiService: AbstractAsyncApi = runtime.getService(AbstractAsyncApi::class.java)
        val callback = object : ApiResultHandler(this@OpenLocationApi) {
            override fun onSuccess() {
                notifySuccess()
            }
        }
        // Without a current activity the callback gets an error result; otherwise openLocation is
        // called and a result of type ERROR_FEATURE_NOT_SUPPORTED is dispatched.
        val result = if (AppbrandContext.getInst().currentActivity == null) {
            DataOperateResult.ofError<Any>("Activity is null, can't get current activity")
        } else {
            TMAOpenLocationEntranceStub.getImpl().openLocation()
            DataOperateResult.create<Any>(OperateResultType.ERROR_FEATURE_NOT_SUPPORTED)
        }
        callback.dispatchResult(result)
    }
}
