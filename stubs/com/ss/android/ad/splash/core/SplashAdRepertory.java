/* Stand-in for the splash ad SDK part the build does not have (outside code): it fetches no splash ad, so the app always hears "no ad". */
package com.ss.android.ad.splash.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The SDK's saved state: cached ad data, the first-refresh flag and today's show count. */
public class SplashAdRepertory {
    private static final String SP_NAME = "splash_ad_sp";
    private static final String KEY_DATA = "splash_ad_data";
    private static final String KEY_FIRST_REFRESH = "splash_ad_has_show_first_refresh";
    private static final String KEY_SHOW_DAY = "splash_ad_show_day";
    private static final String KEY_SHOW_COUNT = "splash_ad_show_count";
    private static final SplashAdRepertory sInstance = new SplashAdRepertory();

    public static SplashAdRepertory getInstance() {
        return sInstance;
    }

    private SharedPreferences sp() {
        return GlobalInfo.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public String getSplashAdData() {
        return sp().getString(KEY_DATA, "");
    }

    public SharedPreferences.Editor saveSplashAdData(String data) {
        return sp().edit().putString(KEY_DATA, data);
    }

    public boolean getHasShowFirstRefresh() {
        return sp().getBoolean(KEY_FIRST_REFRESH, false);
    }

    public SharedPreferences.Editor saveHasShowFirstRefresh(boolean shown) {
        return sp().edit().putBoolean(KEY_FIRST_REFRESH, shown);
    }

    /** Splash ads shown today. */
    public int getShowSplashAdCount() {
        return today().equals(sp().getString(KEY_SHOW_DAY, "")) ? sp().getInt(KEY_SHOW_COUNT, 0) : 0;
    }

    public SharedPreferences.Editor addShowSplashAdCount() {
        return sp().edit().putString(KEY_SHOW_DAY, today()).putInt(KEY_SHOW_COUNT, getShowSplashAdCount() + 1);
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }
}
