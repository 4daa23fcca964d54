/*
 * Exposes a Lynx bridge module that forwards every invoke call to a BDLynxModule. At construction,
 * the untyped param is read as OneCardParams and turned into a BDLynxApiContext carrying the
 * activity, card id, router and optional service registry. Four service implementations are then
 * registered on that context, keyed by class. The context must be fully built before the
 * BDLynxModule is created, and the order of the property initializers ensures this.
 */
package com.bytedance.bdp.app.onecard.api

import android.app.Activity
import com.bytedance.bdp.LaunchRouteService
import com.bytedance.bdp.HttpRequestService
import com.bytedance.bdp.BaseCpApi
import com.bytedance.bdp.BaseInvokeHandler
import com.bytedance.bdp.HttpVerifyHandler
import com.bytedance.bdp.InnerDeveloperEntity
import com.bytedance.bdp.NavigateToMiniAppApi
import com.bytedance.bdp.OneCardApiHandlers
import com.bytedance.bdp.PathBasedRequestBuilder
import com.bytedance.bdp.VerifyRequestEntity
import com.bytedance.bdp.appbase.base.ApiBase as ContextService
import com.bytedance.bdp.appbase.base.log.BdpLogger
import com.bytedance.bdp.bdlynxapi.BDLynxApiContext
import com.bytedance.bdp.bdlynxapi.BDLynxModule
import com.lynx.jsbridge.LynxContextModule
import com.lynx.jsbridge.LynxMethod
import com.lynx.react.bridge.Callback
import com.lynx.react.bridge.ReadableMap
import com.lynx.tasm.behavior.LynxContext

class OneCardModule(lynxContext: LynxContext, param: Any?) :
    LynxContextModule(lynxContext) {
    companion object {
        const val NAME = ""
        const val TAG = "OneCardModule"

        const val BDLYNX_CORE_JS = ""
        const val EMPTY = ""
    }

    /**
     * A param that is null or not OneCardParams becomes null here, so every value below falls back
     * to its default: empty ids, isLazy false and target "current".
     */
    private val bdlynxApiContext: BDLynxApiContext = createBDLynxApiContextByHook(param as? OneCardParams)

    /**
     * Must stay below bdlynxApiContext, because property initializers run in declaration order and
     * this one reads that context.
     */
    private val realModule: BDLynxModule = BDLynxModule(lynxContext, bdlynxApiContext)

    private fun createBDLynxApiContextByHook(param: OneCardParams?): BDLynxApiContext {
        val activity: Activity? = param?.activity ?: null
        val groupId = param?.groupId ?: EMPTY
        val cardId = param?.cardId ?: EMPTY
        val isLazy = param?.isLazy ?: false
        val schema = param?.schema ?: null
        val target = param?.target ?: "current"
        val extraInfo = param?.extra
        val entity = param?.schemaEntity

        val innerDeveloperEntity = InnerDeveloperEntity(isLazy)
        val verifyEntity = VerifyRequestEntity(groupId, cardId, target, schema)

        BdpLogger.i("OneCardApp", "OneCardViewStuffer registerServices: $verifyEntity")

        val context = BDLynxApiContext()
        context.activity = activity
        context.entryName = cardId
        context.router = param?.pageConfig
        // The context keeps its own serviceRegistry unless the params supply one.
        param?.bdlynxInfo?.let { context.serviceRegistry = it }
        val serviceList = mutableMapOf<Class<*>, ContextService<*>>()

        val cardApi = OneCardApiHandlers(context, innerDeveloperEntity)
        cardApi.addPreHandlers()
        serviceList[BaseCpApi::class.java] = cardApi

        serviceList[HttpRequestService::class.java] = HttpVerifyHandler(context, verifyEntity)
        serviceList[LaunchRouteService::class.java] = PathBasedRequestBuilder(context, extraInfo)
        serviceList[BaseInvokeHandler::class.java] = NavigateToMiniAppApi(
            context,
            entity,
            groupId,
            cardId
        )

        // Each map key is a distinct service class, so each service is registered once; the cast
        // turns Class<*> into the type registerService2 takes.
        for ((service, api) in serviceList) {
            @Suppress("UNCHECKED_CAST") context.registerService2(service as Class<ContextService<*>>, api)
        }
        return context
    }

    @LynxMethod
    fun invoke(apiName: String, data: ReadableMap?, callback: Callback?): String? {
        return realModule.invoke(apiName, data, callback)
    }
}
