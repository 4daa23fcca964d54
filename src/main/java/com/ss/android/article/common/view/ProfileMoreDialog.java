package com.ss.android.article.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * The profile page's "more" menu: one row per item and a cancel row at the bottom. A tap on an
 * item closes the menu and runs the item's action.
 */
public class ProfileMoreDialog extends Dialog {

    public ProfileMoreDialog(Activity activity, List<ProfileMoreItem> items) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        if (items != null) {
            for (final ProfileMoreItem item : items) {
                content.addView(makeRow(activity, item.text, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        if (item.action != null) {
                            item.action.onAction();
                        }
                    }
                }));
            }
        }
        content.addView(makeRow(activity, activity.getString(android.R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }));
        setContentView(content);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private static TextView makeRow(Activity activity, String text, View.OnClickListener listener) {
        TextView row = new TextView(activity);
        int height = (int) (48 * activity.getResources().getDisplayMetrics().density);
        row.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        row.setGravity(Gravity.CENTER);
        row.setTextColor(Color.rgb(0x22, 0x22, 0x22));
        row.setText(text);
        row.setOnClickListener(listener);
        return row;
    }
}
