package com.ss.android.article.base.app;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.util.SparseArrayCompat;
import android.text.TextUtils;
import com.bytedance.article.common.ICityPickerDBManager;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.concurrent.ThreadPlus;
import com.bytedance.common.utility.persistent.SharedPrefsEditorCompat;
import com.bytedance.frameworks.runtime.decouplingframework.ServiceManager;
import com.ss.android.abtest.ABManager;
import com.ss.android.account.SpipeData;
import com.ss.android.account.app.social.SpipeUserMgr;
import com.ss.android.account.model.BaseUser;
import com.ss.android.article.base.feature.app.JsonInstanceFactory;
import com.ss.android.article.base.feature.app.constant.Constants;
import com.ss.android.article.base.feature.category.model.CategoryLock;
import com.ss.android.article.base.feature.feed.IArticleMainActivity;
import com.ss.android.article.base.utils.NotificationsUtils;
import com.ss.android.article.base.utils.Tools;
import com.ss.android.article.common.share.interf.IShareDataHook;
import com.ss.android.common.callback.CallbackCenter;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.TtProperties;
import com.ss.android.common.util.json.JsonUtil;
import com.ss.android.newmedia.AppDataProvider;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.activity.AbsSplashActivity;
import com.ss.android.newmedia.message.MessageConfig;
import com.ss.android.newmedia.plugin.PluginInstaller;
import com.ss.android.night.NightModeManager;
import com.ss.android.util.TraceTimeUtil;

import java.lang.ref.WeakReference;
import org.json.JSONException;
import org.json.JSONObject;

public class AppData extends BaseAppData implements SpipeUserMgr.ISpipeUserClient, IShareDataHook {

    private JsConfigHelper mJsHelper;
    private int shouldUseTextureView = Integer.MIN_VALUE;
    protected boolean mIsLogin = false;
    protected long mUserId = -1;
    private boolean mShowLoginTipInFavorite = true;
    private boolean mPermanentNotifyEnable = false;
    private boolean mContainsPermanentNotifyKey = false;
    private String mWebContent;
    private String mPushGuideDlgArgs;
    private String mAdWebJsUrl;
    private int mIsUseTextureView = 0;
    private int mDetailTimeOutSwitch;
    private WeakReference<IArticleMainActivity> mMainActivityRef;
    private String mPushInterestText;
    private long mPushInterestGetLast;
    private boolean mIsPushServiceDlgOK = false;

    private long mPushServiceDlgShowLastTime = 0;
    private int mPushServiceDlgShowInterval;
    private int mPushServiceDlgShowMax;
    private int mPushServiceDlgShowCount;

    private int mPermissionDlgShowInterval;
    private long mPermissionDlgShowLastTime = 0;

    /**
     * Used for guarding AppData initialization
     * 0 not initialized
     * 1 initialized
     */
    private int mInitGuard = -1;

    public boolean canShowPushServicePermissionDlg() {
        // No dialog is offered once the user has accepted it or notifications are already enabled
        // in MessageConfig.
        if (mIsPushServiceDlgOK || MessageConfig.getIns().getNotifyEnabled()) {
            return false;
        }

        if (mPushServiceDlgShowCount >= mPushServiceDlgShowMax) {
            return false;
        }

        long curTime = System.currentTimeMillis();
        // Both gaps are counted in whole days: 86400000L is one day in milliseconds, and the long
        // literal keeps the product from overflowing int. For example, an interval of 3 needs more
        // than 259,200,000 ms since the last show. Both gaps must be exceeded. The last-show times
        // start at 0, so before any show only the count limit applies.
        return (curTime - mPushServiceDlgShowLastTime) > mPushServiceDlgShowInterval * 86400000L
                && (curTime - mPermissionDlgShowLastTime) > mPermissionDlgShowInterval * 86400000L;
    }

    public boolean canShowPushServiceSystemPermissionDlg() {
        int status = NotificationsUtils.isNotificationEnabled(mContext);
        Logger.d("push_guide", "status:" + status);
        Logger.d("push_guide", "count:" + mPushServiceDlgShowCount + "   " + mPushServiceDlgShowMax);
        // Only status 0 lets the system permission dialog be considered. Any other value returns
        // false.
        if (status != 0) {
            return false;
        }

        if (mPushServiceDlgShowCount >= mPushServiceDlgShowMax) {
            return false;
        }

        long curTime = System.currentTimeMillis();
        return (curTime - mPushServiceDlgShowLastTime) > mPushServiceDlgShowInterval * 86400000L
                && (curTime - mPermissionDlgShowLastTime) > mPermissionDlgShowInterval * 86400000L;
    }

