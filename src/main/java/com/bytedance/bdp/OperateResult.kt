/*
 * Models an operation's outcome as a shared result type, with an optional data payload and custom
 * error enum in the subclass, and builders that log each failure as they build it.
 * BaseOperateResult holds the type, message and throwable and renders fullMessage. OperateResult
 * adds data and error, and fills in the message that the base leaves empty for ERROR_CUSTOM.
 * OperateResult's private constructor is reached only through its Builder, and both builders
 * construct the object first and then call logIfFailed. Methods guarded by PatchProxy first ask
 * whether their class's changeQuickRedirect covers them; if it does, they return the dispatched
 * result instead of running their own body.
 */
package com.bytedance.bdp

import com.bytedance.bdp.bdpbase.util.ThrowableUtil
import com.tt.miniapphost.AppBrandLogger
import android.text.TextUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * The constructor is public, so a result can also be made without a Builder, and then nothing is
 * logged.
 */
open class BaseOperateResult(
    val resultType: OperateResultType,
    val errMsg: String?,
    val throwable: Throwable?
) {

    /**
     * OK yields only the type's message. ERROR_NATIVE_EXCEPTION appends a stack trace of
     * throwable, which must then be non-null because of !!. ERROR_CUSTOM yields an empty string
     * for subclasses to fill in. Any other type appends errMsg, so ERROR_UNKNOWN with no errMsg
     * gives its message followed by " errMsg: ".
     */
    open val fullMessage: String
        get() = if (isOk) {
            resultType.message
        } else if (resultType === OperateResultType.ERROR_NATIVE_EXCEPTION) {
            "${resultType.message} stacktrace: ${
                ThrowableUtil.getStackTraceString(throwable!!, 0, NATIVE_STACK_LIMIT)
            }"
        } else {
            if (isCustom) {
                ""
            } else {
                "${resultType.message} errMsg: ${errMsg ?: ""}"
            }
        }

    /**
     * Reads the open fullMessage, so a subclass override decides the logged text; OK results are
     * never logged.
     */
    fun logIfFailed() {
        if (!isOk) {
            AppBrandLogger.e("BaseOperateResult", fullMessage)
        }
    }

    /**
     * Each flag below compares resultType by identity with a different enum constant, so at most
     * one of them is true for any result.
     */
    val isOk: Boolean
        get() = resultType === OperateResultType.OK
    val isUserAuthDeny: Boolean
        get() = resultType === OperateResultType.ERROR_USER_AUTH_DENY
    val isSystemAuthDeny: Boolean
        get() = resultType === OperateResultType.ERROR_SYSTEM_AUTH_DENY
    val isUserCancel: Boolean
        get() = resultType === OperateResultType.ERROR_USER_CANCEL
    val isAppBackground: Boolean
        get() = resultType === OperateResultType.ERROR_APP_BACKGROUND
    val isFeatureNotSupported: Boolean
        get() = resultType === OperateResultType.ERROR_FEATURE_NOT_SUPPORTED
    val isInternalError: Boolean
        get() = resultType === OperateResultType.ERROR_INTERNAL_ERROR
    val isUnknown: Boolean
        get() = resultType === OperateResultType.ERROR_UNKNOWN
    val isNativeException: Boolean
        get() = resultType === OperateResultType.ERROR_NATIVE_EXCEPTION
    val isCustom: Boolean
        get() = resultType === OperateResultType.ERROR_CUSTOM

    companion object Factory {
        private const val NATIVE_STACK_LIMIT = 5

        @JvmStatic
        fun createOk(): BaseOperateResult {
            return Builder(OperateResultType.OK).build()
        }

        @JvmStatic
        fun createError(errMsg: String): BaseOperateResult {
            // The type is always ERROR_INTERNAL_ERROR, so the logged text is that type's message
            // plus " errMsg: " and errMsg.
            return Builder(OperateResultType.ERROR_INTERNAL_ERROR)
                .setErrMsg(errMsg)
                .build()
        }

        fun create(resultType: OperateResultType, errMsg: String? = null): BaseOperateResult {
            return Builder(resultType)
                .let {
                    // setErrMsg takes a non-null String, so a null errMsg leaves the builder's
                    // default null in place.
                    if (null != errMsg) {
                        it.setErrMsg(errMsg)
                    } else it
                }.build()
        }
    }

    /**
     * Each setter returns the same builder; calling build twice makes two results and logs a
     * failure twice.
     */
    class Builder(private val resultType: OperateResultType) {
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

        fun build(): BaseOperateResult {
            val operateResult = BaseOperateResult(resultType, errMsg, throwable)
            // Logging after construction reports each failed result once per build.
            operateResult.logIfFailed()
            return operateResult
        }
    }
}

