/*
 * Shows a health prompt dialog and keeps the anti-addiction manager paused while it is up.
 * createDialog adds pause flag 4, then shows a PromptDialog whose confirm button calls
 * AntiHealthUtil.markInitialized and dismisses the dialog. The dismiss listener removes the same
 * flag only when AntiHealthUtil.initialized is still false. After the dialog is shown, the method
 * sends an mp_adult_deal event tagged with the duration type and returns the dialog.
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

public class HealthPromptHandler extends AbsDialogHandler
{

    public static ChangeQuickRedirect changeQuickRedirect;

    public AbsDialog createDialog(FragmentActivity fragmentactivity, CharSequence charsequence, String durationType)
    {
        if (PatchProxy.isSupport(new Object[] {
            fragmentactivity, charsequence, durationType
        }, this, changeQuickRedirect, false, 0x2110, new Class[] {
            FragmentActivity.class, CharSequence.class, String.class
        }, AbsDialog.class))
        {
            return (AbsDialog)PatchProxy.accessDispatch(new Object[] {
                fragmentactivity, charsequence, durationType
            }, this, changeQuickRedirect, false, 0x2110, new Class[] {
                FragmentActivity.class, CharSequence.class, String.class
            }, AbsDialog.class);
        } else
        {
            // The pause is in effect before the dialog is shown; the matching removal happens in
            // the dismiss listener.
            AntiAddictionManager.getInst().addPauseFlag((byte)4);
            // The value stored is whatever show returns, and that is the dialog handed back to the
            // caller. The caller's text becomes the message, while the title and button text come
            // from string resources.
            PromptDialog dialog = PromptDialog.newInstance(ResourceUtils.getString(R.string.microapp_g_health_ot_title), charsequence, null, ResourceUtils.getString(R.string.microapp_g_health_ot_btn), (byte)0).setOnConfirmListener(new AbsDialog.OnConfirmListener() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onConfirm(AbsDialog absdialog)
                {
                    if (PatchProxy.isSupport(new Object[] {
                        absdialog
                    }, this, changeQuickRedirect, false, 0x2112, new Class[] {
                        AbsDialog.class
                    }, Void.TYPE))
                    {
                        PatchProxy.accessDispatch(new Object[] {
                            absdialog
                        }, this, changeQuickRedirect, false, 0x2112, new Class[] {
                            AbsDialog.class
                        }, Void.TYPE);
                        return;
                    } else
                    {
                        // markInitialized runs before the dismissal, so the dismiss listener's
                        // check of AntiHealthUtil.initialized sees its effect.
                        AntiHealthUtil.markInitialized();
                        absdialog.dismissAllowingStateLoss();
                        return;
                    }
                }

            }).setOnDismissListener(new AbsDialog.OnDismissListener() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onDismiss()
                {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 0x2111, new Class[0], Void.TYPE))
                    {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 0x2111, new Class[0], Void.TYPE);
                        return;
                    }
                    // When the dialog closes without initialized having been set, the pause flag
                    // added in createDialog is taken off again; otherwise it stays in place.
                    if (!AntiHealthUtil.initialized)
                    {
                        AntiAddictionManager.getInst().removePauseFlag((byte)4);
                    }
                }

            }).show(fragmentactivity);
            (new EventBuilder("mp_adult_deal")).addParam("start_type", "duration").addParam("duration_type", durationType).send();
            // By this point the event has been sent, after show, with start_type fixed to duration
            // and duration_type taken from the argument.
            return dialog;
        }
    }

    public HealthPromptHandler(AntiAddictionDialogHelper host)
    {
        // host is passed straight to AbsDialogHandler.
        super(host);
    }
}
