package com.ss.android.article.base.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import com.bytedance.article.common.crash.SystemCrashManager;
import com.bytedance.article.common.monitor.MonitorToutiao;
import com.ss.android.account.SpipeData;
import com.ss.android.account.app.social.SpipeUserMgr;
import com.ss.android.ad.wangmeng.MsdkFullVideoManager;
import com.ss.android.article.base.feature.app.db.DBHelper;
import com.ss.android.article.base.feature.category.model.CategoryManager;
import com.ss.android.article.base.feature.feed.presenter.ArticleListData;
import com.ss.android.article.base.feature.splash.SplashAdActivity;
import com.ss.android.article.base.feature.update.presenter.UpdateItemMgr;
import com.ss.android.article.base.utils.monitor.Monitor;
import com.ss.android.article.common.share.interf.IShareDataHook;
import com.ss.android.common.callback.CallbackCenter;
import com.ss.android.common.util.NetworkStatusMonitor;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.splash.SplashAdManagerHolder;
import com.ss.android.newmedia.util.SplashAdUtil;
import java.util.HashMap;
import java.util.List;
import org.json.JSONObject;

/**
 * For the true branch, despite its name, the flag means the app is going to the background;
 * everything that branch does is background handling.
 */
public class AppData  extends BaseAppData implements SpipeUserMgr.ISpipeUserClient, IShareDataHook {

    protected boolean mBackRefresh = true;

    protected int mLoadImagePref = 0; // 0: not set

    protected int mRefreshListPref = 0; // 0: not set

    protected int mFontSizePref = 0; // 0: not set

    protected int mListCommentPref = 0;

    protected boolean mSwitchDomain = false; // 手动设置切换domain的开关

    protected boolean mIsLogin = false;

    protected long mUserId = -1L;

    private static String mTemaiUrlListStr;

    private boolean mPermanentNotifyEnable = false;

    protected int mFirstVersionCode = 0;

    private boolean mUserKeepNotificationEnable = true;

    private boolean mIsSilenceOver = false;

    private String mLoginDialogStrategy;

    protected HashMap<String, ArticleListData> mListDataMap = new HashMap<String, ArticleListData>();

    private boolean mForeground = false;

    private NetworkStatusMonitor mNetworkStatusMonitor;

    @Override
    public void onAppBackgroundSwitch(boolean fromBackgroundToForeground, boolean isAppEnter) {
        super.onAppBackgroundSwitch(fromBackgroundToForeground, isAppEnter);
        CallbackCenter.notifyCallback(TYPE_NOTIFY_APP_ENTER_BACKGROUND, fromBackgroundToForeground);
        MonitorToutiao.setAppIsBackground(fromBackgroundToForeground);
        MsdkFullVideoManager.getInstance().notifyAppBackgroundChange(fromBackgroundToForeground,
            false);

        // So isAppForeground() is true only after a call with false.
        mForeground = !fromBackgroundToForeground;

        if (fromBackgroundToForeground) {
            mNetworkStatusMonitor.onPause();
            DBHelper dbHelper = DBHelper.getInstance(getApp());
            if (dbHelper != null) {
                dbHelper.tryReportDBBasicInfo();
                dbHelper.tryShrinkLocalCacheInBackground();
            }
            // The entry time is saved only while silent refresh is on.
            if (inst().getAbSettings().isSilenceRefreshOpen()) {
                SharedPreferences.Editor editor = this.getAppSettingSp().edit();
                editor.putLong("lite_enter_background_time", System.currentTimeMillis());
                editor.apply();
            }
            // Reset on every trip to the background and recomputed only on return, so a stale
            // result never carries over.
            mIsSilenceOver = false;
            SplashAdManagerHolder.getSplashAdLifecycleHandler(getApp()).onAppBackground();
            SystemCrashManager.getInstance().start();
        } else {
            mNetworkStatusMonitor.onResume();
            mIsSilenceOver = isSilenceOverRecently();
            // onResume触发时要启动Splash Activity
            tryStartSplashAdActivity(mContext, isAppEnter);
            SystemCrashManager.getInstance().stop();
        }
    }

