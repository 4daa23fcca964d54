package com.bytedance.article.common.helper;

import com.ss.android.common.dialog.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.ss.android.theme.ThemeConfig;

/**
 * Asks the user to confirm an action in a themed dialog: mobEvent when it shows, then confirm or
 * cancel by the button pressed (backing out counts as cancel).
 */
public class AlertDialogHelper {
    public interface CallBackListener {
        void confirm();

        void cancel();

        void mobEvent();
    }

    public static void showAttentionDialog(Context context, final CallBackListener listener, int titleRes,
                                           int messageRes, int okRes, int cancelRes) {
        if (context == null || listener == null) {
            return;
        }
        AlertDialog.Builder builder = ThemeConfig.getThemedAlertDlgBuilder(context);
        builder.setTitle(titleRes);
        builder.setMessage(messageRes);
        builder.setPositiveButton(okRes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.confirm();
            }
        });
        builder.setNegativeButton(cancelRes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.cancel();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                listener.cancel();
            }
        });
        builder.show();
        listener.mobEvent();
    }
}
