/*
 * Abstract ApiBase over BaseTask declaring Callback2, a listener reporting success or a failure
 * code with an optional message.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.ApiBase

abstract class AsyncApiHandler(context: BaseTask) : ApiBase<BaseTask>(context) {
    interface Callback2 {
        fun onSuccess()
        fun onFailed(code: Int, errMsg: String?)
    }
    companion object {

    }
}
