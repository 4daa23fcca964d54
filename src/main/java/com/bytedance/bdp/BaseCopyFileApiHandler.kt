/*
 * Turns a copy-file invocation into an ApiResult. ParamParser reads srcPath and destPath, and a
 * missing path returns a permission-denied result before any copy starts. Otherwise the code
 * requires a FileApiHandler service, runs CommandCopyFileHandler.copyFile and maps the ordinal of
 * the outcome's type to success or an error code from 21101 to 21105. Messages for errors
 * involving paths use the pattern "permission denied, %s %s ->%s" or "no such file or directory,
 * %s %s ->%s". A non-empty destination is prefixed with a space. Each method first offers the call
 * to PatchProxy under its own index and returns the dispatched result when PatchProxy takes it.
 */
package com.bytedance.bdp

import android.text.TextUtils
import com.bytedance.bdp.appbase.base.log.BdpLogger
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult
import com.bytedance.bdp.bdpbase.util.ThrowableUtil
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * Shared handling for copying a file: checks the paths, runs the copy and maps its result to an
 * ApiResult. handleCopyFile() is final and casts this to CopyFileApi, so any other subclass fails
 * with ClassCastException.
 */
abstract class BaseCopyFileApiHandler(sandboxAppApiRuntime: AppApiRuntime, apiInfoEntity: ApiInfoEntity) : SyncOrAsyncApiHandler(sandboxAppApiRuntime, apiInfoEntity) {
    final override fun handleCopyFile(apiInvokeInfo: ApiInvokeInfo): ApiResult {
        if (PatchProxy.isSupport(arrayOf(apiInvokeInfo), this, changeQuickRedirect, false, 8480, arrayOf(
                ApiInvokeInfo::class.java), ApiResult::class.java)) {
            return (PatchProxy.accessDispatch(arrayOf(apiInvokeInfo), this, changeQuickRedirect, false, 8480,
                arrayOf(ApiInvokeInfo::class.java), ApiResult::class.java)) as ApiResult

        }
        var parser = ParamParser(apiInvokeInfo)

        parser.error?.let { return it }

        // Throws ClassCastException unless this instance is a CopyFileApi.
        val handler = this as CopyFileApi

        var srcPath = parser.srcPath
        var destPath = parser.destPath
        // A missing srcPath gives code 20000 with an empty source. For destPath "a/b" the message
        // reads "permission denied, <api>  -> a/b".
        if (srcPath == null) {
            var formatStr = "permission denied, %s %s ->%s"
            var relSrc = ""
            var relDest = if (!TextUtils.isEmpty(destPath)) " $destPath" else ""
            return ApiResult.ErrorCodes.ErrorBuilder.createFail(getApiName(), String.format(formatStr, getApiName(), relSrc, relDest), 20000).build()
        }
        // At this point srcPath is known to be non-null. A missing destPath gives code 20002, for
        // example "permission denied, <api> x ->" for source "x".
        if (destPath == null) {
            var formatStr = "permission denied, %s %s ->%s"
            var relSrc = srcPath!!
            var relDest = ""
            return ApiResult.ErrorCodes.ErrorBuilder.createFail(getApiName(), String.format(formatStr, getApiName(), relSrc, relDest), 20002).build()
        }

        // The service is looked up on the same instance cast to CopyFileApi. A missing service
        // throws NullPointerException before any copy is attempted.
        val fileApi = handler.getContext().getService(FileApiHandler::class.java) as FileOperateHandler?
        if (fileApi == null) {
            throw NullPointerException()
        }



        // Both paths are non-null here, because either being null returned above.
        val request = CopyFileRequest(srcPath, destPath)

        val result = CommandCopyFileHandler.copyFile(request)


        // The copy result is dispatched on the ordinal of its type
        when (result.type.ordinal) {
            0 -> {
                return makeResult()
            }

            // Ordinal 11 is a failure that may carry a throwable. The throwable goes to
            // logOrThrow, and its stack string from ThrowableUtil.getStackTraceString(it, 1, 5)
            // becomes a 21105 result. Without a throwable, the message is just "native exception
            // stack: ".
            11 -> {
                result.throwable?.let {
                    BdpLogger.logOrThrow("ApiCopyFileHandler", it)
                    val message = ThrowableUtil.getStackTraceString(it, 1, 5)
                    val response = buildCopyFileFail(message)
                    if (response != null) {
                        return response
                    }
                }
                return buildCopyFileFail("")
            }
            2 -> {
                return buildReadPermissionDenied(getApiName(), srcPath, if (!TextUtils.isEmpty(destPath)) " $destPath" else "")
            }
            // The API name fills the first slot and srcPath the second. Source "x" and destination
            // "y" therefore give "permission denied, <api> x -> y" with code 21102.
            3 -> {
                var formatStr = "permission denied, %s %s ->%s"
                var relSrc = getApiName()
                var relDest = if (!TextUtils.isEmpty(destPath)) " $destPath" else ""
                return (ApiResult.ErrorCodes.ErrorBuilder.createFail(getApiName(), String.format(formatStr, relSrc, srcPath, relDest), 21102).build())
            }
            // Ordinals 4 and 5 both produce the same 21103 no-such-file result.
            4 -> {
                var relSrc = srcPath?:""
                var relDest = if (!TextUtils.isEmpty(destPath)) " $destPath" else ""
                return buildNoSuchFile(getApiName(), relSrc, relDest)
            }
            5 -> {
                var relSrc = srcPath?:""
                var relDest = if (!TextUtils.isEmpty(destPath)) " $destPath" else ""
                return buildNoSuchFile(getApiName(), relSrc, relDest)
            }
            // String.format is called with no arguments, so the fixed text is used unchanged with
            // code 21104.
            6 ->  {
                var formatStr = "user dir saved file size limit exceeded"
                return (ApiResult.ErrorCodes.ErrorBuilder.createFail(getApiName(), String.format(formatStr), 21104).build())
            }
            else -> {
                return buildReadPermissionDenied(getApiName(), srcPath, if (!TextUtils.isEmpty(destPath)) " $destPath" else "")
            }
        }
    }

