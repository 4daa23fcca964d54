package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.ApiBase

/**
 * Every reply method takes a nullable ApiCallback2, so implementations must accept a null callback
 * and still finish without replying.
 */
abstract class ChangeHandlerBase(context: BaseTask) :
        ApiBase<BaseTask>(context) {
    abstract fun replyWithStringsResult(first: String?, second: String?, third: String?, fourth: String?,
                                        apiCallbackReplyCallback: ApiCallback2?)

    abstract fun replyWithBoolResult(code: Int, result: Boolean,
                                     apiCallbackReplyCallback: ApiCallback2?)

    abstract fun replyWithCodeResult(success: Boolean, code: Int, message: String?,
                                     apiCallbackReplyCallback: ApiCallback2?)

    abstract fun replyWithFlagsResult(first: Boolean, second: Boolean,
                                      apiCallbackReplyCallback: ApiCallback2?)

    abstract fun replyWithStringResult(code: Int, first: String?, second: String?,
                                       third: String?, apiCallbackReplyCallback: ApiCallback2?)
}
