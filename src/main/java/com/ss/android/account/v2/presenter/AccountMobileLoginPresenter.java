/*
 * Drives the phone-number login screen. It checks a mobile number, asks the inherited account
 * model to send an auth code, then checks the code and the agreement box before handing off to the
 * inherited auth-code login. A code request or a login can fail with a captcha demand; the view
 * then shows a captcha dialog, and confirming it calls requestAuthCode again with the entered
 * captcha. After each successful send, an AuthCodeHelper pushes countdown ticks and any received
 * code to the view. Each method except the constructor first lets Robust's PatchProxy divert the
 * call to a loaded patch, and otherwise runs its own body.
 */
package com.ss.android.account.v2.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.frameworks.runtime.decouplingframework.ServiceManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.R;
import com.ss.android.account.activity.mobile.MobileApi;
import com.ss.android.account.app.UserInfoThread;
import com.ss.android.account.customview.dialog.CaptchaDialogHelper;
import com.ss.android.account.utils.AccountUtils;
import com.ss.android.account.utils.AuthCodeHelper;
import com.ss.android.account.utils.ThirdPartyLoginUtil;
import com.ss.android.account.v2.IAccountManager;
import com.ss.android.account.v2.config.IAccountConfig;
import com.ss.android.account.v2.model.CancelableCallback;
import com.ss.android.account.v2.view.AccountMobileLoginMvpView;
import com.ss.android.common.util.ToastUtils;

/**
 * Binds the inherited presenter to AccountMobileLoginMvpView. View calls are guarded by
 * hasMvpView() because request and helper callbacks can arrive after the view has detached.
 */
public class AccountMobileLoginPresenter extends AccountBaseLoginPresenter<AccountMobileLoginMvpView> {
    /**
     * Robust hook read by each PatchProxy.isSupport call below; while it holds no patch for a
     * method, that method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Callback of the latest auth code request, kept so cancelRequest can cancel it. A new one
     * replaces it on each request, and only cancelRequest clears it.
     */
    private CancelableCallback<Void> mAuthCodeCallback;
    /**
     * Picks the request type passed to the model. It turns false only inside a success callback.
     * So if the first request fails, the retry is still sent as a first request, and only after
     * one success do resends use the other type.
     */
    boolean mIsFirstTimeRequestCode = true;
    /**
     * Started after each successful send and stopped in onDestroy. Its listener forwards countdown
     * seconds and received codes to the view.
     */
    AuthCodeHelper mAuthCodeHelper;
    /**
     * Fetched once in the constructor through ServiceManager; only getLoginTitle reads it.
     */
    private IAccountConfig mConfig;

