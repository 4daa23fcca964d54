package com.bytedance.bdp

import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiErrorEntity
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiCallInfo
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiInfoEntity

class ClearStorageApi2(apiRuntime: ApiRuntime, apiInfoEntity: ApiInfoEntity)
    : BaseStorageApi(apiRuntime, apiInfoEntity) {

    /**
     * The result depends only on whether storage is enabled; when it is not, a fail entity with
     * code 0 is returned.
     */
    override fun invokeClearStorage(apiInvokeInfo: ApiCallInfo): ApiErrorEntity {
        if (runtime().getService(AbstractStorageApi::class.java).isStorageEnabled) {
            return makeOkResult()
        } else {
            return ApiErrorEntity.Builder.createFail(apiName(), String.format("clear storage fail"), 0).build()
        }
    }
}
