/*
 * Resolves host names for OkHttp by trying the DNS cache, then the system resolver, then an HTTP
 * DNS query, and writes successful HTTP answers back to the cache. A shared instance comes from
 * getInstance.
 */
package com.bytedance.bdp;

import com.tt.miniapp.manager.RequestManager;
import com.tt.miniapphost.AppBrandLogger;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Dns;

public class HttpDnsResolver implements Dns {
    public HttpDnsResolver() {
    }

    public static HttpDnsResolver getInstance() {
        return HttpDnsResolver.InstanceHolder.INSTANCE;
    }

    @Override
    public List<InetAddress> lookup(String domain) throws UnknownHostException {
        if (domain == null) {
            throw new UnknownHostException("hostname == null");
        } else {
            try {
                List<InetAddress> addressList = DnsCacheManager.Holder.INSTANCE.getHostAddressList(domain);
                if (addressList != null && addressList.size() > 0) {
                    return addressList;
                } else {
                    addressList = Dns.SYSTEM.lookup(domain);
                    if (addressList != null && addressList.size() > 0) {
                        // After a system lookup the cache is read again and preferred if it now
                        // has entries; otherwise the system answer is returned.
                        List<InetAddress> resultList = DnsCacheManager.Holder.INSTANCE.getHostAddressList(domain);
                        return resultList != null && resultList.size() > 0 ? resultList : addressList;
                    }
                }
            } catch (Exception ignored) {
                // fall back to the HTTP DNS lookup below
            }

            // Reached when the system lookup threw or returned nothing; the cache is checked once
            // more before the network query.
            List<InetAddress> addressList = DnsCacheManager.Holder.INSTANCE.getHostAddressList(domain);
            if (addressList != null && addressList.size() != 0) {
                AppBrandLogger.i("tma_NetDnsResolver", "hit cache, domain=" + domain);
            } else {
                addressList = new ArrayList<>();
                String url = "https://httpdns.example/q?host=" + domain;
                // This request blocks; a null parse result leaves the list empty and ends in
                // UnknownHostException.
                String responseStr = RequestManager.getInst().get(url).getData();
                HostAddressInfo addressInfo = HostAddressInfo.parse(responseStr);
                if (addressInfo != null) {
                    addressList = addressInfo.addressList;
                }

                if (addressList != null && addressList.size() > 0) {
                    // Only non-empty answers are cached, so a failed host is queried again on the
                    // next lookup.
                    DnsCacheManager.Holder.INSTANCE.putHostAddressList(domain, addressList);
                }
            }

            if (addressList != null && addressList.size() > 0) {
                return addressList;
            } else {
                throw new UnknownHostException("resolve dns failed by http dns, domain=" + domain);
            }
        }
    }

    private static class InstanceHolder {
        static final HttpDnsResolver INSTANCE = new HttpDnsResolver();

        private InstanceHolder() {
        }
    }
}
