/*
 * Base for a chain of shortcut processing steps driven by a Handler on the supplied Looper.
 * Subclasses handle posted messages in handleMessage2 and use scheduleMessage and cancelMessage
 * for delayed events keyed by what. They end the chain through finishWithResult or failWithError,
 * which report to the registered Callback2 and then call afterComplete. release clears every
 * pending message, so nothing scheduled earlier reaches handleMessage2 after it.
 */
package com.bytedance.bdp

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.bytedance.bdp.appbase.base.log.BdpLogger
import com.bytedance.bdp.appbase.service.shortcut.processer.ShortcutProcessor
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.tt.miniapphost.AppBrandLogger
import java.util.ArrayList
import java.util.UUID

abstract class ProcessChain(val context: BaseAppContext, val request: ListItemState, looper: Looper) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Starts empty; nothing in this class adds to it or reads it.
     */
    val processors: MutableList<ShortcutProcessor> = ArrayList()
    private var callback: Callback2? = null
    private val logTag = "AbstractProcessChain"
    /**
     * A random UUID generated for each instance at construction.
     */
    val chainId: String = UUID.randomUUID().toString()

    var interceptor: RomUtil.RomInfo? = null
        set(value) {
            field = value
        }


    /**
     * Every message on this handler, whatever its what value, goes to handleMessage2, whose return
     * value is reported as the handled flag.
     */
    val handler = Handler(looper, object : Handler.Callback {
        override fun handleMessage(msg: Message): Boolean {
            if (PatchProxy.isSupport(arrayOf<Any>(msg), this, changeQuickRedirect, false, 4241, arrayOf<Class<*>>(Message::class.java), Boolean::class.java)) {
                return PatchProxy.accessDispatch(arrayOf<Any>(msg), this, changeQuickRedirect, false, 4241, arrayOf<Class<*>>(Message::class.java), Boolean::class.java) as Boolean
            }
            return handleMessage2(msg)
        }
    })

    abstract fun handleMessage2(msg: Message): Boolean

    abstract class Callback2 {
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        /**
         * The default does nothing; unlike onResult and onError, this class never calls it.
         */
        open fun onStart() {}

        abstract fun onResult(res: ShortcutStatus)

        abstract fun onError(info: ShortcutCallback.ShortcutInfo?)
    }

    fun cancelMessage(wht: Int) {
        if (PatchProxy.isSupport(arrayOf<Any>(wht), this, changeQuickRedirect, false, 4239, arrayOf<Class<*>>(Int::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(wht), this, changeQuickRedirect, false, 4239, arrayOf<Class<*>>(Int::class.java), Void.TYPE)
        } else {
            // Removes only pending messages with this what; a message already being handled is
            // unaffected.
            handler.removeMessages(wht)
        }
    }

    fun scheduleMessage(wht: Int, delay: Long) {
        if (PatchProxy.isSupport(arrayOf<Any>(wht, delay), this, changeQuickRedirect, false, 4238, arrayOf<Class<*>>(Int::class.java, kotlin.Long::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(wht, delay), this, changeQuickRedirect, false, 4238, arrayOf<Class<*>>(Int::class.java, kotlin.Long::class.java), Void.TYPE)
        } else {
            // Posts an empty message with what set to wht after delay milliseconds. Scheduling the
            // same what twice queues two messages, so cancel first to keep only one.
            handler.sendMessageDelayed(Message.obtain(handler, wht), delay)
        }
    }

    fun getCallback(): Callback2? {
        return callback
    }

    open fun setCallback(callback: Callback2?) {
        this.callback = callback
    }

    fun finishWithResult(res: ShortcutStatus) {
        if (PatchProxy.isSupport(arrayOf<Any>(res), this, changeQuickRedirect, false, 4237, arrayOf<Class<*>>(ShortcutStatus::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(res), this, changeQuickRedirect, false, 4237, arrayOf<Class<*>>(ShortcutStatus::class.java), Void.TYPE)
        } else {
            // With no callback set the result is dropped, but afterComplete still runs, so set the
            // callback before the chain finishes.
            callback?.onResult(res)
            afterComplete()
        }
    }

    fun failWithError(info: ShortcutCallback.ShortcutInfo?) {
        if (PatchProxy.isSupport(arrayOf<Any?>(info), this, changeQuickRedirect, false, 4236, arrayOf<Class<*>>(ShortcutCallback.ShortcutInfo::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any?>(info), this, changeQuickRedirect, false, 4236, arrayOf<Class<*>>(ShortcutCallback.ShortcutInfo::class.java), Void.TYPE)
        } else {
            // Mirrors finishWithResult: info may be null and is passed to onError as is.
            callback?.onError(info)
            afterComplete()
        }
    }


    abstract fun afterComplete()

    abstract fun proceed(res: ShortcutStatus, next: Any?)

    fun release() {
        if (PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, 4240, arrayOf(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 4240, arrayOf(), Void.TYPE)
        } else {
            try {
                // A null token removes every queued callback and message on this handler; an
                // exception is logged through AppBrandLogger and then handed to
                // BdpLogger.logOrThrow.
                handler.removeCallbacksAndMessages(null)
            } catch (e: Exception) {
                AppBrandLogger.e(logTag, e)
                BdpLogger.logOrThrow(logTag, "release with exception:", e)
            }
        }

    }


}
