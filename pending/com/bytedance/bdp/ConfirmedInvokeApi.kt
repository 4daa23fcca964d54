/*
 * Handles a confirmable API call by passing the parsed confirmed flag to the ResultApi service and
 * reporting success once that service signals completion. confirmAndInvoke reads the flag and
 * hands it to the service together with a result handler whose onComplete calls back into this
 * API's callbackOk.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class ConfirmedInvokeApi(sandboxAppApiRuntime: SandboxAppApiRuntime, apiInfoEntity: ApiInfoEntity) : ConfirmableApiBase(sandboxAppApiRuntime, apiInfoEntity) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun confirmAndInvoke(paramParser: ConfirmableApiBase.ConfirmableParamParser, apiInvokeInfo: ApiInvokeInfo) {
        // If a patch is set in changeQuickRedirect and PatchProxy reports that it handles this
        // method, the call is dispatched to the patch and the normal body below is skipped.
        if (PatchProxy.isSupport(arrayOf<Any?>(paramParser, apiInvokeInfo), this, changeQuickRedirect, false, 7300, arrayOf<Class<*>>(ConfirmableApiBase.ConfirmableParamParser::class.java, ApiInvokeInfo::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any?>(paramParser, apiInvokeInfo), this, changeQuickRedirect, false, 7300, arrayOf<Class<*>>(ConfirmableApiBase.ConfirmableParamParser::class.java, ApiInvokeInfo::class.java), Void.TYPE)
            return
        }
        val resultApi: ResultApi = getContext().getService(ResultApi::class.java)
        val confirmed = paramParser.confirmed
        // A null confirmed value is sent as false. This method reports nothing itself; the success
        // callback comes only from the handler's onComplete.
        resultApi.onResult(confirmed ?: false, object : ApiResultHandler(this) {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null

            override fun onComplete() {
                if (PatchProxy.isSupport(arrayOf<Any?>(), this, changeQuickRedirect, false, 7301, arrayOf<Class<*>>(), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any?>(), this, changeQuickRedirect, false, 7301, arrayOf<Class<*>>(), Void.TYPE)
                    return
                }
                this@ConfirmedInvokeApi.callbackOk()
            }
        })
    }
}
