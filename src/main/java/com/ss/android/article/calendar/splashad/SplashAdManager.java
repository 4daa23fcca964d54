/*
 * Decides whether a splash ad may be shown at launch and in which order the third-party ad types
 * should be tried. The constructor reads two JSON strings from the app settings: first the cost
 * config (state and frequency), then the calendar splash config (switches, intervals, wait times
 * and a strategy that turns "ad_list" into mAdTypeList). canShowSplashAD applies either the
 * frequency rules, backed by LocalSettings, or the time-interval rules, backed by AppData
 * timestamps. updateAbSp and updateSplashAdShowTime record a showing so that later checks see it.
 * Nearly every method first asks PatchProxy whether to dispatch the call, and if so returns the
 * dispatched result instead of running its own body.
 */
package com.ss.android.article.calendar.splashad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.app.setting.LocalSettings;
import com.ss.android.common.util.NetworkUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashAdManager {

    /**
     * Passed to every PatchProxy.isSupport check; when that check is true the method body is
     * skipped entirely.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "SplashAdManager";
    private Context mContext;
    /**
     * Values compared against the "strategy" key; any value outside 0 to 3 matches no case and
     * leaves mAdTypeList empty.
     */
    private static final int STRATEGY_NONE = 0;
    private static final int STRATEGY_FIXED = 1;
    private static final int strategy_RANDOM = 2;
    private static final int STRATEGY_PRIORITY = 3;
    /**
     * When true and no ad has yet been recorded in this process (sIsShowAd false), old users, and
     * new users with a recorded showing, get true before any interval is checked.
     */
    private boolean mIsColdStartShowAd;
    /**
     * Master switch from "is_show_splash_ad" (true when 1 or more); when false, canShowSplashAD
     * returns false and updateAbSp does nothing.
     */
    private boolean mIsShownSplashAd;
    /**
     * Holds only the ids 1, 2 or 3, filled once in the constructor; duplicates are possible if
     * ad_list repeats an id.
     */
    private List<Integer> mAdTypeList; // 后台配置的展示第三方开屏的顺序
    public static final String GDT_SPLASH_APPID = "YOUR_GDT_APP_ID";
    public static final String GDT_SPLASH_POSID = "YOUR_GDT_POS_ID";

    public static final int GDT_AD = 1;
    public static final int WAMNG_AD = 2;
    public static final int MSDK_AD = 3;

    /**
     * Assigned only where canShowSplashAD denies for an interval reason; it is never reset, so
     * after a later true result it still holds the older reason.
     */
    private String mSplashCondition;
    /**
     * In milliseconds; a missing key gives 0, so any positive elapsed time passes the check.
     */
    private long mSplashAdShowInterval;
    private long mNewUserSplashAdShownInterval;

    /**
     * Defaults to 3000 when the key is missing; getTimeOutTime chooses between this and
     * splashOtherWaitTime.
     */
    private int splashWifiWaitTime;
    private int splashOtherWaitTime;

    /**
     * Static, so it is shared by every instance in the process; once set, the cold-start shortcut
     * no longer applies.
     */
    private static boolean sIsShowAd;
    /**
     * -1 when the key is missing; 0 blocks the ad, 1 selects the mSplashFrq rules, and any other
     * value falls through to the time-interval rules.
     */
    private int mSplashState;
    /**
     * Recognised values are -1 (every launch), 1 (once per day) and 3 (remainder-of-4 rule);
     * anything else, including the default 0, makes canShowSplashAD return false when mSplashState
     * is 1.
     */
    private int mSplashFrq; // 展示频率
    /**
     * Eight-digit year, month and day pattern, so all launches on one calendar day share the same
     * once-a-day key.
     */
    private String yyyyMMdd = "yyyyMMdd";

    /**
     * mAdTypeList is created before any parsing, so getAdTypeList never returns null;
     * initAbSplashConfig runs first, so its results stand even if the calendar config fails to
     * parse.
     */
    public SplashAdManager(Activity context) {
        mAdTypeList = new ArrayList<>();
        mContext = context;
        initAbSplashConfig();
        // Any exception here, including a config string that is not valid JSON, is caught; fields
        // assigned before the failure keep their values and the rest stay at their Java defaults.
        try {
            JSONObject jsonArray = new JSONObject(AppData.inst().getAppSettings().getCalendarSplashAdConfig());
            int strategy = jsonArray.optInt("strategy", 0);
            mIsShownSplashAd = jsonArray.optInt("is_show_splash_ad", 0) >= 1;
            // Config values are in seconds; for example 600 becomes 600000 milliseconds.
            mSplashAdShowInterval = jsonArray.optLong("gdt_splash_ad_shown_interval") * 1000;
            mNewUserSplashAdShownInterval = jsonArray.optLong("new_user_splash_ad_shown_interval") * 1000;
            splashWifiWaitTime = jsonArray.optInt("splash_wifi_wait_time", 3000);
            splashOtherWaitTime = jsonArray.optInt("splash_other_wait_time", 3000);
            mIsColdStartShowAd = jsonArray.optInt("is_cold_start_show_ad", 0) >= 1;
            switch (strategy) {
                case STRATEGY_NONE:
                    break;
                case STRATEGY_FIXED:
                    parseStrategyFixed(jsonArray);
                    break;
                case strategy_RANDOM:
                    parseStrategyRandom(jsonArray);
                    break;
                case STRATEGY_PRIORITY:
                    parseStrategyPriority(jsonArray);
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initAbSplashConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42293, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42293, new Class[0], Void.TYPE);
            return;
        }
        try {
            // If this JSON fails to parse, mSplashState and mSplashFrq stay 0 and
            // clearDeprecatedDate is not called.
            JSONObject jsonArray = new JSONObject(AppData.inst().getAppSettings().getSplashAdCostConfig());
            mSplashState = jsonArray.optInt("splash_state", -1);
            mSplashFrq = jsonArray.optInt("splash_frq");
            clearDeprecatedDate();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Intended to run after an ad is shown; it writes only when the master switch is on and
     * mSplashState is 1, which are the same conditions under which canShowSplashAD reads these
     * records.
     */
    public void updateAbSp() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42294, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42294, new Class[0], Void.TYPE);
            return;
        }
        Logger.d("SplashActivity", "updateAbSp()");
        if (mIsShownSplashAd && mSplashState == 1) {
            if (mSplashFrq == 1) {
                String currentDay = getCurrentDayyyyyMMdd();
                LocalSettings.getInstance().setAdOneDayOnce(currentDay);
            } else if (mSplashFrq == 3) {
                LocalSettings.getInstance().setAdThreeTimesInterval();
            }
        }
    }


    private String getCurrentDayyyyyMMdd() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42295, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42295, new Class[0], String.class);
        }
        SimpleDateFormat format = new SimpleDateFormat(yyyyMMdd, Locale.getDefault());
        return format.format(new Date(System.currentTimeMillis()));
    }

    /**
     * Removes every LocalSettings key that contains the once-a-day prefix except the key for
     * today, so markers from earlier days do not pile up; today's marker is kept, so the
     * once-per-day rule still holds.
     */
    public void clearDeprecatedDate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42296, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42296, new Class[0], Void.TYPE);
            return;
        }
        Map map = LocalSettings.getInstance().getAll();
        if (map != null) {
            Set<Map.Entry> entrys = map.entrySet();
            String currentKeyDay = "key_ad_one_day_once" + getCurrentDayyyyyMMdd();
            Logger.d("SplashActivity", "clearDeprecatedDate:" + currentKeyDay);
            for (Map.Entry entry : entrys) {
                // The cast assumes every stored key is a String; a key of another type would throw
                // a ClassCastException.
                String key = (String) entry.getKey();
                Logger.d("SplashActivity", "key:" + key);
                if (key != null && key.contains("key_ad_one_day_once")) {
                    if (!TextUtils.equals(currentKeyDay, key)) {
                        LocalSettings.getInstance().removeIntKey(key);
                    }
                }
            }
        }
    }

    public boolean canShowSplashAD() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42297, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42297, new Class[0], Boolean.TYPE);
        }
