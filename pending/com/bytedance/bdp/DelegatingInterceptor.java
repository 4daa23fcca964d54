/*
 * Forwards network-request hooks to a delegate held by the superclass and falls back to fixed
 * defaults when there is none. Every method except buildResponse first asks PatchProxy whether a
 * hot patch replaces it, and if so returns the patched result. Otherwise the request methods hand
 * the HttpRequest, unchanged, to the delegate cast to NetRequestDepend, so any delegate present
 * must implement that interface or the cast throws ClassCastException. Without a delegate, the
 * interception methods return null, rewriteRequest returns its argument, and getConnectionPool
 * builds a fresh DefaultConnectionPool.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;

public class DelegatingInterceptor extends AbstractAsyncTask implements NetRequestDepend {
    /**
     * Stays null unless a patch is installed; while it is null, each PatchProxy check below fails
     * and the normal body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Object createSettings() {
        // Unlike the request methods, this never consults the delegate, so each unpatched call
        // returns a new Settings2 instance.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8078, new Class[0], Object.class)) {
            return PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8078, new Class[0], Object.class);
        }
        return new Settings2();
    }

    @Override
    public BaseFileHolder intercept(HttpRequest httpRequest) throws IOException {
        if (PatchProxy.isSupport(new Object[]{httpRequest}, this, changeQuickRedirect, false, 8071, new Class[]{HttpRequest.class}, BaseFileHolder.class)) {
            return (BaseFileHolder) PatchProxy.accessDispatch(new Object[]{httpRequest}, this, changeQuickRedirect, false, 8071, new Class[]{HttpRequest.class}, BaseFileHolder.class);
        } else if (hasDelegate()) {
            // The same request object goes to the delegate; the five BaseFileHolder methods differ
            // only in which delegate method they call.
            return ((NetRequestDepend) delegate).intercept(httpRequest);
        } else {
            return null;
        }
    }

    @Override
    public ResponseWrapper buildResponse(ResponseWrapper.ResponseBuilder responseBuilder) {
        return null;
    }

    @Override
    public HttpRequest rewriteRequest(HttpRequest httpRequest) {
        if (PatchProxy.isSupport(new Object[]{httpRequest}, this, changeQuickRedirect, false, 8076, new Class[]{HttpRequest.class}, HttpRequest.class)) {
            return (HttpRequest) PatchProxy.accessDispatch(new Object[]{httpRequest}, this, changeQuickRedirect, false, 8076, new Class[]{HttpRequest.class}, HttpRequest.class);
        } else if (hasDelegate()) {
            return ((NetRequestDepend) delegate).rewriteRequest(httpRequest);
        } else {
            // With no delegate, the identical request object comes back, so the no-delegate path
            // is an identity rewrite.
            return httpRequest;
        }
    }

    @Override
    public BaseFileHolder interceptNetwork(HttpRequest httpRequest) throws IOException {
        if (PatchProxy.isSupport(new Object[]{httpRequest}, this, changeQuickRedirect, false, 8072, new Class[]{HttpRequest.class}, BaseFileHolder.class)) {
            return (BaseFileHolder) PatchProxy.accessDispatch(new Object[]{httpRequest}, this, changeQuickRedirect, false, 8072, new Class[]{HttpRequest.class}, BaseFileHolder.class);
        } else if (hasDelegate()) {
            return ((NetRequestDepend) delegate).interceptNetwork(httpRequest);
        } else {
            return null;
        }
    }

    @Override
    public BaseFileHolder executeCall(HttpRequest httpRequest) throws IOException {
        if (PatchProxy.isSupport(new Object[]{httpRequest}, this, changeQuickRedirect, false, 8074, new Class[]{HttpRequest.class}, BaseFileHolder.class)) {
            return (BaseFileHolder) PatchProxy.accessDispatch(new Object[]{httpRequest}, this, changeQuickRedirect, false, 8074, new Class[]{HttpRequest.class}, BaseFileHolder.class);
        } else if (hasDelegate()) {
            return ((NetRequestDepend) delegate).executeCall(httpRequest);
        } else {
            return null;
        }
    }

    @Override
    public BaseFileHolder proxyRequest(HttpRequest httpRequest) throws IOException {
        if (PatchProxy.isSupport(new Object[]{httpRequest}, this, changeQuickRedirect, false, 8073, new Class[]{HttpRequest.class}, BaseFileHolder.class)) {
            return (BaseFileHolder) PatchProxy.accessDispatch(new Object[]{httpRequest}, this, changeQuickRedirect, false, 8073, new Class[]{HttpRequest.class}, BaseFileHolder.class);
        } else if (hasDelegate()) {
            return ((NetRequestDepend) delegate).proxyRequest(httpRequest);
        } else {
            return null;
        }
    }

    @Override
    public BaseFileHolder forwardRequest(HttpRequest httpRequest) throws IOException {
        if (PatchProxy.isSupport(new Object[]{httpRequest}, this, changeQuickRedirect, false, 8075, new Class[]{HttpRequest.class}, BaseFileHolder.class)) {
            return (BaseFileHolder) PatchProxy.accessDispatch(new Object[]{httpRequest}, this, changeQuickRedirect, false, 8075, new Class[]{HttpRequest.class}, BaseFileHolder.class);
        } else if (hasDelegate()) {
            return ((NetRequestDepend) delegate).forwardRequest(httpRequest);
        } else {
            return null;
        }
    }

    @Override
    public ConnectionPool getConnectionPool() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8077, new Class[0], ConnectionPool.class)) {
            return (ConnectionPool) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8077, new Class[0], ConnectionPool.class);
        } else if (hasDelegate()) {
            return ((NetRequestDepend) delegate).getConnectionPool();
        } else {
            // The fallback pool is not cached: each call made without a delegate creates a
            // separate DefaultConnectionPool, so two such calls never share one pool.
            return new DefaultConnectionPool();
        }
    }
}
