/*
 * Resource lookups that take a night-mode flag but resolve every id through ContextCompat against
 * the given context alone, so the flag never changes which resource comes back. Each method first
 * offers the call to the PatchProxy hook, boxing the flag as a Byte of 1 or 0.
 */
package com.ss.android.theme;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ThemeR {
    /**
     * Patch hook checked at the top of each lookup; when it supports the method, the patch's value
     * is returned instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 直接返回传入的资源ID，不做夜间模式处理
     */
    public static int getId(int pre, boolean isNightModeToggled) {
        return pre;
    }

    public static int getColor(Context resources, int id, boolean nightMode) {
        if (PatchProxy.isSupport(new Object[]{resources, new Integer(id), new Byte(nightMode ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 53651, new Class[]{Context.class, Integer.TYPE, Boolean.TYPE}, Integer.TYPE)) {
            // accessDispatch returns an Object, so the cast to Integer is unboxed to the int
            // result.
            return (Integer) PatchProxy.accessDispatch(new Object[]{resources, new Integer(id), new Byte(nightMode ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 53651, new Class[]{Context.class, Integer.TYPE, Boolean.TYPE}, Integer.TYPE);
        }
        // ContextCompat uses the theme-aware Context call on newer platform versions and the
        // Resources call below them, so callers need no version check.
        return ContextCompat.getColor(resources, id);
    }

    public static ColorStateList getColorStateList(Context resources, int id, boolean nightMode) {
        if (PatchProxy.isSupport(new Object[]{resources, new Integer(id), new Byte(nightMode ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 53652, new Class[]{Context.class, Integer.TYPE, Boolean.TYPE}, ColorStateList.class)) {
            return (ColorStateList) PatchProxy.accessDispatch(new Object[]{resources, new Integer(id), new Byte(nightMode ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 53652, new Class[]{Context.class, Integer.TYPE, Boolean.TYPE}, ColorStateList.class);
        }
        return ContextCompat.getColorStateList(resources, id);
    }

    public static Drawable getDrawable(Context context, int id, boolean nightMode) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(id), new Byte(nightMode ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 53653, new Class[]{Context.class, Integer.TYPE, Boolean.TYPE}, Drawable.class)) {
            return (Drawable) PatchProxy.accessDispatch(new Object[]{context, new Integer(id), new Byte(nightMode ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 53653, new Class[]{Context.class, Integer.TYPE, Boolean.TYPE}, Drawable.class);
        }
        return ContextCompat.getDrawable(context, id);
    }
}
