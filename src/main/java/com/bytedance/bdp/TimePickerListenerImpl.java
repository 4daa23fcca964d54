/*
 * Passes the time picker's two picked strings, unchanged and in the order received, to the owning
 * ShowTimePickerTask's callback.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.bdpplatform.service.ui.picker.wheel.TimeWheelPicker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TimePickerListenerImpl implements TimeWheelPicker.OnTimePickedListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ShowTimePickerTask task;

    TimePickerListenerImpl(ShowTimePickerTask showTimePickerTask) {
        this.task = showTimePickerTask;
    }

    @Override
    public void onTimePicked(String str, String str2) {
        // When PatchProxy reports a patch for this method, the patch runs in place of the
        // forwarding below.
        if (PatchProxy.isSupport(new Object[]{str, str2}, this, changeQuickRedirect, false, 1858, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str, str2}, this, changeQuickRedirect, false, 1858, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        this.task.callback.onTimePicked(str, str2);
    }
}
