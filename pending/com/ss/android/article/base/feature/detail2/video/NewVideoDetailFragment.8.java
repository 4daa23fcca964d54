package com.ss.android.article.base.feature.detail2.video;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import com.bytedance.article.common.recordduration.IRecodCommentDurationView;
import com.bytedance.article.common.recordduration.ScrollDurationRecoder;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.account.SpipeHelper;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.detail.model.ArticleInfo;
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
import com.ss.android.article.base.feature.share.VideoAutoPlayHelperDetail;
import com.ss.android.article.base.feature.video.IDetailVideoController;
import com.ss.android.article.base.feature.video.IFeedVideoController;
import com.ss.android.article.base.feature.video.IMediaLayout;
import com.ss.android.article.base.feature.video.IVideoController;
import com.ss.android.article.base.feature.video.IVideoControllerContext;
import com.ss.android.article.base.feature.video.ThirdVideoPartnerData;
import com.ss.android.article.base.utils.BannerUtils;
import com.ss.android.article.common.module.IVideoDepend;
import com.ss.android.article.common.module.manager.ModuleManager;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.comment.CommentPostCallback;
import com.ss.android.common.ad.AdEventModel;
import com.ss.android.common.ad.MobAdClickCombiner;
import com.ss.android.common.app.AbsFragment;
import com.ss.android.common.util.NetworkStatusMonitor;
import com.ss.android.common.util.ToolUtils;
import com.ss.android.image.AvatarLoader;
import com.ss.android.image.loader.ImageLoader;
import com.ss.android.image.loader.LargeImageLoader;
import com.ss.android.model.ItemIdInfo;
import com.ss.android.newmedia.app.BrowserFragment;
import com.ss.android.newmedia.app.ISwipeBackContext;
import com.ss.android.newmedia.helper.ShareHelper;
import com.ss.android.polaris.adapter.ArticleAwardHelper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Video detail page fragment. It handles back navigation through the page's stacked layers, the
 * third-party partner banner, activity results and the resume sequence for loaders, video playback
 * and stay-time tracking.
 */
