/*
 * Runs a third-party account authorization for the platform named in the launching intent, then
 * sets a result and closes. On the first resume it tries the platform's own sign-in: QZone SSO, or
 * the Weixin app through IWXAPI. It falls back to a web login in AuthActivity when QZone SSO is
 * unavailable, fails or is cancelled, and web results come back through onActivityResult and
 * extractResponse. Sign-in routes other than Weixin in withdraw mode end in a
 * SpipeData.refreshUserInfo call, whose outcome arrives in onAccountRefresh. That method either
 * returns success, retries through web OAuth, or reports an error and closes. The flags
 * mStartAuth, mWXSSOMode and mExchangingAccessToken carry state between these callbacks, and a
 * bind-exist bus event can add one or two confirmation dialogs before binding is retried with an
 * auth token.
 */
package com.ss.android.account.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.AccountDependManager;
import com.ss.android.account.R;
import com.ss.android.account.SpipeData;
import com.ss.android.account.app.ISsoContext;
import com.ss.android.account.app.OnAccountRefreshListener;
import com.ss.android.account.auth.QZone;
import com.ss.android.account.auth.WeiXin;
import com.ss.android.account.bus.event.AccountBindExistEvent;
import com.ss.android.account.bus.event.AuthFinishEvent;
import com.ss.android.account.bus.event.RestoreTabEvent;
import com.ss.android.account.customview.dialog.AccountAlertDialog;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.common.dialog.AlertDialog;
import com.ss.android.messagebus.BusProvider;
import com.ss.android.messagebus.Subscriber;
import com.ss.android.newmedia.activity.BaseActivity;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives timeout messages as a WeakHandler.IHandler, account refresh results from SpipeData, and
 * Weixin authorization results. Each method body opens with a PatchProxy guard: when isSupport
 * reports support, the call goes to accessDispatch and the body below it is skipped.
 */
