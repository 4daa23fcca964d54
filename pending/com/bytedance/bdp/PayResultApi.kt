package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiParcelableCallbackData

class PayResultApi(apiRuntime: SandboxAppApiRuntime, apiInfoEntity: ApiInfoEntity) :
  ApiHandlerBase(apiRuntime, apiInfoEntity) {
    private var callback: AbstractAsyncOperation.OperationState? = null

    override fun invokePay(apiInvokeInfo: ApiInvokeInfo) {
      // The operation state is captured first so both branches can finish it before dispatching a
      // result.
      callback = payService.getOperationState()
      apiInvokeInfo.getParamJson().toString()
      // The pay service must also be an ActivityProvider, or this cast throws ClassCastException.
      val activity = (payService as ActivityProvider).getAppContext().getCurrentActivity()
      if (activity == null) {
        val apiParcelableCallbackData = ApiParcelableCallbackData(false, false).also {
          it.failMsg = "activity is null"
        }
        // Finish the operation even on failure, so it is never left open.
        callback?.let { (it as ActivityProvider.PayOperationState).finish() }
        dispatchResult(apiParcelableCallbackData.buildResult(apiName()))
      } else {
        HostDependManager.getInst().handlePayResult(activity)
        callback?.let { (it as ActivityProvider.PayOperationState).finish() }
        dispatchResult(createResult())
      }
    }

    private val payService: AbstractAsyncOperation = runtime().getService(AbstractAsyncOperation::class.java)

}
