/*
 * Static entry points for runtime checks, all forwarding to one shared EnsureImpl held in
 * sInstance. Each method first asks PatchProxy whether a patch is registered for it through
 * changeQuickRedirect. If one is, the call is dispatched to the patch with the same boxed
 * arguments, and any result is returned. Otherwise the matching EnsureImpl overload runs. The
 * boolean checks return EnsureImpl's result unchanged, while the void ensureNotReachHere overloads
 * take an optional tag, Throwable and string map of extra fields.
 */
package com.bytedance.crash;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collection;
import java.util.Map;

public class Ensure {
    public static final String ENSURE_TRUE = "EnsureTrue";
    public static final String ENSURE_FALSE = "EnsureFalse";
    public static final String ENSURE_NOT_REACH_HERE = "EnsureNotReachHere";
    public static final String ENSURE_NOT_EMPTY = "EnsureNotEmpty";
    public static final String ENSURE_NOT_NULL = "EnsureNotNull";
    /**
     * Handed to every PatchProxy.isSupport and accessDispatch call below; apart from the
     * arguments, it is the only input here that decides whether a method takes the patch branch or
     * falls through to sInstance.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created once when the class initialises and never reassigned, so getInstance and all static
     * methods act on the same EnsureImpl object and share whatever state it keeps.
     */
    private static EnsureImpl sInstance = new EnsureImpl();

    public static EnsureImpl getInstance() {
        return sInstance;
    }

