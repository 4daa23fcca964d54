/*
 * Runs a synchronous API: subclasses compute the answer in buildResult, and handleApiInvoke wraps
 * that call so that any Throwable becomes an error result instead of escaping. On failure, the
 * exception is sent to monitoring when the context is a BaseTask. It is then logged through
 * BdpLogger.logOrThrow, and makeErrorResult builds the result returned in its place.
 */
package com.bytedance.bdp

import android.provider.Settings
import com.bytedance.bdp.appbase.base.log.BdpLogger
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ContextServiceResult
import java.io.IOException
import org.json.JSONException

abstract class SyncApiHandler(currentApiRuntime: SandboxAppApiRuntime, apiInfoEntity: ApiInfoEntity)
    : ApiErrors(currentApiRuntime, apiInfoEntity){

    @Throws(Settings.SettingNotFoundException::class, IOException::class, JSONException::class)
    abstract fun buildResult(apiInvokeInfo: ApiInvokeInfo): ApiResult

    /**
     * The ContextServiceResult is built with true on both the success and the catch path, so a
     * failure is signalled only inside apiResult.
     */
    override fun handleApiInvoke(apiInvokeInfo: ApiInvokeInfo): ContextServiceResult {
        var apiResult : ApiResult
        try {
            apiResult = buildResult(apiInvokeInfo)
        }catch (t: Throwable){
            if(getContext() is BaseTask){
                BdpUtils.monitorException((getContext() as BaseTask).createTask(),"apiInvokeException",t)
            }
            BdpLogger.logOrThrow("AbsSyncApiHandler", "handleApi exception api:", getApiName(), t)
            apiResult = makeErrorResult(t)
        }

        return ContextServiceResult(true, apiResult)
    }

    override fun afterApi(apiInvokeInfo: ApiInvokeInfo) {
    }

    /**
     * paramMap defaults to null so that a handler with nothing to return can call this with no
     * arguments.
     */
    fun makeOkResult(paramMap: ParamMap? = null): ApiResult{
        return ApiResult.ErrorCodes.ErrorBuilder.createOk(getApiName(), paramMap).build()
    }

}
