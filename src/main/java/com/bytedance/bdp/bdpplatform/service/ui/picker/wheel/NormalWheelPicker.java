package com.bytedance.bdp.bdpplatform.service.ui.picker.wheel;

import android.app.Activity;
import android.view.View;
import android.widget.NumberPicker;

import com.bytedance.bdp.BaseActionDialog;

import java.util.List;

/**
 * A picker of one item of a list, on one wheel; confirm tells the listener the index and the item.
 */
public class NormalWheelPicker<T> extends BaseActionDialog {
    public interface OnNormalItemPickedListener {
        void onItemPicked(int index, Object item);
    }

    private final List<T> items;
    private int selectedIndex;
    private NumberPicker wheel;
    private OnNormalItemPickedListener listener;

    public NormalWheelPicker(Activity activity, List<T> items) {
        super(activity);
        this.items = items;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    public void setOnItemPickedListener(OnNormalItemPickedListener listener) {
        this.listener = listener;
    }

    @Override
    public View createContentView() {
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        wheel = WheelPickers.wheel(activity, labels, selectedIndex);
        return wheel;
    }

    @Override
    public void build() {
        if (listener != null && !items.isEmpty()) {
            int index = wheel.getValue();
            listener.onItemPicked(index, items.get(index));
        }
    }
}
