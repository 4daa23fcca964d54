/*
 * Creates system Toast objects from either a string resource or a CharSequence. The resource
 * overload resolves the text and delegates, so both paths end in one Toast.makeText call followed
 * by setText. Each method first checks PatchProxy and returns its Toast when a redirect is
 * registered.
 */
package com.bytedance.bdp.bdpbase.util;

import android.content.Context;
import android.widget.Toast;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Toast封装类
 */

public class SysToastAdapter {

    public static Toast makeText(Context context, int resId, int duration) {
        if (PatchProxy.isSupport(new Object[]{context, Integer.valueOf(resId), Integer.valueOf(duration)}, null, changeQuickRedirect, true, 2714, new Class[]{Context.class, Integer.TYPE, Integer.TYPE}, Toast.class)) {
            return (Toast) PatchProxy.accessDispatch(new Object[]{context, Integer.valueOf(resId), Integer.valueOf(duration)}, null, changeQuickRedirect, true, 2714, new Class[]{Context.class, Integer.TYPE, Integer.TYPE}, Toast.class);
        }
        // getText keeps any styling in the resource; an unknown resId throws
        // Resources.NotFoundException before any Toast is created.
        return makeText(context, context.getResources().getText(resId), duration);
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    public static Toast makeText(Context context, CharSequence text, int duration) {
        if (PatchProxy.isSupport(new Object[]{context, text, Integer.valueOf(duration)}, null, changeQuickRedirect, true, 2713, new Class[]{Context.class, CharSequence.class, Integer.TYPE}, Toast.class)) {
            return (Toast) PatchProxy.accessDispatch(new Object[]{context, text, Integer.valueOf(duration)}, null, changeQuickRedirect, true, 2713, new Class[]{Context.class, CharSequence.class, Integer.TYPE}, Toast.class);
        }
        // The Toast is created with null text and gets its text afterwards through setText. The
        // Toast is returned without being shown, so callers must call show().
        Toast result = Toast.makeText(context, (CharSequence) null, duration);
        result.setText(text);
        return result;
    }
}
