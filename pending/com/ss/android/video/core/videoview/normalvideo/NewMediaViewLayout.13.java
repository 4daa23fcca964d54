package com.ss.android.video.core.videoview.normalvideo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.view.View;
import android.view.ViewStub;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.bytedance.article.common.ui.SSProgressBar;
import com.bytedance.article.common.ui.SSSeekBar;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.video.IMediaViewLayout;
import com.ss.android.article.base.feature.video.IVideoController;
import com.ss.android.video.R;
import com.ss.android.video.common.util.ScreenOrientationHelper;
import com.ss.android.video.common.util.VideoDebugUtils;
import com.ss.android.video.common.widget.viewobserver.VideoViewObserver;
import com.ss.android.video.core.INewMediaCallback;
import com.ss.android.video.core.patchad.endpatch.EndPatchAdLayout;
import com.ss.android.video.core.widget.VideoClarityLayout;
import com.ss.android.video.core.widget.VideoNewCoverLayout;
import com.ss.android.video.core.widget.VideoOnTouchLayout;
import com.ss.android.video.core.widget.VideoTrafficTipLayout;
import com.ss.android.video.renderview.IRenderCallback;
import com.ss.ttvideoengine.model.VideoInfo;
import com.ss.ttvideoengine.model.VideoRef;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

/**
 * Media view layout for normal video. It owns the clarity, traffic tip, end patch and cover
 * helpers, and creates the clarity and traffic tip helpers on first use, so most members below
 * check them for null.
 */
