package com.ss.android.article.base.feature.detail2.video;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import com.bytedance.article.common.recordduration.IRecodCommentDurationView;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.db.DBHelper;
import com.ss.android.article.base.feature.detail.model.ArticleDetail;
import com.ss.android.article.base.feature.detail.model.ArticleInfo;
import com.ss.android.article.base.feature.detail.presenter.ArticleCommentListener;
import com.ss.android.article.base.feature.detail.presenter.DetailHelper;
import com.ss.android.article.base.feature.detail.presenter.DetailLoader;
import com.ss.android.article.base.feature.detail.presenter.TabCommentQueryObj;
import com.ss.android.article.base.feature.detail2.IDetailFavoriteListener;
import com.ss.android.article.base.feature.detail2.IDetailFragment;
import com.ss.android.article.base.feature.detail2.IDetailPageListener;
import com.ss.android.article.base.feature.detail2.comment.NewCommentAdapter;
import com.ss.android.article.base.feature.detail2.v2.NewDetailActivity;
import com.ss.android.article.base.feature.detail2.video.holder.VideoContentHolder;
import com.ss.android.article.base.feature.detail2.video.holder.VideoDetailViewHolder;
import com.ss.android.article.base.feature.detail2.widget.DetailToolBar;
import com.ss.android.article.base.feature.feed.IArticleMainActivity;
import com.ss.android.article.base.feature.main.MainContext;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.video.IDetailVideoController;
import com.ss.android.article.base.feature.video.IVideoController;
import com.ss.android.article.base.feature.video.IVideoControllerContext;
import com.ss.android.article.base.utils.FeedHelper;
import com.ss.android.comment.CommentPostCallback;
import com.ss.android.common.app.AbsFragment;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.model.ItemIdInfo;
import com.ss.android.newmedia.app.ISwipeBackContext;
import com.ss.android.newmedia.util.InfoLRUCache;
import java.util.ArrayList;
import java.util.List;

