package com.tt.miniapp.util

import java.io.File
import java.nio.charset.Charset

/** Reads a file of the mini app as bytes or as text in a named encoding. */
object FileContentUtils {
    /** The file's bytes; null when it can't be read. */
    @JvmStatic
    fun readFileAsBytes(path: String): ByteArray? = try {
        File(path).readBytes()
    } catch (e: Exception) {
        null
    }

    /** The file's text in that encoding; null when it can't be read or the encoding is unknown. */
    @JvmStatic
    fun readFileAsString(path: String, encoding: String?): String? = readFileAsBytes(path)?.let { bytesToString(it, encoding) }

    /** The bytes as text in that encoding ("utf8" and "utf-8" alike); null for an unknown encoding. */
    @JvmStatic
    fun bytesToString(bytes: ByteArray, encoding: String?): String? = try {
        String(bytes, Charset.forName(encoding))
    } catch (e: Exception) {
        null
    }
}
