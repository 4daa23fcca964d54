package com.tt.miniapp.launchschedule

import com.bytedance.bdp.AbstractFileManager
import com.bytedance.bdp.AppPackageInfo
import com.bytedance.bdp.DecodeListener
import com.bytedance.bdp.ErrorCode
import com.bytedance.bdp.PkgInfo
import com.bytedance.bdp.PriorityThreadPool
import com.bytedance.bdp.TriggerType
import com.tt.miniapp.AppConfig
import com.tt.miniapp.AppbrandApplicationImpl
import com.tt.miniapphost.AppBrandLogger
import org.json.JSONObject
import java.io.File

/**
 * Launches the running mini app: its file manager loads the main package ("__APP__", as the app's
 * meta lists it), then the package's app config (app-config.json) is read into the running app
 * (AppbrandApplicationImpl.getAppConfig). Loading reads local files, so it runs off the main thread.
 */
class LaunchScheduler(private val app: AppbrandApplicationImpl) {

    fun startLaunch() {
        val fileManager = app.miniAppContext?.getService(AbstractFileManager::class.java) ?: return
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
                        return@execute
                    }
                    app.appConfig = config
                }
            }

            override fun onLoadError(packageConfig: AppPackageInfo.PackageConfig?, fromFile: Boolean, url: String?, errorCode: ErrorCode, errMsg: String?) {
                AppBrandLogger.e(TAG, "main package load failed", errorCode.code, errMsg)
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

    companion object {
        private const val TAG = "LaunchScheduler"
    }
}
