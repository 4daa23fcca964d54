/*
 * Keeps one process-wide helper that follows the current video play request and feeds it into a
 * cache item tagged with the current network. A caller creates a play config for a URL, may then
 * mark HttpDns use and ask whether local DNS should be used, and finally marks statistics, which
 * hands the config to the cache item and discards it. A connectivity broadcast resets the cache
 * item when the network identifier changes. Creating configs, marking statistics and reacting to
 * the broadcast are gated by the video play assistant A/B switch.
 */
package com.ss.android.video.assistant;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.ss.android.article.base.app.AppData;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.newmedia.NewMediaApplication;
import com.ss.android.video.assistant.item.SSCdnCacheItem;
import com.ss.android.video.assistant.item.SSUrlPlayConfig;
import com.ss.android.video.statistics.VideoStatistics;

import org.json.JSONObject;

/**
 * 这个类主要提供播放assistant能力
 */
public class VideoPlayAssistant {
    private static final String TAG = "ss_video";
    private static volatile VideoPlayAssistant instance;

    private SSCdnCacheItem mCdnCacheItem = null;
    private Context applicationContext = null;
    private SSUrlPlayConfig playConfig = null;

    /**
     * Field initializers run before this body, so the receiver passed to registration is already
     * non-null.
     */
    private VideoPlayAssistant() {
        registerNetReceiver();
        applicationContext = NewMediaApplication.getInst().getApplicationContext();
    }

    public static VideoPlayAssistant inst() {
        if (instance == null) {
            synchronized (VideoPlayAssistant.class) {
                if (instance == null) {
                    instance = new VideoPlayAssistant();
                }
            }
        }
        return instance;
    }

    /**
     * Replaces any earlier unconsumed config, since only one config is tracked; its retry flag
     * makes shouldUseLocalDNS answer false for this URL.
     */
    public void createCurrentPlayConfig(String url, boolean isRetry, boolean isPreload) {
        if (!AppData.inst().getAbSettings().isOpenVideoPlayAssistant()) {
            return;
        }
        Logger.d(TAG,"create play config url=" + url + " isRetry=" + isRetry  + " isPreload="+ isPreload);
        playConfig = new SSUrlPlayConfig(url);
        playConfig.isRetry = isRetry;
        playConfig.isPreLoad = isPreload;
    }

    /**
     * Consumes the current config: it is attached to the cache item and then nulled, so calling
     * again without a new config does nothing.
     */
    public void markWithStatistics(String videoId, JSONObject statisticsObj) {
        if (!AppData.inst().getAbSettings().isOpenVideoPlayAssistant()) {
            return;
        }
        if (TextUtils.isEmpty(videoId) || playConfig == null) {
            return;
        }
        // The cache item is created lazily on first use; with no network identifier nothing is
        // recorded and the config is kept.
        if (mCdnCacheItem == null) {
            String identifier = getNetIdentifier(applicationContext);
            if (TextUtils.isEmpty(identifier)) {
                return;
            }
            mCdnCacheItem = new SSCdnCacheItem();
            mCdnCacheItem.identifier = identifier;
        }
        Logger.d(TAG,"mark play config url=" + videoId);
        playConfig.mStatisticsObj = statisticsObj;
        mCdnCacheItem.markWithPlayConfig(playConfig);
        if (playConfig.isUseHttpDns) {
            // A gap above 2000 reports 1, so exit 5000 and VV 2500 give 2500 and report 1, while a
            // gap of exactly 2000 reports 0.
            if (playConfig.getExitTime() - playConfig.getVVTime() > 2000) {
                VideoStatistics.onExtra(statisticsObj,"play","useHttpDns","1");
            } else {
                VideoStatistics.onExtra(statisticsObj,"play","useHttpDns","0");
            }
        }
        playConfig = null;
    }

    public void markUseHttpDns(String url, boolean usedHttpDns) {
        // Only the config created for this exact URL is updated, so marks for any other URL are
        // ignored.
        if (!TextUtils.isEmpty(url) && playConfig != null && url.equals(playConfig.getUrl())) {
            playConfig.isUseHttpDns = usedHttpDns;
        }
    }

    public void markLocalDNSResolve(String ip, boolean success) {
        if (mCdnCacheItem != null) {
            mCdnCacheItem.markLocalDNSResolveResult(ip, success);
        }
    }

    /**
     * An empty URL or the URL of a retry config gives false regardless of the cache; otherwise the
     * cache item decides, and false before it exists.
     */
    public boolean shouldUseLocalDNS(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (playConfig != null && url.equals(playConfig.getUrl()) && playConfig.isRetry) {
            Logger.d(TAG,"use local dns false because url is retry");
            return false;
        }
        return mCdnCacheItem != null && mCdnCacheItem.shouldUseLocalDNS(url);
    }

    ///////////////////////////////////////////////////////////////////////////
    //
    //          Private methods or classes
    //
    ///////////////////////////////////////////////////////////////////////////
    private void registerNetReceiver(){
        final Context context = NewMediaApplication.getInst();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // A swallowed failure here means network changes never reset the cache item.
        try {
            context.registerReceiver(mNetReceiver, intentFilter);
        }catch (Exception e){
            //ignore
        }
    }

    private final BroadcastReceiver mNetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(!AppData.inst().getAbSettings().isOpenVideoPlayAssistant()){
                return;
            }
            if(ConnectivityManager.CONNECTIVITY_ACTION.equals(action)){
                clearCacheItem();
            }
        }
    };

    /**
     * No identifier clears the cache but keeps the old identifier; the same identifier keeps it; a
     * different one clears it and adopts the new identifier.
     */
    private void clearCacheItem() {
        Logger.d(TAG,"clear cache item");
        if (mCdnCacheItem == null) {
            return;
        }
        String identifier = getNetIdentifier(applicationContext);
        if (TextUtils.isEmpty(identifier)) {
            mCdnCacheItem.clear();
            return;
        }

        if (identifier.equals(mCdnCacheItem.identifier)) {
            return;
        }
        mCdnCacheItem.clear();
        mCdnCacheItem.identifier = identifier;
    }

    /**
     * On Wi-Fi returns the SSID, or an empty string if the lookup throws; otherwise returns the
     * access type from NetworkUtils.
     */
    private static String getNetIdentifier(Context context) {
        if (NetworkUtils.isWifi(context)) {
            try {
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                return wifiManager.getConnectionInfo().getSSID();
            } catch (Exception | Error e) {
            }
        } else {
            return NetworkUtils.getNetworkAccessType(context);
        }
        return "";
    }

}
