/*
 * Exposes screen-related mini-app APIs: starting a code scan through the host, reading and setting
 * window brightness, and switching keep-screen-on. Each method first asks PatchProxy whether a
 * redirect is registered for it and, if so, returns the dispatched result instead of running its
 * own body. Brightness writes and keep-screen-on changes are posted to the main thread, and their
 * outcome reaches the caller only through the passed callback or handler. Brightness reads run on
 * the calling thread and fall back to the system setting when the window holds no override. One
 * KeepScreenOnController is created per instance and handed out on request.
 */
package com.bytedance.bdp

import android.content.res.Resources
import android.provider.Settings
import com.bytedance.bdp.appbase.base.ApiContext
import com.bytedance.bdp.bdpbase.manager.BdpManager
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.tt.frontendapiinterface.IActivityLife
import com.tt.miniapphost.AppBrandLogger
import com.tt.miniapphost.AppbrandApplication
import com.tt.miniapphost.AppbrandContext
import com.tt.miniapphost.MiniappHostBase

class ScreenApiImpl(context: ApiContext) : ScreenApiBase(context) {
    /**
     * Divisor used for the system brightness setting when the platform maximum cannot be looked
     * up.
     */
    private val maxBrightness = 255

    /**
     * Built once with this object, so every getKeepScreenOnController call returns the same
     * controller.
     */
    private val keepScreenOnController = KeepScreenOnController()

    override fun startScanCode(scanCodeResultListener: ScreenApiBase.ScanCodeListener) {
        // When a redirect is registered under this method's index, the dispatch replaces the whole
        // body and the method returns before any scan starts.
        if (PatchProxy.isSupport(
                arrayOf<Any?>(scanCodeResultListener),
                this,
                changeQuickRedirect,
                false,
                8410,
                arrayOf<Class<*>?>(ScreenApiBase.ScanCodeListener::class.java),
                Void.TYPE
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOf<Any?>(scanCodeResultListener),
                this,
                changeQuickRedirect,
                false,
                8410,
                arrayOf<Class<*>?>(ScreenApiBase.ScanCodeListener::class.java),
                Void.TYPE
            )
            return
        }
        // The host's AppHostCallback service performs the scan; results come back through a
        // ScanCodeCallbackAdapter built around the listener.
        val appHostCallback = BdpManager.getInst().getService(
            AppHostCallback::class.java
        )
        val currentActivity = context.getCurrentActivity()

        // When scanCode returns false, the listener is told of failure right away; on true,
        // nothing more happens here.
        if (!appHostCallback.scanCode(
                currentActivity!!,
                ScanCodeCallbackAdapter(scanCodeResultListener)
            )) {
            scanCodeResultListener.onScanCodeFailed()
        }
    }

    override fun setScreenBrightness(brightness: Float, callback: SimpleResultCallback) {
        if (PatchProxy.isSupport(
                arrayOf<Any?>(brightness, callback),
                this,
                changeQuickRedirect,
                false,
                8411,
                arrayOf<Class<*>?>(
                    Float::class.javaPrimitiveType,
                    SimpleResultCallback::class.java
                ),
                Void.TYPE
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOf<Any?>(brightness, callback),
                this,
                changeQuickRedirect,
                false,
                8411,
                arrayOf<Class<*>?>(
                    Float::class.javaPrimitiveType,
                    SimpleResultCallback::class.java
                ),
                Void.TYPE
            )
            return
        }
        // The window is changed inside a Runnable posted to the main thread, so callback receives
        // the outcome from there rather than through this method's return.
        ThreadUtils.postOnMain(object : Runnable {
            override fun run() {
                // Same patch check as the outer methods, keyed to this Runnable's own index.
                if (PatchProxy.isSupport(
                        arrayOfNulls<Any>(0),
                        this,
                        changeQuickRedirect,
                        false,
                        8416,
                        arrayOfNulls<Class<*>>(0),
                        Void.TYPE
                    )
                ) {
                    PatchProxy.accessDispatch(
                        arrayOfNulls<Any>(0),
                        this,
                        changeQuickRedirect,
                        false,
                        8416,
                        arrayOfNulls<Class<*>>(0),
                        Void.TYPE
                    )
                    return
                }
                // A missing activity, window or attribute object all end up as a null layoutParams
                // and lead to onFailure.
                val currentActivity = context.getCurrentActivity()
                val window = currentActivity?.getWindow()
                val layoutParams = window?.getAttributes()
                if (layoutParams != null) {
                    // The value is stored as given; window brightness is normally 0 to 1, and a
                    // negative value means no override, which is the case getScreenBrightness
                    // treats as the default.
                    layoutParams!!.screenBrightness = brightness
                    // getAttributes hands back the window's parameters, and the change takes
                    // effect only once they are set back with setAttributes.
                    window!!.setAttributes(layoutParams)
                    callback.onSuccess()
                } else {
                    callback.onFailure("Can't get current window.")
                }
            }
        }, true)
    }

