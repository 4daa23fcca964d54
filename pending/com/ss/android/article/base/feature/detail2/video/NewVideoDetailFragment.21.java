package com.ss.android.article.base.feature.detail2.video;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.OverScroller;
import com.bytedance.article.common.recordduration.IRecodCommentDurationView;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.detail.model.ArticleInfo;
import com.ss.android.article.base.feature.detail.model.CommentCell;
import com.ss.android.article.base.feature.detail.presenter.ArticleCommentListener;
import com.ss.android.article.base.feature.detail.presenter.DetailHelper;
import com.ss.android.article.base.feature.detail.presenter.DetailLoader;
import com.ss.android.article.base.feature.detail.view.MyListViewV9;
import com.ss.android.article.base.feature.detail.view.OnOverScrolledListener;
import com.ss.android.article.base.feature.detail2.IDetailFavoriteListener;
import com.ss.android.article.base.feature.detail2.IDetailFragment;
import com.ss.android.article.base.feature.detail2.IDetailPageListener;
import com.ss.android.article.base.feature.detail2.comment.NewCommentAdapter;
import com.ss.android.article.base.feature.detail2.video.holder.VideoDetailViewHolder;
import com.ss.android.article.base.feature.detail2.widget.DetailToolBar;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.video.IDetailVideoController;
import com.ss.android.article.base.feature.video.IVideoController;
import com.ss.android.article.base.feature.video.IVideoControllerContext;
import com.ss.android.article.common.flow.MobileFlowChangeEvent;
import com.ss.android.article.common.module.manager.ModuleManager;
import com.ss.android.article.feature.feedback.IMarketFeedbackDialogDepend;
import com.ss.android.comment.CommentPostCallback;
import com.ss.android.common.app.AbsFragment;
import com.ss.android.common.callback.CallbackCenter;
import com.ss.android.common.callback.SSCallback;
import com.ss.android.detail.R;
import com.ss.android.messagebus.Subscriber;
import com.ss.android.newmedia.app.ISwipeBackContext;

import java.lang.ref.WeakReference;
import java.util.Stack;

