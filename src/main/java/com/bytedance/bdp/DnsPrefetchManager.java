/*
 * Warms a DNS cache for a mini app's request domains in the background. preloadDnsDomains
 * schedules a task that works only when the app's request type is "httpdns". The task takes the
 * "request" domain list, drops hosts that DnsCache already holds, queries a resolver in batches of
 * up to six hosts and stores each returned host's address list in DnsCache. The shared lock lets
 * only one such task at a time walk the list and write the cache through this instance, which is
 * shared through getInstance.
 */
package com.bytedance.bdp;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.manager.RequestManager;
import com.tt.miniapphost.AppbrandContext;
import com.tt.miniapphost.entity.AppInfoEntity;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DnsPrefetchManager {

  public static ChangeQuickRedirect changeQuickRedirect;
  private final Object lock = new Object();

  /**
   * The holder class is loaded on first use, so the singleton is built lazily on the first
   * getInstance call, and class initialization keeps that thread-safe.
   */
  static class DnsManagerHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    static DnsPrefetchManager instance = new DnsPrefetchManager();
  }

  public static DnsPrefetchManager getInstance() {
    if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 2331, new Class[0],
        DnsPrefetchManager.class)) {
      return (DnsPrefetchManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 2331,
          new Class[0], DnsPrefetchManager.class);
    } else {
      return DnsManagerHolder.instance;
    }
  }


  public void preloadDnsDomains(final AppInfoEntity appInfo) {
    if (PatchProxy.isSupport(new Object[]{appInfo}, this, changeQuickRedirect, false, 2332,
        new Class[]{AppInfoEntity.class}, void.class)) {
      PatchProxy.accessDispatch(new Object[]{appInfo}, this, changeQuickRedirect, false, 2332,
          new Class[]{AppInfoEntity.class}, void.class);
    } else {
      // The work runs on the scheduled executor from ThreadPools, so preloadDnsDomains returns
      // before any lookup is made.
      ThreadUtils.execute2(new AsyncTask2() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
          if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2333, new Class[0],
              void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2333, new Class[0],
                void.class);
            return;
          }
          // Any other request type ends the task without touching the cache.
          if (ServiceProvider.getInstance().getService(RequestTypeProvider.class).getRequestType(AppbrandContext.getInst().getApplicationContext(), appInfo.appId).equals("httpdns")) {
            synchronized (lock) {
              if (appInfo != null && appInfo.domainMap != null) {
                List domains = (List) appInfo.domainMap.get("request");
                if (domains != null && domains.size() != 0) {
                  // Removal goes through the list taken from domainMap, so cached hosts are
                  // dropped from the app's own list.
                  Iterator iterator = domains.iterator();

                  // skip hosts that are already resolved
                  while (iterator.hasNext()) {
                    String host = (String) iterator.next();
                    DnsCache dnsCache = DnsCache.SingletonHolder.instance;
                    if (dnsCache.containsHost(host)) {
                      iterator.remove();
                    }
                  }

                  int size = domains.size();
                  if (size != 0) {
                    // resolve the hosts in batches of six per request
                    int splitCount = size % 6 != 0 ? size / 6 + 1 : size / 6;

                    for (int i = 0; i < splitCount; i++) {
                      StringBuilder sb = new StringBuilder("https://dns.resolver.example/q?host=");
                      int end = (i + 1) * 6;

                      // Both bounds are needed: end caps each batch at six hosts, and size stops
                      // the last, shorter batch.
                      for (int index = i * 6; index < end && index < size; ++index) {
                        String domain = (String) domains.get(index);
                        if (!TextUtils.isEmpty(domain)) {
                          sb.append(domain);
                        }

                        // No comma follows the last host of the whole list or the last host of a
                        // batch; for example, in the 6-11 batch of 13 hosts, index 11 gets none.
                        if (index != size - 1 && index != end - 1) {
                          sb.append(",");
                        }
                      }

                      // One blocking request is made per batch, and its body is read as a JSON
                      // object carrying a "dns" array.
                      String response = RequestManager.getInstance().request(sb.toString()).getBody();
                      HostAddressInfo.HostAddressHolder holder = null;
                      if (!TextUtils.isEmpty(response)) {
                        try {
                          JSONObject jsonObject = new JSONObject(response);
                          JSONArray jsonArray = jsonObject.optJSONArray("dns");
                          if (jsonArray != null && jsonArray.length() > 0) {
                            holder = new HostAddressInfo.HostAddressHolder();

                            for (int k = 0; k < jsonArray.length(); ++k) {
                              // Each array entry is turned into a string and parsed on its own;
                              // entries that parse to null are skipped without ending the batch.
                              HostAddressInfo parsed = HostAddressInfo.parse(jsonArray.optJSONObject(k).toString());
                              if (parsed != null) {
                                holder.hosts.add(parsed);
                              }
                            }

                            jsonObject.optString("cip");
                          }
                        } catch (JSONException e) {
                          e.printStackTrace();
                        }
                      }

                      if (holder != null) {
                        List hosts = holder.hosts;
                        if (hosts != null && hosts.size() > 0) {
                          for (int k = 0; k < hosts.size(); ++k) {
                            HostAddressInfo info = (HostAddressInfo) hosts.get(k);
                            List addressList = info.addressList;
                            // Hosts whose address list is empty are not cached, so they are
                            // queried again on the next preload.
                            if (addressList != null && addressList.size() > 0) {
                              DnsCache dnsCache = DnsCache.SingletonHolder.instance;
                              dnsCache.putAddresses(info.host, addressList);
                            }
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }, ThreadPools.scheduledExecutor(), true);
    }
  }
}
