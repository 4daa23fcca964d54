/*
 * Wraps an okhttp3.l value as a key whose equality and hash depend only on the results of its
 * accessors a, f, g, i and e. Two distinct url objects that agree on all five therefore count as
 * the same key in hash-based collections.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ConnectionKey {
    public static ChangeQuickRedirect changeQuickRedirect;
    private okhttp3.l url;
    ConnectionKey(okhttp3.l url) {
        this.url = url;
    }

    okhttp3.l getUrl() {
        return this.url;
    }

    @Override
    public boolean equals(Object obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 7244, new Class[]{Object.class}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 7244,
                    new Class[]{Object.class}, boolean.class);
        }
        // Any object that is not a ConnectionKey, null included, is unequal; a, f and g are
        // compared with equals, while i and e, which hashCode treats as booleans, are compared
        // with ==.
        if (!(obj instanceof ConnectionKey)) return false;
        ConnectionKey key = (ConnectionKey) obj;
        return key.url.a().equals((url.a()))
            && key.url.f().equals((url.f()))
            && key.url.g().equals((url.g()))
            && key.url.i() == (url.i())
            && key.url.e() == (url.e());
    }

    @Override
    public int hashCode() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 7245, new Class[]{}, int.class)) {
            return (int) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 7245,
                    new Class[]{}, int.class);
        }
        // Builds a 31-multiplier hash over the same five values that equals compares, so equal
        // keys always hash alike; each boolean adds 0 when true and 1 when false.
        int result = 17;
        result = 31 * result + url.a().hashCode();
        result = 31 * result + url.f().hashCode();
        result = 31 * result + url.g().hashCode();
        result = 31 * result + (url.i() ? 0 : 1);
        result = 31 * result + (url.e() ? 0 : 1);
        return result;
    }
}
