package com.bytedance.bdp

import android.content.Context
import android.location.Criteria
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.tt.miniapp.maplocate.TMALocation
import com.tt.miniapphost.AppBrandLogger
import com.tt.miniapphost.AppbrandContext
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Finds the device's position for one runtime API (tag names it in the log) through Android's
 * LocationManager: the newest last-known fix of the enabled providers, or one fresh fix within a
 * timeout. The listener hears once, on the main thread.
 */
class DeviceLocationHelper(private val tag: String) {
    interface LocationListener {
        fun onLocation(location: TMALocation)

        fun onFailure(failedReason: String)
    }

    private fun manager(): LocationManager? =
        AppbrandContext.getInst().applicationContext?.getSystemService(Context.LOCATION_SERVICE) as LocationManager?

    fun getLastLocation(): TMALocation? {
        val manager = manager() ?: return null
        var last: Location? = null
        for (provider in manager.getProviders(true)) {
            val location = try {
                manager.getLastKnownLocation(provider)
            } catch (e: SecurityException) {
                null
            } ?: continue
            if (last == null || location.time > last.time) {
                last = location
            }
        }
        return last?.let { TMALocation(it) }
    }

    fun requestLocation(timeoutMillis: Long, listener: LocationListener) {
        val manager = manager()
        val provider = manager?.getBestProvider(Criteria(), true)
        if (provider == null) {
            fail(listener, "location service unavailable")
            return
        }
        val handler = Handler(Looper.getMainLooper())
        val done = AtomicBoolean()
        val update = object : android.location.LocationListener {
            override fun onLocationChanged(location: Location) {
                if (done.compareAndSet(false, true)) {
                    handler.removeCallbacksAndMessages(null)
                    listener.onLocation(TMALocation(location))
                }
            }

            override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}

            override fun onProviderEnabled(provider: String) {}

            override fun onProviderDisabled(provider: String) {}
        }
        try {
            manager.requestSingleUpdate(provider, update, Looper.getMainLooper())
        } catch (e: SecurityException) {
            fail(listener, "no location permission")
            return
        }
        handler.postDelayed({
            if (done.compareAndSet(false, true)) {
                manager.removeUpdates(update)
                fail(listener, "location timeout")
            }
        }, timeoutMillis)
    }

    private fun fail(listener: LocationListener, reason: String) {
        AppBrandLogger.e(tag, reason)
        listener.onFailure(reason)
    }
}
