/*
 * Passes the single-wheel picker's chosen position and item to the owning ShowNormalPickerTask's
 * callback, with the item cast to String.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.bdpplatform.service.ui.picker.wheel.NormalWheelPicker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PickerItemListenerImpl implements NormalWheelPicker.OnNormalItemPickedListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ShowNormalPickerTask task;

    PickerItemListenerImpl(ShowNormalPickerTask showNormalPickerTask) {
        this.task = showNormalPickerTask;
    }

    @Override
    public void onItemPicked(int i, Object obj) {
        // The position is boxed for PatchProxy; a patch, when present, runs instead of the cast
        // and forwarding.
        if (PatchProxy.isSupport(new Object[]{new Integer(i), obj}, this, changeQuickRedirect, false, 1854, new Class[]{Integer.TYPE, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), obj}, this, changeQuickRedirect, false, 1854, new Class[]{Integer.TYPE, Object.class}, Void.TYPE);
            return;
        }
        // The cast holds for lists built by showNormalPicker from a List<String>; an item of any
        // other type throws ClassCastException here.
        String str = (String) obj;
        this.task.callback.onItemPicked(i, str);
    }
}
