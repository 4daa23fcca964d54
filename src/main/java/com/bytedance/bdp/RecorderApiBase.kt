package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.ApiBase

/**
 * The app's audio recorder as operateRecorder drives it: numbered commands (1 start with the recording
 * parameters, 2 pause, 3 resume, 4 stop), the outcome of a recording through the callback set.
 */
abstract class RecorderApiBase(context: BaseTask) : ApiBase<BaseTask>(context) {
    abstract fun operateRecorder(command: Int, vararg args: Any?)

    abstract fun setRecordCallback(callback: ApiCallback)

    interface ApiCallback {
        /** The file recorded, or "" with the reason in errorLog. */
        fun onRecordFinished(tempFilePath: String, errorLog: String)

        fun onBufferData(data: ByteArray?, isFirstPkg: Boolean)
    }
}
