/*
 * Presents one short-video detail page inside a fragment. It holds the page's DetailParams,
 * forwards like, unlike and detail queries to an ActionPresenter and a DetailPresenter, and passes
 * their results back to the ITikTokDetailFragmentView only while a view is attached. Message-bus
 * events for downloads, like counts and detail changes are filtered against the media this page
 * shows before they touch the view. onCreate must run before the action and query methods do
 * anything, and initData must run before impressions are tracked. Every method first asks
 * PatchProxy whether a redirected implementation exists, and returns right after dispatching to it
 * if so.
 */
package com.ss.android.ugc.detail.detail.ui.v2.presenter

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.bytedance.article.common.impression.ImpressionGroup
import com.bytedance.article.common.monitor.stack.ExceptionMonitor
import com.bytedance.common.utility.Logger
import com.bytedance.common.utility.NetworkUtils
import com.bytedance.common.utility.collection.CollectionUtils
import com.bytedance.frameworks.base.mvp.AbsMvpPresenter
import com.bytedance.framwork.core.monitor.MonitorUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.article.base.feature.impression.TTImpressionManager
import com.ss.android.article.base.utils.UGCVideoUtils
import com.ss.android.article.common.model.ShortVideoDataSyncModel
import com.ss.android.common.app.AbsApplication
import com.ss.android.common.util.ToastUtils
import com.ss.android.messagebus.BusProvider
import com.ss.android.messagebus.Subscriber
import com.ss.android.ugc.detail.DetailHelper
import com.ss.android.ugc.detail.R
import com.ss.android.ugc.detail.detail.DetailManager
import com.ss.android.ugc.detail.detail.ShortVideoShareHelper
import com.ss.android.ugc.detail.detail.event.DetailEvent
import com.ss.android.ugc.detail.detail.event.DownloadEvent
import com.ss.android.ugc.detail.detail.model.DetailAction
import com.ss.android.ugc.detail.detail.model.DetailInitDataEntity
import com.ss.android.ugc.detail.detail.model.Media
import com.ss.android.ugc.detail.detail.model.VideoModel
import com.ss.android.ugc.detail.detail.presenter.ActionPresenter
import com.ss.android.ugc.detail.detail.presenter.DetailPresenter
import com.ss.android.ugc.detail.detail.presenter.IActionView
import com.ss.android.ugc.detail.detail.presenter.IDetailView
import com.ss.android.ugc.detail.detail.ui.DetailParams
import com.ss.android.ugc.detail.detail.ui.v2.view.ITikTokDetailFragmentView
import com.ss.android.ugc.detail.detail.utils.HotsoonUtil
import com.ss.android.ugc.detail.event.SyncLikeNumEvent
import com.ss.android.ugc.detail.util.DetailEventUtil
import com.ss.android.ugc.detail.util.VideoPlayController
import com.ss.android.ugc.detail.video.PlayerManager
import com.ss.android.ugc.detail.video.VideoManager

import org.json.JSONObject

/**
 * Serves as the callback target of both sub-presenters (IActionView, IDetailView) as well as the
 * presenter of the fragment view. mDetailParams is the shared state that nearly every method
 * reads.
 */
