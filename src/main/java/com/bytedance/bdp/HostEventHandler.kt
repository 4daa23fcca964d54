/*
 * Bridges mini-app calls to host-side methods and host events. invokeWithActivity handles the
 * "_show_gold_float_btn_" method itself: it stores URL-decoded float-button info on the app info
 * and posts a task that attaches a split view to the activity's content root. Every other method
 * goes to HostMethodManager, with a one-shot activity-result listener added first when the method
 * is registered. sendResult, getResult and release share eventCallbacks, which maps each event
 * name to the relay registered with AppEventService under the current appId, so one relay per name
 * stays registered. Each method first lets a Robust PatchProxy redirect replace its body when a
 * patch is installed.
 */
package com.bytedance.bdp

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.bytedance.bdp.appbase.base.ApiContext
import com.bytedance.bdp.serviceapi.hostimpl.hostmethod.BdpHostMethodResult
import com.bytedance.bdp.serviceapi.hostimpl.hostmethod.HostMethodManager
import com.bytedance.bdp.serviceapi.hostimpl.hostmethod.HostMethod.HostMethodCallback
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.tt.miniapp.AppbrandApplicationImpl
import com.tt.miniapp.jsbridge.JsBridgeEvents
import com.tt.miniapp.view.split.SplitViewHelper
import com.tt.miniapphost.entity.AppInfoEntity
import java.net.URLDecoder
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONObject

