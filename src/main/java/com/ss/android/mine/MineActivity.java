/*
 * Personal center screen: a BaseActivity whose layout hosts a MineFragment in pgc_article_layout.
 * init styles the root and title bar, hides the night overlay and right progress indicator, caches
 * AppData, then calls initView, which adds the fragment and sends back-button clicks to
 * onBackBtnClick. onBackPressed finishes the activity and, when it was the task root, starts the
 * app's launch intent so the user lands in the app. The status bar is configured with a white
 * color.
 */
package com.ss.android.mine;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.common.util.ImmersedStatusBarHelper;
import com.ss.android.common.util.ToolUtils;
import com.ss.android.newmedia.activity.BaseActivity;

/**
 * 个人中心
 */
public class MineActivity extends BaseActivity {
    /**
     * Static patch hook; each method checks PatchProxy against it before running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private AppData mAppData;
    /**
     * Null until addPgcFragment creates it; the null check there keeps a repeat call from
     * replacing it with a new instance.
     */
    private MineFragment mPgcFragment = null;

    /**
     * Builds an explicit intent for this activity with no extra flags, so the caller's context
     * must be able to start an activity without FLAG_ACTIVITY_NEW_TASK, for example an Activity.
     */
    public static void startActivity(Context context){
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 48715,
                new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true,
                    48715, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        Intent intent = new Intent(context,MineActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayout() {
        return R.layout.mine_activity;
    }

    @Override
    public void init() {
        if (PatchProxy
                .isSupport(new Object[0], this, changeQuickRedirect, false, 48716, new Class[0],
                        Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48716,
                    new Class[0], Void.TYPE);
            return;
        }
        super.init();
        // init applies the day background resource regardless of mode.
        mRootView.setBackgroundResource(getDayBackgroundRes());
        mTitleBar.setBackgroundResource(R.drawable.mine_bg_titlebar);

        // These base-class views may be absent, so each is hidden only if present.
        if (mNightModeOverlay != null) {
            mNightModeOverlay.setVisibility(View.GONE);
        }
        if (mRightProgress != null) {
            mRightProgress.setVisibility(View.GONE);
        }
        // Cached before initView and initData run.
        mAppData = AppData.inst();
        initView();
        initData();
    }

    private void initView() {
        if (PatchProxy
                .isSupport(new Object[0], this, changeQuickRedirect, false, 48717, new Class[0],
                        Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48717,
                    new Class[0], Void.TYPE);
            return;
        }
        // The fragment is added before the back button is wired.
        addPgcFragment();
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 48721,
                        new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false,
                            48721, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                onBackBtnClick();
            }
        });
    }

    @Override
    public int getDayBackgroundRes() {
        return R.color.activity_bg_color;
    }

    @Override
    public int getNightBackgroundRes() {
        return R.color.activity_bg_color_night;
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy
                .isSupport(new Object[0], this, changeQuickRedirect, false, 48718, new Class[0],
                        Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48718,
                    new Class[0], Void.TYPE);
            return;
        }
        // Ignores repeat presses once finish has already been called.
        if (isFinishing()) {
            return;
        }
        Intent toLaunch = null;
        // Root status is read before finish; for example, when this screen was opened alone from
        // outside the app, it is the task root and the app's launch screen is started after it
        // closes.
        if (isTaskRoot()) {
            // When no launch intent is found, toLaunch stays null and the activity just finishes.
            toLaunch = ToolUtils.getLaunchIntentForPackage(this, getPackageName());
        }
        finish();
        if (toLaunch != null) {
            startActivity(toLaunch);
        }
    }

    private void addPgcFragment() {
        if (PatchProxy
                .isSupport(new Object[0], this, changeQuickRedirect, false, 48719, new Class[0],
                        Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48719,
                    new Class[0], Void.TYPE);
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // replace runs only when the fragment is first created; show runs on every call, so a
        // second call commits just a show of the existing instance.
        if (mPgcFragment == null) {
            mPgcFragment = new MineFragment();
            transaction.replace(R.id.pgc_article_layout, mPgcFragment);
        }
        transaction.show(mPgcFragment);
        // commit schedules the transaction and does not run it at once, so the fragment is not
        // attached when init returns.
        transaction.commit();
    }

    private void initData() {

    }
    @Override
    public ImmersedStatusBarHelper.ImmersedStatusBarConfig getImmersedStatusBarConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48720,
                new Class[0], ImmersedStatusBarHelper.ImmersedStatusBarConfig.class)) {
            return (ImmersedStatusBarHelper.ImmersedStatusBarConfig) PatchProxy
                    .accessDispatch(new Object[0], this, changeQuickRedirect, false, 48720,
                            new Class[0], ImmersedStatusBarHelper.ImmersedStatusBarConfig.class);
        }
        // The status bar color is fixed to white regardless of day or night mode.
        int statusBarColorResId = R.color.status_bar_color_white;
        ImmersedStatusBarHelper.ImmersedStatusBarConfig config =
                new ImmersedStatusBarHelper.ImmersedStatusBarConfig();
        config.setStatusBarColorRes(statusBarColorResId);
        return config;
    }
}
