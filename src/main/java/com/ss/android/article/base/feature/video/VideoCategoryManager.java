/*
 * Keeps the ordered map of video channels that category-list clients read. The map starts from one
 * built-in "video" entry, then takes a list cached in shared preferences, then one fetched from
 * the network. Disk reads and network fetches run on ThreadPlus worker threads that fill their own
 * maps. Their results come back as handler messages on the main looper, where handleMsg merges
 * them into mAllMap and notifyRefresh tells the registered clients. The first local load always
 * starts a network pull, and later pulls from tryRefresh are gated by elapsed time, a 30 s retry
 * window and connectivity. Most methods first ask PatchProxy whether changeQuickRedirect handles
 * them and, if so, return the dispatched result without running their own body.
 */
package com.ss.android.article.base.feature.video;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Message;

import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakContainer;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.common.utility.concurrent.ThreadPlus;
import com.bytedance.common.utility.persistent.SharedPrefsEditorCompat;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.R;
import com.ss.android.article.base.feature.app.constant.Constants;
import com.ss.android.article.base.feature.category.model.CategoryManager;
import com.ss.android.article.base.feature.model.CategoryItem;
import com.ss.android.common.app.AbsApplication;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.newmedia.util.SharedPref.SharedPrefHelper;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Singleton that is also the WeakHandler callback, so messages posted from worker threads arrive
 * in handleMsg on the main thread.
 */
public class VideoCategoryManager implements WeakHandler.IHandler {
    private static final String TAG = "VideoCategoryManager";
    /**
     * Minimum gap between two request attempts in tryRefresh, measured from retryTime.
     */
    private static final long RETRY_INTERVAL = 30 * 1000; // 30 seconds
    /**
     * Gap since refreshTime that tryRefresh(false) requires: 7,200,000 ms.
     */
    private static final long REFRESH_INTERVAL = 2 * 60 * 60 * 1000; // 2 hours
    /**
     * Shorter gap used by tryRefresh(true): 3,600,000 ms.
     */
    private static final long APP_START_INTERVAL = 60 * 60 * 1000; // 1 hour
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * volatile is needed for the double-checked locking in getInstance, so no thread sees a
     * half-built instance.
     */
    private static volatile VideoCategoryManager sInstance;

