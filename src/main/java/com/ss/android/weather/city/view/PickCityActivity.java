/*
 * Shows the city-picking screen by hosting one PickCityFragment in the layout's fragment container
 * and passing back presses and activity results on to it. onCreate may switch the window to
 * fullscreen based on an app setting, then calls super.onCreate. init builds the fragment, keeps
 * it in mPickCityFragment and puts it into the container. Each method first asks
 * PatchProxy.isSupport whether the call should be dispatched elsewhere. If it should, the method
 * hands the call to PatchProxy.accessDispatch and returns without running its own body.
 */
package com.ss.android.weather.city.view;

import android.content.Intent;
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

public class PickCityActivity extends BaseActivity {
    private static final String TAG = "PickCityActivity";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only in init, so it stays null until init runs; onActivityResult checks for that before
     * forwarding.
     */
    protected PickCityFragment mPickCityFragment;

    @Override
    public int getLayout() {
        return R.layout.pick_city_activiy;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When a dispatch is available, neither the fullscreen check nor super.onCreate runs here.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false,
                57523, new Class[]{Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect,
                    false, 57523, new Class[]{Bundle.class}, void.class);
            return;
        }
        // 如果app配置项设置为全屏，则activity全屏展示
        if (AppData.inst().getAppSettings().isCalendarActivityFullScreen()) {
            Window window = getWindow();
            // Passing the same constant as both value and mask turns on only the fullscreen bit
            // and leaves the other window flags as they were.
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Runs after the optional flag, so the window is already fullscreen when the base class
        // continues its setup.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57524, new Class[0],
                void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57524,
                    new Class[0], void.class);
            return;
        }
        super.init();
        // A fresh fragment is made on each call, and replace removes whatever fragment already
        // sits in the container; the tag lets it be looked up later by name.
        mPickCityFragment = new PickCityFragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fragment_container, mPickCityFragment, "pick_city_fragment");
        // commit is asynchronous, so the fragment is attached on a later pass of the main thread,
        // not before init returns.
        ft.commit();
        Window win = getWindow();
        // Keeps the soft keyboard hidden when the window first gains focus.
        win.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57525, new Class[0],
                void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57525,
                    new Class[0], void.class);
            return;
        }
        super.onDestroy();
    }

    @Override
    public ImmersedStatusBarHelper.ImmersedStatusBarConfig getImmersedStatusBarConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57526,
                new Class[0], ImmersedStatusBarHelper.ImmersedStatusBarConfig.class)) {
            return (ImmersedStatusBarHelper.ImmersedStatusBarConfig) PatchProxy.accessDispatch(new Object[0], this,
                    changeQuickRedirect, false, 57526, new Class[0],
                    ImmersedStatusBarHelper.ImmersedStatusBarConfig.class);
        }
        ImmersedStatusBarHelper.ImmersedStatusBarConfig config = new ImmersedStatusBarHelper.ImmersedStatusBarConfig();
        // Insets the content below the status bar and uses dark status bar icons on the city title
        // colour.
        config.setIsSetContentViewInset(true)
                .setIsUseLightStatusBar(true)
                .setStatusBarColorRes(R.color.city_title_color);
        return config;
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57527, new Class[0],
                void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57527,
                    new Class[0], void.class);
            return;
        }
        // Asks the manager for the fragment now in the container instead of using the field, so
        // the check matches what is actually on screen.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment instanceof PickCityFragment) {
            // A false result means the fragment did not consume the press, so the activity closes.
            if (!((PickCityFragment) fragment).onBackPressed()) {
                finish();
            }
        } else {
            // With no fragment, or a different one, in the container, back simply closes the
            // screen.
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this,
                changeQuickRedirect, false, 57528, new Class[]{int.class, int.class, Intent.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this,
                    changeQuickRedirect, false, 57528, new Class[]{int.class, int.class,
                            Intent.class}, void.class);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the fragment held in the field, not to the one found by id.
        if (mPickCityFragment != null) {
            mPickCityFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
