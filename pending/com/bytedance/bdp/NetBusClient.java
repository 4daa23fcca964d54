/*
 * Keeps one process-wide OkHttp client, limited to HTTP/1.1, whose calls run on a lazily created
 * dispatcher and whose cookies pass through the nested NetBusCookieJar. The jar holds every
 * response cookie in an in-memory list, seeded once from a SharedPreferences-backed store. Only
 * for URLs whose host matches the default or configured domain lists does it persist cookies, copy
 * them into the WebView CookieManager, or send them back on requests. A thread-local string can
 * add extra cookies to requests for default domains. It is read on whatever thread OkHttp calls
 * loadForRequest on, so it must be set on that thread.
 */
package com.bytedance.bdp;

import android.content.Context;
import android.net.Uri;
import android.webkit.CookieManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.AppbrandContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.Dispatcher;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.internal.Util;

public class NetBusClient {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
    /**
     * This must be declared before httpClient. Static initializers run in text order, so a later
     * "= null" would run after getDispatcher and wipe out the dispatcher the client already holds.
     */
    private static volatile Dispatcher dispatcher = null;
    /**
     * Built when the class loads. If AppbrandContext has no application context yet, the cookie
     * jar gets null and runs memory-only for the life of the process.
     */
    public static OkHttpClient httpClient = clientBuilder.a(60000, TimeUnit.MILLISECONDS).c(60000, TimeUnit.MILLISECONDS).b(60000, TimeUnit.MILLISECONDS).a(new BrotliGzipInterceptor()).a(Collections.singletonList(Protocol.HTTP_1_1)).cookieJar(new NetBusCookieJar(AppbrandContext.getInst().getApplicationContext())).b(new NetEventListener()).dispatcher(getDispatcher()).b();

    static {
        // The fallback client is built here but not kept.
        new OkHttpClient.Builder().a(8000, TimeUnit.MILLISECONDS).c(8000, TimeUnit.MILLISECONDS).b(8000, TimeUnit.MILLISECONDS).a(new NetFallbackInterceptor()).a(Collections.singletonList(Protocol.HTTP_1_1)).dispatcher(getDispatcher()).b();
    }

    // Extra cookies for the current thread, entries separated by ';'.
    public static ThreadLocal<String> threadUrl = new ThreadLocal();

