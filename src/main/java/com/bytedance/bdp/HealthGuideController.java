/*
 * Shows the real-name verification guide for the anti-addiction flow and tracks whether the next
 * guide should go straight to verification. showVerifyGuide sets pause flag 1 on
 * AntiAddictionManager first. This class removes that flag again only when a pending guide finds
 * no user id, or when the prompt is dismissed unclicked before AntiHealthUtil is initialized.
 * Otherwise a PromptDialog offers exit and verify buttons, wired to VerifyGuideListener and one
 * shared click handler. clearPending resets guidePending on the main thread.
 */
package com.bytedance.bdp;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.game.health.ui.AbsDialog;
import com.tt.miniapp.game.health.ui.AntiAddictionDialogHelper;
import com.tt.miniapp.game.health.ui.dialog.PromptDialog;
import com.tt.miniapp.manager.UserInfoManagerFlavor;
import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.util.ResourceUtils;
import com.tt.minigame.R;

public class HealthGuideController extends AbsDialogHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    // When set, the next guide opens verification directly for a logged-in user instead of the prompt.
    private volatile boolean guidePending;

    public HealthGuideController(AntiAddictionDialogHelper dialogHelper) {
        super(dialogHelper);
    }

    public boolean isGuidePending() {
        return this.guidePending;
    }

    /**
     * Makes the next showVerifyGuide call skip the prompt for a logged-in user. That call consumes
     * the flag.
     */
    public void markGuidePending() {
        this.guidePending = true;
    }

    /**
     * Posts the reset to the main thread through ThreadUtils instead of clearing the flag inline.
     * Nothing is posted when the flag is already false.
     */
    public void clearPending() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1879, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1879, new Class[0], Void.TYPE);
        } else if (this.guidePending) {
            ThreadUtils.postOnMain(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1885, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1885, new Class[0], Void.TYPE);
                    } else {
                        HealthGuideController.this.guidePending = false;
                    }
                }
            }, true);
        }
    }

    public AbsDialog showVerifyGuide(FragmentActivity fragmentActivity, UserInfoManagerFlavor.UserInfo userInfo, String startType, LoginListener loginListener) {
        if (PatchProxy.isSupport(new Object[]{fragmentActivity, userInfo, startType, loginListener}, this, changeQuickRedirect, false, 1878, new Class[]{FragmentActivity.class, UserInfoManagerFlavor.UserInfo.class, String.class, LoginListener.class}, AbsDialog.class)) {
            return (AbsDialog) PatchProxy.accessDispatch(new Object[]{fragmentActivity, userInfo, startType, loginListener}, this, changeQuickRedirect, false, 1878, new Class[]{FragmentActivity.class, UserInfoManagerFlavor.UserInfo.class, String.class, LoginListener.class}, AbsDialog.class);
        }
        // Set before any branch so that the flag is held for the whole guide flow. The branches
        // below release it only on the paths described above.
        AntiAddictionManager.getInst().addPauseFlag((byte) 1);
        AppBrandLogger.i("Anti-DD_Guide", "showVerifyGuide: guide？" + !this.guidePending);
        // A pending guide is used once: the flag is cleared before the user is checked, so a
        // failure below does not leave it set. A user who is not logged in falls through to the
        // ordinary prompt.
        if (this.guidePending) {
            this.guidePending = false;
            if (userInfo.isLogin) {
                String userId = userInfo.userId;
                // Logged in but with an empty user id: an exception event is sent, the listener
                // gets -2, the pause flag is released, and null is returned, so callers must
                // handle a null dialog.
                if (TextUtils.isEmpty(userId)) {
                    AntiHealthUtil.monitorStatus("mp_anti_addiction_exception", -1, UserInfoJsonBuilder.of(userInfo).build());
                    AntiHealthUtil.notifyResult(loginListener, -2);
                    AntiAddictionManager.getInst().removePauseFlag((byte) 1);
                    return null;
                }
                return this.dialogHelper.showVerifyDialog(fragmentActivity, userId, ResourceUtils.getText(R.string.microapp_g_health_vg_btn_exit), startType, (byte) 1, loginListener);
            }
        }
        // A one-element array lets the anonymous listeners share a mutable click flag. The dismiss
        // listener reads it to tell a close after a verify click apart from a plain close.
        final boolean[] clicked = {false};
        // For example, startType "api" labels the exit button as abandon. Any other value, null
        // included, uses the exit label.
        boolean isApi = "api".equals(startType);
        final CharSequence exitText = ResourceUtils.getText(isApi ? R.string.microapp_g_health_op_btn_abandon : R.string.microapp_g_health_vg_btn_exit);
        // Needs both login and a non-empty user id. It picks the verify-or-login button text, the
        // is_login value in the show event, and the login flag given to VerifyGuideListener.
        boolean canVerify = userInfo.isLogin && !TextUtils.isEmpty(userInfo.userId);
        CharSequence verifyText = ResourceUtils.getText(canVerify ? R.string.microapp_g_health_vg_btn_v : R.string.microapp_g_health_vg_btn_l);
        AbsDialog.OnClickListener clickListener = new AbsDialog.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(AbsDialog absDialog) {
                if (PatchProxy.isSupport(new Object[]{absDialog}, this, changeQuickRedirect, false, 1880, new Class[]{AbsDialog.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{absDialog}, this, changeQuickRedirect, false, 1880, new Class[]{AbsDialog.class}, Void.TYPE);
                    return;
                }
                clicked[0] = true;
                int isLogin = HealthGuideController.this.dialogHelper.onVerifyClick(absDialog, fragmentActivity, userInfo, exitText, startType, (byte) 1, loginListener) ? 1 : 0;
                new EventBuilder("mp_cert_guide_click").addParam("is_login", Integer.valueOf(isLogin)).addParam("start_type", startType).send();
            }
        };
        AbsDialog.OnDismissListener dismissListener = new AbsDialog.OnDismissListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onDismiss() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1881, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1881, new Class[0], Void.TYPE);
                } else if (!clicked[0] && !AntiHealthUtil.initialized) {
                    AntiAddictionManager.getInst().removePauseFlag((byte) 1);
                }
            }
        };
        PromptDialog promptDialog = PromptDialog.create(ResourceUtils.getText(R.string.microapp_g_health_vg_title), ResourceUtils.getText(R.string.microapp_g_health_vg_desc), exitText, verifyText, (byte) 0);
        // The negative button goes through VerifyGuideListener, which first asks for exit
        // confirmation; the positive button runs clickListener directly. The same clickListener is
        // passed to VerifyGuideListener so that continuing from the confirmation behaves like a
        // verify click.
        promptDialog.setNegativeClickListener(new VerifyGuideListener(this, canVerify, startType, loginListener, isApi, promptDialog, clickListener)).setPositiveClickListener(clickListener).setOnDismissListener(dismissListener).show(fragmentActivity);
        new EventBuilder("mp_cert_guide_show").addParam("is_login", Integer.valueOf(canVerify ? 1 : 0)).addParam("start_type", startType).send();
        return promptDialog;
    }
}
