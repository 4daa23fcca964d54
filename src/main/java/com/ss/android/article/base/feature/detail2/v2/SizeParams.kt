/*
 * Carries a web view's measured and layout width and height so a pooled view can take the size of
 * an existing one. buildParams reads the values from a view and applyTo writes them onto another.
 */
package com.ss.android.article.base.feature.detail2.v2

import com.ss.android.article.base.feature.detail.view.ScrollWebView

data class SizeParams(
        var measuredHeight: Int = 0,
        var measuredWidth: Int = 0,

        var height: Int = 0,
        var width: Int = 0
) {

    fun applyTo(view: ScrollWebView?) {
        if (view != null) {
            view.setMeasuredWidthAndHeight(measuredWidth, measuredHeight)
            view.setWidthAndHeight(width, height)
        }
    }

    fun sizeValid():Boolean {
        // All four values must be positive, which rules out views that have not been measured or
        // laid out yet.
        return measuredHeight > 0 && measuredWidth > 0 && height > 0 && width > 0
    }

    companion object {

        fun buildParams(view: ScrollWebView?): SizeParams? {
            if (view != null) {
                // Arguments are passed by position in constructor order, with each height before
                // its width.
                return SizeParams(
                        view.measuredHeight,
                        view.measuredWidth,
                        view.height,
                        view.width
                )
            }
            return null
        }
    }
}
