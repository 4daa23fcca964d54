/*
 * Provides static helpers for the detail screen. goProfile turns a user id into a profile scheme
 * URL and opens it. getUrlInfo parses a detail Uri's query parameters into a UrlInfo. Plain
 * accessors hold process-wide values such as positions, display mode and the last parsed UrlInfo.
 * getUrlInfo writes its result into the same static slot that getsUrlInfo and setsUrlInfo use, so
 * whichever of them ran last decides what getsUrlInfo returns. goProfile and getUrlInfo first ask
 * PatchProxy whether a redirect is installed for them and, if so, hand the call over and skip
 * their own body.
 */
package com.ss.android.ugc.detail;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.UrlBuilder;
import com.ss.android.newmedia.util.AppUtil;
import com.ss.android.ugc.detail.detail.model.UrlInfo;

public abstract class DetailHelper {
    public static final String TAG = "DetailHelper";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These statics are shared by the whole process: each setter overwrites the single value that
     * every caller of the matching getter then sees.
     */
    private static int sCurrentPos;
    private static int sLastPos;
    private static int sDisplayMode;
    private static String sMutableField;
    private static boolean sUseFirstFrame;
    public static long INVALID_PRE_ID = 101;
    public static long INVALID_MEDIA_ID = 1001;
    /**
     * Holds the latest getUrlInfo result, or whatever setsUrlInfo last stored; it is null until
     * either runs.
     */
    private static UrlInfo sUrlInfo;

    public static final String EXTRA_LIVE_DETAIL_ID = "item_id";
    public static final String EXTRA_LIVE_DETAIL_SOURCE = "source_from";
    public static final String EXTRA_LIVE_DETAIL_REQUEST_ID = "request_id";
    public static final String EXTRA_LIVE_DETAIL_GROUP_ID = "group_id";
    public static final String EXTRA_LIVE_DETAIL_APP_DOWNLOAD_FLAG = "app_download_flag";
    public static final String EXTRA_LIVE_DETAIL_USER_ID = "user_id";
    public static final String EXTRA_LIVE_DETAIL_CARD_ID = "card_id";
    public static final String EXTRA_LIVE_DETAIL_CARD_POSITION = "card_position";
    public static final String EXTRA_LIVE_DETAIL_CARD_SIZE = "card_size";
    public static final String EXTRA_LIVE_DETAIL_GROUP_SOURCE = "group_source";
    public static final String EXTRA_LIVE_DETAIL_NETWORK_ALERT = "network_alert";
    public static final String EXTRA_LIVE_DETAIL_NOT_SHOW_DISLIKE = "not_show_dislike";
    public static final String EXTRA_LIVE_DETAIL_VIDEO_LOAD_MORE_OPTION = "video_load_more_option";
    public static final String EXTRA_LIVE_DETAIL_CATEGORY_NAME = "category_name";
    public static final String EXTRA_LIVE_DETAIL_ENTER_FROM = "enter_from";
    public static final String EXTRA_LIVE_DETAIL_LOG_PB = "log_pb";
    public static final String EXTRA_LIVE_DETAIL_LIST_ENTRANCE = "list_entrance";
    public static final String EXTRA_LIVE_DETAIL_VIDEO_LIST_ENTRANCE = "video_list_entrance";
    public static final String EXTRA_LIVE_DETAIL_ENTER_DETAIL_TYPE = "enter_detail_type";
    public static final String EXTRA_LIVE_DETAIL_FROM_NOTIFICATION = "from_notification";
    public static final String EXTRA_LOAD_MORE = "load_more";
    public static final String EXTRA_SHOW_VIRTUAL_NAVBAR = "show_virtual_navbar";

    public static final String DETAIL_DOWNLOAD_HUOSHAN_URL = "http://d.live-video.example/M2a8/";
    public static final String DETAIL_DOWNLOAD_DOUYIN_URL = "https://d.short-video.example/FdmF/";

    public static final String PLUGIN_DOWNLOAD_HOUSHAN_URL = "http://d.live-video.example/y4fX/";
    public static final String PLUGIN_DOWNLOAD_AWEME_URL = "https://d.short-video.example/fWRb/";

    public static final String PLUGIN_DOWNLOAD_BANNER_HOUSHAN_URL = "http://d.live-video.example/kStC/";
    public static final String PLUGIN_DOWNLOAD_BANNER_AWEME_URL = "https://d.short-video.example/jjnV/";


    /**
     * Base of the URL goProfile builds; UrlBuilder appends the query parameters to it.
     */
    public static final String SCHEME_PROFILE = "sslocal://profile";


    public static final int MORE = 0;
    public static final int SHARE = 1;

    public static final int POSITION_NORMAL = 0;
    public static final int POSITION_TOP = 1;
    public static final int POSITION__BOTTOM = 2;

    public static final int HUOSHAN_SOURCE = 16;
    public static final int AWEME_SOURCE = 19;
    public static final int SELF_SOURCE = 21;