    public AccountMobileLoginPresenter(Context context) {
        super(context);
        this.mConfig = ServiceManager.getService(IAccountManager.class).getAccountConfig();
        // The listener is an inner class, so it holds this presenter for as long as the helper
        // holds it. Both callbacks are dropped without effect when no view is attached.
        this.mAuthCodeHelper = new AuthCodeHelper(context, new AuthCodeHelper.UpdateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onUpdateTime(int timeLeft) {
                if (PatchProxy.isSupport(new Object[]{new Integer(timeLeft)}, this, changeQuickRedirect, false, 32723, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(timeLeft)}, this, changeQuickRedirect, false, 32723, new Class[]{Integer.TYPE}, Void.TYPE);
                } else if (AccountMobileLoginPresenter.this.hasMvpView()) {
                    AccountMobileLoginPresenter.this.getMvpView().updateWaitTime(timeLeft);
                }
            }

            @Override
            public void onReceivedAuthCode(String authCode) {
                if (PatchProxy.isSupport(new Object[]{authCode}, this, changeQuickRedirect, false, 32724, new Class[]{String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{authCode}, this, changeQuickRedirect, false, 32724, new Class[]{String.class}, Void.TYPE);
                } else if (AccountMobileLoginPresenter.this.hasMvpView()) {
                    AccountMobileLoginPresenter.this.getMvpView().updateAuthCode(authCode);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle arguments, Bundle savedInstanceState) {
        boolean autoSendAuthCode = false;
        // When a patch takes over, the method returns at once, so neither the base onCreate nor
        // the auto-send below runs.
        if (PatchProxy.isSupport(new Object[]{arguments, savedInstanceState}, this, changeQuickRedirect, false, 32711, new Class[]{Bundle.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{arguments, savedInstanceState}, this, changeQuickRedirect, false, 32711, new Class[]{Bundle.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(arguments, savedInstanceState);
        // Without arguments the flag stays false, so the getString call below is never reached
        // with a null bundle.
        if (arguments != null) {
            autoSendAuthCode = arguments.getBoolean("extra_auto_send_code");
        }
        // Lets the caller open the screen and have a code sent straight away, e.g.
        // extra_auto_send_code true plus a valid extra_mobile_num. A malformed number is skipped
        // quietly here rather than triggering the number error that requestAuthCode would show.
        if (autoSendAuthCode) {
            String mobileNum = arguments.getString("extra_mobile_num");
            if (AccountUtils.isMobileNum(mobileNum)) {
                requestAuthCode(mobileNum);
            }
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32712, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32712, new Class[0], Void.TYPE);
            return;
        }
        // Base teardown comes first. Pending requests are then cancelled so their callbacks stop
        // driving the view, the code reader is stopped, and a loading dialog left open by an
        // in-flight request is closed.
        super.onDestroy();
        cancelRequest();
        this.mAuthCodeHelper.stopReadAuthCode();
        if (hasMvpView()) {
            getMvpView().dismissLoadingDialog();
        }
    }

    /**
     * Public entry with no captcha. The captcha overload is reached again through the captcha
     * dialog's confirm callback.
     */
    public void requestAuthCode(String mobileNum) {
        if (PatchProxy.isSupport(new Object[]{mobileNum}, this, changeQuickRedirect, false, 32713, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mobileNum}, this, changeQuickRedirect, false, 32713, new Class[]{String.class}, Void.TYPE);
        } else {
            requestAuthCode(mobileNum, null);
        }
    }

    void requestAuthCode(final String mobileNum, String captcha) {
        if (PatchProxy.isSupport(new Object[]{mobileNum, captcha}, this, changeQuickRedirect, false, 32714, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mobileNum, captcha}, this, changeQuickRedirect, false, 32714, new Class[]{String.class, String.class}, Void.TYPE);
        } else if (!AccountUtils.isMobileNum(mobileNum)) {
            if (hasMvpView()) {
                getMvpView().showMobileNumError();
            }
        } else {
            if (hasMvpView()) {
                getMvpView().showLoadingDialog();
            }
            // Each request gets a new callback, stored in mAuthCodeCallback so that cancelRequest
            // can reach it.
            this.mAuthCodeCallback = new CancelableCallback<Void>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess2(Void data) {
                    if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 32725, new Class[]{Void.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 32725, new Class[]{Void.class}, Void.TYPE);
                        return;
                    }
                    // The flag is cleared on the first success only; later successes leave it
                    // false.
                    if (AccountMobileLoginPresenter.this.mIsFirstTimeRequestCode) {
                        AccountMobileLoginPresenter.this.mIsFirstTimeRequestCode = false;
                    }
                    // Reading starts only after the server accepted the send. Both dialogs then
                    // close, so a retry that succeeds after a captcha also removes the captcha
                    // dialog.
                    AccountMobileLoginPresenter.this.mAuthCodeHelper.startReadAuthCode();
                    if (AccountMobileLoginPresenter.this.hasMvpView()) {
                        AccountMobileLoginPresenter.this.getMvpView().dismissLoadingDialog();
                        AccountMobileLoginPresenter.this.getMvpView().dismissCaptchaDialog();
                    }
                }

                @Override
                public void onError2(int errorCode, String message, Object data) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(errorCode), message, data}, this, changeQuickRedirect, false, 32726, new Class[]{Integer.TYPE, String.class, Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(errorCode), message, data}, this, changeQuickRedirect, false, 32726, new Class[]{Integer.TYPE, String.class, Object.class}, Void.TYPE);
                        return;
                    }
                    // The loading dialog closes before branching, so it never stays up behind the
                    // captcha dialog or the error.
                    if (AccountMobileLoginPresenter.this.hasMvpView()) {
                        AccountMobileLoginPresenter.this.getMvpView().dismissLoadingDialog();
                    }
                    // When checkCaptcha reports a captcha demand, data is cast to
                    // MobileApi.MobileQueryObj, whose captcha and scenario fill the dialog.
                    if (CaptchaDialogHelper.checkCaptcha(errorCode, data)) {
                        MobileApi.MobileQueryObj obj = (MobileApi.MobileQueryObj) data;
                        if (AccountMobileLoginPresenter.this.hasMvpView()) {
                            AccountMobileLoginPresenter.this.getMvpView().showOrUpdateCaptchaDialog(obj.mErrorCaptcha, message, obj.mScenario, new CaptchaDialogHelper.OnConfirmCaptchaCallback() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void onConfirmCaptcha(String captcha) {
                                    if (PatchProxy.isSupport(new Object[]{captcha}, this, changeQuickRedirect, false, 32727, new Class[]{String.class}, Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[]{captcha}, this, changeQuickRedirect, false, 32727, new Class[]{String.class}, Void.TYPE);
                                    } else {
                                        // Retries with the same number plus the typed captcha,
                                        // which runs this whole flow again. A rejected captcha
                                        // lands back in this error path and updates the dialog.
                                        AccountMobileLoginPresenter.this.requestAuthCode(mobileNum, captcha);
                                    }
                                }
                            });
                        }
                    } else if (AccountMobileLoginPresenter.this.hasMvpView()) {
                        // Any other error closes a captcha dialog left from an earlier round and
                        // shows the server message.
                        AccountMobileLoginPresenter.this.getMvpView().dismissCaptchaDialog();
                        AccountMobileLoginPresenter.this.getMvpView().showError(message);
                    }
                }
            };
            // 24 for the first request, 25 for resends
            this.mAccountModel.requestAuthCode(mobileNum, captcha, this.mIsFirstTimeRequestCode ? 24 : 25, this.mAuthCodeCallback);
        }
    }

    /**
     * The public login always passes a null captcha; within this class the private overload is
     * called only from here.
     */
    public void login(String mobileNum, String authCode, boolean isChecked) {
        if (PatchProxy.isSupport(new Object[]{mobileNum, authCode, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 32715, new Class[]{String.class, String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mobileNum, authCode, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 32715, new Class[]{String.class, String.class, Boolean.TYPE}, Void.TYPE);
        } else {
            login(mobileNum, authCode, null, isChecked);
        }
    }

    private void login(String mobileNum, String authCode, String captcha, boolean isChecked) {
        if (PatchProxy.isSupport(new Object[]{mobileNum, authCode, captcha, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 32716, new Class[]{String.class, String.class, String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mobileNum, authCode, captcha, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 32716, new Class[]{String.class, String.class, String.class, Boolean.TYPE}, Void.TYPE);
        } else if (TextUtils.isEmpty(mobileNum)) {
            if (hasMvpView()) {
                getMvpView().showMobileNumError();
            }
        } else if (!AccountUtils.isMobileNum(mobileNum)) {
            if (hasMvpView()) {
                getMvpView().showMobileNumError();
            }
        } else if (TextUtils.isEmpty(authCode)) {
            if (hasMvpView()) {
                getMvpView().showAuthCodeError(getContext().getString(R.string.account_auth_code_error));
            }
        } else if (!AccountUtils.checkAuthCode(authCode)) {
            if (hasMvpView()) {
                getMvpView().showAuthCodeError(getContext().getString(R.string.account_auth_code_error));
            }
        } else if (isChecked) {
            super.loginWithAuthCode(mobileNum, authCode, captcha);
        } else if (hasMvpView()) {
            getMvpView().showAgreeTip();
        }
    }

    @Override
    public void cancelRequest() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32717, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32717, new Class[0], Void.TYPE);
            return;
        }
        // Base requests are cancelled first. Nulling the field afterwards makes a repeated call,
        // such as onDestroy after an explicit cancel, do nothing for the auth code part.
        super.cancelRequest();
        if (this.mAuthCodeCallback != null) {
            this.mAuthCodeCallback.cancel();
            this.mAuthCodeCallback = null;
        }
    }

    @Override
    public void onPlatformClick(String platformName) {
        if (PatchProxy.isSupport(new Object[]{platformName}, this, changeQuickRedirect, false, 32718, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{platformName}, this, changeQuickRedirect, false, 32718, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Agreement gate. With no view attached the gate is skipped and the click goes ahead.
        if (hasMvpView() && !getMvpView().isAgree()) {
            getMvpView().showAgreeTip();
            return;
        }
        // The name is mapped first to an index and then to an event name; e.g. "sina_weibo" gives
        // 2 and logs mobile_login_click_sinaweibo. An unknown name gives -1 and logs nothing, but
        // still goes on to the install check and the base handling.
        int platformIndex;
        switch (platformName) {
            case "qzone_sns":
                platformIndex = 1;
                break;
            case "telecom":
                platformIndex = 7;
                break;
            case "huawei":
                platformIndex = 6;
                break;
            case "weixin":
                platformIndex = 0;
                break;
            case "qq_weibo":
                platformIndex = 3;
                break;
            case "sina_weibo":
                platformIndex = 2;
                break;
            case "flyme":
                platformIndex = 5;
                break;
            case "renren_sns":
                platformIndex = 4;
                break;
            default:
                platformIndex = -1;
                break;
        }
        switch (platformIndex) {
            case 0:
                onEvent("mobile_login_click_weixin");
                break;
            case 1:
                onEvent("mobile_login_click_qq");
                break;
            case 2:
                onEvent("mobile_login_click_sinaweibo");
                break;
            case 3:
                onEvent("mobile_login_click_qqweibo");
                break;
            case 4:
                onEvent("mobile_login_click_renren");
                break;
            case 5:
                onEvent("mobile_login_flyme");
                break;
            case 6:
                onEvent("mobile_login_huawei");
                break;
            case 7:
                onEvent("mobile_login_click_telecom");
                break;
        }
        // Only weixin needs an installed client. Other platforms always go to the base handler,
        // while a weixin click without the app shows the not-installed message instead.
        if (!"weixin".equals(platformName) || ThirdPartyLoginUtil.isWeixinInstalled(getContext())) {
            super.onPlatformClick(platformName);
        } else if (hasMvpView()) {
            getMvpView().showError(getContext().getString(R.string.toast_weixin_not_install));
        }
    }

    @Override
    public void onAccountRefresh(boolean isSuccess, int platform) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isSuccess ? (byte) 1 : (byte) 0), new Integer(platform)}, this, changeQuickRedirect, false, 32719, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isSuccess ? (byte) 1 : (byte) 0), new Integer(platform)}, this, changeQuickRedirect, false, 32719, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The third-party event is reported only after a successful refresh; a failed refresh runs
        // only the base handling.
        super.onAccountRefresh(isSuccess, platform);
        if (isSuccess) {
            onThirdPartyEvent(true);
        }
    }

    @Override
    public void onLoginSuccess(String platform, UserInfoThread.UserInfo userInfo) {
        if (PatchProxy.isSupport(new Object[]{platform, userInfo}, this, changeQuickRedirect, false, 32720, new Class[]{String.class, UserInfoThread.UserInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{platform, userInfo}, this, changeQuickRedirect, false, 32720, new Class[]{String.class, UserInfoThread.UserInfo.class}, Void.TYPE);
            return;
        }
        // The success toast shows for every source except article_detail_pgc_like, including a
        // null or empty source. The logged event tells quick login from mobile login through the
        // inherited mIsQuickLogin.
        if (TextUtils.isEmpty(this.mSource) || !this.mSource.equals("article_detail_pgc_like")) {
            ToastUtils.showToast(getContext(), getContext().getResources().getString(R.string.account_login_success));
        }
        onEvent(this.mIsQuickLogin ? "quick_login_success" : "mobile_login_success");
    }

    @Override
    public void onLoginFailed(final String mobileNum, int errorCode, String message, Object data) {
        if (PatchProxy.isSupport(new Object[]{mobileNum, new Integer(errorCode), message, data}, this, changeQuickRedirect, false, 32721, new Class[]{String.class, Integer.TYPE, String.class, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mobileNum, new Integer(errorCode), message, data}, this, changeQuickRedirect, false, 32721, new Class[]{String.class, Integer.TYPE, String.class, Object.class}, Void.TYPE);
        } else if (errorCode == 1202 || errorCode == 1203) {
            if (hasMvpView()) {
                getMvpView().showAuthCodeError(message);
                getMvpView().dismissCaptchaDialog();
            }
        } else if (CaptchaDialogHelper.checkCaptcha(errorCode, data)) {
            MobileApi.MobileQueryObj obj = (MobileApi.MobileQueryObj) data;
            if (hasMvpView()) {
                getMvpView().showOrUpdateCaptchaDialog(obj.mErrorCaptcha, message, obj.mScenario, new CaptchaDialogHelper.OnConfirmCaptchaCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onConfirmCaptcha(String captcha) {
                        if (PatchProxy.isSupport(new Object[]{captcha}, this, changeQuickRedirect, false, 32728, new Class[]{String.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{captcha}, this, changeQuickRedirect, false, 32728, new Class[]{String.class}, Void.TYPE);
                        } else {
                            AccountMobileLoginPresenter.this.requestAuthCode(mobileNum, captcha);
                        }
                    }
                });
            }
        } else if (hasMvpView()) {
            getMvpView().showError(message);
            getMvpView().dismissCaptchaDialog();
        }
    }

    public String getLoginTitle(String platformName) {
        if (PatchProxy.isSupport(new Object[]{platformName}, this, changeQuickRedirect, false, 32722, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{platformName}, this, changeQuickRedirect, false, 32722, new Class[]{String.class}, String.class);
        }
        // Returns whatever title the account config holds for the platform name, with no fallback
        // applied here.
        return this.mConfig.getLoginTitles(platformName);
    }
}
