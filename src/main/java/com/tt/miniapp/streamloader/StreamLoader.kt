package com.tt.miniapp.streamloader

import com.bytedance.bdp.AbstractFileManager
import com.bytedance.bdp.FileBase
import com.tt.miniapp.AppbrandApplicationImpl
import java.io.File

/**
 * The running mini app's code package: its files, by their path inside the package, read from where
 * the app's file service puts the package (FileBase.getFilePath of a package path).
 */
object StreamLoader {
    /**
     * The file of this package path on disk; null while no mini app runs. A file not unpacked yet is
     * taken out of its loaded package by the app's file manager (AbstractFileManager).
     */
    @JvmStatic
    fun packageFile(path: String): File? {
        val context = AppbrandApplicationImpl.getInst().miniAppContext ?: return null
        val fileBase = context.getService(FileBase::class.java) ?: return null
        val file = File(fileBase.getFilePath(path))
        if (!file.exists()) {
            context.getService(AbstractFileManager::class.java)?.let {
                try {
                    return File(it.resolvePath(path))
                } catch (e: Exception) {
                }
            }
        }
        return file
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
