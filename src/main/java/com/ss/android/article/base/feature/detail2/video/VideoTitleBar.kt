/*
 * Title bar for a video detail page that inflates a layout into itself and keeps direct references
 * to its back, more and close buttons and its title text. A caller passes one ICallBack and a
 * title to bindData. The three buttons then share one click listener that routes by view id to the
 * matching callback method. The constructor and getExpectedHeight both take the height from the
 * title_bar_height dimension, so they agree. Each method first offers the call to the Robust
 * PatchProxy through changeQuickRedirect and returns early if the proxy takes it.
 */
package com.ss.android.article.base.feature.detail2.video

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.detail.R

/**
 * VideoTitleBar
 */
class VideoTitleBar : RelativeLayout {

    /**
     * Receives the three button clicks, and only while this object is the one last passed to
     * bindData.
     */
    interface ICallBack {
        /**
         * on back click
         */
        fun onBackBtnClick()

        /**
         * on more click
         */
        fun onMoreBtnClick()

        /**
         * on close click
         */
        fun onCloseBtnClick()
    }

    /**
     * Looked up once in the constructor and never reassigned; the layout must supply these ids
     * with these view types, or the casts throw.
     */
    private val backBtn: TextView
    private val moreBtn: TextView
    private val closeBtn: ImageView
    private val titleView: TextView

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Must run before the findViewById calls below, because the child views exist only once
        // the layout is inflated into this view.
        inflate(context, R.layout.video_extend_webview_title_bar, this)
        // Full parent width and a fixed height from the same dimension that getExpectedHeight
        // reports.
        layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                context.resources.getDimensionPixelSize(R.dimen.title_bar_height))
        setBackgroundDrawable(context.resources.getDrawable(R.drawable.detail_bg_titlebar))
        backBtn = findViewById<View>(R.id.video_title_bar_back) as TextView
        moreBtn = findViewById<View>(R.id.video_title_bar_more) as TextView
        closeBtn = findViewById<View>(R.id.video_title_bar_close) as ImageView
        titleView = findViewById<View>(R.id.video_title_bar_title) as TextView
    }

    /**
     * bindData
     * @params callBack : callBack
     * @params title : title
     */
    fun bindData(callBack: ICallBack?, title: String?) {
        // When a patch is installed and accepts this call, the patched code runs and the body
        // below is skipped; the same guard opens every method here.
        if (PatchProxy.isSupport(arrayOf<Any?>(callBack, title), this, changeQuickRedirect,
                        false, 37221, arrayOf<Class<*>>(ICallBack::class.java, String::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any?>(callBack, title), this, changeQuickRedirect,
                    false, 37221, arrayOf<Class<*>>(ICallBack::class.java, String::class.java), Void.TYPE)
            return
        }
        if (callBack != null) {
            // One listener serves all three buttons and tells them apart by view id; a click from
            // any other id does nothing.
            val onClickListener = object : OnClickListener {
                override fun onClick(v: View) {
                    if (PatchProxy.isSupport(arrayOf(v), this, changeQuickRedirect,
                                    false, 37227, arrayOf(View::class.java), Void.TYPE)) {
                        PatchProxy.accessDispatch(arrayOf(v), this, changeQuickRedirect,
                                false, 37227, arrayOf(View::class.java), Void.TYPE)
                        return
                    }
                    when (v.id) {
                        R.id.video_title_bar_back -> callBack.onBackBtnClick()
                        R.id.video_title_bar_more -> callBack.onMoreBtnClick()
                        R.id.video_title_bar_close -> callBack.onCloseBtnClick()
                    }
                }
            }
            backBtn.setOnClickListener(onClickListener)
            moreBtn.setOnClickListener(onClickListener)
            closeBtn.setOnClickListener(onClickListener)
        } else {
            backBtn.setOnClickListener(null)
            moreBtn.setOnClickListener(null)
            closeBtn.setOnClickListener(null)
        }
        // Set in both branches; a null title leaves the TextView empty.
        titleView.text = title
    }

    /**
     * getExpectedHeight
     * @return Int : the height
     */
    fun getExpectedHeight(): Int {
        if (PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect,
                        false, 37222, arrayOf(), Int::class.javaPrimitiveType)) {
            return PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect,
                    false, 37222, arrayOf(), Int::class.javaPrimitiveType) as Int
        }
        // Read from resources on each call rather than from layout params, so it holds even before
        // layout.
        return context.resources.getDimensionPixelSize(R.dimen.title_bar_height)
    }

    /**
     * setCloseBtnVisibility
     * @params visibility : the visibility
     */
    fun setCloseBtnVisibility(visibility: Boolean) {
        if (PatchProxy.isSupport(arrayOf(visibility), this,
                        changeQuickRedirect, false, 37223, arrayOf(Boolean::class.javaPrimitiveType), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(visibility), this, changeQuickRedirect,
                    false, 37223, arrayOf(Boolean::class.javaPrimitiveType), Void.TYPE)
            return
        }
        // GONE rather than INVISIBLE, so a hidden button gives up its space in the relative
        // layout.
        closeBtn.visibility = if (visibility) View.VISIBLE else View.GONE
    }

    /**
     * refreshTheme
     */
    fun refreshTheme() {
        if (PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect,
                        false, 37224, arrayOf(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect,
                    false, 37224, arrayOf(), Void.TYPE)
            return
        }
        // Reloads every drawable and the title color from resources. The back icon goes on the
        // left edge and the more icon on the right.
        val resources = context.resources
        setBackgroundDrawable(resources.getDrawable(R.drawable.detail_bg_titlebar))
        backBtn.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(
                R.drawable.btn_back), null, null, null)
        moreBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, resources
                .getDrawable(R.drawable.btn_more_title_detail), null)
        closeBtn.setImageDrawable(resources.getDrawable(R.drawable.title_bar_close_selector))
        titleView.setTextColor(resources.getColor(R.color.detail_title_text_color))
    }

    companion object {

        /**
         * Shared by all instances, and also read by the click listener's guard in bindData.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
