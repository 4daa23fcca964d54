/*
 * Times one OkHttp request and reports to RequestTimingRecorder for url either the milliseconds
 * since startTime, when the status is successful, or Long.MAX_VALUE, when the call fails or the
 * status is not successful.
 */
package com.tt.miniapp.manager

import android.os.SystemClock
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class RequestTimingCallback(
    private val url: String,
    private val startTime: Long
) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        RequestTimingRecorder.record(RequestTimingRecorder.instance, url, java.lang.Long.MAX_VALUE)
    }

    override fun onResponse(call: Call, response: Response) {
        if (response.isSuccessful) {
            // startTime must also come from SystemClock.elapsedRealtime, since the difference only
            // makes sense on the same clock.
            val elapsedRealtime = SystemClock.elapsedRealtime()
            RequestTimingRecorder.record(
                RequestTimingRecorder.instance,
                url,
                (elapsedRealtime - startTime)
            )
        } else {
            // http 状态码不对
            RequestTimingRecorder.record(
                RequestTimingRecorder.instance,
                url,
                java.lang.Long.MAX_VALUE
            )
        }
        try {
            // The body is never read, so it is closed here to release the response.
            response.body?.close()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

}
