package com.ss.android.article.base.app;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bytedance.applog.AppLog;
import com.bytedance.article.common.setting.ClassFinder;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.persistent.SharedPrefsEditorCompat;
import com.bytedance.ttnet.config.AppConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.ss.android.abtest.ABHelper;
import com.ss.android.account.SpipeData;
import com.ss.android.account.app.social.SpipeUserMgr;
import com.ss.android.ad.AdManager;
import com.ss.android.article.base.R;
import com.ss.android.article.base.app.setting.AbSettings;
import com.ss.android.article.base.app.setting.OnceAppSettings;
import com.ss.android.article.base.feature.feed.presenter.RefreshAdManager;
import com.ss.android.article.base.feature.subscribe.presenter.SubscribeManager;
import com.ss.android.article.common.entity.u11.CommentItemStatus;
import com.ss.android.article.common.helper.SaveuHelper;
import com.ss.android.article.common.share.interf.IShareDataHook;
import com.ss.android.baseapp.CommandDispatcher;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.calendar.applog.SharePrefHelper;
import com.ss.android.common.app.AbsActivity;
import com.ss.android.common.location.LocationHelper;
import com.ss.android.common.util.NetworkStatusMonitor;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.activity.AbsSplashActivity;
import com.ss.android.newmedia.helper.InstalledAppTracker2;
import com.ss.android.newmedia.redbadge.RedBadgeControlClient;
import com.ss.android.util.DeviceUtil;
import com.ss.android.util.TraceTimeUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import org.json.JSONObject;

public class AppData extends BaseAppData implements SpipeUserMgr.ISpipeUserClient, IShareDataHook {
    public static ChangeQuickRedirect changeQuickRedirect;
    public HashMap<Long, CommentItemStatus> mCommentItemStatusCache = new HashMap<>();
    private NetworkStatusMonitor mNetworkStatusMonitor;
    public int mCommentDetailEnterFromPage = 0;
    private JsConfigHelper mJsHelper;
    private boolean mIsShowFullFeed;
    private int mHasNoSubChannel = 0;
    private int mLiteCategoryRefresh = 0;
    private volatile String mVideoCacheClarity;
    private String mFeedbackDlgShowAppVersion = "0";
    private long mFeedbackDlgShowLastTime = 0L;
    private int mFeedbackDlgShowCount = 0;
    private int mPermissionDlgShowInterval;
    private long mPermissionDlgShowLastTime = 0L;

    private AbSettings mAbSettings = ClassFinder.findClass(AbSettings.class);

    /**
     * Falls back to a default AbSettings when ClassFinder returned none, so callers never receive
     * null.
     */
    public AbSettings getAbSettings() {
        if (mAbSettings == null) {
            Logger.w("AbSettings is null.");
            mAbSettings = new AbSettings();
        }
        return mAbSettings;
    }

    public OnceAppSettings getOnceAppSettings() {
        return OnceAppSettings.getInstance();
    }

    public ABHelper getAbHelper() {
        return ABHelper.getInstance(getAppContext());
    }

    public boolean canPlayHDVideo() {
        // HD playback requires at least 4 cores, a max frequency of at least 2,000,000 kHz (2 GHz)
        // and a memory state not flagged low.
        if (DeviceUtil.getCpuCoreNumbers() < 4) {
            return false;
        }
        if (DeviceUtil.getCpuMaxFreqKHZ() < 2000000) {
            return false;
        }

        // The second element of the memory pair is read as the low-memory flag.
        boolean isMemoryLow = (Boolean) DeviceUtil.getMemoryMsg(BaseApplication.getInst()).second;
        return !isMemoryLow;
    }

    public String getVideoCacheClarity() {
        // Falls back to the fast clarity string when multi-resolution is off or no clarity has
        // been set yet.
        if (!getAbSettings().isVideoMultiResolutionEnabled()) {
            return BaseApplication.getInst().getString(R.string.video_mobile_clarity_fast);
        }
        if (TextUtils.isEmpty(mVideoCacheClarity)) {
            return BaseApplication.getInst().getString(R.string.video_mobile_clarity_fast);
        }
        return mVideoCacheClarity;
    }

