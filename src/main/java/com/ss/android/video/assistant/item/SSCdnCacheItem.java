/*
 * Keeps per-host play statistics in a list and uses them to decide whether a URL's host should go
 * through local DNS. Entries are found by a linear scan on exact host name and created on demand
 * by markLocalDNSResolveResult and markWithPlayConfig; only clear removes them. shouldUseLocalDNS
 * reads the counters that markWithPlayConfig moves up or down after each play, so its answer for a
 * host changes as plays are reported. Every method first asks PatchProxy whether a Robust patch is
 * installed and, if so, returns the patched result instead of running the body.
 */
package com.ss.android.video.assistant.item;

import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Iterator;

public class SSCdnCacheItem {

    private static final String TAG = "ss_video";

    public static ChangeQuickRedirect changeQuickRedirect;

    public String identifier = null;

    /**
     * Both mark methods look a non-empty host up before adding, so such a host gets a single entry
     * however often it is reported.
     */
    public ArrayList<SSCdnHostItem> mHostItems = new ArrayList<>();

    public void clear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55663, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55663, new Class[0], Void.TYPE);
            return;
        }
        // Drops every host entry, so all hosts go back to the default answer of shouldUseLocalDNS,
        // which is true.
        mHostItems.clear();
    }

    /**
     * Returns "" for a null or empty string; Uri.getHost can still give null, for example for a
     * URL with no authority part, and findHostItem treats both "" and null as no host.
     */
    private String parseUrlHostName(String urlString) {
        Uri uri;
        if (PatchProxy.isSupport(new Object[]{urlString}, this, changeQuickRedirect, false, 55664, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{urlString}, this, changeQuickRedirect, false, 55664, new Class[]{String.class}, String.class);
        } else if (TextUtils.isEmpty(urlString) || (uri = Uri.parse(urlString)) == null) {
            return "";
        } else {
            return uri.getHost();
        }
    }

    /**
     * The match is exact and case-sensitive, and the first entry in list order wins; a null or
     * empty name, or no match, yields null.
     */
    public SSCdnHostItem findHostItem(String hostName) {
        if (PatchProxy.isSupport(new Object[]{hostName}, this, changeQuickRedirect, false, 55665, new Class[]{String.class}, SSCdnHostItem.class)) {
            return (SSCdnHostItem) PatchProxy.accessDispatch(new Object[]{hostName}, this, changeQuickRedirect, false, 55665, new Class[]{String.class}, SSCdnHostItem.class);
        } else if (TextUtils.isEmpty(hostName)) {
            return null;
        } else {
            Iterator<SSCdnHostItem> it = this.mHostItems.iterator();
            while (it.hasNext()) {
                SSCdnHostItem item = it.next();
                if (hostName.equals(item.getHostName())) {
                    return item;
                }
            }
            return null;
        }
    }

    public SSCdnHostItem findHostItemWithUrl(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 55666, new Class[]{String.class}, SSCdnHostItem.class)) {
            return (SSCdnHostItem) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 55666, new Class[]{String.class}, SSCdnHostItem.class);
        }
        return findHostItem(parseUrlHostName(url));
    }

    /**
     * An existing entry just has its flag overwritten, so a later false clears an earlier failure;
     * otherwise a new entry starts with all counters at zero.
     */
    public void markLocalDNSResolveResult(String hostName, boolean isLocalResolveFail) {
        if (PatchProxy.isSupport(new Object[]{hostName, new Byte(isLocalResolveFail ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 55667, new Class[]{String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{hostName, new Byte(isLocalResolveFail ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 55667, new Class[]{String.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        SSCdnHostItem item = findHostItem(hostName);
        if (item != null) {
            item.isLocalResolveFail = isLocalResolveFail;
            return;
        }
        SSCdnHostItem newHostItem = new SSCdnHostItem(hostName);
        newHostItem.isLocalResolveFail = isLocalResolveFail;
        this.mHostItems.add(newHostItem);
    }

    /**
     * Returns true for an unknown host, and false once local resolution has failed or HTTPDNS has
     * a net count of three or more.
     */
    public boolean shouldUseLocalDNS(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 55668, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 55668, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        SSCdnHostItem item = findHostItem(parseUrlHostName(url));
        if (item == null) {
            return true;
        } else {
            if (item.isLocalResolveFail || item.useHttpDnsCount >= 3) {
                Logger.d("ss_video", "should use local dns isFail=" + item.isLocalResolveFail + " useHttpDnsCount=" + item.useHttpDnsCount);
                return false;
            } else if (item.useHttpDnsCount - item.useLocalCount < 3) {
                return true;
            } else {
                Logger.d("ss_video", "httpdns success more then localdns " + (item.useHttpDnsCount - item.useLocalCount));
                return false;
            }
        }
    }

    /**
     * Ignores a config with no statistics object or no host; otherwise creates the host entry if
     * needed, then scores the play as a success or a failure.
     */
    public void markWithPlayConfig(SSUrlPlayConfig config) {
        SSCdnHostItem item;
        if (PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, false, 55669, new Class[]{SSUrlPlayConfig.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, false, 55669, new Class[]{SSUrlPlayConfig.class}, Void.TYPE);
        } else if (config != null && config.mStatisticsObj != null && !TextUtils.isEmpty(config.getHost())) {
            SSCdnHostItem item2 = findHostItem(config.getHost());
            if (item2 == null) {
                SSCdnHostItem newItem = new SSCdnHostItem(config.getHost());
                this.mHostItems.add(newItem);
                item = newItem;
            } else {
                item = item2;
            }
            // A play counts as a success only when exit time minus vv time is above 2000: vt 1000
            // and et 3500 give 2500, a success, while exactly 2000, or both keys missing (0 - 0),
            // counts as a failure.
            if (config.getExitTime() - config.getVVTime() > 2000) {
                if (config.isPreLoad) {
                    item.usePreLoadCount++;
                    Logger.d("ss_video", "play success host=" + item.getHostName() + " usePreLoadCount = " + item.usePreLoadCount);
                }
                // Exactly one DNS counter moves per play, chosen by isUseHttpDns; the preload
                // counter moves as well, but only when isPreLoad is set.
                if (config.isUseHttpDns) {
                    item.useHttpDnsCount++;
                    Logger.d("ss_video", "play success host=" + item.getHostName() + " useHttpDnsCount = " + item.useHttpDnsCount);
                } else {
                    item.useLocalCount++;
                }
            } else {
                if (config.isPreLoad) {
                    item.usePreLoadCount--;
                    Logger.d("ss_video", "play fail host=" + item.getHostName() + " usePreLoadCount = " + item.usePreLoadCount);
                }
                if (config.isUseHttpDns) {
                    item.useHttpDnsCount--;
                    Logger.d("ss_video", "play fail host=" + item.getHostName() + " useHttpDnsCount = " + item.useHttpDnsCount);
                } else {
                    item.useLocalCount--;
                }
            }
        }
    }
}
