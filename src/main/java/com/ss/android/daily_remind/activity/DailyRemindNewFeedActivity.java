/*
 * Shows a full-screen reminder page that can appear over the lock screen. onCreate sets the window
 * flags before super.onCreate, marks the feed active in DailyRemindManager, hosts a
 * DailyRemindFeedFragment that receives the intent extras, and loads the background from the local
 * image path of the DailyRemindInfo extra. Tapping the hint bar turns off lock-screen display,
 * opens the main activity and logs the click. The active flag is set false again by goHome and by
 * onDestroy, while a back press only clears the fragment's mIsFinishDailyRemind before finishing.
 */
package com.ss.android.daily_remind.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.daily_remind.DailyRemindManager;
import com.ss.android.daily_remind.R;
import com.ss.android.daily_remind.fragment.DailyRemindFeedFragment;
import com.ss.android.daily_remind.model.DailyRemindInfo;
import com.ss.android.newmedia.app.DailyRemindHelper;

import java.io.File;

import org.json.JSONObject;

public class DailyRemindNewFeedActivity extends FragmentActivity {

    public static ChangeQuickRedirect changeQuickRedirect;
    private DailyRemindFeedFragment feedFragment;
    private SimpleDraweeView mBgSdv;
    private RelativeLayout mHintLayout;
    private ViewGroup mRootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When PatchProxy reports a replacement for this method, that replacement runs with the
        // same arguments and the body is skipped; every method in these files opens with the same
        // guard.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 45620, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 45620, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // The window flags are applied before super.onCreate and setContentView, so they are
        // already in place when the content is attached.
        initWindowAttr();
        super.onCreate(savedInstanceState);
        //标记推荐页是否处于前台模式
        DailyRemindManager.inst().setDailyRemindFeedActive(true);
        setContentView(R.layout.activity_daily_remind_feed_new);
        feedFragment = new DailyRemindFeedFragment();
        Intent intent = getIntent();
        // With no intent, the fragment is created but never attached; otherwise the extras, which
        // may be null, become its arguments.
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            feedFragment.setArguments(bundle);
            //绑定到Fragment里
            getSupportFragmentManager().beginTransaction().replace(R.id.container, feedFragment).commit();
        }
        // initView must run before initDailyRemindInfo, because the latter sets the image on
        // mBgSdv, which initView looks up.
        initView();
        initDailyRemindInfo();
    }

    private void initWindowAttr() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 45621, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 45621, new Class[0], Void.TYPE);
            return;
        }
        Window win = getWindow();
        // Passing the same flag as value and mask only switches NO_LIMITS on and leaves the other
        // flags unchanged.
        win.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        // These flags let the page show over the keyguard, wake the screen and keep it on while
        // the page is visible.
        win.addFlags( WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD|
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED|
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON|
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        win.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        /* 设置全屏无标题栏 **/
        int SDK_INT = android.os.Build.VERSION.SDK_INT;
        // Below API 19 there is no sticky immersive mode, so the navigation and status bars are
        // simply hidden; the else-if condition that follows is then always true.
        if (SDK_INT < 19) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else if (SDK_INT >= 19) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            // Sticky immersive mode keeps the navigation bar hidden and brings it back only
            // briefly after a swipe, and the layout flags keep the content laid out as if the bar
            // were already hidden.
            int uiOptions =
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(uiOptions);
            // setStatusBarColor exists only from API 21, and it takes effect only with
            // DRAWS_SYSTEM_BAR_BACKGROUNDS set and the translucent-status flag cleared.
            if(SDK_INT >= 21){
                win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                //状态栏透明
                win.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent));
            }
            decorView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent));
        }
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 45622, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 45622, new Class[0], Void.TYPE);
            return;
        }
        // The hint bar is the only click target wired up here, and each tap leaves for the main
        // screen and logs "bottom_bar".
        mHintLayout = (RelativeLayout) findViewById(R.id.rl_daily_remind_feed_hint_layout);
        mHintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 45628, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 45628, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                goHome();
                onClickEvent("bottom_bar");
            }
        });
        mRootView = (ViewGroup) findViewById(R.id.root_view);
        mBgSdv = (SimpleDraweeView) findViewById(R.id.sdv_bg);
    }

    /**
     * Logs daily_landing_click with click_position set to type; a null or empty type logs nothing,
     * and any JSON or logging error is swallowed.
     */
    private void onClickEvent(String type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, 45623, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, 45623, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (TextUtils.isEmpty(type)) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("click_position", type);
            AppLogNewUtils.onEventV3("daily_landing_click", jsonObject);
        } catch (Throwable t) {
            //ignore
        }


    }

    /**
     * Clears the lock-screen and active flags first, then starts MainActivity by its class name in
     * this package and finishes, so this page leaves the back stack.
     */
    private void goHome() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 45624, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 45624, new Class[0], Void.TYPE);
            return;
        }
        DailyRemindHelper.inst().setShowOnLockScreen(false);
        DailyRemindManager.inst().setDailyRemindFeedActive(false);
        Intent intent = new Intent();
        intent.setClassName(getPackageName(), "com.ss.android.article.calendar.activity.MainActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * If the "daily_remind_info" extra is missing, or its localkImagePath is null, the cast or new
     * File throws inside the try; then no background is set and daily_landing_page is not logged.
     */
    private void initDailyRemindInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 45625, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 45625, new Class[0], Void.TYPE);
            return;
        }
        try {
            DailyRemindInfo remindInfo = (DailyRemindInfo) getIntent().getSerializableExtra("daily_remind_info");
            File sdUploadFile = new File(remindInfo.localkImagePath);
            mBgSdv.setImageURI(Uri.fromFile(sdUploadFile));
            AppLogNewUtils.onEventV3("daily_landing_page", null);
        } catch (Throwable t) {
            // ignore
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 45626, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 45626, new Class[0], Void.TYPE);
            return;
        }
        // Resetting the active flag here covers every way out, including the back press and a
        // finish by the system, not only goHome.
        super.onDestroy();
        DailyRemindManager.inst().setDailyRemindFeedActive(false);
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 45627, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 45627, new Class[0], Void.TYPE);
            return;
        }
        // Unlike goHome, a back press leaves setShowOnLockScreen unchanged; it only sets the
        // fragment's mIsFinishDailyRemind to false before finishing.
        if(feedFragment != null){
            feedFragment.mIsFinishDailyRemind = false;
        }
        finish();
    }

}
