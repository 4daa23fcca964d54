package com.ss.android.ugc.detail.detail.ui.v2.view;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.bytedance.article.common.monitor.stack.ExceptionMonitor;
import com.bytedance.common.utility.Logger;
import com.bytedance.framwork.core.monitor.MonitorUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.app.setting.LocalSettings;
import com.ss.android.article.base.feature.feed.model.aweme.UGCVideoConstants;
import com.ss.android.article.common.HandleSchemaBackActivity;
import com.ss.android.article.common.bus.event.TiktokDetailFinishEvent;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.messagebus.BusProvider;
import com.ss.android.ugc.detail.detail.adapter.TikTokDetailPagerAdapter;
import com.ss.android.ugc.detail.detail.adapter.TikTokDetailViewHolder;
import com.ss.android.ugc.detail.detail.event.OnInternalDetailEventListener;
import com.ss.android.ugc.detail.detail.model.DesImgInfo;
import com.ss.android.ugc.detail.detail.presenter.IActionView;
import com.ss.android.ugc.detail.detail.presenter.IExitView;
import com.ss.android.ugc.detail.detail.presenter.ILoadMoreListener;
import com.ss.android.ugc.detail.detail.presenter.TikTokMultiShortVideoPageTransPresenter;
import com.ss.android.ugc.detail.detail.ui.DetailParams;
import com.ss.android.ugc.detail.detail.ui.ShortVideoDetailErrorLayout;
import com.ss.android.ugc.detail.detail.ui.ShortVideoSettings;
import com.ss.android.ugc.detail.detail.ui.v2.TikTokCommentViewHolder;
import com.ss.android.ugc.detail.detail.ui.v2.TikTokEventInteractor;
import com.ss.android.ugc.detail.detail.ui.v2.TikTokUserInfoViewHolder;
import com.ss.android.ugc.detail.detail.utils.TikTokPlayerManager;
import com.ss.android.ugc.detail.detail.widget.ShortVideoFloatLayerWindow;
import com.ss.android.ugc.detail.detail.widget.guide.SlideGuideLayout;
import com.ss.android.ugc.detail.detail.widget.guide.SlideRightGuideLayout;
import com.ss.android.ugc.detail.feed.FeedDataManager;
import com.ss.android.ugc.detail.util.DetailEventUtil;
import com.ss.android.ugc.detail.util.LoadmoreHelper;
import com.ss.android.ugc.detail.video.PlayerManager;
import com.ss.android.ugc.detail.video.VideoManager;

/**
 * A detail page that pages through short videos in a ViewPager. It owns playback control, swipe
 * gestures for load-more, comments and user info, the float layer, and the teardown of shared
 * player and feed listeners.
 */
