/*
 * Implements a synchronous API handler that returns either an ok result or a fail result with code
 * 21101. Which one it returns depends on the enabled flag of the settings service's state.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class ClearStorageApi constructor(sandboxAppApiRuntime: AppApiRuntime, apiInfoEntity: ApiInfoEntity) : SyncApiHandlerBase(sandboxAppApiRuntime, apiInfoEntity) {

    override fun handleInvoke(apiInvokeInfo: ApiInvokeInfo): ApiResult {
        if (PatchProxy.isSupport(arrayOf<Any?>(apiInvokeInfo), this, changeQuickRedirect, false, 2354, arrayOf<Class<*>>(ApiInvokeInfo::class.java), ApiResult::class.java)) {
            return PatchProxy.accessDispatch(arrayOf<Any?>(apiInvokeInfo), this, changeQuickRedirect, false, 2354, arrayOf<Class<*>>(ApiInvokeInfo::class.java), ApiResult::class.java) as ApiResult
        }
        val result: ApiResult
        // The status of the clear decides the outcome. On false the API fails with code 21101 and a fixed message.
        if (getAppContext().getService(SettingsModuleBase::class.java).getSettingState(false)!!.isEnabled) {
            result = buildOkResult()
        } else {
            val apiName = getApiName()
            // String.format with no arguments returns the text unchanged, so the fail message is
            // always this literal.
            val format = String.format("clear storage fail")
            result = ApiResult.Builder.createFail(apiName, format, 21101).build()
        }
        return result
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
