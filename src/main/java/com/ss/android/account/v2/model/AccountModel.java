/*
 * Wraps MobileApi calls that send a phone verification code, refresh an image captcha and log in
 * with an SMS code, and reports each result to a CancelableCallback. Each public request builds a
 * WeakHandler.IHandler. That handler turns a message with what 10 and the expected query object
 * into onSuccess, and a message with what 11 carrying a MobileQueryObj into onError. Each request
 * then attaches the handler to the callback and runs a network check, which can fail early through
 * that same handler. Only after the check passes does it start the MobileApi request.
 */
package com.ss.android.account.v2.model;

import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.account.R;
import com.ss.android.account.activity.mobile.MobileApi;
import com.ss.android.account.app.UserInfoThread;
import com.ss.android.common.util.NetworkUtils;

public class AccountModel {

    private MobileApi mMobileApi;
    /**
     * Application context taken from the constructor argument, used for the network check and for
     * error strings.
     */
    Context mContext;

    public AccountModel(Context context) {
        mContext = context.getApplicationContext();
        // MobileApi receives the context exactly as passed in, not the application context.
        mMobileApi = new MobileApi(context);
    }


    public void requestAuthCode(String mobileNum,
                                String captcha,
                                int authType,
                                final CancelableCallback<Void> callback) {
        // Delegates with isVoice false, so the request goes out with a voice flag of 0.
        requestAuthCode(mobileNum, captcha, authType, false, callback);
    }

    /**
     * 拉起手机验证
     */
    public void requestAuthCode(String mobileNum,
                                String captcha,
                                int authType,
                                boolean isVoice,
                                final CancelableCallback<Void> callback) {
        // Messages with any other what value, or with an unexpected obj type, are ignored, so the
        // callback is not called for them.
        WeakHandler.IHandler handler = new WeakHandler.IHandler() {
            @Override
            public void handleMsg(Message msg) {
                if (msg.what == 10
                        && msg.obj instanceof MobileApi.SendCodeQueryObj) {
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                } else if (msg.what == 11
                        && msg.obj instanceof MobileApi.MobileQueryObj) {
                    MobileApi.MobileQueryObj queryObj = (MobileApi.MobileQueryObj) msg.obj;
                    if (callback != null) {
                        callback.onError(queryObj.mError,
                                validateErrorMsg(queryObj),
                                queryObj);
                    }
                }
            }
        };

        // Attaching before the network check matters: a failed check delivers onError right away,
        // and that call clears the attached handler again.
        callback.attachHandler(handler);
        // When there is no network, the error has already reached the callback, so no request is
        // sent.
        if (!checkNetwork(handler)) {
            return;
        }
        // Results are posted to the main looper, the number loses a leading +86 or 86, and isVoice
        // becomes 1 or 0.
        mMobileApi.sendCode(new WeakHandler(Looper.getMainLooper(), handler),
                extractMobileNum(mobileNum),
                captcha,
                authType,
                isVoice ? 1 : 0);
    }

    /**
     * 刷新验证码
     */
    public void refreshCaptcha(int authType, final CancelableCallback<String> callback) {
        WeakHandler.IHandler imageHandler = new WeakHandler.IHandler() {

            @Override
            public void handleMsg(Message msg) {
                if (msg.what == 10 && msg.obj instanceof MobileApi.RefreshCaptchaQueryObj) {
                    MobileApi.RefreshCaptchaQueryObj refreshCaptchaQueryObj = (MobileApi.RefreshCaptchaQueryObj) msg.obj;
                    if (callback != null) {
                        // The success value handed to the callback is the new captcha string
                        // carried by the query object.
                        callback.onSuccess(refreshCaptchaQueryObj.mNewCaptcha);
                    }
                } else if (msg.what == 11
                        && msg.obj instanceof MobileApi.MobileQueryObj) {
                    MobileApi.MobileQueryObj queryObj = (MobileApi.MobileQueryObj) msg.obj;
                    if (callback != null) {
                        callback.onError(queryObj.mError,
                                validateErrorMsg(queryObj),
                                queryObj);
                    }
                }
            }

        };

        callback.attachHandler(imageHandler);
        if (!checkNetwork(imageHandler)) {
            return;
        }
        // Unlike the other two requests, this WeakHandler is built without an explicit looper.
        mMobileApi.refreshCaptcha(new WeakHandler(imageHandler), authType);
    }

