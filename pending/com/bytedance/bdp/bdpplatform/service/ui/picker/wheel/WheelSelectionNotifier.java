/*
 * Runnable that, when run, pushes the wheel view's current selection to its listeners: the
 * selection listener gets selectedIndex, and the picked listener also gets the name of the item at
 * that index. The values are read from the view at run time, not when the notifier is built.
 */
package com.bytedance.bdp.bdpplatform.service.ui.picker.wheel;

import com.bytedance.bdp.WheelItem;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WheelSelectionNotifier implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final WheelView view;

    WheelSelectionNotifier(WheelView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2902, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2902, new Class[0], Void.TYPE);
            return;
        }
        if (this.view.itemSelectedListener != null) {
            this.view.itemSelectedListener.onItemSelected(this.view.selectedIndex);
        }
        if (this.view.itemPickedListener != null) {
            // The item name comes from items at selectedIndex, so the index must be valid for
            // items when this runs.
            this.view.itemPickedListener.onItemPicked(true, this.view.selectedIndex, ((WheelItem) this.view.items.get(this.view.selectedIndex)).getName());
        }
    }
}