    /**
     * isFirst is the isAppEnter flag: the splash ad is started only when returning to a running
     * app, never on the first entry.
     */
    private void tryStartSplashAdActivity(Context context, boolean isFirst) {
        if (context == null) {
            return;
        }

        // app 第一次启动时是否需要开启
        if (!isFirst && SplashAdUtil.canShowSplash()) {
            if (!SplashAdManagerHolder.getSplashAdManager(context).hasSplashAdNow()) {
                return;
            }
            inst().getAppContext().getAid();
            Intent intent = new Intent(context, SplashAdActivity.class);
            // Starts the activity only if the intent resolves, so startActivity is never called
            // for an activity that cannot be found.
            List<ResolveInfo> list =
                context.getPackageManager().queryIntentActivities(intent, 0);
            if (list != null && list.size() > 0) {
                context.startActivity(intent);
            }
        }
    }

    @Override
    public boolean isAppForeground() {
        return mForeground;
    }

    @Override
    public void onActivityActive(Activity activity) {
        super.onActivityActive(activity);
        if (Monitor.enable()) {
            Monitor.monitorFrame(activity);
        }
    }

    @Override
    public void onAppQuit() {
        super.onAppQuit();
        stopTrafficTrack();
        getOnceAppSettings().reset();
    }

    @Override
    public void onAccountRefresh(boolean loginChanged, int platform) {
        super.onAccountRefresh(loginChanged, platform);

        UpdateItemMgr.getInstance(mContext).onAccountRefresh(loginChanged, platform);
        // Read before mIsLogin is updated, so the category manager is told only when login state
        // actually flips.
        boolean was_login = mIsLogin;
        mIsLogin = SpipeData.instance().isLogin();
        if (mIsLogin) {
            saveShowLoginTip(true);
        }
        // True for a change of user, including a switch straight from one account to another.
        // Cached category lists are then cleared even if login state did not flip.
        boolean refresh = checkLoginStatus();
        if (refresh) {
            clearCategoryViewStatus();
            DBHelper.getInstance(mContext).clearArticleCategoryListAsync();
        }
        CategoryManager categoryManager = CategoryManager.getInstance(mContext);
        if (was_login != mIsLogin) {
            categoryManager.onLoginStatusChanged();
        }
    }

    /**
     * 是否需要刷新
     */
    private boolean checkLoginStatus() {
        SpipeData spipe = SpipeData.instance();
        if (spipe.isLogin()) {
            if (mUserId != spipe.getUserId()) {
                mUserId = spipe.getUserId();
                return true;
            }
        } else {
            // mUserId of -1 means no user is known, so logging out again does not trigger a
            // refresh.
            if (mUserId > 0L) {
                mUserId = -1L;
                return true;
            }
        }
        return false;
    }

    /**
     * Only type 1 puts concernId into the key. For example, type 1 with "42" gives "_recent_42".
     * Types 2 to 4 share one key each whatever concernId is. Any other type gives null, and set
     * and get then do nothing.
     */
    private static String getKeyPrefix(int listType, String concernId) {
        switch (listType) {
            case 1:
                return "_recent_" + concernId;
            case 2:
                return "_favor_";
            case 3:
                return "_search_";
            case 4:
                return "_pgc_";
            default:
                return null;
        }
    }

    // true when the first installed version is the current version
    public boolean isNewUser() {
        if (mFirstVersionCode == this.mAppContext.getVersionCode()) {
            return true;
        }
        return false;
    }

    public String getTemaiUrlListStr() {
        return mTemaiUrlListStr;
    }

    public String getLoginDialogStrategy() {
        return mLoginDialogStrategy;
    }

