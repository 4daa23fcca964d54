/*
 * Provides one shared entry point that forwards each kind of request to a dedicated request class
 * in the api2 package. The caller's ResponseCallback is passed through unchanged, so results
 * arrive there and not as return values. The feed-style methods differ only in the DiggParams they
 * give NewsItemParser: most pass DiggParams.copyOf(digg), fetchFeedRaw passes the caller's own
 * object, and fetchSingleCardVideos and fetchHotsoonDetail set extra fields first.
 * buildCommentUrl, the only static helper, builds a string locally from the ApiUrls template and
 * sends no request.
 */
package com.bytedance.sdk.dp.proguard.api;

import com.bytedance.sdk.dp.proguard.api2.BatchRequest;
import com.bytedance.sdk.dp.proguard.api2.ConfigParser;
import com.bytedance.sdk.dp.proguard.api2.DiggApi;
import com.bytedance.sdk.dp.proguard.api2.DiggParams;
import com.bytedance.sdk.dp.proguard.api2.FeedRequest;
import com.bytedance.sdk.dp.proguard.api2.NewsItemParser;
import com.bytedance.sdk.dp.proguard.api2.ReportRequest;
import com.bytedance.sdk.dp.proguard.api2.StringRequest;
import com.bytedance.sdk.dp.proguard.api2.VideoInfoApi;
import com.bytedance.sdk.dp.proguard.response.DiggResponse;
import com.bytedance.sdk.dp.proguard.response.ListResponse2;
import com.bytedance.sdk.dp.proguard.response.MappedResponse;
import com.bytedance.sdk.dp.proguard.response.ObjectResponse;
import com.bytedance.sdk.dp.proguard.response.ReportResult;
import com.bytedance.sdk.dp.proguard.response.StringResponse;
import com.bytedance.sdk.dp.proguard.response.VideoResponse;
import com.bytedance.sdk.dp.proguard.util.PartnerUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Locale;

public final class DpApi {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so that a thread that reads a non-null value in the unlocked first check also sees
     * a fully constructed object; the second check inside the lock stops two racing threads from
     * both creating one.
     */
    private static volatile DpApi instance;

