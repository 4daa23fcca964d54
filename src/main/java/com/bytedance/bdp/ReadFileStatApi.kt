/*
 * Answers a file-stat request in two stages: it first sorts the outcome into a FileResultCode,
 * then turns that code into an ApiResult. The first stage needs a registered FileApiHandler
 * service. It then checks that the path is non-empty, that the app's FileBase grants access to it,
 * and that the resolved file exists, and only then reads the stat info. The second stage builds a
 * success payload, a permission or no-such-file error with the path appended, or a native
 * exception result.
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
import org.json.JSONObject
import java.io.File

class ReadFileStatApi(sandboxAppApiRuntime: AppApiRuntime, apiInfoEntity: ApiInfoEntity) :
    AbstractStatApi(sandboxAppApiRuntime, apiInfoEntity) {


    override fun handle(paramParser: AbstractStatApi.PathArgs, apiInvokeInfo: ApiInvokeInfo): ApiResult {
        var paramsStr = paramParser.path
        // A null path skips every check and ends in the permission-denied error with code 20000 at
        // the bottom.
        if (paramsStr != null) {
            // the file service has to be registered before a stat can run
            apiRuntime.getService(FileApiHandler::class.java) ?: throw NullPointerException()
            var request = StatFileRequest(paramsStr)
            var requestPath = request.path
            // An empty path gives PARAM_ERROR, which has no branch of its own below, so it is
            // reported through the else branch as permission denied.
            var statResult = if (TextUtils.isEmpty(requestPath)) {
                StatFileResult(FileResultCode.PARAM_ERROR)
            } else {
                var appInfo = AppbrandApplicationImpl.getInst().miniAppContext.getService(FileBase::class.java)
                // The emptiness check above guarantees a non-null path here, so the non-null
                // assertion holds.
                if (!appInfo.hasFile(requestPath!!)) {
                    StatFileResult(FileResultCode.READ_PERMISSION_DENIED)
                } else {
                    var filePath = appInfo.getFilePath(requestPath)
                    var file = File(filePath)
                    if (!file.exists()) {
                        StatFileResult(FileResultCode.NO_SUCH_FILE)
                    } else {
                        try {
                            // When fromPath returns null, the result is FAIL with no throwable
                            // attached, which later yields an empty exception message.
                            FileStatInfo.fromPath(file.absolutePath)?.let {
                                StatFileResult(FileResultCode.SUCCESS, it.toJson())
                            } ?: StatFileResult(FileResultCode.FAIL)
                        } catch (e: Exception) {
                            AppBrandLogger.e("CommandStatHandler", e)
                            // Attaching the exception lets the FAIL branch log it and include part
                            // of its stack trace.
                            StatFileResult(FileResultCode.FAIL).apply {
                                setThrowable(e)
                            }
                        }
                    }
                }
            }

            return when (statResult.type) {
                FileResultCode.SUCCESS -> {
                    // A success without stat data still returns an empty JSON object rather than
                    // null.
                    var statParam = AbstractStatApi.StatResultBuilder.newBuilder().setStat(statResult.stat ?: JSONObject()).build()
                    ApiResult.Builder.create(apiName, statParam).build()
                }

                FileResultCode.READ_PERMISSION_DENIED -> {
                    // The path is appended after a space, so path "a.txt" adds " a.txt"; an empty
                    // path adds nothing.
                    permissionDenied(apiName, if (!TextUtils.isEmpty(paramsStr)) " $paramsStr" else "")
                }

                FileResultCode.NO_SUCH_FILE -> {
                    ApiResult.ErrorCodes.ErrorBuilder.create(apiName,
                        String.format("no such file or directory, %s%s", apiName, if (!TextUtils.isEmpty(paramsStr)) " $paramsStr" else ""),
                    21102).build()
                }

                FileResultCode.FAIL -> {
                    statResult.throwable?.let {
                        BdpLogger.logOrThrow("ApiStatHandler", statResult.throwable)
                        nativeExceptionResult(ThrowableUtil.getStackTrace(it, 1, 5))
                    } ?: nativeExceptionResult("")
                }

                else -> {
                    // This catches PARAM_ERROR and any other code not matched above.
                    permissionDenied(apiName, if (!TextUtils.isEmpty(paramsStr)) " $paramsStr" else "")
                }
            }
        }
        return ApiResult.ErrorCodes.ErrorBuilder.create(apiName,
            String.format("permission denied, %s%s", apiName, if (!TextUtils.isEmpty(paramParser.path)) " ${paramParser.path}" else ""),
            20000).build()
    }
}
