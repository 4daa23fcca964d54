/*
 * Checks whether a mini-app file path may be accessed and turns the outcome into an ApiResult.
 * handleAccess parses the path parameter through ParamParser and resolves it through the
 * mini-app's FileBase service. The result is success, a read or write permission denial, or a
 * no-such-file failure. The two builder methods format the permission-denied messages with their
 * own error codes, and handleAccess calls them on this instance cast to AccessApi.
 */
package com.bytedance.bdp

import android.text.TextUtils
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.tt.miniapp.AppbrandApplicationImpl
import com.tt.miniapp.streamloader.StreamLoaderUtils
import java.io.File

abstract class FileApiBase(apiRuntime: AppApiRuntime, apiInfo: ApiInfoEntity) : SyncOrAsyncApiHandler(apiRuntime, apiInfo) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }


    /**
     * Reads the path parameter at construction; a value that is not a String, including a missing
     * one, leaves path null.
     */
    inner class ParamParser(apiInvokeInfo: ApiInvokeInfo) {

        val path: String?

        init {
            // Its return value is discarded; only getParam supplies the path.
            apiInvokeInfo.getParams()
            val raw = apiInvokeInfo.getParam("path", String::class.java)
            if (raw is String) {
                path = raw
            } else {
                path = null
            }
        }

        /**
         * Starts null; handleAccess returns it unchanged when it has been set.
         */
        internal var error: ApiResult? = null
    }

    /**
     * Only checks that path is readable and exists. Nothing is read or written here. It requires
     * this handler to be an AccessApi, or the cast throws.
     */
    final override fun handleAccess(apiInvokeInfo: ApiInvokeInfo): ApiResult {
        // If PatchProxy reports support for method id 4282, accessDispatch supplies the result and
        // the body below does not run; the other methods repeat this with their own ids.
        if (PatchProxy.isSupport(arrayOf<Any>(apiInvokeInfo), this, changeQuickRedirect, false, 4282, arrayOf<Class<*>>(ApiInvokeInfo::class.java), ApiResult::class.java)) {
            return PatchProxy.accessDispatch(arrayOf<Any>(apiInvokeInfo), this, changeQuickRedirect, false, 4282, arrayOf<Class<*>>(ApiInvokeInfo::class.java), ApiResult::class.java) as ApiResult
        }
        val parser = ParamParser(apiInvokeInfo)
        if (parser.error != null) return parser.error as ApiResult

        val fileApi = this as AccessApi
        val path = parser.path
        var suffix = ""
        val result: ApiResult
        if (path != null) {
            // This service is only checked for null, which throws NullPointerException; it plays
            // no further part in the check.
            val service = fileApi.getAppContext().getService(FileApiHandler::class.java)
            val request = path
            if ((service as FileOperateHandler?) == null) {
                throw NullPointerException()
            }
            val requestPath = request
            val response: ResultHolder
            // An empty path yields PARAM_ERROR before any path lookup.
            if (TextUtils.isEmpty(requestPath)) {
                response = ResultHolder(FileResultCode.PARAM_ERROR)
            } else {
                val inst = AppbrandApplicationImpl.getInst()
                val pathService = inst.getMiniAppContext().getService(FileBase::class.java)
                val checkedPath = requestPath as String
                // Readable first, then present either on disk or inside the streamed package.
                response = if (!pathService.moveFileByPath(checkedPath)) {
                    ResultHolder(FileResultCode.READ_PERMISSION_DENIED)
                } else if (!File(pathService.getFilePath(checkedPath)).exists() && !StreamLoaderUtils.existsInPackage(checkedPath)) {
                    ResultHolder(FileResultCode.NO_SUCH_FILE)
                } else {
                    ResultHolder(FileResultCode.SUCCESS)
                }
            }
            // Mapping by ordinal: 0 gives buildOkResult, 1 the read denial, 4 a failure with code
            // 21102, and 2 or any other ordinal the write denial. Example: ordinal 4 for api name
            // access and path a.txt gives the message no such file or directory, access a.txt.
            val ordinal = response.type.ordinal
            if (ordinal != 0) {
                if (ordinal != 1) {
                    val apiName: String
                    if (ordinal != 2) {
                        if (ordinal == 4) {
                            val formatApiName = fileApi.getApiName()
                            val pathSuffix = if (!TextUtils.isEmpty(path)) " $path" else suffix
                            val resultApiName = fileApi.getApiName()
                            val message = String.format("no such file or directory, %s%s", formatApiName, pathSuffix)
                            return ApiResult.Builder.Companion.createFail(resultApiName, message, 21102).build()
                        }
                        apiName = fileApi.getApiName()
                        if (!TextUtils.isEmpty(path)) {
                            // The path is appended after a space only when non-empty; otherwise
                            // the suffix stays empty.
                            suffix = " $path"
                        }
                    } else {
                        apiName = fileApi.getApiName()
                        if (!TextUtils.isEmpty(path)) {
                            suffix = " $path"
                        }
                    }
                    result = fileApi.buildWritePermissionDenied(apiName, suffix)
                } else {
                    result = fileApi.buildReadPermissionDenied(fileApi.getApiName(), if (!TextUtils.isEmpty(path)) " $path" else suffix)
                }
            } else {
                result = fileApi.buildOkResult()
            }
        } else {
            // A null path is reported as a read denial with an empty suffix, because
            // TextUtils.isEmpty treats null as empty.
            val apiName = fileApi.getApiName()
            val missingPath = parser.path
            result = fileApi.buildReadPermissionDenied(apiName, if (!TextUtils.isEmpty(missingPath)) " $missingPath" else suffix)
        }
        return result
    }

    fun buildReadPermissionDenied(apiName: String?, path: String?): ApiResult {
        if (PatchProxy.isSupport(arrayOf<Any?>(apiName, path), this, changeQuickRedirect, false, 4283, arrayOf<Class<*>>(String::class.java, String::class.java), ApiResult::class.java)) {
            return PatchProxy.accessDispatch(arrayOf<Any?>(apiName, path), this, changeQuickRedirect, false, 4283, arrayOf<Class<*>>(String::class.java, String::class.java), ApiResult::class.java) as ApiResult
        }
        // The result is named by getApiName() while the message uses the apiName argument; path is
        // appended as is, and handleAccess passes it already prefixed with a space. Error code
        // 20000.
        return ApiResult.Builder.Companion.createFail(getApiName(), String.format("permission denied, %s%s", apiName, path), 20000).build()
    }

    fun buildWritePermissionDenied(apiName: String?, path: String?): ApiResult {
        if (PatchProxy.isSupport(arrayOf<Any?>(apiName, path), this, changeQuickRedirect, false, 4284, arrayOf<Class<*>>(String::class.java, String::class.java), ApiResult::class.java)) {
            return PatchProxy.accessDispatch(arrayOf<Any?>(apiName, path), this, changeQuickRedirect, false, 4284, arrayOf<Class<*>>(String::class.java, String::class.java), ApiResult::class.java) as ApiResult
        }
        // Same message shape as the read denial, but with error code 21101.
        return ApiResult.Builder.Companion.createFail(getApiName(), String.format("permission denied, %s%s", apiName, path), 21101).build()
    }
}
