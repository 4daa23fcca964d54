/*
 * Collects playback-quality metrics for one video playback into a JSONObject and hands it to a
 * background thread for completion and logging. The player calls hooks such as onPlayClick,
 * onReceiveVideoApiSuccess/Fail, onInfo, onBufferingUpdate, onMediaPlayerError, onComplete and
 * onReleaseMedia. These stamp millisecond timestamps or codes under short keys via putValue, and
 * nest extras under "ex". sendVideoStatistics passes the object to ParseRemoteDataThread, which
 * may add the public IP, local DNS IP, video server IP and a timeout classification before logging
 * it. It then clears the instance, so later puts are dropped until initDataCarrier builds a fresh
 * object. The public and DNS IPs are static and shared by all instances, and a connectivity
 * receiver refreshes them only when the DNS bit of the statistics flag is set.
 */
package com.ss.android.article.base.feature.video2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.article.common.monitor.NetUtil;
import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.AbsApiThread;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.newmedia.BaseAppData;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoStatisticsNew {
    /**
     * Keys of the statistics object; timestamp keys such as pt, at, vt, lt, et, st and bft receive
     * System.currentTimeMillis() through putValue(String).
     */
    public static final String ET_KEY = "et";
    public static final String EX_KEY = "ex";
    public static final String LT_KEY = "lt";
    public static final String SV_KEY = "sv";
    public static final String PC_KEY = "pc";
    public static final String M_KEY = "m";
    public static final String N_KEY = "n";
    public static final String BR_KEY = "br";
    public static final String V_KEY = "v";
    public static final String URL = "url";
    public static final String BFT_KEY = "bft";
    public static final String VT_KEY = "vt";
    public static final String WID_KEY = "wid";
    public static final String VU_KEY = "vu";
    public static final String AD_INFO_KEY = "ad_info";
    public static final String AD_EXIST_KEY = "ad_exist";
    public static final String IP_KEY = "ip";
    public static final String DNS_KEY = "dns";
    public static final String SI_KEY = "si";
    public static final String ST_KEY = "st";
    public static final String PT_KEY = "pt";
    public static final String AT_KEY = "at";
    public static final String BC_KEY = "bc";
    public static final String API_ERROR_KEY = "api_error";
    public static final String ERROR1_KEY = "error1";
    public static final String ERROR2_KEY = "error2";
    public static final String DATA_ERROR_1_KEY = "data_error1";
    public static final String DATA_ERROR_2_KEY = "data_error2";
    public static final String LOG_TYPE = "video_playq";
    private static final String TAG = "VideoStatistics";
    private static final String VALUE_TIME_OUT = "timeout";
    private static final String FETCH_NDS_IP = "http://tools.fastweb.com.cn/Index/Diag";
    private static final String FETCH_NDS_IP_NEW = "http://trace-ldns.ksyun.com/getlocaldns";
    /**
     * Bits tested against BaseAppData.getVideoStatisticsFlag(): bit 1 enables the public IP/DNS
     * lookup and the connectivity receiver, bit 2 the server-IP probe, and bit 4 the HEAD variant
     * of that probe.
     */
    public static final int VIDEO_STATISTICS_DNS = 1;
    public static final int VIDEO_STATISTICS_SERVER_IP_NORMAL_WAY = 2;
    public static final int VIDEO_STATISTICS_SERVER_IP_HEADER_REQ_WAY = 4;
    public static final int VIDEO_TYPE_MAIN = 65536;
    public static final int VIDEO_TYPE_MAIN_AD = 65537;
    public static final int VIDEO_TYPE_PATCH_BEGIN = 196608;
    public static final int VIDEO_TYPE_PATCH_END = 196609;
    public static final int VIDEO_TYPE_LIVE = 131072; //直播
    /**
     * Added to an errt code when the failure arrives after vt was recorded, so for example 1006
     * becomes 6006 and marks an error during playback.
     */
    public static final int MEDIA_ERROR_PLAYING_DELTA = 5000;
    private static final String ERROR_TYPE_KEY = "errt";
    public static final String TYPE_KEY = "type";
    /**
     * Values written to errt. ERROR_DNS and ERROR_HTTP come from the timeout diagnosis in
     * ParseRemoteDataThread. ERROR_MP is both that diagnosis's result for a reachable source and
     * the base of the player-exception codes that follow it.
     */
    private static final int ERROR_DNS = 1;
    private static final int ERROR_HTTP = 2;
    private static final int ERROR_MP = 1000;
    private static final int TYPE_ERROR_MP_EP_SDS = ERROR_MP + 1;
    private static final int TYPE_ERROR_MP_EP_SD = ERROR_MP + 2;
    private static final int TYPE_ERROR_MP_EP_PRE = ERROR_MP + 3;
    private static final int TYPE_ERROR_MP_EP_ST = ERROR_MP + 4;
    private static final int TYPE_ERROR_MP_EP_PA = ERROR_MP + 5;
    private static final int TYPE_ERROR_MP_EP_RE = ERROR_MP + 6;
    private static final int TYPE_ERROR_MP_EP_STO = ERROR_MP + 7;
    private static final int TYPE_ERROR_MP_EP_SP = ERROR_MP + 8;
    private static final int TYPE_ERROR_MP_EP_REL = ERROR_MP + 9;
    private static final int TYPE_ERROR_MP_EP_GD = ERROR_MP + 10;
    private static final int TYPE_ERROR_MP_EP_GCD = ERROR_MP + 11;
    /**
     * Codes for onMediaPlayerError, one for each recognised player error value, numbered from
     * 2001.
     */
    private static final int TYPE_ERROR_MP_OE_38 = 2001;
    private static final int TYPE_ERROR_MP_OE_19 = 2002;
    private static final int TYPE_ERROR_MP_OE_1004 = 2003;
    private static final int TYPE_ERROR_MP_OE_1011 = 2004;
    private static final int TYPE_ERROR_MP_OE_101 = 2005;
    private static final int TYPE_ERROR_MP_OE_110 = 2006;
    private static final int TYPE_ERROR_MP_OE_3648 = 2007;
    private static final int TYPE_ERROR_MP_OE_1106 = 2008;
    private static final int TYPE_ERROR_MP_OE_1008 = 2009;
    private static final int TYPE_ERROR_MP_OE_1 = 2010;
    private static final int TYPE_ERROR_MP_OE_48 = 2011;
    private static final int TYPE_ERROR_MP_OE_1007 = 2012;

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Record for the current playback; null after sendVideoStatistics until initDataCarrier runs
     * again, and every put and has quietly does nothing while it is null.
     */
    private JSONObject mStatisticsObj;
    private Context mContext;
    /**
     * Count of BUFFERING_START events; written as bc only when both vt and et exist and the count
     * is positive.
     */
    private int mBufferCount = 0;
    /**
     * True on API 17 and above, where MEDIA_INFO_VIDEO_RENDERING_START exists; decides whether vt
     * comes from onInfo or from onBufferingUpdate.
     */
    private boolean mSupportRenderInfo = false;
    /**
     * Last non-empty watch id from onPlayClick, reused by onRetry to stamp the new record.
     */
    private String mWatchId = "";
    /**
     * Play URL kept for the background probes; set by setPlayUrl only for http URLs.
     */
    private String mOriginVideoSource;
    /**
     * Set by onTimeOut and passed to the sending thread to trigger the timeout diagnosis; cleared
     * by setPlayUrl and after each send.
     */
    private boolean mIsTimeOut = false;
    private ConnectivityChangeReceiver mConnectivityReceivier;
    /**
     * Stays false until the receiver gets its first broadcast, so the broadcast delivered right
     * after registration starts no lookup; onTrackOutofBuffer and onRetry reset it when they start
     * a new record.
     */
    boolean mStartRecordDNS = false;
    private BaseAppData mAppData = BaseAppData.inst();

    public VideoStatisticsNew(Context context, String videoId, String sdkVer, String playerCode) {
        // The application context is also the one used to register and unregister the connectivity
        // receiver.
        mContext = context.getApplicationContext();
        initDataCarrier(videoId, sdkVer, playerCode);
        mSupportRenderInfo = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    private void initDataCarrier(String videoId, String sdkVer, String playerCode) {
        // When a runtime patch is installed in changeQuickRedirect, PatchProxy runs it instead of
        // the body and the method returns; every method here opens with this same guard.
        if (PatchProxy.isSupport(new Object[]{videoId, sdkVer, playerCode}, this, changeQuickRedirect, false, 41047, new Class[]{String.class, String.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{videoId, sdkVer, playerCode}, this, changeQuickRedirect, false, 41047, new Class[]{String.class, String.class, String.class}, void.class);
            return;
        }
        // Replaces any previous record, so callers send the old one first; n and m are read from
        // the network state at this moment.
        mStatisticsObj = new JSONObject();
        putValue(SV_KEY, sdkVer);
        putValue(PC_KEY, playerCode);
        putValue(V_KEY, videoId);
        putValue(N_KEY, NetworkUtils.getNetworkAccessType(mContext));
        putValue(M_KEY, NetworkUtils.getNetworkOperatorCode(mContext));
        // Each later call of this method comes after sendVideoStatistics, which has already
        // unregistered the receiver.
        registerConnectivityReceiver();
    }

    public void onPlayClick(String wid) {
        if (PatchProxy.isSupport(new Object[]{wid}, this, changeQuickRedirect, false, 41048, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{wid}, this, changeQuickRedirect, false, 41048, new Class[]{String.class}, void.class);
            return;
        }
        // pt is overwritten on every click; an empty wid leaves both the wid key and mWatchId
        // unchanged.
        putValue(PT_KEY);
        if (!TextUtils.isEmpty(wid)) {
            putValue(WID_KEY, wid);
            mWatchId = wid;
        }
    }

    public void onTrackOutofBuffer(String videoId, String playUrl, String sdkVer, String playerCode) {
        if (PatchProxy.isSupport(new Object[]{videoId, playUrl, sdkVer, playerCode}, this, changeQuickRedirect, false, 41049, new Class[]{String.class, String.class, String.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{videoId, playUrl, sdkVer, playerCode}, this, changeQuickRedirect, false, 41049, new Class[]{String.class, String.class, String.class, String.class}, void.class);
            return;
        }
        // Closes the current record: et (and bc for a positive buffer count) if video had started,
        // lt otherwise.
        if (has(VT_KEY)) {
            putValue(ET_KEY);
            if (has(VT_KEY) && has(ET_KEY) && mBufferCount > 0)
                putValue(BC_KEY, mBufferCount);
        } else {
            putValue(LT_KEY);
        }

        sendVideoStatistics();
        // sendVideoStatistics already reset the count to 0; -1 here means the first
        // BUFFERING_START of the next track only brings it back to 0.
        mBufferCount = -1;
        mStatisticsObj = null;
        mStartRecordDNS = false;
        initDataCarrier(videoId, sdkVer, playerCode);
        // The new record carries st instead of pt, and vu only when playUrl is an http URL.
        putValue(ST_KEY);
        setPlayUrl(playUrl);
    }

    public void onReleaseMedia(boolean isFinish) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isFinish ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 41050, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isFinish ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 41050, new Class[]{boolean.class}, void.class);
            return;
        }
        // On an unfinished release, et is stamped if vt exists, else lt only if absent, so an
        // earlier lt timestamp is kept; a finished release sends the record as it stands.
        if (!isFinish) {
            if (has(VT_KEY))
                putValue(ET_KEY);
            else if (!has(LT_KEY))
                putValue(LT_KEY);
        }
        sendVideoStatistics();
    }

    public void onRetry(String videoId, String playUrl, String sdkVer, String playerCode) {
        if (PatchProxy.isSupport(new Object[]{videoId, playUrl, sdkVer, playerCode}, this, changeQuickRedirect, false, 41051, new Class[]{String.class, String.class, String.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{videoId, playUrl, sdkVer, playerCode}, this, changeQuickRedirect, false, 41051, new Class[]{String.class, String.class, String.class, String.class}, void.class);
            return;
        }
        // Read pt before the record is sent and dropped; 0 when there is no record or no pt.
        long ptValue = mStatisticsObj == null ? 0 : mStatisticsObj.optLong(PT_KEY);
        putLT();
        sendVideoStatistics();
        mBufferCount = -1;
        mStatisticsObj = null;
        mStartRecordDNS = false;
        initDataCarrier(videoId, sdkVer, playerCode);
        setPlayUrl(playUrl);
        // Stamps a fresh pt with the retry time and restores wid from the saved watch id.
        onPlayClick(mWatchId);
        if (null != mStatisticsObj && ptValue > 0) {
            // The first click time survives as ex.retry_pt, while pt now holds the retry time.
            onExtraWithoutCategory(mStatisticsObj, "retry_pt", ptValue);
        }
    }

    public void putLT() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 41052, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 41052, new Class[]{}, void.class);
            return;
        }
        // Each call overwrites the earlier lt or et timestamp, so the last end event wins.
        if (!has(VT_KEY))
            putValue(LT_KEY);
        else
            putValue(ET_KEY);
    }

    public void onReceiveVideoApiSuccess() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 41053, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 41053, new Class[]{}, void.class);
            return;
        }
        // Stamps at, the time the video info request succeeded.
        putValue(AT_KEY);
    }

    public void onReceiveVideoApiFail(String url, String error1, String error2, String data_error1, String data_error2) {
        if (PatchProxy.isSupport(new Object[]{url, error1, error2, data_error1, data_error2}, this, changeQuickRedirect, false, 41054, new Class[]{String.class, String.class, String.class, String.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{url, error1, error2, data_error1, data_error2}, this, changeQuickRedirect, false, 41054, new Class[]{String.class, String.class, String.class, String.class, String.class}, void.class);
            return;
        }
        // Marks the end and files each non-empty argument under ex.api_error; for example, only
        // url and error1 given yields ex.api_error = {url, error1}.
        putLT();
        if (!StringUtils.isEmpty(url))
            onExtra(mStatisticsObj, API_ERROR_KEY, URL, url);
        if (!StringUtils.isEmpty(error1))
            onExtra(mStatisticsObj, API_ERROR_KEY, ERROR1_KEY, error1);
        if (!StringUtils.isEmpty(error2))
            onExtra(mStatisticsObj, API_ERROR_KEY, ERROR2_KEY, error2);
        if (!StringUtils.isEmpty(data_error1))
            onExtra(mStatisticsObj, API_ERROR_KEY, DATA_ERROR_1_KEY, data_error1);
        if (!StringUtils.isEmpty(data_error2))
            onExtra(mStatisticsObj, API_ERROR_KEY, DATA_ERROR_2_KEY, data_error2);
    }

    public void onTimeOut() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 41055, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 41055, new Class[]{}, void.class);
            return;
        }
        // The flag makes the sending thread run its reachability check; ex.network_error records
        // "timeout".
        mIsTimeOut = true;
        onExtraWithoutCategory(mStatisticsObj, "network_error", VALUE_TIME_OUT);
    }

    public JSONObject onComplete(boolean success) {
        if (PatchProxy.isSupport(new Object[]{new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 41056, new Class[]{boolean.class}, JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 41056, new Class[]{boolean.class}, JSONObject.class);
        }
        // Ends the record like putLT, then adds bc if video had started and buffering occurred.
        if (has(VT_KEY))
            putValue(ET_KEY);
        else
            putLT();
        if (has(VT_KEY) && has(ET_KEY) && mBufferCount > 0)
            putValue(BC_KEY, mBufferCount);
        // The returned object is the same instance handed to the sending thread, which may still
        // add ip, dns, si, vu or errt to it; null if no record was open.
        JSONObject copyObj = mStatisticsObj;
        sendVideoStatistics();
        return copyObj;
    }

    public void onError(String error_type, Object error_msg) {
        if (PatchProxy.isSupport(new Object[]{error_type, error_msg}, this, changeQuickRedirect, false, 41057, new Class[]{String.class, Object.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{error_type, error_msg}, this, changeQuickRedirect, false, 41057, new Class[]{String.class, Object.class}, void.class);
            return;
        }

        try {
            // Stores error_msg at ex.error.<error_type>; any exception from the JSON update is
            // ignored.
            onExtra(mStatisticsObj, "error", error_type, error_msg);
        } catch (Exception ex) {

        }
    }

    public void onStateError(int state) {
        if (PatchProxy.isSupport(new Object[]{state}, this, changeQuickRedirect, false, 41058, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{state}, this, changeQuickRedirect, false, 41058, new Class[]{int.class}, void.class);
            return;
        }
        // State codes are recorded as text under ex.error.video_error_what.
        onError("video_error_what", "video state error: " + state);

    }

    public void onMediaPlayerException(int error) {
        if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, 41059, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, 41059, new Class[]{int.class}, void.class);
            return;
        }
        // Codes 100–107 and 109 map to 1001–1009 (for example 102 gives 1006); anything else gives
        // -1.
        switch (error) {
            case 107:
                error = TYPE_ERROR_MP_EP_SDS;
                break;
            case 109:
                error = TYPE_ERROR_MP_EP_SD;
                break;
            case 104:
                error = TYPE_ERROR_MP_EP_PRE;
                break;
            case 100:
                error = TYPE_ERROR_MP_EP_ST;
                break;
            case 101:
                error = TYPE_ERROR_MP_EP_PA;
                break;
            case 102:
                error = TYPE_ERROR_MP_EP_RE;
                break;
            case 106:
                error = TYPE_ERROR_MP_EP_STO;
                break;
            case 105:
                error = TYPE_ERROR_MP_EP_SP;
                break;
            case 103:
                error = TYPE_ERROR_MP_EP_REL;
                break;
            default:
                error = -1;
        }
        if (mStatisticsObj != null) {
            try {
                // After vt the code gains 5000 (102 gives 6006, an unknown code 4999); put is used
                // directly, so -1 is stored, unlike putValue(String,long), which drops negatives.
                if (has(VT_KEY))
                    error += 5000;
                mStatisticsObj.put(ERROR_TYPE_KEY, error);
            } catch (Exception e) {
            }
        }
    }

    public void onCompleteError() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 41060, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 41060, new Class[]{}, void.class);
            return;
        }
        if (mStatisticsObj != null) {
            try {
                // br is set only once video had started; before vt nothing is recorded.
                if (has(VT_KEY))
                    mStatisticsObj.put(BR_KEY, 1);
            } catch (Exception e) {
            }
        }
    }

    public void onMediaPlayerError(int error) {
        if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, 41061, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, 41061, new Class[]{int.class}, void.class);
            return;
        }
        // Known player error values map to 2001–2012 (for example -1004 gives 2003); any other
        // value becomes 1000.
        switch (error) {
            case -38:
                error = TYPE_ERROR_MP_OE_38;
                break;
            case -19:
                error = TYPE_ERROR_MP_OE_19;
                break;
            case -1004:
                error = TYPE_ERROR_MP_OE_1004;
                break;
            case -1011:
                error = TYPE_ERROR_MP_OE_1011;
                break;
            case -101:
                error = TYPE_ERROR_MP_OE_101;
                break;
            case -110:
                error = TYPE_ERROR_MP_OE_110;
                break;
            case -3648:
                error = TYPE_ERROR_MP_OE_3648;
                break;
            case -1106:
                error = TYPE_ERROR_MP_OE_1106;
                break;
            case -1008:
                error = TYPE_ERROR_MP_OE_1008;
                break;
            case -1:
                error = TYPE_ERROR_MP_OE_1;
                break;
            case 48:
                error = TYPE_ERROR_MP_OE_48;
                break;
            case -1007:
                error = TYPE_ERROR_MP_OE_1007;
                break;
            default:
                error = ERROR_MP;
                break;

        }
        if (mStatisticsObj != null) {
            try {
                // Once vt exists, the code gains 5000 (-1004 gives 7003) and br is set to 1, as
                // onCompleteError does.
                if (has(VT_KEY)) {
                    error += MEDIA_ERROR_PLAYING_DELTA;
                    mStatisticsObj.put(BR_KEY, 1);
                }
                mStatisticsObj.put(ERROR_TYPE_KEY, error);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Writes error at jsonObj.ex.<categoryKey>.<extra_type>, creating ex and the category object
     * when absent; a later value for the same pair replaces the earlier one.
     */
    public static void onExtra(JSONObject jsonObj, String categoryKey, String extra_type, Object error) {
        if (PatchProxy.isSupport(new Object[]{jsonObj, categoryKey, extra_type, error}, null, changeQuickRedirect, true, 41062, new Class[]{JSONObject.class, String.class, String.class, Object.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{jsonObj, categoryKey, extra_type, error}, null, changeQuickRedirect, true, 41062, new Class[]{JSONObject.class, String.class, String.class, Object.class}, void.class);
            return;
        }
        if (jsonObj == null || StringUtils.isEmpty(categoryKey) || StringUtils.isEmpty(extra_type)) {
            return;
        }

        try {
            // If ex exists but is not a JSONObject, getJSONObject throws, and the value is not
            // written.
            JSONObject exObj = jsonObj.has(EX_KEY) ? jsonObj.getJSONObject(EX_KEY) : null;
            if (exObj == null) {
                exObj = new JSONObject();
                jsonObj.put(EX_KEY, exObj);
            }

            JSONObject errObj = exObj.has(categoryKey) ? exObj.getJSONObject(categoryKey) : null;
            if (errObj == null) {
                errObj = new JSONObject();
                exObj.put(categoryKey, errObj);
            }

            errObj.put(extra_type, error);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as onExtra one level up: writes value at jsonObj.ex.<type>.
     */
    public static void onExtraWithoutCategory(JSONObject jsonObj, String type, Object value) {
        if (PatchProxy.isSupport(new Object[]{jsonObj, type, value}, null, changeQuickRedirect, true, 41063, new Class[]{JSONObject.class, String.class, Object.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{jsonObj, type, value}, null, changeQuickRedirect, true, 41063, new Class[]{JSONObject.class, String.class, Object.class}, void.class);
            return;
        }
        if (jsonObj == null || StringUtils.isEmpty(type))
            return;

        try {
            JSONObject exObj = jsonObj.has(EX_KEY) ? jsonObj.getJSONObject(EX_KEY) : null;
            if (exObj == null) {
                exObj = new JSONObject();
                jsonObj.put(EX_KEY, exObj);
            }

            exObj.put(type, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onInfo(int what, int extra) {
        if (PatchProxy.isSupport(new Object[]{what, extra}, this, changeQuickRedirect, false, 41064, new Class[]{int.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{what, extra}, this, changeQuickRedirect, false, 41064, new Class[]{int.class, int.class}, void.class);
            return;
        }
        switch (what) {
            // Buffering starts are counted for bc; on API 17 and above, the earlier of a buffering
            // end or a render start stamps vt.
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                mBufferCount++;
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                if (mSupportRenderInfo)
                    putVT();
                break;
            default:
                break;
        }
    }

    public void onBufferingUpdate() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 41065, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 41065, new Class[]{}, void.class);
            return;
        }
        // On devices below API 17, the first buffering update stamps vt instead.
        if (!mSupportRenderInfo)
            putVT();
    }


    public void onADExist(boolean exist) {
        if (PatchProxy.isSupport(new Object[]{new Byte(exist ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 41066, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(exist ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 41066, new Class[]{boolean.class}, void.class);
            return;
        }
        // ad_exist is stored as 1 or 0.
        putValue(AD_EXIST_KEY, exist ? 1 : 0);
    }

    public void onADInfo(long adLeaveTime) {
        if (PatchProxy.isSupport(new Object[]{adLeaveTime}, this, changeQuickRedirect, false, 41067, new Class[]{long.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{adLeaveTime}, this, changeQuickRedirect, false, 41067, new Class[]{long.class}, void.class);
            return;
        }
        // Non-positive times are ignored; a positive one replaces any earlier ad_info with
        // {ad_leave}.
        if (adLeaveTime <= 0)
            return;
        try {

            JSONObject adInfoObj = new JSONObject();
            adInfoObj.put("ad_leave", adLeaveTime);
            if (null != mStatisticsObj)
                mStatisticsObj.put(AD_INFO_KEY, adInfoObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public long getETValue() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 41068, new Class[]{}, long.class)) {
            return (long) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 41068, new Class[]{}, long.class);
        }
        // Returns the et timestamp, or 0 when the record is gone or has no et.
        if (has(ET_KEY)) {
            try {
                return mStatisticsObj.getLong(ET_KEY);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return 0;
    }

    public void onType(int type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, 41069, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, 41069, new Class[]{int.class}, void.class);
            return;
        }
        // type is stored as given, but putValue(String,long) drops a negative value.
        putValue(TYPE_KEY, type);
    }

    public void onBufferFinish() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 41070, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 41070, new Class[]{}, void.class);
            return;
        }
        putValue(BFT_KEY);
    }

    public void putVT() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 41071, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 41071, new Class[]{}, void.class);
            return;
        }
        // Removing lt and adding vt only when absent means lt and vt never coexist and vt keeps
        // its first timestamp.
        if (has(LT_KEY))
            remove(LT_KEY);
        if (!has(VT_KEY))
            putValue(VT_KEY);
    }

    private void remove(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 41072, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 41072, new Class[]{String.class}, void.class);
            return;
        }
        // Empty keys and a missing record are ignored.
        if (StringUtils.isEmpty(key) || mStatisticsObj == null)
            return;

        try {
            mStatisticsObj.remove(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void putValue(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 41073, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 41073, new Class[]{String.class}, void.class);
            return;
        }
        // All timestamp keys go through here, so their values are epoch milliseconds.
        putValue(key, System.currentTimeMillis());
    }

    public void putValue(String key, String value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, false, 41074, new Class[]{String.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, false, 41074, new Class[]{String.class, String.class}, void.class);
            return;
        }
        // Null values are dropped, but an empty string is still stored.
        if (StringUtils.isEmpty(key) || value == null || mStatisticsObj == null) {
            return;
        }
        try {
            mStatisticsObj.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void putValue(String key, long value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, false, 41075, new Class[]{String.class, long.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, false, 41075, new Class[]{String.class, long.class}, void.class);
            return;
        }
        // Negative values are dropped, so a count of -1 or a negative type is not written.
        if (StringUtils.isEmpty(key) || value < 0 || mStatisticsObj == null) {
            return;
        }
        try {
            mStatisticsObj.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public boolean has(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 41076, new Class[]{String.class}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 41076, new Class[]{String.class}, boolean.class);
        }
        // False whenever no record is open, which turns every has-guarded branch into a no-op
        // after sending.
        return (mStatisticsObj == null || StringUtils.isEmpty(key) || !mStatisticsObj.has(key)) ? false : true;
    }

    public void setPlayUrl(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 41077, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 41077, new Class[]{String.class}, void.class);
            return;
        }
        // Only http URLs with an open record are taken; each accepted URL clears the timeout flag,
        // so onTimeOut must follow setPlayUrl to reach the diagnosis.
        if (!TTUtils.isHttpUrl(url))
            return;
        if (null == mStatisticsObj)
            return;

        mIsTimeOut = false;
        mOriginVideoSource = url;
        putValue(VU_KEY, url);
    }

    static void logPrint(JSONObject jsonObj) {
        if (PatchProxy.isSupport(new Object[]{jsonObj}, null, changeQuickRedirect, true, 41078, new Class[]{JSONObject.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{jsonObj}, null, changeQuickRedirect, true, 41078, new Class[]{JSONObject.class}, void.class);
            return;
        }
        if (jsonObj == null)
            return;
        // Builds key:value lines for the top-level keys; nested objects such as ex appear as their
        // JSON text.
        Iterator<String> iterator = jsonObj.keys();
        String key = null;
        StringBuffer content = new StringBuffer();
        try {
            while (iterator.hasNext()) {
                key = iterator.next();
                if (key != null) {
                    content.append(key);
                    content.append(':');
                    content.append(String.valueOf(jsonObj.get(key))).append("\n");
                }
            }
        } catch (Exception e) {
            // Any exception discards the whole text, and nothing is logged.
            content = null;
        }
        if (content != null) {
            Logger.d(TAG, "video statistics: \n" + content);
        }
    }

    public void sendVideoStatistics() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 41079, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 41079, new Class[]{}, void.class);
            return;
        }
        // Unregisters the receiver first, even when no record is open.
        unregisterConnectivityReceiver();
        if (mStatisticsObj == null) {
            return;
        }
        // The thread gets the live record and the current values; the fields are reset right
        // after, so this instance no longer touches that record.
        new ParseRemoteDataThread(mContext, mStatisticsObj, mOriginVideoSource, mBufferCount, mIsTimeOut).start();
        mIsTimeOut = false;
        mStatisticsObj = null;
        mBufferCount = 0;
        mOriginVideoSource = null;
    }


    private void registerConnectivityReceiver() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 41080, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 41080, new Class[]{}, void.class);
            return;
        }
        Logger.d(TAG, "registerConnectivityReceiver");
        // Registers only when the DNS bit of the statistics flag is set; the receiver instance is
        // reused across registrations.
        boolean enableFetchNDSIP = (mAppData.getVideoStatisticsFlag() & VIDEO_STATISTICS_DNS) > 0;
        if (!enableFetchNDSIP)
            return;
        if (null == mConnectivityReceivier)
            mConnectivityReceivier = new ConnectivityChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mContext.registerReceiver(mConnectivityReceivier, intentFilter);
    }

    private void unregisterConnectivityReceiver() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 41081, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 41081, new Class[]{}, void.class);
            return;
        }
        Logger.d(TAG, "unregisterConnectivityReceiver");
        // A second call finds the field null and does nothing.
        if (null != mConnectivityReceivier) {
            mContext.unregisterReceiver(mConnectivityReceivier);
            mConnectivityReceivier = null;
        }
    }

    /**
     * Starts a public IP/DNS refresh on each connectivity change except the first broadcast after
     * each reset of mStartRecordDNS.
     */
    private class ConnectivityChangeReceiver extends BroadcastReceiver {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, 41086, new Class[]{Context.class, Intent.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, 41086, new Class[]{Context.class, Intent.class}, void.class);
                return;
            }
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action) && VideoStatisticsNew.this.mStartRecordDNS) {
                new ParserDNSIPThread().start();
            }
            VideoStatisticsNew.this.mStartRecordDNS = true;
        }
    }

    /**
     * Refreshes the shared mPublicIP and mPublicDNS from fetchDNSIP; a failed lookup leaves them
     * null or empty, and any error text in slot 2 is discarded.
     */
    public static class ParserDNSIPThread extends AbsApiThread {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 41089, new Class[]{}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 41089, new Class[]{}, void.class);
                return;
            }
            String[] ips = new String[3];
            Logger.d(TAG, "parse new DNSIP");
            fetchDNSIP(ips);
            mPublicIP = ips[0];
            mPublicDNS = ips[1];
        }
    }


    /**
     * Finishes one record off the caller's thread: adds ip and dns, probes the video server for si
     * and a redirect vu, classifies a timeout into errt, then logs the record.
     */
    public static class ParseRemoteDataThread extends AbsApiThread {
        public static ChangeQuickRedirect changeQuickRedirect;
        private Context mContext;
        private JSONObject mJsonObj;
        private String mOriginVideoSource;
        private int mBufferingCount;
        private boolean mIsNetTimeOut = false;

        public ParseRemoteDataThread(Context context,
                                     JSONObject jsonObj,
                                     String originVideoSource,
                                     int bufferingCount,
                                     boolean isNetTimeOut) {
            mContext = context;
            mJsonObj = jsonObj;
            mOriginVideoSource = originVideoSource;
            mBufferingCount = bufferingCount;
            mIsNetTimeOut = isNetTimeOut;
        }

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 41087, new Class[]{}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 41087, new Class[]{}, void.class);
                return;
            }
            int errorMode = ERROR_HTTP;
            // The lookup needs the DNS bit and a sign of trouble in the record, meaning at least
            // one buffering start or an lt mark. It also runs only while no DNS is cached, so one
            // successful lookup serves later records until a network change refreshes it.
            boolean enableDns = (BaseAppData.inst().getVideoStatisticsFlag() & VIDEO_STATISTICS_DNS) > 0 && (mBufferingCount > 0 || has(LT_KEY));
            String[] ipAndVu = new String[3];
            if (enableDns && TextUtils.isEmpty(mPublicDNS)) {
                Logger.d(TAG,"fetchDNSIP");
                fetchDNSIP(ipAndVu);
                mPublicIP = ipAndVu[0];
                mPublicDNS = ipAndVu[1];
                try {
                    if (mJsonObj != null && !StringUtils.isEmpty(ipAndVu[2]))
                        onExtra(mJsonObj, "error", "DNS_ERR", ipAndVu[2]);
                } catch (Exception e) {
                    Logger.e(TAG, "error when fetch DNSIP : " + e.toString());
                }
            }
            // The cached static values are written even when this thread did not fetch them.
            try {
                if (mJsonObj != null && !StringUtils.isEmpty(mPublicIP))
                    mJsonObj.put(IP_KEY, mPublicIP);
                if (mJsonObj != null && !StringUtils.isEmpty(mPublicDNS))
                    mJsonObj.put(DNS_KEY, mPublicDNS);
            } catch (Exception e) {
            }

            try {
                // Same trigger as the DNS lookup, but under the server-IP bit.
                boolean enableFetchServer = (BaseAppData.inst().getVideoStatisticsFlag() & VIDEO_STATISTICS_SERVER_IP_NORMAL_WAY) > 0 && (mBufferingCount > 0 || has(LT_KEY));
                if (enableFetchServer) {
                    Logger.d(TAG,"fetch ServerIP");
                    String[] serverIpAndVu = new String[3];
                    fetchServerIP(mOriginVideoSource, serverIpAndVu);
                    if (mJsonObj != null && !StringUtils.isEmpty(serverIpAndVu[0])) {
                        mJsonObj.put(SI_KEY, serverIpAndVu[0]);
                    }

                    if (mJsonObj != null && !StringUtils.isEmpty(serverIpAndVu[1])) {
                        // vu is replaced by the redirect target when the probe found one.
                        mJsonObj.put(VU_KEY, serverIpAndVu[1]);
                    }
                    if (mJsonObj != null && !StringUtils.isEmpty(serverIpAndVu[2])) {
                        onExtra(mJsonObj, "error", "SIP_ERR", serverIpAndVu[2]);
                    }
                }
            } catch (Exception e) {
            }

            if (mIsNetTimeOut && BaseAppData.inst().isVideoDiagnosisEnable()) {
                // classify the timeout: unparsable source, unreachable video, or player side
                int hostState = ERROR_MP;
                try {
                    // hostState drops to ERROR_DNS only if parsing throws; the host value itself
                    // is not checked.
                    Uri uri = Uri.parse(mOriginVideoSource);
                    if (null != uri)
                        uri.getHost();
                } catch (Exception e) {
                    hostState = ERROR_DNS;
                }

                // A HEAD reply of 200 means the source answers, so the timeout is attributed to
                // the player (ERROR_MP); any other status or exception leaves ERROR_HTTP.
                if (hostState != ERROR_DNS) {
                    HttpURLConnection connection = null;
                    try {
                        URL url = new URL(mOriginVideoSource);
                        connection = (HttpURLConnection) url.openConnection();
                        connection.setRequestMethod("HEAD");
                        connection.connect();

                        int responseCode = connection.getResponseCode();
                        if (responseCode == 200) {
                            errorMode = hostState;
                        }

                    } catch (Exception e) {

                    } finally {
                        if (connection != null) {
                            connection.disconnect();
                        }
                    }
                } else {
                    errorMode = hostState;
                }

                try {
                    mJsonObj.put(ERROR_TYPE_KEY, errorMode);
                } catch (JSONException e) {
                }
            }
            logPrint(mJsonObj);
        }

        private boolean has(String key) {
            if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 41088, new Class[]{String.class}, boolean.class)) {
                return (boolean) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 41088, new Class[]{String.class}, boolean.class);
            }
            // Checks the record handed to this thread, not the outer instance's current one.
            return (mJsonObj == null || StringUtils.isEmpty(key) || !mJsonObj.has(key)) ? false : true;
        }
    }


    /**
     * Shared by all instances and both worker threads; an empty mPublicDNS is what makes
     * ParseRemoteDataThread fetch.
     */
    static String mPublicDNS;
    static String mPublicIP;

    /**
     * Fetches the client IP and the local DNS IP from a public lookup service.
     */
    private static void fetchNewDNSIP(String[] ipAndVu) {
        if (PatchProxy.isSupport(new Object[]{ipAndVu}, null, changeQuickRedirect, true, 41082, new Class[]{String[].class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{ipAndVu}, null, changeQuickRedirect, true, 41082, new Class[]{String[].class}, void.class);
            return;
        }
        if (null == ipAndVu || ipAndVu.length < 2)
            return;

        try {
            // Reads at most 200 KB; missing fields give empty strings, and a non-JSON reply
            // throws, is swallowed and leaves the slots untouched.
            String response = NetworkUtils.executeGet(200 * 1024, FETCH_NDS_IP_NEW, false, false);
            if (TextUtils.isEmpty(response))
                return;

            JSONObject json = new JSONObject(response);
            ipAndVu[0] = json.optString("ClientIP");
            ipAndVu[1] = json.optString("LocalDnsIP");
        } catch (Exception e) {
            //do nothing
        }
    }

    /**
     * Needs a 3-slot array: [0] client IP, [1] DNS IP, [2] error text. The JSON service is tried
     * first, and only if either IP is still empty does it fall back to a chain of HTML pages.
     */
    public static void fetchDNSIP(String[] ipAndVu) {
        if (PatchProxy.isSupport(new Object[]{ipAndVu}, null, changeQuickRedirect, true, 41083, new Class[]{String[].class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{ipAndVu}, null, changeQuickRedirect, true, 41083, new Class[]{String[].class}, void.class);
            return;
        }
        if (null == ipAndVu || ipAndVu.length < 3)
            return;

        fetchNewDNSIP(ipAndVu);
        if (!TextUtils.isEmpty(ipAndVu[0]) && !TextUtils.isEmpty(ipAndVu[1])) {
            return;
        }

        try {
            String response = NetworkUtils.executeGet(200 * 1024, FETCH_NDS_IP, false, false);
            if (StringUtils.isEmpty(response))
                return;

            // Follows two nested iframes: the first quoted attribute after each "<iframe" is taken
            // as the next page URL, which must be http or the lookup stops.
            int len = response.indexOf("<iframe");
            int indexFirst = response.indexOf("\"", len);
            int indexLast = response.indexOf("\"", indexFirst + 1);
            String url = response.substring(indexFirst + 1, indexLast);
            if (!TTUtils.isHttpUrl(url)) {
                return;
            }
            String part1 = NetworkUtils.executeGet(200 * 1024, url, false, false);
            if (StringUtils.isEmpty(part1))
                return;

            len = part1.indexOf("<iframe");
            indexFirst = part1.indexOf("\"", len);
            indexLast = part1.indexOf("\"", indexFirst + 1);
            String url2 = part1.substring(indexFirst + 1, indexLast);
            if (!TTUtils.isHttpUrl(url2)) {
                return;
            }

            String part2 = NetworkUtils.executeGet(200 * 1024, url2, false, false);
            if (StringUtils.isEmpty(part2))
                return;

            // On the third page, the first IPv4 match becomes the client IP and the second the DNS
            // IP; a slot stays as the JSON step left it if no match is found.
            Matcher matcher = getIPFromString(part2);
            if (matcher != null) {
                if (matcher.find())
                    ipAndVu[0] = matcher.group();
                if (matcher.find())
                    ipAndVu[1] = matcher.group();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.e(TAG, "error fetch DNSIP : " + ex.toString());
            // Only a positive code from NetUtil is recorded, as "ERR:<code>"; the IP slots keep
            // what earlier steps wrote.
            int err = NetUtil.checkHttpRequestException(ex,null);
            if (err > 0) {
                ipAndVu[2] = "ERR:"+ err;
            }
        }
    }

    /**
     * Fills [0] with the server IP (empty if none was found) and [1] with the served URL. That is
     * the original URL on the HEAD path, or the Location header on the GET path, which is null
     * without a redirect. [2] gets error text on failure.
     */
    private static void fetchServerIP(String url, String[] ipAndVu) {
        if (PatchProxy.isSupport(new Object[]{url, ipAndVu}, null, changeQuickRedirect, true, 41084, new Class[]{String.class, String[].class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{url, ipAndVu}, null, changeQuickRedirect, true, 41084, new Class[]{String.class, String[].class}, void.class);
            return;
        }
        if (!TTUtils.isHttpUrl(url)) {
            return;
        }

        String vu = url;
        HttpURLConnection conn = null;
        String ip = "";
        int err = -1;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Redirects are not followed, so a 3xx reply keeps its Location header readable; only
            // the connect phase has the 5 s limit.
            conn.setInstanceFollowRedirects(false);
            conn.setConnectTimeout(5000);
            // With the header bit set and a URL on one particular host, a HEAD request reads the
            // first IPv4 from a relay header instead of looking at a redirect.
            if ((BaseAppData.inst().getVideoStatisticsFlag() & VIDEO_STATISTICS_SERVER_IP_HEADER_REQ_WAY) > 0 && url.contains("media.cdn.example")) {
                Logger.d(TAG, "Get SI by HEAD");
                conn.setRequestMethod("HEAD");
                conn.connect();
                String allIps = conn.getHeaderField("Fw-Via");
                if (!StringUtils.isEmpty(allIps)) {
                    Matcher m1 = getIPFromString(allIps);
                    if (m1 != null && m1.find())
                        ip = m1.group();
                }
            } else {
                Logger.d(TAG, "Get SI by GET");
                conn.setRequestMethod("GET");
                conn.connect();
                // The first IPv4 found inside the Location header becomes the server IP.
                vu = conn.getHeaderField("location");
                Matcher m = getIPFromString(vu);
                if (m != null && m.find())
                    ip = m.group();
            }
            conn.disconnect();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            err = NetUtil.checkHttpRequestException(e, null);
        } catch (ProtocolException e) {
            e.printStackTrace();
            err = NetUtil.checkHttpRequestException(e, null);
        } catch (Exception e) {
            e.printStackTrace();
            err = NetUtil.checkHttpRequestException(e, null);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        // Results are written even after an exception, so callers get ip (possibly empty) and vu
        // together with any error text.
        ipAndVu[0] = ip;
        ipAndVu[1] = vu;
        if (err > 0) {
            ipAndVu[2] = "ERR:"+err;
        }
    }


    /* Returns a matcher over the IPv4 addresses in the string, or null if the string is empty. */
    private static Matcher getIPFromString(String allIps) {
        if (PatchProxy.isSupport(new Object[]{allIps}, null, changeQuickRedirect, true, 41085, new Class[]{String.class}, Matcher.class)) {
            return (Matcher) PatchProxy.accessDispatch(new Object[]{allIps}, null, changeQuickRedirect, true, 41085, new Class[]{String.class}, Matcher.class);
        }
        if (StringUtils.isEmpty(allIps))
            return null;
        String regex = "(?:(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.){3}(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)";
        Pattern pattern = Pattern.compile(regex);
        return pattern != null ? pattern.matcher(allIps) : null;
    }
}
