/*
 * Plays a local splash-ad video inside a root ViewGroup and reports its progress to an
 * ISplashAdListener and to ad event logging. playSplashUrl stores the ad data, places a
 * SplashMediaViewLayout, builds an SSMediaPlayerWrapper on a WeakHandler and calls playVideo. The
 * start step in playVideo goes through execAction, which holds it until the surface callbacks
 * report a valid surface. Player messages arrive in handleMsg, which records duration and
 * position, sends a one-time play event, cancels the timeout task and handles completion or error.
 * Clicks, skips and releaseMediaFromSplash turn the wall time elapsed since mStartPlayTime into
 * listener calls or events.
 */
package com.ss.android.video.core.videoview.splashvideo;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.video.ISplashVideoController;
import com.ss.android.common.ad.MobAdClickCombiner;
import com.ss.android.common.app.AbsApplication;
import com.ss.android.common.app.ComponentUtil;
import com.ss.android.common.app.IComponent;
import com.ss.android.newmedia.NewMediaApplication;
import com.ss.android.newmedia.util.AppUtil;
import com.ss.android.video.R;
import com.ss.android.video.SSMediaPlayerWrapper;
import com.ss.android.video.common.util.VideoUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Acts as handler target for its own WeakHandler, as the splash controller seen by callers, and as
 * the callback of its SplashMediaViewLayout, so surface, click and player events all land here.
 */
