package com.bytedance.bdp

import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiCallInfo
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiErrorEntity
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiInfoEntity
import org.json.JSONException

class GetAccountInfoApi(
    sandboxAppApiRuntime: ApiContext, apiInfoEntity: ApiInfoEntity
) : AbstractApiHandler2(sandboxAppApiRuntime, apiInfoEntity) {
    @Throws(JSONException::class)
    override fun handleApi(apiInvokeInfo: ApiCallInfo): ApiErrorEntity {
        // The app info is turned into JSON and returned whole as the success parameters; while
        // the app has none, the app info module's error is the answer.
        getApiContext().getService(AppInfoModule::class.java).getAppInfo().let {
            return if (it.isOk) buildSuccessResult(ParamMap(it.data)) else buildResult(it)
        }
    }
}
