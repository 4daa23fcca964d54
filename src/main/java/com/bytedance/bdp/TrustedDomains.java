/*
 * Holds two fixed lists of host names, reached through the singleton INSTANCE: a longer list of
 * domains and a one-entry list of service domains.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public final class TrustedDomains {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final List<String> domains;
    public static final TrustedDomains INSTANCE;
    private static final List<String> serviceDomains;

    private TrustedDomains() {
    }

    public final List<String> getServiceDomains() {
        return serviceDomains;
    }

    public final List<String> getDomains() {
        return domains;
    }

    static {
        INSTANCE = new TrustedDomains();
        // The static initializer fills both lists once, when the class loads, and each getter then
        // returns that same list object on every call.
        domains = kotlin.collections.CollectionsKt.listOf(new String[]{"sdk-alpha.example", "sdk-beta.example", "news-portal.example", "qa-portal.example", "media-site.example", "corp-net.example", "ad-platform.example", "a.edge.cdn-host.example", "b.edge.cdn-host.example", "c.edge.cdn-host.example", "edge.cdn-host.example"});
        serviceDomains = kotlin.collections.CollectionsKt.listOf("service.corp-host.example");
    }
}
