/*
 * Shows a non-cancellable dialog whose content is a custom layout with a circular percentage view
 * and a message line. show builds and displays it on a 0 to 100 scale. The overridden setProgress
 * and setMessage send each value both to the base ProgressDialog and to the matching view in that
 * layout.
 */
package com.ss.android.ugc.detail.video;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.view.Window;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ugc.detail.R;

public class CustomProgressDialog extends ProgressDialog {
    public static ChangeQuickRedirect changeQuickRedirect;

    public CustomProgressDialog(Context context) {
        super(context);
    }

    public CustomProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void setProgress(int value) {
        if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false, 55077, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, false, 55077, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        super.setProgress(value);

        Log.d("LogLogLog", " CustomProgressDialog setProgress ");

        ((CustomProgressView) findViewById(R.id.customProgressView)).setProgress(value);
    }

    @Override
    public void setMessage(CharSequence message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 55078, new Class[]{CharSequence.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 55078, new Class[]{CharSequence.class}, Void.TYPE);
            return;
        }
        super.setMessage(message);

        ((TextView) findViewById(R.id.message)).setText(message);
    }

    public static CustomProgressDialog show(Context context, String message) {
        if (PatchProxy.isSupport(new Object[]{context, message}, null, changeQuickRedirect, true, 55079, new Class[]{Context.class, String.class}, CustomProgressDialog.class)) {
            return (CustomProgressDialog) PatchProxy.accessDispatch(new Object[]{context, message}, null, changeQuickRedirect, true, 55079, new Class[]{Context.class, String.class}, CustomProgressDialog.class);
        }
        Log.d("LogLogLog", "CustomProgressDialog show");
        // The second argument is passed through as the dialog theme.
        CustomProgressDialog dialog = new CustomProgressDialog(context, 2);
        // Must come before setContentView, because window features cannot be requested once
        // content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setIndeterminate(false);
        // Matches CustomProgressView, which draws the value as a percentage of 100.
        dialog.setMax(100);
        dialog.show();
        // The layout is installed after show() and before setMessage below, which needs its
        // message view to exist.
        dialog.setContentView(R.layout.layout_custom_progressdialog);
        dialog.setMessage(message);
        return dialog;
    }
}
