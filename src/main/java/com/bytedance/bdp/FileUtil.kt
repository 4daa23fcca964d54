package com.bytedance.bdp

/** Paths of the mini app's own files (user and temp folders), as against its code package's. */
object FileUtil {
    @JvmStatic
    fun isTtFilePath(path: String): Boolean = path.startsWith("ttfile://")
}
