/*
 * Opens and preloads one-card templates. open checks the schema URL and makes sure the app init
 * service has run. It then resolves the URL into a card page; when one is found, it builds an
 * OneCardRenderCallback and hands it, with the page, to OneCardViewLoader.loadTemplate. Otherwise
 * it reports the failure to the monitor and to the callback. preload resolves each entry's schema
 * to a group id and asks the loader to prefetch those groups. Both get their loader from
 * createMetaLoader, which keeps one MetaTemplateStore per instance in metaStore and sets its cache
 * flag from the latest call's META_ONLINE option.
 */
package com.bytedance.bdp

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.bytedance.bdp.app.onecard.view.OneCardLoader as OneCardViewLoader
import com.bytedance.bdp.appbase.base.log.BdpLogger
import com.bytedance.bdp.bdlynxapi.BdLynxApiDispatcher
import com.bytedance.bdp.bdlynxapi.LynxApi
import com.bytedance.bdp.bdpbase.manager.BdpManager
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.tt.miniapphost.appbase.listener.MiniAppPreloadListCheckListener
import com.tt.miniapphost.entity.PreloadAppEntity
import java.io.File
import kotlin.jvm.internal.Ref

class OneCardApp : OneCardBaseApi() {
    /**
     * Created by the first createMetaLoader call and reused afterwards, so open and preload on one
     * instance share the same store.
     */
    private var metaStore: MetaTemplateStore? = null
    /**
     * 渲染指定的[schemaUrl]
     * @param paramMap 渲染参数
     */
    override fun open(
            schemaUrl: String?,
            paramMap: ParamMap?,
            openCallback: OpenCallback?
    ): ContainerBase? {
        if (PatchProxy.isSupport(arrayOf(schemaUrl, paramMap, openCallback), this, changeQuickRedirect, false, 5734, arrayOf(String::class.java, ParamMap::class.java, OpenCallback::class.java), ContainerBase::class.java)) {
            return PatchProxy.accessDispatch(arrayOf(schemaUrl, paramMap, openCallback), this, changeQuickRedirect, false, 5734, arrayOf(String::class.java, ParamMap::class.java, OpenCallback::class.java), ContainerBase::class.java) as ContainerBase?
        }
        BdpLogger.i(TAG, "open: $schemaUrl")
        val service = BdpManager.getInst().getService(AppContextService::class.java)
        val application = (service as AppContextService).getApplication()
        val context = application.applicationContext
        // A null schema only reports oc_open_error with code 1 and returns null; openCallback is
        // not called in this case.
        if (schemaUrl == null) {
            OneCardMonitor.reportEvent(context, "oc_open_error", 1, null)
            return null
        }
        // Created before the schema is resolved and returned even when no card is found, so any
        // non-null schema yields a container.
        val containerBase = OneCardContainer()
        // Defaults to true and becomes false only through a key_extras Bundle. Bundle.getBoolean
        // returns false for a missing key, so a Bundle without META_ONLINE also turns online mode
        // off. A key_extras value that is not a Bundle throws ClassCastException and falls back to
        // true.
        val onlineMode = if (paramMap != null) {
            try {
                val extras = if (paramMap.containsKey("key_extras")) {
                    paramMap["key_extras"] as Bundle?
                } else {
                    null
                }
                extras?.getBoolean("META_ONLINE") ?: true
            } catch (e: RuntimeException) {
                true
            }
        } else {
            true
        }
        // Initialization runs before createMetaLoader and the rest of open, and only when the
        // service reports it is not yet initialized.
        val initService = BdpManager.getInst().getService(AppInitService::class.java)
        if (!initService.isInitialized()) {
            initService.init(context)
        }
        val oneCardLoader = createMetaLoader(context, onlineMode)
        val containerInfo = if (paramMap?.containsKey("key_app_container") == true) {
            paramMap["key_app_container"] as ContainerInfo?
        } else {
            null
        }
        // Only an ExtrasParamMap supplies its own Lynx API, component factory and scripts. Any
        // other or null map gets a new BdLynxApiDispatcher, a new ComponentFactory and the single
        // bundled core script.
        val onCardInitParams = paramMap as? ExtrasParamMap
        val apiDispatcher : LynxApi
        val extras : ComponentFactory
        val detectScript: Array<String>
        if (onCardInitParams == null) {
            apiDispatcher = BdLynxApiDispatcher()
            extras = ComponentFactory()
            detectScript = arrayOf("assets://bdlynx_core.js")
        } else {
            apiDispatcher = onCardInitParams.lynxApi
            extras = onCardInitParams.extras
            detectScript = onCardInitParams.scripts
        }
        val hostActivity = containerInfo?.hostActivity
        // hostActivity wins when set. Otherwise the lynxView's context is used if it is an
        // Activity, and the value is null when neither applies.
        val context2 = hostActivity ?: (containerInfo?.lynxView?.context as? Activity)
        // take over lynxView for rendering
        val lynxView = containerInfo?.lynxView
        // index 2: a one card page was found, index 1: a lynx view schema
        val uri = Uri.parse(schemaUrl)
        val sessionState = if ("microapp" == uri.authority) {
            val page = SchemaUriResolver.resolveSchema(uri)
            if (page != null) {
                OneCardUriState().apply {
                    index = 2
                    this.page = page
                }
            } else {
                OneCardUriState.create()
            }
        } else if ("sslocal" == uri.scheme && "lynxview" == uri.authority && uri.query != null) {
            if (uri.query != null) {
                OneCardUriState().apply { index = 1 }
            } else {
                OneCardUriState.create()
            }
        } else if (SchemaUriResolver.isJavaScriptUrl(uri)) {
            OneCardUriState().apply { index = 1 }
        } else {
            OneCardUriState.create()
        }
        val sessionPage = sessionState.page
        // Only index 2 with a page loads a template; index 1 results from above also end in the
        // not-found branch.
        if (sessionState.index == 2 && sessionPage != null) {
            BdpLogger.d(TAG, "onFindOneCard")
            OneCardEventReporter.reportSchemaOpenSuccess(schemaUrl, sessionPage.groupId, sessionPage.cardId)
            // The caller's lynxView becomes the container and is emptied before the new template
            // renders into it.
            if (lynxView != null) {
                containerBase.setContainer(lynxView)
                lynxView.removeAllViews()
            }
            OneCardEventReporter.reportTemplateObtainStart(sessionPage.groupId, sessionPage.cardId)
            // The view handler is set only when there is a callback for ApiCardInvoker to forward
            // to.
            openCallback?.also {
                containerBase.setViewHandler(ApiCardInvoker(openCallback))
            }
            // Gathers every renderer input chosen above plus openCallback; the activity travels
            // inside a Ref.ObjectRef holder, which may hold null.
            val renderCallback = OneCardRenderCallback(
                    oneCardEntity = sessionPage,
                    activityRef = Ref.ObjectRef<Activity?>().apply { element = context2 },
                    lynxBridge = apiDispatcher,
                    oneCardHost = containerBase,
                    compFactory = extras,
                    tags = detectScript,
                    context = context,
                    loadCallback = openCallback,
                    container = lynxView
            )
            OneCardViewLoader.loadTemplate(oneCardLoader, sessionPage, renderCallback)
        } else {
            // An unknown schema is reported to the event reporter as Unknown Template and to the
            // monitor with code 3. openCallback.onError then receives BdpError code 2.
            BdpLogger.d(TAG, "onNotFound")
            OneCardEventReporter.reportSchemaOpenFail(schemaUrl, "Unknown Template")
            OneCardMonitor.reportEvent(context, "oc_open_error", 3, null)
            if (openCallback != null) {
                openCallback.onError(BdpError(2, "unknown schema", null))
            }
        }
        return containerBase
    }

