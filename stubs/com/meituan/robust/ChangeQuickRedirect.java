/*
 * Stand-in for the Meituan Robust hot-fix runtime (not served by any registry), written from
 * the app's callers. A loaded patch implements this interface and is stored in a class's
 * static changeQuickRedirect field; no patch is ever loaded in this build, so the fields stay null.
 */
package com.meituan.robust;

public interface ChangeQuickRedirect {
    /** Whether the patch replaces the method named by methodId ("className:methodNumber"). */
    boolean isSupport(String methodId, Object[] args);

    /** Runs the patched body of the method and returns its result. */
    Object accessDispatch(String methodId, Object[] args);
}
