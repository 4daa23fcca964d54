/*
 * Static helpers that show or hide the soft keyboard through InputMethodManager, plus a check that
 * guesses from the root view's visible frame whether the keyboard is shown. Every show and hide
 * swallows any exception, so a failed service lookup or cast leaves the keyboard unchanged with no
 * signal to the caller.
 */
package com.ss.android.account.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class KeyboardController {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Flag 0 makes an explicit request with neither SHOW_IMPLICIT nor SHOW_FORCED, targeted at the
     * given view.
     */
    public static void showKeyboard(final Context context, final View editText) {
        if (PatchProxy.isSupport(new Object[]{context, editText}, null, changeQuickRedirect, true, 32642, new Class[]{Context.class, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, editText}, null, changeQuickRedirect, true, 32642, new Class[]{Context.class, View.class}, Void.TYPE);
            return;
        }
        try {
            ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, 0);
        } catch (Exception e) {
        }

    }

    /**
     * toggleSoftInput flips the current state: when hidden it opens with SHOW_FORCED, when shown
     * it hides with HIDE_NOT_ALWAYS, so calling this while the keyboard is up may close it.
     */
    public static void showKeyboard(final Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 32643, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 32643, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        try {
            ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(
                    InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
        }

    }

    /**
     * Needs an Activity context, because the token comes from the activity's decor view; any other
     * Context throws ClassCastException, which is swallowed.
     */
    public static void hideKeyboard(final Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 32644, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 32644, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        try {
            ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                    ((Activity) context).getWindow().getDecorView().getWindowToken(), 0);
        } catch (Exception e) {
        }
    }

    /**
     * For callers that already hold a window token and may have no Activity context.
     */
    public static void hideKeyboard(final Context context, final IBinder windowToken) {
        if (PatchProxy.isSupport(new Object[]{context, windowToken}, null, changeQuickRedirect, true, 32645, new Class[]{Context.class, IBinder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, windowToken}, null, changeQuickRedirect, true, 32645, new Class[]{Context.class, IBinder.class}, Void.TYPE);
            return;
        }
        try {
            ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                    windowToken, 0);
        } catch (Exception e) {
        }
    }

    /**
     * Takes the token from the given window's decor view, so it works for any Window the caller
     * has, not only the context's own.
     */
    public static void hideKeyboard(final Context context, final Window window) {
        if (PatchProxy.isSupport(new Object[]{context, window}, null, changeQuickRedirect, true, 32646, new Class[]{Context.class, Window.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, window}, null, changeQuickRedirect, true, 32646, new Class[]{Context.class, Window.class}, Void.TYPE);
            return;
        }
        try {
            ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                    window.getDecorView().getWindowToken(), 0);
        } catch (Exception e) {
        }
    }

    public static boolean isKeyboardShown(final View rootView) {
        if (PatchProxy.isSupport(new Object[]{rootView}, null, changeQuickRedirect, true, 32647, new Class[]{View.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{rootView}, null, changeQuickRedirect, true, 32647, new Class[]{View.class}, Boolean.TYPE);
        }
        // Threshold in dp, turned into pixels below by multiplying with the display density.
        final int softKeyboardHeight = 100;
        final Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        final DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
        // Height of the root view hidden below the visible frame; e.g. root bottom 1920 and
        // visible bottom 1100 give 820 px, which exceeds 100 × 2.0 = 200 px at density 2, so the
        // result is true.
        final int heightDiff = rootView.getBottom() - r.bottom;
        /**
         * return true if height difference is higher than 100 dp
         */
        return heightDiff > softKeyboardHeight * dm.density;
    }

}
