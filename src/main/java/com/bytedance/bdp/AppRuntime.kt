/*
 * Gates API calls before they run: for the two request-task APIs it rejects callers whose
 * developer entity is not marked inner, and it lets every other call through. preHandle reads only
 * the API name from the invocation and the flag from the entity given to the constructor.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ContextServiceResult
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class AppRuntime(apiRuntime: AppApiRuntime,
    private val oneCardApiEntity: InnerDeveloperEntity
) : ApiModule(apiRuntime) {

    override fun preHandle(apiInvokeInfo: ApiInvokeInfo, apiHandler: ApiErrors): ContextServiceResult? {
        if (PatchProxy.isSupport(arrayOf(apiInvokeInfo, apiHandler), this, changeQuickRedirect, false, 3221, arrayOf(ApiInvokeInfo::class.java, ApiErrors::class.java), ContextServiceResult::class.java)) {
            return PatchProxy.accessDispatch(arrayOf(apiInvokeInfo, apiHandler), this, changeQuickRedirect, false, 3221, arrayOf(ApiInvokeInfo::class.java, ApiErrors::class.java), ContextServiceResult::class.java) as ContextServiceResult?
        }
        // Only these two exact names set the flag; any other name, however similar, yields false.
        val nonOneCardAllowed = when (apiInvokeInfo.getApiName()) {
            "createRequestTask",
            "operateRequestTask" -> true

            else -> false
        }

        // A rejected call gets a result wrapping true and a fail response built by the passed
        // ApiErrors; in every other case null is returned and no response is built here.
        return if (nonOneCardAllowed && !oneCardApiEntity.getInnerDeveloper()) {
            ContextServiceResult(true, apiHandler.buildFailResponse("feature is not supported in app api is not allowed"))
        } else {
            null
        }
    }

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
