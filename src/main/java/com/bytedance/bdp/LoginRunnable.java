/*
 * Runnable that, when run, asks the host client to log in from the stored FragmentActivity. It
 * passes the delegate's loginCallback, and fixes the remaining arguments as null, false and null.
 */
package com.bytedance.bdp;

import android.support.v4.app.FragmentActivity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.manager.UserInfoManager;

public class LoginRunnable implements Runnable {
   public static ChangeQuickRedirect changeQuickRedirect;

   final AntiAddictionLoginDelegate host;
   final FragmentActivity activity;

   LoginRunnable(AntiAddictionLoginDelegate delegate, FragmentActivity activity) {
      super();
      this.host = delegate;
      this.activity = activity;
   }

   @Override
   public void run() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3829, new Class[0], Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3829, new Class[0], Void.TYPE);
      } else {
         UserInfoManager.requestLoginHostClient(this.activity, this.host.loginCallback, null, false, null);
      }
   }
}
