/*
 * A feed card view that shows one short-video cover and its author name, and listens on a shared
 * callback hub for events from the short-video detail screen. Construction inflates the layout a
 * subclass names, finds the child views and registers three callbacks, which removeCallbacks
 * unregisters. bindData stores the cell, position, bottom offset and picture type, loads the first
 * thumbnail and parses group_id from the detail schema into mVideoID. The callbacks act only while
 * HuoShanFeedPresenter.isOriginalInDetailPlugin is true and an event id equals mVideoID; they then
 * save synced data to the database or report the cover's location.
 */
package com.ss.android.lite.huoshan.feed.view

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.article.common.impression.ImpressionLinearLayout
import com.bytedance.article.common.utils.TTUtils
import com.bytedance.common.utility.Logger
import com.bytedance.common.utility.StringUtils
import com.bytedance.common.utility.UIUtils
import com.facebook.drawee.generic.RoundingParams
import com.ss.android.article.base.app.AppData
import com.ss.android.article.base.feature.feed.model.aweme.UGCVideoEntity
import com.ss.android.article.base.feature.feed.model.huoshan.HuoshanCardCell
import com.ss.android.article.base.utils.UGCVideoUtils
import com.ss.android.article.common.model.ShortVideoDataSyncModel
import com.ss.android.article.common.model.ShortVideoExitModel
import com.ss.android.article.common.model.ShortVideoTransInfoOutModel
import com.ss.android.common.callback.CallbackCenter
import com.ss.android.common.callback.SSCallback
import com.ss.android.image.AsyncImageView
import com.ss.android.lite.huoshan.R
import com.ss.android.lite.huoshan.feed.HuoShanFeedPresenter
import com.ss.android.lite.huoshan.vh.StaggerListViewHolderManager
import com.ss.android.newmedia.BaseAppData
import com.ss.android.ugc.detail.util.FrescoHelper

abstract class BaseTikTokCardVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ImpressionLinearLayout(context, attrs, defStyleAttr) {
    private var mCell: HuoshanCardCell? = null


    var mHuoshanVideo: UGCVideoEntity? = null

    private var mVideoID: Long = 0

    var mPosition: Int = 0

    private var mCoverView: AsyncImageView? = null

    var mShadowView: ImageView? = null

    var mNameTv: TextView? = null

    //包图类型
    private var mPicType = -1

    /**
     * Both stay -1 until something sets them; while either is -1, bindData loads the cover with
     * setUrl and no resize.
     */
    var mCoverWidth = -1
    var mCoverHeight = -1

    /**
     * Bottom offset from bindData, passed unchanged into every location JSON this card sends.
     */
    private var mBottom: Int = 0

    private var mImageUrl: UGCVideoEntity.ImageUrl? = null


    /**
     * Saves sync data for this card's slot in the cell. The event's videoID must be positive and
     * equal mVideoID, which is 0 until a bind parses a group_id.
     */
    private val mShortVideoSyncData = object : SSCallback {
        override fun onCallback(vararg args: Any?): Void? {
            if (Logger.debug()) {
                Logger.e(TAG, "mShortVideoSyncData")
            }

            if (ShortVideoDataSyncModel::class.java.isInstance(args[0])) {

                if (!isCurrentTransData()) {
                    return null
                }

                val shortVideoDataSyncModel = args[0] as ShortVideoDataSyncModel

                if (shortVideoDataSyncModel.videoID > 0 && shortVideoDataSyncModel.videoID == mVideoID) {
                    // mCell and mPosition come from the same bindData that set mVideoID, so a
                    // match reads the entry this card was bound to.
                    val data = mCell!!.mVideos[mPosition]
                    UGCVideoUtils.saveTikTokCardDataIntoDB(context, mCell, data, shortVideoDataSyncModel)
                }
            }

            return null
        }

    }

    /**
     * Clears the shared flag, so no card reacts to scroll or sync events until the flag is set
     * true again.
     */
    private val mShortVideoExit = object : SSCallback {
        override fun onCallback(vararg args: Any?): Void? {
            if (ShortVideoExitModel::class.java.isInstance(args[0])) {

                if (!isCurrentTransData()) {
                    return null
                }
                if (Logger.debug()) {
                    Logger.e(TAG, "mShortVideoExit = ")
                }
                HuoShanFeedPresenter.isOriginalInDetailPlugin = false
            }

            return null
        }

    }

