package com.bytedance.bdp

/**
 * Hands the host scanner's outcome on to the screen service's listener.
 */
class ScanCodeCallbackAdapter(private val listener: ScreenApiBase.ScanCodeListener) {
    fun onScanSuccess() = listener.onScanSuccess()

    fun onScanFailed() = listener.onScanCodeFailed()
}
