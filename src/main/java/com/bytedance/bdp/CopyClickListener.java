/*
 * Click handler for the timeline menu entry: it asks the AppContextApi service for data through a
 * new ClipboardCallback, then dismisses the dialog for the activity right away without waiting for
 * the result. The activity it holds is later used by the callbacks for the clipboard service and
 * the failure toast.
 */
package com.bytedance.bdp;

import android.app.Activity;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CopyClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final AppContextApi activityPresenter;
    final Activity activity;

    CopyClickListener(TimelineGraphMenuItem menuItem, AppContextApi activityPresenter, Activity activity) {
        this.activityPresenter = activityPresenter;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 7065, new Class[]{View.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 7065,
                    new Class[]{View.class}, void.class);
            return;
        }
        this.activityPresenter.requestData(new ClipboardCallback(this));
        DismissableDialog.getInstance(this.activity).dismiss();
    }
}
