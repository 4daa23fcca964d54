package com.ss.android.newmedia.app;

import android.content.DialogInterface;

/**
 * One listener for a dialog's show, cancel and dismiss.
 */
public interface IDialogListener extends DialogInterface.OnShowListener, DialogInterface.OnCancelListener,
        DialogInterface.OnDismissListener {
}
