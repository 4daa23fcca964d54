/*
 * Shows the app's own splash ad full screen, and closes once the ad ends, is clicked or cannot be
 * shown. onCreate stops early when BaseAppData gives no positive pause time or there is no intent.
 * Otherwise it inflates the layout and calls showOwnSplashAd, which puts a click/end listener on
 * the SplashAdNative and adds its view to the root layout. A web-url click opens BrowserActivity
 * for a result with code 103. onActivityResult turns that code into a handler message, and
 * handleMsg then closes the activity through onBackPressed.
 */
package com.ss.android.article.base.feature.splash;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.ttstat.AppMonitor;
import com.ss.android.ad.splash.SplashAdActionListener;
import com.ss.android.ad.splash.SplashAdInfo;
import com.ss.android.ad.splash.SplashAdNative;
import com.ss.android.ad.splash.utils.StringUtils;
import com.ss.android.article.base.R;
import com.ss.android.common.ad.IsSplash;
import com.ss.android.common.util.ImmersedStatusBarHelper;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.activity.SSActivity;
import com.ss.android.newmedia.activity.browser.BrowserActivity;
import com.ss.android.newmedia.activity.social.ISplashAdActivity;
import com.ss.android.newmedia.activity.social.SplashAdHelper;
import com.ss.android.newmedia.splash.SplashAdManagerHolder;

/**
 * 开屏广告的Activity
 */
@IsSplash
public class SplashAdActivity extends SSActivity implements WeakHandler.IHandler, ISplashAdActivity  {
    /**
     * Used both as the handler message id and as the browser request code, so handleWebUrlClick,
     * onActivityResult and handleMsg must all use this same value.
     */
    private static final int MSG_FINISH_SPLASH_ACTIVITY = 103;
    /**
     * Passing this as the IHandler makes messages sent here arrive in handleMsg.
     */
    WeakHandler mHandler = new WeakHandler(this);
    private RelativeLayout mRootLayout;
    /**
     * Stays -1 until onCreate reads it; a value of zero or below closes the activity before any
     * layout is set.
     */
    private long mPauseTime = -1;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppMonitor.on_SplashAdActivity_onCreate_begin(this);
        super.onCreate(savedInstanceState);
        mPauseTime = BaseAppData.inst().getActivityPauseTime();
        // Returning here skips setContentView, so mRootLayout stays null and showOwnSplashAd is
        // never reached.
        if (mPauseTime <= 0) {
            onBackPressed();
            return;
        }
        setContentView(R.layout.splash_activity);
        mRootLayout = (RelativeLayout) this.findViewById(R.id.root_layout);

        if  (getIntent() == null) {
             onBackPressed();
            return;
        }

        //加载开屏广告
        showOwnSplashAd();
    }

    @Override
    public void handleMsg(Message msg) {
        // Messages that arrive when isViewValid reports false are dropped.
        if(!isViewValid()){
            return;
        }
        switch (msg.what){
            case MSG_FINISH_SPLASH_ACTIVITY:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Finishing is posted through mHandler rather than done here, so it passes the isViewValid
        // check in handleMsg.
        if (requestCode == MSG_FINISH_SPLASH_ACTIVITY){
            mHandler.sendEmptyMessage(MSG_FINISH_SPLASH_ACTIVITY);
        }else{
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // The guard means the several paths that end the splash finish the activity only once, and
        // super is never called, so back never falls through to the default handling.
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 加载开屏广告
     */
    public void showOwnSplashAd() {
        SplashAdNative splashAdNative = SplashAdManagerHolder.getSplashAdManager(getApplicationContext()).getSplashAdNative();
        splashAdNative.setActionListener(new SplashAdActionListener() {
            @Override
            public void onSplashAdClick(View view, SplashAdInfo splashAdInfo) {
                String targetUrl = splashAdInfo.getUrl();
                int urlType = splashAdInfo.getUrlType();
                if (!StringUtils.isEmpty(targetUrl)) {
                    // Type 1 goes to SplashAdHelper with the log extra and ad id, and type 2 opens
                    // the in-app browser; any other type, or an empty url, only reaches the finish
                    // below.
                    if (urlType == 1) {
                        SplashAdHelper.handleOpenUrlClick(getBaseContext(), targetUrl, splashAdInfo.getLogExtra(), splashAdInfo.getAdId());
                    } else if (urlType == 2){
                        handleWebUrlClick(splashAdInfo);
                    }
                }
                // Runs after every click, whatever the url type.
                finish();
            }

            @Override
            public void onSplashAdEnd(View view) {
                finish();
            }
        });

        ViewGroup ownSplashAdView = splashAdNative.getSplashAdView(getBaseContext());

        // A null view means there is no ad to show, so the activity closes at once.
        if (ownSplashAdView != null) {
            mRootLayout.addView(ownSplashAdView);
        } else {
            finish();
        }
    }

    /**
     * 当点击网页链接跳转的时候调用
     */
    private void handleWebUrlClick(SplashAdInfo splashAdInfo) {
        Intent browserIntent = new Intent(getBaseContext(), BrowserActivity.class);
        // If parsing fails, the intent has no data and the browser is still started.
        try {
            browserIntent.setData(Uri.parse(splashAdInfo.getUrl()));
        } catch (Exception e) {
        }
        // 若有web页面的title，则添加
        String webTitle = splashAdInfo.getWebTitle();
        if(!com.bytedance.common.utility.StringUtils.isEmpty(webTitle)){
            browserIntent.putExtra("title", webTitle);
        }
        // These extra keys are read on the BrowserActivity side; the ad id and log extra go with
        // the page.
        browserIntent.putExtra("orientation", splashAdInfo.getOrientation());
        browserIntent.putExtra("ad_id",splashAdInfo.getAdId());
        browserIntent.putExtra("bundle_download_app_log_extra", splashAdInfo.getLogExtra());
        // The request code is the message id, so onActivityResult can recognise this launch.
        startActivityForResult(browserIntent, MSG_FINISH_SPLASH_ACTIVITY);
    }
    @Override
    public void onStop() {
        AppMonitor.on_SplashAdActivity_onStop_end(this);
        super.onStop();
    }

    @Override
    public ImmersedStatusBarHelper.ImmersedStatusBarConfig getImmersedStatusBarConfig() {
        //1. 设置状态栏文字颜色为白色
        //2. 设置状态背景色为透明
        return new ImmersedStatusBarHelper.ImmersedStatusBarConfig()
                .setStatusBarColorRes(R.color.transparent)
                .setIsUseLightStatusBar(false)
                .setNeedInitConfig(false)
                .setIsSetContentViewInset(false);
    }
}
