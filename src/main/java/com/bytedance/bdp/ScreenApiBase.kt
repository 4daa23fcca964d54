package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.ApiBase
import com.bytedance.bdp.appbase.base.ApiContext

/**
 * The app's screen service: brightness of the current window and the host's code scanner.
 */
abstract class ScreenApiBase(context: ApiContext) : ApiBase<ApiContext>(context) {
    abstract fun startScanCode(scanCodeResultListener: ScanCodeListener)

    abstract fun setScreenBrightness(brightness: Float, callback: SimpleResultCallback)

    /** The brightness as a fraction from 0 to 1, or null without a current window. */
    abstract fun getScreenBrightness(): Float?

    /** Keeps the screen of the current window on, or lets it turn off. */
    abstract fun getKeepScreenOnController(): KeepScreenOnManager?

    fun getLogTag(): String = javaClass.simpleName

    interface ScanCodeListener {
        fun onScanSuccess()

        fun onScanCodeFailed()
    }
}
