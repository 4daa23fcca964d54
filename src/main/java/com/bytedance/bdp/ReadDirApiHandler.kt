/*
 * Lists a directory's entries for an API call and maps the outcome to an API result. handle takes
 * the already parsed dirPath, requires the runtime's FileApiHandler service to be a
 * FileOperateHandler, and leaves the listing to FileListHelper.listFiles with a ReadDirRequest.
 * Each FileResultCode becomes a result: success carries the names under "files", while failures
 * become a native exception result, an error with code 21102 or 21103, or a permission error.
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
import org.json.JSONArray

class ReadDirApiHandler(sandboxAppApiRuntime: AppApiRuntime, apiInfoEntity: ApiInfoEntity) : AbstractContextApi(sandboxAppApiRuntime, apiInfoEntity) {

    override fun handle(paramParser: AbstractContextApi.DirPathArgs, apiInvokeInfo: ApiInvokeInfo): ApiResult {
        if (PatchProxy.isSupport(arrayOf<Any>(paramParser, apiInvokeInfo), this, changeQuickRedirect, false, 3882, arrayOf<Class<*>>(AbstractContextApi.DirPathArgs::class.java, ApiInvokeInfo::class.java), ApiResult::class.java)) {
            return PatchProxy.accessDispatch(arrayOf<Any>(paramParser, apiInvokeInfo), this, changeQuickRedirect, false, 3882, arrayOf<Class<*>>(AbstractContextApi.DirPathArgs::class.java, ApiInvokeInfo::class.java), ApiResult::class.java) as ApiResult
        }
        val dirPath = paramParser.dirPath
        // A null dirPath skips the listing and falls through to the permission error at the end.
        if (dirPath != null) {
            val fileApiHandler = getApiRuntime().getService(FileApiHandler::class.java)
            val request = ReadDirRequest(dirPath)
            // The service has to be the default implementation; the listing runs in the helper
            if ((fileApiHandler as FileOperateHandler?) == null) {
                throw NullPointerException()
            }
            val fileListResult = FileListHelper.listFiles(request)
            when (fileListResult.type) {
                FileResultCode.SUCCESS -> {
                    val fileList = fileListResult.getFileList()
                    val files = JSONArray()
                    // A null list still counts as success and gives an empty files array.
                    if (fileList != null) {
                        for (file in fileList) {
                            files.put(file)
                        }
                    }
                    return makeOkResult(JsonDataWrapper().put("files", files))
                }
                FileResultCode.FAIL -> {
                    val cause = fileListResult.throwable
                    if (cause != null) {
                        // The cause goes to BdpLogger.logOrThrow before its summary becomes the
                        // error message.
                        BdpLogger.logOrThrow("ApiReadDirHandler",cause)
                        val nativeExceptionResult = nativeExceptionResult(ThrowableUtil.summarize(cause, 1, 5))
                        if (nativeExceptionResult != null) {
                            return nativeExceptionResult
                        }
                    }
                    // Reached when there is no cause or when the summarized result is null; the
                    // fallback uses an empty message.
                    return nativeExceptionResult("")
                }
                // The path part gets a leading space only when dirPath is non-empty: dirPath "a/b"
                // appends " a/b", while "" appends nothing.
                FileResultCode.NO_SUCH_FILE -> return ApiResult.ErrorCodes.ErrorBuilder.create(apiName, String.format("no such file or directory, %s%s", apiName, if (TextUtils.isEmpty(dirPath)) "" else " " + dirPath), 21102).build()
                FileResultCode.NOT_DIRECTORY -> return ApiResult.ErrorCodes.ErrorBuilder.create(apiName, String.format("not a directory%s", if (TextUtils.isEmpty(dirPath)) "" else " " + dirPath), 21103).build()
                // Denied reads and any other code share the same permission error.
                FileResultCode.READ_PERMISSION_DENIED -> return permissionDenied(apiName, if (TextUtils.isEmpty(dirPath)) "" else " " + dirPath)
                else -> return permissionDenied(apiName, if (TextUtils.isEmpty(dirPath)) "" else " " + dirPath)
            }
        }
        // Only reached with a null dirPath, for which TextUtils.isEmpty is true, so the message is
        // just "permission denied, " followed by the API name.
        return ApiResult.ErrorCodes.ErrorBuilder.create(apiName, String.format("permission denied, %s%s", apiName, if (TextUtils.isEmpty(paramParser.dirPath)) "" else " " + paramParser.dirPath), 20000).build()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }




}
