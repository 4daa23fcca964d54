package com.ss.android.ugc.detail.detail.ui.v2.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.ViewGroup;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.framwork.core.monitor.MonitorUtils;
import com.ss.android.article.base.app.setting.LocalSettings;
import com.ss.android.article.base.feature.feed.model.aweme.UGCVideoConstants;
import com.ss.android.article.common.HandleSchemaBackActivity;
import com.ss.android.article.common.flow.MobileFlowManager;
import com.ss.android.common.dialog.AlertDialog;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.ugc.detail.DetailHelper;
import com.ss.android.ugc.detail.R;
import com.ss.android.ugc.detail.detail.AnimHelper;
import com.ss.android.ugc.detail.detail.DetailManager;
import com.ss.android.ugc.detail.detail.adapter.TikTokDetailPagerAdapter;
import com.ss.android.ugc.detail.detail.event.OnInternalDetailEventListener;
import com.ss.android.ugc.detail.detail.model.DesImgInfo;
import com.ss.android.ugc.detail.detail.model.Media;
import com.ss.android.ugc.detail.detail.presenter.IActionView;
import com.ss.android.ugc.detail.detail.presenter.IExitView;
import com.ss.android.ugc.detail.detail.presenter.ILoadMoreListener;
import com.ss.android.ugc.detail.detail.ui.DetailParams;
import com.ss.android.ugc.detail.detail.ui.MonitorHelper;
import com.ss.android.ugc.detail.detail.ui.v2.TikTokCommentViewHolder;
import com.ss.android.ugc.detail.detail.ui.v2.TikTokUserInfoViewHolder;
import com.ss.android.ugc.detail.detail.widget.SwipeFlingScaleLayout;
import com.ss.android.ugc.detail.detail.widget.guide.SlideGuideLayout;
import com.ss.android.ugc.detail.feed.FeedDataManager;
import com.ss.android.ugc.detail.util.DialogHelper;
import com.ss.android.ugc.detail.util.LoadmoreHelper;
import com.ss.android.ugc.detail.util.VideoPlayController;
import com.ss.android.ugc.detail.video.PlayerManager;

/**
 *  刷视频二级页的Activity
 */

