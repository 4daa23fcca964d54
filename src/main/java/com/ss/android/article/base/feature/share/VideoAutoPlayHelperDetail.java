/*
 * Tracks the state of auto-playing the next video on an article detail page and reports analytics
 * events about it, as one shared instance obtained through getInst. checkIfCanAutoPlay decides
 * whether the next video may play and stores that in mIsAllowPlayNext. When playback ends,
 * tryDetailAutoPlay reads that flag, asks the detail page listener for the next prepared article,
 * and either shows an end cover through prepareForAutoPlayNext or leaves fullscreen and shows a
 * cover for the current article. detailAutoPlayNext then loads the next video, raises the play
 * counters and records group ids in two queues. The handle*Events methods read and reset those
 * counters and queues, and they all report through detailAutoPlayEvents into MobClickCombiner.
 */
package com.ss.android.article.base.feature.share;

import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.detail2.IDetailPageListener;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.video.IMediaCallback;
import com.ss.android.article.base.feature.video.IMediaLayout;
import com.ss.android.article.base.feature.video.IVideoController;
import com.ss.android.article.base.feature.video.ThirdVideoPartnerData;
import com.ss.android.article.base.feature.video.auto.DialogShowHelper;
import com.ss.android.article.base.utils.DebugUtils;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.model.ItemIdInfo;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.Queue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * State lives in fields of the single instance and carries over from one detail page to the next.
 * Calling setIsCurrentArticleFromDetailAutoPlay(false), handleAutoPlayNoneNextEvents or
 * handleAutoPlayExitEvents resets the counters and the played queue. destroyHelperDetail discards
 * the instance, and with it all of this state.
 */
public class VideoAutoPlayHelperDetail {
    /**
     * Every method with a PatchProxy guard passes this field and its own distinct id to
     * PatchProxy.isSupport. When that check succeeds, the call goes to PatchProxy.accessDispatch
     * instead, and the local body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Caps mPlayedVideoQueue in detailAutoPlayNext. When 25 ids are already held, the oldest is
     * polled before the new id is offered, so that path never grows the queue past 25.
     */
    private static int VIDEO_KEEP_NUM = 25;
    /**
     * Created lazily by getInst and set back to null by destroyHelperDetail.
     */
    private static VideoAutoPlayHelperDetail helperInstance;
    /**
     * Set by setCurrentArticle. tryDetailAutoPlay shows this article's cover when there is no next
     * article, and prepareForAutoPlayNext needs it to be non-null.
     */
    private Article mCurrentArticle;
    /**
     * Filled by tryDetailAutoPlay from the listener and cleared at the start of each such call.
     * The show, begin and cancel event handlers read its mGroupId as the event value.
     */
    private Article mNextArticle;
    /**
     * True by default. resetNeedDetailExitFullScreenAfterPlay clears it, and that happens only
     * when both the detail and the fullscreen auto-play settings are on and the video is
     * fullscreen, not finishing and not in an album. While false, prepareForAutoPlayNext shows the
     * end cover even in fullscreen, and ensureDetailFullScreenAutoPlayNext re-enters fullscreen.
     */
    private boolean mIsNeedDetailExitFullScreenAfterPlay = true;
    /**
     * 当前的文章是否是从详情页自动播放进入的。
     */
    private boolean mIsCurrentArticleFromDetailAutoPlay = false;
    /***
     * 从原生详情页自动播放进入的，总共已经播放的视频数量
     */
    private int mAutoPlayArticleCountTotal = 0;
    /***
     * 自动播放的视频数量，切换全屏时清零
     */
    private int mAutoPlayArticleCountConditional = 0;
    /**
     * Chooses the videoFrom value passed to prepareForAutoPlayNext: 1 when the album dialog is
     * open, 0 otherwise. handleAutoPlayExitEvents also uses it to pick the album_quit_auto or
     * detail_quit_auto label.
     */
    private boolean mIsOpenRelatedVideoAlbumDialog = false;
    /**
     * A value of 1 makes handleAutoPlayFullScreenEvents report the "album" label; any other value
     * reports "detail".
     */
    private int mCurrentVideoFrom = 0;
    /**
     * The source of the next video: 1 means album and 0 means related or detail. The show, begin
     * and cancel event handlers return false without reporting for any other value.
     * detailAutoPlayNext sets it back to 0 after each load.
     */
    private int mNextVideoFrom = 0;
    /**
     * 暂停动画只执行一次，暂停动画时添加此标识
     */
    private boolean mAnimStopped = false;
    /**
     * 是否允许自动播放下一个视频
     */
    private boolean mIsAllowPlayNext = false;
    /**
     * Held weakly, so if the page is collected get() returns null. In that case tryDetailAutoPlay
     * and detailAutoPlayNext leave the counters and the next article untouched.
     */
    private WeakReference<IDetailPageListener> mDetailPageListenerRef;

