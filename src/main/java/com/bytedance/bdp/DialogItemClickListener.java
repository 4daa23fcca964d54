/*
 * Handles a tap in an alert dialog's item list by passing the tapped position to the params' click
 * listener, then closing the dialog unless the list is single-choice.
 */
package com.bytedance.bdp;

import android.view.View;
import android.widget.AdapterView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DialogItemClickListener implements AdapterView.OnItemClickListener
{
    public static ChangeQuickRedirect changeQuickRedirect;
    final AlertController.AlertParams item;
    final AlertController dialog;
    
    DialogItemClickListener(final AlertController.AlertParams mAlertParams, final AlertController mAlertController) {
        this.item = mAlertParams;
        this.dialog = mAlertController;
    }
    
    @Override
    public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
        if (PatchProxy.isSupport(new Object[] { adapterView, view, position, new Long(id) }, this, DialogItemClickListener.changeQuickRedirect, false, 4039, new Class[] { AdapterView.class, View.class, Integer.TYPE, Long.TYPE }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { adapterView, view, position, new Long(id) }, (Object)this, DialogItemClickListener.changeQuickRedirect, false, 4039, new Class[] { AdapterView.class, View.class, Integer.TYPE, Long.TYPE }, Void.TYPE);
            return;
        }
        // The listener runs first, so it is called while the dialog is still showing; it receives
        // the position, and the row id is not used.
        this.item.onClickListener.onClick(this.dialog.dialogInterface, position);
        // Single-choice lists stay open after a pick, while any other list closes on the first
        // tap.
        if (!this.item.isSingleChoice) {
            this.dialog.dialogInterface.dismiss();
        }
    }
}
