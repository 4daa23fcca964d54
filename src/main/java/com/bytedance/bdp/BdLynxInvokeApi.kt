/*
 * Routes a card API call either to the Lynx card router or, failing that, to an activity-aware
 * handler. The handler service is looked up first and must exist, and then the router gets the
 * first chance at the call. When the router accepts it, the result comes back later through the
 * anonymous BundleHolder, whose setBundle turns the bundle into an ok or fail result. Otherwise
 * the call falls through to the handler with its current activity.
 */
package com.bytedance.bdp

import android.os.Bundle
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiErrorEntity
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.bdlynxapi.BDLynxApiContext
import org.json.JSONObject

internal class BdLynxInvokeApi(apiRuntime: ApiContext, apiInfoEntity: ApiInfoEntity) :
    AbstractApiHandler(apiRuntime, apiInfoEntity) {
 
    override fun handleRequest(paramParser: ApiParams, apiInvokeInfo: ApiInvokeInfo){
        try {
            val activityAwareApiHandler =
                getApiContext().getService2(ActivityAwareApiHandler::class.java)
            // the handler implementation has to be available
            if ((activityAwareApiHandler as ActivityAwareLynxApi?) == null) {
                throw NullPointerException()
            }
            // The router path counts only when the context is a BDLynxApiContext with a router and
            // invokeCardApi returns true. Any null along the safe-call chain compares unequal to
            // true, so the call goes on to the handler.
            if (((getApiContext() as? BDLynxApiContext)?.router?.invokeCardApi(
                    apiName,
                    paramParser.method,
                    object : BundleHolder() {
                        // The holder only receives a bundle from the router and never supplies
                        // one.
                        override fun getBundle(): Bundle? {
                            return null
                        }

                        override fun setBundle(bundle: Bundle) {
                            // The bundle is kept only when "fail_code" is present. For example, a
                            // bundle holding fail_code 5 gives failCode 5 and a fail result, while
                            // a bundle without that key gives an ok result.
                            val resultdata = bundle.takeIf { bundle.get("fail_code") != null }
                            val failCode = resultdata?.getInt("fail_code")
                            val resultData =
                                try {
                                    // A missing "result_data" or malformed JSON both give null
                                    // data, and that data is attached in both branches below.
                                    bundle.getString("result_data")?.let { JSONObject(it) }
                                } catch (e: Exception) {
                                    null
                                }
                            if (failCode != null) {
                                // The fail message comes from "fail_json", or is empty when that
                                // key is absent.
                                callbackResult(ApiErrorEntity.ErrorCodes.createFail(apiName ,   bundle.getString("fail_json")?:"",failCode).setData(JsonDataWrapper(resultData)).build())
                            }else {
                                callbackResult(ApiErrorEntity.ErrorCodes(apiName, "ok", null).setData(JsonDataWrapper(resultData)).build())
                            }
                        }
                    })) == true) {
                return
            }
            // The listener overrides nothing, so this path reports no result through it.
            activityAwareApiHandler.handleRequest(
                activityAwareApiHandler.getActivity(),
                paramParser.method,
                paramParser.extra,
                object : ApiRequestListener {})
        } catch (e: Exception) {
            // Any exception, including the NullPointerException above, goes to reportError instead
            // of propagating.
            reportError(e);
        }

    }
}
