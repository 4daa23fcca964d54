/*
 * Runs a CDN speed test in the background over each host of a cache item. For each host it
 * resolves the domain to all its IPs and times that DNS lookup. It then has SSCdnTachometerUtil
 * fetch the start of the URL through each IP, grades each IP, and averages those grades into a
 * host rank. All results are written in place into the cache item's host and IP objects. On
 * completion the weakly held callback gets the result, and on success the cache item's JSON log is
 * sent to monitoring under "video_cdn".
 */
package com.ss.android.video.assistant.cdn.cdnOptimize;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.article.common.monitor.MonitorToutiao;
import com.ss.android.video.assistant.cdn.data.SSTachCdnCacheItem;
import com.ss.android.video.assistant.cdn.data.SSTachCdnHostItem;
import com.ss.android.video.assistant.cdn.data.SSTachCdnIpItem;

import java.lang.ref.WeakReference;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;

public class SSCdnTachometerTask extends AsyncTask<SSTachCdnCacheItem, Integer, Boolean> {
    private static final String TYPE_VIDEO_CDN = "video_cdn";

    private static final String TAG = "CdnTachometer";

    private SSTachCdnCacheItem cacheItem = null;
    private WeakReference<ISSCdnTachometerCallback> weakRefCdnTachometer = null;

    /**
     * The callback is held through a weak reference, so a pending task does not keep it reachable;
     * the cache item is held strongly and is the object the test writes into.
     */
    public SSCdnTachometerTask(ISSCdnTachometerCallback tachometer, SSTachCdnCacheItem cacheItem) {
        weakRefCdnTachometer = new WeakReference<>(tachometer);
        this.cacheItem = cacheItem;
    }


    @Override
    public Boolean doInBackground(SSTachCdnCacheItem... param) {
        if (cacheItem == null || cacheItem.hostItemArrayList == null ||
                cacheItem.hostItemArrayList.size() == 0) {
            return false;
        }

        for (SSTachCdnHostItem hostItem :cacheItem.hostItemArrayList) {
            // Hosts without a domain are skipped and keep their previous IP list and rank.
            if (!TextUtils.isEmpty(hostItem.cdnDomain)) {
                Log.d(TAG, "host: " + hostItem.cdnDomain);

                // A fresh list for each run drops IP results from any earlier test of this host.
                hostItem.cdnIPArrayList = new ArrayList<>();

                InetAddress[] addresses = null;
                try {
                    long time = System.currentTimeMillis();
                    addresses = InetAddress.getAllByName(hostItem.cdnDomain);
                    // Only DNS resolution time is recorded here; if the lookup throws, the old
                    // value stays.
                    hostItem.cdnGetIPCostTime = System.currentTimeMillis() - time;

                    if (addresses != null) {
                        for (int i = 0; i < addresses.length; i++) {
                            InetAddress address = addresses[i];
                            SSTachCdnIpItem ipItem = new SSTachCdnIpItem();

                            ipItem.ipHostName = hostItem.cdnDomain;
                            ipItem.ipAddress = address.getHostAddress();
                            ipItem.ipCdnUrl = hostItem.cdnUrl;

                            // IPs are tested one after another, with up to two tries each, so a
                            // host with many slow IPs lengthens the whole run.
                            SSCdnTachometerUtil.fetchVideoResponseData(ipItem);

                            Log.d(TAG, "  " + ipItem.ipAddress + " : "+  ipItem.ipCostTime);

                            ipItem.setIpRank();

                            hostItem.cdnIPArrayList.add(ipItem);
                        }
                    }
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                }

                // An unresolvable domain leaves the IP list empty, which setHostRank turns into
                // RANK_BAD_GRADLE.
                hostItem.setHostRank();
            }
        }
        return true;
    }


    @Override
    public void onPostExecute(Boolean result) {
        // As with any AsyncTask onPostExecute, this runs on the main thread; the callback is
        // skipped if its listener has already been collected.
        if (weakRefCdnTachometer != null && weakRefCdnTachometer.get() != null) {
            weakRefCdnTachometer.get().onTachometerFinish(result);
        }

        // Monitoring gets the log only on a true result; log() is built twice here, once for the
        // check and once to send.
        if (result && cacheItem != null && cacheItem.log() != null){
            MonitorToutiao.monitorLogSend(TYPE_VIDEO_CDN, cacheItem.log());
        }
    }
}
