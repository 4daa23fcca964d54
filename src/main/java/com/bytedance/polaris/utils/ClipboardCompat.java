/*
 * Reads the current clipboard as a plain string. One of two readers is picked once, when the class
 * loads, by API level: the legacy text clipboard below API 11, and the ClipData-based clipboard
 * from API 11 on. Callers use the static getClipBoardText, which hands off to the chosen reader.
 * When either reader finds no clipboard service or no text, it returns an empty string instead of
 * null. The API 11+ reader also returns an empty string when the clip has an unsupported type or
 * an error is thrown.
 */
package com.bytedance.polaris.utils;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ClipboardCompat {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Assigned exactly once in the static initializer below, so it is non-null after class
     * initialization.
     */
    private static ClipboardImpl IMPL;

    /**
     * Each implementation takes a Context for the clipboard service lookup and returns the
     * clipboard text.
     */
    protected interface ClipboardImpl {
        String getClipBoardText(Context context);
    }

    private static class BaseClipboardImpl implements ClipboardImpl {
        public static ChangeQuickRedirect changeQuickRedirect;

        BaseClipboardImpl() {
        }

        @NonNull
        public String getClipBoardText(Context context) {
            // When PatchProxy reports a redirect for this method, the call goes to accessDispatch
            // and its result is returned in place of the body below.
            if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 5655, new Class[]{Context.class}, String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 5655, new Class[]{Context.class}, String.class);
            }
            // Casts to the older android.text.ClipboardManager, which is the only clipboard type
            // this branch targets.
            android.text.ClipboardManager clipboardManager = (android.text.ClipboardManager) context.getSystemService("clipboard");
            if (clipboardManager == null) {
                return "";
            }
            CharSequence text = clipboardManager.getText();
            return text == null ? "" : text.toString();
        }
    }

    private static class HoneycombClipboardImpl implements ClipboardImpl {
        public static ChangeQuickRedirect changeQuickRedirect;

        HoneycombClipboardImpl() {
        }

        @TargetApi(11)
        public String getClipBoardText(Context context) {
            if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 5656, new Class[]{Context.class}, String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 5656, new Class[]{Context.class}, String.class);
            }
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService("clipboard");
            if (clipboardManager == null) {
                return "";
            }
            // Any Throwable from the clipboard calls is printed and then falls through to the
            // empty-string return at the end.
            try {
                if (clipboardManager.hasPrimaryClip()) {
                    // Only plain-text or HTML clips are read; any other MIME type skips to the
                    // empty string. Only item 0 of the clip is ever read.
                    if (clipboardManager.getPrimaryClipDescription().hasMimeType("text/plain") || clipboardManager.getPrimaryClipDescription().hasMimeType("text/html")) {
                        ClipData.Item itemAt = clipboardManager.getPrimaryClip().getItemAt(0);
                        if (itemAt.getText() == null) {
                            return "";
                        }
                        CharSequence text = itemAt.getText();
                        if (text == null) {
                            return "";
                        }
                        return text.toString();
                    }
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
            return "";
        }
    }

    static {
        // For example, SDK 10 gets the base reader, and SDK 11 or higher gets the ClipData reader.
        if (Build.VERSION.SDK_INT >= 11) {
            IMPL = new HoneycombClipboardImpl();
        } else {
            IMPL = new BaseClipboardImpl();
        }
    }

    public static String getClipBoardText(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 5654, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 5654, new Class[]{Context.class}, String.class);
        }
        // Delegates to the reader chosen at class load; the context is passed through unchanged.
        return IMPL.getClipBoardText(context);
    }
}
