package com.ss.android.article.calendar.task;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.webkit.WebView;

import com.bytedance.bdp.bdpplatform.so.InstallStatusCallback;
import com.bytedance.common.utility.Logger;
import com.bytedance.msdk.api.TTMediationAdSdk;
import com.bytedance.pangolin.empower.EPManager;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.account.app.OnAccountRefreshListener;
import com.ss.android.account.bus.event.AuthFinishEvent;
import com.ss.android.account.v2.AccountManager;
import com.ss.android.article.base.app.setting.LocalSettings;
import com.ss.android.article.calendar.ArticleApplication;
import com.ss.android.article.calendar.ad.AdHub;
import com.ss.android.article.calendar.ad.OneAd;
import com.ss.android.article.calendar.ep.EMPowerManager;
import com.ss.android.article.common.bus.event.CloseFreshmanDialogEvent;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.common.AbsApiThread;
import com.ss.android.common.app.AbsApplication;
import com.ss.android.common.app.permission.PermissionsManager;
import com.ss.android.common.app.permission.PermissionsResultAction;
import com.ss.android.common.pendant.RecordManager;
import com.ss.android.messagebus.BusProvider;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.feedback.FeedbackActivity;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Account changes arrive through OnAccountRefreshListener and queued bridge work through
 * WeakHandler.IHandler, so both kinds of input reach the page from the main thread.
 */
public class TTAndroidObject implements OnAccountRefreshListener, WeakHandler.IHandler {

    /**
     * Function names a page can call; invoke matches them case-sensitively, so "islogin" finds no
     * case and yields a null result.
     */
    private static final String FUNC_OPEN_FEEDBACK = "openFeedback";
    private static final String FUNC_SHOW_REWARD_VIDEO_AD = "showRewardVideoAd";
    private static final String FUNC_LOAD_REWARD_VIDEO_AD = "loadRewardVideoAd";

    private static final String FUNC_OPEN = "pageOpen";
    private static final String FUNC_CLOSE = "pageClose";
    private static final String FUNC_GOTO_LOGIN = "toLogin";
    private static final String FUNC_SEND_APP_EVENT_LOG = "sendAppEventLog";
    private static final String FUNC_IS_LOGIN = "isLogin";
    private static final String FUNC_SEND_INTENT = "sendIntent";
    private static final String FUNC_WXAUTHCODE = "wxAuthCode";
    private static final String FUNC_HTTP_REQUEST = "httpRequest";
    private static final String FUNC_PENDANT_DURATION = "getPendantDuration";
    private static final String FUNC_RED_PACKET_ADD_SHOW = "redPacketAddOneShow";
    private static final String FUNC_OPEN_GOLD_FARM = "openGoldFarm";
    private static final String FUNC_OPEN_MICRO_GAME = "openMicroGame";
    private static final String FUNC_IS_NEED_SHOW_GOLD_FARM = "isNeedShowGoldFarm";
    private static final String FUNC_GET_APP_CHANNEL = "getAppChannel";

    /**
     * Event id pushed to the page for each reward video status change reported by the listener set
     * up in loadRewardVideoAd.
     */
    public static final String ANDROID_CALL_JS_EVENT_AD_STATUS = "ANDROID_CALL_JS_EVENT_AD_STATUS";

    private static final String TAG = "TTAndroidObject";
    private static final String EVENT_TASK_HIDDEN = "taskHidden";

    /**
     * Twelve characters long; checkBridgeSchema builds its match strings on top of it and relies
     * on that length for its offset.
     */
    private static final String SCHEMA_PREFIX = "bytedance://";

    /**
     * Only parseMsgQueue posts this code, with a JsMsg in obj.
     */
    private static final int MSG_JS_MSG = 11;
    /**
     * These codes are public so that code holding mHandler can post replies under them; handleMsg
     * reads the callback id for the first two from the message's Bundle key "__callback_id".
     */
    public static final int MSG_JS_HTTP_REQUEST =  12;
    public static final int MSG_WX_AUTH = 13;
    public static final int MSG_CLOSE_FRESHMAN_EVENT = 14;

    /**
     * Used as a concurrent set: only the keys matter to canHandleUri, and the Boolean values are
     * never read.
     */
    private static final Map<String, Boolean> HOST_SET = new ConcurrentHashMap<String, Boolean>();

    /**
     * Built on the main looper, so every queued bridge message is handled on the UI thread, where
     * WebView calls must run.
     */
    private WeakHandler mHandler;

    /**
     * Both references are weak so this object does not hold the page or its screen alive; each
     * read can return null once they are collected.
     */
    private WeakReference<WebView> mWvRef;

    private WeakReference<Activity> mActivityRef;

    /**
     * Last login state seen, compared in onAccountRefresh so the page is told only when the state
     * flips.
     */
    private boolean mIsLogin = false;

    /**
     * When PatchProxy.isSupport finds a redirect through this field, each method hands its
     * arguments to PatchProxy.accessDispatch and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        HOST_SET.put("private", true);
        HOST_SET.put("dispatch_message", true);
    }

    /**
     * Registers this object as an account listener, which keeps it reachable from SpipeData until
     * onDestroy removes it; mIsLogin starts from the current login state.
     */
    public TTAndroidObject() {
        mHandler = new WeakHandler(Looper.getMainLooper(), this);
        mIsLogin = SpipeData.instance().isLogin();
        SpipeData.instance().addAccountListener(this);
    }

