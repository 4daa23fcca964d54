/*
 * Dialog tied to an Activity that declines to show once that activity is finishing. show checks
 * isViewValid first and does nothing otherwise.
 */
package com.ss.android.article.base.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SSDialog extends Dialog {

    public static ChangeQuickRedirect changeQuickRedirect;

    protected Activity mContext;

    public SSDialog(Activity context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    public SSDialog(Activity context, int theme) {
        super(context, theme);
        mContext = context;
    }

    public SSDialog(Activity context) {
        super(context);
        mContext = context;
    }

    public boolean isViewValid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41704, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41704, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Assumes mContext is non-null; every constructor stores the Activity it is given.
        return !mContext.isFinishing();
    }

    @Override
    public void show() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41705, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41705, new Class[0], Void.TYPE);
        } else if (isViewValid()) {
            super.show();
        }
    }

}
