package com.ss.android.article.base.feature.detail2.video;

import android.content.Context;
import android.content.res.Configuration;
import android.view.WindowManager;
import android.widget.FrameLayout;
import com.bytedance.article.common.recordduration.IRecodCommentDurationView;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.app.EventConfigHelper;
import com.ss.android.article.base.feature.detail.presenter.ArticleCommentListener;
import com.ss.android.article.base.feature.detail.presenter.DetailHelper;
import com.ss.android.article.base.feature.detail.presenter.DetailLoader;
import com.ss.android.article.base.feature.detail2.IDetailFavoriteListener;
import com.ss.android.article.base.feature.detail2.IDetailFragment;
import com.ss.android.article.base.feature.detail2.IDetailPageListener;
import com.ss.android.article.base.feature.detail2.comment.NewCommentAdapter;
import com.ss.android.article.base.feature.detail2.event.FormDialogDismissEvent;
import com.ss.android.article.base.feature.detail2.video.holder.VideoDetailViewHolder;
import com.ss.android.article.base.feature.detail2.widget.DetailToolBar;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.share.ArticleShareHelper;
import com.ss.android.article.base.feature.share.VideoAutoPlayHelperDetail;
import com.ss.android.article.base.feature.video.IDetailVideoController;
import com.ss.android.article.base.feature.video.IFeedVideoController;
import com.ss.android.article.base.feature.video.IMediaViewLayout;
import com.ss.android.article.base.feature.video.IVideoController;
import com.ss.android.article.base.feature.video.IVideoControllerContext;
import com.ss.android.article.base.feature.video.IVideoFullscreen;
import com.ss.android.article.base.feature.video.ThirdVideoPartnerData;
import com.ss.android.article.common.module.IVideoDepend;
import com.ss.android.article.common.module.manager.ModuleManager;
import com.ss.android.article.feature.feedback.IMarketFeedbackDialogDepend;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.comment.CommentPostCallback;
import com.ss.android.common.ReadGroupRecorder;
import com.ss.android.common.app.AbsFragment;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.detail.R;
import com.ss.android.messagebus.BusProvider;
import com.ss.android.model.ItemIdInfo;
import com.ss.android.newmedia.app.ISwipeBackContext;
import java.util.EnumSet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is the video detail page fragment. It owns the top video controller and routes toolbar,
 * comment, share and favorite actions to logging and helpers.
 */
