/*
 * Decides whether a host or URL scheme is on an allowed or intercepted list, combining built-in
 * lists with lists read from AppData's AppSettings. isValidHost goes through checkHost and
 * isValid, trying the built-in host list before the settings' safe domain list. The scheme checks
 * build their sets lazily on the first call and keep them for the life of the process, so later
 * settings changes do not reach them. shouldInterceptUrl defers to BaseAppData.getInterceptUrl,
 * gated by a settings flag and its numeric argument. Every method first lets PatchProxy substitute
 * a patched version.
 */
package com.ss.android.article.base.feature.app.constant;

import android.text.TextUtils;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.CollectionUtils;
import com.bytedance.ttstat.JsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.app.setting.AppSettings;
import com.ss.android.common.util.Singleton;
import com.ss.android.newmedia.BaseAppData;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class UrlHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built-in host list, produced by create() below and read through get().
     */
    private static final Singleton<List<String>> LOCAL_HOST_LIST;
    private static final Singleton<List<String>> LOCAL_SCHEME_LIST;
    /**
     * Null until the first isCurrentSchemeAllowed call with a non-empty argument fills it; it is
     * never rebuilt afterwards.
     */
    private static Set<String> mAllowedSchemeSet;
    /**
     * Null until the first isCurrentSchemeIntercepted call fills it; it is never rebuilt
     * afterwards.
     */
    private static Set<String> mInterceptedSchemeSet;

    static {
        LOCAL_HOST_LIST = new Singleton<List<String>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public List<String> create() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34438, new Class[0], List.class)) {
                    return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34438, new Class[0], List.class);
                }
                return Arrays.asList("portal-a.example", "portal-b.example", "portal-c.example", "portal-d.example", "portal-e.example", "portal-f.example", "portal-g.example", "portal-h.example", "portal-i.example");
            }
        };
        LOCAL_SCHEME_LIST = new Singleton<List<String>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public List<String> create() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34439, new Class[0], List.class)) {
                    return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34439, new Class[0], List.class);
                }
                return Arrays.asList("sslocal", "snssdk", "localsdk");
            }
        };
    }

    public static boolean isValidHost(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, (Object) null, changeQuickRedirect, true, 34432, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{str}, (Object) null, changeQuickRedirect, true, 34432, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        } else if (StringUtils.isEmpty(str)) {
            return false;
        } else {
            // The settings list is fetched only when no built-in host matches, because of the
            // short-circuit.
            return checkHost(str, LOCAL_HOST_LIST.get()) || checkHost(str, AppData.inst().getAppSettings().getSafeDomainList());
        }
    }

    private static boolean checkHost(String str, List<String> list) {
        if (PatchProxy.isSupport(new Object[]{str, list}, (Object) null, changeQuickRedirect, true, 34433, new Class[]{String.class, List.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{str, list}, (Object) null, changeQuickRedirect, true, 34433, new Class[]{String.class, List.class}, Boolean.TYPE)).booleanValue();
        }
        // An empty host or an empty list yields false, so an empty settings list adds no accepted
        // hosts.
        if (StringUtils.isEmpty(str) || CollectionUtils.isEmpty(list)) {
            return false;
        }
        for (String str2 : list) {
            if (isValid(str, str2)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isValid(String str, String str2) {
        if (PatchProxy.isSupport(new Object[]{str, str2}, (Object) null, changeQuickRedirect, true, 34434, new Class[]{String.class, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{str, str2}, (Object) null, changeQuickRedirect, true, 34434, new Class[]{String.class, String.class}, Boolean.TYPE)).booleanValue();
        } else if (StringUtils.isEmpty(str) || StringUtils.isEmpty(str2)) {
            return false;
        } else {
            // Accepts the domain itself or any subdomain of it. With str2 "portal-a.example", both
            // "portal-a.example" and "m.portal-a.example" pass, but "xportal-a.example" fails
            // because the suffix check needs the leading dot.
            return str.equals(str2) || str.endsWith("." + str2);
        }
    }

    public static boolean isCurrentSchemeAllowed(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, (Object) null, changeQuickRedirect, true, 34435, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{str}, (Object) null, changeQuickRedirect, true, 34435, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        } else if (TextUtils.isEmpty(str)) {
            return false;
        } else {
            if (mAllowedSchemeSet == null) {
                mAllowedSchemeSet = new HashSet<>();
                mAllowedSchemeSet.addAll(LOCAL_SCHEME_LIST.get());
                AppSettings appSettings = AppData.inst().getAppSettings();
                // Union of the built-in schemes and two settings arrays; the set merges any
                // duplicates.
                mAllowedSchemeSet.addAll(JsonUtils.jsonArrayToList(appSettings.getAllowedSchemeArray()));
                mAllowedSchemeSet.addAll(JsonUtils.jsonArrayToList(appSettings.getAdAutoJumpAllowedSchemeList()));
            }
            // Only the input is lowercased before it is compared; the set entries are compared as
            // stored.
            String lowerCase = str.toLowerCase();
            for (String str2 : mAllowedSchemeSet) {
                // Prefix as well as equality: with the entry "snssdk", an input of "snssdk35" is
                // allowed. Empty entries are skipped.
                if (!TextUtils.isEmpty(str2) && (TextUtils.equals(lowerCase, str2) || lowerCase.startsWith(str2))) {
                    return true;
                }
            }
            return false;
        }
    }

    public static boolean isCurrentSchemeIntercepted(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, (Object) null, changeQuickRedirect, true, 34436, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{str}, (Object) null, changeQuickRedirect, true, 34436, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        // The set is filled even for an empty str, because this step runs before the emptiness
        // check.
        if (mInterceptedSchemeSet == null) {
            mInterceptedSchemeSet = new HashSet<>();
            mInterceptedSchemeSet.addAll(JsonUtils.jsonArrayToList(AppData.inst().getAppSettings().getAdClickJumpInterceptSchemeList()));
        }
        // Unlike isCurrentSchemeAllowed, this needs an exact match after lowercasing, with no
        // prefix match.
        return !TextUtils.isEmpty(str) && mInterceptedSchemeSet.contains(str.toLowerCase());
    }

    public static boolean shouldInterceptUrl(long j, String str) {
        if (PatchProxy.isSupport(new Object[]{new Long(j), str}, (Object) null, changeQuickRedirect, true, 34437, new Class[]{Long.TYPE, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Long(j), str}, (Object) null, changeQuickRedirect, true, 34437, new Class[]{Long.TYPE, String.class}, Boolean.TYPE)).booleanValue();
        }
        // When shouldInterceptAdJump is on, j is ignored and the result is getInterceptUrl(str).
        // Otherwise j must also be 0 or less: j = 0 returns getInterceptUrl(str), while j = 7
        // returns false without calling it.
        return AppData.inst().getAppSettings().shouldInterceptAdJump() ? BaseAppData.inst().getInterceptUrl(str) : j <= 0 && BaseAppData.inst().getInterceptUrl(str);
    }
}
