/*
 * Acts as a pass-through activity for deep links. onCreate reads the target URI from the open_url
 * extra, but only when the action starts with the SDK prefix, and otherwise from the intent data.
 * It then logs ad-return and push-click events, hands the launch off and finishes itself. parseUri
 * fills mHost and mPath, and startActivityByUri tries Polaris first, then the generic hosts in
 * getCommonIntent, then the subclass's startAppActivity. The static helpers startActivity and
 * startAdsAppActivity route a URL to a browser page, this app's own schemes, another installed app
 * or a package's launcher, while handleWebviewBrowser and applyBrowserBtnStyleToIntent turn query
 * parameters into BrowserActivity extras. Most methods first let PatchProxy dispatch a registered
 * replacement and return its result instead of running their body.
 */
package com.ss.android.newmedia.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.frameworks.runtime.decouplingframework.ServiceManager;
import com.bytedance.polaris.depend.Polaris;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.account.model.SpipeCore;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.calendar.applog.SharePrefHelper;
import com.ss.android.common.util.ToolUtils;
import com.ss.android.messagebus.BusProvider;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.activity.SSActivity;
import com.ss.android.newmedia.activity.browser.BrowserActivity;
import com.ss.android.newmedia.config.INewMediaLibConfig;
import com.ss.android.newmedia.feedback.FeedbackActivity;
import com.ss.android.newmedia.helper.ClickCalendarOngoingNotifiactionFeedEvent;
import com.ss.android.newmedia.helper.RecentAppTracker;
import com.ss.android.newmedia.message.MessageCacheHandler;
import com.ss.android.newmedia.message.MessageShowHandler;
import com.ss.android.newmedia.util.SplashAdUtil;
import com.ss.android.pushmanager.client.MessageAppManager;

