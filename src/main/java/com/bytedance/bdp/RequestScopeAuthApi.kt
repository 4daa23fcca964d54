/*
 * Implements the scope-authorization step of PermissionAuthApi. handle rejects an empty scopes
 * array with error 20000. Otherwise it calls authorize on the runtime's RequestAuthService with a
 * handler built from this API. The handler's onFailure turns each AuthError into a specific error
 * result passed to finish, and onSuccess finishes with an authorize result.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult as ApiCallbackData
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import org.json.JSONArray

class RequestScopeAuthApi(runtime: SandboxAppApiRuntime, apiInfoEntity: ApiInfoEntity) :
        PermissionAuthApi(runtime, apiInfoEntity) {
    /**
     * Asks RequestAuthService to authorize the scopes and reports the outcome through finish, or
     * through callbackFail for an unmapped error.
     */
    override fun handle(paramParser: PermissionAuthApi.ScopesParams, apiInvokeInfo: ApiInvokeInfo) {
        if (PatchProxy.isSupport(arrayOf(paramParser, apiInvokeInfo), this, changeQuickRedirect, false, 2339, arrayOf(PermissionAuthApi.ScopesParams::class.java, ApiInvokeInfo::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(paramParser, apiInvokeInfo), this, changeQuickRedirect, false, 2339, arrayOf(PermissionAuthApi.ScopesParams::class.java, ApiInvokeInfo::class.java), Void.TYPE)
            return
        }
        val scopes = paramParser.scopes
        // This check runs before the service is fetched, so an empty request never reaches
        // RequestAuthService.
        if (scopes.length() == 0) {
            finish(ApiCallbackData.ErrorCodes.ErrorBuilder.create(apiName(), String.format("scopes is empty"), 20000).build())
            return
        }
        val api = getRuntime().getService(RequestAuthService::class.java)

        api.authorize(scopes, object : OperateResultHandler<RequestAuthService.AuthResult, RequestAuthService.AuthError>(this@RequestScopeAuthApi) {
            override fun onFailure(failType: RequestAuthService.AuthError, operateResult: OperateResult<RequestAuthService.AuthResult, RequestAuthService.AuthError>) {
                if (PatchProxy.isSupport(arrayOf(failType, operateResult), this, changeQuickRedirect, false, 2341, arrayOf(Enum::class.java, OperateResult::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf(failType, operateResult), this, changeQuickRedirect, false, 2341, arrayOf(Enum::class.java, OperateResult::class.java), Void.TYPE)
                    return
                }
                // The mapping is by ordinal, so it depends on the declaration order of the
                // AuthError constants; reordering them changes which code is sent. Ordinal 0 uses
                // getErrorEntity(), 1 to 3 give 21100 to 21102, 4 gives 21104, 5 gives 21103, and
                // any later ordinal falls back to callbackFail. For example, ordinal 2 with errMsg
                // "timeout" finishes with code 21101 and message "request auth ticket fail
                // timeout".
                when (failType.ordinal) {
                    0 -> finish(getErrorEntity())
                    1 -> finish(ApiCallbackData.ErrorCodes.ErrorBuilder.create(apiName(), String.format("login fail %s", operateResult.errMsg), 21100).build())
                    2 -> finish(ApiCallbackData.ErrorCodes.ErrorBuilder.create(apiName(), String.format("request auth ticket fail %s", operateResult.errMsg), 21101).build())
                    3 -> finish(ApiCallbackData.ErrorCodes.ErrorBuilder.create(apiName(), String.format("request auth scope info fail %s", operateResult.errMsg), 21102).build())
                    4 -> finish(ApiCallbackData.ErrorCodes.ErrorBuilder.create(apiName(), String.format("no usage scope"), 21104).build())
                    5 -> finish(ApiCallbackData.ErrorCodes.ErrorBuilder.create(apiName(), String.format("request auth code fail %s", operateResult.errMsg), 21103).build())
                    else -> callbackFail("onFail")
                }
            }

            override fun onSuccess(data: RequestAuthService.AuthResult) {
                if (PatchProxy.isSupport(arrayOf(data), this, changeQuickRedirect, false, 2340, arrayOf(Any::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf(data), this, changeQuickRedirect, false, 2340, arrayOf(Any::class.java), Void.TYPE)
                    return
                }
                // data is not read. The result has a null ticket, and grantPermissions is built
                // from a null collection, which org.json turns into an empty array.
                this@RequestScopeAuthApi.finish(PermissionAuthApi.AuthorizeResultBuilder.create().setTicket(null).setGrantPermissions(JSONArray(null as Collection<*>?)).build())
            }
        })
    }

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }
}
