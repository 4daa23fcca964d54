package com.bytedance.bdp.bdpplatform.service.ui.picker.wheel;

import android.app.Activity;
import android.view.View;
import android.widget.NumberPicker;

import com.bytedance.bdp.BaseActionDialog;
import com.bytedance.bdp.WheelPickerHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A picker with one wheel per list (columns). Turning a wheel tells the wheel listener the column,
 * index and item (the app may then replace a column's items: updateData); confirm tells the
 * confirm listener the index of each column. The picker being built is the one updateData of the
 * UI service reaches (WheelPickerHolder).
 */
public class MultiWheelPicker<T> extends BaseActionDialog {
    public interface OnMultiConfirmListener {
        void onConfirm(int[] indexes);
    }

    public interface OnMultiWheelListener {
        void onWheeled(int column, int index, Object item);
    }

    private final List<List<T>> columns;
    private int[] selectedIndexes;
    private NumberPicker[] wheels;
    private OnMultiConfirmListener confirmListener;
    private OnMultiWheelListener wheelListener;

    public MultiWheelPicker(Activity activity, List<List<T>> columns) {
        super(activity);
        this.columns = new ArrayList<>(columns);
        this.selectedIndexes = new int[columns.size()];
        WheelPickerHolder.getInstance().setPicker(this);
    }

    public void setSelectedIndexes(int[] indexes) {
        if (indexes != null) {
            selectedIndexes = indexes;
        }
    }

    public void setOnConfirmListener(OnMultiConfirmListener listener) {
        confirmListener = listener;
    }

    public void setOnWheelListener(OnMultiWheelListener listener) {
        wheelListener = listener;
    }

    private static String[] labels(List<?> items) {
        String[] labels = new String[items == null ? 0 : items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        return labels;
    }

    private int indexOf(int column) {
        return column < selectedIndexes.length ? selectedIndexes[column] : 0;
    }

    @Override
    public View createContentView() {
        wheels = new NumberPicker[columns.size()];
        for (int c = 0; c < wheels.length; c++) {
            final int column = c;
            wheels[c] = WheelPickers.wheel(activity, labels(columns.get(c)), indexOf(c));
            wheels[c].setOnValueChangedListener((picker, oldIndex, index) -> {
                List<T> items = columns.get(column);
                if (wheelListener != null && index < items.size()) {
                    wheelListener.onWheeled(column, index, items.get(index));
                }
            });
        }
        return WheelPickers.row(activity, wheels);
    }

    /** Puts newData in place of a column's items and turns its wheel to targetIndex. */
    @SuppressWarnings("unchecked")
    public void updateData(int column, List newData, int targetIndex) {
        if (column < 0 || column >= columns.size() || newData == null) {
            return;
        }
        columns.set(column, new ArrayList<T>(newData));
        if (wheels != null) {
            WheelPickers.setLabels(wheels[column], labels(newData), targetIndex);
        } else if (column < selectedIndexes.length) {
            selectedIndexes[column] = targetIndex;
        }
    }

    @Override
    public void build() {
        if (confirmListener == null) {
            return;
        }
        int[] indexes = new int[columns.size()];
        for (int c = 0; c < indexes.length; c++) {
            indexes[c] = wheels == null ? indexOf(c) : wheels[c].getValue();
        }
        confirmListener.onConfirm(indexes);
    }
}
