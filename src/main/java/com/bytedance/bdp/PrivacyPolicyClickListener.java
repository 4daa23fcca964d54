/*
 * Click handler that opens the mini app's privacy policy in the host's webview page, by building a
 * webview schema URL and passing it to PageNavigator.
 */
package com.bytedance.bdp;

import android.app.Activity;
import android.net.Uri;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.R;
import com.tt.miniapp.util.PageNavigator;
import com.tt.miniapphost.AppbrandApplication;
import com.tt.miniapphost.AppbrandContext;
import com.tt.miniapphost.MiniappHostBase;

public class PrivacyPolicyClickListener implements View.OnClickListener {
  public static ChangeQuickRedirect changeQuickRedirect;
  final Activity activity;

  PrivacyPolicyClickListener(PermissionSession permissionSession, Activity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    if (PatchProxy.isSupport(
        new Object[] {view},
        this,
        changeQuickRedirect,
        false,
        7561,
        new Class[] {View.class},
        void.class)) {
      PatchProxy.accessDispatch(
          new Object[] {view},
          this,
          changeQuickRedirect,
          false,
          7561,
          new Class[] {View.class},
          void.class);
    } else {
      // The policy URL and the title are each Uri-encoded so their own & and = characters don't
      // split the query; the result reads url=<encoded policy>&title=<encoded title>&hide_bar=0.
      String query =
          Uri.encode(AppbrandApplication.getInst().getAppInfo().getPrivacyPolicyUrl())
              + "&title="
              + Uri.encode(
                  this.activity.getString(
                      R.string.microapp_m_permission_privacy_policy_title))
              + "&hide_bar=0";
      String schema =
          AppbrandContext.getInst().getInitParams().getHostString(1008,
          "sslocal")
              + "://webview?url="
              + query;
      // For any other Activity type a click does nothing.
      if (this.activity instanceof MiniappHostBase) {
        PageNavigator.openSchema((MiniappHostBase) this.activity, schema, null, null);
      }
    }
  }
}
