/*
 * Answers lifecycle questions about contexts and fragments by forwarding to IPolarisComponent when
 * the object implements it. Any other object, null included, gets a fixed answer that treats it as
 * unusable: isViewValid and isActive return false, and isDestroyed returns true.
 */
package com.bytedance.polaris.utils;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.bytedance.polaris.base.IPolarisComponent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PolarisComponentUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Only static helpers; no instances.
     */
    private PolarisComponentUtil() {
    }

    public static boolean isViewValid(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 18574, new Class[]{Context.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 18574, new Class[]{Context.class}, Boolean.TYPE);
        } else if (context instanceof IPolarisComponent) {
            return ((IPolarisComponent) context).isViewValid();
        } else {
            return false;
        }
    }

    /**
     * Takes the support-library Fragment, so a platform fragment does not match this overload.
     */
    public static boolean isViewValid(Fragment fragment) {
        if (PatchProxy.isSupport(new Object[]{fragment}, null, changeQuickRedirect, true, 18575, new Class[]{Fragment.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{fragment}, null, changeQuickRedirect, true, 18575, new Class[]{Fragment.class}, Boolean.TYPE);
        } else if (fragment instanceof IPolarisComponent) {
            return ((IPolarisComponent) fragment).isViewValid();
        } else {
            return false;
        }
    }

    public static boolean isActive(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 18576, new Class[]{Context.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 18576, new Class[]{Context.class}, Boolean.TYPE);
        } else if (context instanceof IPolarisComponent) {
            return ((IPolarisComponent) context).isActive();
        } else {
            return false;
        }
    }

    /**
     * Takes the component itself and checks for null. When an object is both an IPolarisComponent
     * and a Context or Fragment, the caller must cast it to pick an overload, since neither
     * overload is more specific.
     */
    public static boolean isActive(IPolarisComponent component) {
        if (PatchProxy.isSupport(new Object[]{component}, null, changeQuickRedirect, true, 18577, new Class[]{IPolarisComponent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{component}, null, changeQuickRedirect, true, 18577, new Class[]{IPolarisComponent.class}, Boolean.TYPE)).booleanValue();
        }
        return component != null && component.isActive();
    }

    public static boolean isActive(Fragment fragment) {
        if (PatchProxy.isSupport(new Object[]{fragment}, null, changeQuickRedirect, true, 18578, new Class[]{Fragment.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{fragment}, null, changeQuickRedirect, true, 18578, new Class[]{Fragment.class}, Boolean.TYPE);
        } else if (fragment instanceof IPolarisComponent) {
            return ((IPolarisComponent) fragment).isActive();
        } else {
            return false;
        }
    }

    public static boolean isDestroyed(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 18579, new Class[]{Context.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 18579, new Class[]{Context.class}, Boolean.TYPE);
        } else if (context instanceof IPolarisComponent) {
            return ((IPolarisComponent) context).isDestroyed();
        } else {
            // A context that does not implement IPolarisComponent is reported as destroyed, so
            // callers that skip work for destroyed objects skip it for such a context too.
            return true;
        }
    }

    public static boolean isDestroyed(Fragment fragment) {
        if (PatchProxy.isSupport(new Object[]{fragment}, null, changeQuickRedirect, true, 18580, new Class[]{Fragment.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{fragment}, null, changeQuickRedirect, true, 18580, new Class[]{Fragment.class}, Boolean.TYPE);
        } else if (fragment instanceof IPolarisComponent) {
            return ((IPolarisComponent) fragment).isDestroyed();
        } else {
            // Fragments get the same default: without the interface there is nothing to ask, so
            // they are reported as destroyed.
            return true;
        }
    }
}