    public int getPushGuideImageType() {
        // An empty, malformed or keyless argument string yields image type 0.
        if (TextUtils.isEmpty(mPushGuideDlgArgs)) {
            return 0;
        }
        try {
            JSONObject object = new JSONObject(mPushGuideDlgArgs);
            int type = object.optInt("image_type", 0);
            Logger.d("push_guide", "type : " + type);
            return type;
        } catch (JSONException e) {
            Logger.d("push_guide", e.getMessage(), e);
            return 0;
        }
    }

    public void addPushServiceDlgShowCount() {
        mPushServiceDlgShowCount++;
        SharedPreferences.Editor editor = getSharedPreferences(mContext).edit();
        editor.putInt("push_dlg_show_count", mPushServiceDlgShowCount);
        SharedPrefsEditorCompat.apply(editor);
    }

    public void setPushServiceDlgShowLastTime(long lastTime) {
        mPushServiceDlgShowLastTime = lastTime;
        // Showing the push dialog also counts as showing the permission dialog. Both timestamps
        // get the same value and are saved in one apply.
        mPermissionDlgShowLastTime = mPushServiceDlgShowLastTime;
        SharedPreferences.Editor editor = getSharedPreferences(mContext).edit();
        editor.putLong("push_dlg_show_last", mPushServiceDlgShowLastTime);
        editor.putLong("per_dlg_show_last", mPermissionDlgShowLastTime);
        SharedPrefsEditorCompat.apply(editor);
    }

    public void tryGetPushInterestText() {
        if (canShowPushServicePermissionDlg()) {
            if (StringUtils.isEmpty(mPushInterestText)
                    || (System.currentTimeMillis() > (mPushInterestGetLast + 5 * 24 * 3600 * 1000L))) {
                // The fetch runs on a background ThreadPlus, so getPushInterestText can return the
                // old value or null until it finishes. An empty response or any exception,
                // including a response without "data", leaves the old text and timestamp
                // untouched.
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String response = NetworkUtils.executeGet(20 * 1024, Constants.PUSH_PERMISSION_DIALOG_URL);
                            if (StringUtils.isEmpty(response)) {
                                return;
                            }

                            JSONObject object = new JSONObject(response);
                            JSONObject object1 = object.optJSONObject("data");
                            String desc = object1.optString("desc");
                            mPushInterestText = desc;
                            mPushInterestGetLast = System.currentTimeMillis();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                new ThreadPlus(runnable, "push_interest", true).start();
            }
        }
    }

    public String getPushInterestText() {
        return mPushInterestText;
    }

    public void setPermanentNotifyEnable(boolean enable) {
        mChangeSet.add("permanent");
        mPermanentNotifyEnable = enable;
        mContainsPermanentNotifyKey = true;
        mNeedSaveData = true;
    }

    public boolean isShowLoginTipInFavorite() {
        return mShowLoginTipInFavorite;
    }

    public void setShowLoginTipInFavorite(boolean showLoginTipInFavorite) {
        mShowLoginTipInFavorite = showLoginTipInFavorite;
    }

    public void setWebContent(String jsCode) {
        mWebContent = jsCode;
    }

    public String getWebContent() {
        return mWebContent;
    }

    @Override
    public String getAdWebJsUrl() {
        return mAdWebJsUrl;
    }

    /**
     * The instance is taken lazily from the AppDataProvider service. This throws
     * IllegalStateException if the provider or its AppData is absent.
     */
    public static AppData inst() {
        if (mInstance == null) {
            AppDataProvider appDataProvider = ServiceManager.getService(AppDataProvider.class);
            if (appDataProvider == null || appDataProvider.getAppData() == null) {
                throw new IllegalStateException("AppData not init");
            } else {
                mInstance = appDataProvider.getAppData();
            }
        }
        return (AppData)mInstance;
    }

    public boolean isUseTextureView() {
        // MIN_VALUE marks "not latched yet". The first call copies mIsUseTextureView, and later
        // changes to that field never affect the result for this object.
        if (shouldUseTextureView == Integer.MIN_VALUE) {
            shouldUseTextureView = mIsUseTextureView;
        }
        return shouldUseTextureView > 0;
    }

    public boolean getDetailSettingTimeOutSwitch(){
        return mDetailTimeOutSwitch == 1;
    }

