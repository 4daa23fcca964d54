/*
 * Looks up one setting by its first requested field and returns it as success data. Type "sdk"
 * reads through JsonApiHandler.getConfig, and any other type reads through Logger2's local JSON
 * config. On a miss, the whole config is probed to tell an unfetched config (21100) from a missing
 * field (21101).
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult
import org.json.JSONObject

class ApiGetSettingHandler(sandboxAppApiRuntime: AppApiRuntime, apiInfoEntity: ApiInfoEntity) :
        BaseSettingApiHandler(sandboxAppApiRuntime, apiInfoEntity) {


    override fun handle(paramParser: SettingParams, apiInvokeInfo: ApiInvokeInfo): ApiResult {
        var jsonApi = context.getService(JsonApiHandler::class.java)

        var setting: JSONObject? = null
        // optString(0) yields an empty string when fields is empty, so the lookup then runs with
        // "" as the key.
        var reqKey = paramParser.fields.optString(0)
        if ("sdk" == paramParser.type) {

            setting = jsonApi.getConfig(reqKey, true)
        } else {
            Logger2.getCachedJson(reqKey)
            setting = Logger2.getLocalJsonConfig(reqKey)

        }

        return if (setting != null) {
            buildSuccessResult(SettingResultBuilder.create().setData(setting).build())
        } else if (jsonApi.getConfig(null, true) == null) {
            ApiResult.Builder.createFail(
                    apiName, String.format("client not fetch setting"), 21100
            ).build()
        } else {
            ApiResult.Builder.createFail(
                    apiName, String.format("no target field setting data"), 21101
            ).build()
        }

    }
}
