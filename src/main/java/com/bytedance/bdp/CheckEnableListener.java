/*
 * Keeps a confirm button enabled only while at least one item in a list of check items is checked,
 * and recomputes this on every checked-state change it receives.
 */
package com.bytedance.bdp;

import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.view.CheckItemView;

import java.util.ArrayList;

public class CheckEnableListener implements CheckItemView.OnCheckedChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final TextView confirmButton;
    final ArrayList items;

    @Override
    public void onCheckedChanged(CheckItemView view, boolean isChecked) {
        if (PatchProxy.isSupport(new Object[]{view, new Byte(isChecked ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 6574, new Class[]{CheckItemView.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, new Byte(isChecked ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 6574, new Class[]{CheckItemView.class, Boolean.TYPE}, Void.TYPE);
            return;
        }

        // Recounts the whole list instead of using isChecked, so the result is correct whichever
        // item changed. Null entries are skipped, and an empty list disables the button. Every
        // element must be a CheckItemView, or the loop's cast fails.
        int checkedCount = 0;
        for (CheckItemView itemView : (ArrayList<CheckItemView>) this.items) {

            if (itemView != null && itemView.isChecked()) {
                ++checkedCount;
            }
        }
        confirmButton.setEnabled(checkedCount > 0);
    }

    CheckEnableListener(PermissionSession session, TextView confirmButton, ArrayList items) {
        this.confirmButton = confirmButton;
        this.items = items;
    }
}
