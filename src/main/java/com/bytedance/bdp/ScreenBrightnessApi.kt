/*
 * Reports the current screen brightness through the registered screen service. The value is
 * returned as a float success result, or as a failure message when the service gives none.
 */
package com.bytedance.bdp

import android.provider.Settings
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult

class ScreenBrightnessApi: ContextApiParamsBase {
    constructor (
        sandboxAppApiRuntime: SandboxAppApiRuntime,
        apiInfoEntity: ApiInfoEntity
    ) : super(sandboxAppApiRuntime, apiInfoEntity)

    @Throws(Settings.SettingNotFoundException::class)
    override fun buildResult(apiInvokeInfo: ApiInvokeInfo): ApiResult? {
        var screenApi = getServiceRegistry().getService2(ScreenApiBase::class.java)
        // A null brightness skips both the conversion and the builder, so control falls through to
        // the failure result. Any other value is converted with toFloat before it is wrapped.
        return screenApi.getScreenBrightness()?.toFloat()?.let {
            buildSuccessResult(ContextApiParamsBase.FloatParamBuilder.newBuilder().setValue(it).build())
        } ?: buildFailResult("Failed to get screen brightness.")
    }

}
