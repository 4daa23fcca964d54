/*
 * Holds a card view, its parent ViewGroup and an ApiCardInvoker, all set from outside through
 * setters, and releases them or passes events to them. onEvent offers each event to the invoker
 * first. It handles "update_scroll_change" itself only when the invoker does not claim the event.
 * Both release and onEvent are guarded by a Robust patch check.
 */
package com.bytedance.bdp

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.bytedance.bdp.app.onecard.view.OneCardView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class OneCardContainer : ContainerBase() {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Null until setOneCardView is called, and null again after release.
     */
    private var oneCardView: OneCardView? = null
    private var container: ViewGroup? = null
    private var viewHandler: ApiCardInvoker? = null

    override fun release() {
        if (PatchProxy.isSupport(
                arrayOfNulls<Any>(0),
                this,
                changeQuickRedirect,
                false,
                5953,
                arrayOfNulls<Class<*>?>(0),
                Void.TYPE
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOfNulls<Any>(0),
                this,
                changeQuickRedirect,
                false,
                5953,
                arrayOfNulls<Class<*>?>(0),
                Void.TYPE
            )
            return
        }
        // The card's Lynx view is destroyed before the reference is dropped. Container and
        // viewHandler keep their references after release, so a later onEvent still reaches
        // viewHandler.
        oneCardView?.destroyLynxView()
        oneCardView = null
        container?.removeAllViews()
        viewHandler?.clearListeners()
    }

    fun setContainer(container: ViewGroup?) {
        this.container = container
    }

    fun setOneCardView(oneCardView: OneCardView?) {
        this.oneCardView = oneCardView
    }

    fun setViewHandler(viewHandler: ApiCardInvoker?) {
        this.viewHandler = viewHandler
    }

    override fun onEvent(event: String, bundle: Bundle?) {
        if (PatchProxy.isSupport(
                arrayOf<Any?>(event, bundle),
                this,
                changeQuickRedirect,
                false,
                5954,
                arrayOf(String::class.java, Bundle::class.java),
                Void.TYPE
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOf<Any?>(event, bundle),
                this,
                changeQuickRedirect,
                false,
                5954,
                arrayOf(String::class.java, Bundle::class.java),
                Void.TYPE
            )
            return
        }
        viewHandler?.let {
            // A true return means the invoker consumed the event, so the built-in handling below
            // is skipped.
            if (it.handleEvent(event, bundle)) {
                return
            }
        }
        when (event) {
            "update_scroll_change" -> {
                // The event does nothing if the bundle is null, the card or its Lynx view is
                // missing, or no view is named "suction_viewport_bottom_container". Any other
                // event name is ignored.
                if (bundle != null) {
                    //根据滚动距离实时移动底部容器
                    oneCardView?.lynxView?.let { lynxView ->
                        val bottomContainer: View? = lynxView.findViewByName("suction_viewport_bottom_container")
                        bottomContainer?.let {
                            val viewHeight = bundle.getInt("viewHeight")
                            val scrollX = bundle.getInt("scrollX")
                            val scrollY = bundle.getInt("scrollY")
                            // Example: scrollY 240 shifts the bottom container 240 pixels down
                            // from its laid-out position. A bundle without "scrollY" gives 0 and
                            // returns it to that position. Only scrollY is applied.
                            it.translationY = scrollY.toFloat()
                        }
                    }
                }
            }
        }
    }

    fun getViewHandler(): ApiCardInvoker? {
        return viewHandler;
    }
}
