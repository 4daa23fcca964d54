/*
 * Answers a clear-storage call from the storage service's enabled flag alone: when enabled it
 * returns a success result with null data, and when disabled a fail entity with the message clear
 * storage fail and code 0.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiErrorEntity
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiCallInfo
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiInfoEntity

class ServiceClearStorageApi(apiRuntime: ApiContext, apiInfoEntity: ApiInfoEntity)
    : AbstractApiHandler2(apiRuntime, apiInfoEntity) {

    override fun handleApi(apiInvokeInfo: ApiCallInfo): ApiErrorEntity {
        if (getApiRuntime().getService(AbstractStorageApi::class.java).isStorageEnabled()) {
            return buildSuccessResult(null)
        } else {
            return ApiErrorEntity.Builder.createFail(getApiName(), String.format("clear storage fail"), 0).build()
        }
    }
}
