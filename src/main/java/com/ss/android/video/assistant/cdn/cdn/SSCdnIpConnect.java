/*
 * Reorders a video's CDN URLs by scores from a speed-test cache item, only on Wi-Fi and only with
 * the video IP A/B switch on. A main-looper handler starts the first speed test ten seconds after
 * construction; startTachometerCdnList runs SSCdnTachometerTask with this object as callback, and
 * onTachometerFinish clears the running flag. When the cache reports it has expired, scoring and
 * getIpUrl schedule a new test instead of using it. A changed Wi-Fi SSID replaces the cache item
 * and forces a fresh test.
 */
package com.ss.android.video.assistant.cdn.cdn;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.ss.android.article.base.app.AppData;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.newmedia.NewMediaApplication;
import com.ss.android.video.assistant.cdn.cdnOptimize.ISSCdnTachometerCallback;
import com.ss.android.video.assistant.cdn.cdnOptimize.SSCdnTachometerTask;
import com.ss.android.video.assistant.cdn.data.SSTachCdnCacheItem;
import com.ss.ttvideoengine.model.VideoInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**************
 * 根据cdn测速的结果，对cdn的优先级进行处理。
 */
public class SSCdnIpConnect implements ISSCdnTachometerCallback{
    private static final String TAG = "CdnTachometer";
    /**
     * Used as a Handler delay in milliseconds, so each test starts ten seconds after it is
     * scheduled.
     */
    private static final int CDN_URL_TEST_START_TIME  = 1000*10;  // 启动cdncache至少需要的时间
    private static final int CDN_URL_TEST_START = 10001 ; // cdn 测试MSG
    private Context applicationContext = null;

    private SSTachCdnCacheItem cacheItem = null;

    private static volatile SSCdnIpConnect instance;

    public static SSCdnIpConnect inst() {
        if (instance == null) {
            synchronized (SSCdnIpConnect.class) {
                if (instance == null) {
                    instance = new SSCdnIpConnect();
                }
            }
        }
        return instance;
    }

    private SSCdnIpConnect(){
        init();
    }

    /**
     * Runs after field initializers, so the handler exists; each call resets the cache and
     * schedules another delayed test.
     */
    public void init(){
        resetCacheItem();
        applicationContext = NewMediaApplication.getInst().getApplicationContext();
        handler.sendEmptyMessageDelayed(CDN_URL_TEST_START, CDN_URL_TEST_START_TIME);
    }


    /**
     *  对整个url体系进行LIST评分
     * @param videoInfo
     */
    public void scoreVideoInfoUrls(VideoInfo videoInfo){
        if (!AppData.inst().getAbSettings().isOpenVideoIpEnable()) {
            return;
        }
        if(videoInfo == null){
            return;
        }
        if(!NetworkUtils.isWifi(applicationContext)){
            // 只有wifi才启动
            return;
        }

        // No cache item, or one that cannot score yet, leaves the URLs untouched.
        if (cacheItem == null || !cacheItem.canSocreUrls()) {
            return;
        }

        // An expired cache schedules a new test and leaves this video's URLs in their current
        // order.
        if (cacheItem.isLossEfficacy()) {
            reSetTachometerCdnList();
            return;
        }

        // URLs are collected in order until the first empty backup, then sorted and written back
        // in place; with main, backup1 and an empty backup2, only those two are reordered and
        // backup3 is ignored, while an empty main or backup1 changes nothing.
        ArrayList<SortItem> list = new ArrayList<>();
        if(!TextUtils.isEmpty(videoInfo.mMainUrl) ) {
            int score = cacheItem.scoreUrl(videoInfo.mMainUrl);
            list.add(new SortItem(videoInfo.mMainUrl, score));
        }else{
            return;
        }

        if(!TextUtils.isEmpty(videoInfo.mBackupUrl1) ) {
            int score = cacheItem.scoreUrl(videoInfo.mBackupUrl1);
            list.add(new SortItem(videoInfo.mBackupUrl1, score));
        }else{
            return;
        }
        if(!TextUtils.isEmpty(videoInfo.mBackupUrl2) ) {
            int score = cacheItem.scoreUrl(videoInfo.mBackupUrl2);
            list.add(new SortItem(videoInfo.mBackupUrl2, score));
        }else{
            sortList(list);
            videoInfo.mMainUrl = list.get(0).url;
            videoInfo.mBackupUrl1 = list.get(1).url;
            return;
        }
        if(!TextUtils.isEmpty(videoInfo.mBackupUrl3) ) {
            int score = cacheItem.scoreUrl(videoInfo.mBackupUrl3);
            list.add(new SortItem(videoInfo.mBackupUrl3, score));
        }else{
            sortList(list);
            videoInfo.mMainUrl = list.get(0).url;
            videoInfo.mBackupUrl1 = list.get(1).url;
            videoInfo.mBackupUrl2 = list.get(2).url;
            return;
        }

        sortList(list);

        videoInfo.mMainUrl = list.get(0).url;
        videoInfo.mBackupUrl1 = list.get(1).url;
        videoInfo.mBackupUrl2 = list.get(2).url;
        videoInfo.mBackupUrl3 = list.get(3).url;
        return;
    }


