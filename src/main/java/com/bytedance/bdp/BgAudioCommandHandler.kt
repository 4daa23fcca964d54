/*
 * Adapts callback-style API calls to the background audio manager singleton. dispatch turns the
 * numeric command codes 1 to 4 into play, pause, stop and seek, requestInt asks the manager for a
 * manager id, and requestByName parses a JSON state description and applies it. Each path wraps
 * the caller's callback in a small private adapter that turns the manager's result into onSuccess
 * or onFailed. Code 1 marks an unknown command, and code 2 marks a parse, obtain or operation
 * failure.
 */
package com.bytedance.bdp

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.tt.miniapp.audio.background.BgAudioManager
import com.tt.miniapp.audio.background.BgAudioModel
import com.tt.miniapphost.entity.ParseResult

class BgAudioCommandHandler(context: BaseAppContext) : CallbackApi(context) {
    override fun dispatch(callType: Int, callback: CallbackApi.VoidCallback, vararg args: Any?) {
        // If PatchProxy reports a patch for this call, accessDispatch runs it instead and the body
        // below is skipped. Every method in this file opens with the same guard.
        if (PatchProxy.isSupport(arrayOf<Any?>(callType, callback, args), this, changeQuickRedirect, false, 7165, arrayOf<Class<*>>(Integer.TYPE, CallbackApi.VoidCallback::class.java, Array<Any>::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any?>(callType, callback, args), this, changeQuickRedirect, false, 7165, arrayOf<Class<*>>(Integer.TYPE, CallbackApi.VoidCallback::class.java, Array<Any>::class.java), Void.TYPE)
            return
        }
        // One adapter is built per call and used by all four commands, so every command reports
        // back through the same VoidCallback.
        val realCallback: BgAudioManager.OperateCallback = SimpleResultCallback(callback)
        if (callType == 1) {
            BgAudioManager.getInst().play(realCallback)
        } else if (callType == 2) {
            BgAudioManager.getInst().pause(realCallback)
        } else if (callType == 3) {
            BgAudioManager.getInst().stop(realCallback)
        } else if (callType == 4) {
            // The seek argument defaults to 0 when args is empty or its first element is not an
            // Int. For example, dispatch(4, cb) seeks with 0 and dispatch(4, cb, 1500) seeks with
            // 1500. dispatch(4, cb, 1500L) also seeks with 0, because a boxed Long fails the is
            // Int check.
            var mode = 0
            if (args.size > 0 && args[0] is Int) {
                mode = args[0] as Int
            }
            BgAudioManager.getInst().seek(mode, realCallback)
        } else {
            callback.onFailed(1, "Unknown command " + callType)
        }
    }

    /**
     * Passes success through unchanged. On error it reports code 2 with the message, drops the
     * throwable and turns a null message into an empty string.
     */
    private class SimpleResultCallback(private val callback: CallbackApi.VoidCallback) : BgAudioManager.OperateCallback {
        override fun onSuccess() {
            if (PatchProxy.isSupport(arrayOf<Any?>(), this, changeQuickRedirect, false, 7168, arrayOf<Class<*>>(), Void.TYPE)) {
                PatchProxy.accessDispatch(arrayOf<Any?>(), this, changeQuickRedirect, false, 7168, arrayOf<Class<*>>(), Void.TYPE)
                return
            }
            callback.onSuccess()
        }

        override fun onError(errMsg: String?, errThrowable: Throwable?) {
            if (PatchProxy.isSupport(arrayOf<Any?>(errMsg, errThrowable), this, changeQuickRedirect, false, 7169, arrayOf<Class<*>>(String::class.java, Throwable::class.java), Void.TYPE)) {
                PatchProxy.accessDispatch(arrayOf<Any?>(errMsg, errThrowable), this, changeQuickRedirect, false, 7169, arrayOf<Class<*>>(String::class.java, Throwable::class.java), Void.TYPE)
                return
            }
            callback.onFailed(2, errMsg ?: "")
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    /**
     * Hands the whole request to the manager, so the caller hears back only when the manager calls
     * ManagerCallback.onResult.
     */
    override fun requestInt(callback: CallbackApi.ValueCallback2<Int>) {
        if (PatchProxy.isSupport(arrayOf<Any?>(callback), this, changeQuickRedirect, false, 7164, arrayOf<Class<*>>(CallbackApi.ValueCallback2::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any?>(callback), this, changeQuickRedirect, false, 7164, arrayOf<Class<*>>(CallbackApi.ValueCallback2::class.java), Void.TYPE)
            return
        }
        BgAudioManager.getInst().obtainManager(ManagerCallback(callback))
    }

    override fun requestByName(jsonParams: String, callback: CallbackApi.VoidCallback) {
        if (PatchProxy.isSupport(arrayOf<Any?>(jsonParams, callback), this, changeQuickRedirect, false, 7166, arrayOf<Class<*>>(String::class.java, CallbackApi.VoidCallback::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any?>(jsonParams, callback), this, changeQuickRedirect, false, 7166, arrayOf<Class<*>>(String::class.java, CallbackApi.VoidCallback::class.java), Void.TYPE)
            return
        }
        // A fresh ParseResult is passed and never read afterwards, so only a null return from
        // parse counts as failure here.
        val audioModel = BgAudioModel.parse(jsonParams, ParseResult())
        if (audioModel == null) {
            callback.onFailed(2, "Failed to parse state info")
        } else {
            BgAudioManager.getInst().setAudioState(audioModel, StateCallback(callback))
        }
    }

    private class ManagerCallback(private val callback: CallbackApi.ValueCallback2<Int>) : BgAudioManager.ObtainManagerCallback {
        override fun onResult(manager: Int) {
            if (PatchProxy.isSupport(arrayOf<Any?>(manager), this, changeQuickRedirect, false, 7167, arrayOf<Class<*>>(Integer.TYPE), Void.TYPE)) {
                PatchProxy.accessDispatch(arrayOf<Any?>(manager), this, changeQuickRedirect, false, 7167, arrayOf<Class<*>>(Integer.TYPE), Void.TYPE)
                return
            }
            // Only -1 marks failure. Any other value, including 0 and other negatives, is passed
            // on as a valid manager.
            if (manager != -1) {
                callback.onSuccess(manager)
            } else {
                callback.onFailed(2, "Failed to obtain manager.")
            }
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    /**
     * Used only by requestByName and maps results the same way as SimpleResultCallback: success
     * passes through, and an error becomes code 2 with a non-null message.
     */
    private class StateCallback(private val callback: CallbackApi.VoidCallback) : BgAudioManager.OperateCallback {
        override fun onSuccess() {
            if (PatchProxy.isSupport(arrayOf<Any?>(), this, changeQuickRedirect, false, 7170, arrayOf<Class<*>>(), Void.TYPE)) {
                PatchProxy.accessDispatch(arrayOf<Any?>(), this, changeQuickRedirect, false, 7170, arrayOf<Class<*>>(), Void.TYPE)
                return
            }
            callback.onSuccess()
        }

        override fun onError(errMsg: String?, errThrowable: Throwable?) {
            if (PatchProxy.isSupport(arrayOf<Any?>(errMsg, errThrowable), this, changeQuickRedirect, false, 7171, arrayOf<Class<*>>(String::class.java, Throwable::class.java), Void.TYPE)) {
                PatchProxy.accessDispatch(arrayOf<Any?>(errMsg, errThrowable), this, changeQuickRedirect, false, 7171, arrayOf<Class<*>>(String::class.java, Throwable::class.java), Void.TYPE)
                return
            }
            callback.onFailed(2, errMsg ?: "")
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    /**
     * Each nested class declares its own changeQuickRedirect, so a patch set on this outer field
     * does not reach the adapters' methods.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
