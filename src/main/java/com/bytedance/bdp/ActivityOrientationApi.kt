/*
 * Implements a set call and a get call on the current mini-game activity. handleCode turns a
 * caller code of 1 or 2 into the value 3841 or 3842 and writes it with MiniGameActivity.setVolume,
 * while handleCallback reads MiniGameActivity.volume and turns 3841 and 3842 back into 1 and 2.
 * Both first require a current activity whose adHostDelegate is a MiniGameActivity, then run the
 * matching task through AsyncTask3 on the main executor and deliver the outcome on the scheduled
 * executor. The nested callbacks adapt task results to the caller's FailureCallback or
 * ResultCallback, with failure codes 1 (unsupported input), 2 (no value) or 3 (no activity).
 */
package com.bytedance.bdp

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.tt.miniapphost.AdHostDelegate
import com.tt.miniapphost.AppbrandContext

class ActivityOrientationApi(context: BaseTask) : AsyncApiBase(context) {

    /**
     * Patch hook that PatchProxy reads in every method of this class; each nested class keeps its
     * own.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun handleCode(i: Int, callback: AsyncApiBase.FailureCallback) {
        // Hands the call to a loaded PatchProxy patch for this method id instead of running the
        // body.
        if (PatchProxy.isSupport(arrayOf<Any>(Integer.valueOf(i), callback), this, changeQuickRedirect, false, 4291, arrayOf(Integer.TYPE, AsyncApiBase.FailureCallback::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(Integer.valueOf(i), callback), this, changeQuickRedirect, false, 4291, arrayOf(Integer.TYPE, AsyncApiBase.FailureCallback::class.java), Void.TYPE)
            return
        }
        // 1 and 2 map to the activity codes 3841 and 3842; other values are unsupported
        val j = if (i == 1) {
            3841
        } else if (i != 2) {
            -1
        } else {
            3842
        }
        // Any code other than 1 or 2 fails with code 1 and an empty message before the activity is
        // touched.
        if (j == -1) {
            callback.onFailed(1, "")
            return
        }
        val currentActivity = AppbrandContext.getInst().currentActivity
        if (currentActivity == null) {
            callback.onFailed(3, "no activity")
            return
        }
        val adHostDelegate = currentActivity.adHostDelegate
        // This check is what lets SetOrientationTask cast the delegate to MiniGameActivity without
        // failing.
        if (adHostDelegate !is MiniGameActivity) {
            callback.onFailed(3, "no activity proxy")
            return
        }
        // The write runs on the main executor and the callback runs on the scheduled executor; for
        // example, i = 2 ends in setVolume(3842) and then FailureCallback.onSuccess.
        AsyncTask3
            .create(SetOrientationTask(adHostDelegate, j))
            .subscribeOn(ThreadPools.mainExecutor())
            .observeOn(ThreadPools.scheduledExecutor())
            .subscribe(SetOrientationCallback(callback))
    }

    override fun handleCallback(callback: AsyncApiBase.ResultCallback<Int>) {
        if (PatchProxy.isSupport(arrayOf<Any>(callback), this, changeQuickRedirect, false, 4292, arrayOf(AsyncApiBase.ResultCallback::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(callback), this, changeQuickRedirect, false, 4292, arrayOf(AsyncApiBase.ResultCallback::class.java), Void.TYPE)
            return
        }
        val currentActivity = AppbrandContext.getInst().currentActivity
        if (currentActivity == null) {
            callback.onFailed(3, "no activity")
            return
        }
        val adHostDelegate = currentActivity.adHostDelegate
        if (adHostDelegate !is MiniGameActivity) {
            callback.onFailed(3, "no activity proxy")
            return
        }
        // Uses the same thread split as the setter: volume is read on the main executor and mapped
        // in GetOrientationCallback on the scheduled executor.
        AsyncTask3.create(GetOrientationTask(adHostDelegate))
            .subscribeOn(ThreadPools.mainExecutor())
            .observeOn(ThreadPools.scheduledExecutor())
            .subscribe(GetOrientationCallback(callback))
    }

    /**
     * Turns the raw value read by GetOrientationTask into the caller's result and passes task
     * errors through unchanged.
     */
    class GetOrientationCallback internal constructor(private val callback: AsyncApiBase.ResultCallback<Int>) : Callback2.ResultIgnoringCallback<Int?>() {
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        override fun onResult(result: Int?) {
            if (PatchProxy.isSupport(arrayOf<Any?>(result), this, changeQuickRedirect, false, 4294, arrayOf(Any::class.java), Void.TYPE)) {
                PatchProxy.accessDispatch(arrayOf<Any?>(result), this, changeQuickRedirect, false, 4294, arrayOf(Any::class.java), Void.TYPE)
                return
            }
            // A null read fails with code 2 and an empty message instead of reporting 0.
            if (result == null) {
                this.callback.onFailed(2, "")
                return
            }
            // Activity codes 3841 and 3842 map back to 1 and 2; anything else is 0
            this.callback.onSuccess(when (result) {
                3841 -> 1
                3842 -> 2
                else -> 0
            })
        }

        override fun onError(error: Throwable) {
            if (PatchProxy.isSupport(arrayOf<Any>(error), this, changeQuickRedirect, false, 4295, arrayOf(Throwable::class.java), Void.TYPE)) {
                PatchProxy.accessDispatch(arrayOf<Any>(error), this, changeQuickRedirect, false, 4295, arrayOf(Throwable::class.java), Void.TYPE)
                return
            }
            this.callback.onError(error)
        }
    }

    /**
     * Reads MiniGameActivity.volume; the cast relies on handleCallback having already checked the
     * delegate type.
     */
    class GetOrientationTask internal constructor(private val adHostDelegate: AdHostDelegate?) : TaskCallable<Int?> {

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        override fun call(): Int? {
            return if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 4293, arrayOf<Class<*>>(), Any::class.java)) {
                PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 4293, arrayOf<Class<*>>(), Any::class.java) as Int?
            } else (this.adHostDelegate as MiniGameActivity).volume
        }
    }

    /**
     * Forwards only the completion or failure of SetOrientationTask, since the task yields no
     * value.
     */
    class SetOrientationCallback internal constructor(private val callback: AsyncApiBase.FailureCallback) : Callback2.ValueIgnoringCallback<Unit>() {
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        override fun onError(error: Throwable) {
            if (PatchProxy.isSupport(arrayOf<Any>(error), this, changeQuickRedirect, false, 4298, arrayOf(Throwable::class.java), Void.TYPE)) {
                PatchProxy.accessDispatch(arrayOf<Any>(error), this, changeQuickRedirect, false, 4298, arrayOf(Throwable::class.java), Void.TYPE)
                return
            }
            this.callback.onError(error)
        }

        override fun onSuccess() {
            if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 4297, arrayOf<Class<*>>(), Void.TYPE)) {
                PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 4297, arrayOf<Class<*>>(), Void.TYPE)
                return
            }
            this.callback.onSuccess()
        }
    }

    /**
     * Writes the mapped value through MiniGameActivity.setVolume; when built by handleCode,
     * orientation is 3841 or 3842.
     */
    class SetOrientationTask internal constructor(private val adHostDelegate: AdHostDelegate?, private val orientation: Int) : TaskCallable<Unit> {
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        override fun call() {
            if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 4296, arrayOf<Class<*>>(), Void.TYPE)) {
                PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 4296, arrayOf<Class<*>>(), Void.TYPE)
                return
            }
            (this.adHostDelegate as MiniGameActivity).setVolume(this.orientation)
        }
    }
}
