/*
 * Stores data under a key. The nested parser reads key, data and dataType, and a parse error is
 * returned as the result. Otherwise SettingsModuleBase.getSettingDetail receives the three values
 * and false. The detail's isEnabled flag then chooses between makeResult and an error whose code
 * depends on the detail's code. All three parameters are required, and because errorEntity is
 * overwritten, the last failing parameter is the one reported.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult

/**
 * 设置本地数据缓存
 */
abstract class BaseSetStorageApi(j: SandboxAppApiRuntime, b: ApiInfoEntity) : SyncOrAsyncApiHandler(j, b) {

    override fun handleSetStorage(apiInvokeInfo: ApiInvokeInfo): ApiResult {
        val paramParser = SetStorageParamParser(apiInvokeInfo)

        paramParser.errorEntity?.let { err ->
            return err
        }

        val settingsService = getServiceRegistry().getService2(SettingsModuleBase::class.java)
        // The first three !! hold because a null value in any of them leaves errorEntity set, and
        // that returns above. The trailing !! throws NullPointerException if the service returns
        // no detail.
        val settingDetail = settingsService.getSettingDetail(paramParser.key!!, paramParser.data!!, paramParser.dataType!!, false)!!
        if (settingDetail.isEnabled) {
            return makeResult()
        } else {
            val result: ApiResult
            // Code 2 maps to 21101, item too long. Code 3 maps to 21102 and inserts the detail's
            // message as the size limit; a null message gives "exceed storage max size Mb". Any
            // other code maps to 21103.
            when (settingDetail.code) {
                2 -> result = ApiResult.ErrorCodes.errorBuilder.create(apiName,
                        String.format("exceed storage item max length"), 21101).build()
                3 -> result = ApiResult.ErrorCodes.errorBuilder.create(apiName,
                        String.format("exceed storage max size %sMb", settingDetail.message ?: ""), 21102).build()
                else -> result = ApiResult.ErrorCodes.errorBuilder.create(apiName,
                        String.format("set storage fail"), 21103).build()
            }
            return result
        }
    }

    class SetStorageParamParser(apiInvokeInfo: ApiInvokeInfo) {
        val key: String?
        val data: String?
        val dataType: String?
        var errorEntity: ApiResult? = null
            private set

        init {
            val apiName = apiInvokeInfo.apiName

            val keyParam = apiInvokeInfo.getParam("key", String::class.java)
            key = when (keyParam) {
                is String -> keyParam
                null -> {
                    errorEntity = ApiErrors.errorFactory.missingParam(apiName, "key")
                    null
                }
                else -> {
                    errorEntity = ApiErrors.errorFactory.invalidType(apiName, "key", "String")
                    null
                }
            }
            // An empty key is rejected, but only when key arrived as a String.
            if (key != null && key.isEmpty()) {
                errorEntity = ApiErrors.errorFactory.invalidValue(apiName, "key")
            }

            // data may be an empty string, because no emptiness check is made for it. A data error
            // replaces any key error recorded above.
            val dataParam = apiInvokeInfo.getParam("data", String::class.java)
            data = when (dataParam) {
                is String -> dataParam
                null -> {
                    errorEntity = ApiErrors.errorFactory.missingParam(apiName, "data")
                    null
                }
                else -> {
                    errorEntity = ApiErrors.errorFactory.invalidType(apiName, "data", "String")
                    null
                }
            }

            // dataType follows the same rule: its error, if any, replaces an earlier key or data
            // error.
            val dataTypeParam = apiInvokeInfo.getParam("dataType", String::class.java)
            dataType = when (dataTypeParam) {
                is String -> dataTypeParam
                null -> {
                    errorEntity = ApiErrors.errorFactory.missingParam(apiName, "dataType")
                    null
                }
                else -> {
                    errorEntity = ApiErrors.errorFactory.invalidType(apiName, "dataType", "String")
                    null
                }
            }
        }
    }
}