    /**
     * Cancels any pending delayed report first, for every event, before checking the event type.
     */
    private val mShortVideoDoScroll = object : SSCallback {

        override fun onCallback(vararg args: Any?): Void? {
            if (mCoverView != null) {
                mCoverView?.removeCallbacks(mDelayGetLocationRunnable)
            }
            if (ShortVideoTransInfoOutModel::class.java.isInstance(args[0])) {

                if (!isCurrentTransData()) {
                    return null
                }

                val shortVideoTransInfoOutModel = args[0] as ShortVideoTransInfoOutModel
                if (Logger.debug()) {
                    Logger.e(TAG, "mShortVideoDoScroll = ")
                }


                val groupID = shortVideoTransInfoOutModel.groupID

                try {
                    // A position past this card's picture count is reported as "error". Example:
                    // mPicType 3 gives imageCount 3, so position 3 sends "error" and position 2
                    // goes on to the id check.
                    if (shortVideoTransInfoOutModel.position > imageCount - 1) {
                        UGCVideoUtils.sendLocationToShortVideoDetail("error")
                    } else if (groupID > 0 && groupID == mVideoID) {
                        val offset = shortVideoTransInfoOutModel.offset
                        // When this setting is 1, a nonzero offset returns without any report.
                        if (AppData.inst().abSettings.getTTHuoshanChannelDecoupleStategy() == 1 && offset != 0) {
                            return null
                        }
                        // A zero offset sends nothing; a nonzero one sends the location now and
                        // again 500 ms later, unless the next scroll event cancels the second.
                        if (offset != 0) {
                            UGCVideoUtils.sendLocationToShortVideoDetail(UGCVideoUtils.getTabImageUrlJsonString(mCoverView, mImageUrl, null, mBottom, StaggerListViewHolderManager.sRecyclerViewHeight, 0))
                            mCoverView?.postDelayed(mDelayGetLocationRunnable, 500)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

            return null
        }

    }

    /**
     * Posted on mCoverView, so it runs only if the cover exists and is removed by the next scroll
     * event.
     */
    private val mDelayGetLocationRunnable = Runnable {
        UGCVideoUtils.sendLocationToShortVideoDetail(UGCVideoUtils.getTabImageUrlJsonString(mCoverView, mImageUrl, null, mBottom, StaggerListViewHolderManager.sRecyclerViewHeight, 0))
    }


    /**
     * Null when the inflated layout has no AsyncImageView with id cover_view.
     */
    fun getImageView(): ImageView? {
        return mCoverView
    }

    internal abstract fun getTikTokLayoutId(): Int

    /**
     * Static flag shared by every card, not per-instance state.
     */
    private fun isCurrentTransData(): Boolean = HuoShanFeedPresenter.isOriginalInDetailPlugin

    /**
     * Runs during the base constructor, so a subclass's getTikTokLayoutId and initView run before
     * the subclass's own properties are initialised.
     */
    init {
        init()
    }

    private fun init() {
        View.inflate(context, getTikTokLayoutId(), this)
        initView()
        addCallback()
    }

    fun addCallback() {
        CallbackCenter.addCallback(BaseAppData.TYPE_SHORT_VIDEO_DO_SCROLL, mShortVideoDoScroll)
        CallbackCenter.addCallback(BaseAppData.TYPE_SHORT_VIDEO_SYNC_DATA, mShortVideoSyncData)
        CallbackCenter.addCallback(BaseAppData.TYPE_SHORT_VIDEO_EXIT, mShortVideoExit)
    }

    /**
     * A child is kept only if it has the expected type, else the field is null; later code
     * null-checks each one.
     */
    open fun initView() {
        val coverView = findViewById<View>(R.id.cover_view)
        mCoverView = if (coverView is AsyncImageView) coverView else null
        val nameTv = findViewById<View>(R.id.name)
        mNameTv = if (nameTv is TextView) nameTv else null
        val shadowView = findViewById<View>(R.id.shadow_view)
        mShadowView = if (shadowView is ImageView) shadowView else null
    }


    /**
     * Maps mPicType 1 or 2 to 2, 3 to 3 and 4 to 4. Any other value, including the default -1,
     * gives 2.
     */
    private val imageCount: Int
        get() {
            if (mPicType == 1 || mPicType == 2) {
                return 2
            }
            if (mPicType == 3) {
                return 3
            }
            return if (mPicType == 4) {
                4
            } else 2
        }

    internal abstract fun updateCoverView(coverView: View?)

    /**
     * Returns at once if raw_data or cell_ctrls is null, so the previous bind's fields and images
     * stay.
     */
    open fun bindData(huoshanDockerData: UGCVideoEntity?, cell: HuoshanCardCell, position: Int, bottom: Int) {
        if (huoshanDockerData?.raw_data == null || huoshanDockerData.cell_ctrls == null) return
        this.mCell = cell
        this.mPosition = position
        this.mHuoshanVideo = huoshanDockerData
        this.mBottom = bottom
        this.mPicType = cell.huoshanCard.multi_pic_type
        // Runs before the image load, so cover sizes it sets are used for this bind.
        updateCoverView(mCoverView)
        if (huoshanDockerData.raw_data.thumb_image_list != null
                && huoshanDockerData.raw_data.thumb_image_list.size > 0
                && huoshanDockerData.raw_data.thumb_image_list[0] != null) {
            mImageUrl = huoshanDockerData.raw_data.thumb_image_list[0]
            // The tag holds the last URL loaded into this view; a rebind with the same URL skips
            // reloading.
            if (mCoverView != null && (mCoverView!!.tag == null || !(mCoverView!!.tag is String) || mCoverView!!.tag is String
                            && huoshanDockerData.raw_data.thumb_image_list[0].url != mCoverView!!.tag)) {
                if (mCoverHeight != -1 && mCoverWidth != -1) {
                    // Density is truncated to an int, so 2.75 becomes 2 and decodes at full size.
                    // At 3 the setting divides the size: 540 wide with setting 2 decodes at 270.
                    val density = if (getContext() != null) getContext().resources.displayMetrics.density.toInt() else 1
                    var density_final = if (density > 2) {
                        AppData.inst().appSettings.shortVideoDensityControl
                    } else {
                        1
                    }
                    // A setting of zero or below is forced to 1, so the division never uses zero.
                    if (density_final <= 0) {
                        density_final = 1
                    }
                    FrescoHelper.bindImage(mCoverView, huoshanDockerData.raw_data.thumb_image_list[0].url, mCoverWidth / density_final, mCoverHeight / density_final)
                } else {
                    mCoverView!!.setUrl(huoshanDockerData.raw_data.thumb_image_list[0].url)
                }
                // Stored after the load starts, so the next bind can compare against it.
                mCoverView!!.tag = huoshanDockerData.raw_data.thumb_image_list[0].url
            }

        }

        // Reset here so an id from an earlier bind can't match events for this one.
        mVideoID = 0
        if (!StringUtils.isEmpty(huoshanDockerData.raw_data.detail_schema)) {
            val uri = Uri.parse(huoshanDockerData.raw_data.detail_schema)
            if (!TextUtils.isEmpty(uri.getQueryParameter("group_id"))) {
                // group_id must be a decimal number, because toLong throws on anything else. If it
                // is absent, mVideoID stays 0 for this bind.
                mVideoID = uri.getQueryParameter("group_id")!!.toLong()
            }
        }
        // If user or info is null, the name view keeps its previous text and visibility.
        if (mNameTv != null && huoshanDockerData.raw_data.user != null && huoshanDockerData.raw_data.user.info != null) {
            if (!TextUtils.isEmpty(huoshanDockerData.raw_data.user.info.name)) {
                UIUtils.setViewVisibility(this.mNameTv, View.VISIBLE)
                mNameTv!!.text = huoshanDockerData.raw_data.user.info.name
            } else {
                UIUtils.setViewVisibility(this.mNameTv, View.GONE)
            }
        }

        refreshTheme()
    }


    /**
     * Sets a night-mode color filter or none, the placeholder, and a square-cornered 0.5 dp border
     * on the cover, then redraws. The name text color is set too.
     */
    open fun refreshTheme() {
        val isNightMode = AppData.inst().isNightModeToggled
        // card cover view
        if (mCoverView != null) {
            mCoverView!!.colorFilter = if (isNightMode) TTUtils.getNightColorFilter() else null
            mCoverView!!.setPlaceHolderImage(resources.getDrawable(R.color.ssxinmian3_shortvideo))
            val roundingParams = RoundingParams.fromCornersRadius(0f)
            roundingParams.setBorder(resources.getColor(R.color.ssxinxian1), UIUtils.dip2Px(context, 0.5f).toFloat())
            mCoverView!!.hierarchy.setRoundingParams(roundingParams)
            mCoverView!!.invalidate()
        }


        if (mNameTv != null) {
            mNameTv!!.setTextColor(resources.getColor(R.color.ssxinzi3))
        }
    }

    /**
     * Pairs with addCallback; once it has run, none of the three handlers is called by the hub.
     */
    fun removeCallbacks() {
        CallbackCenter.removeCallback(BaseAppData.TYPE_SHORT_VIDEO_DO_SCROLL, mShortVideoDoScroll)
        CallbackCenter.removeCallback(BaseAppData.TYPE_SHORT_VIDEO_SYNC_DATA, mShortVideoSyncData)
        CallbackCenter.removeCallback(BaseAppData.TYPE_SHORT_VIDEO_EXIT, mShortVideoExit)
    }

    companion object {

        private val TAG = BaseTikTokCardVideoView::class.java.simpleName
    }

}
