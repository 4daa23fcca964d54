/*
 * Passes a day-mode pick from the date wheel to the owning ShowDatePickerTask's
 * BdpDatePickerCallback, keeping the three strings unchanged and in the order received.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.bdpplatform.service.ui.picker.wheel.DateWheelPicker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DayPickerListenerImpl implements DateWheelPicker.OnYmdPickedListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ShowDatePickerTask task;

    DayPickerListenerImpl(ShowDatePickerTask showDatePickerTask) {
        this.task = showDatePickerTask;
    }

    @Override
    public void onDayPicked(String str, String str2, String str3) {
        // When PatchProxy reports a patch for this method, the patch runs in its place and nothing
        // is forwarded.
        if (PatchProxy.isSupport(new Object[]{str, str2, str3}, this, changeQuickRedirect, false, 1864, new Class[]{String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str, str2, str3}, this, changeQuickRedirect, false, 1864, new Class[]{String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        // All three parts are filled here, while the month and year listeners pass null for the
        // parts their modes do not produce.
        this.task.callback.onDatePicked(str, str2, str3);
    }
}
