package com.tt.miniapp.titlemenu.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One entry of the mini-app's title menu: its icon above its label.
 */
public class MenuItemView extends LinearLayout {
    private final ImageView iconView;
    private final TextView labelView;

    public MenuItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        iconView = new ImageView(context);
        labelView = new TextView(context);
        labelView.setGravity(Gravity.CENTER);
        addView(iconView);
        addView(labelView);
    }

    public void setIcon(Drawable icon) {
        iconView.setImageDrawable(icon);
    }

    public void setLabel(CharSequence label) {
        labelView.setText(label);
    }
}
