/*
 * Abstract hook taking a success flag and a result handler named errMsg.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.ApiBase

abstract class ResultApi(context: BaseAppContext) : ApiBase<BaseAppContext>(context) {
    abstract fun onResult(success: Boolean, errMsg: BaseOperateResultHandler)
}