    /**
     * Opens a user's profile by building a scheme URL from the arguments and passing it to
     * AppUtil.startAdsAppActivity, which does the navigation.
     */
    public static void  goProfile(Context context,long uid,long groupId,String source,String from_page){
        // When PatchProxy reports a redirect for this method, the arguments, boxed into an Object
        // array, go to accessDispatch and the normal body is skipped.
        if (PatchProxy.isSupport(new Object[]{context, new Long(uid), new Long(groupId), source, from_page}, null, changeQuickRedirect,
                true, 53833, new Class[]{Context.class, long.class, long.class, String.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, new Long(uid), new Long(groupId), source, from_page}, null,
                    changeQuickRedirect, true, 53833,
                    new Class[]{Context.class, long.class, long.class, String.class, String.class}, void.class);
            return;
        }
        // Does nothing when context is null or uid is negative; uid 0 still passes the check.
        if (context != null && uid >= 0) {
            UrlBuilder builder = new UrlBuilder(SCHEME_PROFILE);
            builder.addParam("uid", uid);
            builder.addParam("group_id", groupId);
            builder.addParam("source", source);
            builder.addParam("from_page", source);
            builder.addParam("refer",from_page);

            // The URL is built once for the log and again for the launch, so both see the same
            // parameters.
            Log.d(TAG,builder.build());

            AppUtil.startAdsAppActivity(context, builder.build());
        }
    }


    public static void setDisplayMode(int displayMode) {
        sDisplayMode = displayMode;
    }

    public static int getDisplayMode() {
        return sDisplayMode;
    }


    public static UrlInfo getsUrlInfo() {
        return sUrlInfo;
    }

    public static void setsUrlInfo(UrlInfo sUrlInfo) {
        DetailHelper.sUrlInfo = sUrlInfo;
    }

