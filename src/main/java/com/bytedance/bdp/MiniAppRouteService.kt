/*
 * Routes navigation requests from a running mini app. openMiniApp rewrites the schema with launch
 * options and an origin_entrance value, hands it to the host process and marks the app as jumping
 * away. openSchema embeds an OpenSchemaCallback in the URI so the host's cross-process reply
 * becomes a result for the caller. navigateToMiniApp runs its checks in a fixed order and ends in
 * a result, in openWithEntity directly, or in a confirm dialog that leads to openWithEntity.
 */
package com.bytedance.bdp

import android.net.Uri
import android.text.TextUtils
import com.bytedance.bdp.bdpbase.manager.BdpManager
import com.bytedance.bdp.serviceapi.defaults.ui.listener.DialogCallback
import com.tt.miniapp.AppbrandApplicationImpl
import com.tt.miniapp.R
import com.tt.miniapp.launchcache.meta.AppMetaFetcher
import com.tt.miniapp.util.PageNavigator
import com.tt.miniapphost.AppBrandLogger
import com.tt.miniapphost.AppbrandApplication
import com.tt.miniapphost.AppbrandContext
import com.tt.miniapphost.entity.AppInfoEntity
import com.tt.miniapphost.entity.MicroSchemaEntity
import com.tt.miniapphost.host.HostDependManager
import com.tt.miniapphost.process.data.CrossProcessDataEntity
import com.tt.miniapphost.util.ProcessUtil
import com.tt.miniapphost.util.ResourceUtils as UIUtils
import org.json.JSONException
import org.json.JSONObject

class MiniAppRouteService(context: BaseAppContext): BaseRouteService(context) {

    /**
     * Returned by getLogTag and also used when openWithEntity logs a JSON error.
     */
    private val logTag = "MiniAppBdpRouteServiceImpl"

    override fun getLogTag(): String {
        return logTag
    }

    /**
     * Turns the host's reply to an opened schema into one result: openSchemaResult true gives
     * success, otherwise fail type 1 gives HOST_OPEN_SCHEMA_FAIL, and every other case, including
     * a null entity, gives an internal error.
     */
    class OpenSchemaCallback(
            private val resultHandler: FailTypeResultHandler<HostSchemaError>?,
            tag: String
    ): CrossProcessDataHandler(tag) {
        override fun handleData(entity: CrossProcessDataEntity?) {
            var openSchemaResult: Boolean? = null
            var openSchemaFailType: Int? = null
            if(entity != null) {
                openSchemaResult = entity.getBoolean("openSchemaResult")
                openSchemaFailType = entity.getInt("openSchemaFailType")
            }
            val handler = resultHandler
            // Success is checked first; for example false with type 1 reaches
            // HOST_OPEN_SCHEMA_FAIL, while false with type 0 reaches the internal error.
            if(openSchemaResult != null && openSchemaResult) {
                handler?.dispatchResult(ErrorTypeOperateResult.factory.success())
            } else if(openSchemaFailType != null && openSchemaFailType == 1){
                handler?.dispatchResult(ErrorTypeOperateResult.factory.failWithType(HostSchemaError.HOST_OPEN_SCHEMA_FAIL))
            } else {
                handler?.dispatchResult(ErrorTypeOperateResult.factory.internalError("unknown error"))
            }
            register()
        }

        override fun release() {
            resultHandler?.dispatchResult(ErrorTypeOperateResult.factory.internalError("ipc fail"))
        }

    }

    override fun openMiniApp(openMiniAppEntity: BaseRouteService.OpenMiniAppEntity) {
        val killCurrentProcess = openMiniAppEntity.isKillCurrentProcess
        val forceColdBoot = openMiniAppEntity.isForceColdBoot
        var openSchema = openMiniAppEntity.schema
        var schemaEntity = MicroSchemaEntity.parseFromSchema(openSchema)
        schemaEntity.addCustomField("killCurrentProcess", if(killCurrentProcess) "1" else "0")
        schemaEntity.addCustomField("forceColdBoot", if(forceColdBoot) "1" else "0")
        schemaEntity.addCustomField("toolbarStyle", openMiniAppEntity.toolbarStyle.toString())
        // Prefers the AppbrandContext activity and falls back to appContext; when both are null
        // the method returns with nothing sent to the host and no result.
        val currentActivity = AppbrandContext.getInst().currentActivity ?: appContext.currentActivity ?: return
        PageNavigator.prepareLeave(currentActivity)
        // If toSchema yields null the original schema is kept, so the custom fields added above
        // are dropped.
        openSchema = schemaEntity.toSchema() ?: openSchema
        val isGameFlag = openMiniAppEntity.isGame
        var fromId = AppbrandApplicationImpl.getInst().appInfo.appId
        if (!TextUtils.isEmpty(openSchema)) {
            var schemaUri = Uri.parse(openSchema)
            val originEntrance: String? = schemaUri.getQueryParameter("origin_entrance")
            // origin_entrance is only filled in when the schema lacks it and OriginEntranceHelper
            // supplies a value, so an existing parameter is never replaced.
            if (originEntrance == null) {
                var originEntranceJSON = OriginEntranceHelper.getOriginEntrance()
                if (originEntranceJSON != null) {
                    var schemaEntity = MicroSchemaEntity.parseFromSchema(schemaUri.toString())
                    schemaEntity.addCustomField("origin_entrance", originEntranceJSON.toString())
                    schemaUri = Uri.parse(schemaEntity.toSchema())
                }
            }
            openSchema = schemaUri.toString()
        }

        // fromId is the current mini app's id, sent with the schema and game flag under the host
        // action jump_to_app_from_schema.
        val entity = CrossProcessDataEntity.Builder()
                .put("schema", openSchema)
                .put("miniAppFromId", fromId)
                .put("isGame", isGameFlag)
                .build()
        CrossProcessHelper.callHostProcess(
                "jump_to_app_from_schema",
                entity)
        AppbrandApplicationImpl.getInst().setJumpToApp(true)
        AppbrandApplicationImpl.getInst().foreBackgroundManager.onJumpToOtherApp()
    }

