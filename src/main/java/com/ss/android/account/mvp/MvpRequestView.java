/*
 * Screen view that can show or hide loading and report errors.
 */
package com.ss.android.account.mvp;

public interface MvpRequestView extends MvpView {
    void showLoadingDialog();

    void dismissLoadingDialog();

    void showError(String message);
}
