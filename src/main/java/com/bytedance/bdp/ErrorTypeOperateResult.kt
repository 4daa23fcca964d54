/*
 * Carries the outcome of an operation as a BaseOperateResult plus an optional enum value that
 * names a custom failure. Results are made only through Builder, directly or through the Factory
 * shortcuts, because the constructor is private. Builder.build creates the result and calls
 * logIfFailed on it before returning, so every result built this way passes through that hook.
 * fullMessage uses the base class message when that is non-empty, and otherwise composes one from
 * the result type, the enum name and the error message. Most methods first let a Robust patch take
 * the call through PatchProxy.
 */
package com.bytedance.bdp

import android.text.TextUtils

/**
 * 内嵌 errorType 的操作结果
 */
class ErrorTypeOperateResult<E : Enum<E>> private constructor(
    resultType: OperateResultType,
    errMsg: String?,
    throwable: Throwable?,
    val errorType: E?
) : BaseOperateResult(resultType, errMsg, throwable) {

    /**
     * The result type is fixed at construction. The other three fields start null and stay null
     * unless their setter is called. Setters return the same builder for chaining, and calling a
     * setter twice keeps the last value.
     */
    class Builder<ERROR : Enum<ERROR>>(private val resultType: OperateResultType) {

        private var errMsg: String? = null
        private var throwable: Throwable? = null
        /**
         * Becomes errorType of the built result.
         */
        private var failType: ERROR? = null

        fun setFailType(failType: ERROR): Builder<ERROR> {
            if (com.meituan.robust.PatchProxy.isSupport(arrayOf<Any>(failType), this, changeQuickRedirect, false, 8118, arrayOf<Class<*>>(Enum::class.java), Builder::class.java)) {
                return com.meituan.robust.PatchProxy.accessDispatch(arrayOf<Any>(failType), this, changeQuickRedirect, false, 8118, arrayOf<Class<*>>(Enum::class.java), Builder::class.java) as Builder<ERROR>
            }
            this.failType = failType
            return this
        }

        fun setErrMsg(errMsg: String): Builder<ERROR> {
            if (com.meituan.robust.PatchProxy.isSupport(arrayOf(errMsg), this, changeQuickRedirect, false, 8116, arrayOf<Class<*>>(String::class.java), Builder::class.java)) {
                return com.meituan.robust.PatchProxy.accessDispatch(arrayOf(errMsg), this, changeQuickRedirect, false, 8116, arrayOf<Class<*>>(String::class.java), Builder::class.java) as Builder<ERROR>
            }
            this.errMsg = errMsg
            return this
        }

        fun setThrowable(throwable: Throwable): Builder<ERROR> {
            if (com.meituan.robust.PatchProxy.isSupport(arrayOf(throwable), this, changeQuickRedirect, false, 8117, arrayOf<Class<*>>(Throwable::class.java), Builder::class.java)) {
                return com.meituan.robust.PatchProxy.accessDispatch(arrayOf(throwable), this, changeQuickRedirect, false, 8117, arrayOf<Class<*>>(Throwable::class.java), Builder::class.java) as Builder<ERROR>
            }
            this.throwable = throwable
            return this
        }

        /**
         * Each call creates a new result from the current fields, so one Builder can produce
         * several results.
         */
        fun build(): ErrorTypeOperateResult<ERROR> {
            if (com.meituan.robust.PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, 8119, arrayOf<Class<*>>(), ErrorTypeOperateResult::class.java)) {
                return com.meituan.robust.PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 8119, arrayOf<Class<*>>(), ErrorTypeOperateResult::class.java) as ErrorTypeOperateResult<ERROR>
            }
            val apiError2 = ErrorTypeOperateResult(resultType, errMsg, throwable, failType)
            apiError2.logIfFailed()
            return apiError2
        }

        companion object {
            @JvmField
            var changeQuickRedirect: com.meituan.robust.ChangeQuickRedirect? = null
        }
    }

    /**
     * Example: with an empty base message, isCustom true, errorType X and errMsg "timeout", the
     * result is resultType.message followed by ":X errMsg: timeout". When isCustom is false or
     * errorType is null, the fixed text "custom error not found" is returned instead.
     */
    override val fullMessage: String
        get() {
            if (com.meituan.robust.PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, 8115, arrayOf<Class<*>>(), String::class.java)) {
                return com.meituan.robust.PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 8115, arrayOf<Class<*>>(), String::class.java) as String
            }
            val fullMessage = super.fullMessage
            if (!TextUtils.isEmpty(fullMessage)) {
                return fullMessage
            }

            return if (isCustom && errorType != null) {
                resultType.message + ":" + errorType.name + " errMsg: " + errMsg
            } else "custom error not found"

        }

    /**
     * Shortcuts over Builder. Each method fixes the OperateResultType and sets only the fields named in
     * its parameters.
     */
    object Factory {
        @JvmField
        var changeQuickRedirect: com.meituan.robust.ChangeQuickRedirect? = null

        /**
         * Only the type OK is set, so errMsg, throwable and errorType stay null.
         */
        @JvmStatic
        fun <E : Enum<E>> success(): ErrorTypeOperateResult<E> {
            if (com.meituan.robust.PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, 8120, arrayOf<Class<*>>(), ErrorTypeOperateResult::class.java)) {
                return com.meituan.robust.PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 8120, arrayOf<Class<*>>(), ErrorTypeOperateResult::class.java) as ErrorTypeOperateResult<E>
            }
            return ErrorTypeOperateResult.Builder<E>(OperateResultType.OK).build()
        }


        /**
         * Keeps the throwable under ERROR_NATIVE_EXCEPTION; errMsg and errorType stay null.
         */
        @JvmStatic
        fun <E : Enum<E>> nativeError(throwable: Throwable): ErrorTypeOperateResult<E> {
            if (com.meituan.robust.PatchProxy.isSupport(arrayOf(throwable), this, changeQuickRedirect, false, 8121, arrayOf<Class<*>>(Throwable::class.java), ErrorTypeOperateResult::class.java)) {
                return com.meituan.robust.PatchProxy.accessDispatch(arrayOf(throwable), this, changeQuickRedirect, false, 8121, arrayOf<Class<*>>(Throwable::class.java), ErrorTypeOperateResult::class.java) as ErrorTypeOperateResult<E>
            }
            return ErrorTypeOperateResult.Builder<E>(OperateResultType.ERROR_NATIVE_EXCEPTION).setThrowable(throwable).build()
        }

        /**
         * Keeps the message under ERROR_INTERNAL_ERROR. With no errorType, fullMessage falls back
         * to its fixed text unless the base message is non-empty.
         */
        @JvmStatic
        fun <E : Enum<E>> internalError(internalErrMsg: String): ErrorTypeOperateResult<E> {
            if (com.meituan.robust.PatchProxy.isSupport(arrayOf(internalErrMsg), this, changeQuickRedirect, false, 8122, arrayOf<Class<*>>(String::class.java), ErrorTypeOperateResult::class.java)) {
                return com.meituan.robust.PatchProxy.accessDispatch(arrayOf(internalErrMsg), this, changeQuickRedirect, false, 8122, arrayOf<Class<*>>(String::class.java), ErrorTypeOperateResult::class.java) as ErrorTypeOperateResult<E>
            }
            return ErrorTypeOperateResult.Builder<E>(OperateResultType.ERROR_INTERNAL_ERROR).setErrMsg(internalErrMsg).build()
        }

        /**
         * Produces ERROR_CUSTOM with an errorType but no errMsg, so a composed fullMessage ends
         * with the errMsg part empty of a real message.
         */
        @JvmStatic
        fun <E : Enum<E>> failWithType(failType: E): ErrorTypeOperateResult<E> {
            if (com.meituan.robust.PatchProxy.isSupport(arrayOf<Any>(failType), this, changeQuickRedirect, false, 8123, arrayOf<Class<*>>(Enum::class.java), ErrorTypeOperateResult::class.java)) {
                return com.meituan.robust.PatchProxy.accessDispatch(arrayOf<Any>(failType), this, changeQuickRedirect, false, 8123, arrayOf<Class<*>>(Enum::class.java), ErrorTypeOperateResult::class.java) as ErrorTypeOperateResult<E>
            }
            return ErrorTypeOperateResult.Builder<E>(OperateResultType.ERROR_CUSTOM).setFailType(failType).build()
        }

        /**
         * Example: failWithExtra(X, "disk full") yields ERROR_CUSTOM with errorType X and errMsg
         * "disk full".
         */
        @JvmStatic
        fun <E : Enum<E>> failWithExtra(failType: E, extraInfo: String): ErrorTypeOperateResult<E> {
            if (com.meituan.robust.PatchProxy.isSupport(arrayOf(failType, extraInfo), this, changeQuickRedirect, false, 8124, arrayOf<Class<*>>(Enum::class.java, String::class.java), ErrorTypeOperateResult::class.java)) {
                return com.meituan.robust.PatchProxy.accessDispatch(arrayOf(failType, extraInfo), this, changeQuickRedirect, false, 8124, arrayOf<Class<*>>(Enum::class.java, String::class.java), ErrorTypeOperateResult::class.java) as ErrorTypeOperateResult<E>
            }
            return ErrorTypeOperateResult.Builder<E>(OperateResultType.ERROR_CUSTOM).setFailType(failType).setErrMsg(extraInfo).build()
        }


    }

    /**
     * Robust hook for the outer class's methods. It starts null until a patch assigns it.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: com.meituan.robust.ChangeQuickRedirect? = null
        /**
         * Exposes Factory as a field for Java callers, such as ErrorTypeOperateResult.factory.
         */
        @JvmField
        val factory = Factory
    }
}
