package com.bytedance.bdp;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

/**
 * The "more" menu of a mini app's title bar: the activity's menu dialog (DismissableDialog, which
 * the items close once clicked) filled with the menu items in a row at the bottom of the screen.
 */
public final class MoreMenuHelper {
    private MoreMenuHelper() {
    }

    public static Dialog createMenuDialog(Activity activity) {
        DismissableDialog dialog = DismissableDialog.getInstance(activity);
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setBackgroundColor(Color.WHITE);
        MenuItemProvider[] items = {new BackHomeMenuItem(activity), new TimelineGraphMenuItem(activity)};
        for (MenuItemProvider item : items) {
            row.addView(item.getView(), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        dialog.setContentView(row);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }
}
