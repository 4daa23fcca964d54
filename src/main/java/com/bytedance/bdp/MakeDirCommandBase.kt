/*
 * Handles a make-directory API call and turns the outcome into an ApiResult. ParamParser reads
 * dirPath and recursive from the invocation. handleMakeDir checks that the FileBase service knows
 * the path and resolves it to a real file. It then tests whether the file exists and whether its
 * parent exists, calls mkdirs, and records a FileResultCode in a ResultHolder. Last, it maps that
 * code's ordinal to a success result or to an error result with code 21101 to 21104. When dirPath
 * is missing it returns code 20000 instead.
 */
package com.bytedance.bdp

import android.text.TextUtils
import com.bytedance.bdp.appbase.base.log.BdpLogger
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult
import com.bytedance.bdp.bdpbase.util.ThrowableUtil
import com.tt.miniapp.AppbrandApplicationImpl
import com.tt.miniapphost.AppBrandLogger
import java.io.File

abstract class MakeDirCommandBase(runtime: AppApiRuntime?, apiInfoEntity: ApiInfoEntity?) : SyncOrAsyncApiHandler(runtime, apiInfoEntity) {

    /**
     * Builds "permission denied, " followed by apiName and pathSuffix, with code 21101. For
     * example, apiName "x" and suffix " d/e" give "permission denied, x d/e".
     */
    fun buildPermissionDenied(apiName: String?, pathSuffix: String?): ApiResult? {
        return ApiResult.ErrorCodes.ErrorBuilder.create(getApiName(), String.format("permission denied, %s%s", apiName, pathSuffix), 21101).build()
    }

    /**
     * Error code 21104, with the stack text put after "native exception stack: ".
     */
    fun buildNativeException(stackTrace: String?): ApiResult? {
        return ApiResult.ErrorCodes.ErrorBuilder.create(getApiName(), String.format("native exception stack: %s", stackTrace), 21104).build()
    }

    final override fun handleMakeDir(apiInvokeInfo: ApiInvokeInfo): ApiResult? {
        val paramParser = ParamParser(apiInvokeInfo)
        if (paramParser.errorResult != null) {
            return paramParser.errorResult
        }
        // A null dirPath skips all file work and ends at the permission-denied result with code
        // 20000.
        if (paramParser.dirPath != null) {
            // If no FileApiHandler service is registered, a NullPointerException is thrown out of
            // handleMakeDir before any path check.
            val fileApiHandler: FileApiHandler? = getApiRuntime().getService(FileApiHandler::class.java)
            val request = MkDirRequest(paramParser.dirPath, paramParser.recursive ?: false)
            if (fileApiHandler == null) {
                throw NullPointerException()
            }
            val path = request.dirPath
            val resultHolder: ResultHolder = if (TextUtils.isEmpty(path)) {
                ResultHolder(FileResultCode.PARAM_ERROR)
            } else {
                val pathService = AppbrandApplicationImpl.getInst().miniAppContext.getService(FileBase::class.java)
                // A path that FileBase does not report as known is treated as a write-permission
                // denial.
                if (!pathService.hasFile(path)) {
                    ResultHolder(FileResultCode.WRITE_PERMISSION_DENIED)
                } else {
                    // The existence, parent and mkdirs checks all act on the real path from
                    // FileBase, not on the path the caller gave.
                    val file = File(pathService.getFilePath(path))
                    if (file.exists()) {
                        ResultHolder(FileResultCode.ALREADY_EXIST)
                    } else if (!request.recursive && file.parentFile?.exists() != true) {
                        // without recursive creation the parent directory must already exist
                        ResultHolder(FileResultCode.NO_SUCH_FILE)
                    } else {
                        // mkdirs would also create missing parents. In the non-recursive case the
                        // earlier parent check has already ruled that out. An exception is logged
                        // and kept in the holder, so the caller can include its stack trace.
                        try {
                            if (!file.mkdirs()) {
                                ResultHolder(FileResultCode.FAIL)
                            } else {
                                ResultHolder(FileResultCode.SUCCESS)
                            }
                        } catch (e: Exception) {
                            AppBrandLogger.e("CommandMakeDirHandler", e)
                            val failResult = ResultHolder(FileResultCode.FAIL)
                            failResult.throwable = e
                            failResult
                        }
                    }
                }
            }
            // map the mkdir result code (by ordinal) to the api result
            when (resultHolder.type.ordinal) {
                // These ordinals follow the declaration order of FileResultCode's constants, so
                // reordering that enum changes which branch each result takes.
                0 -> return buildOkResult()
                // Code 21102. The suffix is a space plus dirPath, so dirPath "a/b" ends the
                // message with " a/b", and an empty path adds nothing.
                8 -> {
                    val l3: String = getApiName()
                    val str5: String
                    if (!TextUtils.isEmpty(paramParser.dirPath)) {
                        str5 = " " + paramParser.dirPath
                    } else {
                        str5 = ""
                    }
                    return ApiResult.ErrorCodes.ErrorBuilder.create(getApiName(), String.format("file already exists, %s%s", l3, str5), 21102).build()
                }
                // With a caught throwable, it is passed to logOrThrow and a trimmed stack trace
                // goes into the message. Without one, or if the builder returns null, the message
                // carries an empty stack.
                11 -> {
                    val throwable = resultHolder.throwable
                    if (throwable != null) {
                        BdpLogger.logOrThrow("ApiMkDirHandler", throwable)
                        val nativeException = buildNativeException(ThrowableUtil.getStackTrace(throwable, 1, 5))
                        if (nativeException != null) {
                            return nativeException
                        }
                    }
                    return buildNativeException("")
                }
                // Code 21103, with the same " dirPath" suffix rule as above.
                4 -> {
                    val l2: String = getApiName()
                    val str4: String
                    if (!TextUtils.isEmpty(paramParser.dirPath)) {
                        str4 = " " + paramParser.dirPath
                    } else {
                        str4 = ""
                    }
                    return ApiResult.ErrorCodes.ErrorBuilder.create(getApiName(), String.format("no such file or directory, %s%s", l2, str4), 21103).build()
                }
                else -> {
                    // Every other ordinal, including ones not listed here, becomes the 21101
                    // permission-denied result.
                    val str2: String = getApiName()
                    val str3: String
                    if (TextUtils.isEmpty(paramParser.dirPath)) {
                        str3 = ""
                    } else {
                        str3 = " " + paramParser.dirPath
                    }
                    return buildPermissionDenied(str2, str3)
                }
            }
        }
        // Same text as buildPermissionDenied, but with code 20000.
        return ApiResult.ErrorCodes.ErrorBuilder.create(getApiName(), String.format("permission denied, %s%s", getApiName(), if (!TextUtils.isEmpty(paramParser.dirPath)) " " + paramParser.dirPath else ""), 20000).build()
    }


    /**
     * Reads the parameters when constructed. A dirPath that is not a String becomes null, and a
     * recursive value that is not a Boolean becomes false. errorResult is declared as null.
     */
    inner class ParamParser(apiInvokeInfo: ApiInvokeInfo) {

        val errorResult: ApiResult? = null
        val dirPath: String?
        val recursive: Boolean?

        init {
            apiInvokeInfo.getParams()

            val dirPathParam = apiInvokeInfo.getParam("dirPath", String::class.java)
            dirPath = if (dirPathParam is String) dirPathParam else null

            // javaObjectType asks for the boxed Boolean class, so the lookup and the is-check work
            // on an object value.
            val recursiveParam = apiInvokeInfo.getParam("recursive", Boolean::class.javaObjectType)
            recursive = if (recursiveParam is Boolean) recursiveParam else false
        }

    }
}
