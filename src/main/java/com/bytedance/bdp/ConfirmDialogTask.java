/*
 * Runnable that shows a message to the user: it first offers the text to the host activity's ad
 * delegate, and when the activity is finishing, has no delegate, or the delegate returns false, it
 * opens a single-button confirm dialog through DialogService instead. In debug mode the fallback
 * text also carries the suffix.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.bdpbase.manager.BdpManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.R;
import com.tt.miniapp.ConfirmHandler;
import com.tt.miniapphost.AdHostDelegate;
import com.tt.miniapphost.MiniappHostBase;
import com.tt.miniapphost.util.AppLogger;
import com.tt.miniapphost.util.ResourceUtils;

public final class ConfirmDialogTask implements Runnable {
  public static ChangeQuickRedirect changeQuickRedirect;
  final MiniappHostBase activity;
  final StringBuilder message;
  final boolean forceShow;
  final String suffix;

  ConfirmDialogTask(
      MiniappHostBase miniappHostBase, StringBuilder stringBuilder, boolean z, String str) {
    this.activity = miniappHostBase;
    this.message = stringBuilder;
    this.forceShow = z;
    this.suffix = str;
  }

  @Override
  public void run() {
    if (PatchProxy.isSupport(
        new Object[] {},
        this,
        changeQuickRedirect,
        false,
        7546,
        new Class[] {},
        Void.TYPE)) {
      PatchProxy.accessDispatch(
          new Object[] {},
          this,
          changeQuickRedirect,
          false,
          7546,
          new Class[] {},
          Void.TYPE);
    } else {
      // Starts true so every path that does not end in a delegate returning true, including a
      // finishing activity, falls through to the dialog.
      boolean showFallback = true;
      if (!this.activity.isFinishing()) {
        AdHostDelegate delegate = this.activity.getAdHostDelegate();
        if (delegate != null
            && ((ConfirmHandler) delegate).handleMessage(this.message.toString(), this.forceShow)) {
          showFallback = false;
        }
      }

      // nobody handled the message, show it in a plain confirm dialog
      if (showFallback) {
        MiniappHostBase host = this.activity;
        // A new builder is made from the text so the debug suffix never changes the shared
        // message; e.g. message "x" with suffix "y" shows "x:y" in debug mode and "x" otherwise.
        StringBuilder text = new StringBuilder(this.message.toString());
        if (AppLogger.isDebugMode()) {
          text.append(":");
          text.append(this.suffix);
        }

        // Only the text, the confirm button label and a SwipeBackDismissListener for the host are
        // supplied; the other arguments are null or false.
        BdpManager.getInst()
            .getService(DialogService.class)
            .showDialog(
                host,
                null,
                null,
                text.toString(),
                false,
                null,
                null,
                ResourceUtils.getString(R.string.microapp_m_confirm),
                null,
                new SwipeBackDismissListener(host));
      }
    }
  }
}
