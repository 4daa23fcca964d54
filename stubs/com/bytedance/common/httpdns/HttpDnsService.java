/*
 * Stand-in for the maker's HTTP-DNS SDK (outside code, not served by any registry), written from
 * the app's callers. getAddrsByHostAsync answers from its cache at once and looks a host up on a
 * background thread (the system's DNS) when it has none, or when the answer is older than the ttl
 * and refetching on expiry is on; an expired answer is still given while expired IPs are enabled.
 */
package com.bytedance.common.httpdns;

import android.util.Log;

import java.net.InetAddress;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HttpDnsService {
    private static final String TAG = "HttpDns";

    private final long mTtlMillis;
    private final boolean mRefetchOnExpire;
    private final Map<String, List<InetAddress>> mAddresses = new HashMap<>();
    private final Map<String, Long> mResolvedAt = new HashMap<>();
    private final Set<String> mResolving = new HashSet<>();
    private volatile boolean mExpiredIPEnabled;
    private volatile boolean mLogEnabled;

    HttpDnsService(long ttlSeconds, boolean refetchOnExpire) {
        mTtlMillis = ttlSeconds * 1000;
        mRefetchOnExpire = refetchOnExpire;
    }

    public void setExpiredIPEnabled(boolean enabled) {
        mExpiredIPEnabled = enabled;
    }

    public void setLogEnabled(boolean enabled) {
        mLogEnabled = enabled;
    }

    public synchronized List<InetAddress> getAddrsByHostAsync(String host) {
        List<InetAddress> addresses = mAddresses.get(host);
        boolean expired = addresses != null && System.currentTimeMillis() - mResolvedAt.get(host) > mTtlMillis;
        if (addresses == null || (expired && mRefetchOnExpire)) {
            resolve(host);
        }
        return expired && !mExpiredIPEnabled ? null : addresses;
    }

    private void resolve(final String host) {
        if (!mResolving.add(host)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<InetAddress> found = null;
                try {
                    found = Arrays.asList(InetAddress.getAllByName(host));
                } catch (Exception e) {
                    if (mLogEnabled) {
                        Log.d(TAG, "resolve " + host + " failed: " + e);
                    }
                }
                synchronized (HttpDnsService.this) {
                    mResolving.remove(host);
                    if (found != null) {
                        mAddresses.put(host, found);
                        mResolvedAt.put(host, System.currentTimeMillis());
                    }
                }
            }
        }, "HttpDns-" + host).start();
    }
}
