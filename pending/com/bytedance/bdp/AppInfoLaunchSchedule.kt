/*
 * A launch-schedule task that is always enabled, never blocks launch, and does nothing when the
 * app info and package configs become ready.
 */
package com.bytedance.bdp

import com.tt.miniapp.AppbrandApplicationImpl
import com.tt.miniapp.launchschedule.LaunchScheduleTask
import com.tt.miniapphost.entity.AppInfoEntity

class AppInfoLaunchSchedule(mApp: AppbrandApplicationImpl) : LaunchScheduleTask(mApp) {

    override fun isEnabled(): Boolean = true

    override fun isBlockingLaunch(): Boolean = false

    override fun onAppInfoReady(appInfo: AppInfoEntity, packageConfigs: Array<out AppPackageMeta.PackageConfig>) {
    }

}
