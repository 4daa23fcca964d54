/*
 * Wraps the host client's login flow behind one shared instance. isLoggedIn reads the host's
 * current user info, requestLogin starts a host login and keeps the caller's callback, and
 * handleLoginResult later takes an activity result, hands it to UserInfoManager and maps each
 * outcome onto the matching LoginCallback method. Only one pending callback is held at a time, so
 * a second requestLogin replaces the first. handleLoginResult depends on an earlier requestLogin;
 * without a pending callback it reports the result as unhandled.
 */
package com.bytedance.bdp;

import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.manager.UserInfoManager;
import com.tt.miniapp.manager.UserInfoManagerFlavor;

public class LoginHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Pending callback from the last requestLogin. It is cleared while a result is being handled
     * and put back only if that result was not handled.
     */
    private LoginCallback callback;

    /**
     * The instance is built when getInstance first reads the holder's field, not when LoginHelper
     * itself loads.
     */
    private interface SingletonHolder {
        public static final LoginHelper INSTANCE = new LoginHelper();
    }

    public interface LoginCallback {
        void onCancel();

        void onDismiss();

        void onFailure();

        void onInterrupted();

        void onSuccess();
    }

    public boolean isLoggedIn() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8240, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8240, new Class[0], Boolean.TYPE)).booleanValue();
        }
        UserInfoManagerFlavor.UserInfo hostClientUserInfo = null;
        // Missing host user info gives false; otherwise only the isLogin flag is copied into a
        // fresh object, and that flag is returned.
        UserInfoManagerFlavor.UserInfo userInfo = UserInfoManager.getHostClientUserInfo();
        if (userInfo != null) {
            hostClientUserInfo = new UserInfoManagerFlavor.UserInfo();
            hostClientUserInfo.isLogin = userInfo.isLogin;
        }
        return hostClientUserInfo != null ? hostClientUserInfo.isLogin : false;
    }

    public void requestLogin(LoginCallback callback2) {
        if (PatchProxy.isSupport(new Object[]{callback2}, this, changeQuickRedirect, false, 8241, new Class[]{LoginCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback2}, this, changeQuickRedirect, false, 8241, new Class[]{LoginCallback.class}, Void.TYPE);
            return;
        }
        this.callback = callback2;
        // The callback goes to HostClientLoginListener as well as being kept in the field for
        // handleLoginResult.
        UserInfoManager.requestLoginHostClient(new HostClientLoginListener(this, callback2), null, null);
    }

    public static LoginHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public boolean handleLoginResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(requestCode), Integer.valueOf(resultCode), data}, this, changeQuickRedirect, false, 8242, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(requestCode), Integer.valueOf(resultCode), data}, this, changeQuickRedirect, false, 8242, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Boolean.TYPE)).booleanValue();
        }
        // The local copy lets the anonymous callback below keep the caller's callback even after
        // the field changes.
        final LoginCallback callback2 = this.callback;
        if (callback2 == null) {
            return false;
        }
        // Cleared before delegating so that a requestLogin made during handling is not overwritten
        // by the restore step; if the field is non-null afterwards, that new callback wins.
        this.callback = null;
        // Each outcome is forwarded one-to-one, except that onFail drops its error message and
        // becomes onFailure.
        boolean handled = UserInfoManager.handleHostClientLoginResult(requestCode, resultCode, data, new UserInfoManager.LoginResultCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFail(String errMsg) {
                if (PatchProxy.isSupport(new Object[]{errMsg}, this, changeQuickRedirect, false, 8244, new Class[]{String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{errMsg}, this, changeQuickRedirect, false, 8244, new Class[]{String.class}, Void.TYPE);
                } else {
                    callback2.onFailure();
                }
            }

            @Override
            public void onInterrupted() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8243, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8243, new Class[0], Void.TYPE);
                } else {
                    callback2.onInterrupted();
                }
            }

            @Override
            public void onDismiss() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8245, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8245, new Class[0], Void.TYPE);
                } else {
                    callback2.onDismiss();
                }
            }

            @Override
            public void onSuccess() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8247, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8247, new Class[0], Void.TYPE);
                } else {
                    callback2.onSuccess();
                }
            }

            @Override
            public void onCancel() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8246, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8246, new Class[0], Void.TYPE);
                } else {
                    callback2.onCancel();
                }
            }
        });
        // A result that is not a login result leaves the pending callback in place.
        if (!handled && this.callback == null) {
            this.callback = callback2;
        }
        return handled;
    }
}
