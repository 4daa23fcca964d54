package com.ss.android.article.base.feature.detail2.video;
import android.content.Context;
import com.bytedance.article.common.recordduration.IRecodCommentDurationView;
import com.bytedance.article.common.recordduration.ScrollDurationRecoder;
import com.bytedance.article.common.utils.VideoPauseTaskUtils;
import com.bytedance.common.utility.JsonUtils;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.frameworks.baselib.network.http.util.TaskInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.action.impression.ImpressionHelper;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.app.EventConfigHelper;
import com.ss.android.article.base.feature.detail.presenter.ActivityStackManager;
import com.ss.android.article.base.feature.detail.presenter.ArticleCommentListener;
import com.ss.android.article.base.feature.detail.presenter.DetailHelper;
import com.ss.android.article.base.feature.detail.presenter.DetailLoader;
import com.ss.android.article.base.feature.detail2.IDetailFavoriteListener;
import com.ss.android.article.base.feature.detail2.IDetailFragment;
import com.ss.android.article.base.feature.detail2.IDetailPageListener;
import com.ss.android.article.base.feature.detail2.comment.NewCommentAdapter;
import com.ss.android.article.base.feature.detail2.video.holder.VideoDetailViewHolder;
import com.ss.android.article.base.feature.detail2.widget.DetailToolBar;
import com.ss.android.article.base.feature.impression.TTImpressionManager;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.share.ArticleShareHelper;
import com.ss.android.article.base.feature.share.VideoAutoPlayHelperDetail;
import com.ss.android.article.base.feature.update.presenter.UpdateItemMgr;
import com.ss.android.article.base.feature.video.IDetailVideoController;
import com.ss.android.article.base.feature.video.IVideoController;
import com.ss.android.article.base.feature.video.IVideoControllerContext;
import com.ss.android.article.base.manager.DetailEventManager;
import com.ss.android.article.common.model.DetailDurationModel;
import com.ss.android.article.common.module.IVideoDepend;
import com.ss.android.article.common.module.manager.ModuleManager;
import com.ss.android.comment.CommentPostCallback;
import com.ss.android.common.ad.MobAdClickCombiner;
import com.ss.android.common.app.AbsApplication;
import com.ss.android.common.app.AbsFragment;
import com.ss.android.common.callback.CallbackCenter;
import com.ss.android.common.callback.SSCallback;
import com.ss.android.common.util.NetworkStatusMonitor;
import com.ss.android.image.AvatarLoader;
import com.ss.android.image.loader.ImageLoader;
import com.ss.android.image.loader.LargeImageLoader;
import com.ss.android.messagebus.BusProvider;
import com.ss.android.model.ItemIdInfo;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.app.ISwipeBackContext;
import com.ss.android.newmedia.app.PopupToast;
import com.ss.android.polaris.adapter.ArticleAwardHelper;
import org.json.JSONObject;

/**
 * Fragment for the video detail page. It pauses and resumes video playback with the lifecycle,
 * times how long the page is viewed for stay-page events, and releases loaders, callbacks and
 * listeners on destroy.
 */