    public void setVideoCacheClarity(String resolution) {
        mVideoCacheClarity = resolution;
    }

    /**
     * 此方法是获取上次手动选择的清晰度，如果设置过则返回选中的清晰度，否则返回默认的清晰度.<br>
     * 比如用户选择的是高清。在视频详情页有个选择清晰度的弹窗，用户可能会选择其他清晰度。
     *
     * @see #getVideoCacheClarity()
     */
    public String getLastVideoClaritySelectedByUser() {
        SharedPreferences preferences = getSharedPreferences(mContext);
        String claritySelected = preferences.getString("video_clarity_last_selected_by_user", null);
        if (TextUtils.isEmpty(claritySelected)) {
            claritySelected = getVideoCacheClarity(); // 如果用户之前没设置过，则取默认清晰度。
        }
        return claritySelected;
    }

    public void setLastVideoClaritySelectedByUser(String clarity) {
        // Null or empty values are ignored, so the previous selection stays stored.
        if (!TextUtils.isEmpty(clarity)) {
            SharedPreferences preferences = getSharedPreferences(mContext);
            preferences.edit().putString("video_clarity_last_selected_by_user", clarity).apply();
        }
    }

    public void checkIfUpdate(long itemId, boolean userDigg, int diggCount, int commentCount) {
        checkIfUpdate(itemId, userDigg, diggCount, commentCount, false);
    }

    /**
     * Merges the incoming state into the cache monotonically: the first sighting is stored as
     * given, after which counts only grow and userDigg and isDelete only go from false to true.
     * For example, a cached diggCount of 5 stays 5 when 3 arrives, and becomes 8 when 8 arrives.
     */
    public void checkIfUpdate(long itemId, boolean userDigg, int diggCount, int commentCount, boolean isDelete) {
        boolean doUpdate = false;
        CommentItemStatus status = mCommentItemStatusCache.get(itemId);
        if (status == null) {
            status = new CommentItemStatus(itemId);
            status.diggCount = diggCount;
            status.userDigg = userDigg;
            status.commentCount = commentCount;
            status.isDelete = isDelete;
            mCommentItemStatusCache.put(itemId, status);
        } else {
            if (!status.userDigg && userDigg) {
                doUpdate = true;
                status.userDigg = true;
            }
            if (status.diggCount < diggCount) {
                doUpdate = true;
                status.diggCount = diggCount;
            }
            if (status.commentCount < commentCount) {
                doUpdate = true;
                status.commentCount = commentCount;
            }
            if (!status.isDelete && isDelete) {
                doUpdate = true;
                status.isDelete = true;
            }

            if (doUpdate) {
                mCommentItemStatusCache.put(itemId, status);
            }
        }
    }

    public int getLiteCategoryRefresh() {
        return mLiteCategoryRefresh;
    }

    public boolean hasSubTag() {
        return mHasNoSubChannel == 1;
    }

    /* Wrap the functions for NetworkType check */
    public com.bytedance.common.utility.NetworkUtils.NetworkType getNetworkType() {
        return mNetworkStatusMonitor.getNetworkType();
    }

    /**
     * 尝试初始化可以延迟初始化的模块.
     *
     * @param context 任意一个context, 一般可以传入getApplicationContext.
     */
    public void tryInitCanDelayed(final Context context) {
        SubscribeManager.tryInit(context);
        updateCountHelperRefreshInterval();
        AppConfig appConfig = AppConfig.getInstance(context);
        // The refresh is told whether it was triggered from an Activity context.
        appConfig.tryRefreshConfig(context instanceof Activity);

        Logger.i("Appdata-tryInitCanDelayed");
    }