//        只有在联网模式下，才显示网盟广告
        Logger.d("SplashActivity", "canShowSplashAd()");
        // The network-mode setting is checked before the master switch, so when it is off the
        // result is false whatever the config says.
        if (!AppData.inst().getAppSettings().isUseWangMengAd()) {
//            不是联网模式不显示广告
            return false;
        } else {
            if (mIsShownSplashAd) {
                long currentTime = System.currentTimeMillis();
                if (mSplashState == 0) {
                    Logger.d("SplashActivity", "不展示");
                    return false;
                }
                if (mSplashState == 1) {
                    if (mSplashFrq == -1) {
                        Logger.d("SplashActivity", "一直展示");
                        return true;
                    } else if (mSplashFrq == 1) {
                        String currentDay = getCurrentDayyyyyMMdd();
                        // A stored count of 0 means no showing has been recorded today.
                        int showTimes = LocalSettings.getInstance().getAdOneDayOnce(currentDay);
                        boolean canShowSplashAd = showTimes == 0;
                        Logger.d("SplashActivity", "展示一次：" + canShowSplashAd);
                        return canShowSplashAd;
                    } else if (mSplashFrq == 3) {
                        // The stored value is reduced modulo 4; for example, 8 gives 0, so the ad
                        // is allowed without writing, while 5 gives 1, so setAdThreeTimesInterval
                        // is called and the ad is denied.
                        int interval = LocalSettings.getInstance().getAdThreeTimesInterval() % 4;
                        if (interval != 0) {
                            // 保存本次启动
                            LocalSettings.getInstance().setAdThreeTimesInterval();
                        }
                        boolean showSplsahAd = interval == 0;
                        Logger.d("SplashActivity", "间隔三次：" + showSplsahAd);
                        return showSplsahAd;
                    } else {
                        return false;
                    }
                } else {
                    // For a new user, a positive last-shown time means a showing was recorded, and
                    // the normal interval applies; otherwise the wait is measured from the app's
                    // first start.
                    if (AppData.inst().isNewUser()) {//首刷
                        long lastShownSplashAdTime = AppData.inst().getLastUpdateSplashAdTime();
                        if ((lastShownSplashAdTime > 0)) {
                            if (!sIsShowAd && mIsColdStartShowAd) {
                                return true;
                            }
                            if (currentTime - lastShownSplashAdTime > mSplashAdShowInterval) {
                                return true;
                            }
                            mSplashCondition = "null_new_user_hot_start_interval";
                        } else {
                            // Example: with a 3600000 ms new-user interval and a first start
                            // 600000 ms ago, the check fails and the condition is recorded.
                            if (currentTime - AppData.inst().getAppFirstStartTime() > mNewUserSplashAdShownInterval) {
                                return true;
                            }
                            mSplashCondition = "null_new_user_ad_show_interval";
                        }

                    } else {
                        if (!sIsShowAd && mIsColdStartShowAd) {
                            return true;
                        }
                        // A last-shown time of 0 means nothing was recorded, so the user gets true
                        // regardless of the interval.
                        long lastShownSplashAdTime = AppData.inst().getLastUpdateSplashAdTime();
                        boolean isOutTime = currentTime - lastShownSplashAdTime > mSplashAdShowInterval;
                        if ((lastShownSplashAdTime > 0) && !isOutTime) {
                            mSplashCondition = "null_old_user_hot_start_interval";
                        } else {
                            return true;
                        }
                    }

                }
            }
        }

        // Reached when the master switch is off, and after each branch above that records a reason
        // in mSplashCondition.
        return false;
    }

    /**
     * 获取开屏广告顺序
     */

    public List<Integer> getAdTypeList() {
        // Returns the live list rather than a copy, so changes made by the caller affect later
        // calls.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42298, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42298, new Class[0], List.class);
        }
        Logger.d("splash", "madTypeList:" + mAdTypeList.toString());
        return mAdTypeList;
    }

    /**
     * Uses only the first ad_list entry; if its id is not 1, 2 or 3, the list stays empty.
     */
    private void parseStrategyFixed(JSONObject jsonArray) {
        if (PatchProxy.isSupport(new Object[]{jsonArray}, this, changeQuickRedirect, false, 42299, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{jsonArray}, this, changeQuickRedirect, false, 42299, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        List<SplashSettingAdModel> adModelList = SplashSettingAdModel.parse(jsonArray.optJSONArray("ad_list"));
        if (adModelList == null || adModelList.isEmpty()) return;
        addAdTye(adModelList.get(0));

    }

    /**
     * Weighted pick of a single entry. For example, weights 30 and 70 give a total of 100;
     * randomInt values 0–29 select the first entry and 30–99 the second.
     */
    private void parseStrategyRandom(JSONObject jsonArray) {
        if (PatchProxy.isSupport(new Object[]{jsonArray}, this, changeQuickRedirect, false, 42300, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{jsonArray}, this, changeQuickRedirect, false, 42300, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        List<SplashSettingAdModel> adModelList = SplashSettingAdModel.parse(jsonArray.optJSONArray("ad_list"));
        if (adModelList != null && !adModelList.isEmpty()) {
            int totalWeight = 0;
            for (int i = 0; i < adModelList.size(); i++) {
                totalWeight += adModelList.get(i).weight;
            }

            // nextInt throws IllegalArgumentException when totalWeight is 0 or negative; the
            // constructor's catch absorbs it and the list stays empty.
            int randomInt = new Random().nextInt(totalWeight);
            Logger.e(TAG, "parseStrategyRandom: randomInt = " + randomInt);
            int curWeight = 0;
            for (int i = 0; i < adModelList.size(); i++) {
                SplashSettingAdModel splashSettingAdModel = adModelList.get(i);
                curWeight += splashSettingAdModel.weight;
                Logger.e(TAG, "parseStrategyRandom: adModel.weight = " + splashSettingAdModel.weight + " new weight = " + curWeight);
                if (randomInt < curWeight) {
                    addAdTye(splashSettingAdModel);
                    break;
                }
            }
        }
        Logger.e(TAG, "parseStrategyRandom: " + getAdTypeList());

    }

    /**
     * Adds every entry with a valid id, ordered by descending weight through compareTo;
     * Collections.sort is stable, so equal weights keep their config order.
     */
    private void parseStrategyPriority(JSONObject jsonArray) {
        if (PatchProxy.isSupport(new Object[]{jsonArray}, this, changeQuickRedirect, false, 42301, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{jsonArray}, this, changeQuickRedirect, false, 42301, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        List<SplashSettingAdModel> adModelList = SplashSettingAdModel.parse(jsonArray.optJSONArray("ad_list"));
        if (adModelList == null || adModelList.isEmpty()) return;
        Collections.sort(adModelList);
        for (int i = 0; i < adModelList.size(); i++) {
            addAdTye(adModelList.get(i));
        }
    }

    /**
     * Callers ignore the boolean; ids outside 1 to 3 are dropped, and the same id can be added
     * more than once.
     */
    private boolean addAdTye(SplashSettingAdModel model) {
        if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, false, 42302, new Class[]{SplashSettingAdModel.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, false, 42302, new Class[]{SplashSettingAdModel.class}, Boolean.TYPE);
        }
        Logger.e(TAG, "addAdTye: " + model.adTypeId);
        if (!(model.adTypeId == GDT_AD || model.adTypeId == WAMNG_AD || model.adTypeId == MSDK_AD)) {
            return false;
        }
        mAdTypeList.add(model.adTypeId);
        return true;
    }

    /**
     * Sets the process-wide flag that ends the cold-start shortcut and stores the timestamp that
     * canShowSplashAD later compares against the show intervals.
     */
    public void updateSplashAdShowTime() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42303, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42303, new Class[0], Void.TYPE);
            return;
        }
        Logger.d(TAG, "updateSplashAdShowTime");
        sIsShowAd = true;
        AppData.inst().setLastUpdateSplashAdTime(System.currentTimeMillis());
    }

    public boolean isShownSplashAd() {
        return mIsShownSplashAd;
    }

    public long getSplashAdShowInterval() {
        return mSplashAdShowInterval;
    }

    public long getNewUserSplashAdShownInterval() {
        return mNewUserSplashAdShownInterval;
    }

    public int getTimeOutTime() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42304, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42304, new Class[0], Integer.TYPE);
        }
        // The result depends on the network type at the moment of the call, not at construction.
        return NetworkUtils.isWifi(mContext) ? splashWifiWaitTime : splashOtherWaitTime;
    }

    public String getSplashConditiontion() {
        return mSplashCondition;
    }

    /**
     * One parsed entry of ad_list: an ad type id and a weight used by the random and priority
     * strategies.
     */
    public static class SplashSettingAdModel implements Comparable<SplashSettingAdModel> {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int adTypeId;
        public int weight;

        /**
         * Never returns null: a null array yields an empty list, non-object elements are skipped,
         * and missing fields default to id GDT_AD and weight 100.
         */
        public static List<SplashSettingAdModel> parse(JSONArray jsonArray) {
            if (PatchProxy.isSupport(new Object[]{jsonArray}, null, changeQuickRedirect, true, 42305, new Class[]{JSONArray.class}, List.class)) {
                return (List) PatchProxy.accessDispatch(new Object[]{jsonArray}, null, changeQuickRedirect, true, 42305, new Class[]{JSONArray.class}, List.class);
            }
            List<SplashSettingAdModel> adModelList = new ArrayList<>();
            if (jsonArray == null) return adModelList;
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                if (jsonObject == null) continue;

                SplashSettingAdModel adModel = new SplashSettingAdModel();
                adModel.adTypeId = jsonObject.optInt("adTypeId", GDT_AD); // gdt ，wangmeng，msdk
                adModel.weight = jsonObject.optInt("weight", 100); //ab权重
                adModelList.add(adModel);
            }

            return adModelList;
        }

        @Override
        public int compareTo(SplashSettingAdModel o) {
            // Orders by descending weight; for example, this.weight 80 against o.weight 20 gives
            // -60, so the heavier entry sorts first.
            return o.weight - this.weight;
        }
    }
}
