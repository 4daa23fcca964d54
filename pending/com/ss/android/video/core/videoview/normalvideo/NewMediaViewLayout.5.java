package com.ss.android.video.core.videoview.normalvideo;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.bytedance.article.common.ui.SSProgressBar;
import com.bytedance.article.common.ui.SSSeekBar;
import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.video.IMediaViewLayout;
import com.ss.android.article.common.flow.MobileFlowManager;
import com.ss.android.image.loader.ImageLoader;
import com.ss.android.video.R;
import com.ss.android.video.common.util.ScreenOrientationHelper;
import com.ss.android.video.common.util.VideoDebugUtils;
import com.ss.android.video.common.util.VideoUtils;
import com.ss.android.video.common.widget.viewobserver.VideoViewObserver;
import com.ss.android.video.core.patchad.endpatch.EndPatchAdLayout;
import com.ss.android.video.core.playersdk.EndPatchHelper;
import com.ss.android.video.core.widget.VideoOnTouchLayout;
import com.ss.android.video.core.widget.VideoTrafficTipLayout;
import com.ss.android.video.renderview.IRenderCallback;

public class NewMediaViewLayout extends INewMediaLayout.Stub implements WeakHandler.IHandler, IMediaViewLayout,
        ScreenOrientationHelper.OnScreenOrientationChangedListener, VideoViewObserver,
        VideoOnTouchLayout.IVideoOnTouchCallback, VideoTrafficTipLayout.IVideoTrafficTipCallback,
        IRenderCallback {
    /**
     * Read by every PatchProxy.isSupport check in this class. It is static, so one patch redirect
     * covers all instances.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private Context mContext;

    private WeakHandler mHandler;

    private View mMediaView;
    private View mTintView;
    private View mBottomLayout;
    private ImageView mPlayBtn;

    private ProgressBar mProgressBar;
    private SSProgressBar mCustomProgressBar;
    private ProgressBar progressBar;
    private SeekBar mSeekBar;
    private SSSeekBar mCustomSeekBar;

    private TextView mTimeDesLeftTime;
    private TextView mTimeDesPlay;

    private ImageView mWatermarkView;

    private boolean mIsFullScreen;

    private boolean mIsSeekBarClick;

    private boolean mIsPatchVideo;
    private boolean mIsPatchShowProgress;

    // loading
    private View mRetryLayout;
    private View mProgressRetryLayout;
    private Drawable progressDrawable;
    private Drawable fullscreenProgressDrawable;
    private View mProgressLoadingTitle;

    private boolean shouldShowWatchCount;

    // end patch
    private View mPatchAnimationShadow;
    private EndPatchAdLayout mEndPatchLayout;

    private EndPatchHelper mEndPatchHelper;

    private ImageLoader mImageLoader;

    private int engineType;

    @Override
    public void setSeekProgress(int progress) {
        // Robust hot-patch hook: when a loaded patch claims this method, the call is forwarded to
        // the patch and the body below is skipped. The same id and signature appear in both the
        // check and the dispatch, so change them together.
        if (PatchProxy.isSupport(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, 56515, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, 56515, new Class[]{int.class}, Void.TYPE);
            return;
        }
        // While the bottom controls are showing, the thin progress bars are hidden and the method
        // returns before either bar gets the new value. The seek bar therefore keeps its old
        // progress until the controls hide again.
        if (mBottomLayout != null && mBottomLayout.getVisibility() == View.VISIBLE) {
            UIUtils.setViewVisibility(mProgressBar, View.GONE);
            UIUtils.setViewVisibility(mCustomProgressBar, View.GONE);
            return;
        }
        if (AppData.inst().getAppSettings().isCustomSeekBarUsed()) {
            UIUtils.setViewVisibility(mCustomProgressBar, supportProgressBar()?View.VISIBLE:View.GONE);
        } else {
            UIUtils.setViewVisibility(mProgressBar, supportProgressBar()?View.VISIBLE:View.GONE);
        }
        
        if (AppData.inst().getAppSettings().isCustomSeekBarUsed()) {
            mCustomSeekBar.setProgress(progress);
            mCustomProgressBar.setProgress(progress);
        } else {
            mSeekBar.setProgress(progress);
            mProgressBar.setProgress(progress);
        }
    }

    private boolean supportProgressBar() {
        // Normal videos always allow the progress bar. Patch videos allow it only when
        // mIsPatchShowProgress is set.
        return !mIsPatchVideo || mIsPatchShowProgress;
    }

    @Override
    public void setSeekSecondaryProgress(int progress) {
        if (PatchProxy.isSupport(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, 56516, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, 56516, new Class[]{int.class}, Void.TYPE);
            return;
        }
        // Unlike setSeekProgress, this branch does not return, so the secondary (buffered) value
        // still reaches both bars while the controls are visible.
        if (mBottomLayout != null && mBottomLayout.getVisibility() == View.VISIBLE) {
            UIUtils.setViewVisibility(mProgressBar, View.GONE);
            UIUtils.setViewVisibility(mCustomProgressBar, View.GONE);
        } else if (AppData.inst().getAppSettings().isCustomSeekBarUsed()) {
            UIUtils.setViewVisibility(mCustomProgressBar, supportProgressBar()?View.VISIBLE:View.GONE);
        } else {
            UIUtils.setViewVisibility(mProgressBar, supportProgressBar()?View.VISIBLE:View.GONE);
        }
        
        if (AppData.inst().getAppSettings().isCustomSeekBarUsed()) {
            mCustomSeekBar.setSecondaryProgress(progress);
            mCustomProgressBar.setSecondaryProgress(progress);
        } else {
            mSeekBar.setSecondaryProgress(progress);
            mProgressBar.setSecondaryProgress(progress);
        }
    }

    @Override
    public void setTimeDesc(long currentPosition, long mediaDuration) {
        if (PatchProxy.isSupport(new Object[]{new Long(currentPosition), new Long(mediaDuration)}, this, changeQuickRedirect, false, 56517, new Class[]{long.class, long.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(currentPosition), new Long(mediaDuration)}, this, changeQuickRedirect, false, 56517, new Class[]{long.class, long.class}, Void.TYPE);
            return;
        }
        // Patch videos keep their time labels and seek bar untouched.
        if (mIsPatchVideo) {
            return;
        }
        // The left label receives the full duration, not the remaining time.
        mTimeDesLeftTime.setText(VideoUtils.milliSecondsToTimer(mediaDuration));
        mTimeDesPlay.setText(VideoUtils.milliSecondsToTimer(currentPosition));

        // Only the seek bar gets this percentage. The thin progress bars are updated through
        // setSeekProgress.
        int progress = VideoUtils.timeToPercent(currentPosition, mediaDuration);
        if (AppData.inst().getAppSettings().isCustomSeekBarUsed()) {
            mCustomSeekBar.setProgress(progress);
        } else {
            mSeekBar.setProgress(progress);
        }
    }

    @Override
    public void showMediaPlayer(ViewGroup container) {
        if (PatchProxy.isSupport(new Object[]{container}, this, changeQuickRedirect, false, 56518, new Class[]{ViewGroup.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{container}, this, changeQuickRedirect, false, 56518, new Class[]{ViewGroup.class}, Void.TYPE);
            return;
        }

        VideoDebugUtils.onVideoLog("NewMediaViewLayout", "showMediaPlayer");

        // A view can have only one parent, and addView throws IllegalStateException if mMediaView
        // is still attached elsewhere. container must not be null.
        if (mMediaView.getParent() != null) {
            ((ViewGroup) mMediaView.getParent()).removeView(mMediaView);
        }
        container.addView(mMediaView);

        setVisibility(View.VISIBLE);

        mImageLoader.resume();
    }

    private void updateLoadingPrograssBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56519, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56519, new Class[0], Void.TYPE);
            return;
        }
        if (progressBar == null) {
            return;
        }
        int dimen = 0;
        if (mIsFullScreen) {
            // Each drawable is loaded once and cached, with its bounds set to its intrinsic size.
            // Switching screen modes only swaps the cached instances.
            if (fullscreenProgressDrawable == null) {
                fullscreenProgressDrawable = getContext().getResources().getDrawable(R.drawable.video_loading_progress_bar_fullscreen);
                fullscreenProgressDrawable.setBounds(0, 0, fullscreenProgressDrawable.getIntrinsicWidth(),
                        fullscreenProgressDrawable.getIntrinsicHeight());
            }
            // The spinner is 60dp square in full screen and 44dp otherwise. At density 3.0 that
            // gives 180px and 132px.
            dimen = (int) UIUtils.dip2Px(mContext, 60f);
            progressBar.setIndeterminateDrawable(fullscreenProgressDrawable);
        } else {
            if (progressDrawable == null) {
                progressDrawable = getContext().getResources().getDrawable(R.drawable.video_loading_progress_bar);
                progressDrawable.setBounds(0, 0, progressDrawable.getIntrinsicWidth(),
                        progressDrawable.getIntrinsicHeight());
            }
            dimen = (int) UIUtils.dip2Px(mContext, 44f);
            progressBar.setIndeterminateDrawable(progressDrawable);
        }
        ViewGroup.LayoutParams lp = progressBar.getLayoutParams();
        // Layout params are written back only when the size changes, which avoids a relayout on
        // every call. The bar must already have layout params.
        if (lp.width != dimen || lp.height != dimen) {
            lp.height = dimen;
            lp.width = dimen;
            progressBar.setLayoutParams(lp);
        }
    }

    private void showLoadingPrograssBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56520, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56520, new Class[0], Void.TYPE);
            return;
        }
        updateLoadingPrograssBar();
        UIUtils.setViewVisibility(progressBar, View.VISIBLE);
    }

    private void hideLoadingProgressBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56521, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56521, new Class[0], Void.TYPE);
            return;
        }
        if (mHandler != null) {
            // Cancels the message 3 that showLoading(boolean) posts, so a delayed show cannot fire
            // after this hide.
            mHandler.removeMessages(3);
        }
        UIUtils.setViewVisibility(progressBar, View.GONE);
    }


    @Override
    public void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56522, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56522, new Class[0], Void.TYPE);
            return;
        }
        // Passes true, which makes the loading message post with no delay.
        showLoading(true);
    }

    @Override
    public void showLoading(boolean deley) {
        if (PatchProxy.isSupport(new Object[]{new Byte(deley ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56523, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(deley ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56523, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        VideoDebugUtils.onVideoLog("NewMediaViewLayout", "showLoading");
        mProgressRetryLayout.setVisibility(View.VISIBLE);
        //确定网络是否能够显示预加载标题
        if (MobileFlowManager.isEnable()) {
            showLoadingTitle();
        }
        mHandler.removeMessages(3);
        // Any earlier message 3 is removed first, so only one is ever pending. The delay is 0 when
        // the caller asks for it (deley true) or delayed loading is switched off. Otherwise the
        // configured delay-loading duration applies.
        mHandler.sendEmptyMessageDelayed(3, (deley || !AppData.inst().getAppSettings().getDelayLoadingEnable())
                ? 0 : AppData.inst().getAppSettings().getDelayLoadingDuration());

        UIUtils.setViewVisibility(mRetryLayout, View.GONE);

        // 显示loading时隐藏播放按钮
        if (UIUtils.isViewVisible(mPlayBtn)) {
            showOrHideSameWithPlayButton(false);
        }
        // This reduces to: the bottom layout is visible and either the seek bar was not clicked or
        // the bar-touch switch is off. Only then are the controls and the tint hidden.
        if ((mBottomLayout.getVisibility() == View.VISIBLE && !mIsSeekBarClick) ||
                (mBottomLayout.getVisibility() == View.VISIBLE && !AppData.inst().getAbSettings().isVideoOpenBarTouch())) {
            changeBottomLayoutVisible(false);
            mTintView.setVisibility(View.GONE);
        }
    }

    private void showLoadingTitle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56524, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56524, new Class[0], void.class);
            return;
        }
        NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType(mContext);
        MobileFlowManager flowManager = MobileFlowManager.getInstance();
        // The title shows only on a connection that is neither WIFI nor NONE, with an ordered flow
        // plan and remaining flow above 0.
        boolean showLoadingTitle = (networkType != NetworkUtils.NetworkType.WIFI
                && networkType != NetworkUtils.NetworkType.NONE
                && flowManager.isOrderFlow()) && (flowManager.getRemainFlow() > 0);
        if (showLoadingTitle) {
            mProgressLoadingTitle.setVisibility(View.VISIBLE);
            // These casts need mProgressLoadingTitle to be a TextView inside a RelativeLayout.
            // Full screen uses 16sp with an 8dp top margin. Otherwise it uses 12sp with a 4dp top
            // margin.
            if (isFullScreen()) {
                ((TextView) mProgressLoadingTitle).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                ((RelativeLayout.LayoutParams) mProgressLoadingTitle.getLayoutParams()).setMargins(0, (int)
                        UIUtils.dip2Px(mContext, 8f), 0, 0);
            } else {
                ((TextView) mProgressLoadingTitle).setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                ((RelativeLayout.LayoutParams) mProgressLoadingTitle.getLayoutParams()).setMargins(0, (int)
                        UIUtils.dip2Px(mContext, 4f), 0, 0);
            }
        } else {
            //不需要显示loading标题的情形
            mProgressLoadingTitle.setVisibility(View.GONE);
        }
    }


    @Override
    public void showOrHideWatermark(boolean show) {
        if (PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56525, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56525, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        VideoDebugUtils.onVideoLog("NewMediaViewLayout", "showOrHideWatermark show: " + show);

        // When the watermark switch is off, the watermark stays hidden whatever show is.
        if (AppData.inst().getAbSettings().isShowWaterMark()) {
            if (show) {
                UIUtils.setViewVisibility(mWatermarkView, View.VISIBLE);
            } else {
                UIUtils.setViewVisibility(mWatermarkView, View.GONE);
            }
        } else {
            UIUtils.setViewVisibility(mWatermarkView, View.GONE);
        }
    }

    @Override
    public void setShouldShowWatchCount(final boolean shouldShowWatchCount) {
        this.shouldShowWatchCount = shouldShowWatchCount;
    }

    @Override
    public void clearEndPatchMaskView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56526, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56526, new Class[0], Void.TYPE);
            return;
        }
        // The animation is cleared before the view is hidden, so nothing keeps animating the gone
        // view. Nothing happens if the shadow is not visible.
        if (UIUtils.isViewVisible(mPatchAnimationShadow)) {
            mPatchAnimationShadow.clearAnimation();
            UIUtils.setViewVisibility(mPatchAnimationShadow, View.GONE);
        }
    }


    @Override
    public void setEngineType(int engineType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(engineType)}, this, changeQuickRedirect, false, 56527, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(engineType)}, this, changeQuickRedirect, false, 56527, new Class[]{int.class}, Void.TYPE);
            return;
        }
        // The value goes to the base class and is also kept locally.
        super.setEngineType(engineType);
        this.engineType = engineType;
    }

    @Override
    public void showEndPatchIfNeed(EndPatchHelper endPatchHelper, boolean isWifi) {
        if (PatchProxy.isSupport(new Object[]{endPatchHelper, new Byte(isWifi ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56528, new Class[]{EndPatchHelper.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{endPatchHelper, new Byte(isWifi ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56528, new Class[]{EndPatchHelper.class, boolean.class}, Void.TYPE);
            return;
        }
        // A null helper is ignored and the previously stored helper is kept.
        if (endPatchHelper == null) {
            return;
        }
        // The helper is stored even when no WangMeng end patch is shown.
        mEndPatchHelper = endPatchHelper;
        if (endPatchHelper.isUseWangMengAd()) {
            showWangMengEndPatchIfNeed(endPatchHelper, isWifi);
        }
    }

    @Override
    public void goToDetail() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56529, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56529, new Class[0], Void.TYPE);
            return;
        }
        // This does nothing until an end patch layout exists.
        if (mEndPatchLayout != null) {
            mEndPatchLayout.goToDetail();
        }
    }
}
