/*
 * Per-host test result: the tested URL, its domain, the DNS lookup time, the IP items found, and a
 * rank averaged from them.
 */
package com.ss.android.video.assistant.cdn.data;

import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * CDN测速后用于缓存每个Host对应IP的数据及评级
 *
 */
public class SSTachCdnHostItem {

    public int cdnRank =  SSTachCdnIpItem.RANK_BAD_GRADLE;
    public String cdnUrl = null;
    public String cdnDomain = null;
    public long cdnGetIPCostTime = 0;
    public ArrayList<SSTachCdnIpItem> cdnIPArrayList = null;

    /**
     * Empty input leaves all fields untouched; otherwise cdnDomain becomes the host part of the
     * URL.
     */
    public void parseCdnUrl(String cdnUrl) {
        if (TextUtils.isEmpty(cdnUrl)) {
            return;
        }
        this.cdnUrl = cdnUrl;

        Uri uri = Uri.parse(cdnUrl);
        cdnDomain = uri.getHost();
    }

    public void setHostRank() {
        // No IPs, as after a failed DNS lookup, means RANK_BAD_GRADLE.
        if (cdnIPArrayList == null || cdnIPArrayList.size() == 0) {
            cdnRank = SSTachCdnIpItem.RANK_BAD_GRADLE;
            return;
        }
        int totalRank = 0;
        for (SSTachCdnIpItem item : cdnIPArrayList) {
            totalRank += item.ipRank;
        }

        // Integer average, rounded down: IP ranks 10, 25 and 500 give 535/3 = 178.
        cdnRank =  totalRank / cdnIPArrayList.size();
    }
}
