package com.bytedance.bdp

import com.bytedance.bdp.appbase.service.shortcut.dialog.ShortcutDialog

/**
 * Turns the shortcut dialog's events into guide results: confirm is 1, cancel is 2, and a close
 * without either is onCancel.
 */
class DialogListenerAdapter(private val listener: GuideListener) : ShortcutDialog.Callback {
    private var answered = false

    override fun onConfirm() {
        answered = true
        listener.onGuideResult(1)
    }

    override fun cancel() {
        answered = true
        listener.onGuideResult(2)
    }

    override fun onDismiss() {
        if (!answered) {
            listener.onCancel()
        }
    }
}
