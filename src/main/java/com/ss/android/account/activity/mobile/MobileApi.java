package com.ss.android.account.activity.mobile;

import android.content.Context;
import android.os.Message;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.account.AccountConstants;
import com.ss.android.account.AccountDependManager;
import com.ss.android.account.app.UserInfoThread;
import com.ss.android.common.AbsApiThread;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.http.legacy.message.BasicNameValuePair;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The mobile-number account calls: send a verification code, refresh the picture captcha, log in
 * with a code. Each runs on a worker thread and answers its handler with what 10 and its query
 * object, or what 11 and a MobileQueryObj that holds the error (and a new captcha when the server
 * asks for one).
 */
public class MobileApi {
    public static final int MSG_OK = 10;
    public static final int MSG_ERROR = 11;

    private final Context mContext;

    public MobileApi(Context context) {
        mContext = context.getApplicationContext();
    }

    /** A call's result or error; mScenario is the auth type the call was made for. */
    public static class MobileQueryObj {
        public final int mScenario;
        public int mError;
        public String mErrorMsg;
        public String mErrorAlert;
        public String mErrorCaptcha;

        public MobileQueryObj(int scenario) {
            mScenario = scenario;
        }

        public boolean isNeedShowCaptcha() {
            return !StringUtils.isEmpty(mErrorCaptcha);
        }
    }

    public static class SendCodeQueryObj extends MobileQueryObj {
        public SendCodeQueryObj(int scenario) {
            super(scenario);
        }
    }

    public static class RefreshCaptchaQueryObj extends MobileQueryObj {
        public String mNewCaptcha;

        public RefreshCaptchaQueryObj(int scenario) {
            super(scenario);
        }
    }

    public static class QuickLoginQueryObj extends MobileQueryObj {
        public UserInfoThread.UserInfo mUserInfo;

        public QuickLoginQueryObj(int scenario) {
            super(scenario);
        }
    }

    public void sendCode(WeakHandler handler, String mobile, String captcha, int authType, int voice) {
        List<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("mobile", mobile));
        add(params, "captcha", captcha);
        params.add(new BasicNameValuePair("type", String.valueOf(authType)));
        params.add(new BasicNameValuePair("voice", String.valueOf(voice)));
        post(handler, AccountConstants.USER_SEND_CODE, params, new SendCodeQueryObj(authType));
    }

    public void refreshCaptcha(WeakHandler handler, int authType) {
        List<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("type", String.valueOf(authType)));
        post(handler, AccountConstants.USER_REFRESH_CAPTCHA, params, new RefreshCaptchaQueryObj(authType));
    }

    public void quickLogin(WeakHandler handler, String mobile, String code, String captcha) {
        List<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("mobile", mobile));
        params.add(new BasicNameValuePair("code", code));
        add(params, "captcha", captcha);
        // 24: the quick-login code type the login presenter asks codes for.
        post(handler, AccountConstants.USER_QUICK_LOGIN, params, new QuickLoginQueryObj(24));
    }

    private static void add(List<BasicNameValuePair> params, String name, String value) {
        if (!StringUtils.isEmpty(value)) {
            params.add(new BasicNameValuePair(name, value));
        }
    }

    private void post(final WeakHandler handler, final String url, final List<BasicNameValuePair> params,
                      final MobileQueryObj queryObj) {
        new AbsApiThread("MobileApi") {
            @Override
            public void run() {
                int what = MSG_ERROR;
                queryObj.mError = 18;
                try {
                    String response = NetworkUtils.executePost(20480, url, params);
                    JSONObject json = new JSONObject(response);
                    JSONObject data = json.optJSONObject("data");
                    if (isApiSuccess(json)) {
                        if (queryObj instanceof RefreshCaptchaQueryObj) {
                            ((RefreshCaptchaQueryObj) queryObj).mNewCaptcha = data == null ? null : data.optString("captcha");
                        } else if (queryObj instanceof QuickLoginQueryObj) {
                            ((QuickLoginQueryObj) queryObj).mUserInfo = data == null ? null : UserInfoThread.parseUserInfo(data);
                        }
                        queryObj.mError = 0;
                        what = MSG_OK;
                    } else if (data != null) {
                        queryObj.mError = data.optInt("error_code", 18);
                        queryObj.mErrorMsg = data.optString("description");
                        queryObj.mErrorAlert = data.optString("alert_text");
                        queryObj.mErrorCaptcha = data.optString("captcha");
                    }
                } catch (Throwable e) {
                    queryObj.mError = AccountDependManager.inst().checkApiException(mContext, e);
                }
                Message msg = handler.obtainMessage(what, queryObj);
                handler.sendMessage(msg);
            }
        }.start();
    }
}
