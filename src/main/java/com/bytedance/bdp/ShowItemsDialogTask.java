/*
 * Shows a list dialog of items on the given activity, cancelled by a touch outside, and wires item
 * choice and cancel through DialogChoiceListener and ItemsDialogCancelListener, both built around
 * one ItemsDialogCallbackImpl tied to this task. It returns without showing anything and without
 * calling callback when activity or items is null or the activity is finishing.
 */
package com.bytedance.bdp;

import android.app.Activity;
import android.app.Dialog;

import com.bytedance.bdp.service.R;
import com.bytedance.bdp.serviceapi.defaults.ui.listener.ItemsSelectCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ShowItemsDialogTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final Activity activity;
    final ItemsSelectCallback callback;
    final String[] items;

    ShowItemsDialogTask(HostBaseUiServiceImpl hostBaseUiServiceImpl, Activity activity, String[] items, ItemsSelectCallback itemsSelectCallback) {
        this.activity = activity;
        this.items = items;
        this.callback = itemsSelectCallback;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1850, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1850, new Class[0], Void.TYPE);
            return;
        }
        // Either null ends the task with no dialog and no call to callback.
        if (this.activity == null || this.items == null) {
            return;
        }
        // One callback object is shared by the choice and cancel listeners below.
        ItemsDialogCallbackImpl itemsDialogCallbackImpl = new ItemsDialogCallbackImpl(this);
        if (!(this.activity instanceof Activity)) {
            return;
        }
        CommonDialog.CommonDialogBuilder commonDialogBuilder = new CommonDialog.CommonDialogBuilder(this.activity, R.style.bdp_DialogTheme);
        commonDialogBuilder.setItems(this.items, new DialogChoiceListener(itemsDialogCallbackImpl));
        commonDialogBuilder.setOnCancelListener(new ItemsDialogCancelListener(itemsDialogCallbackImpl));
        Dialog dialog = commonDialogBuilder.create();
        // A touch outside cancels the dialog, which reaches the cancel listener set above.
        dialog.setCanceledOnTouchOutside(true);
        // The finishing check runs after the dialog is built, so a dialog object is created even
        // when it is then dropped.
        if (this.activity.isFinishing()) {
            return;
        }
        dialog.show();
    }
}
