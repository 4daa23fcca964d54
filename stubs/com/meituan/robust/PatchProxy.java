/*
 * Stand-in for the Meituan Robust hot-fix runtime (not served by any registry), written from
 * the app's callers: every instrumented method first asks isSupport() and, when a patch takes
 * it, returns what accessDispatch() gives.
 */
package com.meituan.robust;

public final class PatchProxy {
    private PatchProxy() {
    }

    public static boolean isSupport(Object[] args, Object current, ChangeQuickRedirect redirect, boolean isStatic,
                                    int methodNumber, Class[] paramTypes, Class returnType) {
        if (redirect == null) {
            return false;
        }
        return redirect.isSupport(methodId(current, redirect, isStatic, methodNumber), withThis(args, current, isStatic));
    }

    public static Object accessDispatch(Object[] args, Object current, ChangeQuickRedirect redirect, boolean isStatic,
                                        int methodNumber, Class[] paramTypes, Class returnType) {
        if (redirect == null) {
            return null;
        }
        return redirect.accessDispatch(methodId(current, redirect, isStatic, methodNumber), withThis(args, current, isStatic));
    }

    private static String methodId(Object current, ChangeQuickRedirect redirect, boolean isStatic, int methodNumber) {
        String owner = !isStatic && current != null ? current.getClass().getName() : redirect.getClass().getName();
        return owner + ":" + methodNumber;
    }

    /** Instance methods hand the receiver to the patch as the last argument. */
    private static Object[] withThis(Object[] args, Object current, boolean isStatic) {
        Object[] given = args == null ? new Object[0] : args;
        if (isStatic || current == null) {
            return given;
        }
        Object[] all = new Object[given.length + 1];
        System.arraycopy(given, 0, all, 0, given.length);
        all[given.length] = current;
        return all;
    }
}
