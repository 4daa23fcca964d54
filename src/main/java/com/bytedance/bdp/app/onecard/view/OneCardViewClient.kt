/*
 * A Lynx view client for one card that turns render events into reports to OneCardEventReporter,
 * tagged with the card's group and card ids. Some of these events are also forwarded to the
 * optional OpenCallback. Three per-instance counters track errors, successes and updates; each is
 * incremented before it is reported, so the first event of a kind reports 1. When the callback is
 * also a LifecycleHandler, b() calls its onPause and d() calls its onResume.
 */
package com.bytedance.bdp.app.onecard.view

import android.content.Context
import com.bytedance.bdp.LifecycleHandler
import com.bytedance.bdp.OneCardEventReporter
import com.bytedance.bdp.OneCardJsReporter
import com.bytedance.bdp.OneCardMonitor
import com.bytedance.bdp.OpenCallback
import com.bytedance.bdp.appbase.base.log.BdpLogger
import com.lynx.tasm.LynxViewClient
import com.lynx.tasm.g
import org.json.JSONObject

internal class OneCardViewClient(
    private val context: Context,
    private val groupId: String,
    private val cardId: String,
    private val openCallback: OpenCallback?
) : LynxViewClient() {

    private var successCount = 0
    private var updateCount = 0
    private var errorCount = 0

    override fun onReceivedError(e: g?) {
        BdpLogger.i("OneCardApp", "onReceivedError: ${e?.b()}")
        e?.let {
            // Only errors whose code is 201 also go to OneCardJsReporter, while every non-null
            // error is sent to OneCardMonitor with its code and message.
            if (it.a() == 201) {
                OneCardJsReporter.reportCard(context, it.b(), groupId, cardId)
            }

            val extra = JSONObject()
            extra.put("lynx_errorcode", it.a())
            extra.put("lynx_errormsg", it.b())

            OneCardMonitor.reportEventWithExtras(
                context,
                "",
                extra,
                null,
                null
            )
        }
        // Counted and reported even when the error is null, with a fixed message in place of the
        // missing one.
        errorCount++
        OneCardEventReporter.instance.reportTemplateRenderError(
            groupId,
            cardId,
            e?.b() ?: "lynx render error",
            errorCount
        )
    }

    override fun b() {
        OneCardEventReporter.instance.reportTemplateRenderFirstScreen(groupId, cardId)
        if (openCallback is LifecycleHandler) {
            openCallback.onPause()
        }
    }

    override fun onLoadSuccess() {
        BdpLogger.i("OneCardApp", "onLoadSuccess")
        successCount++
        OneCardEventReporter.instance.reportTemplateRenderSuccess(groupId, cardId, successCount)
        openCallback?.onLoadSuccess()
    }

    override fun onPageStart(url: String?) {
        BdpLogger.i("OneCardApp", "onPageStart: $url")
        OneCardEventReporter.instance.reportTemplateRenderStart(groupId, cardId)
    }

    override fun d() {
        updateCount++
        OneCardEventReporter.instance.reportTemplateRenderUpdate(groupId, cardId, updateCount)
        if (openCallback is LifecycleHandler) {
            openCallback.onResume()
        }
    }
}
