/*
 * Routes a tap on a row of a dialog's list to the item click listener held in the dialog's params,
 * passing the dialog interface and the tapped position, and then dismisses the dialog unless the
 * list is multi-choice. Both fields are set once by the package-private constructor.
 */
package com.bytedance.bdp;

import android.view.View;
import android.widget.AdapterView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DialogItemClickListener2 implements AdapterView.OnItemClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final AlertController2.AlertParams item;
    final AlertController2 dialog;

    DialogItemClickListener2(AlertController2.AlertParams alertParams, AlertController2 alertController2) {
        this.item = alertParams;
        this.dialog = alertController2;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        if (PatchProxy.isSupport(new Object[]{adapterView, view, new Integer(i), new Long(j)}, this, changeQuickRedirect, false, 6670, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{adapterView, view, new Integer(i), new Long(j)}, this, changeQuickRedirect, false, 6670, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
            return;
        }
        this.item.onClickListener.onClick(this.dialog.dialogInterface, i);
        // Multi-choice lists stay open so further rows can be checked, while other lists close
        // right after the first tap, once the listener has returned.
        if (!this.item.isMultiChoice) {
            this.dialog.dialogInterface.dismiss();
        }
    }
}