/**操作结果，包含操作成功与失败所有情况，公共错误码用根节点{@link OperateResultType}区分，定制错误码ERROR_CUSTOM用子节点{@link ERROR}区分**/
class OperateResult<DATA, ERROR : Enum<ERROR>> private constructor(resultType: OperateResultType, errMsg: String?, throwable: Throwable?, data: DATA?, error: ERROR?) : BaseOperateResult(resultType, errMsg, throwable) {
    /**操作数据**/
    val data: DATA?
    /**定制错误类型**/
    val error: ERROR?

    override val fullMessage: String get() {
        // When this class's redirect covers fullMessage, PatchProxy supplies the string and the
        // code below is skipped.
        if (PatchProxy.isSupport(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 7927, arrayOfNulls<Class<*>>(0), String::class.java)) {
            return PatchProxy.accessDispatch(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 7927, arrayOfNulls<Class<*>>(0), String::class.java) as String
        }
        // Every non-OK type except ERROR_CUSTOM gives non-empty base text, so the branch below
        // serves ERROR_CUSTOM, or OK if its message is empty.
        val fullMessage = super.fullMessage
        if (!TextUtils.isEmpty(fullMessage)) {
            return fullMessage
        }
        // The ordinal comes from resultType, not from the custom enum. With error FOO and errMsg
        // null this gives "<ordinal>:FOO errMsg: null", because string concatenation renders null
        // as null. With a null error the result is the fallback text instead.
        return if (isCustom && error != null) {
            resultType.ordinal.toString() + ":" + error.name + " errMsg: " + errMsg
        } else {
            "custom error not found"
        }
    }

    /**
     * Follows the same flow as the base builder, plus data and error. setData has no PatchProxy
     * guard, while the other setters and build do.
     */
    class Builder<DATA, ERROR : Enum<ERROR>>(private val resultType: OperateResultType) {
        private var errMsg: String? = null
        private var throwable: Throwable? = null
        private var data: DATA? = null
        private var error: ERROR? = null
        fun setFailType(failType: ERROR): Builder<DATA, ERROR> {
            if (PatchProxy.isSupport(arrayOf<Any?>(failType), this, changeQuickRedirect, false, 7930, arrayOf(Enum::class.java), Builder::class.java)) {
                return PatchProxy.accessDispatch(arrayOf<Any?>(failType), this, changeQuickRedirect, false, 7930, arrayOf(Enum::class.java), Builder::class.java) as Builder<DATA, ERROR>
            }
            error = failType
            return this
        }

        fun setData(data: DATA): Builder<DATA, ERROR> {
            this.data = data
            return this
        }

        fun setErrMsg(errMsg: String): Builder<DATA, ERROR> {
            if (PatchProxy.isSupport(arrayOf(errMsg), this, changeQuickRedirect, false, 7928, arrayOf(String::class.java), Builder::class.java)) {
                return PatchProxy.accessDispatch(arrayOf(errMsg), this, changeQuickRedirect, false, 7928, arrayOf(String::class.java), Builder::class.java) as Builder<DATA, ERROR>
            }
            this.errMsg = errMsg
            return this
        }

        fun setThrowable(throwable: Throwable): Builder<DATA, ERROR> {
            if (PatchProxy.isSupport(arrayOf(throwable), this, changeQuickRedirect, false, 7929, arrayOf(Throwable::class.java), Builder::class.java)) {
                return PatchProxy.accessDispatch(arrayOf(throwable), this, changeQuickRedirect, false, 7929, arrayOf(Throwable::class.java), Builder::class.java) as Builder<DATA, ERROR>
            }
            this.throwable = throwable
            return this
        }

        fun build(): OperateResult<DATA, ERROR> {
            if (PatchProxy.isSupport(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 7931, arrayOfNulls<Class<*>>(0), OperateResult::class.java)) {
                return PatchProxy.accessDispatch(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 7931, arrayOfNulls<Class<*>>(0), OperateResult::class.java) as OperateResult<DATA, ERROR>
            }
            // The private constructor is reachable here because Builder is nested inside
            // OperateResult.
            val opResult: OperateResult<DATA, ERROR> = OperateResult(resultType, errMsg, throwable, data, error)
            // This must follow construction: the overridden fullMessage reads error, which
            // OperateResult's init assigns only after the base constructor has run.
            opResult.logIfFailed()
            return opResult
        }

