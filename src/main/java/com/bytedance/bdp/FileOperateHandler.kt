/*
 * Carries out the app's file operations through a FileBase service: saving a temp file into the
 * app's storage, deleting a file or a directory, mapping a mini-app path to a disk path, reporting
 * file info and checking a storage quota. Each request method maps a path through
 * FileBase.getFilePath and gates it with a FileBase permission check. It then checks the disk and
 * returns a ResultHolder or SaveFileResult carrying a FileResultCode for each failure it tests.
 * readFile calls checkQuota through the app context's FileApiHandler service before it moves
 * anything. release renames the temp directory aside and clears it on a background thread.
 */
package com.bytedance.bdp

import android.os.SystemClock
import android.text.TextUtils
import com.bytedance.bdp.appbase.base.ApiContext
import com.bytedance.bdp.bdpbase.util.FileUtils2
import com.tt.miniapp.AppbrandApplicationImpl
import com.tt.miniapphost.AppBrandLogger
import java.io.File
import java.io.IOException

class FileOperateHandler(context: ApiContext) : FileApiHandler(context){
    override fun release() {
        val tmpDir = apiContext.getService(FileBase::class.java).getTempDir()
        // Runs only when the temp dir exists and holds at least one entry. Renaming it first, to
        // "<name>_clean_<elapsedRealtime>" beside it, frees the temp dir name at once; the slower
        // recursive delete of the renamed copy then runs on the scheduled pool. If the rename
        // fails, nothing is deleted.
        if (tmpDir.exists() && tmpDir.listFiles() != null && tmpDir.listFiles().isNotEmpty()) {
            val parentFile = tmpDir.parentFile
            if (parentFile != null) {
                val toFile = File(parentFile, tmpDir.name + "_clean_" + SystemClock.elapsedRealtime())
                val result = tmpDir.renameTo(toFile)
                AppBrandLogger.i("FileService", "toFile:${toFile.absoluteFile}result:${result}")
                if (result) {
                    ThreadUtils.execute2(TempDirCleaner(toFile), ThreadPools.scheduledExecutor(), true)
                }
            }
        }
    }