    /**
     * 条件为false，上报npth
     */
    public static boolean ensureTrue(boolean condition) {
        // The boolean is packed as a Byte of 1 or 0 in the argument array; for example,
        // ensureTrue(false) passes new Byte(0). The same array, null receiver (static method),
        // true flag and constant go to both isSupport and accessDispatch, so the patch receives
        // exactly the call that was checked.
        if (PatchProxy.isSupport(new Object[]{new Byte(condition ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 9617, new Class[]{boolean.class}, boolean.class)) {
            // accessDispatch returns Object, which is cast to Boolean and unboxed, so a patch
            // result of null or of another type would throw here instead of returning.
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Byte(condition ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 9617, new Class[]{boolean.class}, boolean.class));
        }
        return sInstance.ensureTrue(condition);
    }


    public static boolean ensureTrue(boolean condition, String msg) {
        if (PatchProxy.isSupport(new Object[]{new Byte(condition ? (byte) 1 : (byte) 0), msg}, null, changeQuickRedirect, true, 9618, new Class[]{boolean.class, String.class}, boolean.class)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Byte(condition ? (byte) 1 : (byte) 0), msg}, null, changeQuickRedirect, true, 9618, new Class[]{boolean.class, String.class}, boolean.class));
        }
        return sInstance.ensureTrue(condition, msg);

    }

    /**
     * extension is handed on as given; this method neither checks it for null nor reads it.
     */
    public static boolean ensureTrue(boolean condition, String msg, Map<String, String> extension) {
        if (PatchProxy.isSupport(new Object[]{new Byte(condition ? (byte) 1 : (byte) 0), msg, extension}, null, changeQuickRedirect, true, 9619, new Class[]{boolean.class, String.class, Map.class}, boolean.class)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Byte(condition ? (byte) 1 : (byte) 0), msg, extension}, null, changeQuickRedirect, true, 9619, new Class[]{boolean.class, String.class, Map.class}, boolean.class));
        }
        return sInstance.ensureTrue(condition, msg, extension);

    }
    /**
     * 条件为true，上报npth
     */
    public static boolean ensureFalse(boolean condition) {
        // Every method in the class passes a different constant to PatchProxy, so each overload is
        // checked for a patch separately from the others, including the ensureTrue forms above.
        if (PatchProxy.isSupport(new Object[]{new Byte(condition ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 9620, new Class[]{boolean.class}, boolean.class)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Byte(condition ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 9620, new Class[]{boolean.class}, boolean.class));
        }
        return sInstance.ensureFalse(condition);
    }


    public static boolean ensureFalse(boolean condition, String msg) {
        if (PatchProxy.isSupport(new Object[]{new Byte(condition ? (byte) 1 : (byte) 0), msg}, null, changeQuickRedirect, true, 9621, new Class[]{boolean.class, String.class}, boolean.class)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Byte(condition ? (byte) 1 : (byte) 0), msg}, null, changeQuickRedirect, true, 9621, new Class[]{boolean.class, String.class}, boolean.class));
        }
        return sInstance.ensureFalse(condition, msg);
    }

    public static boolean ensureFalse(boolean condition, String msg, Map<String, String> extension) {
        if (PatchProxy.isSupport(new Object[]{new Byte(condition ? (byte) 1 : (byte) 0), msg, extension}, null, changeQuickRedirect, true, 9622, new Class[]{boolean.class, String.class, Map.class}, boolean.class)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Byte(condition ? (byte) 1 : (byte) 0), msg, extension}, null, changeQuickRedirect, true, 9622, new Class[]{boolean.class, String.class, Map.class}, boolean.class));
        }
        return sInstance.ensureFalse(condition, msg, extension);
    }

    public static void ensureNotReachHere() {
        // Void methods use if/else instead of an early return: the value from accessDispatch is
        // discarded, and only one of the patch or EnsureImpl runs per call.
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, 9623, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, 9623, new Class[]{}, void.class);
        } else {
            sInstance.ensureNotReachHere();
        }
    }
    public static void ensureNotReachHere(String tag) {
        if (PatchProxy.isSupport(new Object[]{tag}, null, changeQuickRedirect, true, 9624, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{tag}, null, changeQuickRedirect, true, 9624, new Class[]{String.class}, void.class);
        } else {
            sInstance.ensureNotReachHere(tag);
        }
    }
    public static void ensureNotReachHere(String tag, Map<String, String> extension) {
        if (PatchProxy.isSupport(new Object[]{tag, extension}, null, changeQuickRedirect, true, 9625, new Class[]{String.class, Map.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{tag, extension}, null, changeQuickRedirect, true, 9625, new Class[]{String.class, Map.class}, void.class);
        } else {
            sInstance.ensureNotReachHere(tag, extension);
        }
    }

    public static void ensureNotReachHere(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, null, changeQuickRedirect, true, 9626, new Class[]{Throwable.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, null, changeQuickRedirect, true, 9626, new Class[]{Throwable.class}, void.class);
        } else {
            sInstance.ensureNotReachHere(throwable);
        }
    }

    public static void ensureNotReachHere(Throwable throwable, String tag) {
        if (PatchProxy.isSupport(new Object[]{throwable, tag}, null, changeQuickRedirect, true, 9627, new Class[]{Throwable.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{throwable, tag}, null, changeQuickRedirect, true, 9627, new Class[]{Throwable.class, String.class}, void.class);
        } else {
            sInstance.ensureNotReachHere(throwable, tag);
        }
    }


    /**
     * The shorter ensureNotReachHere forms reach EnsureImpl through their own overloads rather
     * than through this one, so a change to argument handling has to be made in each of them.
     */
    public static void ensureNotReachHere(Throwable throwable, String tag, Map<String, String> extension) {
        if (PatchProxy.isSupport(new Object[]{throwable, tag, extension}, null, changeQuickRedirect, true, 9628, new Class[]{Throwable.class, String.class, Map.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{throwable, tag, extension}, null, changeQuickRedirect, true, 9628, new Class[]{Throwable.class, String.class, Map.class}, void.class);
        } else {
            sInstance.ensureNotReachHere(throwable, tag, extension);
        }
    }

    /**
     * 检查collection是否为null或空，若为空，则上报。
     * @param collection
     * @return 返回条件是否成立，true为不为空，false为为空。
     */
    public static boolean ensureNotEmpty(Collection collection) {
        // A null collection is passed straight through; the null-or-empty test described above
        // happens inside EnsureImpl, not in this method.
        if (PatchProxy.isSupport(new Object[]{collection}, null, changeQuickRedirect, true, 9629, new Class[]{Collection.class}, boolean.class)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{collection}, null, changeQuickRedirect, true, 9629, new Class[]{Collection.class}, boolean.class));
        }
        return sInstance.ensureNotEmpty(collection);
    }

    /**
     * 检查value是否为null，若为空，则上报。
     * @param value
     * @return 返回条件是否成立，true为不为空，false为为空。
     */
    public static boolean ensureNotNull(Object value) {
        if (PatchProxy.isSupport(new Object[]{value}, null, changeQuickRedirect, true, 9630, new Class[]{Object.class}, boolean.class)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{value}, null, changeQuickRedirect, true, 9630, new Class[]{Object.class}, boolean.class));
        }
        return sInstance.ensureNotNull(value);
    }

    /**
     * This form does not go through the one-argument ensureNotNull; both reach EnsureImpl
     * independently, each under its own patch check.
     */
    public static boolean ensureNotNull(Object value, String tag) {
        if (PatchProxy.isSupport(new Object[]{value, tag}, null, changeQuickRedirect, true, 9631, new Class[]{Object.class, String.class}, boolean.class)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{value, tag}, null, changeQuickRedirect, true, 9631, new Class[]{Object.class, String.class}, boolean.class));
        }
        return sInstance.ensureNotNull(value, tag);
    }

    public static void ensureNotReachHereWithLogType(String tag,Throwable throwable,String logType) {
        // The patch check receives the parameters in their declared order: tag, throwable,
        // logType.
        if (PatchProxy.isSupport(new Object[]{tag, throwable, logType}, null, changeQuickRedirect, true, 9632, new Class[]{String.class, Throwable.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{tag, throwable, logType}, null, changeQuickRedirect, true, 9632, new Class[]{String.class, Throwable.class, String.class}, void.class);
        } else {
            // The unpatched call reorders them to (throwable, logType, tag), so logType fills the
            // second slot and tag the third of EnsureImpl's three-argument ensureNotReachHere.
            sInstance.ensureNotReachHere(throwable, logType, tag);
        }
    }
}
