/*
 * Holds the counters for one host name. The name is fixed at construction, while the cache reads
 * and changes the public fields directly.
 */
package com.ss.android.video.assistant.item;

import com.meituan.robust.ChangeQuickRedirect;

public class SSCdnHostItem {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String hostName;

    public boolean isLocalResolveFail = false;
    public long vvTimeAve;
    public int timeOutCount;
    public int playFailCount;
    public int lwpTimeCount;
    /**
     * These three are net scores, raised on success and lowered on failure, so they can be
     * negative.
     */
    public int useHttpDnsCount = 0;
    public int useLocalCount = 0;
    public int usePreLoadCount = 0;
    public SSCdnHostItem(String hostName) {
        this.hostName = hostName;
    }

    public String getHostName() {
        return this.hostName;
    }
}
