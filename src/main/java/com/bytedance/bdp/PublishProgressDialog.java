/*
 * Shows and hides a loading dialog while publish content is generated, and reports how the dialog
 * ended. show and dismiss both post their work to the main thread. show reuses the dialog or
 * creates it on the current activity and marks it showing. dismiss closes the dialog and reports
 * the caller's result only while it is still showing. A user cancel reports "cancel" and clears
 * the shared showing flag, so a later dismiss neither closes nor reports again. The report reads
 * its fields when the dialog ends, so setReportInfo should be called before then.
 */
package com.bytedance.bdp;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import com.bytedance.bdp.bdpbase.manager.BdpManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.R;
import com.tt.miniapphost.AppbrandContext;
import com.tt.miniapphost.util.ResourceUtils;

public class PublishProgressDialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created by the first show that finds a usable activity, then reused by later show calls.
     */
    Dialog dialog;
    /**
     * True from a successful show until the next cancel or dismiss. It is written by the posted
     * runnables and by the cancel listener.
     */
    boolean showing;
    private String eventName;
    private String eventCategory;
    /**
     * The report fields stay null, null, 0 and false until setReportInfo sets them.
     */
    private long eventValue;
    private boolean eventFlag;
    private DialogInterface.OnCancelListener cancelListener;

    public void dismiss(String result, String message) {
        if (PatchProxy.isSupport(new Object[]{result, message}, this, changeQuickRedirect, false, 7814, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{result, message}, this, changeQuickRedirect, false, 7814, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        ThreadUtils.postOnMain(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7817, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7817, new Class[0], Void.TYPE);
                    return;
                }
                // With no dialog, or after a cancel, nothing is closed or reported, so two dismiss
                // calls produce one report.
                if (PublishProgressDialog.this.dialog != null && PublishProgressDialog.this.showing) {
                    PublishProgressDialog.this.showing = false;
                    PublishProgressDialog.this.dialog.dismiss();
                    BdpProcessUtil.report(PublishProgressDialog.this.eventName, PublishProgressDialog.this.eventCategory, PublishProgressDialog.this.eventValue, result, message, PublishProgressDialog.this.eventFlag);
                }
            }
        }, true);
    }

    /**
     * The listener is read when a cancel happens, so it can be set before or after show.
     */
    public void setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        this.cancelListener = onCancelListener;
    }

    public void setReportInfo(String eventName, String eventCategory, long eventValue, boolean eventFlag) {
        this.eventName = eventName;
        this.eventCategory = eventCategory;
        this.eventValue = eventValue;
        this.eventFlag = eventFlag;
    }

    public void show() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7813, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7813, new Class[0], Void.TYPE);
        } else {
            ThreadUtils.postOnMain(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7815, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7815, new Class[0], Void.TYPE);
                        return;
                    }
                    PublishProgressDialog publishProgressDialog = PublishProgressDialog.this;
                    Dialog dialog = publishProgressDialog.dialog;
                    // Reuse the existing dialog, otherwise create one on the current activity
                    if (dialog == null) {
                        Activity currentActivity = AppbrandContext.getInst().getCurrentActivity();
                        // With no current activity, or one that is finishing, no dialog is
                        // created. dialog and showing then stay unset, and a later dismiss does
                        // nothing.
                        if (currentActivity == null || currentActivity.isFinishing()) {
                            dialog = null;
                        } else {
                            dialog = BdpManager.getInst().getService(DialogService.class).createLoadingDialog(currentActivity, ResourceUtils.getString(R.string.microapp_m_generating_publish_content));
                            if (dialog != null) {
                                // Touches outside the dialog do not cancel it, while setCancelable
                                // below still lets the back key cancel.
                                dialog.setCanceledOnTouchOutside(false);
                            }
                        }
                    }
                    publishProgressDialog.dialog = dialog;
                    if (PublishProgressDialog.this.dialog != null) {
                        PublishProgressDialog.this.dialog.setCancelable(true);
                        // The listener is set again on every show, replacing any earlier one on a
                        // reused dialog.
                        PublishProgressDialog.this.dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onCancel(DialogInterface dialogInterface) {
                                if (PatchProxy.isSupport(new Object[]{dialogInterface}, this, changeQuickRedirect, false, 7816, new Class[]{DialogInterface.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{dialogInterface}, this, changeQuickRedirect, false, 7816, new Class[]{DialogInterface.class}, Void.TYPE);
                                    return;
                                }
                                PublishProgressDialog.this.showing = false;
                                // Reports "cancel" with no message before forwarding to the
                                // caller's listener.
                                BdpProcessUtil.report(PublishProgressDialog.this.eventName, PublishProgressDialog.this.eventCategory, PublishProgressDialog.this.eventValue, "cancel", null, PublishProgressDialog.this.eventFlag);
                                if (PublishProgressDialog.this.cancelListener != null) {
                                    PublishProgressDialog.this.cancelListener.onCancel(dialogInterface);
                                }
                            }
                        });
                        PublishProgressDialog.this.dialog.show();
                        PublishProgressDialog.this.showing = true;
                    }
                }
            }, true);
        }
    }
}
