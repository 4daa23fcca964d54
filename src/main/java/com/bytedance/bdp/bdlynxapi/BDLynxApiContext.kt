/*
 * Keeps the service registry that one Lynx module's API calls are resolved against. BDLynxModule
 * creates it, sets lynxContext and sends calls here through ApiInvokeHandler. resolveApi asks the
 * interceptors first and otherwise hands the call to Logger2.createServiceApi. initServices binds
 * each abstract service class to an implementation built on this context, and entries from
 * registerService2 replace the defaults. sendEventToLynx carries data back into the Lynx side as a
 * typed array.
 */
package com.bytedance.bdp.bdlynxapi

import android.app.Activity
import android.content.Context
import com.bytedance.bdp.AbstractConfirmHandler
import com.bytedance.bdp.AbstractNamedApi
import com.bytedance.bdp.AbstractStorageApi
import com.bytedance.bdp.ActivityAwareApiHandler
import com.bytedance.bdp.ActivityAwareLynxApi
import com.bytedance.bdp.ApiBase2
import com.bytedance.bdp.ApiCallbackAdapter
import com.bytedance.bdp.ApiCardInvoker
import com.bytedance.bdp.ApiErrors2
import com.bytedance.bdp.ApiRuntime
import com.bytedance.bdp.AppInfo
import com.bytedance.bdp.LynxClientInfoService
import com.bytedance.bdp.ApiContext as BaseApiRuntime
import com.bytedance.bdp.BaseAuthApi
import com.bytedance.bdp.BaseCpApi
import com.bytedance.bdp.BaseJsonApi
import com.bytedance.bdp.BdLynxOpenSchemaApi
import com.bytedance.bdp.BdlynxEventApi
import com.bytedance.bdp.Logger2
import com.bytedance.bdp.ClientInfoService
import com.bytedance.bdp.FileBase
import com.bytedance.bdp.FileSystemAdapter
import com.bytedance.bdp.HostLoginListenerApi
import com.bytedance.bdp.HttpRequestApi
import com.bytedance.bdp.HttpRequestService
import com.bytedance.bdp.JsonContextApi
import com.bytedance.bdp.DeviceInfoService
import com.bytedance.bdp.SystemInfoModule
import com.bytedance.bdp.SdkInfoService
import com.bytedance.bdp.AppInfoModule
import com.bytedance.bdp.ServiceBridge
import com.bytedance.bdp.ScreenApiBase
import com.bytedance.bdp.ScreenApiImpl
import com.bytedance.bdp.AbstractRequestHandler
import com.bytedance.bdp.RequestServiceImpl
import com.bytedance.bdp.KeyPrefixStorage
import com.bytedance.bdp.LazyApiRuntimeHolder
import com.bytedance.bdp.EmptyApiStub
import com.bytedance.bdp.PermissionManager
import com.bytedance.bdp.PermissionRequestApi
import com.bytedance.bdp.PermissionRequestHandler
import com.bytedance.bdp.PkgTaskBase
import com.bytedance.bdp.ProcessLimitApi
import com.bytedance.bdp.ProcessLimitHandler
import com.bytedance.bdp.ServiceRegistry
import com.bytedance.bdp.SystemInfoProvider
import com.bytedance.bdp.UriRouteApiHandler
import com.bytedance.bdp.appbase.base.ApiBase
import com.bytedance.bdp.appbase.base.ApiContext
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiCallInfo
import com.bytedance.bdp.cpapi.lynx.service.impl.netstate.NetStateServiceImpl
import com.lynx.react.bridge.JavaOnlyArray
import com.lynx.tasm.behavior.k
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class BDLynxApiContext : ServiceRegistry() {
    /**
     * Must be assigned before getContext or sendEventToLynx runs, or Kotlin throws
     * UninitializedPropertyAccessException; the BDLynxModule constructor sets it right after
     * creating this object.
     */
    lateinit var lynxContext: k


    override fun getContext(): Context {
        return lynxContext.applicationContext
    }


    /**
     * Returned by getCurrentActivity; it stays null until a caller assigns it, so services asking
     * for an activity get null until then.
     */
    var activity: Activity? = null
    var router: ApiCardInvoker? = null
    /**
     * The storage service receives a lambda that reads this field, so it sees the value held at
     * the moment it calls the lambda, not the value at initServices time.
     */
    var entryName = ""
    var serviceRegistry: LynxApi = BdLynxApiDispatcher()


    /**
     * Interceptors are tried in list order and the first non-null result is returned at once. If
     * none answers, the call falls through to the default path.
     */
    fun resolveApi(apiRuntime: ApiRuntime, apiInvokeInfo: ApiCallInfo): ApiErrors2? {
        interceptors.forEach {
            it.handleRoute(apiRuntime, apiInvokeInfo)?.let { api -> return api }
        }
        // The runtime must also implement the aliased ApiContext type, or this cast throws
        // ClassCastException.
        return Logger2.createServiceApi(apiRuntime as BaseApiRuntime, apiInvokeInfo)

    }


    /**
     * Overrides only take effect if registered before initServices runs, because initServices
     * copies this map once. Registering the same class twice keeps the later instance.
     */
    fun <T : ApiBase<*>> registerService2(serviceClass: Class<T>, serviceClassImpl: T) {
        services[serviceClass] = serviceClassImpl
    }

    /**
     * Concurrent collections let registration and lookup happen on different threads. The
     * copy-on-write list means resolveApi iterates over a snapshot, so interceptors added mid-loop
     * are not seen by that call.
     */
    private val services: MutableMap<Class<out ApiBase<*>>, ApiBase<*>> = ConcurrentHashMap()
    private val interceptors: MutableList<ApiInterceptor> = CopyOnWriteArrayList()

    /**
     * A new DefaultAppInfo is built on each call, so callers never share one instance.
     */
    override fun createTask(): AppInfo {
        return DefaultAppInfo()
    }

    @Suppress("UNCHECKED_CAST")
    override fun initServices() {
        // Each key is the abstract service type a lookup uses, and each value is the
        // implementation built with this context as its owner.
        val map = mutableMapOf<Class<out ApiBase<*>>, ApiBase<*>>(
            BaseCpApi::class.java to LazyApiRuntimeHolder(this),
            ApiBase2::class.java to EmptyApiStub(this),
            PkgTaskBase::class.java to HostLoginListenerApi(this),
            ClientInfoService::class.java to LynxClientInfoService(this),
            BaseJsonApi::class.java to BdlynxEventApi(this),
            ActivityAwareApiHandler::class.java to ActivityAwareLynxApi(this),
            UriRouteApiHandler::class.java to BdLynxOpenSchemaApi(this),
            HttpRequestService::class.java to HttpRequestApi(this),
            AbstractNamedApi::class.java to NetStateServiceImpl(this),
            AbstractStorageApi::class.java to KeyPrefixStorage(this) { entryName },
            FileBase::class.java to FileSystemAdapter(this),
            BaseAuthApi::class.java to PermissionRequestApi(this),
            ProcessLimitApi::class.java to ProcessLimitHandler(this),
            JsonContextApi::class.java to SystemInfoProvider(this),
            PermissionManager::class.java to PermissionRequestHandler(this),
            AbstractConfirmHandler::class.java to ApiCallbackAdapter(this),
            // What the card's service APIs also look up: getSystemInfo, getGeneralInfo,
            // getAppInfoSync, showActionSheet, scanCode, download / upload / socket tasks.
            DeviceInfoService::class.java to SystemInfoModule(this),
            SdkInfoService::class.java to SdkInfoService(this),
            AppInfoModule::class.java to AppInfoModule(this),
            ServiceBridge::class.java to ServiceBridge(this),
            ScreenApiBase::class.java to ScreenApiImpl(this),
            AbstractRequestHandler::class.java to RequestServiceImpl(this)
        )
        // services registered through registerService2 replace the defaults
        map.putAll(services)

        // The generic casts are unchecked and erased, so no type check happens here; a mismatched
        // pair would only fail later, when the service is used.
        for ((k, v) in map) {
            registerService(k as Class<ApiBase<ApiContext>>, v as ApiBase<ApiContext>)
        }
    }

    override fun getCurrentActivity(): Activity? {
        return activity
    }

    companion object {
        /**
         * If the module lookup by moduleName returns null, the call sends nothing and fails
         * silently.
         */
        fun sendEventToLynx(
            apiContext: BDLynxApiContext,
            moduleName: String = "BDLynxAPIModule",
            funName: String = "trigger",
            params: ArrayList<Any?>
        ) {
            val lynxContext: k = apiContext.lynxContext
            val moduleManager = lynxContext.b(moduleName)
            if (moduleManager != null) {
                val array = JavaOnlyArray()
                if (params.size > 0) {
                    for (o in params) {
                        // Only Boolean, String, Int, Double and Void values are pushed. Any other
                        // value, including null, Long or Float, is skipped, so later items shift
                        // left: for example ["a", 5L, true] becomes ["a", true].
                        when (o) {
                            is Boolean -> array.pushBoolean(o)
                            is String -> array.pushString(o as String?)
                            is Int -> array.pushInt((o as Int?)!!)
                            is Double -> array.pushDouble((o as Double?)!!)
                            is Void -> array.pushNull()
                            else -> {
                            }
                        }
                    }
                }
                // This runs even when params is empty, passing an empty array with funName.
                moduleManager.a(funName, array)
            }
        }
    }

    /**
     * The fallback app info reports no extension config and a non-game app.
     */
    class DefaultAppInfo : AppInfo() {
        override val extConfigInfoJson: JSONObject?
            get() = null

        override val isGame: Boolean
            get() = false


    }
}
