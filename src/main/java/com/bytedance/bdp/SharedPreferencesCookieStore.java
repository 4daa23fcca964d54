/*
 * Persists OkHttp cookies in a SharedPreferences file, one string entry per cookie. saveCookies
 * and removeCookies build each entry's key from the cookie itself and commit a single batch edit,
 * while loadCookies decodes every stored value back into a Cookie. The key holds no expiry, so
 * saving a cookie with the same scheme, domain, path and name replaces the earlier entry.
 */
package com.bytedance.bdp;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.mmkv.KVUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;

public class SharedPreferencesCookieStore implements PersistentCookieStore {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final SharedPreferences prefs;

    public SharedPreferencesCookieStore(Context context) {
        // The Context constructor opens the file at the cookie persistence path through KVUtil.
        this(KVUtil.getSharedPreferences(context, Logger2.getCookiePersistencePath()));
    }

    public SharedPreferencesCookieStore(SharedPreferences prefs2) {
        this.prefs = prefs2;
    }

    // A cookie is stored under its scheme, domain, path and name.
    private static String buildKey(Cookie cookie) {
        if (PatchProxy.isSupport(new Object[]{cookie}, null, changeQuickRedirect, true, 8211, new Class[]{Cookie.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{cookie}, null, changeQuickRedirect, true, 8211, new Class[]{Cookie.class}, String.class);
        }
        return (cookie.secure() ? "https" : "http") + "://" + cookie.domain() + cookie.path() + "|" + cookie.name();
    }

    public void saveCookies(Collection<Cookie> cookies) {
        if (PatchProxy.isSupport(new Object[]{cookies}, this, changeQuickRedirect, false, 8213, new Class[]{Collection.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cookies}, this, changeQuickRedirect, false, 8213, new Class[]{Collection.class}, Void.TYPE);
            return;
        }
        SharedPreferences.Editor editor = this.prefs.edit();
        for (Cookie cookie : cookies) {
            editor.putString(buildKey(cookie), new CookieSerializer().encode(cookie));
        }
        // commit applies the whole edit before returning; an empty collection still commits an
        // empty edit.
        editor.commit();
    }

    public List<Cookie> loadCookies() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8212, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8212, new Class[0], List.class);
        }
        List<Cookie> list = new ArrayList<>(this.prefs.getAll().size());
        for (Map.Entry<String, ?> entry : this.prefs.getAll().entrySet()) {
            String value = (String) entry.getValue();
            // Values that decode to null are skipped, so the list can be shorter than the number
            // of entries; the keys themselves are not read.
            Cookie cookie = new CookieSerializer().decode(value);
            if (cookie != null) {
                list.add(cookie);
            }
        }
        return list;
    }

    public void removeCookies(Collection<Cookie> cookies) {
        if (PatchProxy.isSupport(new Object[]{cookies}, this, changeQuickRedirect, false, 8214, new Class[]{Collection.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cookies}, this, changeQuickRedirect, false, 8214, new Class[]{Collection.class}, Void.TYPE);
            return;
        }
        SharedPreferences.Editor editor = this.prefs.edit();
        for (Cookie cookie : cookies) {
            editor.remove(buildKey(cookie));
        }
        editor.commit();
    }
}