    /**
     * 此方法作为activity resume的时候加载数据的入口,
     * 注意:
     * * 不是所有的activity都会在onActivityResumed中调用这里，请查看{@link AppData#isSplashOrMain(Activity)}
     */
    public final void onActivityResumedCanDelayed(Activity activity) {
        // Network-dependent refreshes run only when allowNetwork permits. The send calls below run
        // regardless.
        if (allowNetwork(activity)) {
            tryGetSettings(activity);
            SaveuHelper.getSetting();
            mAlertMgr.onResume(activity);
            SpipeData.instance().onResume(activity);
            AdManager.getInstance(mContext).onResume();
            InstalledAppTracker2.onActivityResume(activity);
            LocationHelper.getInstance(activity).tryRefreshLocation();
        }
        trySendInfoStructure();
        trySendAllUserSettings();
        // Splash ads are refreshed only from the splash activity, and only when the network is
        // allowed.
        if (activity instanceof AbsSplashActivity) {
            if (allowNetwork(activity)) {
                // 更新广告
                RefreshAdManager manager = RefreshAdManager.getInstance(activity);
                manager.tryFetchAdData(false);
            }
        }
        trySendTrafficData();
        RedBadgeControlClient.inst(activity).onResume();
        mJsHelper.tryFetchJs();
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        TraceTimeUtil.sMainThreadTraceUtil.trace("AppData#onActivityResumed");
        AppLog.onResume(activity);
        if (activity instanceof AbsActivity) {
            // The privacy flag defaults to true, so MobClick resume is recorded only after the
            // flag has been stored as false and the activity enables it.
            boolean isPrivacyOpen = SharePrefHelper.getInstance().getPref(
                    "privacy_agreement_show", Boolean.valueOf(true));
            if (((AbsActivity) activity).enableMobClick() && !isPrivacyOpen) {
                MobClickCombiner.onResume(activity);
            }
        }

        long resume = System.currentTimeMillis();
        // A weak reference keeps the last resumed activity reachable without preventing it from
        // being collected.
        mActivityRef = new WeakReference<Activity>(activity);
        mActivityResumeTime = resume;

        // A pause longer than 180000 ms (3 minutes) resets the accumulated session time.
        if (resume - mActivityPauseTime > 180000L) {
            mAppSessionTime = 0L;
        }

        // if activity is initing base component, do nothing
        if (!mInited) {
            // 即使没有init，也已经调用了AppLog.onResume来恢复pause的计数
            return;
        }

        // if activity is showing mobile network alert, do nothing
        if (allowNetwork(activity)) {
            setActivityBrightness(activity);
            CommandDispatcher.getInstance().onResume();
        }
        // Splash and main activities skip the delayed loading here and must trigger
        // onActivityResumedCanDelayed themselves.
        if (!isSplashOrMain(activity)) {
            onActivityResumedCanDelayed(activity);
        }
    }

    public boolean isShowFullFeed() {
        return mIsShowFullFeed;
    }

    public void setShowFullFeed(boolean showFullFeed) {
        this.mIsShowFullFeed = showFullFeed;
    }

    private JSONObject mFeedbackDlgShowConfig = new JSONObject();

    /**
     * 更新反馈弹窗的配置，配置有变化时返回true
     */
    public boolean updateFeedbackDlgSetting(JSONObject config) {
        // A null config leaves the current one untouched and reports no change.
        if (config == null) {
            return false;
        }
        if (mFeedbackDlgShowConfig == null) {
            mFeedbackDlgShowConfig = config;
            return true;
        } else {
            // Configs are compared by their serialized text. An equal config keeps the existing
            // object and returns false.
            boolean configChanged = !mFeedbackDlgShowConfig.toString().equals(config.toString());
            if (configChanged) {
                mFeedbackDlgShowConfig = config;
            }
            return configChanged;
        }
    }

    public JSONObject getFeedbackDlgShowConfig() {
        return mFeedbackDlgShowConfig;
    }

    /**
     * One show updates both the feedback and permission last-show times and bumps the count, so
     * the next canShowFeedbackDlg check sees both intervals restart. All values are persisted
     * together.
     */
    public void setFeedbackDlgShowLastTime(long lastShowTime) {
        mFeedbackDlgShowLastTime = lastShowTime;
        mPermissionDlgShowLastTime = lastShowTime;
        mFeedbackDlgShowCount++;

        SharedPreferences pref = getSharedPreferences(mContext);
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong("key_feedback_dlg_show_last_time", mFeedbackDlgShowLastTime);
        editor.putLong("per_dlg_show_last", mPermissionDlgShowLastTime);//更新
        editor.putInt("key_feedback_dlg_show_count", mFeedbackDlgShowCount);
        editor.putString("key_feedback_dlg_show_version", mFeedbackDlgShowAppVersion);
        editor.apply();
    }

