/*
 * Collects page-load and ad statistics for a WebView and reports them as "wap_stat" events. The
 * WebView callbacks onPageStarted, shouldOverrideUrlLoading, onReceivedError and onPageFinished
 * only record state in fields: the first URL, the redirect URLs, start and end times, the error
 * code, and whether navigation left the page before it finished. Most trySend methods later read
 * that state to build JSON events, so they give useful results only after the callbacks have run.
 * Each started non-empty URL also arms a delayed watchdog. Unless onPageFinished removes the URL
 * from a shared synchronized set first, a background task sends a failure ping for URLs whose path
 * matches one of four patterns.
 */
package com.ss.android.newmedia.helper;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.WebView;

import com.bytedance.article.common.monitor.MonitorToutiao;
import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.concurrent.AsyncTaskUtils;
import com.bytedance.frameworks.baselib.network.http.util.UrlBuilder;
import com.bytedance.frameworks.runtime.decouplingframework.ServiceManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.common.ad.MobAdClickCombiner;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.model.ItemIdInfo;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.MediaAppData;
import com.ss.android.newmedia.config.INewMediaLibConfig;
import com.ss.android.newmedia.util.AppUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WapStatHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    static final String CATEGORY = "wap_stat";

    // 用于上报GIF方式访问失败率
    private static final String PAGE_LOAD_REPORT_URL = "http://toutiao.com/__utm.gif";

    static final String TAG = "WapStatHelper";

    /**
     * Track key attached to the "jump_links" event; it is cleared after a send, so a redirect
     * chain is reported at most once per key.
     */
    private String mWebviewTrackKey;
    /**
     * Every non-empty URL passed to shouldOverrideUrlLoading, in order; trySendTrackUrls empties
     * it whether or not anything was sent.
     */
    private List<String> mWebRedirectUrls = new ArrayList();

    boolean has_added_fileurl = false;
    /**
     * Number of counted navigations; trySendAdClickStat reads it and resets it to 0.
     */
    int ad_click_count;
    /**
     * First URL started since creation or since the last trySendTrackUrls; it is the URL reloaded
     * by the retry in shouldOverrideUrlLoading.
     */
    private String mUrl;
    /**
     * Only ever incremented, so the retry reload happens at most once per helper instance.
     */
    private int mCount;

    /**
     * Created on the constructing thread, which therefore needs a Looper; every watchdog runs on
     * that thread.
     */
    private Handler mHandler = new Handler();
    /**
     * URLs started but not yet finished or timed out. A watchdog reports only if its remove
     * succeeds, so a URL that onPageFinished removed first is never reported.
     */
    Set<String> mUrlSet = Collections.synchronizedSet(new HashSet());

    /**
     * Compiled on first use by a report task on a background thread and kept on this instance, so
     * later tasks reuse them.
     */
    volatile Pattern mSearchPattern;
    volatile Pattern mFollowPattern;
    volatile Pattern mMediaProfilePattern;
    volatile Pattern mSubjectPattern;

    /**
     * Set once by the first recorded onPageStarted; while it is 0 the stat methods send nothing.
     */
    private long mPageStartTime = 0L;
    private long mEndTime = 0L;
    /**
     * True when the latest shouldOverrideUrlLoading moved to another URL before the page finished;
     * it blocks updates to mEndTime, mFinished and mDomReady and keeps the load tag from becoming
     * "load_finish".
     */
    private boolean mClickToRedirectedBeforeFinish = false;
    private boolean mFinished = false;
    /**
     * Set by onReceivedError and never cleared in this class, so every later trySendStat reports
     * "load_fail".
     */
    private boolean mReceivedError = false;
    private int mErrorCode;
    private boolean mDomReady = false;
    /**
     * Seconds before a watchdog fires; a non-positive configured value becomes 10.
     */
    private final int mWapMonitorSeconds = sanitizeWapMonitorSeconds(ServiceManager.getService(INewMediaLibConfig.class).getWapMonitorSeconds());

    /**
     * Sends the collected redirect chain as one "jump_links" ad event, then resets the chain and
     * mUrl so the next onPageStarted records a fresh first URL. Nothing is sent without a track
     * key or without at least one non-empty URL; e.g. redirects A and B give links as the text
     * ["A","B"].
     */
    public void trySendTrackUrls(Context context, long adId, String logExtra)
    {
        // When PatchProxy.isSupport returns true, the call goes through accessDispatch and the
        // body below is skipped; each method here starts with the same check.
        if (PatchProxy.isSupport(new Object[]{context, new Long(adId), logExtra}, this, changeQuickRedirect, false, 49889, new Class[]{Context.class, Long.TYPE, String.class}, Void.TYPE))
        {
            PatchProxy.accessDispatch(new Object[]{context, new Long(adId), logExtra}, this, changeQuickRedirect, false, 49889, new Class[]{Context.class, Long.TYPE, String.class}, Void.TYPE);
            return;
        }
        // This early return skips the reset at the end, so mUrl keeps its value.
        if ((this.mWebRedirectUrls == null) || (this.mWebRedirectUrls.isEmpty())) {
            return;
        }
        try
        {
            if (!StringUtils.isEmpty(this.mWebviewTrackKey))
            {
                boolean has_url = false;
                JSONArray links = new JSONArray();
                for (String redirectUrl : this.mWebRedirectUrls)
                {
                    if (!StringUtils.isEmpty(redirectUrl))
                    {
                        has_url = true;
                        links.put(redirectUrl);
                    }
                }

                if (has_url) {
                    JSONObject json = new JSONObject();
                    json.put("track_key", this.mWebviewTrackKey);
                    // links is stored as JSON text, not as a nested array.
                    json.put("links", links.toString());
                    if (!StringUtils.isEmpty(logExtra)) {
                        json.put("log_extra", logExtra);
                    }
                    json.put("is_ad_event", 1);
                    MobAdClickCombiner.onAdEvent(context, CATEGORY, "jump_links", null, adId, 0L, json, 1);

                    this.mWebviewTrackKey = null;
                }
            }
        }
        catch (Exception e)
        {
        }

        // Runs even when the key was missing or sending threw, so the recorded URLs are dropped
        // either way.
        this.mUrl = null;
        this.mWebRedirectUrls.clear();
    }

    public void onPageStarted(WebView webView, String url, boolean shouldRecord, String expectedUrl) {
        if (PatchProxy.isSupport(new Object[]{webView, url, new Byte(shouldRecord ? (byte) 1 : 0), expectedUrl}, this, changeQuickRedirect, false, 49890, new Class[]{WebView.class, String.class, Boolean.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{webView, url, new Byte(shouldRecord ? (byte) 1 : 0), expectedUrl}, this, changeQuickRedirect, false, 49890, new Class[]{WebView.class, String.class, Boolean.TYPE, String.class}, Void.TYPE);
            return;
        }

        if ((webView != null) && (!TextUtils.isEmpty(url))) {
            // Only the first started URL is kept, so later pages started by redirects do not
            // replace it.
            if (this.mUrl == null) {
                this.mUrl = url;
            }
            addWatchdog(webView.getContext().getApplicationContext(), url);
        }

        // The start time is taken only for the page the caller expects and only once: with
        // shouldRecord true and expectedUrl matching url, the first call sets it and later calls
        // are ignored because it is no longer 0.
        if ((webView != null) && (!TextUtils.isEmpty(url)) && (shouldRecord) && (AppUtil.isSameUrl(expectedUrl, url)) && (this.mPageStartTime == 0L)) {
            this.mPageStartTime = System.currentTimeMillis();
            Logger.d(TAG, "pageStarted");
        }
    }

    /**
     * Arms a one-shot timeout for url. After mWapMonitorSeconds * 1000 ms (10000 ms at the
     * default), the runnable checks whether url is still waiting in mUrlSet.
     */
    private void addWatchdog(Context context, final String url) {
        if (PatchProxy.isSupport(new Object[]{context, url}, this, changeQuickRedirect, false, 49891, new Class[]{Context.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, url}, this, changeQuickRedirect, false, 49891, new Class[]{Context.class, String.class}, Void.TYPE);
            return;
        }

        // The set holds each URL once, so if the same URL starts twice, the first watchdog to fire
        // takes it and the second does nothing.
        this.mUrlSet.add(url);
        // Reports the page as failed if it has not finished loading before the timeout
        Runnable watchdog = new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49900, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49900, new Class[0], Void.TYPE);
                    return;
                }

                // remove returns false when onPageFinished or an earlier watchdog already took the
                // URL, so each entry causes at most one report.
                if (WapStatHelper.this.mUrlSet.remove(url)) {
                    // The network request runs in an AsyncTask, off the handler's thread.
                    PagaLoadReportTask pagaLoadReportTask = new PagaLoadReportTask(url, context);
                    AsyncTaskUtils.executeAsyncTask(pagaLoadReportTask, new Void[0]);
                }

            }
        };
        this.mHandler.postDelayed(watchdog, this.mWapMonitorSeconds * 1000L);
    }

    public void onPageFinished(WebView webView, String url) {
        if (PatchProxy.isSupport(new Object[]{webView, url}, this, changeQuickRedirect, false, 49892, new Class[]{WebView.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{webView, url}, this, changeQuickRedirect, false, 49892, new Class[]{WebView.class, String.class}, Void.TYPE);
            return;
        }

        if ((webView != null) && (!TextUtils.isEmpty(url))) {
            // Skipped while the redirect flag is set, so a finish that arrives after navigation
            // left an unfinished page sets neither mEndTime nor mFinished.
            if (!this.mClickToRedirectedBeforeFinish) {
                this.mEndTime = System.currentTimeMillis();
                this.mFinished = true;
                Logger.d(TAG, "pageFinished");
            }
            // Removing the URL disarms its watchdog even when the timing update above was skipped.
            this.mUrlSet.remove(url);
        }
    }

    public void setWebViewTrackKey(String trackKey) {
        this.mWebviewTrackKey = trackKey;
    }

    public void shouldOverrideUrlLoading(WebView webview, String url) {
        if (PatchProxy.isSupport(new Object[]{webview, url}, this, changeQuickRedirect, false, 49893, new Class[]{WebView.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{webview, url}, this, changeQuickRedirect, false, 49893, new Class[]{WebView.class, String.class}, Void.TYPE);
            return;
        }
        if ((webview == null) || (TextUtils.isEmpty(url))) {
            return;
        }
        // Recorded before the other checks, so trySendTrackUrls sees every requested URL.
        this.mWebRedirectUrls.add(url);
        // Recomputed on each call: original "a", new "b" and page not finished gives true, while a
        // later call after finishing or to the original URL sets it back to false.
        this.mClickToRedirectedBeforeFinish = ((!TextUtils.isEmpty(webview.getOriginalUrl()))
                && (!webview.getOriginalUrl().equals(url))
                && (!this.mFinished));
        // Only URLs starting with one of these fixed prefixes, and only while the first recorded
        // URL is an http URL, take part in the retry monitor.
        if (((url.startsWith("http://ts.817px.com")) || (url.startsWith("http://m.miaony.com")) || (url.startsWith("http://m.zicaloy.com"))
                || (url.startsWith("http://ldgif.cc")) || (url.startsWith("http://dd.qqk789.com")) || (url.startsWith("http://ckno.cftsh.com"))
                || (url.startsWith("http://bdqq.fytxb.com")) || (url.startsWith("http://d.huobaotv.cc")))
                && (TTUtils.isHttpUrl(mUrl))) {
            // Reloads mUrl at most once per helper, and only when the app data enables retries;
            // status 2 records that a retry was made.
            if ((this.mCount == 0) && (MediaAppData.inst().isRetryTheUrl())) {
                this.mCount += 1;
                MonitorToutiao.monitorStatusRate("html_url_retry", 2, null);
                webview.loadUrl(this.mUrl);
            }
            // Status 1 is recorded for every matching URL, including the one that triggered the
            // retry.
            MonitorToutiao.monitorStatusRate("html_url_retry", 1, null);
        }
        Logger.d(TAG, "click to redirect: " + this.mClickToRedirectedBeforeFinish);
    }

    /**
     * Returns the "webview_track_key" query parameter, or null for an empty URL or, as
     * Uri.getQueryParameter does, when the parameter is absent.
     */
    public static String extraTrackKey(String url)
    {
        if (PatchProxy.isSupport(new Object[]{url}, null, changeQuickRedirect, true, 49894, new Class[]{String.class}, String.class)) {
            return (String)PatchProxy.accessDispatch(new Object[]{url}, null, changeQuickRedirect, true, 49894, new Class[]{String.class}, String.class);
        }

        if (StringUtils.isEmpty(url)) {
            return null;
        }

        return Uri.parse(url).getQueryParameter("webview_track_key");
    }

    /**
     * Records only the most recent error code; nothing is sent until trySendStat.
     */
    public void onReceivedError(WebView webView, int errorCode, String description) {
        this.mReceivedError = true;
        this.mErrorCode = errorCode;
    }

    /**
     * Sends a "domReady" event with the time from the recorded page start to now; e.g. start 1000
     * ms and now 1800 ms give load_time 800.
     */
    public void trySendDomReadyStat(WebView webView, ItemIdInfo itemIdInfo, long adId, String label, JSONObject extJson) {
        if (PatchProxy.isSupport(new Object[]{webView, itemIdInfo, new Long(adId), label, extJson}, this, changeQuickRedirect, false, 49895, new Class[]{WebView.class, ItemIdInfo.class, Long.TYPE, String.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{webView, itemIdInfo, new Long(adId), label, extJson}, this, changeQuickRedirect, false, 49895, new Class[]{WebView.class, ItemIdInfo.class, Long.TYPE, String.class, JSONObject.class}, Void.TYPE);
            return;
        }

        // Needs a recorded start time, and sends at most once unless the redirect flag kept
        // mDomReady false.
        if ((webView == null) || (this.mPageStartTime == 0L) || (itemIdInfo == null) || (this.mDomReady)) {
            return;
        }

        if (!this.mClickToRedirectedBeforeFinish) {
            this.mDomReady = true;
        }

        Context context = webView.getContext().getApplicationContext();
        String tag = "domReady";
        try {
            // The caller's extJson is filled in place rather than copied, so its keys have changed
            // after this call.
            JSONObject json = extJson == null ? new JSONObject() : extJson;
            json.put("ac", NetworkUtils.getNetworkAccessType(context));
            json.put("item_id", itemIdInfo.mItemId);
            json.put("aggr_type", itemIdInfo.mAggrType);
            // Measured up to this call, not up to onPageFinished.
            long loadTime = System.currentTimeMillis() - this.mPageStartTime;
            json.put("load_time", loadTime);
            MobClickCombiner.onEvent(context, CATEGORY, tag, label, itemIdInfo.mGroupId, adId, json);
            if (Logger.debug()) {
                Logger.d(TAG, "tag: " + tag + " obj : " + json);
            }

            return;
        } catch (Exception e) {
            Logger.d(TAG, e.toString());
        }
    }

    /**
     * Picks the tag from the recorded state: "load_fail" after any received error, "load_finish"
     * when the page finished without an earlier redirect and without error, otherwise "load".
     * Error events carry a mapped error code; other events carry load_time and are sent only when
     * the duration reaches the configured limit for the current network.
     */
    public void trySendStat(WebView webView, ItemIdInfo itemIdInfo, long adId, String label, JSONObject extJson) {
        if (PatchProxy.isSupport(new Object[]{webView, itemIdInfo, new Long(adId), label, extJson}, this, changeQuickRedirect, false, 49896, new Class[]{WebView.class, ItemIdInfo.class, Long.TYPE, String.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{webView, itemIdInfo, new Long(adId), label, extJson}, this, changeQuickRedirect, false, 49896, new Class[]{WebView.class, ItemIdInfo.class, Long.TYPE, String.class, JSONObject.class}, Void.TYPE);
            return;
        }

        if ((webView == null) || (this.mPageStartTime == 0L) || (itemIdInfo == null)) {
            return;
        }

        String tag = "load";
        if ((this.mClickToRedirectedBeforeFinish) || (!this.mFinished) || (this.mReceivedError)) {
            Logger.d(TAG, "finish: " + this.mFinished + " receiveError: " + this.mReceivedError + " clickToRedirect: " + this.mClickToRedirectedBeforeFinish);
        } else {
            tag = "load_finish";
        }
        try
        {
            Context context = webView.getContext();
            com.bytedance.common.utility.NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType(context);
            // Without a network connection no event is sent at all.
            if (networkType == com.bytedance.common.utility.NetworkUtils.NetworkType.NONE) {
                return;
            }
            BaseAppData appData = BaseAppData.inst();
            JSONObject json = extJson == null ? new JSONObject() : extJson;
            json.put("ac", NetworkUtils.getNetworkAccessType(networkType));
            // Maps the stored code to the reported value; e.g. -8 is sent as error 2, and any code
            // not listed becomes 1. This branch adds no load_time.
            if (this.mReceivedError) {
                int error;
                switch (this.mErrorCode) {
                    case -6:
                        error = 8;
                        break;
                    case -2:
                        error = 11;
                        break;
                    case -9:
                        error = 21;
                        break;
                    case -8:
                        error = 2;
                        break;
                    case -7:
                        error = 4;
                        break;
                    default:
                        error = 1;
                }
                json.put("error", error);
                tag = "load_fail";
            } else {
                if (this.mEndTime <= 0L) {
                    tag = "load";
                }
                long loadDuration;
                // With no recorded end, the duration runs up to now; e.g. start 1000 and end 4500
                // give 3500.
                if (this.mEndTime > 0L) {
                    loadDuration = this.mEndTime - this.mPageStartTime;
                } else {
                    loadDuration = System.currentTimeMillis() - this.mPageStartTime;
                }

                long wapLoadTimeLimitWifi = appData.getWapLoadTimeLimitWifi();
                long wapLoadTimeLimitMobile = appData.getWapLoadTimeLimitMobile();
                // The defaults apply only when a configured limit is negative. For ads (adId > 0),
                // the 1 ms default lets any load of at least 1 ms be reported; otherwise the
                // defaults are 3000 ms on Wi-Fi and 5000 ms elsewhere.
                long defaultWifiLimit = adId > 0L ? 1L : 3000L;
                long defaultMobileLimit = adId > 0L ? 1L : 5000L;

                if (wapLoadTimeLimitWifi < 0L) {
                    wapLoadTimeLimitWifi = defaultWifiLimit;
                }
                if (wapLoadTimeLimitMobile < 0L) {
                    wapLoadTimeLimitMobile = defaultMobileLimit;
                }
                // Only report load times that reach the limit of the current network type
                long reportedLoadTime;
                // A limit of 0 turns the report off for that network type, and any network other
                // than WIFI uses the mobile limit. For example, on Wi-Fi with a 3000 ms limit,
                // 2500 ms gives 0 and is skipped, while 4000 ms is sent.
                if (networkType == com.bytedance.common.utility.NetworkUtils.NetworkType.WIFI
                        ? wapLoadTimeLimitWifi != 0L && loadDuration >= wapLoadTimeLimitWifi
                        : wapLoadTimeLimitMobile != 0L && loadDuration >= wapLoadTimeLimitMobile) {
                    reportedLoadTime = loadDuration;
                } else {
                    reportedLoadTime = 0L;
                }
                if (reportedLoadTime <= 0L) {
                    if (Logger.debug()) {
                        Logger.d(TAG, "skip wap_stat " + tag + " " + loadDuration + " " + wapLoadTimeLimitWifi + " " + wapLoadTimeLimitMobile);
                    }
                    return;
                }
                // Capped at 90000 ms, so a 120000 ms load is sent as 90000.
                json.put("load_time", Math.min(reportedLoadTime, 90000L));
            }
            json.put("item_id", itemIdInfo.mItemId);
            json.put("aggr_type", itemIdInfo.mAggrType);
            // Uses the WebView's current URL, which can differ from the recorded page after
            // redirects.
            json.put("preload", WebPreloadHelper.isResourcePreloaded(webView.getUrl()) ? 1 : 0);
            json.put("is_ad_event", 1);
            MobAdClickCombiner.onAdEvent(context, CATEGORY, tag, label, adId, itemIdInfo.mGroupId, json, 1);
            if (Logger.debug()) {
                Logger.d(TAG, "tag: " + tag + " load_time: " + json.get("load_time"));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Sends "stay_page" with the caller's extValue and reads no helper state, so it does not
     * depend on the callbacks. A failed put is only printed, and the event is still sent.
     */
    public void trySendStayStat(Context context, long extValue, long adId, String label, JSONObject extJson) {
        if (PatchProxy.isSupport(new Object[]{context, new Long(extValue), new Long(adId), label, extJson}, this, changeQuickRedirect, false, 49897, new Class[]{Context.class, Long.TYPE, Long.TYPE, String.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Long(extValue), new Long(adId), label, extJson}, this, changeQuickRedirect, false, 49897, new Class[]{Context.class, Long.TYPE, Long.TYPE, String.class, JSONObject.class}, Void.TYPE);
            return;
        }

        JSONObject json = extJson == null ? new JSONObject() : extJson;
        try {
            json.put("is_ad_event", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MobAdClickCombiner.onAdEvent(context, CATEGORY, "stay_page", label, adId, extValue, json, 1);
    }

    public void accumulateAdClickCount(WebView webView, String url, boolean isUserClick) {
        if (PatchProxy.isSupport(new Object[]{webView, url, new Byte(isUserClick ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 49898, new Class[]{WebView.class, String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{webView, url, new Byte(isUserClick ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 49898, new Class[]{WebView.class, String.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if ((StringUtils.isEmpty(url)) || (!url.equals(webView.getUrl())) || (url.equals("about:blank"))) {
            return;
        }

        if ((url.startsWith("file://")) && (!this.has_added_fileurl)) {
            this.has_added_fileurl = true;
        } else if ((url.startsWith("file://")) && (this.has_added_fileurl)) {
            return;
        }
        this.ad_click_count += 1;
    }

    /**
     * Reports the count minus one; e.g. a count of 3 sends 2. A count of 0 or 1, or an adId of 0
     * or less, sends nothing. The counter is reset in every case.
     */
    public void trySendAdClickStat(Context context, long adId, String logExtra) {
        if (PatchProxy.isSupport(new Object[]{context, new Long(adId), logExtra}, this, changeQuickRedirect, false, 49899, new Class[]{Context.class, Long.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Long(adId), logExtra}, this, changeQuickRedirect, false, 49899, new Class[]{Context.class, Long.TYPE, String.class}, Void.TYPE);
            return;
        }

        if ((adId > 0L) && (this.ad_click_count > 1)) {
            JSONObject json = new JSONObject();
            try {
                // By JSONObject.put rules, a null logExtra leaves the key out.
                json.put("log_extra", logExtra);
                json.put("is_ad_event", 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            MobAdClickCombiner.onAdEvent(context, CATEGORY, "jump_count", null, adId, this.ad_click_count - 1, json, 1);
        }

        this.ad_click_count = 0;
    }

    /**
     * For example, 0 or -5 become 10, and 30 stays 30.
     */
    private int sanitizeWapMonitorSeconds(int seconds) {
        if (seconds <= 0) {
            return 10;
        }
        return seconds;
    }

    public boolean isDomReady() {
        return this.mDomReady;
    }

    /**
     * Sends one failure ping for a URL whose watchdog fired. The work happens in doInBackground,
     * whose result is always null.
     */
    private class PagaLoadReportTask extends AsyncTask<Void, Void, Boolean> {
        public static ChangeQuickRedirect changeQuickRedirect;
        private Context mContext;
        private String mUrl;

        public PagaLoadReportTask(String url, Context context) {
            this.mUrl = url;
            this.mContext = context;
        }

        @Override
        public Boolean doInBackground(Void... params) {
            if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 49901, new Class[]{Void[].class}, Boolean.class)) {
                return (Boolean)PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 49901, new Class[]{Void[].class}, Boolean.class);
            }

            // URLs that match none of the four patterns are dropped without a request.
            String pathName = getPathName(this.mUrl);
            if (TextUtils.isEmpty(pathName)) {
                return null;
            }

            // The GET carries net_type, pathname, page_status "fail" and the URL itself as query
            // parameters.
            UrlBuilder urlBuilder = new UrlBuilder("http://toutiao.com/__utm.gif");
            urlBuilder.addParam("net_type", NetworkUtils.getNetworkAccessType(NetworkUtils.getNetworkType(this.mContext)));
            urlBuilder.addParam("pathname", pathName);
            urlBuilder.addParam("page_status", "fail");
            urlBuilder.addParam("url", this.mUrl);
            try
            {
                // A failed request is ignored and not retried.
                NetworkUtils.executeGet(-1, urlBuilder.build());
            } catch (Exception e) {
            }
            return null;
        }

        private String getPathName(String url)
        {
            if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 49902, new Class[]{String.class}, String.class)) {
                return (String)PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 49902, new Class[]{String.class}, String.class);
            }

            String pathName = "search";
            if (WapStatHelper.this.mSearchPattern == null) {
                WapStatHelper.this.mSearchPattern = Pattern.compile("^(http|https):\\/\\/.+\\/search\\/.+");
            }
            if (WapStatHelper.this.mSearchPattern.matcher(url).matches()) {
                return pathName;
            }

            pathName = "follow";
            if (WapStatHelper.this.mFollowPattern == null) {
                WapStatHelper.this.mFollowPattern = Pattern.compile("^(http|https):\\/\\/.+\\/concern\\/.+");
            }
            if (WapStatHelper.this.mFollowPattern.matcher(url).matches()) {
                return pathName;
            }

            pathName = "media_profile";
            if (WapStatHelper.this.mMediaProfilePattern == null) {
                WapStatHelper.this.mMediaProfilePattern = Pattern.compile("^(http|https):\\/\\/.+\\/pgc\\/.+");
            }
            if (WapStatHelper.this.mMediaProfilePattern.matcher(url).matches()) {
                return pathName;
            }

            pathName = "subject";
            if (WapStatHelper.this.mSubjectPattern == null) {
                WapStatHelper.this.mSubjectPattern = Pattern.compile("^(http|https):\\/\\/.+\\/subject.+");
            }
            if (WapStatHelper.this.mSubjectPattern.matcher(url).matches()) {
                return pathName;
            }

            return null;
        }
    }
}
