/*
 * Handles a navigate request by first offering it to the card router of a BDLynxApiContext, which
 * receives the parameters through a Bundle and replies through setBundle. A fail_code in the reply
 * picks either success or one of several rejections. When the context has no such router, or the
 * router reports it did not take the call, the same parameters go as a NavigateToMiniAppEntity to
 * the BaseInvokeHandler service with an empty callback.
 */
package com.bytedance.bdp

import android.os.Bundle
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiCallInfo
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiInfoEntity
import com.bytedance.bdp.bdlynxapi.BDLynxApiContext

class NavigateToPageApi(sandboxAppApiRuntime: ApiContext, apiInfoEntity: ApiInfoEntity) :
        BaseNavigateHandler(sandboxAppApiRuntime, apiInfoEntity) {

    override fun handle(params: BaseNavigateHandler.NavigateParams, apiInvokeInfo: ApiCallInfo) {
        // 优先给卡片 lynx 返回路由能力的耦合，走路由处理
        val handledByContextDep = (context() as? BDLynxApiContext)?.router?.invokeCardApi(
                apiName(),
                null,
                object : BundleHolder {
                    override fun getBundle(): Bundle = Bundle().apply {
                        putString("appId", params.appId)
                        putString("startPage", params.startPage)
                        putString("query", params.query)
                        putString("extraData", params.extraData)
                        putString("versionType", params.versionType)
                        putString("callFrom", params.callFrom)
                        putString("location", params.location)
                    }

                    override fun setBundle(bundle: Bundle) {
                        // takeIf passes the bundle on only when the key exists, because getInt on
                        // a missing key returns 0, which would land in the generic failure branch
                        // instead of success.
                        val bundleDesiredKey = bundle.takeIf { bundle.get("fail_code") != null }
                        // Example: fail_code 3 rejects with the requested appId; 0, 5 or any other
                        // unlisted value ends in the generic onNavigateFail rejection.
                        when (bundleDesiredKey?.getInt("fail_code")) {
                            null -> onNavigateSuccess()
                            1 -> rejectUnsupportedOnGame()
                            2 -> rejectSelfNavigation()
                            3 -> rejectInvalidAppId(params.appId)
                            4 -> rejectInvalidQuery()
                            else -> rejectNavigation("onNavigateFail")
                        }
                    }
                }
        ) ?: false

        // Once the router has taken the call, the outcome is reported only through setBundle, so
        // the fallback must not run as well.
        if (handledByContextDep) {
            return
        }

        context().getService(BaseInvokeHandler::class.java)
            .handle(
                NavigateToMiniAppEntity(
                    params.appId,
                    params.startPage,
                    params.query,
                    JsonDataWrapper(params.extraData).toJson(),
                    params.versionType,
                    params.callFrom,
                    params.location
                ),
                object : BaseInvokeHandler.Callback2 {}
            )
    }
}
