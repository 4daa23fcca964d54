/*
 * Shows a prompt dialog asking the player to stay, and hides the dialog that raised it while it is
 * open. Each button dismisses the prompt and then passes it to the matching caller callback. The
 * shown prompt is kept behind a weak reference so that dismiss() can close it later, and every
 * prompt shown is reported through AntiHealthUtil.reportCertAsk. When no activity can be found,
 * nothing is shown and the call counts as a refusal.
 */
package com.bytedance.bdp;

import android.support.v4.app.FragmentActivity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.game.health.ui.AbsDialog;
import com.tt.miniapp.game.health.ui.AntiAddictionDialogHelper;
import com.tt.miniapp.game.health.ui.dialog.PromptDialog;
import com.tt.miniapphost.util.ResourceUtils;
import com.tt.minigame.R;

import java.lang.ref.WeakReference;

public class DetentionDialogPresenter extends AbsDialogHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Replaced on each showDetentionDialog call, so dismiss() only reaches the most recent prompt.
     * Being weak, it does not keep a closed dialog alive, and dismiss() checks both the reference
     * and its referent for null.
     */
    private WeakReference<? extends AbsDialog> dialogRef;

    public DetentionDialogPresenter(AntiAddictionDialogHelper parentHost) {
        super(parentHost);
    }

    public void dismiss() {
        // With a Robust patch installed for this method, the call goes to the patch and the body
        // below does not run. The same guard opens every method in this file.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3126, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3126, new Class[0], Void.TYPE);
            return;
        }
        if (this.dialogRef != null) {
            AbsDialog dialog = this.dialogRef.get();
            if (dialog != null) {
                dialog.dismissAllowingStateLoss();
            }
        }
    }

    public void showDetentionDialog(AbsDialog parentDialog, boolean isBlock, String from, AbsDialog.OnButtonClickListener refuseCallback, AbsDialog.OnButtonClickListener resumeCallback) {
        if (PatchProxy.isSupport(new Object[]{parentDialog, new Byte(isBlock ? (byte) 1 : (byte) 0), from, refuseCallback, resumeCallback}, this, changeQuickRedirect, false, 3125, new Class[]{AbsDialog.class, Boolean.TYPE, String.class, AbsDialog.OnButtonClickListener.class, AbsDialog.OnButtonClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parentDialog, new Byte(isBlock ? (byte) 1 : (byte) 0), from, refuseCallback, resumeCallback}, this, changeQuickRedirect, false, 3125, new Class[]{AbsDialog.class, Boolean.TYPE, String.class, AbsDialog.OnButtonClickListener.class, AbsDialog.OnButtonClickListener.class}, Void.TYPE);
            return;
        }
        // Prefers the parent dialog's activity and falls back to the manager's current activity,
        // so a null or detached parent still lets the prompt show.
        FragmentActivity activity = null;
        if (parentDialog != null) {
            activity = parentDialog.getActivity();
        }
        if (null == activity) {
            activity = AntiAddictionManager.getInst().getActivity();
        }
        // With no activity at all, the refuse callback runs at once with a null dialog, so refuse
        // callbacks must accept null. A null refuseCallback makes this a silent no-op.
        if (activity == null) {
            if (refuseCallback != null) {
                refuseCallback.onClick(null);
                return;
            }
            return;
        }
        // The title is the reward title only when from is exactly "api". Any other value, null
        // included, gets the exit title, because "api".equals(null) is false.
        PromptDialog dialog = PromptDialog.newInstance(ResourceUtils.getText("api".equals(from) ? R.string.microapp_g_detention_title_reward : R.string.microapp_g_detention_title_exit), ResourceUtils.getText(R.string.microapp_g_detention_content_message), ResourceUtils.getText(R.string.microapp_g_detention_action_refuse), ResourceUtils.getText(R.string.microapp_g_detention_action_resume), (byte) 0).setRefuseListener(new AbsDialog.OnButtonClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(AbsDialog dialog2) {
                if (PatchProxy.isSupport(new Object[]{dialog2}, this, changeQuickRedirect, false, 3128, new Class[]{AbsDialog.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{dialog2}, this, changeQuickRedirect, false, 3128, new Class[]{AbsDialog.class}, Void.TYPE);
                    return;
                }
                // The prompt is dismissed before the caller's callback runs, so the callback sees
                // an already-dismissed dialog. The resume button below follows the same order.
                dialog2.dismissAllowingStateLoss();
                if (refuseCallback != null) {
                    refuseCallback.onClick(dialog2);
                }
            }
        }).setResumeListener(new AbsDialog.OnButtonClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(AbsDialog dialog2) {
                if (PatchProxy.isSupport(new Object[]{dialog2}, this, changeQuickRedirect, false, 3127, new Class[]{AbsDialog.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{dialog2}, this, changeQuickRedirect, false, 3127, new Class[]{AbsDialog.class}, Void.TYPE);
                    return;
                }
                dialog2.dismissAllowingStateLoss();
                if (resumeCallback != null) {
                    resumeCallback.onClick(dialog2);
                }
            }
        }).show(activity);
        // The parent is hidden, not dismissed, and only after the prompt has been shown. Nothing
        // here shows it again, so bringing it back is up to the callbacks.
        if (parentDialog != null) {
            parentDialog.hide();
        }
        // This runs only on the path where a prompt was shown, so the no-activity return leaves
        // any earlier reference in place.
        this.dialogRef = new WeakReference<>(dialog);
        AntiHealthUtil.reportCertAsk(isBlock, from);
    }
}
