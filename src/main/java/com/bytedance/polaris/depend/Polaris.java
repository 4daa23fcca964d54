/*
 * Static entry point to the Polaris feature module: init stores the host's config objects in
 * static fields, and the other methods either read those fields or forward to singleton managers
 * for sign-in and treasure box state, red packets, the invite entrance, confirmations and read or
 * share awards. startPolaris is the main routing path: a url, or a page type turned into a url,
 * gets common or polaris query params and is then opened in PolarisBrowserActivity, handed to the
 * React Native depend, or replaced by its fallback url. Every method except the plain getters
 * first calls PatchProxy.isSupport, and when that returns true, PatchProxy.accessDispatch runs
 * instead of the body. init should run first, because the getters return null until it sets the
 * fields.
 */
package com.bytedance.polaris.depend;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.util.Pair;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.polaris.base.PolarisSettings;
import com.bytedance.polaris.browser.PolarisBrowserActivity;
import com.bytedance.polaris.browser.WebTabTaskFragment;
import com.bytedance.polaris.feature.InviteInDetailTopManager;
import com.bytedance.polaris.feature.MineRedPacketManager;
import com.bytedance.polaris.feature.ReadAwardManager;
import com.bytedance.polaris.feature.RedPacketConfirmManager;
import com.bytedance.polaris.feature.RedPacketManager;
import com.bytedance.polaris.feature.UserSignStateManager;
import com.bytedance.polaris.model.FlowEntranceInfo;
import com.bytedance.polaris.model.MineRedPacket;
import com.bytedance.polaris.model.RedPacket;
import com.bytedance.polaris.model.RedPacketInformation;
import com.bytedance.polaris.model.UserSignState;
import com.bytedance.polaris.model.WebBundle;
import com.bytedance.polaris.utils.PolarisUtils;
import com.bytedance.polaris.utils.UriUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONObject;

/**
 * All state is static, so the whole process shares one configuration, and a second init call
 * overwrites every field with the new config's values.
 */
public class Polaris {
    /**
     * Passed to every PatchProxy.isSupport and accessDispatch call below, each call with its own
     * method number; this class never assigns it, so it stays null unless set from outside.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Page type values 1 to 8 are meant for startPolaris(Context, int, String), which turns them
     * into a web page url through PolarisUtils.getWebPageUrl; TAB_TASK is a ninth value declared
     * beside them.
     */
    public static final int PAGE_APPRENTICE = 6;
    public static final int PAGE_CASH_INCOMING = 5;
    public static final int PAGE_FEEDBACK = 7;
    public static final int PAGE_GOLD_INCOMING = 4;
    public static final int PAGE_INVITE_FRIENDS = 1;
    public static final int PAGE_STRATEGY = 8;
    public static final int PAGE_TASK = 2;
    public static final int PAGE_WALLET = 3;
    public static final int TAB_TASK = 9;
    public static final String VERSION = "1.0.5";
    /**
     * These fields are written only by init and are read through the getters and the routing
     * methods below.
     */
    private static Application sApplication;
    private static IPolarisBusinessDepend sBusinessDepend;
    private static IPolarisFoundationDepend sFoundationDepend;
    private static boolean sIsFullScreen;
    private static IPolarisReactModule sReactNativeModuleDepend;
    private static IPolarisShareDepend sShareDepend;
    private static UrlConfig sUrlConfig;