    /**
     * Weak reference to the share helper. isDlgShowing only asks about its dialog while it is
     * still reachable.
     */
    private WeakReference<ArticleShareHelper> helperWrapper;
    private boolean isCommentVisible = false;
    private boolean isScrollTop = true;
    /**
     * Stored and read back through the OnPause setter and getter pair; nothing else here uses it.
     */
    private boolean isEndCoverVisible = false;
    /**
     * One of the three conditions that make isDlgShowing return true.
     */
    private boolean isWriteCommentVisible = false;
    /**
     * Group ids of the next articles loaded by detailAutoPlayNext, oldest first, capped at
     * VIDEO_KEEP_NUM. It is cleared whenever an auto-play run ends or the current article is
     * marked as not auto-played.
     */
    private Queue<Long> mPlayedVideoQueue = new LinkedList<>();
    /**
     * Each detailAutoPlayNext call appends the whole played queue, so the same id can appear many
     * times. Only contains() is asked of it. It is emptied only by clearStayPageQueue, not by the
     * resets that clear mPlayedVideoQueue.
     */
    private Queue<Long> mStayPageQueue = new LinkedList<>();

    /**
     * Private so that instances come only from getInst.
     */
    private VideoAutoPlayHelperDetail() {
    }

    /**
     * Returns the live queue itself. A caller that changes it changes the ids used by
     * detailAutoPlayNext.
     */
    public Queue<Long> getPlayerVideoQueue() {
        return mPlayedVideoQueue;
    }

    public void setWriteCommentVisible(boolean writeCommentVisible) {
        isWriteCommentVisible = writeCommentVisible;
    }

    public void setEndCoverVisibleBeforeOnPause(boolean endCoverVisibleBeforeOnPause) {
        this.isEndCoverVisible = endCoverVisibleBeforeOnPause;
    }

