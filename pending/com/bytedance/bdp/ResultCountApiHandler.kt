/*
 * Answers an API call with the runtime's device info as text: buildResult reads deviceInfo from
 * the DeviceInfoService provider, converts it with String.valueOf, wraps it in a string result and
 * returns whatever complete gives back for that result.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class ResultCountApiHandler(sandboxAppApiRuntime: AppApiRuntime, apiInfoEntity: ApiInfoEntity) : ApiStringResultHandler(sandboxAppApiRuntime,apiInfoEntity) {

    override fun buildResult(apiInvokeInfo: ApiInvokeInfo): ApiResult {
        // When PatchProxy reports a patch for this method, the patched code supplies the result
        // and the body below is skipped.
        if (PatchProxy.isSupport(arrayOf<Any>(apiInvokeInfo), this, changeQuickRedirect, false, 3876, arrayOf<Class<*>>(ApiInvokeInfo::class.java), ApiResult::class.java)) {
            return PatchProxy.accessDispatch(arrayOf<Any>(apiInvokeInfo), this, changeQuickRedirect, false, 3876, arrayOf<Class<*>>(ApiInvokeInfo::class.java), ApiResult::class.java) as ApiResult
        }
        return complete(ApiStringResultHandler.Builder.create().setResult(java.lang.String.valueOf(getRuntime().getService(DeviceInfoService::class.java).provider.deviceInfo)).build())
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }



}
