/*
 * Carries an operation's outcome type, an optional error message and throwable, and typed data.
 * Results can only be made through ResultBuilder, because the constructor is private. The
 * companion factories are shortcuts for success, internal error, native exception or any given
 * type.
 */
package com.bytedance.bdp

class DataOperateResult<T> private constructor(resultType: OperateResultType, errMsg: String?, throwable: Throwable?, val data: T?)
    : BaseOperateResult(resultType, errMsg, throwable) {

    class ResultBuilder<DATA> constructor(private val resultType: OperateResultType) {

        /**
         * These lateinit fields stay unset until their setters run, and build checks isInitialized
         * so that reading an unset one never throws.
         */
        private lateinit var errMsg: String

        private lateinit var throwable: Throwable

        private var data: DATA? = null

        fun setData(data: DATA?): ResultBuilder<DATA> {
            this.data = data
            return this
        }

        fun setErrMsg(errMsg: String): ResultBuilder<DATA> {
            this.errMsg = errMsg
            return this
        }

        fun setThrowable(throwable: Throwable): ResultBuilder<DATA> {
            this.throwable = throwable
            return this
        }

        fun build(): DataOperateResult<DATA> {
            // Fields that were never set reach the result as null.
            val result = DataOperateResult(resultType, if (::errMsg.isInitialized) errMsg else null,
                    if (::throwable.isInitialized) throwable else null, data)
            // Every result goes through logIfFailed here, so results from the factories are logged
            // too.
            result.logIfFailed()
            return result
        }
    }

    companion object {
        @JvmStatic
        fun <T> ofData(data: T): DataOperateResult<T> {
            return ResultBuilder<T>(OperateResultType.OK)
                .setData(data)
                .build()
        }

        @JvmStatic
        fun <T> ofError(internalErrMsg: String): DataOperateResult<T> {
            return ResultBuilder<T>(OperateResultType.ERROR_INTERNAL_ERROR)
                .setErrMsg(internalErrMsg)
                .build()
        }

        @JvmStatic
        fun <T> ofThrowable(throwable: Throwable): DataOperateResult<T> {
            return ResultBuilder<T>(OperateResultType.ERROR_NATIVE_EXCEPTION)
                .setThrowable(throwable)
                .build()
        }

        /**
         * A null errMsg never calls the setter, so create(OK) gives a result with no message and
         * no data.
         */
        fun <T> create(resultType: OperateResultType, errMsg: String? = null): DataOperateResult<T> {
            return ResultBuilder<T>(resultType).apply { errMsg?.let { setErrMsg(it) } }.build()
        }
    }
}
