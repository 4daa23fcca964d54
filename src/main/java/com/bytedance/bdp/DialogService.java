package com.bytedance.bdp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.bytedance.bdp.serviceapi.defaults.ui.listener.DialogCallback;
import com.bytedance.bdp.serviceapi.defaults.ui.listener.ItemsSelectCallback;

import java.util.List;

/**
 * The runtime's dialog and toast service, looked up through BdpManager. Modal dialogs, loading
 * dialogs and toasts; the host's implementation (HostBaseUiServiceImpl) shows them.
 */
public interface DialogService {
    void showDialog(Activity activity, String text, String title, String content, boolean showCancel, String cancelText,
                    String cancelColor, String confirmText, String confirmColor, DialogCallback dialogCallback);

    void showCancelableDialog(Activity activity, String text, String title, String content, boolean showCancel, boolean cancelable,
                              String cancelText, String cancelColor, String confirmText, String confirmColor, DialogCallback dialogCallback);

    Dialog createDialog(Activity activity, String type);

    void reportEvent(Context context, String label, String event, long duration, String path);

    boolean updatePickerData(int columnIndex, List newData, int targetIndex);

    void dismissAll();

    /** A modal dialog: the same as showDialog. */
    default void showModal(Activity activity, String text, String title, String content, boolean showCancel, String cancelText,
                           String cancelColor, String confirmText, String confirmColor, DialogCallback dialogCallback) {
        showDialog(activity, text, title, content, showCancel, cancelText, cancelColor, confirmText, confirmColor, dialogCallback);
    }

    /** A modal dialog that may be cancelled or not: the same as showCancelableDialog. */
    default void showModal(Activity activity, String text, String title, String content, boolean showCancel, boolean cancelable,
                           String cancelText, String cancelColor, String confirmText, String confirmColor, DialogCallback dialogCallback) {
        showCancelableDialog(activity, text, title, content, showCancel, cancelable, cancelText, cancelColor, confirmText, confirmColor, dialogCallback);
    }

    /** A loading dialog with the text; the caller shows and dismisses it. Null without a live activity. */
    default Dialog createLoadingDialog(Context context, String text) {
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return null;
        }
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(text);
        return dialog;
    }

    /** A toast of the title; a duration over two seconds shows it long. */
    default void showToast(Context context, String params, String title, long duration, String icon) {
        if (context != null) {
            Toast.makeText(context, title, duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
        }
    }

    default void show(Context context, String params, String title, long duration, String icon) {
        showToast(context, params, title, duration, icon);
    }

    /**
     * An items dialog (action sheet): the tapped index goes back through the callback, a dismissal
     * as -1. The host's service shows its own; this plain one serves any other.
     */
    default void showItemsDialog(Activity activity, String params, String[] items, ItemsSelectCallback callback) {
        new AlertDialog.Builder(activity)
                .setItems(items, (dialog, which) -> callback.onItemSelected(which))
                .setOnCancelListener(dialog -> callback.onItemSelected(-1))
                .show();
    }
}