//视频详情页
public class NewVideoDetailFragment extends AbsFragment implements IRecodCommentDurationView, WeakHandler
        .IHandler, ArticleCommentListener,
        DetailHelper.IItemDetailContext,
        DetailLoader.CallBack, IDetailFavoriteListener, IDetailFragment, IDetailPageListener,
        NewCommentAdapter.ICommentContext,
        IVideoDetailContext,
        DetailToolBar.IDetailToolBarChildViewClickCallback,
        IVideoControllerContext, CommentPostCallback, ISwipeBackContext {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "NewVideoDetailFragment";
    private IVideoController mVideoController;

    private boolean mIsOverHeightVideo;
    private int mLastScrollerHeight;
    private int mScreenHeight;
    private int mScreenWidth;

    private int mMinVideoHeight;

    AppData mAppData;
    protected Context mContext;
    private DetailLoader mDetailLoader;
    final VideoContentHolder.VideoContentCallback mVideoContentCallback;

    private ArticleDetail mDetail;
    private Article mArticle;
    private String mVideoId;
    long mGroupId;
    long mFromGid;
    long mAdId;
    String mLogExtra;
    private VideoDetailViewHolder mHolder;
    protected String mDetailSrcLabel;
    protected long mTopCommentGroupId;
    boolean mUsedTopCommentGroupId;

    protected boolean mFromApn;

    long mStartStayPageTime;
    long mStayPageAdId;
    ItemIdInfo mStayPageIdInfo;
    private boolean mNeedScrollListViewToTop;

    /**
     * 视频是否全屏
     */
    private boolean isFullScreen;

    /**
     * 视频是否被自动暂停
     */
    private boolean mIsAutoPaused = false;


    ///////////////////////////////////////////////////////////////////////////
    // video play status

    private static final int VIDEO_PLAY_STATUS_UNKNOW = -1;
    private static final int VIDEO_PLAY_STATUS_PAUSE = 2;
    private static final int VIDEO_PLAY_STATUS_RESUME = 3;
    private static final int VIDEO_PLAY_STATUS_PLAY = 1;
    private static final int VIDEO_PLAY_STATUS_PAGE_UNLOAD = 4;

    private int mCurrVideoStatus;
    private int mLastVideoHeight;

    private void switchVideoPlayStatus(int status, VideoDetailViewHolder holder) {
        if (PatchProxy.isSupport(new Object[]{new Integer(status), holder}, this, changeQuickRedirect, false, 37001, new Class[]{int.class, VideoDetailViewHolder.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(status), holder}, this, changeQuickRedirect, false, 37001, new Class[]{int.class, VideoDetailViewHolder.class}, void.class);
            return;
        }
        // The stored status is synced from the player before the comparison, so a request that
        // matches what the player is already doing is dropped.
        syncCurrentVideoStatus();
        if (mCurrVideoStatus == status) {
            return;
        }
        Article article = mArticle;
        if (article == null || holder == null) {
            mCurrVideoStatus = VIDEO_PLAY_STATUS_UNKNOW;
            return;
        }

        if (VIDEO_PLAY_STATUS_PLAY == status) {
            // The height is refreshed before it is read below, so a PLAY request uses the current
            // cover height and not the one from the last bind.
            updateVideoHeight(holder);
        }

        int height = mLastVideoHeight;

        switch (status) {
            case VIDEO_PLAY_STATUS_PLAY: {
                String vid = article.mVid;
                if (null == getVideoController() || StringUtils.isEmpty(vid)) {
                    mCurrVideoStatus = VIDEO_PLAY_STATUS_UNKNOW;
                    break;
                }

                if (!mVideoController.isVideoPlaying()) {
                    requestVideoInfo(vid, 0, mScreenWidth, height);
                }

                mCurrVideoStatus = VIDEO_PLAY_STATUS_PLAY;
                break;
            }
            case VIDEO_PLAY_STATUS_PAUSE: {
                if (null != mVideoController) {
                    if (mVideoController.isVideoPlaying()) {
                        // The first argument is the inverse of the auto-pause mark: it is false
                        // only when the media was released by an earlier PAUSE.
                        mVideoController.pauseVideo(!mIsAutoPaused, true);
                    } else if (mVideoController.isVideoVisible()) {
                        if (mVideoController instanceof IDetailVideoController) {
                            ((IDetailVideoController) mVideoController).setFromGid(mFromGid);
                        }
                        mVideoController.releaseMedia();
                        mIsAutoPaused = true;
                    }
                }
                mCurrVideoStatus = VIDEO_PLAY_STATUS_PAUSE;
            }
            break;
            case VIDEO_PLAY_STATUS_RESUME: {
                Logger.d(TAG, "VideoPlayStatus.RESUME message");
                if (null != mVideoController && mVideoController.isVideoPaused()) {
                    mVideoController.resumeVideo();
                } else {
                    requestVideoInfo(mVideoId, 0, mScreenWidth, height);
                }
                // A resume is recorded as PLAY. No separate RESUME status is ever stored.
                mCurrVideoStatus = VIDEO_PLAY_STATUS_PLAY;
            }
            break;
            case VIDEO_PLAY_STATUS_PAGE_UNLOAD: {
                if (null != mVideoController) {
                    if (mVideoController.isVideoVisible()) {
                        if (mVideoController instanceof IDetailVideoController) {
                            ((IDetailVideoController) mVideoController).setFromGid(mFromGid);
                        }
                        mVideoController.releaseMedia();
                    }
                    if (mVideoController instanceof IDetailVideoController) {
                        ((IDetailVideoController) mVideoController).clearPendingMidPatchAD();
                    }
                }
                mCurrVideoStatus = VIDEO_PLAY_STATUS_PAGE_UNLOAD;
            }
            break;

            default: {
                Logger.d(TAG, "VideoPlayStatus.UNKNOW message");
                mCurrVideoStatus = VIDEO_PLAY_STATUS_UNKNOW;
            }
            return;
        }

        // Every state except PAUSE clears the auto-pause mark, so only a pause that released the
        // media is remembered for the next PAUSE. The default branch returns before this and
        // leaves the mark as it was.
        if (VIDEO_PLAY_STATUS_PAUSE != mCurrVideoStatus && mIsAutoPaused) {
            mIsAutoPaused = false;
        }
    }

    private int mVideoDetailFrom;
    private int mMaxVideoHeight;

    private void updateVideoHeight(VideoDetailViewHolder holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 37002, new Class[]{VideoDetailViewHolder.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 37002, new Class[]{VideoDetailViewHolder.class}, void.class);
            return;
        }
        if (mArticle == null || holder == null) {
            return;
        }
        if(mScreenWidth == 0){
            mScreenWidth = UIUtils.getScreenWidth(getContext());
        }
        mMaxVideoHeight = Math.min(UIUtils.getScreenHeight(mContext), UIUtils.getScreenWidth(mContext));
        int fullVideoHeight = FeedHelper.getArticleHeight(mArticle.mVideoImageInfo, mScreenWidth, false, mScreenHeight, mArticle, false);
        // True for every entry source except 1 to 4. Only those four sources use the optimized
        // 16:9 layout.
        boolean onlyWifiPlay = (mVideoDetailFrom != 1 && mVideoDetailFrom != 3 && mVideoDetailFrom != 4 && mVideoDetailFrom != 2);

        int videoHeight = 0;
        // In the optimized path the height is a fixed 16:9 of the screen width, capped at the
        // screen height. It stays 0 when image info is missing or has zero width, and the cover is
        // then left untouched.
        if (AppData.inst().getAbSettings().isOpenVideoDetailOptimize() && !onlyWifiPlay) {
            if (mArticle.mVideoImageInfo != null && mScreenWidth > 0 && mArticle.mVideoImageInfo.mWidth != 0) {
                videoHeight = mScreenWidth * 9 / 16;
                if (videoHeight > mScreenHeight) {
                    videoHeight = mScreenHeight;
                }
            }
        } else {
            videoHeight = fullVideoHeight;
        }


        // The maximum starts as the screen's shorter side and is lowered to the content height
        // when that is smaller. A 1080x1920 screen gives 1080; a content height of 1300 is clamped
        // to 1080.
        if (fullVideoHeight < mMaxVideoHeight) {
            //最大高度取全屏高度和最大高度限制中的较小值
            mMaxVideoHeight = fullVideoHeight;
        } else {
            fullVideoHeight = mMaxVideoHeight;
        }
        // The minimum height is 16:9 of the screen width, for example 1080 * 9 / 16 = 607.
        mMinVideoHeight = (int) (mScreenWidth * 1.0 * 9 / 16);
        // After the lowering above, the maximum is raised back to the 16:9 minimum. With a content
        // height of 400 the maximum becomes 607, but fullVideoHeight stays 400.
        if (mMaxVideoHeight < mMinVideoHeight) {
            //最大高度起码要适配最小高度
            mMaxVideoHeight = mMinVideoHeight;
        }
        // Entering by tapping a comment shrinks the video to its minimum height.
        if (isEnterByClickComment) {
            fullVideoHeight = mMinVideoHeight;
        }

        if (AppData.inst().getAbSettings().isOpenVideoDetailOptimize() && !onlyWifiPlay) {
            // The cover is resized only when the height actually changes, and mLastVideoHeight
            // records the last height applied.
            if (mLastVideoHeight != videoHeight && videoHeight > 0) {
                setupVideoCover(holder, videoHeight);
                mLastVideoHeight = videoHeight;
            }
        } else {
            if (mLastVideoHeight != fullVideoHeight) {
                setupVideoCover(holder, fullVideoHeight);
                mLastVideoHeight = fullVideoHeight;
            }
        }
        // The over-height flag is always judged on fullVideoHeight, even when the optimized path
        // sized the cover.
        if (fullVideoHeight > (mScreenWidth * 9 / 16)) {
            mIsOverHeightVideo = true;
        } else {
            mIsOverHeightVideo = false;
        }
        mLastScrollerHeight = 0;
    }

    private void updateVideoAspectInfo(Article article, ArticleDetail detail) {
        if (PatchProxy.isSupport(new Object[]{article, detail}, this, changeQuickRedirect, false, 37003, new Class[]{Article.class, ArticleDetail.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{article, detail}, this, changeQuickRedirect, false, 37003, new Class[]{Article.class, ArticleDetail.class}, void.class);
            return;
        }
        if (article == null || detail == null) {
            return;
        }
        if (!TextUtils.isEmpty(detail.videoSource)) {
            article.setVideoSource(detail.videoSource);
        }
        // The detail's aspect ratio replaces the article's only when it is positive. The portrait
        // flag is copied together with it, so the two stay consistent.
        if (detail.aspectRatioDetail > 0) {
            article.setAspectRatioDetail(detail.aspectRatioDetail);
            article.setPortraitDetail(detail.portraitDetail);
        }
    }

    private void bindVideoPage(Article article, VideoDetailViewHolder holder, ArticleDetail detail) {
        if (PatchProxy.isSupport(new Object[]{article, holder, detail}, this, changeQuickRedirect, false, 37004, new Class[]{Article.class, VideoDetailViewHolder.class, ArticleDetail.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{article, holder, detail}, this, changeQuickRedirect, false, 37004, new Class[]{Article.class, VideoDetailViewHolder.class, ArticleDetail.class}, void.class);
            return;
        }
        if (article == null
                || holder == null
                || holder.videoContentHolder == null) {
            return;
        }
        updateVideoAspectInfo(article, detail);

        // Scrolling to the top is a one-shot request, and only the non-optimized layout uses it.
        if (!AppData.inst().getAbSettings().isOpenVideoDetailOptimize() && mNeedScrollListViewToTop && holder.listview != null) {
            mNeedScrollListViewToTop = false;
            scrollListViewToTop();
        }
        boolean directPlay = article.mDirectPlay;
        // A deleted article is bound as null and is never played directly, so the first bind
        // unloads the page.
        if (article.mDeleted) {
            article = null;
            directPlay = false;
        }

        // check if is direct play
        if (!directPlay) {
            ensureVideoCoverLayout(mHolder);
        }

        holder.videoContentHolder.bindContent(article, detail, mVideoContentCallback);
        holder.videoContentHolder.setOriginal(detail != null && detail.mIsOriginal);

        // pageBinded is set only once the detail has non-empty content. Until then every bind
        // repeats the play status switch.
        if (!holder.pageBinded) {
            switchVideoPlayStatus(directPlay ?
                    VIDEO_PLAY_STATUS_PLAY :
                    VIDEO_PLAY_STATUS_PAGE_UNLOAD, holder);

            if (detail != null && !TextUtils.isEmpty(detail.mContent)) {
                holder.pageBinded = true;
                tryStartStayPage(holder);
            }
        }

    }
    boolean isEnterByClickComment;

    private void loadData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37005, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37005, new Class[0], void.class);
            return;
        }
        if (mHolder == null) {
            return;
        }
        // A deleted article is handed to the activity and nothing is loaded.
        if (mArticle != null && mArticle.mDeleted && !isFinishing()) {
            getDetailActivity().handleArticleDeleted(mArticle);
            return;
        }
        VideoDetailViewHolder holder = mHolder;
        // Per-page event flags are reset so the events can fire again for this load.
        holder.sent_enter_comment = false;
        holder.sent_enter_ad = false;
        holder.sent_finish_comment = false;
        holder.pageFinished = false;
        holder.pageBinded = false;
        holder.view_comments = false;

        // The top-comment group id opens the comment view only once, on the first load of the
        // matching article.
        if (mArticle != null
                && mArticle.mGroupId == mTopCommentGroupId
                && mTopCommentGroupId > 0 && !mUsedTopCommentGroupId) {
            mUsedTopCommentGroupId = true;
            holder.view_comments = true;
        }
        tryLoadData(holder);
        // The display type is not recalculated while the player is full screen.
        if (this.mVideoController != null && !this.mVideoController.isFullScreen()) {
            handleDisplayType();
        }
        tryRefreshHolderTheme(holder, mAppData.isNightModeToggled());
    }

    @Override
    public void onFullScreen(boolean fullScreen) {
        if (PatchProxy.isSupport(new Object[]{new Byte(fullScreen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 37006, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(fullScreen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 37006, new Class[]{boolean.class}, void.class);
            return;
        }
        this.isFullScreen = fullScreen;
        NewDetailActivity detailActivity = getDetailActivity();
        if (detailActivity != null) {
            // Swipe-to-close is disabled while the video is full screen.
            detailActivity.setSlideable(!this.isFullScreen);
            // The toolbar follows full-screen state only in display type 0.
            if (getCurrentDisplayType() == 0) {
                setToolBarVisibility(!this.isFullScreen);
            }
        }
        // Any pending request to show the toolbar is discarded on every full-screen change.
        hasPendingShowToolbarCmd = false;
    }

    void tryLoadData(VideoDetailViewHolder holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 37007, new Class[]{VideoDetailViewHolder.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 37007, new Class[]{VideoDetailViewHolder.class}, void.class);
            return;
        }
        if (holder == null) {
            return;
        }
        // mArticle must be non-null here; only the holder is checked.
        long itemId = mArticle.mItemId;
        int aggrType = mArticle.mAggrType;
        long groupId = mArticle.mGroupId;
        long adId = mAdId;
        boolean isSpecialDetailFrom = false;
        isSpecialDetailFrom = mVideoDetailFrom == 2 ||
                mVideoDetailFrom == 1 || mVideoDetailFrom == 3 || mVideoDetailFrom == 4;
        if (AppData.inst().getAbSettings().isOpenVideoDetailOptimize() && isSpecialDetailFrom) {
            holder.contentLayout.setVisibility(View.VISIBLE);
        } else {
            holder.contentLayout.setVisibility(View.GONE);
            holder.detailErrorView.showLoadingView();
        }
        if (mDetail == null) {
            mDetailLoader.loadLocal(mArticle.getItemKey(), mArticle, mArticle);
        } else {
            doOnDetailLoaded(mDetail);
        }

        if (holder.pageBinded) {
            long now = System.currentTimeMillis();
            // Read status is refreshed only if the article was read within the last minute (60 *
            // 1000 ms).
            if (mArticle != null && (now - mArticle.mReadTimestamp) < 60 * 1000) {
                updateReadStatus(mArticle);
            }
            // The stay-page timer starts once. A later load does not restart it while
            // mStartStayPageTime is positive.
            if (mStartStayPageTime <= 0) {
                setStartStayPageTime(now);
                mStayPageIdInfo = new ItemIdInfo(groupId, itemId, aggrType);
                mStayPageAdId = adId;
            }
        }
        holder.mVideoRelatedHolder.bindItem(mArticle);
        // Info-load state is reset before the info and comment loads start, so nothing from a
        // previous load carries over.
        articleInfoLoadComplete = false;
        pendingCommentResponse = null;
        tryLoadInfo(mArticle);
        tryLoadComments(mArticle, holder);
    }

    private boolean hasPendingShowToolbarCmd;

    private boolean articleInfoLoadComplete;
    private Pair<TabCommentQueryObj, Boolean> pendingCommentResponse;
    InfoLRUCache<Long, ArticleInfo> mInfoCache;

    void tryLoadInfo(Article article) {
        if (PatchProxy.isSupport(new Object[]{article}, this, changeQuickRedirect, false, 37008, new Class[]{Article.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{article}, this, changeQuickRedirect, false, 37008, new Class[]{Article.class}, void.class);
            return;
        }
        if (article != null) {
            ArticleInfo articleInfo = mInfoCache.get(article.mGroupId);
            long now = System.currentTimeMillis();
            // Info is fetched again when it is not cached, when it is older than ten minutes
            // (600,000 ms), or when the article is the one the page came from.
            boolean needFetchInfo = articleInfo == null
                    || (now - articleInfo.fetchTime > 10 * 60 * 1000) || mFromGid == article.mGroupId;

            if (needFetchInfo && NetworkUtils.isNetworkAvailable(mContext)) {
                mDetailLoader.setLogExtra(mLogExtra);
                // The source label is "apn" when the page was opened that way, otherwise the
                // detail source label.
                mDetailLoader.loadInfo(article.getItemKey(), article, mFromApn ? "apn" : mDetailSrcLabel);
            } else {
                // Without a network, a stale or even null cache entry is passed on as is.
                onArticleInfoLoaded(article, articleInfo);
            }
        }
    }

    void updateReadStatus(Article article) {
        if (PatchProxy.isSupport(new Object[]{article}, this, changeQuickRedirect, false, 37009, new Class[]{Article.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{article}, this, changeQuickRedirect, false, 37009, new Class[]{Article.class}, void.class);
            return;
        }
        if (article == null) {
            return;
        }
        // The in-memory timestamp is updated even when the database helper is unavailable. The
        // card update is skipped in that case.
        article.mReadTimestamp = System.currentTimeMillis();
        DBHelper dbHelper = DBHelper.getInstance(mContext);
        if (dbHelper == null) {
            return;
        }
        dbHelper.updateReadStatus(article);
        updateCardArticleReadStatus(article);
    }

    private void updateCardArticleReadStatus(Article article) {
        if (PatchProxy.isSupport(new Object[]{article}, this, changeQuickRedirect, false, 37010, new Class[]{Article.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{article}, this, changeQuickRedirect, false, 37010, new Class[]{Article.class}, void.class);
            return;
        }
        // A negative card position means no feed card footer was clicked.
        if (FeedHelper.footerClickedCardPositionInFeed < 0) {
            return;
        }
        if (article == null || mAppData == null) {
            return;
        }
        IArticleMainActivity iMainActivity = mAppData.getIMainActivity();
        if (null == iMainActivity) return;
        MainContext context = iMainActivity.getTabFragmentMainContext();
        if (null == context) return;
        List<CellRef> list = new ArrayList<>();
        context.getCurrentList(-1, list);
        // The position is checked against the current feed list, which may have changed since the
        // click.
        if (list.size() <= FeedHelper.footerClickedCardPositionInFeed) return;
        CellRef cellRef = list.get(FeedHelper.footerClickedCardPositionInFeed);

        if (cellRef == null || cellRef.articleList == null || cellRef.articleList.size() == 0) {
            return;
        }
        // Only the first card article with the same group id is marked as read.
        for (int i = 0; i < cellRef.articleList.size(); i++) {
            CellRef ref = cellRef.articleList.get(i);
            if (ref.article.mGroupId == article.mGroupId) {
                ref.article.mReadTimestamp = System.currentTimeMillis();
                FeedHelper.updateCardArticleReadStatus(getContext(), cellRef, i);
                return;
            }
        }

    }

}
