package com.tt.miniapp.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/** The soft keyboard of the mini app's screens. */
public final class KeyboardUtils {
    private KeyboardUtils() {
    }

    /** Closes the soft keyboard that the edit text (or, without one, the activity's window) holds. */
    public static void hideSoftKeyboard(EditText editText, Activity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        View view = editText != null ? editText : activity.getWindow().getDecorView();
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
