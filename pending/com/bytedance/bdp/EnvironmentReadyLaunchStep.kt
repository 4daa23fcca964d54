/*
 * A launch task that does no loading of its own: when app info arrives it tells the
 * LaunchScheduler service that the environment is ready, reports itself ready at once and does
 * nothing on start, cancel or release.
 */
package com.bytedance.bdp

import com.tt.miniapp.AppbrandApplicationImpl
import com.tt.miniapp.launchschedule.BaseLaunchTask
import com.tt.miniapp.launchschedule.LaunchScheduler
import com.tt.miniapphost.entity.AppInfoEntity

class EnvironmentReadyLaunchStep(mApp: AppbrandApplicationImpl) : BaseLaunchTask(mApp) {

    override fun onAppInfoReady(appInfo: AppInfoEntity, packageConfigs: Array<PackageInfo.PackageConfig>) {
        super.onAppInfoReady(appInfo, packageConfigs)
        // 通知launch scheduler
        getApp().getService(LaunchScheduler::class.java).onEnvironmentReady()
    }

    override fun startLaunch(requestPkg: Boolean) {
        // do nothing.
    }

    override fun isReady(): Boolean {
        return true
    }

    override fun cancel() {
        // do nothing.
    }

    override fun release() {
        // do nothing.
    }

    /**
     * Returning false means the launch never waits on this step.
     */
    override fun isBlocking(): Boolean {
        return false
    }
}
