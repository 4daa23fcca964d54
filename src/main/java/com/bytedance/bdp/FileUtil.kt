package com.bytedance.bdp

import java.io.File
import java.nio.charset.Charset

/** Paths of the mini app's own files (user and temp folders), as against its code package's; writing them. */
object FileUtil {
    @JvmStatic
    fun isTtFilePath(path: String): Boolean = path.startsWith("ttfile://")

    /** Writes the bytes as the whole file; true when done. */
    @JvmStatic
    fun writeBytes(path: String, bytes: ByteArray): Boolean {
        File(path).writeBytes(bytes)
        return true
    }

    /** Writes the text in that encoding as the whole file; true when done. */
    @JvmStatic
    fun writeString(path: String, content: String, encoding: String): Boolean =
        writeBytes(path, content.toByteArray(Charset.forName(encoding)))
}