    /**
     * Settings.System.getInt throws SettingNotFoundException when the brightness setting is
     * absent, and that exception is passed on to the caller.
     */
    @Throws(Settings.SettingNotFoundException::class)
    override fun getScreenBrightness(): Float? {
        // A patched version returns its own Float in place of the computed one.
        if (PatchProxy.isSupport(
                arrayOfNulls<Any>(0),
                this,
                changeQuickRedirect,
                false,
                8412,
                arrayOfNulls<Class<*>>(0),
                Float::class.javaObjectType
            )
        ) {
            return PatchProxy.accessDispatch(
                arrayOfNulls<Any>(0),
                this,
                changeQuickRedirect,
                false,
                8412,
                arrayOfNulls<Class<*>>(0),
                Float::class.javaObjectType
            ) as Float?
        }
        // Returns null when there is no activity or window; otherwise a non-negative window value
        // is returned unchanged.
        val currentActivity = context.getCurrentActivity()
        val window = currentActivity?.getWindow()
        val layoutParams = window?.getAttributes()
        var brightness = layoutParams?.screenBrightness
        if (brightness != null && brightness < 0) { //默认值，需要适配
            //获取亮度
            val context = this.context.getApplicationContext()
            // With no window override, the system-wide setting is read as an integer and scaled
            // below into a fraction.
            brightness =
                Settings.System.getInt(context.getContentResolver(), "screen_brightness").toFloat()

            //获取Max亮度，并计算百分比
            var maxBrightness: Int? = null
            try {
                val resources = Resources.getSystem()
                // The platform resource holding the maximum brightness is looked up by name;
                // getIdentifier returns 0 when it does not exist, which leaves maxBrightness null.
                val id = resources.getIdentifier(
                    "config_screenBrightnessSettingMaximum",
                    "integer",
                    "android"
                )
                if (id != 0) {
                    maxBrightness = resources.getInteger(id)
                }
            } catch (e: Exception) {
                // A failed lookup is only logged, and the fallback below still yields a result.
                AppBrandLogger.e(getLogTag(), "Can't get max brightness.")
            }
            // Uses the 255 field when the lookup gave nothing; a setting of 200 then returns 200 /
            // 255 ≈ 0.784.
            maxBrightness = if (maxBrightness == null) {
                this.maxBrightness
            } else {
                maxBrightness!!
            }
            // Float division of the setting by the maximum; a setting of 512 with a configured
            // maximum of 1023 gives about 0.5005.
            brightness = brightness / (maxBrightness * 1.0f)
        }
        return brightness
    }

    /**
     * Hands out the single controller field; the return type is nullable, but this field is never
     * null.
     */
    override fun getKeepScreenOnController(): KeepScreenOnManager? {
        return keepScreenOnController
    }

