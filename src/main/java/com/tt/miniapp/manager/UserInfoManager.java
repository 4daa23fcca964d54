package com.tt.miniapp.manager;

import android.app.Activity;
import android.content.Intent;

import com.bytedance.bdp.bdpplatform.AppbrandConfig;
import com.bytedance.bdp.bdpplatform.AppbrandManager;
import com.bytedance.bdp.bdpplatform.provider.AccountProvider;
import com.bytedance.bdp.serviceapi.hostimpl.account.model.BdpUserInfo;
import com.tt.miniapphost.AppbrandContext;
import com.tt.miniapphost.host.HostDependManager;

import java.util.HashMap;

/**
 * The host user for the mini-app runtime: read from the host's account provider, and a login
 * through the host's login screen when the app needs one.
 */
public final class UserInfoManager {
    /** The host user (the runtime's one user type, under the names its callers use). */
    public static class UserInfo extends UserInfoManagerFlavor.UserInfo {
        UserInfo() {
        }

        UserInfo(BdpUserInfo info) {
            super(info);
        }
    }

    public static class ClientUserInfo extends UserInfo {
        ClientUserInfo() {
        }

        ClientUserInfo(BdpUserInfo info) {
            super(info);
        }
    }

    /** Told how a login through the host goes; each step has a no-op default. */
    public interface HostClientLoginListener {
        default void onLoginStart() {
        }

        default void onLoginSuccess() {
        }

        default void onLoginFail() {
        }

        default void onLoginCancel() {
        }

        /** The host has no login screen. */
        default void onLoginUnSupport() {
        }

        /** The host's login screen was opened; its result comes to handleHostClientLoginResult. */
        default void onTriggerHostClientLogin(String reason) {
        }

        default void onLoginNeeded(String errMsg) {
        }

        /** No activity is in front to log in from. */
        default void onLoginWhenBackground() {
        }
    }

    public interface HostClientLoginCallback extends HostClientLoginListener {
    }

    /** A login's result told by outcome (LoginHelper): the host's login steps map onto these. */
    public interface LoginResultCallback extends HostClientLoginListener {
        void onSuccess();

        void onCancel();

        void onFail(String errMsg);

        void onInterrupted();

        void onDismiss();

        @Override
        default void onLoginSuccess() {
            onSuccess();
        }

        @Override
        default void onLoginCancel() {
            onCancel();
        }

        @Override
        default void onLoginFail() {
            onFail("login failed");
        }

        @Override
        default void onLoginUnSupport() {
            onFail("login not supported");
        }

        @Override
        default void onLoginWhenBackground() {
            onInterrupted();
        }
    }

    public interface UserInfoFetcher {
        void onFetched(UserInfoManagerFlavor.UserInfo userInfo);
    }

    public interface HostClientUserInfoCallback {
        void onUserInfoFetched(UserInfoManagerFlavor.UserInfo userInfo);
    }

    public interface UserInfoCallback {
        void onUserInfo(UserInfoManagerFlavor.UserInfo userInfo);
    }

    private UserInfoManager() {
    }

    private static AccountProvider account() {
        AppbrandConfig config = AppbrandManager.getInstance().getConfig();
        return config == null ? null : config.getAccountProvider();
    }

    /** The host user's id, for data the servers keep per user; loggedIn[0] tells whether the host user is logged in (else a visitor). */
    public static String fetchOpenId(boolean[] loggedIn) {
        ClientUserInfo info = getHostClientUserInfo();
        loggedIn[0] = info.isLogin;
        return info.userId;
    }

    /** The host user now; a logged-out user when the host gives none. */
    public static ClientUserInfo getHostClientUserInfo() {
        AccountProvider account = account();
        BdpUserInfo info = account == null ? null : account.getUserInfo();
        return info == null ? new ClientUserInfo() : new ClientUserInfo(info);
    }

    public static void fetchHostClientUserInfo(UserInfoFetcher fetcher) {
        fetcher.onFetched(getHostClientUserInfo());
    }

    public static void fetchHostClientUserInfo(HostClientUserInfoCallback callback) {
        callback.onUserInfoFetched(getHostClientUserInfo());
    }

    public static void fetchHostClientUserInfo(UserInfoCallback callback) {
        callback.onUserInfo(getHostClientUserInfo());
    }

    public static void requestLoginHostClient(HostClientLoginListener listener, HashMap<String, Object> extras, String reason) {
        requestLoginHostClient(AppbrandContext.getInst().getCurrentActivity(), listener, extras, false, reason);
    }

    /**
     * Logs the user in through the host: at once when already logged in, else by opening the
     * host's login screen from the activity in front.
     */
    public static void requestLoginHostClient(Activity activity, HostClientLoginListener listener, HashMap<String, Object> extras,
                                              boolean silent, String reason) {
        listener.onLoginStart();
        if (getHostClientUserInfo().isLogin) {
            listener.onLoginSuccess();
            return;
        }
        if (activity == null) {
            activity = AppbrandContext.getInst().getCurrentActivity();
        }
        if (activity == null) {
            listener.onLoginWhenBackground();
            return;
        }
        if (HostDependManager.getInst().openLoginActivity(activity, extras == null ? new HashMap<String, Object>() : extras)) {
            listener.onTriggerHostClientLogin(reason);
            listener.onLoginNeeded(reason);
        } else {
            listener.onLoginUnSupport();
        }
    }

    /** Handles the host login screen's result; false when the result is not the login's. */
    public static boolean handleHostClientLoginResult(int requestCode, int resultCode, Intent data, HostClientLoginListener listener) {
        if (!HostDependManager.getInst().handleActivityLoginResult(requestCode, resultCode, data)) {
            return false;
        }
        if (getHostClientUserInfo().isLogin) {
            listener.onLoginSuccess();
        } else if (resultCode == Activity.RESULT_CANCELED) {
            listener.onLoginCancel();
        } else {
            listener.onLoginFail();
        }
        return true;
    }
}
