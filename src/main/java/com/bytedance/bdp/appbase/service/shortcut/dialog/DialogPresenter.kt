package com.bytedance.bdp.appbase.service.shortcut.dialog

import android.os.Handler
import android.os.Looper

/**
 * Shows a shortcut dialog on the main thread, its events going to the callback.
 */
object DialogPresenter {
    private val main = Handler(Looper.getMainLooper())

    @JvmStatic
    fun show(dialog: ShortcutDialog, callback: ShortcutDialog.Callback?) {
        dialog.callback = callback
        main.post {
            if (dialog.ownerActivity?.isFinishing != true) {
                dialog.show()
            }
        }
    }
}
