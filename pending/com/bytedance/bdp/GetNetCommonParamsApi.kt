/*
 * Answers an API call with the network common parameters held by the NetCommonParams service, or
 * with an error result when there are none. handleInvoke first lets a Robust patch take over. If
 * no patch does, it reads the service's params and reports exactly one callback result, either
 * info or error.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiCallInfo
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiErrorEntity
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiInfoEntity
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class GetNetCommonParamsApi(apiRuntime: ApiContext, apiInfoEntity: ApiInfoEntity):
    AbstractInfoApi(apiRuntime, apiInfoEntity) {
    companion object {
        /**
         * The Robust runtime sets this when a patch is loaded; while it is null, the isSupport
         * checks let the normal body run.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun handleInvoke(apiInvokeInfo: ApiCallInfo) {
        // When a Robust patch is installed for this method, the call is forwarded to it and the
        // rest of the body is skipped.
        if (PatchProxy.isSupport(arrayOf<Any>(apiInvokeInfo), this, changeQuickRedirect, false, 5504, arrayOf<Class<*>>(
                ApiCallInfo::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(apiInvokeInfo), this, changeQuickRedirect, false, 5504, arrayOf<Class<*>>(
                ApiCallInfo::class.java), Void.TYPE)
            return
        }

        val command = getServiceRegistry().getService2(NetCommonParams::class.java).params

        // A null params value is the only failure case, and it is reported as an error entity with
        // the log tag and code 0.
        if(command != null) {
            callbackResult(AbstractInfoApi.InfoBuilder.builder().setInfo(command).build())
        } else {
            callbackResult(ApiErrorEntity.errorBuilder.builder(logTag, "get net common params fail", 0).build())
        }
    }
}
