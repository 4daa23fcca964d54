/*
 * Stand-in for the maker's HTTP-DNS SDK (outside code, not served by any registry), written from
 * the app's callers: one service per account. There is no HTTP-DNS server to ask, so the service
 * resolves through the system's DNS (see HttpDnsService).
 */
package com.bytedance.common.httpdns;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class HttpDns {
    private static final Map<String, HttpDnsService> sServices = new HashMap<>();

    public static synchronized HttpDnsService getService(Context context, String accountId, long ttlSeconds,
                                                         boolean refetchOnExpire) {
        HttpDnsService service = sServices.get(accountId);
        if (service == null) {
            service = new HttpDnsService(ttlSeconds, refetchOnExpire);
            sServices.put(accountId, service);
        }
        return service;
    }
}