    /**
     * Opens a schema through PageNavigator with a callback URI attached, so the host can report
     * success or failure back to resultHandler across processes.
     */
    override fun openSchema(openSchemaEntity: BaseRouteService.OpenSchemaEntity, resultHandler: FailTypeResultHandler<HostSchemaError>?) {
        val openSchemaUri = openSchemaEntity.schemaUri
        val schemaUriBuilder = openSchemaUri.buildUpon()
        val restoreFlag = openSchemaUri.getQueryParameter("launchflag")
        // The callback is attached before the activity check, so a null activity is reported
        // directly with "activity is null" and the schema is not opened.
        ProcessUtil.fillCrossProcessCallbackUri(
                schemaUriBuilder,
                OpenSchemaCallback(
                        resultHandler,
                        "hostProcess"
                )
        )

        HostDependManager.getInst().prepareOpenSchema()
        val navParam = PageNavigator.OpenOptions()
        // isCurrentTask forces the launch flag "currentTask"; otherwise the schema's own
        // launchflag query value is passed through, which may be null.
        navParam.launchFlag = if (openSchemaEntity.isCurrentTask) "currentTask" else restoreFlag
        navParam.extraInfo = openSchemaEntity.extraInfo
        navParam.fromMiniApp = true

        val baseActivity = AppbrandContext.getInst().currentActivity ?: appContext.currentActivity
        if(baseActivity == null) {
            resultHandler?.dispatchResult(ErrorTypeOperateResult.factory.internalError("activity is null"))
            return
        }
        PageNavigator.openSchema(baseActivity, schemaUriBuilder.toString(), openSchemaEntity.args, navParam)
    }

    /**
     * Asks the user to confirm the jump, showing the app name followed by a game or app suffix;
     * cancel dispatches CANCEL and confirm continues into openWithEntity with the same arguments.
     */
    private fun showConfirmDialog(
            navigateParam: NavigateParam,
            versionType: String,
            appInfo: AppInfoEntity,
            resultHandler: FailTypeResultHandler<JumpResultCode>
    ) {
        val mainMessage = StringBuilder()
        val appName = UIUtils.getString(R.string.microapp_m_isopening_sth)
        mainMessage.append(String.format(appName, appInfo.appName))
        if (appInfo.isGame) {
            mainMessage.append(UIUtils.getString(R.string.microapp_m_microgame))
        } else {
            mainMessage.append(UIUtils.getString(R.string.microapp_m_microapp))
        }
        BdpManager.getInst().getService(DialogService::class.java)
            .showModal(
                AppbrandContext.getInst().currentActivity, null, "", mainMessage.toString(),
                true,
                UIUtils.getString(R.string.microapp_m_map_dialog_cancel), "",
                UIUtils.getString(R.string.microapp_m_brand_permission_ok), "",
                object : DialogCallback {
                    override fun onCancel() {
                        resultHandler.dispatchResult(ErrorTypeOperateResult.factory.failWithType(JumpResultCode.CANCEL))
                    }

                    override fun onConfirm() {
                        openWithEntity(navigateParam, versionType, appInfo, resultHandler)
                    }
                }
            )
    }

