/*
 * Builds error results and message text for failed API calls. The internal-error path needs only
 * the API name and a message. The unknown-error and native-exception paths first log the throwable
 * through BdpLogger and then add a stack excerpt from ThrowableUtil.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.log.BdpLogger
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult
import com.bytedance.bdp.bdpbase.util.ThrowableUtil

object CallbackDataHelper {
    @JvmStatic
    fun createErrorResult(apiName: String, errorInfo: String): ApiResult {
        return ApiResult.ErrorCodes.ErrorBuilder.create(apiName, "Internal error: $errorInfo", 10401).build()
    }

    @JvmStatic
    fun createUnknownErrorResult(apiName: String, method: String, throwable: Throwable): ApiResult {
        BdpLogger.e("CallbackDataHelper", "unknownError method", method, "throwable", throwable)
        // The error message combines the method name with a stack excerpt. Its first argument is
        // 1, while the one in describeNativeException is 0.
        return ApiResult.ErrorCodes.ErrorBuilder.create(apiName, "unknown error on method $method stack:" + ThrowableUtil.getStackTraceString(throwable, 1, 5), 10403).build()
    }

    @JvmStatic
    fun describeNativeException(throwable: Throwable?): String {
        // A null throwable is neither logged nor formatted. The caller gets a fixed text instead.
        if (throwable == null) {
            return "null throwable"
        }

        BdpLogger.e("CallbackDataHelper", "nativeException throwable", throwable)

        val stringBuilder: StringBuilder = StringBuilder()

        stringBuilder.append("native exception ").append(throwable).append(" stack:").append(ThrowableUtil.getStackTraceString(throwable, 0, 5))

        return stringBuilder.toString()
    }
}
