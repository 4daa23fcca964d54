package com.bytedance.bdp;

import com.tt.miniapp.manager.UserInfoManager;

/**
 * LoginHelper's listener on a login request through the host: the outcomes known at once go to the
 * request's callback; a login screen that opened answers later, through LoginHelper.handleLoginResult.
 */
final class HostClientLoginListener implements UserInfoManager.HostClientLoginListener {
    private final LoginHelper.LoginCallback callback;

    HostClientLoginListener(LoginHelper helper, LoginHelper.LoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onLoginSuccess() {
        callback.onSuccess();
    }

    @Override
    public void onLoginFail() {
        callback.onFailure();
    }

    @Override
    public void onLoginCancel() {
        callback.onCancel();
    }

    @Override
    public void onLoginUnSupport() {
        callback.onFailure();
    }

    @Override
    public void onLoginWhenBackground() {
        callback.onInterrupted();
    }
}
