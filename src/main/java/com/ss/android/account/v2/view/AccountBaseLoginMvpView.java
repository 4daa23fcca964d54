package com.ss.android.account.v2.view;

import android.content.Intent;

import com.ss.android.account.mvp.MvpView;

/**
 * What a login presenter asks of its screen: a loading state, an error, the mobile number shown,
 * and starting the third-party authorize screen for a result.
 */
public interface AccountBaseLoginMvpView extends MvpView {
    void showLoadingDialog();

    void dismissLoadingDialog();

    void showError(String errorMsg);

    void updateMobileNum(String mobileNum);

    void startActivityForResult(Intent intent, int requestCode);
}
