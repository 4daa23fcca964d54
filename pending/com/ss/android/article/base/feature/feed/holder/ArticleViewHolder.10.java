package com.ss.android.article.base.feature.feed.holder;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.view.View;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.feed.IArticleViewHolder;
import com.ss.android.article.base.feature.feed.PendingLoadImageHolder;
import com.ss.android.article.base.feature.feed.activity.InfoLayout;
import com.ss.android.article.base.feature.feed.presenter.FeedPlayCompleteListener;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.share.ArticleShareHelper;
import com.ss.android.article.base.feature.video.IVideoController;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.common.callback.CallbackCenter;
import com.ss.android.common.dialog.AlertDialog;
import com.ss.android.common.load.AsyncLoader;
import com.ss.android.feed.R;
import com.ss.android.newmedia.BaseAppData;

public class ArticleViewHolder extends BaseItemViewHolder
        implements IArticleViewHolder, PendingLoadImageHolder {

    public Article item;
    private boolean image_pending = false;
    ArticleShareHelper mArticleShareHelper;
    private int mDisplayType;
    public static ChangeQuickRedirect changeQuickRedirect;
    private AsyncLoader<Long, Article, Void, Void, Boolean> mDetailLoader;
    private Integer mScreenHeight;
    private boolean mIsAutoPlay = false;
    private int gallaryStyle;

    @Override
    public void onMovedToRecycle() {
        // When PatchProxy reports support, the call goes to accessDispatch and the body is
        // skipped. Every method here opens with the same guard.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38343, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38343, new Class[0], Void.TYPE);
            return;
        }
        super.onMovedToRecycle();
        // The click listener is dropped so a recycled view does not act for the item it last
        // showed.
        root.setOnClickListener(null);
        if (mArticleShareHelper != null) {
            // Removed only when a share helper exists.
            CallbackCenter.removeCallback(BaseAppData.TYPE_FEED_ARTICLE_UMENG, mShareActionDoneListener);
        }
        CallbackCenter.removeCallback(BaseAppData.TYPE_SPIPE_ITEM_STATE_CHANGED, mArticleStateChnagedListener);
        // The pending detail load for this group id is cancelled only when the item preloads
        // content and the network is on.
        if (item != null && item.needPreloadContent() && mNetworkMonitor.isNetworkOn()) {
            if (mDetailLoader != null) {
                mDetailLoader.cancelTask(item.mGroupId, null);
            }
        }
        image_pending = false;
        if (item != null && item.mUserDislike) {
            // Only the strike-through bit is cleared from the title, so the reused view does not
            // carry it to the next item; other paint flags are kept.
            int flags = mDisplayType == 0 ? right_title.getPaintFlags() : title.getPaintFlags();
            title.setPaintFlags(flags & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }

        // With container value 3 the divider gets the feed horizontal margin on both sides; top
        // and bottom are passed as -3.
        if (this.viewHolderContainer == 3) {
            int h = mContext.getResources().getDimensionPixelSize(R.dimen.feed_item_horizontal_margin);
            UIUtils.updateLayoutMargin(divider, h, -3, h, -3);
        }

        UIUtils.setViewVisibility(title, View.VISIBLE);

        // For display type -1 the per-part recycle steps below are skipped. The listener removal
        // and title reset above still run.
        if (mDisplayType == -1) {
            return;
        }

        recycleLikeParams();
        recycleAbstractCommentLayout();
        recycleInfoLayout();
        recycleLike();
        recycleImage();
        recycleDivider();
    }

    @Override
    public boolean isImagePending() {
        return image_pending;
    }

    @Override
    public void setImagePending(boolean image_pending) {
        this.image_pending = image_pending;
    }

    public void setDetailLoader(AsyncLoader<Long, Article, Void, Void, Boolean> detailLoader) {
        mDetailLoader = detailLoader;
    }

    public void tryPlayVideo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38344, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38344, new Class[0], Void.TYPE);
            return;
        } else if (this.mFeedVideoContext == null) {
            return;
        }
        if (this.mFeedVideoContext.tryGetVideoController() != null && item != null) {
            // No network gives a toast. Off Wi-Fi without permission to play, a confirm dialog is
            // shown. Otherwise it plays. This happens only if a controller already exists and an
            // item is bound.
            if (!com.ss.android.common.util.NetworkUtils.isNetworkAvailable(mContext)) {
                UIUtils.displayToastWithIcon(mContext, R.drawable.close_popup_textpage,
                        R.string.network_unavailable);
            } else if (!com.ss.android.common.util.NetworkUtils.isWifi(mContext) &&
                    !mAppData.getAllowPlay()) {
                showNoWifiNoticeDialog();
            } else {
                playVideo();
            }
        }
    }

    private void showNoWifiNoticeDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38345, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38345, new Class[0], Void.TYPE);
        } else {
            AlertDialog.Builder builder = mAppData
                    .getThemedAlertDlgBuilder(mContext);
            // Stays -1 when there is no cell ref or it has no article; the logged events then
            // carry -1.
            long gid = -1;
            long aid = -1;
            if (mCellRef != null) {
                aid = mCellRef.getAdId();
                Article article = mCellRef.article;
                gid = article == null ? -1 : article.mGroupId;
            }
            final Context contextFinal = mContext;
            final long gidFinal = gid;
            final long aidFinal = aid;
            builder.setMessage(R.string.video_mobile_play_dlg_content);
            builder.setPositiveButton(R.string.video_mobile_play,
                    new DialogInterface.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 38363,
                                    new Class[]{DialogInterface.class, int.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 38363,
                                        new Class[]{DialogInterface.class, int.class}, Void.TYPE);
                                return;
                            }
                            // Once confirmed, later off-Wi-Fi plays skip this dialog.
                            mAppData.setAllowPlay(true);
                            playVideo();
                            MobClickCombiner.onEvent(
                                    contextFinal,
                                    "video",
                                    "net_alert_confirm",
                                    gidFinal,
                                    aidFinal
                            );
                        }
                    });
            builder.setNegativeButton(R.string.video_mobile_stop,
                    new DialogInterface.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 38364,
                                    new Class[]{DialogInterface.class, int.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 38364,
                                        new Class[]{DialogInterface.class, int.class}, Void.TYPE);
                                return;
                            }
                            MobClickCombiner.onEvent(
                                    contextFinal,
                                    "video",
                                    "net_alert_cancel",
                                    gidFinal,
                                    aidFinal
                            );
                        }
                    });
            MobClickCombiner.onEvent(
                    contextFinal,
                    "video",
                    "net_alert_show",
                    gid,
                    aid
            );
            // Not cancelable, so the dialog closes only through one of the two buttons, and each
            // button logs its own event.
            builder.setCancelable(false);
            builder.show();
        }
    }

    @Override
    public CellRef getCellRef() {
        return mCellRef;
    }

    @Override
    public View getLargeImageLayout() {
        return large_image_layout;
    }

    @Override
    public void checkVideoAutoPlay(boolean isStop) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isStop ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 38346, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isStop ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 38346, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        // The auto-play state is stored before the stop or play call runs.
        mIsAutoPlay = !isStop;
        if (isStop) {
            dismissVideo();
        } else {
            autoPlayVideo();
        }
    }

    private boolean shouldDismiss() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38347, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38347, new Class[0], Boolean.TYPE)).booleanValue();
        }
        boolean shouldDismiss = true;
        if (large_image_layout != null) {
            int location[] = new int[2];
            large_image_layout.getLocationOnScreen(location);
            int locationY = location[1];
            // The screen height is read once and cached for later calls.
            if (mScreenHeight == null) {
                mScreenHeight = mContext.getResources().getDisplayMetrics().heightPixels;
            }
            // Keeps the video only when the layout's top is below the screen's top edge and at
            // least 600 px of screen remain under it. With a 1920 px screen, a top at 1200 leaves
            // 720 and keeps it; a top at 1400 leaves 520 and dismisses. A null layout always
            // dismisses.
            if (mScreenHeight - locationY >= 600 && locationY >= -250 && locationY > 0) {
                shouldDismiss = false;
            }
        }
        return shouldDismiss;
    }

    private void dismissVideo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38348, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38348, new Class[0], Void.TYPE);
            return;
        } else if (this.mFeedVideoContext == null) {
            return;
        }

        IVideoController videoController = mFeedVideoContext.tryGetVideoController();
        if (videoController != null) {
            if (item != null && !StringUtils.isEmpty(item.mVid) && this.mFeedVideoContext.isStreamTab()) {
                // Releases only when the controller holds this item's video, so another row's
                // playback is left alone.
                if (item.mVid.equals(videoController.getVideoId())) {
                    videoController.releaseMedia();
                }
            }
        }
    }

    private void autoPlayVideo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38349, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38349, new Class[0], Void.TYPE);
            return;
        } else if (this.mFeedVideoContext == null) {
            return;
        } else if (!mNetworkMonitor.isNetworkOn() ||
                this.mAppData.getVideoAutoPlayMode() == 2 ||
                !this.mAppData.isVideoAutoPlayFlag()) {
            return;
        }

        IVideoController videoController = this.mFeedVideoContext.getVideoController();
        if (videoController != null) {
            if (item != null && !StringUtils.isEmpty(item.mVid) && this.mFeedVideoContext.isStreamTab()) {
                // A video that is already playing is never interrupted by auto-play.
                if (videoController.isVideoPlaying()) {
                    return;
                }
                // Off Wi-Fi, auto-play goes on only when mobile playback was allowed and the
                // auto-play mode is 0; on Wi-Fi these settings are not checked.
                if ((!mAppData.getAllowPlay() || mAppData.getVideoAutoPlayMode() != 0) &&
                        !com.ss.android.common.util.NetworkUtils.isWifi(mContext)) {
                    return;
                }
                this.mAppData.setVideoItem(item);

                int width = mLargeWidth;
                int height = large_image.getHeight();
                // Same video already in the controller: with the continue flag off it is released,
                // and with it on it resumes only if it was paused from the list. Otherwise nothing
                // happens.
                if (item.mVid.equals(videoController.getVideoId())) {
                    if (!this.mAppData.isVideoPlayContinueFlag()) {
                        videoController.releaseMedia();
                    } else if (videoController.isPauseFromList()) {
                        this.mAppData.setVideoItem(item);
                        videoController.resumeMedia(large_image, related_video_container);
                        videoController.continuePlay(true);
                    }
                } else {
                    // Passes true as the last argument, where the manual playVideo path passes
                    // false.
                    videoController.play(mCellRef, width, height, large_image, related_video_container, true);
                }
            }
        }
    }

    void playVideo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38350, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38350, new Class[0], Void.TYPE);
            return;
        } else if (this.mFeedVideoContext == null) {
            return;
        }

        IVideoController videoController = this.mFeedVideoContext.getVideoController();
        if (videoController != null) {
            if (item != null && !StringUtils.isEmpty(item.mVid) && this.mFeedVideoContext.isStreamTab()) {
                this.mAppData.setVideoItem(item);
                int width = mLargeWidth;
                int height = large_image.getHeight();
                // Same video: only a resume is tried. Its result is ignored, and it does nothing
                // when the item plays directly in the feed.
                if (item.mVid.equals(videoController.getVideoId())) {
                    tryResumeVideo();
                } else {
                    videoController.play(mCellRef, width, height, large_image, related_video_container, false);
                    // mCellRef must be non-null here. The listener fetches the share helper
                    // through the getter when it is called, so it sees the holder's current
                    // helper.
                    videoController.setPlayCompleteListener(new FeedPlayCompleteListener(mCellRef.article, mCellRef.getAdId()) {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public ArticleShareHelper getArticleShareHelper() {
                            return mArticleShareHelper;
                        }
                    });
                }
            }
        }
    }

    void shareArticle(boolean isVideoTopRight) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isVideoTopRight ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 38351, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isVideoTopRight ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 38351, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        // The item is copied locally, so the checks and the share call use the same instance.
        final Article item = this.item;
        if (mArticleShareHelper == null || item == null) {
            return;
        }
        // Only shares when not triggered from the video's top-right; otherwise the call does
        // nothing.
        if (!isVideoTopRight) {
            long adId = mCellRef.adId;
            mArticleShareHelper.shareArticle(item, adId, true);
        }
    }

    private boolean tryResumeVideo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38352, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38352, new Class[0], Boolean.TYPE)).booleanValue();
        } else if (this.mFeedVideoContext == null || isDirectPlayInFeed()) {
            return false;
        }
        IVideoController videoController = this.mFeedVideoContext.tryGetVideoController();
        if (videoController != null) {
            if (item != null && !StringUtils.isEmpty(item.mVid) && item.mVid.equals(videoController.getVideoId())) {
                this.mAppData.setVideoItem(item);
                videoController.resumeMedia(large_image, related_video_container);
                return true;
            }
        }
        return false;
    }

    private void showNewInfoLayout(InfoLayout.InfoModel infoModel) {
        if (PatchProxy.isSupport(new Object[]{infoModel}, this, changeQuickRedirect, false, 38353, new Class[]{InfoLayout.InfoModel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{infoModel}, this, changeQuickRedirect, false, 38353, new Class[]{InfoLayout.InfoModel.class}, Void.TYPE);
            return;
        }
        // These binds run even when the new info group is missing.
        bindReadCount(infoModel);
        bindVerified(infoModel);
        bindEntityWord(infoModel);
        bindTinyTT(infoModel);

        if (newInfoViewGroup == null) {
            return;
        }
        // Only the new info group stays visible; the older left and right info groups are hidden.
        newInfoViewGroup.setVisibility(View.VISIBLE);
        if (infoViewGroup != null) {
            infoViewGroup.setVisibility(View.GONE);
        }
        if (rightInfoViewGroup != null) {
            rightInfoViewGroup.setVisibility(View.GONE);
        }
        newInfoViewGroup.setDislikeOnClickListener(mPopIconListener);
        newInfoViewGroup.setSourceOnClickListener(this.mTopSourceClickListener);
        newInfoViewGroup.bindView(infoModel);
    }

    private int feedItemHorizontalMargin;

    private void recycleDivider() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38354, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38354, new Class[0], Void.TYPE);
            return;
        }
        // Display type 4 with gallery style 0 gets zero side margins; all other cases use
        // feedItemHorizontalMargin. The top margin is always 0 px.
        if (mDisplayType == 4 && gallaryStyle == 0) {
            UIUtils.updateLayoutMargin(divider, 0, (int) UIUtils.dip2Px(mContext, 0), 0,
                    -3);
        } else {
            UIUtils.updateLayoutMargin(divider, feedItemHorizontalMargin, (int) UIUtils.dip2Px(mContext, 0), feedItemHorizontalMargin,
                    -3);
        }

    }
}