    public void setListData(ArticleListData info, int listType, String concernId) {
        String key = getKeyPrefix(listType, concernId);
        if (key == null) {
            return;
        }
        // Stores a new ArticleListData built from info, not the caller's instance. A null info is
        // stored as null.
        if (info != null) {
            info = new ArticleListData(info);
        }
        mListDataMap.put(key, info);
    }

    /**
     * Never null for a known type: a missing entry yields an empty ArticleListData. Callers get a
     * fresh instance each time.
     */
    public ArticleListData getListData(int listType, String concernId) {
        String key = getKeyPrefix(listType, concernId);
        if (key == null) {
            return null;
        }
        ArticleListData ret;
        ArticleListData articleListData = mListDataMap.get(key);
        if (articleListData != null) {
            ret = new ArticleListData(articleListData);
        } else {
            ret = new ArticleListData();
        }
        // Only the recent list may report more items; every other type is forced to mHasMore =
        // false.
        if (listType != 1) {
            ret.mHasMore = false;
        }
        return ret;
    }

    @Override
    public void checkSettingChanges(boolean all) {
        super.checkSettingChanges(all);
        // With all false, only keys in mChangeSet are written. Booleans are sent as 1 or 0.
        if (!all && (mChangeSet == null || mChangeSet.isEmpty())) {
            return;
        }
        if (all || mChangeSet.contains("font_size")) {
            addSettingItem("font_size", mFontSizePref);
        }
        if (all || mChangeSet.contains("comment_mode")) {
            addSettingItem("comment_mode", mListCommentPref);
        }
        if (all || mChangeSet.contains("refresh_mode")) {
            addSettingItem("refresh_mode", mRefreshListPref);
        }
        if (all || mChangeSet.contains("flow_mode")) {
            addSettingItem("flow_mode", mLoadImagePref);
        }
        if (all || mChangeSet.contains("switch_domain")) {
            addSettingItem("switch_domain", mSwitchDomain ? 1 : 0);
        }
        if (all || mChangeSet.contains("permanent")) {
            addSettingItem("permanent", mPermanentNotifyEnable ? 1 : 0);
        }
        if (all || mChangeSet.contains("keep_notification")) {
            addSettingItem(
                "keep_notification",
                mUserKeepNotificationEnable ? 1 : 0);
        }
        if (all || mChangeSet.contains("back_refresh")) {
            addSettingItem("back_refresh", mBackRefresh ? 1 : 0);
        }
    }

    @Override
    public boolean tryUpdateSetting(JSONObject json, boolean includePref) {
        boolean ret = super.tryUpdateSetting(json, includePref);
        if (!includePref) {
            return ret;
        }
        // Server values only fill preferences still at 0, meaning not set, so a local choice is
        // never overwritten. Values out of range are ignored: 1 to 2 here, 1 to 3 for font_size.
        int value = getSettingIntValue(json, "comment_mode");
        if ((mListCommentPref == 0) && (value > 0 && value <= 2)) {
            mListCommentPref = value;
            ret = true;
        }
        value = getSettingIntValue(json, "refresh_mode");
        if ((mRefreshListPref == 0) && (value > 0 && value <= 2)) {
            mRefreshListPref = value;
            ret = true;
        }
        value = getSettingIntValue(json, "flow_mode");
        if ((mLoadImagePref == 0) && (value > 0 && value <= 2)) {
            mLoadImagePref = value;
            ret = true;
        }
        value = getSettingIntValue(json, "font_size");
        if ((mFontSizePref == 0) && (value > 0 && value <= 3)) {
            mFontSizePref = value;
            ret = true;
        }

        // back_refresh can only be switched on from here, never off.
        value = getSettingIntValue(json, "back_refresh");
        if (!mBackRefresh && (value == 1)) {
            mBackRefresh = true;
            ret = true;
        }
        // True if the base class or any preference here changed.
        return ret;
    }

    public void setLastUpdateVersionCode(int version) {
        mLastUpdateVersionCode = version;
    }
}
