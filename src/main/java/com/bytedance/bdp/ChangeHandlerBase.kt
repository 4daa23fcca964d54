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

    abstract fun setTabBarBadge(show: Boolean, index: Int, text: String?,
                                apiCallbackReplyCallback: ServiceCallback?)

    abstract fun setTabBarVisibility(visible: Boolean, animation: Boolean,
                                     apiCallbackReplyCallback: ServiceCallback?)

    abstract fun replyWithStringResult(code: Int, first: String?, second: String?,
                                       third: String?, apiCallbackReplyCallback: ServiceCallback?)
}
