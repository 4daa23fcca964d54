package com.tt.miniapp.business.extra.launchapp

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import com.bytedance.bdp.ErrorTypeOperateResult
import com.bytedance.bdp.BaseServiceApi
import com.bytedance.bdp.LaunchAppConfig
import com.bytedance.bdp.LaunchErrorCode
import com.bytedance.bdp.LaunchExternalAppParam
import com.bytedance.bdp.FailTypeResultHandler
import com.bytedance.bdp.appbase.base.ApiContext

/** The app registers this service as LaunchAppService. */
typealias LaunchAppService = LaunchAppServiceImpl

/**
 * Launches another installed app for the mini-app: by its scheme, limited to the given package when
 * one is named, through the package manager.
 */
open class LaunchAppServiceImpl(context: ApiContext) : BaseServiceApi(context) {

    override fun isAsync(): Boolean = false

    override fun isSandboxed(): Boolean = false

    override fun isReady(): Boolean = true

    /**
     * The app this mini-app may open with launchApp. Nothing in the app names one (neither the
     * schema nor the meta info carries a target), so there is none.
     */
    open fun getAppInfo(): LaunchAppConfig? = null

    override fun getPermission(): LaunchAppConfig = getAppInfo() ?: throw IllegalStateException("no launch target app configured")

    /** A launch is allowed once a target app is configured. */
    fun isLaunchAllowed(): Boolean = isReady() && getAppInfo() != null

    fun isTargetAppInstalled(): Boolean = getAppInfo()?.let { isInstalled(it.appPackage) } ?: false

    /** Opens the configured target app at its launcher entry, handing it extraData when given. */
    fun launchTarget(extraData: String?, callback: FailTypeResultHandler<LaunchErrorCode>) {
        val target = getAppInfo()
        if (target == null || !isLaunchAllowed()) {
            callback.dispatchResult(ErrorTypeOperateResult.Factory.failWithExtra(LaunchErrorCode.NO_SUCH_APP, "no launch target app configured"))
            return
        }
        val appContext = context.getApplicationContext()
        val intent = appContext.packageManager.getLaunchIntentForPackage(target.appPackage)
        if (intent == null) {
            callback.dispatchResult(ErrorTypeOperateResult.Factory.failWithExtra(LaunchErrorCode.NO_SUCH_APP, target.appPackage))
            return
        }
        if (extraData != null) {
            intent.putExtra("extraData", extraData)
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            (context.currentActivity ?: appContext).startActivity(intent)
        } catch (e: RuntimeException) {
            callback.dispatchResult(ErrorTypeOperateResult.Factory.failWithExtra(LaunchErrorCode.LAUNCH_FAILED, e.toString()))
            return
        }
        callback.dispatchResult(ErrorTypeOperateResult.Factory.success())
    }

    override fun invoke(param: LaunchExternalAppParam, callback: FailTypeResultHandler<LaunchErrorCode>) {
        val appContext = context.getApplicationContext()
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(param.launchScheme))
        if (param.packageName.isNotEmpty()) {
            if (!isInstalled(param.packageName)) {
                callback.dispatchResult(ErrorTypeOperateResult.Factory.failWithExtra(LaunchErrorCode.NO_SUCH_APP, param.packageName))
                return
            }
            intent.setPackage(param.packageName)
        }
        if (intent.resolveActivity(appContext.packageManager) == null) {
            callback.dispatchResult(ErrorTypeOperateResult.Factory.failWithExtra(LaunchErrorCode.NO_SUCH_APP, param.launchScheme))
            return
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            (context.currentActivity ?: appContext).startActivity(intent)
        } catch (e: RuntimeException) {
            callback.dispatchResult(ErrorTypeOperateResult.Factory.failWithExtra(LaunchErrorCode.LAUNCH_FAILED, e.toString()))
            return
        }
        callback.dispatchResult(ErrorTypeOperateResult.Factory.success())
    }

    private fun isInstalled(packageName: String): Boolean = try {
        context.getApplicationContext().packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}
