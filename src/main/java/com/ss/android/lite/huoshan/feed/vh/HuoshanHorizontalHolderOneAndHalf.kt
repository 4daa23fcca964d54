/*
 * Binds one short-video entry into a feed card: a cover image, a title, a play count and a like
 * count. The cover width is a fixed fraction of the screen width (247/375), and its height keeps
 * the 247:335 design ratio. When content is set, the base class binds first. Then updateCoverView
 * sizes the cover and the shadow, and showStillImage loads the first thumbnail at that size. This
 * order matters because showStillImage reads the mCoverWidth and mCoverHeight values that
 * updateCoverView has just written. Each overridden or helper method first asks PatchProxy whether
 * a patch is registered for its id, and if one is, the patch runs in place of the method body.
 */
package com.ss.android.lite.huoshan.feed.vh

import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.article.common.impression.ImpressionRelativeLayout
import com.bytedance.common.utility.UIUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.article.base.app.AppData
import com.ss.android.article.base.feature.feed.model.aweme.UGCVideoEntity
import com.ss.android.article.base.feature.feed.model.huoshan.HuoshanCardCell
import com.ss.android.image.AsyncImageView
import com.ss.android.lite.huoshan.R
import com.ss.android.lite.huoshan.feed.HuoshanHorizontalAdapter
import com.ss.android.ugc.detail.util.FrescoHelper

