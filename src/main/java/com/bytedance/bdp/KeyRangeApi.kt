/*
 * Answers the key-range API synchronously: it reads the current setting state from the settings
 * module and returns its start time, end time and keys as an ok result. The caller gets the
 * ApiResult straight from handleSyncApi, with no callback.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import org.json.JSONArray

class KeyRangeApi(appApiRuntime: AppApiRuntime, apiEntity: ApiInfoEntity) : KeyRangeApiHandler(appApiRuntime, apiEntity) {

    override fun handleSyncApi(apiInvokeInfo: ApiInvokeInfo): ApiResult? {
        if (PatchProxy.isSupport(arrayOf(apiInvokeInfo), this, changeQuickRedirect, false, 3222, arrayOf(ApiInvokeInfo::class.java), ApiResult::class.java)) {
            return PatchProxy.accessDispatch(arrayOf(apiInvokeInfo), this, changeQuickRedirect, false, 3222, arrayOf(ApiInvokeInfo::class.java), ApiResult::class.java) as ApiResult?
        }
        // The !! throws when updateSettingState(false) returns null, so a missing state fails the
        // call.
        val keyRangeParam = getContext().getService2(SettingsModuleBase::class.java).updateSettingState(false)!!
        val startTime = keyRangeParam.startTime
        val endTime = keyRangeParam.endTime
        // Keys are copied into the JSONArray in iteration order; an empty collection gives [].
        val keys = JSONArray()
        for (key in keyRangeParam.keys) {
            keys.put(key)
        }
        return buildOkResult(KeyRangeApiHandler.CallbackParamBuilder.create().startTime(startTime).endTime(endTime).keys(keys).build())
    }

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
