/*
 * Maps numeric recorder commands to the RecorderManager singleton and adapts its callbacks to the
 * API callback type. Commands 1 to 4 start, pause, resume and stop recording; any other value is
 * only logged together with its arguments.
 */
package com.bytedance.bdp

import com.tt.miniapphost.util.AppLogger

class RecorderApiHandler(context: BaseTask) : RecorderApiBase(context) {
    private val logTag = "RecorderServiceImpl"

    override fun operateRecorder(command: Int, vararg args: Any?) {
        if (command == 1) {
            try {
                // Command 1 needs six arguments in order: Int widened to Long, Int, Int, Int
                // narrowed to Short, nullable String, Int; a wrong type or a short array throws,
                // which is caught and logged, and no recording starts.
                val params = RecorderManager.RecordParams(
                    (args[0] as Int).toLong(),
                    args[1] as Int,
                    args[2] as Int,
                    (args[3] as Int).toShort(),
                    args[4] as String?,
                    args[5] as Int)
                RecorderManager.getInstance().startRecord(params)
            } catch (e: Exception) {
                AppLogger.logError(logTag, "Start recorder received error: ", e, " with args: ", args)
            }
        } else if (command == 2) {
            RecorderManager.getInstance().pauseRecord()
        } else if (command == 3) {
            RecorderManager.getInstance().resumeRecord()
        } else if (command == 4) {
            RecorderManager.getInstance().stopRecord()
        } else {
            AppLogger.logError(logTag, "Unknown operate recorder command: ", command, " with args: ", args)
        }
    }

    override fun setRecordCallback(callback: RecorderApiBase.ApiCallback) {
        RecorderManager.getInstance().setCallback(RecorderCallbackAdapter(callback))
    }

    private class RecorderCallbackAdapter(private val callback: RecorderApiBase.ApiCallback) : RecorderManager.RecordCallback {
        override fun onRecordFinished(tempFilePath: String?, errorLog: String?) {
            // Null path or error text is passed on as an empty string, while buffer data goes
            // through unchanged, null included.
            callback.onRecordFinished(tempFilePath ?: "", errorLog ?: "")
        }

        override fun onBufferData(data: ByteArray?, isFirstPkg: Boolean) {
            callback.onBufferData(data, isFirstPkg)
        }
    }
}