    private class SortItem{
        public int rank = 0;
        public String url;
        public SortItem(String input_url , int input_rank){
            url = input_url;
            rank = input_rank;
        }
    }

    /**
     * Sorts ascending by rank, so scores 30, 10, 20 become 10, 20, 30; Collections.sort is stable,
     * so equal scores keep main-before-backup order.
     */
    private void sortList(ArrayList<SortItem> sortList){
        if(sortList != null && sortList.size() > 1){
            Collections.sort(sortList, new Comparator<SortItem>() {
                @Override
                public int compare(SortItem p1, SortItem p2) {
                    return Integer.compare(p1.rank, p2.rank);
                }
            });
        }
    }

    /**
     * 缓存不可用或已失效时返回null，否则返回空串
     * @param url
     */
    public String getIpUrl(String url){
        // Null means the cache is missing, not ready or expired; every other case returns an empty
        // string.
        if (cacheItem == null || !cacheItem.canSocreUrls()) {
            return null;
        }

        if (cacheItem.isLossEfficacy()) {
            reSetTachometerCdnList();
            return null;
        }

        return "";
    }


    private void reSetTachometerCdnList(){
        // The pending-message check stops repeated expiry hits from queuing several tests.
        if (!handler.hasMessages(CDN_URL_TEST_START)) {
            handler.sendEmptyMessageDelayed(CDN_URL_TEST_START, CDN_URL_TEST_START_TIME);
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Goes through inst(), which returns this same singleton, so the test runs on the main
            // thread.
            if (msg.what == CDN_URL_TEST_START) {
                SSCdnIpConnect.inst().startTachometerCdnList();
            }
        }
    };

    /**
     * Skipped while a test runs; off Wi-Fi nothing starts, and without a network change a test
     * runs only if none has run yet or the last one expired.
     */
    public void startTachometerCdnList() {
        if (cacheItem != null && !cacheItem.isTachometering) {
            Logger.d(TAG,"startTachometerCdnList()");

            long hasTime = System.currentTimeMillis();
            boolean changeNet = false;

            String identifier = getNetIdentifier(applicationContext);
            // Null identifiers skip the comparison, so a failed SSID lookup never counts as a
            // network change.
            if (cacheItem.identifier != null && identifier != null && !cacheItem.identifier.equals(identifier)) {
                // 更换wifi
                resetCacheItem();
                changeNet = true;
            }

            // 只在wifi下，才启动测试
            if (!NetworkUtils.isWifi(applicationContext)) {
                return;
            }
            // 当网络更换 通过wifi名称
            if (!changeNet) {
                if (cacheItem.lastTachometerTime != 0 &&
                        !cacheItem.isLossEfficacy()){
                    // 还有效， 直接返回
                    return;
                }

            }

            // Set before the task starts, so later calls return early until onTachometerFinish
            // clears the running flag.
            cacheItem.lastTachometerTime = hasTime;
            cacheItem.identifier = identifier;
            cacheItem.isTachometering = true;

            new SSCdnTachometerTask(this, cacheItem).execute();

        }
    }

    public void resetCacheItem() {
        cacheItem = new SSTachCdnCacheItem();
        cacheItem.extractFields(null);
    }

    @Override
    public void onTachometerFinish(boolean result) {
        // Updates whichever cache item is current when the task reports back.
        if(cacheItem != null) {
            cacheItem.isTachometering = false;
            cacheItem.isSuccess = result;
        }
    }


    /**
     * On Wi-Fi, turns Wi-Fi on if the manager reports it disabled and returns the SSID; returns
     * null off Wi-Fi or if the lookup throws.
     */
    public  static String getNetIdentifier(Context context) {
        if (NetworkUtils.isWifi(context)) {
            try {
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                if (!wifiManager.isWifiEnabled()) {
                    wifiManager.setWifiEnabled(true);
                }
                return wifiManager.getConnectionInfo().getSSID();
            } catch (Exception | Error e) {
            }
        } else {
            return null;
        }
        return null;
    }

}
