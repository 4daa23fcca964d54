/*
 * Finishes a pending pay operation and hands the current activity to the host's pay-result
 * handling, reporting success, or a failure when no activity is available. invoke reads the
 * operation state from the runtime's pay service, which must also be an ActivityProvider, and
 * finishes that state, if any, before answering on either path.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiParcelableCallbackData
import com.tt.miniapphost.host.HostDependManager

class PayResultApi(apiRuntime: SandboxAppApiRuntime, apiInfoEntity: ApiInfoEntity) :
  ApiHandlerBase(apiRuntime, apiInfoEntity) {
    private var callback: AbstractAsyncOperation.OperationState? = null

    override fun invoke(apiInvokeInfo: ApiInvokeInfo) {
      callback = payService.getState()
      apiInvokeInfo.params().toString()
      val activity = (payService as ActivityProvider).getAppContext().getCurrentActivity()
      if (activity == null) {
        val apiParcelableCallbackData = ApiParcelableCallbackData(false, false).also {
          it.setFailMsg("activity is null")
        }
        callback?.let { (it as ActivityProvider.PayOperationState).finish() }
        callbackResult(apiParcelableCallbackData.buildResult(apiName()))
      } else {
        HostDependManager.getInst().handlePayResult(activity)
        callback?.let { (it as ActivityProvider.PayOperationState).finish() }
        callbackResult(buildOkResult())
      }
    }

    /**
     * Initialized during construction, so it is ready before invoke runs even though it is
     * declared below it.
     */
    private val payService: AbstractAsyncOperation = runtime().getService(AbstractAsyncOperation::class.java)

}
