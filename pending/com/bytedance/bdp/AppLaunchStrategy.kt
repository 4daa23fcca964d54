/*
 * Picks the first step of a chain of LaunchStrategy objects for opening an external app, then runs
 * it with the caller's callback. With no package name it goes straight to a LaunchAppStrategy.
 * Otherwise it checks whether the package is installed and chooses LaunchAppStrategy, AuthStore,
 * or LaunchAppStrategy followed by AuthStore. Results come back through LaunchCallback.onResult as
 * a LaunchResult plus an error code string.
 */
package com.bytedance.bdp

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.tt.miniapp.util.ActivityUtils
import com.tt.miniapphost.util.AppLogger

/**
 * title: 策略管理者
 *
 */
class AppLaunchStrategy(private val baseAppContext: BaseTask) {
    private val TAG = "LaunchAppStrategyManager"

    interface LaunchCallback {
        fun onResult(result: LaunchResult, errCode: String)
    }

    /**
     * Outcome values handed to LaunchCallback.onResult.
     */
    enum class LaunchResult {
        LAUNCH_OK,
        LAUNCH_FAIL,
        USER_CANCEL,
        NEED_UPDATE,
        NOT_INSTALL,
        DOWNLOAD_OK,
        DOWNLOAD_FAIL,
        INSTALL_FINISH,
        EXCEPTION_OCCURRED,
        SYSTEM_AUTH_DENY;

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    fun launch(param: LaunchExternalAppParam, callback: LaunchCallback) {
        if (PatchProxy.isSupport(arrayOf(param, callback), this, changeQuickRedirect, false, 1818, arrayOf(
                        LaunchExternalAppParam::class.java, LaunchCallback::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(param, callback), this, changeQuickRedirect, false, 1818, arrayOf(
                    LaunchExternalAppParam::class.java, LaunchCallback::class.java), Void.TYPE)
            return
        }
        val head: LaunchStrategy?
        if (TextUtils.isEmpty(param.packageName)) {
            head = LaunchAppStrategy(baseAppContext, param, false)
        } else {
            val context: Context = baseAppContext.getContext()
            val appPkgName: String? = param.packageName
            // Android 11 及以上且 targetSdk >= 30 时，没有 QUERY_ALL_PACKAGES 权限无法确定安装状态
            val preCheck: Int
            preCheck = if (Build.VERSION.SDK_INT >= 30) {
                // Only this case downgrades a failed lookup to CHECK_ERROR_UNKNOWN instead of
                // CHECK_ERROR. For example, SDK 31, targetSdk 30, permission not granted and
                // lookup false gives CHECK_ERROR_UNKNOWN; with the permission granted the same
                // lookup gives CHECK_ERROR.
                if (ContextCompat.checkSelfPermission(context, "android.permission.QUERY_ALL_PACKAGES") != PackageManager.PERMISSION_GRANTED &&
                        context.getApplicationInfo().targetSdkVersion >= 30) {
                    if (ActivityUtils.isAppInstalled(context, appPkgName)) CHECK_OK else CHECK_ERROR_UNKNOWN
                } else {
                    if (ActivityUtils.isAppInstalled(context, appPkgName)) CHECK_OK else CHECK_ERROR
                }
            } else {
                if (ActivityUtils.isAppInstalled(context, appPkgName)) CHECK_OK else CHECK_ERROR
            }
            when (preCheck) {
                CHECK_OK -> {
                    // Only the confirmed-installed case passes true as the third argument.
                    head = LaunchAppStrategy(baseAppContext, param, true)
                }
                CHECK_ERROR -> {
                    head = AuthStore(baseAppContext, param, false)
                }
                // When the status is uncertain, launching is tried first, with AuthStore chained
                // after it through addNext.
                CHECK_ERROR_UNKNOWN -> {
                    head = LaunchAppStrategy(baseAppContext, param, false)
                    head!!.addNext(AuthStore(baseAppContext, param, false))
                }
                else -> {
                    AppLogger.logError(TAG, "get install status error")
                    head =  LaunchAppStrategy(baseAppContext, param, false)
                }
            }
        }
        // Every branch above assigns head, so the !! cannot fail here.
        head!!.execute(callback)
    }

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Install-check results used only inside launch; the checks there produce just these three
         * values.
         */
        private const val CHECK_OK = 1
        private const val CHECK_ERROR = 2
        private const val CHECK_ERROR_UNKNOWN = 3
    }
}
