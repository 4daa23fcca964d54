/*
 * Returns a setting's data and data type by key. The key comes from the cached-API parser and the
 * record from the SettingsModuleBase service. An enabled setting yields an ok result. A disabled
 * one yields error code 21101 that still carries the same data payload.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult

class GetDataApiHandler(sandboxAppApiRuntime: SandboxAppApiRuntime,
                        apiInfoEntity: ApiInfoEntity)
    : AbstractCachedCpApi(sandboxAppApiRuntime,
        apiInfoEntity) {

    public override fun doHandle(paramParser: AbstractCachedCpApi.KeyParamParser,
                                 apiInvokeInfo: ApiInvokeInfo): ApiResult {
        val settingService: SettingsModuleBase = apiRuntime.getService(SettingsModuleBase::class.java)
        // The !! throws NullPointerException when no setting exists for the key, so the error
        // branch below covers only disabled settings.
        val settingInfo = settingService.getSettingByName(paramParser.key, false)!!
        return if (settingInfo.isEnabled) {
            makeOkResult(AbstractCachedCpApi.DataResultBuilder.obtain()
                    .setData(settingInfo.data)
                    .setDataType(settingInfo.dataType)
                    .toJson())
        } else {
            // Example: a disabled key "theme" gives the message "data not found, key == theme".
            ApiResult.ErrorCodes.ErrorBuilder.create(apiName, String.format("data not found, key == %s"
                    , paramParser.key), 21101)
                    .setData(AbstractCachedCpApi.DataResultBuilder.obtain()
                            .setData(settingInfo.data)
                            .setDataType(settingInfo.dataType)
                            .toJson())
                    .build()
        }
    }
}
