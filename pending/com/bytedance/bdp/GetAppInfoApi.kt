package com.bytedance.bdp

import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiCallInfo
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiInfoEntity

class GetAppInfoApi(sandboxAppApiRuntime: ApiRuntimeImpl, apiInfoEntity: ApiInfoEntity) :
    NetworkApiBase(sandboxAppApiRuntime, apiInfoEntity) {
    /**
     * The network type field is filled from the apiName of the AbstractNamedApi service.
     */
    override fun invoke(apiInvokeInfo: ApiCallInfo) {
        val abstractNamedApi = getApiRuntime().getService(AbstractNamedApi::class.java)
        callbackData(NetworkApiBase.Builder.create().setNetworkType(abstractNamedApi.apiName).build())
    }
}
