/*
 * Launches an external app through its scheme, optionally after a confirmation dialog, and reports
 * each outcome both to the LaunchCallback and to LaunchAppEventUtil. Execute either posts a
 * ShowLaunchDialogTask whose confirm and cancel lambdas decide what happens, or launches at once.
 * LaunchApp attaches a cross-process callback to the scheme URI, then starts
 * LaunchAppMiddleActivity with that URI and the optional package name. The result returns through
 * the IPC handler. When the app is not found, the next strategy from pollNext takes over with the
 * same callback, and only when none remains does keepAlive choose between NEED_UPDATE and
 * NOT_INSTALL.
 */
package com.bytedance.bdp

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.bytedance.bdp.AppLauncher.LaunchCallback
import com.bytedance.bdp.AppLauncher.LaunchResult
import com.bytedance.bdp.bdpbase.util.ThrowableUtil
import com.tt.miniapp.business.extra.launchapp.LaunchAppMiddleActivity
import com.tt.miniapphost.AppBrandLogger
import com.tt.miniapphost.AppbrandContext
import com.tt.miniapphost.process.data.CrossProcessDataEntity
import com.tt.miniapphost.util.ProcessUtil

class LaunchAppStrategy(
    private val appContext: BaseAppContext,
    private val param: LaunchExternalAppParam,
    keepAlive: Boolean
) : LaunchStrategy(
    appContext, param, keepAlive
) {
    override fun execute(callback: LaunchCallback?) {
        // Each dialog answer reports the pop-up choice as "yes" or "no"; cancelling also ends the
        // launch with USER_CANCEL.
        if (param.showDialog) {
            val confirm: () -> Unit = {
                LaunchAppEventUtil.instance.reportLaunchPopUp("yes")
                launchApp(callback)
            }
            val cancel: () -> Unit = {
                callback?.onResult(LaunchResult.USER_CANCEL, "user canceled")
                LaunchAppEventUtil.instance.reportLaunchPopUp("no")
                LaunchAppEventUtil.instance.reportLaunchResult("fail", "user canceled")
            }
            // The dialog task receives this strategy and both lambdas, so the callback is reached
            // only through whichever lambda the dialog runs.
            TaskFacade.postTask(ShowLaunchDialogTask(this, confirm, cancel))
        } else {
            launchApp(callback)
        }
    }

    private fun launchApp(callback: LaunchCallback?) {
        // The scheme is turned into a builder so the cross-process callback data can be appended
        // before the URI is passed on as a string.
        val uriBuilder = Uri.parse(param.launchScheme).buildUpon()
        // HandleData receives the launch outcome sent back from the other process, and release
        // turns a lost connection into LAUNCH_FAIL.
        ProcessUtil.fillCrossProcessCallbackUri(uriBuilder, object :
            CrossProcessDataHandler("hostProcess") {
            override fun handleData(entity: CrossProcessDataEntity?) {
                if (entity == null) {
                    callback?.onResult(LaunchResult.LAUNCH_FAIL, "ipc callback data null")
                    LaunchAppEventUtil.instance.reportLaunchResult("fail", "ipc error")
                } else {
                    // Result 2 means the app was not found, and 3 means an exception whose errMsg
                    // is forwarded. Any other value counts as launched and is verified after a
                    // delay.
                    when (entity.getInt("result")) {
                        2 -> {
                            AppBrandLogger.d("LaunchAppStrategy", "launchApp no such app")
                            // Chaining hands the same callback to the next strategy, so this
                            // strategy reports nothing itself when a fallback exists.
                            var strategy = pollNext()
                            if (strategy != null) {
                                strategy.execute(callback)
                            } else {
                                // With no fallback left, keepAlive true gives NEED_UPDATE and
                                // false gives NOT_INSTALL.
                                if (isKeepAlive()) {
                                    callback?.onResult(LaunchResult.NEED_UPDATE, "need update")
                                    LaunchAppEventUtil.instance.reportLaunchResult("fail", "need update")
                                } else {
                                    callback?.onResult(LaunchResult.NOT_INSTALL, "app not install")
                                    LaunchAppEventUtil.instance.reportLaunchResult("fail", "app not install")
                                }
                            }
                        }

                        3 -> {
                            AppBrandLogger.d("LaunchAppStrategy", "launchApp exception")
                            val errMsg = entity.getString("errMsg")
                            callback?.onResult(LaunchResult.LAUNCH_FAIL, errMsg)
                            LaunchAppEventUtil.instance.reportLaunchResult(
                                "fail",
                                "exception occurred:$errMsg"
                            )
                        }
                        else -> {
                            // The check runs 400 ms later. An activity that still reports isActive
                            // true counts as a failed launch, while a null or inactive activity
                            // makes the comparison with true false and counts as success.
                            AppbrandContext.mainHandler.postDelayed({
                                AppBrandLogger.d(
                                    "LaunchAppStrategy",
                                    "launchApp check${AppbrandContext.getInst().getCurrentActivity()?.isActive()}"
                                )
                                if (AppbrandContext.getInst().getCurrentActivity()?.isActive() == true) {
                                    callback?.onResult(LaunchResult.LAUNCH_FAIL, "launch error")
                                    LaunchAppEventUtil.instance.reportLaunchResult("fail", "launch error")
                                } else {
                                    AppBrandLogger.d("LaunchAppStrategy", "launchApp success")
                                    callback?.onResult(LaunchResult.LAUNCH_OK, "launchApp success")
                                    LaunchAppEventUtil.instance.reportLaunchResult("success", "")
                                }
                            }, 400)
                        }
                    }
                }
                // Register is called after every handled result, including the null-entity case.
                register()
            }

            override fun release() {
                AppBrandLogger.e("LaunchAppStrategy", "onIpcConnectError")
                callback?.onResult(LaunchResult.LAUNCH_FAIL, "ipc error")
                LaunchAppEventUtil.instance.reportLaunchResult("fail", "ipc error")
            }
        })

        try {
            val activity: Activity? = appContext.getCurrentActivity()
            val intent = Intent(activity, LaunchAppMiddleActivity::class.java)
            intent.putExtra("bdp_launch_app_scheme", uriBuilder.toString())
            // The package extra is added only when packageName is non-empty. The extra key is used
            // exactly as spelled.
            if (!TextUtils.isEmpty(param.packageName)) {
                intent.putExtra("bdp_launch_app_package_ame", param.packageName)
            }
            // A null current activity makes the non-null assertion throw, and the catch below
            // reports that as EXCEPTION_OCCURRED.
            activity!!.startActivity(intent)
        } catch (e: Exception) {
            AppBrandLogger.e("LaunchAppStrategy", e)
            // The stack trace string from ThrowableUtil serves both as the callback message and,
            // prefixed, as the reported failure reason.
            val exceptionStr = ThrowableUtil.getStackTraceString(e, 0, 5)
            callback?.onResult(LaunchResult.EXCEPTION_OCCURRED, exceptionStr)
            LaunchAppEventUtil.instance.reportLaunchResult("fail", "exception occurred:$exceptionStr")
        }
    }
}
