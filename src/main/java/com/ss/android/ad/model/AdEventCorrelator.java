/*
 * Keeps a process-wide, bounded map from ad id to that ad's latest show and click event ids, and
 * builds new ids as MD5 hex digests. The setters create the AdColleratorInfo on first use and
 * ignore ad ids of zero or below. The getters return null for an unknown ad.
 */
package com.ss.android.ad.model;

import com.bytedance.common.utility.DigestUtils;
import com.ss.android.calendar.applog.AppLogNewUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class AdEventCorrelator {

    /**
     * Insertion-ordered map capped at 50 ads; re-putting an existing ad does not move it, so
     * eviction follows the first time an ad was stored.
     */
    private static Map<Long,AdColleratorInfo> sEventMap = new EventCorrelatorMap<>();

    public static  void removeShowEventInfo(long adId){
        if(adId <= 0){
            return;
        }
        AdColleratorInfo info = sEventMap.get(adId);
        if( info != null){
            // Clears only the show id; the entry and any stored click id stay in place.
            info.setShowColleratorInfo(null);
        }
    }

    public static void setShowEventInfo(long adId,String showEventInfo){
        if(adId <= 0){
            return;
        }
        AdColleratorInfo info = sEventMap.get(adId);
        if(info == null){
            info = new AdColleratorInfo();
        }
        info.setShowColleratorInfo(showEventInfo);
        sEventMap.put(adId,info);
    }

    public static void setClickEventInfo(long adId,String clickEventInfo){
        if(adId <= 0){
            return;
        }
        AdColleratorInfo info = sEventMap.get(adId);
        if(info == null){
            info = new AdColleratorInfo();
        }
        info.setClickColleratorInfo(clickEventInfo);
        sEventMap.put(adId,info);
    }

    /**
     * 根据广告id、log extra、did、当前时间和category、label生成当前广告专属的event id
     */
    public static String generateEventInfo(long adId,String logExtra,String category,String label){
        // The current time in milliseconds is part of the hashed text, so two calls with the same
        // arguments normally give different ids; null strings are concatenated as the text null.
        return DigestUtils.md5Hex(logExtra+ adId + AppLogNewUtils.getDid() + System.currentTimeMillis() + category + label);
    }

    public static String getShowEventInfo(long adId){
        if(sEventMap.get(adId) == null){
            return null;
        }
        return sEventMap.get(adId).getShowColleratorInfo();
    }

    public static String getClickEventInfo(long adId){
        if(sEventMap.get(adId) == null){
            return null;
        }
        return sEventMap.get(adId).getClickColleratorInfo();
    }

    private static class EventCorrelatorMap<K,V> extends LinkedHashMap<K,V>{
        private static final int EVENT_MAP_MAX_SIZE = 50;

        @Override
        public boolean removeEldestEntry( Map.Entry<K, V> eldest ) {
            // Checked after each put: with 50 ads already stored, adding a 51st evicts the ad
            // inserted first.
            return size() > EVENT_MAP_MAX_SIZE;
        }
    }
}