public class NewMediaViewLayout extends INewMediaLayout.Stub implements WeakHandler.IHandler, IMediaViewLayout, ScreenOrientationHelper.OnScreenOrientationChangedListener, VideoViewObserver, VideoOnTouchLayout.IVideoOnTouchCallback, VideoTrafficTipLayout.IVideoTrafficTipCallback, IRenderCallback {
    /**
     * Every guarded method passes this field to PatchProxy first. When PatchProxy.isSupport
     * returns true, the call goes through accessDispatch and the rest of the method body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private View mMediaView;
    private Context mContext;
    private WeakReference<Context> mediaContextRef;
    private WeakHandler mHandler;
    private INewMediaCallback mCallback;
    private EndPatchAdLayout mEndPatchLayout;
    private VideoNewCoverLayout mVideoNewCoverLayout;
    private VideoClarityLayout mVideoClarityLayout;
    private VideoTrafficTipLayout mVideoTrafficTipLayout;
    private TextView mAreaClarityControl;
    private TextView mCurrentTimeTv;
    private View mRetryLayout;
    private View mAwardLayout;
    private TextView mAwardText;
    private SSSeekBar mCustomSeekBar;
    private SSProgressBar mCustomProgressBar;
    private ViewStub mCommodityStub;
    private ValueAnimator animator;
    private boolean mIsPatchVideo = false;
    private ProgressBar progressBar;

    private IVideoController.IMicroTradeViewHideListener mMicroTradeViewHideListener;

    private boolean mIsListPlay = false;
    private EnumSet<CtrlFlag> mCtrlFlags;

    /**
     * Builds the clarity helper at most once. With no callback, or when the callback reports an
     * ad, no helper is built and the clarity control is hidden instead.
     */
    private void initClarityHelper() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,false, 56622, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56622,new Class[0], Void.TYPE);
            return;
        }

        VideoDebugUtils.onVideoLog("NewMediaViewLayout", "initClarityHelper");
        if (mCallback != null && !mCallback.isAd()) {
            if (mVideoClarityLayout == null) {
                mVideoClarityLayout = new VideoClarityLayout();
                // The context held in the weak reference is preferred. mContext is used when the
                // reference is unset or has been cleared.
                Context ctx = mediaContextRef == null? null : mediaContextRef.get();
                if (ctx == null) {// fall back to mContext
                    ctx = mContext;
                }
                mVideoClarityLayout.initViews(ctx, mMediaView);
                mVideoClarityLayout.setClarityViewClickListener(mAreaClarityControl);
                if (mCallback != null) {
                    mVideoClarityLayout.setMediaViewCallback(mCallback);
                }
            }
        } else {
            UIUtils.setViewVisibility(mAreaClarityControl, View.GONE);
        }
    }

    private void initVideoTrafficTipHelper() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,false, 56623, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56623,new Class[0], Void.TYPE);
            return;
        }

        VideoDebugUtils.onVideoLog("NewMediaViewLayout", "initVideoTrafficTipHelper");
        // Created once and only after mCallback is set. Until then, the traffic tip methods below
        // take their "no helper" branches.
        if (mCallback != null  && mVideoTrafficTipLayout == null ) {
            mVideoTrafficTipLayout = new VideoTrafficTipLayout();
            mVideoTrafficTipLayout.initViews(getContext(), mMediaView);
            mVideoTrafficTipLayout.setCallbacks(mCallback, this);
        }
    }

    private void initVideoAdCoverHelper() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,false, 56624, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56624,new Class[0], Void.TYPE);
            return;
        }

        VideoDebugUtils.onVideoLog("NewMediaViewLayout", "initVideoAdCoverHelper");
    }

    @Override
    public boolean showTrafficNotice(WeakReference<Context> contextRef, boolean showHalfScreenStyle, boolean hasFlow, boolean force, int status, VideoRef videoRef, Article article) {
        if (PatchProxy.isSupport(new Object[]{contextRef, new Byte(showHalfScreenStyle ? (byte) 1 : (byte) 0), new Byte(hasFlow ? (byte) 1 : (byte) 0), new Byte(force ? (byte) 1 : (byte) 0), new Integer(status), videoRef, article}, this, changeQuickRedirect, false, 56625, new Class[]{WeakReference.class, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE, Integer.TYPE, VideoRef.class, Article.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{contextRef, new Byte(showHalfScreenStyle ? (byte) 1 : (byte) 0), new Byte(hasFlow ? (byte) 1 : (byte) 0), new Byte(force ? (byte) 1 : (byte) 0), new Integer(status), videoRef, article}, this, changeQuickRedirect, false, 56625, new Class[]{WeakReference.class, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE, Integer.TYPE, VideoRef.class, Article.class}, Boolean.TYPE)).booleanValue();
        }
        VideoDebugUtils.onVideoLog("NewMediaViewLayout", "showTrafficNotice");
        initVideoTrafficTipHelper();
        if (mVideoTrafficTipLayout != null) {
            boolean show = mVideoTrafficTipLayout.showTrafficNotice(contextRef, showHalfScreenStyle, hasFlow, force, status, videoRef, article);
            // A false result while the end patch layout is on screen pauses that layout's timer. A
            // true result leaves the timer running.
            if (!show && mEndPatchLayout != null && UIUtils.isViewVisible(mEndPatchLayout.getLayout())) {
                mEndPatchLayout.pauseTimer();
            }
            return show;
        }
        return true;
    }

    @Override
    public void restoreClaritySelectByCache(VideoInfo cacheClarity, VideoInfo... infos) {
        if (PatchProxy.isSupport(new Object[]{cacheClarity, infos}, this, changeQuickRedirect, false, 56626, new Class[]{VideoInfo.class, VideoInfo[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cacheClarity, infos}, this, changeQuickRedirect, false, 56626, new Class[]{VideoInfo.class, VideoInfo[].class}, Void.TYPE);
            return;
        }
        VideoDebugUtils.onVideoLog("NewMediaViewLayout", "restoreClaritySelectByCache");
        if (mVideoClarityLayout != null) {
            mVideoClarityLayout.restoreClaritySelectByCache(cacheClarity, infos);
        }
    }

    @Override
    public void resetClaritySelectors() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56627, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56627, new Class[0], Void.TYPE);
            return;
        }
        VideoDebugUtils.onVideoLog("NewMediaViewLayout", "resetClaritySelectors");
        if (mVideoClarityLayout != null) {
            mVideoClarityLayout.resetClaritySelectors();
        }
    }

    @Override
    public VideoInfo getSelectClarity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56628, new Class[0], VideoInfo.class)) {
            return (VideoInfo) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56628, new Class[0], VideoInfo.class);
        }
        if (mVideoClarityLayout != null) {
            return mVideoClarityLayout.getSelectClarity();
        }
        return null;
    }

    @Override
    public void setSelectClarityItem(VideoInfo info, View markFrom, boolean fromUser) {
        if (PatchProxy.isSupport(new Object[]{info, markFrom, new Byte(fromUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56629, new Class[]{VideoInfo.class, View.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{info, markFrom, new Byte(fromUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56629, new Class[]{VideoInfo.class, View.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (mVideoClarityLayout != null) {
            mVideoClarityLayout.setSelectClarityItem(info, markFrom, fromUser);
        }
    }

    @Override
    public boolean shouldInterceptTouch() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56630, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56630, new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (mVideoTrafficTipLayout != null && mVideoTrafficTipLayout.isTrafficNoticeShowing()) {
            return true;
        }
        if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
            return true;
        }
        if (UIUtils.isViewVisible(mRetryLayout)) {
            return true;
        }
        return mVideoNewCoverLayout.isVisable();
    }

    @Override
    public void onPageResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56631, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56631, new Class[0], Void.TYPE);
            return;
        }
        // The base class handles the resume first, then the end patch layout is resumed if
        // present. onPagePause keeps the same order.
        super.onPageResume();
        if (mEndPatchLayout != null) {
            mEndPatchLayout.onResume();
        }
    }

    @Override
    public void onPagePause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56632, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56632, new Class[0], Void.TYPE);
            return;
        }
        super.onPagePause();
        if (mEndPatchLayout != null) {
            mEndPatchLayout.onPause();
        }
    }

    @Override
    public boolean isNoWifiCoverShowing() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56633, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56633, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // False when the traffic tip helper has not been created yet.
        return mVideoTrafficTipLayout != null ? mVideoTrafficTipLayout.isTrafficNoticeShowing() : false;
    }

    /**
     * False only when alwayShowMediaView is set and playback is not in a list. List play can
     * always change visibility. mCtrlFlags must be non-null here.
     */
    private boolean canChangeVisibility() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56634, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56634, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return !mCtrlFlags.contains(CtrlFlag.alwayShowMediaView) || mIsListPlay;
    }

    /**
     * The top "more" button needs all four conditions: not list play, not full screen, not a patch
     * video, and the hideTopMoreBtn flag unset.
     */
    private boolean needShowTopMore() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56635, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56635, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return !mIsListPlay && !isFullScreen() && !mIsPatchVideo && !mCtrlFlags.contains(CtrlFlag.hideTopMoreBtn);
    }

    public void initCommodity(int dm, boolean isCover) {
        ViewStub commodityStub = mCommodityStub;
    }

    @Override
    public void clickCommodityEvent() {
        return;
    }

    @Override
    public void showCommodityEvent() {
        return;
    }

    @Override
    public boolean isEndCoverLayoutVisible() {
        return true;
    }

    public boolean isHasCommodity() {
        return false;
    }

    @Override
    public void refreshCommodityItemData(int itemIndex) {
    }

    @Override
    public void setMicroTradeViewHideListener(IVideoController.IMicroTradeViewHideListener listener) {
        mMicroTradeViewHideListener = listener;
    }

    @Override
    public void showFullScreenTradeView() {
        if (mContext != null) {
        }
    }

    /**
     * Same fallback as in initClarityHelper: the weak-referenced context first, then mContext. The
     * result is null only if both are missing.
     */
    private Context getContext() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56636, new Class[0], Context.class)) {
            return (Context) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56636, new Class[0], Context.class);
        }
        Context ctx = mediaContextRef == null ? null : mediaContextRef.get();
        return ctx == null ? mContext : ctx;
    }

    @Override
    public void setCustomSeekPos(List<SSSeekBar.Mark> dataList) {
        if (PatchProxy.isSupport(new Object[]{dataList}, this, changeQuickRedirect, false, 56637, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dataList}, this, changeQuickRedirect, false, 56637, new Class[]{List.class}, Void.TYPE);
            return;
        }
        if (mCustomSeekBar == null) {
            return;
        }
        mCustomSeekBar.setMarkList(dataList);
        if(mCustomProgressBar==null){
            return;
        }
        mCustomProgressBar.setMarkList(dataList);
    }

    @Override
    public List<SSSeekBar.Mark> getMarkList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56638, new Class[0], List.class)) {
            return (List<SSSeekBar.Mark>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56638, new Class[0], List.class);
        }
        if (mCustomSeekBar == null) {
            return new ArrayList<>();
        }
        return mCustomSeekBar.getMarkList();
    }

    @Override
    public void showAwardToast(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, 56639, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, 56639, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Either view missing means there is nothing to show, so the text is not set and no
        // animation starts.
        if(mAwardLayout == null || mAwardText == null){
            return;
        }

        mAwardText.setText(text);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(mAwardLayout, "alpha", 0f, 1f);
        alphaAnimator.setDuration(300);
        alphaAnimator.addListener(new AnimatorListenerAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationCancel(Animator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 56675, new Class[]{Animator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 56675, new Class[]{Animator.class}, Void.TYPE);
                    return;
                }
                super.onAnimationCancel(animation);
                UIUtils.setViewVisibility(mAwardLayout, View.GONE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 56676, new Class[]{Animator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 56676, new Class[]{Animator.class}, Void.TYPE);
                    return;
                }
                super.onAnimationEnd(animation);
                // The delay counts from the end of the fade, so the message arrives about 1300 ms
                // after start() when nothing is cancelled.
                mHandler.sendEmptyMessageDelayed(6, 1000);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 56677, new Class[]{Animator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 56677, new Class[]{Animator.class}, Void.TYPE);
                    return;
                }
                super.onAnimationStart(animation);
                // Alpha is reset to 0 before the layout becomes visible, so it does not appear at
                // full opacity for a frame before the fade begins.
                mAwardLayout.setAlpha(0);
                UIUtils.setViewVisibility(mAwardLayout, View.VISIBLE);
            }
        });
        alphaAnimator.start();
    }

    @Override
    public boolean showVolume(Context context, int volume) {
        return false;
    }

    @Override
    public boolean showTouchProgress(Context context, boolean forward, long currentPlayTime, long targetTime) {
        return false;
    }

    @Override
    public void updateAdLeftTime(int time, int total) {
    }

    @Override
    public void updateAdPatchVideoPanel(boolean isPatchVideo) {
    }

    @Override
    public void showNoSoundTip(boolean isNoSound) {
    }

    @Override
    public boolean supportMidPatch() {
        return true;
    }

    @Override
    public void showOrHideMicroTradeView(int type, boolean show) {
    }

    @Override
    public void showEndCoverOnResume(Article article) {
    }

    @Override
    public void showLiveError(String errorMessage, boolean showEndPatchLayout) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    /**
     * Maps the battery broadcast's level and scale extras to a battery icon drawn above
     * mCurrentTimeTv. That TextView must be bound before the receiver gets a broadcast.
     */
    private class BatteryReciever extends BroadcastReceiver {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, 56684, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, 56684, new Class[]{Context.class, Intent.class}, Void.TYPE);
                return;
            }
            int level = intent.getExtras().getInt("level");// 获得当前电量
            int scale = intent.getExtras().getInt("scale");// 获得手机总电量
            // Integer division truncates. For example, level 45 with scale 50 gives 4500 / 50 =
            // 90, and level 79 with scale 100 gives 79.
            int percent = level * 100 / scale;
            // Bands: exactly 100, 80 to 99, 60 to 79, 40 to 59, 10 to 39, and below 10. A percent
            // above 100 matches no band and leaves the current icon in place.
            if (percent == 100) {
                // The second argument is the top slot, so the icon sits above the time text. The
                // other slots are cleared with 0.
                mCurrentTimeTv.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.battery_level_100, 0, 0);
            } else if (percent < 100 && percent >= 80) {
                mCurrentTimeTv.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.battery_level_90, 0, 0);
            } else if (percent < 80 && percent >= 60) {
                mCurrentTimeTv.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.battery_level_70, 0, 0);
            } else if (percent < 60 && percent >= 40) {
                mCurrentTimeTv.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.battery_level_50, 0, 0);
            } else if (percent < 40 && percent >= 10) {
                mCurrentTimeTv.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.battery_level_30, 0, 0);
            } else if (percent < 10) {
                mCurrentTimeTv.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.battery_level_10, 0, 0);
            }

            Logger.d("NewMediaViewLayout", "battery:" + percent);

        }
    }
}
