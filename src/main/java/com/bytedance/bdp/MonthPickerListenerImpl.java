/*
 * Adapts a month-mode pick, which yields two strings, to the three-part onDatePicked of the owning
 * ShowDatePickerTask's callback.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.bdpplatform.service.ui.picker.wheel.DateWheelPicker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MonthPickerListenerImpl implements DateWheelPicker.OnYmPickedListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ShowDatePickerTask task;

    MonthPickerListenerImpl(ShowDatePickerTask showDatePickerTask) {
        this.task = showDatePickerTask;
    }

    @Override
    public void onMonthPicked(String str, String str2) {
        // A patch reported by PatchProxy takes over the call, and the forwarding below is skipped.
        if (PatchProxy.isSupport(new Object[]{str, str2}, this, changeQuickRedirect, false, 1863, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str, str2}, this, changeQuickRedirect, false, 1863, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        // The third part is null because month mode yields only two values, so every date callback
        // must accept a null third argument.
        this.task.callback.onDatePicked(str, str2, null);
    }
}
