/*
 * Reports whether the device has a secure lock screen. On API 16 and above it asks the platform
 * keyguard service. Below that it reflects into an internal lock-pattern class.
 */
package com.ss.android.newmedia.message.lockscreen;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Method;

public class KeyguardManagerUtil {
    /**
     * Patch hook shared by both methods. When the patch dispatcher supports a call, the dispatched
     * result replaces the whole method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isKeyguardSecure(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 50163, new Class[]{Context.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 50163, new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
        } else if (Build.VERSION.SDK_INT >= 16) {
            return ((KeyguardManager) context.getSystemService("keyguard")).isKeyguardSecure();
        } else {
            // Below API 16 the keyguard service offers no such query, so the reflective fallback
            // answers instead.
            return isSecured(context);
        }
    }

    // Falls back to the hidden LockPatternUtils API on platforms without KeyguardManager.isKeyguardSecure().
    private static boolean isSecured(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 50164, new Class[]{Context.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 50164, new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
        }
        boolean z = false;
        // Any failure in the reflection chain is swallowed and leaves z false, so a state that
        // cannot be read is reported as not secure. This covers a missing class, constructor or
        // method, a failed invoke, or a non-Boolean result.
        try {
            Class cls = Class.forName("com.android.internal.widget.LockPatternUtils");
            Object newInstance = cls.getConstructor(new Class[]{Context.class}).newInstance(new Object[]{context.getApplicationContext()});
            Method isSecureMethod = cls.getMethod("isSecure", new Class[0]);
            z = ((Boolean) isSecureMethod.invoke(newInstance, new Object[0])).booleanValue();
        } catch (Throwable ignored) {
        }
        return z;
    }
}
