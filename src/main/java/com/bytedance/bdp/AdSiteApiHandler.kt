package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult
import com.bytedance.bdp.bdpbase.manager.BdpManager
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.tt.miniapphost.AppBrandLogger
import org.json.JSONException
import org.json.JSONObject

abstract class AdSiteApiHandler(
    runtime: SandboxAppApiRuntime,
    apiInfoEntity: ApiInfoEntity
) : ApiHandlerBase(runtime, apiInfoEntity) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Final, so subclasses cannot replace this flow. It validates tag and label, reports one click
     * through AdClickService, then calls back success or error.
     */
    final override fun invoke(apiInvokeInfo: ApiInvokeInfo) {
        if (PatchProxy.isSupport(
                arrayOf(apiInvokeInfo),
                this,
                changeQuickRedirect,
                false,
                6389,
                arrayOf(ApiInvokeInfo::class.java),
                Void.TYPE
            )
        ) {
            // When PatchProxy reports support, the call is dispatched there and the body below
            // never runs.
            PatchProxy.accessDispatch(
                arrayOf(apiInvokeInfo),
                this,
                changeQuickRedirect,
                false,
                6389,
                arrayOf(ApiInvokeInfo::class.java),
                Void.TYPE
            )
            return
        }
        // Only the parser's error is checked; the reported values are read from the raw params
        // JSON below.
        val paramParser = ParamParser(apiInvokeInfo)
        val error = paramParser.error
        if (error != null) {
            callbackError(error)
            return
        }
        // Subclasses must also be SandboxApiHandler, or this cast throws ClassCastException.
        val sandboxHandler = this as SandboxApiHandler
        val adManager = sandboxHandler.serviceRegistry.getService2(
            AdManager2::class.java
        )
        val json = apiInvokeInfo.params.toJson()
        // A missing AdManager2 throws before any report or callback is made.
        if (adManager == null) {
            throw NullPointerException()
        }
        var reported = false
        val adClickService = BdpManager.getInst().getService(AdClickService::class.java)
        if (adClickService != null) {
            val tag = json.optString("tag")
            val label = json.optString("label")
            var ext = json.optJSONObject("extParam")
            // "umeng" applies only when extParam is absent; an extParam without "category" gives
            // "".
            var category = "umeng"
            if (ext != null) {
                category = ext.optString("category")
            }
            var creativeId: String
            var log_extra: String
            var groupId: String
            if (json.optBoolean("has_ad_info", false)) {
                creativeId = json.optString("creative_id")
                log_extra = json.optString("log_extra")
                groupId = json.optString("group_id")
            } else {
                // Without has_ad_info the IDs come from the app's adParams, where the creative ID
                // key is "cid", not "creative_id".
                val list = adManager.getAppContext().createTask().adParams
                creativeId = list.optString("cid")
                log_extra = list.optString("log_extra")
                groupId = list.optString("group_id")
            }
            // Non-numeric or empty IDs are logged and reported as 0, e.g. "abc" gives 0 and "123"
            // gives 123.
            var creativeIdNumber: Long = 0L
            var groupIdNumber: Long = 0L
            try {
                creativeIdNumber = creativeId.toLong()
            } catch (nfe: NumberFormatException) {
                AppBrandLogger.e("AdSiteService", nfe)
            }
            try {
                groupIdNumber = groupId.toLong()
            } catch (nfe: NumberFormatException) {
                AppBrandLogger.e("AdSiteService", nfe)
            }
            if (ext == null) {
                ext = JSONObject()
            }
            try {
                // Overwrites any log_extra already in extParam.
                ext.put("log_extra", log_extra)
            } catch (e: JSONException) {
                AppBrandLogger.e("AdSiteService", e)
            }
            adClickService.reportClick(category, tag, label, creativeIdNumber, groupIdNumber, ext)
            reported = true
        }
        // The error path is taken only when no AdClickService is registered.
        if (reported) {
            sandboxHandler.callbackSuccess()
        } else {
            sandboxHandler.callbackError(sandboxHandler.buildUnknownErrorResult())
        }
    }

    class ParamParser(apiInvokeInfo: ApiInvokeInfo) {
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        var tag: String? = null
        var label: String? = null

        // optional
        var hasAdInfo: Boolean? = null
        var creativeId: String? = null
        var log_extra: String? = null
        var gid: String? = null
        var extParam: String? = null

        var error: ApiResult? = null

        /**
         * Errors overwrite each other, so a label problem hides a tag problem. Only tag and label
         * can set an error; optional fields of the wrong type are left null.
         */
        init {
            val apiName = apiInvokeInfo.apiName
            val tmp_tag =
                apiInvokeInfo.getParam(("tag"), String::class.java)
            if (tmp_tag is String) {
                tag = tmp_tag
            } else {
                if (tmp_tag == null) {
                    error = ApiErrorHelper.ErrorFactory.createMissingParamError(apiName, "tag")
                } else {
                    error = ApiErrorHelper.ErrorFactory.createParamTypeError(
                        apiName,
                        "tag",
                        "String"
                    )
                }
            }

            val tmp_label =
                apiInvokeInfo.getParam(("label"), String::class.java)
            if (tmp_label is String) {
                label = tmp_label
            } else {
                if (tmp_label == null) {
                    error = ApiErrorHelper.ErrorFactory.createMissingParamError(apiName, "label")
                } else {
                    error = ApiErrorHelper.ErrorFactory.createParamTypeError(
                        apiName,
                        "label",
                        "String"
                    )
                }
            }

            val tmp_hasAdInfo = apiInvokeInfo.getParam(("has_ad_info"), Boolean::class.javaObjectType)
            if (tmp_hasAdInfo is Boolean) {
                hasAdInfo = tmp_hasAdInfo
            }

            val tmp_creativeId =
                apiInvokeInfo.getParam(("creative_id"), String::class.java)
            if (tmp_creativeId is String) {
                creativeId = tmp_creativeId
            }

            val tmp_log_extra =
                apiInvokeInfo.getParam(("log_extra"), String::class.java)
            if (tmp_log_extra is String) {
                log_extra = tmp_log_extra
            }

            val tmp_gid =
                apiInvokeInfo.getParam(("group_id"), String::class.java)
            if (tmp_gid is String) {
                gid = tmp_gid
            }
            val tmp_extParam =
                apiInvokeInfo.getParam(("extParam"), String::class.java)
            if (tmp_extParam is String) {
                extParam = tmp_extParam
            }
        }
    }
}