public class NewVideoDetailFragment extends AbsFragment implements IRecodCommentDurationView, WeakHandler.IHandler, ArticleCommentListener, DetailHelper.IItemDetailContext, DetailLoader.CallBack, IDetailFavoriteListener, IDetailFragment, IDetailPageListener, NewCommentAdapter.ICommentContext, IVideoDetailContext, DetailToolBar.IDetailToolBarChildViewClickCallback, IVideoControllerContext, CommentPostCallback, ISwipeBackContext {
    /**
     * PatchProxy checks this field at the start of each method. When it reports support, the call
     * is dispatched through it and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private AvatarLoader mAdBannerLoader;
    long mAdId;
    private ImageLoader mAdImageLoader;
    AppData mAppData;
    private Article mArticle;
    private ArticleAwardHelper mArticleAwardHelper;
    public ArticleShareHelper mArticleShareHelper;
    ImageLoader mCellImageLoader;
    ImageLoader mCellLargeImageLoader;
    protected Context mContext;
    private DetailLoader mDetailLoader;
    long mFromGid;
    long mGroupId;
    private VideoDetailViewHolder mHolder;
    private TTImpressionManager mImpressionManager;
    private boolean mIsAutoPaused;
    LargeImageLoader mLargeImageLoader;
    private int mListType;
    String mLogExtra;
    JSONObject mLogPb;
    private MotionDirectionHelper.Callback mMotionCallback;
    PopupToast mPopupToast;
    ItemIdInfo mStayPageIdInfo;
    protected TaskInfo mTaskInfo;
    private UpdateItemClient mUpdateItemClient;
    private AvatarLoader mUserAvatarLoader;
    private VideoAutoPlayHelperDetail mVideoAutoPlayHelperDetail;
    private IVideoController mVideoController;
    private MotionFrameLayout mVideoHolder;
    private NetworkStatusMonitor networkMonitor;
    private final WeakHandler mHandler;
    long mStartStayPageTime;
    long mStayPageAdId;
    private boolean mIsplayError;
    private SSCallback mOnSpipeItemStateListener;
    private boolean mHasViewedComment;
    private ScrollDurationRecoder mCommentDurationRecorder;
    private SSCallback mOnCommentAddListener;

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36927, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36927, new Class[0], Void.TYPE);
            return;
        }
        // The comment-duration recorder is paused with the result of checkIsEnterCommentRegion.
        ScrollDurationRecoder scrollDurationRecoder = this.mCommentDurationRecorder;
        if (scrollDurationRecoder != null) {
            scrollDurationRecoder.pause(checkIsEnterCommentRegion());
        }
        CallbackCenter.notifyCallback(IVideoController.STOP_END_COVER);
        mVideoAutoPlayHelperDetail.stopAutoPlayToShowEndCover(getVideoController());
        if (mImpressionManager != null) {
            mImpressionManager.pauseImpressions();
        }
        // The video pauses here only when pausing on stop is switched off; otherwise onStop pauses
        // it. A video that hit a play error is left alone.
        if (!AppData.inst().getAppSettings().isVideoPauseOnStopEnable() && mVideoController != null && mVideoController.isVideoVisible() && !mIsplayError) {
            // mIsAutoPaused is set only when the video was actually playing, so a video the user
            // had already paused is not marked as paused by the page.
            if (mVideoController.isVideoPlaying()) {
                mIsAutoPaused = true;
            }
            switchVideoPlayStatus(2, mHolder);
        } else {
            // With pause-on-stop enabled, the pause is handed to VideoPauseTaskUtils instead of
            // running now.
            VideoPauseTaskUtils.runAfterSecondActivityCreate(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37091, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37091, new Class[0], Void.TYPE);
                        return;
                    }
                    // The controller state is checked again because this runs later than onPause,
                    // and the controller, visibility or error flag may have changed by then.
                    if (mVideoController != null && mVideoController.isVideoVisible() && !mIsplayError) {
                        if (mVideoController.isVideoPlaying()) {
                            mIsAutoPaused = true;
                        }
                        switchVideoPlayStatus(2, mHolder);
                    }
                }
            });
        }
        VideoDetailViewHolder videoDetailViewHolder = this.mHolder;
        Article article = this.mArticle;
        // A stay is reported only while the holder is bound and the stay being timed belongs to
        // the current article. A stay left over from another group id is dropped without being
        // sent.
        if (!(videoDetailViewHolder == null || article == null || !videoDetailViewHolder.pageBinded || mStayPageIdInfo == null || article.mGroupId != this.mStayPageIdInfo.mGroupId)) {
            checkPageStay();
        }
        // The stay state is cleared after checkPageStay has read it, so the next tryStartStayPage
        // starts a fresh timing. Clearing it first would make checkPageStay send nothing.
        setStartStayPageTime(0L);
        mStayPageIdInfo = null;
        mStayPageAdId = 0;
        mAppData.trySendUserSettings();
        if (mHolder != null) {
            mHolder.commentAdapter.onPause();
        }
        // super.onPause is called after the stay report and the comment adapter pause, but before
        // the popup toast and related-video holder are handled.
        super.onPause();
        // The popup toast is destroyed on every pause, not only on destroy.
        if (mPopupToast != null) {
            mPopupToast.onDestroy();
        }
        if (!(mHolder == null || mHolder.mVideoRelatedHolder == null)) {
            mHolder.mVideoRelatedHolder.onPause();
        }
        unbindAdVideoInfoHolder();
        mAppData.saveExitVideoDetail();
        if (mVideoController != null) {
            mVideoController.onPagePause();
        }
        if (mArticleAwardHelper != null) {
            mArticleAwardHelper.onPause();
        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36928, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36928, new Class[0], Void.TYPE);
            return;
        }
        super.onStop();
        // This is the counterpart of the check in onPause: the video pauses here only when
        // pause-on-stop is enabled.
        if (AppData.inst().getAppSettings().isVideoPauseOnStopEnable() && mVideoController != null && mVideoController.isVideoVisible() && !mIsplayError) {
            if (mVideoController.isVideoPlaying()) {
                mIsAutoPaused = true;
            }
            switchVideoPlayStatus(2, mHolder);
        }
        if (mAdBannerLoader != null) {
            mAdBannerLoader.pause();
        }
        if (mUserAvatarLoader != null) {
            mUserAvatarLoader.pause();
        }
        if (mHolder != null) {
            if (mHolder.commentAdapter != null) {
                mHolder.commentAdapter.onStop();
            }
            if (mHolder.commentFooter != null) {
                mHolder.commentFooter.onActivityStop();
            }
        }
        if (mDetailLoader != null) {
            mDetailLoader.pause();
        }
        if (this.mLargeImageLoader != null) {
            this.mLargeImageLoader.pause();
        }
        if (this.mAdImageLoader != null) {
            this.mAdImageLoader.pause();
        }
        if (this.mCellImageLoader != null) {
            this.mCellImageLoader.pause();
        }
        if (this.mCellLargeImageLoader != null) {
            this.mCellLargeImageLoader.pause();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36929, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36929, new Class[0], Void.TYPE);
            return;
        }
        BusProvider.unregister(this);
        if (mImpressionManager != null) {
            ImpressionHelper.getInstance().saveImpressionData(mImpressionManager.packAndClearImpressions());
        }
        // Impressions are saved before packAndClearImpression runs, because the pack call also
        // clears them.
        packAndClearImpression();
        if (mVideoAutoPlayHelperDetail != null) {
            mVideoAutoPlayHelperDetail.setRelatedVideoAlbumDialogOpenStatus(false, mVideoController);
        }
        CallbackCenter.removeCallback(BaseAppData.TYPE_ADD_ARTICLE_COMMENT_FROM_UPDATE, mOnCommentAddListener);
        CallbackCenter.removeCallback(BaseAppData.TYPE_SPIPE_ITEM_STATE_CHANGED, mOnSpipeItemStateListener);
        // Listeners are notified with mArticle before it is removed from the app cache.
        CallbackCenter.notifyCallback(BaseAppData.TYPE_STORY_VIDEO_ARTICLE_INFO_CHANGE_CALLBACK, mArticle);
        if (this.mAppData != null) {
            this.mAppData.removeArticleFromCache(mArticle);
        }
        if (this.mPopupToast != null) {
            this.mPopupToast.onDestroy();
        }
        if (this.networkMonitor != null) {
            this.networkMonitor.onDestroy();
        }
        if (mAdBannerLoader != null) {
            mAdBannerLoader.stop();
        }
        if (mUserAvatarLoader != null) {
            mUserAvatarLoader.stop();
        }
        if (mTaskInfo != null) {
            mTaskInfo.setCanceled();
        }
        if (ModuleManager.getModule(IVideoDepend.class).getInst() != null) {
            ModuleManager.getModule(IVideoDepend.class).getInst().clearOnCloseListener();
        }
        if (mHolder != null) {
            mHolder.commentAdapter.onDestroy();
        }
        if (mDetailLoader != null) {
            mDetailLoader.stop();
        }
        if (mCellImageLoader != null) {
            this.mCellImageLoader.stop();
        }
        if (mCellLargeImageLoader != null) {
            this.mCellLargeImageLoader.stop();
        }
        if (mLargeImageLoader != null) {
            this.mLargeImageLoader.stop();
        }
        if (this.mAdImageLoader != null) {
            this.mAdImageLoader.stop();
        }
        if (mHasViewedComment && this.mAppData != null) {
            this.mAppData.setIsLoginCommentFirst(false);
        }
        // The motion callback is detached from both the list view and the video holder, so neither
        // keeps calling into a destroyed fragment.
        if (mMotionCallback != null) {
            mMotionCallback = null;
            if (!(mHolder == null || mHolder.listview == null)) {
                mHolder.listview.setMotionCallback(null, null);
            }
            if (mVideoHolder != null) {
                mVideoHolder.setMotionCallback(null, null);
            }
        }
        // Pending handler messages are dropped so none are handled after destroy.
        mHandler.removeCallbacksAndMessages(null);
        ActivityStackManager.removeActivity(ActivityStackManager.Type.DETAIL_ACTIVITY, getActivity());
        super.onDestroy();
        // The controller's share data is stored before its receiver is unregistered. This happens
        // after super.onDestroy.
        if (mVideoController != null) {
            if (mVideoController instanceof IDetailVideoController) {
                ((IDetailVideoController) mVideoController).storeVideoControllerShareData();
            }
            mVideoController.unRegisterReceiver();
        }
        if (this.mArticleShareHelper != null) {
            BusProvider.unregister(this.mArticleShareHelper);
        }
        // The client is removed only if the manager still holds it.
        if (mUpdateItemClient != null && UpdateItemMgr.getInstance(AbsApplication.getInst()).containsClient(mUpdateItemClient)) {
            UpdateItemMgr.getInstance(AbsApplication.getInst()).removeClient(mUpdateItemClient);
        }
    }

    void tryStartStayPage(VideoDetailViewHolder videoDetailViewHolder) {
        if (PatchProxy.isSupport(new Object[]{videoDetailViewHolder}, this, changeQuickRedirect, false, 36930, new Class[]{VideoDetailViewHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{videoDetailViewHolder}, this, changeQuickRedirect, false, 36930, new Class[]{VideoDetailViewHolder.class}, Void.TYPE);
            return;
        }
        if (videoDetailViewHolder != null) {
            Article article = this.mArticle;
            if (isActive() && article != null) {
                // When the group id changes, the previous article's stay is flushed before the id
                // info is replaced. Otherwise its time would be counted under the new article.
                if (this.mStayPageIdInfo == null || this.mStayPageIdInfo.mGroupId != article.mGroupId) {
                    checkPageStay();
                    setStartStayPageTime(0L);
                    this.mStayPageIdInfo = new ItemIdInfo(article.mGroupId, article.mItemId, article.mAggrType);
                }
                this.mStayPageAdId = mAdId;
                // The start time is set only when no timing is running, so repeated calls keep the
                // first start time.
                if (mStartStayPageTime <= 0) {
                    setStartStayPageTime(System.currentTimeMillis());
                }
            }
        }
    }

    void checkPageStay() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36931, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36931, new Class[0], Void.TYPE);
        } else if (this.mStayPageIdInfo != null && this.mStayPageIdInfo.mGroupId > 0 && mStartStayPageTime > 0) {
            long currentTimeMillis = System.currentTimeMillis() - mStartStayPageTime;
            // The duration model is saved for every stay. The stay_page events below are sent only
            // for ads or for stays longer than 3000 ms. For example, a 2500 ms stay on a non-ad
            // article saves only the duration model.
            mocDetailDurationEvent(currentTimeMillis, mStayPageIdInfo);
            if (this.mStayPageAdId > 0 || currentTimeMillis > 3000) {
                JSONObject jSONObject = new JSONObject();
                long commentDurationAndReset;
                // If a put fails, the exception is printed and the partly filled object is still
                // sent.
                try {
                    if (this.mStayPageAdId > 0) {
                        jSONObject.put("ad_id", this.mStayPageAdId);
                        jSONObject.put("is_ad_event", "1");
                        if (!StringUtils.isEmpty(mLogExtra)) {
                            jSONObject.put("log_extra", mLogExtra);
                        }
                    }
                    jSONObject.put("page_type", "video");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                commentDurationAndReset = mCommentDurationRecorder != null ? getCommentDurationAndReset() : 0L;
                // A negative comment duration is reported as 0.
                long j = commentDurationAndReset <= 0 ? 0L : commentDurationAndReset;
                try {
                    jSONObject.put("stay_comment_time", j);
                    if (mFromGid > 0) {
                        JsonUtils.optPut(jSONObject, "from_gid", mFromGid);
                    }
                    if (mLogPb != null && !jSONObject.has("log_pb")) {
                        jSONObject.put("log_pb", mLogPb);
                    }
                } catch (Exception e2) {
                }
                if (mStayPageAdId > 0) {
                    MobAdClickCombiner.onAdEvent(mContext, "wap_stat", "full_stay_page", getDetailSrcLabel(), mStayPageAdId, currentTimeMillis, jSONObject, 0);
                }
                // When the auto-play helper returns true, none of the stay_page events below are
                // sent from here.
                if (!mVideoAutoPlayHelperDetail.handleAutoPlayStayPageEvents(mContext, getDetailSrcLabel(), this.mStayPageIdInfo, currentTimeMillis, jSONObject)) {
                    // With isFixAppLog on, only the v3 event is sent. Otherwise the
                    // EventConfigHelper flags decide whether to send v3, the older event, or both.
                    if (AppData.inst().getAppSettings().isFixAppLog()) {
                        sendEventV3WithSrc("stay_page", mStayPageIdInfo, currentTimeMillis, jSONObject);
                    } else {
                        if (EventConfigHelper.getInstance().isSendEventV3()) {
                            sendEventV3WithSrc("stay_page", mStayPageIdInfo, currentTimeMillis, jSONObject);
                        }
                        if (!EventConfigHelper.getInstance().isOnlySendEventV3()) {
                            sendEventWithSrc("stay_page", mStayPageIdInfo, currentTimeMillis, jSONObject);
                        }
                    }
                    // stay_page2 is sent only for ad stays, in addition to stay_page.
                    if (mStayPageAdId > 0) {
                        sendEventWithSrc("stay_page2", mStayPageIdInfo, mStayPageAdId);
                    }
                }
            }
        }
    }

    private void mocDetailDurationEvent(long duration, ItemIdInfo itemIdInfo) {
        Object[] objArr = {new Long(duration), itemIdInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        Class[] clsArr = new Class[2];
        clsArr[0] = Long.TYPE;
        clsArr[1] = ItemIdInfo.class;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, 36932, clsArr, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(duration), itemIdInfo}, this, changeQuickRedirect, false, 36932, new Class[]{Long.TYPE, ItemIdInfo.class}, Void.TYPE);
            return;
        }
        // The duration is set before the try block, so the model is saved with its duration even
        // if filling the other fields throws.
        DetailDurationModel detailDurationModel = new DetailDurationModel();
        detailDurationModel.setDuration(duration);
        long j = 0;
        // A null itemIdInfo gives item id 0 and group id 0.
        long j2 = itemIdInfo != null ? itemIdInfo.mItemId : 0;
        try {
            String detailSrcLabel = getDetailSrcLabel();
            // The "click_related" label is kept as it is. Every other label is mapped through
            // getLabelV3, where list type 1 selects the alternate mapping.
            if (!detailSrcLabel.equals("click_related")) {
                detailSrcLabel = EventConfigHelper.getLabelV3(detailSrcLabel, mListType == 1);
            }
            JSONObject logpbFromQueue = getLogpbFromQueue();
            if (logpbFromQueue != null) {
                detailDurationModel.setLogPb(logpbFromQueue.toString());
            }
            detailDurationModel.setEnterFrom(detailSrcLabel);
            // The category name is taken from the unmapped source label, not from the mapped
            // enter_from value.
            detailDurationModel.setCategoryName(EventConfigHelper.getCategoryNameV3(getDetailSrcLabel()));
            if (itemIdInfo != null) {
                j = itemIdInfo.mGroupId;
            }
            detailDurationModel.setGroupId(j);
            detailDurationModel.setItemId(j2);
        } catch (Exception e) {
        }
        DetailEventManager.Companion.inst().saveDetailDuration(detailDurationModel);
    }
}
