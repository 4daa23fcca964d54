package com.bytedance.bdp;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

/** A plain dialog of one message; the caller shows and dismisses it. */
public class MessageDialog extends Dialog {
    public MessageDialog(Activity activity, String message) {
        super(activity);
        TextView text = new TextView(activity);
        int padding = (int) com.bytedance.bdp.bdpbase.util.DensityUtils.dpToPx(activity, 16);
        text.setPadding(padding, padding, padding, padding);
        text.setText(message);
        setContentView(text);
    }
}
