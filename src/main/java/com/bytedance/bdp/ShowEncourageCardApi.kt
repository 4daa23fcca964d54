/*
 * Shows a card through the app context's AbstractFragmentOperation service and turns its outcome
 * into this API's result. The call needs a current activity, which is passed with a callback
 * object to present. The callback maps failure codes to a cancel result or to error codes, and
 * maps success to an ok callback. Because it extends LoginRequiredApi, this invoke runs under that
 * base's rules.
 */
package com.bytedance.bdp

import android.support.v4.app.FragmentActivity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult

class ShowEncourageCardApi(sandboxAppApiRuntime: AppApiRuntime, apiInfoEntity: ApiInfoEntity)
    : LoginRequiredApi(sandboxAppApiRuntime, apiInfoEntity) {
    override fun invoke(apiInvokeInfo: ApiInvokeInfo) {
        val dialog = getAppContext().getService(AbstractFragmentOperation::class.java)
        val activity = getAppContext().currentActivity
        // Without a current activity the call ends at once with code 21100, and nothing is shown.
        if (null == activity) {
            this.callbackResult(ApiResult.ErrorCodes.ErrorBuilder.create(this
                    .getApiName(), String.format("activity is null"), 21100).build())
            return
        }
        val callback = object: AddressSelectParams {
            override fun onFailure(i: Int, string: String?) {
                when (i) {
                    -6 -> {
                        this@ShowEncourageCardApi.callbackResult(this@ShowEncourageCardApi.buildCancelResult())
                        return
                    }
                    -7 -> {
                        // Code -7 is reported as "not login" with code 21101.
                        this@ShowEncourageCardApi.callbackResult(ApiResult.ErrorCodes
                                .ErrorBuilder
                                .create(this@ShowEncourageCardApi.getApiName(), String.format("not login")
                                        , 21101).build())
                    }
                    else -> {
                        // Any other code becomes 21102, with the callback's message appended after
                        // the prefix or an empty string if that message is null.
                        this@ShowEncourageCardApi
                                .callbackResult(ApiResult.ErrorCodes.ErrorBuilder
                                        .create(this@ShowEncourageCardApi.getApiName()
                                                , String.format("showEncourageCard:%s", string ?: "")
                                                , 21102).build())
                    }
                }
            }

            override fun onSuccess() {
                this@ShowEncourageCardApi.callbackOk()
            }
        }
        // The current activity must be a FragmentActivity here; any other activity type makes the
        // cast throw.
        dialog.present(activity as FragmentActivity, callback)
    }
}