    /**
     * Source-retained marker for page type ints; it lists no values, so it does not restrict what
     * callers pass.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PageType {
    }

    /**
     * Copies every dependency out of the config, then checks and starts the optional React Native
     * depend. The depend fields are assigned before the version check, so if VersionMismatchError
     * is thrown they stay set, but the React Native init was not called. For example, a depend
     * reporting version 0 throws, while version 1 or higher gets init().
     */
    public static void init(PolarisConfig config) {
        if (PatchProxy.isSupport(new Object[]{config}, null, changeQuickRedirect, true, 18387, new Class[]{PolarisConfig.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{config}, null, changeQuickRedirect, true, 18387, new Class[]{PolarisConfig.class}, Void.TYPE);
            return;
        }
        // The config is checked under the label "config" before any of its fields are read.
        PolarisConfig.ensureNonNull(config, "config");
        sApplication = config.application;
        sFoundationDepend = config.foundationDepend;
        sBusinessDepend = config.businessDepend;
        sShareDepend = config.shareDepend;
        sIsFullScreen = config.fullScreen;
        sReactNativeModuleDepend = config.polarisReactDepend;
        sUrlConfig = config.urlConfig;
        // A null React Native depend is allowed; parseReactNativeUrl, isReactNativeAvailable and
        // getTaskTabFragmentInfo then use their web fallbacks.
        if (sReactNativeModuleDepend != null) {
            if (sReactNativeModuleDepend.getVersion() < 1) {
                throw new VersionMismatchError("polaris-reactnative versionCode mismatch");
            }
            sReactNativeModuleDepend.init();
        }
    }

    /**
     * Returns the UrlConfig taken from the config, or null if init has not run.
     */
    public static UrlConfig getUrl() {
        return sUrlConfig;
    }

    /**
     * Passes the server settings JSON straight to the PolarisSettings singleton, which decides
     * what to keep.
     */
    public static void tryUpdateAppSetting(JSONObject data) {
        if (PatchProxy.isSupport(new Object[]{data}, null, changeQuickRedirect, true, 18388, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, null, changeQuickRedirect, true, 18388, new Class[]{JSONObject.class}, Void.TYPE);
        } else {
            PolarisSettings.inst().tryUpdateAppSetting(data);
        }
    }

    /**
     * Stores the flag in PolarisSettings under "key_redpacket_award_switch".
     * isRedpacketAwardEnable below does not read this key; it asks the business depend instead.
     */
    public static void setRedpacketTaskEnable(boolean enable) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 18389, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 18389, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            PolarisSettings.inst().putVal("key_redpacket_award_switch", enable);
        }
    }

    public static Application getApplication() {
        return sApplication;
    }

    public static IPolarisBusinessDepend getBusinessDepend() {
        return sBusinessDepend;
    }

    public static IPolarisShareDepend getShareDepend() {
        return sShareDepend;
    }

    public static IPolarisFoundationDepend getFoundationDepend() {
        return sFoundationDepend;
    }

    /**
     * onAccountRefresh calls this with a null callback, so the manager receives null from this
     * class too.
     */
    public static void refreshTreasureBoxTime(IPolarisCallback<UserSignState> callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, null, changeQuickRedirect, true, 18390, new Class[]{IPolarisCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback}, null, changeQuickRedirect, true, 18390, new Class[]{IPolarisCallback.class}, Void.TYPE);
        } else {
            UserSignStateManager.inst().refreshTreasureBoxTime(callback);
        }
    }

    /**
     * Listener registration is restricted to the main thread: checkMainThread throws before the
     * manager's listener list is touched.
     */
    public static void addOnTreasureBoxRefreshListener(OnTreasureBoxRefreshListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, null, changeQuickRedirect, true, 18391, new Class[]{OnTreasureBoxRefreshListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, null, changeQuickRedirect, true, 18391, new Class[]{OnTreasureBoxRefreshListener.class}, Void.TYPE);
            return;
        }
        checkMainThread();
        UserSignStateManager.inst().addOnTreasureBoxRefreshListener(listener);
    }

    /**
     * Same main-thread rule as adding, so adds and removes on the listener list happen on one
     * thread.
     */
    public static void removeOnTreasureBoxRefreshListener(OnTreasureBoxRefreshListener refreshListener) {
        if (PatchProxy.isSupport(new Object[]{refreshListener}, null, changeQuickRedirect, true, 18392, new Class[]{OnTreasureBoxRefreshListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{refreshListener}, null, changeQuickRedirect, true, 18392, new Class[]{OnTreasureBoxRefreshListener.class}, Void.TYPE);
            return;
        }
        checkMainThread();
        UserSignStateManager.inst().removeOnTreasureBoxRefreshListener(refreshListener);
    }

    /**
     * Throws IllegalStateException unless the calling thread's looper is the main looper. A worker
     * thread with no looper gets null from myLooper, which never equals the main looper, so that
     * thread throws as well.
     */
    private static void checkMainThread() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 18393, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 18393, new Class[0], Void.TYPE);
        } else if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new IllegalStateException("该方法不能在子线程里面调用");
        }
    }

    /**
     * Reads the sign-in state held by UserSignStateManager; no request is made here.
     */
    public static boolean hasSignIn() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 18394, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 18394, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return UserSignStateManager.inst().hasSignIn();
    }

    /**
     * Returns the countdown kept by UserSignStateManager, which refreshTreasureBoxTime updates.
     */
    public static long getTreasureBoxAvailableCountDownTime() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 18395, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 18395, new Class[0], Long.TYPE)).longValue();
        }
        return UserSignStateManager.inst().getTreasureBoxAvailableCountDownTime();
    }

    /**
     * The manager takes its arguments in the other order, callback first and clearCache second.
     * onAccountRefresh calls this with clearCache true and no callback.
     */
    public static void refreshMyRedPacketInformation(boolean clearCache, IPolarisCallback<MineRedPacket> redPacketCallback) {
        if (PatchProxy.isSupport(new Object[]{new Byte(clearCache ? (byte) 1 : (byte) 0), redPacketCallback}, null, changeQuickRedirect, true, 18396, new Class[]{Boolean.TYPE, IPolarisCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(clearCache ? (byte) 1 : (byte) 0), redPacketCallback}, null, changeQuickRedirect, true, 18396, new Class[]{Boolean.TYPE, IPolarisCallback.class}, Void.TYPE);
        } else {
            MineRedPacketManager.inst().refreshMineRedpacket(redPacketCallback, clearCache);
        }
    }

    /**
     * Returns nothing; it only calls gotoInvitePage on the InviteInDetailTopManager singleton.
     */
    public static void getInviteIconInfo() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 18397, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 18397, new Class[0], Void.TYPE);
        } else {
            InviteInDetailTopManager.getInstance().gotoInvitePage();
        }
    }

    /**
     * Registers a callback with InviteInDetailTopManager for FlowEntranceInfo results; pair it
     * with removeInviteDetailTopCallback.
     */
    public static void addInviteDetailTopCallback(IPolarisCallback<FlowEntranceInfo> callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, null, changeQuickRedirect, true, 18398, new Class[]{IPolarisCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback}, null, changeQuickRedirect, true, 18398, new Class[]{IPolarisCallback.class}, Void.TYPE);
        } else {
            InviteInDetailTopManager.getInstance().addCallback(callback);
        }
    }

    public static void removeInviteDetailTopCallback(IPolarisCallback<FlowEntranceInfo> callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, null, changeQuickRedirect, true, 18399, new Class[]{IPolarisCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback}, null, changeQuickRedirect, true, 18399, new Class[]{IPolarisCallback.class}, Void.TYPE);
        } else {
            InviteInDetailTopManager.getInstance().removeCallback(callback);
        }
    }

    /**
     * Registers the callback as a client of MineRedPacketManager. These clients receive
     * RedPacketInformation, while refreshMyRedPacketInformation takes a MineRedPacket callback.
     */
    public static void addMyRedPacketRefreshListener(IPolarisCallback<RedPacketInformation> callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, null, changeQuickRedirect, true, 18400, new Class[]{IPolarisCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback}, null, changeQuickRedirect, true, 18400, new Class[]{IPolarisCallback.class}, Void.TYPE);
        } else {
            MineRedPacketManager.inst().addClient(callback);
        }
    }

    public static void removeMyRedPacketRefreshListener(IPolarisCallback<RedPacketInformation> callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, null, changeQuickRedirect, true, 18401, new Class[]{IPolarisCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback}, null, changeQuickRedirect, true, 18401, new Class[]{IPolarisCallback.class}, Void.TYPE);
        } else {
            MineRedPacketManager.inst().removeClient(callback);
        }
    }

    /**
     * An empty url or a null context returns without doing anything. The url is rewritten by
     * dealCommonParam first, and the rewritten form decides the route: http urls open
     * PolarisBrowserActivity directly, polaris urls may go to React Native or the webview browser,
     * and any other scheme is dropped without an intent.
     */
    public static void startPolaris(Context context, String url, boolean shouldAppendCommonParam) {
        if (PatchProxy.isSupport(new Object[]{context, url, new Byte(shouldAppendCommonParam ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 18402, new Class[]{Context.class, String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, url, new Byte(shouldAppendCommonParam ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 18402, new Class[]{Context.class, String.class, Boolean.TYPE}, Void.TYPE);
        } else if (!StringUtils.isEmpty(url) && context != null) {
            Logger.d("polaris", "===========start polaris===========");
            // Every branch test below uses dealtUrl, not the raw url, so the added params are part
            // of what is parsed and opened.
            String dealtUrl = dealCommonParam(url, shouldAppendCommonParam);
            Uri targetUri = Uri.parse(dealtUrl);
            if (UriUtils.isHttpUrl(dealtUrl)) {
                Logger.d("polaris", "handle h5 url : " + targetUri.toString());
                Intent intent = new Intent(context, PolarisBrowserActivity.class);
                intent.setData(targetUri);
                // Both browser routes put swipe_mode 2 on their intent; the value is read by the
                // browser activity.
                intent.putExtra("swipe_mode", 2);
                // Starting an activity from a non-Activity context such as the Application
                // requires FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                // Only the http route applies the browser button style from the uri; the polaris
                // route below does not.
                PolarisBrowserActivity.applyBrowserBtnStyleToIntent(intent, targetUri);
                context.startActivity(intent);
            } else if (isPolarisUrl(dealtUrl)) {
                Logger.d("polaris", "handle polaris url : " + dealtUrl);
                // Only React Native style polaris urls try React Native; other polaris urls skip
                // straight to handleWebviewBrowser with targetUri unchanged.
                if (UriUtils.isPolarisReactNativeUrl(dealtUrl)) {
                    Logger.d("polaris", "try handle this url with react native");
                    IPolarisBundle bundle = parseReactNativeUrl(targetUri);
                    if (bundle == null) {
                        Logger.e("polaris", "error to parse react native url : " + dealtUrl);
                        return;
                    } else if (!handleWithReactNative(context, bundle)) {
                        String fallback = bundle.getFullBackUrl();
                        Logger.d("polaris", "react native not ready, try fallback");
                        if (StringUtils.isEmpty(fallback)) {
                            Logger.e("polaris", "unable to open url : " + dealtUrl + " , because fallback is empty");
                            return;
                        }
                        // The fallback is parsed as given; it does not go back through
                        // dealCommonParam, so no params are added to it here.
                        targetUri = Uri.parse(fallback);
                    } else {
                        return;
                    }
                }
                Logger.d("polaris", "handle url : " + targetUri.toString());
                // handleWebviewBrowser can return null, and then no activity is started and
                // nothing is logged.
                Intent intent = PolarisBrowserActivity.handleWebviewBrowser(context, targetUri);
                if (intent != null) {
                    intent.putExtra("swipe_mode", 2);
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
                }
            }
        }
    }

    // Wraps http or polaris urls with common or polaris params; other urls are returned unchanged.
    private static String dealCommonParam(String url, boolean shouldAppendCommonParam) {
        if (PatchProxy.isSupport(new Object[]{url, new Byte(shouldAppendCommonParam ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 18403, new Class[]{String.class, Boolean.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url, new Byte(shouldAppendCommonParam ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 18403, new Class[]{String.class, Boolean.TYPE}, String.class);
        }
        // An empty url is returned as passed, before Uri.parse runs.
        if (StringUtils.isEmpty(url)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        boolean isHttp = UriUtils.isHttpUrl(url);
        // For http urls the caller's flag alone picks the wrapper. For polaris urls the flag is
        // ORed with the url's own should_append_common_param query value, read by
        // Uri.getBooleanQueryParameter, where "false" or "0" mean false and any other present
        // value means true. The inner origin url is then pulled out, wrapped, and put back with
        // replaceOriginUrl. For example, a polaris url carrying should_append_common_param=1 with
        // the flag false gets wrapCommonParam on its inner url, while one without the param gets
        // wrapPolarisParam.
        if (isHttp || isPolarisUrl(url)) {
            boolean shouldAdd = shouldAppendCommonParam;
            if (!isHttp) {
                shouldAdd |= uri.getBooleanQueryParameter("should_append_common_param", false);
            }
            String originalUrl = url;
            if (!isHttp) {
                originalUrl = UriUtils.getPolarisOriginUrl(uri);
            }
            String reformUrl = shouldAdd ? UriUtils.wrapCommonParam(originalUrl) : UriUtils.wrapPolarisParam(originalUrl);
            if (isHttp) {
                return reformUrl;
            }
            return UriUtils.replaceOriginUrl(url, reformUrl);
        }
        return url;
    }

    /**
     * Asks the React Native depend to parse the uri when one is configured; if it is absent or
     * returns null, a WebBundle wrapping the same uri is returned, so the result is never null.
     */
    private static IPolarisBundle parseReactNativeUrl(Uri uri) {
        if (PatchProxy.isSupport(new Object[]{uri}, null, changeQuickRedirect, true, 18404, new Class[]{Uri.class}, IPolarisBundle.class)) {
            return (IPolarisBundle) PatchProxy.accessDispatch(new Object[]{uri}, null, changeQuickRedirect, true, 18404, new Class[]{Uri.class}, IPolarisBundle.class);
        }
        IPolarisBundle bundle = null;
        if (sReactNativeModuleDepend != null) {
            bundle = sReactNativeModuleDepend.parseUrl(uri);
        }
        return bundle == null ? new WebBundle(uri) : bundle;
    }

    /**
     * Returns false for a null context, a null bundle, or when isReactNativeAvailable is false;
     * otherwise the depend's openWithReactNative result says whether it took the bundle.
     */
    private static boolean handleWithReactNative(Context context, IPolarisBundle bundle) {
        if (PatchProxy.isSupport(new Object[]{context, bundle}, null, changeQuickRedirect, true, 18405, new Class[]{Context.class, IPolarisBundle.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, bundle}, null, changeQuickRedirect, true, 18405, new Class[]{Context.class, IPolarisBundle.class}, Boolean.TYPE)).booleanValue();
        } else if (context == null || bundle == null || !isReactNativeAvailable()) {
            return false;
        } else {
            return sReactNativeModuleDepend.openWithReactNative(context, bundle);
        }
    }

    /**
     * All three must hold: a foundation depend exists and reports isRnOpen, a React Native depend
     * exists, and that depend reports available(). A null foundation depend counts as off.
     */
    public static boolean isReactNativeAvailable() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 18406, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 18406, new Class[0], Boolean.TYPE)).booleanValue();
        }
        IPolarisFoundationDepend foundationDepend = getFoundationDepend();
        return (foundationDepend != null && foundationDepend.isRnOpen()) && sReactNativeModuleDepend != null && sReactNativeModuleDepend.available();
    }

    /**
     * Delegates to UriUtils.isPolarisUrl; startPolaris and dealCommonParam both use this to pick
     * their polaris branch.
     */
    public static boolean isPolarisUrl(String url) {
        return PatchProxy.isSupport(new Object[]{url}, null, changeQuickRedirect, true, 18407, new Class[]{String.class}, Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{url}, null, changeQuickRedirect, true, 18407, new Class[]{String.class}, Boolean.TYPE)).booleanValue() : UriUtils.isPolarisUrl(url);
    }

    /**
     * The int parameter named url is a page type constant, turned into a url by
     * PolarisUtils.getWebPageUrl with extraParams. shouldAppendCommonParam is passed as false, yet
     * a resulting polaris url can still get common params through its own query flag in
     * dealCommonParam.
     */
    public static void startPolaris(Context context, @PageType int url, String extraParams) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(url), extraParams}, null, changeQuickRedirect, true, 18408, new Class[]{Context.class, Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(url), extraParams}, null, changeQuickRedirect, true, 18408, new Class[]{Context.class, Integer.TYPE, String.class}, Void.TYPE);
        } else {
            startPolaris(context, PolarisUtils.getWebPageUrl(url, extraParams), false);
        }
    }

    /**
     * Hands the red packet id to RedPacketConfirmManager; results reach the callbacks added
     * through addConfirmCallback.
     */
    public static void confirm(String redPacketId) {
        if (PatchProxy.isSupport(new Object[]{redPacketId}, null, changeQuickRedirect, true, 18409, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{redPacketId}, null, changeQuickRedirect, true, 18409, new Class[]{String.class}, Void.TYPE);
        } else {
            RedPacketConfirmManager.inst().confirm(redPacketId);
        }
    }

    /**
     * Registers a confirmation callback with RedPacketConfirmManager; remove it with
     * removeConfirmCallback when done.
     */
    public static void addConfirmCallback(RedPacketConfirmCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, null, changeQuickRedirect, true, 18410, new Class[]{RedPacketConfirmCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback}, null, changeQuickRedirect, true, 18410, new Class[]{RedPacketConfirmCallback.class}, Void.TYPE);
        } else {
            RedPacketConfirmManager.inst().addCallback(callback);
        }
    }

    public static void removeConfirmCallback(RedPacketConfirmCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, null, changeQuickRedirect, true, 18411, new Class[]{RedPacketConfirmCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback}, null, changeQuickRedirect, true, 18411, new Class[]{RedPacketConfirmCallback.class}, Void.TYPE);
        } else {
            RedPacketConfirmManager.inst().removeCallback(callback);
        }
    }

    /**
     * Forwards the task id and event count to RedPacketManager.getRedPicket; results go to
     * callbacks added through addRedPacketCallback.
     */
    public static void tryGetRedPacket(int taskId, int eventnum) {
        if (PatchProxy.isSupport(new Object[]{new Integer(taskId), new Integer(eventnum)}, null, changeQuickRedirect, true, 18412, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(taskId), new Integer(eventnum)}, null, changeQuickRedirect, true, 18412, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            RedPacketManager.inst().getRedPicket(taskId, eventnum);
        }
    }

    /**
     * Registers a callback with RedPacketManager for results of tryGetRedPacket.
     */
    public static void addRedPacketCallback(RedPacketCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, null, changeQuickRedirect, true, 18413, new Class[]{RedPacketCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback}, null, changeQuickRedirect, true, 18413, new Class[]{RedPacketCallback.class}, Void.TYPE);
        } else {
            RedPacketManager.inst().addCallback(callback);
        }
    }

    public static void removeRedPacketCallback(RedPacketCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, null, changeQuickRedirect, true, 18414, new Class[]{RedPacketCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback}, null, changeQuickRedirect, true, 18414, new Class[]{RedPacketCallback.class}, Void.TYPE);
        } else {
            RedPacketManager.inst().removeCallback(callback);
        }
    }

    /**
     * Returns the red packet that RedPacketManager holds in memory for this type; no request is
     * made.
     */
    public static RedPacket getMemRedPacketByType(int type) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type)}, null, changeQuickRedirect, true, 18415, new Class[]{Integer.TYPE}, RedPacket.class)) {
            return (RedPacket) PatchProxy.accessDispatch(new Object[]{new Integer(type)}, null, changeQuickRedirect, true, 18415, new Class[]{Integer.TYPE}, RedPacket.class);
        }
        return RedPacketManager.inst().getMemoryRedPacketByType(type);
    }

    /**
     * Asks RedPacketManager to drop its red packet for this type.
     */
    public static void removeRedPacket(int type) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type)}, null, changeQuickRedirect, true, 18416, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type)}, null, changeQuickRedirect, true, 18416, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            RedPacketManager.inst().removeRedPacket(type);
        }
    }

    /**
     * Same as the four-argument overload with an empty string as backupUrl.
     */
    public static void getReadAward(long taskId, boolean autoRequestH5, OnAwardListener listener) {
        if (PatchProxy.isSupport(new Object[]{new Long(taskId), new Byte(autoRequestH5 ? (byte) 1 : (byte) 0), listener}, null, changeQuickRedirect, true, 18417, new Class[]{Long.TYPE, Boolean.TYPE, OnAwardListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(taskId), new Byte(autoRequestH5 ? (byte) 1 : (byte) 0), listener}, null, changeQuickRedirect, true, 18417, new Class[]{Long.TYPE, Boolean.TYPE, OnAwardListener.class}, Void.TYPE);
        } else {
            ReadAwardManager.inst().getAward(taskId, autoRequestH5, "", listener);
        }
    }

    /**
     * Forwards every argument unchanged to ReadAwardManager.getAward; the listener receives the
     * result.
     */
    public static void getReadAward(long taskId, boolean autoRequestH5, String backupUrl, OnAwardListener listener) {
        if (PatchProxy.isSupport(new Object[]{new Long(taskId), new Byte(autoRequestH5 ? (byte) 1 : (byte) 0), backupUrl, listener}, null, changeQuickRedirect, true, 18418, new Class[]{Long.TYPE, Boolean.TYPE, String.class, OnAwardListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(taskId), new Byte(autoRequestH5 ? (byte) 1 : (byte) 0), backupUrl, listener}, null, changeQuickRedirect, true, 18418, new Class[]{Long.TYPE, Boolean.TYPE, String.class, OnAwardListener.class}, Void.TYPE);
        } else {
            ReadAwardManager.inst().getAward(taskId, autoRequestH5, backupUrl, listener);
        }
    }

    /**
     * Forwards to ReadAwardManager.getShareAward, which shares the manager with the read award
     * calls.
     */
    public static void getShareAward(long taskId, OnAwardListener listener) {
        if (PatchProxy.isSupport(new Object[]{new Long(taskId), listener}, null, changeQuickRedirect, true, 18419, new Class[]{Long.TYPE, OnAwardListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(taskId), listener}, null, changeQuickRedirect, true, 18419, new Class[]{Long.TYPE, OnAwardListener.class}, Void.TYPE);
        } else {
            ReadAwardManager.inst().getShareAward(taskId, listener);
        }
    }

    /**
     * Clears MineRedPacketManager first so data for the previous account is dropped, then
     * refreshes the treasure box and forces a red packet refresh with clearCache true. Both calls
     * pass null callbacks, so this method reports nothing back to its caller.
     */
    public static void onAccountRefresh() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 18420, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 18420, new Class[0], Void.TYPE);
            return;
        }
        MineRedPacketManager.inst().clear();
        refreshTreasureBoxTime(null);
        refreshMyRedPacketInformation(true, null);
    }

    /**
     * Lets the React Native depend supply the task tab fragment class and arguments; with no
     * depend, or a null result, it returns WebTabTaskFragment with a null Bundle.
     */
    public static Pair<Class<?>, Bundle> getTaskTabFragmentInfo() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 18421, new Class[0], Pair.class)) {
            return (Pair) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 18421, new Class[0], Pair.class);
        }
        Pair<Class<?>, Bundle> res = null;
        if (sReactNativeModuleDepend != null) {
            res = sReactNativeModuleDepend.getTaskTabFragmentInfo();
        }
        return res == null ? new Pair<>(WebTabTaskFragment.class, null) : res;
    }

    /**
     * Reads the switch from the business depend, not the value stored by setRedpacketTaskEnable.
     */
    public static boolean isRedpacketAwardEnable() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 18422, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 18422, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return getBusinessDepend().isRedPacketAwardEnable();
    }

    /**
     * Returns config.fullScreen as stored by init, or false before init.
     */
    public static boolean isFullScreen() {
        return sIsFullScreen;
    }
}
