package com.tt.miniapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One choice of a permission dialog: a check box and its label; a tap on the row toggles it and
 * tells the listener.
 */
public class CheckItemView extends LinearLayout {
    public interface OnCheckedChangeListener {
        void onCheckedChanged(CheckItemView view, boolean isChecked);
    }

    private final CheckBox checkBox;
    private final TextView label;
    private OnCheckedChangeListener listener;

    public CheckItemView(Context context) {
        this(context, null);
    }

    public CheckItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        checkBox = new CheckBox(context);
        checkBox.setClickable(false);
        checkBox.setFocusable(false);
        label = new TextView(context);
        addView(checkBox);
        addView(label);
        setOnClickListener(v -> setChecked(!isChecked()));
    }

    public void setText(CharSequence text) {
        label.setText(text);
    }

    public boolean isChecked() {
        return checkBox.isChecked();
    }

    public void setChecked(boolean checked) {
        if (checked == isChecked()) {
            return;
        }
        checkBox.setChecked(checked);
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }
}
