/*
 * Decides whether a mini app may offer a desktop shortcut and drives the guide dialog and the
 * install through two lazily built helpers. Outcomes travel as integer codes through
 * RequestResultCallback: handleRequestWithResult yields 8 when the feature is off or not ready, 1
 * for an unlisted app and 10 for an app that is not installed, and otherwise hands off to
 * fetchApkInfo. handleState, handleStateChange and handleNotice then branch on those codes. The
 * config and app list are read at most once per instance, and the pangle answer is cached after
 * its first computation.
 */
package com.bytedance.bdp

import android.app.Activity
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.Gravity
import com.bytedance.bdp.appbase.base.ApiContext
import com.bytedance.bdp.appbase.service.shortcut.dialog.DialogButton
import com.bytedance.bdp.appbase.service.shortcut.dialog.DialogOptions
import com.bytedance.bdp.appbase.service.shortcut.dialog.DialogPresenter
import com.bytedance.bdp.appbase.service.shortcut.dialog.DialogText
import com.bytedance.bdp.appbase.service.shortcut.dialog.ShortcutDialog
import com.bytedance.bdp.bdpbase.manager.BdpManager
import com.bytedance.bdp.pluginapp.R
import com.bytedance.bdp.bdpbase.util.MicroSchemaEntity
import java.util.HashMap
import kotlin.LazyThreadSafetyMode
import org.json.JSONArray
import org.json.JSONObject

class DesktopShortcutHandler(context: BaseTask) : BaseSessionHandler(context) {
    /**
     * Set by handleEvent and returned by getState; it stays null until handleEvent runs.
     */
    private var bridge: SingletonHolder? = null
    private var config: JSONObject? = null
    private var appList: JSONArray? = null
    /**
     * Set before reading, so a missing config is not read again and every later check sees enable
     * as null.
     */
    private var configLoaded = false
    /**
     * Null means not yet computed; once set, handleNotice answers from it without another config
     * or install check.
     */
    private var pangleEnabled: Boolean? = null