public class TikTokDetailActivity extends HandleSchemaBackActivity implements OnInternalDetailEventListener,
        IActionView, IExitView, ILoadMoreListener,
        TikTokCommentViewHolder.CommentContext, TikTokUserInfoViewHolder.UserInfoContext,
        SlideGuideLayout.SlideGuideAnimatorListener,
        FeedDataManager.OnDataChangedListener,
        PlayerManager.OnFirstPlayEndListener,
        PlayerManager.PlayerStateListener {
    private long mActivityCreateTime;
    public TikTokDetailPagerAdapter mDetailPagerAdapter;
    private DesImgInfo mEnterImgInfo;
    protected SwipeFlingScaleLayout mExitLayout;
    private boolean mFreeFlow;
    private int mLastPos;
    ViewGroup mLayout;
    private LoadmoreHelper mLoadMorehelper;
    private MonitorHelper mMonitorHelper;
    private String mMutableField;
    private String mSyncCategoryName;
    private String mSyncEnterFrom;
    private String mSyncLineEntrance;
    private ViewPager mViewPager;
    public final DetailParams mDetailParams = new DetailParams();
    private final Handler mHandler = new Handler();
    private boolean mWaitAnimation = false;
    private boolean mWaitNetworkAlert = true;
    private boolean mEnterFromOtherDetail = false;
    private boolean isFirstResume = true;

    /**
     * 播放进入动画，动画结束后开始播放
     */
    private void tryEnterAnimate() {
        if (mViewPager == null) {
            return;
        }
        mWaitAnimation = true;
        // Posting defers the zoom until the pager has been laid out. mWaitAnimation stays true
        // until the callback runs, so other code can tell an entry animation is still pending.
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                if (mEnterImgInfo != null && mLayout != null) {
                    AnimHelper.startZoomUpAnimImmediately(mEnterImgInfo, mLayout, new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            mWaitAnimation = false;
                            // Playback starts only when no mobile-data dialog is showing.
                            // Otherwise the dialog's confirm button starts it.
                            if (!checkNetworkAlert()) {
                                if (!mDetailParams.isPrepared()) {
                                    showVideoLoading(true);
                                    tryPlay(null);
                                } else {
                                    startPlay();
                                }
                            }
                            Media media = DetailManager.inst().getMedia(mDetailParams.getDetailType(),
                                    mDetailParams.getMediaId());
                            // The enter-end event prefers the loaded media's id. It falls back to
                            // the id from the params only when a native play path exists; with
                            // neither, nothing is reported.
                            if (media != null && media.getLogInfo() != null) {
                                VideoPlayController.onEnterEnd(mDetailParams, media.getId(), 0, false,
                                        mEnterFromOtherDetail, mDetailParams.getCurIndex());
                            } else if (!TextUtils.isEmpty(DetailManager.inst()
                                    .getNativePlayPath(mDetailParams.getMediaId()))) {
                                VideoPlayController.onEnterEnd(mDetailParams, mDetailParams.getMediaId(), 0, false,
                                        mEnterFromOtherDetail, mDetailParams.getCurIndex());
                            }
                        }
                    });
                    return;
                }
                // With no entry image info or no layout, there is no animation and the flag is
                // cleared at once. Playback is not started from this path.
                mWaitAnimation = false;
            }
        });
    }

    /**
     * 检查浮层接口，当浮层显示时，不能支持关闭弹层
     */
    private void onFloatLayerShown() {
        dismissCustomToast();
        if (mExitLayout != null) {
            mExitLayout.disableScale();
        }

        if (mExitLayout != null) {
            mExitLayout.disableSwipeHorizontal();
        }

        if (mViewPager != null) {
            mViewPager.setEnabled(false);
        }
        dismissGuideLayout(false);
    }

    public void onFloatLayerHide() {
        if (mExitLayout != null) {
            mExitLayout.enableScale();
        }

        // Horizontal swipe-to-exit comes back only on the first page (index 0). On later pages a
        // horizontal swipe belongs to the pager.
        if (mExitLayout != null && mDetailParams.getCurIndex() == 0) {
            mExitLayout.enableSwipeHorizontal();
        }

        if (mViewPager != null) {
            mViewPager.setEnabled(true);
        }
    }

    private boolean isEnableVideoSlide() {
        return mDetailParams.getDetailType() != 3L;
    }

    @Override
    public void onResume() {
        long start = System.currentTimeMillis();
        long superOnResumeStart = System.currentTimeMillis();
        super.onResume();
        Logger.i("TikTokDetailActivity", "super.OnResume() cost " + (System.currentTimeMillis() - superOnResumeStart) + "ms");
        long halfStart = System.currentTimeMillis();
        // Marks this instance as the most recently resumed detail page. onStop compares against
        // this value to decide whether it may pause the shared player.
        UGCVideoConstants.sDetailActivityInstanceName = this.toString();
        int count = mDetailPagerAdapter.getCount();
        for (int i = 0; i < count; i++) {
            Fragment fragment = mDetailPagerAdapter.getFragment(i);
            if (fragment != null) {
                ((TikTokDetailFragment) fragment).setDetailViewVisible(true);
            }
        }
        mLoadMorehelper.registerCallback();

        final KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        // The keyguard is checked when the delayed task runs, 500 ms after resume, not at resume
        // time. If the lock screen still restricts input then, playback is not resumed.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!keyguardManager.inKeyguardRestrictedInputMode()) {
                    resumePlay();
                }
                Logger.d("TikTokDetailActivity", "inKeyguardRestrictedInputMode：" + keyguardManager.inKeyguardRestrictedInputMode());
            }
        }, 500);
        Logger.i("TikTokDetailActivity", "onResumeHalf1 cost " + (System.currentTimeMillis() - halfStart) + "ms");
        long remainStart = System.currentTimeMillis();
        mDetailParams.setResumed(true);
        mDetailParams.setOnResumeTime(System.currentTimeMillis());

        DetailHelper.setMutableField(mMutableField);
        // DetailHelper positions are 1-based. For example, index 0 is reported as 1.
        DetailHelper.setCurrentPosition(mDetailParams.getCurIndex() + 1);
        DetailHelper.setLastPosition(mLastPos);
        DetailHelper.setsUrlInfo(mDetailParams.getUrlInfo());

        updateCommonViewInternal();
        // Monitor resume data is sent only once per activity, on the first resume.
        if (isFirstResume) {
            getMonitorHelper().onResume(getIntent());
            isFirstResume = false;
        }
        onMediaChange();
        //打开二级页认为已经看完了全屏播放教程
        LocalSettings.setLaunchDefaultShortVideoPage(true);
        Logger.i("TikTokDetailActivity", "onResumeRemainWork cost " + (System.currentTimeMillis() - remainStart) + "ms");
        Logger.i("TikTokDetailActivity", "onResume cost " + (System.currentTimeMillis() - start) + "ms");
    }

    /**
     * Created lazily, so onWindowFocusChanged and onResume can both use it whichever runs first.
     */
    private MonitorHelper getMonitorHelper() {
        if (mMonitorHelper == null) {
            mMonitorHelper = new MonitorHelper();
        }
        return mMonitorHelper;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        getMonitorHelper().onWindowFocusChanged(hasFocus, getIntent());
        if (hasFocus) {
            Logger.i("TikTokDetailActivity", "onWindowFocusChanged : "
                    + (System.currentTimeMillis() - mActivityCreateTime)
                    + "  ms");
        }
    }

    private boolean supportLoadMore(long detailType) {
        // Load more is allowed when the URL info permits it, or for the listed detail types
        // regardless of the URL.
        return (mDetailParams.getUrlInfo() != null && mDetailParams.getUrlInfo().isCanLoadmore()) ||
                detailType == 4L ||
                detailType == 5L ||
                detailType == 9L ||
                detailType == 6L ||
                detailType == 7L ||
                detailType == 8L ||
                detailType == 10L;
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.e("TikTokDetailActivity", "onStop()");

        // The load-more callback is removed before the top-most check, so every stopped instance
        // drops it.
        mLoadMorehelper.removeCallback();
        // If another detail instance resumed later, the stored name now points at it. This
        // instance then returns early and leaves the shared player alone. The literal class name
        // also counts as top-most.
        boolean isTopMostInstance = UGCVideoConstants.sDetailActivityInstanceName.equals(this.toString())
                || "TikTokDetailActivity".equals(UGCVideoConstants.sDetailActivityInstanceName);
        if (!isTopMostInstance) {
            return;
        }


        mLoadMorehelper.removeCallback();

        if (PlayerManager.inst().isPlaying()) {
            pausePlay(false);
        }
    }

    /**
     * 检查流量情况.
     *
     * @return true:弹框等待用户确认
     */
    private boolean checkNetworkAlert() {
        // No dialog is needed when there is no network, when on Wi-Fi, or when the user has
        // already allowed mobile-data playback. This clears the wait flag and returns false.
        if (!NetworkUtils.isNetworkAvailable(this) ||
                NetworkUtils.isWifi(this) ||
                BaseAppData.inst().getAllowPlay()) {
            mWaitNetworkAlert = false;
            return false;
        }

        mWaitNetworkAlert = true;

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.network_alert_title));
        builder.setPositiveButton(getResources().getString(R.string.network_alert_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mWaitNetworkAlert = false;
                // Confirming stores the permission in BaseAppData, so later checks return false
                // without asking again.
                BaseAppData.inst().setAllowPlay(true);
                // With a usable entry image size, this follows the same start logic as the end of
                // the entry animation. Otherwise it only calls tryPlay, without the loading
                // indicator.
                if (mEnterImgInfo != null && mEnterImgInfo.getWidth() != 0 && mEnterImgInfo.getHeight() != 0) {
                    if (!mDetailParams.isPrepared()) {
                        showVideoLoading(true);
                        tryPlay(null);
                    } else {
                        startPlay();
                    }
                } else {
                    tryPlay(null);
                }
            }
        });

        builder.setNegativeButton(getResources().getString(R.string.network_alert_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                // Declining mobile-data playback closes the whole detail page.
                finish();
            }
        });
        DialogHelper.withoutSingleLine(builder.create()).setCancelable(false);

        // Any current playback is paused while the user decides.
        if (PlayerManager.inst().isPlaying()) {
            pausePlay(false);
        }

        return true;
    }

    private boolean isDataOk() {
        final Intent intent = getIntent();
        String openUrl = intent.getStringExtra("open_url");
        // A missing or empty open_url is reported with status 1. An invalid media id is reported
        // with status 2.
        if (StringUtils.isEmpty(openUrl)) {
            MonitorUtils.monitorStatusRate("tt_short_video_plugin_check_params", 1, null);
            return false;
        }

        Uri uri = Uri.parse(openUrl);

        // The URL info must be set first, because every field read below comes from it.
        mDetailParams.setUrlInfo(DetailHelper.getUrlInfo(uri));
        mDetailParams.setOpenUrl(openUrl);
        mDetailParams.extractParams(uri);
        mSyncCategoryName = mDetailParams.getUrlInfo().getCategoryName();
        mSyncEnterFrom = mDetailParams.getUrlInfo().getEnterFrom();
        mSyncLineEntrance = mDetailParams.getUrlInfo().getListEntrance();
        mDetailParams.setMediaId(mDetailParams.getUrlInfo().getMediaID());
        mDetailParams.setSource(mDetailParams.getUrlInfo().getSourceFrom());


        // Zero or negative ids are rejected, which includes a URL with no media id.
        if (mDetailParams.getMediaId() <= 0) {
            MonitorUtils.monitorStatusRate("tt_short_video_plugin_check_params", 2, null);
            return false;
        }

        return true;
    }

    private void extractDataFromMainThread() {
        // Free flow needs all three conditions: the feature is enabled, a flow plan is ordered,
        // and remaining flow is strictly above zero.
        mFreeFlow = MobileFlowManager.isEnable() &&
                MobileFlowManager.getInstance().isOrderFlow() &&
                MobileFlowManager.getInstance().getRemainFlow() > 0;
    }

}
