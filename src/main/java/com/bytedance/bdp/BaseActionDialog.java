package com.bytedance.bdp;

import android.app.Activity;
import android.view.View;

/**
 * The pickers' action dialog: a ActionDialogBase whose content is a plain view. Confirm dismisses it
 * and calls build (the pick); cancel dismisses it and tells the cancel listener.
 */
public abstract class BaseActionDialog extends ActionDialogBase<View> {

    public BaseActionDialog(Activity activity) {
        super(activity);
    }

    public void setOnCancelListener(CancelListener cancelListener) {
        setCancelListener(cancelListener);
    }
}
