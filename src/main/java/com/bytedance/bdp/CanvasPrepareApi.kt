/*
 * Makes sure the Helium canvas is loaded before reporting success. If it is already ready the
 * callback fires at once; otherwise loading starts on the current activity and CanvasLoadCallback
 * forwards the outcome.
 */
package com.bytedance.bdp

import com.he.HeliumApp
import com.tt.miniapp.component.nativeview.canvas.HeliumCanvasLoader
import com.tt.miniapphost.AppbrandContext

class CanvasPrepareApi(context: BaseTask) : CanvasPrepareService(context) {
    override fun execute(callback: ResultCallback) {
        if (HeliumCanvasLoader.isReady()) {
            callback.onSuccess()
            return
        }
        val context = AppbrandContext.getInst()
        HeliumCanvasLoader.load(context.currentActivity, CanvasLoadCallback(callback))
    }

    class CanvasLoadCallback(private val callback: ResultCallback) : HeliumCanvasLoader.Callback {
        /**
         * The loaded HeliumApp, which may be null, is ignored; only success is reported.
         */
        override fun onReady(app: HeliumApp?) {
            callback.onSuccess()
        }

        override fun onFail(e: Exception) {
            callback.onFail(e)
        }
    }
}