    /**
     * 快速短信验证码登陆
     */
    public void loginWithAuthCode(String mobileNum,
                                  String authCode,
                                  String captcha,
                                  final CancelableCallback<UserInfoThread.UserInfo> callback) {
        WeakHandler.IHandler handler = new WeakHandler.IHandler() {

            @Override
            public void handleMsg(Message msg) {
                if (msg.what == 10 && msg.obj instanceof MobileApi.QuickLoginQueryObj) {
                    if (callback != null) {
                        // The callback receives the user info carried by the quick-login query
                        // object.
                        callback.onSuccess(((MobileApi.QuickLoginQueryObj) msg.obj).mUserInfo);
                    }
                } else if (msg.what == 11
                        && msg.obj instanceof MobileApi.MobileQueryObj) {
                    MobileApi.MobileQueryObj queryObj = (MobileApi.MobileQueryObj) msg.obj;
                    if (callback != null) {
                        callback.onError(queryObj.mError,
                                validateErrorMsg(queryObj),
                                queryObj);
                    }
                }
            }

        };

        callback.attachHandler(handler);
        if (!checkNetwork(handler)) {
            return;
        }
        mMobileApi.quickLogin(new WeakHandler(Looper.getMainLooper(), handler),
                extractMobileNum(mobileNum),
                authCode,
                captcha);
    }

    /**
     * Returns true when the network is available. Otherwise it reports the failure through the
     * handler, if there is one, and returns false.
     */
    private boolean checkNetwork(WeakHandler.IHandler handler) {
        // 检测当前网络状态
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            if (handler != null) {
                // Builds an error with code 12, the code validateErrorMsg maps to the no-network
                // text, and passes it straight to handleMsg as a what 11 message. The callback's
                // onError therefore runs on the calling thread before this method returns false.
                MobileApi.MobileQueryObj error = new MobileApi.MobileQueryObj(0) {
                };
                error.mError = 12;
                error.mErrorMsg = mContext.getString(R.string.error_no_network);
                Message msg = Message.obtain();
                msg.what = 11;
                msg.obj = error;
                handler.handleMsg(msg);
            }
            return false;
        }
        return true;
    }

    /**
     * Picks the message in order: mErrorMsg, then mErrorAlert, then a string chosen by code. For
     * example, if both texts are empty and mError is 21, the SSL error string is returned; if both
     * are empty and the code is 5, the unknown-error string is returned.
     */
    String validateErrorMsg(MobileApi.MobileQueryObj error) {
        String msg = error.mErrorMsg;
        if (TextUtils.isEmpty(msg)) {
            if (!TextUtils.isEmpty(error.mErrorAlert)) {
                msg = error.mErrorAlert;
            } else if (error.mError == 12) {
                msg = mContext.getString(R.string.error_no_network);
            } else if (error.mError == 21) {
                msg = mContext.getString(R.string.error_ssl);
            } else {
                msg = mContext.getString(R.string.error_unknown);
            }
        }
        return msg;
    }

    private String extractMobileNum(String mobileNum) {
        // Null or empty input is returned as is, so no regex runs on it.
        if (TextUtils.isEmpty(mobileNum)) {
            return mobileNum;
        }

        // 剔除手机号前的 +86 或 86
        return mobileNum.replaceFirst("^((\\+86)|(86))", "");
    }

    /**
     * 这些错误码表示需要传入图片验证码
     */
    public static boolean needCaptcha(int errCode) {
        // Any other code returns false.
        return errCode == 1101
                || errCode == 1102
                || errCode == 1103;
    }
}