    /**
     * JS 请求类型
     */
    public static class JsMsg {
        /**
         * Filled by parseMsgQueue from the keys "__msg_type", "__callback_id", "func", "params"
         * and "JSSDK"; version is 0 when "JSSDK" is absent.
         */
        public String type;
        public String callback_id;
        public String func;
        public JSONObject params;
        public int version;
    }

    /**
     * Maps a message's func to a feature method and returns what it built, or null for an unknown
     * name or a feature that returns nothing. Any Throwable is caught and turned into
     * {"javaError": "..."} so the page still gets a callback.
     */
    private JSONObject invoke(JsMsg t) throws Exception {
        if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, 42320, new Class[]{JsMsg.class}, JSONObject.class)) {
            return (JSONObject)PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, 42320, new Class[]{JsMsg.class}, JSONObject.class);
        }
        JSONObject jsonObject = null;
        try {
            int index = 0;
            String func = t.func;
            // A null func would throw here, but parseMsgQueue drops messages with an empty func
            // before they reach this switch.
            switch (func) {
                case FUNC_LOAD_REWARD_VIDEO_AD:
                    index = 0;
                    break;
                case FUNC_SHOW_REWARD_VIDEO_AD:
                    index = 1;
                    break;
                case FUNC_IS_LOGIN:
                    index = 2;
                    break;
                case FUNC_SEND_INTENT:
                    index = 3;
                    break;
                case FUNC_SEND_APP_EVENT_LOG:
                    index = 4;
                    break;
                case FUNC_CLOSE:
                    index = 5;
                    break;
                case FUNC_OPEN:
                    index = 6;
                    break;
                case FUNC_GOTO_LOGIN:
                    index = 7;
                    break;
                case FUNC_OPEN_FEEDBACK:
                    index = 8;
                    break;
                case FUNC_RED_PACKET_ADD_SHOW:
                    index = 9;
                    break;
                case FUNC_PENDANT_DURATION:
                    index = 10;
                    break;
                case FUNC_OPEN_GOLD_FARM:
                    index = 11;
                    break;
                case FUNC_OPEN_MICRO_GAME:
                    index = 12;
                    break;
                case FUNC_IS_NEED_SHOW_GOLD_FARM:
                    index = 13;
                    break;
                case FUNC_GET_APP_CHANNEL:
                    index =14 ;
                    break;
                // Unknown names fall to -1, which matches no case below and leaves the result
                // null.
                default:
                    index = -1;
                    break;
            }

            // The name has been turned into an index first, and this switch runs the feature; each
            // case in the first switch must match its case here.
            switch (index) {
                // 加载激励视频广告
                case 0:
                    JSONObject res = loadRewardVideoAd(t.params);
                    jsonObject = res;
                    break;
                case 1:
                    // 播放激励视频广告
                    JSONObject playResult = showRewardVideoAd(t.params);
                    jsonObject = playResult;
                    break;
                case 2:
                    // 判断是否登录接口
                    JSONObject isLoginResult = isLogin();
                    jsonObject = isLoginResult;
                    break;
                case 3:
                    // sendIntent
                    JSONObject intentResult = sendIntent(t.params);
                    jsonObject = intentResult;
                    break;
                case 4:
                    JSONObject sendAppEventLog = sendAppEventLog(t.params);
                    jsonObject = sendAppEventLog;
                    break;
                case 5:
                    // 关闭页面
                    jsonObject = closePage(t.params);
                    break;
                case 6:
                    // 打开页面
                    jsonObject = openPage(t.params);
                    break;
                case 7:
                    //跳转至登录页面
                    jsonObject = toLogin(t.params);
                    break;
                // Cases 8, 9, 11 and 12 leave jsonObject null, so their callbacks carry no
                // "__params".
                case 8:
                    //跳转至意见反馈页面
                    openFeedback();
                    break;
                case 9:
                    //埋点消减一次
                    redPacketAddShow();
                    break;
                case 10:
                    //获取当前时长
                    JSONObject myDurationResult = getMyPendantDuration();
                    jsonObject = myDurationResult;
                    break;
                case 11:
                    //打开金币农场
                    openGoldFarmFromJs();
                    break;
                case 12:
                    //打开农场小游戏
                    openMicroGameFromJs(t.params);
                    break;
                case 13:
                    //是否显示小游戏
                    JSONObject result = isNeedShowGF();
                    jsonObject = result;
                    break;
                case 14:
                    //获取当前包渠道号
                    JSONObject appChannelResult = getAppChannel();
                    jsonObject = appChannelResult;
                    break;
                default:
                    break;
            }
        } catch (Throwable e) {
            // Catching Throwable keeps one failing feature from stopping the main-thread handler;
            // the error text is returned to the page in place of a result.
            Log.e("TTAndroidObject", "invoke error", e);
            jsonObject = new JSONObject();
            jsonObject.put("javaError", e.toString());
        }
        return jsonObject;
    }

    /**
     * Returns {"channel": value} with the app's channel name; a JSONException is only printed,
     * which leaves the object empty.
     */
    private JSONObject getAppChannel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42321, new Class[0], JSONObject.class)) {
            return (JSONObject)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42321, new Class[0], JSONObject.class);
        }
        JSONObject jsonObject = new JSONObject();
        String channel = AbsApplication.getInst().getChannel();
        try {
            jsonObject.put("channel", channel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Reports show 1 on API 21 and up, else 0, the same level below which openGoldFarmFromJs and
     * openMicroGameFromJs return at once.
     */
    private JSONObject isNeedShowGF() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42322, new Class[0], JSONObject.class)) {
            return (JSONObject)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42322, new Class[0], JSONObject.class);
        }
        JSONObject jsonObject = new JSONObject();
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                jsonObject.put("show", 1);
            } else {
                jsonObject.put("show", 0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Does nothing without a live Activity or below API 21. When the runtime library is ready it
     * opens the farm with no scheme; otherwise it starts a download and opens nothing, so the page
     * has to call again later.
     */
    private void openGoldFarmFromJs() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42323, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42323, new Class[0], Void.TYPE);
            return;
        }
        //非空判断
        if ((mActivityRef.get() == null) || (Build.VERSION.SDK_INT < 21)) {
            return;
        }

        if (EPManager.appbrandSoReady()) {
            prepareGotoGame(mActivityRef.get(), null);
        } else {
            downloadAppbrandSo();
        }
    }

    /**
     * Like openGoldFarmFromJs, but passes the "schema" string through so prepareGotoGame can open
     * a given game; an empty schema falls back to the farm.
     */
    private void openMicroGameFromJs(JSONObject params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 42324, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 42324, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        if ((mActivityRef.get() == null) || (Build.VERSION.SDK_INT < 21)) {
            return;
        }
        if (EPManager.appbrandSoReady()) {
            try {
                // getString throws when "schema" is missing, so that case is only printed and
                // nothing opens; null params throws past this catch and invoke turns it into
                // javaError.
                String schema = params.getString("schema");
                if (!TextUtils.isEmpty(schema)) {
                    if (schema.contains("sslocal")) {
                        //替换 sslocal 协议为 snssdk1221，才能跳转外部应用
                        schema = schema.replace("sslocal", "snssdk1221");
                    }
                    prepareGotoGame(mActivityRef.get(), schema);
                } else {
                    prepareGotoGame(mActivityRef.get(), null);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            downloadAppbrandSo();
        }
    }

    /**
     * Builds the name/value array sent to both ad SDKs. Example: logged in as user 123 with the
     * recommend switch on gives
     * [{"name":"external_uid","value":"123"},{"name":"personal_ads_type","value":"1"}].
     */
    private void updateConfig()
    {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42325, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42325, new Class[0], Void.TYPE);
            return;
        }
        boolean switchRecommend = LocalSettings.getInstance().getSwitchRecommend();
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", "personal_ads_type");
            if (switchRecommend) {
                jsonObject.put("value", "1");
            } else {
                jsonObject.put("value", "0");
            }

            // The uid entry goes in before the ads-type entry, which is appended after the try so
            // it is still sent if building the uid entry fails.
            if (SpipeData.instance().isLogin()) {
                JSONObject jsonObjectID = new JSONObject();
                jsonObjectID.put("name", "external_uid");
                jsonObjectID.put("value", String.valueOf(SpipeData.instance().getUserId()));
                jsonArray.put(jsonObjectID);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsonArray.put(jsonObject);
        Logger.d("myj", jsonArray.toString());
        // Both SDKs get the same array string, so their settings stay alike.
        TTAdSdk.updateAdConfig(new TTAdConfig.Builder()
                .data(jsonArray.toString())
                .build());

        TTMediationAdSdk.updatePangleConfig(new com.bytedance.msdk.api.TTAdConfig.Builder()
                .data(jsonArray.toString())
                .build());
    }

    /**
     * Pushes fresh ad config and logs the game tab click, then opens the farm when scheme is empty
     * or the given game otherwise. On API 23 and up opening waits for storage permission; the
     * config push and click log happen first either way.
     */
    private void prepareGotoGame(final Activity activity, final String scheme) {
        if (PatchProxy.isSupport(new Object[]{activity, scheme}, this, changeQuickRedirect, false, 42326, new Class[]{Activity.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, scheme}, this, changeQuickRedirect, false, 42326, new Class[]{Activity.class, String.class}, Void.TYPE);
            return;
        }
        //配置信息更新
        updateConfig();
        //上报农场打开事件
        onClickGameEvent();

        // 申请写入sd卡权限
        if (Build.VERSION.SDK_INT >= 23) {
            // Opening happens only in onGranted; a denial opens nothing and sends nothing to the
            // page.
            PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionsResultAction() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onGranted() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42357, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42357, new Class[0], Void.TYPE);
                        return;
                    }
                    if (TextUtils.isEmpty(scheme)) {
                        EMPowerManager.openGoldFarmIfNotLogin(activity);
                    } else {
                        EMPowerManager.openMicroGameFromScheme(activity, scheme);
                    }
                }

                // Left empty, so a denied permission ends the flow with no callback or event.
                @Override
                public void onDenied(String permission) {
                }
            });

        } else {
            // Below API 23 the permission is granted at install time, so the same choice runs at
            // once.
            if (TextUtils.isEmpty(scheme)) {
                EMPowerManager.openGoldFarmIfNotLogin(activity);
            } else {
                EMPowerManager.openMicroGameFromScheme(activity, scheme);
            }
        }
    }


    /**
     * Runs the download on a background AbsApiThread so the bridge's main thread is not held;
     * progress is ignored and the outcome is only logged.
     */
    private void downloadAppbrandSo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42327, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42327, new Class[0], Void.TYPE);
            return;
        }
        new AbsApiThread() {
            public static ChangeQuickRedirect changeQuickRedirect;
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42358, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42358, new Class[0], Void.TYPE);
                    return;
                }
                super.run();
                // Nothing here opens the farm on success; a later call to openGoldFarmFromJs or
                // openMicroGameFromJs sees appbrandSoReady and goes on.
                EPManager.tryDownloadSo(new InstallStatusCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;
                    @Override
                    public void onProgress(int currentLength, int totalLength) {

                    }

                    @Override
                    public void onSuccess(int versionCode) {
                        if (PatchProxy.isSupport(new Object[]{new Integer(versionCode)}, this, changeQuickRedirect, false, 42359, new Class[]{Integer.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{new Integer(versionCode)}, this, changeQuickRedirect, false, 42359, new Class[]{Integer.TYPE}, Void.TYPE);
                            return;
                        }
                        Logger.d(TAG, "downloadAppBrandSo onSuccess");
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        if (PatchProxy.isSupport(new Object[]{new Integer(errorCode), errorMsg}, this, changeQuickRedirect, false, 42360, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{new Integer(errorCode), errorMsg}, this, changeQuickRedirect, false, 42360, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                            return;
                        }
                        Logger.d(TAG, "downloadAppBrandSo onFailed");
                    }
                });
            }
        }.start();
    }


    /**
     * Logs "do_tab_click" with task_name "game"; any error is swallowed so logging can never stop
     * the game from opening.
     */
    private void onClickGameEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42328, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42328, new Class[0], Void.TYPE);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("task_name", "game");
            AppLogNewUtils.onEventV3("do_tab_click", jsonObject);
            Logger.d("event_v3", "jsonObject:" + jsonObject.toString());
        } catch (Throwable t) {
        }
    }

    /**
     * 获取当前阅读时长
     */
    private JSONObject getMyPendantDuration() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42329, new Class[0], JSONObject.class)) {
            return (JSONObject)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42329, new Class[0], JSONObject.class);
        }
        // Read time is kept in milliseconds and sent as whole seconds by integer division, so
        // 61500 becomes 61 and 999 becomes 0.
        int mills = RecordManager.getInstance().getReadMills();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("duration", mills / 1000);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 消减收到红包提醒时次数
     */
    private void redPacketAddShow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42330, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42330, new Class[0], Void.TYPE);
            return;
        }
        // Takes one from the stored count but saves only when the result is not negative, so a
        // count of 0 stays 0 and 3 becomes 2.
        int valued = LocalSettings.getInstance().getFreshmanRedpacketShowCount() - 1;
        Logger.d(TAG, "减频次了：" + valued);
        if (valued >= 0) {
            LocalSettings.getInstance().setFreshmanRedpacketShowCount(valued);
        }

        //关闭新手开户弹框和收到红包提醒弹框
        CloseFreshmanDialogEvent closeFreshmanDialogEvent = new CloseFreshmanDialogEvent();
        // The close event is posted on every call, even when the count was already 0.
        BusProvider.post(closeFreshmanDialogEvent);
    }

    /**
     * params is not read. success is true when a live Activity was found to start login from,
     * which says nothing about whether login finishes.
     */
    private JSONObject toLogin(JSONObject params) throws Exception {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 42331, new Class[]{JSONObject.class}, JSONObject.class)) {
            return (JSONObject)PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 42331, new Class[]{JSONObject.class}, JSONObject.class);
        }
        JSONObject jsonObject = new JSONObject();
        if (mActivityRef.get() != null) {
            AccountManager.getInstance().login(mActivityRef.get());
            jsonObject.put("success", true);
        } else {
            jsonObject.put("success", false);
        }
        return jsonObject;
    }

    /**
     * The page's "url" is joined to TaskCenterUtils.getUrl() with no separator added, so it must
     * be a path the page builds against that base; a missing url gives the base alone.
     */
    private JSONObject openPage(JSONObject params) throws Exception {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 42332, new Class[]{JSONObject.class}, JSONObject.class)) {
            return (JSONObject)PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 42332, new Class[]{JSONObject.class}, JSONObject.class);
        }
        JSONObject jsonObject = new JSONObject();
        String url = params.optString("url");
        if (mActivityRef.get() != null) {
            JsBridgeUtils.gotoBrowserActivity(TaskCenterUtils.getUrl() + url, mActivityRef.get());
            jsonObject.put("success", true);
        } else {
            jsonObject.put("success", false);
        }
        return jsonObject;
    }

    /**
     * Goes back in the WebView's history when it can, else finishes the screen, so one call undoes
     * one page before the screen closes.
     */
    private JSONObject closePage(JSONObject params) throws Exception {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 42333, new Class[]{JSONObject.class}, JSONObject.class)) {
            return (JSONObject)PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 42333, new Class[]{JSONObject.class}, JSONObject.class);
        }
        JSONObject jsonObject = new JSONObject();
        // success is set as soon as the Activity is alive, even if the WebView is gone and nothing
        // happens; a dead Activity gives an empty object.
        if (mActivityRef.get() != null) {
            jsonObject.put("success", true);
            if (getWebView() != null) {
                if (getWebView().canGoBack()) {
                    getWebView().goBack();
                } else {
                    mActivityRef.get().finish();
                }
            }
        }
        return jsonObject;
    }

    /**
     * Needs a non-empty "event" string and a "param" object; each failure returns success false
     * with its own message and logs nothing.
     */
    private JSONObject sendAppEventLog(JSONObject params) throws Exception {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 42334, new Class[]{JSONObject.class}, JSONObject.class)) {
            return (JSONObject)PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 42334, new Class[]{JSONObject.class}, JSONObject.class);
        }
        JSONObject jsonObject = new JSONObject();
        String event = params.optString("event");
        if (TextUtils.isEmpty(event)) {
            jsonObject.put("success", false);
            jsonObject.put("message", "event name error");
            return jsonObject;
        }

        JSONObject jsonObjectParam = params.optJSONObject("param");
        if (jsonObjectParam == null) {
            jsonObject.put("success", false);
            jsonObject.put("message", "event param type error");
            return jsonObject;
        }
        Logger.e("TTAndroidObject", "sendAppEventLog:" + params);
        // The page's param object is passed as the event's properties unchanged.
        AppLogNewUtils.onEventV3(event, jsonObjectParam);

        jsonObject.put("success", true);
        return jsonObject;
    }

    /**
     * Parses "intent" as an intent: URI and delivers it from the application context in the way
     * "type" names. A missing or unparsable intent returns null, so the callback has no params.
     */
    private JSONObject sendIntent(JSONObject params) throws Exception {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 42335, new Class[]{JSONObject.class}, JSONObject.class)) {
            return (JSONObject)PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 42335, new Class[]{JSONObject.class}, JSONObject.class);
        }
        JSONObject jsonObject = new JSONObject();
        // type defaults to "activity"; a type matching none of the five branches sends nothing yet
        // still reports success.
        String type = params.optString("type", "activity");
        String intentString = params.optString("intent", null);
        if (intentString == null) {
            Log.e("TTAndroidObject", "sendIntent no intent error");
            return null;
        }
        Intent intent;
        try {
            // URI_INTENT_SCHEME reads the "intent:...#Intent;...;end" form.
            intent = Intent.parseUri(intentString, Intent.URI_INTENT_SCHEME);
        } catch (Throwable t) {
            Log.e("TTAndroidObject", "sendIntent intentString type error");
            return null;
        }

        if ("activity".equals(type)) {
            ArticleApplication.getAppContext().startActivity(intent);
        } else if ("service".equals(type)) {
            ArticleApplication.getAppContext().startService(intent);
        } else if ("foregroundService".equals(type)) {
            // startForegroundService exists from API 26; older systems use a plain startService.
            if (Build.VERSION.SDK_INT >= 26) {
                ArticleApplication.getAppContext().startForegroundService(intent);
            } else {
                ArticleApplication.getAppContext().startService(intent);
            }
        } else if ("broadcast".equals(type)) {
            ArticleApplication.getAppContext().sendBroadcast(intent);
        } else if ("localBroadcast".equals(type)) {
            LocalBroadcastManager.getInstance(ArticleApplication.getAppContext()).sendBroadcast(intent);
        }

        jsonObject.put("success", true);
        return jsonObject;
    }

    private JSONObject isLogin() throws Exception {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42336, new Class[0], JSONObject.class)) {
            return (JSONObject)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42336, new Class[0], JSONObject.class);
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("isLogin", SpipeData.instance().isLogin());

        return jsonObject;
    }

    /**
     * Returns {"adId": id} when AdHub gives back an ad, else an empty object; later load and play
     * states reach the page as ANDROID_CALL_JS_EVENT_AD_STATUS events.
     */
    private JSONObject loadRewardVideoAd(JSONObject params) throws Exception {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 42337, new Class[]{JSONObject.class}, JSONObject.class)) {
            return (JSONObject)PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 42337, new Class[]{JSONObject.class}, JSONObject.class);
        }
        JSONObject jsonObject = new JSONObject();
        OneAd ad = AdHub.inst().loadRewardVideo(params, new AdHub.AdStatusListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onEvent(String id, int code, JSONObject data) {
                if (PatchProxy.isSupport(new Object[]{id, new Integer(code), data}, this, changeQuickRedirect, false, 42361, new Class[]{String.class, Integer.TYPE, JSONObject.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{id, new Integer(code), data}, this, changeQuickRedirect, false, 42361, new Class[]{String.class, Integer.TYPE, JSONObject.class}, Void.TYPE);
                    return;
                }
                try {
                    // Each status becomes {"adId", "code", "data"}; errors are logged and
                    // swallowed so a status report cannot reach the ad SDK's caller.
                    JSONObject json = new JSONObject();
                    json.put("adId", id);
                    json.put("code", code);
                    json.put("data", data);
                    sendEventMsg(ANDROID_CALL_JS_EVENT_AD_STATUS, json);
                } catch (Throwable t) {
                    Log.e("TTAndroidObject", "loadRewardVideoAd event error", t);
                }
            }
        });
        if (ad != null) {
            jsonObject.put("adId", ad.getId());
        }
        return jsonObject;
    }

    /**
     * Needs non-empty adId, ritScenes and scenes. It returns null on both paths, so the callback
     * never carries params and the page must use the ad status events.
     */
    private JSONObject showRewardVideoAd(JSONObject params) throws Exception {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 42338, new Class[]{JSONObject.class}, JSONObject.class)) {
            return (JSONObject)PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 42338, new Class[]{JSONObject.class}, JSONObject.class);
        }
        String adId = params.optString("adId");
        String ritScenes = params.optString("ritScenes");
        String scenes = params.optString("scenes");
        Logger.d(TAG, "adId:" + adId + " ritScenes" + ritScenes + " scenes:" + scenes);
        if (TextUtils.isEmpty(adId) || TextUtils.isEmpty(ritScenes) || TextUtils.isEmpty(scenes)) {
            Log.e("TTAndroidObject", "showRewardVideoAd params error");
            return null;
        }
        AdHub.inst().showRewardVideo(mActivityRef.get(), adId, ritScenes, scenes);
        return null;
    }

    /**
     * Null until setWebView runs or after the WebView is collected; every sender checks this
     * before loading script.
     */
    public WebView getWebView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42339, new Class[0], WebView.class)) {
            return (WebView)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42339, new Class[0], WebView.class);
        }
        return mWvRef != null ? mWvRef.get() : null;
    }

    /**
     * Stores both references weakly and returns this so creation and setup can be chained.
     */
    public TTAndroidObject setWebView(WebView wv, Activity activity) {
        if (PatchProxy.isSupport(new Object[]{wv, activity}, this, changeQuickRedirect, false, 42340, new Class[]{WebView.class, Activity.class}, TTAndroidObject.class)) {
            return (TTAndroidObject)PatchProxy.accessDispatch(new Object[]{wv, activity}, this, changeQuickRedirect, false, 42340, new Class[]{WebView.class, Activity.class}, TTAndroidObject.class);
        }
        mWvRef = new WeakReference<WebView>(wv);
        mActivityRef = new WeakReference<Activity>(activity);

        return this;
    }

    /**
     * Opens FeedbackActivity with the feedback app key and "use_swipe" true; does nothing once the
     * Activity is gone.
     */
    private void openFeedback() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42341, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42341, new Class[0], Void.TYPE);
            return;
        }
        if (mActivityRef.get() == null) {
            return;
        }
        Intent intent = new Intent(mActivityRef.get(), FeedbackActivity.class);
        intent.putExtra("key_appkey", BaseAppData.inst().getAppContext().getFeedbackAppKey());
        intent.putExtra("use_swipe", true);
        mActivityRef.get().startActivity(intent);
    }

    /**
     * Runs on the main thread from handleMsg. httpRequest and wxAuthCode are matched ignoring case
     * and answer later through mHandler; every other name goes through invoke and is answered at
     * once.
     */
    private void processJsMsg(JsMsg msg) throws Exception {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 42342, new Class[]{JsMsg.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 42342, new Class[]{JsMsg.class}, Void.TYPE);
            return;
        }
        Log.e("TTAndroidObject", "processJsMsg:" + msg.func);
        if (FUNC_HTTP_REQUEST.equalsIgnoreCase(msg.func)) {
            handleHttpRequest(msg.params, msg.callback_id);
        } else if(FUNC_WXAUTHCODE.equalsIgnoreCase(msg.func)){
            handleWxAuth(msg.params, msg.callback_id);
        } else {
            JSONObject result = invoke(msg);
            // Messages without a callback id run for their side effects only; no reply is sent.
            if (!TextUtils.isEmpty(msg.callback_id)) {
                sendCallbackMsg(msg.callback_id, result);
            }
        }
    }

    /**
     * Starts WXAuthUtils with mHandler and the callback id, so the reply can be matched to its
     * request when it returns as MSG_WX_AUTH.
     */
    private void handleWxAuth(JSONObject params, String callbackId) {
        if (PatchProxy.isSupport(new Object[]{params, callbackId}, this, changeQuickRedirect, false, 42343, new Class[]{JSONObject.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{params, callbackId}, this, changeQuickRedirect, false, 42343, new Class[]{JSONObject.class, String.class}, Void.TYPE);
            return;
        }
         new WXAuthUtils(mHandler,mActivityRef.get(),callbackId).startWeChatAuth();
    }

    /**
     * Wraps a result as {"__msg_type":"callback","__callback_id":id,"__params":result}; a null
     * result leaves out "__params".
     */
    private void sendCallbackMsg(String callbackId, JSONObject params) {
        if (PatchProxy.isSupport(new Object[]{callbackId, params}, this, changeQuickRedirect, false, 42344, new Class[]{String.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callbackId, params}, this, changeQuickRedirect, false, 42344, new Class[]{String.class, JSONObject.class}, Void.TYPE);
            return;
        }
        try {
            JSONObject jsonMessage = new JSONObject();
            jsonMessage.put("__msg_type", "callback");
            jsonMessage.put("__callback_id", callbackId);
            if (params != null) {
                jsonMessage.put("__params", params);
            }
            sendJsMessage(jsonMessage);
            Logger.d(TAG, "CALLBACK_ID" + callbackId + " res:" + jsonMessage);
        } catch (Exception e) {
            Logger.e(TAG, "sendEventMsg exception: ", e);
        }
    }

    /**
     * Every message to the page ends here; a null object or missing WebView drops it, with no
     * retry.
     */
    private void sendJsMessage(JSONObject jsonObject) {
        if (PatchProxy.isSupport(new Object[]{jsonObject}, this, changeQuickRedirect, false, 42345, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, false, 42345, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        Logger.d(TAG, "sendJsMessage==");
        if (null == jsonObject) {
            return;
        }

        final WebView wv = getWebView();
        if (wv != null) {
            // The JSON is put straight into the javascript: URL as an object literal, so the page
            // gets a parsed object, not a string.
            String s = "javascript:ToutiaoJSBridge._handleMessageFromToutiao(" + jsonObject.toString() + ")";
            Logger.d(TAG, "s==" + s);
            LoadUrlUtils.loadUrl(wv, s);
        } else {
            Logger.e(TAG, "wv==null");
        }
    }

    /**
     * Sends {"__msg_type":"event","__event_id":name,"__params":params}; an empty name sends
     * nothing and null params leaves out "__params".
     */
    public void sendEventMsg(String funcName, JSONObject params) {
        if (PatchProxy.isSupport(new Object[]{funcName, params}, this, changeQuickRedirect, false, 42346, new Class[]{String.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{funcName, params}, this, changeQuickRedirect, false, 42346, new Class[]{String.class, JSONObject.class}, Void.TYPE);
            return;
        }
        try {
            if (TextUtils.isEmpty(funcName)) {
                return;
            }

            JSONObject jsonMessage = new JSONObject();
            jsonMessage.put("__msg_type", "event");
            jsonMessage.put("__event_id", funcName);
            if (params != null) {
                jsonMessage.put("__params", params);
            }
            sendJsMessage(jsonMessage);

        } catch (Exception e) {
            Logger.e(TAG, "sendEventMsg exception: ", e);
        }
    }

    /**
     * The queue is Base64 text (NO_WRAP) of a JSON array of messages. Bad Base64 or a non-array
     * drops the whole batch with a log line.
     */
    private void parseMsgQueue(String queue) {
        if (PatchProxy.isSupport(new Object[]{queue}, this, changeQuickRedirect, false, 42347, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{queue}, this, changeQuickRedirect, false, 42347, new Class[]{String.class}, Void.TYPE);
            return;
        }
        try {
            String strJSON = new String(Base64.decode(queue, Base64.NO_WRAP));
            Log.d(TAG, "strObject:" + strJSON);
            JSONArray array = new JSONArray(strJSON);
            int size = array.length();
            for (int i = 0; i < size; i++) {
                JsMsg msg = new JsMsg();
                try {
                    // A non-object entry or a read error leaves the JsMsg with null type and func,
                    // so the check below drops it and the rest of the batch still runs.
                    JSONObject msgjson = array.optJSONObject(i);
                    if (msgjson != null) {
                        msg.type = msgjson.optString("__msg_type", null);
                        msg.callback_id = msgjson.optString("__callback_id", null);
                        msg.func = msgjson.optString("func");
                        msg.params = msgjson.optJSONObject("params");
                        msg.version = msgjson.optInt("JSSDK");
                    }
                } catch (Throwable t) {

                }

                // Messages lacking __msg_type or func are dropped; each valid one is posted on its
                // own, so they are handled in queue order on the main thread.
                if (!TextUtils.isEmpty(msg.type) && !TextUtils.isEmpty(msg.func)) {
                    Message m = mHandler.obtainMessage(MSG_JS_MSG);
                    m.obj = msg;
                    mHandler.sendMessage(m);
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "parseMsgQueue exception: ", e);
        }
    }

    /**
     * True only for scheme "bytedance" with a host listed in HOST_SET; null, other schemes, other
     * hosts and exceptions all give false.
     */
    public boolean canHandleUri(Uri uri) {
        if (PatchProxy.isSupport(new Object[]{uri}, this, changeQuickRedirect, false, 42348, new Class[]{Uri.class}, Boolean.TYPE)) {
            return (Boolean)PatchProxy.accessDispatch(new Object[]{uri}, this, changeQuickRedirect, false, 42348, new Class[]{Uri.class}, Boolean.TYPE);
        }
        if (uri == null) {
            return false;
        }
        try {
            String scheme = uri.getScheme();
            if (!"bytedance".equals(scheme)) {
                return false;
            }
            String host = uri.getHost();
            if (HOST_SET.containsKey(host)) {
                return true;
            }
        } catch (Exception e) {
            Logger.e(TAG, "canHandleUri exception: ", e);
        }
        return false;
    }

    public void handleUri(Uri uri) {
        if (PatchProxy.isSupport(new Object[]{uri}, this, changeQuickRedirect, false, 42349, new Class[]{Uri.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{uri}, this, changeQuickRedirect, false, 42349, new Class[]{Uri.class}, Void.TYPE);
            return;
        }
        try {
            String host = uri.getHost();
            Logger.d(TAG, "host:" + host);
            // The same two hosts as HOST_SET are checked again, since handleUri may be called
            // without canHandleUri.
            if ("private".equals(host) || "dispatch_message".equals(host)) {
                checkBridgeSchema(uri.toString());
            } else {
                Logger.d(TAG, "handlrUir: not match schema host");
            }
        } catch (Exception e) {
            Logger.e(TAG, "handleUri exception: ", e);
        }
    }

    /**
     * Handles the two bridge URLs; anything else not starting with SCHEMA_PREFIX, or null, is
     * ignored.
     */
    private void checkBridgeSchema(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 42350, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 42350, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (url == null) {
            return;
        }
        Logger.d(TAG, "url::" + url);
        if (!url.startsWith(SCHEMA_PREFIX)) {
            return;
        }

        try {
            // An exact match including the trailing slash: the page signals that messages are
            // waiting, and this asks it to send its queue back as a setresult URL.
            if (url.equals(SCHEMA_PREFIX + "dispatch_message/")) {
                WebView wv = getWebView();
                if (wv != null) {
                    String js = "javascript:ToutiaoJSBridge._fetchQueue()";
                    LoadUrlUtils.loadUrl(wv, js);
                }
            } else if (url.startsWith(SCHEMA_PREFIX + "private/setresult/")) {
                int index = url.indexOf('&', 30);
                // indexOf from 30 gives 30 or more when found, so only a missing '&' (-1) returns
                // here.
                if (index <= 0) {
                    return;
                }
                String command = url.substring(30, index);
                String val = url.substring(index + 1);
                // Other commands and an empty queue are ignored.
                if (command.equals("SCENE_FETCHQUEUE")) {
                    if (val.length() > 0) {
                        parseMsgQueue(val);
                    }
                }
            } else {
                Activity activity = mActivityRef.get();
            }
        } catch (Exception e) {
            Logger.e(TAG, "checkBridgeSchema exception: ", e);
        }

    }

    /**
     * The request runs on JsApiThread; its reply comes back through mHandler, where
     * MSG_JS_HTTP_REQUEST turns it into the callback.
     */
    private void handleHttpRequest(JSONObject params, String callbackId) {
        if (PatchProxy.isSupport(new Object[]{params, callbackId}, this, changeQuickRedirect, false, 42351, new Class[]{JSONObject.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{params, callbackId}, this, changeQuickRedirect, false, 42351, new Class[]{JSONObject.class, String.class}, Void.TYPE);
            return;
        }
        Logger.d(TAG, "handleHttpRequest:" + callbackId);

        new JsApiThread(params, mHandler, callbackId).start();

    }

    @Override
    public void handleMsg(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 42352, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 42352, new Class[]{Message.class}, Void.TYPE);
            return;
        }
        if (msg == null) {
            return;
        }
        switch (msg.what) {
            // Errors from one message are logged and swallowed so later messages still run.
            case MSG_JS_MSG:
                if (msg.obj instanceof JsMsg) {
                    try {
                        processJsMsg((JsMsg)msg.obj);
                    } catch (Throwable t) {
                        Log.e("TTAndroidObject", "handle js msg error " + t);
                    }
                }
                break;
            // obj must be a JSON object string; a parse failure is printed and no callback is
            // sent.
            case MSG_JS_HTTP_REQUEST: {
                String dataStr = (String) msg.obj;
                try {
                    JSONObject dataJson = new JSONObject(dataStr);
                    String callbackId = msg.getData().getString("__callback_id");
                    if (!TextUtils.isEmpty(callbackId)) {
                        sendCallbackMsg(callbackId, dataJson);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
            // The auth finish event is posted before the callback is built, so it goes out even if
            // no callback id is present.
            case MSG_WX_AUTH: {
                //授权成功，关闭微信认证弹窗
                BusProvider.post(new AuthFinishEvent());
                // The code is sent as {"authCode": value}.
                String authCode = (String) msg.obj;
                try {
                    JSONObject dataJson = new JSONObject();
                    dataJson.put("authCode", authCode);
                    String callbackId = msg.getData().getString("__callback_id");
                    if (!TextUtils.isEmpty(callbackId)) {
                        sendCallbackMsg(callbackId, dataJson);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }

            // Posts the same close event as redPacketAddShow; nothing in this class sends this
            // code.
            case MSG_CLOSE_FRESHMAN_EVENT:{
                //关闭新手开户弹框和收到红包提醒弹框
                CloseFreshmanDialogEvent closeFreshmanDialogEvent = new CloseFreshmanDialogEvent();
                BusProvider.post(closeFreshmanDialogEvent);
                break;
            }

        }
    }

    /**
     * Tells the page, with no params, that the task view was hidden.
     */
    public void sendTaskHidden() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42353, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42353, new Class[0], Void.TYPE);
            return;
        }
        sendEventMsg(EVENT_TASK_HIDDEN, null);
    }

    /**
     * Asks the page to reload itself by sending a "refresh" event with no params.
     */
    public void refreshTaskCenter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42354, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42354, new Class[0], Void.TYPE);
            return;
        }
        Logger.d(TAG, "refreshTaskCenter");
        sendEventMsg("refresh", null);
    }

    /**
     * Acts only when the login state really changes; repeat refreshes with the same state send
     * nothing.
     */
    @Override
    public void onAccountRefresh(boolean success, int from) {
        if (PatchProxy.isSupport(new Object[]{new Byte(success ? (byte)1 : (byte)0), new Integer(from)}, this, changeQuickRedirect, false, 42355, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(success ? (byte)1 : (byte)0), new Integer(from)}, this, changeQuickRedirect, false, 42355, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        boolean isLogin = SpipeData.instance().isLogin();
        if (isLogin != mIsLogin) {
            Logger.d(TAG, "success:" + success + " isLogin:" + isLogin + " mIsLogin:" + mIsLogin);
            mIsLogin = isLogin;
            // refresh is skipped without a WebView, but the account event below is still attempted
            // and sendJsMessage drops it.
            if (getWebView() != null) {
                refreshTaskCenter();
            }
            try {
                JSONObject jsonObject = new JSONObject();
                // code 0 means now logged in and 1 means now logged out.
                if (isLogin) {
                    jsonObject.put("code", 0);
                } else {
                    jsonObject.put("code", 1);
                }
                sendEventMsg("account", jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Must be called when the page goes away, or SpipeData keeps this object as a listener.
     */
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42356, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42356, new Class[0], Void.TYPE);
            return;
        }
        SpipeData.instance().removeAccountListener(this);
        // The wx auth result listener is cleared here as well, so a late auth result finds nothing
        // to call.
        if( SpipeData.instance().getIwxAuthorizeResultListener() != null){
            SpipeData.instance().setIwxAuthorizeResultListener(null);
        }
    }
}
