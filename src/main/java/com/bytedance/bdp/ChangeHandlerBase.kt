package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.ApiBase

/**
 * Every reply method takes a nullable ServiceCallback, so implementations must accept a null callback
 * and still finish without replying.
 */
abstract class ChangeHandlerBase(context: BaseTask) :
        ApiBase<BaseTask>(context) {
    abstract fun replyWithStringsResult(first: String?, second: String?, third: String?, fourth: String?,
                                        apiCallbackReplyCallback: ServiceCallback?)

    abstract fun replyWithBoolResult(code: Int, result: Boolean,
                                     apiCallbackReplyCallback: ServiceCallback?)

    abstract fun replyWithCodeResult(success: Boolean, code: Int, message: String?,
                                     apiCallbackReplyCallback: ServiceCallback?)

    abstract fun replyWithFlagsResult(first: Boolean, second: Boolean,
                                      apiCallbackReplyCallback: ServiceCallback?)

    abstract fun replyWithStringResult(code: Int, first: String?, second: String?,
                                       third: String?, apiCallbackReplyCallback: ServiceCallback?)
}
