package com.ss.android.video.core.videoview.normalvideo;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.bytedance.article.common.ui.SSProgressBar;
import com.bytedance.article.common.ui.SSSeekBar;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.ArticleItemUtil;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.share.VideoAutoPlayHelperDetail;
import com.ss.android.article.base.feature.video.IMediaViewLayout;
import com.ss.android.article.base.utils.FeedHelper;
import com.ss.android.image.AsyncImageView;
import com.ss.android.image.loader.ImageLoader;
import com.ss.android.video.R;
import com.ss.android.video.common.util.ScreenOrientationHelper;
import com.ss.android.video.common.util.VideoDebugUtils;
import com.ss.android.video.common.util.VideoUtils;
import com.ss.android.video.common.widget.viewobserver.VideoViewObserver;
import com.ss.android.video.core.INewMediaCallback;
import com.ss.android.video.core.patchad.endpatch.EndPatchAdLayout;
import com.ss.android.video.core.widget.VideoAutoplayLayout;
import com.ss.android.video.core.widget.VideoClarityLayout;
import com.ss.android.video.core.widget.VideoNewCoverLayout;
import com.ss.android.video.core.widget.VideoOnTouchLayout;
import com.ss.android.video.core.widget.VideoTrafficTipLayout;
import com.ss.android.video.renderview.IRenderCallback;
import com.ss.android.video.renderview.IRenderView;
import java.util.EnumSet;

/**
 * Controls layer of the normal video view. Entering full screen saves the media view's size and
 * margins and the container's anchor, height and margins; exiting restores them.
 */
