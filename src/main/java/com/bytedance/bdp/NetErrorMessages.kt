package com.bytedance.bdp

import android.content.Context

/** The message of a failed download: its HTTP status and the server's reason. */
object NetErrorMessages {
    @JvmStatic
    fun format(context: Context, code: Int, cause: String?): String =
        if (code < 0) "network error" else "http error $code" + if (cause.isNullOrEmpty()) "" else ": $cause"
}