    /**
     * Both helpers are built on first use under a lock, so concurrent callers share one instance.
     */
    private val shortcutPlugin: ShortcutManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ShortcutManager(context) }
    private val shortcutManager: DesktopShortcutInstaller by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { DesktopShortcutInstaller(context) }

    override fun handleEvent(bridge: SingletonHolder) {
        this.bridge = bridge
    }

    override fun handleRequest(request: MicroAppInfo) {
        // The dialog is built and shown inside the posted task rather than on the calling thread.
        TaskExecutor.postTask(Runnable {
            val context: ApiContext = context as BaseTask

            val listener = object : GuideListener {
                override fun onCancel() {
                }

                override fun onGuideResult(result: Int) {
                    // Only guide result 1 leads on; the permission request passes no callback, so
                    // its outcome is not reported back here.
                    if (result == 1) {
                        requestShortcutPermission(request, null)
                    }
                }
            }

            val activity: Activity = context.currentActivity

            // The dialog gets a title, centred body texts and separate confirm and cancel buttons,
            // and guide results reach the listener through DialogListenerAdapter.
            DialogPresenter.show(ShortcutDialog(
                    DialogButton(
                            ShortcutDialog.createText(activity,
                                    activity.getString(R.string.bdpapp_m_micro_apk_guide_title)
                            )
                    ),
                    DialogOptions(
                            ShortcutDialog.createTexts(activity),
                            true, Gravity.CENTER
                    ),
                    activity,
                    DialogButton(
                            DialogText.Builder()
                                    .text(activity.getString(R.string.bdpapp_m_micro_apk_confirm))
                                    .textColor(ContextCompat.getColor(activity, R.color.bdpapp_m_black_1)!!)
                                    .textSize(activity.resources.getDimension(R.dimen.bdpapp_m_text_size_16)).build()
                    ),
                    DialogButton(
                            DialogText.Builder()
                                    .text(activity.getString(R.string.bdpapp_m_micro_apk_cancel))
                                    .textSize(activity.resources.getDimension(R.dimen.bdpapp_m_text_size_16))
                                    .textColor(ContextCompat.getColor(activity, R.color.bdpapp_m_black_1)!!)
                                    .build()
                    )
            ),
                    DialogListenerAdapter(listener)
            )
        })
    }

    override fun handleRequestWithResult(request: MicroAppInfo, callback: RequestResultCallback?) {
        loadConfig()
        val enable: Int? = config?.optInt("enable")

        // optInt gives 0 for a missing key, so only an explicit 1 passes; a null config also stops
        // here with code 8.
        if (enable == null || enable != 1 || !isReady()) {
            if (callback != null) {
                callback.onResult(8)
            }
            return
        }

        // For example, an app not in the list gets 1, and a listed app that is not installed gets
        // 10.
        if (isAppIdInAppList(request.appId)) {
            if (!shortcutManager.isAppInstalled(request)) {
                callback?.onResult(10)
            } else {
                shortcutManager.fetchApkInfo(request, callback)
            }
        } else {
            callback?.onResult(1)
        }
    }

    override fun handleNotice(callback: AdLoadCallback) {
        if (pangleEnabled != null) {
            callback.onVideoLoaded(pangleEnabled == true)
            return
        }

        // Position 0 is used because this check is not tied to any list row.
        val request = MicroAppInfo(context.createTask().appId, 0)
        handleRequestWithResult(request, RequestResultCallback {
            // True only for code 9, a listed current app and pangle set to 1; any other outcome
            // caches false for the handler's lifetime.
            pangleEnabled = it == 9 && isAppIdInAppList(context.createTask().appId) && config?.optInt("pangle") == 1
            callback.onVideoLoaded(pangleEnabled == true)
        })
    }

    override fun handleState(request: ListItemState, callback: ShortcutCallback?) {
        handleRequestWithResult(MicroAppInfo(request.holder.appId, request.position),
                RequestResultCallback {
                    run {
                        // Codes 9 and 11 both report a shortcut; the second ShortcutInfo flag is
                        // true only for 11, and every other code goes to executeRequest.
                        if (it == 9 || it == 11) {
                            callback?.notifyShortcutInfo(ShortcutCallback.ShortcutInfo(true, it == 11))
                        } else {
                            shortcutPlugin.executeRequest(request, callback)
                        }
                    }
                }
        )
    }

    override fun handleStateChange(request: ListItemState, callback: ShortcutCallback?) {
        loadConfig()
        val enable: Int? = config?.optInt("enable")

        // The list check uses the current task's appId, not the appId of the row in the request.
        if (enable == null || enable != 1 || !isAppIdInAppList(context.createTask().appId)) {
            handleFinish(request, callback)
        } else {
            requestShortcutPermission(MicroAppInfo(request.holder.appId, request.position), object : RequestResultCallback {
                override fun onResult(result: Int) {
                    // 5 and 9 report null info, 11 reports UPDATE_DENY, and any other code marks
                    // the row expanded before handleFinish.
                    when (result) {
                        5, 9 -> {
                            callback?.notifyShortcutInfo(null)
                        }
                        11 -> {
                            callback?.notifyStatus(ShortcutCallback.ShortcutStatus.UPDATE_DENY)
                        }
                        else -> {
                            request.isExpanded = true
                            handleFinish(request, callback)
                        }
                    }
                }
            })
        }
    }

    override fun handleFinish(request: ListItemState, callback: ShortcutCallback?) {
        // Without a host shortcut class name, the callback gets FEATURE_UNSUPPORTED and no install
        // step runs.
        if (!isReady()) {
            callback?.notifyStatus(ShortcutCallback.ShortcutStatus.FEATURE_UNSUPPORTED)
            return
        }

        // An installed app reports null info; otherwise the request goes to submitRequest.
        if (shortcutManager.isAppInstalled(MicroAppInfo(request.holder.appId, request.position))) {
            callback?.notifyShortcutInfo(null)
        } else {
            shortcutPlugin.submitRequest(request, callback)
        }
    }

    override fun reset() {
        shortcutManager.finishPending()
    }

    override fun getResult(): ShortcutEntity {
        val appInfo: AppInfo = context.createTask()

        // A null appId or schema becomes an empty string, so the builder never gets null for those
        // two fields.
        return ShortcutEntity.Builder()
                .appId(appInfo.appId ?: "")
                .appName(appInfo.appName)
                .icon(appInfo.appIcon)
                .className((BdpManager.getInst().getService(AppInfoService::class.java).hostInfo as BdpHostInfoModel).shortcutClassName)
                .schema(MicroSchemaEntity.Builder()
                        .appId(appInfo.appId)
                        .appType(if (appInfo.type == 2) MicroSchemaEntity.AppType.MICROGAME else MicroSchemaEntity.AppType.MICROAPP)
                        .launchParams(HashMap<String, Any>().apply {
                            this["launch_from"] = "desktop"
                            this["location"] = "short_cut"
                        })
                        .scene((context as BaseTask).getService(JsonApiHandler::class.java).getConfig(null, false)?.optJSONObject("bdp_navigate_scene")?.optJSONObject("scene_list")?.optString("desktop")?.let { it } ?: "")
                        .build()
                        .toSchema() ?: "")
                .build()
    }

    fun requestShortcutPermission(request: MicroAppInfo, callback: RequestResultCallback?) {
        // Code 8 is the same not-ready code that handleRequestWithResult returns.
        if (!isReady()) {
            callback?.onResult(8)
        } else {
            shortcutManager.enqueue(request, callback)
        }
    }

    override fun isReady(): Boolean {
        // Ready only when host info exists and its shortcutClassName is non-empty, so a null
        // hostInfo gives false.
        return !TextUtils.isEmpty((BdpManager.getInst().getService(AppInfoService::class.java).hostInfo as BdpHostInfoModel?)?.shortcutClassName)
    }

    override fun getState(): SingletonHolder? {
        return bridge
    }

    private fun isAppIdInAppList(appId: String?): Boolean {
        // A linear scan with exact string matching; a null list or null appId gives false.
        appList?.let {
            if (appId != null) {
                for (i in 0 until appList!!.length()) {
                    if (appId == appList!!.getString(i)) {
                        return true
                    }
                }
            }
        }
        return false
    }

    // Loads the desktop icon config once: the global config wins over the cached settings,
    // while the app list always comes from the cached settings.
    private fun loadConfig() {
        if (configLoaded) return
        configLoaded = true
        val appConfigService = BdpManager.getInst().getService(AppConfigService::class.java)
        val globalConfig = appConfigService.globalConfig?.optJSONObject("bdp_add_desktop_icon_with_apk")
        val config = SettingsDao.getSettings(context.applicationContext)?.optJSONObject("bdp_add_desktop_icon_with_apk")
        this.config = globalConfig ?: config
        // When the settings hold no such object, the list is null even if the global config
        // enabled the feature, so every app counts as unlisted.
        appList = config?.optJSONArray("app_list")
    }
}