    public IArticleMainActivity getIMainActivity() {
        if (mMainActivityRef == null)
            return null;
        return mMainActivityRef.get();
    }

    public Activity getMainActivity() {
        IArticleMainActivity ia = getIMainActivity();
        if (ia == null)
            return null;
        return ia.getActivity();
    }

    public void setMainActivity(IArticleMainActivity mainActivity) {
        mMainActivityRef = new WeakReference<>(mainActivity);
    }

    @Override
    public void doInit(Context context) {
        JsonUtil.setJsonInstanceFactory(JsonInstanceFactory.getJsonInstanceFactory());
        RequestValidator.init();
        super.doInit(context);
        syncSettingValues();
        SpipeUserMgr.getInstance(mContext).addWeakClient(this);
        SpipeData spipeData = SpipeData.instance();
        mIsLogin = spipeData.isLogin();
        // A logged-out user gets the -1 user id sentinel.
        if (spipeData.isLogin()) {
            mUserId = spipeData.getUserId();
        } else {
            mUserId = -1;
        }
        JsConfigHelper jsHelper = mJsHelper;
        if (jsHelper != null) {
            jsHelper.tryFetchJs();
        }

        // Exceptions from the event sender and the plugin events are swallowed, so city weather
        // init below still runs.
        try {
            // the event sender only runs in debug builds or on the local test channel
            if (!StringUtils.isEmpty(getEventSenderHost())
                    && (Logger.debug() || "local_test".equals(TtProperties.inst(mContext).get("meta_umeng_channel")))) {
                startEventSender();
            }
            PluginInstaller.trySendPluginLoadedEvent(context, "com.bytedance.common.plugin.lite");
            PluginInstaller.trySendPluginLoadedEvent(context, "com.bytedance.common.plugin.cronet");
        } catch (Exception e) {
        }

        Context appContext = null;
        if (context != null) {
            appContext = context.getApplicationContext();
        }

        // 初始化城市天气
        ICityPickerDBManager cityPickerDBManager = ServiceManager.getService(ICityPickerDBManager.class);
        if (cityPickerDBManager != null) {
            cityPickerDBManager.initWeatherModels(context);
        }
    }

    @Override
    public void onUserActionDone(int action, int error, BaseUser userInfo) {
        // Events for a null user or a non-positive user id are ignored.
        if (userInfo == null || userInfo.mUserId <= 0) {
            return;
        }
        //user auth state change event
        SparseArrayCompat<Integer> sparseArrayCompat = new SparseArrayCompat<>();
        // Only action 1009 with error 100–103 produces a notification. It sets key 2 or key 1 to 1
        // or 0; every other combination returns without notifying.
        if (action == 1009 && error == 100) {
            sparseArrayCompat.put(2, 1);
        } else if (action == 1009 && error == 101) {
            sparseArrayCompat.put(2, 0);
        } else if (action == 1009 && error == 102) {
            sparseArrayCompat.put(1, 1);
        } else if (action == 1009 && error == 103) {
            sparseArrayCompat.put(1, 0);
        } else {
            return;
        }
        if (sparseArrayCompat.size() == 0) {
            return;
        }

        CallbackCenter.notifyCallback(TYPE_USER_STATE_CHANGED, TYPE_USER_STATE_CHANGED, userInfo.mUserId, sparseArrayCompat);
    }

    @Override
    public void tryInit(Context context) {
        // -1 means the guard has not been read from preferences yet. It is read only once per
        // object.
        if (mInitGuard == -1) {
            mInitGuard = getSharedPreferences(context).getInt("appdata_init_guard", 0);
        }
        // While the stored guard is 0, a Service context returns before any init. The first
        // Activity context sets the guard to 1 and persists it, and from then on services
        // initialize too. A context that is neither a Service nor an Activity goes on with the
        // guard still 0.
        if (mInitGuard == 0) {
            if (context instanceof Service) {
                return;
            } else if (context instanceof Activity) {
                mInitGuard = 1;
                getSharedPreferences(context).edit().putInt("appdata_init_guard", 1).apply();
            }
        }
        checkIsOnInstallOrUpgrade(context);
        super.tryInit(context);

        CategoryLock.finishInit();

        // Night mode is applied only for activities. Splash and main activities return here, so
        // for them tryInitCanDelayed is not run from this call.
        if (context instanceof Activity) {
            NightModeManager.setNightMode(context, isNightModeToggled());
            if (context instanceof Activity) {
                if (isSplashOrMain((Activity)context)) {
                    return;
                }
            }
        }
        tryInitCanDelayed(context);
    }

