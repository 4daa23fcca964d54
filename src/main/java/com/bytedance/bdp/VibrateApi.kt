/*
 * Vibrates with duration 400 when called as "vibrateLong" and 30 otherwise, but only if the
 * vibrator is enabled. A disabled vibrator gets error 21100 and no vibration.
 */
package com.bytedance.bdp

import android.text.TextUtils
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult

class VibrateApi(sandboxAppApiRuntime: AppApiRuntime, apiInfoEntity: ApiInfoEntity) : ApiHandlerBase(sandboxAppApiRuntime, apiInfoEntity) {

    companion object {
        private val shortDuration = 30L
        private val longDuration = 400L
    }

    override fun invoke(apiInvokeInfo: ApiInvokeInfo) {
        val vibrator = appContext.getService(AppInfoModule::class.java).vibrator
        if (!vibrator.isEnabled()) {
            callback(ApiResult.ErrorCodes.ErrorBuilder.forApi(apiName, String.format("vibrator disable"), 21100).build())
            return
        }
        // The choice depends on the name this handler was invoked under, so one class serves both
        // lengths; any name other than "vibrateLong" gets 30.
        val duration = if (TextUtils.equals(apiName, "vibrateLong")) longDuration else shortDuration
        vibrator.vibrate(duration)
        callbackSuccess()
    }
}
