package com.bytedance.bdp

import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiCallInfo
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiInfoEntity
import com.tt.miniapphost.host.HostDependManager

/**
 * The registry's openSchema and openInnerSchema handler: the "schema" parameter (a String,
 * required) goes to the host, which opens it in the app that handles it; the answer is ok, or a
 * failure when no app does.
 */
class ServiceOpenSchemaApiHandler(context: ApiContext, apiInfo: ApiInfoEntity) : BaseApiHandler2(context, apiInfo) {
    override fun onInvoke(apiCallInfo: ApiCallInfo) {
        val schema = apiCallInfo.getParam("schema", String::class.java)
        if (schema !is String) {
            callbackResult(if (schema == null) ApiParamErrors.DEFAULT.buildMissing(apiName, "schema")
                    else ApiParamErrors.DEFAULT.buildTypeError(apiName, "schema", "String"))
            return
        }
        val appContext = getApiContext()
        if (HostDependManager.getInst().openSchema(appContext.currentActivity ?: appContext.context, schema)) {
            callbackOk()
        } else {
            callbackFail("open schema fail")
        }
    }
}