    public void init(Context context) {
        TraceTimeUtil.sMainThreadTraceUtil.trace("AppData#init#Start");
        // setup ABTest's last version code before init ABTest
        ABManager.setLastVersionCode(getLastVersionCode());
        loadData(context);
        trySetApiUserAgent();
        JsonUtil.setJsonInstanceFactory(JsonInstanceFactory.getJsonInstanceFactory());
        TraceTimeUtil.sMainThreadTraceUtil.trace("AppData#init#End");
    }

    @Override
    public boolean isSplashOrMain(Activity activity) {
        return activity instanceof IArticleMainActivity || activity instanceof AbsSplashActivity;
    }

    public void checkIsOnInstallOrUpgrade(Context context) {
        SharedPreferences preferences = getSharedPreferences(context);
        if (preferences == null) {
            return;
        }

        // A missing value reads as 0, so a fresh install runs the AB tests just like an upgrade
        // from an older version.
        int lastVersion = preferences.getInt("last_version_code", 0);
        if (lastVersion >= mVersionCode) {
            return;
        }

        // put ab-test items here, remember set valid value, unless  will get invalid -1, because sp set -1 while empty by default
        Logger.d("ab_test", "lastVersion:" + lastVersion + "; currVersion:" + mVersionCode);

        tryWhiteCategoryTabStyleABTest(context);
        trySearchIconShowABTest(context);
    }

    private void trySearchIconShowABTest(Context context) {
        SharedPreferences preferences = getSharedPreferences(context);
        if (preferences == null) {
            return;
        }

        // This test applies only to info structure 1.
        boolean isNewStructer = getCurrentInfoStructure(false) == 1;
        if (!isNewStructer) {
            Logger.d("ab_test", "trySearchIconShowABTest; exit becauseof old structer");
            return;
        }

        // -1 means never set. Any positive value is kept as is.
        int searchIconShowEnabled = preferences.getInt("search_button_setting_enabled", -1);
        if (searchIconShowEnabled > 0) {
            Logger.d("ab_test", "trySearchIconShowABTest; exit becauseof having set searchIconShow: " + searchIconShowEnabled);
            return;
        }

        // Bit 0 of setting_flags; when it is set, the test is not applied.
        int mask = 0x1;
        int categoryMenuFlag = preferences.getInt("setting_flags", 0) & mask;
        if (categoryMenuFlag > 0) {
            Logger.d("ab_test", "trySearchIconShowABTest; exit becauseof having set category_menu ");
            return;
        }

        // This runs only below version code 522, with a 0.05 hit rate; a hit stores 2.
        AppData.tryABTest(context, 522, "search_button_setting_enabled", 0.05f, 2);
    }

    private void tryWhiteCategoryTabStyleABTest(Context context) {
        // This runs only below version code 521, with a 0.05 hit rate; a hit stores 1.
        AppData.tryABTest(context, 521, "category_tab_white_style_enabled", 0.05f, 1);
    }

    /**
     * The rate and hit value are assigned only while mVersionCode is below maxVersionCode and the
     * stored key is not positive. A hit stores hitValue and a miss stores 0. Because 0 is not
     * positive, a miss is rolled again on the next upgrade that still qualifies.
     */
    private static void tryABTest(Context context, int maxVersionCode, String key, float rate, int hitValue) {
        Logger.d("ab_test", "maxVersionCode:" + maxVersionCode + "; abKey:" + key + "; ratio:" + rate + "; hitValue:" + hitValue);
        AppData me = AppData.inst();
        SharedPreferences preferences = me.getSharedPreferences(context);
        if (preferences == null) {
            return;
        }

        if (me.mVersionCode >= maxVersionCode) {
            return;
        }

        int currValue = preferences.getInt(key, -1);
        if (currValue > 0) {
            Logger.d("ab_test", "abKey:" + key + "; have set valid value:" + currValue);
            return;
        }

        SharedPreferences.Editor editor = preferences.edit();
        if (editor == null) {
            return;
        }

        boolean isHit = Tools.isAbTestHit(rate);
        Logger.d("ab_test", "abKey:" + key + "; isHit:" + isHit);
        editor.putInt(key, isHit ? hitValue : 0);

        SharedPrefsEditorCompat.apply(editor);
    }

}
