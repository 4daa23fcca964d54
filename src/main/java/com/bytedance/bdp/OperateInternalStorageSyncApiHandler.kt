package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult
import org.json.JSONArray

/**
 * The operateInternalStorageSync API: get, set, remove, clear or getInfo on the app's internal
 * storage, which is the settings module's shared storage.
 */
class OperateInternalStorageSyncApiHandler(apiRuntime: AppApiRuntime, apiInfoEntity: ApiInfoEntity) :
    StorageApi(apiRuntime, apiInfoEntity) {

    override fun handle(params: StorageParams, apiInvokeInfo: ApiInvokeInfo): ApiResult {
        val storage = getServiceRegistry().getService2(SettingsModuleBase::class.java)
        if (params.type == "getInfo") {
            val info = storage.updateSettingState(true)!!
            return ok(StorageInfoBuilder.create().setCurrentSize(info.startTime).setLimitSize(info.endTime).setKeys(JSONArray(info.keys)))
        }
        if (params.type == "clear") {
            return if (storage.getSettingState(true)!!.isEnabled) ok(null) else fail("clear storage fail", 21101)
        }
        val key = params.key ?: return ApiErrors.ErrorFactory.missingParam(apiName, "key")
        return when (params.type) {
            "get" -> {
                val item = storage.getSettingByName(key, true)!!
                if (item.isEnabled) ok(StorageInfoBuilder.create().setData(item.data).setDataType(item.dataType))
                else fail(String.format("data not found, key == %s", key), 21101)
            }
            "set" -> {
                val data = params.data ?: return ApiErrors.ErrorFactory.missingParam(apiName, "data")
                val status = storage.getSettingDetail(key, data, params.dataType ?: "String", true)!!
                when {
                    status.isEnabled -> ok(null)
                    status.code == 2 -> fail("exceed storage item max length", 21101)
                    status.code == 3 -> fail(String.format("exceed storage max size %sMb", status.message ?: ""), 21102)
                    else -> fail("set storage fail", 21103)
                }
            }
            else -> if (storage.updateSettingByName(key, true)!!.isEnabled) ok(null)
                    else fail(String.format("remove storage fail,key == %s", key), 21101)
        }
    }

    private fun ok(info: StorageInfoBuilder?): ApiResult = ApiResult.Builder.createOk(apiName, info?.build()).build()

    private fun fail(errMsg: String, errCode: Int): ApiResult = ApiResult.Builder.createFail(apiName, errMsg, errCode).build()
}
