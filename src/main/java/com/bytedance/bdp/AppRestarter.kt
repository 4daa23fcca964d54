/*
 * Handles the restart toggle for the running mini app. When enabled is true and the update manager
 * holds updated app info, it first sends an mp_apply event with the updated and current versions.
 * It then schedules the restart task on the scheduled executor, whether or not the flag was set.
 */
package com.bytedance.bdp

import com.tt.miniapp.AppbrandApplicationImpl
import com.tt.miniapp.launchcache.AsyncUpdateManager
import com.tt.miniapphost.AppBrandLogger
import com.tt.miniapphost.AppbrandApplication

class AppRestarter(context: BaseTask) : AbstractToggleApi(context) {

  private val tag = "LaunchAppServiceImpl"

  override fun setEnabled(enabled: Boolean) {
    AppBrandLogger.i(tag, "restartApp", enabled)
    val asyncUpdateManager = AppbrandApplicationImpl.getInst()
      .getService(AsyncUpdateManager::class.java)
    val updateAppInfo = asyncUpdateManager.updateAppInfo
    if (enabled && updateAppInfo != null) {
      val updatedVersion = updateAppInfo.version
      val currentVersion = AppbrandApplicationImpl.getInst().appInfo.version
      EventBuilder("mp_apply")
        .addParam("mp_latest_version", updatedVersion)
        .addParam("mp_current_version", currentVersion)
        .send()
    }
    ThreadUtils.execute2(RestartCompletionTask, ThreadPools.scheduledExecutor(), false)
  }

  /**
   * Looks up the app id when the task runs on the executor, not when it is scheduled, and
   * relaunches the app with that id and the current schema.
   */
  private object RestartCompletionTask : AsyncTask2 {
    override fun run() {
      val appId = AppbrandApplication.getInst().appInfo.appId
      AppLauncher.restartApp(appId, AppbrandApplicationImpl.getInst().schema)
    }
  }
}