public class SplashVideoController implements WeakHandler.IHandler, ISplashVideoController,
        SplashMediaViewLayout.SplashVideoCallBack {
    /**
     * Every method below first asks PatchProxy whether this redirect holds a replacement; if so,
     * the call is forwarded with its boxed arguments and the body that follows is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "SplashVideoController";
    /**
     * Replaced with a new WeakHandler on each playSplashUrl, so tasks posted before that call stay
     * on the old handler.
     */
    private WeakHandler mHandler = new WeakHandler(this);
    /**
     * Wall-clock time in ms when playback was last started; elapsed play time is measured from
     * here.
     */
    private long mStartPlayTime = 0;
    /**
     * Elapsed wall time in ms, recomputed on click, skip, completion and release as now minus
     * mStartPlayTime.
     */
    private long mTotalPlayTime = 0;
    /**
     * Last position reported by the player in a Long message (case 109), used with mDuration for
     * percentages.
     */
    private long mCurrent = 0;
    /**
     * Length reported by the player in a Long message (case 108); stays 0 until that message
     * arrives.
     */
    private long mDuration;
    private ViewGroup mRootView;
    /**
     * Written by playSplashUrl from isFullScreen; the same value is also passed to the layout.
     */
    private boolean mFullScreen = false;
    /**
     * Filled by getLocationInWindow in syncPositionForSplash with the root view's x and y in the
     * window.
     */
    private int[] mRootViewLocation = new int[2];
    /**
     * Chooses which player message sends the play event: case 304 when true, case 305 when false.
     */
    private boolean mSupportRenderInfo = false;
    /**
     * Actions that arrived while the surface was not usable; created lazily and run by
     * surfaceCreated.
     */
    private ArrayList<Runnable> mPendingActions;
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed; execAction needs it true to run an
     * action at once.
     */
    private boolean mIsSurfaceValid;
    /**
     * Guards the "play" event and track URL hits so they go out at most once; nothing in this
     * class resets it.
     */
    private boolean hasSendAdEvent = false;
    private SplashMediaViewLayout mMediaLayout;
    //封装了播放器的SSMediaPlayer
    private SSMediaPlayerWrapper mMediaPlayerProxy;
    //ijkPlayer
    private IMediaPlayer mMediaPlayer;
    //广告事件回调句柄
    private WeakReference<ISplashAdListener> mSplashAdListener;
    //广告跳转的url 如果有点击
    private String mAdVideoLandingUrl;
    //广告id
    private long mAdId;
    /**
     * Raw log_extra string copied into each event JSON.
     */
    private String mLogExtra;
    //json格式的
    private JSONObject mLogExtraJson;
    //广告点击分类的名字
    private String mCategoryName;
    //上下文句柄
    private WeakReference<Context> mContextRef;
    /**
     * Tracking URLs sent through AppUtil.sendAdsStats together with the one-time play event.
     */
    private List<String> mSplashPlayTrackUrl;

    /**
     * The layout is built here, but it is only attached to the root view later, in playSplashUrl.
     */
    public SplashVideoController(Context context, ViewGroup rootView) {
        mRootView = rootView;
        mContextRef = new WeakReference<>(context);
        initMediaLayout(context, rootView);
        // Fixed once per controller at construction; see mSupportRenderInfo.
        mSupportRenderInfo = Build.VERSION.SDK_INT >= 17;
    }

    private void initMediaLayout(Context context, ViewGroup rootView) {
        // Inflates the video layout, wraps it in SplashMediaViewLayout and registers this
        // controller for its surface and click callbacks.
        if (PatchProxy.isSupport(new Object[]{context, rootView}, this, changeQuickRedirect, false, 56710, new Class[]{Context.class, ViewGroup.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, rootView}, this, changeQuickRedirect, false, 56710, new Class[]{Context.class, ViewGroup.class}, Void.TYPE);
            return;
        }
        //获取视频view 也就是splash_video_layout
        View videoView = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.splash_video_layout,
                null, false);
        //创建一个新的mediview
        mMediaLayout = new SplashMediaViewLayout(context, videoView);
        // Without this registration surfaceCreated never fires, so queued start actions would
        // never run.
        mMediaLayout.setCallback(this);
    }

    /**
     * Returns false only when videoId or localUrl is empty, with no state changed; otherwise it
     * returns true, even when playVideo throws.
     */
    @Override
    public boolean playSplashUrl(String localUrl, String videoId, String categoryName, String videoDefinition, long adId,
                                 int videoWidth, int videoHeight, List<String> splashPlayTrackUrl,
                                 String videoLandingUrl, String logExtra, int topMargin, boolean isFullScreen, boolean isAdVideo) {
        if (PatchProxy.isSupport(new Object[]{localUrl, videoId, categoryName, videoDefinition, adId, new Integer(videoWidth), new Integer(videoHeight), splashPlayTrackUrl, videoLandingUrl, logExtra, new Integer(topMargin), new Byte(isFullScreen ? (byte) 1 : (byte) 0), new Byte(isAdVideo ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56711, new Class[]{String.class, String.class, String.class, String.class, Long.TYPE, Integer.TYPE, Integer.TYPE, List.class, String.class, String.class, Integer.TYPE, Boolean.TYPE, Boolean.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{localUrl, videoId, categoryName, videoDefinition, adId, new Integer(videoWidth), new Integer(videoHeight), splashPlayTrackUrl, videoLandingUrl, logExtra, new Integer(topMargin), new Byte(isFullScreen ? (byte) 1 : (byte) 0), new Byte(isAdVideo ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 56711, new Class[]{String.class, String.class, String.class, String.class, Long.TYPE, Integer.TYPE, Integer.TYPE, List.class, String.class, String.class, Integer.TYPE, Boolean.TYPE, Boolean.TYPE}, Boolean.TYPE)).booleanValue();
        }
        Logger.d(TAG, "video local url " + localUrl);
        Logger.d(TAG, "video mVideoId " + videoId);
        if (StringUtils.isEmpty(videoId) || StringUtils.isEmpty(localUrl)) {
            Logger.e(TAG, "No video info");
            return false;
        }
        // Stores the ad data that later events read: landing URL, ad id, category and log extra.
        mLogExtra = logExtra;

        mAdVideoLandingUrl = videoLandingUrl;
        mAdId = adId;
        mCategoryName = categoryName;
        mMediaLayout.setIsSplashAdVideo(isFullScreen, isAdVideo);
        mFullScreen = isFullScreen;
        mMediaLayout.setVideoSize(videoWidth, videoHeight);
        // The layout is attached to the root before positioning; if its params are not FrameLayout
        // params, syncPositionForSplash leaves the position unchanged.
        mMediaLayout.showMediaPlayer(mRootView);
        // sync position for splash video
        syncPositionForSplash(topMargin, 0);
        //创建一个新的Wehandler
        mHandler = new WeakHandler(this);
        //MediaPlayer
        mMediaPlayerProxy = new SSMediaPlayerWrapper(mHandler, 0);
        mMediaLayout.setContainerSize(videoWidth, videoHeight);
        mTotalPlayTime = 0;
        // The loading view stays until handleMsg sees case 303, 304, 305 or 306, or playback
        // completes.
        mMediaLayout.showLoading();
        // Any exception from starting playback is swallowed here, and the JSON and track URLs
        // below are still set up.
        try {
            playVideo(localUrl);
        } catch (Exception e) {
        }
        mLogExtra = logExtra;
        // Built once per play and reused for both paths of the one-time play event; it stays empty
        // when logExtra is empty.
        mLogExtraJson = new JSONObject();

        try {
            if (!StringUtils.isEmpty(mLogExtra)) {
                mLogExtraJson.put("log_extra", mLogExtra);
            }
        } catch (JSONException e) {
        }
        mSplashPlayTrackUrl = splashPlayTrackUrl;
        return true;
    }

    /**
     * Sets the data source and surface size right away, but defers the actual start through
     * execAction until the surface is valid.
     */
    private void playVideo(String localUrl) {
        if (PatchProxy.isSupport(new Object[]{localUrl}, this, changeQuickRedirect, false, 56712, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{localUrl}, this, changeQuickRedirect, false, 56712, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (mMediaPlayerProxy != null) {
            mMediaPlayerProxy.setDataSource(localUrl);
        }
        // Stamped here and stamped again when the deferred start runs, so elapsed time counts from
        // the real start.
        mStartPlayTime = System.currentTimeMillis();
        mMediaLayout.setPlayerSurfaceViewSize();

        // With an empty URL nothing is queued, so playback never starts and no timeout is armed.
        if (!StringUtils.isEmpty(localUrl)) {
            // Hides the surface view and shows it again; while the surface is not valid, the start
            // action waits in the queue until surfaceCreated runs it.
            mMediaLayout.setSurfaceViewVisible(View.GONE);
            mMediaLayout.setSurfaceViewVisible(View.VISIBLE);

            //execAction
            execAction(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56730, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56730, new Class[0], Void.TYPE);
                        return;
                    }
                    // Resets the clock at the moment playback is requested, which may be well
                    // after playVideo returned.
                    mStartPlayTime = System.currentTimeMillis();
                    mMediaLayout.setVisibility(View.VISIBLE);
                    if (mMediaPlayerProxy != null) {
                        mMediaPlayerProxy.start(true, 0, false);
                    }
                    if (mHandler != null) {
                        // After 100 ms, asks the player for its duration; the reply is stored by
                        // case 108.
                        mHandler.postDelayed(getDurationRunnable, 100);
                    }
                    // Arms the timeout: with a policy value of 5, mRetryTask fires after 5 * 1000
                    // = 5000 ms unless case 305 or release removes it first.
                    if (AppData.inst().getVideoPlayRetryPolicy() > 0) {
                        mHandler.postDelayed(mRetryTask, AppData.inst().getVideoPlayRetryPolicy() * 1000);
                    }
                }
            });
        }
    }

    /**
     * Reports the click to the listener with wall time since start, e.g. started at 1000 ms and
     * clicked at 3500 ms gives 2500, plus a percent from position over duration.
     */
    @Override
    public void handleRootViewClick(SplashMediaViewLayout splashMediaViewLayout, View v) {
        if (PatchProxy.isSupport(new Object[]{splashMediaViewLayout, v}, this, changeQuickRedirect, false, 56713, new Class[]{SplashMediaViewLayout.class, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{splashMediaViewLayout, v}, this, changeQuickRedirect, false, 56713, new Class[]{SplashMediaViewLayout.class, View.class}, Void.TYPE);
            return;
        }
        if (mSplashAdListener != null) {
            ISplashAdListener listener = mSplashAdListener.get();
            if (listener != null) {
                mTotalPlayTime = System.currentTimeMillis() - mStartPlayTime;
                listener.onVideoClick(mTotalPlayTime, VideoUtils.timeToPercent(mCurrent, mDuration));
            }
        }
    }

    /**
     * Runs only while the context is alive, is an IComponent and is not destroyed; otherwise
     * completion is dropped silently.
     */
    private void handlePlayComplete(int what) {
        if (PatchProxy.isSupport(new Object[]{new Integer(what)}, this, changeQuickRedirect, false, 56714, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(what)}, this, changeQuickRedirect, false, 56714, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        if (!isContextValid())
            return;
        if (mMediaLayout == null)
            return;
        Context context = mContextRef.get();
        if (!(context instanceof IComponent)) {
            return;
        }
        if (mMediaLayout == null) {
            return;
        }
        IComponent component = (IComponent) context;
        if (component.isDestroyed()) {
            return;
        }
        // The listener gets a percent built from mCurrent and mDuration, while the "play_over"
        // event below uses elapsed wall time over mDuration.
        mMediaLayout.dismissLoading();
        mTotalPlayTime = System.currentTimeMillis() - mStartPlayTime;
        if (mSplashAdListener != null) {
            ISplashAdListener listener = mSplashAdListener.get();
            if (listener != null) {
                listener.onComplete(mTotalPlayTime, VideoUtils.timeToPercent(mCurrent, mDuration));
            }
        }
        // A JSONException is printed and the event is still sent with whatever the object held.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("log_extra", mLogExtra);
            jsonObject.put("duration", mTotalPlayTime);
            jsonObject.put("percent", VideoUtils.timeToPercent(mTotalPlayTime, mDuration));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MobAdClickCombiner.onAdEvent(NewMediaApplication.getInst(), "splash_ad", "play_over", mAdId, 0, jsonObject,
                3);
    }

    /**
     * True only when a context was given and has not been collected.
     */
    private boolean isContextValid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56715, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56715, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return (mContextRef != null && mContextRef.get() != null);
    }

    /**
     * Null actions are ignored; an action runs at once only when both the layout reports its
     * surface view valid and surfaceCreated has set mIsSurfaceValid.
     */
    public void execAction(Runnable action) {
        if (PatchProxy.isSupport(new Object[]{action}, this, changeQuickRedirect, false, 56716, new Class[]{Runnable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{action}, this, changeQuickRedirect, false, 56716, new Class[]{Runnable.class}, Void.TYPE);
            return;
        }
        if (action == null) {
            return;
        }
        if (mMediaLayout.isSurfaceViewValid() && mIsSurfaceValid) {
            action.run();
        } else {
            enqueueAction(action);
        }
    }

    /**
     * Queues actions in arrival order; they run later in that same order.
     */
    private void enqueueAction(Runnable action) {
        if (PatchProxy.isSupport(new Object[]{action}, this, changeQuickRedirect, false, 56717, new Class[]{Runnable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{action}, this, changeQuickRedirect, false, 56717, new Class[]{Runnable.class}, Void.TYPE);
            return;
        }
        if (mPendingActions == null) {
            mPendingActions = new ArrayList<>();
        }
        mPendingActions.add(action);
    }

    /**
     * Iterates over a copy, so actions that change mPendingActions while running do not break the
     * loop; the clear afterwards empties the list, including anything added during the loop.
     */
    private void execPendingActions() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56718, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56718, new Class[0], Void.TYPE);
            return;
        }
        if (mPendingActions == null || mPendingActions.isEmpty()) {
            return;
        }
        List<Runnable> list = new ArrayList<>(mPendingActions);
        for (Runnable runnable : list) {
            runnable.run();
        }
        mPendingActions.clear();
    }

    /**
     * Only asks the wrapper for the duration; the value comes back asynchronously as a message
     * handled by case 108.
     */
    Runnable getDurationRunnable = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56731, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56731, new Class[0], Void.TYPE);
                return;
            }
            if (mMediaPlayerProxy != null) {
                mMediaPlayerProxy.requestDuration();
            }
        }
    };

    /**
     * Fires onTimeOut on the listener when playback has not produced case 305 in time; it has no
     * effect if the listener is gone.
     */
    private Runnable mRetryTask = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56732, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56732, new Class[0], Void.TYPE);
                return;
            }
            if (mSplashAdListener != null) {
                ISplashAdListener listener = mSplashAdListener.get();
                if (listener != null) {
                    listener.onTimeOut();
                }
            }
        }
    };

    /**
     * Places the layout at the given margins from the root's top-left corner, e.g. topMargin 120
     * and leftMargin 0 put it 120 px down at the left edge.
     */
    private void syncPositionForSplash(int topMargin, int leftMargin) {
        if (PatchProxy.isSupport(new Object[]{new Integer(topMargin), new Integer(leftMargin)}, this, changeQuickRedirect, false, 56719, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(topMargin), new Integer(leftMargin)}, this, changeQuickRedirect, false, 56719, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (!(mMediaLayout.getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            Logger.d(TAG, "syncPositionForSplash layout params!");
            return;
        }
        mRootView.getLocationInWindow(mRootViewLocation);
        FrameLayout.LayoutParams params = mMediaLayout.getLayoutParams();
        if (params != null) {
            params.topMargin = topMargin;
            params.leftMargin = leftMargin;
            // Anchoring at top-left makes the margins measure from that corner whatever gravity
            // the params had before.
            params.gravity = Gravity.TOP | Gravity.LEFT;
            mMediaLayout.setLayoutParams(params);
        }
    }

    @Override
    public void setSplashAdListener(ISplashAdListener adListener) {
        if (PatchProxy.isSupport(new Object[]{adListener}, this, changeQuickRedirect, false, 56720, new Class[]{ISplashAdListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{adListener}, this, changeQuickRedirect, false, 56720, new Class[]{ISplashAdListener.class}, Void.TYPE);
            return;
        }
        // Held weakly, so every callback site checks both the reference and its referent before
        // calling.
        mSplashAdListener = new WeakReference<>(adListener);
    }

    /**
     * Only pauses; the timeout task and the queued actions are left as they are.
     */
    @Override
    public void pauseVideo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56721, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56721, new Class[0], Void.TYPE);
        } else if (mMediaPlayerProxy != null) {
            mMediaPlayerProxy.pause();
        }
    }

    /**
     * False before the layout is shown or once it is hidden; it reflects the layout's own
     * visibility flag.
     */
    @Override
    public boolean isVideoVisible() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56722, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56722, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return mMediaLayout != null && mMediaLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * With sendSkipEvent, logs "play_break" carrying breakReason, the elapsed time and a percent
     * before releasing; without it, only releases.
     */
    @Override
    public void releaseMediaFromSplash(boolean sendSkipEvent, int breakReason) {
        if (PatchProxy.isSupport(new Object[]{new Byte(sendSkipEvent ? (byte) 1 : (byte) 0), new Integer(breakReason)}, this, changeQuickRedirect, false, 56723, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(sendSkipEvent ? (byte) 1 : (byte) 0), new Integer(breakReason)}, this, changeQuickRedirect, false, 56723, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (sendSkipEvent) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject();
                mTotalPlayTime = System.currentTimeMillis() - mStartPlayTime;
                jsonObject.put("break_reason", breakReason);
                jsonObject.put("duration", mTotalPlayTime);
                jsonObject.put("percent", VideoUtils.timeToPercent(mTotalPlayTime, mDuration));
                jsonObject.put("log_extra", mLogExtra);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            MobAdClickCombiner.onAdEvent(AbsApplication.getInst(), "splash_ad", "play_break", mAdId, 0, jsonObject,
                    0);
        }
        Logger.d(TAG, "mDuration :" + mDuration);
        Logger.d(TAG, "mCurrent :" + mCurrent);
        Logger.d(TAG, "mTotalPlayTime :" + mTotalPlayTime);
        // Releases both the player wrapper and the layout's player view; the controller is not
        // restarted afterwards in this class except by another playSplashUrl.
        if (mMediaPlayerProxy != null) {
            mMediaPlayerProxy.release();
        }
        if (mMediaLayout != null) {
            mMediaLayout.releaseMediaPlayer();
        }
        // Cancels a pending timeout so onTimeOut cannot fire after release; the handler here is
        // the one created by the last playSplashUrl.
        mHandler.removeCallbacks(mRetryTask);
    }
    @Override
    public void surfaceCreated(SplashMediaViewLayout splashMediaViewLayout, SurfaceHolder holder) {
        if (PatchProxy.isSupport(new Object[]{splashMediaViewLayout, holder}, this, changeQuickRedirect, false, 56724, new Class[]{SplashMediaViewLayout.class, SurfaceHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{splashMediaViewLayout, holder}, this, changeQuickRedirect, false, 56724, new Class[]{SplashMediaViewLayout.class, SurfaceHolder.class}, Void.TYPE);
            return;
        }
        // The flag is set even when no wrapper exists yet, but the display is attached and the
        // queue flushed only when the wrapper is present.
        mIsSurfaceValid = true;
        if (mMediaPlayerProxy == null) {
            return;
        }
        mMediaPlayerProxy.setDisplay(holder);
        execPendingActions();
    }

    /**
     * Only logs the new format and size; the player is not told about the change.
     */
    @Override
    public void surfaceChanged(SplashMediaViewLayout splashMediaViewLayout, SurfaceHolder holder, int format, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{splashMediaViewLayout, holder, new Integer(format), new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 56725, new Class[]{SplashMediaViewLayout.class, SurfaceHolder.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{splashMediaViewLayout, holder, new Integer(format), new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 56725, new Class[]{SplashMediaViewLayout.class, SurfaceHolder.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            Logger.d(TAG, "surfaceChanged, format = " + format + ", width = " + width + ", height = " + height);
        }
    }

    @Override
    public void surfaceDestroyed(SplashMediaViewLayout splashMediaViewLayout, SurfaceHolder holder) {
        if (PatchProxy.isSupport(new Object[]{splashMediaViewLayout, holder}, this, changeQuickRedirect, false, 56726, new Class[]{SplashMediaViewLayout.class, SurfaceHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{splashMediaViewLayout, holder}, this, changeQuickRedirect, false, 56726, new Class[]{SplashMediaViewLayout.class, SurfaceHolder.class}, Void.TYPE);
            return;
        }
        // Later execAction calls queue until the next surfaceCreated.
        mIsSurfaceValid = false;
        Logger.d(TAG, "surfaceDestroyed");
    }

    /**
     * Needs mMediaPlayerProxy to exist, which holds only after playSplashUrl has run.
     */
    @Override
    public void textureViewCreated(SplashMediaViewLayout splashMediaViewLayout, SurfaceTexture surfaceTexture) {
        if (PatchProxy.isSupport(new Object[]{splashMediaViewLayout, surfaceTexture}, this, changeQuickRedirect, false, 56727, new Class[]{SplashMediaViewLayout.class, SurfaceTexture.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{splashMediaViewLayout, surfaceTexture}, this, changeQuickRedirect, false, 56727, new Class[]{SplashMediaViewLayout.class, SurfaceTexture.class}, Void.TYPE);
            return;
        }
        Logger.d(TAG, "surfaceTextureCreated");
        mMediaPlayerProxy.setSurface(surfaceTexture);
    }

    /**
     * Reports the skip with elapsed wall time and a position-based percent; release is left to the
     * caller.
     */
    @Override
    public void handleSplashSkipClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56728, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56728, new Class[0], Void.TYPE);
            return;
        }
        if (mSplashAdListener != null) {
            ISplashAdListener listener = mSplashAdListener.get();
            if (listener != null) {
                mTotalPlayTime = System.currentTimeMillis() - mStartPlayTime;
                listener.onSkip(mTotalPlayTime, VideoUtils.timeToPercent(mCurrent, mDuration));
            }
        }
    }

    /**
     * Drops every message once the context is gone or destroyed, so no listener call or event goes
     * out for a dead screen.
     */
    @Override
    public void handleMsg(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 56729, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 56729, new Class[]{Message.class}, Void.TYPE);
            return;
        }
        if (mMediaLayout == null || msg == null || mContextRef == null || mContextRef.get() == null) {
            return;
        }
        if (ComponentUtil.isDestroyed(mContextRef.get())) {
            return;
        }
        switch (msg.what) {
            // A Long payload becomes the duration; any other payload leaves mDuration unchanged.
            case 108:
                if (msg.obj instanceof Long) {
                    mDuration = (Long) msg.obj;
                }
                break;
            case 109:
                if (msg.obj instanceof Long) {
                    this.mCurrent = (Long) msg.obj;
                }
                break;
            // Completion is passed on to handlePlayComplete, which runs its own context checks
            // before reporting.
            case 302:
                handlePlayComplete(msg.what);
                break;
            // Passes the last stored mTotalPlayTime rather than a fresh elapsed time.
            case 303: {
                if (mMediaLayout != null)
                    mMediaLayout.dismissLoading();
                if (mSplashAdListener != null) {
                    ISplashAdListener listener = mSplashAdListener.get();
                    if (listener != null) {
                        listener.onError(mTotalPlayTime, VideoUtils.timeToPercent(mCurrent, mDuration));
                    }
                }
                break;
            }
            // When mSupportRenderInfo is true, the play event goes out here, only if arg1 is 3 and
            // it has not been sent yet.
            case 304: {
                int renderingStart = msg.arg1;
                if (mMediaLayout != null)
                    mMediaLayout.dismissLoading();
                if (mSupportRenderInfo && renderingStart == 3 && !hasSendAdEvent) {
                    MobAdClickCombiner.onAdEvent(NewMediaApplication.getInst(), "splash_ad", "play", mAdId, 0,
                            mLogExtraJson, 3);
                    AppUtil.sendAdsStats(mSplashPlayTrackUrl, NewMediaApplication.getInst());
                    hasSendAdEvent = true;
                }
                break;
            }
            // Always cancels the timeout; when mSupportRenderInfo is false, this case sends the
            // one-time play event and the track URLs instead of case 304.
            case 305:
                if (mHandler != null) {
                    mHandler.removeCallbacks(mRetryTask);
                }
                if (!mSupportRenderInfo && !hasSendAdEvent) {
                    MobAdClickCombiner.onAdEvent(NewMediaApplication.getInst(), "splash_ad", "play", mAdId, 0,
                            mLogExtraJson, 3);
                    AppUtil.sendAdsStats(mSplashPlayTrackUrl, NewMediaApplication.getInst());
                    hasSendAdEvent = true;
                }
                if (mMediaLayout != null)
                    mMediaLayout.dismissLoading();
                break;
            // Only hides the loading view.
            case 306:
                if (mMediaLayout != null)
                    mMediaLayout.dismissLoading();
                break;
            default:
                break;
        }
    }
}
