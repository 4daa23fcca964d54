/*
 * Queues shortcut-install requests so that requests sharing a key run once, one at a time, and
 * sends each result to every callback registered under that key. submit stores the request and
 * callback, then starts a chain only when it claims an idle queue. Each finished chain removes its
 * key's callbacks, notifies them, and starts the next waiting request. All chains run on one
 * lazily created handler thread. When a chain starts, a dialog is shown: confirming it arms
 * pendingRefresh, so the confirm handler's next onStart finishes the remembered pendingRequest,
 * while cancelling finishes it at once.
 */
package com.bytedance.bdp

import android.app.Dialog
import android.os.HandlerThread
import com.tt.miniapphost.AppBrandLogger
import java.util.LinkedHashMap
import java.util.LinkedList
import java.util.Queue
import java.util.concurrent.atomic.AtomicInteger

class ShortcutManager(val appContext: com.bytedance.bdp.BaseAppContext) {
    private val TAG = "ShortcutManager"

    private var dialog: Dialog? = null

    /**
     * Written by a chain callback after its result is dispatched, and read and cleared by
     * cancelRequest, so it holds the holder of the latest request that reported a result until
     * that request is finished.
     */
    @Volatile
    private var pendingRequest: com.bytedance.bdp.ShortcutEntity? = null

    /**
     * Set true when the dialog is confirmed and false when it is cancelled; the confirm listener's
     * onStart consumes it once.
     */
    private var pendingRefresh = false

