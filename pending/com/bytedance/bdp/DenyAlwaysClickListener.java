/*
 * Click handler that records a deny-always choice. It passes OPTION_DENY_ALWAYS, the option list
 * and the result map to AuthUtilsKt.fillAuthResults, reports that same map to the callback, then
 * empties the list and dismisses the dialog.
 */
package com.bytedance.bdp;

import android.app.Dialog;
import android.view.View;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class DenyAlwaysClickListener implements View.OnClickListener {

    final ArrayList<String> options;
    final LinkedHashMap<String, Boolean> selectedOptions;
    final AuthCallback callback;
    final Dialog dialog;

    DenyAlwaysClickListener(PermissionSession session, ArrayList<String> options, LinkedHashMap<String, Boolean> selectedOptions, AuthCallback callback, Dialog dialog) {
        this.options = options;
        this.selectedOptions = selectedOptions;
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        AuthUtilsKt.fillAuthResults(AuthUtilsKt.AuthOption.OPTION_DENY_ALWAYS, options, selectedOptions);
        callback.onAuthResult(selectedOptions);
        // Clearing runs after fillAuthResults and the callback, and it empties the list the caller
        // passed in.
        options.clear();
        dialog.dismiss();
    }
}