        /**
         * This redirect is used only by Builder's guarded methods and is separate from the one in
         * OperateResult's companion.
         */
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    companion object {
        /**操作成功**/
        @JvmStatic
        fun <DATA, ERROR : Enum<ERROR>> success(data: DATA): OperateResult<DATA, ERROR>? {
            // Only the dispatched branch can yield null, through its nullable cast. The builder
            // path always returns an OK result holding data, which is not logged.
            if (PatchProxy.isSupport(arrayOf<Any?>(data), this, changeQuickRedirect, false, 7932, arrayOf(Any::class.java), OperateResult::class.java)) {
                return PatchProxy.accessDispatch(arrayOf<Any?>(data), this, changeQuickRedirect, false, 7932, arrayOf(Any::class.java), OperateResult::class.java) as OperateResult<DATA, ERROR>?
            }
            return Builder<DATA, ERROR>(OperateResultType.OK).setData(data).build()
        }

        /**通用错误，错误信息由外部构造**/
        fun <DATA, ERROR : Enum<ERROR>> create(resultType: OperateResultType, errMsg: String? = null): OperateResult<DATA, ERROR> {
            // Unlike the other factories, this one has no PatchProxy guard and is not @JvmStatic.
            // With ERROR_CUSTOM no error is set, so fullMessage falls back to "custom error not
            // found".
            val builder: Builder<DATA, ERROR> = Builder(resultType)
            errMsg?.let {
                builder.setErrMsg(errMsg)
            }

            return builder.build()
        }

        /**定制错误**/
        @JvmStatic
        fun <DATA, ERROR : Enum<ERROR>> customError(failType: ERROR): OperateResult<DATA, ERROR>? {
            if (PatchProxy.isSupport(arrayOf<Any?>(failType), this, changeQuickRedirect, false, 7935, arrayOf(Enum::class.java), OperateResult::class.java)) {
                return PatchProxy.accessDispatch(arrayOf<Any?>(failType), this, changeQuickRedirect, false, 7935, arrayOf(Enum::class.java), OperateResult::class.java) as OperateResult<DATA, ERROR>?
            }
            // No errMsg is set, so the logged text ends with " errMsg: null".
            return Builder<DATA, ERROR>(OperateResultType.ERROR_CUSTOM).setFailType(failType).build()
        }

        /**定制错误**/
        @JvmStatic
        fun <DATA, ERROR : Enum<ERROR>> customErrorWithMessage(failType: ERROR, extraInfo: String): OperateResult<DATA, ERROR>? {
            if (PatchProxy.isSupport(arrayOf<Any?>(failType, extraInfo), this, changeQuickRedirect, false, 7936, arrayOf<Class<*>>(Enum::class.java, String::class.java), OperateResult::class.java)) {
                return PatchProxy.accessDispatch(arrayOf<Any?>(failType, extraInfo), this, changeQuickRedirect, false, 7936, arrayOf<Class<*>>(Enum::class.java, String::class.java), OperateResult::class.java) as OperateResult<DATA, ERROR>?
            }
            // extraInfo becomes errMsg and follows the custom error name in fullMessage.
            return Builder<DATA, ERROR>(OperateResultType.ERROR_CUSTOM).setFailType(failType).setErrMsg(extraInfo).build()
        }

        /**内部错误**/
        @JvmStatic
        fun <DATA, ERROR : Enum<ERROR>> internalError(internalErrMsg: String): OperateResult<DATA, ERROR>? {
            if (PatchProxy.isSupport(arrayOf(internalErrMsg), this, changeQuickRedirect, false, 7934, arrayOf(String::class.java), OperateResult::class.java)) {
                return PatchProxy.accessDispatch(arrayOf(internalErrMsg), this, changeQuickRedirect, false, 7934, arrayOf(String::class.java), OperateResult::class.java) as OperateResult<DATA, ERROR>?
            }
            // The message is rendered by the base branch as the type's message plus " errMsg: "
            // and internalErrMsg.
            return Builder<DATA, ERROR>(OperateResultType.ERROR_INTERNAL_ERROR).setErrMsg(internalErrMsg).build()
        }

        /**native错误**/
        @JvmStatic
        fun <DATA, ERROR : Enum<ERROR>> nativeError(throwable: Throwable): OperateResult<DATA, ERROR>? {
            if (PatchProxy.isSupport(arrayOf(throwable), this, changeQuickRedirect, false, 7933, arrayOf(Throwable::class.java), OperateResult::class.java)) {
                return PatchProxy.accessDispatch(arrayOf(throwable), this, changeQuickRedirect, false, 7933, arrayOf(Throwable::class.java), OperateResult::class.java) as OperateResult<DATA, ERROR>?
            }
            // This sets the throwable that the native-exception branch of fullMessage
            // dereferences, so the logged text carries its stack trace.
            return Builder<DATA, ERROR>(OperateResultType.ERROR_NATIVE_EXCEPTION).setThrowable(throwable).build()
        }

        /**
         * This redirect is shared by the guarded factories above and by fullMessage.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Runs after BaseOperateResult's constructor, so data and error are still unset while that
     * constructor runs.
     */
    init {
        this.data = data
        this.error = error
    }
}