    /**
     * apiName only fills the message text, while the result is tagged with getApiName(). Callers
     * pass destPath already space-prefixed or empty.
     */
    fun buildReadPermissionDenied(apiName: String, srcPath: String, destPath: String): ApiResult {
        if (PatchProxy.isSupport(arrayOf(apiName, srcPath, destPath), this, changeQuickRedirect, false, 8481,
                arrayOf(String::class.java, String::class.java, String::class.java), ApiResult::class.java)) {
            return (PatchProxy.accessDispatch(arrayOf(apiName, srcPath, destPath), this, changeQuickRedirect, false, 8481,
                arrayOf(String::class.java, String::class.java, String::class.java), ApiResult::class.java)) as ApiResult
        }
        var formatStr = "permission denied, %s %s ->%s"
        return (ApiResult.ErrorCodes.ErrorBuilder.createFail(getApiName(), String.format(formatStr, apiName, srcPath, destPath), 21101).build())
    }

    /**
     * This helper follows the same argument conventions as buildReadPermissionDenied but uses code
     * 21103.
     */
    fun buildNoSuchFile(apiName: String, srcPath: String, destPath: String): ApiResult {
        if (PatchProxy.isSupport(arrayOf(apiName, srcPath, destPath), this, changeQuickRedirect, false, 8482,
                arrayOf(String::class.java, String::class.java, String::class.java), ApiResult::class.java)) {
            return (PatchProxy.accessDispatch(arrayOf(apiName, srcPath, destPath), this, changeQuickRedirect, false, 8482,
                arrayOf(String::class.java, String::class.java, String::class.java), ApiResult::class.java)) as ApiResult
        }
        var formatStr = "no such file or directory, %s %s ->%s"
        return (ApiResult.ErrorCodes.ErrorBuilder.createFail(getApiName(), String.format(formatStr, apiName, srcPath, destPath), 21103).build())
    }

    /**
     * callstack is inserted as-is after "native exception stack: " under code 21105.
     */
    fun buildCopyFileFail(callstack: String): ApiResult {
        if (PatchProxy.isSupport(arrayOf(callstack), this, changeQuickRedirect, false, 8483,
                arrayOf(String::class.java), ApiResult::class.java)) {
            return (PatchProxy.accessDispatch(arrayOf(callstack), this, changeQuickRedirect, false, 8483,
                arrayOf(String::class.java), ApiResult::class.java)) as ApiResult
        }
        var formatStr = "native exception stack: %s"
        return (ApiResult.ErrorCodes.ErrorBuilder.createFail(getApiName(), String.format(formatStr, callstack), 21105).build())
    }

    /**
     * Reads the two path parameters when constructed. A value that is not a String becomes null
     * through as?, so it is handled like a missing path.
     */
    class ParamParser(apiInvokeInfo: ApiInvokeInfo) {
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        val srcPath: String?
        val destPath: String?
        val error: ApiResult? = null
        init {
            apiInvokeInfo.getParams()
            srcPath = apiInvokeInfo.getParam("srcPath", String::class.java) as? String
            destPath = apiInvokeInfo.getParam("destPath", String::class.java) as? String
        }

    }

    /**
     * PatchProxy consults this field in every PatchProxy check of the outer class.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }
}
