package com.bytedance.bdp

import com.bytedance.retrofit2.client.OkClient
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/** Sends a package download's GET request; the body is read by the caller (StreamLoadSource). */
object HttpDownloader {
    private val client = OkHttpClient()

    /** The response to a GET of url with these headers (none when null). */
    @JvmStatic
    fun execute(url: String, headers: Map<String, String>?): Response {
        val builder = Request.Builder().url(OkClient.mapUrl(url))
        headers?.forEach { (name, value) -> builder.addHeader(name, value) }
        return client.newCall(builder.build()).execute()
    }
}
