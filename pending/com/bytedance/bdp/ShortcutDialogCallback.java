/*
 * Handles a request from the shortcut tutorial dialog by opening a tutorial web page in the host's
 * web view, then reporting result 0 to an optional dialog listener. The page URL carries the phone
 * brand and the host's app id as query parameters.
 */
package com.bytedance.bdp;

import android.app.Activity;

import com.bytedance.bdp.appbase.R;
import com.bytedance.bdp.appbase.service.shortcut.dialog.ShortcutTutorialDialog;
import com.bytedance.bdp.bdpbase.manager.BdpManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ShortcutDialogCallback implements ShortcutTutorialDialog.TutorialListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final Activity activity;
    final DialogFactory.DialogListener callback;
    final HostInfo host;

    @Override
    public void onTutorialRequested(String str) {
        // When a Robust hot patch covers this method, the patched body runs and the web view is
        // not opened here.
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, 1822, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, 1822, new Class[]{String.class}, Void.TYPE);
            return;
        }
        ((AppHostCallback) BdpManager.getInst().getService(AppHostCallback.class)).openWebView(this.activity, DialogFactory.TutorialPage.getUrl() + "?phoneBrand=" + PhoneBrandUtil.getPhoneBrand() + "&aid=" + ((BdpHostInfoModel) this.host).appId, this.activity.getString(R.string.bdpapp_m_shortcut_tutorial), false);
        DialogFactory.DialogListener dialogListener = this.callback;
        // The listener is optional; when it is null only the web page is opened.
        if (dialogListener != null) {
            dialogListener.onResult(0);
        }
    }

    /**
     * The host must be a BdpHostInfoModel, because its appId is later read through a cast; any
     * other HostInfo makes onTutorialRequested throw ClassCastException.
     */
    ShortcutDialogCallback(HostInfo hostInfo, Activity activity2, DialogFactory.DialogListener dialogListener) {
        this.host = hostInfo;
        this.activity = activity2;
        this.callback = dialogListener;
    }
}
