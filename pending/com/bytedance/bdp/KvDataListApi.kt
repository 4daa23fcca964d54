package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult

internal class KvDataListApi(sandboxAppApiRuntime: SandboxAppApiRuntime, apiInfoEntity: ApiInfoEntity) :
    KVDataHandler(sandboxAppApiRuntime, apiInfoEntity) {

    override fun handleParams(paramParser: KVDataParams, apiInvokeInfo: ApiInvokeInfo) {
        getServiceRegistry().getService2(BaseJsonArrayApi::class.java).invokeOneShot(paramParser.KVDataList, object : OperateCallback<StorageFailType>(this) {
            override fun onSuccess() {
                complete()
            }

            override fun onResult(failType: StorageFailType, operateResult: ApiError2) {
                // Each fail type has its own error code: format error 20000, size limit 21101,
                // request error 21100.
                when (failType) {
                    StorageFailType.FAIL_DATA_FORMAT_ERROR -> {
                        // A null errMsg becomes an empty message rather than the text "null".
                        finishWith(ApiResult.ErrorCodes.ErrorBuilder.createFail(apiName, String.format("%s",operateResult.errMsg?:""),20000)
                            .build())
                    }
                    StorageFailType.FAIL_DATA_SIZE_LIMIT_ERROR -> {
                        finishWith(ApiResult.ErrorCodes.ErrorBuilder.createFail(apiName, String.format("%s",operateResult.errMsg?:""),21101)
                            .build())
                    }
                    StorageFailType.FAIL_REQUEST_ERROR->{
                        // This branch always reports the same fixed message and ignores
                        // operateResult.
                        finishWith(ApiResult.ErrorCodes.ErrorBuilder.createFail(apiName,String.format("requestResult is null"),21100)
                            .build())
                    }
                }
            }
        })

    }


}
