/*
 * Decides whether a View is on screen with at least a given percentage of its area visible.
 * isVisibleAtRatio asks visibilityStatus for a code. visibilityStatus first checks that the view
 * is non-null and shown, then compares its globally visible rectangle against its full size. Any
 * Throwable along the way becomes false, so callers always get a plain boolean.
 */
package com.bytedance.sdk.dp.proguard.util;

import android.graphics.Rect;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ViewVisibility {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * ratio is the percentage of the full area that must be visible; for a 100 by 200 view with a
     * 100 by 100 visible rectangle and ratio 50, 10000 times 100 equals 20000 times 50, so the
     * check passes.
     */
    private static boolean meetsVisibleRatio(View view, int ratio) {
        boolean isValidContainer = false;
        if (PatchProxy.isSupport(new Object[]{view, Integer.valueOf(ratio)}, null, changeQuickRedirect, true, 24096, new Class[]{View.class, Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{view, Integer.valueOf(ratio)}, null, changeQuickRedirect, true, 24096, new Class[]{View.class, Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        // Visibility 0 is View.VISIBLE; a view with no parent fails at once.
        if (view != null && view.getVisibility() == 0 && view.getParent() != null) {
            Rect r = new Rect();
            if (!view.getGlobalVisibleRect(r)) {
                return false;
            }
            // The areas are multiplied as long so that large views, and the later scaling by 100,
            // cannot overflow int.
            long visibleArea = ((long) r.height()) * ((long) r.width());
            long fullArea = ((long) view.getHeight()) * ((long) view.getWidth());
            // Comparing scaled products avoids integer division; fullArea > 0 rejects views that
            // have zero size or have not been laid out.
            if (fullArea > 0 && visibleArea * 100 >= fullArea * ((long) ratio)) {
                isValidContainer = true;
            }
        }
        return isValidContainer;
    }

    private static boolean isShown(View parent) {
        boolean isValidContainer = true;
        if (PatchProxy.isSupport(new Object[]{parent}, null, changeQuickRedirect, true, 24097, new Class[]{View.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{parent}, null, changeQuickRedirect, true, 24097, new Class[]{View.class}, Boolean.TYPE)).booleanValue();
        }
        if (parent == null) {
            return false;
        }
        if (!parent.isShown()) {
            isValidContainer = false;
        }
        return isValidContainer;
    }

    private static int visibilityStatus(View view, int ratio) throws Throwable {
        if (PatchProxy.isSupport(new Object[]{view, Integer.valueOf(ratio)}, null, changeQuickRedirect, true, 24098, new Class[]{View.class, Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{view, Integer.valueOf(ratio)}, null, changeQuickRedirect, true, 24098, new Class[]{View.class, Integer.TYPE}, Integer.TYPE)).intValue();
        } else if (!isShown(view)) {
            return 1;
        } else {
            if (meetsVisibleRatio(view, ratio)) {
                return 0;
            }
            return 2;
        }
    }

    public static boolean isVisibleAtRatio(View view, int ratio) {
        if (PatchProxy.isSupport(new Object[]{view, Integer.valueOf(ratio)}, null, changeQuickRedirect, true, 24099, new Class[]{View.class, Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{view, Integer.valueOf(ratio)}, null, changeQuickRedirect, true, 24099, new Class[]{View.class, Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        try {
            if (visibilityStatus(view, ratio) == 0) {
                return true;
            }
            return false;
        } catch (Throwable th) {
            return false;
        }
    }
}
