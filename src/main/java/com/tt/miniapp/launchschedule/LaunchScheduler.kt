package com.tt.miniapp.launchschedule

import android.view.ViewGroup
import com.bytedance.bdp.AbstractFileManager
import com.bytedance.bdp.AppPackageInfo
import com.bytedance.bdp.DecodeListener
import com.bytedance.bdp.ErrorCode
import com.bytedance.bdp.PkgInfo
import com.bytedance.bdp.PriorityThreadPool
import com.bytedance.bdp.ThreadUtils
import com.bytedance.bdp.TriggerType
import com.tt.miniapp.AppConfig
import com.tt.miniapp.ConfirmHandler
import com.tt.miniapp.AppbrandApplicationImpl
import com.tt.miniapp.base.ui.viewwindow.PkgLoadingView
import com.tt.miniapp.page.AppbrandSinglePage
import com.tt.miniapp.report.TimeLogger
import com.tt.miniapp.route.PageRouter
import com.tt.miniapphost.AppBrandLogger
import com.tt.miniapphost.MiniappHostBase
import org.json.JSONObject
import java.io.File

/**
 * Launches the running mini app in its host activity: the package loading view shows while the
 * app's file manager loads the main package ("__APP__", as the app's meta lists it); the package's
 * app config (app-config.json) is then read into the running app (AppbrandApplicationImpl.getAppConfig)
 * and the page stack (PageRouter's) shows in the loading view's place, opened on the schema's start
 * page when the config lists its path, else on the config's start page. A failed load leaves the view showing the failure, whose retry loads
 * again; its back and home buttons leave the app (no page of it runs yet), closing the host. Loading reads local files, so it runs off the main
 * thread; the view changes on it.
 */
class LaunchScheduler(private val app: AppbrandApplicationImpl) {

    fun startLaunch(host: MiniappHostBase) {
        val fileManager = app.miniAppContext?.getService(AbstractFileManager::class.java) ?: return
        val gameScreen = host.adHostDelegate as? ConfirmHandler
        if (gameScreen != null) {
            launchGame(fileManager, gameScreen)
            return
        }
        val pageUrl = app.appInfo?.startPage ?: ""
        val isGame = app.appInfo?.isGame == true
        val loadingView = PkgLoadingView(host)
        loadingView.callback = object : PkgLoadingView.Callback2 {
            override fun onRetry() {
                loadingView.showLoading(pageUrl, isGame)
                loadMainPackage(host, fileManager, loadingView, pageUrl, isGame)
            }

            override fun onHome() {
                host.finish()
            }

            override fun onBack() {
                host.finish()
            }
        }
        host.setContentView(loadingView)
        loadingView.showLoading(pageUrl, isGame)
        loadMainPackage(host, fileManager, loadingView, pageUrl, isGame)
    }