    private val requestQueue: com.bytedance.bdp.ShortcutManager.RequestQueue2 by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        RequestQueue2()
    }

    private val shortcutPrefix = "bdp_shortcut#"

    private val requestCounter = AtomicInteger()
    /**
     * Created on first use and then reused, so the counter is incremented once and the thread is
     * named bdp_shortcut#1 for this manager; executeRequest and every queued chain use its looper.
     */
    private val handlerThread: HandlerThread by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { PlatformThreads.getThread(shortcutPrefix + requestCounter.incrementAndGet(), 0) }

    init {
        registerLifecycleListener()
    }

    // Maps the install result, by its position in the enum, to the status reported to callers
    private fun toResultCode(resultType: com.bytedance.bdp.ShortcutStatus): ShortcutCallback.ShortcutStatus {
        // For example, ordinal 2 falls to FAIL and ordinal 9 becomes TIMEOUT; dispatchResult never
        // routes INSTALL_SUCCESS here.
        return when (resultType.ordinal) {
            0, 1 -> ShortcutCallback.ShortcutStatus.PERMISSION_DENY
            3 -> ShortcutCallback.ShortcutStatus.FEATURE_UNSUPPORTED
            9 -> ShortcutCallback.ShortcutStatus.TIMEOUT
            else -> ShortcutCallback.ShortcutStatus.FAIL
        }
    }

    /**
     * Goes through the queue, so a request whose key is already waiting or running only adds its
     * callback.
     */
    fun submitRequest(request: com.bytedance.bdp.ListItemState, callback: ShortcutCallback?) {
        requestQueue.submit(request, callback)
    }

    /**
     * Bypasses the queue: every call builds its own check chain with no de-duplication, and the
     * results go only to this callback, which may be null.
     */
    fun executeRequest(request: com.bytedance.bdp.ListItemState, callback: ShortcutCallback?) {
        val process = com.bytedance.bdp.ProcessChainCheckStatus(appContext, request, handlerThread.looper)
        process.setCallback(object : com.bytedance.bdp.ProcessChain.Callback2() {
            override fun onResult(resultType: com.bytedance.bdp.ShortcutStatus) {
                callback?.notifyStatus(toResultCode(resultType))
            }

            override fun onError(info: ShortcutCallback.ShortcutInfo?) {
                callback?.notifyShortcutInfo(info)
            }
        })
    }

    private fun registerLifecycleListener() {
        // Only onStart changes state, and only after the dialog was confirmed; onCancel just logs.
        appContext.getService2(AbstractConfirmHandler::class.java).setListener(object : AbstractConfirmHandler.EmptyConfirmListener() {
            override fun onStart() {
                if (pendingRefresh) {
                    pendingRefresh = false
                    cancelRequest()
                }
            }

            override fun onCancel() {
                AppBrandLogger.d(TAG, "onBackground")
            }
        })
    }

    private fun cancelRequest() {
        val sessionHandler = appContext.getService2(BaseSessionHandler::class.java)
        pendingRequest?.apply {
            // Hands the remembered holder to the session handler wrapped in a new ListItemState,
            // then clears it so that a repeated cancel does nothing.
            sessionHandler.handleFinish(ListItemState(4, this), null)
            pendingRequest = null
        }
    }

    private fun showDialog() {
        // Builds a fresh dialog only when none exists or the current one is no longer showing, so
        // repeated chain starts do not stack dialogs.
        if (dialog == null || dialog?.isShowing == false) {
            dialog = DialogFactory.createDialog(appContext, object : com.bytedance.bdp.serviceapi.defaults.ui.listener.DialogCallback {
                override fun onConfirm() {
                    pendingRefresh = true
                    AppBrandLogger.d(TAG, "onConfirm")
                }

                override fun onCancel() {
                    pendingRefresh = false
                    AppBrandLogger.d(TAG, "onCancel")
                    cancelRequest()
                }
            })
        }
    }

    inner class RequestQueue2 {
        /**
         * Stored in runningCount while a chain is in flight; 0 means idle.
         */
        private val busyValue = 1

        private var runningCount = 0

        /**
         * Keyed by RequestKeyUtil.generateKey of the request holder; a key present here means its
         * request is waiting or running.
         */
        private val pendingCallbacks = LinkedHashMap<String, ArrayList<ShortcutCallback>>()

        /**
         * Holds only the first request submitted for each key, in arrival order.
         */
        private val waitingRequests: Queue<com.bytedance.bdp.ListItemState> = LinkedList()

        @get:Synchronized
        @set:Synchronized
        private var isRunning: Int
            get() = runningCount
            set(value) {
                runningCount = value
            }

        fun submit(request: com.bytedance.bdp.ListItemState, callback: ShortcutCallback?) {
            enqueue(request, callback)
            // When a chain is running, it starts the next request itself after dispatching, so
            // only a caller that claims the idle queue under the lock starts work here.
            val claimed = synchronized(this) {
                if (isRunning != 0) false else { isRunning = busyValue; true }
            }
            if (!claimed) return
            runNext()
        }

        /**
         * The key is computed outside the lock. A new key queues the request with an empty
         * callback list, while a key already present adds only the callback, so even a null
         * callback still blocks a duplicate run. For example, submitting A, A, B queues A and B,
         * with two callbacks under A.
         */
        private fun enqueue(request: com.bytedance.bdp.ListItemState, callback: ShortcutCallback?) {
            val key = RequestKeyUtil.generateKey(request.holder)
            synchronized(this) {
                var callbacks = pendingCallbacks[key]
                if (callbacks == null) {
                    callbacks = ArrayList()
                    waitingRequests.offer(request)
                    pendingCallbacks[key] = callbacks
                }
                callback?.also {
                    callbacks.add(it)
                }
            }
        }

        /**
         * Removes the key's callbacks under the lock but notifies them outside it, so callback
         * code never runs while holding the queue lock. After removal, a new request with the same
         * key queues a fresh run. Ends by starting the next waiting request.
         */
        private fun dispatchResult(request: com.bytedance.bdp.ListItemState, resultType: com.bytedance.bdp.ShortcutStatus) {
            val key = RequestKeyUtil.generateKey(request.holder)
            val callbacks = synchronized(this) {
                pendingCallbacks.remove(key)
            }
            callbacks?.forEach { callback ->
                when (resultType) {
                    // A success reports null shortcut info instead of a status.
                    com.bytedance.bdp.ShortcutStatus.INSTALL_SUCCESS -> callback.notifyShortcutInfo(null)
                    else -> callback.notifyStatus(toResultCode(resultType))
                }
            }
            callbacks?.clear()
            runNext()
        }

        /**
         * Polls under the same lock as submit. An empty queue resets isRunning to 0, letting the
         * next submit claim the queue; otherwise the queue stays busy and the request goes to an
         * install chain on the handler thread's looper.
         */
        private fun runNext() {
            val request = synchronized(this@RequestQueue2) {
                waitingRequests.poll().apply {
                    isRunning = if (this != null) busyValue else 0
                }
            }
            request?.apply {
                val process = com.bytedance.bdp.ProcessChainInstallHandler(appContext, this, handlerThread.looper)
                process.setCallback(RequestQueueCallback(this))
            }
        }

        /**
         * Ties a chain back to the queue: onStart shows the dialog, and each outcome goes through
         * dispatchResult, which advances the queue.
         */
        private inner class RequestQueueCallback(private val request: com.bytedance.bdp.ListItemState) : com.bytedance.bdp.ProcessChain.Callback2() {
            override fun onStart() {
                showDialog()
            }

            override fun onResult(resultType: com.bytedance.bdp.ShortcutStatus) {
                dispatchResult(request, resultType)
                // Recorded after the callbacks are notified and the next request is started, so a
                // later cancelRequest finishes this holder.
                pendingRequest = request.holder
            }

            override fun onError(info: ShortcutCallback.ShortcutInfo?) {
                dispatchResult(request, com.bytedance.bdp.ShortcutStatus.INSTALL_SUCCESS)
            }
        }
    }

}
