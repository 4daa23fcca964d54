/*
 * Shows a card view that the caller places in the static pendingView before starting this
 * activity.
 */
package com.bytedance.bdp.app.onecard.view

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

class OneCardPage : Activity() {
    companion object{
        /**
         * 待展示的卡片视图，在 onCreate 中取走并清空
         */
        @JvmField
        var pendingView: View? = null
    }
    private var view: OneCardView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this)
        setContentView(container, ViewGroup.LayoutParams(-1, -1))

        // A view that is not a OneCardView is ignored, and pendingView is cleared either way; with
        // no view, the activity finishes.
        pendingView?.let { view = it as? OneCardView }
        pendingView = null
        val v = view
        if (v != null) {
            val parent = v.parent as? ViewGroup
            // Detached first, because addView throws for a view that already has a parent.
            parent?.removeAllViews()
            container.addView(v)
        } else {
            finish()
        }
    }
}
