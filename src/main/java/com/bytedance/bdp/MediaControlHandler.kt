/*
 * Handles a media control API call: it checks the operationType and optional currentTime
 * parameters, then sends a numeric command through the runtime's CallbackApi with this handler as
 * the void callback.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult

public abstract class MediaControlHandler(j: SandboxAppApiRuntime, api: ApiInfoEntity) :
    BaseApiHandler(j, api), CallbackApi.VoidCallback {

    /**
     * A parse error is returned as the API result, and nothing is dispatched.
     */
    final override fun handleRequest(apiInvokeInfo: ApiInvokeInfo) {
        val op = OperationParamParser(apiInvokeInfo)
        op.parseError?.let {
            callbackApiResult(it)
            return
        }
        val callbackApi = getSandboxApiRuntime().getService2(CallbackApi::class.java)
        // 1: play, 2: pause, 3: stop, 4: seek
        when (op.operationType) {
            "play" -> callbackApi.dispatch(1, this)
            "pause" -> callbackApi.dispatch(2, this)
            "stop" -> callbackApi.dispatch(3, this)
            "seek" -> callbackApi.dispatch(4, this, op.currentTime)
        }
    }

    /**
     * All parsing happens in init; parseError holds at most one error, and operationType stays
     * null whenever it is set.
     */
    class OperationParamParser(apiInvokeInfo: ApiInvokeInfo) {
        var operationType: String? = null
        var currentTime: Int? = null
        var parseError: ApiResult? = null

        init {
            val name = apiInvokeInfo.apiName
            val typeParam = apiInvokeInfo.getParam("operationType", String::class.java)
            if (typeParam is String) {
                operationType = typeParam
            } else {
                parseError = if (typeParam == null) {
                    ApiErrors.ErrorFactory.missingParam(name, "operationType")
                } else {
                    ApiErrors.ErrorFactory.typeMismatch(name, "operationType", "String")
                }
            }
            // null is skipped because the missing or mistyped case already set parseError; any
            // other string, for example "resume", gets invalidParam.
            when (operationType) {
                null, "play", "pause", "stop", "seek" -> {}
                else -> parseError = ApiErrors.ErrorFactory.invalidParam(name, "operationType")
            }

            // currentTime stays null with no error when the parameter is absent or not an Int, so
            // seek then dispatches a null time.
            val currentTimeParam = apiInvokeInfo.getParam("currentTime", Int::class.javaObjectType)
            if (currentTimeParam is Int) {
                currentTime = currentTimeParam
            }
        }
    }
}
