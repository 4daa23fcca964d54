/*
 * Forwards each wheel movement of the multi-column picker, as column, new index and the item at
 * that index, to the owning ShowMultiPickerTask's callback.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.bdpplatform.service.ui.picker.wheel.MultiWheelPicker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MultiPickerWheelListenerImpl implements MultiWheelPicker.OnMultiWheelListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ShowMultiPickerTask task;

    MultiPickerWheelListenerImpl(ShowMultiPickerTask showMultiPickerTask) {
        this.task = showMultiPickerTask;
    }

    @Override
    public void onWheeled(int column, int index, Object obj) {
        // column and index are boxed as Integer objects for PatchProxy; a patch, when present,
        // runs in place of the forwarding.
        if (PatchProxy.isSupport(new Object[]{new Integer(column), new Integer(index), obj}, this, changeQuickRedirect, false, 1869, new Class[]{Integer.TYPE, Integer.TYPE, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(column), new Integer(index), obj}, this, changeQuickRedirect, false, 1869, new Class[]{Integer.TYPE, Integer.TYPE, Object.class}, Void.TYPE);
            return;
        }
        // Values pass through unchanged; obj stays uncast, so the callback receives whatever
        // object type the column's list holds.
        this.task.callback.onWheeled(column, index, obj);
    }
}