    /**
     * Applies keep-screen-on through one of two routes chosen by the app type, each run on the
     * main handler; its base is constructed with a null argument.
     */
    class KeepScreenOnController : KeepScreenOnManager(null) {
        override fun setKeepScreenOn(keepScreenOn: Boolean, simpleOperateListener: BaseOperateResultHandler) {
            if (PatchProxy.isSupport(
                    arrayOf<Any?>((if (keepScreenOn) 1 else 0).toByte(), simpleOperateListener),
                    this,
                    changeQuickRedirect,
                    false,
                    8413,
                    arrayOf<Class<*>?>(
                        Boolean::class.javaPrimitiveType,
                        BaseOperateResultHandler::class.java
                    ),
                    Void.TYPE
                )
            ) {
                PatchProxy.accessDispatch(
                    arrayOf<Any?>((if (keepScreenOn) 1 else 0).toByte(), simpleOperateListener),
                    this,
                    changeQuickRedirect,
                    false,
                    8413,
                    arrayOf<Class<*>?>(
                        Boolean::class.javaPrimitiveType,
                        BaseOperateResultHandler::class.java
                    ),
                    Void.TYPE
                )
                return
            }

            // Apps whose info type is 2 get a window flag set on the current activity; every other
            // type goes through the activity-life object.
            val appbrandApplication = AppbrandApplication.getInst()
            val r: Runnable
            if (appbrandApplication.getAppInfo().type == 2) {
                val appbrandContext = AppbrandContext.getInst()
                val activity = appbrandContext.getCurrentActivity()
                // Missing prerequisites are reported synchronously on the calling thread, and
                // nothing is posted.
                if (activity == null) {
                    simpleOperateListener.dispatchResult(BaseOperateResult.createError("activity is null"))
                    return
                }

                r = WindowFlagTask(keepScreenOn, activity, simpleOperateListener)
            } else {
                val iActivityLife = AppbrandApplication.getInst().getActivityLife()
                if (iActivityLife == null) {
                    simpleOperateListener.dispatchResult(BaseOperateResult.createError("iActivityLife is null"))
                    return
                }
                r = KeepScreenOnViewTask(iActivityLife, keepScreenOn, simpleOperateListener)
            }
            // Both tasks report success themselves once the change is applied, so success arrives
            // later on the main thread.
            AppbrandContext.mainHandler.post(r)
        }


        /**
         * Forwards the keep-screen-on value to the IActivityLife and then reports success;
         * setKeepScreenOn builds it only with non-null arguments.
         */
        class KeepScreenOnViewTask(
            private val iActivityLife: IActivityLife?,
            private val keepScreenOn: Boolean,
            private val callback: BaseOperateResultHandler?
        ) : Runnable {
            override fun run() {
                // With a patch registered, the dispatch replaces the body; otherwise the else
                // branch applies the change.
                if (PatchProxy.isSupport(
                        arrayOfNulls<Any>(0),
                        this,
                        changeQuickRedirect,
                        false,
                        8415,
                        arrayOfNulls<Class<*>>(0),
                        Void.TYPE
                    )
                ) {
                    PatchProxy.accessDispatch(
                        arrayOfNulls<Any>(0),
                        this,
                        changeQuickRedirect,
                        false,
                        8415,
                        arrayOfNulls<Class<*>>(0),
                        Void.TYPE
                    )
                } else {
                    iActivityLife!!.setKeepScreenOn(keepScreenOn)
                    callback!!.dispatchResult(BaseOperateResult.createOk())
                }
            }

            companion object {
                @JvmField
                var changeQuickRedirect: ChangeQuickRedirect? = null
            }
        }

        /**
         * Adds or clears one window flag on the activity according to keepScreenOn, then reports
         * success.
         */
        class WindowFlagTask(
            private val keepScreenOn: Boolean,
            private val activity: MiniappHostBase,
            private val callback: BaseOperateResultHandler?
        ) : Runnable {
            override fun run() {
                if (PatchProxy.isSupport(
                        arrayOfNulls<Any>(0),
                        this,
                        changeQuickRedirect,
                        false,
                        8414,
                        arrayOfNulls<Class<*>>(0),
                        Void.TYPE
                    )
                ) {
                    PatchProxy.accessDispatch(
                        arrayOfNulls<Any>(0),
                        this,
                        changeQuickRedirect,
                        false,
                        8414,
                        arrayOfNulls<Class<*>>(0),
                        Void.TYPE
                    )
                    return
                }

                // The same flag is added for true and cleared for false, so repeating a call with
                // the same value leaves the window unchanged.
                if (keepScreenOn) {
                    activity.getWindow().addFlags(128)
                } else {
                    activity.getWindow().clearFlags(128)
                }

                callback!!.dispatchResult(BaseOperateResult.createOk())
            }

            /**
             * Patch slot for this task class, exposed as a plain static field.
             */
            companion object {
                @JvmField
                var changeQuickRedirect: ChangeQuickRedirect? = null
            }
        }

        /**
         * Static patch slot read by the controller's own PatchProxy checks.
         */
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    /**
     * Lives in the companion, so it is shared by all ScreenApiImpl instances.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
