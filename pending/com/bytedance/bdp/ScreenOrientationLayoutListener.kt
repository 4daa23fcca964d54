/*
 * Applies a view component's final layout once the device configuration matches a requested screen
 * orientation. The class listens for global layout and runs on every layout pass. Each pass
 * compares the configuration's orientation with the requested one. Only when they agree does it
 * size the component's view to its render view at the origin and unregister itself; until then a
 * pass does nothing.
 */
package com.bytedance.bdp

import android.content.res.Configuration
import android.view.ViewGroup
import android.view.ViewTreeObserver
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.tt.miniapp.view.webcore.AbsoluteLayout

class ScreenOrientationLayoutListener internal constructor(
    val component: ViewComponent,
    val screenOrientation: BaseScreenController.ScreenOrientation,
    val layoutMode: Int,
    val observer: ViewTreeObserver
) : ViewTreeObserver.OnGlobalLayoutListener {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onGlobalLayout() {
        if (PatchProxy.isSupport(arrayOfNulls(0), this, changeQuickRedirect, false, 4242, arrayOfNulls(0), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOfNulls(0), this, changeQuickRedirect, false, 4242, arrayOfNulls(0), Void.TYPE)
            return
        }
        val currentOrientation = screenOrientation
        val config = component.getView().context.resources.configuration
        // Any configuration other than landscape, undefined included, is checked against the
        // portrait group. Example: a portrait configuration with LANDSCAPE requested is a
        // mismatch, so the listener waits for the next pass.
        val isMismatch = if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            currentOrientation != BaseScreenController.ScreenOrientation.LANDSCAPE &&
                    currentOrientation != BaseScreenController.ScreenOrientation.REVERSE_LANDSCAPE &&
                    currentOrientation != BaseScreenController.ScreenOrientation.SENSOR_LANDSCAPE

        } else {
            currentOrientation != BaseScreenController.ScreenOrientation.PORTRAIT &&
                    currentOrientation != BaseScreenController.ScreenOrientation.REVERSE_PORTRAIT &&
                    currentOrientation != BaseScreenController.ScreenOrientation.SENSOR_PORTRAIT
        }
        if (!isMismatch) {
            // The size is the render view's renderWidth and renderHeight as read at this moment;
            // zIndex carries layoutMode.
            val layoutParams = AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams(component.getRenderView().renderWidth,
                component.getRenderView().renderHeight))
            layoutParams.x = 0
            layoutParams.y = 0
            layoutParams.zIndex = layoutMode
            layoutParams.isFixed = true
            component.getView().layoutParams = layoutParams
            // The listener is removed only after a match, so these params are applied at most once
            // per listener.
            observer.removeOnGlobalLayoutListener(this)
        }
    }


}