    public static DpApi getInstance() {
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, true, 24957, new Class[0], DpApi.class)) {
            return (DpApi) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, true, 24957, new Class[0], DpApi.class);
        } else if (instance == null) {
            synchronized (DpApi.class) {
                if (instance == null) {
                    instance = new DpApi();
                }
            }
            return instance;
        } else {
            return instance;
        }
    }

    /**
     * Private so that getInstance is the only way to get the object; the class has no instance
     * fields, so calls share nothing beyond the callbacks they pass in.
     */
    private DpApi() {
    }

    public void fetchFeed(ResponseCallback<StringResponse> callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, 24958, new Class[]{ResponseCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, 24958, new Class[]{ResponseCallback.class}, Void.TYPE);
            return;
        }
        StringRequest.request(callback);
    }

    public void fetchVideoList(ResponseCallback<ListResponse2> callback, DiggParams digg) {
        if (PatchProxy.isSupport(new Object[]{callback, digg}, this, changeQuickRedirect, false, 24959, new Class[]{ResponseCallback.class, DiggParams.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback, digg}, this, changeQuickRedirect, false, 24959, new Class[]{ResponseCallback.class, DiggParams.class}, Void.TYPE);
            return;
        }
        // Same body as fetchVideoListMore and fetchRecommend: each gives NewsItemParser.loadFeed
        // the result of DiggParams.copyOf(digg) rather than digg, so choosing between these three
        // makes no difference within this class.
        NewsItemParser.loadFeed(callback, DiggParams.copyOf(digg));
    }

    public void fetchVideoListMore(ResponseCallback<ListResponse2> callback, DiggParams digg) {
        if (PatchProxy.isSupport(new Object[]{callback, digg}, this, changeQuickRedirect, false, 24960, new Class[]{ResponseCallback.class, DiggParams.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback, digg}, this, changeQuickRedirect, false, 24960, new Class[]{ResponseCallback.class, DiggParams.class}, Void.TYPE);
            return;
        }
        NewsItemParser.loadFeed(callback, DiggParams.copyOf(digg));
    }

    public void fetchHotVideos(ResponseCallback<ListResponse2> callback, DiggParams digg) {
        if (PatchProxy.isSupport(new Object[]{callback, digg}, this, changeQuickRedirect, false, 24961, new Class[]{ResponseCallback.class, DiggParams.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback, digg}, this, changeQuickRedirect, false, 24961, new Class[]{ResponseCallback.class, DiggParams.class}, Void.TYPE);
            return;
        }
        // The only feed method routed to loadHotFeed instead of loadFeed.
        NewsItemParser.loadHotFeed(callback, DiggParams.copyOf(digg));
    }

    /**
     * sendAction goes to DiggApi.digg while deliverAction goes to DiggApi.undigg, so
     * callers must choose by that and not by the method names.
     */
    public void sendAction(String groupId, long uid, ResponseCallback<DiggResponse> callback) {
        if (PatchProxy.isSupport(new Object[]{groupId, new Long(uid), callback}, this, changeQuickRedirect, false, 24962, new Class[]{String.class, Long.TYPE, ResponseCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{groupId, new Long(uid), callback}, this, changeQuickRedirect, false, 24962, new Class[]{String.class, Long.TYPE, ResponseCallback.class}, Void.TYPE);
            return;
        }
        DiggApi.digg(groupId, uid, callback);
    }

    public void deliverAction(String groupId, long uid, ResponseCallback<DiggResponse> callback) {
        if (PatchProxy.isSupport(new Object[]{groupId, new Long(uid), callback}, this, changeQuickRedirect, false, 24963, new Class[]{String.class, Long.TYPE, ResponseCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{groupId, new Long(uid), callback}, this, changeQuickRedirect, false, 24963, new Class[]{String.class, Long.TYPE, ResponseCallback.class}, Void.TYPE);
            return;
        }
        DiggApi.undigg(groupId, uid, callback);
    }

    public void fetchSetting(String settingsUrl, String titleParam, ResponseCallback<VideoResponse> callback) {
        if (PatchProxy.isSupport(new Object[]{settingsUrl, titleParam, callback}, this, changeQuickRedirect, false, 24964, new Class[]{String.class, String.class, ResponseCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{settingsUrl, titleParam, callback}, this, changeQuickRedirect, false, 24964, new Class[]{String.class, String.class, ResponseCallback.class}, Void.TYPE);
            return;
        }
        VideoInfoApi.requestVideoInfo(settingsUrl, titleParam, callback);
    }

    public static String buildCommentUrl(String source, long groupId) {
        // Static, so the guard passes null as the target and true as the static flag, unlike the
        // instance methods, which pass this and false.
        if (PatchProxy.isSupport(new Object[]{source, new Long(groupId)}, (Object) null, changeQuickRedirect, true, 24965, new Class[]{String.class, Long.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{source, new Long(groupId)}, (Object) null, changeQuickRedirect, true, 24965, new Class[]{String.class, Long.TYPE}, String.class);
        }
        // The group id fills the first %s and the encoded source fills utm_source. For example,
        // buildCommentUrl(s, 42) gives
        // '.../a42/comment/?utm_campaign=open&utm_medium=webview&utm_source=' followed by
        // PartnerUtils.encode(s). A Long formatted with %s prints plain digits, so the default
        // Locale adds no grouping separators.
        return String.format(Locale.getDefault(), ApiUrls.getCommentUrlFormat(), new Object[]{Long.valueOf(groupId), PartnerUtils.encode(source)});
    }

    public void uploadRecord(String groupId, int category, long uid, String extJson, String eventType, ResponseCallback<ReportResult> callback) {
        if (PatchProxy.isSupport(new Object[]{groupId, new Integer(category), new Long(uid), extJson, eventType, callback}, this, changeQuickRedirect, false, 24966, new Class[]{String.class, Integer.TYPE, Long.TYPE, String.class, String.class, ResponseCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{groupId, new Integer(category), new Long(uid), extJson, eventType, callback}, this, changeQuickRedirect, false, 24966, new Class[]{String.class, Integer.TYPE, Long.TYPE, String.class, String.class, ResponseCallback.class}, Void.TYPE);
            return;
        }
        // All six arguments reach ReportRequest.submitReport in the same order; nothing here
        // checks groupId, extJson or eventType for null or emptiness.
        ReportRequest.submitReport(groupId, category, uid, extJson, eventType, callback);
    }

    public void fetchConfig(ResponseCallback<ObjectResponse> callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, 24967, new Class[]{ResponseCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, 24967, new Class[]{ResponseCallback.class}, Void.TYPE);
            return;
        }
        ConfigParser.request(callback);
    }

    public void fetchFeedRaw(ResponseCallback<ListResponse2> callback, DiggParams digg) {
        if (PatchProxy.isSupport(new Object[]{callback, digg}, this, changeQuickRedirect, false, 24968, new Class[]{ResponseCallback.class, DiggParams.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback, digg}, this, changeQuickRedirect, false, 24968, new Class[]{ResponseCallback.class, DiggParams.class}, Void.TYPE);
            return;
        }
        // Unlike the other feed methods, digg reaches loadFeed as the caller's own object and not
        // through DiggParams.copyOf; a null digg also reaches loadFeed unchanged.
        NewsItemParser.loadFeed(callback, digg);
    }

    public void fetchByRange(String category, long mp, long maxTime, ResponseCallback<ListResponse2> callback) {
        if (PatchProxy.isSupport(new Object[]{category, new Long(mp), new Long(maxTime), callback}, this, changeQuickRedirect, false, 24969, new Class[]{String.class, Long.TYPE, Long.TYPE, ResponseCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{category, new Long(mp), new Long(maxTime), callback}, this, changeQuickRedirect, false, 24969, new Class[]{String.class, Long.TYPE, Long.TYPE, ResponseCallback.class}, Void.TYPE);
            return;
        }
        // category, mp and maxTime are forwarded untouched, with no range check on the two long
        // values.
        FeedRequest.requestFeed(category, mp, maxTime, callback);
    }

    public void fetchRecommend(ResponseCallback<ListResponse2> callback, DiggParams digg) {
        if (PatchProxy.isSupport(new Object[]{callback, digg}, this, changeQuickRedirect, false, 24970, new Class[]{ResponseCallback.class, DiggParams.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback, digg}, this, changeQuickRedirect, false, 24970, new Class[]{ResponseCallback.class, DiggParams.class}, Void.TYPE);
            return;
        }
        NewsItemParser.loadFeed(callback, DiggParams.copyOf(digg));
    }

    public void fetchSingleCardVideos(ResponseCallback<ListResponse2> callback, DiggParams digg) {
        if (PatchProxy.isSupport(new Object[]{callback, digg}, this, changeQuickRedirect, false, 24971, new Class[]{ResponseCallback.class, DiggParams.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback, digg}, this, changeQuickRedirect, false, 24971, new Class[]{ResponseCallback.class, DiggParams.class}, Void.TYPE);
            return;
        }
        // setKey is applied to the value that copyOf returns, and the value setKey returns is what
        // loadFeed receives; digg itself is only handed to copyOf.
        NewsItemParser.loadFeed(callback, DiggParams.copyOf(digg).setKey("video_single_card"));
    }

    public void fetchHotsoonDetail(ResponseCallback<ListResponse2> callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, 24972, new Class[]{ResponseCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, 24972, new Class[]{ResponseCallback.class}, Void.TYPE);
            return;
        }
        // Uses no caller state: DiggParams.create() starts new params, which get the type
        // 'hotsoon_video_detail_draw' and enabled set to true before loading.
        NewsItemParser.loadFeed(callback, DiggParams.create().setType("hotsoon_video_detail_draw").setEnabled(true));
    }

    public void fetchBatch(ResponseCallback<MappedResponse> callback, String[] keys) {
        if (PatchProxy.isSupport(new Object[]{callback, keys}, this, changeQuickRedirect, false, 24973, new Class[]{ResponseCallback.class, String[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback, keys}, this, changeQuickRedirect, false, 24973, new Class[]{ResponseCallback.class, String[].class}, Void.TYPE);
            return;
        }
        // keys is forwarded as the same array reference with no null or length check; the
        // MappedResponse comes back through callback.
        BatchRequest.request(callback, keys);
    }
}
