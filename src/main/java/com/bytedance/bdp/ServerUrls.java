/*
 * Lazily created singleton that holds one base URL and builds endpoint URLs for authorization
 * settings, history and desktop apps by appending fixed paths to it. baseUrl is set only in the
 * private constructor and has no setter, so the returned URLs never change.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ServerUrls {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * volatile so the unlocked read in getInstance sees a fully constructed object.
     */
    private static volatile ServerUrls instance;

    private String baseUrl;

    private ServerUrls() {
        baseUrl = "https://devplatform.example";
    }

    public static ServerUrls getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 7697, new Class[0], ServerUrls.class)) {
            return (ServerUrls) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 7697, new Class[0], ServerUrls.class);
        }
        // The first check skips the lock once the instance exists; the second, under the lock,
        // stops two threads that both passed the first check from building two instances.
        if (instance == null) {
            synchronized (ServerUrls.class) {
                if (instance == null) {
                    instance = new ServerUrls();
                }
            }
        }
        return instance;
    }

    /*
     * @return String
     * @Description 获取当前全局的 baseUrl
     */
    public String getBaseUrl() {
        return baseUrl;
    }


    public String getAuthorizationSetUrl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7698, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7698, new Class[0], String.class);
        }
        // Plain concatenation: each path starts with a slash, so baseUrl must not end with one or
        // the result holds a double slash.
        return baseUrl + "/api/apps/authorization/set";
    }

    public String getHistoryUrl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7699, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7699, new Class[0], String.class);
        }
            return baseUrl + "/api/apps/history";
    }


    public String getDesktopAppUrl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7700, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7700, new Class[0], String.class);
        }
        return baseUrl + "/api/apps/desktop_app/get_desktop_app";
    }
}
