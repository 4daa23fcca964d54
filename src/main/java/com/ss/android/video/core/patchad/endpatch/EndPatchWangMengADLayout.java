/*
 * Shows an end-of-video feed ad over the player: an embedded ad video or the ad's first image, a
 * seconds countdown, a detail button with a download progress bar, and close, fullscreen and back
 * buttons. The constructor pulls the ad and the display times from EndPatchHelper, inflates the
 * views (init), then binds the ad (bindData), which registers click areas and a download listener
 * with the ad. A runnable on the main-thread handler ticks once per second, updates the countdown
 * text and calls InfoListener.onEnd at zero; attach/detach, window visibility and onResume/onPause
 * start and stop it. Download callbacks relabel the button and redraw the rounded progress fill,
 * and clicks, shows and downloads are reported to EndPatchHelper with the elapsed seconds in
 * duration. Most methods first ask PatchProxy.isSupport and, when it answers true, hand the call
 * to PatchProxy.accessDispatch instead of running their own body.
 */
package com.ss.android.video.core.patchad.endpatch;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ad.wangmeng.TTWangMengAdManager;
import com.ss.android.article.base.utils.ImageUtils;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.video.R;
import com.ss.android.video.core.playersdk.EndPatchHelper;

import java.util.ArrayList;
import java.util.List;