    private fun loadMainPackage(host: MiniappHostBase, fileManager: AbstractFileManager, loadingView: PkgLoadingView, pageUrl: String, isGame: Boolean) {
        val listener = object : DecodeListener {
            override fun onLoadStart(packageConfig: AppPackageInfo.PackageConfig, fromFile: Boolean, pkgFile: File, url: String?) {}
            override fun onLoadHeader(packageConfig: AppPackageInfo.PackageConfig, pkgInfo: PkgInfo) {}
            override fun onLoadProgress(packageConfig: AppPackageInfo.PackageConfig, progress: Int, current: Long, total: Long) {}
            override fun onLoadRetry(packageConfig: AppPackageInfo.PackageConfig, errorCode: ErrorCode, errMsg: String?, failUrl: String?, retryUrl: String?) {}

            override fun onLoadSuccess(packageConfig: AppPackageInfo.PackageConfig, pkgFile: File, fromFile: Boolean, url: String?, duration: Long) {
                PriorityThreadPool.getInstance().execute {
                    val config = try {
                        AppConfig(JSONObject(fileManager.readText("app-config.json")))
                    } catch (e: Exception) {
                        AppBrandLogger.e(TAG, "app config unreadable", e)
                        fail(ErrorCode.Common.UNKNOWN)
                        return@execute
                    }
                    app.appConfig = config
                    ThreadUtils.postOnMain({
                        val content = loadingView.parent as? ViewGroup ?: return@postOnMain
                        content.removeView(loadingView)
                        val router = app.getService(PageRouter::class.java)
                        router.viewWindowRoot.setup(host, content)
                        router.reLaunchByUrl(if (AppbrandSinglePage.pathOf(pageUrl) in config.pageList) pageUrl else config.startPage)
                    }, true)
                }
            }

            override fun onLoadError(packageConfig: AppPackageInfo.PackageConfig?, fromFile: Boolean, url: String?, errorCode: ErrorCode, errMsg: String?) {
                AppBrandLogger.e(TAG, "main package load failed", errorCode.code, errMsg)
                fail(errorCode)
            }

            private fun fail(errorCode: ErrorCode) {
                ThreadUtils.postOnMain({ loadingView.showFailed(pageUrl, isGame, errorCode) }, true)
            }
        }
        PriorityThreadPool.getInstance().execute {
            try {
                fileManager.writeFile("__APP__", TriggerType.normal, listener)
            } catch (e: AbstractFileManager.FileException) {
                listener.onLoadError(null, false, null, e.errorCode, e.message)
            }
        }
    }

    /**
     * A game's screen (its host's delegate) shows its own launch cover: it hears that the app's info
     * is there, the main package's download progress, and its install (or the failure's message).
     */
    private fun launchGame(fileManager: AbstractFileManager, gameScreen: ConfirmHandler) {
        app.appInfo?.let { info -> ThreadUtils.postOnMain({ gameScreen.onAppInfoRequestSuccess(info) }, true) }
        val listener = object : DecodeListener {
            override fun onLoadStart(packageConfig: AppPackageInfo.PackageConfig, fromFile: Boolean, pkgFile: File, url: String?) {}
            override fun onLoadHeader(packageConfig: AppPackageInfo.PackageConfig, pkgInfo: PkgInfo) {}
            override fun onLoadRetry(packageConfig: AppPackageInfo.PackageConfig, errorCode: ErrorCode, errMsg: String?, failUrl: String?, retryUrl: String?) {}

            override fun onLoadProgress(packageConfig: AppPackageInfo.PackageConfig, progress: Int, current: Long, total: Long) {
                ThreadUtils.postOnMain({ gameScreen.onDownloadProgress(progress) }, true)
            }

            override fun onLoadSuccess(packageConfig: AppPackageInfo.PackageConfig, pkgFile: File, fromFile: Boolean, url: String?, duration: Long) {
                ThreadUtils.postOnMain({ gameScreen.onMiniAppInstallSuccess() }, true)
            }

            override fun onLoadError(packageConfig: AppPackageInfo.PackageConfig?, fromFile: Boolean, url: String?, errorCode: ErrorCode, errMsg: String?) {
                AppBrandLogger.e(TAG, "game package load failed", errorCode.code, errMsg)
                ThreadUtils.postOnMain({ gameScreen.handleMessage(errMsg ?: errorCode.code.toString(), true) }, true)
            }
        }
        PriorityThreadPool.getInstance().execute {
            try {
                fileManager.writeFile("__APP__", TriggerType.normal, listener)
            } catch (e: AbstractFileManager.FileException) {
                listener.onLoadError(null, false, null, e.errorCode, e.message)
            }
        }
    }

    /** The game's main script (game.js) ran. */
    fun onMainJsLoaded() {
        app.getService(TimeLogger::class.java).logTimeDuration("LaunchScheduler_onMainJsLoaded")
    }

    /** The game painted its first frame: the launch is over. */
    fun onFirstPaint() {
        app.getService(TimeLogger::class.java).logTimeDuration("LaunchScheduler_onFirstPaint")
    }

    companion object {
        private const val TAG = "LaunchScheduler"
    }
}
