/*
 * Runs the launch screen: it chooses between a splash ad, login results and the privacy flow, then
 * hands off to a main screen intent built by a subclass. State gathered along the way (the
 * view-update flag from the launch intent, an auth value from a login result, the mAllowAd switch)
 * decides whether an ad is shown and which extras reach the main intent in getMainIntent. The
 * privacy callbacks each dismiss the dialog, then run the subclass's delayed init, then try the
 * permission step, in that order. A one-shot lifecycle callback registered in onCreate runs
 * delayInit for the next activity created.
 */
package com.ss.android.article.base.feature.splash;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.sdk.dp.DPUpdate;
import com.bytedance.ttstat.AppMonitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.ss.android.account.SpipeData;
import com.ss.android.ad.splash.SplashAdActionListener;
import com.ss.android.ad.splash.SplashAdInfo;
import com.ss.android.ad.splash.SplashAdNative;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.app.setting.LocalSettings;
import com.ss.android.article.base.feature.feed.IArticleMainActivity;
import com.ss.android.article.base.feature.policy.DetainmentDialog;
import com.ss.android.article.base.feature.policy.PrivacyAgreementManager;
import com.ss.android.article.base.feature.shrink.extend.ArticleBaseExtendManager;
import com.ss.android.article.base.utils.Trace;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.calendar.applog.SharePrefHelper;
import com.ss.android.common.ad.IsSplash;
import com.ss.android.newmedia.activity.AbsSplashActivity;
import com.ss.android.newmedia.activity.browser.BrowserActivity;
import com.ss.android.newmedia.activity.social.SplashAdHelper;
import com.ss.android.newmedia.splash.SplashAdManagerHolder;
import com.ss.android.util.TraceTimeUtil;

