/*
 * Forwards a navigate request to the route service and maps the jump outcome onto ok, cancel or
 * fail callbacks.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult

internal class NavigateToMiniProgramApi(sandboxAppApiRuntime: SandboxAppApiRuntime, apiInfoEntity: ApiInfoEntity) : ContextRequestHandler(sandboxAppApiRuntime, apiInfoEntity) {


    override fun handle(paramParser: ContextRequestHandler.RequestParams, apiInvokeInfo: ApiInvokeInfo) {
        // The query is turned into a string only when present, so a null query stays null.
        val query = paramParser.query?.toString()
        val route = getContext().getService(BaseRouteService::class.java)
        // extraData is wrapped in ParamMap2 and converted to JSON; the other request fields pass
        // through unchanged.
        route.navigateToMiniApp(NavigateParam(paramParser.appId, paramParser.startPage, query, ParamMap2(paramParser.extraData).toJSONObject(), paramParser.versionType, paramParser.callFrom, paramParser.location), object : OperateResultCallback<JumpResultCode>(this@NavigateToMiniProgramApi) {
            override fun onSuccess() {
                callbackOk()
            }

            override fun onFailure(failType: JumpResultCode, operateResult: ErrorTypeOperateResult<JumpResultCode>) {
                // The branch is chosen by the enum ordinal, so reordering JumpResultCode constants
                // changes the message sent; ordinals 0 to 2 map to error codes 21100 to 21102.
                when (failType.ordinal) {
                    2 -> {
                        // The message names the rejected appId, so appId abc yields "appId abc is
                        // not in navigateToMiniProgramAppIdList".
                        callbackResult(ApiResult.ErrorCodes.ErrorBuilder
                                .createFail(getApiName(), "appId ${paramParser.appId} is not in navigateToMiniProgramAppIdList", 21102)
                                .build())
                    }
                    1 -> {
                        callbackResult(ApiResult.ErrorCodes.ErrorBuilder
                                .createFail(getApiName(), "can not jump to self", 21101)
                                .build())
                    }
                    0 -> {
                        callbackResult(ApiResult.ErrorCodes.ErrorBuilder
                                .createFail(getApiName(), "unSupport on game", 21100)
                                .build())
                    }
                    // Ordinal 3 is a jump the user cancelled, answered as cancel.
                    3 -> {
                        callbackCancel()
                    }
                    else -> {
                        // Any ordinal beyond 3 falls back to a generic fail with the text
                        // onBusinessError.
                        callbackFail("onBusinessError")
                    }
                }
            }

        })
    }
}
