/*
 * Adapts a year-mode pick, a single string, to the three-part onDatePicked of the owning
 * ShowDatePickerTask's callback.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.bdpplatform.service.ui.picker.wheel.DateWheelPicker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class YearPickerListenerImpl implements DateWheelPicker.OnYearPickedListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ShowDatePickerTask task;

    YearPickerListenerImpl(ShowDatePickerTask showDatePickerTask) {
        this.task = showDatePickerTask;
    }

    @Override
    public void onYearPicked(String str) {
        // A patch reported by PatchProxy takes over the call, and nothing is forwarded.
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, 1862, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, 1862, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Both the second and third parts are null because year mode yields only the year.
        this.task.callback.onDatePicked(str, null, null);
    }
}