public class EndPatchWangMengADLayout extends RelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Bound to the main looper, so both timer runnables touch views on the UI thread. Because they
     * share this one handler, removeCallbacks in pauseTimer and resumeTimer can cancel whatever
     * was posted earlier.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private View close, fullscreenLayout;
    private TextView mCountDownTv, mSeeDetailBtn;

    private ProgressBar downloadProgressBar;
    private InfoListener mInfoListener;
    private EndPatchWangMengADImageView mImageView;
    private EndPatchWangMengADVideoView mVideoView;
    private TextView backBtn, adTitle;
    private ImageView fullscreenBtn;
    /**
     * Countdown length in seconds. bindData sets it to the video or the image display time,
     * depending on the ad's image mode.
     */
    private int mDisplayTime;
    private TTFeedAd mEndPatchAD;
    /**
     * Read only by init to pick the first fullscreen icon. updateFullscreenBtn uses its own
     * parameter and never writes this field.
     */
    private boolean isFullScreen;
    /**
     * True while the countdown runnable is scheduled. It makes resumeTimer and pauseTimer do
     * nothing when repeated, so the runnable is never posted twice.
     */
    private boolean countingDown;
    private int grayColor;
    private int blueColor;
    private int downloadColor;
    /**
     * Fill color the progress layer is built with. The download callbacks compare against it so
     * updateProgressBg, which builds new drawables, runs only when the color actually changes.
     */
    private int progressColor;
    /**
     * Last measured heights, starting at zero. onLayout reshapes a background only when its height
     * differs from the cached value.
     */
    private int closeLayoutHeight;
    private int fullscreenLayoutHeight;
    /**
     * Height of the detail button. It is used as both the progress bar height and the base for its
     * corner radius, and it stays zero until the first layout.
     */
    private int progressHeight;

    private EndPatchHelper mEndPatchHelper;

    /**
     * Maps the ad's download states onto the detail button text and the progress bar, and reports
     * download milestones. The two flags stop repeated callbacks from sending the same event more
     * than once.
     */
    private TTAppDownloadListener mTTAppDownloadListener = new TTAppDownloadListener() {
        // startDownload turns on at the first active callback and off again on pause, so a resumed
        // download reports start_download again. finishDownload turns on once, and only after a
        // start was seen; it gates install_finish.
        private boolean startDownload = false, finishDownload = false;
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onIdle() {
            // When PatchProxy reports a redirect for this callback, the arguments and their types
            // go to accessDispatch and the body below is skipped.
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55929, new Class[0],
                    Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55929, new Class[0],
                        Void.TYPE);
                return;
            }
            if (!isValid()) {
                return;
            }

            // A full bar in blue behind the download label makes the whole button look filled
            // before any download starts.
            downloadProgressBar.setProgress(100);
            mSeeDetailBtn.setText(R.string.feed_appad_download);
            if (progressColor != blueColor) {
                progressColor = blueColor;
                updateProgressBg(downloadProgressBar, progressHeight);
            }
        }

        @Override
        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            if (PatchProxy.isSupport(new Object[]{new Long(totalBytes), new Long(currBytes), fileName, appName},
                    this, changeQuickRedirect, false, 55930,
                    new Class[]{long.class, long.class, String.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Long(totalBytes), new Long(currBytes), fileName, appName},
                        this, changeQuickRedirect, false, 55930,
                        new Class[]{long.class, long.class, String.class, String.class}, Void.TYPE);
                return;
            }
            if (!isValid()) {
                return;
            }

            // Integer percent of the bytes received, for example 2,500,000 of 10,000,000 gives 25.
            // A zero total shows 0 instead of dividing by zero. The progress is set before
            // updateProgressBg runs, because the rebuilt clip layer takes its level from the
            // current progress.
            downloadProgressBar.setProgress(totalBytes > 0 ? (int) (currBytes * 100.0 / totalBytes) : 0);
            mSeeDetailBtn.setText(R.string.feed_appad_downloading);
            if (progressColor != downloadColor) {
                progressColor = downloadColor;
                updateProgressBg(downloadProgressBar, progressHeight);
            }

            // Reports start_download only for the first active callback after a start or a pause,
            // not on every progress tick.
            if (!startDownload) {
                if (mEndPatchHelper != null && mEndPatchAD != null) {
                    mEndPatchHelper.sendWangMengEndPatchDownloadEvent(mEndPatchAD.getImageMode(), duration,
                            "start_download");
                }
                startDownload = true;
            }
        }

        @Override
        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            if (PatchProxy.isSupport(new Object[]{new Long(totalBytes), new Long(currBytes), fileName, appName},
                    this, changeQuickRedirect, false, 55931,
                    new Class[]{long.class, long.class, String.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Long(totalBytes), new Long(currBytes), fileName, appName},
                        this, changeQuickRedirect, false, 55931,
                        new Class[]{long.class, long.class, String.class, String.class}, Void.TYPE);
                return;
            }
            if (!isValid()) {
                return;
            }

            downloadProgressBar.setProgress(totalBytes > 0 ? (int) (currBytes * 100.0 / totalBytes) : 0);
            mSeeDetailBtn.setText(R.string.feed_appad_pause);

            if (progressColor != downloadColor) {
                progressColor = downloadColor;
                updateProgressBg(downloadProgressBar, progressHeight);
            }

            // A pause is reported only if a start was reported. Clearing the flag lets the next
            // active callback report a new start.
            if (startDownload && mEndPatchHelper != null && mEndPatchAD != null) {
                mEndPatchHelper.sendWangMengEndPatchDownloadEvent(mEndPatchAD.getImageMode(), duration,
                        "pause_download");
                startDownload = false;
            }
        }

        @Override
        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            if (PatchProxy.isSupport(new Object[]{new Long(totalBytes), new Long(currBytes), fileName, appName},
                    this, changeQuickRedirect, false, 55932,
                    new Class[]{long.class, long.class, String.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Long(totalBytes), new Long(currBytes), fileName, appName},
                        this, changeQuickRedirect, false, 55932,
                        new Class[]{long.class, long.class, String.class, String.class}, Void.TYPE);
                return;
            }
            if (!isValid()) {
                return;
            }

            // A failed download leaves the bar full and offers a restart. This event has no flag,
            // so each failure callback is reported.
            downloadProgressBar.setProgress(100);
            mSeeDetailBtn.setText(R.string.feed_appad_restart);
            if (progressColor != downloadColor) {
                progressColor = downloadColor;
                updateProgressBg(downloadProgressBar, progressHeight);
            }

            if (mEndPatchHelper != null && mEndPatchAD != null) {
                mEndPatchHelper.sendWangMengEndPatchDownloadEvent(mEndPatchAD.getImageMode(), duration,
                        "download_failed");
            }
        }

        @Override
        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            if (PatchProxy.isSupport(new Object[]{new Long(totalBytes), fileName, appName}, this,
                    changeQuickRedirect, false, 55933, new Class[]{long.class, String.class, String.class},
                    Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Long(totalBytes), fileName, appName}, this,
                        changeQuickRedirect, false, 55933, new Class[]{long.class, String.class, String.class},
                        Void.TYPE);
                return;
            }
            if (!isValid()) {
                return;
            }

            downloadProgressBar.setProgress(100);
            mSeeDetailBtn.setText(R.string.feed_appad_action_complete);
            if (progressColor != downloadColor) {
                progressColor = downloadColor;
                updateProgressBg(downloadProgressBar, progressHeight);
            }

            // download_finish goes out at most once for this listener, and only if a start was
            // seen first. Without a start, finishDownload stays false and install_finish is never
            // sent either.
            if (startDownload && !finishDownload) {
                if (mEndPatchHelper != null && mEndPatchAD != null) {
                    mEndPatchHelper.sendWangMengEndPatchDownloadEvent(mEndPatchAD.getImageMode(), duration,
                            "download_finish");
                }
                finishDownload = true;
            }
        }

        @Override
        public void onInstalled(String fileName, String appName) {
            if (PatchProxy.isSupport(new Object[]{fileName, appName}, this, changeQuickRedirect, false, 55934,
                    new Class[]{String.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{fileName, appName}, this, changeQuickRedirect, false, 55934,
                        new Class[]{String.class, String.class}, Void.TYPE);
                return;
            }
            if (!isValid()) {
                return;
            }

            downloadProgressBar.setProgress(100);
            mSeeDetailBtn.setText(R.string.feed_appad_open);
            if (progressColor != downloadColor) {
                progressColor = downloadColor;
                updateProgressBg(downloadProgressBar, progressHeight);
            }

            // Sent only after a reported finish. No flag is set here, so repeated install
            // callbacks each send the event.
            if (finishDownload && mEndPatchHelper != null && mEndPatchAD != null) {
                mEndPatchHelper.sendWangMengEndPatchDownloadEvent(mEndPatchAD.getImageMode(), duration,
                        "install_finish");
            }
        }

        // Inside the anonymous class, getContext() is the enclosing layout's method, so every
        // callback stops early when the view has no context.
        private boolean isValid() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55935, new Class[0],
                    Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55935,
                        new Class[0], Boolean.TYPE)).booleanValue();
            }
            return getContext() != null;
        }
    };
    /**
     * Dispatches by view id. The ids checked are the larger touch targets wired in init, plus the
     * back text itself.
     */
    private OnClickListener onClickListener = new OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void onClick(View view) {
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 55936,
                    new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 55936,
                        new Class[]{View.class}, Void.TYPE);
            } else if (view.getId() == R.id.close_target) {
                // The close event is reported only when a listener is set, and only after the
                // listener has handled the click.
                if (mInfoListener != null) {
                    mInfoListener.onCloseClicked(view);
                    if (mEndPatchHelper != null && mEndPatchAD != null) {
                        mEndPatchHelper.sendWangMengEndPatchDataCloseEvent(mEndPatchAD.getImageMode(), duration);
                    }
                }
            } else if (view.getId() == R.id.see_detail_target) {
                if (mInfoListener != null) {
                    mInfoListener.onSeeDetailBtnClicked(view);
                }
            } else if (view.getId() == R.id.fullscreen_layout_target) {
                if (mInfoListener != null) {
                    mInfoListener.onFullScreenBtnClicked(view);
                }
            } else if (view.getId() == R.id.patch_back) {
                if (mInfoListener != null) {
                    mInfoListener.onBackClicked(view);
                }
            }
        }
    };
    private int mImageDisplayTime;
    private int mVideoDisplayTime;

    /**
     * Seconds counter advanced by cmd. Its current value goes with every click, close, fullscreen
     * and download event.
     */
    private int duration = 0;
    private final Runnable cmd = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55937, new Class[0],
                    Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55937, new Class[0],
                        Void.TYPE);
                return;
            }
            // Post-increment: d is the value before this tick. With mDisplayTime 5 the ticks show
            // 05, 04, 03, 02, 01 and 00. At d=5 nothing is reposted and onEnd fires, which leaves
            // duration at 6.
            final int d = duration++;
            mCountDownTv.setText(formCountdownText(mDisplayTime - d));
            // A repost is scheduled only while time remains, so when the countdown ends nothing
            // stays queued on the handler.
            if (mDisplayTime - d > 0) {
                handler.postDelayed(this, 1000);
            } else if (mInfoListener != null) {
                mInfoListener.onEnd();
            }
        }
    };

    private int adTitleDuration = 0;
    /**
     * Keeps its own counter and hides the ad title after mDisplayTime seconds. It is posted and
     * removed together with cmd in resumeTimer and pauseTimer.
     */
    private final Runnable adTitleTimeRunnable = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55938, new Class[0],
                    Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55938, new Class[0],
                        Void.TYPE);
                return;
            }
            final int d = adTitleDuration++;
            if (mDisplayTime - d > 0) {
                handler.postDelayed(this, 1000);
            } else if (adTitle != null) {
                adTitle.setVisibility(GONE);
            }
        }
    };

    /**
     * The helper must be non-null, and getEndPatchAdData must return a TTFeedAd, because it is
     * dereferenced and cast right away. init must run before bindData, since bindData uses the
     * inflated views. The colors are read after both; onLayout and the download callbacks need
     * them, and those run later.
     */
    public EndPatchWangMengADLayout(Context context, EndPatchHelper helper, boolean isFullScreen) {
        super(context);
        mEndPatchHelper = helper;
        mImageDisplayTime = mEndPatchHelper.getImageDisplayTime();
        mVideoDisplayTime = mEndPatchHelper.getVideoDisplayTime();
        // Stored before init, because init picks the fullscreen icon from it.
        this.isFullScreen = isFullScreen;
        // bindData calls getImageMode on this without a null check, so the cast result must be
        // non-null.
        mEndPatchAD = (TTFeedAd) mEndPatchHelper.getEndPatchAdData();
        init(context);
        bindData();
        grayColor = context.getResources().getColor(R.color.trans_half_black);
        blueColor = context.getResources().getColor(R.color.ssxinmian70);
        downloadColor = context.getResources().getColor(R.color.ssxinlanse2);
        progressColor = blueColor;
    }

    /**
     * Host hook that restarts the countdown. It is ignored if the countdown is already running or
     * has finished.
     */
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55906, new Class[0],
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55906, new Class[0],
                    Void.TYPE);
        } else {
            resumeTimer();
        }
    }

    /**
     * Host hook that stops the countdown and keeps the elapsed seconds, so a later resume
     * continues from there.
     */
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55907, new Class[0],
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55907, new Class[0],
                    Void.TYPE);
        } else {
            pauseTimer();
        }
    }

    private void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 55908,
                new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 55908,
                    new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // Inflating with this layout as the root adds the layout's children directly to this view.
        LayoutInflater.from(context).inflate(R.layout.end_patch_wang_meng_ad_layout, this);
        close = findViewById(R.id.close);
        fullscreenLayout = findViewById(R.id.fullscreen_layout);
        mCountDownTv = (TextView) findViewById(R.id.countDownTv);
        mSeeDetailBtn = (TextView) findViewById(R.id.see_detail);
        downloadProgressBar = (ProgressBar) findViewById(R.id.download_app_progress);
        fullscreenBtn = (ImageView) findViewById(R.id.fullscreen);
        // The initial icon reflects the fullscreen state passed to the constructor.
        fullscreenBtn.setImageResource(
                isFullScreen ? R.drawable.shrink_fullscreen : R.drawable.enlarge_video);
        mImageView = (EndPatchWangMengADImageView) findViewById(R.id.image);
        backBtn = (TextView) findViewById(R.id.patch_back);
        adTitle = (TextView) findViewById(R.id.ad_title);
        mVideoView = (EndPatchWangMengADVideoView) findViewById(R.id.end_patch_video_layout);
        // Clicks are taken on the *_target views, while close and fullscreenLayout are the visible
        // shapes that onLayout rounds.
        findViewById(R.id.close_target).setOnClickListener(onClickListener);
        findViewById(R.id.see_detail_target).setOnClickListener(onClickListener);
        findViewById(R.id.fullscreen_layout_target).setOnClickListener(onClickListener);
        backBtn.setOnClickListener(onClickListener);

        // Any failure while loading the countdown font is caught and printed, and the default
        // typeface is kept. This runs before bindData, so updateTvMinWidth measures digits in the
        // custom font when it loads.
        try {
            Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "290-cai978.ttf");
            if (tf != null) {
                mCountDownTv.setTypeface(tf);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private void bindData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55909, new Class[0],
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55909, new Class[0],
                    Void.TYPE);
            return;
        }
        // image mode 5: video ad
        if (mEndPatchAD.getImageMode() == 5) {
            // The ad view is added only when it has no parent, because adding a view that already
            // has a parent throws. If it is null or already attached, the container stays empty
            // and the visibility of both views is left unchanged, but the video display time is
            // still used.
            View videoView = mEndPatchAD.getAdView();
            Logger.e("TTFeedAd", "bindCellRef: video = " + videoView);
            mVideoView.removeAllViews();
            if (videoView != null && videoView.getParent() == null) {
                mVideoView.addView(videoView);
                mVideoView.setVisibility(VISIBLE);
                mImageView.setVisibility(GONE);
            }
            mDisplayTime = mVideoDisplayTime;
        } else {
            // Every other image mode uses the image view and the image display time, and clears
            // any earlier video.
            mVideoView.removeAllViews();
            mVideoView.setVisibility(GONE);
            mImageView.setVisibility(VISIBLE);
            bindImage(mEndPatchAD);
            mDisplayTime = mImageDisplayTime;
        }

        // Picks the button label from the interaction type. Any other value keeps the text from
        // the layout.
        switch (mEndPatchAD.getInteractionType()) {
            case 2:
            case 3:
                mSeeDetailBtn.setText(R.string.ad_label_detail);
                break;
            case 4:
                mSeeDetailBtn.setText(R.string.landing_page_download_now);
                break;
            case 5:
                mSeeDetailBtn.setText(R.string.call_now);
                break;
        }

        // Taps on the media views come back through onAdClicked and taps on the detail button
        // through onAdCreativeClick. The click event's boolean tells the two apart.
        List<View> clickViews = new ArrayList<View>();
        clickViews.add(mVideoView);
        clickViews.add(mImageView);

        List<View> creativeViews = new ArrayList<View>();
        //广告行为区域
        creativeViews.add(mSeeDetailBtn);

        // This layout is registered as the ad's container view.
        mEndPatchAD.registerViewForInteraction(this, clickViews, creativeViews,
                new TTNativeAd.AdInteractionListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onAdClicked(View view, TTNativeAd ad) {
                        if (PatchProxy.isSupport(new Object[]{view, ad}, this, changeQuickRedirect, false,
                                55926, new Class[]{View.class, TTNativeAd.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{view, ad}, this, changeQuickRedirect, false,
                                    55926, new Class[]{View.class, TTNativeAd.class}, Void.TYPE);
                            return;
                        }
                        if (mEndPatchHelper != null && ad != null) {
                            mEndPatchHelper.sendWangMengEndPatchClickEvent(ad.getImageMode(), duration, false);
                        }
                    }

                    @Override
                    public void onAdCreativeClick(View view, TTNativeAd ad) {
                        if (PatchProxy.isSupport(new Object[]{view, ad}, this, changeQuickRedirect, false,
                                55927, new Class[]{View.class, TTNativeAd.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{view, ad}, this, changeQuickRedirect, false,
                                    55927, new Class[]{View.class, TTNativeAd.class}, Void.TYPE);
                            return;
                        }
                        if (mEndPatchHelper != null && ad != null) {
                            mEndPatchHelper.sendWangMengEndPatchClickEvent(ad.getImageMode(), duration, true);
                        }
                    }

                    @Override
                    public void onAdShow(TTNativeAd ad) {
                        if (PatchProxy.isSupport(new Object[]{ad}, this, changeQuickRedirect, false, 55928,
                                new Class[]{TTNativeAd.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{ad}, this, changeQuickRedirect, false, 55928,
                                    new Class[]{TTNativeAd.class}, Void.TYPE);
                            return;
                        }
                        if (mEndPatchHelper != null && ad != null) {
                            mEndPatchHelper.sendWangMengEndPatchDataShowEvent(ad.getImageMode());
                        }
                    }
                });

        // The title appears only when the helper enables it and the ad has a non-empty title.
        // Otherwise it keeps its visibility from the layout.
        if (mEndPatchHelper != null && mEndPatchHelper.isShowEndPatchAdTitle() &&
                !TextUtils.isEmpty(mEndPatchAD.getTitle())) {
            adTitle.setVisibility(VISIBLE);
            adTitle.setText(mEndPatchAD.getTitle());
        }

        bindDownloadListener(mEndPatchAD);
        // Called after mDisplayTime is set, so the width fits the largest number the countdown
        // will show.
        updateTvMinWidth(mDisplayTime);
    }

    /**
     * Opens the ad detail through the child that bindData made visible: the video container for
     * image mode 5, otherwise the image view. It does nothing when there is no ad.
     */
    public void goToDetail() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55910, new Class[0],
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55910, new Class[0],
                    Void.TYPE);
            return;
        }
        TTFeedAd ad = mEndPatchAD;
        if (ad == null) {
            return;
        }
        switch (ad.getImageMode()) {
            case 5:
                mVideoView.goToDetail();
                break;
            default:
                mImageView.goToDetail();
                break;
        }
    }

    /**
     * Only the first image in the list is shown. A null or empty list hides the image view.
     */
    private void bindImage(TTFeedAd ad) {
        if (PatchProxy.isSupport(new Object[]{ad}, this, changeQuickRedirect, false, 55911,
                new Class[]{TTFeedAd.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ad}, this, changeQuickRedirect, false, 55911,
                    new Class[]{TTFeedAd.class}, Void.TYPE);
            return;
        }
        List<ImageInfo> imageInfoList = TTWangMengAdManager.getTTFeedImageList(ad);
        if (imageInfoList == null || imageInfoList.isEmpty()) {
            mImageView.setVisibility(GONE);
        } else {
            mImageView.setVisibility(VISIBLE);
            mImageView.setImage(ImageUtils.convert(imageInfoList.get(0)));
        }
    }

    private void bindDownloadListener(TTFeedAd ad) {
        if (PatchProxy.isSupport(new Object[]{ad}, this, changeQuickRedirect, false, 55912,
                new Class[]{TTFeedAd.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ad}, this, changeQuickRedirect, false, 55912,
                    new Class[]{TTFeedAd.class}, Void.TYPE);
            return;
        }
        if (ad == null) {
            return;
        }
        ad.setDownloadListener(mTTAppDownloadListener);
    }

    /**
     * Sets the countdown's minimum width to the width of one '8' per digit of maxTime, so the text
     * does not change width as the digits change. For example 15 gives "88" and 120 gives "888".
     * Zero or negative values leave the width unchanged.
     */
    private void updateTvMinWidth(int maxTime) {
        if (PatchProxy.isSupport(new Object[]{new Integer(maxTime)}, this, changeQuickRedirect, false, 55913,
                new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(maxTime)}, this, changeQuickRedirect, false,
                    55913, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        if (maxTime <= 0) {
            return;
        }
        Paint paint = mCountDownTv.getPaint();
        if (paint == null) {
            return;
        }

        final StringBuilder builder = new StringBuilder(2);
        // The do-while always appends at least one digit. It divides by ten until the number runs
        // out: 15 becomes 1, then 0, which gives two eights.
        do {
            builder.append('8');
            maxTime /= 10;
        } while (maxTime > 0);

        int minW = (int) Math.ceil(paint.measureText(builder.toString()));
        mCountDownTv.setMinWidth(minW);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (PatchProxy.isSupport(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(l),
                        new Integer(t), new Integer(r), new Integer(b)}, this, changeQuickRedirect, false, 55914,
                new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(l),
                    new Integer(t), new Integer(r), new Integer(b)}, this, changeQuickRedirect, false, 55914,
                    new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onLayout(changed, l, t, r, b);

        if (closeLayoutHeight != close.getHeight()) {
            closeLayoutHeight = close.getHeight();
            // grayColor is set in the constructor, and that happens before any layout pass.
            updateBgShape(close, grayColor);
        }

        if (fullscreenLayoutHeight != fullscreenLayout.getHeight()) {
            fullscreenLayoutHeight = fullscreenLayout.getHeight();
            updateBgShape(fullscreenLayout, grayColor);
        }

        if (progressHeight != mSeeDetailBtn.getHeight()) {
            progressHeight = mSeeDetailBtn.getHeight();
            // A new detail button height changes the bar height and its corner radius, so the
            // progress drawables are rebuilt.
            updateProgressBg(downloadProgressBar, progressHeight);
        }
    }

    /**
     * Makes the bar exactly cornerSize tall and rounds it into a pill. It re-rounds the background
     * layer in place and swaps the progress layer for a new ClipDrawable filled with
     * progressColor. A non-positive size or a null bar is ignored.
     */
    private void updateProgressBg(final ProgressBar progressBar, final int cornerSize) {
        if (PatchProxy.isSupport(new Object[]{progressBar, new Integer(cornerSize)}, this, changeQuickRedirect,
                false, 55915, new Class[]{ProgressBar.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{progressBar, new Integer(cornerSize)}, this, changeQuickRedirect,
                    false, 55915, new Class[]{ProgressBar.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (cornerSize <= 0 || progressBar == null) {
            return;
        }
        ViewGroup.LayoutParams params = progressBar.getLayoutParams();
        if (params != null) {
            params.height = cornerSize;
            progressBar.setLayoutParams(params);
        }
        Drawable drawable = progressBar.getProgressDrawable();
        LayerDrawable layerDrawable = null;
        if (drawable instanceof LayerDrawable) {
            layerDrawable = (LayerDrawable) drawable;
        }
        if (layerDrawable != null) {
            GradientDrawable gradientDrawable = null;
            drawable = layerDrawable.findDrawableByLayerId(android.R.id.background);
            if (drawable instanceof GradientDrawable) {
                gradientDrawable = (GradientDrawable) drawable;
                // Half the height as the radius gives fully round ends. For example, a height of
                // 60 gives a radius of 30.
                gradientDrawable.setCornerRadius(cornerSize >> 1);
            }
            drawable = layerDrawable.findDrawableByLayerId(android.R.id.progress);
            // The progress layer is replaced only if it is already a ClipDrawable, so a drawable
            // of another shape is left as it is.
            if (drawable instanceof ClipDrawable) {
                gradientDrawable = new GradientDrawable();
                gradientDrawable.setCornerRadius(cornerSize >> 1);
                gradientDrawable.setColor(progressColor);
                ClipDrawable clipDrawable = new ClipDrawable(gradientDrawable, Gravity.LEFT,
                        ClipDrawable.HORIZONTAL);
                float percent = 0.0f;
                if (progressBar.getMax() > 0) {
                    // The clip level runs from 0 to 10000. For example, progress 25 of max 100
                    // gives 0.25, and that becomes level 2500.
                    percent = 1.0f * progressBar.getProgress() / progressBar.getMax();
                }
                clipDrawable.setLevel((int) (percent * 10000));
                layerDrawable.setDrawableByLayerId(android.R.id.progress, clipDrawable);
            }
            // Set again so the bar uses the replaced progress layer.
            progressBar.setProgressDrawable(layerDrawable);
        }
    }

    /**
     * Rounds a view's background to half its height. A background that is already a
     * GradientDrawable keeps its color and only gets the new radius. Any other background is
     * replaced with a new GradientDrawable in the given color. A view with zero height is skipped.
     */
    private void updateBgShape(View view, final int color) {
        if (PatchProxy.isSupport(new Object[]{view, new Integer(color)}, this, changeQuickRedirect, false,
                55916, new Class[]{View.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, new Integer(color)}, this, changeQuickRedirect, false,
                    55916, new Class[]{View.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (view.getHeight() > 0) {
            GradientDrawable gradientDrawable = null;
            final Drawable background = view.getBackground();
            if (background instanceof GradientDrawable) {
                gradientDrawable = (GradientDrawable) background;
            } else {
                gradientDrawable = new GradientDrawable();
                view.setBackgroundDrawable(gradientDrawable);
                gradientDrawable.setColor(color);
            }
            gradientDrawable.setCornerRadius(view.getHeight() >> 1);
        }
    }

    /**
     * Switches the icon to match the state passed in and reports a fullscreen click with that
     * state. The stored isFullScreen field is not changed.
     */
    public void updateFullscreenBtn(boolean isFullScreen) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isFullScreen ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 55917, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isFullScreen ? (byte) 1 : (byte) 0)}, this,
                    changeQuickRedirect, false, 55917, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        fullscreenBtn.setImageResource(
                isFullScreen ? R.drawable.shrink_fullscreen : R.drawable.enlarge_video);
        if (mEndPatchHelper != null && mEndPatchAD != null) {
            mEndPatchHelper.sendWangMengEndPatchClickFullScreenEvent(mEndPatchAD.getImageMode(), duration,
                    isFullScreen);
        }
    }

    /**
     * Shows or removes the back text. GONE also frees its space in the layout.
     */
    public void showBackBtn(boolean show) {
        if (PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                false, 55918, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                    false, 55918, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        UIUtils.setViewVisibility(backBtn, show ? View.VISIBLE : View.GONE);
    }

    /**
     * Pads to two digits, so 7 becomes "07" and 12 stays "12".
     */
    private String formCountdownText(int time) {
        if (PatchProxy.isSupport(new Object[]{new Integer(time)}, this, changeQuickRedirect, false, 55919,
                new Class[]{Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(time)}, this, changeQuickRedirect,
                    false, 55919, new Class[]{Integer.TYPE}, String.class);
        }
        if (time < 10) {
            return "0" + time;
        }
        return String.valueOf(time);
    }

    /**
     * The title runnable is removed under the same condition resumeTimer uses to post it.
     * mEndPatchAD must be non-null here.
     */
    public void pauseTimer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55920, new Class[0],
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55920, new Class[0],
                    Void.TYPE);
            return;
        }
        if (countingDown) {
            countingDown = false;
            handler.removeCallbacks(cmd);
            if (!TextUtils.isEmpty(mEndPatchAD.getTitle()) && mDisplayTime > 0) {
                handler.removeCallbacks(adTitleTimeRunnable);
            }
        }
    }

    /**
     * Restarts only while the countdown is unfinished. After it ends, duration is one more than
     * mDisplayTime, so the check fails. Removing cmd before posting keeps a single copy queued.
     * The post has no delay, so the first tick runs at once.
     */
    public void resumeTimer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55921, new Class[0],
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55921, new Class[0],
                    Void.TYPE);
            return;
        }
        if (!countingDown && (duration == 0 || duration <= mDisplayTime)) {
            countingDown = true;
            handler.removeCallbacks(cmd);
            handler.post(cmd);
            if (!TextUtils.isEmpty(mEndPatchAD.getTitle()) && mDisplayTime > 0) {
                handler.removeCallbacks(adTitleTimeRunnable);
                handler.post(adTitleTimeRunnable);
            }
        }
    }

    /**
     * Scales only the image view around its pivot. The video view and the controls keep their
     * size.
     */
    public void setScale(float scale) {
        if (PatchProxy.isSupport(new Object[]{new Float(scale)}, this, changeQuickRedirect, false, 55922,
                new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(scale)}, this, changeQuickRedirect, false, 55922,
                    new Class[]{Float.TYPE}, Void.TYPE);
            return;
        }
        if (mImageView != null) {
            mImageView.setScaleX(scale);
            mImageView.setScaleY(scale);
        }
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55923, new Class[0],
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55923, new Class[0],
                    Void.TYPE);
            return;
        }
        super.onAttachedToWindow();
        resumeTimer();
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55924, new Class[0],
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55924, new Class[0],
                    Void.TYPE);
            return;
        }
        super.onDetachedFromWindow();
        pauseTimer();
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        if (PatchProxy.isSupport(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false, 55925,
                new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false,
                    55925, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE) {
            resumeTimer();
        } else {
            pauseTimer();
        }
    }

    /**
     * Without a listener, button clicks do nothing, no close event is sent and onEnd is never
     * delivered.
     */
    public void setInfoListener(InfoListener listener) {
        mInfoListener = listener;
    }

    /**
     * Callbacks to the host for the four buttons, plus onEnd, which the countdown runnable calls
     * once the remaining time reaches zero.
     */
    public static interface InfoListener {
        void onCloseClicked(View view);

        void onSeeDetailBtnClicked(View view);

        void onFullScreenBtnClicked(View view);

        void onBackClicked(View view);

        void onEnd();
    }

}
