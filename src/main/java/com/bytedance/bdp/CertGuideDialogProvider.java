/*
 * Builds the prompt dialog shown for a payment start. With needVerify it offers a cancel button
 * and a verify button; otherwise it offers a single acknowledge button. Creating the dialog adds
 * pause flag 2 to AntiAddictionManager and sends either a show event or a deal event. In verify
 * mode the positive button hands off to the helper's onVerifyClick. When the dialog is dismissed
 * without verify having been pressed, the dismiss listener reports -1 to the login listener and
 * removes the pause flag if AntiHealthUtil is not initialized. A one-element array shared by the
 * listeners records whether verify was pressed.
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
import com.tt.miniapphost.util.ResourceUtils;
import com.tt.minigame.R;

public class CertGuideDialogProvider extends AbsDialogHandler
{
    /**
     * Patch hook read by the PatchProxy.isSupport check in createDialog; the anonymous listeners
     * below each carry their own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    
    public CertGuideDialogProvider(final AntiAddictionDialogHelper controller) {
        super(controller);
    }
    
    public AbsDialog createDialog(final FragmentActivity activity, final UserInfoManagerFlavor.UserInfo userInfoManagerFlavor$UserInfo, final CharSequence message, final boolean needVerify, final LoginListener loginListener) {
        // If a patch is registered for method id 4049, its result replaces everything below;
        // needVerify is boxed as a Byte holding 1 or 0 for the dispatch.
        if (PatchProxy.isSupport(new Object[] { activity, userInfoManagerFlavor$UserInfo, message, new Byte((byte)(needVerify ? 1 : 0)), loginListener }, (Object)this, CertGuideDialogProvider.changeQuickRedirect, false, 4049, new Class[] { FragmentActivity.class, UserInfoManagerFlavor.UserInfo.class, CharSequence.class, Boolean.TYPE, LoginListener.class }, AbsDialog.class)) {
            return (AbsDialog)PatchProxy.accessDispatch(new Object[] { activity, userInfoManagerFlavor$UserInfo, message, new Byte((byte)(needVerify ? 1 : 0)), loginListener }, (Object)this, CertGuideDialogProvider.changeQuickRedirect, false, 4049, new Class[] { FragmentActivity.class, UserInfoManagerFlavor.UserInfo.class, CharSequence.class, Boolean.TYPE, LoginListener.class }, AbsDialog.class);
        }
        // The flag is added on every creation but removed only in the dismiss listener, and only
        // when verify was not pressed and AntiHealthUtil.initialized is false.
        AntiAddictionManager.getInst().addPauseFlag((byte)2);
        // Set once the verify button was pressed, so dismissing does not report a failure
        final boolean[] confirmClicked = { false };
        final boolean isLogin = userInfoManagerFlavor$UserInfo.isLogin;
        // This is 1 only for a logged-in user with a non-empty userId; for example, isLogin true
        // with a null userId gives 0. The value feeds only the show event.
        final int loginFlag = (isLogin && !TextUtils.isEmpty((CharSequence)userInfoManagerFlavor$UserInfo.userId)) ? 1 : 0;
        final CharSequence title;
        final CharSequence negativeText;
        final CharSequence positiveText;
        // Verify mode uses the failure title and the cancel and verify labels, and sends the guide
        // show event.
        if (needVerify) {
            title = ResourceUtils.getString(R.string.microapp_g_health_op_failed);
            negativeText = ResourceUtils.getString(R.string.microapp_g_health_op_btn_cancel);
            positiveText = ResourceUtils.getString(R.string.microapp_g_health_vg_btn_v);
            new EventBuilder("mp_cert_guide_show").addParam("is_login", loginFlag).addParam("start_type", "payment").send();
        }
        else {
            title = ResourceUtils.getString(R.string.microapp_g_health_op_tip);
            // No negative label is passed to PromptDialog.create here; negativeText reaches
            // onVerifyClick only in verify mode, where it is set.
            negativeText = null;
            positiveText = ResourceUtils.getString(R.string.microapp_g_health_op_btn_known);
            // duration_type is sent as an empty string.
            new EventBuilder("mp_adult_deal").addParam("start_type", "payment").addParam("duration_type", "").send();
        }
        return PromptDialog.create(title, message, negativeText, positiveText, (byte)0).setNegativeClickListener(new AbsDialog.OnButtonClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            
            @Override
            public void onClick(final AbsDialog absDialog) {
                if (PatchProxy.isSupport(new Object[] { absDialog }, (Object)this, changeQuickRedirect, false, 4052, new Class[] { AbsDialog.class }, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[] { absDialog }, (Object)this, changeQuickRedirect, false, 4052, new Class[] { AbsDialog.class }, Void.TYPE);
                    return;
                }
                // Dismissing here leaves confirmClicked false, so the dismiss listener reports -1.
                absDialog.dismissAllowingStateLoss();
            }
        }).setPositiveClickListener(new AbsDialog.OnButtonClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            
            @Override
            public void onClick(final AbsDialog absDialog) {
                if (PatchProxy.isSupport(new Object[] { absDialog }, (Object)this, changeQuickRedirect, false, 4051, new Class[] { AbsDialog.class }, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[] { absDialog }, (Object)this, changeQuickRedirect, false, 4051, new Class[] { AbsDialog.class }, Void.TYPE);
                    return;
                }
                // Acknowledge mode closes without calling onVerifyClick; because confirmClicked
                // stays false, this path also reports -1 on dismiss.
                if (!needVerify) {
                    absDialog.dismissAllowingStateLoss();
                    return;
                }
                // Set before onVerifyClick, so a dismissal it causes does not report a
                // failure. A one-element array is used because the anonymous listeners cannot
                // assign a captured local.
                confirmClicked[0] = true;
                // is_login here carries the return of onVerifyClick, not the loginFlag
                // computed above.
                final int loggedIn = CertGuideDialogProvider.this.dialogHelper.onVerifyClick(absDialog, activity, userInfoManagerFlavor$UserInfo, negativeText, "payment", (byte)2, loginListener) ? 1 : 0;
                new EventBuilder("mp_cert_guide_click").addParam("is_login", loggedIn).addParam("start_type", "payment").send();
            }
        }).setDismissListener(new AbsDialog.OnDismissListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            
            @Override
            public void onDismiss() {
                if (PatchProxy.isSupport(new Object[0], (Object)this, changeQuickRedirect, false, 4050, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], (Object)this, changeQuickRedirect, false, 4050, new Class[0], Void.TYPE);
                    return;
                }
                if (confirmClicked[0]) {
                    return;
                }
                // The try/finally makes the pause-flag check run even if notifyResult throws.
                try {
                    AntiHealthUtil.notifyResult(loginListener, -1);
                }
                finally {
                    if (!AntiHealthUtil.initialized) {
                        AntiAddictionManager.getInst().removePauseFlag((byte)2);
                    }
                }
            }
        }).show(activity);
    }
}