public class NewVideoDetailFragment extends AbsFragment implements IRecodCommentDurationView,
        WeakHandler.IHandler, ArticleCommentListener, DetailHelper.IItemDetailContext, DetailLoader.CallBack, IDetailFavoriteListener,
        IDetailFragment, IDetailPageListener, NewCommentAdapter.ICommentContext,
        IVideoDetailContext, DetailToolBar.IDetailToolBarChildViewClickCallback,
        IVideoControllerContext, CommentPostCallback, ISwipeBackContext {

    /**
     * Holds the fragment weakly, so registering this callback does not keep the fragment alive.
     * Once the fragment is gone, a callback does nothing and returns null.
     */
    private static final class ScaleVideoCallback implements SSCallback {
        public static ChangeQuickRedirect changeQuickRedirect;

        private WeakReference<NewVideoDetailFragment> videoFragment;

        @Override
        public Object onCallback(Object... objects) {
            // When a patch is registered for this method, the call is dispatched to it and the
            // body below is skipped. The same guard opens every method in this file.
            if (PatchProxy.isSupport(new Object[]{objects}, this, changeQuickRedirect, false, 37137,
                    new Class[]{Object[].class}, Object.class)) {
                return PatchProxy.accessDispatch(new Object[]{objects}, this, changeQuickRedirect, false, 37137,
                        new Class[]{Object[].class}, Object.class);
            }
            NewVideoDetailFragment fragment = videoFragment.get();
            if (fragment != null) {
                fragment.scaleVideo(true);
            }
            return null;
        }

        ScaleVideoCallback(NewVideoDetailFragment videoDetailFragment) {
            videoFragment = new WeakReference<>(videoDetailFragment);
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    final private WeakHandler mHandler;
    protected Context mContext;
    private Article mArticle;
    private Article mNextArticle;
    private CommentCell replyComment;
    protected boolean mShowWriteCommentDialog;
    protected boolean mIsJumpComment;
    private VideoDetailViewHolder mHolder;
    private boolean mIsOpenAlbumFragment;
    private Stack<Article> mArticleLastStack;
    private IVideoController mVideoController;
    private MotionFrameLayout mVideoHolder;
    private VideoAlbumFragment videoAlbumFragment;

    private VideoDetailUserFollowLayout videoDetailUserFollowLayout;
    private View videoFollowDivider;

    private DetailToolBar mDetailToolbar;
    long mStartStayPageTime;
    boolean mIsEnterEventSent;
    private ScaleVideoCallback scaleVideoCallback;
    private boolean mHasSetSkipNeedReset;
    private int mEventEnterCommentSource;
    private boolean mHasRelatedVideos;
    private int mCurrVideoStatus;
    private int mMinVideoHeight;


    public void checkAlbum(ArticleInfo articleInfo) {
        if (PatchProxy.isSupport(
                new Object[]{articleInfo}, this, changeQuickRedirect, false, 37052,
                new Class[]{ArticleInfo.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{articleInfo}, this, changeQuickRedirect,
                    false, 37052, new Class[]{ArticleInfo.class}, void.class);
            return;
        }
        if (articleInfo == null) {
            return;
        }
        // size() is read outside the try block, so newRelatedVideoList must be non-null here.
        int relateVideoSize = articleInfo.newRelatedVideoList.size();

        if (relateVideoSize > 0) {
            // Any exception while choosing the next article is swallowed. mNextArticle and the
            // show-next flag keep whatever was set before the failure, and the album and
            // previous-article checks below still run.
            try {
                // With one entry, it becomes the next article only for type 0 or type 1. Type 0
                // shows the next control and type 1 hides it. Any other type leaves mNextArticle
                // and both flags unchanged.
                if (relateVideoSize == 1) {
                    if (articleInfo.newRelatedVideoList.get(0).type == 0) {
                        mNextArticle = articleInfo.newRelatedVideoList.get(0).article;
                        mHasRelatedVideos = true;
                        mVideoController.setIsShowNext(true);
                    }
                    if (articleInfo.newRelatedVideoList.get(0).type == 1) {
                        mNextArticle = articleInfo.newRelatedVideoList.get(0).article;
                        mHasRelatedVideos = false;
                        mVideoController.setIsShowNext(false);
                    }
                } else if (relateVideoSize == 2) {
                    if (articleInfo.newRelatedVideoList.get(0).type != 1) {
                        int type1 = articleInfo.newRelatedVideoList.get(1).type;
                    }
                    if (articleInfo.newRelatedVideoList.get(0).type == 1) {
                        mNextArticle = articleInfo.newRelatedVideoList.get(1).article;
                    } else if (articleInfo.newRelatedVideoList.get(1).type != 1 || (articleInfo.newRelatedVideoList.get(0).type != 2 && articleInfo.newRelatedVideoList.get(0).type != 3 && articleInfo.newRelatedVideoList.get(0).type != 4)) {
                        if (articleInfo.newRelatedVideoList.get(0).type == 2 || articleInfo.newRelatedVideoList.get(0).type == 3 || articleInfo.newRelatedVideoList.get(0).type == 4) {
                            mNextArticle = articleInfo.newRelatedVideoList.get(1).article;
                        } else {
                            mNextArticle = articleInfo.newRelatedVideoList.get(0).article;
                        }
                    }
                    mHasRelatedVideos = true;
                    mVideoController.setIsShowNext(true);
                } else {
                    if (articleInfo.newRelatedVideoList.get(0).type != 1) {
                        int type1 = articleInfo.newRelatedVideoList.get(1).type;
                    }
                    if (articleInfo.newRelatedVideoList.get(0).type == 1) {
                        mNextArticle = articleInfo.newRelatedVideoList.get(1).article;
                    } else if (articleInfo.newRelatedVideoList.get(1).type == 1 && (articleInfo.newRelatedVideoList.get(0).type == 2 || articleInfo.newRelatedVideoList.get(0).type == 3 || articleInfo.newRelatedVideoList.get(0).type == 4)) {
                        mNextArticle = articleInfo.newRelatedVideoList.get(2).article;
                    } else if (articleInfo.newRelatedVideoList.get(0).type == 2 || articleInfo.newRelatedVideoList.get(0).type == 3 || articleInfo.newRelatedVideoList.get(0).type == 4) {
                        mNextArticle = articleInfo.newRelatedVideoList.get(1).article;
                    } else {
                        mNextArticle = articleInfo.newRelatedVideoList.get(0).article;
                    }
                    mHasRelatedVideos = true;
                    mVideoController.setIsShowNext(true);
                }
            } catch (Exception e) {
            }

            // In album mode the album's end check overrides the show-next flag set above.
            if (mIsOpenAlbumFragment && videoAlbumFragment != null &&
                    mVideoController != null) {
                mVideoController.setIsShowNext(!videoAlbumFragment.isEndArticleInAlbum(mArticle));
            }

            // 如果不止一次观看视频，就把上一个显示出来
            if (mArticleLastStack.size() > 1 && mVideoController != null) {
                mVideoController.setIsShowLast(true);
            }
        } else {
            if (mVideoController != null) {
                mVideoController.setIsShowNext(false);
            }
        }
    }

    private void switchDidiverVisible(ListView list) {
        if (PatchProxy.isSupport(new Object[]{list},
                this, changeQuickRedirect, false, 37053, new Class[]{ListView.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false,
                    37053, new Class[]{ListView.class}, void.class);
            return;
        }
        if (videoFollowDivider == null) {
            return;
        }
        // The divider shows only while the follow layout is visible and the list is not at its
        // very top. At position 0 with the first child's top at 0 it is hidden, and it is always
        // hidden when the follow layout is not visible.
        int visibility = View.VISIBLE;
        if (UIUtils.isViewVisible(videoDetailUserFollowLayout)) {
            if (list != null && list.getFirstVisiblePosition() == 0) {
                View firstChildView = list.getChildAt(0);
                if (firstChildView != null && firstChildView.getTop() == 0) {
                    visibility = View.GONE;
                }
            }
        } else {
            visibility = View.GONE;
        }

        // Nothing is posted when the divider already has the wanted visibility. The value is
        // copied to a final local for the posted runnable.
        if (videoFollowDivider.getVisibility() != visibility) {
            final int toVisible = visibility;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0],
                            this, changeQuickRedirect, false, 37110, new Class[0],
                            void.class)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                                false, 37110, new Class[0], void.class);
                        return;
                    }
                    UIUtils.setViewVisibility(videoFollowDivider, toVisible);
                }
            });
        }
    }

    private void updateHeaderPadding(int paddingDp) {
        if (PatchProxy.isSupport(new Object[]{paddingDp},
                this, changeQuickRedirect, false, 37054, new Class[]{int.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{paddingDp}, this, changeQuickRedirect,
                    false, 37054, new Class[]{int.class}, void.class);
            return;
        }
        if (mHolder != null && mHolder.videoContentHolder != null
                && mHolder.videoContentHolder.headerLayout != null) {
            View headerContainer = mHolder.videoContentHolder.headerLayout;
            // Only the top padding changes, converted from dp to pixels; the other sides are kept.
            // At density 2.0, a paddingDp of 12 gives 24 px.
            headerContainer.setPadding(headerContainer.getPaddingLeft(),
                    (int) UIUtils.dip2Px(mContext, paddingDp), headerContainer.getPaddingRight(),
                    headerContainer.getPaddingBottom());
        }
    }

    private void tryJumpToComment() {
        if (PatchProxy.isSupport(new Object[0],
                this, changeQuickRedirect, false, 37055, new Class[0],
                void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    37055, new Class[0], void.class);
            return;
        }
        // The jump runs from a posted message. The flag is cleared before toggling, so one request
        // causes at most one jump even if this is called several times first.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0],
                        this, changeQuickRedirect, false, 37111, new Class[0],
                        void.class)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                            false, 37111, new Class[0], void.class);
                    return;
                }
                if (mIsJumpComment) {
                    mIsJumpComment = false;
                    mEventEnterCommentSource = 3;
                    toggleInfo(true, 4, true, false);
                }
            }
        });
    }

    private void tryShowWriteCommentDialog() {
        if (PatchProxy.isSupport(new Object[0],
                this, changeQuickRedirect, false, 37056, new Class[0],
                void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    37056, new Class[0], void.class);
            return;
        }
        if (mShowWriteCommentDialog) {
            // The flag is cleared before the dialog is requested, so each request opens it once.
            mShowWriteCommentDialog = false;
            handleWriteComment(false);
        }
    }

    private void sendEnterEvent() {
        if (PatchProxy.isSupport(new Object[0],
                this, changeQuickRedirect, false, 37057, new Class[0],
                void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    37057, new Class[0], void.class);
            return;
        }
        // The enter event is sent at most once while mIsEnterEventSent stays true.
        if (mIsEnterEventSent) {
            return;
        }
        onEvent("enter");
        mIsEnterEventSent = true;
    }

    @Override
    public int getVideoHeight() {
        // Reports the minimum video height kept in mMinVideoHeight.
        return mMinVideoHeight;
    }

    @Override
    public int getReadPct() {
        int pct = 0;
        if (PatchProxy.isSupport(new Object[0],
                this, changeQuickRedirect, false, 37058, new Class[0],
                int.class)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    false, 37058, new Class[0], int.class);
        }
        // Returns 0 when there is no controller or the video is not visible.
        if (mVideoController != null && mVideoController.isVideoVisible()) {
            pct = mVideoController.getPct();
        }
        return pct;
    }

    @Override
    public long getStaytime() {
        if (PatchProxy.isSupport(new Object[0],
                this, changeQuickRedirect, false, 37059, new Class[0],
                long.class)) {
            return (Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    false, 37059, new Class[0], long.class);
        }
        // A negative start time means no stay is being timed, and -1 is returned. Otherwise the
        // result is wall-clock milliseconds since the start: a start of 1000 read at 4500 gives
        // 3500.
        if (mStartStayPageTime < 0) {
            return -1L;
        }
        return System.currentTimeMillis() - mStartStayPageTime;
    }

    private void doDeleteCommentFromDetail(long commentId) {
        if (PatchProxy.isSupport(new Object[]{commentId},
                this, changeQuickRedirect, false, 37060, new Class[]{long.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{commentId}, this, changeQuickRedirect,
                    false, 37060, new Class[]{long.class}, void.class);
            return;
        }
        if (mHolder == null) {
            return;
        }
        // Everything below runs only when removeComment returns true, so the article's comment
        // count drops once per successful removal.
        if (mHolder.commentInfo.removeComment(1, commentId)) {
            // The adapter is pointed at the active tab's list before it is notified.
            mHolder.commentAdapter.setList(
                    mHolder.commentInfo.mTabCommentList[mHolder.commentInfo.mTabIndex].mList);
            mHolder.commentAdapter.notifyDataSetChanged();
            mArticle.mCommentCount--;
            reloadArticle(mArticle);
            doShowComments(mHolder, mHolder.commentInfo);
        }
    }

    private boolean mPlayerZoomEnabled;

    boolean isPlayerZoomEnabled() {
        if (PatchProxy.isSupport(new Object[0],
                this, changeQuickRedirect, false, 37061, new Class[0],
                boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    false, 37061, new Class[0], boolean.class);
        }
        // The setting is re-read on every call, so the field always holds the latest value read
        // rather than one cached at setup.
        mPlayerZoomEnabled = AppData.inst().getAbSettings().isEnableVideoDrag();
        return mPlayerZoomEnabled;
    }

    private MotionDirectionHelper.Callback mMotionCallback;
    private OverScroller mScaleScroller;

    private void initVideoPlayerScale() {
        if (PatchProxy.isSupport(new Object[0],
                this, changeQuickRedirect, false, 37062, new Class[0],
                void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    37062, new Class[0], void.class);
            return;
        }
        // With zoom off, the motion callbacks are cleared on both the list and the video holder,
        // so neither keeps one from an earlier setup. mHolder and mVideoHolder must already exist.
        if (!isPlayerZoomEnabled()) {
            mMotionCallback = null;
            mHolder.listview.setMotionCallback(null, null);
            mVideoHolder.setMotionCallback(null, null);
            return;
        }
        // The weak-reference callback lets CallbackCenter hold it without pinning this fragment.
        scaleVideoCallback = new ScaleVideoCallback(this);
        MotionDirectionHelper.item = mArticle;
        CallbackCenter.addCallback(DetailHelper.SCALE_VIDEO_WHEN_DIALOG_SHOW, scaleVideoCallback);
        mScaleScroller = new OverScroller(mContext,
                AnimationUtils.loadInterpolator(mContext, android.R.interpolator.decelerate_quint));
        mMotionCallback = new MotionDirectionHelperCallback();
        mHolder.listview.setMotionCallback(mMotionCallback, mScaleScroller);
        mVideoHolder.setMotionCallback(mMotionCallback, mScaleScroller);
        mHolder.listview.setOnOverScrolledListener(new OnOverScrolledListener<MyListViewV9>() {
            @Override
            public void onOverScrolled(MyListViewV9 l, int delta, boolean isEnd, int position, int fromTopOfLast) {

            }

            @Override
            public void fling(int velocityY, boolean isEnd) {
                if (PatchProxy.isSupport(new Object[]{velocityY, new Byte(isEnd ? (byte) 1 : (byte) 0)},
                        this, changeQuickRedirect, false, 37113, new Class[]{int.class, boolean.class},
                        void.class)) {
                    PatchProxy.accessDispatch(new Object[]{velocityY, new Byte(isEnd ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                            false, 37113, new Class[]{int.class, boolean.class}, void.class);
                    return;
                }
                // Only a fling that did not reach the list end becomes a scale scroll, and only
                // while scaling is allowed and the list exists.
                if (!isEnd && canDoScaleScroll() && mHolder != null && mHolder.listview != null) {
                    mHolder.listview.smoothScrollToBottomEdge(-velocityY);
                    onPlayerScaleAnimationStart();
                }
            }

            @Override
            public void fling(int velocityY) {

            }
        });
    }

    private boolean canDoScaleScroll() {
        if (PatchProxy.isSupport(new Object[0],
                this, changeQuickRedirect, false, 37063, new Class[0],
                boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    false, 37063, new Class[0], boolean.class);
        }
        IVideoController controller = getVideoController();
        // Scaling needs zoom enabled and a valid view. A missing controller does not block it, but
        // full screen does.
        return isPlayerZoomEnabled() && isViewValid() && (controller == null
                || !controller.isFullScreen());
    }

    private void onPlayerScaleAnimationStart() {
        if (PatchProxy.isSupport(new Object[0],
                this, changeQuickRedirect, false, 37064, new Class[0],
                void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    37064, new Class[0], void.class);
            return;
        }
        if (!isViewValid() || mHolder == null || mHolder.listview == null) {
            return;
        }
        // A synthetic ACTION_CANCEL ends the list's current touch sequence, so the list stops
        // tracking the gesture while the scale animation runs.
        mHolder.listview.dispatchTouchEvent(MotionEvent
                .obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));
    }

    private boolean onReplay() {
        if (PatchProxy.isSupport(new Object[0],
                this, changeQuickRedirect, false, 37065, new Class[0],
                boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    false, 37065, new Class[0], boolean.class);
        }
        // The status is synced first so the check below sees the current state. Returns true when
        // there is no controller or the status was switched to 1, and false when it already was 1.
        syncCurrentVideoStatus();
        if (getVideoController() == null) {
            return true;
        }
        // Skip-reset is set on the controller only once per fragment; mHasSetSkipNeedReset keeps
        // later replays from repeating it.
        if (!mHasSetSkipNeedReset) {
            mVideoController.setSkipNeedReset(true);
            mHasSetSkipNeedReset = true;
        }
        if (mCurrVideoStatus != 1) {
            switchVideoPlayStatus(1, mHolder);
            return true;
        }

        return false;
    }

    public void setReplyComment(CommentCell commentCell) {
        if (PatchProxy.isSupport(new Object[]{commentCell},
                this, changeQuickRedirect, false, 37066, new Class[]{CommentCell.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{commentCell}, this, changeQuickRedirect,
                    false, 37066, new Class[]{CommentCell.class}, void.class);
            return;
        }
        this.replyComment = commentCell;
        // A cell carrying a comment shows the reply hint with that user's name. A null cell, or
        // one without a comment, restores the default write-comment hint.
        if (replyComment != null && replyComment.comment != null && mDetailToolbar != null) {
            mDetailToolbar
                    .setCommentText(String.format(this.getResources().getString(R.string.fmt_update_comment_reply_hint), replyComment.comment.mUserName));
        } else {
            mDetailToolbar.setCommentText(AppData.inst().getWriteCommentHint());
        }
    }

    public void onDiggUpdate() {
        if (PatchProxy.isSupport(new Object[0],
                this, changeQuickRedirect, false, 37067, new Class[0],
                void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    37067, new Class[0], void.class);
            return;
        }
        if (mHolder != null && mHolder.videoContentHolder != null && mArticle != null) {
            mHolder.videoContentHolder.refreshDiggBury(true);
        }

        // The market feedback dialog is offered only when the digg layout is not selected, the
        // video is not playing and the article is marked as digged by the user.
        if (!mHolder.videoContentHolder.diggLayout.isSelected() && !mVideoController.isVideoPlaying() && mArticle.isUserDigg()) {
            IMarketFeedbackDialogDepend marketFeedbackService = ModuleManager.getModule(IMarketFeedbackDialogDepend.class);
            if (marketFeedbackService != null) {
                marketFeedbackService.tryShowMarketFeedbackDialog(getActivity(), 1);
            }
        }
    }

    @Subscriber
    public void handleWapCallback(MobileFlowChangeEvent event) {
        if (PatchProxy.isSupport(new Object[]{event},
                this, changeQuickRedirect, false, 37068, new Class[]{MobileFlowChangeEvent.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false,
                    37068, new Class[]{MobileFlowChangeEvent.class}, void.class);
            return;
        }
        // Only type 0 events are forwarded, and only when the controller is the detail variant.
        if (mVideoController != null && mVideoController instanceof IDetailVideoController && event.getType() == 0) {
            IDetailVideoController detailVideoController = (IDetailVideoController) mVideoController;
            detailVideoController.handleWapCallback();
        }
    }
}
