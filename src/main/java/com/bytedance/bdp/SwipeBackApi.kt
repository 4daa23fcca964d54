/*
 * Applies a swipe-back setting by closing the current activity in one of two modes on the main
 * thread, then reports success. onResult fails at once when there is no activity. Otherwise it
 * marks the shared SwipeBackState as closing and posts SwipeBackRunnable, which hands the activity
 * and a SwipeBackStateRunnable to ReenterHelper. That inner runnable reports success and then
 * calls closeActivity.
 */
package com.bytedance.bdp

import android.app.Activity
import android.support.v4.app.FragmentActivity
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.tt.miniapp.util.ActivityUtils
import com.tt.miniapp.view.swipeback.SwipeBackState

class SwipeBackApi(context: BaseAppContext) : ResultApi(context) {
    override fun onResult(swipeBack: Boolean, callback: BaseOperateResultHandler) {
        if (PatchProxy.isSupport(arrayOf<Any>(if (swipeBack) 1.toByte() else 0.toByte(), callback), this, changeQuickRedirect, false, 5576, arrayOf<Class<*>>(Boolean::class.javaPrimitiveType!!, BaseOperateResultHandler::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(if (swipeBack) 1.toByte() else 0.toByte(), callback), this, changeQuickRedirect, false, 5576, arrayOf<Class<*>>(Boolean::class.javaPrimitiveType!!, BaseOperateResultHandler::class.java), Void.TYPE)
            return
        }
        val currentActivity = context.currentActivity
        if (currentActivity == null) {
            // On this path the SwipeBackState flags are left untouched.
            callback.dispatchResult(BaseOperateResult.createError("activity is null"))
            return
        }
        // These shared flags are set on the calling thread before the work is posted, so they are
        // already in place when closeActivity runs.
        SwipeBackState.closeType = "others"
        SwipeBackState.isClosing = true

        val stateRunnable = SwipeBackStateRunnable(callback, swipeBack, currentActivity)
        ThreadUtils.postOnMain(SwipeBackRunnable(currentActivity, stateRunnable), true)
    }
    internal class SwipeBackStateRunnable(
            private val callback: BaseOperateResultHandler,
            private val swipeBack: Boolean,
            private val activity: Activity
    ) : Runnable {
        override fun run() {
            if (PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, 5578, arrayOf(), Void.TYPE)) {
                PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 5578, arrayOf(), Void.TYPE)
                return
            }
            // Success is reported before the mode is applied, so the result does not depend on
            // what closeActivity does.
            callback.dispatchResult(BaseOperateResult.createOk())
            val mode = if (swipeBack) 1 else 9
            ActivityUtils.closeActivity(activity, mode)
        }
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }
    internal class SwipeBackRunnable(
            private val activity: Activity,
            private val runnable: Runnable
    ) : Runnable {
        override fun run() {
            if (PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, 5577, arrayOf(), Void.TYPE)) {
                PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 5577, arrayOf(), Void.TYPE)
                return
            }
            // The cast requires the activity to be a FragmentActivity; any other Activity type
            // throws ClassCastException here.
            ReenterHelper.execute(activity as FragmentActivity?, runnable)
        }
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
