package com.ss.android.dialog;

import android.content.Context;

import com.ss.android.common.dialog.AlertDialog;
import com.ss.android.theme.ThemeConfig;

/**
 * Starts an alert dialog in the app's current (day or night) theme.
 */
public class AlertDialogBuilder {
    public static AlertDialog.Builder with(Context context) {
        return ThemeConfig.getThemedAlertDlgBuilder(context);
    }
}