public class NewMediaViewLayout extends INewMediaLayout.Stub
        implements WeakHandler.IHandler, IMediaViewLayout, ScreenOrientationHelper.OnScreenOrientationChangedListener,
        VideoViewObserver, VideoOnTouchLayout.IVideoOnTouchCallback, VideoTrafficTipLayout.IVideoTrafficTipCallback,
        IRenderCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    private TextView mTitleTv;
    private TextView mVideoCountTv;
    private ImageView mCloseBtn;
    private TextView mTimeDesLeftTime;
    private TextView mTimeDesPlay;
    private SeekBar mSeekBar;
    private SSSeekBar mCustomSeekBar;
    private ProgressBar mProgressBar;
    private SSProgressBar mCustomProgressBar;
    private ImageView mFullScreenBtn;
    private AsyncImageView mVideoCoverImg;
    private View mAwardLayout;
    private TextView mBackBtn;
    private ImageView mTopMoreBtn;
    private Article mCurrentArticle;
    private VideoNewCoverLayout mVideoNewCoverLayout;
    private View mMediaView;
    private TextView mAdGoDetailBtn;
    private EndPatchAdLayout mEndPatchLayout;
    private VideoClarityLayout mVideoClarityLayout;
    private TextView mAreaClarityControl;
    private ImageLoader mImageLoader;
    private VideoTrafficTipLayout mVideoTrafficTipLayout;

    private INewMediaCallback mCallback;

    private boolean mIsEndPatchFromFeed;

    private EnumSet<CtrlFlag> mCtrlFlags;
    private boolean mIsListPlay;
    private boolean mIsFullScreen;
    private boolean mIsPatchVideo;
    private boolean mIsNeedKeepDetailFullScreen;
    private boolean mBanShow;
    private View mTopLayout;
    private View mBottomLayout;
    private WeakHandler mHandler;
    private VideoOnTouchLayout mVideoTouchLayout;
    private int mHeightBeforeFullScreen;

    private IRenderView mRenderView;

    Runnable autoPlayRunnable;

    Runnable changeTimeTipRunnable;

    private VideoAutoplayLayout mVideoAutoplayLayout;
    private int mNormalLeftMargin;
    private int mNormalTopMargin;
    private int mNormalWidth;
    private int mNormalHeight;
    private int mRootViewBelowId;

    private Rect mRootViewMarginRect;


    private boolean mIsExitingFullScreen;

    @Override
    public void releaseMediaPlayer() {
        // If a patch redirect supports this method, the call goes to it and the body below is
        // skipped. The same check opens each method here.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56579, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56579, new Class[0], Void.TYPE);
            return;
        }
        // The end patch ad is removed first, before the player view and its controls are reset.
        removeEndPatchADIfNeed();
        VideoDebugUtils.onVideoLog("NewMediaViewLayout", "releaseMediaPlayer");
        setKeepScreenOnIfNeed(false);
        disableAutoRotate();
        // Pending runnables and messages 3 and 6 are dropped, so nothing already scheduled runs
        // after release.
        mHandler.removeCallbacks(autoPlayRunnable);
        mHandler.removeCallbacks(changeTimeTipRunnable);
        mHandler.removeMessages(3);
        mHandler.removeMessages(6);
        mVideoAutoplayLayout.dismissAllLayout();
        // Only the bar pair chosen by the setting is reset. The setting is read again here, and
        // the other pair is left as it was.
        if (AppData.inst().getAppSettings().isCustomSeekBarUsed()) {
            mCustomSeekBar.setProgress(0);
            mCustomSeekBar.setSecondaryProgress(0.0F);
            mCustomProgressBar.setProgress(0);
            mCustomProgressBar.setSecondaryProgress(0.0F);
        } else {
            mSeekBar.setProgress(0);
            mSeekBar.setSecondaryProgress(0);
            mProgressBar.setProgress(0);
            mProgressBar.setSecondaryProgress(0);
        }
        setVisibility(View.GONE);
        // This layout is always hidden; the render view is hidden only when canChangeVisibility()
        // allows it.
        if (canChangeVisibility()) {
            mRenderView.setVisibility(View.GONE);
        }

        mVideoNewCoverLayout.dismissNewCover();
        UIUtils.setViewVisibility(mAdGoDetailBtn, View.GONE);
        mImageLoader.pause();
        // 复位时间显示
        mTimeDesLeftTime.setText("00:00");
        mTimeDesPlay.setText("00:00");
        if (mVideoCoverImg != null) {
            mVideoCoverImg.setImageDrawable(null);
        }
        UIUtils.setViewVisibility(mTitleTv, View.GONE);
        UIUtils.setViewVisibility(mVideoCountTv, View.GONE);
        // These flags go back to their defaults, so the next video starts without patch, end-patch
        // or ban state.
        mIsPatchVideo = false;
        mIsEndPatchFromFeed = false;
        mBanShow = false;
        if (mVideoTrafficTipLayout != null) {
            mVideoTrafficTipLayout.dismissTrafficNotice(true);
        }
        UIUtils.setViewVisibility(mAwardLayout, View.GONE);
    }

    @Override
    public boolean isFullScreen() {
        return mIsFullScreen;
    }

    @Override
    public boolean isCellType() {
        return mIsListPlay;
    }

    /**
     * 进入全屏
     * @param surfaceContain 播放器容器
     */
    @Override
    public void enterFullScreen(final ViewGroup surfaceContain) {
        if (PatchProxy.isSupport(new Object[]{surfaceContain}, this, changeQuickRedirect, false, 56580, new Class[]{ViewGroup.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{surfaceContain}, this, changeQuickRedirect, false, 56580, new Class[]{ViewGroup.class}, Void.TYPE);
            return;
        }
        VideoDebugUtils.onVideoLog("NewMediaViewLayout", "enterFullScreen");
        if (null == surfaceContain) {
            return;
        }
        // Both early returns happen before any state changes, so mIsFullScreen stays false and
        // nothing is saved.
        if (!(mMediaView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        //进入全屏后隐藏更多按钮
        mTopMoreBtn.setVisibility(View.GONE);
        if (null != mEndPatchLayout) {
            mEndPatchLayout.updateFullscreenBtn(true);
        }
        mIsFullScreen = true;
        mVideoTouchLayout.setIsFullScreen(true);
        ViewGroup.MarginLayoutParams lytParams = (ViewGroup.MarginLayoutParams) mMediaView.getLayoutParams();
        // When detail full screen is being kept, the saved normal size and margins from the
        // earlier entry are kept, so exitFullScreen does not restore the full-screen values.
        // adjustFullScreenLayout is skipped in this case as well.
        if (!mIsNeedKeepDetailFullScreen) {
            //记录进入全屏之前的容器边距
            mNormalLeftMargin = lytParams.leftMargin;
            mNormalTopMargin = lytParams.topMargin;
            mNormalWidth = lytParams.width;
            mNormalHeight = lytParams.height;
        }
        //将控件占满全屏
        lytParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lytParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        //top margin 设为0
        lytParams.topMargin = 0;
        //left margin 设为0
        lytParams.leftMargin = 0;
        mMediaView.setLayoutParams(lytParams);
        updateLoadingPrograssBar();
        if (mCallback != null) {
            mCallback.handleHideVideoTip();
        }

        ViewGroup.LayoutParams tParams = surfaceContain.getLayoutParams();
        if (tParams instanceof RelativeLayout.LayoutParams) {
            int[] rules =  ((RelativeLayout.LayoutParams) tParams).getRules();
            // Saves the container's BELOW anchor so exitFullScreen can add it back, then clears it
            // so the container can reach the top of its parent. The length check covers an empty
            // rules array, which is saved as 0.
            mRootViewBelowId = rules.length > 0 ? rules[RelativeLayout.BELOW] : 0;
            ((RelativeLayout.LayoutParams) tParams).addRule(RelativeLayout.BELOW, 0);
            // May hold MATCH_PARENT (-1); exitFullScreen checks for that value.
            mHeightBeforeFullScreen = tParams.height ;
            tParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            surfaceContain.setLayoutParams(tParams);
        }

        // RelativeLayout.LayoutParams is also a MarginLayoutParams, so for a RelativeLayout
        // container both blocks run. The margins are saved in mRootViewMarginRect and then zeroed;
        // exitFullScreen restores them from there.
        if (tParams instanceof ViewGroup.MarginLayoutParams) {
            mRootViewMarginRect.set(((ViewGroup.MarginLayoutParams)tParams).leftMargin,
                    ((ViewGroup.MarginLayoutParams)tParams).topMargin,
                    ((ViewGroup.MarginLayoutParams)tParams).rightMargin,
                    ((ViewGroup.MarginLayoutParams)tParams).bottomMargin);
            UIUtils.updateLayoutMargin(surfaceContain, 0, 0, 0, 0);
        }
        //将surfaceview占满全屏
        setPlayerSurfaceViewSize(true);

        mFullScreenBtn.setImageDrawable(getContext().getResources().getDrawable(R.drawable.fullscreen_exit));
        if (AppData.inst().getAppSettings().isCustomSeekBarUsed()) {
            mCustomSeekBar.setThumbRadius(UIUtils.dip2Px(mContext, 9));
            // The thumb is 9dp in full screen. exitFullScreen sets it back to 7.5dp.
            mCustomSeekBar.setThumbRadiusOnDragging(UIUtils.dip2Px(mContext, 9));
        } else {
            mSeekBar.setThumb(getContext().getResources().getDrawable(R.drawable.seek_thumb_fullscreen_selector));
            mSeekBar.setThumbOffset(0);
        }

        //是否为垂直全屏
        if (!isCallBackValid() || !mCallback.isPortraitFullScreen()) {
            //是否隐藏虚拟按键
            VideoUtils.showOrHideNaviBar(mMediaView, false);
        }

        //进入全屏之后调整布局
        if (!mIsNeedKeepDetailFullScreen) {
            adjustFullScreenLayout(mIsFullScreen);
        }
        updateTopLayout();
        // On the detail page, close and back are hidden in full screen. Back is shown again only
        // when the full-screen end cover is visible.
        if (!mIsListPlay) {
            mCloseBtn.setVisibility(View.GONE);
            mBackBtn.setVisibility(View.GONE);
            if (mVideoAutoplayLayout.isFullScreenEndCoverVisible()) {
                //停止后的全屏静帧状态
                mBackBtn.setVisibility(View.VISIBLE);
            }
        } else {
            if (mCtrlFlags.contains(CtrlFlag.hideCloseBtn)) {
                //信息流全屏时，按标志隐藏关闭按钮
                UIUtils.setViewVisibility(mCloseBtn, View.GONE);
            }
        }
        if (null != mEndPatchLayout) {
            mEndPatchLayout.showBackBtn(true);
        }

        if (null != mVideoClarityLayout) {
            mVideoClarityLayout.enterFullScreen(mAreaClarityControl);
        }
        // 重置 mIsNeedKeepDetailFullScreen 默认值
        mIsNeedKeepDetailFullScreen = false;
        if (isVideoAutoPlayFeedValid()) {
            mCallback.getVideoAutoPlayHelperFeed().onEnterFullScreen(mContext);
        }
        if (isCallBackValid()) {
            // 处理详情页的逻辑
            VideoAutoPlayHelperDetail videoAutoPlayHelperDetail = mCallback.getVideoAutoPlayHelperDetail();
            if (null != videoAutoPlayHelperDetail) {
                // Runs after mIsFullScreen has been set, so the helper receives the new state.
                videoAutoPlayHelperDetail.
                        resetNeedDetailExitFullScreenAfterPlay(mIsFullScreen, mIsListPlay, false);
            }
        }
    }

    @Override
    public void exitFullScreen(final ViewGroup surfaceContain) {
        if (PatchProxy.isSupport(new Object[]{surfaceContain}, this, changeQuickRedirect, false, 56581, new Class[]{ViewGroup.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{surfaceContain}, this, changeQuickRedirect, false, 56581, new Class[]{ViewGroup.class}, Void.TYPE);
            return;
        }
        VideoDebugUtils.onVideoLog("NewMediaViewLayout", "exitFullScreen");
        // Set before any early return below; only the runnable posted at the end of this method
        // clears it.
        mIsExitingFullScreen = true;
        if (null == surfaceContain) {
            return;
        }
        // 重置 mIsNeedKeepDetailFullScreen 默认值
        mIsNeedKeepDetailFullScreen = false;
        if (null == mMediaView) {
            return;
        }
        if (!(mMediaView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        if (null != mEndPatchLayout) {
            mEndPatchLayout.updateFullscreenBtn(false);
        }
        mIsFullScreen = false;
        if (isCallBackValid()) {
            mCallback.setBrightnessAutoBySystem();
        }
        mVideoTouchLayout.setIsFullScreen(false);

        if (null != mVideoClarityLayout) {
            mVideoClarityLayout.exitFullScreen();
        }
        ViewGroup.MarginLayoutParams lytParams;
        lytParams = (ViewGroup.MarginLayoutParams) mMediaView.getLayoutParams();
        //恢复播放器进入全屏之前的宽度
        lytParams.width = mNormalWidth;
        //恢复播放器进入全屏之前的高度
        lytParams.height = mNormalHeight;
        //恢复播放器进入全屏之前的leftMargin
        lytParams.leftMargin = mNormalLeftMargin;
        //恢复播放器进入全屏之前的topMargin
        lytParams.topMargin = mNormalTopMargin;

        // -1 is MATCH_PARENT, the container height saved on entering full screen. Only in that
        // case, on the detail page for a video article, is the player height recomputed from the
        // video image info instead of taken from the saved mNormalHeight.
        if (!mIsListPlay && ArticleItemUtil.isVideoArticle(mCurrentArticle) &&mHeightBeforeFullScreen == -1) {
            // Takes the larger screen side as height and the smaller as width, so the size is for
            // portrait whatever the current orientation; a 1920x1080 landscape screen gives width
            // 1080 and height 1920.
            int screenHeight = UIUtils.getScreenWidth(mContext) < UIUtils.getScreenHeight(mContext) ?
                    UIUtils.getScreenHeight(mContext) : UIUtils.getScreenWidth(mContext);
            int screenWidth = UIUtils.getScreenWidth(mContext) < UIUtils.getScreenHeight(mContext) ?
                    UIUtils.getScreenWidth(mContext) : UIUtils.getScreenHeight(mContext);
            mHeightBeforeFullScreen = FeedHelper.getArticleHeight(mCurrentArticle.mVideoImageInfo, screenWidth, false, screenHeight,
                    mCurrentArticle, false);
            lytParams.height = mHeightBeforeFullScreen;
        }
        mMediaView.setLayoutParams(lytParams);
        updateLoadingPrograssBar();

        ViewGroup.LayoutParams tParams = surfaceContain.getLayoutParams();
        if (tParams instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) tParams).addRule(RelativeLayout.BELOW, mRootViewBelowId);
            // On the detail page for a video article the container height is always recomputed
            // here; it does not go back to the height it had before full screen.
            if (!mIsListPlay && ArticleItemUtil.isVideoArticle(mCurrentArticle)){
                int screenHeight = UIUtils.getScreenWidth(mContext) < UIUtils.getScreenHeight(mContext) ?
                        UIUtils.getScreenHeight(mContext) : UIUtils.getScreenWidth(mContext);
                int screenWidth = UIUtils.getScreenWidth(mContext) < UIUtils.getScreenHeight(mContext) ?
                        UIUtils.getScreenWidth(mContext) : UIUtils.getScreenHeight(mContext);
                mHeightBeforeFullScreen = FeedHelper.getArticleHeight(mCurrentArticle.mVideoImageInfo, screenWidth, false, screenHeight,
                        mCurrentArticle, false);
                ((RelativeLayout.LayoutParams) tParams).height = mHeightBeforeFullScreen;
            }
            surfaceContain.setLayoutParams(tParams);
        }
        if (tParams instanceof ViewGroup.MarginLayoutParams) {
            UIUtils.updateLayoutMargin(surfaceContain, mRootViewMarginRect.left, mRootViewMarginRect.top, mRootViewMarginRect.right, mRootViewMarginRect.bottom);
        }

        setPlayerSurfaceViewSize(true);
        mFullScreenBtn.setImageDrawable(getContext().getResources().getDrawable(R.drawable.fullscreen_enter));
        if (AppData.inst().getAppSettings().isCustomSeekBarUsed()) {
            mCustomSeekBar.setThumbRadius(UIUtils.dip2Px(mContext, 7.5f));
            mCustomSeekBar.setThumbRadiusOnDragging(UIUtils.dip2Px(mContext, 7.5f));
        } else {
            mSeekBar.setThumb(getContext().getResources().getDrawable(R.drawable.seek_thumb_normal));
            mSeekBar.setThumbOffset(0);
        }
        //小屏幕时显示虚拟按键
        VideoUtils.showOrHideNaviBar(mMediaView, true);
        //退出全屏之后恢复布局
        adjustFullScreenLayout(mIsFullScreen);
        // The more button is shown only when optimized share is on, the article has a base button
        // ad with id 0 or less, the bottom layout is visible, and needShowTopMore() is true. Every
        // other path hides it.
        if (AppData.inst().getAbSettings().isShowOptimizedShare()) {
            if (null != mCurrentArticle && null != mCurrentArticle.mBaseBtnAd) {
                if (mCurrentArticle.mBaseBtnAd.mId <=0 && null != mBottomLayout && UIUtils.isViewVisible(mBottomLayout)) {
                    UIUtils.setViewVisibility(mTopMoreBtn, needShowTopMore() ? View.VISIBLE : View.GONE);
                } else {
                    UIUtils.setViewVisibility(mTopMoreBtn, View.GONE);
                }
            } else {
                UIUtils.setViewVisibility(mTopMoreBtn, View.GONE);
            }
        } else {
            UIUtils.setViewVisibility(mTopMoreBtn, View.GONE);
        }
        mTopLayout.setVisibility(View.GONE);
        //exit full screen, show close button
        if (!mIsListPlay && mBottomLayout != null && mBottomLayout.getVisibility() == View.VISIBLE) {
            if (!mCtrlFlags.contains(CtrlFlag.hideCloseBtn)) {
                mCloseBtn.setVisibility(View.VISIBLE);
            }
            if (!mCtrlFlags.contains(CtrlFlag.hideBackBtn)) {
                mBackBtn.setVisibility(View.VISIBLE);
            }
        }
        // alwayShowBackBtn shows back even in list play or when the bottom layout is hidden, but
        // hideBackBtn still takes priority.
        if (mCtrlFlags.contains(CtrlFlag.alwayShowBackBtn)
                && !mCtrlFlags.contains(CtrlFlag.hideBackBtn)) {
            mBackBtn.setVisibility(View.VISIBLE);
        }
        mAreaClarityControl.setVisibility(View.GONE);
        if (mIsListPlay) {
            if (null != mEndPatchLayout) {
                mEndPatchLayout.showBackBtn(false);
            }
        }

        if (isVideoAutoPlayFeedValid()) {
            mCallback.getVideoAutoPlayHelperFeed().onExitFullScreen(mContext);
        }
        if (isCallBackValid()) {
            // 处理详情页的逻辑
            VideoAutoPlayHelperDetail videoAutoPlayHelperDetail = mCallback.getVideoAutoPlayHelperDetail();
            if (null != videoAutoPlayHelperDetail) {
                videoAutoPlayHelperDetail.
                        resetNeedDetailExitFullScreenAfterPlay(mIsFullScreen, mIsListPlay, false);
            }
        }

        if (null != mHandler) {
            // 退出全屏的布局处理完成后再清除退出中状态
            mHandler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56668, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56668, new Class[0], Void.TYPE);
                        return;
                    }
                    mIsExitingFullScreen = false;
                }
            });
        }
    }

    @Override
    public void ensureExitDetailAutoPlayAnimCover() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56582, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56582, new Class[0], Void.TYPE);
            return;
        }
        if (!mIsListPlay) {//详情页状态下
            // Acts only when an end cover is showing. The detail helper handles its exit events
            // before the covers are dismissed and the article's cover is shown again.
            if (mVideoAutoplayLayout.isNormalScreenEndCoverVisible()
                    || mVideoAutoplayLayout.isFullScreenEndCoverVisible()) {
                if (isCallBackValid()) {
                    // 处理详情页的逻辑
                    VideoAutoPlayHelperDetail videoAutoPlayHelperDetail = mCallback.getVideoAutoPlayHelperDetail();
                    if (null != videoAutoPlayHelperDetail) {
                        videoAutoPlayHelperDetail.handleAutoPlayExitEvents(mContext);
                    }
                }
                dismissAllEndCover();
                showNewCover(mCurrentArticle);
            }
        }
    }

    /**
     * 进入/退出全屏后调整布局
     * @param isEnterFullSrc 是否进入全屏
     */
    private void adjustFullScreenLayout(boolean isEnterFullSrc) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isEnterFullSrc ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56583, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isEnterFullSrc ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56583, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        VideoDebugUtils.onVideoLog("NewMediaViewLayout", "adjustFullScreenLayout");
        // Callers pass mIsFullScreen after updating it, so true applies the full-screen layout and
        // false restores the normal one.
        if (isEnterFullSrc) {
            setFullScreenLayout();
        } else {
            resetScreenLayout();
        }
    }
}
