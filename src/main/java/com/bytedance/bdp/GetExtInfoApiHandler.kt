/*
 * Builds the ext-info result. It always includes the ext config from the ApiBase2 service, and
 * adds the full ext info from the sub-package loader's task only when the caller asks for it.
 * Missing values become empty JSON objects, so neither field is set to null.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult
import org.json.JSONObject

class GetExtInfoApiHandler(
    context: SandboxAppApiRuntime,
    apiInfoEntity: ApiInfoEntity
) : CachedApiBase(context, apiInfoEntity) {
    override fun handle(paramParser: CachedApiBase.ExtInfoParams, apiInvokeInfo: ApiInvokeInfo): ApiResult {
        val sandboxApiManager = getContext()
        val baseHandler =
            sandboxApiManager.getService(ApiBase2::class.java)

        val extInfoBuilder = CachedApiBase.ExtInfoParamsBuilder.create()
        var extConfig = baseHandler.getExtConfig()
        if (extConfig == null) {
            extConfig = JSONObject()
        }

        if (paramParser.withFullExtInfo) {
            // The cast throws ClassCastException if the registered loader is not SwitchApi.
            val switchApi =
                getContext().getService(SubPkgLoaderBase::class.java) as SwitchApi
            val extJson = switchApi.context.createTask().extJson
            // A null extJson and a null conversion both end as an empty JSONObject, so the full
            // ext info is still set.
            var fullExtInfoList: JSONObject? = if (extJson != null) ParamMap2(extJson).toJSONObject() else null
            if (null == fullExtInfoList) {
                fullExtInfoList = JSONObject()
            }
            extInfoBuilder.setFullExtInfo(fullExtInfoList)
        }

        return makeOkResult(extInfoBuilder.setExtConfig(extConfig).build())
    }
}
