package com.bytedance.bdp

import android.view.WindowManager
import com.bytedance.bdp.appbase.base.ApiContext

/**
 * Keeps the screen of the mini-app's current activity on, or lets it turn off, through the
 * window's FLAG_KEEP_SCREEN_ON. Without a current activity the app is in the background.
 */
open class KeepScreenOnManager(private val context: ApiContext?) {
    open fun setKeepScreenOn(keepScreenOn: Boolean, callback: BaseOperateResultHandler) {
        val activity = context?.currentActivity
        if (activity == null) {
            callback.dispatchResult(BaseOperateResult.create(OperateResultType.ERROR_APP_BACKGROUND))
            return
        }
        activity.runOnUiThread {
            if (keepScreenOn) {
                activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            } else {
                activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
            callback.dispatchResult(BaseOperateResult.createOk())
        }
    }
}
