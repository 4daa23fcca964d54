/*
 * Starts an activity from whatever Context is at hand, taking a route that can return a result
 * whenever the context type allows one.
 */
package com.bytedance.frameworks.app.context;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ContextUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    private ContextUtil() {
    }

    /**
     * An Activity or a FragmentContext receives the result under request code i. Any other context
     * only starts the intent.
     */
    public static void startActivityForResult(Context context, Intent intent, int i) {
        if (PatchProxy.isSupport(new Object[]{context, intent, new Integer(i)}, null, changeQuickRedirect, true, 11267, new Class[]{Context.class, Intent.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, intent, new Integer(i)}, null, changeQuickRedirect, true, 11267, new Class[]{Context.class, Intent.class, Integer.TYPE}, Void.TYPE);
        } else if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, i);
        } else if (context instanceof FragmentContext) {
            ((FragmentContext) context).startActivityForResult(intent, i);
        } else {
            // A plain context cannot receive a result, so i is dropped here.
            context.startActivity(intent);
        }
    }
}
