/*
 * Runnable that shows a "success" toast on the activity held by its callback's copy listener.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ClipboardCopyTask implements Runnable {
   public static ChangeQuickRedirect changeQuickRedirect;
   /**
    * The activity is read through owner.copyListener only when run, not at construction.
    */
   final ClipboardCallback owner;

   ClipboardCopyTask(ClipboardCallback callback) {
      this.owner = callback;
   }

   @Override
   public void run() {
      // An installed patch replaces the toast entirely.
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6844, new Class[0], Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6844, new Class[0], Void.TYPE);
      } else {
         // Shows only a success toast on the copying activity; it does not touch the
         // clipboard.
         ToastHelper.ToastBuilder.create(this.owner.copyListener.activity, "Copied to Clipboard", 0L, "success").show();
      }
   }
}
