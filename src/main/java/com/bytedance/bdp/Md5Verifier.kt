package com.bytedance.bdp

import java.io.File
import java.security.MessageDigest

/** Checks a downloaded package file against the md5 its meta gives. */
object Md5Verifier {
    /** True when the file's md5 is the expected one (case aside); otherwise errorMsg says why. */
    @JvmStatic
    fun verify(md5: String, file: File, errorMsg: MutableMap<String, String>): Boolean {
        if (!file.isFile) {
            errorMsg["reason"] = "file not found: " + file.absolutePath
            return false
        }
        val digest = MessageDigest.getInstance("MD5")
        file.inputStream().use { input ->
            val buffer = ByteArray(8192)
            while (true) {
                val n = input.read(buffer)
                if (n < 0) break
                digest.update(buffer, 0, n)
            }
        }
        val actual = digest.digest().joinToString("") { "%02x".format(it) }
        if (actual.equals(md5, ignoreCase = true)) {
            return true
        }
        errorMsg["expected"] = md5
        errorMsg["actual"] = actual
        return false
    }
}
