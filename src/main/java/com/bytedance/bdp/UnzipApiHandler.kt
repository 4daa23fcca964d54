/*
 * Unzips an archive for an API call. It reads zipFilePath and targetPath, checks access and
 * existence through the mini-app's FileBase service, compares the summed entry sizes with the
 * FileApiHandler quota, and extracts with FileUtils.unzip. Each check yields a ResultHolder with a
 * FileResultCode, and the final when maps that code's ordinal to a callback with an error code and
 * message. Only invoke drives this flow, and it requires the instance to be an
 * UnzipApiHandlerImpl; denyPermission and onNativeException are the helpers it uses to report
 * failures.
 */
package com.bytedance.bdp

import android.text.TextUtils
import com.bytedance.bdp.appbase.base.log.BdpLogger
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult
import com.bytedance.bdp.bdpbase.util.FileUtils
import com.bytedance.bdp.bdpbase.util.ThrowableUtil
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.tt.miniapp.AppbrandApplicationImpl
import com.tt.miniapp.streamloader.StreamLoaderUtils
import com.tt.miniapphost.AppBrandLogger
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.util.zip.ZipFile

abstract class UnzipApiHandler(appApiRuntime: AppApiRuntime, apiInfoEntity: ApiInfoEntity) :
    ApiHandlerBase(appApiRuntime, apiInfoEntity) {

    /**
     * Fails the call with code 21101 and "permission denied, " followed by both arguments joined
     * without a separator, so callers pass authTarget with its own leading space. Example: "X" and
     * " a.zip" give "permission denied, X a.zip".
     */
    fun denyPermission(authName: String, authTarget: String) {
        if (PatchProxy.isSupport(arrayOf<Any>(authName, authTarget), this, changeQuickRedirect, false, 7056,
                arrayOf<Class<*>>(String::class.java, String::class.java),
                Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(authName, authTarget), this, changeQuickRedirect, false, 7056,
                arrayOf<Class<*>>(String::class.java, String::class.java),
                Void.TYPE)
            return
        }
        callbackResult(ApiResult.ErrorCodes.ErrorBuilder.createFail(getApiName(), String.format("permission denied, %s%s", authName, authTarget), 21101).build())
    }

    final override fun invoke(apiInvokeInfo: ApiInvokeInfo) {
        // When PatchProxy reports a patch for this method, the call goes to it and the body is
        // skipped; every guarded method here works the same way.
        if (PatchProxy.isSupport(arrayOf<Any>(apiInvokeInfo), this, changeQuickRedirect, false, 7055,
                arrayOf<Class<*>>(ApiInvokeInfo::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(apiInvokeInfo), this, changeQuickRedirect, false, 7055,
                arrayOf<Class<*>>(ApiInvokeInfo::class.java), Void.TYPE)
            return
        }

        val parser = UnzipParamParser(apiInvokeInfo)
        val error = parser.error
        if (error != null) {
            callbackResult(error)
            return
        }

        // only the concrete handler is expected to run this path
        val handler = this as UnzipApiHandlerImpl

        val zipFilePath = parser.zipFilePath
        // A zipFilePath that is missing or not a String fails with code 20000 before targetPath is
        // looked at, so with both absent the caller sees 20000.
        if (zipFilePath == null) {
            val log: String? = parser.zipFilePath
            val authReadPermissionResult = if (!TextUtils.isEmpty(log)) {
                " $log"
            } else {
                ""
            }
            handler.callbackResult(
                ApiResult.ErrorCodes.ErrorBuilder.createFail(
                    handler.getApiName(),
                    String.format("permission denied, %s%s", handler.getApiName(), authReadPermissionResult),
                    20000
                ).build()
            )
            return
        }
        val authWriteTargetPath = parser.targetPath
        // A missing or non-String targetPath fails with code 20002.
        if (authWriteTargetPath == null) {
            val log: String? = parser.targetPath
            val authWritePermissionResult = if (!TextUtils.isEmpty(log)) {
                " $log"
            } else {
                ""
            }
            handler.callbackResult(
                ApiResult.ErrorCodes.ErrorBuilder.createFail(
                    handler.getApiName(),
                    String.format("permission denied, %s%s", handler.getApiName(), authWritePermissionResult),
                    20002
                ).build()
            )
            return
        }

        val fileService = handler.getContext().getService(FileApiHandler::class.java)
        val request = FileRequest(zipFilePath, authWriteTargetPath)
        // A missing file service, or one that is not a FileOperateHandler, throws before any file
        // work starts.
        if ((fileService as FileOperateHandler?) == null) {
            throw NullPointerException()
        }

        val inputZipPath = request.zipFilePath
        val inputUnzippedTargetPath = request.targetPath

        // Empty strings pass the null checks above but end here as PARAM_ERROR.
        val result = if (!TextUtils.isEmpty(inputZipPath) && !TextUtils.isEmpty(inputUnzippedTargetPath)) {
            val pathService = AppbrandApplicationImpl.getInst().getMiniAppContext().getService(FileBase::class.java)
            // Read access to the archive is checked through moveFileByPath, and write access to
            // the target through hasFile. The read check runs first, so when both fail the result
            // is READ_PERMISSION_DENIED.
            if (!pathService.moveFileByPath(inputZipPath)) {
                ResultHolder(FileResultCode.READ_PERMISSION_DENIED)
            } else if (!pathService.hasFile(inputUnzippedTargetPath)) {
                ResultHolder(FileResultCode.WRITE_PERMISSION_DENIED)
            } else {
                val zipFile = File(pathService.getFilePath(inputZipPath))
                val unzipDir = File(pathService.getFilePath(inputUnzippedTargetPath))
                // The target directory is created before the archive is loaded, so the existence
                // test below can pass for a new target.
                if (!unzipDir.exists()) {
                    unzipDir.mkdirs()
                }
                // make the zip file from the stream package available on disk
                StreamLoaderUtils.ensureFileLoaded(inputZipPath)
                // The archive must be an existing regular file and the target must exist, else the
                // result is NO_SUCH_FILE.
                if (zipFile.exists() && zipFile.isFile && unzipDir.exists()) {
                    val absolutePath = zipFile.absolutePath
                    var totalSize = 0L
                    try {
                        // Sums the uncompressed size of every entry for the quota check.
                        // ZipEntry.size is -1 when unknown, so each such entry lowers the sum by
                        // one. Example: entries of 100 and 250 bytes give 350.
                        ZipFile(absolutePath).use { archive ->
                            val entries = archive.entries()
                            totalSize = 0L
                            while (entries.hasMoreElements()) {
                                totalSize += entries.nextElement().size
                            }
                        }
                    } catch (e: IOException) {
                        // A read failure is only logged, and the quota check still runs with
                        // whatever was summed: 0 if the file could not be opened.
                        AppBrandLogger.eWithThrowable("ContentValues", "", e)
                    }
                    // A rejected quota gives OVER_SIZE without extracting anything.
                    if (!AppbrandApplicationImpl.getInst().getMiniAppContext().getService(FileApiHandler::class.java).checkQuota(totalSize)) {
                        ResultHolder(FileResultCode.OVER_SIZE)
                    } else {
                        try {
                            FileUtils.unzip(zipFile.absolutePath, unzipDir.absolutePath)
                            ResultHolder(FileResultCode.SUCCESS)
                        } catch (e: Exception) {
                            // Any extraction exception becomes FAIL, with the exception kept on
                            // the holder for the branch that reads getThrowable.
                            AppBrandLogger.e("CommandUnZipHandler", e)
                            val failResult = ResultHolder(FileResultCode.FAIL)
                            failResult.setThrowable(e)
                            failResult
                        }
                    }
                } else {
                    ResultHolder(FileResultCode.NO_SUCH_FILE)
                }
            }
        } else {
            ResultHolder(FileResultCode.PARAM_ERROR)
        }

        // dispatch on the ordinal of the result type
        when (result.type.ordinal) {
            0 -> handler.callbackOk()
            6 -> handler.callbackResult(
                ApiResult.ErrorCodes.ErrorBuilder.createFail(
                    handler.getApiName(),
                    String.format("user dir saved file size limit exceeded"),
                    21104
                ).build()
            )

            // Ordinal 11 passes a stack summary from ThrowableUtil.getStackInfo to
            // onNativeException, or an empty string if no throwable was kept.
            11 -> {
                val throwable = result.getThrowable()
                if (throwable != null) {
                    BdpLogger.logOrThrow("ApiUnZipHandler", throwable)
                    handler.onNativeException(ThrowableUtil.getStackInfo(throwable, 1, 5))
                } else {
                    handler.onNativeException("")
                }
            }

            // Ordinal 3 reports code 21102 naming the target path, e.g. "permission denied, X out"
            // for target "out".
            3 -> {
                val str = handler.getApiName()
                val authResult = if (!TextUtils.isEmpty(authWriteTargetPath)) {
                    " $authWriteTargetPath"
                } else {
                    ""
                }
                handler.callbackResult(
                    ApiResult.ErrorCodes.ErrorBuilder.createFail(
                        handler.getApiName(),
                        String.format("permission denied, %s%s", str, authResult),
                        21102
                    ).build()
                )
            }

            // Ordinal 4 reports code 21103 with both paths. Example: name X, zip "a.zip" and
            // target "out" give "no such file or directory, X a.zip -> out".
            4 -> {
                val authNoSuchPath = handler.getApiName()
                val zipPath = parser.zipFilePath
                val targetResult = if (!TextUtils.isEmpty(authWriteTargetPath)) {
                    " $authWriteTargetPath"
                } else {
                    ""
                }
                handler.callbackResult(
                    ApiResult.ErrorCodes.ErrorBuilder.createFail(
                        handler.getApiName(),
                        String.format(
                            "no such file or directory, %s %s ->%s",
                            authNoSuchPath,
                            zipPath,
                            targetResult
                        ), 21103
                    ).build()
                )
            }

            else -> {
                // Any other ordinal is reported as denied permission on the zip path, through
                // denyPermission with code 21101.
                val authName = handler.getApiName()
                val authResult: String = if (!TextUtils.isEmpty(zipFilePath)) {
                    " $zipFilePath"
                } else {
                    ""
                }
                handler.denyPermission(authName, authResult)
            }
        }
    }

    /**
     * Fails the call with code 21105 and the given text after "native exception stack: ". An empty
     * string leaves just that prefix.
     */
    fun onNativeException(exception: String) {
        if (PatchProxy.isSupport(arrayOf<Any>(exception), this, changeQuickRedirect, false, 7057,
                arrayOf<Class<*>>(String::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(exception), this, changeQuickRedirect, false, 7057,
                arrayOf<Class<*>>(String::class.java), Void.TYPE)
            return
        }
        callbackResult(
            ApiResult.ErrorCodes.ErrorBuilder.createFail(
                getApiName(),
                String.format("native exception stack: %s", exception),
                21105
            ).build()
        )
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Reads both paths as optional Strings: a value that is absent or of another type becomes
     * null, and invoke turns each null into its own failure code.
     */
    class UnzipParamParser(apiInvokeInfo: ApiInvokeInfo) {
        val targetPath: String?
        val zipFilePath: String?
        val error: ApiResult? = null

        init {
            apiInvokeInfo.getApiName()
            val zipFilePathObj = apiInvokeInfo.getParam("zipFilePath", String::class.java)
            this.zipFilePath = if (zipFilePathObj is String) zipFilePathObj else null
            val targetPathObj = apiInvokeInfo.getParam("targetPath", String::class.java)
            this.targetPath = if (targetPathObj is String) targetPathObj else null
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }
}
