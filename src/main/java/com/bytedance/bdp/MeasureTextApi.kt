/*
 * Serves a text-measuring API call. The font size, font and text parsed by the TextStyleApiHandler
 * base are passed to a JSON command service from the registry, and its result becomes the data of
 * an ok ApiResult.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult
import org.json.JSONObject

class MeasureTextApi(
    sandboxAppApiRuntime: SandboxAppApiRuntime,
    apiInfoEntity: ApiInfoEntity
): TextStyleApiHandler(sandboxAppApiRuntime, apiInfoEntity) {

    override fun processRequest(paramParser: TextStyleApiHandler.TextStyleParams, apiInvokeInfo: ApiInvokeInfo): ApiResult {
        val jsonCommand = getServiceRegistry().getService2(AbstractJsonCommand::class.java)
        val size = jsonCommand.execute(paramParser.fontSize, paramParser.font, paramParser.text)
        return ApiResult.Builder.createOk(apiName, JsonDataWrapper(JSONObject(size))).build()
    }
}