    public static VideoCategoryManager getInstance(){
        if(PatchProxy.isSupport(new Object[0], null, changeQuickRedirect,true,40935,new Class[0],VideoCategoryManager.class)){
            return (VideoCategoryManager) PatchProxy.accessDispatch(new Object[0],null,changeQuickRedirect,true,40935,new Class[0],VideoCategoryManager.class);
        }
        // The outer check keeps later calls lock-free. The inner check stops two threads that both
        // saw null from each building an instance, and each instance would start its own disk
        // read.
        if (sInstance == null) {
            synchronized (VideoCategoryManager.class) {
                if (sInstance == null) {
                    sInstance = new VideoCategoryManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Message id for the cached list read from preferences; ids 10 and 11 carry network results.
     */
    private static final int MSG_LOAD_LOCAL = 100;
    /**
     * Built-in entries that each rebuild of mAllMap starts from; filled once in initDefaultMap and
     * not changed after that.
     */
    private final Map<String, CategoryItem> mDefaultAllMap = new LinkedHashMap<>();
    /**
     * Insertion order is kept, so the "video" key stays first: putAll on a key that already exists
     * replaces its value without moving it.
     */
    private final Map<String, CategoryItem> mAllMap = new LinkedHashMap<>();
    private WeakContainer<CategoryManager.CategoryListClient> mClients = new WeakContainer<>();
    private WeakHandler mHandler = new WeakHandler(Looper.getMainLooper(), this);
    /**
     * localLoading stops a second disk read from starting while one is in flight; handleMsg clears
     * it and sets localLoaded.
     */
    private boolean localLoaded = false;
    private boolean localLoading = false;
    /**
     * Copied from the last handled network response; 0 at start, so the first tryRefresh always
     * passes the interval check.
     */
    private long refreshTime = 0;
    /**
     * Stamped by pullRefresh only when the network is up.
     */
    private long retryTime = 0;
    /**
     * True from pullRefresh until handleResponse gets the matching reqId; overlapping pulls are
     * refused while it is set.
     */
    private boolean loading = false;
    private int reqId = 0;
    private Context mContext;

    /**
     * Defaults go in before the background read starts, so getAllCategory already holds the
     * "video" entry before the cached list arrives.
     */
    private VideoCategoryManager() {
        mContext = AbsApplication.getInst();
        initDefaultMap();
        tryLoadLocalData();
    }

    public void tryRefresh(boolean afterAppStart) {
        if(PatchProxy.isSupport(new Object[]{new Byte(afterAppStart?(byte)1:(byte)0)}, this, changeQuickRedirect,false,40936,new Class[]{boolean.class},void.class)){
            PatchProxy.accessDispatch(new Object[]{new Byte(afterAppStart?(byte)1:(byte)0)},this,changeQuickRedirect,false,40936,new Class[]{boolean.class},void.class);
            return;
        }
        // Example: afterAppStart is true and refreshTime is 3,000,000 ms ago. Since 3,000,000 <
        // 3,600,000 the call returns and logs a countdown of 600 s.
        long now = System.currentTimeMillis();
        long interval = afterAppStart ? APP_START_INTERVAL : REFRESH_INTERVAL;

        if (Logger.debug()) {
            Logger.d(TAG, "interval=" + interval / 1000);
        }

        if (now - refreshTime < interval) {
            if (Logger.debug()) {
                Logger.d(TAG, "do not refresh category now. count down " + ((interval - (now - refreshTime)) / 1000) + "s.");
            }
            return;
        }
        if (Logger.debug()) {
            Logger.d(TAG, "more " + ((now - refreshTime - interval) / 1000) + "s.");
        }
        // Even after the interval has passed, an attempt started less than 30,000 ms ago blocks a
        // new one.
        if (now - retryTime < RETRY_INTERVAL) {
            return;
        }
        // Offline with the cache already loaded there is nothing to do. Offline without it, the
        // call still falls through so the local read can run.
        if (!NetworkUtils.isNetworkAvailable(mContext) && localLoaded) {
            return;
        }
        // Until the cache has been read, only the local load starts. Its completion in handleMsg
        // issues the network pull, which then bypasses the interval checks.
        if (!localLoaded) {
            tryLoadLocalData();
        } else {
            pullRefresh();
        }
    }

    public void addWeakClient(CategoryManager.CategoryListClient client){
        if(PatchProxy.isSupport(new Object[]{client},this,changeQuickRedirect,false,40937,new Class[]{CategoryManager.CategoryListClient.class},void.class)){
            PatchProxy.accessDispatch(new Object[]{client},this,changeQuickRedirect,false,40937,new Class[]{CategoryManager.CategoryListClient.class},void.class);
            return;
        }
        mClients.add(client);
    }

    public void removeWeakClient(CategoryManager.CategoryListClient client){
        if(PatchProxy.isSupport(new Object[]{client},this,changeQuickRedirect,false,40938,new Class[]{CategoryManager.CategoryListClient.class},void.class)){
            PatchProxy.accessDispatch(new Object[]{client},this,changeQuickRedirect,false,40938,new Class[]{CategoryManager.CategoryListClient.class},void.class);
            return;
        }
        // A null client is ignored on removal; addWeakClient does no such check.
        if (client == null) {
            return;
        }
        mClients.remove(client);
    }

    /**
     * Returns the live map, not a copy. handleLocalData and handleResponse rewrite it in place on
     * the main thread, and each notifyRefresh removes "hotsoon" from it.
     */
    public Map<String, CategoryItem> getAllCategory() {
        return mAllMap;
    }

    private void initDefaultMap(){
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40939, new Class[0], void.class)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40939, new Class[0], void.class);
            return;
        }
        mDefaultAllMap.put("video", new CategoryItem("video", mContext.getString(R.string.category_all)));
        mAllMap.putAll(mDefaultAllMap);
    }

    private void tryLoadLocalData() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40940, new Class[0], void.class)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40940, new Class[0], void.class);
            return;
        }
        // Does nothing once the cache is loaded or while a read is running.
        if (!localLoaded && !localLoading) {
            localLoading = true;
            new ThreadPlus(new Runnable() {
                @Override
                public void run() {
                    if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40951, new Class[0], void.class)){
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40951, new Class[0], void.class);
                        return;
                    }
                    doLoadLocal();
                }
            }, "VideoCategory-LoadLocalData-Thread", false).start();
        }
    }

    /**
     * Runs on the worker thread. It posts whatever map loadLocalData returns, empty included, so
     * handleMsg always clears localLoading.
     */
    void doLoadLocal() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40941, new Class[0], void.class)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40941, new Class[0], void.class);
            return;
        }
        Map<String, CategoryItem> map = loadLocalData();
        // The map is only handed over here; merging happens in handleMsg, so mAllMap is changed
        // only on the main looper.
        mHandler.obtainMessage(MSG_LOAD_LOCAL, map).sendToTarget();
    }

    private void handleLocalData(Map<String, CategoryItem> value) {
        if(PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false, 40942, new Class[]{Map.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, false, 40942, new Class[]{Map.class}, void.class);
            return;
        }
        // A null or empty result, such as no cache or a parse failure, leaves the current map as
        // it is instead of resetting it to the defaults.
        if (value != null && !value.isEmpty()) {
            mAllMap.clear();
            mAllMap.putAll(mDefaultAllMap);
            mAllMap.putAll(value);
        }
    }

    /**
     * Returns an empty map when nothing is stored or the stored JSON throws during parsing; the
     * error is only logged.
     */
    private Map<String, CategoryItem> loadLocalData() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40943, new Class[0], Map.class)){
            return (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40943, new Class[0], Map.class);
        }
        Map<String, CategoryItem> map = new LinkedHashMap<>();
        String content = SharedPrefHelper.getInstance().getString(
                "category", "video_category_list", null);
        if (!StringUtils.isEmpty(content)) {
            try {
                CategoryManager.parseList(map, new JSONArray(content), false);
            } catch (Exception e) {
                Logger.e(TAG, "exception in loadLocalData : " + e.toString());
            }
        }
        return map;
    }

    @Override
    public void handleMsg(Message msg) {
        if(PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 40944, new Class[]{Message.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 40944, new Class[]{Message.class}, void.class);
            return;
        }
        switch (msg.what) {
            // localLoaded is set here whether or not anything was read. Clients are told about the
            // cached list first, and a network pull then follows unconditionally.
            case MSG_LOAD_LOCAL:
                Map<String, CategoryItem> value = null;
                if (msg.obj instanceof Map) {
                    value = (Map<String, CategoryItem>) msg.obj;
                }
                handleLocalData(value);
                localLoaded = true;
                localLoading = false;
                notifyRefresh();
                pullRefresh();
                break;
            // 10: category pulled successfully, 11: pull failed
            case 10:
            case 11:
                // Only messages carrying a QueryObj are handled; what == 10 is passed on as
                // success.
                if (msg.obj instanceof CategoryManager.QueryObj) {
                    handleResponse(msg.what == 10,
                            (CategoryManager.QueryObj) msg.obj);
                }
                break;
        }
    }

    public void notifyRefresh() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40945, new Class[0], void.class)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40945, new Class[0], void.class);
            return;
        }
        notifyRefresh(false);
    }

    /**
     * filterChannel runs before the clients are told, so they see the map without "hotsoon".
     * fromNetwork is false on the local path and true from handleResponse.
     */
    public void notifyRefresh(boolean fromNetwork) {
        if(PatchProxy.isSupport(new Object[]{new Byte(fromNetwork?(byte)1:(byte)0)}, this, changeQuickRedirect, false, 40946, new Class[]{boolean.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{new Byte(fromNetwork?(byte)1:(byte)0)}, this, changeQuickRedirect, false, 40946, new Class[]{boolean.class}, void.class);
            return;
        }
        filterChannel();
        for (CategoryManager.CategoryListClient c : mClients) {
            if (c != null) {
                c.onCategoryListRefreshed(fromNetwork);
            }
        }
    }

    private void pullRefresh() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40947, new Class[0], void.class)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40947, new Class[0], void.class);
            return;
        }
        // Returns without effect while a pull is in flight, so at most one request thread runs.
        if (loading) {
            return;
        }
        // The new id travels in the query, so handleResponse can match the answer to the latest
        // request.
        reqId++;
        final CategoryManager.QueryObj query = new CategoryManager.QueryObj(reqId);

        // An attempt made while offline leaves retryTime alone, so it does not start the 30 s wait
        // in tryRefresh.
        if (NetworkUtils.isNetworkAvailable(mContext)) {
            retryTime = System.currentTimeMillis();
        }
        // Set on the calling thread before the worker starts, so a second call arriving right away
        // is refused.
        loading = true;
        new ThreadPlus(new Runnable() {
            @Override
            public void run() {
                if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40952, new Class[0], void.class)){
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40952, new Class[0], void.class);
                    return;
                }
                doRefresh(query);
            }
        }, "CategoryList-Thread", true).start();
    }

    private void doRefresh(CategoryManager.QueryObj query) {
        if(PatchProxy.isSupport(new Object[]{query}, this, changeQuickRedirect, false, 40948, new Class[]{CategoryManager.QueryObj.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{query}, this, changeQuickRedirect, false, 40948, new Class[]{CategoryManager.QueryObj.class}, void.class);
            return;
        }
        // error keeps this starting value when the body is empty or its message is not "success".
        // Only a thrown exception replaces it with the code from TTUtils.checkApiException.
        int error = 18;
        try {
            if (Logger.debug()) {
                Logger.d(TAG, "refresh category now.");
            }
            String content = NetworkUtils.executeGet(
                    -1,
                    Constants.VIDEO_CATEGORY_URL);

            if (!StringUtils.isEmpty(content)) {
                JSONObject resultObj = new JSONObject(content);
                String message = resultObj.getString("message");
                if ("success".equals(message)) {
                    JSONArray data = resultObj.optJSONArray("data");
                    // Parsed into the query's own map on this worker thread; mAllMap is untouched
                    // until handleResponse runs on the main looper.
                    CategoryManager.parseList(query.map, data, true);
                    // The raw data array is stored in the "category" preferences, under a key from
                    // getMigrateKey, before success is posted.
                    SharedPreferences.Editor prefs = SharedPrefHelper.getInstance().getEditor(
                            "category");
                    prefs.putString(
                            SharedPrefHelper.getMigrateKey("category",
                                    "video_category_list"),
                            data.toString());
                    SharedPrefsEditorCompat.apply(prefs);
                    query.refreshTime = System.currentTimeMillis();
                    query.error = 0;
                    // Returning here keeps the failure message below from also being sent.
                    mHandler.obtainMessage(10, query).sendToTarget();
                    return;
                } else {
                    Logger.w(TAG, "get category list error: " + content);
                }
            }
        } catch (Throwable t) {
            error = TTUtils.checkApiException(mContext, t);
        }
        query.error = error;
        mHandler.obtainMessage(11, query).sendToTarget();
    }

    private void handleResponse(boolean success, CategoryManager.QueryObj query) {
        if(PatchProxy.isSupport(new Object[]{new Byte(success?(byte)1:(byte)0), query}, this, changeQuickRedirect, false, 40949, new Class[]{boolean.class, CategoryManager.QueryObj.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{new Byte(success?(byte)1:(byte)0), query}, this, changeQuickRedirect, false, 40949, new Class[]{boolean.class, CategoryManager.QueryObj.class}, void.class);
            return;
        }
        if (query == null) {
            return;
        }
        // A response to any request other than the latest is dropped and leaves loading unchanged.
        if (query.reqId != reqId) {
            return;
        }
        // loading and refreshTime are updated for failures too. A failed pull therefore ends the
        // in-flight state, and tryRefresh measures its interval from query.refreshTime.
        loading = false;
        refreshTime = query.refreshTime;
        if (!success) {
            return;
        }
        // A successful but empty result keeps the current map and notifies no client.
        if (query.map == null || query.map.isEmpty()) {
            return;
        }
        // Rebuilds from the defaults, then the fetched entries, so the "video" key leads even if
        // the server omits it.
        mAllMap.clear();
        mAllMap.putAll(mDefaultAllMap);
        mAllMap.putAll(query.map);
        notifyRefresh(true);
    }

    private void filterChannel(){
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40950, new Class[0], void.class)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40950, new Class[0], void.class);
            return;
        }
        // The "hotsoon" channel is dropped every time clients are notified, including after a
        // network rebuild that re-adds it.
        mAllMap.remove("hotsoon");
    }
}
