/*
 * Runnable holding a MiniGameActivity that, when run, calls the activity's onHostReady and then
 * release, and finally clears its pendingTask field.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ShutdownRunnable implements Runnable {
   public static ChangeQuickRedirect changeQuickRedirect;

   final MiniGameActivity session;

   ShutdownRunnable(MiniGameActivity activity) {
      super();
      this.session = activity;
   }

   @Override
   public void run() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3825, new Class[0], Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3825, new Class[0], Void.TYPE);
      } else {
         this.session.onHostReady();
         this.session.release();
         // pendingTask is cleared only after both onHostReady and release have returned.
         this.session.pendingTask = null;
      }
   }
}