    /**
     * 将用户选择的临时文件保存到 AppData 中，保存前检查
     * 1. 路径的读写权限
     * 2. 父文件夹是否存在
     * 3. 空间配额
     * @param request 请求值
     * @return 保存结束的状态值
     */
    @Throws(IOException::class)
    override fun readFile(request: SaveFileRequest): SaveFileResult {
        // Checks run in a fixed order and the first failure decides the code: empty temp path,
        // read access via moveFileByPath, source exists, write access to the target via moveFile,
        // target's parent exists, then the quota against the source's size.
        val tempPath = request.tempFilePath
        val resultHolder: SaveFileResult
        if (TextUtils.isEmpty(tempPath)) {
            resultHolder = SaveFileResult(FileResultCode.PARAM_ERROR)
        } else {
            val mFile = AppbrandApplicationImpl.getInst().miniAppContext.getService(FileBase::class.java)
            if (!mFile.moveFileByPath(tempPath)) {
                resultHolder = SaveFileResult(FileResultCode.READ_PERMISSION_DENIED)
            } else {
                val realPath = mFile.getFilePath(tempPath)
                val tempFile = File(realPath)
                if (!tempFile.exists()) {
                    resultHolder = SaveFileResult(FileResultCode.NO_SUCH_FILE)
                } else {
                    val targetFile: File
                    if (TextUtils.isEmpty(request.filePath)) {
                        // keep the source file's extension
                        val targetPath = tempFile.name.run {
                            var temp = ""
                            // The extension is taken from the last dot on: "photo.jpg" gives
                            // ".jpg" and "a.b.png" gives ".png", while ".hidden" (dot at index 0)
                            // and "README" give no extension.
                            if (!TextUtils.isEmpty(this) && lastIndexOf(".") > 0) {
                                temp = substring(lastIndexOf("."))
                            }
                            temp
                        }
                        // With no filePath the target is "<currentTimeMillis><ext>" directly in
                        // the root dir, e.g. "1700000000000.jpg".
                        targetFile = File(mFile.getRootDir(), System.currentTimeMillis().toString() + targetPath)
                    } else {
                        // A given filePath is mapped through getFilePath the same way as the temp
                        // path.
                        targetFile = File(mFile.getFilePath(request.filePath))
                    }
                    if (!mFile.moveFile(targetFile)) {
                        resultHolder = SaveFileResult(FileResultCode.WRITE_PERMISSION_DENIED)
                    } else {
                        val parentFile = targetFile.parentFile
                        if (parentFile != null && parentFile.exists()) {
                            // The quota is checked against the source file's length, the bytes the
                            // move would add to storage.
                            if (!AppbrandApplicationImpl.getInst().miniAppContext.getService(FileApiHandler::class.java).checkQuota(tempFile.length())) {
                                resultHolder = SaveFileResult(FileResultCode.OVER_SIZE)
                            } else {
                                // When filePath equals the temp path nothing is moved; the result
                                // still reports the target's path, mapped back through
                                // getTempFilePath.
                                if (TextUtils.equals(request.filePath, tempPath)) {
                                    AppBrandLogger.d("SaveFileOperateHandler", "TextUtils.equals(tempPath, targetFilePath)")
                                    resultHolder = SaveFileResult(FileResultCode.SUCCESS, mFile.getTempFilePath(targetFile.canonicalPath))
                                } else {
                                    resultHolder = try {
                                        // moveFile reports success as 0; any other value becomes
                                        // FAIL, and a thrown exception becomes FAIL with the
                                        // throwable attached.
                                        val moveResult = FileUtils2.moveFile(tempFile, targetFile, false)
                                        if (moveResult == 0) {
                                            SaveFileResult(FileResultCode.SUCCESS, mFile.getTempFilePath(targetFile.canonicalPath))
                                        } else {
                                            SaveFileResult(FileResultCode.FAIL)
                                        }
                                    } catch (e: Exception) {
                                        AppBrandLogger.e("SaveFileOperateHandler", e)
                                        SaveFileResult(FileResultCode.FAIL).also { it.setThrowable(e) }
                                    }

                                }
                            }
                        } else {
                            resultHolder = SaveFileResult(FileResultCode.PARENT_FILE_NOT_EXIST)
                            try {
                                // extraInfo tells the caller which parent folder is missing;
                                // canonicalPath can throw IOException, in which case the plain
                                // parent path is mapped instead.
                                resultHolder.extraInfo = (mFile.getTempFilePath(targetFile.parentFile.canonicalPath))
                            } catch (e: Exception) {
                                resultHolder.extraInfo = (mFile.getTempFilePath(targetFile.parent))
                            }

                        }
                    }
                }
            }
        }
        return resultHolder
    }

    /**
     * Deletes one regular file: an empty path gives PARAM_ERROR, a path hasFile rejects gives
     * WRITE_PERMISSION_DENIED, then a missing path gives NO_SUCH_FILE and a directory gives
     * NOT_FILE.
     */
    override fun openStream(request: DeleteFileRequest): ResultHolder {
        val filePath = request.filePath
        if (TextUtils.isEmpty(filePath)) {
            return ResultHolder(FileResultCode.PARAM_ERROR)
        }
        val mFile = AppbrandApplicationImpl.getInst().miniAppContext.getService(FileBase::class.java)
        return if (!mFile.hasFile(filePath)) {
            ResultHolder(FileResultCode.WRITE_PERMISSION_DENIED)
        } else {
            val file = File(mFile.getFilePath(filePath))
            if (!file.exists()) {
                ResultHolder(FileResultCode.NO_SUCH_FILE)
            } else if (!file.isFile) {
                ResultHolder(FileResultCode.NOT_FILE)
            } else {
                try {
                    // delete returning false maps to FAIL; an exception also maps to FAIL, with
                    // the throwable kept on the result.
                    if (file.delete()) ResultHolder(FileResultCode.SUCCESS) else ResultHolder(FileResultCode.FAIL)
                } catch (e: Exception) {
                    AppBrandLogger.e("CommandDeleteFileHandler", e)
                    ResultHolder(FileResultCode.FAIL).also { it.setThrowable(e) }
                }

            }
        }
    }

