/*
 * Builds a DateWheelPicker in one of three modes chosen by type, sets its range and starting
 * selection, attaches cancel, dismiss and pick listeners that forward to callback, and shows it.
 * The mode decides both the picker's constructor argument and which pick listener is attached, so
 * the two if-chains in run must name the same three type strings. An unknown type ends run before
 * any listener exists, so callback is never called for it.
 */
package com.bytedance.bdp;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.bdp.bdpplatform.service.ui.picker.wheel.DateWheelPicker;
import com.bytedance.bdp.serviceapi.defaults.ui.listener.BdpDatePickerCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ShowDatePickerTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read by every listener run creates; each listener reaches it through its own task field.
     */
    final BdpDatePickerCallback callback;
    final Activity activity;
    final String type;
    final int endDay;
    final int endMonth;
    final int endYear;
    final int selectedDay;
    final int selectedMonth;
    final int selectedYear;
    final int startDay;
    final int startMonth;
    final int startYear;

    ShowDatePickerTask(HostBaseUiServiceImpl hostBaseUiServiceImpl, String type, Activity activity, int startYear, int endYear, int selectedYear, int startMonth, int endMonth, int selectedMonth, int startDay, int endDay, int selectedDay, BdpDatePickerCallback bdpDatePickerCallback) {
        this.type = type;
        this.activity = activity;
        this.startYear = startYear;
        this.endYear = endYear;
        this.selectedYear = selectedYear;
        this.startMonth = startMonth;
        this.endMonth = endMonth;
        this.selectedMonth = selectedMonth;
        this.startDay = startDay;
        this.endDay = endDay;
        this.selectedDay = selectedDay;
        this.callback = bdpDatePickerCallback;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1859, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1859, new Class[0], Void.TYPE);
            return;
        }
        // Stays null when type matches none of the three modes; the null check below depends on
        // that.
        DateWheelPicker dateWheelPicker = null;
        // TextUtils.equals accepts a null type, which then matches no mode.
        if (TextUtils.equals(this.type, "year")) {
            // Year mode sets only a year range, and the selection's month and day are passed as 0.
            dateWheelPicker = new DateWheelPicker(this.activity, 5);
            dateWheelPicker.setYearRange(this.startYear, this.endYear);
            dateWheelPicker.setSelected(this.selectedYear, 0, 0);
        } else if (TextUtils.equals(this.type, "month")) {
            dateWheelPicker = new DateWheelPicker(this.activity, 1);
            // Month mode bounds the range by year and month; the selection's day is passed as 0.
            dateWheelPicker.setStart(this.startYear, this.startMonth);
            dateWheelPicker.setEnd(this.endYear, this.endMonth);
            dateWheelPicker.setSelected(this.selectedYear, this.selectedMonth, 0);
        } else if (TextUtils.equals(this.type, "day")) {
            dateWheelPicker = new DateWheelPicker(this.activity, 0);
            // Day mode is the only one that uses the start, end and selected day fields.
            dateWheelPicker.setStart(this.startYear, this.startMonth, this.startDay);
            dateWheelPicker.setEnd(this.endYear, this.endMonth, this.endDay);
            dateWheelPicker.setSelected(this.selectedYear, this.selectedMonth, this.selectedDay);
        }
        if (dateWheelPicker == null) {
            return;
        }
        // The five label texts are cleared before any listener is attached.
        dateWheelPicker.setTexts(null, null, null, null, null);
        dateWheelPicker.setOnCancelListener(new DatePickerCancelListenerImpl(this));
        dateWheelPicker.setOnDismissListener(new DatePickerDismissListenerImpl(this));
        DateWheelPicker.OnDatePickedListener listener;
        // This chain mirrors the first, so a new mode needs an entry in both: type "day", for
        // example, built the picker with 0 above and gets DayPickerListenerImpl here.
        if (TextUtils.equals(this.type, "year")) {
            listener = new YearPickerListenerImpl(this);
            dateWheelPicker.setOnDatePickedListener(listener);
        } else if (TextUtils.equals(this.type, "month")) {
            listener = new MonthPickerListenerImpl(this);
            dateWheelPicker.setOnDatePickedListener(listener);
        } else if (TextUtils.equals(this.type, "day")) {
            listener = new DayPickerListenerImpl(this);
            dateWheelPicker.setOnDatePickedListener(listener);
        }
        // show runs only after all listeners are set, so every cancel, dismiss or pick reaches
        // callback.
        dateWheelPicker.show();
    }
}
