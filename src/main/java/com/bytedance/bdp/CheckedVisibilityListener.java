/*
 * Mirrors a compound button's checked state onto an icon and a label: checked shows the icon and
 * enables the label, unchecked hides the icon and disables the label.
 */
package com.bytedance.bdp;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

public class CheckedVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    final ImageView iconView;
    final TextView labelView;

    CheckedVisibilityListener(PermissionSession session, ImageView iconView, TextView labelView) {
        this.iconView = iconView;
        this.labelView = labelView;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ImageView icon = iconView;
        if (isChecked) {
            icon.setVisibility(View.VISIBLE);
            labelView.setEnabled(true);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so the surrounding layout does
            // not shift when the button toggles.
            icon.setVisibility(View.INVISIBLE);
            labelView.setEnabled(false);
        }
    }
}