    /**
     * Removes a folder the app may write: one that holds something only when recursive is set.
     */
    fun deleteDir(request: DeleteDirRequest): ResultHolder {
        val dirPath = request.dirPath
        if (TextUtils.isEmpty(dirPath)) {
            return ResultHolder(FileResultCode.PARAM_ERROR)
        }
        val fileBase = apiContext.getService(FileBase::class.java)
        if (!fileBase.hasFile(dirPath)) {
            return ResultHolder(FileResultCode.WRITE_PERMISSION_DENIED)
        }
        val dir = File(fileBase.getFilePath(dirPath))
        return when {
            !dir.exists() -> ResultHolder(FileResultCode.NO_SUCH_FILE)
            !dir.isDirectory -> ResultHolder(FileResultCode.NOT_DIRECTORY)
            // dir.list() returning null counts as empty, so such a folder is deleted even without
            // recursive.
            !request.recursive && !dir.list().isNullOrEmpty() -> ResultHolder(FileResultCode.DIR_NOT_EMPTY)
            else -> try {
                FileUtils2.deleteFile(dir)
                // Success is judged by whether the folder is gone afterwards, not by anything
                // deleteFile returns.
                ResultHolder(if (dir.exists()) FileResultCode.FAIL else FileResultCode.SUCCESS)
            } catch (e: Exception) {
                AppBrandLogger.e("CommandRmDirHandler", e)
                ResultHolder(FileResultCode.FAIL).also { it.setThrowable(e) }
            }
        }
    }

    /** The file on disk that a mini-app path (ttfile://..., or a path in the code package) names. */
    fun protocolToAbsPath(request: ProtocolToAbsPathRequest): ProtocolToAbsPathResult =
        ProtocolToAbsPathResult(apiContext.getService(FileBase::class.java).getFilePath(request.protocolPath))

    override fun createSession(request: GetFileInfoRequest): FileInfoResult {
        // Delegates entirely to FileInfoHandler; nothing of this handler's own state is used.
        return FileInfoHandler.getFileInfo(request)
    }

    override fun checkQuota(quota: Long): Boolean {
        // With no app info the quota check fails outright. The used size sums length() of the root
        // dir's direct entries only.
        val appInfo = AppbrandApplicationImpl.getInst().appInfo ?: return false
        var size: Long = 0
        val fileDir = apiContext.getService(FileBase::class.java).getRootDir()
        if (fileDir != null
                && fileDir.exists()
                && fileDir.isDirectory) {
            val fileList = fileDir.listFiles()
            for (file in fileList) {
                size += file.length()
            }
        }
        // The limit is 50 MiB (52,428,800 bytes) for games and 10 MiB (10,485,760) otherwise.
        // Example: 9 MiB used plus a 2 MiB file gives 11 MiB, over 10 MiB, so false; a sum exactly
        // equal to the limit passes.
        val limit = (if (appInfo.isGame) 50 * 1024 * 1024 else 10 * 1024 * 1024).toLong()
        return quota + size <= limit
    }

    class TempDirCleaner(private val file: File) : AsyncTask2 {
        override fun run() {
            try {
                // Any Throwable is caught and only logged, so a failed cleanup leaves the renamed
                // folder behind without reaching the caller.
                FileUtils2.deleteFile(file)
            } catch (e: Throwable) {
                AppBrandLogger.e("FileService", "clear temp dir" + file.absoluteFile + "fail")
            }
        }
    }
}
