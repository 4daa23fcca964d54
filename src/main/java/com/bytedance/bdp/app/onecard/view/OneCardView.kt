/*
 * A frame layout that creates its LynxView lazily, on the first call that needs it, from
 * lynxViewBuilder or from a default builder.
 */
package com.bytedance.bdp.app.onecard.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.lynx.tasm.LynxView
import com.lynx.tasm.LynxViewBuilder
import com.lynx.tasm.LynxViewClient
import com.lynx.tasm.behavior.g

class OneCardView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    var lynxView: LynxView? = null
    var lynxViewBuilder: LynxViewBuilder? = null
    private fun ensureLynxView(): LynxView {
        var temp = lynxView
        if (temp == null) {
            temp = (lynxViewBuilder ?: LynxViewBuilder()).build(context)
            // Only attached when the built view has no parent yet, since addView throws for a view
            // that already has one.
            if (temp.parent == null) {
                addView(temp, LayoutParams(-1, -1))
            }
            this.lynxView = temp
        }
        return temp
    }

    fun destroyLynxView() {
        // Does nothing if no LynxView has been built yet.
        lynxView?.destroy()
    }

    fun addViewClient(lynxViewClient: LynxViewClient) {
        ensureLynxView().addLynxViewClient(lynxViewClient)
    }

    fun setImageInterceptor(interceptForImage: g) {
        ensureLynxView().setImageInterceptor(interceptForImage)
    }

    fun renderTemplate(data: ByteArray, templateData: String?, baseUrl: String) {
        ensureLynxView().renderTemplateWithBaseUrl(data, templateData, baseUrl)
    }

    companion object
}
