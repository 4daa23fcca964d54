/*
 * Handles a storage removal request. RemoveStorageParamParser validates the key parameter, and a
 * valid key is passed to the SettingsModuleBase service, whose returned isEnabled flag decides
 * between an ok result and a failure.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

abstract class RemoveStorageApiHandler(appApiRuntime: AppApiRuntime, apiInfoEntity: ApiInfoEntity) :
    SyncOrAsyncApiHandler(appApiRuntime, apiInfoEntity) {

    final override fun removeStorage(apiInvokeInfo: ApiInvokeInfo): ApiResult {
        if (PatchProxy.isSupport(arrayOf<Any>(apiInvokeInfo), this, changeQuickRedirect, false, 7043,
                arrayOf<Class<*>>(ApiInvokeInfo::class.java),
                ApiResult::class.java)) {
            return PatchProxy.accessDispatch(arrayOf<Any>(apiInvokeInfo), this, changeQuickRedirect, false, 7043,
                arrayOf<Class<*>>(ApiInvokeInfo::class.java),
                ApiResult::class.java) as ApiResult
        }
        val parser = RemoveStorageParamParser(apiInvokeInfo)
        val error = parser.error
        // A parse error is returned as the result without touching settings.
        return if (error != null) {
            error
        } else {
            // only the concrete handler is expected to run this path
            val handler = this as RemoveStorageApi
            val key = parser.key
            // key!! holds because the parser sets key whenever it leaves error null.
            // updateSettingByName is called with false, and its result must be non-null or !!
            // throws.
            if (handler.getContext().getService(SettingsModuleBase::class.java).updateSettingByName(key!!, false)!!.isEnabled) {
                handler.buildOkResult()
            } else {
                // Example: for key "token", a disabled setting yields code 21101 with "remove
                // storage fail,key == token".
                ApiResult.ErrorCodes.ErrorBuilder.createFail(handler.getApiName(), String.format("remove storage fail,key == %s", parser.key), 21101)
                    .build()
            }
        }
    }

    class RemoveStorageParamParser(apiInvokeInfo: ApiInvokeInfo) {
        /**
         * Set only inside init, so error and key are fixed once the parser is built.
         */
        var error: ApiResult? = null
            private set
        val key: String?

        init {
            val name = apiInvokeInfo.getApiName()
            val obj = apiInvokeInfo.getParam("key", String::class.java)
            // Only a String key is accepted. A missing key reports paramMissing, a value of any
            // other type reports paramTypeInvalid, and in both cases key stays null.
            if (obj is String) {
                key = obj
            } else {
                error = if (obj == null) {
                    ApiErrorHelper.ErrorFactory.paramMissing(name, "key")
                } else {
                    ApiErrorHelper.ErrorFactory.paramTypeInvalid(name, "key", "String")
                }
                key = null
            }
        }

        companion object {

            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
