/*
 * Static argument guards that throw an unchecked exception when a condition, a reference or an
 * index fails its test, and otherwise return quietly or hand back the checked value so the call
 * can sit inline in an expression. Each method first asks PatchProxy, through the shared
 * changeQuickRedirect field, whether a redirect exists for it, and if so delegates the whole call
 * there instead of testing locally. The overloads that take a template build their message with
 * String.format only on failure, so the formatting cost is paid just when an exception is thrown.
 */
package com.bytedance.frameworks.plugin.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class Preconditions {
    /**
     * Passed to PatchProxy.isSupport and accessDispatch by every method below; while it offers no
     * redirect for a method, that method runs its own check.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The class holds only static helpers, so the private constructor keeps it from being
     * instantiated.
     */
    private Preconditions() {
    }

    public static void checkArgument(boolean expression, String errorMessage) {
        // The boolean is boxed as a Byte holding 1 or 0 for the redirect call; when isSupport
        // reports a redirect, the dispatched call replaces the local test below entirely.
        if (PatchProxy.isSupport(new Object[]{new Byte(expression ? (byte) 1 : (byte) 0), errorMessage}, null, changeQuickRedirect, true, 12647, new Class[]{Boolean.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(expression ? (byte) 1 : (byte) 0), errorMessage}, null, changeQuickRedirect, true, 12647, new Class[]{Boolean.TYPE, String.class}, Void.TYPE);
        } else if (!expression) {
            throw new IllegalArgumentException(errorMessage);
        }
    }

    public static void checkArgument(boolean expression, String errorMessageTemplate, Object... errorMessageArgs) {
        if (PatchProxy.isSupport(new Object[]{new Byte(expression ? (byte) 1 : (byte) 0), errorMessageTemplate, errorMessageArgs}, null, changeQuickRedirect, true, 12648, new Class[]{Boolean.TYPE, String.class, Object[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(expression ? (byte) 1 : (byte) 0), errorMessageTemplate, errorMessageArgs}, null, changeQuickRedirect, true, 12648, new Class[]{Boolean.TYPE, String.class, Object[].class}, Void.TYPE);
        } else if (!expression) {
            // The template is formatted only on failure; specifiers that do not match the
            // arguments make String.format throw an IllegalFormatException in place of the
            // intended IllegalArgumentException.
            throw new IllegalArgumentException(String.format(errorMessageTemplate, errorMessageArgs));
        }
    }

    public static <T> T checkNotNull(T reference, String errorMessage) {
        if (PatchProxy.isSupport(new Object[]{reference, errorMessage}, null, changeQuickRedirect, true, 12649, new Class[]{Object.class, String.class}, Object.class)) {
            // The redirected result comes back as Object and is cast to T without a check.
            return (T) PatchProxy.accessDispatch(new Object[]{reference, errorMessage}, null, changeQuickRedirect, true, 12649, new Class[]{Object.class, String.class}, Object.class);
        } else if (reference != null) {
            return reference;
        } else {
            // A null reference is reported as IllegalArgumentException, not NullPointerException,
            // so callers catching by exception type must expect that.
            throw new IllegalArgumentException(errorMessage);
        }
    }

    public static <T> T checkNotNull(T reference, String errorMessageTemplate, Object... errorMessageArgs) {
        if (PatchProxy.isSupport(new Object[]{reference, errorMessageTemplate, errorMessageArgs}, null, changeQuickRedirect, true, 12650, new Class[]{Object.class, String.class, Object[].class}, Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{reference, errorMessageTemplate, errorMessageArgs}, null, changeQuickRedirect, true, 12650, new Class[]{Object.class, String.class, Object[].class}, Object.class);
        } else if (reference != null) {
            return reference;
        } else {
            throw new IllegalArgumentException(String.format(errorMessageTemplate, errorMessageArgs));
        }
    }

    public static int checkElementIndex(int index, int size, String errorMessage) {
        if (PatchProxy.isSupport(new Object[]{new Integer(index), new Integer(size), errorMessage}, null, changeQuickRedirect, true, 12651, new Class[]{Integer.TYPE, Integer.TYPE, String.class}, Integer.TYPE)) {
            // The redirected result is an Integer, unboxed with intValue before returning.
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(index), new Integer(size), errorMessage}, null, changeQuickRedirect, true, 12651, new Class[]{Integer.TYPE, Integer.TYPE, String.class}, Integer.TYPE)).intValue();
        } else if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException(errorMessage);
        } else {
            return index;
        }
    }

    public static int checkElementIndex(int index, int size, String errorMessageTemplate, Object... errorMessageArgs) {
        if (PatchProxy.isSupport(new Object[]{new Integer(index), new Integer(size), errorMessageTemplate, errorMessageArgs}, null, changeQuickRedirect, true, 12652, new Class[]{Integer.TYPE, Integer.TYPE, String.class, Object[].class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(index), new Integer(size), errorMessageTemplate, errorMessageArgs}, null, changeQuickRedirect, true, 12652, new Class[]{Integer.TYPE, Integer.TYPE, String.class, Object[].class}, Integer.TYPE)).intValue();
        } else if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException(String.format(errorMessageTemplate, errorMessageArgs));
        } else {
            return index;
        }
    }

    /**
     * When not redirected it behaves like checkArgument: a false expression raises
     * IllegalArgumentException carrying the given message.
     */
    public static void checkTrue(boolean expression, String errorMessage) {
        if (PatchProxy.isSupport(new Object[]{new Byte(expression ? (byte) 1 : (byte) 0), errorMessage}, null, changeQuickRedirect, true, 12653, new Class[]{Boolean.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(expression ? (byte) 1 : (byte) 0), errorMessage}, null, changeQuickRedirect, true, 12653, new Class[]{Boolean.TYPE, String.class}, Void.TYPE);
        } else if (!expression) {
            throw new IllegalArgumentException(errorMessage);
        }
    }

    public static void checkTrue(boolean expression, String errorMessageTemplate, Object... errorMessageArgs) {
        if (PatchProxy.isSupport(new Object[]{new Byte(expression ? (byte) 1 : (byte) 0), errorMessageTemplate, errorMessageArgs}, null, changeQuickRedirect, true, 12654, new Class[]{Boolean.TYPE, String.class, Object[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(expression ? (byte) 1 : (byte) 0), errorMessageTemplate, errorMessageArgs}, null, changeQuickRedirect, true, 12654, new Class[]{Boolean.TYPE, String.class, Object[].class}, Void.TYPE);
        } else if (!expression) {
            throw new IllegalArgumentException(String.format(errorMessageTemplate, errorMessageArgs));
        }
    }
}
