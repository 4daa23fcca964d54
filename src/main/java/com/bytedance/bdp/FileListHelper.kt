/*
 * Lists a mini-app directory by path and returns a FileListResult whose code tells which check
 * failed. The path is checked for emptiness, passed to the moveFileByPath check of the FileBase
 * service, then resolved with getFilePath. The on-disk directory is preferred, and StreamLoader's
 * package listing is used only when nothing exists at that path.
 */
package com.bytedance.bdp

import android.text.TextUtils
import com.meituan.robust.PatchProxy
import com.tt.miniapp.AppbrandApplicationImpl
import com.tt.miniapp.streamloader.StreamLoader
import java.io.File

object FileListHelper {
    @JvmField
    var changeQuickRedirect:com.meituan.robust.ChangeQuickRedirect?=null
    @JvmStatic
    fun listFiles(request: ReadDirRequest): FileListResult {
        if (PatchProxy.isSupport(arrayOf(request), null, changeQuickRedirect, true, 4393, arrayOf<Class<*>>(ReadDirRequest::class.java), FileListResult::class.java)) {
            return PatchProxy.accessDispatch(arrayOf(request), null, changeQuickRedirect, true, 4393, arrayOf<Class<*>>(ReadDirRequest::class.java), FileListResult::class.java) as FileListResult
        }
        val dirPath = request.dirPath
        if (TextUtils.isEmpty(dirPath)) {
            return FileListResult(FileResultCode.PARAM_ERROR)
        }
        val fileApi = AppbrandApplicationImpl.getInst().getMiniAppContext().getService(
            FileBase::class.java)
        // A false result ends the call with READ_PERMISSION_DENIED before the disk is touched.
        if (!fileApi.moveFileByPath(dirPath)) {
            return FileListResult(FileResultCode.READ_PERMISSION_DENIED)
        }
        val file = File(fileApi.getFilePath(dirPath))
        return if (!file.exists()) {
            // not on disk: fall back to the files inside the package
            if (StreamLoader.containsDir(dirPath)) {
                val blockFiles = StreamLoader.listTTAPKG(dirPath)
                // An empty package listing is reported as NO_SUCH_FILE, unlike an empty disk
                // directory, which yields SUCCESS with an empty list.
                if (blockFiles.isEmpty()) {
                    FileListResult(FileResultCode.NO_SUCH_FILE)
                } else {
                    FileListResult(
                        FileResultCode.SUCCESS,
                        blockFiles.toList()
                    )
                }
            } else {
                FileListResult(FileResultCode.NO_SUCH_FILE)
            }
        } else if (file.isDirectory()) {

            val list2 = file.list()

            FileListResult(
                FileResultCode.SUCCESS,
                if(list2 != null) list2.toList() else emptyList()
            )
        } else {
            FileListResult(FileResultCode.NOT_DIRECTORY)
        }
    }
}
