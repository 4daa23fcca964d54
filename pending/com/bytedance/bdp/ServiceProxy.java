/*
 * Forwards string lookups to the delegate held by DelegatingService when one is present, otherwise
 * answers with an empty string. createState supplies a fresh EmptyStringResolver2 on each call.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ServiceProxy extends DelegatingService implements HostDependLookup {
    public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public String lookup(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 5791, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 5791, new Class[]{String.class}, String.class);
        }
        if (hasDelegate()) {
            // The delegate is cast to HostDependLookup, so a delegate of another type makes this
            // throw.
            return ((HostDependLookup) delegate).lookup(key);
        }
        return "";
    }

    @Override
    public Object createState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5792, new Class[0], Object.class)) {
            return PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5792, new Class[0], Object.class);
        }
        return new EmptyStringResolver2();
    }
}
