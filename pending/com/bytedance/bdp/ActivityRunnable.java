/*
 * Wraps one call to the activity helper's handle method in a Runnable so it can be posted or
 * scheduled. When a Robust hot patch is installed for run, the patch runs instead.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.activity.ActivityHelper;

public final class ActivityRunnable implements Runnable {
   public static ChangeQuickRedirect changeQuickRedirect;

   ActivityRunnable() {}

   @Override
   public void run() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6596, new Class[0], Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6596, new Class[0], Void.TYPE);
         return;
      }
      ActivityHelper.getInstance().handle();
   }
}