public class TikTokDetailActivity extends HandleSchemaBackActivity implements OnInternalDetailEventListener, IActionView,
        IExitView, ILoadMoreListener, TikTokCommentViewHolder.CommentContext,
        TikTokUserInfoViewHolder.UserInfoContext, SlideGuideLayout.SlideGuideAnimatorListener, FeedDataManager.OnDataChangedListener,
        PlayerManager.OnFirstPlayEndListener, PlayerManager.PlayerStateListener {
    /**
     * Shared per-page state. The field is final and is read by every handler.
     */
    public final DetailParams mDetailParams = new DetailParams();

    public static ChangeQuickRedirect changeQuickRedirect;
    public TikTokDetailPagerAdapter mDetailPagerAdapter;
    private final Handler mHandler = new Handler();
    private TikTokEventInteractor mEventInteractor;
    public boolean mDestroying = false;
    /**
     * While this is true, resumePlay() does nothing.
     */
    private boolean mWaitNetworkAlert = true;//是否等待网络弹窗事件回调
    private boolean mEnterFromOtherDetail = false;
    private TikTokPlayerManager mTikTokPlayerManager;
    private ShortVideoDetailErrorLayout mErrorLayout;
    /**
     * Set during MOVE and consumed on ACTION_UP to show the "no more videos" toast once.
     */
    private boolean mHasSetNoVideoFakeToast = false;
    private ViewPager mViewPager; //内部ViewPager
    private TikTokDetailFragment mCurrentFragment;
    private LoadmoreHelper mLoadMorehelper;//load more逻辑配置帮助类
    private boolean mHasMore = true;//是否还有更多数据
    private DesImgInfo mExitImgInfo; //退出至主页时首页镜像信息
    private TikTokMultiShortVideoPageTransPresenter mMultiShortVideoPageTransPresenter;
    private boolean mFirstPlay = true;
    private ShortVideoFloatLayerWindow mFloatLayoutWindow;
    /**
     * Once-per-gesture latch for the swipe-up decision, reset on ACTION_UP.
     */
    private boolean mHasSetControllingFloatingLayer;
    private SlideRightGuideLayout mSlideRightGuideLayout;

    private void doPlay() {
        // When a Robust patch is installed for this method, the call is dispatched to it and the
        // body below is skipped. Every method here starts with the same guard.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54495, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54495, new Class[0], Void.TYPE);
            return;
        }
        TikTokDetailViewHolder currentViewHolder = getCurrentDetailViewHolder();
        if (mTikTokPlayerManager != null) {
            // The manager returns the new first-play flag, so the value stays true until it
            // reports otherwise.
            mFirstPlay = mTikTokPlayerManager.doPlay(currentViewHolder, mFirstPlay, mEnterFromOtherDetail);
        }
    }


    public void resumePlay() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54496, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54496, new Class[0], Void.TYPE);
            return;
        }
        // Resuming requires that nothing is playing, that no network alert is pending and that a
        // manager exists. Loading is hidden only if the resume succeeded.
        if (!PlayerManager.inst().isPlaying() && !mWaitNetworkAlert && mTikTokPlayerManager != null) {
            TikTokDetailViewHolder currentViewHolder = getCurrentDetailViewHolder();
            if (mTikTokPlayerManager.resumePlay(currentViewHolder)) {
                hideLoading();
            }
        }
    }

    private void pausePlay(boolean isClickPauseBtn) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isClickPauseBtn ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 54497, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isClickPauseBtn ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 54497, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (mTikTokPlayerManager != null) {
            mTikTokPlayerManager.pausePlay(isClickPauseBtn);
        }
    }

    private void stopPlay(long currentEnterTime, long menuClickTime) {
        if (PatchProxy.isSupport(new Object[]{new Long(currentEnterTime), new Long(menuClickTime)}, this, changeQuickRedirect, false, 54498, new Class[]{Long.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(currentEnterTime), new Long(menuClickTime)}, this, changeQuickRedirect, false, 54498, new Class[]{Long.TYPE, Long.TYPE}, Void.TYPE);
            return;
        }
        if (mTikTokPlayerManager != null) {
            mTikTokPlayerManager.stopPlay(currentEnterTime, menuClickTime, mEventInteractor);
        }
    }

    @Override
    public void onPostResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54499, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54499, new Class[0], Void.TYPE);
            return;
        }
        super.onPostResume();
    }

    /**
     * Coordinates of the last ACTION_DOWN. MOVE distances are measured from these.
     */
    float lastDownX = 0;
    float lastDownY = 0;


    /**
     * 处理外部 load more toast 事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 54500, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 54500, new Class[]{MotionEvent.class}, Boolean.TYPE);
        }
        boolean canSlide;
        boolean errorOrLoadingShowing;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastDownX = ev.getX();
                lastDownY = ev.getY();
                // The page under the finger is captured on ACTION_DOWN, and the swipe-up branch
                // acts on that page for the rest of the gesture.
                mCurrentFragment = (TikTokDetailFragment) mDetailPagerAdapter.getFragment(mViewPager.getCurrentItem());
                break;
            case MotionEvent.ACTION_MOVE:
                float currentX = ev.getX();
                float currentY = ev.getY();
                float slopX = currentX - lastDownX;
                float slopY = currentY - lastDownY;
                // A leftward swipe counts only if it travels at least twice the touch slop and is
                // mostly horizontal, with |slopX| at least 2 × |slopY|. With a slop of 8 px, the
                // finger must move 16 px or more to the left, and a 20 px move allows at most 10
                // px of vertical drift.
                if (slopX <= -ViewConfiguration.get(this).getScaledTouchSlop() * 2 && ((Math.abs(slopX) >= ((Math.abs(slopY)) * 2f)) ? true : false)) {
                    //如果slopX的负数距离达到了触发判定的阈值，则触发load more的外部事件处理
                    if (mDetailParams.getCurIndex() == mDetailPagerAdapter.getCount() - 1 && supportLoadMore(mDetailParams.getDetailType()) && mHasMore == false) {
                        // On the last page, when load-more is supported but no more data is
                        // available, the swipe only sets a flag. The toast is shown on ACTION_UP,
                        // so it appears once per gesture rather than on every MOVE. While the
                        // error or loading layout is showing, the event passes through and no flag
                        // is set.
                        if (mErrorLayout != null && mErrorLayout.isErrorOrLoadingShowing()) {
                            //展示错误页或正在load则
                            return super.dispatchTouchEvent(ev);
                        }
                        //无更多情景向右滑动
                        mHasSetNoVideoFakeToast = true;
                    }
                }
                //若不开火山，则到此为止
                if (!LocalSettings.getHuoShanEnable()) {
                    // When this setting is off, every MOVE event is consumed here and never
                    // reaches super.dispatchTouchEvent, so child views, the ViewPager included,
                    // receive no MOVE events.
                    return true;
                }
                // This latch makes the swipe-up decision once per gesture, on the first MOVE whose
                // vertical distance exceeds the touch slop. Only ACTION_UP resets it.
                if (!mHasSetControllingFloatingLayer
                        && ShortVideoSettings.inst().isSwipeUpEnable()
                        && Math.abs(slopY) > ViewConfiguration.get(this).getScaledTouchSlop()) {
                    mHasSetControllingFloatingLayer = true;
                    // An upward swipe must be steep: slopY must be below -2 × |slopX|. For slopX =
                    // 10, slopY has to be less than -20.
                    canSlide = (slopY < -Math.abs(slopX) * 2f) ? true : false;
                    // The user-info layer is held back while the retry view is showing. The
                    // comment layer ignores this value.
                    errorOrLoadingShowing = mErrorLayout != null && mErrorLayout.isRetryShowing();
                    if (canSlide && mCurrentFragment != null && supportSlideUp()) {
                        // The comment layer takes priority over the user-info layer. Either branch
                        // returns true, so that MOVE event is not passed on.
                        if (ShortVideoSettings.inst().isSwipeUpShowCommentEnable()) {
                            mDetailParams.setCommentSourcePlace("draw_bottom");
                            DetailEventUtil.mocNormalEvent(mDetailParams.getMedia(), mDetailParams, "enter_comment", "draw_bottom");
                            mCurrentFragment.tryShowCommentLayer();
                            return true;
                        }
                        if (ShortVideoSettings.inst().isSwipeUpShowUserInfoEnable() && !errorOrLoadingShowing) {
                            DetailEventUtil.mocNormalEvent(mDetailParams.getMedia(), mDetailParams, "draw_profile", "draw_bottom");
                            tryShowUserInfoLayer();
                            return true;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                mHasSetControllingFloatingLayer = false;
                if (mHasSetNoVideoFakeToast) {
                    mHasSetNoVideoFakeToast = false;
                    ToastUtils.showToast(getApplicationContext(), "暂无更多视频");
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void ensureFloatLayoutWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54501, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54501, new Class[0], Void.TYPE);
            return;
        }
        // The window is created lazily, once. Its listener forwards show and dismiss to this
        // activity.
        if (mFloatLayoutWindow == null) {
            mFloatLayoutWindow = new ShortVideoFloatLayerWindow(this);
            mFloatLayoutWindow.setShortVideoFloatLayoutListener(new ShortVideoFloatLayerWindow.ShortVideoFloatLayoutListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onShow() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54590, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54590, new Class[0], Void.TYPE);
                        return;
                    }
                    TikTokDetailActivity.this.onFloatLayerShown();
                }

                @Override
                public void onDismiss() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54591, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54591, new Class[0], Void.TYPE);
                        return;
                    }
                    TikTokDetailActivity.this.onFloatLayerHide();
                }
            });
        }
    }


    public void tryHideFloatLayer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54502, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54502, new Class[0], Void.TYPE);
            return;
        }
        if (mFloatLayoutWindow != null) {
            mFloatLayoutWindow.dismiss();
        }
    }

    private boolean tryShowFloatLayer(View contentView) {
        if (PatchProxy.isSupport(new Object[]{contentView}, this, changeQuickRedirect, false, 54503, new Class[]{View.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{contentView}, this, changeQuickRedirect, false, 54503, new Class[]{View.class}, Boolean.TYPE);
        }
        if (contentView == null) {
            return false;
        }
        // The guide layout is dismissed without animation before the float layer is shown.
        dismissGuideLayout(false);
        ensureFloatLayoutWindow();
        // Content is set only while the layer is hidden. A request made while it is visible
        // returns false and leaves the current content in place.
        if (!mFloatLayoutWindow.isVisible()) {
            mFloatLayoutWindow.setContentView(contentView);
            mFloatLayoutWindow.show();
            return true;
        }
        return false;
    }

    private boolean isFloatLayerVisible() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54504, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54504, new Class[0], Boolean.TYPE);
        }
        return mFloatLayoutWindow != null && mFloatLayoutWindow.isVisible();
    }

    /**
     * mCurrentFragment is replaced only when the adapter returns a TikTokDetailFragment. Otherwise
     * the previous value, possibly null, is returned.
     */
    public TikTokDetailFragment tryGetFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54505, new Class[0], TikTokDetailFragment.class)) {
            return (TikTokDetailFragment) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54505, new Class[0], TikTokDetailFragment.class);
        }
        if (mDetailPagerAdapter != null && mViewPager != null) {
            Fragment fragment = mDetailPagerAdapter.getFragment(mViewPager.getCurrentItem());
            if (fragment instanceof TikTokDetailFragment) {
                mCurrentFragment = (TikTokDetailFragment) fragment;
            }
        }
        return mCurrentFragment;
    }


    public boolean canShowFloatLayer(View contentView) {
        if (PatchProxy.isSupport(new Object[]{contentView}, this, changeQuickRedirect, false, 54506, new Class[]{View.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{contentView}, this, changeQuickRedirect, false, 54506, new Class[]{View.class}, Boolean.TYPE);
        }
        // This call repeats harmlessly, since ensureFloatLayoutWindow() creates the window only
        // once and tryShowFloatLayer also calls it.
        ensureFloatLayoutWindow();
        return tryShowFloatLayer(contentView);
    }

    private void tryShowUserInfoLayer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54507, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54507, new Class[0], Void.TYPE);
            return;
        }
        tryGetFragment();
        if (mCurrentFragment != null) {
            ensureFloatLayoutWindow();
            // Returns silently if the fragment provides no user-info view.
            tryShowFloatLayer(mCurrentFragment.getUserInfoLayerView());
        }
    }

    public ViewGroup getFloatLayerInflateParent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54508, new Class[0], ViewGroup.class)) {
            return (ViewGroup) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54508, new Class[0], ViewGroup.class);
        }
        ensureFloatLayoutWindow();
        return mFloatLayoutWindow.getLayoutParent();
    }


    private void releasePlayer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54509, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54509, new Class[0], Void.TYPE);
            return;
        }
        if (Logger.debug()) {
            Logger.e("TikTokDetailActivity", "releasePlayer");
        }
        // The player is released first, then the params are marked unprepared, and then the watch
        // duration is logged.
        PlayerManager.inst().release();
        mDetailParams.setPrepared(false);
        mobClickVideoDuration();
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54510, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54510, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        Logger.e("TikTokDetailActivity", "onPause()");
        // The page is marked not resumed before audio focus is abandoned and playback is paused.
        mDetailParams.setResumed(false);
        // 请求失去音频焦点
        if (mTikTokPlayerManager != null) {
            mTikTokPlayerManager.abandonAudioFocus();
        }
        // Pausing from onPause passes true as isClickPauseBtn.
        pausePlay(true);
        dismissGuideLayout(true);
        if (mSlideRightGuideLayout != null) {
            mSlideRightGuideLayout.pause();
        }
        // The stay-page event is sent only when a resume time was recorded. Invalidating it
        // afterwards stops a second onPause without an onResume from sending it again.
        if (mDetailParams.getOnResumeTime() > 0) {
            if (mEventInteractor != null) {
                mEventInteractor.sendStayPageEvent();
            }
            mDetailParams.invalidOnResumeTime();
        }
        LocalSettings.setLaunchDefaultShortVideoPage(false);
    }

    public void syncData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54511, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54511, new Class[0], Void.TYPE);
            return;
        }
        tryGetFragment();
        if (mCurrentFragment != null) {
            mCurrentFragment.syncData(mDetailParams.getMediaId(), mDetailParams.getCommentPublishNum());
        }
    }

    @Override
    public void finish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54512, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54512, new Class[0], Void.TYPE);
            return;
        }
        // The exit animation type is chosen before super.finish(): 1 when there is an exit image
        // for the feed, 0 otherwise. pageBackToFeed() runs after finishing.
        if (mExitImgInfo != null) {
            mActivityAnimType = 1;
        } else {
            mActivityAnimType = 0;
        }
        super.finish();
        pageBackToFeed();
    }

    private boolean mFromNotification;

    public boolean isPushBackFeed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54513, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54513, new Class[0], Boolean.TYPE);
        }
        if (mFromNotification && AppData.inst().getMainActivity() != null && AppData.inst().getMainActivity() != null) {
            AppData.inst().getMainActivity().isFinishing();
        }
        return false;
    }

    @Override
    public void editLaunchConfig(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, 54514, new Class[]{Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, 54514, new Class[]{Intent.class}, Void.TYPE);
            return;
        }
        super.editLaunchConfig(intent);
        // The push launch config is added to the intent only for launches from a notification.
        if (mFromNotification) {
            intent.putExtra("push_launch_tiktok_tab", AppData.inst().getAbSettings().getTtHuoShanPushLaunchConfig());
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 54515, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 54515, new Class[0], Void.TYPE);
            return;
        }
        // This is set before super.onDestroy() so that code reached during teardown already sees
        // the activity as destroying.
        mDestroying = true;
        super.onDestroy();
        Logger.e("TikTokDetailActivity", "onDestroy()");
        if (mDetailParams.isFeedCard()) {
            BusProvider.post(new TiktokDetailFinishEvent());
        }
        // The feed map is cleared only for detail type 1.
        if (mDetailParams.getDetailType() == 1L) {
            FeedDataManager.inst().clearMap(mDetailParams.getDetailType());
        }
        // If the globally recorded instance name is neither this instance nor the generic class
        // name, and the page was not entered from another detail, the mismatch is reported and
        // everything below is skipped. That includes listener removal and player release.
        if (!UGCVideoConstants.sDetailActivityInstanceName.equals(this.toString()) && !"TikTokDetailActivity".equals(UGCVideoConstants.sDetailActivityInstanceName) && !mEnterFromOtherDetail) {
            ExceptionMonitor.ensureNotReachHere("onDestroy");
            MonitorUtils.monitorStatusRate("tt_short_video_plugin_check_params", 1001, null);
            return;
        }
        if (mEventInteractor != null) {
            mEventInteractor.onDestroy();
        }
        // Passing null clears the first-play-end listener. The state listener is removed
        // separately.
        PlayerManager.inst().registerFirstPlayEndListener(null);
        PlayerManager.inst().unregisterPlayStateListener(this);
        VideoManager.inst().stopPlay();
        VideoManager.inst().setOnSaveVideoListener(null);
        FeedDataManager.inst().unRegisterListener(mDetailParams.getDetailType(), this);
        // When entered from another detail the shared player is kept and only the duration is
        // logged. Otherwise releasePlayer() releases it and logs the duration itself, so the
        // duration is logged once on either path.
        if (mEnterFromOtherDetail) {
            mobClickVideoDuration();
        } else {
            releasePlayer();
        }
        BusProvider.unregister(this);
        if (mMultiShortVideoPageTransPresenter != null) {
            mMultiShortVideoPageTransPresenter.onPresenterDestroy();
        }
        if (mLoadMorehelper != null) {
            mLoadMorehelper.removeLoadmoreListener(this);
            mLoadMorehelper.removeExitListener(this);
        }

        if (mHandler != null) {
            // A null token removes every pending callback and message, so nothing posted earlier
            // runs after destroy.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    public TikTokDetailFragment getCurrentFragment() {
        return mCurrentFragment;
    }

}
