package com.ss.android.common.download;

import android.content.DialogInterface;

/**
 * Builds the download module's dialogs with the app's own dialog style.
 */
public interface IAlertDialogBuilder {
    IAlertDialogBuilder setTitle(int id);

    IAlertDialogBuilder setMessage(String message);

    IAlertDialogBuilder setPositiveButton(int id, DialogInterface.OnClickListener listener);

    IAlertDialogBuilder setNegativeButton(int id, DialogInterface.OnClickListener listener);

    IAlertDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener);

    IAlertDialog show();
}
