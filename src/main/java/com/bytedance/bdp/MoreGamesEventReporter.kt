/*
 * Reports three more-games UI events to a callback runtime. Each event goes as an ApiInvokeInfo
 * whose payload comes from a small builder, with fallbackRuntime passed to forApi as the source.
 * The constructor fills in missing runtimes: the callback runtime from MoreGameManager and the
 * fallback from DefaultApiRuntime. If the callback runtime is still null, every report method
 * sends nothing.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.ApiContext
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ContextServiceResult
import com.tt.miniapp.AppbrandApplicationImpl
import com.tt.miniapp.game.more.MoreGameManager

class MoreGamesEventReporter(callbackRuntime: AppApiRuntime?, fallbackRuntime: AppApiRuntime?) {

    private var callbackRuntime: AppApiRuntime?
    private var fallbackRuntime: AppApiRuntime

    init {
        // After this, fallbackRuntime is never null, so forApi always gets a runtime.
        this.fallbackRuntime = fallbackRuntime ?: DefaultApiRuntime()
        this.callbackRuntime = if (null == callbackRuntime) {
            // This can still be null if MoreGameManager holds no runtime, which turns the reports
            // into no-ops.
            MoreGameManager.inst().callbackApiRuntime
        } else {
            callbackRuntime
        }
    }

    fun reportClickToMiniGamesBox(code: Int, errMsg: String?) {
        // The payload is built before the null check, so it is built even when nothing is sent.
        val data = CallbackResultBuilder.create().setErrCode(code).setErrMsg(errMsg).build()
        callbackRuntime?.let {
            val builder = ApiInvokeInfo.ApiErrorBuilderHolder.errorBuilder.forApi(fallbackRuntime, "onClickToMiniGamesBox", data)
            it.handleApiInvoke(builder.build())
        }
    }

    fun reportClickMoreGamesListItem(code: Int, errMsg: String?, from: String) {
        val data = ApiResultBuilder.create().setErrCode(code).setErrMsg(errMsg).setFrom(from).build()
        callbackRuntime?.let {
            val builder = ApiInvokeInfo.ApiErrorBuilderHolder.errorBuilder.forApi(fallbackRuntime, "onClickMoreGamesListItem", data)
            it.handleApiInvoke(builder.build())
        }
    }

    fun reportMoreGamesModalClose(from: String) {
        val data = ReferrerParamsBuilder.create().setFrom(from).build()
        callbackRuntime?.let {
            val builder = ApiInvokeInfo.ApiErrorBuilderHolder.errorBuilder.forApi(fallbackRuntime, "onMoreGamesModalClose", data)
            it.handleApiInvoke(builder.build())
        }
    }

    // Runtime used when none is supplied; its context is the running mini app's.
    class DefaultApiRuntime : AppApiRuntime {

        /**
         * Returns FAILURE on every call and dispatches nothing itself.
         */
        override fun handleApiInvoke(apiInvokeInfo: ApiInvokeInfo): ContextServiceResult {
            return ContextServiceResult.FAILURE
        }

        /**
         * The expression is evaluated on each call, so it returns the mini app context current at
         * that moment.
         */
        override fun getAppContext(): ApiContext = AppbrandApplicationImpl.getInst().miniAppContext

    }


}
