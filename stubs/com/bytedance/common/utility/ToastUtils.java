/*
 * Stand-in for the maker's utility SDK (not served by any registry), written from the app's
 * callers: a short toast with the text.
 */
package com.bytedance.common.utility;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtils {
    public static void showToast(Context context, String text) {
        if (context != null && !TextUtils.isEmpty(text)) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }
}