public class NewVideoDetailFragment extends AbsFragment implements IRecodCommentDurationView, WeakHandler.IHandler,
        ArticleCommentListener, DetailHelper.IItemDetailContext,
        DetailLoader.CallBack,
        IDetailFavoriteListener, IDetailFragment,
        IDetailPageListener,
        NewCommentAdapter.ICommentContext, IVideoDetailContext, DetailToolBar.IDetailToolBarChildViewClickCallback,
        IVideoControllerContext, CommentPostCallback, ISwipeBackContext {

    protected String mGdExtJson;
    protected String mEnterFrom;
    protected String mDetailSrcLabel;
    protected Context mContext;

    String mAdVideoLandingUrl;

    AppData mAppData;

    private final WeakHandler mHandler;

    private boolean mIsBackBtnClicked;
    private boolean mWillScrollToTop;
    private Article mArticle;

    private VideoDetailViewHolder mHolder;

    long mItemId;
    long mGroupId;
    long mFromGid;
    private String mCategoryName;

    String mLogExtra;

    /**
     * This is the start position for the first play. It is -1 after a positive value has been
     * used.
     */
    private long mVideoPlayPosition;
    private boolean mIsAutoRePlay;
    private boolean mVideoDirectPlayInFeed;

    private IVideoController mVideoController;
    private String mSearchSource;
    private String mSearchResultId;
    private String mSearchQuery;
    private VideoAutoPlayHelperDetail mVideoAutoPlayHelperDetail;

    private String mVideoId;
    private int mVideoSp;
    private int mVideoWidth;
    private int mVideoHeight;

    JSONObject mLogPb;
    /**
     * Only index 0 is read, by getLogpbFromQueue.
     */
    JSONObject[] mLogPbQueue;

    private VideoWebviewAdHelper mWebviewAdHelper;

    private boolean mIsCommentListAdapterInScreen;

    private int mEventEnterCommentSource;
    public ArticleShareHelper mArticleShareHelper;

    private ThirdVideoPartnerData mThirdVideoPartnerData;
    FrameLayout mTopVideoView;
    /**
     * 全屏 or 小屏切换
     */
    private IVideoFullscreen mInternalVideoFullscreenListener;
    /**
     * 关闭视频播放的监听处理
     */
    final IVideoController.ICloseListener mVideoCloseListener;

    private IVideoController.IThirdPartnerListner mThirdPartnerListner;

    /**
     * Only the head of the queue is read. A null queue or a null head gives null, and a
     * zero-length array is not handled here.
     */
    public JSONObject getLogpbFromQueue() {
        if (mLogPbQueue != null && mLogPbQueue[0] != null) {
            return mLogPbQueue[0];
        }
        return null;
    }

    public void sendGoDetailEvent(ItemIdInfo itemIdInfo, long adId) {
        // With the fix flag on, only the V3 event is sent. Otherwise the two config flags decide
        // independently, so both, one or neither may go out. The last group id is recorded in
        // every case.
        if (AppData.inst().getAppSettings().isFixAppLog()) {
            sendEventV3WithSrc("go_detail", itemIdInfo, adId, getExtJsonObj());
        } else {
            if (EventConfigHelper.getInstance().isSendEventV3()) {
                sendEventV3WithSrc("go_detail", itemIdInfo, adId, getExtJsonObj());
            }
            if (!EventConfigHelper.getInstance().isOnlySendEventV3()) {
                sendEventWithSrc("go_detail", itemIdInfo, adId, getExtJsonObj());
            }
        }
        ReadGroupRecorder.getInstance().recordLastGid(mGroupId, System.currentTimeMillis());
    }

    private JSONObject getExtJsonObj() {
        JSONObject extObj = null;
        try {
            if (!StringUtils.isEmpty(mGdExtJson)) {
                try {
                    // A malformed mGdExtJson is dropped silently, leaving extObj null unless
                    // from_gid is added.
                    extObj = new JSONObject(mGdExtJson);
                } catch (Exception e) {
                    // ignore
                }
            }
            // from_gid is added only when positive and overrides any from_gid in mGdExtJson. For
            // example, an empty mGdExtJson with mFromGid 42 gives {"from_gid":42}. An empty ext
            // json with mFromGid 0 returns null.
            if (mFromGid > 0) {
                if (extObj == null) {
                    extObj = new JSONObject();
                }
                extObj.put("from_gid", mFromGid);
            }
        } catch (JSONException e) {
            // ignore
        }
        return extObj;
    }

    @Override
    public void handleBackBtnClicked() {
        // The flag is set before onBackPressed so it is already true while the back handling runs.
        mIsBackBtnClicked = true;
        onBackPressed();
    }

    @Override
    public void handleInfoBackBtnClicked() {
        toggleInfo();
    }

    @Override
    public void handleWriteCommentClicked(boolean directly) {
        mVideoAutoPlayHelperDetail.stopAutoPlayToShowEndCover(getVideoController());

        if (getActivity() != null) {
            // ADJUST_NOTHING keeps the window from resizing or panning when the keyboard opens for
            // the comment box.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }
        if (mIsCommentListAdapterInScreen) {
            MobClickCombiner.onEvent(getContext(), "comment", "write_button");
        } else {
            onEvent("write_button");
        }

        handleWriteComment(directly);
    }

    @Override
    public void handleCommentBtnClicked() {
        mEventEnterCommentSource = 1;
        // The flag flips on every comment button click, so successive clicks alternate its value.
        if (mWillScrollToTop) {
            mWillScrollToTop = false;
        } else {
            mWillScrollToTop = true;
        }
        handleViewComment(true);

        try {
            JSONObject json = new JSONObject();
            json.put("group_id", mGroupId);
            json.put("item_id", mItemId);
            json.put("enter_from", mEnterFrom);
            json.put("category_name", mCategoryName);
            json.put("stay_time", getStaytime());
            AppLogNewUtils.onEventV3("rt_comment", json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleFavoriteBtnClickEvent() {
        if (mArticle != null) {
            onEvent(mArticle.mUserRepin ? "unfavorite_button" : "favorite_button", mArticle);
        }
    }

    @Override
    public void handleFavorBtnClicked() {
        final Article article = mArticle;
        if (article != null) {
            handleFavorClick();

            try {
                JSONObject json = new JSONObject();
                json.put("group_id", mGroupId);
                json.put("item_id", mItemId);
                json.put("enter_from", mEnterFrom);
                json.put("category_name", mCategoryName);
                json.put("stay_time", getStaytime());
                AppLogNewUtils.onEventV3("rt_restore", json);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // mUserRepin is read after handleFavorClick has run. The login dialog takes precedence,
        // and the feedback dialog is tried only when a controller exists and is not playing.
        if (mAppData.isDetailFavorFirstUnLogin() && article != null && article.mUserRepin) {
            checkShowLoginDlg(mContext, 2);
        } else {
            if (article != null && article.mUserRepin) {
                // The field is used directly, so this path never creates a controller.
                IVideoController controller = mVideoController;
                if (controller != null && !controller.isVideoPlaying()) {
                    IMarketFeedbackDialogDepend module = ModuleManager.getModuleOrNull(IMarketFeedbackDialogDepend.class);
                    if (module != null) {
                        module.tryShowMarketFeedbackDialog(getActivity(), 0);
                    }
                }
            }
        }
    }

    @Override
    public void handleRepostBtnClicked() {
        JSONObject extJson = new JSONObject();
        try {
            extJson.put("source_type", "video");
            extJson.put("section", "detail_bottom_bar");
            extJson.put("fullscreen", "notfullscreen");
            extJson.put("icon_seat", "inside");
        } catch (JSONException e) {
        }
        mArticleShareHelper.setSharePosition("detail");
        mArticleShareHelper.addEventExtJson(extJson);

        mVideoAutoPlayHelperDetail.stopAutoPlayToShowEndCover(getVideoController());
        if (mAppData.getAbSettings().isQQTopShare()) {
            shareArticle(true);
        } else {
            shareArticle(false);
        }
    }

    @Override
    public void handleShareBtnClicked(int shareType) {
        // A negative share type sends no event and shares nothing.
        if (shareType < 0) {
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("group_id", mGroupId);
            json.put("item_id", mItemId);
            json.put("enter_from", mEnterFrom);
            json.put("category_name", mCategoryName);
            json.put("stay_time", getStaytime());
            json.put("channel_share", shareType);
            AppLogNewUtils.onEventV3("rt_share", json);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mArticleShareHelper.setSharePosition("detail_bottom_bar_out");
        mArticleShareHelper.handleItemShare(shareType, mArticle);
    }

    @Override
    public void ensureVideoAlbumDialogClose() {
        hideAlbumFragment();
    }

    private void requestVideoInfo(String vid, int sp, int width, int height) {
        // The fields are stored before the check because playVideo reads them, not the arguments.
        mVideoId = vid;
        mVideoSp = sp;
        mVideoWidth = width;
        mVideoHeight = height;
        playVideoCheck();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        IVideoController videoController = getVideoController();
        if (videoController != null) {
            videoController.onConfigurationChanged(newConfig);
        }
        // Form dialogs are dismissed when the screen turns landscape.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            BusProvider.post(new FormDialogDismissEvent());
        }
        if (mWebviewAdHelper != null) {
            mWebviewAdHelper.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public IVideoController getVideoController() {
        // The controller is created lazily, and only once the top video view exists. If creation
        // returns null, the next call tries again.
        if (mVideoController == null && mTopVideoView != null) {
            IVideoController lastController = ModuleManager.getModule(IVideoDepend.class).getInst();
            // A player paused from the list is continued by a new detail controller rather than
            // restarted by a fresh one.
            if (lastController != null && lastController.isPauseFromList()) {
                IDetailVideoController controller = ModuleManager.getModule(IVideoDepend.class).createDetailVideoController(
                        getContext(),
                        mTopVideoView,
                        false,
                        EnumSet.of(IMediaViewLayout.CtrlFlag.hideCloseBtn, IMediaViewLayout.CtrlFlag.alwayShowBackBtn,
                         IMediaViewLayout.CtrlFlag.alwayShowMediaView, IMediaViewLayout.CtrlFlag.fixedSize));

                // The field briefly holds the shared instance so its play state can be stored. It
                // is then replaced by the new detail controller, which picks that state up.
                mVideoController = ModuleManager.getModule(IVideoDepend.class).getInst();
                // carry the paused list player's state over to the detail controller
                if (mVideoController instanceof IFeedVideoController) {
                    ((IFeedVideoController)mVideoController).storeVideoPlayShareData();
                    controller.extractVideoPlayShareData();
                }
                mVideoController = controller;
            } else {
                mVideoController = ModuleManager.getModule(IVideoDepend.class).createNew(getContext(), mTopVideoView, false,
                        EnumSet.of(IMediaViewLayout.CtrlFlag.hideCloseBtn, IMediaViewLayout.CtrlFlag.alwayShowBackBtn,
                                IMediaViewLayout.CtrlFlag.alwayShowMediaView, IMediaViewLayout.CtrlFlag.fixedSize));
            }

            // Close and fullscreen listeners are attached only when a controller is created. The
            // detail page listener below is re-attached on every call.
            if (mVideoController != null) {
                mVideoController.setOnCloseListener(mVideoCloseListener);
                mVideoController.setFullScreenListener(mInternalVideoFullscreenListener);
            }
        }
        if (mVideoController != null) {
            mVideoController.setDetailPageListener(this);
        }
        return mVideoController;
    }

    @Override
    public IVideoController tryGetVideoController() {
        // Unlike getVideoController, this never creates a controller.
        return mVideoController;
    }

    /**
     * 前序检查视频播放的状态，如网络，等
     */
    private void playVideoCheck() {
        Context ctx = mContext;
        if (!NetworkUtils.isNetworkAvailable(ctx)) {
            showToast(R.drawable.close_popup_textpage, R.string.network_unavailable);
            // The cover is still laid out at mVideoHeight so the top area keeps its size without
            // playback.
            mHandler.obtainMessage(16, 4, 0).sendToTarget();
            ensureVideoCoverLayout(mHolder);
            updateCoverAndTopViewHeight(mHolder, mVideoHeight);
        } else {
            // On mobile data, play goes ahead if playing was already allowed or the traffic tip
            // cover setting is on. Otherwise the notice dialog is shown instead.
            if (!NetworkUtils.isWifi(ctx) && !AppData.inst().getAllowPlay() &&
                    !AppData.inst().getAbSettings().isUseTrafficTipCover()) {
                showNoWifiNoticeDialog(ctx);
                ensureVideoCoverLayout(mHolder);
                updateCoverAndTopViewHeight(mHolder, mVideoHeight);
            } else {
                playVideo();
            }
        }
    }

    private void playVideo() {
        IVideoController videoController = getVideoController();
        if (videoController == null) {
            return;
        }

        // The controller is handed to the feedback module even when there is no current item.
        IMarketFeedbackDialogDepend module = ModuleManager.getModule(IMarketFeedbackDialogDepend.class);
        if (module != null) {
            module.setVideoController(videoController);
        }
        Article item = getCurrentItem();
        if (item == null) {
            return;
        }
        if (videoController instanceof IDetailVideoController) {
            // Search log fields are set only together with log_pb, and only on detail controllers.
            if (mLogPb != null) {
                IDetailVideoController detailVideoController = (IDetailVideoController) videoController;
                detailVideoController.setLogpb(mLogPb);
                detailVideoController.setSearchLog(mSearchSource, mSearchResultId, mSearchQuery);
            }
        }

        videoController.setAutoReplay(mIsAutoRePlay);
        // The rename is written back to the field, so later plays keep "charge_lock_screen".
        if (!StringUtils.isEmpty(mCategoryName) && "__all__".equals(mCategoryName) && isFromChargeLock) {
            mCategoryName = "charge_lock_screen";
        }

        videoController.play(null, mCategoryName, item.mTitle, getCurrentAdId(), item, mVideoId, mVideoSp, mVideoWidth,
                mVideoHeight, item.mVideoAdTrackUrls, mVideoPlayPosition, mDetailSrcLabel == null ? getDetailSrcLabel() : mDetailSrcLabel, mVideoDirectPlayInFeed, mAdVideoLandingUrl, mLogExtra);
        // Direct play from the feed applies only to the first play call.
        mVideoDirectPlayInFeed = false;
        // the start position is only used by the first play
        if (mVideoPlayPosition > 0) {
            mVideoPlayPosition = -1;
        }

        if (mThirdVideoPartnerData != null && mThirdVideoPartnerData.isValid() && getVideoController() != null) {
            mVideoController.showThirdPartnerGuide(mThirdVideoPartnerData, mThirdPartnerListner);
        }
    }
}
