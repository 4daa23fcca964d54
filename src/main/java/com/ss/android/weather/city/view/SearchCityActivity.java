/*
 * Shows the city search screen by hosting one SearchCityFragment in the layout's fragment
 * container. onCreate may switch the window to fullscreen based on an app setting before calling
 * super.onCreate. init creates the fragment, keeps it in mSearchCityFragment and places it in the
 * container. Back presses go to the fragment first. Each method first checks PatchProxy.isSupport
 * and, when it reports a dispatch, hands the call to PatchProxy.accessDispatch and returns without
 * running its own body.
 */
package com.ss.android.weather.city.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;
import android.view.WindowManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.calendar.R;
import com.ss.android.common.util.ImmersedStatusBarHelper;
import com.ss.android.newmedia.activity.BaseActivity;

public class SearchCityActivity extends BaseActivity {
    private static final String TAG = "SearchCityActivity";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Assigned in init; null before that.
     */
    protected SearchCityFragment mSearchCityFragment;

    @Override
    public int getLayout() {
        return R.layout.seach_city_activiy;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Dispatching here skips both the fullscreen step and super.onCreate.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false,
                57564, new Class[]{Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect,
                    false, 57564, new Class[]{Bundle.class}, void.class);
            return;
        }
        // 如果app配置项设置为全屏，则activity全屏展示
        if (AppData.inst().getAppSettings().isCalendarActivityFullScreen()) {
            Window window = getWindow();
            // Using the same constant as value and mask changes only the fullscreen bit.
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Called after the flag is set, so the base class setup runs with the window already
        // fullscreen when the setting is on.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57565, new Class[0],
                void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57565,
                    new Class[0], void.class);
            return;
        }
        super.init();
        // Each call to init builds a new fragment and replaces whatever is already in the
        // container; the tag names it for later lookup.
        mSearchCityFragment = new SearchCityFragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fragment_container, mSearchCityFragment, "search_city_fragment");
        // The transaction is applied asynchronously, after init returns.
        ft.commit();
        Window win = getWindow();
        // Stops the keyboard from opening on its own when the screen first gains focus.
        win.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57566, new Class[0],
                void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57566,
                    new Class[0], void.class);
            return;
        }
        super.onDestroy();
    }

    @Override
    public ImmersedStatusBarHelper.ImmersedStatusBarConfig getImmersedStatusBarConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57567,
                new Class[0], ImmersedStatusBarHelper.ImmersedStatusBarConfig.class)) {
            return (ImmersedStatusBarHelper.ImmersedStatusBarConfig) PatchProxy.accessDispatch(new Object[0], this,
                    changeQuickRedirect, false, 57567, new Class[0],
                    ImmersedStatusBarHelper.ImmersedStatusBarConfig.class);
        }
        ImmersedStatusBarHelper.ImmersedStatusBarConfig config = new ImmersedStatusBarHelper.ImmersedStatusBarConfig();
        // Same status bar setup as the city picker: content inset below the bar, dark icons, city
        // title colour.
        config.setIsSetContentViewInset(true)
                .setIsUseLightStatusBar(true)
                .setStatusBarColorRes(R.color.city_title_color);
        return config;
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57568, new Class[0],
                void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57568,
                    new Class[0], void.class);
            return;
        }
        // Finds the fragment currently in the container rather than relying on the field.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment instanceof SearchCityFragment) {
            // The fragment returns true when it handled the press itself; otherwise the screen
            // closes.
            if (!((SearchCityFragment) fragment).onBackPressed()) {
                finish();
            }
        } else {
            // Any other fragment, or none, closes the screen directly.
            finish();
        }
    }
}
