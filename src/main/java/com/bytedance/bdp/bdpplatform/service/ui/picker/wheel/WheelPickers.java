package com.bytedance.bdp.bdpplatform.service.ui.picker.wheel;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

/** The wheels of the pickers: a NumberPicker over labels, and a row of wheels. */
final class WheelPickers {
    private WheelPickers() {
    }

    /** A wheel showing the labels, at index (clamped); an empty list shows one blank item. */
    static NumberPicker wheel(Context context, String[] labels, int index) {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        wheel.setWrapSelectorWheel(false);
        setLabels(wheel, labels, index);
        return wheel;
    }

    /** Puts new labels on a wheel and selects index (clamped). */
    static void setLabels(NumberPicker wheel, String[] labels, int index) {
        String[] shown = labels.length == 0 ? new String[]{""} : labels;
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(shown.length - 1);
        wheel.setDisplayedValues(shown);
        wheel.setValue(Math.max(0, Math.min(index, shown.length - 1)));
    }

    static LinearLayout row(Context context, NumberPicker... wheels) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (NumberPicker wheel : wheels) {
            row.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        }
        return row;
    }

    /** "7" as "07": the two-digit months, days, hours and minutes pickers answer with. */
    static String twoDigits(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }
}