    /**
     * 是否可以显示反馈窗口
     */
    public boolean canShowFeedbackDlg() {
        Logger.d("AppData", "canShowFeedbackDlg");
        long timeNow = System.currentTimeMillis();
        if (mFeedbackDlgShowConfig == null) {
            return false;
        }
        // 最大可显示次数
        int maxCount = mFeedbackDlgShowConfig.optInt("key_feedback_dlg_show_max_count", 0);
        // A missing or zero max count disables the feedback dialog entirely.
        if (maxCount == 0) {
            return false;
        }
        if (mFeedbackDlgShowCount >= maxCount) {
            return false;
        }
        // 间隔多久显示一次（天）
        int showInterval = mFeedbackDlgShowConfig.optInt("key_feedback_dlg_show_interval", 1000);
        // Intervals are in days and converted to milliseconds; the 24L keeps the product in long
        // arithmetic, so 7 days gives 604,800,000 ms without int overflow. Both the feedback
        // interval and the permission-dialog interval must have elapsed.
        return timeNow - mFeedbackDlgShowLastTime > showInterval * 24L * 60 * 60 * 1000
                && timeNow - mPermissionDlgShowLastTime > mPermissionDlgShowInterval * 24L * 60 * 60 * 1000;
    }

    public void setCommentEnterFromPage(int page) {
        mCommentDetailEnterFromPage = page;
    }

    public int getCommentEnterFromPage() {
        return mCommentDetailEnterFromPage;
    }

    private int showVideoCommentCover = 0;//0 or 1

    public boolean isShowVideoCommentCover() {
        return showVideoCommentCover > 0;
    }

    public void setShowVideoCommentCover(boolean b) {
        // Marks data for saving only on an actual change. The value is kept as 0 or 1.
        if (isShowVideoCommentCover() != b) {
            mNeedSaveData = true;
            showVideoCommentCover = b ? 1 : 0;
        }
    }

    /**
     * Writes the same key that getLastUpdateSplashAdTime reads.
     */
    public void setLastUpdateSplashAdTime(long time) {
        SharedPreferences sharedPreferences = getSharedPreferences(mContext);
        SharedPreferences.Editor spe = sharedPreferences.edit();
        spe.putLong("last_show_splash_ad_time", time);
        SharedPrefsEditorCompat.apply(spe);
    }

    public long getLastUpdateSplashAdTime() {
        SharedPreferences sharedPreferences = getSharedPreferences(mContext);
        return sharedPreferences.getLong("last_show_splash_ad_time", 0L);
    }

    public void setNewerLastUpdateSplashAdTime(long time) {
        SharedPreferences sharedPreferences = getSharedPreferences(mContext);
        SharedPreferences.Editor spe = sharedPreferences.edit();
        spe.putLong("last_show_splash_ad_time", time);
        SharedPrefsEditorCompat.apply(spe);
    }

    public boolean getGameEventNotifyEnabled() {
        SharedPreferences sharedPreferences = getSharedPreferences(mContext);
        // Notifications count as enabled until a value has been stored.
        return sharedPreferences.getBoolean("game_event_notify_enable", true);
    }

    public void setGameEventNotifyEnabled(boolean enabled) {
        SharedPreferences sharedPreferences = getSharedPreferences(mContext);
        SharedPreferences.Editor spe = sharedPreferences.edit();
        spe.putBoolean("game_event_notify_enable", enabled);
        SharedPrefsEditorCompat.apply(spe);
    }

    public void setLastUpdateGameEventsTime(long time) {
        SharedPreferences sharedPreferences = getSharedPreferences(mContext);
        SharedPreferences.Editor spe = sharedPreferences.edit();
        spe.putLong("last_get_game_events_time", time);
        SharedPrefsEditorCompat.apply(spe);
    }
}
