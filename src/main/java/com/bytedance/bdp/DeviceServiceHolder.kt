/*
 * Groups device handlers for phone calls, clipboard and location status, each created once in the
 * constructor so the getters always hand out the same instance. The system info, context service
 * and event handlers have no base implementation and throw UnsupportedOperationException unless a
 * subclass overrides them. Phone calls and clipboard access report their outcome through a result
 * handler, turning any throwable into an error result instead of letting it escape.
 */
package com.bytedance.bdp

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.location.LocationManager
import com.bytedance.bdp.appbase.base.ApiBase
import com.bytedance.bdp.appbase.base.ApiContext

open class DeviceServiceHolder(context: ApiContext) : ApiBase<ApiContext>(context) {
    private val clipboardImpl = ClipboardImpl(context)
    private val locationStatusImpl = LocationStatusImpl(context)
    private val phoneCallImpl = PhoneCallImpl(context)

    fun getPhoneCallHandler(): PhoneCallHandler {
        return phoneCallImpl
    }

    open fun getSystemInfoHandler(): ObserverRegistry {
        throw UnsupportedOperationException("override method in sub classes")
    }

    fun getClipboardHandler(): ClipboardHandler {
        return clipboardImpl
    }

    fun getLocationStatusHandler(): LocationStatusHandler {
        return locationStatusImpl
    }

    open fun getContextServiceHandler(): WifiService {
        throw UnsupportedOperationException("override method in sub classes")
    }

    open fun getEventHandler(): SensorService {
        throw UnsupportedOperationException("override method in sub classes")
    }

    class PhoneCallImpl(private val context: ApiContext) : PhoneCallHandler {
        override fun makePhoneCall(phoneNumber: String, listener: BaseOperateResultHandler) {
            // Dialing runs as a posted task, so makePhoneCall returns before the result is
            // dispatched to the listener.
            TaskExecutor.postTask(object : Runnable {
                override fun run() {
                    try {
                        Logger2.dialPhone(context.context, phoneNumber)
                        listener.dispatchResult(BaseOperateResult.createOk())
                    } catch (throwable: Throwable) {
                        listener.dispatchResult(BaseOperateResult.Builder(OperateResultType.ERROR_NATIVE_EXCEPTION).setThrowable(throwable).build())
                    }
                }
            })
        }
    }

    class ClipboardImpl(private val context: ApiContext) : ClipboardHandler {
        override fun setClipboardText(text: String?, setClipboardDataListener: BaseOperateResultHandler) {
            try {
                val clipboardService = context.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The same text is passed as both the clip label and its content, including when
                // it is null.
                clipboardService.setPrimaryClip(ClipData.newPlainText(text, text))
                setClipboardDataListener.dispatchResult(BaseOperateResult.createOk())
            } catch (throwable: Throwable) {
                setClipboardDataListener.dispatchResult(BaseOperateResult.Builder(OperateResultType.ERROR_NATIVE_EXCEPTION).setThrowable(throwable).build())
            }
        }

        override fun getClipboardText(clipboardDataFetchListener: DataResultHandler<String>) {
            try {
                val clipboardService = context.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = clipboardService.primaryClip
                // Only the first clip item is read; no clip, an empty clip or an item without text
                // all yield an empty string rather than an error.
                if (clip != null && clip.itemCount > 0) {
                    val text = clip.getItemAt(0).text
                    if (text != null) {
                        clipboardDataFetchListener.dispatchResult(DataOperateResult.ofData(text.toString()))
                        return
                    }
                }
                clipboardDataFetchListener.dispatchResult(DataOperateResult.ofData(""))
            } catch (throwable: Throwable) {
                // Failures, such as a null system service failing the ClipboardManager cast, are
                // reported as a throwable result.
                clipboardDataFetchListener.dispatchResult(DataOperateResult.ofThrowable(throwable))
            }
        }
    }

    class LocationStatusImpl(private val context: ApiContext) : LocationStatusHandler {
        override fun isLocationEnabled(): Boolean {
            val locationManager = context.context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            // Only the GPS provider is checked, so location available through other providers
            // alone still gives false; exceptions here are not caught and reach the caller.
            return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        }
    }
}