public class AuthorizeActivity extends BaseActivity implements WeakHandler.IHandler,
        ISsoContext, OnAccountRefreshListener, WeiXin.IWXAuthorizeResultListener {

    private static final String DEFAULT_HUAWEI_EXPIRES_IN = "1455217200";
    private static final String KEY_HUAWEI_ACCESSTOKEN = "accesstoken";
    private static final String KEY_HUAWEI_SCREEN_NAME = "screen_name";
    private static final String KEY_HUAWEI_USER_ID = "userID";
    /**
     * Scope list requested from QZone; onResume passes an identical literal to QZone.authorize.
     */
    static final String QZONE_SCOPE = "get_simple_userinfo,get_user_info,add_share,add_t,add_pic_t,add_topic,get_info,get_other_info,get_fanslist,get_idollist,add_idol,get_repost_list";
    /**
     * Scope and state strings that match the literals onResume passes to WeiXin.authorize.
     */
    static final String WX_SCOPE = "snsapi_userinfo";
    static final String WX_STATE = "wx_state";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Receives the QZone SSO outcome from QZone.authorizeCallBack in onActivityResult. Errors and
     * cancels both fall back to the web login, while completion exchanges the SSO token for a
     * binding. Each path does nothing once the activity is destroyed, so a late callback starts no
     * activity and no refresh.
     */
    QZone.IUiListener mQzoneListener = new QZone.IUiListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onError(int code, String msg, String detail) {
            if (!PatchProxy.isSupport(new Object[]{new Integer(code), msg, detail}, this, changeQuickRedirect, false, 32277, new Class[]{Integer.TYPE, String.class, String.class}, Void.TYPE)) {
                if (!AuthorizeActivity.this.isDestroyed()) {
                    AuthorizeActivity.this.startOAuth();
                }
            } else {
                PatchProxy.accessDispatch(new Object[]{new Integer(code), msg, detail}, this, changeQuickRedirect, false, 32277, new Class[]{Integer.TYPE, String.class, String.class}, Void.TYPE);
            }
        }

        @Override
        public void onComplete(String openid, String accessToken, String expires) {
            if (!PatchProxy.isSupport(new Object[]{openid, accessToken, expires}, this, changeQuickRedirect, false, 32278, new Class[]{String.class, String.class, String.class}, Void.TYPE)) {
                Logger.d("AuthorizeActivity", "qzone sso complete: " + openid + " " + expires);
                if (!AuthorizeActivity.this.isDestroyed()) {
                    AuthorizeActivity.this.exchangeAccessToken(openid, accessToken, expires);
                }
            } else {
                PatchProxy.accessDispatch(new Object[]{openid, accessToken, expires}, this, changeQuickRedirect, false, 32278, new Class[]{String.class, String.class, String.class}, Void.TYPE);
            }
        }

        @Override
        public void onCancel() {
            if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32279, new Class[0], Void.TYPE)) {
                if (!AuthorizeActivity.this.isDestroyed()) {
                    AuthorizeActivity.this.startOAuth();
                }
            } else {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32279, new Class[0], Void.TYPE);
            }
        }
    };
    // Falls back to web OAuth when SSO has not answered in time
    private final Runnable ssoCheckTimeout = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32280, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32280, new Class[0], Void.TYPE);
            } else if (!AuthorizeActivity.this.mSSOTimeout) {
                AuthorizeActivity.this.mHandler.sendEmptyMessage(13);
            }
        }
    };
    /**
     * Set just before an SSO token is exchanged. onAccountRefresh reads it to tell an SSO exchange
     * that left the platform unbound, which retries through web OAuth, from other failures, which
     * close the activity.
     */
    private boolean mExchangingAccessToken = false;
    /**
     * Delivers posted messages back to handleMsg on this activity.
     */
    private WeakHandler mHandler = new WeakHandler(this);
    /**
     * Null unless the platform is weixin, the app id is non-empty and SDK setup did not throw;
     * onResume treats null the same as the app not being installed.
     */
    private IWXAPI mWXApi;
    /**
     * True until the first onResume launches authorization. onActivityResult also clears it, so
     * resumes that follow a result never launch again.
     */
    private boolean mStartAuth = true;
    private String mPlatformName;
    private boolean mSSOTimeout = false;
    private AlertDialog mConfirmDialog;
    private SpipeData mSpipe;
    /**
     * From the withdraw extra; when true, a successful Weixin code is handed to SpipeData's
     * listener instead of being bound here.
     */
    private boolean mWithDraw;
    private boolean mIsSwitchingBanding;
    /**
     * Weixin result state: -1 while no result has arrived, 1 after success, 0 after failure.
     * onResume closes the activity on a later resume that still sees -1.
     */
    private int mWXSSOMode = -1;

    @Override
    public int getLayout() {
        return R.layout.ss_authorize_activity;
    }

    @Override
    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32256, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32256, new Class[0], Void.TYPE);
            return;
        }
        super.init();
        this.mTitleView.setText(R.string.ss_authorize_title);
        this.mSpipe = SpipeData.instance();
        Intent intent = getIntent();
        // The platform extra selects every branch in this class. A missing or unknown name fails
        // isValidPlatform and finishes before any listener is registered.
        this.mPlatformName = intent.getStringExtra("platform");
        this.mWithDraw = intent.getBooleanExtra("withdraw", false);
        if ("weixin".equals(this.mPlatformName)) {
            String wxAppId = AccountDependManager.inst().getWxAppId();
            if (!StringUtils.isEmpty(wxAppId)) {
                try {
                    this.mWXApi = WXAPIFactory.createWXAPI(this, wxAppId, true);
                    this.mWXApi.registerApp(wxAppId);
                } catch (Throwable th) {
                    th.printStackTrace();
                    this.mWXApi = null;
                }
            }
        }
        if (!this.mSpipe.isValidPlatform(this.mPlatformName)) {
            finish();
            return;
        }
        // Pairs with the unregister calls in onDestroy; the bus delivers AuthFinishEvent and
        // AccountBindExistEvent to the Subscriber methods below.
        BusProvider.register(this);
        this.mSpipe.addAccountListener(this);
        this.mStartAuth = true;
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32257, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32257, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // For Weixin, a resume after launch with no result recorded closes the activity. Example:
        // platform weixin, mStartAuth false and mode -1 make this test false, so onBackPressed
        // runs. With mode 1 the test passes and the method returns at the mStartAuth check without
        // launching again.
        if (!"weixin".equals(this.mPlatformName) || this.mStartAuth || this.mWXSSOMode != -1) {
            if (this.mStartAuth) {
                // Cleared before launching so no later resume starts a second authorization.
                this.mStartAuth = false;
                if ("qzone_sns".equals(this.mPlatformName)) {
                    String str = "get_simple_userinfo,get_user_info,add_share,add_t,add_pic_t,add_topic,get_info,get_other_info,get_fanslist,get_idollist,add_idol,get_repost_list";
                    // Tries QZone.authorize with false and then with true. If either returns true,
                    // the answer arrives in onActivityResult under request code 32974; if both
                    // return false, control falls through to the web login.
                    if (QZone.authorize(this, 32974, str, false) || QZone.authorize(this, 32974, str, true)) {
                        return;
                    }
                } else if ("weixin".equals(this.mPlatformName)) {
                    IWXAPI iwxapi = this.mWXApi;
                    if (iwxapi == null || !iwxapi.isWXAppInstalled()) {
                        UIUtils.displayToastWithIcon(this, R.drawable.close_popup_textpage, R.string.toast_weixin_not_install);
                        finish();
                    } else if (!WeiXin.authorize(this, this.mWXApi, "snsapi_userinfo", "wx_state")) {
                        finish();
                    }
                    // Weixin never falls back to web OAuth here: a missing app or a refused
                    // authorize call finishes, and otherwise the answer comes through
                    // onWXAuthorizeResult.
                    return;
                }
                // Reached for any platform other than qzone_sns and weixin, and for QZone when
                // both SSO attempts decline.
                startOAuth();
                return;
            }
            return;
        }
        onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), result}, this, changeQuickRedirect, false, 32258, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), result}, this, changeQuickRedirect, false, 32258, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        // Cleared here as well, so the resume that follows returning from another activity does
        // not start authorization again.
        this.mStartAuth = false;
        if (requestCode == 32974) {
            QZone.authorizeCallBack(resultCode, result, this.mQzoneListener);
        } else if (requestCode == 32972) {
            // 32972 is the request code startOAuth uses for AuthActivity; a result that yields no
            // usable response closes the activity.
            WebResponse response = extractResponse(resultCode, result);
            if (response != null) {
                checkBindingForWebAuth(response);
            } else {
                onBackPressed();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, result);
        }
    }

    private void checkBindingForWebAuth(WebResponse response) {
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 32259, new Class[]{WebResponse.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 32259, new Class[]{WebResponse.class}, Void.TYPE);
        } else {
            // Only the platform name and the new-platform flag are passed on; SpipeData reports
            // the outcome through onAccountRefresh.
            this.mSpipe.refreshUserInfo(this, response.platform, response.isNewPlatform);
        }
    }

    private void checkBindingForWeixin(String code) {
        if (PatchProxy.isSupport(new Object[]{code}, this, changeQuickRedirect, false, 32260, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{code}, this, changeQuickRedirect, false, 32260, new Class[]{String.class}, Void.TYPE);
        } else {
            // The Weixin authorization code goes to SpipeData, which answers through
            // onAccountRefresh.
            this.mSpipe.refreshUserInfo(this, "weixin", code);
        }
    }

    private void checkBindingForSso(String openid, String accessToken, String expires) {
        if (PatchProxy.isSupport(new Object[]{openid, accessToken, expires}, this, changeQuickRedirect, false, 32261, new Class[]{String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{openid, accessToken, expires}, this, changeQuickRedirect, false, 32261, new Class[]{String.class, String.class, String.class}, Void.TYPE);
        } else {
            // Sends the QZone SSO openid, token and expiry for the current platform; the answer
            // arrives in onAccountRefresh.
            this.mSpipe.refreshUserInfo(this, this.mPlatformName, openid, accessToken, expires);
        }
    }

    private void checkBindingForSso(String openid, String accessToken, String expires, Map map) {
        if (PatchProxy.isSupport(new Object[]{openid, accessToken, expires, map}, this, changeQuickRedirect, false, 32262, new Class[]{String.class, String.class, String.class, Map.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{openid, accessToken, expires, map}, this, changeQuickRedirect, false, 32262, new Class[]{String.class, String.class, String.class, Map.class}, Void.TYPE);
        } else {
            // Same as the three-argument overload, with the extra map passed through to SpipeData.
            this.mSpipe.refreshUserInfo(this, this.mPlatformName, openid, accessToken, expires, map);
        }
    }

    private WebResponse extractResponse(int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(resultCode), data}, this, changeQuickRedirect, false, 32263, new Class[]{Integer.TYPE, Intent.class}, WebResponse.class)) {
            return (WebResponse) PatchProxy.accessDispatch(new Object[]{new Integer(resultCode), data}, this, changeQuickRedirect, false, 32263, new Class[]{Integer.TYPE, Intent.class}, WebResponse.class);
        }
        // -1 is Activity.RESULT_OK. Any other code, including a cancel, or a missing intent yields
        // null, and the caller then closes the activity.
        if (resultCode != -1 || data == null) {
            return null;
        }
        Bundle extras = data.getExtras();
        if (extras == null || !extras.containsKey("callback")) {
            return null;
        }
        String url = extras.getString("callback");
        String platform = extras.getString("platform");
        Logger.d("snssdk", "callback received");
        try {
            Uri callBack = Uri.parse(url);
            String scheme = callBack.getScheme();
            // Only callback URIs whose scheme starts with snssdk are accepted; any other scheme is
            // treated as no response.
            if (scheme == null || !scheme.startsWith("snssdk")) {
                return null;
            }
            String sessionKey = callBack.getQueryParameter("session_key");
            if (!TextUtils.isEmpty(sessionKey)) {
                WebResponse response = new WebResponse();
                response.sessionKey = sessionKey;
                response.platform = platform;
                response.isNewPlatform = "1".equals(callBack.getQueryParameter("new_platform"));
                return response;
            }
            // With no session key, an error_description, if present, is shown as a toast. Null is
            // returned either way, so the caller closes.
            String desc = callBack.getQueryParameter("error_description");
            if (desc == null) {
                return null;
            }
            UIUtils.displayToast(this, R.drawable.close_popup_textpage, desc);
            return null;
        } catch (Exception e) {
            Logger.d("snssdk", "exception when parsing callback url");
            return null;
        }
    }

    @Override
    public void onWXAuthorizeResult(boolean success, String code) {
        if (PatchProxy.isSupport(new Object[]{new Byte(success ? (byte) 1 : 0), code}, this, changeQuickRedirect, false, 32264, new Class[]{Boolean.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(success ? (byte) 1 : 0), code}, this, changeQuickRedirect, false, 32264, new Class[]{Boolean.TYPE, String.class}, Void.TYPE);
        } else if (success) {
            // Recording success before binding means onResume no longer sees -1, so it leaves the
            // activity open while the refresh runs.
            this.mWXSSOMode = 1;
            // In withdraw mode the code goes only to SpipeData's registered listener, and nothing
            // in this method finishes the activity. With no listener set, the code is not used.
            if (this.mWithDraw) {
                if (this.mSpipe.getIwxAuthorizeResultListener() != null) {
                    this.mSpipe.getIwxAuthorizeResultListener().onWXAuthorizeResult(success, code);
                    return;
                }
                return;
            }
            checkBindingForWeixin(code);
        } else {
            // Recorded before closing so onResume also sees that a result arrived.
            this.mWXSSOMode = 0;
            onBackPressed();
        }
    }

    void startOAuth() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32265, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32265, new Class[0], Void.TYPE);
        } else {
            // A null continue URL selects the plain login URL.
            startOAuth(null);
        }
    }

    void startOAuth(String continueUrl) {
        if (PatchProxy.isSupport(new Object[]{continueUrl}, this, changeQuickRedirect, false, 32266, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{continueUrl}, this, changeQuickRedirect, false, 32266, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // A null or empty continueUrl uses SpipeData.getLoginUrl; otherwise getLoginContinueUrl
        // builds the URL from the platform and continueUrl.
        String mLoginUrl = TextUtils.isEmpty(continueUrl) ? SpipeData.getLoginUrl(this.mPlatformName) : SpipeData.getLoginContinueUrl(this.mPlatformName, continueUrl);
        Intent intent = new Intent(this, AuthActivity.class);
        intent.setData(Uri.parse(mLoginUrl));
        // Request code 32972 routes the AuthActivity result to extractResponse in
        // onActivityResult.
        startActivityForResult(intent, 32972);
    }

    void exchangeAccessToken(String openid, String accessToken, String expires) {
        if (PatchProxy.isSupport(new Object[]{openid, accessToken, expires}, this, changeQuickRedirect, false, 32267, new Class[]{String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{openid, accessToken, expires}, this, changeQuickRedirect, false, 32267, new Class[]{String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        // Must be set before the refresh starts, because onAccountRefresh reads it to choose the
        // web OAuth fallback when the platform is still unbound.
        this.mExchangingAccessToken = true;
        checkBindingForSso(openid, accessToken, expires);
    }

    void exchangeAccessToken(String openid, String accessToken, String expires, Map rsp) {
        if (PatchProxy.isSupport(new Object[]{openid, accessToken, expires, rsp}, this, changeQuickRedirect, false, 32268, new Class[]{String.class, String.class, String.class, Map.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{openid, accessToken, expires, rsp}, this, changeQuickRedirect, false, 32268, new Class[]{String.class, String.class, String.class, Map.class}, Void.TYPE);
            return;
        }
        // Same ordering rule as the three-argument overload.
        this.mExchangingAccessToken = true;
        checkBindingForSso(openid, accessToken, expires, rsp);
    }

    @Override
    public void onAccountRefresh(boolean success, int message) {
        if (PatchProxy.isSupport(new Object[]{new Byte(success ? (byte) 1 : 0), new Integer(message)}, this, changeQuickRedirect, false, 32269, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(success ? (byte) 1 : 0), new Integer(message)}, this, changeQuickRedirect, false, 32269, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Posted on every outcome, before any branch is chosen.
        BusProvider.post(new RestoreTabEvent());
        // Binding is judged from SpipeData's state rather than from success. A bound platform
        // returns RESULT_OK, and auth_ext_value is added only when success is true.
        if (this.mSpipe.isPlatformBinded(this.mPlatformName)) {
            Intent activityResult = new Intent();
            if (success) {
                activityResult.putExtra("auth_ext_value", message);
            }
            setResult(-1, activityResult);
            onBackPressed();
        } else if (!this.mExchangingAccessToken) {
            if (!success) {
                // Example: a session-expired message on a network type other than NONE or WIFI is
                // replaced by the try-wifi string. With no network, or on Wi-Fi, it is shown
                // unchanged.
                if (message == R.string.ss_states_fail_session_expire) {
                    NetworkUtils.NetworkType type = com.ss.android.common.util.NetworkUtils.getNetworkType(this);
                    if (type != NetworkUtils.NetworkType.NONE && type != NetworkUtils.NetworkType.WIFI) {
                        message = R.string.ss_states_fail_session_expire_try_wifi;
                    }
                }
                UIUtils.displayToastWithIcon(this, R.drawable.close_popup_textpage, message);
            }
            // A successful refresh that did not leave the platform bound also closes, without a
            // toast.
            onBackPressed();
        } else {
            // The flag is cleared first, so a failure from the web login that follows takes the
            // closing branch above instead of starting OAuth again.
            this.mExchangingAccessToken = false;
            // The huawei and flyme platforms get no web fallback; they show a generic failure
            // toast and close.
            if (!"huawei".equals(this.mPlatformName) && !"flyme".equals(this.mPlatformName)) {
                startOAuth();
            } else {
                UIUtils.displayToastWithIcon(getApplicationContext(), R.drawable.close_popup_textpage, R.string.ss_states_fail_unknown);
                onBackPressed();
            }
        }
    }

    @Subscriber
    public void onAuthFinishForWithDraw(AuthFinishEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 32270, new Class[]{AuthFinishEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 32270, new Class[]{AuthFinishEvent.class}, Void.TYPE);
            return;
        }
        // Any AuthFinishEvent closes the activity, whatever its contents.
        onBackPressed();
    }

    @Subscriber
    public void onBindExistEvent(AccountBindExistEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 32271, new Class[]{AccountBindExistEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 32271, new Class[]{AccountBindExistEvent.class}, Void.TYPE);
            return;
        }
        // Cleared so a later failed refresh closes the activity instead of falling back to web
        // OAuth.
        this.mExchangingAccessToken = false;
        if (event == null || event.data == null) {
            onBackPressed();
            return;
        }
        // The auth token is reused for the rebinding call; the two tip strings become the messages
        // of the two dialogs.
        final String authToken = event.data.getString("extra_auth_token");
        final String errorTipMsg = event.data.getString("bundle_error_tip");
        final String confirmTipMsg = event.data.getString("extra_confirm_bind_exist_tips");
        boolean forceWxUnBind = AccountDependManager.inst().forceWxUnBind();
        // The wx_bind_exist event is logged for every platform. A JSONException is only printed,
        // and the event is still sent with whatever fields were added.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", this.mSpipe.getUserId());
            jsonObject.put("did", AppLogNewUtils.getDid());
            jsonObject.put("auth_token", authToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLogNewUtils.onEventV3("wx_bind_exist", jsonObject);
        // Weixin with forced unbinding skips both dialogs and rebinds at once with the auth token;
        // every other case asks the user first.
        if (!forceWxUnBind || !"weixin".equals(this.mPlatformName)) {
            showBindThirdPartyExistDialog(this, errorTipMsg, confirmTipMsg, new BindingCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onBind() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32281, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32281, new Class[0], Void.TYPE);
                    } else if ("weixin".equals(AuthorizeActivity.this.mPlatformName)) {
                        // Weixin uses the overload that takes a null code plus the token. Other
                        // platforms pass null openid, access token and expiry together with the
                        // token.
                        AuthorizeActivity.this.mSpipe.refreshUserInfo(AuthorizeActivity.this, "weixin", null, authToken, true);
                    } else {
                        SpipeData spipeData = AuthorizeActivity.this.mSpipe;
                        AuthorizeActivity authorizeActivity = AuthorizeActivity.this;
                        spipeData.refreshUserInfo(authorizeActivity, authorizeActivity.mPlatformName, null, null, null, authToken, true);
                    }
                }

                @Override
                public void onCancel() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32282, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32282, new Class[0], Void.TYPE);
                    } else {
                        // Cancelling either dialog closes the activity.
                        AuthorizeActivity.this.onBackPressed();
                    }
                }
            });
        } else {
            this.mSpipe.refreshUserInfo(this, "weixin", null, authToken, true);
        }
    }

    private void showBindThirdPartyExistDialog(final Activity activity, String tip, final String confirmTipMsg, final BindingCallback callback) {
        if (PatchProxy.isSupport(new Object[]{activity, tip, confirmTipMsg, callback}, this, changeQuickRedirect, false, 32272, new Class[]{Activity.class, String.class, String.class, BindingCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, tip, confirmTipMsg, callback}, this, changeQuickRedirect, false, 32272, new Class[]{Activity.class, String.class, String.class, BindingCallback.class}, Void.TYPE);
            return;
        }
        // The positive button uses dismiss, which does not fire the cancel listener, so the
        // activity stays open while the confirm dialog opens. The negative button uses cancel,
        // which does fire it and closes the activity through callback.onCancel.
        AccountAlertDialog.Builder builder = new AccountAlertDialog.Builder(activity).setMessage(tip).setPositiveButton(activity.getString(R.string.account_give_up_original_account), new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(DialogInterface dialog, int which) {
                if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 32284, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 32284, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                dialog.dismiss();
                AuthorizeActivity.this.showConfirmBindExistDialog(activity, confirmTipMsg, callback);
            }
        }).setNegativeButton(activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(DialogInterface dialog, int which) {
                if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 32283, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 32283, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                } else {
                    dialog.cancel();
                }
            }
        });
        AccountAlertDialog dialog = builder.build();
        // Runs for any cancel of this dialog; with a null callback the activity stays open.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onCancel(DialogInterface dialogInterface) {
                if (PatchProxy.isSupport(new Object[]{dialogInterface}, this, changeQuickRedirect, false, 32285, new Class[]{DialogInterface.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{dialogInterface}, this, changeQuickRedirect, false, 32285, new Class[]{DialogInterface.class}, Void.TYPE);
                } else if (callback != null) {
                    callback.onCancel();
                }
            }
        });
        dialog.show();
    }

    private void showConfirmBindExistDialog(Activity activity, String tip, final BindingCallback callback) {
        if (PatchProxy.isSupport(new Object[]{activity, tip, callback}, this, changeQuickRedirect, false, 32273, new Class[]{Activity.class, String.class, BindingCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, tip, callback}, this, changeQuickRedirect, false, 32273, new Class[]{Activity.class, String.class, BindingCallback.class}, Void.TYPE);
            return;
        }
        AccountAlertDialog.Builder builder = new AccountAlertDialog.Builder(activity).setMessage(tip).setPositiveButton(activity.getString(R.string.confirm), new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(DialogInterface dialog, int which) {
                if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 32287, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 32287, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                // Flag is set before dismissing. dismiss rather than cancel keeps the cancel
                // listener from closing the activity while onBind starts the rebinding refresh.
                AuthorizeActivity.this.mIsSwitchingBanding = true;
                dialog.dismiss();
                if (callback != null) {
                    callback.onBind();
                }
            }
        }).setNegativeButton(activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(DialogInterface dialog, int which) {
                if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 32286, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 32286, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                } else {
                    dialog.cancel();
                }
            }
        });
        AccountAlertDialog dialog = builder.build();
        // Negative button and any other cancel of this dialog both reach callback.onCancel, which
        // closes the activity.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onCancel(DialogInterface dialogInterface) {
                if (PatchProxy.isSupport(new Object[]{dialogInterface}, this, changeQuickRedirect, false, 32288, new Class[]{DialogInterface.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{dialogInterface}, this, changeQuickRedirect, false, 32288, new Class[]{DialogInterface.class}, Void.TYPE);
                } else if (callback != null) {
                    callback.onCancel();
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32274, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32274, new Class[0], Void.TYPE);
        } else if (!isFinishing()) {
            finish();
        }
    }

    @Override
    public boolean allowSsoRecommendation() {
        return false;
    }

    @Override
    public void handleMsg(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 32275, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 32275, new Class[]{Message.class}, Void.TYPE);
        } else if (isViewValid() && msg.what == 13) {
            this.mSSOTimeout = true;
            startOAuth();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32276, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32276, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        BusProvider.unregister(this);
        // mSpipe is null if init returned before assigning it, such as when its body was
        // dispatched through PatchProxy.
        if (this.mSpipe != null) {
            this.mSpipe.removeAccountListener(this);
        }
    }

    /**
     * Parsed web callback: extractResponse fills all three fields, while checkBindingForWebAuth
     * reads only the platform and the new-platform flag.
     */
    class WebResponse {
        boolean isNewPlatform;
        String platform;
        String sessionKey;

        WebResponse() {
        }
    }

    /**
     * Actions for the bind-exist dialogs: onBind runs after the user confirms in the second
     * dialog, and onCancel runs when either dialog is cancelled.
     */
    public interface BindingCallback {
        void onBind();

        void onCancel();
    }
}
