/*
 * Checks that a numeric value lies in 0 to 1 and passes it to the ScreenApiBase service's
 * setScreenBrightness. Success or the failure message is reported through the callback.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo

internal class SetVolumeApi(sandboxAppApiRuntime: AppApiRuntime, apiInfoEntity: ApiInfoEntity) : ValueApiHandler(sandboxAppApiRuntime, apiInfoEntity) {
    public override fun handle(paramParser: ValueParam, apiInvokeInfo: ApiInvokeInfo) {
        val volume = paramParser.value.toDouble()
        // Anything outside [0, 1], NaN included, is rejected.
        if (!(volume >= 0.0 && volume <= 1.0)) {
            val lowerBound: Int = 0
            val upperBound: Int = 1
            // For example, 1.5 or -0.1 ends here with a range error naming the bounds 0 and 1.
            callback(rangeError("value", lowerBound, upperBound))
        } else {
            // paramParser.value itself is passed on, not the converted Double.
            getContext().getService(ScreenApiBase::class.java).setScreenBrightness(paramParser.value, object : SimpleResultCallback {
                public override fun onSuccess() {
                    notifySuccess()
                }

                public override fun onFailure(extraMsg: String) {
                    callbackFail(extraMsg)
                }
            })
        }
    }
}
