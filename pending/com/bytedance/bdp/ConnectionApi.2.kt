package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo

class ConnectionApi(
    sandboxAppApiRuntime: AppApiRuntime,
    apiInfoEntity: ApiInfoEntity
) : SandboxApiBase(sandboxAppApiRuntime, apiInfoEntity) {

    /**
     * The result is delivered through the service callback rather than returned.
     */
    override fun handleInvoke(apiInvokeInfo: ApiInvokeInfo) {
        getContext().getService(ConnectionService::class.java).execute(object : ApiCallback2 {
            // errno is dropped, so the caller sees only extraMsg.
            override fun onFailed(errno: Int, extraMsg: String) {
                callbackFailed(extraMsg)
            }

            override fun onSuccess() {
                callbackOk()
            }
        })
    }
}
