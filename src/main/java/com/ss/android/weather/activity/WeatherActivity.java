/*
 * Hosts a WeatherFragment that fills the container, goes fullscreen when the app settings ask for
 * it and logs how long the screen stays visible. init places the fragment with a back-button
 * argument. onResume and onPause bracket each visible stretch for the stay-time event. Back
 * presses and new intents are handed to the fragment.
 */
package com.ss.android.weather.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.WindowManager;

import com.ss.android.article.base.app.AppData;
import com.ss.android.calendar.R;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.common.util.ImmersedStatusBarHelper;
import com.ss.android.newmedia.activity.BaseActivity;
import com.ss.android.weather.WeatherFragment;

public class WeatherActivity extends BaseActivity {

    private static final String TAG = "WeatherActivity";

    private WeatherFragment mWeatherFragment;

    @Override
    public int getLayout() {
        return R.layout.weather_main_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The same fullscreen setting also decides in getImmersedStatusBarConfig whether the
        // content view gets a status bar inset.
        if (AppData.inst().getAppSettings().isCalendarActivityFullScreen()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void init() {
        super.init();

        mWeatherFragment = new WeatherFragment();
        Bundle bundle = new Bundle();
        // The fragment receives true under show_back_btn.
        bundle.putBoolean("show_back_btn", true);
        mWeatherFragment.setArguments(bundle);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        // replace removes any fragment already in fragment_container before adding this one under
        // the tag weather_fragment.
        transaction.replace(R.id.fragment_container,mWeatherFragment, "weather_fragment");
        transaction.commit();
    }

    /**
     * While this is true, onResume skips the timing and onPause skips the log.
     */
    boolean isFeedFullShow = false;

    @Override
    public void onResume() {
        super.onResume();
        if (!isFeedFullShow) {
            // The start time is reset on every resume, so each logged duration covers only one
            // visible stretch.
            weatherShowTime = System.currentTimeMillis();
        }
    }

    private long weatherShowTime;
    @Override
    public void onPause() {
        super.onPause();
        if (!isFeedFullShow) {
            Bundle bundle = new Bundle();
            // For example, a resume at 1000 ms and a pause at 6000 ms log stay_time 5000.
            long duration = System.currentTimeMillis() - weatherShowTime;
            bundle.putLong("stay_time", duration);
            AppLogNewUtils.onEventV3Bundle("weather_duration", bundle);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the activity never finishes on its own here.
        if (mWeatherFragment != null){
            mWeatherFragment.onBackPressed();
        }
    }

    @Override
    public ImmersedStatusBarHelper.ImmersedStatusBarConfig getImmersedStatusBarConfig() {
        int statusBarColor = getResources().getColor(R.color.weather_title_bar_color);

        ImmersedStatusBarHelper.ImmersedStatusBarConfig config = new ImmersedStatusBarHelper.ImmersedStatusBarConfig();
        // The inset is applied only when the screen is not fullscreen.
        config
                .setIsSetContentViewInset(!AppData.inst().getAppSettings().isCalendarActivityFullScreen())
                .setStatusBarColorInt(statusBarColor);
        return config;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // mWeatherFragment is set in init, and the new intent is passed on to it.
        mWeatherFragment.onNewIntent(intent);
    }

}
