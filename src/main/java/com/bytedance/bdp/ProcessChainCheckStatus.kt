/*
 * Runs a shortcut-status check as a ProcessChain driven by a Looper message. Setting the callback
 * schedules message 1000 with no delay. Handling that message builds a CheckStateProcessor that
 * hands off to a FinalProcessor, stores both, and starts the check. proceed turns results into a
 * failWithError or finishWithResult outcome, and afterComplete releases the processors and then
 * the chain.
 */
package com.bytedance.bdp

import android.os.Looper
import android.os.Message
import com.bytedance.bdp.appbase.service.shortcut.processer.CheckStateProcessor
import com.bytedance.bdp.appbase.service.shortcut.processer.FinalProcessor
import com.bytedance.bdp.appbase.service.shortcut.processer.ShortcutProcessor
import com.tt.miniapphost.AppBrandLogger

class ProcessChainCheckStatus(context: BaseAppContext, request: ListItemState, looper: Looper) : ProcessChain(context, request, looper) {
    private val tag = "ProcessChainCheckStatus"
    /**
     * The message code this chain schedules and accepts in handleMessage2.
     */
    private val checkStatusWhat = 1000

    override fun handleMessage2(m: Message): Boolean {
        var processor: FinalProcessor? = null
        if (this.checkStatusWhat != m.what) {
            return false
        }
        try {
            processor = FinalProcessor(this, null)
            var processor2 = CheckStateProcessor(this, processor)
            // Both processors are kept in processors so afterComplete can release them.
            processors.add(processor2)
            processors.add(processor)
            processor2.handle(ShortcutProcessor.State.CHECK_STATE)
        } catch (e: Exception) {
            AppBrandLogger.e(tag, e)
            // A failure while building or starting the processors is reported through proceed as
            // NATIVE_EXCEPTION.
            proceed(ShortcutStatus.NATIVE_EXCEPTION, e)
        }
        return false
    }

    override fun setCallback(callback: ProcessChain.Callback2?) {
        super.setCallback(callback)
        // The callback is set first so it is in place before the scheduled message runs.
        scheduleMessage(this.checkStatusWhat, 0L)
    }

    override fun proceed(res: ShortcutStatus, data: Any?) {
        // result ordinal 11 carries the existing shortcut's status
        when (res.ordinal) {
            11 -> try {
                // If data is null or of another type, the cast fails and the chain finishes with
                // NATIVE_EXCEPTION.
                val status = data as CustomShortcutManagerCompat.ShortcutStatus
                failWithError(ShortcutCallback.ShortcutInfo(status.exists, status.needUpdate))
            } catch (e: Exception) {
                AppBrandLogger.e(tag, e)
                finishWithResult(ShortcutStatus.NATIVE_EXCEPTION)
            }
            else -> finishWithResult(res)
        }
    }

    override fun afterComplete() {
        val iterator = processors.iterator()
        while (iterator.hasNext()) {
            iterator.next().release()
        }
        // The list is cleared after releasing, so a later call does not release the same
        // processors again.
        processors.clear()
        release()
    }
}
