/*
 * Builds the context that a mini app's services run against, and fills its service registry. Other
 * code gets an instance only through Builder.create(activityProvider, context).build(), because
 * the constructor is private. initServices, which overrides ServiceRegistry, registers one service
 * per call under a key class and hands this context to each service constructor. The activity is
 * read from the provider on every call instead of being stored, while the Android Context is fixed
 * at construction. Most methods first offer the call to a Robust patch through PatchProxy and run
 * their own body only when no patch takes it.
 */
package com.bytedance.bdp

import android.app.Activity
import android.content.Context
import android.support.v4.app.FragmentActivity
import com.bytedance.bdp.appbase.ext.AppBaseExt
import com.bytedance.bdp.cpapi.lynx.service.impl.netstate.NetStateServiceImpl
import com.tt.miniapp.business.extra.launchapp.LaunchAppServiceImpl
import com.tt.miniapp.business.ime.ImeService
import com.tt.miniapp.document.DocumentHandler
import com.tt.miniapp.facialverify.FacialVerifyService
import com.tt.miniapp.jsbridge.JsBridgeService
import com.tt.miniapp.launchcache.meta.MetaService
import com.tt.miniapp.launchschedule.LaunchScheduleHandler
import com.tt.miniapp.launchschedule.LaunchScheduleService
import com.tt.miniapp.launchschedule.LaunchScheduleServiceImpl
import com.tt.miniapp.map.MapServiceImpl
import com.tt.miniapp.service.suffixmeta.SuffixMetaServiceBase
import com.tt.miniapp.streamloader.StreamLoaderService
import com.tt.miniapphost.AppbrandApplication

/**
 * The registry behaviour, including when initServices runs and what a lookup by key class returns,
 * comes from ServiceRegistry. This class supplies the services, the activity and the Context.
 */