class HostEventHandler(context: ApiContext) : ActivityApiHandler(context) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Maps an event name to the relay instance currently registered with AppEventService. The
     * exact instance is kept so that a later replacement or release can unregister it.
     */
    private val eventCallbacks = ConcurrentHashMap<String, EventCallbackRelay>()

    /**
     * For example, "host_event_share" is looked up as "share". Empty names and names without the
     * prefix are looked up unchanged.
     */
    override fun isAvailable(eventName: String): Boolean {
        // When a Robust patch supports this method, the patched result is returned and the body
        // below is skipped; the same guard opens every method here.
        if (PatchProxy.isSupport(arrayOf<Any>(eventName), this, changeQuickRedirect, false, 6044, arrayOf<Class<*>>(String::class.java), java.lang.Boolean.TYPE)) {
            return (PatchProxy.accessDispatch(arrayOf<Any>(eventName), this, changeQuickRedirect, false, 6044, arrayOf<Class<*>>(String::class.java), java.lang.Boolean.TYPE) as java.lang.Boolean).booleanValue()
        }
        // the "host_event_" prefix is stripped before the lookup
        return JsBridgeEvents.isSupported(if (!TextUtils.isEmpty(eventName) && eventName.startsWith("host_event_")) eventName.replaceFirst("host_event_".toRegex(), "") else eventName)
    }

    override fun invokeWithActivity(activity:Activity, method: String, params: JSONObject?, listener: ActivityCallback) {
        if (PatchProxy.isSupport(arrayOf<Any?>(activity, method, params, listener), this, changeQuickRedirect, false, 6048, arrayOf<Class<*>>(Activity::class.java, String::class.java, JSONObject::class.java, ActivityCallback::class.java), java.lang.Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any?>(activity, method, params, listener), this, changeQuickRedirect, false, 6048, arrayOf<Class<*>>(Activity::class.java, String::class.java, JSONObject::class.java, ActivityCallback::class.java), java.lang.Void.TYPE)
            return
        }
        // This one method name is served locally and never reaches HostMethodManager.
        if ("_show_gold_float_btn_" == method) {
            val appInfo:AppInfoEntity = AppbrandApplicationImpl.getInst().getAppInfo()
            // The request is refused once float-button info is already set, so the button is
            // attached at most once for a given app info.
            if (appInfo.floatBtnInfo != null) {
                listener.onResult(BdpHostMethodResult.Builder.createFail("appInfo floatBtnInfo is not null").build())
                return
            } else if (params != null) {
                // The fallback makes floatInfo null when the key is absent, which leads to the
                // failure result below.
                val floatInfo = params.optString("float_btn_info", null)
                if (floatInfo != null) {
                    // The info is stored before the task is posted, so the task sees it when it
                    // runs.
                    appInfo.floatBtnInfo = URLDecoder.decode(floatInfo)
                    // Attaching is posted instead of run inline, so success is reported before the
                    // view is actually attached.
                    TaskExecutor.postTask(FloatBtnAttachTask(activity, appInfo))
                    listener.onResult(BdpHostMethodResult.Builder.createSuccess().build())
                    return
                }
            }
            // Reached when params is null or has no "float_btn_info" entry.
            listener.onResult(BdpHostMethodResult.Builder.createFail("float_btn_info is null").build())
            return
        }
        // Only registered methods get a result listener. It is added before the invoke call, so
        // that a later activity result is routed back to HostMethodManager under this method name.
        if (HostMethodManager.getInstance().isRegistered(method, params)) {
            apiContext.getService(ActivityLifecycleBase::class.java).addActivityResultListener(HostMethodActivityResult(method))
        }
        //将事件交给HostMethodManager处理
        HostMethodManager.getInstance().invoke(activity, method, params, HostMethodResultCallback(listener))
    }

    /**
     * Registers callback for eventName under the current app. If called again with the same name,
     * the previous registration is replaced.
     */
    override fun sendResult(eventName: String, callback: EventListener) {
        if (PatchProxy.isSupport(arrayOf<Any>(eventName, callback), this, changeQuickRedirect, false, 6046, arrayOf<Class<*>>(String::class.java, EventListener::class.java), java.lang.Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(eventName, callback), this, changeQuickRedirect, false, 6046, arrayOf<Class<*>>(String::class.java, EventListener::class.java), java.lang.Void.TYPE)
            return
        }
        val eventService: AppEventService? = ServiceProvider.getInstance().getService(AppEventService::class.java) as AppEventService?
        val appId = AppbrandApplicationImpl.getInst().getAppInfo().appId
        // Without the event service or an appId, nothing is registered or stored, and the caller
        // is not told.
        if (eventService == null || TextUtils.isEmpty(appId)) {
            return
        }

        // A fresh relay is made on every call, which is why the stored instance is needed to
        // unregister it later.
        val listener: EventCallbackRelay= EventCallbackRelay(callback)
        // The old relay for this name is unregistered first; otherwise repeated calls would leave
        // several listeners firing for one event.
        eventCallbacks.get(eventName)?.let { eventService.unregisterEventListener(appId, eventName, it) }
        eventService.registerEventListener(appId, eventName, listener)
        this.eventCallbacks.put(eventName, listener)
    }

    /**
     * Returns the caller's original listener, not the relay, or null when nothing is stored for
     * eventName.
     */
    override fun getResult(eventName: String): EventListener? {
        if (PatchProxy.isSupport(arrayOf<Any>(eventName), this, changeQuickRedirect, false, 6045, arrayOf<Class<*>>(String::class.java), EventListener::class.java)) {
            return PatchProxy.accessDispatch(arrayOf<Any>(eventName), this, changeQuickRedirect, false, 6045, arrayOf<Class<*>>(String::class.java), EventListener::class.java) as EventListener?
        }
        return this.eventCallbacks.get(eventName)?.callback
    }

    override fun release(eventName: String) {
        if (PatchProxy.isSupport(arrayOf<Any>(eventName), this, changeQuickRedirect, false, 6047, arrayOf<Class<*>>(String::class.java), java.lang.Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(eventName), this, changeQuickRedirect, false, 6047, arrayOf<Class<*>>(String::class.java), java.lang.Void.TYPE)
            return
        }
        val eventService = ServiceProvider.getInstance().getService(AppEventService::class.java) as AppEventService
        val appId = AppbrandApplicationImpl.getInst().getAppInfo().appId
        // Nothing happens when appId is empty or no relay is stored for the name. When a relay is
        // found, it is unregistered from the service before its map entry is removed.
        if (!TextUtils.isEmpty(appId) && eventCallbacks.containsKey(eventName)) {
            eventService.unregisterEventListener(appId, eventName, eventCallbacks.get(eventName))
            eventCallbacks.remove(eventName)
        }
    }

    /**
     * Passes every event unchanged to the wrapped listener; the wrapper gives each registration
     * its own instance, which the map tracks.
     */
    private class EventCallbackRelay(val callback: EventListener) : EventListener {

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        override fun onEvent(eventName: String, params: JSONObject?) {
            if (PatchProxy.isSupport(arrayOf<Any?>(eventName, params), this, changeQuickRedirect, false, 6049, arrayOf<Class<*>>(String::class.java, JSONObject::class.java), java.lang.Void.TYPE)) {
                PatchProxy.accessDispatch(arrayOf<Any?>(eventName, params), this, changeQuickRedirect, false, 6049, arrayOf<Class<*>>(String::class.java, JSONObject::class.java), java.lang.Void.TYPE)
                return
            }
            callback.onEvent(eventName, params)
        }
    }

    /**
     * Runs the split-view attach for the float button against the activity's content view.
     */
    class FloatBtnAttachTask(private val activity: Activity, private val appInfo:AppInfoEntity) : Runnable {

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        override fun run() {
            if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 6050, arrayOf<Class<*>>(), java.lang.Void.TYPE)) {
                PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 6050, arrayOf<Class<*>>(), java.lang.Void.TYPE)
                return
            }
            val root = activity.findViewById<View>(android.R.id.content)
            // If the content view is missing or not a ViewGroup, nothing is attached.
            if (root is ViewGroup) {
                SplitViewHelper.attach(appInfo, AppbrandApplicationImpl.getInst().getMiniAppContext(), activity, root as ViewGroup)
            }
        }
    }

    /**
     * Routes an activity result to HostMethodManager, tagged with the name of the method that
     * registered it. The manager's boolean is returned as the handled flag.
     */
    class HostMethodActivityResult(private val eventName: String) : ActivityResultListener {

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
            if (PatchProxy.isSupport(arrayOf<Any?>(requestCode, resultCode, data), this, changeQuickRedirect, false, 6051, arrayOf<Class<*>?>(Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Intent::class.java), java.lang.Boolean.TYPE)) {
                return (PatchProxy.accessDispatch(arrayOf<Any?>(requestCode, resultCode, data), this, changeQuickRedirect, false, 6051, arrayOf<Class<*>?>(Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Intent::class.java), java.lang.Boolean.TYPE) as java.lang.Boolean).booleanValue()
            }
            return HostMethodManager.getInstance().onActivityResult(eventName, requestCode, resultCode, data)
        }

        /**
         * One-shot: dropped after it has heard a result; each registered-method call adds its own.
         */
        override fun shouldRemove(): Boolean {
            return true
        }
    }

    /**
     * Adapts a HostMethodManager callback to an ActivityCallback, forwarding the result as is,
     * including null.
     */
    class HostMethodResultCallback(private val callback: ActivityCallback) : HostMethodCallback {

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        override fun onResult(result: BdpHostMethodResult?) {
            if (PatchProxy.isSupport(arrayOf<Any?>(result), this, changeQuickRedirect, false, 6052, arrayOf<Class<*>>(BdpHostMethodResult::class.java), java.lang.Void.TYPE)) {
                PatchProxy.accessDispatch(arrayOf<Any?>(result), this, changeQuickRedirect, false, 6052, arrayOf<Class<*>>(BdpHostMethodResult::class.java), java.lang.Void.TYPE)
                return
            }
            callback.onResult(result)
        }
    }
}