class TikTokDetailFragmentPresenter(ctx: Context) : AbsMvpPresenter<ITikTokDetailFragmentView>(ctx),
    IActionView, IDetailView {

    /**
     * Created in onCreate and null before that, so diggAction and unDiggAction are silently
     * ignored until then.
     */
    private var mActionPresenter: ActionPresenter? = null
    /**
     * Created in onCreate and released through onDestroyView in onDestroy. queryDetail does
     * nothing while it is null.
     */
    private var mDetailPresenter: DetailPresenter? = null
    /**
     * Created by initData. onResume, onPause and saveImpression all skip impression work while it
     * is still null.
     */
    var mImpressionManager: TTImpressionManager? = null
    /**
     * Also built by initData. Its key is read from mDetailParams on each call, so it follows later
     * media id changes.
     */
    var mImpressionGroup: ImpressionGroup? = null
    /**
     * Copied from the current media's text by checkTiktokActivity. Stays null if no media was
     * present when that ran.
     */
    var withActivityTitle: String? = null
    var withActivityTitleRichSpan: String? = null
    /**
     * Used here only by handleReport to start the report flow for the current media.
     */
    val mShareHelper = ShortVideoShareHelper(215)

    /**
     * Holds the media id, open URL, detail type, URL info, tab info and media for this page.
     * bindDetailData fills this same object in place rather than replacing it, so anything holding
     * a reference to it sees the updates.
     */
    var mDetailParams: DetailParams = DetailParams()
        set(mDetailParams) {
            // When a redirect is registered for this setter, the new value goes to the redirect
            // and the field is left unchanged here.
            if (PatchProxy.isSupport(arrayOf<Any>(mDetailParams), this, changeQuickRedirect, false, 54414, arrayOf<Class<*>>(DetailParams::class.java), Void.TYPE)) {
                PatchProxy.accessDispatch(arrayOf<Any>(mDetailParams), this, changeQuickRedirect, false, 54414, arrayOf<Class<*>>(DetailParams::class.java), Void.TYPE)
                return
            }
            field = mDetailParams
        }

    /**
     * Callback from DetailPresenter. A null exception or a detached view means the failure never
     * reaches the view.
     */
    override fun onQueryDetailFailed(e: Exception?) {
        if (PatchProxy.isSupport(arrayOf<Any?>(e), this, changeQuickRedirect, false, 54410, arrayOf<Class<*>>(Exception::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any?>(e), this, changeQuickRedirect, false, 54410, arrayOf<Class<*>>(Exception::class.java), Void.TYPE)
            return
        }
        if (hasMvpView() && e != null) {
            mvpView.onQueryDetailFailed(e)
        }
    }

    /**
     * Null media is dropped, so the view only ever receives a non-null detail result.
     */
    override fun onQueryDetailSuccess(media: Media?) {
        if (PatchProxy.isSupport(arrayOf<Any?>(media), this, changeQuickRedirect, false, 54411, arrayOf<Class<*>>(Media::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any?>(media), this, changeQuickRedirect, false, 54411, arrayOf<Class<*>>(Media::class.java), Void.TYPE)
            return
        }
        if (hasMvpView() && media != null) {
            mvpView.onQueryDetailSuccess(media)
        }
    }

    /**
     * Callback from ActionPresenter for like or unlike. It is forwarded only with a non-null
     * exception and an attached view.
     */
    override fun onActionFailed(e: Exception?) {
        if (PatchProxy.isSupport(arrayOf<Any?>(e), this, changeQuickRedirect, false, 54412, arrayOf<Class<*>>(Exception::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any?>(e), this, changeQuickRedirect, false, 54412, arrayOf<Class<*>>(Exception::class.java), Void.TYPE)
            return
        }
        if (hasMvpView() && e != null) {
            mvpView.onActionFailed(e)
        }
    }

    /**
     * Same filtering as the failure path: a null action or a detached view ends here silently.
     */
    override fun onActionSuccess(action: DetailAction?) {
        if (PatchProxy.isSupport(arrayOf<Any?>(action), this, changeQuickRedirect, false, 54413, arrayOf<Class<*>>(DetailAction::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any?>(action), this, changeQuickRedirect, false, 54413, arrayOf<Class<*>>(DetailAction::class.java), Void.TYPE)
            return
        }
        if (hasMvpView() && action != null) {
            mvpView.onActionSuccess(action)
        }
    }

    override fun onCreate(bundle: Bundle?, bundle2: Bundle?) {
        if (PatchProxy.isSupport(arrayOf<Any?>(bundle, bundle2), this, changeQuickRedirect, false, 54415, arrayOf<Class<*>>(Bundle::class.java, Bundle::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any?>(bundle, bundle2), this, changeQuickRedirect, false, 54415, arrayOf<Class<*>>(Bundle::class.java, Bundle::class.java), Void.TYPE)
            return
        }
        super.onCreate(bundle, bundle2)
        Logger.e(TAG, "onCreate")
        BusProvider.register(this)
        this.mActionPresenter = ActionPresenter(this)
        this.mDetailPresenter = DetailPresenter(this)
    }

    /**
     * Resumes impression counting only if initData has already created the manager.
     */
    override fun onResume() {
        if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 54416, arrayOf<Class<*>>(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 54416, arrayOf<Class<*>>(), Void.TYPE)
            return
        }
        super.onResume()
        Logger.e(TAG, "onResume")
        if (this.mImpressionManager != null) {
            this.mImpressionManager!!.resumeImpressions()
        }
    }

    /**
     * Pauses impression counting so time off screen is not recorded, again only once initData has
     * run.
     */
    override fun onPause() {
        if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 54417, arrayOf<Class<*>>(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 54417, arrayOf<Class<*>>(), Void.TYPE)
            return
        }
        super.onPause()
        if (this.mImpressionManager != null) {
            this.mImpressionManager!!.pauseImpressions()
        }
    }

    /**
     * Unregisters from the bus so that no more events reach a view that is going away.
     */
    override fun onDestroy() {
        if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 54418, arrayOf<Class<*>>(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 54418, arrayOf<Class<*>>(), Void.TYPE)
            return
        }
        super.onDestroy()
        BusProvider.unregister(this)
        if (this.mDetailPresenter != null) {
            this.mDetailPresenter!!.onDestroyView()
        }
    }

    /**
     * Each call replaces any earlier manager and group with new ones.
     */
    fun initData() {
        if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 54419, arrayOf<Class<*>>(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 54419, arrayOf<Class<*>>(), Void.TYPE)
            return
        }
        this.mImpressionManager = TTImpressionManager()
        this.mImpressionGroup = object : ImpressionGroup {
            internal var changeQuickRedirect: ChangeQuickRedirect? = null

            // Reads mDetailParams at call time, so after bindDetailData changes the media id, the
            // same group reports the new id.
            override fun getKeyName(): String {
                if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 54439, arrayOf<Class<*>>(), String::class.java)) {
                    return PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 54439, arrayOf<Class<*>>(), String::class.java) as String
                }
                return mDetailParams.mediaId.toString()
            }

            override fun getExtra(): JSONObject? = null

            override fun getListType(): Int = 25
        }
    }

    /**
     * Copies the entry data into the existing mDetailParams. The open URL must be stored before it
     * is parsed, because the URL info is derived from the stored value rather than from the
     * entity.
     */
    fun bindDetailData(detailInitDataEntity: DetailInitDataEntity) {
        if (PatchProxy.isSupport(arrayOf<Any>(detailInitDataEntity), this, changeQuickRedirect, false, 54420, arrayOf<Class<*>>(DetailInitDataEntity::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(detailInitDataEntity), this, changeQuickRedirect, false, 54420, arrayOf<Class<*>>(DetailInitDataEntity::class.java), Void.TYPE)
            return
        }
        this.mDetailParams.setMediaId(detailInitDataEntity.mediaId)
        this.mDetailParams.setOpenUrl(detailInitDataEntity.openUrl)
        this.mDetailParams.setDetailType(detailInitDataEntity.detailType)
        val uri = Uri.parse(this.mDetailParams.getOpenUrl())
        this.mDetailParams.setUrlInfo(DetailHelper.getUrlInfo(uri))
        this.mDetailParams.setIsOnHotsoonTab(detailInitDataEntity.isOnHotsoonTab)
        this.mDetailParams.setSubTabName(detailInitDataEntity.hotsoonSubTabName)
        this.mDetailParams.setShowComment(detailInitDataEntity.showCommentType)
    }

    /**
     * Forwards the media id to ActionPresenter. The outcome returns through onActionSuccess or
     * onActionFailed.
     */
    fun unDiggAction(l: Long) {
        if (PatchProxy.isSupport(arrayOf<Any>(l), this, changeQuickRedirect, false, 54421, arrayOf<Class<*>>(java.lang.Long.TYPE), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(l), this, changeQuickRedirect, false, 54421, arrayOf<Class<*>>(java.lang.Long.TYPE), Void.TYPE)
            return
        }
        if (this.mActionPresenter != null) {
            this.mActionPresenter!!.unDiggAction(l)
        }
    }

    /**
     * Same path as unDiggAction, for a like.
     */
    fun diggAction(l: Long) {
        if (PatchProxy.isSupport(arrayOf<Any>(l), this, changeQuickRedirect, false, 54422, arrayOf<Class<*>>(java.lang.Long.TYPE), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(l), this, changeQuickRedirect, false, 54422, arrayOf<Class<*>>(java.lang.Long.TYPE), Void.TYPE)
            return
        }
        if (this.mActionPresenter != null) {
            this.mActionPresenter!!.diggAction(l)
        }
    }

    /**
     * The outcome comes back through onQueryDetailSuccess or onQueryDetailFailed, because
     * DetailPresenter was given this object as its IDetailView.
     */
    fun queryDetail(l: Long) {
        if (PatchProxy.isSupport(arrayOf<Any>(l), this, changeQuickRedirect, false, 54423, arrayOf<Class<*>>(java.lang.Long.TYPE), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(l), this, changeQuickRedirect, false, 54423, arrayOf<Class<*>>(java.lang.Long.TYPE), Void.TYPE)
            return
        }
        if (this.mDetailPresenter != null) {
            this.mDetailPresenter!!.queryDetail(l)
        }
    }

    /**
     * Copies the current media's text and rich-span title into the two title fields. With no
     * media, both fields keep their previous values.
     */
    fun checkTiktokActivity() {
        if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 54424, arrayOf<Class<*>>(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 54424, arrayOf<Class<*>>(), Void.TYPE)
            return
        }
        if (this.mDetailParams.getMedia() == null) {
            return
        }
        this.withActivityTitle = this.mDetailParams.getMedia().text
        this.withActivityTitleRichSpan = this.mDetailParams.getMedia().titleRichSpan

        if (this.mDetailParams.getMedia() != null && !TextUtils.isEmpty(this.mDetailParams.getMedia().text) && !TextUtils.isEmpty(this.mDetailParams.getMedia().titleRichSpan) && this.mDetailParams.getMedia().tiktokParty != null && this.mDetailParams.getMedia().text != null && !TextUtils.isEmpty(this.mDetailParams.getMedia().tiktokParty.name)) {

        }
    }

    /**
     * Logs the enter-comment event under the bottom-bar position, and only while a view is
     * attached.
     */
    fun mocCommentNormalEvent() {
        if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 54425, arrayOf<Class<*>>(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 54425, arrayOf<Class<*>>(), Void.TYPE)
            return
        }
        if (hasMvpView()) {
            DetailEventUtil.mocNormalEvent(this.mDetailParams.getMedia(), this.mDetailParams, "enter_comment", DETAIL_BOTTOM_BAR)
        }
    }

    /**
     * Hands the model to the shared VideoManager instance. No media or network check happens on
     * this path.
     */
    fun downLoadVideo(videoModel: VideoModel) {
        if (PatchProxy.isSupport(arrayOf<Any>(videoModel), this, changeQuickRedirect, false, 54426, arrayOf<Class<*>>(VideoModel::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(videoModel), this, changeQuickRedirect, false, 54426, arrayOf<Class<*>>(VideoModel::class.java), Void.TYPE)
            return
        }
        VideoManager.inst().save(videoModel)
    }

    /**
     * Avatar views log an avatar click, and any other view logs a nickname click. Both paths then
     * call doAuthorClick, which relies on the media null check made here.
     */
    fun handleAuthClick(view: View) {
        if (PatchProxy.isSupport(arrayOf<Any>(view), this, changeQuickRedirect, false, 54427, arrayOf<Class<*>>(View::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(view), this, changeQuickRedirect, false, 54427, arrayOf<Class<*>>(View::class.java), Void.TYPE)
            return
        }
        if (this.mDetailParams.getMedia() == null) {
            return
        }
        if (view.getId() == R.id.avatar || view.getId() == R.id.avatar_bottom) {
            DetailEventUtil.mocClickAvatarEvent(this.mDetailParams.getMedia(), this.mDetailParams, DETAIL_BOTTOM_BAR)
        } else {
            DetailEventUtil.mocClickNickNameEvent(this.mDetailParams.getMedia(), this.mDetailParams, DETAIL_BOTTOM_BAR)
        }
        doAuthorClick()
    }

    /**
     * Does nothing when no media has been set.
     */
    fun handleReport(ctx: Context) {
        if (PatchProxy.isSupport(arrayOf<Any>(ctx), this, changeQuickRedirect, false, 54428, arrayOf<Class<*>>(Context::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(ctx), this, changeQuickRedirect, false, 54428, arrayOf<Class<*>>(Context::class.java), Void.TYPE)
            return
        }
        if (this.mDetailParams.getMedia() == null) {
            return
        }
        mShareHelper.handleReport(ctx, this.mDetailParams.getMedia())
    }

    /**
     * Assumes the media is non-null, which its only caller handleAuthClick checks first. When the
     * detail type equals the author's user id, it reports through ExceptionMonitor and finishes
     * the host activity instead of opening a profile. Otherwise it opens the author's profile with
     * the media's group id.
     */
    private fun doAuthorClick() {
        if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 54429, arrayOf<Class<*>>(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 54429, arrayOf<Class<*>>(), Void.TYPE)
            return
        }
        val media = this.mDetailParams.getMedia()
        val userId = media.userId
        if (this.mDetailParams.getDetailType() == userId) {
            ExceptionMonitor.ensureNotReachHere("TikTokDetailActivity mDetailParams.getDetailType() == userId")
            if (hasMvpView()) {
                val activity = this.mvpView.getActivity()
                activity?.finish()
            }
        } else {
            DetailHelper.goProfile(this.context, userId, mDetailParams.getMedia().groupID, "detail_short_video", "ies_video")
        }
    }

    /**
     * Flushes the impressions gathered for this page and decides whether to keep them as local
     * card impressions. The argument i is compared against a card limit taken from the URL info.
     */
    fun saveImpression(i: Int) {
        if (PatchProxy.isSupport(arrayOf(i), this, changeQuickRedirect, false, 54430, arrayOf<Class<*>>(Integer.TYPE), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(i), this, changeQuickRedirect, false, 54430, arrayOf<Class<*>>(Integer.TYPE), Void.TYPE)
            return
        }
        // Pauses first so nothing new is recorded. packAndClearImpressions then takes the held
        // records and empties the manager.
        if (this.mImpressionManager != null) {
            this.mImpressionManager!!.pauseImpressions()
        }
        val detailType = this.mDetailParams.getDetailType()
        // The limit is the URL info's card size. Missing info or a negative size falls back to 2.
        // Example: with no URL info, i = 2 passes the limit and i = 1 does not.
        var deviceMaxImpressionCount = -1
        if (DetailHelper.getsUrlInfo() != null) {
            deviceMaxImpressionCount = DetailHelper.getsUrlInfo().getCardSize()
        }
        if (deviceMaxImpressionCount < 0) {
            deviceMaxImpressionCount = 2
        }
        val removeImpressionDatas = if (this.mImpressionManager != null) this.mImpressionManager!!.packAndClearImpressions() else null
        val categoryName = if (DetailHelper.getsUrlInfo() != null) DetailHelper.getsUrlInfo().getCategoryName() else ""

        // whether the packed impressions are kept as local card impressions
        val flag: Boolean
        // For detail type 5 on a slideable feed, the packed impressions are sent at once with the
        // activity's media id and are never saved locally. Otherwise they are saved only once i
        // reaches the limit.
        if (detailType == 5L) {
            // Stays -1 when the activity or its params are missing.
            var id: Long = -1
            var isFeedSlideable = false
            val detailActivity = this.mvpView.getDetailActivity()
            if (detailActivity != null && detailActivity.mDetailParams != null) {
                isFeedSlideable = detailActivity.mDetailParams.isFeedSlideable()
                id = detailActivity.mDetailParams.getMediaId()
            }
            if (isFeedSlideable) {
                VideoPlayController.sendImpressionWithID(removeImpressionDatas, categoryName, id)
                flag = false
            } else {
                flag = i >= deviceMaxImpressionCount
            }
        } else {
            // For every other type: types 0, 1, 2 and 4 never save, and type 7 saves except when
            // getCurrentPos() is 0. All remaining types save. Example: detailType 7 with current
            // position 3 gives flag true.
            flag = !((detailType == 2L || detailType == 1L || detailType == 4L) || (detailType == 7L && DetailHelper.getCurrentPos() == 0) || detailType == 0L)
        }
        // Nothing is saved when the pack is null or empty, even if flag is true.
        if (flag && !CollectionUtils.isEmpty(removeImpressionDatas)) {
            UGCVideoUtils.saveLocalCardImpression(removeImpressionDatas)
        }
    }

    /**
     * Returns 1 for the type icon views, 2 for the download guide banner and 0 for any other view.
     * -1 means the click ended here: no media, no network, no log info, a third-party app was
     * started, or an install prompt was shown.
     */
    fun handleVideoTopTypeClick(view: View): Int {
        if (PatchProxy.isSupport(arrayOf<Any>(view), this, changeQuickRedirect, false, 54431, arrayOf<Class<*>>(View::class.java), Integer.TYPE)) {
            return PatchProxy.accessDispatch(arrayOf(view), this, changeQuickRedirect, false, 54431, arrayOf<Class<*>>(View::class.java), Integer.TYPE) as Int
        }
        if (this.mDetailParams.getMedia() == null) {
            return -1
        }
        // Without a network, only a toast is shown and no event is logged.
        return if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.showToast(context, R.string.no_network_try_later)
            -1
        } else {
            if (view.getId() == R.id.video_top_type_icon || view.getId() == R.id.icon_awe) {
                DetailEventUtil.mocTypeIconEvent(this.mDetailParams.getMedia(), this.mDetailParams, 1, this.mDetailParams.getMedia().userIsFollowing, "icon_click")
            } else if (view.getId() == R.id.download_guide_layout) {
                DetailEventUtil.mocTypeIconEvent(this.mDetailParams.getMedia(), this.mDetailParams, 2, this.mDetailParams.getMedia().userIsFollowing, "shortvideo_download_banner_click")
            }
            // Falls back to the URL info for logging. If both are null, it returns -1 before any
            // navigation.
            if (this.mDetailParams.getMedia().logInfo == null) {
                this.mDetailParams.getMedia().logInfo = this.mDetailParams.getUrlInfo()
            }
            if (this.mDetailParams.getMedia().logInfo == null) {
                return -1
            }
            // A media group source of 0 is treated as unset, and the URL info's value is used
            // instead.
            val groupSource = if (this.mDetailParams.getMedia().groupSource == 0) this.mDetailParams.getUrlInfo().groupSource else this.mDetailParams.getMedia().groupSource
            if (view.getId() == R.id.download_guide_layout) {
                val openThirdAppUrl = this.mDetailParams.getMedia().openThirdAppUrl

                // If HotsoonUtil reports that it installed or started the app, DetailEvent type 63
                // is posted and -1 tells the caller to do nothing further.
                if (HotsoonUtil.installOrStartApp(context, groupSource, openThirdAppUrl, this.mDetailParams)) {
                    BusProvider.post(DetailEvent(63, false))
                    return -1
                }
            }
            val result: Int = if (view.getId() == R.id.video_top_type_icon || view.getId() == R.id.icon_awe) {
                1
            } else if (view.getId() == R.id.download_guide_layout) {
                2
            } else {
                0
            }
            // This applies only to the guide flow root. For source 19 or 16, if that source's
            // package is not installed, it logs the download event, starts the install flow with
            // that source's fixed download address, and returns -1. Because && binds tighter than
            // ||, each source is checked against its own package. With source 19 and its package
            // installed, the click falls through and returns 0.
            if (view.getId() == R.id.short_video_guide_flow_root) {

                if (groupSource == 19 && !HotsoonUtil.isAppInstalled(context, "com.ss.android.ugc.aweme") || groupSource == 16 && !HotsoonUtil.isAppInstalled(context, "com.ss.android.ugc.live")) {
                    DetailEventUtil.mocGuideFlowDownloadEvent(this.mDetailParams.getMedia(), this.mDetailParams)
                    if (groupSource == 19) {
                        VideoPlayController.onAppInstall(context, groupSource, "https://download-one.example/FdmF/")
                    } else {
                        VideoPlayController.onAppInstall(context, groupSource, "http://download-two.example/M2a8/")
                    }
                    return -1
                }
            }
            result
        }
    }

    /**
     * i is the digg action count, l the media id to sync, and i2 the comment publish count.
     */
    fun syncData(i: Int, l: Long, i2: Int) {
        if (PatchProxy.isSupport(arrayOf(i, l, i2), this, changeQuickRedirect, false, 54432, arrayOf<Class<*>>(Integer.TYPE, java.lang.Long.TYPE, Integer.TYPE), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(i, l, i2), this, changeQuickRedirect, false, 54432, arrayOf<Class<*>>(Integer.TYPE, java.lang.Long.TYPE, Integer.TYPE), Void.TYPE)
            return
        }
        // Prefers the current media when its id equals l, and otherwise looks the id up in
        // DetailManager. Example: with current id 10 and l = 11 not cached, monitor code 3001 is
        // reported and the current media is synced anyway.
        val media = if (this.mDetailParams.getMedia() != null && l == this.mDetailParams.getMedia().id)
            this.mDetailParams.getMedia()
        else {
            val media1 = DetailManager.inst().getMedia(this.mDetailParams.getDetailType(), l)
            if (media1 == null && this.mDetailParams.getMedia() != null) {
                MonitorUtils.monitorStatusRate("tt_short_video_plugin_check_params", 3001, null)
                this.mDetailParams.getMedia()
            } else {
                media1
            }
        }
        // Without item stats there is nothing to sync, and the play count is not changed.
        if (media == null || media.itemStats == null) {
            return
        }
        val categoryName = if (this.mDetailParams.getUrlInfo() != null) this.mDetailParams.getUrlInfo().getCategoryName() else ""

        // Each call adds one play before the sync model is built, so two calls for the same play
        // count two.
        media.itemStats.playCount = media.itemStats.playCount + 1
        VideoPlayController.onActionSync(
            ShortVideoDataSyncModel()
                .setVideoID(media.id)
                .setUserDigg(media.userDigg)
                .setIsFollow(media.userIsFollowing)
                .setDiggCount(media.itemStats.diggCount)
                .setCommentCount(media.itemStats.commentCount)
                .setPlayCount(media.itemStats.playCount)
                .setCategory(categoryName)
                .setCommentPublishCount(i2)
                .setDiggActionCount(i)
                .setHotsoonTab(this.mDetailParams.isOnHotsoonTab)
                .setSubTabName(this.mDetailParams.getSubTabName())
                .setUserRepin(media.userRepin.toInt())
                .setDetailType(this.mDetailParams.getDetailType())
                .setUserID(media.userId)
        )
    }

    /**
     * The three methods below return the same expression. They are false only when the media is a
     * guide-flow video, and true when there is no media.
     */
    fun shouldShowDownloadTitle(): Boolean {
        if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 54433, arrayOf<Class<*>>(), java.lang.Boolean.TYPE)) {
            return PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 54433, arrayOf<Class<*>>(), java.lang.Boolean.TYPE) as Boolean
        }
        return !(this.mDetailParams.getMedia() != null && this.mDetailParams.getMedia().isGuideFlowVideo)
    }

    /**
     * Gates liking with the same guide-flow rule as shouldShowDownloadTitle.
     */
    fun canDigg(): Boolean {
        if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 54434, arrayOf<Class<*>>(), java.lang.Boolean.TYPE)) {
            return PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 54434, arrayOf<Class<*>>(), java.lang.Boolean.TYPE) as Boolean
        }
        return !(this.mDetailParams.getMedia() != null && this.mDetailParams.getMedia().isGuideFlowVideo)
    }

    /**
     * Hides the bottom layout under the same guide-flow rule.
     */
    fun shouldShowBottomLayout(): Boolean {
        if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 54435, arrayOf<Class<*>>(), java.lang.Boolean.TYPE)) {
            return PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 54435, arrayOf<Class<*>>(), java.lang.Boolean.TYPE) as Boolean
        }
        return !(this.mDetailParams.getMedia() != null && this.mDetailParams.getMedia().isGuideFlowVideo)
    }

    /**
     * Reacts only to downloads of the media id this page shows. The view checks write-storage
     * permission before saving.
     */
    @Subscriber
    fun onEvent(event: DownloadEvent) {
        if (PatchProxy.isSupport(arrayOf<Any>(event), this, changeQuickRedirect, false, 54436, arrayOf<Class<*>>(DownloadEvent::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(event), this, changeQuickRedirect, false, 54436, arrayOf<Class<*>>(DownloadEvent::class.java), Void.TYPE)
            return
        }
        if (hasMvpView() && event.mediaID == this.mDetailParams.getMediaId()) {
            this.mvpView.saveVideoWithCheckWriteStoragePermission()
        }
    }

    /**
     * Refreshes the digg count only when this page is primary in the activity and its media id
     * matches the event's.
     */
    @Subscriber
    fun onEvent(event: SyncLikeNumEvent) {
        if (PatchProxy.isSupport(arrayOf<Any>(event), this, changeQuickRedirect, false, 54437, arrayOf<Class<*>>(SyncLikeNumEvent::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(event), this, changeQuickRedirect, false, 54437, arrayOf<Class<*>>(SyncLikeNumEvent::class.java), Void.TYPE)
            return
        }
        if (hasMvpView() && mvpView.getDetailActivity() != null && mvpView.getDetailActivity()?.isPrimaryPage(this.mDetailParams.getMediaId()) == true && this.mDetailParams.getMedia() != null && this.mDetailParams.getMedia().id == event.mediaId) {
            val userInfoViewHolder = mvpView.getUserInfoHolder()
            userInfoViewHolder?.updateItemRelationCount(event.mediaId, "digg")
        }
    }

    /**
     * Events are dropped when there is no view or activity. When this page is not primary, only
     * event type 18 gets through.
     */
    @Subscriber
    fun onEvent(event: DetailEvent) {
        if (PatchProxy.isSupport(arrayOf<Any>(event), this, changeQuickRedirect, false, 54438, arrayOf<Class<*>>(DetailEvent::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(event), this, changeQuickRedirect, false, 54438, arrayOf<Class<*>>(DetailEvent::class.java), Void.TYPE)
            return
        }
        if (!hasMvpView() || mvpView.getDetailActivity() == null || mvpView.getDetailActivity()?.isPrimaryPage(this.mDetailParams.getMediaId()) == false && event.getEventType() != 18) {
            return
        }

        val longParam: Long

        when (event.getEventType()) {
            // Type 0 only shows a no-network toast when the device is offline. Nothing happens
            // otherwise.
            0 -> if (!NetworkUtils.isNetworkAvailable(AbsApplication.getInst())) {
                ToastUtils.showToast(AbsApplication.getInst(), R.string.no_network_try_later)
            }
            // Type 16 expects a Long param, which is passed to both comment view updates. Any
            // other param type fails the cast.
            16 -> {
                longParam = event.getParam() as Long
                mvpView.updateCommentNumView(longParam)
                mvpView.updateCommentView(longParam)
            }

            // Preloads the current media. Because of the guard above, this also runs on pages that
            // are not primary.
            18 -> PlayerManager.inst().preload(this.mDetailParams.getMedia(), true)
        }
    }

    companion object {
        /**
         * Passed to every PatchProxy check in this class, together with each method's own numeric
         * id.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Tag for the onCreate and onResume log lines.
         */
        private val TAG = TikTokDetailFragmentPresenter::class.java.simpleName
    }

    /**
     * Position label sent with the comment, avatar and nickname events.
     */
    val DETAIL_BOTTOM_BAR = "detail_bottom_bar"
}