    /**
     * Each call builds a new ProviderChain, but the store inside it is the one cached in
     * metaStore.
     */
    private fun createMetaLoader(applicationContext: Context, onlineMode: Boolean): OneCardLoader {
        if (PatchProxy.isSupport(arrayOf(applicationContext, (if (onlineMode) 1 else 0).toByte()), this, changeQuickRedirect, false, 5732, arrayOf(Context::class.java, Boolean::class.javaPrimitiveType), OneCardLoader::class.java)) {
            return PatchProxy.accessDispatch(arrayOf(applicationContext, (if (onlineMode) 1 else 0).toByte()), this, changeQuickRedirect, false, 5732, arrayOf(Context::class.java, Boolean::class.javaPrimitiveType), OneCardLoader::class.java) as OneCardLoader
        }
        val storeRef = metaStore
        val resStore: MetaTemplateStore
        if (storeRef == null) {
            // The store lives in onecard-meta under the app cache directory; its name, type and
            // path are fixed by the first call only.
            val storePath = File(applicationContext.cacheDir.path,"onecard-meta").path
            resStore = MetaTemplateStore(
                    name = "com/bytedance/bdp/app/onecard/provider/meta",
                    type = 2000 * 2,
                    appContext = applicationContext,
                    basePath = storePath
            )
            metaStore = resStore
        } else {
            resStore = storeRef
        }
        // Overwritten on every call, so the latest open or preload mode also applies to earlier
        // loaders sharing this store.
        resStore.useCache = onlineMode
        return ProviderChain(listOf(resStore))
    }