open class AppContextImpl private constructor(
    private val activityProvider: IActivityProvider, private val context: Context
) : ServiceRegistry() {

    private val serviceRegistry: ServiceRegistryHelper? =
        ServiceRegistryHelper()

    /**
     * Holds the two constructor arguments until build(). Its own constructor is private too, so
     * create is the entry point.
     */
    class Builder private constructor(
        private val activityProvider: IActivityProvider, private val context: Context
    ) {

        companion object {
            /**
             * Robust hook for create. It starts null, and a loaded patch assigns it so that
             * PatchProxy.isSupport can divert the call.
             */
            @JvmField
            var changeQuickRedirect: com.meituan.robust.ChangeQuickRedirect? = null
            @JvmStatic
            fun create(activityProvider: IActivityProvider, context: Context): com.bytedance.bdp.AppContextImpl.Builder {
                // When a patch covers create, its returned Builder is used and the constructor
                // below is skipped.
                if (com.meituan.robust.PatchProxy.isSupport(arrayOf(activityProvider, context), null, changeQuickRedirect, true, 8111, arrayOf<Class<*>>(IActivityProvider::class.java, Context::class.java), com.bytedance.bdp.AppContextImpl.Builder::class.java)) {
                    return com.meituan.robust.PatchProxy.accessDispatch(arrayOf(activityProvider, context), null, changeQuickRedirect, true, 8111, arrayOf<Class<*>>(IActivityProvider::class.java, Context::class.java), com.bytedance.bdp.AppContextImpl.Builder::class.java) as com.bytedance.bdp.AppContextImpl.Builder
                }
                return com.bytedance.bdp.AppContextImpl.Builder(activityProvider, context)
            }
        }

        // Each call makes a new AppContextImpl, so one Builder can yield several separate contexts
        // that share the same provider and Context.
        fun build(): AppContextImpl {
            if (com.meituan.robust.PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, 8112, arrayOf<Class<*>>(), AppContextImpl::class.java)) {
                return com.meituan.robust.PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 8112, arrayOf<Class<*>>(), AppContextImpl::class.java) as AppContextImpl
            }
            return AppContextImpl(activityProvider, context)
        }
    }

    /**
     * Registration runs top to bottom, and several key classes appear more than once
     * (BaseSandboxApi, BaseRouteService, ChooseAddressApi, AdManager2, LaunchOptionManager,
     * FileApiHandler). Moving a call can therefore change which instance is the last one
     * registered under its key.
     */
    override fun initServices() {
        // On the patched path the whole body is replaced, so none of the registrations below run.
        if (com.meituan.robust.PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, 8107, arrayOf<Class<*>>(), Void.TYPE)) {
            com.meituan.robust.PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 8107, arrayOf<Class<*>>(), Void.TYPE)
            return
        }

        // Called before any registration here, so whatever it sets up on this context is already
        // in place when the service constructors below receive it.
        AppBaseExt.initContextService(this)
        // This is the first of two BaseSandboxApi registrations. ApiRegistryService is registered
        // under the same key a few lines down.
        this.registerService(BaseSandboxApi::class.java, LazyRuntimeHolder(this))
        // BaseRouteService is registered again near the end, with MiniAppRouteService.
        this.registerService(BaseRouteService::class.java, BaseRouteService(this))

        // ChooseAddressApi is registered again near the end, with SelectAddressApi.
        this.registerService(ChooseAddressApi::class.java, ChooseAddressApi(this))
        // AdManager2 is registered again further down, with AdAwareAppHook.
        this.registerService(AdManager2::class.java, AdManager2(this))

        // LaunchOptionManager is registered again near the end, with LaunchOptionHandler.
        this.registerService(
            LaunchOptionManager::class.java, LaunchOptionManager(
                this
            )
        )

        // This follows LazyRuntimeHolder under the same BaseSandboxApi key. Which of the two a
        // lookup returns is decided by registerService.
        this.registerService(BaseSandboxApi::class.java, ApiRegistryService(this))
        // The key class and the registered type often differ, as here. Callers look a service up
        // by the key class, not by the implementation's name, so changing the key breaks every
        // lookup that uses it.
        this.registerService(ApiBase2::class.java, HostLaunchInfo(this))


        this.registerService(
            AbstractRequestHandler::class.java, RequestServiceImpl(
                this
            )
        )
        // LifecycleDispatcher is reachable only through the ActivityLifecycleBase key.
        this.registerService(
            ActivityLifecycleBase::class.java,
            LifecycleDispatcher(this)
        )
        this.registerService(SuffixMetaServiceBase::class.java, SuffixMetaOwner(this))
        this.registerService(PkgTaskBase::class.java, HostLoginApiHandler(this))
        this.registerService(
            ActivityApiHandler::class.java,
            HostEventHandler(this)
        )

        // AppClientInfoService is registered under its interface ClientInfoService. By contrast,
        // SdkInfoService below is both key and implementation.
        this.registerService(ClientInfoService::class.java, AppClientInfoService(this))
        // What the service APIs (showToast, getSystemInfo) look up, as a card's context registers them.
        this.registerService(BaseAuthApi::class.java, PermissionRequestApi(this))
        this.registerService(SdkInfoService::class.java, SdkInfoService(this))

        this.registerService(ScreenApiBase::class.java, ScreenApiImpl(this))

        this.registerService(
            DeviceInfoService::class.java, SystemInfoModule(
                this
            )
        )

        this.registerService(
            BaseScreenController::class.java,
            OrientationController(this)
        )

        this.registerService(AuthCheck::class.java, AuthCheckImpl(this))

        this.registerService(
            PermissionManager::class.java, PermissionService(
                this
            )
        )
        // HostServiceImpl goes under HostServiceBase. The same pattern of base key and
        // implementation holds for most registrations that follow.
        this.registerService(HostServiceBase::class.java, HostServiceImpl(this))

        this.registerService(
            AbstractBaseService::class.java, ContextBridgeService(
                this
            )
        )
        this.registerService(BaseApiHandler4::class.java, ModuleHandler(this))
        this.registerService(
            AbstractConfirmHandler::class.java, ConfirmHandlerImpl(
                this
            )
        )
        // This is the first of two separate FileOperateHandler instances registered under
        // FileApiHandler. The second comes after MetaService.
        this.registerService(
            FileApiHandler::class.java, FileOperateHandler(
                this
            )
        )
        this.registerService(AppServiceBase::class.java, AppServiceImpl(this))
        // AdAwareAppHook comes after AdManager2(this) under the same key, so the order of these
        // two calls decides which is registered last.
        this.registerService(AdManager2::class.java, AdAwareAppHook(this))
        this.registerService(
            AbstractAppContextService::class.java,
            MetaService(this)
        )

        // This creates a second FileOperateHandler, distinct from the one above, for the same
        // FileApiHandler key.
        this.registerService(
            FileApiHandler::class.java, FileOperateHandler(
                this
            )
        )
        this.registerService(FileBase::class.java, PathService(this))
        this.registerService(
            NavigationBarService::class.java, NavigationBarApi(
                this
            )
        )
        this.registerService(
            TabBarService::class.java, TabBarApiHandler(
                this
            )
        )
        this.registerService(StorageBase::class.java, StorageImpl(this))
        this.registerService(
            BaseEventModule::class.java, EventReportService(
                this
            )
        )
        this.registerService(ErrorReportApi::class.java, PreloadMiniAppCtrl(this))
        this.registerService(
            BaseSessionHandler::class.java, DesktopShortcutHandler(this)
        )
        this.registerService(
            AbstractContextHandler::class.java, SetInputValueHandler(
                this
            )
        )
        // ImeService is reached only through the BaseSaveFileHandler key, not through its own
        // class.
        this.registerService(
            BaseSaveFileHandler::class.java, ImeService(
                this
            )
        )
        this.registerService(
            EventHandler::class.java, RenderPauseHandler(
                this
            )
        )
        this.registerService(AbstractAsyncCommand::class.java, ServiceCastHolder(this))
        this.registerService(AppContextApi::class.java, AppContextApiImpl(this))
        this.registerService(
            AbstractFileManager::class.java, StreamLoaderService(
                this
            )
        )
        this.registerService(
            ExtensionServiceBase::class.java, ExtensionServiceImpl(
                this
            )
        )
        this.registerService(
            SettingsModuleBase::class.java, LocalStorageModule(
                this
            )
        )
        this.registerService(
            StorageService::class.java, StorageServiceImpl(
                this
            )
        )
        this.registerService(ResultApi::class.java, SwipeBackApi(this))
        this.registerService(
            AbstractToggleApi::class.java, AppRestarter(
                this
            )
        )
        this.registerService(
            JsonApiHandler::class.java, StorageJsonHandler(this)
        )
        this.registerService(
            ShareInfoService::class.java, ShareInfoServiceImpl(this)
        )
        // The key here is the interface LaunchScheduleService. LaunchScheduleHandler, registered
        // near the end, uses its own class as key, so the two are separate entries.
        this.registerService(
            LaunchScheduleService::class.java,
            LaunchScheduleServiceImpl((this))
        )
        this.registerService(
            DxppTaskService::class.java,
            DxppTaskServiceImpl(this)
        )
        this.registerService(
            PhoneNumberService::class.java, PhoneNumberServiceImpl(
                this
            )
        )
        this.registerService(
            AbstractAsyncApi::class.java,
            MapServiceImpl(this)
        )
        this.registerService(
            DeviceServiceHolder::class.java,
            DeviceServiceHolderImpl(this)
        )
        this.registerService(
            BaseContextHolder::class.java,
            SandboxContextHolder(this)
        )
        // FacialVerifyService is reachable only through the BaseTextMeasureService key.
        this.registerService(
            BaseTextMeasureService::class.java,
            FacialVerifyService(
                this
            )
        )
        this.registerService(
            CanvasPrepareService::class.java,
            CanvasPrepareApi(this)
        )
        this.registerService(
            JsonArrayApi::class.java, JsonArrayApiImpl(this)
        )
        this.registerService(
            RecorderApiBase::class.java, RecorderApiHandler(
                this
            )
        )
        this.registerService(
            AbstractFragmentOperation::class.java, IncentiveCardHandler(
                this
            )
        )
        this.registerService(
            AbstractAsyncOperation::class.java, AsyncOperationImpl(
                this
            )
        )
        this.registerService(
            RequestAuthService::class.java, RequestAuthHandler(
                this
            )
        )

        // This is the last registration before initServiceMap runs.
        this.registerService(AsyncApiBase::class.java, ActivityOrientationApi(this))
        // Runs between registrations. Every service above is already registered when it is called,
        // and BgAudioCommandHandler and everything after it are not. Moving registrations across
        // this line changes what it can see.
        ApiManager.getInst().initServiceMap(this)

        this.registerService(
            CallbackApi::class.java, BgAudioCommandHandler(
                this
            )
        )
        this.registerService(
            AbstractCommandHandler::class.java, AudioServiceImpl(
                this
            )
        )
        this.registerService(
            AppListService::class.java, VideoModule(
                this
            )
        )
        this.registerService(
            AbstractMediaService::class.java, ImageServiceImpl(
                this
            )
        )

        // AudioModuleImpl, like the other registrations after initServiceMap, is added after that
        // call has already run.
        this.registerService(BaseAudioModule::class.java, AudioModuleImpl(this))
        this.registerService(BaseService::class.java, ContextAwareApi(this))
        this.registerService(
            ContextBoundBase::class.java, ContextBoundApi(
                this
            )
        )
        this.registerService(SubPkgLoaderBase::class.java, SwitchApi(this))
        this.registerService(
            ConsoleLogServiceBase::class.java, ConsoleLogService(
                this
            )
        )
        // DocumentHandler is registered under AsyncApiHandler, a key distinct from AsyncApiBase
        // used for ActivityOrientationApi above.
        this.registerService(AsyncApiHandler::class.java, DocumentHandler(this))
        this.registerService(
            FileTransferHandler::class.java, FollowButtonService(
                this
            )
        )
        this.registerService(AbstractJsonCommand::class.java, TextWidthMeasurer(this))
        this.registerService(
            AbstractHostApi::class.java, AdSiteContextService(
                this
            )
        )
        this.registerService(BaseJsonArrayApi::class.java, OpenDataCloudStorage(this))
        this.registerService(HttpRequestService::class.java, HttpRequestServiceImpl(this))
        // This is the second BaseRouteService registration, after BaseRouteService(this) near the
        // top.
        this.registerService(
            BaseRouteService::class.java, MiniAppRouteService(
                this
            )
        )

        // This is the second LaunchOptionManager registration, after LaunchOptionManager(this)
        // near the top.
        this.registerService(LaunchOptionManager::class.java, LaunchOptionHandler(this))
        // This is the second ChooseAddressApi registration, after ChooseAddressApi(this) near the
        // top.
        this.registerService(ChooseAddressApi::class.java, SelectAddressApi(this))
        // GameAdProvider uses AdServiceBase, a key separate from the AdManager2 entries.
        this.registerService(AdServiceBase::class.java, GameAdProvider(this))
        // The class is both key and implementation, so lookups must use LaunchScheduleHandler
        // itself.
        this.registerService(
            LaunchScheduleHandler::class.java,
            LaunchScheduleHandler(this)
        )

        this.registerService(
            BaseServiceApi::class.java, LaunchAppServiceImpl(
                this
            )
        )
        // The class is both key and implementation, as with the ProcessStateService and
        // ShareService registrations below.
        this.registerService(
            JsBridgeService::class.java,
            JsBridgeService(this)
        )
        // The game screen's listeners of the game process's states (MiniGameActivity).
        this.registerService(ProcessStateService::class.java, ProcessStateService(this))
        this.registerService(AuthorizationApi::class.java, AuthorizationApiImpl(this))
        this.registerService(RankService::class.java, RankServiceImpl(this))
        this.registerService(
            SubscribeMessageServiceBase::class.java, SubscribeMessageServiceImpl(
                this
            )
        )
        // The game's anti-addiction (play time, real-name verification), which
        // AntiAddictionManager.getInst() looks up under this class.
        this.registerService(AntiAddictionBase::class.java, AntiAddictionManager(this))
        // The services the app's handlers look up by these classes (the device module, timings,
        // network type, share, sub-packages, the by-location cloud storage).
        this.registerService(AppInfoModule::class.java, AppInfoModule(this))
        this.registerService(TimingService::class.java, TimingServiceImpl(this))
        this.registerService(AbstractNamedApi::class.java, NetStateServiceImpl(this))
        this.registerService(ShareService::class.java, ShareService(this))
        this.registerService(SubPackageLoader::class.java, SubPackageLoaderImpl(this))
        this.registerService(StorageModule::class.java, UserLocationHandler(this))
    }

    /**
     * The provider is asked on every call rather than cached, so the result follows whatever the
     * provider reports as current at call time.
     */
    override fun getCurrentActivity(): Activity {
        if (com.meituan.robust.PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, 8110, arrayOf<Class<*>>(), Activity::class.java)) {
            return com.meituan.robust.PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 8110, arrayOf<Class<*>>(), Activity::class.java) as Activity
        }
        return activityProvider.currentActivity
    }

    /**
     * Returns the Context given to the Builder. It stays the same for the life of this object and,
     * unlike getCurrentActivity, never consults the provider.
     */
    override fun getContext(): Context {
        return context
    }

    /**
     * Takes the app info from the AppbrandApplication singleton, not from this context's provider
     * or Context.
     */
    override fun createTask(): AppInfo {
        if (com.meituan.robust.PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, 8109, arrayOf<Class<*>>(), AppInfo::class.java)) {
            return com.meituan.robust.PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 8109, arrayOf<Class<*>>(), AppInfo::class.java) as AppInfo
        }
        return AppbrandApplication.getInst().getAppInfo()
    }

    /**
     * Reads the same provider as getCurrentActivity and returns its activity typed as
     * FragmentActivity.
     */
    fun getCurrentFragmentActivity(): FragmentActivity {
        if (com.meituan.robust.PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, 8108, arrayOf<Class<*>>(), FragmentActivity::class.java)) {
            return com.meituan.robust.PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 8108, arrayOf<Class<*>>(), FragmentActivity::class.java) as FragmentActivity
        }
        val currentActivity = this.activityProvider.currentActivity
        return currentActivity
    }

    /**
     * Robust hook for the outer class's methods. It starts null, and a loaded patch assigns it.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: com.meituan.robust.ChangeQuickRedirect? = null
    }
}
