package com.bytedance.bdp

abstract class OperateResultHandler2 {

    /**
     * An ok result must carry data and a custom failure an error, or the `!!` throws. Non-custom
     * failures go to onUnhandled.
     */
    open fun dispatchResult(operateResult: ApiResult3) {
        if (operateResult.isOk) {
            val result = operateResult.data!!
            onSuccess(result)
        } else {
            if (operateResult.isCustom) {
                val code = operateResult.error!!
                onFailure(code, operateResult)
            } else {
                onUnhandled(operateResult)
            }
        }
    }

    abstract fun onUnhandled(operateResult: ApiResult3)

    abstract fun onFailure(code: Enum<*>, operateResult: ApiResult3)

    abstract fun onSuccess(data: Any)
}
