package com.ss.android.newmedia.app;

import android.content.DialogInterface;

import java.lang.ref.WeakReference;

/**
 * Passes a dialog's events on to a listener it holds weakly, so a dialog kept alive elsewhere
 * does not keep its screen alive; once the listener is collected the events go nowhere.
 */
public class WeakDialogListener implements IDialogListener {
    private final WeakReference<IDialogListener> mRef;

    public WeakDialogListener(IDialogListener listener) {
        mRef = new WeakReference<>(listener);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        IDialogListener listener = mRef.get();
        if (listener != null) {
            listener.onShow(dialog);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        IDialogListener listener = mRef.get();
        if (listener != null) {
            listener.onCancel(dialog);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        IDialogListener listener = mRef.get();
        if (listener != null) {
            listener.onDismiss(dialog);
        }
    }
}
