/*
 * Shows a full-screen video ad after the app comes back to the foreground, with a cap on plays per
 * day. Home and recent-apps presses, or calls to notifyAppBackgroundChange, start a 200 ms Timer
 * task that counts time in the background. On return to the foreground a second task counts
 * foreground time; once that reaches trigger_duration_second from app settings, it posts to
 * mHandler. handleMsg then checks today's play count against max_count, waits for the mediation
 * SDK config if needed, loads the ad and shows it once cached. Closing an ad adds one to the count
 * stored under the yyyyMMdd day, and init must run first so an Activity exists.
 */
package com.ss.android.ad.wangmeng;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.TTMediationAdSdk;
import com.bytedance.msdk.api.TTSettingConfigCallback;
import com.bytedance.msdk.api.fullVideo.TTFullVideoAd;
import com.bytedance.msdk.api.fullVideo.TTFullVideoAdListener;
import com.bytedance.msdk.api.fullVideo.TTFullVideoAdLoadCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.ad.splash.utils.WeakHandler;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.app.setting.LocalSettings;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class MsdkFullVideoManager implements WeakHandler.IHandler, HomeWatcherReceiver.HomeListener {
    /**
     * When a patch is installed here, each method's PatchProxy.isSupport check is true, so the
     * call goes to PatchProxy.accessDispatch and the body after it is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Suffix that marks per-day play-count keys; clearDeprecatedDate keeps only the key equal to
     * today's yyyyMMdd string plus this suffix.
     */
    public static final String KEY_APPEND = "_subPlayCount";
    private static final String TAG = "MsdkFullVideoManager";
    /**
     * Eagerly created singleton, so every caller shares the same timers, counters and Activity.
     */
    private static final MsdkFullVideoManager instance = new MsdkFullVideoManager();
    /**
     * True from onFullVideoAdShow until the ad closes or errors; while true the background task
     * cancels itself.
     */
    private boolean isPlayFullVideo;
    /**
     * Stays true until the first ad is shown, and while true a return to the foreground starts the
     * countdown without the 30 second background minimum.
     */
    private boolean isAppLaunch = true;
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
    private Activity mainActivity;
    /**
     * Background time in ms, built only from 200 ms ticks of backgroundTask, so it counts ticks
     * rather than measured wall time.
     */
    private long backgroundMillSecond = 0L;
    private long foregroundMillSecond = 0L;
    /**
     * Single Timer that runs both tasks on its own thread, so both counters are written from that
     * thread.
     */
    private Timer timer = new Timer();
    private long PERIOD_MILL_SECOND = 200L;
    private final long BACKGROUND_LAUNCH_APP_MILL_SECOND = 30000L;
    HomeWatcherReceiver mHomeKeyReceiver;
    private TimerTask foregroundTask;
    private TimerTask backgroundTask;
    /**
     * Carries the trigger from the Timer thread into handleMsg; this class is its IHandler.
     */
    private WeakHandler mHandler = new WeakHandler(this);
    /**
     * Last state given to notifyAppBackgroundChange; the home and recent-apps callbacks use it to
     * ignore presses while already in the background.
     */
    private boolean isBackground;
    /**
     * Registered only when the SDK config was not loaded yet; once the config arrives, configLoad
     * continues straight into loadAd.
     */
    private TTSettingConfigCallback mSettingConfigCallback = new TTSettingConfigCallback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void configLoad() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33508, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33508, new Class[0], Void.TYPE);
                return;
            }
            Logger.e(MsdkFullVideoManager.TAG, "load ad 在config 回调中加载广告");
            MsdkFullVideoManager.this.loadAd();
        }
    };

    public static MsdkFullVideoManager getInstance() {
        return instance;
    }

    /**
     * Stores the Activity that loadAd and showFullAd need and registers the receiver on it;
     * destroy must later get the same Activity to unregister.
     */
    public void init(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 33491, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 33491, new Class[]{Activity.class}, Void.TYPE);
            return;
        }
        this.mainActivity = activity;
        registerHomeKeyReceiver(activity);
    }

    /**
     * Unregisters before clearing mainActivity, because unregistering needs that context;
     * afterwards loadAd and the cached callback do nothing.
     */
    public void destroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33492, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33492, new Class[0], Void.TYPE);
            return;
        }
        unregisterHomeKeyReceiver(this.mainActivity);
        this.mainActivity = null;
    }

    public void registerHomeKeyReceiver(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 33493, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 33493, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // Any Throwable is swallowed, so a failed registration leaves home and recent-apps presses
        // unreported without an error.
        try {
            this.mHomeKeyReceiver = new HomeWatcherReceiver();
            this.mHomeKeyReceiver.setHomeListener(this);
            // This class becomes the receiver's listener, so its onClickHome and onClickRecentApps
            // below are the entry points for these broadcasts.
            IntentFilter intentFilter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
            context.registerReceiver(this.mHomeKeyReceiver, intentFilter);
        } catch (Throwable ignored) {
        }
    }

    public void unregisterHomeKeyReceiver(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 33494, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 33494, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // If registration never happened, mHomeKeyReceiver is null and the resulting
        // NullPointerException is caught here; the listener is cleared first so a late broadcast
        // no longer reaches this instance.
        try {
            this.mHomeKeyReceiver.setHomeListener(null);
            context.unregisterReceiver(this.mHomeKeyReceiver);
        } catch (Throwable ignored) {
        }
    }

    private void playMSDKFullVideo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33495, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33495, new Class[0], Void.TYPE);
        } else {
            loadAdWithCallback();
        }
    }

    /**
     * Picks one of two paths to loadAd: directly when the SDK config is already loaded, or later
     * through mSettingConfigCallback.configLoad.
     */
    private void loadAdWithCallback() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33496, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33496, new Class[0], Void.TYPE);
        } else if (TTMediationAdSdk.configLoadSuccess()) {
            Logger.d(TAG, "load ad 当前config配置存在，直接加载广告");
            loadAd();
        } else {
            Logger.d(TAG, "load ad 当前config配置不存在，正在请求config配置....");
            TTMediationAdSdk.registerConfigCallback(this.mSettingConfigCallback);
        }
    }

    private void loadAd() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33497, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33497, new Class[0], Void.TYPE);
        } else if (this.mainActivity == null) {
        } else {
            Logger.d(TAG, "loadAd");
            final TTFullVideoAd tTFullVideoAd = new TTFullVideoAd(this.mainActivity, "945854596");
            // Only the user id comes from runtime state (SpipeData); every other slot option is
            // fixed.
            AdSlot adSlot = new AdSlot.Builder().setSupportDeepLink(true).setAdStyleType(1).setUserID(String.valueOf(SpipeData.instance().getUserId())).setOrientation(1).build();
            // Tracks playback state: show sets isPlayFullVideo, close and error clear it, and only
            // a close counts toward today's cap.
            final TTFullVideoAdListener tTFullVideoAdListener = new TTFullVideoAdListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onFullVideoAdShow() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33509, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33509, new Class[0], Void.TYPE);
                        return;
                    }
                    Logger.d(MsdkFullVideoManager.TAG, "onFullVideoAdShow");
                    MsdkFullVideoManager.this.isPlayFullVideo = true;
                }

                @Override
                public void onFullVideoAdClick() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33510, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33510, new Class[0], Void.TYPE);
                    } else {
                        Logger.d(MsdkFullVideoManager.TAG, "onFullVideoAdClick");
                    }
                }

                @Override
                public void onFullVideoAdClosed() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33511, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33511, new Class[0], Void.TYPE);
                        return;
                    }
                    Logger.d(MsdkFullVideoManager.TAG, "onFullVideoAdClosed");
                    MsdkFullVideoManager.this.isPlayFullVideo = false;
                    // The count grows only here, so an ad that errors is not counted against
                    // max_count.
                    MsdkFullVideoManager.this.playOnceMore();
                }

                @Override
                public void onVideoComplete() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33512, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33512, new Class[0], Void.TYPE);
                    } else {
                        Logger.d(MsdkFullVideoManager.TAG, "onVideoComplete");
                    }
                }

                @Override
                public void onVideoError() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33513, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33513, new Class[0], Void.TYPE);
                        return;
                    }
                    Logger.d(MsdkFullVideoManager.TAG, "onVideoError");
                    MsdkFullVideoManager.this.isPlayFullVideo = false;
                }

                @Override
                public void onSkippedVideo() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33514, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33514, new Class[0], Void.TYPE);
                    } else {
                        Logger.d(MsdkFullVideoManager.TAG, "onSkippedVideo");
                    }
                }
            };
            // Loading only fetches the ad; showing waits for onFullVideoCached.
            tTFullVideoAd.loadFullAd(adSlot, new TTFullVideoAdLoadCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onFullVideoLoadFail(AdError adError) {
                    if (PatchProxy.isSupport(new Object[]{adError}, this, changeQuickRedirect, false, 33515, new Class[]{AdError.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{adError}, this, changeQuickRedirect, false, 33515, new Class[]{AdError.class}, Void.TYPE);
                        return;
                    }
                    // A failed load is only logged and not retried; the next try needs another
                    // full background and foreground cycle.
                    Logger.e(MsdkFullVideoManager.TAG, "TT -----onFullVideoLoadFail-------");
                }

                @Override
                public void onFullVideoAdLoad() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33516, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33516, new Class[0], Void.TYPE);
                    } else {
                        Logger.d(MsdkFullVideoManager.TAG, "onFullVideoAdLoad");
                    }
                }

                @Override
                public void onFullVideoCached() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33517, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33517, new Class[0], Void.TYPE);
                        return;
                    }
                    Logger.d(MsdkFullVideoManager.TAG, "onFullVideoCached");
                    // The Activity can be cleared by destroy while the ad is loading, so the show
                    // is dropped then.
                    if (MsdkFullVideoManager.this.mainActivity == null || tTFullVideoAd == null) {
                        return;
                    }
                    if (!tTFullVideoAd.isReady()) {
                        return;
                    }
                    Logger.d(MsdkFullVideoManager.TAG, "showFullAd");
                    // After the first shown ad, every later return to the foreground needs at
                    // least 30000 ms in the background before counting starts.
                    MsdkFullVideoManager.this.isAppLaunch = false;
                    tTFullVideoAd.showFullAd(MsdkFullVideoManager.this.mainActivity, tTFullVideoAdListener);
                }
            });
        }
    }

    /**
     * Gates in order: max_count and trigger_duration_second both non-zero, today's count below
     * max_count, and the app settings' isUseWangMengAd switch. Going to the background starts
     * background counting only with homeConfirm; returning starts the foreground countdown only
     * after enough background time, or while isAppLaunch is still true.
     */
    public void notifyAppBackgroundChange(boolean isBackground, boolean homeConfirm) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isBackground ? (byte) 1 : (byte) 0), new Byte(homeConfirm ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 33498, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isBackground ? (byte) 1 : (byte) 0), new Byte(homeConfirm ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 33498, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Saved before any gate, so the home callbacks see the new state even when nothing gets
        // scheduled.
        this.isBackground = isBackground;
        Logger.d(TAG, "notifyAppBackgroundChange:" + isBackground + " homeConfirm:" + homeConfirm);
        final int maxDurationSecond = getMaxDurationSecond();
        if (getMaxCount() == 0 || maxDurationSecond == 0) {
            Logger.d(TAG, "count 或者 duration 为 0");
        } else if (!couldPlayFullVideo()) {
            Logger.d(TAG, "不满足播放全屏条件，提前结束");
        } else {
            boolean isUseWangMengAd = AppData.inst().getAppSettings().isUseWangMengAd();
            if (!isUseWangMengAd) {
                Logger.d(TAG, "不显示广告");
            } else if (isBackground) {
                // Leaving before the trigger time cancels the pending countdown, so no ad is shown
                // for that visit.
                TimerTask timerTask = this.foregroundTask;
                if (timerTask != null) {
                    timerTask.cancel();
                }
                // Without a home confirmation no background time is counted, so
                // backgroundMillSecond stays at the 0 set on the last return, and the next return
                // skips the countdown unless isAppLaunch is still true.
                if (!homeConfirm) {
                    Logger.d(TAG, "不是按home进入后台 提前结束");
                    return;
                }
                resetBackgroundMillSecond();
                this.backgroundTask = new TimerTask() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33518, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33518, new Class[0], Void.TYPE);
                            return;
                        }
                        // Example: 30000 ms of background takes 150 ticks of 200 ms. Counting
                        // stops once an ad is playing.
                        MsdkFullVideoManager.this.backgroundMillSecond += MsdkFullVideoManager.this.PERIOD_MILL_SECOND;
                        if (MsdkFullVideoManager.this.isPlayFullVideo) {
                            cancel();
                        }
                    }
                };
                // Delay 0 makes the first tick run at once, then one every PERIOD_MILL_SECOND.
                this.timer.schedule(this.backgroundTask, 0L, this.PERIOD_MILL_SECOND);
            } else {
                // Stops background counting, so backgroundMillSecond holds the final value read
                // just below.
                TimerTask timerTask2 = this.backgroundTask;
                if (timerTask2 != null) {
                    timerTask2.cancel();
                }
                this.foregroundMillSecond = 0L;
                Logger.e(TAG, "backgroundMillSeconds:" + this.backgroundMillSecond);
                // After the first launch, only count again when the app stayed in the background long enough
                if (!this.isAppLaunch && this.backgroundMillSecond < 30000) {
                    // Example: 20000 ms in the background after an ad was already shown is below
                    // 30000, so the counter is reset and no countdown starts.
                    resetBackgroundMillSecond();
                    return;
                }
                // Reset so the next background period counts up from zero.
                resetBackgroundMillSecond();
                // maxDurationSecond is read once at schedule time. Example: a value of 5 gives
                // 5000 ms, reached on the 25th 200 ms tick, after which the task cancels itself
                // and posts message 0.
                this.foregroundTask = new TimerTask() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33519, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33519, new Class[0], Void.TYPE);
                            return;
                        }
                        MsdkFullVideoManager.this.foregroundMillSecond += MsdkFullVideoManager.this.PERIOD_MILL_SECOND;
                        if (MsdkFullVideoManager.this.foregroundMillSecond >= maxDurationSecond * 1000) {
                            Logger.e(MsdkFullVideoManager.TAG, "foregroundMillSecond:" + MsdkFullVideoManager.this.foregroundMillSecond);
                            cancel();
                            MsdkFullVideoManager.this.mHandler.sendEmptyMessage(0);
                        }
                    }
                };
                this.timer.schedule(this.foregroundTask, 0L, this.PERIOD_MILL_SECOND);
            }
        }
    }

    private void resetBackgroundMillSecond() {
        this.backgroundMillSecond = 0L;
    }

    /**
     * Checks the cap again, because a close may have raised today's count after the countdown
     * started.
     */
    private void playFullVideo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33499, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33499, new Class[0], Void.TYPE);
        } else if (!couldPlayFullVideo()) {
        } else {
            playMSDKFullVideo();
        }
    }

    /**
     * Allowed only while today's count is below max_count. Example: with max_count 3, counts 0 to
     * 2 return true and 3 returns false.
     */
    private boolean couldPlayFullVideo() {
        String format;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33500, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33500, new Class[0], Boolean.TYPE)).booleanValue();
        }
        int maxCount = getMaxCount();
        boolean z = true;
        // The day string uses the current time in the default locale and time zone, so the cap
        // starts over whenever this formatted day changes.
        format = this.simpleDateFormat.format(new Date(System.currentTimeMillis()));
        if (LocalSettings.getInstance().getFullPlayCount(format) >= maxCount) {
            z = false;
        }
        return z;
    }

    /**
     * Reads today's count and writes back one more; the day is computed at close time, so an ad
     * closed just after midnight counts toward the new day.
     */
    private void playOnceMore() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33501, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33501, new Class[0], Void.TYPE);
            return;
        }
        String format = this.simpleDateFormat.format(new Date(System.currentTimeMillis()));
        int fullPlayCount = LocalSettings.getInstance().getFullPlayCount(format);
        LocalSettings.getInstance().setFullPlayCount(format, fullPlayCount + 1);
        Logger.d(TAG, "playOnceMore:" + (fullPlayCount + 1));
    }

    /**
     * Removes every stored key that contains KEY_APPEND except today's date string plus
     * KEY_APPEND; keys without the suffix are left alone.
     */
    public void clearDeprecatedDate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33502, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33502, new Class[0], Void.TYPE);
            return;
        }
        Map<String, ?> all = LocalSettings.getInstance().getAll();
        if (all == null) {
            return;
        }
        Set<? extends Map.Entry<String, ?>> entrySet = all.entrySet();
        Date date = new Date(System.currentTimeMillis());
        String str = this.simpleDateFormat.format(date) + KEY_APPEND;
        Logger.d(TAG, "currentDayStr:" + str);
        for (Map.Entry<String, ?> entry : entrySet) {
            String key = entry.getKey();
            Logger.d(TAG, "key:" + key);
            // contains matches the suffix anywhere in the key, and TextUtils.equals handles a null
            // on either side.
            if (key != null && key.contains(KEY_APPEND) && !TextUtils.equals(str, key)) {
                LocalSettings.getInstance().removeIntKey(key);
            }
        }
    }

    /**
     * org.json optInt returns 0 when max_count is missing or not a number, and a null settings
     * object also gives 0; notifyAppBackgroundChange treats 0 as disabled.
     */
    private int getMaxCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33503, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33503, new Class[0], Integer.TYPE)).intValue();
        }
        JSONObject tTCalendarFullVideoManager = AppData.inst().getAppSettings().getTTCalendarFullVideoManager();
        Logger.d(TAG, "getMaxCount:" + tTCalendarFullVideoManager);
        int i = 0;
        if (tTCalendarFullVideoManager != null) {
            i = tTCalendarFullVideoManager.optInt("max_count");
        }
        return i;
    }

    /**
     * Trigger time in seconds, with the same 0 fallback as getMaxCount; the foreground task
     * multiplies it by 1000.
     */
    private int getMaxDurationSecond() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33504, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33504, new Class[0], Integer.TYPE)).intValue();
        }
        JSONObject tTCalendarFullVideoManager = AppData.inst().getAppSettings().getTTCalendarFullVideoManager();
        return tTCalendarFullVideoManager != null ? tTCalendarFullVideoManager.optInt("trigger_duration_second") : 0;
    }

    /**
     * Only foregroundTask posts here, so the message content is ignored and every message leads to
     * a play attempt.
     */
    @Override
    public void handleMsg(Message message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 33505, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 33505, new Class[]{Message.class}, Void.TYPE);
            return;
        }
        Logger.d(TAG, "handleMsg:" + message.toString());
        playFullVideo();
    }

    /**
     * A home press in the foreground counts as a confirmed move to the background; the
     * isBackground guard stops repeated presses from restarting the background count.
     */
    @Override
    public void onClickHome() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33506, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33506, new Class[0], Void.TYPE);
            return;
        }
        Logger.d(TAG, "onClickHome:" + this.isBackground);
        if (this.isBackground) {
            return;
        }
        notifyAppBackgroundChange(true, true);
    }

    /**
     * Same handling as onClickHome: the recent-apps press also counts as a confirmed move to the
     * background.
     */
    @Override
    public void onClickRecentApps() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33507, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33507, new Class[0], Void.TYPE);
            return;
        }
        Logger.d(TAG, "onClickRecentApps:" + this.isBackground);
        if (this.isBackground) {
            return;
        }
        notifyAppBackgroundChange(true, true);
    }
}