public class NewVideoDetailFragment extends AbsFragment implements IRecodCommentDurationView,
    WeakHandler.IHandler, ArticleCommentListener, DetailHelper.IItemDetailContext,
    DetailLoader.CallBack, IDetailFavoriteListener, IDetailFragment, IDetailPageListener,
    NewCommentAdapter.ICommentContext, IVideoDetailContext,
    DetailToolBar.IDetailToolBarChildViewClickCallback, IVideoControllerContext,
    CommentPostCallback, ISwipeBackContext {

    public static ChangeQuickRedirect changeQuickRedirect;

    long mItemId;
    String mLogExtra;

    protected boolean mFromApn;

    int mFontSizePref;

    LargeImageLoader mLargeImageLoader;
    ImageLoader mCellImageLoader;
    ImageLoader mCellLargeImageLoader;
    private ImageLoader mAdImageLoader;
    private AvatarLoader mAdBannerLoader;
    private AvatarLoader mUserAvatarLoader;

    AppData mAppData;
    protected Context mContext;
    long mGroupId;

    long mAdId;
    long mStayPageAdId;
    int mAggrType;
    private VideoWebviewAdHelper mWebviewAdHelper;

    private Article mArticle;
    private DetailHelper mDetailHelper;
    private DetailLoader mDetailLoader;
    private TTImpressionManager mImpressionManager;
    private NetworkStatusMonitor networkMonitor;
    ShareHelper mShareHelper;
    ItemIdInfo mStayPageIdInfo;

    private View extendWebViewLayout;
    private BrowserFragment webviewFragment;
    private VideoAlbumFragment videoAlbumFragment;
    private VideoDetailCommentFragment videoDetailCommentFragment;
    private boolean willSwipeBack;
    long mRelatedVideoAlbumDialogOpenTime;

    // video related
    private VideoDetailViewHolder mHolder;
    FrameLayout mTopVideoView;
    private ThirdVideoPartnerData mThirdVideoPartnerData;
    boolean mFirstResume;
    private IVideoController mVideoController;
    private VideoAutoPlayHelperDetail mVideoAutoPlayHelperDetail;
    boolean isOpenShareStrongTest;
    private IVideoController.IPlayCompleteListener playCompleteListener;
    private IVideoController.IShareListener videoShareListener;
    private int mCurrVideoStatus;
    private boolean mIsAutoPaused;
    private boolean mIsAutoRePlay;


    private boolean mIsplayFinished;
    private boolean mIsplayError;
    private boolean mPendingShowDlg;
    private boolean mIsBackBtnClicked;
    private boolean mIsSwipeRight;

    private ArticleAwardHelper mArticleAwardHelper;
    private ScrollDurationRecoder mCommentDurationRecorder;

    // ======================= 生命周期 =========================

    @Override
    public void onBackPressed() {
        // When PatchProxy reports a replacement for this method number, the call goes there and
        // the body below is skipped. Every method here opens this way.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36921, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36921, new Class[0], Void.TYPE);
        } else if (willSwipeBack) {
            this.doOnBackPressed(true);
        } else if (getVideoController() != null) {
            // Each back press closes only the topmost layer. Fullscreen goes first, then the
            // comment fragment, web ad, extend web view and album, and the page closes last.
            if (this.mVideoController.isFullScreen()) {
                this.mVideoController.handleFullScreenBackClick(null, null);
            } else {
                if (this.videoDetailCommentFragment != null) {
                    videoDetailCommentFragment.onBackPressed();
                    // Clearing the reference lets the next back press move on to the next layer.
                    videoDetailCommentFragment = null;
                } else if (this.mWebviewAdHelper != null && this.mWebviewAdHelper.onWebviewBackPressed()) {
                } else {
                    if (extendWebViewLayout != null && this.extendWebViewLayout.getVisibility() == View.VISIBLE) {
                        // The embedded browser may take the press to go back in its own history.
                        // The panel is hidden only when it does not.
                        if (webviewFragment != null && this.webviewFragment.onBackPressed()) {
                        } else {
                            this.hideWebExtendView(true);
                            extendWebViewLayout.setVisibility(View.GONE);
                            // The tag is cleared after logging, so "close" is sent at most once
                            // per opening of the panel.
                            ArticleInfo.VideoExtendLink tag = (ArticleInfo.VideoExtendLink) extendWebViewLayout.getTag();
                            if (tag != null) {
                                this.sendExtendWebViewLog("close", tag.id);
                                this.extendWebViewLayout.setTag(null);
                            }
                        }
                    } else {
                        if (this.videoAlbumFragment != null) {
                            this.hideAlbumFragment();
                        } else {
                            // doOnBackPressed sits inside the try, so it runs only after the
                            // page_close_key event has been built and sent.
                            try {
                                //pageclose
                                JSONObject extra = new JSONObject();
                                extra.put("enter_from", getShareSrcLabel());
                                extra.put("back_position", "list");

                                MobClickCombiner.onEvent(this.mContext, "detail", "page_close_key", this.mGroupId, 0L, extra);
                                this.doOnBackPressed(true);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * switchStatus only matters when a direct-play video is stopped mid-playback. In every other
     * case the status is set to 4 regardless.
     */
    void doOnBackPressed(boolean switchStatus) {
        if (PatchProxy.isSupport(new Object[]{new Byte(switchStatus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36922, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(switchStatus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36922, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            if (mVideoController != null) {
                // A fullscreen controller that consumes the press ends the call here. No close
                // events are logged and the activity is not told.
                if (this.mVideoController.isFullScreen() && this.mVideoController.backPress(this.getActivity())) {
                    return;
                }
                if (this.mVideoController.isDirectPlay() && !this.mVideoController.isVideoPlaybackCompleted()) {
                    // For a detail controller, the feed controller from the video module is paused
                    // if one exists. Otherwise this controller pauses itself.
                    if (this.mVideoController instanceof IDetailVideoController && ModuleManager.getModule(IVideoDepend.class).getInst() != null && ModuleManager.getModule(IVideoDepend.class).getInst() instanceof IFeedVideoController) {
                        ModuleManager.getModule(IVideoDepend.class).getInst().pauseAtList();
                    } else {
                        this.mVideoController.pauseAtList();
                    }

                    if (switchStatus && this.mCurrVideoStatus != 4) {
                        this.switchVideoPlayStatus(4, this.mHolder);
                    }
                } else {
                    this.switchVideoPlayStatus(4, this.mHolder);
                }

                // The ad close event is only sent when the page belongs to an ad (mAdId > 0).
                if (this.mAdId > 0L) {
                    this.sendCloseVideoDetailAdEvent(this.mVideoController);
                }
            }

            if (this.mVideoAutoPlayHelperDetail != null) {
                this.mVideoAutoPlayHelperDetail.handleAutoPlayExitEvents(this.mContext);
            }

            if (this.videoAlbumFragment != null) {
                long stayTime = 0L;
                // An open time of 0 means none was recorded, so stay time is reported as 0. The
                // time is reset after use, so it is not counted twice.
                if (this.mRelatedVideoAlbumDialogOpenTime != 0L) {
                    stayTime = System.currentTimeMillis() - this.mRelatedVideoAlbumDialogOpenTime;
                    this.mRelatedVideoAlbumDialogOpenTime = 0L;
                }

                MobClickCombiner.onEvent(this.mContext, "stay_category", "video_album", stayTime, 0L);
            }

            // Label precedence is swipe gesture over back button over hardware key.
            String closeLabel = "page_close_key";
            if (this.mIsSwipeRight) {
                closeLabel = "back_gesture";
            } else if (this.mIsBackBtnClicked) {
                closeLabel = "page_close_button";
            }

            // Only the button flag is reset here. mIsSwipeRight keeps its value.
            this.mIsBackBtnClicked = false;
            // The activity is not notified again once it is already finishing.
            if (!this.isFinishing()) {
                this.getDetailActivity().doOnBackPressed(closeLabel);
            }
        }

    }

    private void sendCloseVideoDetailAdEvent(IVideoController controller) {
        if (PatchProxy.isSupport(new Object[]{controller}, this, changeQuickRedirect, false, 36923, new Class[]{IVideoController.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{controller}, this, changeQuickRedirect, false, 36923, new Class[]{IVideoController.class}, Void.TYPE);
        } else if (controller != null) {
            Map<String, Object> map = new HashMap<>();
            // Percent is reported as 100 once playback has completed, even if getPct would return
            // less.
            map.put("percent", controller.isVideoPlaybackCompleted() ? 100 : controller.getPct());
            map.put("video_length", controller.getDuration());
            MobAdClickCombiner.onAdEvent((new AdEventModel.Builder()).setAdId(this.mAdId).setTag("embeded_ad").setLabel("close_detail").setEventMap(map).setLogExtra(this.mLogExtra).build());
        }
    }

    /**
     * Picks the in-video banner image. An H5 URL gets the H5 image. For the package matched by
     * BannerUtils.isHuoShan, and for any other package, the choice between open and download
     * depends on whether the app is installed.
     */
    private void refreshThirdPartnerBanner() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36924, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36924, new Class[0], Void.TYPE);
        } else if (this.mThirdVideoPartnerData != null && this.mThirdVideoPartnerData.isValid() && this.getVideoController() != null) {
            this.mVideoController.showThirdPartnerGuide(this.mThirdVideoPartnerData, this.mThirdPartnerListner);
            IMediaLayout mediaLayout = this.mVideoController.getMediaViewLayout();
            if (BannerUtils.isOpenH5(this.mThirdVideoPartnerData.androidH5Url)) {
                mediaLayout.setThirdImageUrl(this.mThirdVideoPartnerData.inBannerH5ImgUrl);
            } else if (BannerUtils.isHuoShan(this.mThirdVideoPartnerData.packageName)) {
                if (BannerUtils.isInstalledHuoShan(this.mContext)) {
                    mediaLayout.setThirdImageUrl(this.mThirdVideoPartnerData.inBannerOpenImgUrl);
                } else {
                    mediaLayout.setThirdImageUrl(this.mThirdVideoPartnerData.inBannerDownloadImgUrl);
                }
            } else if (!ToolUtils.isInstalledApp(this.mContext, this.mThirdVideoPartnerData.packageName)) {
                mediaLayout.setThirdImageUrl(this.mThirdVideoPartnerData.inBannerDownloadImgUrl);
            } else {
                mediaLayout.setThirdImageUrl(this.mThirdVideoPartnerData.inBannerOpenImgUrl);
            }
        }

    }

    private IVideoController.IThirdPartnerListner mThirdPartnerListner;

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{reqCode, resultCode, data}, this, changeQuickRedirect, false, 36925, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{reqCode, resultCode, data}, this, changeQuickRedirect, false, 36925, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
        } else if (SpipeHelper.isRepeatBindAccountError(reqCode, resultCode, data)) {
            this.mPendingShowDlg = true;
        } else if (reqCode == 1003) {
            this.mDetailHelper.onLoginWhenComment();
        } else if (this.mShareHelper == null || !this.mShareHelper.onActivityResult(reqCode)) {
            super.onActivityResult(reqCode, resultCode, data);
            // -1 is Activity.RESULT_OK. A missing comment_id extra yields 0.
            if (100 == reqCode && -1 == resultCode && data != null) {
                long delId = data.getLongExtra("comment_id", 0);
                doDeleteCommentFromDetail(delId);
            }

        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36926, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36926, new Class[0], Void.TYPE);
        } else {
            // Holder refreshes run before super.onResume, while later steps run after it.
            if (this.mImpressionManager != null) {
                this.mImpressionManager.resumeImpressions();
            }

            if (this.networkMonitor != null) {
                this.networkMonitor.onResume();
            }

            if (this.mHolder != null) {
                // App ad views are refreshed only on later resumes, not the first. Install state
                // may have changed while the page was hidden.
                if (!this.mFirstResume && this.mHolder.mVideoRelatedHolder != null) {
                    this.mHolder.mVideoRelatedHolder.refreshAppAdView();
                }

                if (!this.mFirstResume && this.mHolder.videoContentHolder != null && this.mHolder.videoContentHolder.mAdVideoInfoHolder != null) {
                    this.mHolder.videoContentHolder.mAdVideoInfoHolder.refreshAppAdStatus();
                }

                if (this.mHolder.videoContentHolder != null && this.mThirdVideoPartnerData != null) {
                    this.mHolder.videoContentHolder.bindThirdPartnerGuide(this.mThirdVideoPartnerData, false);
                }
            }

            super.onResume();
            UIUtils.setViewVisibility(this.mTopVideoView, View.VISIBLE);
            // The first resume starts data loading and may log the notification-open event. Later
            // resumes only resume the related-video holder.
            if (this.mFirstResume) {
                this.mFirstResume = false;
                // The apn event is sent only once, on the first resume of a page opened from a
                // notification.
                if (this.mFromApn) {
                    JSONObject jSONObject = new JSONObject();
                    try {
                        jSONObject.put("item_id", this.mItemId);
                        jSONObject.put("aggr_type", this.mAggrType);
                    } catch (Exception e) {
                    }
                    MobClickCombiner.onEvent(getContext(), "apn", "notice",null, this.mGroupId,0, jSONObject);
                }

                this.loadData();
            } else if (this.mHolder != null && this.mHolder.mVideoRelatedHolder != null) {
                this.mHolder.mVideoRelatedHolder.onResume();
            }

            if (this.getVideoController() != null) {
                // Listeners are set again on every resume, so the current controller always
                // carries them.
                this.mVideoController.setPlayCompleteListener(this.playCompleteListener);
                this.mVideoController.setShareListener(this.videoShareListener);
            }

            this.onNightModeChanged();
            this.mFontSizePref = this.mAppData.getFontSizePref();
            if (this.mDetailLoader != null) {
                this.mDetailLoader.resume();
            }

            if (this.mLargeImageLoader != null) {
                this.mLargeImageLoader.resume();
            }

            if (this.mCellImageLoader != null) {
                this.mCellImageLoader.resume();
            }

            if (this.mCellLargeImageLoader != null) {
                this.mCellLargeImageLoader.resume();
            }

            if (this.mHolder != null) {
                this.mHolder.commentAdapter.onResume();
            }

            if (this.mAdImageLoader != null) {
                this.mAdImageLoader.resume();
            }

            Article article = this.mArticle;
            long adId = this.mAdId;
            // Stay time is only tracked once the page has been bound. Otherwise the start time, id
            // info and ad id are zeroed, so nothing is attributed.
            if (article != null && this.mHolder != null && this.mHolder.pageBinded) {
                this.setStartStayPageTime(System.currentTimeMillis());
                this.mStayPageIdInfo = new ItemIdInfo(article.mGroupId, article.mItemId, article.mAggrType);
                this.mStayPageAdId = adId;
            } else {
                this.setStartStayPageTime(0L);
                this.mStayPageIdInfo = null;
                this.mStayPageAdId = 0L;
            }

            if (article != null) {
                this.reloadArticle(article);
            }

            if (this.mPendingShowDlg) {
                SpipeData.showFailBindAccountDlg(this.getActivity(), true);
            }

            this.mPendingShowDlg = false;
            if (this.mAdBannerLoader != null) {
                this.mAdBannerLoader.resume();
            }

            if (this.mUserAvatarLoader != null) {
                this.mUserAvatarLoader.resume();
            }

            // The field is refreshed from getVideoController before use, because the controller
            // may differ between resumes.
            this.mVideoController = this.getVideoController();
            if (this.mVideoController != null) {
                this.mVideoController.onPageResume();
            }

            this.refreshThirdPartnerBanner();
            // Restores the screen after an automatic pause. A finished, non-live video without
            // auto-replay shows a cover. An error shows retry. Any other case switches to status
            // 3.
            if (this.mIsAutoPaused) {
                if (this.mIsplayFinished && !this.mVideoController.isLiveVideo()
                        && this.mVideoController != null && !this.mIsAutoRePlay) {
                    IMediaLayout mediaLayout = mVideoController.getMediaViewLayout();
                    if (mediaLayout != null) {
                        // The ad cover is used only when the article carries a base button ad with
                        // a positive id.
                        if (this.mArticle.mBaseBtnAd != null && this.mArticle.mBaseBtnAd.mId > 0L) {
                            mediaLayout.showAdCover(this.mArticle, new WeakReference<>(this.mContext), false);
                        } else {
                            mediaLayout.showNewCover(this.mArticle);
                        }
                    }
                } else if (this.mIsplayError) {
                    IMediaLayout mediaLayout = this.mVideoController.getMediaViewLayout();
                    if (mediaLayout != null) {
                        mediaLayout.dismissLoading();
                        mediaLayout.dismissToolBar();
                        mediaLayout.showRetry();
                    }
                } else {
                    this.switchVideoPlayStatus(3, this.mHolder);
                }
            }

            // A stored value of 0 becomes 2. Other values are left as they are.
            if (this.mAppData != null && this.mAppData.getVideoTipGuideShow() == 0) {
                this.mAppData.saveVideoTipGuideShow(2);
            }

            // Under the share test, visibility is checked through isShareVisiable. Otherwise it is
            // checked on the share list container view.
            if (this.isOpenShareStrongTest) {
                if (this.mHolder != null && mHolder.videoContentHolder != null && mHolder.videoContentHolder.isShareVisiable()) {
                    this.mHolder.videoContentHolder.updateShareLayout();
                }
            } else if (this.mHolder != null && this.mHolder.videoContentHolder != null && UIUtils.isViewVisible(this.mHolder.videoContentHolder.mShareListContainer)) {
                this.mHolder.videoContentHolder.updateShareLayout();
            }

            if (this.mCommentDurationRecorder != null) {
                this.mCommentDurationRecorder.resume();
            }

            if (this.mArticleAwardHelper != null) {
                // Without an article, group id 0 is passed.
                mArticleAwardHelper.onResume(this.mArticle != null ? this.mArticle.getGroupId() : 0L, mFromApn);
            }
        }

    }

}
