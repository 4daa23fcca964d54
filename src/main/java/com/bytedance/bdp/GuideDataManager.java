/*
 * Loads and clears the red-dot guide data of the current mini app and looks up app details and
 * game descriptions, doing the work on the scheduled executor and reporting to a ResultCallback.
 * requestGuideData and removeGuideData share a GuideCache entry keyed by open id and judged by its
 * RedDotInfo timestamp, and a static lock makes their reads and writes of that entry and their
 * server calls run one at a time. The volatile removing flag is raised before a removal is queued;
 * while it is up, a request returns the default RedDotInfo instead of waiting for the lock. Both
 * guide methods do nothing when SpringCelebrationHelper reports a fallback URL for the current app
 * id. The app info and game description lookups share no state with them.
 */
package com.bytedance.bdp;

import android.app.Application;
import android.os.Build;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapp.launchcache.meta.AppMetaFetcher;
import com.tt.miniapp.launchcache.meta.BatchMetaCallback;
import com.tt.miniapp.launchcache.meta.BatchMetaRequester;
import com.tt.miniapp.launchcache.meta.MetaResult;
import com.tt.miniapp.manager.RequestManager;
import com.tt.miniapp.manager.UserInfoManager;
import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.AppbrandContext;
import com.tt.miniapphost.VersionInfo;
import com.tt.miniapphost.entity.AppInfoEntity;
import com.tt.miniapphost.entity.AppInitParams;
import com.tt.miniapphost.util.JsonBuilder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuideDataManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Held by the removal task and the request task for all of their cache and network work, so a
     * removal's cache write and a request's cache read never interleave.
     */
    private static final Lock lock = new ReentrantLock();
    /**
     * Set on the calling thread before the removal task is queued and cleared in that task's
     * finally block; it keeps a second removal from being queued while one is pending and tells
     * requestGuideData to skip the cache.
     */
    private static volatile boolean removing = false;

    /**
     * onFailure gets a message and a cause, either of which the methods here may pass as null.
     */
    public interface ResultCallback<T> {
        void onSuccess(T t);

        void onFailure(String str, Throwable th);
    }

    /**
     * A non-null str is used as the open id as it is and always leads to the server path; null
     * makes the task look the id up itself, as clearGuideData does.
     */
    private static void removeGuideData(final String str) {
        // A replacement registered with PatchProxy runs instead of the whole body, as in every
        // method here; without one, nothing happens when the app has a fallback URL or a removal
        // is already pending.
        if (PatchProxy.isSupport(new Object[]{str}, null, changeQuickRedirect, true, 6102, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str}, null, changeQuickRedirect, true, 6102, new Class[]{String.class}, Void.TYPE);
        } else if (SpringCelebrationHelper.INSTANCE.hasFallbackUrl(AppbrandContext.getInst().getApplicationContext(), AppbrandApplicationImpl.getInst().getAppInfo().appId)) {
        } else {
            if (!removing) {
                removing = true;
                ThreadUtils.execute2(new AsyncTask2() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6116, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6116, new Class[0], Void.TYPE);
                            return;
                        }
                        GuideDataManager.lock.lock();
                        try {
                            // Single-element array used as an out-parameter: fetchOpenId sets the
                            // flag that decides between the local-only and the server path below.
                            boolean[] zArr = new boolean[1];
                            String openId;
                            if (str != null) {
                                zArr[0] = true;
                                openId = str;
                            } else {
                                openId = UserInfoManager.fetchOpenId(zArr);
                            }
                            Application applicationContext = AppbrandContext.getInst().getApplicationContext();
                            GuideCache guideCache = new GuideCache(applicationContext);
                            // With the flag false no request is sent; the cache is only marked by
                            // setVisitorVisited and given fresh data, and the early return still
                            // runs the finally block, releasing the lock and lowering the flag.
                            if (!zArr[0]) {
                                guideCache.setVisitorVisited(true).setOpenId(openId).setData(RedDotInfo.createNow().toString()).save();
                                AppBrandLogger.d("_MG_Req", "removeGuideData Update Visitor Visited");
                                return;
                            }
                            // Posts index 1 with the open id, the app id and the aid to the
                            // red-dot endpoint.
                            HttpRequest httpRequest = new HttpRequest("https://developer.miniapp.example/api/apps/reddot", "POST", true);
                            httpRequest.addParam("index", Integer.valueOf(1));
                            httpRequest.addParam("open_id", (Object) openId);
                            httpRequest.addParam("mp_id", (Object) AppbrandApplicationImpl.getInst().getAppInfo().appId);
                            httpRequest.addParam("aid", (Object) AppbrandContext.getInst().getInitParams().getAid());
                            // optInt without a default gives 0 for a missing key, so a body
                            // without an error field counts as success; a non-zero error is only
                            // logged, and the cache is updated below either way.
                            if (new JsonBuilder(RequestManager.getInstance().request(httpRequest).getBody()).build().optInt("error") != 0) {
                                AppBrandLogger.w("_MG_Req", "removeGuideData Post Guide Data Failed");
                            }
                            // The fresh entry is saved under this open id, so the next
                            // requestGuideData with the same id can serve it from the cache until
                            // it expires.
                            guideCache.setOpenId(openId).setData(RedDotInfo.createNow().toString()).save();
                            AppBrandLogger.d("_MG_Req", "removeGuideData Update Cache");
                        } finally {
                            // The lock is released before the flag is lowered, and both happen
                            // even if the request throws.
                            GuideDataManager.lock.unlock();
                            GuideDataManager.removing = false;
                        }
                    }
                }, ThreadPools.scheduledExecutor(), true);
            }
        }
    }

    /**
     * Works out a RedDotInfo on the scheduled executor and delivers it on the main executor. The
     * callback only ever receives onSuccess: a null result or a thrown error is turned into
     * RedDotInfo.getDefault(), so onFailure is never called from here.
     */
    public static void requestGuideData(final ResultCallback<RedDotInfo> resultCallback) {
        if (PatchProxy.isSupport(new Object[]{resultCallback}, null, changeQuickRedirect, true, 6100, new Class[]{ResultCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{resultCallback}, null, changeQuickRedirect, true, 6100, new Class[]{ResultCallback.class}, Void.TYPE);
        } else if (SpringCelebrationHelper.INSTANCE.hasFallbackUrl(AppbrandContext.getInst().getApplicationContext(), AppbrandApplicationImpl.getInst().getAppInfo().appId)) {
        } else {
            AsyncTask3.create(new TaskCallable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public Object call() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6115, new Class[0], Object.class)) {
                        return PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6115, new Class[0], Object.class);
                    }
                    RedDotInfo redDotInfo;
                    // The flag is read without the lock, so a request made while a removal is
                    // pending returns the default at once rather than blocking.
                    if (GuideDataManager.removing) {
                        AppBrandLogger.d("_MG_Req", "requestGuideData Removing");
                        redDotInfo = RedDotInfo.getDefault();
                    } else {
                        GuideDataManager.lock.lock();
                        try {
                            Application applicationContext = AppbrandContext.getInst().getApplicationContext();
                            GuideCache guideCache = new GuideCache(applicationContext);
                            boolean[] zArr = new boolean[1];
                            // The open id is looked up on every request, so a change of user shows
                            // up below when it is compared with the cached id.
                            String openId = UserInfoManager.fetchOpenId(zArr);
                            // When setVisitorVisited marked the cache, the answer is the default.
                            // If the flag now reports true, the removal is queued with this id and
                            // the mark is cleared; removeGuideData only queues a task, so calling
                            // it while this thread holds the lock does not deadlock, and that task
                            // waits for the lock until this finally block runs.
                            if (guideCache.isVisitorVisited()) {
                                if (zArr[0]) {
                                    AppBrandLogger.d("_MG_Req", "requestGuideData Remove Visitor Visited");
                                    GuideDataManager.removeGuideData(openId);
                                    guideCache.setVisitorVisited(false).save();
                                }
                                AppBrandLogger.d("_MG_Req", "requestGuideData Visitor after Visited");
                                redDotInfo = RedDotInfo.getDefault();
                            } else {
                                RedDotInfo cached = null;
                                // Cached data is used only when it was saved for the same open id;
                                // TextUtils.equals also counts two null ids as equal.
                                if (TextUtils.equals(openId, guideCache.getOpenId())) {
                                    RedDotInfo parsed = RedDotInfo.parse(guideCache.getData());
                                    // A missing or unparsable cache is treated as a miss and
                                    // fetched from the server below.
                                    // Example: with cacheExpireSeconds 600, the limit is 600000
                                    // ms. An entry 300000 ms old is used. An entry stamped 5000 ms
                                    // ahead of the clock gives elapsed -5000 and is refetched.
                                    long elapsed = parsed == null ? -1L : System.currentTimeMillis() - parsed.timestamp;
                                    // The setting is in seconds; multiplying by 1000L carries out
                                    // the product in long arithmetic.
                                    long expireMillis = GameCenterSetting.getInstance().guideCacheDuration * 1000L;
                                    // the cached data is used only while it is neither expired nor dated in the future
                                    if (elapsed >= 0L && elapsed <= expireMillis) {
                                        AppBrandLogger.d("_MG_Req", "requestGuideData Hit Cache");
                                        cached = parsed;
                                    }
                                }
                                // cached stays null when the id differs, the data does not parse,
                                // or it is stale or dated ahead of the clock, and the server is
                                // asked instead.
                                if (cached != null) {
                                    redDotInfo = cached;
                                } else {
                                    // Same endpoint as the removal, read with GET and the same
                                    // four parameters.
                                    HttpRequest httpRequest = new HttpRequest("https://developer.miniapp.example/api/apps/reddot", "GET", true);
                                    httpRequest.addParam("index", Integer.valueOf(1));
                                    httpRequest.addParam("open_id", (Object) openId);
                                    httpRequest.addParam("aid", (Object) AppbrandContext.getInst().getInitParams().getAid());
                                    httpRequest.addParam("mp_id", (Object) AppbrandApplicationImpl.getInst().getAppInfo().appId);
                                    JSONObject response = new JsonBuilder(RequestManager.getInstance().request(httpRequest).getBody()).build();
                                    JSONObject data = response.optJSONObject("data");
                                    // Here a missing error field counts as failure, since the
                                    // default is -1, and data must be a JSON object.
                                    if (response.optInt("error", -1) == 0 && data != null && !TextUtils.isEmpty(String.valueOf(data))) {
                                        redDotInfo = RedDotInfo.parse(data.toString());
                                        // The parsed result is written back under the current open
                                        // id so later requests hit the cache.
                                        guideCache.setOpenId(openId).setData(redDotInfo.toString()).save();
                                        AppBrandLogger.d("_MG_Req", "requestGuideData Request Remote");
                                    } else {
                                        // A failed response returns the default and leaves the
                                        // cache as it was.
                                        AppBrandLogger.e("_MG_Req", "requestGuideData Response Error");
                                        redDotInfo = RedDotInfo.getDefault();
                                    }
                                }
                            }
                        } finally {
                            // Released even when the request throws; the exception then reaches
                            // onError below.
                            GuideDataManager.lock.unlock();
                        }
                    }
                    return redDotInfo;
                }
            }).subscribeOn(ThreadPools.scheduledExecutor()).observeOn(ThreadPools.mainExecutor()).subscribe(new Callback2.ResultIgnoringCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResult(Object result) {
                    if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 6114, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 6114, new Class[]{Object.class}, Void.TYPE);
                        return;
                    }
                    // The callback is optional; a null result from the task is replaced by the
                    // default.
                    RedDotInfo redDotInfo = (RedDotInfo) result;
                    ResultCallback callback = resultCallback;
                    if (callback != null) {
                        if (redDotInfo == null) {
                            redDotInfo = RedDotInfo.getDefault();
                        }
                        callback.onSuccess(redDotInfo);
                    }
                }

                @Override
                public void onError(Throwable th) {
                    if (PatchProxy.isSupport(new Object[]{th}, this, changeQuickRedirect, false, 6113, new Class[]{Throwable.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{th}, this, changeQuickRedirect, false, 6113, new Class[]{Throwable.class}, Void.TYPE);
                        return;
                    }
                    ResultCallback callback = resultCallback;
                    if (callback != null) {
                        // Any exception from the task is reported as success with the default
                        // data, never as a failure.
                        callback.onSuccess(RedDotInfo.getDefault());
                    }
                }
            });
        }
    }

    /**
     * Loads the app meta for the app id str, passing "current" as the second argument, on the
     * scheduled executor and answers on the main executor.
     */
    public static void fetchAppInfo(final String str, final ResultCallback<AppInfoEntity> resultCallback) {
        if (PatchProxy.isSupport(new Object[]{str, resultCallback}, null, changeQuickRedirect, true, 6097, new Class[]{String.class, ResultCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str, resultCallback}, null, changeQuickRedirect, true, 6097, new Class[]{String.class, ResultCallback.class}, Void.TYPE);
            return;
        }
        AsyncTask3.create(new TaskCallable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Object call() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6105, new Class[0], Object.class)) {
                    return PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6105, new Class[0], Object.class);
                }
                return AppMetaFetcher.fetchAppInfo(str, "current");
            }
        }).subscribeOn(ThreadPools.scheduledExecutor()).observeOn(ThreadPools.mainExecutor()).subscribe(new Callback2.ResultIgnoringCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResult(Object result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 6104, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 6104, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                AppInfoEntity appInfoEntity = (AppInfoEntity) result;
                // The entity must belong to the requested app: requesting a1 and getting back an
                // entity whose appId is a2 gives onFailure with error appId and no cause, while a
                // null entity gives null entity.
                if (appInfoEntity == null || !TextUtils.equals(str, appInfoEntity.appId)) {
                    ResultCallback callback = resultCallback;
                    if (callback != null) {
                        String str = "null entity";
                        if (appInfoEntity != null) {
                            str = "error appId";
                        }
                        callback.onFailure(str, null);
                    }
                } else {
                    ResultCallback resultCallback2 = resultCallback;
                    if (resultCallback2 != null) {
                        resultCallback2.onSuccess(appInfoEntity);
                    }
                }
            }

            @Override
            public void onError(Throwable th) {
                if (PatchProxy.isSupport(new Object[]{th}, this, changeQuickRedirect, false, 6103, new Class[]{Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{th}, this, changeQuickRedirect, false, 6103, new Class[]{Throwable.class}, Void.TYPE);
                    return;
                }
                ResultCallback callback = resultCallback;
                if (callback != null) {
                    // Exceptions from the fetch reach the callback with their message and the
                    // throwable itself.
                    callback.onFailure(th.getMessage(), th);
                }
            }
        });
    }

    /**
     * Requests the metas for all ids in the collection through a new BatchMetaRequester on the
     * scheduled executor. Both outcomes are posted to the main thread with ThreadUtils.postOnMain
     * before the callback runs, and nothing is posted when resultCallback is null.
     */
    public static void fetchAppInfoList(Collection<String> collection, final ResultCallback<List<AppInfoEntity>> resultCallback) {
        if (PatchProxy.isSupport(new Object[]{collection, resultCallback}, null, changeQuickRedirect, true, 6099, new Class[]{Collection.class, ResultCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{collection, resultCallback}, null, changeQuickRedirect, true, 6099, new Class[]{Collection.class, ResultCallback.class}, Void.TYPE);
            return;
        }
        BatchMetaRequester requester = new BatchMetaRequester(AppbrandContext.getInst().getApplicationContext());
        requester.requestAsync(collection, ThreadPools.scheduledExecutor(), new BatchMetaCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onMetaFailed(final String str) {
                if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, 6110, new Class[]{String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, 6110, new Class[]{String.class}, Void.TYPE);
                } else if (resultCallback != null) {
                    ThreadUtils.postOnMain(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6112, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6112, new Class[0], Void.TYPE);
                            } else {
                                // The requester's message is passed through with no cause.
                                resultCallback.onFailure(str, null);
                            }
                        }
                    }, true);
                }
            }

            @Override
            public void onMetaLoaded(final List<? extends MetaResult> list) {
                if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 6109, new Class[]{List.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 6109, new Class[]{List.class}, Void.TYPE);
                } else if (resultCallback != null) {
                    final ArrayList arrayList = new ArrayList();
                    final List list2 = arrayList;
                    // Only entries with app info and without an error are kept, in the order the
                    // requester returned them; for three results of which one has an error,
                    // onSuccess gets two entities. An all-failed batch still gives onSuccess with
                    // an empty list.
                    for (MetaResult result : list) {
                        AppInfoEntity appInfoEntity = result.appInfo;
                        if (appInfoEntity != null && result.error == null) {
                            arrayList.add(appInfoEntity);
                        }
                    }
                    ThreadUtils.postOnMain(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6111, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6111, new Class[0], Void.TYPE);
                            } else {
                                resultCallback.onSuccess(list2);
                            }
                        }
                    }, true);
                }
            }
        });
    }

    /**
     * Fetches game descriptions as a JSONArray for the given game ids. A null or empty collection
     * makes the method return without ever calling the callback.
     */
    public static void requestGameDesc(Collection<String> collection, final ResultCallback<JSONArray> resultCallback) {
        if (PatchProxy.isSupport(new Object[]{collection, resultCallback}, null, changeQuickRedirect, true, 6098, new Class[]{Collection.class, ResultCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{collection, resultCallback}, null, changeQuickRedirect, true, 6098, new Class[]{Collection.class, ResultCallback.class}, Void.TYPE);
        } else if (collection != null && !collection.isEmpty()) {
            final Collection<String> collection2 = collection;
            AsyncTask3.create(new TaskCallable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public Object call() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6108, new Class[0], Object.class)) {
                        return PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6108, new Class[0], Object.class);
                    }
                    // Each id is wrapped in double quotes, and Arrays.toString then joins them
                    // into a bracketed, comma-separated list before URL encoding: ids 12 and 34
                    // give ["12", "34"], encoded as %5B%2212%22%2C+%2234%22%5D.
                    String[] strArr = new String[collection2.size()];
                    Iterator it = collection2.iterator();
                    int i = 0;
                    while (it.hasNext()) {
                        strArr[i] = "\"" + ((String) it.next()) + "\"";
                        i++;
                    }
                    // str first holds the charset name and is then reused for the encoded list; if
                    // UTF-8 is rejected, the one-argument encode with the platform default charset
                    // is used.
                    String str = "UTF-8";
                    try {
                        str = URLEncoder.encode(Arrays.toString(strArr), str);
                    } catch (UnsupportedEncodingException unused) {
                        str = URLEncoder.encode(Arrays.toString(strArr));
                    }
                    StringBuilder sb = new StringBuilder();
                    sb.append("https://i.gameapi.example/ttg_backend/game_resource?resource_type=1&game_ids=");
                    sb.append(str);
                    AppInitParams initParams = AppbrandContext.getInst().getInitParams();
                    // Client and device parameters are appended only when init params exist;
                    // otherwise the query carries just resource_type and game_ids.
                    if (initParams != null) {
                        sb.append("&aid=");
                        sb.append(initParams.getAid());
                        sb.append("&version_code=");
                        sb.append(initParams.getVersionCode());
                        sb.append("&tma_version=");
                        sb.append(VersionInfo.getTmaVersion());
                        sb.append("&plugin_version=");
                        sb.append(initParams.getPluginVersion());
                        sb.append("&channel=");
                        sb.append(initParams.getChannel());
                        sb.append("&device_type=");
                        sb.append(Build.MODEL);
                        sb.append("&device_brand=");
                        sb.append(Build.BRAND);
                        sb.append("&os_version=");
                        sb.append(initParams.getOsVersion());
                        sb.append("&device_platform=");
                        sb.append(initParams.getDevicePlatform());
                    }
                    // Starts empty and stays empty for a null response, an empty body or a body
                    // that is not a JSON array, which onResult then reports as a failure.
                    JSONArray jSONArray = new JSONArray();
                    BaseFileHolder response = RequestManager.getInstance().get(sb.toString());
                    if (response != null && !TextUtils.isEmpty(response.getBody())) {
                        try {
                            jSONArray = new JSONArray(response.getBody());
                        } catch (JSONException unused2) {
                            AppBrandLogger.d("_MG_Req", "requestDesc: Error response");
                        }
                    }
                    return jSONArray;
                }
            }).subscribeOn(ThreadPools.scheduledExecutor()).observeOn(ThreadPools.mainExecutor()).subscribe(new Callback2.ResultIgnoringCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResult(Object result) {
                    if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 6107, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 6107, new Class[]{Object.class}, Void.TYPE);
                        return;
                    }
                    JSONArray jSONArray = (JSONArray) result;
                    // An empty array is a failure with neither message nor cause; only a non-empty
                    // array reaches onSuccess.
                    if (jSONArray == null || jSONArray.length() < 1) {
                        ResultCallback callback = resultCallback;
                        if (callback != null) {
                            callback.onFailure(null, null);
                        }
                    } else {
                        ResultCallback resultCallback2 = resultCallback;
                        if (resultCallback2 != null) {
                            resultCallback2.onSuccess(jSONArray);
                        }
                    }
                }

                @Override
                public void onError(Throwable th) {
                    if (PatchProxy.isSupport(new Object[]{th}, this, changeQuickRedirect, false, 6106, new Class[]{Throwable.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{th}, this, changeQuickRedirect, false, 6106, new Class[]{Throwable.class}, Void.TYPE);
                        return;
                    }
                    ResultCallback callback = resultCallback;
                    if (callback != null) {
                        // Errors from the task reach the callback with a null message and the
                        // throwable.
                        callback.onFailure(null, th);
                    }
                }
            });
        }
    }

    /**
     * Removes the guide data for whatever open id the removal task looks up, under the same
     * fallback-URL and one-pending-removal rules as removeGuideData.
     */
    public static void clearGuideData() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 6101, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 6101, new Class[0], Void.TYPE);
        } else {
            removeGuideData(null);
        }
    }
}
