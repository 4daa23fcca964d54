/*
 * Implements IAlertDialogBuilder over a themed AlertDialog.Builder from ThemeConfig, so download
 * code can set a title, message, buttons and a cancel listener, then show the dialog through the
 * IAlertDialog interface. Each setter forwards to the wrapped builder and returns this, so calls
 * can be chained. show displays the dialog and wraps it in a DownloadAlertDialog. As in the other
 * classes, every method first hands the call to PatchProxy when isSupport is true.
 */
package com.ss.android.newmedia.download.common;

import android.content.Context;
import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.dialog.AlertDialog;
import com.ss.android.common.download.IAlertDialog;
import com.ss.android.common.download.IAlertDialogBuilder;
import com.ss.android.theme.ThemeConfig;

public class DownloadAlertDialogBuilder implements IAlertDialogBuilder {


    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Obtained once in the constructor; the setters skip it when null, but show uses it without a
     * check, so it must be non-null by the time show is called.
     */
    private AlertDialog.Builder mBuilder;

    /**
     * Only the builder is created here; nothing is displayed until show is called.
     */
    public DownloadAlertDialogBuilder(Context context) {
        mBuilder = ThemeConfig.getThemedAlertDlgBuilder(context);
    }

    @Override
    public IAlertDialogBuilder setTitle(int id) {
        // The title is a resource id, not text; this is returned even without a builder, so a
        // chain of calls never breaks.
        if (PatchProxy.isSupport(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 49592, new Class[]{Integer.TYPE}, IAlertDialogBuilder.class)) {
            return (IAlertDialogBuilder) PatchProxy.accessDispatch(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 49592, new Class[]{Integer.TYPE}, IAlertDialogBuilder.class);
        }
        if (mBuilder != null) {
            mBuilder.setTitle(id);
        }
        return this;
    }

    @Override
    public IAlertDialogBuilder setMessage(String string) {
        // The message is plain text, unlike the title and button labels, which are resource ids.
        if (PatchProxy.isSupport(new Object[]{string}, this, changeQuickRedirect, false, 49593, new Class[]{String.class}, IAlertDialogBuilder.class)) {
            return (IAlertDialogBuilder) PatchProxy.accessDispatch(new Object[]{string}, this, changeQuickRedirect, false, 49593, new Class[]{String.class}, IAlertDialogBuilder.class);
        }
        if (mBuilder != null) {
            mBuilder.setMessage(string);
        }
        return this;
    }

    @Override
    public IAlertDialogBuilder setPositiveButton(int id, DialogInterface.OnClickListener listener) {
        // The listener gets clicks on the positive button, whose label is a resource id; a null
        // builder silently drops the setting.
        if (PatchProxy.isSupport(new Object[]{new Integer(id), listener}, this, changeQuickRedirect, false, 49594, new Class[]{Integer.TYPE, DialogInterface.OnClickListener.class}, IAlertDialogBuilder.class)) {
            return (IAlertDialogBuilder) PatchProxy.accessDispatch(new Object[]{new Integer(id), listener}, this, changeQuickRedirect, false, 49594, new Class[]{Integer.TYPE, DialogInterface.OnClickListener.class}, IAlertDialogBuilder.class);
        }
        if (mBuilder != null) {
            mBuilder.setPositiveButton(id, listener);
        }
        return this;
    }

    @Override
    public IAlertDialogBuilder setNegativeButton(int id, DialogInterface.OnClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{new Integer(id), listener}, this, changeQuickRedirect, false, 49595, new Class[]{Integer.TYPE, DialogInterface.OnClickListener.class}, IAlertDialogBuilder.class)) {
            return (IAlertDialogBuilder) PatchProxy.accessDispatch(new Object[]{new Integer(id), listener}, this, changeQuickRedirect, false, 49595, new Class[]{Integer.TYPE, DialogInterface.OnClickListener.class}, IAlertDialogBuilder.class);
        }
        if (mBuilder != null) {
            mBuilder.setNegativeButton(id, listener);
        }
        return this;
    }

    @Override
    public IAlertDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener) {
        // The cancel listener is forwarded as given, null included.
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 49596, new Class[]{DialogInterface.OnCancelListener.class}, IAlertDialogBuilder.class)) {
            return (IAlertDialogBuilder) PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 49596, new Class[]{DialogInterface.OnCancelListener.class}, IAlertDialogBuilder.class);
        }
        if (mBuilder != null) {
            mBuilder.setOnCancelListener(listener);
        }
        return this;
    }

    @Override
    public IAlertDialog show() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49597, new Class[0], IAlertDialog.class)) {
            return (IAlertDialog) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49597, new Class[0], IAlertDialog.class);
        }
        // Returns a new DownloadAlertDialog around whatever mBuilder.show returns, so the caller
        // can later dismiss or query the dialog through IAlertDialog.
        AlertDialog dialog = mBuilder.show();
        return new DownloadAlertDialog(dialog);
    }

}
