/*
 * Contract for a location provider: return stored location JSON and its timestamp, judge whether
 * that data is still fresh, and start a location attempt, optionally GPS first, along with shared
 * timing constants.
 */
package com.ss.android.common.location;

import android.content.Context;

import org.json.JSONObject;

/**
 * 定位接口
 */
public interface ILocation {

    /**
     * Units differ among these constants. LOC_EXPIRE_SECONDS is in seconds (432000 = 5 × 86400).
     * The timeout and both intervals are in milliseconds. DEFAULT_REQUEST_INTERVAL_SEC is in
     * seconds.
     */
    String SP_LOCATION = "ss_location";
    /**
     * 定位超时时间,30秒
     */
    long LOCATION_TIME_OUT = 30 * 1000;
    /**
     * 定位数据过期时间,5天
     */
    long LOC_EXPIRE_SECONDS = 432000L;
    /**
     * 尝试定位间隔,2分钟
     */
    long TRY_LOCALE_INTERVAL_MILLS = 2 * 60 * 1000L;
    /**
     * 定位间隔,10分钟
     */
    long LOCALE_INTERVAL_MILLS = 10 * 60 * 1000L;
    /**
     * 定位次数
     */
    int DEFAULT_REQUEST_MAX = 1;
    /**
     * 定位等待间隔(秒)
     */
    int DEFAULT_REQUEST_INTERVAL_SEC = 2;

    /**
     * 获取定位数据
     */
    JSONObject getLocationData(Context context);

    /**
     * 获取定位时间戳
     */
    long getLocTime(Context context);

    /**
     * 判定定位数据是否新鲜
     *
     * @param nowSeconds 当前时间
     */
    boolean isDataNew(Context context, long nowSeconds);

    /**
     * @param requestGpsFirst 是否先请求gps定位数据
     */
    void tryLocale(Context context, boolean force, boolean requestGpsFirst);
}
