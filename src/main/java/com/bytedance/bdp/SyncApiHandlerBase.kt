/*
 * Gives synchronous APIs one entry point, handleApiInvoke, which calls the subclass's handleInvoke
 * and wraps the ApiResult it gets in a ContextServiceResult. A Throwable from handleInvoke is
 * logged with the API name and then converted by makeErrorResult, so subclasses need not catch
 * errors themselves. makeOkResult is the shared way to build a success result, with or without
 * data.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.log.BdpLogger
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ContextServiceResult
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import org.json.JSONException

/**
 * Base for APIs that compute their result at once. Subclasses implement handleInvoke and return an
 * ApiResult.
 */
abstract class SyncApiHandlerBase(sandboxAppApiRuntime: AppApiRuntime, apiInfoEntity: ApiInfoEntity) : ApiErrors(sandboxAppApiRuntime, apiInfoEntity) {
    /**
     * These checked exceptions, like any other Throwable, are caught in handleApiInvoke and are
     * not passed on to its caller.
     */
    @Throws(JSONException::class, java.io.IOException::class)
    abstract fun handleInvoke(apiInvokeInfo: ApiInvokeInfo): ApiResult

    /**
     * Called with no argument, this gives a result with null data under this API's name; passing a
     * JsonDataWrapper attaches a payload.
     */
    fun makeOkResult(data: JsonDataWrapper? = null): ApiResult {
        return if (PatchProxy.isSupport(arrayOf<Any?>(data), this, changeQuickRedirect, false, 4535, arrayOf<Class<*>>(JsonDataWrapper::class.java), ApiResult::class.java)) {
            PatchProxy.accessDispatch(arrayOf<Any?>(data), this, changeQuickRedirect, false, 4535, arrayOf<Class<*>>(JsonDataWrapper::class.java), ApiResult::class.java) as ApiResult
        } else {
            ApiResult.Builder.create(this.getApiName(), data).build()
        }
    }

    override fun handleApiInvoke(apiCallInfo: ApiInvokeInfo): ContextServiceResult {
        return if (PatchProxy.isSupport(arrayOf<Any?>(apiCallInfo), this, changeQuickRedirect, false, 4534, arrayOf<Class<*>>(ApiInvokeInfo::class.java), ContextServiceResult::class.java)) {
            PatchProxy.accessDispatch(arrayOf<Any?>(apiCallInfo), this, changeQuickRedirect, false, 4534, arrayOf<Class<*>>(ApiInvokeInfo::class.java), ContextServiceResult::class.java) as ContextServiceResult
        } else {
            var res: ApiResult
            // Catching Throwable rather than only Exception means Errors thrown by a subclass are
            // also turned into a result here.
            try {
                res = this.handleInvoke(apiCallInfo)
            } catch (t: Throwable) {
                BdpLogger.logOrThrow("AbsSyncApiHandler", "handleApi 异常 api:", this.getApiName(), t)
                res = this.makeErrorResult(t)
            }
            // The first argument is true on both the success path and the error path; only res
            // tells them apart.
            ContextServiceResult(true, res)
        }
    }
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Apart from the PatchProxy dispatch, this override does nothing after an API call.
     */
    override fun afterApi(apiCallInfo: ApiInvokeInfo) {
        if (PatchProxy.isSupport(arrayOf<Any?>(apiCallInfo), this, changeQuickRedirect, false, 4533, arrayOf<Class<*>>(ApiInvokeInfo::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any?>(apiCallInfo), this, changeQuickRedirect, false, 4533, arrayOf<Class<*>>(ApiInvokeInfo::class.java), Void.TYPE)
        }
    }
}
