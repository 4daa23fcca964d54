/*
 * Computes the maximum depth of a view tree with a recursive depth-first walk, counting the
 * starting view at the depth passed in. Leaf views found deeper than 19 levels schedule, through
 * View.post, a dump that is logged between start and end marker lines. ViewDepthCheckRunnable
 * calls dfs with 1 for the root.
 */
package com.ss.android.article.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ViewDepthUtils {
    public static final boolean ENABLE = false;
    private static final int MAX_DEPTH = 19;
    private static final String TAG = "ViewDepthUtils";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns the largest depth reached under view, and an empty ViewGroup or a leaf returns
     * localDepth itself. Example: a root at 1 holding a group at 2 with a leaf at 3, plus a second
     * leaf at 2, returns 3. The recursion goes as deep as the tree.
     */
    static int dfs(Context context, View view, int localDepth) {
        int index = 0;
        if (PatchProxy.isSupport(new Object[]{context, view, new Integer(localDepth)}, null, changeQuickRedirect, true, 42052, new Class[]{Context.class, View.class, Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context, view, new Integer(localDepth)}, null, changeQuickRedirect, true, 42052, new Class[]{Context.class, View.class, Integer.TYPE}, Integer.TYPE)).intValue();
        }
        int maxDepth = localDepth;
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (; index < viewGroup.getChildCount(); index++) {
                maxDepth = Math.max(dfs(context, viewGroup.getChildAt(index), localDepth + 1), maxDepth);
            }
        } else if (localDepth > 19) {
            // Posted to the view's queue so the logging runs later, not during the walk. The view,
            // context and localDepth are captured for it.
            view.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42056, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42056, new Class[0], Void.TYPE);
                        return;
                    }
                    Logger.d("ViewDepthUtils", "=========================ViewDepthUtils.dumpViewTree, start=========================");
                    // The dump starts at the deep leaf, at its depth, between the two marker
                    // lines.
                    ViewDepthUtils.dumpViewTree(view, context.getResources(), localDepth);
                    Logger.d("ViewDepthUtils", "=========================ViewDepthUtils:dumpViewTree, end  =========================");
                }
            });
        }
        return maxDepth;
    }

    static void dumpViewTree(View view, Resources resources, int depth) {
    }

    public static void showViewDepth(Activity activity, boolean showToast) {
    }
}
