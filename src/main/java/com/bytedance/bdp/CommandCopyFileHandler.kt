/*
 * Copies a file for a mini app and reports the outcome as a ResultHolder with a FileResultCode.
 * copyFile validates both paths and asks the FileBase service about them. It then either copies a
 * plain file with FileUtils2, when FileUtil.isTtFilePath accepts the source, or extracts it from
 * the package through StreamLoaderUtils. Both branches check the destination parent and the quota
 * through isOverSize before copying. Each failure returns early with its own code, so only a
 * completed copy reaches SUCCESS.
 */
package com.bytedance.bdp

import android.text.TextUtils
import com.bytedance.bdp.bdpbase.util.FileUtils2
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.tt.miniapp.AppbrandApplicationImpl
import com.tt.miniapp.streamloader.StreamLoaderUtils
import com.tt.miniapphost.AppBrandLogger
import java.io.File

/**
 * <p>
 * 文件拷贝处理类
 * </p>
 */
object CommandCopyFileHandler {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    @JvmStatic
    fun copyFile(copyFileRequest: CopyFileRequest): ResultHolder {
        // When a Robust patch is set in changeQuickRedirect and supports this method, the patched
        // implementation handles the call and its result is returned as is.
        if (PatchProxy.isSupport(arrayOf<Any>(copyFileRequest), null, changeQuickRedirect, true, 3782, arrayOf(CopyFileRequest::class.java), ResultHolder::class.java)) {
            return PatchProxy.accessDispatch(arrayOf<Any>(copyFileRequest), null, changeQuickRedirect, true, 3782, arrayOf(CopyFileRequest::class.java), ResultHolder::class.java) as ResultHolder
        }
        val fromFilePath = copyFileRequest.srcPath
        val toFilePath = copyFileRequest.destPath
        if (TextUtils.isEmpty(fromFilePath) || TextUtils.isEmpty(toFilePath)) {
            return ResultHolder(FileResultCode.PARAM_ERROR)
        }
        val fileBase = AppbrandApplicationImpl.getInst().getMiniAppContext().getService(FileBase::class.java)
        // Checks run in order: an empty path, then a false moveFileByPath on the source, then a
        // false hasFile on the destination, each with a distinct code.
        if (!fileBase.moveFileByPath(fromFilePath)) {
            return ResultHolder(FileResultCode.READ_PERMISSION_DENIED)
        }
        if (!fileBase.hasFile(toFilePath)) {
            return ResultHolder(FileResultCode.WRITE_PERMISSION_DENIED)
        }
        // Both paths are resolved through FileBase before any File check is made.
        val fromFile = File(fileBase.getFilePath(fromFilePath))
        val toFile = File(fileBase.getFilePath(toFilePath))
        if (FileUtil.isTtFilePath(fromFilePath)) {
            if (!fromFile.exists() || !fromFile.isFile) {
                return ResultHolder(FileResultCode.NO_SUCH_FILE)
            }
            // A missing parent directory is not created here; the copy fails with
            // PARENT_FILE_NOT_EXIST.
            if (toFile.parentFile?.exists() != true) {
                return ResultHolder(FileResultCode.PARENT_FILE_NOT_EXIST)
            }
            val isOverSize = isOverSize(fromFile.length())
            if (isOverSize) {
                return ResultHolder(FileResultCode.OVER_SIZE)
            }
            try {
                // A nonzero return is treated as failure; an exception is logged and attached to
                // the FAIL result.
                val copy = FileUtils2.copyFile(fromFile, toFile, false)
                if (copy != 0) {
                    // 拷贝文件失败
                    return ResultHolder(FileResultCode.FAIL)
                }
            } catch (ec: Exception) {
                AppBrandLogger.e("CommandCopyFileHandler", ec)
                return ResultHolder(FileResultCode.FAIL).apply { setThrowable(ec) }
            }
        } else {
            // Sources that isTtFilePath rejects are looked up through StreamLoaderUtils, and null
            // gives NO_SUCH_FILE.
            val packageFile = StreamLoaderUtils.findFile(fromFilePath) ?: return ResultHolder(FileResultCode.NO_SUCH_FILE)
            if (toFile.parentFile?.exists() != true) {
                return ResultHolder(FileResultCode.PARENT_FILE_NOT_EXIST)
            }
            val isOverSize = isOverSize(packageFile.length())
            if (isOverSize) {
                return ResultHolder(FileResultCode.OVER_SIZE)
            }
            try {
                // Extraction writes into the destination's parent directory under the
                // destination's file name.
                val copyFile = StreamLoaderUtils.extractToFile(fromFilePath, toFile.parent, toFile.name)
                if (!copyFile) {
                    return ResultHolder(FileResultCode.FAIL)
                }
            } catch (ec: Exception) {
                AppBrandLogger.e("CommandCopyFileHandler", ec)
                return ResultHolder(FileResultCode.FAIL).apply { setThrowable(ec) }
            }
        }

        return ResultHolder(FileResultCode.SUCCESS)
    }

    private fun isOverSize(sizeToBeAdded: Long): Boolean {
        if (PatchProxy.isSupport(arrayOf<Any>(sizeToBeAdded), this, changeQuickRedirect, false, 3783, arrayOf(Long::class.javaPrimitiveType), Boolean::class.javaPrimitiveType)) {
            return (PatchProxy.accessDispatch(arrayOf<Any>(sizeToBeAdded), this, changeQuickRedirect, false, 3783, arrayOf(Long::class.javaPrimitiveType), Boolean::class.javaPrimitiveType) as Boolean)
        }
        // checkQuota reports whether sizeToBeAdded fits, so the result is inverted: true means the
        // copy would exceed the quota.
        val hasEnoughSize =
            AppbrandApplicationImpl.getInst().getMiniAppContext().getService(FileApiHandler::class.java).checkQuota(sizeToBeAdded)
        return !hasEnoughSize
    }

}
