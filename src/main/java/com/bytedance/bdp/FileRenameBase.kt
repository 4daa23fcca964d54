/*
 * Handles a file rename API call by reading oldPath and newPath, checking both through the mini
 * app's FileBase service, moving the file with File.renameTo and turning the outcome code into an
 * ApiResult. renameFile casts this handler to RenameApi and the runtime's FileApiHandler service
 * to FileOperateHandler, so either cast fails with ClassCastException when the object is not of
 * that type. A null path ends the call early, with code 20000 for oldPath or 20002 for newPath.
 * Every other error is built with the API name, a formatted message and a numeric code.
 */
package com.bytedance.bdp

import android.text.TextUtils
import com.bytedance.bdp.appbase.base.log.BdpLogger
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult
import com.bytedance.bdp.bdpbase.util.ThrowableUtil
import com.tt.miniapp.AppbrandApplicationImpl
import java.io.File

/**
 * Base of the file rename API handler.
 */
abstract class FileRenameBase(p: SandboxAppApiRuntime, b: ApiInfoEntity) : SyncOrAsyncApiHandler(p, b) {

    /**
     * Produces "permission denied, <api> <old> -><new>" with code 21101; callers pass newPath
     * already prefixed by a space, or "" when it is empty.
     */
    fun buildPermissionDenied(apiName: String?, oldPath: String?, newPath: String?): ApiResult {
        return ApiResult.ErrorCodes.ErrorBuilder.create(getApiName(), String.format("permission denied, %s %s ->%s", apiName, oldPath, newPath), 21101).build()
    }

    /**
     * Wraps stack trace text into an error with code 21105; renameFile passes "" when no throwable
     * is available.
     */
    fun buildNativeExceptionResult(stackTrace: String?): ApiResult {
        return ApiResult.ErrorCodes.ErrorBuilder.create(getApiName(), String.format("native exception stack: %s", stackTrace), 21105).build()
    }

