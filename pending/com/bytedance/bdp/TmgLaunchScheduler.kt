/*
 * Launch strategy that, before the download step, makes sure the real JS runtime is in place and
 * calls the script's metaReady() inside it. beforeDownload checks the JsRuntimeManager's current
 * runtime. If it is missing or still the preload runtime, it logs the wait and calls
 * LaunchScheduler.waitForViewBound first. It then evaluates metaReady() in a runtime scope with
 * TimeLogger marks before and after. It returns true on every path, and script errors are logged
 * instead of propagated.
 */
package com.bytedance.bdp

import com.he.jsbinding.JsContext
import com.he.jsbinding.JsScopedContext
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.tt.miniapp.AppbrandApplicationImpl
import com.tt.miniapp.jsbridge.JsRuntimeManager
import com.tt.miniapp.jsbridge.PreloadJsRuntime
import com.tt.miniapp.launchschedule.BaseLaunchStrategy
import com.tt.miniapp.launchschedule.LaunchScheduler
import com.tt.miniapp.report.TimeLogger
import com.tt.miniapphost.AppBrandLogger

class TmgLaunchScheduler(mApp: AppbrandApplicationImpl) :
    BaseLaunchStrategy(
        mApp
    ) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Fixed to true, so no setting in this class can disable the strategy.
     */
    override val isEnabled = true;

    override fun beforeDownload(): Boolean {
        if (PatchProxy.isSupport(
                emptyArray<Any>(),
                this,
                changeQuickRedirect,
                false,
                3366,
                emptyArray<Class<*>>(),
                java.lang.Boolean.TYPE
            )
        ) {
            return PatchProxy.accessDispatch(
                emptyArray<Any>(),
                this,
                changeQuickRedirect,
                false,
                3366,
                emptyArray<Class<*>>(),
                java.lang.Boolean.TYPE
            ) as Boolean
        }
        AppBrandLogger.i("TMGLaunchScheduler", "beforeDownload")
        var jsContext = app.getService(
            JsRuntimeManager::class.java
        ).currentRuntime
        // Wait until the real JS runtime is bound before calling into it.
        if (jsContext == null || jsContext is PreloadJsRuntime) {
            // The logged flag is "true" when no runtime existed and "false" when only the preload
            // runtime was present.
            app.getService(
                TimeLogger::class.java
            ).logTimeDuration("TMGLaunchScheduler_waitForJsRuntime", (jsContext == null).toString())
            app.getService(
                LaunchScheduler::class.java
            ).waitForViewBound()
        }
        // The runtime is read again because the one checked above may have been null or the
        // preload runtime before the wait.
        app.getService(
            JsRuntimeManager::class.java
        ).currentRuntime.runInScope(object : JsContext.ScopeCallback {
            override fun run(jSContext: JsScopedContext?) {
                if (PatchProxy.isSupport(
                        arrayOf<Any?>(jSContext),
                        this,
                        changeQuickRedirect,
                        false,
                        3367,
                        arrayOf<Class<*>?>(
                            JsScopedContext::class.java
                        ),
                        Void.TYPE
                    )
                ) {
                    PatchProxy.accessDispatch(
                        arrayOf<Any?>(jSContext),
                        this,
                        changeQuickRedirect,
                        false,
                        3367,
                        arrayOf<Class<*>?>(
                            JsScopedContext::class.java
                        ),
                        Void.TYPE
                    )
                    return
                }
                // Any exception, including a null scoped context from the !! below, is caught
                // here. A failed metaReady() only logs, skips the after mark, and still lets
                // beforeDownload return true.
                try {
                    app.getService(
                        TimeLogger::class.java
                    ).logTimeDuration("TMGLaunchScheduler_beforeMetaReady")
                    jSContext!!.eval("metaReady();", "metaReady")
                    app.getService(
                        TimeLogger::class.java
                    ).logTimeDuration("TMGLaunchScheduler_afterMetaReady")
                } catch (e: Exception) {
                    AppBrandLogger.eWithThrowable("TMGLaunchScheduler", "Call metaReady error.", e)
                }
            }
        })
        return true
    }
}
