package com.bytedance.bdp

import com.bytedance.bdp.bdpbase.util.ThrowableUtil
import com.tt.miniapphost.AppBrandLogger

open class OperateResult(
    val resultType: ErrorCode2,
    val errMsg: String?,
    val throwable: Throwable?
) {

    /**
     * Native exceptions need a non-null throwable or this getter throws. The printed stack is
     * capped by NATIVE_STACK_LIMIT.
     */
    open val fullMessage: String
        get() = if (isOk) {
            resultType.description
        } else if (resultType === ErrorCode2.ERROR_NATIVE_EXCEPTION) {
            "${resultType.description} stacktrace: ${
                ThrowableUtil.getStackTraceString(throwable!!, 0, NATIVE_STACK_LIMIT)
            }"
        } else {
            // Custom results produce an empty message, so logIfFailed logs an empty string for
            // them.
            if (isCustom) {
                ""
            } else {
                "${resultType.description} errMsg: ${errMsg ?: ""}"
            }
        }

    fun logIfFailed() {
        if (!isOk) {
            AppBrandLogger.e("BaseOperateResult", fullMessage)
        }
    }

    val isOk: Boolean
        get() = resultType === ErrorCode2.OK
    val isUserAuthDeny: Boolean
        get() = resultType === ErrorCode2.ERROR_USER_AUTH_DENY
    val isSystemAuthDeny: Boolean
        get() = resultType === ErrorCode2.ERROR_SYSTEM_AUTH_DENY
    val isUserCancel: Boolean
        get() = resultType === ErrorCode2.ERROR_USER_CANCEL
    val isAppBackground: Boolean
        get() = resultType === ErrorCode2.ERROR_APP_BACKGROUND
    val isFeatureNotSupported: Boolean
        get() = resultType === ErrorCode2.ERROR_FEATURE_NOT_SUPPORTED
    val isInternalError: Boolean
        get() = resultType === ErrorCode2.ERROR_INTERNAL_ERROR
    val isUnknown: Boolean
        get() = resultType === ErrorCode2.ERROR_UNKNOWN
    val isNativeException: Boolean
        get() = resultType === ErrorCode2.ERROR_NATIVE_EXCEPTION
    val isCustom: Boolean
        get() = resultType === ErrorCode2.ERROR_CUSTOM

    companion object Factory {
        private const val NATIVE_STACK_LIMIT = 5

        @JvmStatic
        fun createOk(): OperateResult {
            return Builder(ErrorCode2.OK).build()
        }

        @JvmStatic
        fun createError(errMsg: String): OperateResult {
            return Builder(ErrorCode2.ERROR_INTERNAL_ERROR)
                .setErrMsg(errMsg)
                .build()
        }

        /**
         * A null errMsg skips setErrMsg, so the message later shows an empty errMsg.
         */
        fun create(resultType: ErrorCode2, errMsg: String? = null): OperateResult {
            return Builder(resultType)
                .let {
                    if (null != errMsg) {
                        it.setErrMsg(errMsg)
                    } else it
                }.build()
        }
    }

    class Builder(private val resultType: ErrorCode2) {
        private var errMsg: String? = null
        private var throwable: Throwable? = null

        fun setErrMsg(errMsg: String): Builder {
            this.errMsg = errMsg
            return this
        }

        fun setThrowable(throwable: Throwable): Builder {
            this.throwable = throwable
            return this
        }

        /**
         * Every non-OK result is logged at error level as soon as it is built, including through
         * the factory methods.
         */
        fun build(): OperateResult {
            val operateResult = OperateResult(resultType, errMsg, throwable)
            operateResult.logIfFailed()
            return operateResult
        }
    }
}
