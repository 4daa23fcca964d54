/*
 * Two static helpers. One looks up a string resource through the application obtained from the
 * AppContextService of BdpManager. The other tests whether a view is set visible and has some part
 * of it shown on screen.
 */
package com.bytedance.bdp

import android.graphics.Rect
import android.view.View
import com.bytedance.bdp.bdpbase.manager.BdpManager
import kotlin.jvm.JvmStatic

object UiUtils {

    private val visibleRect = Rect()
    @JvmStatic
    fun getStringFromRes(resId: Int): String {
        val contextService =
                BdpManager.getInst()
                        .getService(AppContextService::class.java)
        val application =
                contextService.application
        // Without an application the lookup returns an empty string instead of reading resources.
        application?.let {
            return application.resources.getString(resId)
        }
        return ""
    }

    @JvmStatic
    fun isViewVisible(view: View?): Boolean {
        if (view == null) {
            return false
        }
        if (view.visibility != View.VISIBLE) {
            return false
        }
        // All calls share one Rect, so the lock stops concurrent callers from writing into it at
        // the same time. Only the boolean result is used.
        synchronized(visibleRect) { return view.getLocalVisibleRect(visibleRect) }
    }
}
