/*
 * Static helpers for a media app: an installed-package check, foreground detection, ad
 * tracking-URL delivery, header merging, a cached WebView user agent, image path to content-URI
 * lookup, SMS and mail launch intents, URL comparison, version checks and download event logging.
 * Each public method first asks PatchProxy, through changeQuickRedirect, whether a replacement is
 * installed; if so it dispatches there and returns, otherwise it runs the body below. Ad tracking
 * flows from the sendAdsStats overloads to the AdsStats background task, or into MediaAppData's
 * saved list when offline, which sendLastAdsStats later replays. Shared static state is the
 * context set by setApplicationContext and the user-agent cache.
 */
package com.ss.android.newmedia;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.WebView;

import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.common.util.JellyBeanMR1V17Compat;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.http.legacy.Header;
import com.ss.android.http.legacy.message.BasicHeader;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class MediaAppUtil {

    private static final String TAG = "MediaAppUtil";
    /**
     * Read only by AdsStats when logging results; it holds whatever setApplicationContext last
     * stored, and is null if that was never called, so it should be set before any tracking task
     * runs.
     */
    protected static Context mContext;
    public static final int TYPE_CNTV = 1;
    public static final int TYPE_AD_ULR = 0;
    
    /**
     * Consulted at the top of every method through PatchProxy.isSupport; while no redirect
     * applies, the local body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    
    /**
     * Stores the context in a static field that lives as long as the class, so passing an
     * application context rather than an activity keeps a short-lived screen from being held.
     */
    public static void setApplicationContext(Context ctx) {
        mContext = ctx;
    }
    

    /**
     * 判断是否安装微信
     */
    public static boolean isWeixinInstalled(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 49124, new Class[]{Context.class},
                boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 49124, new Class[]{Context.class},
                    boolean.class);
        } else {
            // Stays false when the lookup throws, which PackageManager does for a package that is
            // not installed, so a missing package and any other failure both give false.
            boolean installed = false;
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
                installed = info != null;
            } catch (Exception e) {
                Logger.d(TAG, "check weixin install exceptin: " + e);
            }
            return installed;
        }
    }

    /**
     * 检查是否是前台"进程"
     * 
     * @param packageName
     * @param appData
     * @return
     */
    public static boolean isForegroundApp(Context context, String packageName, MediaAppData appData) {
        if (PatchProxy.isSupport(new Object[]{context, packageName, appData}, null, changeQuickRedirect, true, 49125, new Class[]{Context.class, String.class, MediaAppData.class},
                boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context, packageName, appData}, null, changeQuickRedirect, true, 49125, new Class[]{Context.class, String.class, MediaAppData.class},
                    boolean.class);
        } else {
            // An empty or null package name can never match, so it returns false without touching
            // ActivityManager.
            if (StringUtils.isEmpty(packageName)) {
                return false;
            }
            try {
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                List<RunningAppProcessInfo> list = am.getRunningAppProcesses();
                // getRunningAppProcesses may return null; that is treated as nothing being in the
                // foreground.
                if (list == null) {
                    return false;
                }
                // A match needs all three: a process at foreground importance, the package in that
                // process's package list, and a current activity recorded in appData. If appData
                // is null, the dereference is only reached on a package match and the resulting
                // exception is caught, giving false.
                for (RunningAppProcessInfo pi : list) {
                    if (pi.importance != RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                            || pi.pkgList == null || pi.pkgList.length == 0) {
                        continue;
                    }
                    for (String pkg: pi.pkgList) {
                        if (packageName.equals(pkg)
                                && appData.getCurrentActivity() != null) {
                            return true;
                        }
                    }
                }
            } catch (Exception e) {
                Logger.d("ToolUtils", "check task foreground exception " + e);
            }
            return false;
        }
    }
    
    /**
     * 发送ads统计
     * 
     */
    public static void sendAdsStats(String url, Context context) {
        if (PatchProxy.isSupport(new Object[]{url, context}, null, changeQuickRedirect, true, 49126, new Class[]{String.class, Context.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{url, context}, null, changeQuickRedirect, true, 49126, new Class[]{String.class, Context.class},
                    void.class);
        } else {
            // Wraps the single URL in a one-element list so all overloads share one path; an empty
            // URL sends nothing.
            if (StringUtils.isEmpty(url))
                return;
            List<String> list = new ArrayList<String>();
            list.add(url);
            sendAdsStats(list, context);
        }
    }

    /**
     * 发送ads统计
     * 
     */
    public static void sendAdsStats(List<String> list, Context context) {
        if (PatchProxy.isSupport(new Object[]{list, context}, null, changeQuickRedirect, true, 49127, new Class[]{List.class, Context.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{list, context}, null, changeQuickRedirect, true, 49127, new Class[]{List.class, Context.class},
                    void.class);
        } else {
            // Defaults to no placeholder handling; the chain continues to the four-argument
            // overload with the ad type.
            sendAdsStats(list, context, false);
        }
    }

    /**
     * 发送ads统计
     * 
     * @param list--url列表
     * @param replaceHolder--是否需要处理占位符
     */
    public static void sendAdsStats(List<String> list, Context context, boolean replaceHolder) {
        if (PatchProxy.isSupport(new Object[]{list, context, new Byte(replaceHolder ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 49128, new Class[]{List.class, Context.class, boolean.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{list, context, new Byte(replaceHolder ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 49128, new Class[]{List.class, Context.class, boolean.class},
                    void.class);
        } else {
            // TYPE_AD_ULR is the type under which replaceCommonParams substitutes {TS}/__TS__ and
            // {UID}/__UID__.
            sendAdsStats(list, context, replaceHolder, TYPE_AD_ULR);
        }
    }

    /**
     * 发送ads统计
     * 
     * @param list--url列表
     * @param replaceHolder--是否需要处理占位符
     * @param type
     */
    public static void sendAdsStats(List<String> list, Context context,
            boolean replaceHolder, int type) {
        if (PatchProxy.isSupport(new Object[]{list, context, new Byte(replaceHolder ? (byte) 1 : (byte) 0), type}, null, changeQuickRedirect, true, 49129, new Class[]{List.class, Context.class, boolean.class, int.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{list, context, new Byte(replaceHolder ? (byte) 1 : (byte) 0), type}, null, changeQuickRedirect, true, 49129, new Class[]{List.class, Context.class, boolean.class, int.class},
                    void.class);
        } else {
            // A null context is rejected here because the network check below needs it.
            if (context == null || list == null || list.isEmpty())
                return;
            // When offline, the whole list is handed to MediaAppData instead of being sent, and
            // neither replaceHolder nor type is stored with it; sendLastAdsStats later replays
            // such URLs with replaceHolder true and the ad type.
            if (!NetworkUtils.isNetworkAvailable(context)) { // 没有网络时,将广告链接保存
                MediaAppData.inst().addTrackUrl2List(list);
                return;
            }
            // The task copies the list in its constructor, so the caller may change or reuse its
            // list after this call without affecting what is sent.
            AdsStats adStats = new AdsStats(list, replaceHolder);
            adStats.mType = type;
            adStats.execute();
        }
    }

    /**
     * 发送上次没有发送成功的Ads统计
     */
    public static void sendLastAdsStats() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 49130, new Class[0],
                void.class)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 49130, new Class[0],
                    void.class);
        } else {
            // The saved list is read but not cleared here; what happens to it afterwards depends
            // on MediaAppData.
            List<String> list = MediaAppData.inst().getTrackUrlList();
            if (list == null || list.isEmpty())
                return;
            // Replayed URLs always get placeholder handling and ad-type substitution, whatever the
            // original call asked for.
            AdsStats adStats = new AdsStats(list, true);
            adStats.mType = TYPE_AD_ULR;
            adStats.execute();
        }
    }

    /**
     * Sends each tracking URL with an HTTP GET off the main thread and logs an "ad_stat" event per
     * result. It is started with execute() and no arguments, so doInBackground ignores its params,
     * and the Integer result is always 0.
     */
    private static class AdsStats extends AsyncTask<String, Long, Integer> {
    	public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Stays null when the constructor receives a null or empty list, which makes
         * doInBackground return at once.
         */
        private List<String> mList = null;
        private boolean mReplaceHolder;
        /**
         * Set by the creator after construction and before execute(); read in replaceCommonParams
         * on the background thread.
         */
        public int mType = TYPE_AD_ULR;

        public AdsStats(List<String> list, boolean replaceHolder) {
            if (list != null && !list.isEmpty()) {
                mList = new ArrayList<String>();
                // Copying into a new list means the background loop iterates its own list, so
                // later changes to the caller's list do not affect it.
                mList.addAll(list);
                if (Logger.debug()) {
                    Logger.d(TAG, "urls = " + list.toString());
                }
            } else {
                if (Logger.debug()) {
                    Logger.d(TAG, "urls is empty");
                }
            }
            mReplaceHolder = replaceHolder;
        }

        @Override
        public Integer doInBackground(String... params) {
            if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 49143, new Class[]{String[].class},
                    Integer.class)) {
                return (Integer) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 49143, new Class[]{String[].class},
                        Integer.class);
            } else {
                // Nothing to send when construction got no URLs.
                if (mList == null || mList.isEmpty())
                    return 0;

                for (String u : mList) {
                    // Entries that TTUtils.isHttpUrl rejects are skipped without logging any
                    // event.
                    if (!TTUtils.isHttpUrl(u)) {
                        continue;
                    }
                    // Common parameters are replaced first, and only then does the optional
                    // click-track handling run on the already substituted string.
                    String urlString = replaceCommonParams(u);
                    if (mReplaceHolder) {
                        urlString = StringUtils.handleAdClickTrackUrl(urlString);
                    }
                    // With count at 1 each URL is requested at most once; the break after success,
                    // the continue after a timeout and the break after any other error all end
                    // that single attempt.
                    int count = 1;
                    for (int i = 0; i < count; i++) {
                        try {
                            NetworkUtils.executeGet(40 * 1024, urlString, false, false);
                            // 记录成功日志event
                            JSONObject json = new JSONObject();
                            json.put("url", urlString);
                            // A success is logged with value 200 and the final URL, after
                            // substitution, in the extra JSON; it uses the static mContext, not a
                            // context passed to the task.
                            MobClickCombiner.onEvent(mContext, "ad_stat", "track_url", 200, 0, json);
                            break;
                        } catch (Exception e) {
                            Logger.d("AdsStats", "error=" + e.toString());
                            // Only HttpResponseException carries a status code, so only it logs a
                            // failure event; other errors such as timeouts produce just the debug
                            // log. Errors while building that event are ignored so the loop keeps
                            // going.
                            if (e instanceof HttpResponseException) {
                                try {
                                    int status = ((HttpResponseException) e).getStatusCode();
                                    JSONObject json = new JSONObject();
                                    json.put("url", urlString);
                                    MobClickCombiner.onEvent(mContext, "ad_stat", "track_url", status, 0, json);
                                }
                                catch (Exception ex) {}
                                
                            }
                            // Timeouts take the continue branch while every other error breaks,
                            // but with count at 1 both leave the inner loop and move on to the
                            // next URL.
                            if (e instanceof ConnectTimeoutException
                                    || e instanceof SocketTimeoutException) {
                                continue;
                            }
                            break;
                        }
                    }
                }
                return 0;
            }
        }

        /**
         * 替换类型字串，如{TS}替换成时间戳
         *
         * @param url
         * @return
         */
        private String replaceCommonParams(String url) {
            if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 49142, new Class[]{String.class},
                    String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 49142, new Class[]{String.class},
                        String.class);
            } else {
                // Empty or null input is returned as is; substitution errors are swallowed, and
                // the string is returned with whatever replacements were already made.
                String urlString = url;
                if (!StringUtils.isEmpty(url)) {
                    try {

                        // 只替换广告类型url中的占位符
                        if (mType != TYPE_AD_ULR) {
                            return urlString;
                        }
                        // One timestamp is taken and used for both placeholder forms, so
                        // "a?t={TS}&s=__TS__" at 12345 ms becomes "a?t=12345&s=12345".
                        long currentTs = System.currentTimeMillis();
                        if (url.contains("{TS}")
                                || url.contains("__TS__")) {
                            urlString = url.replace("{TS}", String
                                    .valueOf(currentTs));
                            urlString = urlString.replace("__TS__",
                                    String.valueOf(currentTs));
                        }
                        // UID placeholders are replaced only when the device id is non-empty; with
                        // id "42", "a?u={UID}" becomes "a?u=42", and with no id the placeholder
                        // text is left in the URL.
                        String devId = AppLogNewUtils.getDid();
                        if ((urlString.contains("{UID}")
                                || urlString
                                        .contains("__UID__"))
                                && !StringUtils.isEmpty(devId)) {
                            urlString = urlString.replace("{UID}",
                                    devId);
                            urlString = urlString.replace(
                                    "__UID__", devId);
                        }
                    } catch (Exception e) {
                    }
                }
                return urlString;
            }
        }

    }

    /**
     * append User-Agent 和wap headers到request header中
     * 
     * @param headers
     * @param userAgent
     * @param wapHeaders
     */
    public static void appendUserAgentandWapHeader(List<Header> headers, String userAgent,
            JSONObject wapHeaders) {
        if (PatchProxy.isSupport(new Object[]{headers, userAgent, wapHeaders}, null, changeQuickRedirect, true, 49131, new Class[]{List.class, String.class, JSONObject.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{headers, userAgent, wapHeaders}, null, changeQuickRedirect, true, 49131, new Class[]{List.class, String.class, JSONObject.class},
                    void.class);
        } else {
            // A null target list makes the call a no-op; the JSON and user agent are then never
            // read.
            if (headers == null)
                return;
            if (wapHeaders != null) {
                // Keys whose optString value is empty, which includes missing values, are skipped,
                // and a failure on one key does not stop the rest.
                Iterator<String> iterator = wapHeaders.keys();
                while (iterator != null && iterator.hasNext()) {
                    try {
                        String key = iterator.next();
                        String value = wapHeaders.optString(key);
                        if (StringUtils.isEmpty(key) || StringUtils.isEmpty(value))
                            continue;
                        // Appending to a list keeps duplicates, so a name already present, or
                        // repeated across calls, appears more than once.
                        headers.add(new BasicHeader(key, value));
                    } catch (Exception e) {
                    }
                }
            }

            // The User-Agent header is appended after all wap headers, so a User-Agent key in
            // wapHeaders stays in the list as well, ahead of this one.
            if (!StringUtils.isEmpty(userAgent)) {
                headers.add(new BasicHeader("User-Agent", userAgent));
            }
        }
    }

    /**
     * append User-Agent 和wap headers到request header中
     * 
     * @param headers
     * @param userAgent
     * @param wapHeaders
     */
    public static void appendUserAgentandWapHeader(HashMap<String, String> headers,
            String userAgent, JSONObject wapHeaders) {
        if (PatchProxy.isSupport(new Object[]{headers, userAgent, wapHeaders}, null, changeQuickRedirect, true, 49132, new Class[]{HashMap.class, String.class, JSONObject.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{headers, userAgent, wapHeaders}, null, changeQuickRedirect, true, 49132, new Class[]{HashMap.class, String.class, JSONObject.class},
                    void.class);
        } else {
            // Same rules as the list version, but a map keeps one value per name.
            if (headers == null)
                return;
            if (wapHeaders != null) {
                Iterator<String> iterator = wapHeaders.keys();
                while (iterator != null && iterator.hasNext()) {
                    try {
                        String key = iterator.next();
                        String value = wapHeaders.optString(key);
                        if (StringUtils.isEmpty(key) || StringUtils.isEmpty(value))
                            continue;
                        // put overwrites any value already in the map under the same key.
                        headers.put(key, value);
                    } catch (Exception e) {
                    }
                }
            }

            if (!StringUtils.isEmpty(userAgent)) {
                // Written last, so this user agent replaces any User-Agent value that wapHeaders
                // supplied.
                headers.put("User-Agent", userAgent);
            }
        }
    }

    public static String getWebViewDefaultUserAgent(Context context, WebView webView) {
        if (PatchProxy.isSupport(new Object[]{context, webView}, null, changeQuickRedirect, true, 49133, new Class[]{Context.class, WebView.class},
                String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, webView}, null, changeQuickRedirect, true, 49133, new Class[]{Context.class, WebView.class},
                    String.class);
        } else {
            // 如果有webview直接使用其ua并保存
            if (webView != null) {
                // Lookup order: the given WebView's agent, which also refreshes the cache; the
                // cached value; the compat helper's system default, which is written into the
                // cache even when empty; and finally a one-time throwaway WebView.
                String ua = webView.getSettings().getUserAgentString();
                if (!StringUtils.isEmpty(ua)) {
                    sWebViewUserAgent = ua;
                    return ua;
                }
            }

            // 如果有保存过，直接从本地返回ua
            if (!StringUtils.isEmpty(sWebViewUserAgent))
                return sWebViewUserAgent;

            // 尝试获取系统默认ua
            if (!StringUtils.isEmpty(sWebViewUserAgent = JellyBeanMR1V17Compat.getWebViewDefaultUserAgent(context)))
                return sWebViewUserAgent;

            // The fallback WebView is built only when no WebView was passed, the context is an
            // Activity, and no earlier call has tried it; sUserAgentInited is set before the
            // attempt, so a failure is not retried in this process.
            if (!sUserAgentInited && webView == null) {
                if (context != null && context instanceof Activity) {
                    sUserAgentInited = true;
                    try {
                        webView = new WebView(context);
                        sWebViewUserAgent = webView.getSettings().getUserAgentString();
                        // The temporary WebView is destroyed right after reading its agent, since
                        // only the string is needed.
                        webView.destroy();
                    } catch (Throwable ex) {
                    }
                }
            }
            // May still be null or empty when every source failed, for example with a non-Activity
            // context before any WebView was seen.
            return sWebViewUserAgent;
        }
    }

    /**
     * Guards the one-time fallback WebView creation in getWebViewDefaultUserAgent.
     */
    private static boolean sUserAgentInited = false;

    /**
     * Static cache shared across all calls; a non-empty agent read from a supplied WebView
     * replaces it, and the compat lookup overwrites it.
     */
    private static String sWebViewUserAgent;

    /**
     * 将local path转换为uri
     * 
     * @param context
     * @param path
     * @return
     */
    public static Uri convertPathToUri(Context context, String path) {
        if (PatchProxy.isSupport(new Object[]{context, path}, null, changeQuickRedirect, true, 49134, new Class[]{Context.class, String.class},
                Uri.class)) {
            return (Uri) PatchProxy.accessDispatch(new Object[]{context, path}, null, changeQuickRedirect, true, 49134, new Class[]{Context.class, String.class},
                    Uri.class);
        } else {
            // An empty path returns null without querying.
            if (StringUtils.isEmpty(path)) {
                return null;
            }

            Cursor cursor = null;
            try {
                ContentResolver resolver = context.getContentResolver();
                // Finds the external-storage image row whose DATA column equals the path exactly
                // and asks only for its _ID.
                cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[] {
                            MediaStore.Images.ImageColumns._ID
                        }, MediaStore.Images.ImageColumns.DATA + "= ?",
                        new String[] {
                            path
                        }, null);
                // Only the first matching row is used; its id is parsed as a long and appended to
                // the images content URI. No match, or any error such as a non-numeric id, ends
                // with null.
                if (cursor.moveToFirst()) {
                    String ms = cursor.getString(0);
                    long id = Long.parseLong(ms);
                    return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The cursor is closed on every path, including the early return from inside the
                // try.
                if (cursor != null) {
                    cursor.close();
                }
            }
            return null;
        }
    }
    
    /**
     * 系统启动短信发送界面
     * 
     * @param ctx
     * @param body
     */
    public static void openMessageActivity(Context ctx, String body) {
        if (PatchProxy.isSupport(new Object[]{ctx, body}, null, changeQuickRedirect, true, 49135, new Class[]{Context.class, String.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{ctx, body}, null, changeQuickRedirect, true, 49135, new Class[]{Context.class, String.class},
                    void.class);
        } else {
            // The smsto: scheme with no recipient lets the messaging app ask for one; the text
            // goes in the sms_body extra.
            Uri uri = Uri.parse("smsto:");
            Intent it = new Intent(Intent.ACTION_SENDTO, uri);
            it.putExtra("sms_body", body);
            try {
                // A missing handler or other launch failure is swallowed, so the caller gets no
                // signal that nothing opened.
                ctx.startActivity(it);
            } catch (Exception e) {
            }
        }
    }
    
    /**
     * 系统启动邮件发送界面
     * 
     * @param ctx
     * @param subject
     * @param text
     * @param attachmentUri
     */
    public static void openMailActivity(Context ctx, String subject, String text, Uri attachmentUri) {
        if (PatchProxy.isSupport(new Object[]{ctx, subject, text, attachmentUri}, null, changeQuickRedirect, true, 49136, new Class[]{Context.class, String.class, String.class, Uri.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{ctx, subject, text, attachmentUri}, null, changeQuickRedirect, true, 49136, new Class[]{Context.class, String.class, String.class, Uri.class},
                    void.class);
        } else {
            // The message/rfc822 type limits the chooser to apps that accept mail content; the
            // attachment is added only when given.
            Intent it = new Intent(Intent.ACTION_SEND);
            it.putExtra(Intent.EXTRA_SUBJECT, subject);
            it.putExtra(Intent.EXTRA_TEXT, text);
            it.setType("message/rfc822");
            if (attachmentUri != null) {
                it.putExtra(Intent.EXTRA_STREAM, attachmentUri);
            }
            try {
                // The chooser title is empty, and launch failures are swallowed as in
                // openMessageActivity.
                ctx.startActivity(Intent.createChooser(it, ""));
            } catch (Exception e) {
            }
        }
    }

    /**
     * 判断两个url是否相同
     * 
     * @param url1
     * @param url2
     * @return
     */
    public static boolean isSameUrl(String url1, String url2) {
        if (PatchProxy.isSupport(new Object[]{url1, url2}, null, changeQuickRedirect, true, 49137, new Class[]{String.class, String.class},
                boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{url1, url2}, null, changeQuickRedirect, true, 49137, new Class[]{String.class, String.class},
                    boolean.class);
        } else {
            // A null on either side is never equal, even when both are null.
            if (url1 == null || url2 == null)
                return false;
            if (url1.equals(url2))
                return true;
            // The strings are parsed only to decide whether a trailing slash is needed; the final
            // comparison is on the plain strings.
            Uri uri1 = Uri.parse(url1);
            Uri uri2 = Uri.parse(url2);
            // 处理没有path和query的url，末尾补上"/"
            if (TextUtils.isEmpty(uri1.getPath()) && TextUtils.isEmpty(uri1.getQuery())) {
                url1 = url1 + "/";
            }
            if (TextUtils.isEmpty(uri2.getPath()) && TextUtils.isEmpty(uri2.getQuery())) {
                url2 = url2 + "/";
            }
            // 去掉#号逻辑
            int pos1 = url1.indexOf('#');
            int pos2 = url2.indexOf('#');

            if (pos1 > 0) {
                url1 = url1.substring(0, pos1);
            }

            if (pos2 > 0) {
                url2 = url2.substring(0, pos2);
            }

            return url1.equals(url2);
        }
    }

    /**
     * 获取应用versionCode
     * 
     * @param context
     * @param packageName
     * @return
     */
    public static int getVersionCode(Context context, String packageName) {
        if (PatchProxy.isSupport(new Object[]{context, packageName}, null, changeQuickRedirect, true, 49138, new Class[]{Context.class, String.class},
                int.class)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{context, packageName}, null, changeQuickRedirect, true, 49138, new Class[]{Context.class, String.class},
                    int.class);
        } else {
            // -1 is returned for a null context, an empty package name, a package that is not
            // installed, or any other error.
            int versionCode = -1;
            if (context != null && !TextUtils.isEmpty(packageName)) {
                try {
                    PackageManager pm = context.getPackageManager();
                    // Flag 0 asks only for basic package info, which is enough for versionCode.
                    PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
                    if (packageInfo != null) {
                        versionCode =packageInfo.versionCode;
                    }
                } catch (Throwable e) {
                }

            }
            return versionCode;
        }
    }

    /**
     * 检查应用是否发生升级
     * 
     * @param context
     * @param versionCode
     * @param packageName
     * @return
     */
    public static boolean isAppUpgrade(Context context, String versionCode, String packageName) {
        if (PatchProxy.isSupport(new Object[]{context, versionCode, packageName}, null, changeQuickRedirect, true, 49139, new Class[]{Context.class, String.class, String.class},
                boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context, versionCode, packageName}, null, changeQuickRedirect, true, 49139, new Class[]{Context.class, String.class, String.class},
                    boolean.class);
        } else {
            // Compares the given version string with the installed version of the named package.
            int version = getVersionCode(context, packageName);
            if (version != -1 && !TextUtils.isEmpty(versionCode)) {
                try {
                    int upgrade = Integer.valueOf(versionCode);
                    // Strictly greater means upgrade: installed 5 with "6" gives true, "5" gives
                    // false, and a non-numeric string falls through to false.
                    return upgrade > version;
                } catch (NumberFormatException e) {
                }
            }
            return false;
        }
    }

    /**
     * 
     * @param ctx
     * @param json 需要含有label，可带ext_json
     */
    public static void onEvent(Context ctx, JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{ctx, json}, null, changeQuickRedirect, true, 49140, new Class[]{Context.class, JSONObject.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{ctx, json}, null, changeQuickRedirect, true, 49140, new Class[]{Context.class, JSONObject.class},
                    void.class);
        } else {
            if (ctx == null || json == null)
                return;
            try {

                // A missing or empty label ends the call without logging; ext_json is optional and
                // is null when absent.
                String label = json.optString("label");
                JSONObject ext = json.optJSONObject("ext_json");
                if (StringUtils.isEmpty(label)) {
                    return;
                }
                // Logs under category "wap_stat" and tag "app_download", with the label and zero
                // values.
                MobClickCombiner.onEvent(ctx, "wap_stat", "app_download", label,
                        0, 0, ext);
            } catch (Exception e) {
            }
        }
    }

    public static void onForbidEvent(Context ctx, JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{ctx, json}, null, changeQuickRedirect, true, 49141, new Class[]{Context.class, JSONObject.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{ctx, json}, null, changeQuickRedirect, true, 49141, new Class[]{Context.class, JSONObject.class},
                    void.class);
        } else {
            if (ctx == null || json == null)
                return;
            try {
                // Same label and ext_json rules as onEvent.
                String label = json.optString("label");
                JSONObject ext = json.optJSONObject("ext_json");
                if (StringUtils.isEmpty(label)) {
                    return;
                }
                // Differs from onEvent only in the tag "app_download_banned".
                MobClickCombiner.onEvent(ctx, "wap_stat", "app_download_banned",
                        label, 0, 0, ext);

            } catch (Exception e) {
            }
        }
    }

    // 13、14、15 视为网络错误
    public static boolean isNetworkError(int error){
        // Returns true for exactly the three codes 13, 14 and 15 and false for every other value.
        return error == 13 || error == 14
                || error == 15;
    }
    public static void debugWebHistory(WebView webView,String tag, String url){
        
    }

}