    /**
     * Synchronized, so concurrent first calls create only one dispatcher. The static initializer
     * hands this same instance to both clients.
     */
    public static synchronized Dispatcher getDispatcher() {
        // When a Robust patch is installed for this method, the patched result is returned and the
        // body below is skipped; the same guard opens the other methods here.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 4870, new Class[0], Dispatcher.class)) {
            return (Dispatcher) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 4870, new Class[0], Dispatcher.class);
        }
        if (dispatcher == null) {
            // The pool has zero core threads, no thread limit and a SynchronousQueue, so each
            // submitted call gets a thread at once. Idle threads end after 60 seconds.
            dispatcher = new Dispatcher(new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS, new SynchronousQueue(), Util.threadFactory("TmaOkHttp Dispatcher", false)));
            dispatcher.a(10);
        }
        return dispatcher;
    }

    /**
     * Returns true as soon as the URL's host matches one entry of NetBusConfig.defaultDomains. A
     * null URL or an empty list gives false.
     */
    public static boolean isInDomainList(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, null, changeQuickRedirect, true, 4869, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{url}, null, changeQuickRedirect, true, 4869, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        for (String domain : NetBusConfig.defaultDomains) {
            if (hostMatches(url, domain)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The comparison ignores case, and a leading dot on the domain is dropped. For domain "
     * .Example.com", the value d becomes "example.com". The hosts "example.com" and
     * "api.example.com" match, but "badexample.com" does not, because a suffix match needs the "."
     * boundary.
     */
    private static boolean hostMatches(String url, String domain) {
        if (url == null || domain == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        String d = domain.trim().toLowerCase(Locale.ROOT);
        if (d.startsWith(".")) {
            d = d.substring(1);
        }
        // A URL with no parseable host, or a domain that is empty after trimming, never matches.
        // An empty d would otherwise let endsWith(".") decide the result.
        if (host == null || d.isEmpty()) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        return host.equals(d) || host.endsWith("." + d);
    }

    /**
     * Both CookieJar methods are synchronized on the jar, and so is the constructor's restore,
     * since it runs before the jar is shared. That keeps sessionCookies and the initialized flag
     * consistent across dispatcher threads.
     */
    static class NetBusCookieJar implements CookieJar {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Stays false until the store has returned at least one cookie, so restoreCookies keeps
         * re-reading the store on each load until then.
         */
        private boolean initialized;
        private PersistentCookieStore persistentStore;
        /**
         * Holds cookies for every host. Domain filtering happens only when cookies are persisted,
         * mirrored or sent.
         */
        private CookieCollection sessionCookies = new InMemoryCookieList();

        @Override
        public synchronized void saveFromResponse(HttpUrl uri, List<Cookie> cookies) {
            if (PatchProxy.isSupport(new Object[]{uri, cookies}, this, changeQuickRedirect, false, 4873, new Class[]{HttpUrl.class, List.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{uri, cookies}, this, changeQuickRedirect, false, 4873, new Class[]{HttpUrl.class, List.class}, Void.TYPE);
                return;
            }
            AppBrandLogger.d("tma_NetBus", "saveFromResponse ", uri);
            // The configured list is the host's list setting 2001, with NetBusConfig.configDomains
            // passed alongside. This check matches the host, not a substring, despite the helper's
            // name.
            boolean InConfigDomain = containsAny(uri.toString(), HostDependManager.getInst().getListSetting(2001, NetBusConfig.configDomains));
            boolean InDefaultDomain = containsAny(uri.toString(), NetBusConfig.defaultDomains);
            ((InMemoryCookieList) this.sessionCookies).addAll(cookies);
            // Cookies from any other host stay in memory only. They are neither stored nor
            // mirrored, and loadForRequest will not send them.
            if (InConfigDomain || InDefaultDomain) {
                if (this.persistentStore != null) {
                    List<Cookie> goodCookies = new ArrayList();
                    for (Cookie cookie : cookies) {
                        if (cookie.c()) {
                            goodCookies.add(cookie);
                        }
                    }
                    ((SharedPreferencesCookieStore) this.persistentStore).saveCookies(goodCookies);
                }
                // Each cookie is set in the WebView CookieManager under the full response URL, and
                // then flushed so the WebView's cookie store is written to persistent storage.
                CookieManager instance = CookieManager.getInstance();
                for (Cookie item : cookies) {
                    instance.setCookie(uri.toString(), item.toString());
                }
                CookieManager.getInstance().flush();
            }
        }

        @Override
        public synchronized List<Cookie> loadForRequest(HttpUrl url) {
            if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 4874, new Class[]{HttpUrl.class}, List.class)) {
                return (List) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 4874, new Class[]{HttpUrl.class}, List.class);
            }
            AppBrandLogger.d("tma_NetBus", "loadForRequest ", url);
            String urlStr = url.toString();
            boolean inConfigDomain = containsAny(urlStr, HostDependManager.getInst().getListSetting(2001, NetBusConfig.configDomains));
            boolean inDefaultDomain = containsAny(urlStr, NetBusConfig.defaultDomains);
            List<Cookie> expiredCookies = new ArrayList();
            List<Cookie> goodCookies = new ArrayList();
            // Restoring first makes sure persisted cookies are in the session list before it is
            // scanned.
            restoreCookies();
            Iterator<Cookie> it = this.sessionCookies.iterator();
            while (it.hasNext()) {
                Cookie currentCookie = (Cookie) it.next();
                // A cookie whose d() value is below the current time in milliseconds is removed
                // from the session list and collected, so it can also be deleted from the store
                // below.
                boolean expires = currentCookie.d() < System.currentTimeMillis();
                if (expires) {
                    expiredCookies.add(currentCookie);
                    it.remove();
                } else if (currentCookie.matches(url) && (inDefaultDomain || inConfigDomain)) {
                    AppBrandLogger.d("tma_NetBus", "loadForRequest currentCookie ", currentCookie);
                    AppBrandLogger.d("tma_NetBus", "loadForRequest getCookie ", CookieManager.getInstance().getCookie(url.toString()));
                    goodCookies.add(currentCookie);
                }
            }
            if (this.persistentStore != null) {
                ((SharedPreferencesCookieStore) this.persistentStore).removeCookies(expiredCookies);
            }
            // Only default-domain requests get the thread's extra cookies. Each ';'-separated
            // piece is parsed against the request URL, and pieces that Cookie.parse rejects (it
            // returns null) are skipped. For example, "a=1;b=2" adds two cookies.
            if (inDefaultDomain && NetBusClient.threadUrl.get() != null) {
                for (String item : ((String) NetBusClient.threadUrl.get()).split(";")) {
                    Cookie c = Cookie.parse(url, item);
                    if (c != null) {
                        goodCookies.add(c);
                    }
                }
            }
            AppBrandLogger.d("tma_NetBus", "loadForRequest validCookies", goodCookies);
            return goodCookies;
        }

        /**
         * With a null context there is no persistent store. The jar then keeps cookies in memory
         * only, and the store calls are skipped.
         */
        public NetBusCookieJar(Context context) {
            if (context != null) {
                this.persistentStore = new SharedPreferencesCookieStore(context);
            }
            restoreCookies();
        }

        private void restoreCookies() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4872, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4872, new Class[0], Void.TYPE);
            } else if (!this.initialized && this.persistentStore != null) {
                List<Cookie> cookies = ((SharedPreferencesCookieStore) this.persistentStore).loadCookies();
                if (cookies.size() > 0) {
                    this.initialized = true;
                    ((InMemoryCookieList) this.sessionCookies).addAll(cookies);
                }
            }
        }

        /**
         * Returns false for a null list. Otherwise it is true if any entry host-matches the URL
         * through hostMatches.
         */
        private boolean containsAny(String str, List<String> values) {
            if (PatchProxy.isSupport(new Object[]{str, values}, this, changeQuickRedirect, false, 4871, new Class[]{String.class, List.class}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{str, values}, this, changeQuickRedirect, false, 4871, new Class[]{String.class, List.class}, Boolean.TYPE)).booleanValue();
            } else if (values == null) {
                return false;
            } else {
                for (String item : values) {
                    if (hostMatches(str, item)) {
                        return true;
                    }
                }
                return false;
            }
        }
    }
}