    final override fun renameFile(c: ApiInvokeInfo): ApiResult {
        val p = RenameParamParser(c)
        // A parser error is returned unchanged before either path is examined.
        if (p.errorResult != null) {
            return p.errorResult!!
        }
        val handler = this as RenameApi
        val oldPath = p.oldPath
        val result: ApiResult
        if (oldPath == null) {
            val apiName = handler.getApiName()
            val oldPathText = p.oldPath ?: ""
            // Example: newPath "b.txt" becomes " b.txt", giving "permission denied, <api>  ->
            // b.txt" because oldPath is null on this branch; an empty or null newPath gives "".
            val newPathText = if (!TextUtils.isEmpty(p.newPath)) " " + p.newPath else ""
            result = ApiResult.ErrorCodes.ErrorBuilder.create(handler.getApiName(), String.format("permission denied, %s %s ->%s", apiName, oldPathText, newPathText), 20000).build()
        } else {
            val newPath = p.newPath
            if (newPath == null) {
                val apiName = handler.getApiName()
                val oldPathText = p.oldPath ?: ""
                val newPathText = if (!TextUtils.isEmpty(p.newPath)) " " + p.newPath else ""
                // Same message shape as the oldPath branch, but with code 20002.
                result = ApiResult.ErrorCodes.ErrorBuilder.create(handler.getApiName(), String.format("permission denied, %s %s ->%s", apiName, oldPathText, newPathText), 20002).build()
            } else {
                // The service is used below as a FileOperateHandler, so a service of any other
                // type throws ClassCastException.
                val fileHandlerManager = handler.getApiRuntime().getService(FileApiHandler::class.java)
                val params = RenamePathParams(oldPath, newPath)
                // the rename below is the file operate handler's logic
                fileHandlerManager as FileOperateHandler
                val source = params.oldPath
                val target = params.newPath
                val result1: ResultHolder
                // Empty strings pass the null checks above, so this guard is what turns "" into
                // PARAM_ERROR.
                if (!TextUtils.isEmpty(source) && !TextUtils.isEmpty(target)) {
                    val inst = AppbrandApplicationImpl.getInst()
                    val pathService = inst.getMiniAppContext().getService(FileBase::class.java)
                    // The source is checked with moveFileByPath and the target with hasFile; a
                    // false result stops the call before any File is built.
                    if (!pathService.moveFileByPath(source)) {
                        result1 = ResultHolder(FileResultCode.READ_PERMISSION_DENIED)
                    } else if (!pathService.hasFile(target)) {
                        result1 = ResultHolder(FileResultCode.WRITE_PERMISSION_DENIED)
                    } else {
                        val file = File(pathService.getFilePath(source))
                        val targetFile = File(pathService.getFilePath(target))
                        // A target with no parent File counts as missing, and together with a
                        // missing source it yields NO_SUCH_FILE.
                        if (file.exists() && targetFile.parentFile?.exists() == true) {
                            // The quota is checked only when hasFile(source) is false, using the
                            // source file's length; failing it gives OVER_SIZE and skips the
                            // rename.
                            if (!pathService.hasFile(source) &&
                                !AppbrandApplicationImpl.getInst().getMiniAppContext().getService(FileApiHandler::class.java).checkQuota(file.length())) {
                                result1 = ResultHolder(FileResultCode.OVER_SIZE)
                            } else if (!file.renameTo(targetFile)) {
                                result1 = ResultHolder(FileResultCode.FAIL)
                            } else {
                                result1 = ResultHolder(FileResultCode.SUCCESS)
                            }
                        } else {
                            result1 = ResultHolder(FileResultCode.NO_SUCH_FILE)
                        }
                    }
                } else {
                    result1 = ResultHolder(FileResultCode.PARAM_ERROR)
                }
                // result types by ordinal
                when (result1.type.ordinal) {
                    0 -> result = handler.makeResult()
                    6 -> result = ApiResult.ErrorCodes.ErrorBuilder.create(handler.getApiName(), String.format("user dir saved file size limit exceeded"), 21104).build()
                    11 -> {
                        val throwable = result1.getThrowable()
                        var apiResult: ApiResult? = null
                        if (throwable != null) {
                            BdpLogger.logOrThrow("ApiRenameHandler", throwable)
                            // A stack trace taken from the throwable is used when one is present;
                            // otherwise the empty-text fallback below is used.
                            apiResult = handler.buildNativeExceptionResult(ThrowableUtil.getStackTraceString(throwable, 1, 5))
                        }
                        result = apiResult ?: handler.buildNativeExceptionResult("")
                    }
                    3 -> {
                        val apiName = handler.getApiName()
                        val newPathText = if (!TextUtils.isEmpty(newPath)) " $newPath" else ""
                        result = ApiResult.ErrorCodes.ErrorBuilder.create(handler.getApiName(), String.format("permission denied, %s %s ->%s", apiName, oldPath, newPathText), 21102).build()
                    }
                    4 -> {
                        val apiName = handler.getApiName()
                        val newPathText = if (!TextUtils.isEmpty(newPath)) " $newPath" else ""
                        result = ApiResult.ErrorCodes.ErrorBuilder.create(handler.getApiName(), String.format("no such file or directory, %s %s ->%s", apiName, oldPath, newPathText), 21103).build()
                    }
                    else -> result = handler.buildPermissionDenied(handler.getApiName(), oldPath, if (!TextUtils.isEmpty(newPath)) " $newPath" else "")
                }
            }
        }
        return result
    }

    /**
     * Each path is kept only when the parameter is a String; a missing or non-String value becomes
     * null, which renameFile reports with code 20000 or 20002.
     */
    inner class RenameParamParser(c: ApiInvokeInfo) {
        var errorResult: ApiResult? = null
            private set
        val oldPath: String?
        val newPath: String?

        init {
            c.getApiName()
            val oldPathStr: Any? = c.getParam("oldPath", String::class.java)
            if (oldPathStr is String) {
                oldPath = oldPathStr
            } else {
                oldPath = null
            }

            val newPathStr: Any? = c.getParam("newPath", String::class.java)
            if (newPathStr is String) {
                newPath = newPathStr
            } else {
                newPath = null
            }
        }
    }
}
