/*
 * Holds the state of one speed-test run: the list of host items with their IPs, flags for running
 * and success, and the time of the last test. extractFields fills the host list from fixed test
 * URLs, and the task then fills in each host's IP data and ranks. scoreUrl maps a video URL to its
 * host's averaged rank, where lower means faster, and log() turns the timings into JSON for
 * monitoring. isTachometering, isSuccess, identifier and lastTachometerTime are public fields that
 * this class only reads; they control canSocreUrls and isLossEfficacy.
 */
package com.ss.android.video.assistant.cdn.data;

import android.net.Uri;
import android.text.TextUtils;

import com.ss.android.article.base.feature.video.MediaHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SSTachCdnCacheItem {
    /**
     * One day in milliseconds: 24*60*60*1000 = 86,400,000, well within int range.
     */
    private static final int CDN_TEST_LIVE_TIME = 24 * 60 * 60 * 1000;

    public String identifier = null;
    public boolean isSuccess = false;
    public boolean isTachometering = false;
    public long lastTachometerTime = 0;

    public ArrayList<SSTachCdnHostItem> hostItemArrayList = null;

    // The JSON argument is not read; a fixed set of test URLs is used instead.
    public void extractFields(JSONObject jsonObject) {
        // Replaces any earlier list, which discards previous ranks.
        hostItemArrayList = new ArrayList<>();

        SSTachCdnHostItem hostItem1 = new SSTachCdnHostItem();
        hostItem1.parseCdnUrl("http://v1.video-cdn-a.example/origin/6146/6527705470.mp4");
        hostItemArrayList.add(hostItem1);

        SSTachCdnHostItem hostItem2 = new SSTachCdnHostItem();
        hostItem2.parseCdnUrl("http://v6.video-cdn-a.example/origin/6146/6527705470?KSSAccessKeyId=YOUR_ACCESS_KEY_ID&Expires=3600859576&Signature=YOUR_SIGNATURE");
        hostItemArrayList.add(hostItem2);

        SSTachCdnHostItem hostItem3 = new SSTachCdnHostItem();
        hostItem3.parseCdnUrl("http://v7.video-cdn-b.example/YOUR_URL_SIGNATURE/696cbb36/origin/6146/6527705470.mp4");
        hostItemArrayList.add(hostItem3);

    }

    /**
     * Scoring is allowed only when no test is running, the last one succeeded and an identifier is
     * set.
     */
    public boolean canSocreUrls() {
        return (!isTachometering && isSuccess && !TextUtils.isEmpty(identifier));
    }

    /**
     * Lower scores mean faster hosts. An empty URL, a null Uri or a host not in the list gets
     * RANK_BAD_GRADLE (500).
     */
    public  int scoreUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return SSTachCdnIpItem.RANK_BAD_GRADLE;
        }
        // The host is taken from the result of MediaHelper.getVideoSource(url), not from url
        // itself.
        Uri uri = Uri.parse(MediaHelper.getVideoSource(url));
        if (uri == null) {
            return SSTachCdnIpItem.RANK_BAD_GRADLE;
        }

        SSTachCdnHostItem item = findHostItem(uri.getHost());
        if (item != null) {
            // Before a test has ranked the host, this is its initial RANK_BAD_GRADLE.
            return item.cdnRank;
        } else {
            return SSTachCdnIpItem.RANK_BAD_GRADLE;
        }
    }

    private SSTachCdnHostItem findHostItem(String host) {
        if (TextUtils.isEmpty(host)) {
            return null;
        }

        // Matches exactly and case-sensitively; the first host with an equal domain wins.
        for(SSTachCdnHostItem lhs : hostItemArrayList) {
            if (lhs.cdnDomain.equals(host)) {
                return lhs;
            }
        }

        return null;
    }

    /**
     * True once more than 24 hours have passed since lastTachometerTime; while that field holds
     * its initial 0, this is always true.
     */
    public boolean isLossEfficacy() {
        return (System.currentTimeMillis() - lastTachometerTime > CDN_TEST_LIVE_TIME);
    }

    /**
     * The result has the shape {"speed":[{domain:[{ip:ms},...]},...],"dns":[{domain:ms},...]},
     * with one entry per host in list order. An IP whose attempts all failed reports 0 ms. Returns
     * null when there is no host list or when building the JSON throws.
     */
    public JSONObject log() {
        if (hostItemArrayList == null) {
            return null;
        }

        try {
            JSONObject object = new JSONObject();

            JSONArray arrayCostTime = new JSONArray();
            JSONArray arrayDnsTime = new JSONArray();

            for (SSTachCdnHostItem hostItem : hostItemArrayList) {
                JSONObject itemCostTime = new JSONObject();
                itemCostTime.put(hostItem.cdnDomain, hostItem.cdnGetIPCostTime);
                arrayDnsTime.put(itemCostTime);

                JSONArray arrayItem = new JSONArray();
                for (SSTachCdnIpItem ipItem : hostItem.cdnIPArrayList) {
                    JSONObject costTime = new JSONObject();
                    costTime.put(ipItem.ipAddress, ipItem.ipCostTime);
                    arrayItem.put(costTime);
                }
                JSONObject item = new JSONObject();
                item.put(hostItem.cdnDomain, arrayItem);
                arrayCostTime.put(item);
            }
            object.put("speed", arrayCostTime);
            object.put("dns", arrayDnsTime);

            return object;
        } catch (Exception e) {
        }
        return null;
    }
}