    /**
     * After this, handleAutoPlayStayPageEvents returns false for any non-null itemIdInfo until
     * detailAutoPlayNext refills the queue.
     */
    public void clearStayPageQueue() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39748, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39748, new Class[0], Void.TYPE);
            return;
        }
        mStayPageQueue.clear();
    }

    public int getAutoPlayArticleCountTotal() {
        return this.mAutoPlayArticleCountTotal;
    }

    public Article getNextArticle() {
        return this.mNextArticle;
    }

    public Article getCurrentArticle() {
        return this.mCurrentArticle;
    }

    public boolean isEndCoverVisibleBeforeOnPause() {
        return this.isEndCoverVisible;
    }

    public void setScrollTop(boolean scrollTop) {
        this.isScrollTop = scrollTop;
    }

    public void setCommentVisible(boolean commentVisible) {
        this.isCommentVisible = commentVisible;
    }

    /**
     * A null helper is ignored, so the earlier weak reference stays in place.
     */
    public void setArticleShareHelper(ArticleShareHelper helper) {
        if (PatchProxy.isSupport(new Object[]{helper}, this, changeQuickRedirect, false, 39749, new Class[]{ArticleShareHelper.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{helper}, this, changeQuickRedirect, false, 39749, new Class[]{ArticleShareHelper.class}, Void.TYPE);
        } else if (helper != null) {
            this.helperWrapper = new WeakReference<>(helper);
        }
    }

    /**
     * True if any of three conditions holds: the share helper, while still reachable, shows a
     * dialog; the global DialogShowHelper reports a dialog; or the write-comment view is visible.
     */
    public boolean isDlgShowing() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39750, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39750, new Class[0], Boolean.TYPE)).booleanValue();
        }
        ArticleShareHelper shareHelper = null;
        WeakReference<ArticleShareHelper> weakReference = this.helperWrapper;
        if (weakReference != null) {
            shareHelper = weakReference.get();
        }
        if (shareHelper != null && shareHelper.isDialogShowing()) {
            return true;
        }
        if (DialogShowHelper.getInst().isDlgShow()) {
            return true;
        }
        if (this.isWriteCommentVisible) {
            return true;
        }
        return false;
    }

    /**
     * Double-checked creation. The outer check skips the lock once the instance exists, and the
     * inner check stops two racing threads from each building one.
     */
    public static VideoAutoPlayHelperDetail getInst() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 39751, new Class[0], VideoAutoPlayHelperDetail.class)) {
            return (VideoAutoPlayHelperDetail) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 39751, new Class[0], VideoAutoPlayHelperDetail.class);
        }
        if (helperInstance == null) {
            synchronized (VideoAutoPlayHelperDetail.class) {
                if (helperInstance == null) {
                    helperInstance = new VideoAutoPlayHelperDetail();
                }
            }
        }
        return helperInstance;
    }

    /**
     * The next getInst builds a fresh instance with default state. References that callers already
     * hold keep working on the old state.
     */
    public static void destroyHelperDetail() {
        if (helperInstance != null) {
            synchronized (VideoAutoPlayHelperDetail.class) {
                if (helperInstance != null) {
                    helperInstance = null;
                }
            }
        }
    }

    /**
     * Replaces any earlier listener. Passing null wraps null, so later lookups find no listener.
     */
    public void setDetailPageListener(IDetailPageListener detailPageListener) {
        if (PatchProxy.isSupport(new Object[]{detailPageListener}, this, changeQuickRedirect, false, 39752, new Class[]{IDetailPageListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{detailPageListener}, this, changeQuickRedirect, false, 39752, new Class[]{IDetailPageListener.class}, Void.TYPE);
            return;
        }
        this.mDetailPageListenerRef = new WeakReference<>(detailPageListener);
    }

    /**
     * currentVideoFrom is later read only by handleAutoPlayFullScreenEvents, where 1 selects the
     * "album" label.
     */
    public void setCurrentArticle(Article article, int currentVideoFrom) {
        this.mCurrentArticle = article;
        this.mCurrentVideoFrom = currentVideoFrom;
    }

    /**
     * Marking the current article as not auto-played ends the run: both counters drop to 0 and the
     * played queue is emptied, while mStayPageQueue is kept.
     */
    public void setIsCurrentArticleFromDetailAutoPlay(boolean isCurrentArticleFromDetailAutoPlay) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isCurrentArticleFromDetailAutoPlay ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 39753, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isCurrentArticleFromDetailAutoPlay ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 39753, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.mIsCurrentArticleFromDetailAutoPlay = isCurrentArticleFromDetailAutoPlay;
        if (!this.mIsCurrentArticleFromDetailAutoPlay) {
            this.mAutoPlayArticleCountTotal = 0;
            this.mAutoPlayArticleCountConditional = 0;
            this.mPlayedVideoQueue.clear();
        }
    }

    public boolean isCurrentDetailAutoPlay() {
        return this.mIsCurrentArticleFromDetailAutoPlay;
    }

    /**
     * Stores the dialog state before anything else, so later tryDetailAutoPlay calls pick
     * videoFrom 1 or 0 from the new value. A non-null controller is also passed to
     * stopAutoPlayToShowEndCover.
     */
    public void setRelatedVideoAlbumDialogOpenStatus(boolean relatedVideoAlbumDialogOpenStatus, IVideoController videoController) {
        if (PatchProxy.isSupport(new Object[]{new Byte(relatedVideoAlbumDialogOpenStatus ? (byte) 1 : 0), videoController}, this, changeQuickRedirect, false, 39754, new Class[]{Boolean.TYPE, IVideoController.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(relatedVideoAlbumDialogOpenStatus ? (byte) 1 : 0), videoController}, this, changeQuickRedirect, false, 39754, new Class[]{Boolean.TYPE, IVideoController.class}, Void.TYPE);
            return;
        }
        this.mIsOpenRelatedVideoAlbumDialog = relatedVideoAlbumDialogOpenStatus;
        if (videoController != null) {
            stopAutoPlayToShowEndCover(videoController);
        }
    }

    public boolean isNeedDetailExitFullScreenAfterPlay() {
        return this.mIsNeedDetailExitFullScreenAfterPlay;
    }

    /**
     * Call checkIfCanAutoPlay first, because this method branches on the mIsAllowPlayNext it
     * stores. When auto-play is not allowed but the detail setting is on, it only reports the exit
     * event, which fires and resets only if mAutoPlayArticleCountTotal is above 0.
     */
    public void tryDetailAutoPlay(IVideoController videoController, Context context, boolean isFullScreen) {
        if (PatchProxy.isSupport(new Object[]{videoController, context, new Byte(isFullScreen ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 39755, new Class[]{IVideoController.class, Context.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{videoController, context, new Byte(isFullScreen ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 39755, new Class[]{IVideoController.class, Context.class, Boolean.TYPE}, Void.TYPE);
        } else if (videoController != null) {
            IDetailPageListener detailPageListener = null;
            // Cleared first so a next article from an earlier video is never reused. It stays null
            // if the listener is gone.
            this.mNextArticle = null;
            if (this.mIsAllowPlayNext) {
                if (this.mDetailPageListenerRef != null) {
                    detailPageListener = this.mDetailPageListenerRef.get();
                }
                // Without a listener the method returns with mNextArticle already null and nothing
                // shown.
                if (detailPageListener == null) {
                    return;
                }
                this.mNextArticle = detailPageListener.getNextPreparedArticle();
                if (this.mNextArticle != null) {
                    IMediaLayout mediaLayout = videoController.getMediaViewLayout();
                    if (this.mIsOpenRelatedVideoAlbumDialog) {
                        prepareForAutoPlayNext(mediaLayout, 1, isFullScreen);
                    } else {
                        prepareForAutoPlayNext(mediaLayout, 0, isFullScreen);
                    }
                } else {
                    // No next article: leave fullscreen, close the album dialog, and show a fresh
                    // cover for the current article instead of an end cover.
                    if (videoController.isFullScreen()) {
                        videoController.handleFullScreenBackClick(null, null);
                    }
                    detailPageListener.ensureVideoAlbumDialogClose();
                    IMediaLayout mediaLayout2 = videoController.getMediaViewLayout();
                    if (mediaLayout2 != null) {
                        mediaLayout2.showNewCover(this.mCurrentArticle);
                    }
                }
            } else if (AppData.inst().getAbSettings().isDetailAutoPlayNext()) {
                handleAutoPlayExitEvents(context);
            }
        }
    }

    /**
     * Stops the auto-play animation only once per shown end cover. prepareForAutoPlayNext sets
     * mAnimStopped back to false each time it shows a cover, so the next scroll can stop the new
     * animation.
     */
    public void tryCancelDetailAutoPlayAnimOnScroll(IVideoController videoController) {
        if (PatchProxy.isSupport(new Object[]{videoController}, this, changeQuickRedirect, false, 39756, new Class[]{IVideoController.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{videoController}, this, changeQuickRedirect, false, 39756, new Class[]{IVideoController.class}, Void.TYPE);
        } else if (videoController != null && !this.mAnimStopped) {
            this.mAnimStopped = true;
            videoController.stopAutoPlayAnimation();
        }
    }

    /**
     * Needs the current article, the next article and the layout all to be non-null, or it does
     * nothing. mNextVideoFrom is recorded even when no cover is shown. For example, with the exit
     * flag true and isFullScreen true, no end cover appears but mNextVideoFrom is still set.
     */
    private void prepareForAutoPlayNext(IMediaLayout mediaLayout, int videoFrom, boolean isFullScreen) {
        if (PatchProxy.isSupport(new Object[]{mediaLayout, new Integer(videoFrom), new Byte(isFullScreen ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 39757, new Class[]{IMediaLayout.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mediaLayout, new Integer(videoFrom), new Byte(isFullScreen ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 39757, new Class[]{IMediaLayout.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
        } else if (this.mCurrentArticle != null && this.mNextArticle != null && mediaLayout != null) {
            this.mNextVideoFrom = videoFrom;
            // In keep-fullscreen mode the end cover is shown whether or not the player is
            // fullscreen, and the detail setting is not checked here.
            if (!this.mIsNeedDetailExitFullScreenAfterPlay) {
                mediaLayout.showEndCover(null, this.mNextArticle);
                this.mAnimStopped = false;
            } else if (!isFullScreen && AppData.inst().getAbSettings().isDetailAutoPlayNext()) {
                mediaLayout.showEndCover(null, this.mNextArticle);
                this.mAnimStopped = false;
            }
        }
    }

    /**
     * Does nothing unless the detail setting is on and mediaCallback is non-null. The counters
     * rise and the listener is asked to load even when mNextArticle is null, but only a non-null
     * next article adds an id to the queue.
     */
    public void detailAutoPlayNext(IMediaCallback mediaCallback) {
        if (PatchProxy.isSupport(new Object[]{mediaCallback}, this, changeQuickRedirect, false, 39758, new Class[]{IMediaCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mediaCallback}, this, changeQuickRedirect, false, 39758, new Class[]{IMediaCallback.class}, Void.TYPE);
        } else if (AppData.inst().getAbSettings().isDetailAutoPlayNext() && mediaCallback != null) {
            IDetailPageListener detailPageListener = null;
            if (this.mDetailPageListenerRef != null) {
                detailPageListener = this.mDetailPageListenerRef.get();
            }
            if (detailPageListener != null) {
                // Both counters rise together. Only mAutoPlayArticleCountConditional is zeroed
                // when fullscreen is toggled, while Total keeps counting until an exit or stop
                // event.
                this.mAutoPlayArticleCountTotal++;
                this.mAutoPlayArticleCountConditional++;
                this.mIsCurrentArticleFromDetailAutoPlay = true;
                detailPageListener.loadAutoNextVideo(this.mNextArticle, this.mNextVideoFrom);
                if (this.mNextArticle != null) {
                    // For example, with 25 ids already held the oldest is removed and the new one
                    // is added, leaving 25.
                    if (this.mPlayedVideoQueue.size() >= VIDEO_KEEP_NUM) {
                        this.mPlayedVideoQueue.poll();
                    }
                    this.mPlayedVideoQueue.offer(Long.valueOf(this.mNextArticle.mGroupId));
                }
                // Copies the whole played queue each time. After loads of a, then b, then c, the
                // stay queue holds a, a, b, a, b, c.
                this.mStayPageQueue.addAll(this.mPlayedVideoQueue);
            }
            // Set back to 0 even when no listener was found, so the next source defaults to
            // related.
            this.mNextVideoFrom = 0;
        }
    }

    /**
     * The flag becomes false only when all five conditions hold: detail setting on, fullscreen
     * setting on, isFullScreen true, isFinish false and isVideoAlbumOpen false. For example,
     * opening the album while fullscreen sets it back to true.
     */
    public void resetNeedDetailExitFullScreenAfterPlay(boolean isFullScreen, boolean isFinish, boolean isVideoAlbumOpen) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isFullScreen ? (byte) 1 : 0), new Byte(isFinish ? (byte) 1 : 0), new Byte(isVideoAlbumOpen ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 39759, new Class[]{Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isFullScreen ? (byte) 1 : 0), new Byte(isFinish ? (byte) 1 : 0), new Byte(isVideoAlbumOpen ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 39759, new Class[]{Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (!AppData.inst().getAbSettings().isDetailAutoPlayNext() || !AppData.inst().getAbSettings().isFullScreenAutoPlayNext() || !isFullScreen || isFinish || isVideoAlbumOpen) {
            this.mIsNeedDetailExitFullScreenAfterPlay = true;
        } else {
            this.mIsNeedDetailExitFullScreenAfterPlay = false;
        }
    }

    /**
     * Acts only in keep-fullscreen mode and when not finishing. It marks the layout to stay
     * fullscreen, then enters fullscreen on the given decor view.
     */
    public void ensureDetailFullScreenAutoPlayNext(IMediaLayout mediaLayout, boolean isFinish, ViewGroup decorView) {
        if (PatchProxy.isSupport(new Object[]{mediaLayout, new Byte(isFinish ? (byte) 1 : 0), decorView}, this, changeQuickRedirect, false, 39760, new Class[]{IMediaLayout.class, Boolean.TYPE, ViewGroup.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mediaLayout, new Byte(isFinish ? (byte) 1 : 0), decorView}, this, changeQuickRedirect, false, 39760, new Class[]{IMediaLayout.class, Boolean.TYPE, ViewGroup.class}, Void.TYPE);
        } else if (!this.mIsNeedDetailExitFullScreenAfterPlay && mediaLayout != null && !isFinish) {
            mediaLayout.setDetailAutoPlayKeepFullScreen(true);
            mediaLayout.enterFullScreen(decorView);
        }
    }

    /**
     * Third-party playback, whether flagged or carrying partner data, always gives false.
     * Otherwise the result is true if the detail setting is on and the video is either not
     * fullscreen or the fullscreen setting is also on. The result is stored in mIsAllowPlayNext
     * for tryDetailAutoPlay.
     */
    public boolean checkIfCanAutoPlay(boolean isFullScreen, boolean isThirdParty, ThirdVideoPartnerData thirdVideoPartnerData) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isFullScreen ? (byte) 1 : 0), new Byte(isThirdParty ? (byte) 1 : 0), thirdVideoPartnerData}, this, changeQuickRedirect, false, 39761, new Class[]{Boolean.TYPE, Boolean.TYPE, ThirdVideoPartnerData.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Byte(isFullScreen ? (byte) 1 : 0), new Byte(isThirdParty ? (byte) 1 : 0), thirdVideoPartnerData}, this, changeQuickRedirect, false, 39761, new Class[]{Boolean.TYPE, Boolean.TYPE, ThirdVideoPartnerData.class}, Boolean.TYPE)).booleanValue();
        } else if (isThirdParty || thirdVideoPartnerData != null) {
            this.mIsAllowPlayNext = false;
            return false;
        } else {
            if ((isFullScreen && AppData.inst().getAbSettings().isFullScreenAutoPlayNext() && AppData.inst().getAbSettings().isDetailAutoPlayNext()) || (!isFullScreen && AppData.inst().getAbSettings().isDetailAutoPlayNext())) {
                this.mIsAllowPlayNext = true;
            } else {
                this.mIsAllowPlayNext = false;
            }
            return this.mIsAllowPlayNext;
        }
    }

    /**
     * Dismisses the volume and touch-progress overlays. When the activity is finishing, it also
     * hides the layout with View.GONE, which is 8.
     */
    public void ensureDetailFullScreenAutoPlayEnd(IMediaLayout mediaLayout, boolean finishActivity) {
        if (PatchProxy.isSupport(new Object[]{mediaLayout, new Byte(finishActivity ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 39762, new Class[]{IMediaLayout.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mediaLayout, new Byte(finishActivity ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 39762, new Class[]{IMediaLayout.class, Boolean.TYPE}, Void.TYPE);
        } else if (mediaLayout != null) {
            mediaLayout.dismissVolume();
            mediaLayout.dismissTouchProgress();
            if (finishActivity) {
                mediaLayout.setVisibility(8);
            }
        }
    }

    public void stopAutoPlayToShowEndCover(IVideoController videoController) {
        if (PatchProxy.isSupport(new Object[]{videoController}, this, changeQuickRedirect, false, 39763, new Class[]{IVideoController.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{videoController}, this, changeQuickRedirect, false, 39763, new Class[]{IVideoController.class}, Void.TYPE);
        } else if (videoController != null) {
            videoController.getMediaViewLayout();
        }
    }

    /**
     * Returns false unless both settings are on, the current article came from auto-play and at
     * least one auto-play has happened since the last toggle. For example, after 3 auto-plays,
     * entering fullscreen reports toggle_fullscreen with value 3 and sets the count to 0, so an
     * immediate exit reports nothing.
     */
    public boolean handleAutoPlayFullScreenEvents(Context context, boolean isFullScreen) {
        if (PatchProxy.isSupport(new Object[]{context, new Byte(isFullScreen ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 39764, new Class[]{Context.class, Boolean.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, new Byte(isFullScreen ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 39764, new Class[]{Context.class, Boolean.TYPE}, Boolean.TYPE)).booleanValue();
        } else if (context == null) {
            return false;
        } else {
            // The zero check means each toggle reports only the auto-plays counted since the
            // previous report.
            if (!AppData.inst().getAbSettings().isDetailAutoPlayNext() || !AppData.inst().getAbSettings().isFullScreenAutoPlayNext() || !this.mIsCurrentArticleFromDetailAutoPlay || this.mAutoPlayArticleCountConditional == 0) {
                return false;
            }
            if (isFullScreen) {
                if (this.mCurrentVideoFrom == 1) {
                    detailAutoPlayEvents(context, "toggle_fullscreen", "album", (long) this.mAutoPlayArticleCountConditional, 0, null);
                } else {
                    detailAutoPlayEvents(context, "toggle_fullscreen", "detail", (long) this.mAutoPlayArticleCountConditional, 0, null);
                }
                this.mAutoPlayArticleCountConditional = 0;
            } else {
                if (this.mCurrentVideoFrom == 1) {
                    detailAutoPlayEvents(context, "toggle_fullscreen_exit", "album", (long) this.mAutoPlayArticleCountConditional, 0, null);
                } else {
                    detailAutoPlayEvents(context, "toggle_fullscreen_exit", "detail", (long) this.mAutoPlayArticleCountConditional, 0, null);
                }
                this.mAutoPlayArticleCountConditional = 0;
            }
            return true;
        }
    }

    /**
     * Reports video_over_auto only for articles reached by auto-play, with playCount as the value
     * and playToEnd as the extra value. The caller's params object gains version_type, and a JSON
     * failure there is ignored so the event is still sent.
     */
    public boolean handleAutoPlayVideoOverEvents(Context context, String category, long playCount, long playToEnd, JSONObject params) {
        if (PatchProxy.isSupport(new Object[]{context, category, new Long(playCount), new Long(playToEnd), params}, this, changeQuickRedirect, false, 39765, new Class[]{Context.class, String.class, Long.TYPE, Long.TYPE, JSONObject.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, category, new Long(playCount), new Long(playToEnd), params}, this, changeQuickRedirect, false, 39765, new Class[]{Context.class, String.class, Long.TYPE, Long.TYPE, JSONObject.class}, Boolean.TYPE)).booleanValue();
        } else if (context == null) {
            return false;
        } else {
            if (!this.mIsCurrentArticleFromDetailAutoPlay) {
                return false;
            }
            if (params != null) {
                try {
                    params.put("version_type", "high");
                } catch (JSONException e) {
                }
            }
            detailAutoPlayEvents(context, "video_over_auto", category, playCount, playToEnd, params);
            return true;
        }
    }

    /**
     * Reports when itemIdInfo is null or its group id is in mStayPageQueue, and only for an
     * auto-played current article. For any other item id it returns false, whatever the auto-play
     * flag.
     */
    public boolean handleAutoPlayStayPageEvents(Context context, String category, ItemIdInfo itemIdInfo, long duration, JSONObject params) {
        if (PatchProxy.isSupport(new Object[]{context, category, itemIdInfo, new Long(duration), params}, this, changeQuickRedirect, false, 39766, new Class[]{Context.class, String.class, ItemIdInfo.class, Long.TYPE, JSONObject.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, category, itemIdInfo, new Long(duration), params}, this, changeQuickRedirect, false, 39766, new Class[]{Context.class, String.class, ItemIdInfo.class, Long.TYPE, JSONObject.class}, Boolean.TYPE)).booleanValue();
        } else if (context == null) {
            return false;
        } else {
            if (itemIdInfo == null || this.mStayPageQueue.contains(Long.valueOf(itemIdInfo.mGroupId))) {
                if (!this.mIsCurrentArticleFromDetailAutoPlay) {
                    return false;
                }
                // With a null itemIdInfo, the group id, item id and aggr type all stay 0, so the
                // event value is 0.
                long groupId = 0;
                long itemId = itemIdInfo == null ? 0 : itemIdInfo.mItemId;
                int aggrType = itemIdInfo == null ? 0 : itemIdInfo.mAggrType;
                // A missing params object is replaced by a new one. A given one is changed in
                // place.
                JSONObject stayEventParams = params == null ? new JSONObject() : params;
                try {
                    // Keys the caller already set are kept. Only missing keys get defaults, and
                    // page_type defaults to "video".
                    if (!stayEventParams.has("item_id")) {
                        stayEventParams.put("item_id", itemId);
                    }
                    if (!stayEventParams.has("aggr_type")) {
                        stayEventParams.put("aggr_type", aggrType);
                    }
                    if (!stayEventParams.has("page_type")) {
                        stayEventParams.put("page_type", "video");
                    }
                } catch (Exception e) {
                }
                String str = "stay_page_auto";
                if (itemIdInfo != null) {
                    groupId = itemIdInfo.mGroupId;
                }
                detailAutoPlayEvents(context, str, category, groupId, duration, stayEventParams);
                return true;
            }
            return false;
        }
    }

    /**
     * Reports no settings check and no count check. isFinish picks the album_last label, otherwise
     * detail_no_related, and the value is the total count before the reset. Both counters and the
     * played queue are then reset.
     */
    public boolean handleAutoPlayNoneNextEvents(Context context, boolean isFinish) {
        if (PatchProxy.isSupport(new Object[]{context, new Byte(isFinish ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 39767, new Class[]{Context.class, Boolean.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, new Byte(isFinish ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 39767, new Class[]{Context.class, Boolean.TYPE}, Boolean.TYPE)).booleanValue();
        } else if (context == null) {
            return false;
        } else {
            if (isFinish) {
                detailAutoPlayEvents(context, "auto_play_stop", "album_last", (long) this.mAutoPlayArticleCountTotal, 0, null);
            } else {
                detailAutoPlayEvents(context, "auto_play_stop", "detail_no_related", (long) this.mAutoPlayArticleCountTotal, 0, null);
            }
            this.mAutoPlayArticleCountTotal = 0;
            this.mAutoPlayArticleCountConditional = 0;
            this.mPlayedVideoQueue.clear();
            return true;
        }
    }

    /**
     * Returns false when the detail setting is off or no auto-play has been counted. This keeps
     * tryDetailAutoPlay from reporting an exit before any video was auto-played.
     */
    public boolean handleAutoPlayExitEvents(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 39768, new Class[]{Context.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 39768, new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
        } else if (context == null) {
            return false;
        } else {
            if (!AppData.inst().getAbSettings().isDetailAutoPlayNext() || this.mAutoPlayArticleCountTotal <= 0) {
                return false;
            }
            // The label reflects whether the album dialog was open when auto-play stopped. The
            // value is the total count, which is zeroed right after together with the conditional
            // count and the played queue.
            if (this.mIsOpenRelatedVideoAlbumDialog) {
                detailAutoPlayEvents(context, "auto_play_stop", "album_quit_auto", (long) this.mAutoPlayArticleCountTotal, 0, null);
            } else {
                detailAutoPlayEvents(context, "auto_play_stop", "detail_quit_auto", (long) this.mAutoPlayArticleCountTotal, 0, null);
            }
            this.mAutoPlayArticleCountTotal = 0;
            this.mAutoPlayArticleCountConditional = 0;
            this.mPlayedVideoQueue.clear();
            return true;
        }
    }

    /**
     * Expects mNextArticle to be set whenever mNextVideoFrom is 0 or 1, since both reporting
     * branches read its mGroupId. auto_type is filled first. position is "fullscreen" when the
     * video played to the end, otherwise "album" or "detail" by source.
     */
    public boolean handleAutoPlayShowEndCoverEvents(Context context, boolean isPlayToEnd, boolean isAutoPlay) {
        if (PatchProxy.isSupport(new Object[]{context, new Byte(isPlayToEnd ? (byte) 1 : 0), new Byte(isAutoPlay ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 39769, new Class[]{Context.class, Boolean.TYPE, Boolean.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, new Byte(isPlayToEnd ? (byte) 1 : 0), new Byte(isAutoPlay ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 39769, new Class[]{Context.class, Boolean.TYPE, Boolean.TYPE}, Boolean.TYPE)).booleanValue();
        } else if (context == null) {
            return false;
        } else {
            JSONObject params = new JSONObject();
            try {
                if (isAutoPlay) {
                    params.put("auto_type", "auto_play");
                } else {
                    params.put("auto_type", "unauto_play");
                }
                if (this.mNextVideoFrom == 1) {
                    if (isPlayToEnd) {
                        params.put("position", "fullscreen");
                    } else {
                        params.put("position", "album");
                    }
                    detailAutoPlayEvents(context, "auto_next", "show_album", this.mNextArticle.mGroupId, 0, params);
                    return true;
                } else if (this.mNextVideoFrom != 0) {
                    return false;
                } else {
                    if (isPlayToEnd) {
                        params.put("position", "fullscreen");
                    } else {
                        params.put("position", "detail");
                    }
                    detailAutoPlayEvents(context, "auto_next", "show_related", this.mNextArticle.mGroupId, 0, params);
                    return true;
                }
            } catch (JSONException e) {
                return false;
            }
        }
    }

    /**
     * A missing next article returns false. In debug mode it also logs the concatenated stack
     * trace under the NullNextVideo tag, to show which caller asked.
     */
    public boolean handleAutoPlayBeginNextEvents(Context context, boolean isPlayToEnd, boolean isHandPlay, boolean isAutoPlay) {
        if (PatchProxy.isSupport(new Object[]{context, new Byte(isPlayToEnd ? (byte) 1 : 0), new Byte(isHandPlay ? (byte) 1 : 0), new Byte(isAutoPlay ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 39770, new Class[]{Context.class, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, new Byte(isPlayToEnd ? (byte) 1 : 0), new Byte(isHandPlay ? (byte) 1 : 0), new Byte(isAutoPlay ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 39770, new Class[]{Context.class, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, Boolean.TYPE)).booleanValue();
        } else if (context == null) {
            return false;
        } else {
            if (this.mNextArticle == null) {
                boolean isPrintLog = DebugUtils.isDebugMode(context);
                if (isPrintLog) {
                    Throwable e = new Throwable();
                    StringBuffer traceBuffer = new StringBuffer();
                    for (StackTraceElement element : e.getStackTrace()) {
                        traceBuffer.append(element.toString());
                    }
                    Logger.d("NullNextVideo", traceBuffer.toString());
                }
                return false;
            }
            JSONObject params = new JSONObject();
            try {
                if (this.mNextVideoFrom == 1) {
                    if (isPlayToEnd) {
                        params.put("position", "fullscreen");
                    } else {
                        params.put("position", "album");
                    }
                    // An automatic start reports play_album and carries no auto_type. A user click
                    // reports click_album and adds auto_type.
                    if (isHandPlay) {
                        detailAutoPlayEvents(context, "auto_next", "play_album", this.mNextArticle.mGroupId, 0, params);
                    } else {
                        if (isAutoPlay) {
                            params.put("auto_type", "auto_play");
                        } else {
                            params.put("auto_type", "unauto_play");
                        }
                        detailAutoPlayEvents(context, "auto_next", "click_album", this.mNextArticle.mGroupId, 0, params);
                    }
                    return true;
                } else if (this.mNextVideoFrom != 0) {
                    return false;
                } else {
                    if (isPlayToEnd) {
                        params.put("position", "fullscreen");
                    } else {
                        params.put("position", "detail");
                    }
                    // Same split for the related source: play_related without auto_type, or
                    // click_related with it.
                    if (isHandPlay) {
                        detailAutoPlayEvents(context, "auto_next", "play_related", this.mNextArticle.mGroupId, 0, params);
                    } else {
                        if (isAutoPlay) {
                            params.put("auto_type", "auto_play");
                        } else {
                            params.put("auto_type", "unauto_play");
                        }
                        detailAutoPlayEvents(context, "auto_next", "click_related", this.mNextArticle.mGroupId, 0, params);
                    }
                    return true;
                }
            } catch (JSONException e2) {
                return false;
            }
        }
    }

    /**
     * Same shape as the end-cover handler, reporting cancel_album or cancel_related. It also reads
     * mNextArticle.mGroupId, so it expects a next article to be set for sources 0 and 1.
     */
    public boolean handleAutoPlayBeginningCancelEvents(Context context, boolean isPlayToEnd, boolean isAutoPlay) {
        if (PatchProxy.isSupport(new Object[]{context, new Byte(isPlayToEnd ? (byte) 1 : 0), new Byte(isAutoPlay ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 39771, new Class[]{Context.class, Boolean.TYPE, Boolean.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, new Byte(isPlayToEnd ? (byte) 1 : 0), new Byte(isAutoPlay ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 39771, new Class[]{Context.class, Boolean.TYPE, Boolean.TYPE}, Boolean.TYPE)).booleanValue();
        } else if (context == null) {
            return false;
        } else {
            JSONObject params = new JSONObject();
            try {
                if (isAutoPlay) {
                    params.put("auto_type", "auto_play");
                } else {
                    params.put("auto_type", "unauto_play");
                }
                if (this.mNextVideoFrom == 1) {
                    if (isPlayToEnd) {
                        params.put("position", "fullscreen");
                    } else {
                        params.put("position", "album");
                    }
                    detailAutoPlayEvents(context, "auto_next", "cancel_album", this.mNextArticle.mGroupId, 0, params);
                    return true;
                } else if (this.mNextVideoFrom != 0) {
                    return false;
                } else {
                    if (isPlayToEnd) {
                        params.put("position", "fullscreen");
                    } else {
                        params.put("position", "detail");
                    }
                    detailAutoPlayEvents(context, "auto_next", "cancel_related", this.mNextArticle.mGroupId, 0, params);
                    return true;
                }
            } catch (JSONException e) {
                return false;
            }
        }
    }

    /**
     * Every handler reports through here. A null jsonObject selects the MobClickCombiner overload
     * without extra data; otherwise the object is sent with the tag, label, value and extra value.
     */
    public void detailAutoPlayEvents(Context context, String tag, String label, long value, long extValue, JSONObject jsonObject) {
        if (PatchProxy.isSupport(new Object[]{context, tag, label, new Long(value), new Long(extValue), jsonObject}, this, changeQuickRedirect, false, 39772, new Class[]{Context.class, String.class, String.class, Long.TYPE, Long.TYPE, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, tag, label, new Long(value), new Long(extValue), jsonObject}, this, changeQuickRedirect, false, 39772, new Class[]{Context.class, String.class, String.class, Long.TYPE, Long.TYPE, JSONObject.class}, Void.TYPE);
        } else if (jsonObject == null) {
            MobClickCombiner.onEvent(context, tag, label, value, extValue);
        } else {
            MobClickCombiner.onEvent(context, tag, label, value, extValue, jsonObject);
        }
    }
}
