/*
 * Supplies a file-system implementation that takes its root and temp directories from Android's
 * Environment. Its path methods return their input unchanged. Its file methods only probe a
 * java.io.File for read access, write access or whether a parent exists, and none of them changes
 * any file.
 */
package com.bytedance.bdp

import android.os.Environment
import com.bytedance.bdp.appbase.base.ApiContext
import java.io.File

class FileSystemAdapter(sbContext: ApiContext) : FileBase(sbContext) {
    override fun getRootDir(): File {
        return Environment.getDataDirectory()
    }

    override fun getTempDir(): File {
        return Environment.getDownloadCacheDirectory()
    }

    override fun hasFile(schemePath: String): Boolean {
        return File(schemePath).canWrite()
    }

    override fun moveFileByPath(schemePath: String): Boolean {
        return File(schemePath).canRead()
    }

    override fun getFilePath(schemePath: String): String {
        return schemePath
    }

    override fun moveFile(localFile: File): Boolean {
        return localFile.canWrite()
    }

    override fun deleteFileByPath(filePath: String): Boolean {
        // A path with no parent directory, such as a bare name like a.txt, gives null here, and
        // the elvis operator then turns the result into false.
        val parentFile = File(filePath).parentFile
        return parentFile?.exists() ?: false
    }

    override fun deleteFile(localFile: File): Boolean {
        return localFile.canRead()
    }

    override fun getTempFilePath(absolutePath: String): String {
        return absolutePath
    }
}