@IsSplash
public abstract class BaseSplashActivity extends AbsSplashActivity implements DetainmentDialog.DetainmentCallback,
    PrivacyAgreementManager.PrivacyAgreementListener {
    /**
     * Request codes for login screens; onActivityResult treats 109 alone as "go to main" and the
     * other nine as third-party or mobile login results.
     */
    private static final int REQ_LOGIN_ACCOUNT_V2 = 109;
    private static final int REQ_LOGIN_FLYME = 110;
    private static final int REQ_LOGIN_HUAWEI = 111;
    private static final int REQ_LOGIN_KAIXIN = 106;
    private static final int REQ_LOGIN_MOBILE = 107;
    private static final int REQ_LOGIN_QZONE = 104;
    private static final int REQ_LOGIN_RENREN = 105;
    private static final int REQ_LOGIN_TENCENT = 103;
    private static final int REQ_LOGIN_WEIBO = 102;
    private static final int REQ_LOGIN_WEIXIN = 108;
    /**
     * Left public and static for the runtime patching library; not used by the code here.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "BaseSplashActivity";

    /**
     * Set in doInit from the launch intent's "view_update" extra and forwarded to the main intent.
     */
    private boolean mViewUpdate = false;

    /**
     * Holds the last positive "auth_ext_value" returned by a login screen; zero means none, so
     * getMainIntent adds no extra.
     */
    private int mSsoAuthExtValue = 0;

    /**
     * Nothing in this class sets this to true, so getMainIntent only adds "prompt_upload_contacts"
     * if a subclass path changes it.
     */
    private boolean mPromptUploadContacts = false;


    @Override
    public boolean getScreenSwitch() {
        return super.getScreenSwitch();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppMonitor.on_BaseSplashActivity_onCreate_begin(this);
        // Trace section 10004 is opened here and closed in onPostCreate and again in onResume.
        Trace.traceBegin(10002);
        Trace.traceBegin(10004);
        TraceTimeUtil.sMainThreadTraceUtil.trace("BaseSplash#onCreateStart");
        super.onCreate(savedInstanceState);
        // The callback unregisters itself on the first activity created after this point, so it
        // fires once per splash creation.
        getApplication().registerActivityLifecycleCallbacks(new ActivityLifecycleCallback());
        TraceTimeUtil.sMainThreadTraceUtil.trace("BaseSplash#onCreateEnd");
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        Trace.traceEnd(10004);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQ_LOGIN_ACCOUNT_V2) {
            goMainActivity();
        } else if (requestCode == REQ_LOGIN_WEIBO
            || requestCode == REQ_LOGIN_TENCENT
            || requestCode == REQ_LOGIN_QZONE
            || requestCode == REQ_LOGIN_RENREN
            || requestCode == REQ_LOGIN_KAIXIN
            || requestCode == REQ_LOGIN_MOBILE
            || requestCode == REQ_LOGIN_WEIXIN
            || requestCode == REQ_LOGIN_FLYME
            || requestCode == REQ_LOGIN_HUAWEI) {
            // Mobile login skips the platform-bound checks and the auth value; only the ad is
            // disabled for it below.
            if (requestCode != REQ_LOGIN_MOBILE) {
                SpipeData spipeData = SpipeData.instance();
                if (spipeData != null) {
                    // Each check logs a success event only when the code matches and the account
                    // now reports that platform as bound, so a cancelled login logs nothing.
                    if (requestCode == REQ_LOGIN_WEIBO && spipeData.isPlatformBinded("sina_weibo")) {
                        onEvent("recommend_login_sina_success");
                    }
                    if (requestCode == REQ_LOGIN_TENCENT && spipeData.isPlatformBinded("qq_weibo")) {
                        onEvent("recommend_login_qq_success");
                    }
                    if (requestCode == REQ_LOGIN_QZONE && spipeData.isPlatformBinded("qzone_sns")) {
                        onEvent("recommend_login_qzone_success");
                    }
                    if (requestCode == REQ_LOGIN_RENREN
                        && spipeData.isPlatformBinded("renren_sns")) {
                        onEvent("recommend_login_renren_success");
                    }
                    if (requestCode == REQ_LOGIN_KAIXIN
                        && spipeData.isPlatformBinded("kaixin_sns")) {
                        onEvent("recommend_login_kaixin_success");
                    }
                    if (requestCode == REQ_LOGIN_WEIXIN && spipeData.isPlatformBinded("weixin")) {
                        onEvent("login_weixin_success");
                    }
                    if (requestCode == REQ_LOGIN_FLYME && spipeData.isPlatformBinded("flyme")) {
                        onEvent("login_flyme_success");
                    }
                    if (requestCode == REQ_LOGIN_HUAWEI && spipeData.isPlatformBinded("huawei")) {
                        onEvent("login_huawei_success");
                    }
                }
                // The extra is read only on RESULT_OK with data; for example a successful login
                // returning auth_ext_value 3 stores 3, which later goes out as
                // "sso_auth_ext_value".
                int ext_value = resultCode == RESULT_OK && data != null ?
                    data.getIntExtra("auth_ext_value", 0) : 0;
                if (ext_value > 0) {
                    mSsoAuthExtValue = ext_value;
                }
            }

            // Any login result turns the splash ad off, so showSplashAd returns early afterwards.
            mAllowAd = false;
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void tryShowAdAndGoNext() {
        if (!isViewValid()) {
            return;
        }
        AppData appData = AppData.inst();
        // A positive launch-login delay switches the counter in use; e.g. delay 3 gives a limit of
        // 2, while delay 0 uses the introduction count with a limit of 1.
        final boolean showLaunchLogin = appData.getShowLaunchLoginDelay() > 0;
        final int appStartNumMax = showLaunchLogin ? appData.getShowLaunchLoginDelay() - 1 : 1;
        // The parent runs before the counters are updated, so it sees the counts as they were
        // before this launch.
        super.tryShowAdAndGoNext();
        if (showLaunchLogin || appData.getShowIntroductionCount() > appStartNumMax) {
            // With delay 3, the login count rises only while it is 2 or less; once it passes 2 it
            // stays put. With delay 0 and an introduction count above 1, nothing is updated.
            if (showLaunchLogin && appData.getShowLaunchLoginCount() > appStartNumMax) {
            } else {
                // count +1
                if (showLaunchLogin) {
                    appData.addShowLaunchLoginCount();
                }
            }
        } else {
            // Reached only when there is no launch-login delay and the introduction count is still
            // at most 1.
            appData.setShowIntroductionCount();
        }
    }

    /**
     * Dismissing the SSO prompt disables the ad and goes straight to the main screen.
     */
    void onSsoDismissed() {
        mAllowAd = false;
        goMainActivity();
    }

    public void onEvent(String tag) {
        onEvent("new_tab", tag);
    }

    void onEvent(String category, String tag) {
        MobClickCombiner.onEvent(this, category, tag);
    }

    /**
     * Subclasses build the base intent for the main screen; getMainIntent adds the shared extras
     * to it.
     */
    public abstract Intent doGetMainIntent();

    @Override
    public final Intent getMainIntent() {
        Intent intent = doGetMainIntent();
        if (intent != null) {
            if (mViewUpdate) {
                intent.putExtra("view_update", true);
            }
            if (mSsoAuthExtValue > 0) {
                intent.putExtra("sso_auth_ext_value", mSsoAuthExtValue);
            }
            if (mPromptUploadContacts) {
                intent.putExtra("prompt_upload_contacts", true);
            }
        }
        return intent;
    }


    @Override
    public boolean quickLaunch() {
        // Without a launch intent or the "quick_launch" extra this returns false.
        Intent intent = getIntent();
        return intent != null && intent.getBooleanExtra("quick_launch", false);
    }

    @Override
    public void initViews() {
        super.initViews();
    }

    private PrivacyAgreementManager privacyAgreementManager;

    /**
     * The manager is created on the first call and reused after that, so repeated calls run
     * onDelayInit on the same instance.
     */
    @Override
    public void showPrivacyDialog() {
        if (privacyAgreementManager == null) {
            privacyAgreementManager = new PrivacyAgreementManager(this);
        }
        privacyAgreementManager.onDelayInit();
    }

    @Override
    public void agreePrivacyDismiss() {
        privacyDialogDismiss();
        privacyDelayInit();
        tryPermissionShow();
    }

    @Override
    public void secondaryAgreeDismiss() {
        // Secondary agreement first turns off recommendations in local settings and in the DP SDK,
        // then follows the same steps as a full agreement.
        needSetSecondaryAgreeInfo();
        privacyDialogDismiss();
        privacyDelayInit();
        tryPermissionShow();
    }

    private void needSetSecondaryAgreeInfo() {
        LocalSettings.getInstance().setSwitchRecommend(false);
        DPUpdate.setPersonalRec(false);
    }

    @Override
    public void entirelyAgreeDismiss() {
        privacyDialogDismiss();
        privacyDelayInit();
        tryPermissionShow();
    }

    public abstract void privacyDelayInit();


    @Override
    public void doInit() {
        super.doInit();
        Intent intent = getIntent();
        if (intent != null && intent.getBooleanExtra("view_update", false)) {
            mViewUpdate = true;
        }
        // The stored flag defaults to true when missing, so AppData init runs here only once the
        // flag has been stored as false.
        if (!SharePrefHelper.getInstance()
            .getPref("privacy_agreement_show", Boolean.valueOf(true))) {
            AppData.inst().tryInit(this);
        }
    }

    @Override
    public void showSplashAd() {
        // mAllowAd is cleared by login results and SSO dismissal, so no ad view is added in those
        // cases.
        if (!mAllowAd) {
            return;
        }
        SplashAdNative nativeAd = SplashAdManagerHolder.getSplashAdManager(getApplicationContext()).getSplashAdNative();
        nativeAd.setActionListener(new SplashAdActionListener() {
            @Override
            public void onSplashAdClick(View v, SplashAdInfo info) {
                final String url = info.getUrl();
                if (StringUtils.isEmpty(url)) {
                    mHandler.obtainMessage(100).sendToTarget();
                } else {
                    final int urlType = info.getUrlType();
                    if (urlType == 1) {
                        if (!SplashAdHelper.handleOpenUrlClick(getBaseContext(), url, info.getLogExtra(),
                            info.getAdId())) {
                            mHandler.obtainMessage(100).sendToTarget();
                        }
                    } else if (urlType == 2) {
                        handleWebUrlClick(info);
                    } else {
                        mHandler.obtainMessage(100).sendToTarget();
                    }
                    // Set for every click with a non-empty URL, whichever branch handled it.
                    mPendingGoToMain = true;
                }
            }

            @Override
            public void onSplashAdEnd(View v) {
                mHandler.obtainMessage(100).sendToTarget();
            }
        });
        ViewGroup adLayout = nativeAd.getSplashAdView(getBaseContext());
        // When no ad view is available, message 100 is sent at once instead of adding a view.
        if (adLayout == null) {
            mHandler.sendEmptyMessage(100);
        } else {
            mRootLayout.addView(adLayout);
        }
    }

    private void handleWebUrlClick(SplashAdInfo info) {
        Intent intent = new Intent(getBaseContext(), BrowserActivity.class);
        // A URL that fails to parse is ignored, so the browser starts without data but still gets
        // the other extras.
        try {
            intent.setData(Uri.parse(info.getUrl()));
        } catch (Exception e) {
        }
        if (!StringUtils.isEmpty(info.getWebTitle())) {
            intent.putExtra("title", info.getWebTitle());
        }
        intent.putExtra("orientation", info.getOrientation());
        intent.putExtra("ad_id", info.getAdId());
        intent.putExtra("bundle_download_app_log_extra", info.getLogExtra());
        // Started for a result under code 101, which this class's onActivityResult hands to the
        // parent.
        startActivityForResult(intent, 101);
    }

    @Override
    public void onResume() {
        // Trace group 10000 is resumed while the splash is in front and paused in onPause,
        // onDestroy and while a dialog is showing.
        Trace.traceResumeGroup(10000);
        super.onResume();

        Trace.traceEnd(10004);
        AppMonitor.on_BaseSplashActivity_onResume_end(this);
    }

    @Override
    public void onPause() {
        Trace.tracePauseGroup(10000);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Trace.tracePauseGroup(10000);
    }

    @Override
    public void onDialogShowOrDismiss(DialogInterface dialog, boolean show) {
        super.onDialogShowOrDismiss(dialog, show);
        if (show) {
            Trace.tracePauseGroup(10000);
        } else {
            Trace.traceResumeGroup(10000);
        }
    }

    /**
     * Starts the single-method timer and records a mark named after the activity's simple class
     * name.
     */
    public static void delayInit(Activity activity) {
        TraceTimeUtil.sSingleMethodTraceUtil.begin();
        TraceTimeUtil.sSingleMethodTraceUtil.trace("SplayDelayIn"+activity.getClass().getSimpleName());
    }

    public static void initRegistDeviceManager(Activity activity){
        // Does nothing unless AppData allows registering the device manager.
        if (!AppData.inst().getAllowRegistDeviceManager()) {
            return;
        }
        ArticleBaseExtendManager.getInstance().registDeviceManager(activity);
    }

    private static void handleAppsee(Context context) {
        // Starts statistics only when AppData reports them enabled.
        if (AppData.inst().getAppseeEnable()) {
            ArticleBaseExtendManager.getInstance().startAppseStatistics(context,
                "YOUR_APPSEE_API_KEY");
        }
    }

    /**
     * Must be registered before the next activity is created; it reacts only to the first
     * onActivityCreated and ignores all other events.
     */
    private static class ActivityLifecycleCallback implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(final Activity activity, Bundle savedInstanceState) {
            // Unregistering first keeps later activities from running delayInit again.
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
            // A main activity gets delayInit deferred to its own delayed-init callback; any other
            // activity gets it at once.
            if (activity instanceof IArticleMainActivity) {
                ((IArticleMainActivity) activity).addDelayInitCallback(new IArticleMainActivity.DelayInitCallback() {
                    @Override
                    public void onDelayInit() {
                        BaseSplashActivity.delayInit(activity);
                    }
                });
            } else {
                BaseSplashActivity.delayInit(activity);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }
}
