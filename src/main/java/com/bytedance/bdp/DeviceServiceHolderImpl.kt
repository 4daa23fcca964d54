/*
 * Supplies device services to an ApiContext: one controller each for Wi-Fi, motion sensors and a
 * screen-capture observer registry. All three are created once in init and returned by the getters
 * for the life of this holder. Each controller wraps a shared manager obtained through getInstance
 * and keeps the listener it passed in, so it can later remove that same listener. The sensor
 * controller accepts one listener per sensor until it is unregistered, while the Wi-Fi and capture
 * controllers swap the old listener for the new one on every set call. Most methods first let a
 * Robust patch take the call through PatchProxy.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.ApiContext

/**
 * Each getter returns the same controller instance on every call: getSystemInfoHandler gives the
 * capture registry, getContextServiceHandler the Wi-Fi service and getEventHandler the sensor
 * service.
 */
class DeviceServiceHolderImpl(context: ApiContext) : DeviceServiceHolder(context) {
    private val wifiController: WifiService
    private val sensorController: SensorService
    private val screenCaptureController: ObserverRegistry

    /**
     * The controllers are built eagerly here. The Wi-Fi and sensor ones keep the ApiContext so
     * they can reach the Android Context later; the capture one needs none.
     */
    init {
        this.wifiController = WifiScanController(context)
        this.sensorController = SensorController(context)
        this.screenCaptureController = ScreenCaptureController()
    }

    override fun getSystemInfoHandler(): ObserverRegistry {
        return screenCaptureController
    }

    override fun getContextServiceHandler(): WifiService {
        return wifiController
    }

    override fun getEventHandler(): SensorService {
        return sensorController
    }

    /**
     * Robust hook for this class's methods. It starts null until a patch assigns it.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: com.meituan.robust.ChangeQuickRedirect? = null
    }

    /**
     * Holds at most one listener per sensor. While one is held, new listeners are not passed on
     * until the matching unregister call clears the field.
     */
    private class SensorController(private val context: ApiContext) : SensorService {

        /**
         * Set when registerAccelerometer hands a listener to AccelerometerManager, and cleared by
         * unregisterAccelerometer.
         */
        private var accelerometerListener: SensorService.AccelerometerListener? = null
        private var compassListener: SensorService.OrientationListener? = null

        /**
         * Example: registering A returns what addListener(A) returns. Registering B afterwards
         * returns true, but B is not passed to the manager because A stays held. After
         * unregisterCompass, B can be registered.
         */
        override fun registerCompass(listener: SensorService.OrientationListener): Boolean {
            if (com.meituan.robust.PatchProxy.isSupport(arrayOf(listener), this, changeQuickRedirect, false, 8135, arrayOf<Class<*>>(SensorService.OrientationListener::class.java), java.lang.Boolean.TYPE)) {
                return com.meituan.robust.PatchProxy.accessDispatch(arrayOf(listener), this, changeQuickRedirect, false, 8135, arrayOf<Class<*>>(SensorService.OrientationListener::class.java), java.lang.Boolean.TYPE) as Boolean
            }
            // The listener is stored before addListener runs, so it stays held even when
            // addListener returns false.
            if (compassListener == null) {
                compassListener = listener
                return OrientationSensorManager.getInstance(context.getContext()).addListener(listener)
            }
            return true
        }

        /**
         * Follows the same one-listener rule as registerCompass, with AccelerometerManager as the
         * target.
         */
        override fun registerAccelerometer(listener: SensorService.AccelerometerListener): Boolean {
            if (com.meituan.robust.PatchProxy.isSupport(arrayOf(listener), this, changeQuickRedirect, false, 8133, arrayOf<Class<*>>(SensorService.AccelerometerListener::class.java), java.lang.Boolean.TYPE)) {
                return com.meituan.robust.PatchProxy.accessDispatch(arrayOf(listener), this, changeQuickRedirect, false, 8133, arrayOf<Class<*>>(SensorService.AccelerometerListener::class.java), java.lang.Boolean.TYPE) as Boolean
            }
            if (accelerometerListener == null) {
                accelerometerListener = listener
                return AccelerometerManager.getInstance(context.getContext()).addListener(
                        listener)
            }
            return true
        }

