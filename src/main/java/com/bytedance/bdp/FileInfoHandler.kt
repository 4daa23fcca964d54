/*
 * Builds file information for a GetFileInfoRequest and returns a FileInfoResult holding a result
 * code and, on success, a list of FileInfo entries. The path must be non-empty, and the mini-app's
 * FileBase service must accept it through moveFileByPath. If FileUtil.isTtFilePath is false and no
 * such local file exists, the bytes come from the stream loader, and only FILE requests are
 * answered. Otherwise FileBase.getFilePath resolves the path to a real File. FILE gives one entry
 * with size, modification time and a hex MD5 or SHA1 digest; DIR gives one entry per direct child
 * with no digest.
 */
package com.bytedance.bdp

import android.text.TextUtils
import com.bytedance.bdp.bdpbase.util.FileUtils2
import com.bytedance.bdp.bdpbase.util.HexUtils
import com.tt.miniapp.AppbrandApplicationImpl
import com.tt.miniapp.streamloader.StreamLoaderUtils
import com.tt.miniapphost.AppBrandLogger
import com.tt.miniapphost.util.AppLogger
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileInputStream
import java.security.MessageDigest
import java.util.Arrays
import kotlin.jvm.JvmStatic

object FileInfoHandler {
    @JvmStatic
    fun getFileInfo(request: GetFileInfoRequest): FileInfoResult {
        val filePath: String = request.filePath
        // The comparison is exact and case-sensitive, so only "sha1" selects SHA1; "SHA1",
        // "sha256" or anything else falls back to MD5.
        val digestAlgorithm = if (request.digestAlgorithm == "sha1") "SHA1" else "MD5"

        if (TextUtils.isEmpty(filePath)) {
            return FileInfoResult(FileResultCode.PARAM_ERROR)
        }
        val fileBase: FileBase = AppbrandApplicationImpl.getInst().getMiniAppContext()
            .getService(FileBase::class.java)
        // A false result from FileBase ends the request as READ_PERMISSION_DENIED before any file
        // is touched.
        if (!fileBase.moveFileByPath(filePath)) {
            return FileInfoResult(FileResultCode.READ_PERMISSION_DENIED)
        }
        // Shared by both digest blocks below: each one assigns it and then yields it as the
        // block's value.
        var digest: String? = null
        // Neither a sandbox path nor an existing local file: read it through the stream loader
        if (!FileUtil.isTtFilePath(filePath) && !File(filePath).exists()) {
            // A null result from the stream loader is the only way this branch reports
            // NO_SUCH_FILE.
            var byteArr: ByteArray? = StreamLoaderUtils.loadBytes(filePath)
            if (byteArr == null) {
                return FileInfoResult(FileResultCode.NO_SUCH_FILE)
            }

            // Loaded bytes can only describe a single file, so a DIR request falls to the else
            // branch and gets FAIL.
            when (request.fileType) {
                FileType.FILE -> {
                    // This non-null val copy is what the let lambda captures, because a smart-cast
                    // var cannot be relied on inside a lambda.
                    val byteArr = byteArr
                    // Loaded content has no on-disk location, so path is empty and createTime is
                    // 0.
                    return FileInfoResult(
                        FileResultCode.SUCCESS,
                        listOf(
                            FileInfo(
                                path = "",
                                createTime = 0,
                                size = byteArr.size.toLong(),
                                digest = let {
                                    val byteArray = byteArr
                                    try {
                                        // Empty content gets an empty-string digest, and no
                                        // hashing is done.
                                        if (byteArray.isEmpty()) {
                                            return@let ""
                                        }
                                        // An unknown algorithm name throws here, and the catch
                                        // below turns that into an empty digest.
                                        val digester = MessageDigest.getInstance(digestAlgorithm)
                                        if (null != digester) {
                                            val fis = ByteArrayInputStream(byteArray)
                                            val buffer =
                                                ByteArray(8192)
                                            var length = 0

                                            // Reads at most 8192 bytes per pass and stops when
                                            // read returns -1. For example, 20000 bytes give
                                            // updates of 8192, 8192 and 3616.
                                            while ((fis.read(
                                                    buffer,
                                                    0,
                                                    buffer.size
                                                ).also { length = it }) > 0
                                            ) {
                                                digester.update(buffer, 0, length)
                                            }

                                            fis.close()

                                            // The digest is 16 bytes for MD5 or 20 for SHA1;
                                            // Arrays.copyOf with the same length passes a full
                                            // copy to the hex encoder.
                                            val digestBytesArray = digester.digest()
                                            digest =
                                                HexUtils.toHexString(
                                                    Arrays.copyOf(
                                                        digestBytesArray,
                                                        digestBytesArray.size
                                                    )
                                                )
                                        }
                                        digest
                                    } catch (e: Exception) {
                                        // A hashing failure is only logged; the entry still
                                        // succeeds, with "" as its digest.
                                        AppBrandLogger.e(
                                            "GetFileInfoHandler",
                                            "digester fail for file byteArray"
                                        )
                                        ""
                                    }
                                }
                            )
                        )
                    )
                }

                else -> {
                    // The same message goes to both loggers, and the result carries no file list.
                    AppBrandLogger.e("GetFileInfoHandler", "unsupported file type")
                    AppLogger.logError("GetFileInfoHandler", "unsupported file type")
                    return FileInfoResult(FileResultCode.FAIL)
                }
            }
        }

        // Reached only when the path passes isTtFilePath or exists locally. FileBase maps it to
        // the real location that is checked and read below.
        val file = File(fileBase.getFilePath(filePath))
        if (!file.exists()) {
            return FileInfoResult(FileResultCode.NO_SUCH_FILE)
        }
        when (request.fileType) {
            FileType.FILE -> {
                // A FILE request on a directory gets NOT_FILE rather than a size or digest.
                if (!file.isFile) {
                    return FileInfoResult(FileResultCode.NOT_FILE)
                }
                // The reported path is the canonical real path passed back through
                // FileBase.getTempFilePath, not the request's filePath.
                return FileInfoResult(
                    FileResultCode.SUCCESS,
                    listOf(
                        FileInfo(
                            path = AppbrandApplicationImpl.getInst().getMiniAppContext()
                                .getService(FileBase::class.java).getTempFilePath(
                                    file.getCanonicalPath(),
                                ),
                            createTime = file.lastModified(),
                            size = file.length(),
                            digest = let {
                                try {
                                    // A zero-length file gets "" as its digest without opening a
                                    // stream.
                                    if (file.length() < 1L) {
                                        return@let ""
                                    }
                                    val digester = MessageDigest.getInstance(digestAlgorithm)
                                    if (null != digester) {
                                        val fis = FileInputStream(file)
                                        val buffer =
                                            ByteArray(8192)
                                        var length = 0

                                        // The finally block closes the stream even when read
                                        // throws; that exception then reaches the outer catch and
                                        // gives "".
                                        try {
                                            while ((fis.read(
                                                    buffer,
                                                    0,
                                                    buffer.size
                                                ).also { length = it }) > 0
                                            ) {
                                                digester.update(buffer, 0, length)
                                            }
                                        } finally {
                                            fis.close()
                                        }

                                        // Called once, after all chunks have been fed in; this
                                        // finishes the hash for the whole file.
                                        val digestBytesArray = digester.digest()
                                        digest =
                                            HexUtils.toHexString(
                                                Arrays.copyOf(
                                                    digestBytesArray,
                                                    digestBytesArray.size
                                                )
                                            )
                                    }
                                    digest
                                } catch (e: Exception) {
                                    // Any failure here, including opening the file, is logged, and
                                    // the entry is still returned with an empty digest.
                                    AppBrandLogger.e(
                                        "GetFileInfoHandler",
                                        "digester fail for file"
                                    )
                                    ""
                                }
                            }
                        )
                    )
                )
            }

            FileType.DIR -> {
                // A DIR request on a regular file gets NOT_DIRECTORY.
                if (!file.isDirectory) {
                    return FileInfoResult(FileResultCode.NOT_DIRECTORY)
                }

                // listFiles returns null on an I/O error. The safe call below then adds nothing,
                // and the result is still SUCCESS with an empty list.
                val subFiles: Array<File>? = file.listFiles()
                val fileInfoList: ArrayList<FileInfo> = ArrayList()
                // Only direct children are listed, not the contents of nested directories. Sizes
                // come from FileUtils2.getFileSize, and digest stays null for every entry.
                subFiles?.forEach { subFile ->
                    fileInfoList.add(
                        FileInfo(
                            path = AppbrandApplicationImpl.getInst().getMiniAppContext()
                                .getService(FileBase::class.java).getTempFilePath(subFile.getCanonicalPath()),
                            createTime = subFile.lastModified(),
                            size = FileUtils2.getFileSize(subFile),
                            digest = null
                        )
                    )
                }
                // An empty directory also gives SUCCESS, with an empty list.
                return FileInfoResult(FileResultCode.SUCCESS, fileInfoList)
            }

            else -> {
                // Any file type other than FILE or DIR is logged to both loggers and gets FAIL.
                AppBrandLogger.e("GetFileInfoHandler", "unsupported file type")
                AppLogger.logError("GetFileInfoHandler", "unsupported file type")
                return FileInfoResult(FileResultCode.FAIL)
            }
        }
    }
}
