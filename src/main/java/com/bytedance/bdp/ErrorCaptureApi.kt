/*
 * Runs the CanvasPrepareService and returns an ok or error result. The outcome depends on whether
 * onFail has stored an exception in the error field by the time execute returns.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult

class ErrorCaptureApi(sandboxAppApiRuntime: SandboxAppApiRuntime, apiInfoEntity: ApiInfoEntity) : SyncApiHandlerBase(sandboxAppApiRuntime, apiInfoEntity) {

    private var error: Exception? = null;

    override fun handleInvoke(apiInvokeInfo: ApiInvokeInfo): ApiResult {
        val asyncTask = getServiceRegistry().getService2(CanvasPrepareService::class.java)
        asyncTask.execute(object: CanvasPrepareService.ResultCallback{
            override fun onSuccess() {
            }

            override fun onFail(t: Exception) {
                error = t
            }
        })
        // The field is copied to a local so that the null check and the use below see the same
        // value.
        val error = this.error
        return if (error == null) {
            makeResult()
        }else{
            this.makeErrorResult(error);
        }
    }
}
