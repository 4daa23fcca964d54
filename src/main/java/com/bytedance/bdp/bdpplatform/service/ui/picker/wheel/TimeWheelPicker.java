package com.bytedance.bdp.bdpplatform.service.ui.picker.wheel;

import android.app.Activity;
import android.view.View;
import android.widget.NumberPicker;

import com.bytedance.bdp.BaseActionDialog;

/**
 * A picker of a time of day (an hour wheel and a minute wheel) between a start and an end time;
 * confirm tells the listener the hour and minute as two digits ("09", "05").
 */
public class TimeWheelPicker extends BaseActionDialog {
    public interface OnTimePickedListener {
        void onTimePicked(String hour, String minute);
    }

    private int startHour = 0;
    private int startMinute = 0;
    private int endHour = 23;
    private int endMinute = 59;
    private int selectedHour;
    private int selectedMinute;
    private NumberPicker hourWheel;
    private NumberPicker minuteWheel;
    private OnTimePickedListener listener;

    /** mode: which wheels it shows; every mode the runtime uses shows hours and minutes. */
    public TimeWheelPicker(Activity activity, int mode) {
        super(activity);
    }

    public void setStartTime(int hour, int minute) {
        startHour = hour;
        startMinute = minute;
    }

    public void setEndTime(int hour, int minute) {
        endHour = hour;
        endMinute = minute;
    }

    public void setSelectedTime(int hour, int minute) {
        selectedHour = hour;
        selectedMinute = minute;
    }

    public void setOnTimePickedListener(OnTimePickedListener listener) {
        this.listener = listener;
    }

    private static String[] numbers(int from, int to) {
        String[] labels = new String[Math.max(0, to - from + 1)];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = WheelPickers.twoDigits(from + i);
        }
        return labels;
    }

    private int hour() {
        return startHour + hourWheel.getValue();
    }

    /** The minutes the hour allows: bounded by the start time in its hour and the end time in its. */
    private void showMinutes(int hour, int minute) {
        int from = hour == startHour ? startMinute : 0;
        int to = hour == endHour ? endMinute : 59;
        WheelPickers.setLabels(minuteWheel, numbers(from, to), minute - from);
    }

    @Override
    public View createContentView() {
        int hour = Math.max(startHour, Math.min(selectedHour, endHour));
        hourWheel = WheelPickers.wheel(activity, numbers(startHour, endHour), hour - startHour);
        minuteWheel = WheelPickers.wheel(activity, new String[0], 0);
        showMinutes(hour, selectedMinute);
        hourWheel.setOnValueChangedListener((picker, oldIndex, index) -> showMinutes(hour(), minute()));
        return WheelPickers.row(activity, hourWheel, minuteWheel);
    }

    private int minute() {
        return Integer.parseInt(minuteWheel.getDisplayedValues()[minuteWheel.getValue()]);
    }

    @Override
    public void build() {
        if (listener != null) {
            listener.onTimePicked(WheelPickers.twoDigits(hour()), WheelPickers.twoDigits(minute()));
        }
    }
}
