/*
 * Collects one playback's quality statistics into a single JSONObject keyed by short codes,
 * starting with a stat version and the video id. Playback events write wall-clock timestamps
 * through putValue(key): pt on play click, at on API success, lt or et from putLT, vt once at the
 * first frame, and bft when buffering finishes. Setters add sizes, duration, definitions and play
 * URLs. Errors go into errt/errc and a nested merror object, and free-form extras go under ex.
 * getFirstFrameTime and showToast later read the timestamps back to compute delays such as vt
 * minus pt, and mSupportRenderInfo decides whether onInfo or onBufferingUpdate records vt.
 */
package com.ss.android.video.statistics;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.newmedia.NewMediaApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoStatistics {
    private static final int ERROR_DNS = 1;
    private static final int ERROR_HTTP = 2;
    //media player error base
    private static final int ERROR_MP = 1000;
    private static final String TAG = "VideoStatistics";
    public static final String LOG_TYPE = "video_playq";
    public static final String ET_KEY = "et";
    public static final String V_KEY ="v";
    public static final String PC_KEY = "pc";
    public static final String BC_KEY = "bc";
    public static final String PT_KEY = "pt";
    public static final String AT_KEY = "at";
    public static final String VT_KEY = "vt";
    public static final String BFT_KEY = "bft";
    public static final String LT_KEY = "lt";
    public static final String SV_KEY = "sv";
    public static final String EX_KEY = "ex";
    public static final String VS_KEY = "vs";
    public static final String ERROR1_KEY = "error1";
    public static final String ERROR2_KEY = "error2";
    public static final String DATA_ERROR_1_KEY = "data_error1";
    public static final String DATA_ERROR_2_KEY = "data_error2";
    public static final String API_ERROR_KEY = "api_error";
    public static final String URL = "url";
    public static final String VU_KEY = "vu";
    public static final String DF_KEY = "df";
    public static final String VD_KEY = "vd";
    public static final String LF_KEY = "lf";
    public static final String BR_KEY = "br";
    public static final String VIDEO_FRAMEWORK = "vframe";
    public static final String PV_KEY = "pv";
    public static final String ST_KEY = "st";
    private static final String STAT_VERSION = "5.2";
    private static final String FETCH_NDS_IP = "http://tools.fastweb.com.cn/Index/Diag";
    private static final String FETCH_NDS_IP_NEW = "http://trace-ldns.ksyun.com/getlocaldns";
    private static final String VALUE_TIME_OUT = "timeout";

    /**
     * Passed, with the arguments and a numeric id, to PatchProxy.isSupport at the top of most
     * methods; when that reports support, PatchProxy.accessDispatch runs the call and supplies any
     * return value instead of the body below it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The carrier every putValue, has, optString and optLong call works on; while it is null,
     * writes are dropped and reads return false, "" or 0.
     */
    private JSONObject mStatisticsObj;
    /**
     * Incremented by onPauseCount and, through onInfo, by buffering events; initDataCarrier does
     * not reset either counter.
     */
    private int mPauseCount = 0;
    private int mBufferCount = 0;
    /**
     * True on API 17 (JELLY_BEAN_MR1) and above, where onInfo records vt; below that,
     * onBufferingUpdate records it instead.
     */
    private boolean mSupportRenderInfo = false;
    /**
     * Set back to false by setPlayUrl whenever it accepts a new http URL.
     */
    private boolean mIsTimeOut = false;
    private Context mContext;
    /**
     * The last URL that setPlayUrl accepted, kept outside the JSON.
     */
    private String mOriginVideoSource;
    private static final String VDS_KEY = "vds"; //video download size(byte),视频真正下好的大小
    private static final String VPS_KEY = "vps"; //video play size(byte),视频已经播的大小
    private static final String VPLS_KEY = "vpls"; //video preload size(byte),视频提前缓存的大小
    private static final String VMIN_KEY = "vmin"; //video min step(kb),视频缓存每一段 最小值
    private static final String VMAX_KEY = "vmax"; //video max step(kb),视频缓存每一段 最大值
    private static final String ERROR_TYPE_KEY = "errt"; // error type
    private static final String EC_KEY = "errc"; //error code
    /**
     * Nested object with the slots api, localdns, httpdns, cdn and player; later error calls
     * overwrite a slot, so each slot holds the most recent value.
     */
    private static final String MERROR_KEY = "merror";//media error

    /**
     * Added to a media player exception code once vt exists, so errors after the first frame stay
     * apart from earlier ones: code 1 becomes 5001.
     */
    public static final int MEDIA_ERROR_PLAYING_DELTA = 5000;

    public static final int TYPE_ERROR_MP_EP_SDS = 1001;
    public static final int TYPE_ERROR_MP_EP_SD = 1002;
    public static final int TYPE_ERROR_MP_EP_PRE = 1003;
    public static final int TYPE_ERROR_MP_EP_ST = 1004;
    public static final int TYPE_ERROR_MP_EP_PA = 1005;
    public static final int TYPE_ERROR_MP_EP_RE = 1006;
    public static final int TYPE_ERROR_MP_EP_STO = 1007;
    public static final int TYPE_ERROR_MP_EP_SP = 1008;
    public static final int TYPE_ERROR_MP_EP_REL = 1009;
    public static final int TYPE_ERROR_MP_EP_GD = 1010;
    public static final int TYPE_ERROR_MP_EP_GCD = 1011;

    public static final int TYPE_ERROR_MP_OE_38 = 2001;
    public static final int TYPE_ERROR_MP_OE_19 = 2002;
    public static final int TYPE_ERROR_MP_OE_1004 = 2003;
    public static final int TYPE_ERROR_MP_OE_1011 = 2004;
    public static final int TYPE_ERROR_MP_OE_101 = 2005;
    public static final int TYPE_ERROR_MP_OE_110 = 2006;
    public static final int TYPE_ERROR_MP_OE_3648 = 2007;
    public static final int TYPE_ERROR_MP_OE_1106 = 2008;
    public static final int TYPE_ERROR_MP_OE_1008 = 2009;
    public static final int TYPE_ERROR_MP_OE_1 = 2010;
    public static final int TYPE_ERROR_MP_OE_48 = 2011;
    public static final int TYPE_ERROR_MP_OE_1007 = 2012;

    public static final int VIDEO_TYPE_MAIN = 65536;
    public static final int VIDEO_TYPE_MAIN_AD = 65537;
    public static final int VIDEO_TYPE_LIVE = 131072;
    public static final int VIDEO_TYPE_CHAT_LIVE = 262144;
    public static final int VIDEO_TYPE_PATCH_BEGIN = 196608;
    public static final int VIDEO_TYPE_PATCH_END = 196609;
    /**
     * Limits showToast to one toast per instance; initDataCarrier does not clear it.
     */
    private boolean hasShowToast = false;

    /**
     * Keeps the application context rather than the caller's context, and builds the carrier
     * before anything else.
     */
    public VideoStatistics(Context context, String videoId, int vframe) {
        mContext = context.getApplicationContext();
        // Must run before the putValue below, because putValue silently drops writes while
        // mStatisticsObj is null.
        initDataCarrier(videoId);
        putValue(VideoStatistics.VIDEO_FRAMEWORK,vframe);
        mSupportRenderInfo = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    // stores dataValue under ex.<eventType>.<key>
    public static void onExtra(JSONObject jsonObject, String eventType, String key, Object dataValue) {
        if (PatchProxy.isSupport(new Object[]{jsonObject, eventType, key, dataValue}, null, changeQuickRedirect, true, 57032, new Class[]{JSONObject.class, String.class, String.class, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{jsonObject, eventType, key, dataValue}, null, changeQuickRedirect, true, 57032, new Class[]{JSONObject.class, String.class, String.class, Object.class}, Void.TYPE);
        } else if (jsonObject != null && !StringUtils.isEmpty(eventType) && !StringUtils.isEmpty(key)) {
            try {
                // getJSONObject throws if ex holds a non-object, for example the empty string
                // addStatisticsBeforeSend writes; the catch then prints the trace and the extra is
                // lost, so category extras must be added before those defaults are filled in.
                JSONObject jsonObject2 = jsonObject.has("ex") ? jsonObject.getJSONObject("ex") : null;
                if (jsonObject2 == null) {
                    jsonObject2 = new JSONObject();
                    jsonObject.put("ex", jsonObject2);
                }
                // Reuses an existing category object, so repeated calls with the same eventType
                // add their keys side by side, e.g. ex.load.a and ex.load.b.
                JSONObject jsonObject3 = jsonObject2.has(eventType) ? jsonObject2.getJSONObject(eventType) : null;
                if (jsonObject3 == null) {
                    jsonObject3 = new JSONObject();
                    jsonObject2.put(eventType, jsonObject3);
                }
                jsonObject3.put(key, dataValue);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same lookup-or-create of ex as onExtra, but the key is placed directly under ex with no
     * category level.
     */
    public static void onExtraWithoutCategory(JSONObject jsonObject, String key, Object dataValue) {
        if (PatchProxy.isSupport(new Object[]{jsonObject, key, dataValue}, null, changeQuickRedirect, true, 57033, new Class[]{JSONObject.class, String.class, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{jsonObject, key, dataValue}, null, changeQuickRedirect, true, 57033, new Class[]{JSONObject.class, String.class, Object.class}, Void.TYPE);
        } else if (jsonObject != null && !StringUtils.isEmpty(key)) {
            try {
                JSONObject jsonObject2 = jsonObject.has("ex") ? jsonObject.getJSONObject("ex") : null;
                if (jsonObject2 == null) {
                    jsonObject2 = new JSONObject();
                    jsonObject.put("ex", jsonObject2);
                }
                jsonObject2.put(key, dataValue);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void putVideoPlayBytes(long videoBytes) {
        if (PatchProxy.isSupport(new Object[]{new Long(videoBytes)}, this, changeQuickRedirect, false, 57034, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(videoBytes)}, this, changeQuickRedirect, false, 57034, new Class[]{Long.TYPE}, Void.TYPE);
        } else {
            // A negative byte count is dropped by putValue(String, long).
            putValue(VPS_KEY, videoBytes);
        }
    }

    public void putVideoDownloadBytes(long videoBytes) {
        if (PatchProxy.isSupport(new Object[]{new Long(videoBytes)}, this, changeQuickRedirect, false, 57035, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(videoBytes)}, this, changeQuickRedirect, false, 57035, new Class[]{Long.TYPE}, Void.TYPE);
        } else if (videoBytes > 0) {
            putValue(VDS_KEY, videoBytes);
        }
    }

    public void putVideoPreSize(long videoBytes) {
        if (PatchProxy.isSupport(new Object[]{new Long(videoBytes)}, this, changeQuickRedirect, false, 57036, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(videoBytes)}, this, changeQuickRedirect, false, 57036, new Class[]{Long.TYPE}, Void.TYPE);
        } else {
            putValue(VPLS_KEY, videoBytes);
        }
    }

    public void putVideoMinDownloadStep(int videoStepMinBytes) {
        if (PatchProxy.isSupport(new Object[]{new Integer(videoStepMinBytes)}, this, changeQuickRedirect, false, 57037, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(videoStepMinBytes)}, this, changeQuickRedirect, false, 57037, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // The int widens to the long overload of putValue, so negative steps are dropped here
            // as well.
            putValue(VMIN_KEY, videoStepMinBytes);
        }
    }

    public void putVideoMaxDownloadStep(int videoStepMaxBytes) {
        if (PatchProxy.isSupport(new Object[]{new Integer(videoStepMaxBytes)}, this, changeQuickRedirect, false, 57038, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(videoStepMaxBytes)}, this, changeQuickRedirect, false, 57038, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            putValue(VMAX_KEY, videoStepMaxBytes);
        }
    }

    public void onPauseCount() {
        mPauseCount++;
    }

    /**
     * Replaces the whole carrier, so calling it again discards every collected field, including
     * the vframe value the constructor stored.
     */
    public void initDataCarrier(String videoId) {
        if (PatchProxy.isSupport(new Object[]{videoId}, this, changeQuickRedirect, false, 57039, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{videoId}, this, changeQuickRedirect, false, 57039, new Class[]{String.class}, Void.TYPE);
        } else {
            mStatisticsObj = new JSONObject();
            putValue(SV_KEY, STAT_VERSION);
            // The video id is written only when it is non-null, because putValue(String, String)
            // rejects null values.
            putValue(VideoStatistics.V_KEY,videoId);
        }
    }

    /**
     * Marks the start of playback; the durations read later in showToast and getFirstFrameTime are
     * measured from pt.
     */
    public void onPlayClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57040, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57040, new Class[0], Void.TYPE);
            return;
        }
        // Writes a zero placeholder for at only if no API time exists yet; with at at 0 and pt at,
        // say, 1700000, showToast's api cost is negative and shows as 0.
        if (!has(VideoStatistics.AT_KEY)) {
            putValue(VideoStatistics.AT_KEY, 0L);
        }
        // Overwrites pt on every click, so later durations count from the latest click.
        putValue(VideoStatistics.PT_KEY);
    }

    /**
     * Stamps lt while no first frame has been recorded and et after one has; putVT deletes lt once
     * vt appears.
     */
    public void putLT() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57041, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57041, new Class[0], Void.TYPE);
        } else if (!has(VideoStatistics.VT_KEY)) {
            putValue(VideoStatistics.LT_KEY);
        } else {
            putValue(ET_KEY);
        }
    }

    public void onReceiveVideoApiSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57042, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57042, new Class[0], Void.TYPE);
        } else {
            // Overwrites at on each success, replacing the zero placeholder from onPlayClick.
            putValue(VideoStatistics.AT_KEY);
        }
    }

    public void onReceiveVideoApiFail(String apiErrorMsg, String api_error_message, String playerExceptionCode, String errorType, String rawData) {
        if (PatchProxy.isSupport(new Object[]{apiErrorMsg, api_error_message, playerExceptionCode, errorType, rawData}, this, changeQuickRedirect, false, 57043, new Class[]{String.class, String.class, String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{apiErrorMsg, api_error_message, playerExceptionCode, errorType, rawData}, this, changeQuickRedirect, false, 57043, new Class[]{String.class, String.class, String.class, String.class, String.class}, Void.TYPE);
        } else if (mStatisticsObj != null) {
            try {
                // Adds to an existing merror object in place so that cdn and player entries
                // already stored are kept.
                if (has(MERROR_KEY)) {
                    JSONObject jsonObject = mStatisticsObj.getJSONObject(MERROR_KEY);
                    // The api slot gets api_error_message, or errorType when the message is null
                    // or empty; any other exception is swallowed.
                    jsonObject.put("api", TextUtils.isEmpty(api_error_message) ? errorType : api_error_message);
                } else {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("api", TextUtils.isEmpty(api_error_message) ? errorType : api_error_message);
                    mStatisticsObj.put(MERROR_KEY, jsonObject);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Files errorCode under merror.cdn when it equals -10000 and under merror.player otherwise,
     * overwriting any earlier value in that slot.
     */
    public void onError(String error, int errorCode) {
        if (PatchProxy.isSupport(new Object[]{error, new Integer(errorCode)}, this, changeQuickRedirect, false, 57044, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{error, new Integer(errorCode)}, this, changeQuickRedirect, false, 57044, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
        } else if (mStatisticsObj != null) {
            try {
                if (has(MERROR_KEY)) {
                    JSONObject jsonObject = mStatisticsObj.getJSONObject(MERROR_KEY);
                    if (errorCode == -10000) {
                        jsonObject.put("cdn", errorCode);
                    } else {
                        jsonObject.put("player", errorCode);
                    }
                    mStatisticsObj.put(MERROR_KEY, jsonObject);
                } else {
                    JSONObject jsonObject = new JSONObject();
                    if (errorCode == -10000) {
                        jsonObject.put("cdn", errorCode);
                    } else {
                        jsonObject.put("player", errorCode);
                    }
                    mStatisticsObj.put(MERROR_KEY, jsonObject);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Records the player error in both errt and merror.player; errc is not touched here.
     */
    public void onMediaPlayerException(int error) {
        if (PatchProxy.isSupport(new Object[]{new Integer(error)}, this, changeQuickRedirect, false, 57045, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(error)}, this, changeQuickRedirect, false, 57045, new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (mStatisticsObj != null) {
            try {
                int playingError = error;
                // With vt present, error 1 is stored as 5001; before the first frame it is stored
                // as 1.
                if (has(VT_KEY)) {
                    playingError = error + VideoStatistics.MEDIA_ERROR_PLAYING_DELTA;
                }
                mStatisticsObj.put(ERROR_TYPE_KEY, playingError);
                if (has(MERROR_KEY)) {
                    JSONObject jsonObject = mStatisticsObj.getJSONObject(MERROR_KEY);
                    jsonObject.put("player", playingError);
                } else {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("player", playingError);
                    mStatisticsObj.put(MERROR_KEY, jsonObject);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Sets br to 1 only once vt exists, i.e. when playback had reached its first frame; before
     * that nothing is stored.
     */
    public void onCompleteError() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57046, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57046, new Class[0], Void.TYPE);
        } else if (mStatisticsObj != null) {
            try {
                if (has(VT_KEY)) {
                    mStatisticsObj.put(BR_KEY, 1);//上传第一帧视频出来不能播放完的标记
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Unlike onMediaPlayerException, the code is stored unshifted into errt, errc and
     * merror.player even after the first frame.
     */
    public void onMediaPlayerError(int errorCode) {
        if (PatchProxy.isSupport(new Object[]{new Integer(errorCode)}, this, changeQuickRedirect, false, 57047, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(errorCode)}, this, changeQuickRedirect, false, 57047, new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (mStatisticsObj != null) {
            try {
                if (has(VT_KEY)) {
                    mStatisticsObj.put(BR_KEY, 1);//上传第一帧视频出来不能播放完的标记
                }
                mStatisticsObj.put(ERROR_TYPE_KEY, errorCode);
                mStatisticsObj.put(EC_KEY, errorCode);
                if(has(MERROR_KEY)) {
                    JSONObject jsonObject = mStatisticsObj.getJSONObject(MERROR_KEY);
                    jsonObject.put("player", errorCode);
                }else{
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("player", errorCode);
                    mStatisticsObj.put(MERROR_KEY, jsonObject);
                }
            } catch (Exception e) {
            }
        }
    }

    public void onStateError(int errorCode) {
    }

    /**
     * Returns true only when this call went through putVT, so the caller can tell the first-frame
     * branch was taken; it still returns true when putVT finds vt already set.
     */
    public boolean onInfo(int type, int extra) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type), new Integer(extra)}, this, changeQuickRedirect, false, 57048, new Class[]{Integer.TYPE, Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(type), new Integer(extra)}, this, changeQuickRedirect, false, 57048, new Class[]{Integer.TYPE, Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        // Type 701 only bumps the buffer counter and returns false.
        if (type == 701) {
            mBufferCount++;
        } else if (type == 702) {
            // Type 702 records vt only when render info is supported; otherwise it falls through
            // to return false.
            if (mSupportRenderInfo) {
                putVT();
                return true;
            }
        } else if (mSupportRenderInfo && type == 3) {
            putVT();
            return true;
        }
        return false;
    }

    /**
     * Fallback first-frame hook for platforms below API 17: records vt and returns true there, and
     * does nothing otherwise.
     */
    public boolean onBufferingUpdate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57049, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57049, new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (!mSupportRenderInfo) {
            putVT();
            return true;
        }
        return false;
    }

    public void onBufferFinish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57050, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57050, new Class[0], Void.TYPE);
        } else {
            // Overwrites bft on each call, so it holds the last buffer finish time.
            putValue(BFT_KEY);
        }
    }

    /**
     * Records the first-frame time once; later calls leave the first vt in place but still delete
     * lt.
     */
    public void putVT() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57051, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57051, new Class[0], Void.TYPE);
            return;
        }
        // Dropping lt here means lt survives only for playbacks that never reached a first frame.
        if (has(VideoStatistics.LT_KEY)) {
            remove(VideoStatistics.LT_KEY);
        }
        if (has(VideoStatistics.VT_KEY)) {
            return;
        }
        putValue(VideoStatistics.VT_KEY);
    }

    /**
     * Shows at most one debug toast per instance, and only after vt exists; returns true when it
     * displayed one.
     */
    public boolean showToast(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57052, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57052, new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (mStatisticsObj == null) {
            return false;
        } else if (!mStatisticsObj.has(VideoStatistics.VT_KEY)) {
            return false;
        }else if(hasShowToast){
            return false;
        }else {
                String apiType = "";
                apiType = mStatisticsObj.optString(VideoStatistics.PV_KEY);
                // optLong falls back to 0 for a missing key, so a missing pt or at enters the
                // arithmetic as 0.
                long clickPlayTime = mStatisticsObj.optLong(VideoStatistics.PT_KEY);
                long apiTime = mStatisticsObj.optLong(VideoStatistics.AT_KEY);
                long vt = mStatisticsObj.optLong(VideoStatistics.VT_KEY);
                // E.g. pt 1000, at 1300 and vt 2500 give api cost 300 and a vv value of 1500,
                // shown as "<pv> api:300 vv:1500".
                long apiCost = apiTime - clickPlayTime;

                StringBuilder toast = new StringBuilder();
                toast.append(apiType);
                toast.append(" api:")
                        .append(apiCost>0?apiCost:0)
                        .append(" vv:")
                        .append(vt - clickPlayTime);

                String result = toast.toString();
                UIUtils.displayToast(NewMediaApplication.getInst(), result);
                hasShowToast = true;
                return true;
        }
    }

    /**
     * Returns -1 until vt exists; otherwise vt minus pt, e.g. 2500 - 1000 = 1500, taken from the
     * same millisecond timestamps.
     */
    public long getFirstFrameTime(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57053, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57053, new Class[0], Long.TYPE)).longValue();
        } else if (mStatisticsObj == null || !mStatisticsObj.has(VideoStatistics.VT_KEY)) {
            return -1L;
        } else {
            long clickPlayTime = mStatisticsObj.optLong(VideoStatistics.PT_KEY);
            long vt = mStatisticsObj.optLong(VideoStatistics.VT_KEY);
            return vt - clickPlayTime;
        }
    }

    /**
     * Ignores an empty key or a missing carrier; failures are printed and otherwise ignored.
     */
    private void remove(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 57054, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 57054, new Class[]{String.class}, Void.TYPE);
        } else if (!StringUtils.isEmpty(key) && mStatisticsObj != null) {
            try {
                mStatisticsObj.remove(key);
            } catch (Exception ignore) {
                ignore.printStackTrace();
            }
        }
    }

    /**
     * Timestamp form of putValue: stores System.currentTimeMillis() under key, replacing any
     * earlier value.
     */
    public void putValue(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 57055, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 57055, new Class[]{String.class}, Void.TYPE);
        } else {
            putValue(key, System.currentTimeMillis());
        }
    }

    /**
     * Skips empty keys, null values and a missing carrier; an empty string value is still stored.
     */
    public void putValue(String key, String value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, false, 57056, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, false, 57056, new Class[]{String.class, String.class}, Void.TYPE);
        } else if (!StringUtils.isEmpty(key) && value != null && mStatisticsObj != null) {
            try {
                mStatisticsObj.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Negative values are dropped, which is how the size and duration setters ignore unknown -1
     * style inputs; zero is stored.
     */
    public void putValue(String key, long value) {
        if (PatchProxy.isSupport(new Object[]{key, new Long(value)}, this, changeQuickRedirect, false, 57057, new Class[]{String.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, new Long(value)}, this, changeQuickRedirect, false, 57057, new Class[]{String.class, Long.TYPE}, Void.TYPE);
        } else if (!StringUtils.isEmpty(key) && value >= 0 && mStatisticsObj != null) {
            try {
                mStatisticsObj.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * False when the carrier is missing or the key is empty, so has-then-put sequences elsewhere
     * just write fresh values.
     */
    public boolean has(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 57058, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 57058, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        } else if (mStatisticsObj == null || StringUtils.isEmpty(key)) {
            return false;
        } else {
            return mStatisticsObj.has(key);
        }
    }

    /**
     * Replaces vu wholesale with the given array, overriding the one-entry array setPlayUrl
     * builds; a null array leaves vu unchanged.
     */
    public void setPlayUrlJsonArray(JSONArray playUrlJsonArray) {
        if (PatchProxy.isSupport(new Object[]{playUrlJsonArray}, this, changeQuickRedirect, false, 57059, new Class[]{JSONArray.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{playUrlJsonArray}, this, changeQuickRedirect, false, 57059, new Class[]{JSONArray.class}, Void.TYPE);
        } else if (playUrlJsonArray != null && mStatisticsObj != null) {
            if (mStatisticsObj.has(VideoStatistics.VU_KEY)) {
                mStatisticsObj.remove(VideoStatistics.VU_KEY);
            }
            try {
                mStatisticsObj.put(VideoStatistics.VU_KEY, playUrlJsonArray);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Only URLs accepted by TTUtils.isHttpUrl are recorded; anything else leaves vu, mIsTimeOut
     * and mOriginVideoSource unchanged.
     */
    public void setPlayUrl(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 57060, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 57060, new Class[]{String.class}, Void.TYPE);
        } else if (!TTUtils.isHttpUrl(url)) {
        } else {
            if (mStatisticsObj == null) {
                return;
            }
            mIsTimeOut = false;
            mOriginVideoSource = url;
            try {
                // Wraps the URL as a one-element array [{"url": url}], the same shape
                // setPlayUrlJsonArray accepts, replacing any earlier vu.
                JSONArray jsonArray = new JSONArray();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(VideoStatistics.URL, url);
                jsonArray.put(jsonObject);
                if (mStatisticsObj == null) {
                    return;
                }
                try {
                    mStatisticsObj.put(VideoStatistics.VU_KEY, jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
            }
        }
    }

    public void setVideoDuration(long videoDuration) {
        if (PatchProxy.isSupport(new Object[]{new Long(videoDuration)}, this, changeQuickRedirect, false, 57061, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(videoDuration)}, this, changeQuickRedirect, false, 57061, new Class[]{Long.TYPE}, Void.TYPE);
        } else if (mStatisticsObj == null) {
        } else {
            // A negative duration is dropped by putValue(String, long).
            putValue(VideoStatistics.VD_KEY, videoDuration);
        }
    }

    public void setPlayerLog(String log) {
        if (PatchProxy.isSupport(new Object[]{log}, this, changeQuickRedirect, false, 57062, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{log}, this, changeQuickRedirect, false, 57062, new Class[]{String.class}, Void.TYPE);
        } else {
            // Lands under ex.player_log through the uncategorised extra path, with the same
            // failure if ex already holds a non-object.
            onExtraWithoutCategory(mStatisticsObj, "player_log", log);
        }
    }

    public void setVideoBytes(long videoSize) {
        if (PatchProxy.isSupport(new Object[]{new Long(videoSize)}, this, changeQuickRedirect, false, 57063, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(videoSize)}, this, changeQuickRedirect, false, 57063, new Class[]{Long.TYPE}, Void.TYPE);
        } else if (mStatisticsObj == null) {
        } else {
            // Stored as vs; negative sizes are dropped by putValue.
            putValue(VideoStatistics.VS_KEY, videoSize);
        }
    }

    public void setDefinition(String definition) {
        if (PatchProxy.isSupport(new Object[]{definition}, this, changeQuickRedirect, false, 57064, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{definition}, this, changeQuickRedirect, false, 57064, new Class[]{String.class}, Void.TYPE);
        } else if (StringUtils.isEmpty(definition)) {
        } else {
            if (mStatisticsObj == null) {
                return;
            }
            putValue(VideoStatistics.DF_KEY, definition);
        }
    }

    public void setLastDefinition(String lastDefinition) {
        if (PatchProxy.isSupport(new Object[]{lastDefinition}, this, changeQuickRedirect, false, 57065, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{lastDefinition}, this, changeQuickRedirect, false, 57065, new Class[]{String.class}, Void.TYPE);
        } else if (StringUtils.isEmpty(lastDefinition)) {
        } else {
            if (mStatisticsObj == null) {
                return;
            }
            putValue(VideoStatistics.LF_KEY, lastDefinition);
        }
    }



    /**
     * Fills default values into any field that was never written, so every expected key is
     * present: ex as an empty string, vds, vpls, errt and errc as 0, and the five merror slots as
     * empty strings.
     */
    private void addStatisticsBeforeSend() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57066, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57066, new Class[0], Void.TYPE);
            return;
        }

        if (!has(EX_KEY)) {
            // Once ex holds this empty string, later onExtra and onExtraWithoutCategory calls fail
            // on getJSONObject and their values are lost.
            putValue(EX_KEY, "");
        }
        if (!has(VDS_KEY)) {
            putValue(VDS_KEY, 0L);
        }
        if (!has(VPLS_KEY)) {
            putValue(VPLS_KEY, 0L);
        }
        if (!has(ERROR_TYPE_KEY)) {
            putValue(ERROR_TYPE_KEY, 0L);
        }
        if (!has(EC_KEY)) {
            putValue(EC_KEY, 0L);
        }
        if (mStatisticsObj != null) {
            try {
                JSONObject jsonObject;
                // Without earlier errors, a fresh merror gets all five slots empty; otherwise only
                // the missing slots are added and recorded codes are kept.
                if (!has(MERROR_KEY)) {
                    jsonObject = new JSONObject();
                    jsonObject.put("api", "");
                    jsonObject.put("localdns", "");
                    jsonObject.put("httpdns", "");
                    jsonObject.put("cdn", "");
                    jsonObject.put("player", "");
                    mStatisticsObj.put(MERROR_KEY, jsonObject);
                }else{
                    // getJSONObject throws if merror holds a non-object; the catch then skips the
                    // remaining defaults.
                    jsonObject = mStatisticsObj.getJSONObject(MERROR_KEY);
                    if(jsonObject != null){
                        if (!jsonObject.has("api")) {
                            jsonObject.put("api", "");
                        }
                        if (!jsonObject.has("localdns")) {
                            jsonObject.put("localdns", "");
                        }
                        if (!jsonObject.has("httpdns")) {
                            jsonObject.put("httpdns", "");
                        }
                        if (!jsonObject.has("cdn")) {
                            jsonObject.put("cdn", "");
                        }
                        if (!jsonObject.has("player")) {
                            jsonObject.put("player", "");
                        }
                        mStatisticsObj.put(MERROR_KEY, jsonObject);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns "" for a missing carrier, an empty key or a missing value, never null.
     */
    public String optString(String key){
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 57067, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 57067, new Class[]{String.class}, String.class);
        } else if (mStatisticsObj == null || TextUtils.isEmpty(key)) {
            return "";
        } else {
            return mStatisticsObj.optString(key, "");
        }
    }

    /**
     * Returns 0 for a missing carrier, an empty key, or a key that is missing or not numeric.
     */
    public long optLong(String key){
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 57068, new Class[]{String.class}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 57068, new Class[]{String.class}, Long.TYPE)).longValue();
        } else if (mStatisticsObj == null || TextUtils.isEmpty(key)) {
            return 0L;
        } else {
            return mStatisticsObj.optLong(key, 0L);
        }
    }
}
