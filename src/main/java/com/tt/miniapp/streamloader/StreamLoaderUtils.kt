package com.tt.miniapp.streamloader

import java.io.File

/** The code package's files for the file APIs (see StreamLoader). */
object StreamLoaderUtils {
    /** The package file of that path; null when the package holds none. */
    @JvmStatic
    fun findFile(path: String): File? = StreamLoader.packageFile(path)?.takeIf { it.isFile }

    @JvmStatic
    fun existsInPackage(path: String): Boolean = findFile(path) != null

    @JvmStatic
    fun loadBytes(path: String): ByteArray? = StreamLoader.loadByteFromStream(path)

    /** The package's files lie on disk already: nothing to load first. */
    @JvmStatic
    fun ensureFileLoaded(path: String) {
    }

    /** Copies that package file to dir/name; false when the package holds no such file. */
    @JvmStatic
    fun extractToFile(path: String, dir: String, name: String): Boolean {
        val file = findFile(path) ?: return false
        file.copyTo(File(dir, name), true)
        return true
    }
}
