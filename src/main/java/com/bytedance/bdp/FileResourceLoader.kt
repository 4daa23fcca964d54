/*
 * Resolves a URL against the directory of a file-scheme base URI and returns it as a canonical
 * file URL only when the target exists inside that directory. Until setBaseUri receives a file
 * URI, every lookup yields null.
 */
package com.bytedance.bdp

import android.net.Uri
import com.lynx.tasm.behavior.g
import java.io.File
import java.io.IOException

class FileResourceLoader : g {
    private var baseUri: Uri? = null

    /**
     * 加载 file 绝对路径
     */
    @Throws(IOException::class)
    override fun a(url: String?): String? {
        if (url != null) {
            baseUri?.let {
                if (it.scheme == "file") {
                    it.path?.let { basePath ->
                        val baseDir = File(basePath).parentFile ?: return null
                        val file = baseDir.resolve(url)
                        return if (file.exists() && isWithin(baseDir, file))
                            "file://${file.canonicalPath}"
                        else
                            null
                    }
                }
            }
        }
        return null
    }

    fun setBaseUri(uri: Uri?) {
        baseUri = uri
    }

    @Throws(IOException::class)
    private fun isWithin(baseDir: File, file: File): Boolean {
        val basePath = baseDir.canonicalPath
        val filePath = file.canonicalPath
        // The trailing separator stops sibling directories from matching: with base /data/app the
        // prefix is /data/app/, so /data/app2/x is rejected while /data/app/x passes. Canonical
        // paths have already resolved any .. segments.
        val prefix = if (basePath.endsWith(File.separator)) basePath else basePath + File.separator
        return filePath == basePath || filePath.startsWith(prefix)
    }
}
