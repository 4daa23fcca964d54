/*
 * Ad model filled from a server JSON object, with helpers that read tracking URLs and report a
 * show event. extractFields maps the type string to an int code, collects impression and click
 * tracking URLs with their raw text, and reads the app-download fields only for app ads. isValid
 * then requires a positive id and a known type. checkHide decides from install and Wi-Fi state
 * whether an app ad is hidden. sendShowAdEvent logs a show event for a valid ad and then fires its
 * impression tracking URLs.
 */
package com.ss.android.ad.model;

import android.content.Context;

import com.bytedance.common.utility.StringUtils;
import com.ss.android.ad.AdDependManager;
import com.ss.android.common.AbsApiThread;
import com.ss.android.common.ad.MobAdClickCombiner;
import com.ss.android.common.util.NetworkUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseAd {
    @Retention(RetentionPolicy.SOURCE)
    @interface Type {

    }

    public static final String STR_TYPE_APP = "app";
    public static final String STR_TYPE_WEB = "web";
    public static final String STR_TYPE_ACTION = "action";
    public static final int TYPE_ARTICLE_AD = 0;
    public static final int TYPE_APP = 1;
    public static final int TYPE_WEB = 2;
    public static final int TYPE_ACTION = 3;
    /**
     * TYPE_SDK shares the value 3 with TYPE_ACTION, so mType and isTypeOf cannot tell sdk ads from
     * action ads.
     */
    public static final int TYPE_SDK = 3;

    //ad id
    public long mId;
    //ad id for creative
    public long mAdIdForCreative;
    //ad type
    public int mType;
    //ad orientation for video ad play
    public int mOrientation = 0;
    public boolean mIsDataValid = true;
    public List<String> mTrackUrl;
    /**
     * Raw text the tracking URLs came from, either the single URL string or the JSON array text;
     * null when no usable URL was found.
     */
    public String mTrackUrlStr;
    public List<String> mClickTrackUrl;
    public String mClickTrackUrlStr;
    //open url
    public String mOpenUrl;
    public String mWebTitle;
    public String mWebUrl;
    public String mLogExtra;
    // 以下是部分只有手机app广告才有的字段
    public String mPackage;
    public String mDownloadUrl;
    public String mAlertText;
    public String mAppName;
    public String mVersionCode;
    public boolean mHideIfExists;
    public boolean mWifiOnly;
    public String mTaobaoAdId;
    /**
     * A positive value makes checkHide treat the ad as a deep link and skip the installed-app
     * check.
     */
    public long mClickTimeStamp;

    public String mButton_text;

    public void extractFields(JSONObject data) {
        if (data == null) {
            return;
        }
        // isNull is true both when id is absent and when it is JSON null; if ad_id is also
        // missing, optLong gives 0, which fails isValid.
        if(data.isNull("id")) {
            //当没有id字段时，把ad_id赋值给id
            this.mId = data.optLong("ad_id");
        } else {
            this.mId = data.optLong("id");
        }

        this.mAdIdForCreative = data.optLong("ad_id");
        String type = data.optString("type");
        // An unknown or missing type leaves mType unchanged, so it keeps an earlier value or the
        // default 0, TYPE_ARTICLE_AD, which isValid rejects.
        if ( STR_TYPE_APP.equals( type ) ) {
            mType = TYPE_APP;
        } else if ( STR_TYPE_WEB.equals( type ) ) {
            mType = TYPE_WEB;
        } else if ( STR_TYPE_ACTION.equals( type ) ) {
            mType = TYPE_ACTION;
        } else if ( "sdk".equals( type ) ) {
            mType = TYPE_SDK;
        }
        // One sink array is reused: each getter clears and refills slot 0, so it must be read
        // right after each call.
        final String[] trackUrlStrRet = new String[1];
        mTrackUrl = getTrackUrls(data, trackUrlStrRet);
        mTrackUrlStr = trackUrlStrRet[0];
        mClickTrackUrl = getClickTrackUrls(data, trackUrlStrRet);
        mClickTrackUrlStr = trackUrlStrRet[0];
        mOpenUrl = AdDependManager.inst().tryConvertScheme(data.optString("open_url"));
        mWebTitle = data.optString("web_title");
        mWebUrl = data.optString("web_url");
        mOrientation = data.optInt("orientation", 0);
        // For non-app types the app-only fields are not touched and keep any earlier values.
        if (mType == TYPE_APP) {
            mPackage = data.optString("package");
            mDownloadUrl = data.optString("download_url");
            mAlertText = data.optString("alert_text");
            mAppName = data.optString("app_name");
            mHideIfExists = AbsApiThread.optBoolean(data,"hide_if_exists",false);
            mWifiOnly = AbsApiThread.optBoolean(data,"wifi_only",false);
            mVersionCode = data.optString("version");
            mButton_text = data.optString("button_text");
        }
        mLogExtra = data.optString("log_extra");
    }

    public boolean isValid() {
        return (mId > 0 && (mType == TYPE_APP || mType == TYPE_WEB || mType == TYPE_ACTION || mType == TYPE_SDK));
    }

    public boolean checkHide(Context context) {
        if (this.mType != TYPE_APP) {
            return false;
        }
        // Example: with hide_if_exists set, no click timestamp and the package installed,
        // appInstalled is true and the ad is hidden; with only wifi_only set, the app absent and
        // no Wi-Fi, it is also hidden.
        if (this.mHideIfExists || this.mWifiOnly) {
            // For a deep-link click appInstalled is forced false, so hide_if_exists alone never
            // hides it while wifi_only still can.
            boolean isDeepLink = mClickTimeStamp > 0;
            boolean appInstalled = !isDeepLink && AdDependManager.inst().isAppInstalled(context, this.mPackage, this.mOpenUrl);
            if ((this.mHideIfExists && appInstalled) ||
                    (this.mWifiOnly && !appInstalled && !NetworkUtils.isWifi(context))) {
                   return true;
            }
        }
        return false;
    }

    /**
     * Unlike extractFields, sdk is not recognised here, any unmatched type gives -1, and a null
     * data throws.
     */
    public static int extractType(JSONObject data) {
        String type = data.optString("type");
        if (STR_TYPE_APP.equals(type)) {
            return TYPE_APP;
        } else if (STR_TYPE_WEB.equals(type)) {
            return TYPE_WEB;
        } else if ( STR_TYPE_ACTION.equals( type ) ) {
            return TYPE_ACTION;
        } else {
            return -1;
        }
    }

    /**
     * Same steps as AdEventDispatcher.parseTrackUrlStr: one http URL becomes a one-element list,
     * other text is parsed as a JSON array, and any failure gives null.
     */
    public static List<String> parseTrackUrlStr(String trackUrlStr) {
        if (StringUtils.isEmpty(trackUrlStr)) {
            return null;
        }
        try {
            List<String> urls;
            if (AdDependManager.inst().isHttpUrl(trackUrlStr)) {
                urls = new ArrayList<String>();
                urls.add(trackUrlStr);
            } else {
                urls = parseTrackUrl(new JSONArray(trackUrlStr), null);
            }
            return urls;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Matches AdEventDispatcher.parseTrackUrl: slot 0 of the sink is cleared first and set only on
     * success, to the URL string or the array text.
     */
    public static List<String> parseTrackUrl(Object value, String[] trackUrlStrSink) {
        if (trackUrlStrSink != null && trackUrlStrSink.length > 0) {
            trackUrlStrSink[0] = null;
        }
        if (value == null) {
            return null;
        }
        try {
            List<String> urls;
            if (value instanceof String) {
                urls = new ArrayList<String>();
                String trackUrl = (String) value;
                urls.add(trackUrl);
                if (trackUrlStrSink != null && trackUrlStrSink.length > 0) {
                    trackUrlStrSink[0] = trackUrl;
                }
                return urls;
            }
            if (value instanceof JSONArray) {
                JSONArray array = (JSONArray) value;
                int len = array.length();
                if (len == 0) {
                    return null;
                }
                urls = new ArrayList<String>();
                for (int i = 0; i < len; i++) {
                    String trackUrl = array.getString(i);
                    if (!StringUtils.isEmpty(trackUrl)) {
                        urls.add(trackUrl);
                    }
                }
                if (urls.isEmpty()) {
                    return null;
                }
                if (trackUrlStrSink != null && trackUrlStrSink.length > 0) {
                    trackUrlStrSink[0] = array.toString();
                }
                return urls;
            }
        } catch (Exception e) {
        }
        return null;
    }

    public static List<String> getTrackUrls(JSONObject data, String[] trackUrlStrSink) {
        if (data == null) {
            return null;
        }
        // track_url_list takes priority, with track_url used only when the list key is absent; a
        // JSON null stored under the list key is not null here, so it blocks the fallback and
        // gives null.
        Object obj = data.opt("track_url_list");
        if (obj == null) {
            obj = data.opt("track_url");
        }
        return parseTrackUrl(obj, trackUrlStrSink);
    }

    public static List<String> getClickTrackUrls(JSONObject data, String[] trackUrlStrSink) {
        if (data == null) {
            return null;
        }
        // Same priority for clicks: click_track_url_list first, then click_track_url.
        Object obj = data.opt("click_track_url_list");
        if (obj == null) {
            obj = data.opt("click_track_url");
        }
        return parseTrackUrl(obj, trackUrlStrSink);
    }

    public static void sendShowAdEvent(Context context, String label, BaseAd ad) {
        // Sends with an adType of 0.
        sendShowAdEvent(context, label, ad, 0);
    }

    public static void sendShowAdEvent(Context context, String label, BaseAd ad, int adType) {
        if (ad != null && ad.isValid() && context != null) {
            context = context.getApplicationContext();
            JSONObject adStreamingExtraObject = null;
            try {
                adStreamingExtraObject = new JSONObject();
                //ad log extra
                adStreamingExtraObject.put("log_extra", ad.mLogExtra);
            } catch (Exception e) {
                // If the log_extra object cannot be built, the event is still sent with a null
                // extra.
                adStreamingExtraObject = null;
            }
            // The show event is logged before the impression tracking URLs are sent; an invalid ad
            // or a null context sends neither.
            MobAdClickCombiner.onAdEvent(context, label, "show", ad.mId, 0, adStreamingExtraObject,adType);
            AdDependManager.inst().sendAdsStats(ad.mTrackUrl, context);
        }
    }

    public boolean isTypeOf(int type) {
        return type == mType;
    }
}
