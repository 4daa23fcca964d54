/*
 * Declares an abstract API command whose subclasses do their work in handle and report back
 * through the given FileCallback.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.ApiBase
import com.meituan.robust.ChangeQuickRedirect

/**
 * <p>
 * 基于异步回调的Command
 * </p>
 */
abstract class AbstractAsyncCommand(context: BaseTask) : ApiBase<BaseTask>(context) {
    abstract fun handle(fileCallback: FileCallback)

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
