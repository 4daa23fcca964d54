package com.ss.android.video.core.videoview.normalvideo;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import com.bytedance.article.common.ui.SSProgressBar;
import com.bytedance.article.common.ui.SSSeekBar;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.video.IMediaViewLayout;
import com.ss.android.image.AsyncImageView;
import com.ss.android.video.common.util.ClarityToast;
import com.ss.android.video.common.util.ScreenOrientationHelper;
import com.ss.android.video.common.util.VideoDebugUtils;
import com.ss.android.video.common.widget.viewobserver.VideoViewObserver;
import com.ss.android.video.core.widget.VideoClarityLayout;
import com.ss.android.video.core.widget.VideoOnTouchLayout;
import com.ss.android.video.core.widget.VideoTrafficTipLayout;
import com.ss.android.video.problem.VideoProblemActivity;
import com.ss.android.video.renderview.IRenderCallback;

import java.lang.ref.WeakReference;
import java.util.EnumSet;

/**
 * Controls the overlay of the normal video view: toolbar, title, progress bars and buttons over
 * mMediaView. getVisibility reports the last requested visibility, which can differ from what
 * mMediaView actually shows.
 */
public class NewMediaViewLayout extends INewMediaLayout.Stub implements WeakHandler.IHandler,
        IMediaViewLayout, ScreenOrientationHelper.OnScreenOrientationChangedListener,
        VideoViewObserver, VideoOnTouchLayout.IVideoOnTouchCallback, VideoTrafficTipLayout.IVideoTrafficTipCallback, IRenderCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean mIsListPlay;
    private boolean mIsFullScreen;
    private TextView mTitleTv;
    private WeakReference<Context> mediaContextRef;
    private WeakHandler mHandler;
    private boolean mSurfaceViewValid;
    private boolean mIsPatchVideo;
    private String mThirdImageUrl;
    private View mTopLayout;
    private TextView mTimeDesPlay;
    private TextView mTimeDesLeftTime;
    private SSProgressBar mCustomProgressBar;
    private ProgressBar mProgressBar;
    private EnumSet<CtrlFlag> mCtrlFlags;
    private boolean mBanShow;
    private boolean mIsExitingFullScreen;
    private LinearLayout mShareFullScreenContainer;
    private VideoOnTouchLayout mVideoTouchLayout;
    private int mVisibility;
    private VideoClarityLayout mVideoClarityLayout;
    private TextView mTopTitleTv;

    @Override
    public void showToolBar(boolean showPlayBtn) {
        // When PatchProxy reports a replacement for this method, the call is forwarded with
        // booleans boxed as byte 1 or 0 and the body is skipped. Both calls must carry the same id
        // and signature.
        if (PatchProxy.isSupport(new Object[]{new Byte(showPlayBtn ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56590, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(showPlayBtn ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56590, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            // Defaults: no third-party badge, full toolbar rather than play button only.
            showToolBar(showPlayBtn, false, false);
        }
    }

    @Override
    public void showToolBar(boolean shwoPlayBtn, boolean showThirdParty, boolean onlyShowPlayBtn) {
        if (PatchProxy.isSupport(new Object[]{new Byte(shwoPlayBtn ? (byte) 1 : (byte) 0), new Byte(showThirdParty ? (byte) 1 : (byte) 0), new Byte(onlyShowPlayBtn ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56589, new Class[]{Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(shwoPlayBtn ? (byte) 1 : (byte) 0), new Byte(showThirdParty ? (byte) 1 : (byte) 0), new Byte(onlyShowPlayBtn ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56589, new Class[]{Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        VideoDebugUtils.onVideoLog("NewMediaViewLayout", "showToolBar shwoPlayBtn: " + shwoPlayBtn + "; showThirdParty: " + showThirdParty + "; onlyShowPlayBtn: " + onlyShowPlayBtn);

        // Patch videos and play-button-only mode never show the bottom bar or tint.
        if (onlyShowPlayBtn || this.mIsPatchVideo) {
            changeBottomLayoutVisible(false);
            mTintView.setVisibility(View.GONE);
        } else {
            changeBottomLayoutVisible(true);
            mTintView.setVisibility(View.VISIBLE);
        }
        // Only the bar chosen by this setting is toggled. The same setting picks the progress bar
        // in dismissToolBar and the bar outOfBuffer reads.
        if (AppData.inst().getAppSettings().isCustomSeekBarUsed()) {
            mCustomSeekBar.setVisibility(showThirdParty ? View.GONE : View.VISIBLE);
        } else {
            mSeekBar.setVisibility(showThirdParty ? View.GONE : View.VISIBLE);
        }
        mTimeDesLeftTime.setVisibility(showThirdParty ? View.GONE : View.VISIBLE);
        mTimeDesPlay.setVisibility(showThirdParty ? View.GONE : View.VISIBLE);
        mFullScreenBtn.setVisibility(showThirdParty ? View.GONE : View.VISIBLE);

        // The third-party image needs both the request and a non-empty URL; otherwise it is
        // hidden.
        if (showThirdParty && !StringUtils.isEmpty(mThirdImageUrl)) {
            mMediaThirdParty.setVisibility(View.VISIBLE);
        } else {
            mMediaThirdParty.setVisibility(View.GONE);
        }

        // Both thin progress bars stay hidden while the toolbar is up; dismissToolBar shows one
        // again.
        mProgressBar.setVisibility(View.GONE);
        mCustomProgressBar.setVisibility(View.GONE);
        if (mIsFullScreen) {
            if (mIsPatchVideo) {
                mTopTitleTv.setVisibility(View.GONE);
                mTopLayout.setVisibility(View.GONE);
            } else {
                mTopLayout.setVisibility(View.VISIBLE);
                mTopTitleTv.setVisibility(View.VISIBLE);
            }
        } else {
            // Outside full screen the top layout is only ever hidden here, never shown, so
            // otherwise it keeps its earlier state.
            if (onlyShowPlayBtn) {
                mTopLayout.setVisibility(View.GONE);
            }
        }
        // The play button stays hidden while the retry layout is visible or for a patch video,
        // whatever the caller asks.
        boolean shouldShowPlayBtn = shwoPlayBtn && mProgressRetryLayout.getVisibility() != View.VISIBLE && !mIsPatchVideo;
        showOrHideSameWithPlayButton(shouldShowPlayBtn);

        // The share container appears only in full screen, with the play button shown and the
        // clarity layout hidden.
        UIUtils.setViewVisibility(mShareFullScreenContainer, (shouldShowPlayBtn && mIsFullScreen && ClarityToast.isChangeClarityLayoutHide(getRootView())) ? View.VISIBLE : View.GONE);

        // Close and back buttons are set here only in detail play outside full screen. The close
        // button is only made visible here, never hidden.
        if (!mIsListPlay && !mIsFullScreen) {
            if (!mCtrlFlags.contains(CtrlFlag.hideCloseBtn) && !onlyShowPlayBtn) {
                mCloseBtn.setVisibility(View.VISIBLE);
            }
            mBackBtn.setVisibility(onlyShowPlayBtn || mCtrlFlags.contains(CtrlFlag.hideBackBtn) ? View.GONE : View.VISIBLE);

            // The context is held weakly; once collected, get() gives null, instanceof is false
            // and the back button keeps its flag-based state.
            Context context = mediaContextRef != null? mediaContextRef.get() : null;
            if (context instanceof VideoProblemActivity) {
                mBackBtn.setVisibility(View.GONE);
            }
        }

        // The top more button needs the share setting, an article with a mBaseBtnAd whose mId is
        // zero or less, and needShowTopMore(); a null article or ad hides it.
        if(AppData.inst().getAbSettings().isShowOptimizedShare() && mCurrentArticle != null && mCurrentArticle.mBaseBtnAd != null && mCurrentArticle.mBaseBtnAd.mId <= 0){
            UIUtils.setViewVisibility(mTopMoreBtn, needShowTopMore() ? View.VISIBLE : View.GONE);
        }else{
            UIUtils.setViewVisibility(mTopMoreBtn, View.GONE);
        }
    }



    @Override
    public void dismissToolBar(boolean showPorgress, boolean hideBackBtn) {
        if (PatchProxy.isSupport(new Object[]{new Byte(showPorgress ? (byte) 1 : (byte) 0), new Byte(hideBackBtn ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56591, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(showPorgress ? (byte) 1 : (byte) 0), new Byte(hideBackBtn ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56591, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        VideoDebugUtils.onVideoLog("NewMediaViewLayout", "dismissToolBar showPorgress: " + showPorgress + "; hideBackBtn: " + hideBackBtn);

        if(mVideoClarityLayout != null){
            mVideoClarityLayout.hideVideoClarityArea(true);
        }
        mTopLayout.setVisibility(View.GONE);
        changeBottomLayoutVisible(false);
        mTintView.setVisibility(View.GONE);
        if (AppData.inst().getAppSettings().isCustomSeekBarUsed()) {
            mCustomProgressBar.setVisibility(showPorgress ? View.VISIBLE : View.GONE);
        } else {
            mProgressBar.setVisibility(showPorgress ? View.VISIBLE : View.GONE);
        }
        showOrHideSameWithPlayButton(false);
        // In detail play outside full screen both buttons go, except back when alwayShowBackBtn is
        // set. In list play or full screen only hideCloseBtn hides the close button.
        if (!mIsListPlay && !mIsFullScreen) {
            mCloseBtn.setVisibility(View.GONE);
            if (!mCtrlFlags.contains(CtrlFlag.alwayShowBackBtn)) {
                mBackBtn.setVisibility(View.GONE);
            }
        } else {
            //列表播放或全屏状态下, 如果hideCloseBtn为true, 则隐藏
            if (mCtrlFlags.contains(CtrlFlag.hideCloseBtn)) {
                UIUtils.setViewVisibility(mCloseBtn, View.GONE);
            }
        }

        // hideBackBtn wins over alwayShowBackBtn and hides both buttons in every mode.
        if (hideBackBtn) {
            UIUtils.setViewVisibility(mCloseBtn, View.GONE);
            UIUtils.setViewVisibility(mBackBtn, View.GONE);
        }
        trySetTitleVisiable(false);
        mMediaThirdParty.setVisibility(View.GONE);
        // In full screen this posts the nav bar hide with no delay.
        hideNavBarIfNeed();
        UIUtils.setViewVisibility(mTopMoreBtn, View.GONE);
    }

    @Override
    public void dismissToolBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56592, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56592, new Class[0], Void.TYPE);
        } else {
            // The progress bar follows supportProgressBar(); back buttons are not force-hidden.
            dismissToolBar(supportProgressBar(), false);
        }
    }

    private View mBottomLayout;
    private View mMediaView;
    private AsyncImageView mMediaThirdParty;
    private SeekBar mSeekBar;
    private SSSeekBar mCustomSeekBar;
    private ImageView mFullScreenBtn;
    private ImageView mCloseBtn;
    private TextView mBackBtn;
    private View mProgressRetryLayout;
    private TextView mVideoCountTv;
    private boolean shouldShowWatchCount;
    private int mOuterCellType;
    private ImageView mTopMoreBtn;
    private Article mCurrentArticle;
    private View mTintView;
    private final Runnable hideNavCmd;

    private void hideNavBarIfNeed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56593, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56593, new Class[0], Void.TYPE);
        } else {
            hideNavBarIfNeed(0);
        }
    }

    private void hideNavBarIfNeed(long delayTime) {
        if (PatchProxy.isSupport(new Object[]{new Long(delayTime)}, this, changeQuickRedirect, false, 56594, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(delayTime)}, this, changeQuickRedirect, false, 56594, new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        // Dropping the pending command first leaves at most one queued, and outside full screen a
        // pending hide is cancelled, not run.
        mHandler.removeCallbacks(hideNavCmd);
        if (mIsFullScreen) {
            mHandler.postDelayed(hideNavCmd, delayTime);
        }
    }

    void changeBottomLayoutVisible(boolean isVisible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56595, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56595, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (mBottomLayout != null) {
            if (isVisible) {
                mBottomLayout.setVisibility(View.VISIBLE);
            } else {
                mBottomLayout.setVisibility(View.GONE);
            }
            // The clarity toast animation follows the bottom bar; both are skipped when
            // mBottomLayout is null.
            ClarityToast.startClarityToastAnim(getContext(), getRootView(), isVisible);
        }
    }


    @Override
    public boolean outOfBuffer(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 56596, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 56596, new Class[]{Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        if (AppData.inst().getAppSettings().isCustomSeekBarUsed()) {
            // A position past the secondary (buffered) progress is out of buffer; equal counts as
            // buffered. With secondary progress 3000, position 3001 gives true and 3000 gives
            // false. A missing seek bar gives false.
            return mCustomSeekBar != null && position > mCustomSeekBar.getSecondaryProgress();
        } else {
            return mSeekBar != null && position > mSeekBar.getSecondaryProgress();
        }
    }

    @Override
    public void trySetTitleVisiable(boolean visiable) {
        if (PatchProxy.isSupport(new Object[]{new Byte(visiable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56597, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visiable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56597, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        VideoDebugUtils.onVideoLog("NewMediaViewLayout", "trySetTitleVisiable visible: " + visiable);

        // && binds tighter than ||, so either a patch video or a type-4 article outside full
        // screen hides all three title views whatever visiable is, and syncTitleFontSize is then
        // skipped.
        if (mIsPatchVideo || mCurrentArticle != null && mCurrentArticle.mVideoType == 4 && !isFullScreen()) {
            mTitleTv.setVisibility(View.GONE);
            mVideoCountTv.setVisibility(View.GONE);
            mTopTitleTv.setVisibility(View.GONE);
        } else {
            if (mTitleTv != null) {
                if (mIsListPlay) {
                    // In list play, outer cell types 2 and 5 never show the title or the count.
                    if (mOuterCellType == 2 || mOuterCellType == 5) {
                        mTitleTv.setVisibility(View.GONE);
                        mVideoCountTv.setVisibility(View.GONE);
                    } else {
                        mTitleTv.setVisibility(visiable ? View.VISIBLE : View.GONE);
                        // The watch count needs both visiable and shouldShowWatchCount.
                        mVideoCountTv.setVisibility(visiable && shouldShowWatchCount ? View.VISIBLE : View.GONE);
                    }
                } else {
                    mTitleTv.setVisibility(visiable ? View.VISIBLE : View.GONE);
                    mVideoCountTv.setVisibility(visiable && shouldShowWatchCount ? View.VISIBLE : View.GONE);
                }
            }
            if (visiable) {
                syncTitleFontSize();
            }
        }
    }

    @Override
    public void setOuterVideoCellType(int type) {
        mOuterCellType = type;
    }

    @Override
    public boolean isSurfaceViewValid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56598, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56598, new Class[0], Boolean.TYPE)).booleanValue();
        } else {
            VideoDebugUtils.onVideoLog("NewMediaViewLayout", "isSurfaceViewValid mSurfaceViewValid: " + mSurfaceViewValid);
            return mSurfaceViewValid;
        }
    }

    @Override
    public void setBanShow(boolean banShow) {
        if (PatchProxy.isSupport(new Object[]{new Byte(banShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56599, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(banShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56599, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // banShow is ignored unless this setting is on; mBanShow keeps the last accepted value.
        if (AppData.inst().getAppSettings().isSyncVideoBanShowEnable()) {
            mBanShow = banShow;
        }
    }

    @Override
    public boolean isExitingFullScreen() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56600, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56600, new Class[0], Boolean.TYPE)).booleanValue();
        } else {
            // Reports exiting only when this setting is on.
            return AppData.inst().getAppSettings().isFilterExitFullScreenSync() && mIsExitingFullScreen;
        }
    }

    @Override
    public void setShouldInterceptInDetail(boolean interceptInDetail) {
        if (PatchProxy.isSupport(new Object[]{(byte) (interceptInDetail ? 1 : 0)}, this, changeQuickRedirect, false, 56601, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{(byte) (interceptInDetail ? 1 : 0)}, this, changeQuickRedirect, false, 56601, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (mVideoTouchLayout != null) {
            mVideoTouchLayout.setInterceptInDetail(interceptInDetail);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        if (PatchProxy.isSupport(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false, 56602, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false, 56602, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        VideoDebugUtils.onVideoLog("NewMediaViewLayout", "setVisibility visibility: " + visibility);
        // The request is stored before any check, so getVisibility returns it even when mMediaView
        // is left unchanged.
        mVisibility = visibility;
        if (canChangeVisibility()) {
            // While showing is banned, only VISIBLE requests are dropped; GONE and INVISIBLE still
            // go through.
            if (mBanShow && visibility == View.VISIBLE) {
                return;
            }
            UIUtils.setViewVisibility(mMediaView, visibility);
        }
    }

    @Override
    public int getVisibility() {
        return mVisibility;
    }

    @Override
    public void setLayoutParams(FrameLayout.LayoutParams layoutParams) {
        if (PatchProxy.isSupport(new Object[]{layoutParams}, this, changeQuickRedirect, false, 56603, new Class[]{FrameLayout.LayoutParams.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{layoutParams}, this, changeQuickRedirect, false, 56603, new Class[]{FrameLayout.LayoutParams.class}, Void.TYPE);
        } else {
            mMediaView.setLayoutParams(layoutParams);
        }
    }
}