    /**
     * 预加载Onecard模板到本地
     * @param appList 预加载的实体列表[PreloadAppEntity]，包含的信息至少有schema(applink)
     * @param extraData: Map<String, String>，其中预期key是: `META_ONLINE`，value是 `true` or `false`
     * @param listener 预加载的回调
     */
    override fun preload(appList: MutableList<out PreloadAppEntity>?, extraData: Map<String, String>?, listener: MiniAppPreloadListCheckListener?) {
        if (PatchProxy.isSupport(arrayOf(appList, extraData, listener), this, changeQuickRedirect, false, 5733, arrayOf(MutableList::class.java, Map::class.java, MiniAppPreloadListCheckListener::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(appList, extraData, listener), this, changeQuickRedirect, false, 5733, arrayOf(MutableList::class.java, Map::class.java, MiniAppPreloadListCheckListener::class.java), Void.TYPE)
            return
        }
        val service = BdpManager.getInst().getService(AppContextService::class.java)
        val application = (service as AppContextService).getApplication()
        val applicationContext = application.applicationContext
        // A null or empty list is reported to listener and to the monitor as oc_preload_error with
        // code 1, and nothing is prefetched.
        if (appList.isNullOrEmpty()) {
            listener?.onPreloadMiniAppListInvalid("appList is empty or null")
            OneCardMonitor.reportEvent(applicationContext, "oc_preload_error", 1, null)
            return
        }
        // Unlike open, a missing META_ONLINE keeps online mode on. String.toBoolean is true only
        // for "true" in any letter case, so "TRUE" keeps it on while "yes" or "1" turn it off.
        var onlineMode = true
        if (extraData != null) {
            try {
                val online = extraData["META_ONLINE"]
                if (online != null) {
                    onlineMode = online.toBoolean()
                }
            } catch (e: RuntimeException) {
                // keep the default online mode
            }
        }
        val loader = createMetaLoader(applicationContext, onlineMode)
        // A schema that fails to resolve contributes a null entry, which is not prefetched.
        val waitList = appList.map {
            val session = SchemaUriResolver.resolveSchema(Uri.parse(it.schema))
            session?.groupId
        }.toList()
        // filterNotNull drops unresolved schemas, duplicate group ids are passed on unchanged, and
        // listener is not called on this path.
        loader.prefetchGroups(waitList.filterNotNull(), null)
    }

    override fun getSupportedVersions(): Array<String> {
        return arrayOf("11")
    }

    companion object {
        /**
         * Log tag for open's BdpLogger calls.
         */
        private const val TAG = "OneCardApp"

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