        /**
         * Removes whichever compass listener is held and clears the field, which lets
         * registerCompass accept a new one. It takes no argument, so it always targets the held
         * listener.
         */
        override fun unregisterCompass() {
            if (com.meituan.robust.PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, 8136, arrayOf<Class<*>>(), Void.TYPE)) {
                com.meituan.robust.PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 8136, arrayOf<Class<*>>(), Void.TYPE)
                return
            }
            OrientationSensorManager.getInstance(context.getContext()).removeListener(compassListener)
            compassListener = null
        }

        /**
         * Only the accelerometer manager receives the interval; the compass path has no delay
         * setting here. The value is passed on as given, with no range check.
         */
        override fun setSensorDelay(intervalMs: Int) {
            if (com.meituan.robust.PatchProxy.isSupport(arrayOf(intervalMs), this, changeQuickRedirect, false, 8132, arrayOf<Class<*>>(java.lang.Integer.TYPE), Void.TYPE)) {
                com.meituan.robust.PatchProxy.accessDispatch(arrayOf(intervalMs), this, changeQuickRedirect, false, 8132, arrayOf<Class<*>>(java.lang.Integer.TYPE), Void.TYPE)
                return
            }
            AccelerometerManager.getInstance(context.getContext()).setIntervalMs(intervalMs)
        }

        /**
         * Removes the held accelerometer listener and clears the field, so registerAccelerometer
         * accepts a new one afterwards.
         */
        override fun unregisterAccelerometer() {
            if (com.meituan.robust.PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, 8134, arrayOf<Class<*>>(), Void.TYPE)) {
                com.meituan.robust.PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 8134, arrayOf<Class<*>>(), Void.TYPE)
                return
            }
            AccelerometerManager.getInstance(context.getContext()).removeListener(accelerometerListener)
            accelerometerListener = null
        }

        /**
         * Robust hook for SensorController's methods.
         */
        companion object {
            @JvmField
            var changeQuickRedirect: com.meituan.robust.ChangeQuickRedirect? = null
        }
    }

    /**
     * Delegates scans and state queries to the AppbrandWifiManager singleton. It keeps only the
     * callback it set last, so it can remove that callback on the next setScanListener call.
     */
    private class WifiScanController(private val context: ApiContext) : WifiService {

        private var wifiListener: WifiService.WifiScanCallback? = null

        override fun startScan(): Boolean {
            if (com.meituan.robust.PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, 8131, arrayOf<Class<*>>(), java.lang.Boolean.TYPE)) {
                return com.meituan.robust.PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 8131, arrayOf<Class<*>>(), java.lang.Boolean.TYPE) as Boolean
            }
            // The listener is taken off by setScanListener(null); this asks the system for a scan.
            return AppbrandWifiManager.getInstance().startScan()
        }

        /**
         * Adds the new callback before removing the previous one, then stores the new one as the
         * callback to remove next time.
         */
        override fun setScanListener(listener: WifiService.WifiScanCallback?) {
            if (com.meituan.robust.PatchProxy.isSupport(arrayOf(listener), this, changeQuickRedirect, false, 8130, arrayOf<Class<*>>(WifiService.WifiScanCallback::class.java), Void.TYPE)) {
                com.meituan.robust.PatchProxy.accessDispatch(arrayOf(listener), this, changeQuickRedirect, false, 8130, arrayOf<Class<*>>(WifiService.WifiScanCallback::class.java), Void.TYPE)
                return
            }
            AppbrandWifiManager.getInstance().addListener(listener)
            AppbrandWifiManager.getInstance().removeListener(wifiListener)
            wifiListener = listener
        }

        /**
         * Reads the scanning state from the shared manager rather than tracking it in this
         * controller.
         */
        override fun isScanning(): Boolean {
            return if (com.meituan.robust.PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, 8127, arrayOf<Class<*>>(), java.lang.Boolean.TYPE)) {
                com.meituan.robust.PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 8127, arrayOf<Class<*>>(), java.lang.Boolean.TYPE) as Boolean
            } else AppbrandWifiManager.getInstance().isScanning()

        }

        override fun isWifiEnabled(): Boolean {
            if (com.meituan.robust.PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, 8129, arrayOf<Class<*>>(), java.lang.Boolean.TYPE)) {
                return com.meituan.robust.PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 8129, arrayOf<Class<*>>(), java.lang.Boolean.TYPE) as Boolean
            }
            return AppbrandWifiManager.getInstance().isWifiEnabled()
        }

        /**
         * Builds a fresh ConnectedWifiInfo from the Android Context on every call, so no Wi-Fi
         * data is cached. The values are copied into WifiService.WifiInfo in the order SSID,
         * BSSID, secure flag, signal strength.
         */
        override fun getWifiInfo(): WifiService.WifiInfo {
            if (com.meituan.robust.PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, 8128, arrayOf<Class<*>>(), WifiService.WifiInfo::class.java)) {
                return com.meituan.robust.PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 8128, arrayOf<Class<*>>(), WifiService.WifiInfo::class.java) as WifiService.WifiInfo
            }
            val wifiInfo = ConnectedWifiInfo(context.getContext())
            return WifiService.WifiInfo(wifiInfo.getSsid(), wifiInfo.getBssid(), wifiInfo.isSecure(), wifiInfo.getSignalStrength())
        }

        companion object {
            @JvmField
            var changeQuickRedirect: com.meituan.robust.ChangeQuickRedirect? = null
        }
    }

    /**
     * Uses the same swap pattern as WifiScanController, against the ListenerRegistry singleton,
     * and needs no context.
     */
    private class ScreenCaptureController : ObserverRegistry {

        private var listener: ObserverRegistry.CaptureObserver? = null

        /**
         * Example: registering A and then B first adds A, then adds B and removes A, leaving only
         * B held.
         */
        override fun registerListener(listener: ObserverRegistry.CaptureObserver) {
            if (com.meituan.robust.PatchProxy.isSupport(arrayOf(listener), this, changeQuickRedirect, false, 8125, arrayOf<Class<*>>(ObserverRegistry.CaptureObserver::class.java), Void.TYPE)) {
                com.meituan.robust.PatchProxy.accessDispatch(arrayOf(listener), this, changeQuickRedirect, false, 8125, arrayOf<Class<*>>(ObserverRegistry.CaptureObserver::class.java), Void.TYPE)
                return
            }
            ListenerRegistry.getInstance().addListener(listener)
            ListenerRegistry.getInstance().removeListener(this.listener)
            this.listener = listener
        }

        /**
         * Removes the held observer and clears the field, so a later registerListener has no
         * previous observer to remove.
         */
        override fun unregisterListener() {
            if (com.meituan.robust.PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, 8126, arrayOf<Class<*>>(), Void.TYPE)) {
                com.meituan.robust.PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 8126, arrayOf<Class<*>>(), Void.TYPE)
                return
            }
            ListenerRegistry.getInstance().removeListener(listener)
            listener = null
        }

        companion object {
            @JvmField
            var changeQuickRedirect: com.meituan.robust.ChangeQuickRedirect? = null
        }
    }
}