    /**
     * Fills the given entity, or a new AppInfoEntity when it is null, with the target id, start
     * page, version type and query, adds referer info naming the current app, launches it and
     * dispatches success right after AppLauncher.openApp returns. On the cached path the entity
     * modified here is the object stored in navigateAppInfoList.
     */
    private fun openWithEntity(
        navigateParam: NavigateParam,
        versionType: String,
        entity: AppInfoEntity?,
        resultHandler: FailTypeResultHandler<JumpResultCode>
    ) {
        val appInfo = entity ?: AppInfoEntity()
        appInfo.appId = navigateParam.appId
        appInfo.startPage = navigateParam.startPage
        appInfo.versionType = versionType
        appInfo.query = navigateParam.query
        val refererInfoJson = JSONObject()
        val currentApp = AppbrandApplicationImpl.getInst()
        val currentAppId = currentApp.appInfo.appId
        try {
            refererInfoJson.put("appId", currentAppId)
            refererInfoJson.put("extraData", navigateParam.extraData)
            refererInfoJson.put("__origin_wg_or_app",true);
        } catch (e: JSONException) {
            // A JSON error is only logged; refererInfo is still set from whatever fields were put
            // before it.
            AppBrandLogger.e(logTag, "openJump", e)
        }
        appInfo.refererInfo = refererInfoJson.toString()
        AppLauncher.openApp(appInfo, currentAppId)
        AppbrandApplicationImpl.getInst().foreBackgroundManager.onJumpToOtherApp()
        resultHandler.dispatchResult(ErrorTypeOperateResult.factory.success())
    }

    /**
     * Checks run in this order, each ending the call with one result: non-whitelisted games are
     * refused, a game center called from more_game hands off to GameModuleController, a missing
     * app info and a jump to itself fail, then whitelisted apps open at once while others need
     * their id in navigateAppIdList and go through the confirm dialog.
     */
    override fun navigateToMiniApp(
            navigateParam: NavigateParam,
            navigateMiniAppListener: FailTypeResultHandler<JumpResultCode>) {
        var appId = navigateParam.appId
        val currentApp = AppbrandApplication.getInst();
        val currentAppInfo = currentApp.appInfo;
        if (currentAppInfo != null && currentAppInfo.isGame && !currentAppInfo.isWhite) {
            navigateMiniAppListener.dispatchResult(ErrorTypeOperateResult.factory.failWithType(JumpResultCode.UN_SUPPORT_ON_GAME))
            return
        }
        // The callFrom comparison ignores case, and this branch requires a non-null
        // currentAppInfo, which is why it can come before the null check below.
        if ("more_game".equals(navigateParam.callFrom, ignoreCase = true) && currentAppInfo != null && currentAppInfo.isGameCenter) {
            var ret = GameModuleController.inst().callMGNavTo(navigateParam)
            var errorInfo: ErrorTypeOperateResult<JumpResultCode>
            if (ret.success) {
                errorInfo = ErrorTypeOperateResult.factory.success()
            } else {
                errorInfo = ErrorTypeOperateResult.factory.internalError(ret.extraInfo)
            }
            navigateMiniAppListener.dispatchResult(errorInfo)
            return
        }
        if (currentAppInfo == null) {
            navigateMiniAppListener.dispatchResult(ErrorTypeOperateResult.factory.internalError("appInfo is null"))
            return
        }
        if (TextUtils.equals(appId, currentAppInfo.appId)) {
            navigateMiniAppListener.dispatchResult(ErrorTypeOperateResult.factory.failWithType(JumpResultCode.CANNOT_JUMP_SELF))
            return
        }

        // latest is used only for a local-test, non-audit app that asks for latest; for example a
        // local-test app under audit asking for latest still gets current.
        var versionType = "current"
        if (currentAppInfo.isLocalTest && !currentAppInfo.isAudit && TextUtils.equals("latest", navigateParam.versionType)) {
            versionType = "latest"
        }

        // Whitelisted apps skip the jump list and dialog; a null fetch result still opens, with a
        // new AppInfoEntity built in openWithEntity.
        if(currentAppInfo.isWhite()) {
            val appInfo = AppMetaFetcher.fetchAppInfo(appId, versionType)
            openWithEntity(navigateParam, versionType, appInfo, navigateMiniAppListener)
            return
        }
        val appConfig = AppbrandApplicationImpl.getInst().appConfig
        if (appConfig == null) {
            navigateMiniAppListener.dispatchResult(ErrorTypeOperateResult.factory.internalError("appConfig is null"))
            return
        }
        val navigateToAppIdList = appConfig.navigateAppIdList
        if (!navigateToAppIdList.contains(appId)) {
            navigateMiniAppListener.dispatchResult(ErrorTypeOperateResult.factory.failWithType(JumpResultCode.NAVIGATE_APP_ID_NOT_IN_JUMP_LIST))
            return
        }

        val cachedAppInfoList = appConfig.navigateAppInfoList
        for (i in cachedAppInfoList) {
            if (i != null && TextUtils.equals(i.appId, appId)) {
                showConfirmDialog(navigateParam, versionType, i, navigateMiniAppListener)
                return
            }
        }
        var appInfo = AppMetaFetcher.fetchAppInfo(appId, versionType)
        if (appInfo == null) {
            navigateMiniAppListener.dispatchResult(ErrorTypeOperateResult.factory.internalError("request navigateApp appInfo fail"))
            return
        }
        // Caching the fetched info lets a later navigation to the same id take the loop above
        // instead of fetching again.
        cachedAppInfoList.add(appInfo)
        showConfirmDialog(navigateParam, versionType, appInfo, navigateMiniAppListener)
    }
}
