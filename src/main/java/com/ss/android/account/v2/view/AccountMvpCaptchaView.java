/*
 * Defines the view methods that show or update a captcha dialog from an image URL, the phone
 * input, a captcha type and a confirm callback, and that dismiss it.
 */
package com.ss.android.account.v2.view;

import com.ss.android.account.customview.dialog.CaptchaDialogHelper;
import com.ss.android.account.mvp.MvpView;

public interface AccountMvpCaptchaView extends MvpView {
    void showOrUpdateCaptchaDialog(String captchaImgUrl, String inputPhone, int captchaType, CaptchaDialogHelper.OnConfirmCaptchaCallback callback);

    void dismissCaptchaDialog();
}
