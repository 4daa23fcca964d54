package com.ss.android.account.v2.view;

/**
 * View of the mobile login screen: the base login view plus the captcha dialog.
 */
public interface AccountMobileLoginMvpView extends AccountBaseLoginMvpView, AccountMvpCaptchaView {

    /**
     * 是否同意协议
     * @return 是否同意协议
     */
    boolean isAgree();

    /**
     * 提示必须同意协议
     */
    void showAgreeTip();

    /**
     * 更新授权码
     */
    void updateAuthCode(String authCode);

    /**
     * 显示授权码错误
     * @param msg 错误消息
     */
    void showAuthCodeError(String msg);

    /**
     * 显示手机号错误
     */
    void showMobileNumError();

    /**
     * 更新等待时间
     * @param waitTime 剩余等待时间
     */
    void updateWaitTime(int waitTime);
}