class HuoshanHorizontalHolderOneAndHalf(itemView: View, viewType: Int) : BaseHuoshanCardVHolder(itemView, viewType) {
    /**
     * Each view lookup uses !!, so a layout missing any of these ids throws when the holder is
     * constructed.
     */
    private val mImpressionRelativeLayout = itemView.findViewById<ImpressionRelativeLayout>(R.id.root_layout)!!
    private val mCoverView = itemView.findViewById<AsyncImageView>(R.id.cover_view)!!
    private val mTvTitle = itemView.findViewById<TextView>(R.id.tv_title)!!
    private val mTvPlayTimes = itemView.findViewById<TextView>(R.id.tv_play_times)!!
    private val mTvFavour = itemView.findViewById<TextView>(R.id.tv_favour)!!
    private val mIvPlay = itemView.findViewById<ImageView>(R.id.iv_play)!!
    private val mIvShadow = itemView.findViewById<ImageView>(R.id.iv_shadow)!!

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * The widths are in design units measured against a screen 375 units wide; the shadow
         * height is used as dp.
         */
        private var DESIGN_SCREEN_WIDTH: Int = 375
        private var DESIGN_ITEM_WIDTH: Int = 247
        private var DESIGN_ITEM_HEIGHT: Int = 335
        private var DESIGN_SHADOW_HEIGHT: Int = 68
    }

    init {
        // Taps anywhere on the root layout go to the base class's mRootClickListener.
        mImpressionRelativeLayout.setOnClickListener(mRootClickListener)
        val paint = mTvTitle.paint
        paint.isFakeBoldText = true
    }

    fun getMImpressionRelativeLayout(): ImpressionRelativeLayout {
        return mImpressionRelativeLayout
    }

    override fun setContent(entity: UGCVideoEntity?, holder: HuoshanVideoCardViewHolder?, cell: HuoshanCardCell?, position: Int, column: Int, row: Int, listener: HuoshanHorizontalAdapter.ItemClickListener?) {
        // When this returns true, accessDispatch runs the patch and the normal binding below is
        // skipped entirely.
        if (PatchProxy.isSupport(arrayOf(entity, holder, cell, position, column, row, listener), this, changeQuickRedirect, false, 47885, arrayOf(UGCVideoEntity::class.java, HuoshanVideoCardViewHolder::class.java, HuoshanCardCell::class.java, Integer.TYPE, Integer.TYPE, Integer.TYPE, HuoshanHorizontalAdapter.ItemClickListener::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(entity, holder, cell, position, column, row, listener), this, changeQuickRedirect, false, 47885, arrayOf(UGCVideoEntity::class.java, HuoshanVideoCardViewHolder::class.java, HuoshanCardCell::class.java, Integer.TYPE, Integer.TYPE, Integer.TYPE, HuoshanHorizontalAdapter.ItemClickListener::class.java), Void.TYPE)
        } else {
            super.setContent(entity, holder, cell, position, column, row, listener)
            // When raw_data is null nothing here is touched, so the views keep whatever an earlier
            // bind left in them.
            if (mUGCVideoEntity?.raw_data != null) {
                // This must run before showStillImage, because it sets the cover size that
                // showStillImage uses to pick the decode size.
                updateCoverView(mCoverView)
                val raw_data = mUGCVideoEntity!!.raw_data
                // Only the first thumbnail is shown; an empty or null list leaves the cover as it
                // was.
                if (raw_data.thumb_image_list != null && !raw_data.thumb_image_list.isEmpty()) {
                    showStillImage(mCoverView, raw_data.thumb_image_list.first())
                }
                if (!TextUtils.isEmpty(raw_data.title)) {
                    mTvTitle.visibility = View.VISIBLE
                    mTvTitle.text = raw_data.title
                } else {
                    mTvTitle.visibility = View.GONE
                }
                // The formatted counts get Chinese suffixes meaning "plays" and "likes".
                mTvPlayTimes.text = UIUtils.getDisplayCount(raw_data.action.play_count) + "次播放"
                mTvFavour.text = UIUtils.getDisplayCount(raw_data.action.digg_count) + "赞"
            }
        }
    }

    private fun showStillImage(view: AsyncImageView?, url: UGCVideoEntity.ImageUrl) {
        // This divisor stays 1 unless the screen is dense enough and a positive setting is
        // configured, so by default the decode size equals the cover size.
        var density = 1
        if (PatchProxy.isSupport(arrayOf(view, url), this, changeQuickRedirect, false, 47886, arrayOf(AsyncImageView::class.java, UGCVideoEntity.ImageUrl::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(view, url), this, changeQuickRedirect, false, 47886, arrayOf(AsyncImageView::class.java, UGCVideoEntity.ImageUrl::class.java), Void.TYPE)
            return
        }
        // The view's tag holds the last URL bound to it. The same URL is not loaded again, while a
        // null or non-String tag always triggers a load.
        if (view != null && (view.tag == null || view.tag !is String || view.tag != url.url)) {
            // A value of -1 means the cover size is unknown, so the image is loaded without a size
            // hint.
            if (mCoverHeight != -1 && mCoverWidth != -1) {
                // On high-density screens the decoded size is divided by the configured factor
                if (mContext!!.resources.displayMetrics.density.toInt() > 2) {
                    val appSettings = AppData.inst().appSettings
                    val shortVideoDensityControl = appSettings.shortVideoDensityControl
                    if (shortVideoDensityControl > 0) {
                        density = shortVideoDensityControl
                    }
                }
                FrescoHelper.bindImage(view, url.url, mCoverWidth / density, mCoverHeight / density)
            } else {
                mCoverView.setUrl(url.url)
            }
            // The URL is recorded only after binding, so the next call with the same URL is
            // skipped.
            view.tag = url.url
        }
    }

    override fun updateCoverView(view: View?) {
        if (PatchProxy.isSupport(arrayOf(view), this, changeQuickRedirect, false, 47887, arrayOf(View::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(view), this, changeQuickRedirect, false, 47887, arrayOf(View::class.java), Void.TYPE)
            return
        }
        if (view != null) {
            // For a 1080 px screen: 1080 × 247/375 = 711.36, which becomes 711 px wide. Then 711 ×
            // 335/247 = 964.3, which becomes 964 px tall.
            mCoverWidth = (UIUtils.getScreenWidth(mContext) * (DESIGN_ITEM_WIDTH.toFloat() / DESIGN_SCREEN_WIDTH)).toInt()
            mCoverHeight = (mCoverWidth * (DESIGN_ITEM_HEIGHT.toFloat() / DESIGN_ITEM_WIDTH)).toInt()
            UIUtils.updateLayout(view, mCoverWidth, mCoverHeight)
        }
        // This runs even when view is null, sizing the shadow with whatever cover width was stored
        // before. Its height is 68 dp converted to pixels.
        UIUtils.updateLayout(mIvShadow, mCoverWidth, UIUtils.dip2Px(mContext, HuoshanHorizontalHolderOneAndHalf.DESIGN_SHADOW_HEIGHT.toFloat()).toInt())
        mIvShadow.setBackgroundDrawable(ContextCompat.getDrawable(mContext!!, com.ss.android.lite.huoshan.R.drawable.hs_gradient))
    }

    override fun refreshTheme() {
        if (PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, 47888, arrayOf(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 47888, arrayOf(), Void.TYPE)
            return
        }
        refreshCoverViewTheme(mCoverView)
        // The title, play count and like count all use the same color resource.
        mTvTitle.setTextColor(getColor(com.ss.android.lite.huoshan.R.color.ssxinzi10))
        mTvPlayTimes.setTextColor(getColor(com.ss.android.lite.huoshan.R.color.ssxinzi10))
        mTvFavour.setTextColor(getColor(com.ss.android.lite.huoshan.R.color.ssxinzi10))
        val drawable = ContextCompat.getDrawable(mContext!!, R.drawable.tiktok_play_icon)
        mIvPlay.setImageDrawable(drawable)
    }

    /**
     * Resolves a color resource through mContext, which must be non-null or the !! throws.
     */
    fun getColor(id: Int): Int {
        return if (PatchProxy.isSupport(arrayOf(id), this, changeQuickRedirect, false, 47889, arrayOf(Integer.TYPE), Integer.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(id), this, changeQuickRedirect, false, 47889, arrayOf(Integer.TYPE), Integer.TYPE) as Int
        } else {
            ContextCompat.getColor(mContext!!, id)
        }
    }

    override fun getCoverView(): ImageView? {
        return mCoverView
    }


}
