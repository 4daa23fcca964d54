/*
 * Measures CDN speed on Wi-Fi and uses the results to reorder a video's candidate URLs. The single
 * instance schedules a measurement run on a main-thread handler 10 seconds after it is built.
 * startTachometerCdnList then launches an SSCdnTachometerTask against the shared SSCdnCacheItem,
 * and onTachometerFinish records the outcome. scoreVideoInfoUrls has the cache item score each URL
 * of a VideoInfo and rewrites the main and backup URLs in ascending score order. Stale results
 * make scoreVideoInfoUrls and getIpUrl queue another run, and a change of Wi-Fi SSID replaces the
 * cache item before measuring again.
 */
package com.ss.android.article.base.feature.video.cdn.cdn;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.video.cdn.cdnOptimize.ISSCdnTachometerCallback;
import com.ss.android.article.base.feature.video.cdn.cdnOptimize.SSCdnTachometerTask;
import com.ss.android.article.base.feature.video.cdn.data.SSCdnCacheItem;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.newmedia.NewMediaApplication;
import com.ss.ttvideoengine.model.VideoInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SSCdnIpConnect implements ISSCdnTachometerCallback {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Message code that triggers a measurement run; the handler and scheduling calls below use the
     * same value written as the literal 10001.
     */
    private static final int CDN_URL_TEST_START = 10001;
    /**
     * Delay in milliseconds before a queued run starts, written below as the literal 10000L.
     */
    private static final int CDN_URL_TEST_START_TIME = 10000;
    private static final String TAG = "CdnTachometer";
    private static SSCdnIpConnect instance;
    /**
     * Shared measurement state (identifier, lastTachometerTime, isTachometering, isSuccess) read
     * and written by scoring, scheduling and the task callback; resetCacheItem replaces it whole.
     */
    private SSCdnCacheItem cacheItem = null;
    /**
     * Bound to the main looper, so every queued run starts on the main thread; messages with other
     * codes get only the default handling.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handleMessage(Message message) {
            if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 40993, new Class[]{Message.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 40993, new Class[]{Message.class}, Void.TYPE);
                return;
            }
            super.handleMessage(message);
            if (message.what == 10001) {
                // Reached through inst(); because the first message is delayed 10 seconds, the
                // singleton is fully built by the time it arrives.
                SSCdnIpConnect.inst().startTachometerCdnList();
            }
        }
    };
    private Context applicationContext = null;

    /**
     * Pairs a URL with the score it received, so the list can be sorted without losing which URL
     * each score belongs to.
     */
    private static class SortItem {
        public int rank;
        public String url;

        public SortItem(String url, int rank) {
            this.url = url;
            this.rank = rank;
        }
    }

    private SSCdnIpConnect() {
        // Field initializers, including handler and applicationContext = null, run before this
        // body, so the handler exists when init schedules a run and init's assignment of
        // applicationContext is not overwritten.
        init();
    }

    public static SSCdnIpConnect inst() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 40984, new Class[0], SSCdnIpConnect.class)) {
            return (SSCdnIpConnect) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 40984, new Class[0], SSCdnIpConnect.class);
        }
        if (instance == null) {
            synchronized (SSCdnIpConnect.class) {
                if (instance == null) {
                    instance = new SSCdnIpConnect();
                }
            }
        }
        return instance;
    }

    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40985, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40985, new Class[0], Void.TYPE);
            return;
        }
        // Starts from a fresh cache item, then queues the first measurement run 10000 ms later.
        resetCacheItem();
        applicationContext = NewMediaApplication.getInst().getApplicationContext();
        handler.sendEmptyMessageDelayed(10001, 10000L);
    }

    public void scoreVideoInfoUrls(VideoInfo videoInfo) {
        if (PatchProxy.isSupport(new Object[]{videoInfo}, this, changeQuickRedirect, false, 40986, new Class[]{VideoInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{videoInfo}, this, changeQuickRedirect, false, 40986, new Class[]{VideoInfo.class}, Void.TYPE);
        } else if (AppData.inst().getAbSettings().isOpenVideoIpEnable() && videoInfo != null && NetworkUtils.isWifi(applicationContext) && this.cacheItem != null) {
            if (this.cacheItem.canSocreUrls()) {
                // Stale results are not used: a new run is queued and the URLs keep their current
                // order.
                if (this.cacheItem.isLossEfficacy()) {
                    reSetTachometerCdnList();
                    return;
                }
                // URLs are collected in the order main, backup1, backup2, backup3, and collection
                // stops at the first empty one, so a URL after a gap is neither scored nor moved.
                // A main URL on its own produces no rewrite.
                ArrayList arrayList = new ArrayList();
                if (!TextUtils.isEmpty(videoInfo.mMainUrl)) {
                    int scoreUrl = this.cacheItem.scoreUrl(videoInfo.mMainUrl);
                    arrayList.add(new SortItem(videoInfo.mMainUrl, scoreUrl));
                    if (!TextUtils.isEmpty(videoInfo.mBackupUrl1)) {
                        int scoreUrl2 = this.cacheItem.scoreUrl(videoInfo.mBackupUrl1);
                        arrayList.add(new SortItem(videoInfo.mBackupUrl1, scoreUrl2));
                        if (!TextUtils.isEmpty(videoInfo.mBackupUrl2)) {
                            int scoreUrl3 = this.cacheItem.scoreUrl(videoInfo.mBackupUrl2);
                            arrayList.add(new SortItem(videoInfo.mBackupUrl2, scoreUrl3));
                            if (!TextUtils.isEmpty(videoInfo.mBackupUrl3)) {
                                int scoreUrl4 = this.cacheItem.scoreUrl(videoInfo.mBackupUrl3);
                                arrayList.add(new SortItem(videoInfo.mBackupUrl3, scoreUrl4));
                                // Example: main scores 3, backup1 scores 1 and backup2 scores 2
                                // with backup3 empty; after sorting, main gets the old backup1,
                                // backup1 gets the old backup2, and backup2 gets the old main.
                                sortList(arrayList);
                                videoInfo.mMainUrl = ((SortItem) arrayList.get(0)).url;
                                videoInfo.mBackupUrl1 = ((SortItem) arrayList.get(1)).url;
                                videoInfo.mBackupUrl2 = ((SortItem) arrayList.get(2)).url;
                                videoInfo.mBackupUrl3 = ((SortItem) arrayList.get(3)).url;
                                return;
                            }
                            sortList(arrayList);
                            videoInfo.mMainUrl = ((SortItem) arrayList.get(0)).url;
                            videoInfo.mBackupUrl1 = ((SortItem) arrayList.get(1)).url;
                            videoInfo.mBackupUrl2 = ((SortItem) arrayList.get(2)).url;
                            return;
                        }
                        sortList(arrayList);
                        videoInfo.mMainUrl = ((SortItem) arrayList.get(0)).url;
                        videoInfo.mBackupUrl1 = ((SortItem) arrayList.get(1)).url;
                    }
                }
            }
        }
    }

    private void sortList(ArrayList<SortItem> mList) {
        if (PatchProxy.isSupport(new Object[]{mList}, this, changeQuickRedirect, false, 40987, new Class[]{ArrayList.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mList}, this, changeQuickRedirect, false, 40987, new Class[]{ArrayList.class}, Void.TYPE);
        } else if (mList != null && mList.size() > 1) {
            // ascending by rank
            Collections.sort(mList, new Comparator<SortItem>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public int compare(SortItem obj1, SortItem obj2) {
                    // Relational comparison rather than subtraction, so extreme scores cannot
                    // overflow the result.
                    return obj1.rank > obj2.rank ? 1 : (obj1.rank < obj2.rank ? -1 : 0);
                }
            });
        }
    }

    public String getIpUrl(String sUrl) {
        if (PatchProxy.isSupport(new Object[]{sUrl}, this, changeQuickRedirect, false, 40988, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{sUrl}, this, changeQuickRedirect, false, 40988, new Class[]{String.class}, String.class);
        } else if (this.cacheItem == null || !this.cacheItem.canSocreUrls()) {
            return null;
        } else {
            if (this.cacheItem.isLossEfficacy()) {
                reSetTachometerCdnList();
                return null;
            }
            return "";
        }
    }

    private void reSetTachometerCdnList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40989, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40989, new Class[0], Void.TYPE);
        } else if (!this.handler.hasMessages(10001)) {
            this.handler.sendEmptyMessageDelayed(10001, 10000L);
        }
    }

    public void startTachometerCdnList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40990, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40990, new Class[0], Void.TYPE);
        } else if (this.cacheItem != null && !this.cacheItem.isTachometering) {
            Logger.d(TAG, "startTachometerCdnList()");
            long now = System.currentTimeMillis();
            String identifier = getNetIdentifier(this.applicationContext);
            boolean changed = false;
            // The item is replaced only when both the stored and the current SSID are known and
            // differ; a null on either side counts as no change.
            if (!(this.cacheItem.identifier == null || identifier == null || this.cacheItem.identifier.equals(identifier))) {
                resetCacheItem();
                changed = true;
            }
            if (NetworkUtils.isWifi(this.applicationContext)) {
                // Off Wi-Fi nothing runs, even after an SSID change. On Wi-Fi a run starts when
                // the network changed, when no run has happened yet (lastTachometerTime is 0), or
                // when the stored results have lost efficacy.
                if (changed || this.cacheItem.lastTachometerTime == 0 || this.cacheItem.isLossEfficacy()) {
                    // These fields are set before the task starts, so a later trigger sees
                    // isTachometering and backs off, and the new timestamp and SSID belong to this
                    // run.
                    this.cacheItem.lastTachometerTime = now;
                    this.cacheItem.identifier = identifier;
                    this.cacheItem.isTachometering = true;
                    new SSCdnTachometerTask(this, this.cacheItem).execute(new SSCdnCacheItem[0]);
                }
            }
        }
    }

    public void resetCacheItem() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40991, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40991, new Class[0], Void.TYPE);
            return;
        }
        this.cacheItem = new SSCdnCacheItem();
        this.cacheItem.extractFields(null);
    }

    @Override
    public void onTachometerFinish(boolean isSuccess) {
        // Invoked when a measurement task completes; clearing the flag lets later triggers start
        // another run, and isSuccess keeps the outcome.
        if (this.cacheItem != null) {
            this.cacheItem.isTachometering = false;
            this.cacheItem.isSuccess = isSuccess;
        }
    }

    private static String getNetIdentifier(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 40992, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 40992, new Class[]{Context.class}, String.class);
        }
        // Result is the SSID of the current Wi-Fi connection, or null when not on Wi-Fi or when
        // reading it raises any Exception or Error.
        String identifier = null;
        if (NetworkUtils.isWifi(context)) {
            try {
                WifiManager wifiManager = (WifiManager) context.getSystemService("wifi");
                // If Wi-Fi is reported disabled, it is switched on before the connection info is
                // read.
                if (!wifiManager.isWifiEnabled()) {
                    wifiManager.setWifiEnabled(true);
                }
                identifier = wifiManager.getConnectionInfo().getSSID();
            } catch (Exception | Error e) {
                return null;
            }
        }
        return identifier;
    }
}
