package com.bytedance.bdp

import android.media.MediaRecorder
import com.tt.miniapphost.AppbrandContext
import java.io.File

/**
 * The microphone recorder behind the recorder service: one recording at a time, AAC into a file of the
 * app's cache, stopped by stopRecord or when its duration is reached; the callback hears the file or
 * why there is none.
 */
class RecorderManager private constructor() {
    class RecordParams(val duration: Long, val sampleRate: Int, val encodeBitRate: Int, val numberOfChannels: Short,
                       val format: String?, val frameSize: Int)

    interface RecordCallback {
        fun onRecordFinished(tempFilePath: String?, errorLog: String?)

        fun onBufferData(data: ByteArray?, isFirstPkg: Boolean)
    }

    private var recorder: MediaRecorder? = null
    private var file: File? = null
    private var callback: RecordCallback? = null

    fun setCallback(callback: RecordCallback) {
        this.callback = callback
    }

    @Synchronized
    fun startRecord(params: RecordParams) {
        if (recorder != null) {
            callback?.onRecordFinished(null, "recorder is already recording")
            return
        }
        val newRecorder = MediaRecorder()
        val output: File
        try {
            output = File(AppbrandContext.getInst().applicationContext.cacheDir, "record_" + System.currentTimeMillis() + ".aac")
            newRecorder.setAudioSource(MediaRecorder.AudioSource.MIC)
            newRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS)
            newRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            newRecorder.setAudioSamplingRate(params.sampleRate)
            newRecorder.setAudioEncodingBitRate(params.encodeBitRate)
            newRecorder.setAudioChannels(params.numberOfChannels.toInt())
            newRecorder.setMaxDuration(params.duration.toInt())
            newRecorder.setOutputFile(output.absolutePath)
            newRecorder.setOnInfoListener { _, what, _ ->
                if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) stopRecord()
            }
            newRecorder.prepare()
            newRecorder.start()
        } catch (e: Exception) {
            newRecorder.release()
            callback?.onRecordFinished(null, "start record fail: " + e.message)
            return
        }
        recorder = newRecorder
        file = output
    }

    @Synchronized
    fun pauseRecord() {
        recorder?.pause()
    }

    @Synchronized
    fun resumeRecord() {
        recorder?.resume()
    }

    @Synchronized
    fun stopRecord() {
        val current = recorder ?: return
        recorder = null
        try {
            current.stop()
            callback?.onRecordFinished(file?.absolutePath, null)
        } catch (e: RuntimeException) {
            callback?.onRecordFinished(null, "stop record fail: " + e.message)
        } finally {
            current.release()
        }
    }

    companion object {
        private val INSTANCE = RecorderManager()

        @JvmStatic
        fun getInstance(): RecorderManager = INSTANCE
    }
}
