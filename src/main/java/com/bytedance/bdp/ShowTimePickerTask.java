/*
 * Shows a TimeWheelPicker limited to startHour:startMinute through endHour:endMinute with the
 * selected time preset, and routes cancel, dismiss and picks to callback through three listener
 * classes, all attached before show(). The picker is always constructed with the same int
 * argument, 3.
 */
package com.bytedance.bdp;

import android.app.Activity;

import com.bytedance.bdp.bdpplatform.service.ui.picker.wheel.TimeWheelPicker;
import com.bytedance.bdp.serviceapi.defaults.ui.listener.BdpTimePickerCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ShowTimePickerTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final Activity activity;
    final BdpTimePickerCallback callback;
    final int endHour;
    final int endMinute;
    final int selectedHour;
    final int selectedMinute;
    final int startHour;
    final int startMinute;

    /**
     * Takes the six ints in showTimePicker's order: start hour and minute, end hour and minute,
     * selected hour and minute.
     */
    ShowTimePickerTask(HostBaseUiServiceImpl hostBaseUiServiceImpl, Activity activity, int startHour, int startMinute, int endHour, int endMinute, int selectedHour, int selectedMinute, BdpTimePickerCallback bdpTimePickerCallback) {
        this.activity = activity;
        this.startHour = startHour;
        this.startMinute = startMinute;
        this.endHour = endHour;
        this.endMinute = endMinute;
        this.selectedHour = selectedHour;
        this.selectedMinute = selectedMinute;
        this.callback = bdpTimePickerCallback;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1855, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1855, new Class[0], Void.TYPE);
            return;
        }
        TimeWheelPicker timeWheelPicker = new TimeWheelPicker(this.activity, 3);
        // Start and end are set before the selection, so the selection is applied against the
        // range just given.
        timeWheelPicker.setStartTime(this.startHour, this.startMinute);
        timeWheelPicker.setEndTime(this.endHour, this.endMinute);
        timeWheelPicker.setSelectedTime(this.selectedHour, this.selectedMinute);
        timeWheelPicker.setOnCancelListener(new TimePickerCancelListenerImpl(this));
        timeWheelPicker.setOnDismissListener(new TimePickerDismissListenerImpl(this));
        timeWheelPicker.setOnTimePickedListener(new TimePickerListenerImpl(this));
        timeWheelPicker.show();
    }
}
