/*
 * Requests an Int from the CallbackApi service and turns its callback into this handler's ok or
 * fail result.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo

//这里的作用是 调用有回调的原始方法 回调里调用 抽象基类中的callbackOk方法 或 失败回调
class ExtendedApi(sandboxAppApiRuntime: SandboxAppApiRuntime, apiInfoEntity: ApiInfoEntity) : ApiHandlerBase(sandboxAppApiRuntime, apiInfoEntity) {
    override fun invoke(apiInvokeInfo: ApiInvokeInfo) {
        getContext().getService(CallbackApi::class.java).requestInt(object : CallbackApi.ValueCallback2<Int> {
            // The value is cast to Number and discarded; a null result makes the cast throw before
            // callbackOk runs.
            override fun onSuccess(result: Int?) {
                (result as Number).toInt()
                callbackOk()
            }

            override fun onFailed(errorCode: Int, extraMsg: String?) {
                callbackFail(extraMsg)
            }
        })
    }
}
