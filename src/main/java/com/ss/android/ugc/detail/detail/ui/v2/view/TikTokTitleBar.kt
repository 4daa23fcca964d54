/*
 * Extends the short-video title bar with a music row holding an icon and a scrolling name.
 * initLayoutType lets the superclass set up first, then looks up the three music views, hides the
 * row and wires the icon's click to the title bar callback. showContentView picks between the
 * video-top-type view and the music row by publish status. The other public methods toggle, label,
 * scroll or bold the music row, and each does nothing while its view is still null. Every method
 * first lets a registered Robust patch take over.
 */
package com.ss.android.ugc.detail.detail.ui.v2.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.bytedance.common.utility.UIUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ugc.detail.R
import com.ss.android.ugc.detail.detail.ui.ShortVideoTitleBar
import com.ss.android.ugc.detail.detail.widget.MarqueeView

/**
 * Title bar with an aweme music layout.
 */
class TikTokTitleBar: ShortVideoTitleBar {

    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * The three music views stay null until initAwemeLayout runs, and findViewById leaves a view
     * null if the layout has no matching id.
     */
    private var mAwemeMusicLayout: View? = null
    private var mAwemeMusicIcon: ImageView? = null
    private var mAwemeMusicName: MarqueeView? = null

    constructor(context: Context): super(context)
    constructor(context: Context, attrs: AttributeSet): super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int): super(context, attrs, defStyleAttr)

    /**
     * This override and the next point the two layout resources the superclass asks for at this
     * bar's own layouts.
     */
    override fun getLayoutId(): Int {
        return R.layout.tiktok_title_bar_content
    }

    override fun getTitleLayoutId(): Int {
        return R.layout.tiktok_video_title_bar
    }

    /**
     * Also hides the music row, so status 21 in showContentView clears both the superclass content
     * and the music row.
     */
    override fun hideContentView() {
        if (PatchProxy.isSupport(arrayOfNulls(0), this, changeQuickRedirect, false, 54698, arrayOf<Class<*>>(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOfNulls(0), this, changeQuickRedirect, false, 54698, arrayOf<Class<*>>(), Void.TYPE)
            return
        }
        super.hideContentView()
        UIUtils.setViewVisibility(mAwemeMusicLayout, View.GONE)
    }

    /**
     * Replaces the superclass version without calling it. Status 21 hides all content, 19 hides
     * the top-type view and shows the music row, and any other value, for example 0, shows the
     * top-type view and hides the music row.
     */
    override fun showContentView(publishStatusType: Int) {
        if (PatchProxy.isSupport(arrayOf(Integer.valueOf(publishStatusType)), this, changeQuickRedirect, false, 54699, arrayOf<Class<*>>(Integer.TYPE), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(Integer.valueOf(publishStatusType)), this, changeQuickRedirect, false, 54699, arrayOf<Class<*>>(Integer.TYPE), Void.TYPE)
            return
        }
        if (publishStatusType == 21) {
            hideContentView()
        } else if (publishStatusType == 19) {
            UIUtils.setViewVisibility(getVideoTopType(), View.GONE)
            UIUtils.setViewVisibility(mAwemeMusicLayout, View.VISIBLE)
        } else {
            UIUtils.setViewVisibility(getVideoTopType(), View.VISIBLE)
            UIUtils.setViewVisibility(mAwemeMusicLayout, View.GONE)
        }
    }

    /**
     * Takes a raw View visibility constant such as View.VISIBLE or View.GONE and applies it to the
     * music row, but only once that row has been found.
     */
    fun updateAwemeLayoutVisible(visibility: Int) {
        if (PatchProxy.isSupport(arrayOf(Integer.valueOf(visibility)), this, changeQuickRedirect, false, 54700, arrayOf<Class<*>>(Integer.TYPE), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(Integer.valueOf(visibility)), this, changeQuickRedirect, false, 54700, arrayOf<Class<*>>(Integer.TYPE), Void.TYPE)
            return
        }
        if (mAwemeMusicLayout != null) {
            mAwemeMusicLayout!!.visibility = visibility
        }
    }

    /**
     * Start and stop only forward to the MarqueeView, so calling either before initialisation does
     * nothing.
     */
    fun startMarquee() {
        if (PatchProxy.isSupport(arrayOfNulls(0), this, changeQuickRedirect, false, 54701, arrayOf<Class<*>>(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOfNulls(0), this, changeQuickRedirect, false, 54701, arrayOf<Class<*>>(), Void.TYPE)
            return
        }
        if (mAwemeMusicName != null) {
            mAwemeMusicName!!.startScroll()
        }
    }

    fun stopMarquee() {
        if (PatchProxy.isSupport(arrayOfNulls(0), this, changeQuickRedirect, false, 54702, arrayOf<Class<*>>(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOfNulls(0), this, changeQuickRedirect, false, 54702, arrayOf<Class<*>>(), Void.TYPE)
            return
        }
        if (mAwemeMusicName != null) {
            mAwemeMusicName!!.stopScroll()
        }
    }

    /**
     * The name is not kept anywhere else, so a call made before initAwemeLayout has found the view
     * is lost.
     */
    fun setMusicName(musicName: String) {
        if (PatchProxy.isSupport(arrayOf(musicName), this, changeQuickRedirect, false, 54703, arrayOf<Class<*>>(String::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(musicName), this, changeQuickRedirect, false, 54703, arrayOf<Class<*>>(String::class.java), Void.TYPE)
            return
        }
        if (mAwemeMusicName != null) {
            mAwemeMusicName!!.setText(musicName)
        }
    }

    /**
     * The superclass runs first, so the music views are looked up only after its own layout setup.
     */
    override fun initLayoutType() {
        if (PatchProxy.isSupport(arrayOfNulls(0), this, changeQuickRedirect, false, 54704, arrayOf<Class<*>>(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOfNulls(0), this, changeQuickRedirect, false, 54704, arrayOf<Class<*>>(), Void.TYPE)
            return
        }
        super.initLayoutType()
        initAwemeLayout()
    }

    private fun initAwemeLayout() {
        if (PatchProxy.isSupport(arrayOfNulls(0), this, changeQuickRedirect, false, 54705, arrayOf<Class<*>>(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOfNulls(0), this, changeQuickRedirect, false, 54705, arrayOf<Class<*>>(), Void.TYPE)
            return
        }
        mAwemeMusicLayout = findViewById(R.id.aweme_music_name)
        mAwemeMusicIcon = findViewById<ImageView>(R.id.icon_awe)
        mAwemeMusicName = findViewById<MarqueeView>(R.id.music_name)

        if (mAwemeMusicLayout != null) {
            // The music row starts hidden; showContentView with status 19 or a call to
            // updateAwemeLayoutVisible reveals it.
            mAwemeMusicLayout!!.visibility = View.GONE
        }
        if (mAwemeMusicIcon != null) {
            // A tap calls the inherited callback's handleVideoTopTypeClick, passing the music icon
            // as the view; nothing happens when no callback is set.
            mAwemeMusicIcon!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (PatchProxy.isSupport(arrayOf(v), this, changeQuickRedirect, false, 54709, arrayOf<Class<*>>(View::class.java), Void.TYPE)) {
                        PatchProxy.accessDispatch(arrayOf(v), this, changeQuickRedirect, false, 54709, arrayOf<Class<*>>(View::class.java), Void.TYPE)
                        return
                    }
                    if (callback != null) {
                        callback.handleVideoTopTypeClick(mAwemeMusicIcon)
                    }
                }
            })
        }
    }

    fun setFakeBoldText(fakeBold: Boolean) {
        // For the patch check, the flag is passed boxed as a byte, 1 for true and 0 for false.
        if (PatchProxy.isSupport(arrayOf(java.lang.Byte.valueOf(if (fakeBold) 1.toByte() else 0.toByte())), this, changeQuickRedirect, false, 54706, arrayOf<Class<*>>(java.lang.Boolean.TYPE), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(java.lang.Byte.valueOf(if (fakeBold) 1.toByte() else 0.toByte())), this, changeQuickRedirect, false, 54706, arrayOf<Class<*>>(java.lang.Boolean.TYPE), Void.TYPE)
            return
        }
        if (mAwemeMusicName != null) {
            // Bolding is set on the view's paint, so it applies to all of its text; the
            // null-checked access skips a missing paint.
            val ts = mAwemeMusicName!!.paint
            ts?.isFakeBoldText = fakeBold
        }
    }
}
