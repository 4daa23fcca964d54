/*
 * Answers a network type request from the API runtime's AbstractNamedApi service, whose
 * getApiName() value is put into the result as the network type.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity

class ServiceGetNetworkTypeApiHandler(sandboxAppApiRuntime: AppApiRuntime, apiInfoEntity: ApiInfoEntity) :
    NetworkApiBase(sandboxAppApiRuntime, apiInfoEntity) {
    override fun invoke(apiInvokeInfo: ApiInvokeInfo) {
        val abstractNamedApi = getApiRuntime().getService(AbstractNamedApi::class.java)
        callbackData(NetworkApiBase.Builder.create().setNetworkType(abstractNamedApi.getApiName()).build())
    }
}