    /**
     * Reads each known query parameter into a new UrlInfo, caches the result in sUrlInfo and
     * returns it.
     */
    public static UrlInfo getUrlInfo(Uri uri) {
        if (PatchProxy.isSupport(new Object[]{uri}, null, changeQuickRedirect, true, 53834, new Class[]{Uri.class},
                UrlInfo.class)) {
            return (UrlInfo) PatchProxy.accessDispatch(new Object[]{uri}, null, changeQuickRedirect, true, 53834,
                    new Class[]{Uri.class}, UrlInfo.class);
        }
        // A null Uri returns null without touching sUrlInfo, so a previously cached UrlInfo
        // survives.
        if (uri == null) {
            return null;
        }
        UrlInfo urlInfo = new UrlInfo();
        // Each numeric field has its own try block, so a missing or malformed parameter skips only
        // that setter and the rest still parse. getQueryParameter returns null for an absent key,
        // and parsing null throws NumberFormatException, which lands in the catch. For example,
        // "?group_id=42&card_size=abc" sets mediaID to 42, logs the failure for card_size and
        // never calls setUserID.
        try{
            urlInfo.setAppDownloadFlag(Integer.valueOf(uri.getQueryParameter(EXTRA_LIVE_DETAIL_APP_DOWNLOAD_FLAG)));
        }catch (Exception exception){
            Logger.d(TAG,exception.getMessage().toString());
        }
        try{
            urlInfo.setMediaID(Long.parseLong(uri.getQueryParameter(EXTRA_LIVE_DETAIL_GROUP_ID)));
        } catch (Exception exception) {
            Logger.d(TAG, exception.getMessage().toString());
        }

        try{
            urlInfo.setUserID(Long.parseLong(uri.getQueryParameter(EXTRA_LIVE_DETAIL_USER_ID)));
        }catch (Exception exception){
            Logger.d(TAG,exception.getMessage().toString());
        }

        try{
            urlInfo.setCardID(Long.parseLong(uri.getQueryParameter(EXTRA_LIVE_DETAIL_CARD_ID)));
        }catch (Exception exception){
            Logger.d(TAG,exception.getMessage().toString());
        }

        try{
            urlInfo.setCardPosition(Long.parseLong(uri.getQueryParameter(EXTRA_LIVE_DETAIL_CARD_POSITION)));
        }catch (Exception exception){
            Logger.d(TAG,exception.getMessage().toString());
        }

        try {
            urlInfo.setGroupSource(Integer.parseInt(uri.getQueryParameter(EXTRA_LIVE_DETAIL_GROUP_SOURCE)));
        } catch (Exception exception) {
            Logger.d(TAG, exception.getMessage().toString());
        }

        try {
            // Flag parameters become true only when they parse to exactly 1: "1" gives true, while
            // "0" or "2" give false. Non-numeric text skips the setter entirely.
            urlInfo.setNetworkAlert(Integer.parseInt(uri.getQueryParameter(EXTRA_LIVE_DETAIL_NETWORK_ALERT)) == 1);
        } catch (Exception exception) {
            Logger.d(TAG, exception.getMessage().toString());
        }

        try {
            urlInfo.setCanLoadmore(Integer.parseInt(uri.getQueryParameter(EXTRA_LOAD_MORE)) == 1);
        } catch (Exception exception) {
            Logger.d(TAG, exception.getMessage().toString());
        }

        try {
            urlInfo.setNotShowDislke(Integer.parseInt(uri.getQueryParameter(EXTRA_LIVE_DETAIL_NOT_SHOW_DISLIKE)) == 1);
        } catch (Exception exception) {
            Logger.d(TAG, exception.getMessage().toString());
        }

        try {
            urlInfo.setCardSize(Integer.parseInt(uri.getQueryParameter(EXTRA_LIVE_DETAIL_CARD_SIZE)));
        } catch (Exception exception) {
            Logger.d(TAG, exception.getMessage().toString());
        }

        // String parameters are copied as-is when present, an empty value included; absent ones
        // leave the setter uncalled.
        String source = uri.getQueryParameter(EXTRA_LIVE_DETAIL_SOURCE);
        if (source != null) {
            urlInfo.setSourceFrom(source);
        }

        String requestId = uri.getQueryParameter(EXTRA_LIVE_DETAIL_REQUEST_ID);
        if (requestId != null) {
            urlInfo.setRequestID(requestId);
        }

        String categoryName = uri.getQueryParameter(EXTRA_LIVE_DETAIL_CATEGORY_NAME);
        if (categoryName != null) {
            urlInfo.setCategoryName(categoryName);
        }

        String enterFrom = uri.getQueryParameter(EXTRA_LIVE_DETAIL_ENTER_FROM);
        if (enterFrom != null) {
            urlInfo.setEnterFrom(enterFrom);
        }

        String logPb = uri.getQueryParameter(EXTRA_LIVE_DETAIL_LOG_PB);
        if (logPb != null) {
            urlInfo.setLogPb(logPb);
        }
        String listEntrance = uri.getQueryParameter(EXTRA_LIVE_DETAIL_LIST_ENTRANCE);
        if (listEntrance != null) {
            urlInfo.setListEntrance(listEntrance);
        }
        String decouplingCategoryName = uri.getQueryParameter("decoupling_category_name");
        if (decouplingCategoryName != null) {
            urlInfo.setDecouplingCategoryName(decouplingCategoryName);
        }

        String videoLoadMoreOption = uri.getQueryParameter(EXTRA_LIVE_DETAIL_VIDEO_LOAD_MORE_OPTION);
        if (videoLoadMoreOption != null) {
            urlInfo.setVideoLoadMoreOption(videoLoadMoreOption);
        }
        String videoListEntrance = uri.getQueryParameter(EXTRA_LIVE_DETAIL_VIDEO_LIST_ENTRANCE);
        if (videoListEntrance != null) {
            urlInfo.setVideoListEntrance(videoListEntrance);
        }
        // Parsed like the other integers: a value that is not a valid int leaves the enter-detail
        // type unset.
        try {
            urlInfo.setEnterDetailType(Integer.parseInt(uri.getQueryParameter(EXTRA_LIVE_DETAIL_ENTER_DETAIL_TYPE)));
        } catch (Exception exception) {
            Logger.d(TAG, exception.getMessage().toString());
        }

        String fromNotification = uri.getQueryParameter(EXTRA_LIVE_DETAIL_FROM_NOTIFICATION);
        if (fromNotification != null) {
            urlInfo.setFromNotification(fromNotification);
        }

        try {
            urlInfo.setShowVirtualNavBar(Integer.parseInt(uri.getQueryParameter(EXTRA_SHOW_VIRTUAL_NAVBAR)) == 1);
        } catch (Exception exception) {
            Logger.d(TAG, exception.getMessage().toString());
        }
        // Cached before returning so later getsUrlInfo calls see this parse.
        sUrlInfo = urlInfo;
        return urlInfo;
    }

    /**
     * Current and last positions are stored independently; nothing here keeps them in sync.
     */
    public static void setCurrentPosition(int pos) {
        sCurrentPos = pos;
    }

    public static int getCurrentPos() {
        return sCurrentPos;
    }

    public static void setLastPosition(int lastPos) {
        sLastPos = lastPos;
    }

    public static int getLastPos(){
        return sLastPos;
    }

    /**
     * Stores the string unchanged, null included; getMutableField returns exactly this value.
     */
    public static void setMutableField(String s){
        sMutableField = s;
    }

    public static String getMutableField(){
        return sMutableField;
    }

    /**
     * Plain flag with no default other than false; useFirstFrame reports what was last set.
     */
    public static void setUseFirstFrame(boolean use){
        sUseFirstFrame = use;
    }

    public static boolean useFirstFrame(){
        return sUseFirstFrame;
    }


}