import java.net.URLDecoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AdsAppBaseActivity extends SSActivity {

    /**
     * Shared by every PatchProxy check in this class; static methods pass it with a null receiver
     * and instance methods with this.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Target URI of the current launch, set only in onCreate; the query helpers below fall back to
     * -1 or an empty string when it is null.
     */
    protected Uri mUri;
    /**
     * Host and path of mUri, filled by parseUri before startActivityByUri runs; getCommonIntent
     * routes on mHost.
     */
    protected String mHost;
    protected String mPath;
    /**
     * Copied from the bundle_download_app_log_extra extra in onCreate; the log_extra query
     * parameter used for the ad-return event is read separately.
     */
    protected String mLogExtra;
    protected SpipeData mSpipeData;
    /**
     * Guards tryInit so that doInit runs at most once per activity instance.
     */
    protected boolean mInited = false;
    /**
     * True when the launching intent carried is_from_self, as the static launchers set it;
     * startCommonActivity then leaves out FLAG_ACTIVITY_NEW_TASK.
     */
    protected boolean isFromSelf = false;
    private BaseAppData mBaseAppData;
    /**
     * Set from the from_notification extra; it turns on push-click logging in onCreate, forwards
     * from_notification and notification_source to the common intent, and lets a webview host open
     * the browser directly.
     */
    protected boolean mFromNotification = false;
    protected String mNotificationSource = null;

    /**
     * Prefix of the app's own scheme; getCustomScheme appends the app id, so an app id of 13 gives
     * snssdk13.
     */
    public final static String SCHEME_SNSSDK = "snssdk";
    /**
     * sslocal and localsdk are alternate self schemes: tryConvertScheme rewrites both to the
     * custom scheme, but isSelfScheme and startActivity accept only sslocal and the custom scheme.
     */
    private final static String SCHEME_SSLOCAL = "sslocal";
    /**
     * Used as is for self-scheme launches, with a scheme appended to probe for another app that
     * declares that action, and checked by onCreate with indexOf == 0 before it reads open_url.
     */
    public final static String ACTION_INTENT = "com.ss.android.sdk.";
    private final static String SCHEME_LOCALSDK = "localsdk";
    public final static String BUNDLE_TAB_TYPE = "bundle_tab_type";
    public final static int TAB_TYPE_ACTIVITY = 1;
    public final static int TAB_TYPE_FAVORITE = 2;
    public final static int TAB_TYPE_COMMENT = 3;
    public final static int TAB_ALL_TYPE = 4;
    public final static String HOST_DETAIL = "detail";
    /**
     * Extra keys shared between the static launchers and onCreate: open_url carries the full URL
     * when it is not set as intent data, and is_from_self marks launches started from inside the
     * app.
     */
    public final static String KEY_OPEN_URL = "open_url";
    public final static String KEY_IS_FROM_SELF = "is_from_self";
    /**
     * 启动webview的scheme,可以选择是否横屏和关闭硬件加速
     */
    public final static String HOST_WEBVIEW = "webview";
    /**
     * -1 means no push message; onCreate reads msg_from into it and treats 1 and 2 differently
     * when logging.
     */
    protected int mMsgType = -1;
    protected int mMsgId = -1;
    /**
     * Passed to trackClickPush; it becomes null when a notification launch has no msg_post_back
     * extra.
     */
    protected String mMsgPostBack = "";
    protected boolean mIsStrongMsg = false;

    /**
     * Recomputed on every call from the fixed prefix and the id SpipeCore currently reports.
     */
    public static String getCustomScheme() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 49325, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 49325, new Class[0], String.class);
        }
        return SCHEME_SNSSDK + SpipeCore.getAppId();
    }

    public static String tryConvertScheme(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, null, changeQuickRedirect, true, 49326, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{str}, null, changeQuickRedirect, true, 49326, new Class[]{String.class}, String.class);
        }
        if (StringUtils.isEmpty(str)) {
            return str;
        }
        try {
            String scheme = Uri.parse(str).getScheme();
            String customScheme = SCHEME_SNSSDK + SpipeCore.getAppId();
            if (SCHEME_SSLOCAL.equals(scheme) || SCHEME_LOCALSDK.equals(scheme)) {
                return customScheme + str.substring(scheme.length());
            }
        } catch (Exception e) {
        }
        return str;
    }

    /**
     * Tries up to three ways to open url, then falls back to launching pkg; it returns true once a
     * start call has been made and false when nothing applied. Self schemes reuse the caller's
     * intent with open_url, the SDK action and is_from_self. Other schemes are tried as the SDK
     * action plus the scheme, then as a bare intent with the URL as data, each only when ToolUtils
     * finds a handler. Exceptions from startActivity propagate to the caller.
     */
    public static boolean startActivity(Context context, Intent intent, String url, String pkg) {
        if (PatchProxy.isSupport(new Object[]{context, intent, url, pkg}, null, changeQuickRedirect, true, 49327, new Class[]{Context.class, Intent.class, String.class, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, intent, url, pkg}, null, changeQuickRedirect, true, 49327, new Class[]{Context.class, Intent.class, String.class, String.class}, Boolean.TYPE)).booleanValue();
        }
        if (!StringUtils.isEmpty(url)) {
            Uri openUri = Uri.parse(url);
            String scheme = openUri.getScheme();
            boolean isAppScheme = SCHEME_SSLOCAL.equals(scheme);
            // This check is separate from the sslocal check, so either one sets isAppScheme;
            // localsdk is not treated as a self scheme here.
            String customScheme = SCHEME_SNSSDK + SpipeCore.getAppId();
            if (!StringUtils.isEmpty(customScheme) && customScheme.equals(scheme)) {
                isAppScheme = true;
            }
            if (isAppScheme) {
                intent.putExtra(KEY_OPEN_URL, url);
                intent.setAction(ACTION_INTENT);
                intent.putExtra(KEY_IS_FROM_SELF, true);
                // A context that is not an activity has no task to join, so Android needs
                // FLAG_ACTIVITY_NEW_TASK to start from it; the same guard comes before each start
                // call below.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                return true;
            }
            // For example, scheme otherapp probes the action com.ss.android.sdk.otherapp, and the
            // intent is started only when ToolUtils finds an installed handler.
            Intent i_usemorescheme = new Intent(ACTION_INTENT + scheme);
            if (ToolUtils.isInstalledApp(context, i_usemorescheme)) {
                i_usemorescheme.putExtra(KEY_OPEN_URL, url);

                if (!(context instanceof Activity)) {
                    i_usemorescheme.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(i_usemorescheme);
                return true;
            } else {
                Intent i_self = new Intent();
                i_self.setData(Uri.parse(url));
                if (ToolUtils.isInstalledApp(context, i_self)) {
                    i_self.putExtra(KEY_OPEN_URL, url);
                    if (!(context instanceof Activity)) {
                        i_self.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(i_self);
                    return true;
                }
            }
        }
        // Reached when url is empty or no handler matched; pkg is opened through its launch
        // intent, and only when it is installed.
        if (!StringUtils.isEmpty(pkg) && ToolUtils.isInstalledApp(context, pkg)) {
            context.startActivity(ToolUtils.getLaunchIntentForPackage(context, pkg));
            return true;
        }
        return false;
    }


    /**
     * Pulls a numeric ad_id out of the url's query and forwards it. A missing or empty ad_id, or a
     * URL whose query cannot be read, falls back to the overload that passes id 0.
     */
    public static boolean startAdsAppActivity(Context context, String url, String pkg) {
        if (PatchProxy.isSupport(new Object[]{context, url, pkg}, null, changeQuickRedirect, true, 49328, new Class[]{Context.class, String.class, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, url, pkg}, null, changeQuickRedirect, true, 49328, new Class[]{Context.class, String.class, String.class}, Boolean.TYPE)).booleanValue();
        }
        String strAdId = null;
        if (!StringUtils.isEmpty(url)) {
            try {
                Uri uri = Uri.parse(url);
                strAdId = uri.getQueryParameter("ad_id");
            } catch (Exception e) {
                if (Logger.debug()) {
                    Logger.d("AdsAppBaseActivity", "openUrl is not a url " + e);
                }
            }
        }
        // ad_id=42 calls the five-argument overload with 42; ad_id=abc throws
        // NumberFormatException, and the four-argument overload is used instead.
        if (!StringUtils.isEmpty(strAdId)) {
            try {
                return startAdsAppActivity(context, url, pkg, null, Long.parseLong(strAdId));
            } catch (NumberFormatException e) {
                return startAdsAppActivity(context, url, pkg, null);
            }
        } else {
            return startAdsAppActivity(context, url, pkg, null);
        }
    }

    /**
     * Passes ad id 0, which the http and self-scheme branches then carry as their ad_id extra.
     */
    public static boolean startAdsAppActivity(Context context, String url, String pkg, String logExtra) {
        if (PatchProxy.isSupport(new Object[]{context, url, pkg, logExtra}, null, changeQuickRedirect, true, 49329, new Class[]{Context.class, String.class, String.class, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, url, pkg, logExtra}, null, changeQuickRedirect, true, 49329, new Class[]{Context.class, String.class, String.class, String.class}, Boolean.TYPE)).booleanValue();
        }
        return startAdsAppActivity(context, url, pkg, logExtra, 0L);
    }

    /**
     * Routes an ad click URL and reports whether it was handled. URLs accepted by
     * TTUtils.isHttpUrl open BrowserActivity. Self-scheme Polaris URLs go to Polaris, and other
     * self-scheme URLs go to BaseAppData's ads activity, except the webview host, which builds a
     * browser intent from its url parameter. Foreign schemes try ACTION_VIEW, then an
     * snssdk-prefixed SDK action, and after that an installed pkg is opened. Once a route is
     * chosen, a failed start still returns true.
     */
    public static boolean startAdsAppActivity(Context context, String url, String pkg,
                                              String logExtra, long mAdId) {
        if (PatchProxy.isSupport(new Object[]{context, url, pkg, logExtra, new Long(mAdId)}, null, changeQuickRedirect, true, 49330, new Class[]{Context.class, String.class, String.class, String.class, Long.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, url, pkg, logExtra, new Long(mAdId)}, null, changeQuickRedirect, true, 49330, new Class[]{Context.class, String.class, String.class, String.class, Long.TYPE}, Boolean.TYPE)).booleanValue();
        }
        // A null context returns false before any parsing, so nothing is launched and pkg is not
        // tried.
        if (context == null) {
            return false;
        }
        // 判断阶段出错返回false, 启动阶段出错仍返回true
        try {
            if (!StringUtils.isEmpty(url)) {
                Uri openUri = Uri.parse(url);
                boolean isHttp = TTUtils.isHttpUrl(url);
                if (isHttp) {
                    try {
                        Intent i = new Intent(context, BrowserActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.setData(openUri);
                        i.putExtra("swipe_mode", 2);
                        if (!StringUtils.isEmpty(logExtra)) {
                            i.putExtra("bundle_download_app_log_extra", logExtra);
                        }
                        if (!StringUtils.isEmpty(pkg)) {
                            i.putExtra("bundle_app_package_name", pkg);
                        }
                        // Always written, so a value of 0 reaches the browser when no id was
                        // known.
                        i.putExtra("ad_id", mAdId);
                        if (!(context instanceof Activity)) {
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        // Copies the back-button, status-bar and history options from the URL's
                        // query into extras before starting.
                        applyBrowserBtnStyleToIntent(i, openUri);
                        context.startActivity(i);
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return true;
                    }
                } else {
                    String scheme = openUri.getScheme();
                    // Either sslocal or the current custom scheme counts as self here; localsdk
                    // does not.
                    boolean isSelf = isSelfScheme(scheme);
                    String host = openUri.getHost();
                    // For self schemes, Polaris URLs take priority over both the webview host and
                    // the ads activity.
                    if (isSelf && Polaris.isPolarisUrl(url)) {
                        Polaris.startPolaris(context, url, false);
                        return true;
                    } else if (!isSelf || !HOST_WEBVIEW.equals(host)) {
                        if (isSelf) {
                            try {
                                // The target class comes from BaseAppData. When it is null nothing
                                // starts but true is still returned, so the pkg fallback is not
                                // tried.
                                Class<?> clz = BaseAppData.inst().getAdsAppActivity();
                                if (clz != null) {
                                    Intent intent = new Intent(context, clz);
                                    intent.setData(openUri);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.putExtra(KEY_IS_FROM_SELF, true);
                                    if (!StringUtils.isEmpty(logExtra)) {
                                        intent.putExtra("bundle_download_app_log_extra", logExtra);
                                    }
                                    intent.putExtra("ad_id", mAdId);
                                    if (!(context instanceof Activity)) {
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    }
                                    context.startActivity(intent);
                                }
                                return true;
                            } catch (Exception e) {
                                e.printStackTrace();
                                return true;
                            }
                        } else {
                            // Foreign scheme: first try whatever installed app handles ACTION_VIEW
                            // for the URI.
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(openUri);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            if (ToolUtils.isInstalledApp(context, intent)) {
                                try {
                                    intent.putExtra(KEY_OPEN_URL, url);
                                    if (!(context instanceof Activity)) {
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    }
                                    context.startActivity(intent);
                                    return true;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return true;
                                }
                            }
                            Intent i_usemorescheme;
                            // Only snssdk-prefixed schemes get the SDK-action probe; when neither
                            // probe finds a handler, control falls through to the pkg fallback.
                            if (scheme.startsWith(SCHEME_SNSSDK) && ToolUtils.isInstalledApp(context, (i_usemorescheme = new Intent(ACTION_INTENT + scheme)))) {
                                try {
                                    i_usemorescheme.putExtra(KEY_OPEN_URL, url);
                                    if (!(context instanceof Activity)) {
                                        i_usemorescheme.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    }
                                    context.startActivity(i_usemorescheme);
                                    return true;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return true;
                                }
                            }
                        }
                    } else {
                        try {
                            // Builds the browser intent from the webview URI's query, then adds
                            // the ad's log extra and swipe mode on top.
                            Intent i = handleWebviewBrowser(context, openUri);
                            if (!StringUtils.isEmpty(logExtra)) {
                                i.putExtra("bundle_download_app_log_extra", logExtra);
                            }
                            i.putExtra("swipe_mode", 2);
                            if (!(context instanceof Activity)) {
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            context.startActivity(i);
                            return true;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return true;
                        }
                    }
                }
            }
            // Fallback when url is empty or no route above returned; a failed launch of pkg still
            // counts as handled.
            if (!StringUtils.isEmpty(pkg) && ToolUtils.isInstalledApp(context, pkg)) {
                try {
                    context.startActivity(ToolUtils.getLaunchIntentForPackage(context, pkg));
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Matches sslocal or the current custom scheme exactly and case-sensitively; a null or empty
     * scheme returns false.
     */
    public static boolean isSelfScheme(String scheme) {
        if (PatchProxy.isSupport(new Object[]{scheme}, null, changeQuickRedirect, true, 49331, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{scheme}, null, changeQuickRedirect, true, 49331, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        if (StringUtils.isEmpty(scheme)) {
            return false;
        }
        if (SCHEME_SSLOCAL.equals(scheme)) {
            return true;
        }
        String customScheme = getCustomScheme();
        if (!StringUtils.isEmpty(customScheme) && customScheme.equals(scheme)) {
            return true;
        }
        return false;
    }

    /**
     * Only logs the task id; this class does not re-read the new intent, so mUri keeps the value
     * set in onCreate.
     */
    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, 49332, new Class[]{Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, 49332, new Class[]{Intent.class}, Void.TYPE);
            return;
        }
        super.onNewIntent(intent);
        if (Logger.debug()) {
            Logger.d("AdsAppBaseActivity",
                    "onNewIntent start task_id = " + getTaskId());
        }
    }

    /**
     * Set from the launching intent by checkIsFormOngoingNotification; false when the extra is
     * missing.
     */
    private boolean isFormOngoingNotification = false;

    /**
     * When the intent marks a tap on the ongoing calendar notification, posts a bus event and logs
     * click_calendar_notification with the click_position extra; any failure there is printed and
     * ignored. It handles a null intent itself because onCreate calls it before its own null
     * check.
     */
    private void checkIsFormOngoingNotification(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, 49333, new Class[]{Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, 49333, new Class[]{Intent.class}, Void.TYPE);
            return;
        }
        if (intent != null) {
            isFormOngoingNotification = intent.getBooleanExtra("extra_is_form_ongoing_notification", false);
            if (isFormOngoingNotification) {
                try {
                    BusProvider.post(new ClickCalendarOngoingNotifiactionFeedEvent());
                    String click_position = intent.getStringExtra("extra_ongoing_notification_click_position");
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("click_position", click_position);
                    AppLogNewUtils.onEventV3("click_calendar_notification", jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Handles the launch synchronously. A null intent or a URI that cannot be found finishes
     * early; otherwise the URI's events are logged, it is dispatched, and the activity finishes at
     * the end. Initialization runs before the intent is examined.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 49334, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 49334, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);

        if (Logger.debug()) {
            Logger.d("AdsAppBaseActivity", "onCreate start task_id = "
                    + getTaskId());
        }
        // Runs before the URI checks, so the calendar-notification click is logged even when no
        // URI is found.
        checkIsFormOngoingNotification(getIntent());


        mSpipeData = SpipeData.instance();
        mBaseAppData = BaseAppData.inst();
        tryInit();

        final Intent intent = getIntent();
        if (intent == null) {
            if (!isFinishing()) {
                finish();
            }
            return;
        }

        String action = intent.getAction();
        // Read before the URI lookup so that startCommonActivity knows whether to add
        // FLAG_ACTIVITY_NEW_TASK.
        isFromSelf = intent.getBooleanExtra(KEY_IS_FROM_SELF, false);
        // open_url is used only when the action starts with the SDK prefix. For example, action
        // com.ss.android.sdk.snssdk13 with open_url set uses that string even when data is also
        // present.
        if (!StringUtils.isEmpty(action) && action.indexOf(ACTION_INTENT) == 0) {
            String open_url = intent.getStringExtra(KEY_OPEN_URL);
            if (!StringUtils.isEmpty(open_url)) {
                mUri = Uri.parse(open_url);
            }
        }

        // Falls back to the intent data, the form used by startAdsAppActivity's self-scheme
        // branch.
        if (mUri == null) {
            mUri = intent.getData();
        }

        if (mUri == null) {
            if (!isFinishing()) {
                finish();
            }
            return;
        }

        // Taken from the query parameter named adId and -1 when it is missing or not numeric; it
        // is passed to the ad-return events below.
        long adId = getLongNumber("adId");
        String logExtra = getParameterString("log_extra");
        JSONObject extJson = new JSONObject();
        try {
            if (!StringUtils.isEmpty(logExtra)) {
                extJson.put("log_extra", logExtra);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The host chooses the ad-return event: sdkfeed and openurlfeed log under embeded_ad,
        // sdkdetail and openurldetail under detail_ad, with the label sdk_appback or
        // open_url_appback; any other host logs nothing.
        String host = mUri.getHost();
        if ("sdkfeed".equals(host)) {
            MobClickCombiner.onEvent(this, "embeded_ad", "sdk_appback", adId, 0, extJson);
        } else if ("sdkdetail".equals(host)) {
            MobClickCombiner.onEvent(this, "detail_ad", "sdk_appback", adId, 0, extJson);
        } else if ("openurlfeed".equals(host)) {
            MobClickCombiner.onEvent(this, "embeded_ad", "open_url_appback", adId, 0, extJson);
        } else if ("openurldetail".equals(host)) {
            MobClickCombiner.onEvent(this, "detail_ad", "open_url_appback", adId, 0, extJson);
        }

        mLogExtra = intent.getStringExtra("bundle_download_app_log_extra");
        mFromNotification = intent.getBooleanExtra("from_notification", false);
        // Two config flags choose which push-click logging runs: the old flag gates the
        // MessageShowHandler view events and the new flag gates trackClickPush.
        boolean ouldEventOld = ServiceManager.getService(INewMediaLibConfig.class).getApplogEventOld();
        boolean ouldEventNew = ServiceManager.getService(INewMediaLibConfig.class).getApplogEventNew();
        if(mFromNotification){
            mNotificationSource = getParameterString("source");
            // Best effort: any exception from the cache, JSON or logging calls is swallowed,
            // fields set before the failure keep their values, and later steps in the block are
            // skipped.
            try{
                mMsgType = intent.getIntExtra("msg_from", -1);
                mMsgId = intent.getIntExtra("msg_id", -1);
                // Removes the clicked message from MessageCacheHandler; with no msg_id extra this
                // passes -1.
                MessageCacheHandler.inst(AdsAppBaseActivity.this).onMessageDelete(mMsgId);

                mIsStrongMsg =intent.getBooleanExtra("is_strong_message",false);
                mMsgPostBack = intent.getStringExtra("msg_post_back");
                JSONObject event = new JSONObject();
                event.put("isStrong", mIsStrongMsg);
                event.put("rule_id", mMsgId);
                // Stays true for type 1 and any unlisted type, and becomes false only for type 2.
                boolean isNotify = true;
                switch (mMsgType) {
                    case 1:
                        if(ouldEventOld) {
                            MessageShowHandler.onEvent(this, "news_notify_view", mMsgId, -1, false);
                        }
                        break;
                    case 2:
                        isNotify = false;
                        if(ouldEventOld) {
                            MessageShowHandler.onEvent(this, "news_alert_view", mMsgId, -1, false);
                        }
                        break;
                }
                if(ouldEventNew) {
                    // Copies event by reparsing its text, so the staging flag goes only into the
                    // copy.
                    JSONObject extra = new JSONObject(event.toString());
                    if(ServiceManager.getService(INewMediaLibConfig.class).getApplogEventStaging()){
                        extra.put("_staging_flag", 1);
                    }
                    MessageAppManager.inst().trackClickPush(this, mMsgId, isNotify, mMsgPostBack, extra);
                }

                int sourceType = intent.getIntExtra("message_from",-1);
                String sourceId = intent.getStringExtra("message_extra");

                // trackPush needs both a message_from value other than -1 and a non-empty
                // message_extra.
                if(sourceType!=-1 && !StringUtils.isEmpty(sourceId)){
                    MessageAppManager.inst().trackPush(getApplicationContext(), sourceType, sourceId);
                }

                // notification_image_type 1 maps to big_picture and 2 to small_picture; 0, a
                // missing extra or any other value reports normal. news_push_click is logged
                // whatever the config flags say, unless an earlier call in the block threw.
                int image_type = intent.getIntExtra("notification_image_type",0);
                String push_type = "normal";
                switch (image_type){
                    case 1:
                        push_type = "big_picture";
                        break;
                    case 2:
                        push_type = "small_picture";
                        break;
                }
                JSONObject params = new JSONObject();
                params.put("push_type", push_type);
                MessageShowHandler.onEvent(this, "news_push_click", mMsgId, -1, false, params);


            } catch (Exception e) {
            }
        }

        // parseUri has to come first because getCommonIntent routes on mHost.
        parseUri();
        startActivityByUri();

        if (Logger.debug()) {
            Logger.d("AdsAppBaseActivity", "onCreate end");
        }

        // Finishing here makes the activity a pass-through; the finish override below holds
        // mIsOverrideAnimation true during the call.
        this.finish();
    }

    /**
     * mInited is set only after doInit returns, so an exception from doInit leaves it false and a
     * later call tries again.
     */
    public void tryInit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49335, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49335, new Class[0], Void.TYPE);
        } else if (!mInited) {
            doInit();
            mInited = true;
        }
    }

    /**
     * Initializes BaseAppData only when the privacy_agreement_show preference has been stored as
     * false; while it is missing (default true) or true, nothing is initialized.
     */
    public void doInit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49336, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49336, new Class[0], Void.TYPE);
            return;
        }
        boolean showPolicyPopup = SharePrefHelper.getInstance().getPref("privacy_agreement_show", true);
        if (!showPolicyPopup) {
            BaseAppData.inst().tryInit(this);
        }
    }

    /**
     * Finds this activity's task among the recent tasks RecentAppTracker returns and reports true
     * when that task's root component belongs to another package. No matching task, a null list, a
     * missing component or any exception gives false.
     */
    public boolean isActivityInThirdAppTask() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49337, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49337, new Class[0], Boolean.TYPE)).booleanValue();
        }
        try {
            List<ActivityManager.RecentTaskInfo> tasks = RecentAppTracker.getSsRecentTaskInfo(getApplicationContext(),
                    2, 2);
            if (tasks != null) {
                for (ActivityManager.RecentTaskInfo info : tasks) {
                    if (info.id == getTaskId() && info != null && info.baseIntent != null && info.baseIntent.getComponent() != null) {
                        return !getPackageName().equals(info.baseIntent.getComponent().getPackageName());
                    }
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Relies on onCreate having checked that mUri is non-null before calling it.
     */
    private void parseUri() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49338, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49338, new Class[0], Void.TYPE);
            return;
        }
        mHost = mUri.getHost();
        mPath = mUri.getPath();
    }

    /**
     * Calls SplashAdUtil before any launch, then dispatches: Polaris URLs go to Polaris, otherwise
     * startCommonActivity runs, and only when it starts nothing does the subclass's
     * startAppActivity run.
     */
    private void startActivityByUri() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49339, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49339, new Class[0], Void.TYPE);
            return;
        }
        SplashAdUtil.forceNotShowSplashForFiveSeconds();

        if (mUri != null
                && Polaris.isPolarisUrl(mUri.toString())) {
            Polaris.startPolaris(this, mUri.toString(), true);
            return;
        }

        if (!startCommonActivity()) {
            startAppActivity();
        }
    }

    /**
     * Returns true only when getCommonIntent produced an intent and startActivity did not throw; a
     * null intent or a failed start returns false so that startAppActivity gets its turn.
     */
    private boolean startCommonActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49340, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49340, new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (Logger.debug()) {
            Logger.d("AdsAppBaseActivity", "startCommonActivity start");
        }
        Intent intent = getCommonIntent();
        if (intent == null) {
            return false;
        }
        if(mFromNotification){
            intent.putExtra("from_notification",true);
            if(!StringUtils.isEmpty(mNotificationSource)){
                intent.putExtra("notification_source", mNotificationSource);
            }
        }
        try {
            // A launch without is_from_self starts in a new task; in-app launches stay in the
            // caller's task.
            if (!isFromSelf) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            startActivity(intent);
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Maps the host to a generic screen. No host relaunches this app's own launcher intent,
     * feedback opens FeedbackActivity with the app's feedback key, and webview opens a browser
     * only for notification launches. Any other host, or webview outside a notification, returns
     * null and leaves routing to startAppActivity.
     */
    private Intent getCommonIntent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49341, new Class[0], Intent.class)) {
            return (Intent) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49341, new Class[0], Intent.class);
        }
        if (StringUtils.isEmpty(mHost)) {
            return ToolUtils.getLaunchIntentForPackage(this, getPackageName());
        }
        Intent intent = null;
        if ("feedback".equals(mHost)) {
            intent = new Intent(this, FeedbackActivity.class);
            intent.putExtra("key_appkey", mBaseAppData.getAppContext()
                    .getFeedbackAppKey());
        } else if ("webview".equals(mHost)) {
            if (mFromNotification) {
                return handleWebviewBrowser(this, mUri);
            }
        }
        return intent;
    }

    /**
     * Builds a BrowserActivity intent from a webview URI's query. The url parameter is required;
     * it is URL-decoded as UTF-8 and passed through BaseAppData.wrapUrl, while options such as
     * rotate, no_hw, hide_more, title and the tracking fields become extras only when present.
     * Returns null for a null URI, a missing url or any exception, such as a bad percent escape.
     */
    public static Intent handleWebviewBrowser(Context context, Uri uri) {
        if (PatchProxy.isSupport(new Object[]{context, uri}, null, changeQuickRedirect, true, 49342, new Class[]{Context.class, Uri.class}, Intent.class)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{context, uri}, null, changeQuickRedirect, true, 49342, new Class[]{Context.class, Uri.class}, Intent.class);
        }
        if (uri == null) {
            return null;
        }
        try {
            final Intent intent = new Intent(context, BrowserActivity.class);
            String urlNoEncode = uri.getQueryParameter("url");
            if (StringUtils.isEmpty(urlNoEncode)) {
                return null;
            }
            // optBoolean treats only the exact value 1 as true, so rotate=true leaves rotate
            // false.
            boolean rotate = uri != null ? optBoolean(uri.getQueryParameter("rotate")) : false;
            boolean no_hw = uri != null ? optBoolean(uri.getQueryParameter("no_hw")) : false;
            boolean hide_more = uri != null ? optBoolean(uri.getQueryParameter("hide_more")) : false;

            // A non-numeric ad_id is skipped, leaving no ad_id extra rather than failing the whole
            // intent.
            String ad_id = uri.getQueryParameter("ad_id");
            if (!StringUtils.isEmpty(ad_id)) {
                try {
                    intent.putExtra("ad_id", Long.parseLong(ad_id));
                } catch (Exception e) {
                }
            }
            // UTF-8
            String url = URLDecoder.decode(urlNoEncode,"UTF-8");
            // The value has been decoded twice, once by getQueryParameter and once by URLDecoder,
            // so a doubly encoded a%252Fb arrives here as a/b.
            url = BaseAppData.inst().wrapUrl(url);
            intent.setData(Uri.parse(url));
            intent.putExtra("swipe_mode", 2);
            intent.putExtra("show_toolbar", true);
            // rotate=1 adds an orientation extra of 0; any other value adds none.
            if (rotate) {
                intent.putExtra("orientation", 0);
            }
            if (no_hw) {
                intent.putExtra("bundle_no_hw_acceleration", no_hw);
            }
            if (hide_more) {
                intent.putExtra("hide_more", hide_more);
            }
            String title = uri.getQueryParameter("title");
            if (!StringUtils.isEmpty(title)) {
                intent.putExtra("title", title);
            }
            String gdLabel = uri.getQueryParameter("gd_label");
            if (!StringUtils.isEmpty(gdLabel)) {
                intent.putExtra("gd_label", gdLabel);
            }
            String gdExtJson = uri.getQueryParameter("gd_ext_json");
            if (!StringUtils.isEmpty(gdExtJson)) {
                intent.putExtra("gd_ext_json", gdExtJson);
            }
            String trackKey = uri.getQueryParameter("webview_track_key");
            if (!StringUtils.isEmpty(trackKey)) {
                intent.putExtra("webview_track_key", trackKey);
            }
            String wapHeaders = uri.getQueryParameter("wap_headers");
            if (!StringUtils.isEmpty(wapHeaders)) {
                intent.putExtra("wap_headers", wapHeaders);
            }
            // Back-button, status-bar and history options come from the same URI through
            // applyBrowserBtnStyleToIntent.
            applyBrowserBtnStyleToIntent(intent, uri);
            return intent;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Uses -1 as the not-found marker, so a real -1 looks like absence: adId=-1 with a default of
     * 5 returns 5.
     */
    public long getLongNumber(String param, long defValue) {
        if (PatchProxy.isSupport(new Object[]{param, new Long(defValue)}, this, changeQuickRedirect, false, 49343, new Class[]{String.class, Long.TYPE}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{param, new Long(defValue)}, this, changeQuickRedirect, false, 49343, new Class[]{String.class, Long.TYPE}, Long.TYPE)).longValue();
        }
        long value = getLongNumber(param);
        if (value != -1) {
            return value;
        }
        return defValue;
    }

    /**
     * A missing parameter, non-numeric text, a value beyond long range or a null mUri all end in
     * the catch and return -1.
     */
    public long getLongNumber(String param) {
        if (PatchProxy.isSupport(new Object[]{param}, this, changeQuickRedirect, false, 49344, new Class[]{String.class}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{param}, this, changeQuickRedirect, false, 49344, new Class[]{String.class}, Long.TYPE)).longValue();
        }
        try {
            return Long.valueOf(mUri.getQueryParameter(param));
        } catch (Exception e) {
        }
        return -1l;
    }

    /**
     * Same -1 convention: count=-1 with a default of 3 returns 3.
     */
    public int getIntNumber(String param, int defValue) {
        if (PatchProxy.isSupport(new Object[]{param, new Integer(defValue)}, this, changeQuickRedirect, false, 49345, new Class[]{String.class, Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{param, new Integer(defValue)}, this, changeQuickRedirect, false, 49345, new Class[]{String.class, Integer.TYPE}, Integer.TYPE)).intValue();
        }
        int value = getIntNumber(param);
        if (value != -1) {
            return value;
        }
        return defValue;
    }

    /**
     * Parsed as an int, so a value beyond int range, such as 3000000000, returns -1 just like a
     * missing one.
     */
    public int getIntNumber(String param) {
        if (PatchProxy.isSupport(new Object[]{param}, this, changeQuickRedirect, false, 49346, new Class[]{String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{param}, this, changeQuickRedirect, false, 49346, new Class[]{String.class}, Integer.TYPE)).intValue();
        }
        try {
            return Integer.valueOf(mUri.getQueryParameter(param));
        } catch (Exception e) {
        }
        return -1;
    }

    /**
     * Copies a query parameter into intent under the same key, skipping a null intent and a
     * missing or empty value.
     */
    public void passParamString(Intent intent, String param) {
        if (PatchProxy.isSupport(new Object[]{intent, param}, this, changeQuickRedirect, false, 49347, new Class[]{Intent.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{intent, param}, this, changeQuickRedirect, false, 49347, new Class[]{Intent.class, String.class}, Void.TYPE);
            return;
        }
        if (intent == null) {
            return;
        }
        String value = getParameterString(param);
        if (!StringUtils.isEmpty(value)) {
            intent.putExtra(param, value);
        }
    }

    /**
     * Copies a query parameter as a long extra under the same key; a non-numeric value is printed
     * and skipped, so the extra is absent rather than zero.
     */
    public void passParamLong(Intent intent, String param) {
        if (PatchProxy.isSupport(new Object[]{intent, param}, this, changeQuickRedirect, false, 49348, new Class[]{Intent.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{intent, param}, this, changeQuickRedirect, false, 49348, new Class[]{Intent.class, String.class}, Void.TYPE);
            return;
        }
        if (intent == null) {
            return;
        }
        String valueStr = getParameterString(param);
        if (!StringUtils.isEmpty(valueStr)) {
            try {
                long value = Long.parseLong(valueStr);
                intent.putExtra(param, value);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null when the parameter is missing, because that is what getQueryParameter returns,
     * but an empty string when reading fails, for example when mUri is null; callers check with
     * StringUtils.isEmpty.
     */
    public String getParameterString(String param) {
        if (PatchProxy.isSupport(new Object[]{param}, this, changeQuickRedirect, false, 49349, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{param}, this, changeQuickRedirect, false, 49349, new Class[]{String.class}, String.class);
        }
        try {
            return mUri.getQueryParameter(param);
        } catch (Exception e) {

        }
        return "";
    }

    /**
     * Only the exact string 1 is true; null, empty, 0, true and 01 all give false.
     */
    public static boolean optBoolean(String result) {
        if (PatchProxy.isSupport(new Object[]{result}, null, changeQuickRedirect, true, 49350, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{result}, null, changeQuickRedirect, true, 49350, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        return !StringUtils.isEmpty(result) && "1".equals(result);
    }

    /**
     * Subclass hook for URIs that Polaris and getCommonIntent did not handle. It runs after
     * parseUri, so mUri, mHost and mPath are set, and onCreate finishes the activity right after
     * it returns.
     */
    public abstract void startAppActivity();

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49351, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49351, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        if (Logger.debug()) {
            Logger.d("AdsAppBaseActivity"
                    , "onPause start task_id = " + getTaskId());
        }
    }

    /**
     * 测试渠道下, 将config中的parameters追加到uri
     */
    public static Uri appendBrowserSchemaParameters(Uri intentUri) {
        // Outside the test channel the URI comes back unchanged. Inside it, each BaseAppData
        // setting maps a code to a query value, and codes without a case append nothing:
        // browserSchemaColor 2 with browserSchemaIcon 3 adds back_button_color=white and
        // back_button_icon=close.
        if (PatchProxy.isSupport(new Object[]{intentUri}, null, changeQuickRedirect, true, 49353, new Class[]{Uri.class}, Uri.class)) {
            return (Uri) PatchProxy.accessDispatch(new Object[]{intentUri}, null, changeQuickRedirect, true, 49353, new Class[]{Uri.class}, Uri.class);
        }
        BaseAppData appData = BaseAppData.inst();
        if (!appData.isTestChannel()) {
            return intentUri;
        }
        Uri.Builder uriBulder = intentUri.buildUpon();
        int colorType = appData.browserSchemaColor;
        switch (colorType) {
            case 1:
                uriBulder.appendQueryParameter("back_button_color", "black");
                break;
            case 2:
                uriBulder.appendQueryParameter("back_button_color", "white");
                break;
        }
        int iconType = appData.browserSchemaIcon;
        switch (iconType) {
            case 1:
                uriBulder.appendQueryParameter("back_button_icon", "back_arrow");
                break;
            case 2:
                uriBulder.appendQueryParameter("back_button_icon", "down_arrow");
                break;
            case 3:
                uriBulder.appendQueryParameter("back_button_icon", "close");
                break;
        }
        int positionType = appData.browserSchemaPosition;
        switch (positionType) {
            case 1:
                uriBulder.appendQueryParameter("back_button_position", "top_left");
                break;
            case 2:
                uriBulder.appendQueryParameter("back_button_position", "top_right");
                break;
            case 3:
                uriBulder.appendQueryParameter("back_button_position", "bottom_left");
                break;
            case 4:
                uriBulder.appendQueryParameter("back_button_position", "bottom_right");
                break;
        }
        int disableType = appData.browserSchemaDiableHistory;
        switch (disableType) {
            case 1:
                uriBulder.appendQueryParameter("disableHistory", "1");
                break;
            case 2:
                uriBulder.appendQueryParameter("disableHistory", "0");
                break;
        }
        return uriBulder.build();
    }

    /**
     * Always false in this class; as a public non-final method it can be overridden.
     */
    public boolean getStayOriginTask(Uri uri) {
        return false;
    }
    
    /**
     * Turns styling query parameters into BrowserActivity extras, copying strings as they are and
     * turning numeric flags into booleans; it does nothing when either argument is null.
     */
    public static void applyBrowserBtnStyleToIntent(Intent intent, Uri uri) {
        if (PatchProxy.isSupport(new Object[]{intent, uri}, null, changeQuickRedirect, true, 49352, new Class[]{Intent.class, Uri.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{intent, uri}, null, changeQuickRedirect, true, 49352, new Class[]{Intent.class, Uri.class}, Void.TYPE);
            return;
        }
        if (intent == null || uri == null) {
            return;
        }
        // Test-channel settings are appended after the URI's own parameters, and getQueryParameter
        // returns the first match, so values already in the link take precedence.
        uri = appendBrowserSchemaParameters(uri);
        String backBtnColorType = uri.getQueryParameter("back_button_color");
        String backBtnIconType = uri.getQueryParameter("back_button_icon");
        String backBtnPosType = uri.getQueryParameter("back_button_position");
        String disableHistoryParam = uri.getQueryParameter("disableHistory");
        String toolbarhideStr = uri.getQueryParameter("hide_bar");
        String navbarhideStr = uri.getQueryParameter("hide_nav_bar");

        // browserActivity title
        String title = uri.getQueryParameter("title");
        if (!StringUtils.isEmpty(title)) {
            intent.putExtra("title", title);
        }

        // status bar
        String statusbarForecolor = uri.getQueryParameter("status_bar_color");
        String statusbarBackground = uri.getQueryParameter("status_bar_background");
        String statusbarHide = uri.getQueryParameter("hide_status_bar");
        if (!StringUtils.isEmpty(backBtnColorType)) {
            intent.putExtra("back_button_color", backBtnColorType);
        }
        if (!StringUtils.isEmpty(backBtnIconType)) {
            intent.putExtra("back_button_icon", backBtnIconType);
        }
        if (!StringUtils.isEmpty(backBtnPosType)) {
            intent.putExtra("back_button_position", backBtnPosType);
        }
        if (!StringUtils.isEmpty(statusbarForecolor)) {
            intent.putExtra("status_bar_color", statusbarForecolor);
        }
        if (!StringUtils.isEmpty(statusbarBackground)) {
            intent.putExtra("status_bar_background", statusbarBackground);
        }
        // Adds hide_status_bar only for a positive number; 0, a negative number or text (printed
        // and treated as 0) adds no extra at all.
        if (!StringUtils.isEmpty(statusbarHide)) {
            int statusbarHideInt = 0;
            try {
                statusbarHideInt = Integer.parseInt(statusbarHide);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (statusbarHideInt > 0) {
                intent.putExtra("hide_status_bar", true);
            }
        }

        // Unlike hide_status_bar, back_button_disable_history is always written when the parameter
        // is present, as false for 0 or a non-numeric value.
        if (!StringUtils.isEmpty(disableHistoryParam)) {
            int disableHistory = 0;
            try {
                disableHistory = Integer.parseInt(disableHistoryParam);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            intent.putExtra("back_button_disable_history", disableHistory > 0);
        }
        // hide_bar and hide_nav_bar both write key_hide_bar; when both are present, hide_nav_bar
        // is written last and its value stands.
        if (!StringUtils.isEmpty(toolbarhideStr)) {
            int tool_bar_hide = 0;
            try {
                tool_bar_hide = Integer.parseInt(toolbarhideStr);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            intent.putExtra("key_hide_bar", tool_bar_hide > 0);
        }
        if (!StringUtils.isEmpty(navbarhideStr)) {
            int nav_bar_hide = 0;
            try {
                nav_bar_hide = Integer.parseInt(navbarhideStr);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            intent.putExtra("key_hide_bar", nav_bar_hide > 0);
        }

        // Transition type 3 is used for a down_arrow or close icon placed at the top left, top
        // right or with no position; bottom positions and the back_arrow icon keep the default
        // transition.
        if (("down_arrow".equals(backBtnIconType) || "close".equals(backBtnIconType)) &&
                ("top_left".equals(backBtnPosType) || "top_right".equals(backBtnPosType) || StringUtils.isEmpty(backBtnPosType))) {
            intent.putExtra("activity_trans_type", 3);
        }
    }

    /**
     * Forces mIsOverrideAnimation to true for the duration of super.finish, then puts back the
     * earlier value, so the field changes only during the call.
     */
    @Override
    public void finish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49354, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49354, new Class[0], Void.TYPE);
            return;
        }
        boolean foa = this.mIsOverrideAnimation;
        this.mIsOverrideAnimation = true;
        super.finish();
        if (foa != this.mIsOverrideAnimation) {
            this.mIsOverrideAnimation = foa;
        }
    }
}
