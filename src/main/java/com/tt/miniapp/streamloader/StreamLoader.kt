package com.tt.miniapp.streamloader

import com.bytedance.bdp.FileBase
import com.tt.miniapp.AppbrandApplicationImpl
import java.io.File

/**
 * The running mini app's code package: its files, by their path inside the package, read from where
 * the app's file service puts the package (FileBase.getFilePath of a package path).
 */
object StreamLoader {
    /** The file of this package path on disk; null while no mini app runs. */
    @JvmStatic
    fun packageFile(path: String): File? {
        val fileBase = AppbrandApplicationImpl.getInst().miniAppContext?.getService(FileBase::class.java) ?: return null
        return File(fileBase.getFilePath(path))
    }

    @JvmStatic
    fun containsDir(dirPath: String): Boolean = packageFile(dirPath)?.isDirectory == true

    /** The names in that package folder (empty when it holds none). */
    @JvmStatic
    fun listTTAPKG(dirPath: String): Set<String> = packageFile(dirPath)?.list()?.toSortedSet() ?: emptySet()

    /** The bytes of that package file; null when the package holds no such file. */
    @JvmStatic
    fun loadByteFromStream(path: String): ByteArray? = packageFile(path)?.takeIf { it.isFile }?.readBytes()
}
