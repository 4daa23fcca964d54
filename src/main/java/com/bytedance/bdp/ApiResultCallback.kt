/*
 * Sends each failed data operation back through the handler as a built result.
 */
package com.bytedance.bdp

abstract class ApiResultCallback<T>(private val apiHandler: ApiErrors2) : DataResultHandler<T>() {

    override fun onOperateFailed(operateResult: DataOperateResult<T>) {
        apiHandler.callbackResult(apiHandler.buildResult(operateResult))
    }
}
