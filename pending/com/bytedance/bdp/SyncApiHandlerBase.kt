package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.log.BdpLogger
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiCallInfo
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiErrorEntity
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiServiceResult
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import org.json.JSONException

/**
 * Base for APIs that compute their result at once. Subclasses implement handleInvoke and return an
 * ApiErrorEntity.
 */
abstract class SyncApiHandlerBase(sandboxAppApiRuntime: ApiContext, apiInfoEntity: ApiInfoEntity) : ApiErrors2(sandboxAppApiRuntime, apiInfoEntity) {
    @Throws(JSONException::class)
    abstract fun handleInvoke(apiInvokeInfo: ApiCallInfo): ApiErrorEntity

    /**
     * With no data, the result carries only the API name.
     */
    fun makeOkResult(data: JsonDataWrapper? = null): ApiErrorEntity {
        return if (PatchProxy.isSupport(arrayOf<Any?>(data), this, changeQuickRedirect, false, 4535, arrayOf<Class<*>>(JsonDataWrapper::class.java), ApiErrorEntity::class.java)) {
            PatchProxy.accessDispatch(arrayOf<Any?>(data), this, changeQuickRedirect, false, 4535, arrayOf<Class<*>>(JsonDataWrapper::class.java), ApiErrorEntity::class.java) as ApiErrorEntity
        } else {
            ApiErrorEntity.Builder.create(this.getApiName(), data).build()
        }
    }

    override fun handleApi(apiCallInfo: ApiCallInfo): ApiServiceResult {
        return if (PatchProxy.isSupport(arrayOf<Any?>(apiCallInfo), this, changeQuickRedirect, false, 4534, arrayOf<Class<*>>(ApiCallInfo::class.java), ApiServiceResult::class.java)) {
            PatchProxy.accessDispatch(arrayOf<Any?>(apiCallInfo), this, changeQuickRedirect, false, 4534, arrayOf<Class<*>>(ApiCallInfo::class.java), ApiServiceResult::class.java) as ApiServiceResult
        } else {
            var res: ApiErrorEntity
            // Any Throwable from handleInvoke, including the declared JSONException, is logged and
            // turned into an error result instead of leaving handleApi.
            try {
                res = this.handleInvoke(apiCallInfo)
            } catch (t: Throwable) {
                BdpLogger.logOrThrow("AbsSyncApiHandler", "handleApi 异常 api:", this.getApiName(), t)
                res = this.makeErrorResult(t)
            }
            // The first argument is always true, so the call is reported as handled even when res
            // describes a failure.
            ApiServiceResult(true, res)
        }
    }
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * No work here beyond the patch hook.
     */
    override fun afterApi(apiCallInfo: ApiCallInfo) {
        if (PatchProxy.isSupport(arrayOf<Any?>(apiCallInfo), this, changeQuickRedirect, false, 4533, arrayOf<Class<*>>(ApiCallInfo::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any?>(apiCallInfo), this, changeQuickRedirect, false, 4533, arrayOf<Class<*>>(ApiCallInfo::class.java), Void.TYPE)
        }
    }
}
