package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult
import org.json.JSONArray
import org.json.JSONObject

/**
 * Reads the values for keyList from StorageModule and returns them as a JSON object.
 */
class GetStorageApi constructor(sandboxAppApiRuntime: AppApiRuntime, apiInfoEntity: ApiInfoEntity)
    : StorageApiBase(sandboxAppApiRuntime, apiInfoEntity){

    override fun handle(paramParser: KeyListParams, apiInvokeInfo: ApiInvokeInfo) {
        val storageModule = this.getContext().getService<StorageModule>(StorageModule::class.java)
        val keyArray: JSONArray = paramParser.keyList
        val type: String = paramParser.type


        storageModule.getStorage(keyArray , type, object : ResultCallback<JSONObject, StorageFailType>(this){
            override fun onFailure(failType: StorageFailType, operateResult: OperateResult) {
                // A null error message becomes an empty string, so the messages built below never
                // contain "null".
                val errMsg = operateResult.getErrorMessage() ?: ""

                // Each fail type maps to its own code: 20000 internal, 21101 read permission,
                // 21100 empty value, 21102 disk space.
                when (failType) {
                    StorageFailType.INTERNAL_ERROR -> this@GetStorageApi.callbackResult(ApiResult.ErrorCodes.ErrorBuilder.create(this@GetStorageApi.getApiName(), String.format("%s", errMsg), 20000).build())
                    StorageFailType.NO_READ_PERMISSION -> this@GetStorageApi.callbackResult(ApiResult.ErrorCodes.ErrorBuilder.create(this@GetStorageApi.getApiName(), String.format("%s", errMsg), 21101).build())
                    // Uses a fixed message. operateResult's message is ignored here.
                    StorageFailType.EMPTY_VALUE -> this@GetStorageApi.callbackResult(ApiResult.ErrorCodes.ErrorBuilder.create(this@GetStorageApi.getApiName(), String.format("requestResult is null"), 21100).build())
                    StorageFailType.BDP_DISK_NO_SPACE -> this@GetStorageApi.callbackResult(ApiResult.ErrorCodes.ErrorBuilder.create(this@GetStorageApi.getApiName(), String.format("%s", errMsg), 21102).build())
                    else -> {

                    }
                }
            }
            override fun onSuccess(data: JSONObject) {
                this@GetStorageApi.callbackOk(JsonDataWrapper(data))
            }
        })
    }
}
