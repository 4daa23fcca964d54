/*
 * Decides whether an anti-addiction check can go straight to a verification dialog or must first
 * log the user in through the host client. showLoginDialog first trusts the user info it is given;
 * if that is not logged in or has no user id, it fetches fresh info and, if the user is still not
 * logged in, stores a LoginTask in loginCallback and starts a LoginRunnable in the background.
 * handleLoginResult must then receive the activity results, and forwards them to UserInfoManager
 * only while loginCallback is set and loginPending is true. Both fields are shared between these
 * paths.
 */
package com.bytedance.bdp;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.game.health.ui.AbsDialog;
import com.tt.miniapp.game.health.ui.AntiAddictionDialogHelper;
import com.tt.miniapp.manager.UserInfoManager;
import com.tt.miniapp.manager.UserInfoManagerFlavor;

public class AntiAddictionLoginDelegate extends AbsDialogHandler {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the LoginTask from the most recent not-logged-in path. Each such path replaces it, so
     * only the latest login attempt gets results.
     */
    UserInfoManager.HostClientLoginCallback loginCallback;
    /**
     * Gate for handleLoginResult. It is volatile so that writes made in the fetch callback are
     * seen by the result path.
     */
    volatile boolean loginPending;

    public AntiAddictionLoginDelegate(AntiAddictionDialogHelper dialogController) {
        super(dialogController);
    }

    /**
     * Returns true only when UserInfoManager accepts the result as a host login result. The flag
     * is cleared before forwarding and restored only on rejection, so an accepted result ends the
     * pending state. Example: loginPending true and the result accepted gives true and leaves the
     * flag false, so a second result returns false at once.
     */
    public boolean handleLoginResult(int i, int i2, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), new Integer(i2), intent}, this, changeQuickRedirect, false, 3352, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(i), new Integer(i2), intent}, this, changeQuickRedirect, false, 3352, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Boolean.TYPE)).booleanValue();
        } else if (this.loginCallback == null || !this.loginPending) {
            return false;
        } else {
            this.loginPending = false;
            if (UserInfoManager.handleHostClientLoginResult(i, i2, intent, this.loginCallback)) {
                return true;
            }
            // A result that is not a login result leaves the login pending.
            this.loginPending = true;
            return false;
        }
    }

    /**
     * Returns true only when the verify dialog was shown synchronously from the given user info. A
     * false return means the outcome comes later, from the fetch callback, either as a verify
     * dialog or as a host login.
     */
    public boolean showLoginDialog(final AbsDialog absDialog, final FragmentActivity fragmentActivity, UserInfoManagerFlavor.UserInfo userInfoManagerFlavor$UserInfo, final CharSequence charSequence, final String str, final byte b, final LoginListener callback) {
        if (PatchProxy.isSupport(new Object[]{absDialog, fragmentActivity, userInfoManagerFlavor$UserInfo, charSequence, str, new Byte(b), callback}, this, changeQuickRedirect, false, 3351, new Class[]{AbsDialog.class, FragmentActivity.class, UserInfoManagerFlavor.UserInfo.class, CharSequence.class, String.class, Byte.TYPE, LoginListener.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{absDialog, fragmentActivity, userInfoManagerFlavor$UserInfo, charSequence, str, new Byte(b), callback}, this, changeQuickRedirect, false, 3351, new Class[]{AbsDialog.class, FragmentActivity.class, UserInfoManagerFlavor.UserInfo.class, CharSequence.class, String.class, Byte.TYPE, LoginListener.class}, Boolean.TYPE)).booleanValue();
        }
        if (userInfoManagerFlavor$UserInfo.isLogin) {
            String str2 = userInfoManagerFlavor$UserInfo.userId;
            if (!TextUtils.isEmpty(str2)) {
                // Show the dialog for the logged-in user, then dismiss the current one shortly after.
                this.dialogHelper.showDialog(this.dialogHelper.showVerifyDialog(fragmentActivity, str2, charSequence, str, b, callback));
                final AbsDialog absDialog2 = absDialog;
                // The old dialog is dismissed 220 ms after the new one is shown, not before.
                // dismissAllowingStateLoss does not fail if the activity state was already saved.
                TaskExecutor.postTaskDelayed(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3353, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3353, new Class[0], Void.TYPE);
                        } else {
                            absDialog2.dismissAllowingStateLoss();
                        }
                    }
                }, 220);
                return true;
            }
            // Logged in but with an empty user id is reported with status -2 and the user info as
            // JSON. It then falls through to the fetch below instead of returning.
            AntiHealthUtil.monitorStatus("mp_anti_addiction_exception", -2, UserInfoJsonBuilder.of(userInfoManagerFlavor$UserInfo).build());
        }
        // The fetched info is checked again with the same rule, logged in and a non-empty user id.
        UserInfoManager.fetchHostClientUserInfo(new UserInfoManager.HostClientUserInfoCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onUserInfoFetched(UserInfoManagerFlavor.UserInfo userInfoManagerFlavor$UserInfo) {
                if (PatchProxy.isSupport(new Object[]{userInfoManagerFlavor$UserInfo}, this, changeQuickRedirect, false, 3354, new Class[]{UserInfoManagerFlavor.UserInfo.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{userInfoManagerFlavor$UserInfo}, this, changeQuickRedirect, false, 3354, new Class[]{UserInfoManagerFlavor.UserInfo.class}, Void.TYPE);
                    return;
                }
                String userId = userInfoManagerFlavor$UserInfo.userId;
                if (userInfoManagerFlavor$UserInfo.isLogin && !TextUtils.isEmpty(userId)) {
                    AbsDialog dialog = AntiAddictionLoginDelegate.this.dialogHelper.showVerifyDialog(fragmentActivity, userId, charSequence, str, b, callback);
                    AntiAddictionLoginDelegate.this.dialogHelper.showDialog(dialog);
                    TaskExecutor.postTaskDelayed(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3355, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3355, new Class[0], Void.TYPE);
                            } else {
                                // Dismisses the dialog passed to showLoginDialog, as on the
                                // synchronous path.
                                absDialog.dismissAllowingStateLoss();
                            }
                        }
                    }, 220);
                    return;
                }
                // Not logged in: start the host client login and handle its result later.
                AntiAddictionLoginDelegate.this.loginPending = false;
                AntiAddictionLoginDelegate antiAddictionLoginDelegate = AntiAddictionLoginDelegate.this;
                // The LoginTask keeps the dialog, the byte flag, the listener, the activity and
                // the fetched user info, so it can finish the flow once handleLoginResult forwards
                // a login result.
                antiAddictionLoginDelegate.loginCallback = new LoginTask(antiAddictionLoginDelegate, absDialog, b, callback, fragmentActivity, userInfoManagerFlavor$UserInfo);
                ThreadUtils.runInBackground(new LoginRunnable(antiAddictionLoginDelegate, fragmentActivity));
            }
        });
        // The fetch has only been started here, so the caller cannot yet know whether a dialog
        // will appear.
        return false;
    }
}
