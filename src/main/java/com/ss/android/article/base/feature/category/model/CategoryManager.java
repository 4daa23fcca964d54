/*
 * Keeps the app's channel lists in memory: mAllMap holds every known category, mSubscribeMap holds
 * the subscribed ones led by the "__all__" item, and two derived maps serve the two video-only
 * display modes. The constructor builds built-in defaults and reads a custom channel list from
 * preferences or a bundled asset. Stored data read by loadLocalData and server results parsed by
 * parseList are applied through handleLocalData, handleResponse and handleMsg. Those three all
 * feed updateSubscribeList and refreshSubscribeMap, which reorder mAllMap, rebuild the derived
 * maps and persist the subscription through SaveTask. Network and preference reads can run on a
 * caller's thread, while results reach the maps through a handler on the main looper, and
 * listeners hear of changes through CategoryListClient callbacks.
 */
package com.ss.android.article.base.feature.category.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.CollectionUtils;
import com.bytedance.common.utility.collection.WeakContainer;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.common.utility.persistent.SharedPrefsEditorCompat;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.R;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.app.setting.ConstantAppData;
import com.ss.android.article.base.app.setting.LocalSettings;
import com.ss.android.article.base.feature.app.constant.Constants;
import com.ss.android.article.base.feature.model.CategoryItem;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.common.AbsApiThread;
import com.ss.android.common.location.LocationHelper;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.http.legacy.message.BasicNameValuePair;
import com.ss.android.messagebus.BusProvider;
import com.ss.android.messagebus.Subscriber;
import com.ss.android.newmedia.util.SharedPref.SharedPrefHelper;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single shared instance created by getInstance; as the handler's callback target, messages posted
 * to handler arrive in handleMsg on the main looper thread.
 */
public class CategoryManager implements WeakHandler.IHandler {

    static final String TAG = "CategoryManager";

    //msg type
    public static final int MSG_LOAD_LOCAL = 100;
    /**
     * Posted message type that makes handleMsg call notifyRefresh() with isRefresh false.
     */
    public static final int MSG_NOTIFY_REFRESH = 101;
    /**
     * Message type that pullRecommendSync posts with a QueryObj; handleMsg then rebuilds mAllMap
     * from the subscription plus the recommended channels.
     */
    public static final int MSG_UPDATE_RECOMMEND = 102;

    /**
     * Selects the full-list preference key "category_list_v2" in getListKey; loadLocalData reads
     * the full list under it.
     */
    public static final int TYPE_ALL = 0;
    /**
     * Selects the subscription: saveCategoryList stores mSubscribeMap's keys, and getListKey maps
     * this type to "subscribe_list".
     */
    public static final int TYPE_SUBSCRIBE = 1;
    /**
     * Selects subNewMap in saveCategoryList and updateCategoryList; getListKey has no key for it,
     * so SaveTask writes nothing for this type.
     */
    public static final int TYPE_SUB_NEW = 5;

    /**
     * The "__all__" pseudo-category: refreshSubscribeMap puts it first in mSubscribeMap, and
     * getCategoryItem answers that name with it even when mAllMap lacks it.
     */
    public CategoryItem categoryAll;

    /**
     * Built-in default channel whose label is LOCAL_TEXT rather than a string resource.
     */
    public static final String CATE_LOCAL = "news_local";
    public static final String LOCAL_TEXT = "本地";
    /**
     * Key of categoryHuoshanTab; filterChannel keeps this plugin channel while the video
     * dependency reports loaded.
     */
    public static final String CATE_HOTSOON_VIDEO = "hotsoon_video";
    public static final String CATE_SUBSCRIBE = "subscription";

    public static final String CATE_POSITIVE = "positive";
    public static final String CATE_HEALTH = "news_health";
    public static final String CATE_TECH = "news_tech";
    public static final String CATE_MILITARY = "news_military";
    /**
     * Channel that parseList skips and pullRecommendSync removes while the follow-tab setting is
     * on.
     */
    public static final String CATE_FOLLOW = "关注";
    public static final String CATE_WORLD = "news_world";
    public static final String CATE_PICGROUP = "组图";
    public static final String CATE_FINANCE = "news_finance";
    public static final String CATE_LIVE_TALK = "live_talk";
    public static final String CATE_SUBV_HUOSHAN = "subv_hotsoon";
    public static final String CATE_VIDEO = "video";
    /**
     * Built-in default, and the single entry recommendCustomCategories installs when the recommend
     * switch is off.
     */
    public static final String CATE_NEWS_HOT = "news_hot";
    public static final String CATE_UGC_VIDEO_FAKE = "ugc_video_fake";
    public static final String CATE_UGC_VIDEO_COMMONT = "ugc_video";
    public static final String CATE_ENTERTAINMENT = "news_entertainment";
    public static final String CATE_SOCIETY = "news_society";
    public static final String CATE_CAR = "news_car";
    public static final String CATE_SPORTS = "news_sports";
    public static final String CATE_HUOSHAN_VIDEO = "got_talent";
    public static final String CATE_HUOSHAN = "hotsoon";
    public static final String CATE_IMAGE_FUNNY = "image_funny";
    public static final String CATE_IMAGE_PPMM = "image_ppmm";
    public static final String CATE_ESSAY_JOKE = "essay_joke";
    public static final String CATE_VIDEO_RECOMMEND = "subv_recommend";
    /**
     * When this name is in mCustomCategories, refreshSubscribeMap retries filling the derived maps
     * from defaultSubMap if its first pass left them empty.
     */
    public static final String CATE_ASTROLOGY = "news_astrology";

    /**
     * A custom-category entry that, with the server video-only setting on, keeps
     * mAuditSubscribeMap from falling back to the full subscription (see isNotShownCategory).
     */
    public static final String NO_CATEGORY = "no_category";

    /**
     * Channel names from preferences or the bundled asset, in listed order; refreshSubscribeMap
     * builds mAuditSubscribeMap and mCloseRecommendMap from them. An empty list means no custom
     * choice.
     */
    List<String> mCustomCategories;

    /**
     * Built once in the constructor from a resource title and a fixed id string; nothing in this
     * class changes it afterwards.
     */
    public final CategoryItem categoryHuoshanTab;

    /**
     * Read by tryRefresh and onLoginStatusChanged to choose between loading local data and pulling
     * from the server.
     */
    private boolean localLoaded = false;
    private boolean localLoading = false;
    /**
     * Time of the last current server response in ms, copied from QueryObj.refreshTime in
     * handleResponse; tryRefresh waits a full interval after it. At zero the first check passes.
     */
    private long refreshTime = 0;
    /**
     * Compared in tryRefresh against RETRY_INTERVAL; at zero that check passes.
     */
    private long retryTime = 0;
    /**
     * Current request tag: pullRecommendSync stamps it onto each QueryObj, and handleResponse
     * drops any query whose tag differs.
     */
    private int reqId = 0;

    /**
     * Created lazily under the class lock in getInstance.
     */
    private static CategoryManager sInstance;

    /**
     * Application context, so the singleton holds no reference to the Activity or Service that
     * first asked for it.
     */
    private final Context context;
    /**
     * Static hook read by PatchProxy at each method entry; when it redirects a method, the local
     * body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Version sent to the server by pullRecommendSync; "0" after a fall back to built-in defaults,
     * otherwise the stored or server-returned value.
     */
    private String categoryVersion;

    /**
     * Bound to the main looper, so results posted here from other threads reach handleMsg on the
     * main thread, where the maps are changed.
     */
    private WeakHandler handler = new WeakHandler(Looper.getMainLooper(), this);
    /**
     * Listeners called by notifyRefresh, notifyRefreshBadge and notifyCategorySubscribed; those
     * loops skip null entries.
     */
    WeakContainer<CategoryListClient> clients = new WeakContainer<CategoryListClient>();

    /**
     * Built-in subscription used when nothing is subscribed; initDefaultMap fills it with the same
     * item objects as defaultAllMap.
     */
    private final Map<String, CategoryItem> defaultSubMap = new LinkedHashMap<String, CategoryItem>();
    /**
     * Built-in full list in tab order; used when stored data is empty and as a lookup for
     * custom-category names.
     */
    private final Map<String, CategoryItem> defaultAllMap = new LinkedHashMap<String, CategoryItem>();

    /**
     * Every known category keyed by category name; updateSubscribeList keeps subscribed entries
     * first, in subscription order.
     */
    private final Map<String, CategoryItem> mAllMap = new LinkedHashMap<String, CategoryItem>();
    /**
     * Subscribed channels in display order; each time refreshSubscribeMap rebuilds it, "__all__"
     * comes first.
     */
    private final Map<String, CategoryItem> mSubscribeMap = new LinkedHashMap<String, CategoryItem>();
    /**
     * Tabs returned while the server video-only setting is on (showSettingsOnlyCategory).
     */
    private final Map<String, CategoryItem> mAuditSubscribeMap = new LinkedHashMap<String, CategoryItem>();
    /**
     * Tabs returned while the local recommend switch is off and the server setting is not on.
     */
    private final Map<String, CategoryItem> mCloseRecommendMap = new LinkedHashMap<String, CategoryItem>();
    /**
     * Index in the subscription where subscribeCategory may insert a new channel; -1 until
     * setVisiablePosition is called, then at least 1.
     */
    private int visiblePosition = -1;
    /**
     * Channels subscribed through subscribeCategory since the last clearSubNew or cleanCache,
     * holding the mAllMap items by name.
     */
    public final Map<String, CategoryItem> subNewMap = new LinkedHashMap<String, CategoryItem>();

    private AppData appData;

    /**
     * Channels filterChannel strips from mSubscribeMap and mAllMap before recommendations are
     * merged.
     */
    private String[] pluginChannels = new String[]{
            CATE_HUOSHAN,
            CATE_LIVE_TALK,
            CATE_HUOSHAN_VIDEO,
            CATE_HOTSOON_VIDEO
    };

    /**
     * Order matters: categoryAll needs appData for its name, and the default maps must exist
     * before any local or server data is applied, because refreshSubscribeMap falls back to them.
     */
    private CategoryManager(Context context) {
        this.context = context.getApplicationContext();
        this.appData = AppData.inst();
        // Display name comes from app settings; the third argument is a fixed id string.
        categoryAll = new CategoryItem(
                "__all__",
                appData.getAppSettings().getRecommendCategoryName(),
                "6286225228934679042");
        categoryHuoshanTab = new CategoryItem(
                CATE_HOTSOON_VIDEO,
                context.getString(R.string.main_title_huoshan_video),
                "6488581776355625485");

        initDefaultMap();

        // The custom list is read first, then replaced by the single hot channel when the local
        // recommend switch is off.
        mCustomCategories = getCustomCategory();
        if (!LocalSettings.getInstance().getSwitchRecommend()) {
            recommendCustomCategories();
        }
        if (Logger.debug()) {
            Logger.d(TAG, "CategoryManager: mCustomCategories = " + mCustomCategories);
        }
        SharedPrefHelper.getInstance().getString("category", "category_version", "0");
        tryLoadLocalData();
        // Registration lets the bus deliver ShowOnlyVideoChannelEvent to onOnlyVideoChannelShow.
        BusProvider.register(this);
    }

    /**
     * Synchronized, so concurrent first calls create one instance; the context argument matters
     * only on the call that constructs it.
     */
    public static synchronized CategoryManager getInstance(Context context) {
        // When a patch redirect is installed for this method, PatchProxy runs it and returns its
        // result instead of the body below; every method here opens with the same guard, keyed by
        // its own number.
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 34799, new Class[]{Context.class}, CategoryManager.class)) {
            return (CategoryManager) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true,  34799, new Class[]{Context.class}, CategoryManager.class);
        }

        if (sInstance == null) {
            sInstance = new CategoryManager(context);
        }
        return sInstance;
    }

    /**
     * Overrides whatever getCustomCategory read, so with the switch off the derived maps are built
     * from the hot channel alone.
     */
    private void recommendCustomCategories() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34800, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34800, new Class[0], Void.TYPE);
        } else {
            List<String> categories = new ArrayList<String>();
            categories.add(CATE_NEWS_HOT);
            mCustomCategories = categories;
        }
    }

    /**
     * Returns names in listed order. The stored preference value comes first; if none is stored,
     * the asset's value is read and saved so later launches skip the asset. Any exception ends
     * parsing and returns the names collected so far, an empty list when the asset cannot be
     * opened, and then nothing is saved.
     */
    private List<String> getCustomCategory() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34801, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34801, new Class[0], List.class);
        }
        List<String> categories = new ArrayList<String>();

        InputStream open = null;
        try {

            String custom_categories = com.ss.android.newmedia.util.SharedPref.SharedPrefHelper.getInstance()
                    .getString("category", "custom_category", null);
            if (custom_categories == null) {
                // The asset is a properties file; its key of the same name holds the
                // comma-separated list.
                open = context.getResources().getAssets().open("custom_show_category");
                Properties props = new Properties();
                props.load(new InputStreamReader(open, "utf-8"));

                custom_categories = (String) props.get("custom_show_category");
                // A missing key gives null, which saveCustomCategories stores as "none", so the
                // next launch gets an empty list from preferences.
                saveCustomCategories(custom_categories);
            }

            if (TextUtils.isEmpty(custom_categories)) {
                return categories;
            }

            // Stored marker for an explicitly empty list.
            if ("none".equals(custom_categories) || "None".equals(custom_categories)) {
                return categories;
            }

            // Split parts are kept untrimmed and empty parts dropped: "video,,news_hot" gives
            // [video, news_hot]. Only the single-value form below is trimmed.
            if (custom_categories.contains(",")) {
                String categoryArray[] = custom_categories.split(",");
                if (categoryArray != null) {
                    int length = categoryArray.length;
                    for (int i = 0; i < length; i++) {
                        String category = categoryArray[i];
                        if (!TextUtils.isEmpty(category)) {
                            categories.add(category);
                        }
                    }
                }
            } else {
                categories.add(custom_categories.trim());
            }
        } catch (Throwable t) {
        } finally {
            // The stream is closed whether or not reading failed; errors from closing are ignored.
            try {
                if (open != null) {
                    open.close();
                }
            } catch (Throwable t) {
            }
        }
        return categories;
    }

    /**
     * @param categories 单独保存的自定义频道
     */
    private void saveCustomCategories(String categories) {
        if (PatchProxy.isSupport(new Object[]{categories}, this, changeQuickRedirect, false, 34802, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{categories}, this, changeQuickRedirect, false, 34802, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Empty input is stored as "none" so getCustomCategory can tell an empty list from nothing
        // stored.
        if (TextUtils.isEmpty(categories)) {
            categories = "none";
        }
        SharedPreferences.Editor edit = com.ss.android.newmedia.util.SharedPref.SharedPrefHelper.getInstance()
                .getEditor("category");
        edit.putString("custom_category", categories);
        // apply writes asynchronously, so the call does not block on disk.
        SharedPrefsEditorCompat.apply(edit);
    }

    /**
     * Callbacks run synchronously on whichever thread calls the matching notify method; messages
     * handled in handleMsg call them on the main thread.
     */
    public static interface CategoryListClient {
        void onCategoryBadgeChanged();

        void onCategoryListRefreshed(boolean isRefresh);

        void onCategorySubscribed(CategoryItem category);
    }

    /**
     * Adds a listener to clients; removeWeakClient below ignores null.
     */
    public void addWeakClient(CategoryListClient client) {
        if (PatchProxy.isSupport(new Object[]{client}, this, changeQuickRedirect, false, 34803, new Class[]{CategoryListClient.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{client}, this, changeQuickRedirect, false, 34803, new Class[]{CategoryListClient.class}, Void.TYPE);
            return;
        }

        clients.add(client);
    }

    public void removeWeakClient(CategoryListClient client) {
        if (PatchProxy.isSupport(new Object[]{client}, this, changeQuickRedirect, false, 34804, new Class[]{CategoryListClient.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{client}, this, changeQuickRedirect, false, 34804, new Class[]{CategoryListClient.class}, Void.TYPE);
            return;
        }

        if (client == null) {
            return;
        }
        clients.remove(client);
    }

    /**
     * Same as notifyRefresh(false); also reached from MSG_NOTIFY_REFRESH and from the
     * recommendation merge in handleMsg.
     */
    public void notifyRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34805, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34805, new Class[0], Void.TYPE);
            return;
        }
        Logger.d("feed_show","CategoryManager#notifyRefresh");
        notifyRefresh(false);
    }

    /**
     * Calls each listener in turn on the caller's thread; handleResponse passes true after
     * applying a server list.
     */
    public void notifyRefresh(boolean isRefresh) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isRefresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 34806, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isRefresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 34806, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        Logger.d("feed_show","CategoryManager#notifyRefresh:"+isRefresh);
        for (CategoryListClient client : clients) {
            if (client != null) {
                client.onCategoryListRefreshed(isRefresh);
            }
        }
    }

    /**
     * Insertion order of the LinkedHashMap is the default tab order; defaultSubMap receives the
     * same item objects, so a change to an item shows in both maps.
     */
    private void initDefaultMap() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34807, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34807, new Class[0], Void.TYPE);
            return;
        }
        defaultAllMap.put(CATE_VIDEO, new CategoryItem(
                CATE_VIDEO, context.getString(R.string.category_video)));
        defaultAllMap.put(CATE_NEWS_HOT, new CategoryItem(
                CATE_NEWS_HOT, context.getString(R.string.category_hot)));
        defaultAllMap.put(CATE_LOCAL, new CategoryItem(CATE_LOCAL, LOCAL_TEXT));
        defaultAllMap.put(CATE_SOCIETY, new CategoryItem(
                CATE_SOCIETY, context.getString(R.string.category_society), "6215497899397089794"));
        defaultAllMap.put(CATE_ENTERTAINMENT, new CategoryItem(
                CATE_ENTERTAINMENT, context.getString(R.string.category_entertainment), "6215497896830175745"));
        defaultAllMap.put(CATE_PICGROUP, new CategoryItem(
                CATE_PICGROUP, context.getString(R.string.category_picgroup)));
        defaultAllMap.put(CATE_CAR, new CategoryItem(
                CATE_CAR, context.getString(R.string.category_car), "6215497898671475202"));
        defaultAllMap.put(CATE_SPORTS, new CategoryItem(
                CATE_SPORTS, context.getString(R.string.category_sports), "6215497726554016258"));
        defaultAllMap.put(CATE_ASTROLOGY, new CategoryItem(
                CATE_ASTROLOGY, context.getString(R.string.news_astrology), "6215497898268822018"));
        defaultSubMap.putAll(defaultAllMap);
    }

    /**
     * Throttles server refreshes: returns early without a device id, inside the refresh interval,
     * within RETRY_INTERVAL of retryTime, or when offline with local data loaded; otherwise loads
     * local data or pulls from the server.
     */
    public void tryRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34808, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34808, new Class[0], Void.TYPE);
            return;
        }
        // Returns before mFirstTryRefresh is cleared, so the shorter start-up interval still
        // applies to the first call that has a device id.
        if (StringUtils.isEmpty(AppLogNewUtils.getDid())) {
            return;
        }
        long time = System.currentTimeMillis();
        // Interval choice: one hour on the first call, two hours after that, and a positive server
        // value overrides both.
        long interval = REFRESH_INTERVAL;
        if (mFirstTryRefresh) {
            interval = APP_START_INTERVAL;
        }
        mFirstTryRefresh = false;

        // The server value is treated as seconds: 600 becomes 600000 ms. Zero or negative keeps
        // the local choice.
        long serverInterval = 1000L * AppData.inst().getLiteCategoryRefresh();
        if (serverInterval > 0) {
            interval = serverInterval;
        }

        if (Logger.debug()) {
            Logger.d(TAG, "interval=" + (interval / 1000));
        }

        // Example: refreshTime at T, a two-hour interval and a call at T plus 30 minutes give
        // 1800000 < 7200000, so it waits and logs a countdown of 5400 s.
        if (time - refreshTime < interval) {
            if (Logger.debug()) {
                Logger.d(TAG, "do not refresh category now. count down "
                        + ((refreshTime - time + interval) / 1000) + "s.");
            }
            return;
        } else {
            if (Logger.debug()) {
                Logger.d(TAG, "more " + ((time - refreshTime - interval) / 1000) + "s.");
            }
        }

        if (time - retryTime < RETRY_INTERVAL) {
            return;
        }
        // Offline without local data still goes on, so the local load can happen.
        if (!NetworkUtils.isNetworkAvailable(context) && localLoaded) {
            return;
        }

        if (!localLoaded) {
            tryLoadLocalData();
        } else {
            pullRefresh(false);
        }
    }

    private void tryLoadLocalData() {}

    private boolean mFirstTryRefresh = true;
    static final long REFRESH_INTERVAL = 7200000L; // 2h;
    static final long RECOMMEND_RETRY_INTERVAL = 60000L; // 1min;

    final static long RETRY_INTERVAL = 30000L; // 30s;
    final static long APP_START_INTERVAL = 3600000L;

    private void pullRefresh(boolean isRefresh) {}

    /**
     * Builds the form fields for the category request: system location, user city, the BD location
     * record, the query's category names as a JSON array, version and user_modify. Optional fields
     * with empty values are left out; categories, version and user_modify are added on every call.
     */
    private ArrayList<BasicNameValuePair> getParams(QueryObj query) {
        if (PatchProxy.isSupport(new Object[]{query}, this, changeQuickRedirect, false, 34809, new Class[]{QueryObj.class}, ArrayList.class)) {
            return (ArrayList) PatchProxy.accessDispatch(new Object[]{query}, this, changeQuickRedirect, false, 34809, new Class[]{QueryObj.class}, ArrayList.class);
        }

        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

        LocationHelper locHelper = LocationHelper.getInstance(context);
        Address address = locHelper.getAddress();

        // Location fields are sent only when the address has both coordinates; city is added only
        // when non-empty.
        if (address != null && address.hasLatitude() && address.hasLongitude()) {
            String city = address.getLocality();
            if (!StringUtils.isEmpty(city)) {
                params.add(new BasicNameValuePair("city", city));
            }
            params.add(new BasicNameValuePair("latitude", String.valueOf(address.getLatitude())));
            params.add(new BasicNameValuePair("longitude", String.valueOf(address.getLongitude())));

            long loc_time = locHelper.getLocTime();
            // Milliseconds become seconds, e.g. 5000 gives 5; a non-positive time is left out.
            if (loc_time > 0) {
                loc_time = loc_time / 1000;
            }
            if (loc_time > 0) {
                params.add(new BasicNameValuePair("loc_time", String.valueOf(loc_time)));
            }
        }

        if (!StringUtils.isEmpty(query.userCity)) {
            params.add(new BasicNameValuePair("user_city", query.userCity));
        }

        JSONObject bdLocJson = locHelper.getBDLocationData();
        long bdLoc_time = locHelper.getBDLocTime();
        // Without a BD location record none of the bd_ fields are sent.
        if (bdLocJson != null) {
            Double bd_latitude = bdLocJson.optDouble("latitude");
            Double bd_longitude = bdLocJson.optDouble("longitude");
            String bd_city = bdLocJson.optString("city");
            if (!StringUtils.isEmpty(bd_city)) {
                params.add(new BasicNameValuePair("bd_city", bd_city));
            }
            params.add(new BasicNameValuePair("bd_latitude", String.valueOf(bd_latitude)));
            params.add(new BasicNameValuePair("bd_longitude", String.valueOf(bd_longitude)));

            if (bdLoc_time > 0) {
                bdLoc_time = bdLoc_time / 1000;
            }
            if (bdLoc_time > 0) {
                params.add(new BasicNameValuePair("bd_loc_time", String.valueOf(bdLoc_time)));
            }
        }

        // Keys are the names of the channels the caller put in query.map, in map order.
        Collection<String> keys = query.map.keySet();
        if (keys.isEmpty()) {
            MobClickCombiner.onEvent(context, "category", "sync_param_empty");
        }
        String ids = list2Str(keys);
        // list2Str turns an empty key set into "[]", not an empty string, so an empty key set is
        // what forces version "0" here; the empty-string case arises only when list2Str fails.
        if ((StringUtils.isEmpty(ids) && StringUtils.isEmpty(query.version)) || keys.isEmpty()) {
            query.version = "0";
        }
        params.add(new BasicNameValuePair("categories", ids));
        params.add(new BasicNameValuePair("version", query.version));
        params.add(new BasicNameValuePair("user_modify", String.valueOf(query.user_modify)));

        return params;
    }

    /**
     * Applies a server list posted to handleMsg. Checks run in order: stale or null query, then
     * failure, then empty result; only a successful, non-empty result of the current request
     * changes the maps.
     */
    private void handleResponse(boolean isRefresh, QueryObj query) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isRefresh ? (byte) 1 : (byte) 0), query},this,changeQuickRedirect,false,34810,new Class[]{boolean.class, QueryObj.class},void.class)){
            PatchProxy.accessDispatch(new Object[]{new Byte(isRefresh ? (byte) 1 : (byte) 0), query},this,changeQuickRedirect,false,34810,new Class[]{boolean.class, QueryObj.class},void.class);
            return;
        }

        Logger.d("feed_show","CategoryManager:handleResponse:"+isRefresh);


        // Only a query stamped with the current reqId counts; older responses are dropped.
        if (query == null || query.reqId != this.reqId) {
            //将 reqId一致的，请求结果有效，其余的无效
            MobClickCombiner.onEvent(context, "category", "query_invalid");
            return;
        }

        // Recorded before the success check, so a failed but current response also restarts the
        // tryRefresh interval.
        refreshTime = query.refreshTime;

        if (!isRefresh) {
            MobClickCombiner.onEvent(context, "category", "response_not_ok");
            return;
        }

        if (query.map == null || query.map.isEmpty()) {
            // 返回频道为空
            MobClickCombiner.onEvent(context, "category", "response_empty");
            return;
        }

        // The new subscription is the returned channels flagged default_add, in server order.
        List<String> defAddist = new ArrayList<String>();
        for (CategoryItem item : query.map.values()) {
            if (item.default_add) {
                defAddist.add(item.categoryName);
            }
        }
        if (defAddist.isEmpty()) {
            MobClickCombiner.onEvent(context, "category", "response_nothing_add");
        }
        // 返回结果中无默认频道， 但本地也无任何订阅频道
        if (defAddist.isEmpty() && mSubscribeMap.isEmpty()) {
            // With no flagged channel and no subscription yet, the built-in defaults are
            // subscribed. With no flagged channel but an existing subscription the list stays
            // empty, and updateSubscribeList then leaves mSubscribeMap as it was, because
            // refreshSubscribeMap ignores an empty map.
            defAddist.addAll(defaultSubMap.keySet());
        }

        // Server items overwrite same-named entries; entries the server did not list are kept.
        mAllMap.putAll(query.map);
        categoryVersion = query.version;
        // A non-empty list replaces the subscription: flagged [video, news_tech] gives
        // mSubscribeMap {__all__, video, news_tech}. Passing false keeps updateSubscribeList from
        // starting another pull.
        updateSubscribeList(defAddist, false);
        notifyRefresh(true);
    }

    /**
     * Reads preferences on the calling thread, then posts the result as MSG_LOAD_LOCAL for the
     * handler on the main looper.
     */
    void doLoadLocal() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34811, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34811, new Class[0], Void.TYPE);
            return;
        }

        LocalData data = loadLocalData();
        Message msg = handler.obtainMessage(MSG_LOAD_LOCAL);
        msg.obj = data;
        handler.sendMessage(msg);
    }

    /**
     * Builds LocalData from preferences, falling back to built-in defaults: the full list is
     * stored as JSON objects and the subscription as a JSON array of names.
     */
    private LocalData loadLocalData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34812, new Class[0], LocalData.class)) {
            return (LocalData) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34812, new Class[0], LocalData.class);
        }

        LocalData data = new LocalData();

        // Defaults serialised to JSON serve as the fallback when no full list is stored.
        JSONArray jsonArray = list2jarray(defaultAllMap.values());
        String listAll = jsonArray != null ? jsonArray.toString() : null;

        // toString of the key set gives text such as [video, news_hot, ...], which str2List later
        // reads as a JSON array.
        String listSubscribeDefault = defaultSubMap.keySet().toString();

        String listAllStr = SharedPrefHelper.getInstance().getString("category", getListKey(TYPE_ALL), listAll);
        String str = SharedPrefHelper.getInstance().getString("category", getListKey(TYPE_SUBSCRIBE), "");


        JSONArray defArray = new JSONArray();
        defArray.put("__all__");
        defArray.put(CATE_NEWS_HOT);
        final String def_version;
        // Fallback version when none is stored: "2" with no previous version code, "1" after an
        // app update, "0" otherwise; a stored value wins.
        if (appData.getLastVersionCode() <= 0) {
            def_version = "2";
        } else if (appData.getLastVersionCode() != appData.getVersionCode()) {
            // 用户升级版本
            def_version = "1";
        } else {
            def_version = "0";
        }
        data.version = SharedPrefHelper.getInstance().getString("category", "category_version", def_version);
        if (!StringUtils.isEmpty(listAllStr)) {
            try {
                // needTipNew false leaves tip_new as the item constructor sets it; a string that
                // does not parse is logged and leaves allMap empty.
                parseList(data.allMap, new JSONArray(listAllStr), false);
            } catch (Exception e) {
                Logger.e(TAG, "exception in loadLocalData : " + e.toString());
            }
        }
        //订阅频道列表
        str2List(str, data.subscribe);

        // With no stored subscription, the default names are used and the version is reset to "0".
        if (data.subscribe.isEmpty()) {
            str2List(listSubscribeDefault, data.subscribe);
            data.version = "0";
        }

        // A one-entry list, for example only "__all__", is reported as an event.
        if(data.subscribe != null && data.subscribe.size() == 1){
            MobClickCombiner.onEvent(context,"category","pref_read_empty");
        }

        return data;
    }

    /**
     * Applies LocalData. With no stored full list it installs the defaults and version "0";
     * otherwise it replaces mAllMap, clears tip_new on subscribed items, and applies the stored
     * subscription without starting a pull.
     */
    private void handleLocalData(LocalData data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 34813, new Class[]{LocalData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 34813, new Class[]{LocalData.class}, Void.TYPE);
            return;
        }
        if (data == null) {
            return;
        }
        // The default path sets mSubscribeMap to "__all__" plus the default channels through
        // refreshSubscribeMap.
        if (data.allMap == null || data.allMap.isEmpty()) {
            mAllMap.putAll(defaultAllMap);
            refreshSubscribeMap(defaultSubMap);
            categoryVersion = "0";
            return;
        }
        categoryVersion = data.version;
        // Subscribed channels get tip_new cleared; the others keep the stored value.
        for(CategoryItem item:data.allMap.values()){
            if(data.subscribe.contains(item.categoryName)){
                item.tip_new = false;
            }
        }
        mAllMap.clear();
        mAllMap.putAll(data.allMap);

        // An empty stored subscription leaves mSubscribeMap untouched.
        if (data.subscribe == null || data.subscribe.isEmpty()) {
            return;
        }
        Logger.d(TAG, "handleLocalData");
        updateSubscribeList(data.subscribe, false);
    }

    /**
     * Rebuilds the display maps from map, the ordered subscribed items. The two custom-list maps
     * take the custom names in listed order, using items from map first and defaults second; if
     * one stays empty it falls back to "__all__" plus map, the audit map unless isNotShownCategory
     * holds, the other only while the recommend switch is off. mSubscribeMap becomes "__all__"
     * plus map unless map is empty.
     */
    private void refreshSubscribeMap(Map<String, CategoryItem> map) {
        if (PatchProxy.isSupport(new Object[]{map}, this, changeQuickRedirect, false, 34814, new Class[]{Map.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{map}, this, changeQuickRedirect, false, 34814, new Class[]{Map.class}, Void.TYPE);
            return;
        }
        Logger.d("feed_show","CategoryManager#refreshSubscribeMap");
        // Both derived maps are rebuilt from scratch on each call, even when map is empty.
        mAuditSubscribeMap.clear();
        mCloseRecommendMap.clear();
        if (!CollectionUtils.isEmpty(mCustomCategories)) {
            if (mCustomCategories.contains(categoryAll.categoryName)) {
                mAuditSubscribeMap.put(categoryAll.categoryName, categoryAll);
                mCloseRecommendMap.put(categoryAll.categoryName, categoryAll);
            }
            // Example: custom list [news_hot] and map {video, news_tech}: news_hot is not in map
            // but is a default, so both derived maps become {news_hot} with the default item,
            // while mSubscribeMap becomes {__all__, video, news_tech}.
            for (String categoryName: mCustomCategories) {
                if (map.containsKey(categoryName)) {
                    mAuditSubscribeMap.put(categoryName, map.get(categoryName));
                    mCloseRecommendMap.put(categoryName, map.get(categoryName));
                } else if (defaultAllMap.containsKey(categoryName)) {
                    mAuditSubscribeMap.put(categoryName, defaultAllMap.get(categoryName));
                    mCloseRecommendMap.put(categoryName, defaultAllMap.get(categoryName));
                }
            }
            if (mCustomCategories.contains(CategoryManager.CATE_ASTROLOGY) && mAuditSubscribeMap.isEmpty()) {
                for (String categoryName: mCustomCategories) {
                    if (defaultSubMap.containsKey(categoryName)) {
                        mAuditSubscribeMap.put(categoryName, defaultSubMap.get(categoryName));
                    }
                }
            }
            if (mCustomCategories.contains(CategoryManager.CATE_ASTROLOGY) && mCloseRecommendMap.isEmpty()) {
                for (String categoryName: mCustomCategories) {
                    if (defaultSubMap.containsKey(categoryName)) {
                        mCloseRecommendMap.put(categoryName, defaultSubMap.get(categoryName));
                    }
                }
            }
        }
        // With the server video-only setting on and "no_category" in the custom list, the audit
        // map can stay empty, so that mode shows no tab.
        if (mAuditSubscribeMap.size() == 0 && !isNotShownCategory()) {
            mAuditSubscribeMap.put(categoryAll.categoryName, categoryAll);
            mAuditSubscribeMap.putAll(map);
        }
        for (String key : mAuditSubscribeMap.keySet()) {
            Logger.d("wocao3", "key:" + key);
        }
        // Filled with the full subscription only while the local recommend switch is off.
        if (mCloseRecommendMap.size() == 0 && !LocalSettings.getInstance().getSwitchRecommend()) {
            mCloseRecommendMap.put(categoryAll.categoryName, categoryAll);
            mCloseRecommendMap.putAll(map);
        }
        Logger.d(TAG, "refreshSubscribeMap: subscribeMap = " + mSubscribeMap);

        // An empty map leaves mSubscribeMap as it was, so the derived maps can be rebuilt without
        // losing the subscription.
        if (map == null || map.isEmpty()) {
            return;
        }

        if (categoryAll == null) {
            categoryAll = new CategoryItem("__all__",
                    context.getString(R.string.category_all));
        }

        // Replaces the subscription: "__all__" first, then map's entries in its order.
        mSubscribeMap.clear();
        mSubscribeMap.put(categoryAll.categoryName, categoryAll);
        mSubscribeMap.putAll(map);

    }

    /**
     * True when app data is missing, when the server video-only setting is on, or when the local
     * recommend switch is off.
     */
    public boolean showOnlyVideoCategory() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34815, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,  34815, new Class[0], Boolean.TYPE);
        }
        if (appData == null) {
            Logger.d(TAG, "showOnlyVideoCategory: 1 true");
            return true;
        }
        boolean showSetting = appData.getAppSettings().showOnlyVideoCategory();
        if(showSetting) {
            Logger.d(TAG, "showOnlyVideoCategory: 2 = " + showSetting);
            return true;
        } else {
            return !LocalSettings.getInstance().getSwitchRecommend();
        }
    }

    /**
     * True when the local recommend switch is off; the display accessors consult it after the
     * server setting.
     */
    public boolean showLocalSwitchOnlyCategory () {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34816, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,  false, 34816, new Class[0], Boolean.TYPE);
        }
        return !LocalSettings.getInstance().getSwitchRecommend();

    }

    /**
     * Server video-only setting, true when app data is missing; the display accessors give it
     * precedence over the local switch.
     */
    public boolean showSettingsOnlyCategory() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34817, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,  34817, new Class[0], Boolean.TYPE);
        }
        if (appData == null) {
            return true;
        }
        return appData.getAppSettings().showOnlyVideoCategory();
    }

    /**
     * Makes newSubscribeList the subscription in its order: names known to mAllMap, plus "__all__"
     * if listed, move to the front of mAllMap, and unknown names are dropped. It then rebuilds the
     * display maps, saves the subscription, and starts a pull when isStore is true.
     */
    public void updateSubscribeList(Collection<String> newSubscribeList, boolean isStore) {
        if (PatchProxy.isSupport(new Object[]{newSubscribeList, new Byte(isStore ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,  34818, new Class[]{Collection.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{newSubscribeList, new Byte(isStore ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,  34818, new Class[]{Collection.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (newSubscribeList == null) {
            return;
        }
        Logger.d(TAG, "updateSubScribeList:" + newSubscribeList + " sync:" + isStore);
        Map<String, CategoryItem> temp = new LinkedHashMap<String, CategoryItem>();
        // Each name is removed from mAllMap once moved, so a repeated name is taken once. Example:
        // mAllMap {a, b, c} and list [c, a, x] give temp {c, a}, mAllMap {c, a, b} and
        // mSubscribeMap {__all__, c, a}.
        for (String id : newSubscribeList) {
            if (mAllMap.containsKey(id)) {
                temp.put(id, mAllMap.get(id));
                mAllMap.remove(id);
            } else if (categoryAll.categoryName.equals(id)) {
                temp.put(id, categoryAll);
            }
        }
        // Rebuilding into a new LinkedHashMap puts the subscribed entries first; re-putting them
        // into mAllMap would keep their old positions.
        Map<String, CategoryItem> temp_all = new LinkedHashMap<String, CategoryItem>();
        temp_all.putAll(temp);
        temp_all.putAll(mAllMap);
        mAllMap.clear();
        mAllMap.putAll(temp_all);
        refreshSubscribeMap(temp);
        // saveCategoryList returns without saving in either video-only mode.
        saveCategoryList(TYPE_SUBSCRIBE);
        if (isStore) {
            pullRefresh(true);
        }
    }

    /**
     * Persists the keys of mSubscribeMap or subNewMap as a JSON array on a background task.
     * Nothing is saved while either video-only mode is active, so a subscription changed in those
     * modes lasts only in memory.
     */
    private void saveCategoryList(int type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, 34819, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false,  34819, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        Logger.d("feed_show","CategoryManager#saveCategoryList");
        if(showSettingsOnlyCategory()){
            return;
        }
        if(showLocalSwitchOnlyCategory()){
            return;
        }
        Collection<String> list = null;
        switch (type) {
            case TYPE_SUBSCRIBE:
                list = mSubscribeMap.keySet();
                break;
            case TYPE_SUB_NEW:
                list = subNewMap.keySet();
                break;
        }
        if (list == null) {
            return;
        }
        // A subscription of one key, for example just "__all__", is reported before saving.
        if(type == TYPE_SUBSCRIBE && list.size() == 1){
            MobClickCombiner.onEvent(context,"category","pref_save_empty");
        }
        new SaveTask(type).execute(list2Str(list));
    }

    /**
     * Writes one list string to the "category" preferences off the main thread; the key is fixed
     * at construction from getListKey.
     */
    private class SaveTask extends AsyncTask<String, Void, Void> {
        private String key;
        public static ChangeQuickRedirect changeQuickRedirect;
        public SaveTask(Integer type) {
            key = getListKey(type);
        }

        /**
         * Skips writing when the key is empty, as for TYPE_SUB_NEW, or when the string is null;
         * otherwise stores it under the migrated form of the key and applies asynchronously.
         */
        @Override
        public Void doInBackground(String... params) {
            if (PatchProxy.isSupport(new Object[]{params}, this,  changeQuickRedirect, false, 34851, new Class[]{String[].class}, Void.class)) {
                return (Void) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect,  false, 34851, new Class[]{String[].class}, Void.class);
            } else if (!StringUtils.isEmpty(key) && params != null && params.length > 0) {
                String str = params[0];
                if (str == null) {
                    return null;
                }
                SharedPreferences.Editor edit = SharedPrefHelper.getInstance().getEditor("category");
                edit.putString(SharedPrefHelper.getMigrateKey("category", key), str);
                SharedPrefsEditorCompat.apply(edit);
                return null;
            } else {
                return null;
            }
        }
    }

    /**
     * Preference key for each list type; any other type, TYPE_SUB_NEW included, gets null.
     */
    String getListKey(int type) {
        switch (type) {
            case TYPE_ALL:
                return "category_list_v2";
            case TYPE_SUBSCRIBE:
                return "subscribe_list";
            default:
                return null;
        }

    }

    /**
     * Answers "__all__" with categoryAll; any other name, null included, is looked up in mAllMap
     * and may give null.
     */
    public CategoryItem getCategoryItem(String id) {
        if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, 34820, new Class[]{String.class}, CategoryItem.class)) {
            return (CategoryItem) PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect,
                    false, 34820, new Class[]{String.class}, CategoryItem.class);
        } else if (categoryAll.categoryName.equals(id)) {
            return categoryAll;
        } else {
            return mAllMap != null ? mAllMap.get(id) : null;
        }
    }

    /**
     * Subscribed names as a JSON array string; includePgc false drops "__all__", so {__all__,
     * video} gives ["video"]. An empty result is reported as an event.
     */
    public String getSubscribeListString(boolean includePgc) {
        if (PatchProxy.isSupport(new Object[]{new Byte(includePgc ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 34821, new Class[]{Boolean.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Byte(includePgc ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,  34821, new Class[]{Boolean.TYPE}, String.class);
        } else {
            Map<String, CategoryItem> addMap = new LinkedHashMap<String, CategoryItem>(mSubscribeMap);
            if (!includePgc) {
                addMap.remove("__all__");
            }
            if (addMap.isEmpty()) {
                MobClickCombiner.onEvent(context,"category","get_subscribe_empty");
            }

            return list2Str(addMap.keySet());
        }
    }


    /**
     * Fills keys from a server or stored array, keyed by category name. keys is cleared only when
     * list has entries, so a null or empty array leaves it as it was. Entries without a name or
     * screen name, repeats of an earlier name, invalid items, and the follow channel while the
     * follow-tab setting is on are skipped.
     */
    public static void parseList(Map<String, CategoryItem> keys, JSONArray list, boolean needTipNew) throws JSONException {
        if (PatchProxy.isSupport(new Object[]{keys, list, new Byte(needTipNew ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 34822, new Class[]{Map.class, JSONArray.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{keys, list, new Byte(needTipNew ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect,  true, 34822, new Class[]{Map.class, JSONArray.class, Boolean.TYPE}, Void.TYPE);
        } else if (keys != null && list != null) {
            int size = list.length();
            if (size <= 0) {
                return;
            }
            keys.clear();
            List<String> allNames = new ArrayList<String>();
            for (int i = 0; i < size; i++) {
                JSONObject obj = list.optJSONObject(i);
                if (obj != null) {
                    String name = obj.optString(JSON_KEY_CATEGORY_NAME);
                    String id = obj.optString(JSON_KEY_CATEGORY_ID);
                    String concernId = obj.optString(JSON_KEY_CONCERN_ID);
                    String screen_name = obj.optString(JSON_KEY_SCREEN_NAME);
                    int isStick = obj.optInt(JSON_KEY_STICK);
                    if (StringUtils.isEmpty(name) || StringUtils.isEmpty(screen_name) || allNames.contains(name)) {
                        continue;
                    }
                    // 关注 频道当配置为 true 的时候，不做解析
                    if (!AppData.inst().isFollowCategoryTab() || !CATE_FOLLOW.equals(name)) {
                        // The name is recorded before validation, so a later entry with the same
                        // name is skipped even when the first one was invalid.
                        allNames.add(name);

                        String desc = obj.optString(JSON_KEY_DESCRIPTION);
                        String image = obj.optString(JSON_KEY_IMAGE);
                        int type = obj.optInt(JSON_KEY_TYPE);
                        String web_url = obj.optString(JSON_KEY_WEB_URL, null);
                        CategoryItem wrapper = new CategoryItem(
                                id, concernId, type, name, screen_name, desc, image, web_url, isStick);
                        wrapper.flags = obj.optInt(JSON_KEY_FLAGS);
                        if (!wrapper.isValid()) {
                            Logger.w(TAG, "invalid category_item: " + type + " " + name + " " + web_url);
                            continue;
                        }
                        keys.put(name, wrapper);

                        // tip_new defaults to true when absent, but is set only when needTipNew is
                        // true; default_add defaults to false and index to -1, which
                        // mergeSettingsCategory treats as append.
                        if (needTipNew) {
                            wrapper.tip_new = AbsApiThread.optBoolean(obj, JSON_KEY_TIP_NEW, true);
                        }
                        wrapper.default_add = AbsApiThread.optBoolean(obj, JSON_KEY_DEFAULT_ADD, false);
                        wrapper.index = obj.optInt(JSON_KEY_CATEGORY_INDEX, -1);
                    }
                }
            }
        }
    }

    /**
     * Appends the non-empty strings of a JSON array text to list without clearing it; a text that
     * does not parse is logged and adds nothing.
     */
    public static void str2List(String str, List<String> list) {
        if (PatchProxy.isSupport(new Object[]{str, list}, null, changeQuickRedirect, true, 34823, new Class[]{String.class, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str, list}, null, changeQuickRedirect, true,  34823, new Class[]{String.class, List.class}, Void.TYPE);
        } else if (!StringUtils.isEmpty(str) && list != null) {
            try {
                JSONArray array = new JSONArray(str);
                int size = array.length();
                for (int i = 0; i < size; i++) {
                    String item = array.getString(i);
                    if (!StringUtils.isEmpty(item)) {
                        list.add(item);
                    }
                }
            } catch (Exception e) {
                Logger.w(TAG, "exception in str2list: " + e.toString());
            }
        }
    }

    /**
     * Writes the strings into JSON array text in iteration order: null gives "[]" and [a, b] gives
     * ["a","b"]. An exception gives an empty string.
     */
    public static String list2Str(Collection<String> list) {
        if (PatchProxy.isSupport(new Object[]{list}, null, changeQuickRedirect, true, 34824, new Class[]{Collection.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{list}, null, changeQuickRedirect, true,  34824, new Class[]{Collection.class}, String.class);
        } else {
            try {
                JSONArray array = new JSONArray();
                if (list != null) {
                    for (String item : list) {
                        array.put(item);
                    }
                }
                return array.toString();
            } catch (Exception e) {
                Logger.w(TAG, "exception in list2Str: " + e.toString());
                return "";
            }
        }
    }

    /**
     * Serialises items with parse2JSON, skipping nulls; a null or empty collection gives null,
     * which loadLocalData turns into a null fallback string.
     */
    public static JSONArray list2jarray(Collection<CategoryItem> list) {
        if (PatchProxy.isSupport(new Object[]{list}, null, changeQuickRedirect, true, 34825, new Class[]{Collection.class}, JSONArray.class)) {
            return (JSONArray) PatchProxy.accessDispatch(new Object[]{list}, null, changeQuickRedirect, true,  34825, new Class[]{Collection.class}, JSONArray.class);
        } else if (list != null && !list.isEmpty()) {
            JSONArray result = new JSONArray();
            try {
                for (CategoryItem item : list) {
                    JSONObject object = parse2JSON(item);
                    if (object != null) {
                        result.put(object);
                    }
                }
            } catch (Exception e) {
            Logger.e(TAG, "exception in list2jarray : " + e.toString());
        }
            return result;
        } else {
            return null;
        }
    }

    /**
     * Writes the fields parseList reads back, under the same keys, plus url; stick and index are
     * not written, so stored items reload with parseList's defaults for them. An exception ends
     * writing and returns the partly filled object.
     */
    private static JSONObject parse2JSON(CategoryItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, null, changeQuickRedirect, true, 34826, new Class[]{CategoryItem.class}, JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{item}, null, changeQuickRedirect, true,  34826, new Class[]{CategoryItem.class}, JSONObject.class);
        } else if (item == null) {
            return null;
        } else {
            JSONObject json = null;
            try {
                json = new JSONObject();
                json.put(JSON_KEY_CATEGORY_NAME, item.categoryName);
                json.put(JSON_KEY_CATEGORY_ID, item.categoryId);
                json.put(JSON_KEY_CONCERN_ID, item.concernId);
                json.put(JSON_KEY_DEFAULT_ADD, item.default_add);
                json.put(JSON_KEY_DESCRIPTION, item.description);
                json.put(JSON_KEY_FLAGS, item.flags);
                json.put(JSON_KEY_IMAGE, item.image);
                json.put(JSON_KEY_SCREEN_NAME, item.screenName);

                json.put(JSON_KEY_TIP_NEW, item.tip_new);
                json.put(JSON_KEY_TYPE, item.articleType);
                json.put(JSON_KEY_WEB_URL, item.web_url);
                json.put(JSON_KEY_URL, item.url);
                return json;
            } catch (Exception exception) {
                return json;
            }
        }
    }

    //categories
    private static final String JSON_KEY_CATEGORY_ID = "category_id";
    private static final String JSON_KEY_CONCERN_ID = "concern_id";
    private static final String JSON_KEY_DEFAULT_ADD = "default_add";
    private static final String JSON_KEY_URL = "url";
    private static final String JSON_KEY_WEB_URL = "web_url";
    /**
     * Position hint read by parseList; mergeSettingsCategory uses it as an insertion index.
     */
    private static final String JSON_KEY_CATEGORY_INDEX = "index";

    /**
     * In the JSON, "category" holds the category name used as the map key, while "name" below
     * holds the screen name.
     */
    private static final String JSON_KEY_CATEGORY_NAME = "category";
    private static final String JSON_KEY_SCREEN_NAME = "name";
    private static final String JSON_KEY_DESCRIPTION = "description";
    private static final String JSON_KEY_TIP_NEW = "tip_new";
    private static final String JSON_KEY_IMAGE = "icon_url";
    private static final String JSON_KEY_TYPE = "type";
    private static final String JSON_KEY_FLAGS = "flags";
    private static final String JSON_KEY_STICK = "stick";

    /**
     * True only when the custom list contains "no_category" and the server video-only setting is
     * on.
     */
    public boolean isNotShownCategory() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 34827, new Class[]{}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 34827, new Class[]{}, Boolean.TYPE);
        } else {
            return mCustomCategories != null && mCustomCategories.contains(NO_CATEGORY) && showSettingsOnlyCategory();
        }
    }

    /**
     * Stores max(1, position): -3 and 0 both become 1, so once set, the slot of "__all__" at index
     * 0 is not used for insertion.
     */
    public void setVisiablePosition(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 34828, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 34828, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            this.visiblePosition = Math.max(1, position);
        }
    }

    /**
     * True before any position is set. Otherwise checks the first min(size, position + 1) + 1 keys
     * of mSubscribeMap: with position 3 and ten subscribed channels, the keys at indexes 0 to 4
     * match.
     */
    public boolean isFirstVisiable(String category) {
        if (PatchProxy.isSupport(new Object[]{category}, this, changeQuickRedirect, false, 34829, new Class[]{String.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{category}, this, changeQuickRedirect, false,  34829, new Class[]{String.class}, Boolean.TYPE);
        } else {
            if (visiblePosition < 0) {
                return true;
            }

            if (category == null) {
                return false;
            }
            int visWidth = Math.min(mSubscribeMap.size(), visiblePosition + 1);
            Iterator<String> iter = mSubscribeMap.keySet().iterator();
            int iCount = 0;
            while (iter.hasNext() && iCount <= visWidth) {
                final String curCategory = iter.next();
                if (!StringUtils.isEmpty(curCategory) && curCategory.equals(category)) {
                    return true;
                }
                iCount++;
            }
        }

        return false;
    }

    /**
     * Empties the new-subscription record, saves it, and calls onCategoryBadgeChanged on each
     * listener.
     */
    public void clearSubNew() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34830, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34830, new Class[0], Void.TYPE);
        } else {
            subNewMap.clear();
            saveCategoryList(TYPE_SUB_NEW);
            notifyRefreshBadge();
        }
    }

    /**
     * Like clearSubNew without the listener call; onLoginStatusChanged uses it.
     */
    public void cleanCache() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34831, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34831, new Class[0], Void.TYPE);
        } else {
            subNewMap.clear();
            saveCategoryList(TYPE_SUB_NEW);
        }
    }

    /**
     * Adds a valid item to mAllMap and to the subscription, then records it in subNewMap and tells
     * listeners. With isVisibleFirst and a set position inside the list it goes to that index:
     * [__all__, video, news_hot] with position 1 gives [__all__, new, video, news_hot]; otherwise
     * it goes last. An item already subscribed is moved, not duplicated.
     */
    public void subscribeCategory(CategoryItem wrapper, boolean isVisibleFirst) {
        if (PatchProxy.isSupport(new Object[]{wrapper, new Byte(isVisibleFirst ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,  34832, new Class[]{CategoryItem.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{wrapper, new Byte(isVisibleFirst ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,  34832, new Class[]{CategoryItem.class, Boolean.TYPE}, Void.TYPE);
        } else if (wrapper != null && wrapper.isValid()) {
            Logger.d(TAG, "subscribeCategory:" + wrapper.categoryName + " firstvisible:" + isVisibleFirst);
            wrapper.default_add = true;
            mAllMap.put(wrapper.categoryName, wrapper);
            List<String> newSub = new LinkedList<String>();
            newSub.addAll(mSubscribeMap.keySet());
            newSub.remove(wrapper.categoryName);
            if (isVisibleFirst && visiblePosition >= 0 && visiblePosition < newSub.size()) {
                newSub.add(visiblePosition, wrapper.categoryName);
            } else {
                newSub.add(wrapper.categoryName);
            }
            // isStore true saves the new order and starts a pull.
            updateSubscribeList(newSub, true);
            subNewMap.put(wrapper.categoryName, wrapper);
            List<String> subscribe_list = new ArrayList<String>();
            subscribe_list.addAll(subNewMap.keySet());
            updateCategoryList(TYPE_SUB_NEW, subscribe_list);//add subscribe_new_list
            notifyCategorySubscribed(wrapper);
        }
}

    private void notifyCategorySubscribed(CategoryItem newSubscribed) {
        if (PatchProxy.isSupport(new Object[]{newSubscribed}, this, changeQuickRedirect, false,  34833, new Class[]{CategoryItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{newSubscribed}, this, changeQuickRedirect, false, 34833, new Class[]{CategoryItem.class}, Void.TYPE);
        } else {
            for (CategoryListClient client : clients) {
                if (client != null) {
                    client.onCategorySubscribed(newSubscribed);
                }
            }
        }
    }

    /**
     * Only TYPE_SUB_NEW has a target map; other types return without change. The map is rebuilt
     * from the names found in mAllMap, in the given order, and then saved.
     */
    public void updateCategoryList(int type, Collection<String> newSubscribe_list) {
        if (PatchProxy.isSupport(new Object[]{type, newSubscribe_list}, this, changeQuickRedirect, false, 34834, new Class[]{Integer.TYPE, Collection.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type, newSubscribe_list}, this, changeQuickRedirect, false, 34834, new Class[]{Integer.TYPE, Collection.class}, Void.TYPE);
            return;
        }
        if (newSubscribe_list == null) {
            return;
        }
        Map<String, CategoryItem> map = null;
        switch (type) {
            case TYPE_SUB_NEW:
                map = subNewMap;
                break;
        }
        if (map == null) {
            return;
        }
        map.clear();
        for(String name : newSubscribe_list){
            if(mAllMap.containsKey(name)){
                map.put(name, mAllMap.get(name));
            }
        }
        saveCategoryList(type);
    }

    public void notifyRefreshBadge() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34835, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34835, new Class[0], Void.TYPE);
            return;
        }
        for (CategoryListClient client : clients) {
            if (client != null) {
                client.onCategoryBadgeChanged();
            }
        }
    }

    /**
     * Runs on the main looper. Codes 10 and 11 carry a QueryObj for handleResponse, 11 marking
     * failure; MSG_UPDATE_RECOMMEND merges recommendations; MSG_NOTIFY_REFRESH tells listeners.
     * Other codes are ignored.
     */
    @Override
    public void handleMsg(Message msg) {

        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 34836, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 34836, new Class[]{Message.class}, Void.TYPE);
            return;
        }
        Logger.d("feed_show", "CategoryManager#handleMsg:" + msg.what);
        boolean isRefresh = true;
        switch (msg.what) {
            // 10 与 11 为查询结果，11 表示请求未成功
            case 11:
                // No break: failure falls through to the shared path with isRefresh false.
                isRefresh = false;
            case 10:
                if(msg.obj instanceof QueryObj){
                    QueryObj data = (QueryObj) msg.obj;

                    // With settings-driven merging on, channels missing from the settings support
                    // list are removed from the result and from mAllMap before it is applied.
                    if (AppData.inst().getAppSettings().isCategoryMergeSettings()) {
                        filterNotSupportCategories(data.map);
                    }
                    handleResponse(isRefresh, data);
                }
                break;
            case MSG_NOTIFY_REFRESH:
                notifyRefresh();
                break;
            case MSG_UPDATE_RECOMMEND:
                // Recommendations are merged only once a subscription exists.
                if (!(msg.obj instanceof QueryObj) || mSubscribeMap.isEmpty()) {
                    return;
                }
                QueryObj data = (QueryObj) msg.obj;
                if (AppData.inst().getAppSettings().isCategoryMergeSettings()) {//merge add settings category
                    mergeSettingsCategory(data.map);
                }

                // Plugin channels are dropped from mSubscribeMap and mAllMap first, then mAllMap
                // is rebuilt with the subscription leading. A recommended channel that is already
                // subscribed keeps its subscribed position, but its entry becomes the server item.
                filterChannel();
                mAllMap.clear();
                mAllMap.putAll(mSubscribeMap);
                mAllMap.putAll(data.map);
                notifyRefresh();
        }
    }

    /**
     * Set before the request is sent, so a failed request still waits RECOMMEND_RETRY_INTERVAL
     * before the next try.
     */
    private long mRecommendPullTime = 0;

    /**
     * Fetches recommended channels with a blocking POST on the calling thread, which Android
     * forbids on the main thread, and posts a non-empty result as MSG_UPDATE_RECOMMEND. Calls
     * within one minute of the last attempt return at once.
     */
    public void pullRecommendSync() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34837, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34837, new Class[0], Void.TYPE);
            return;
        }
        long time = System.currentTimeMillis();
        // 间隔时间限制
        if (time - mRecommendPullTime < RECOMMEND_RETRY_INTERVAL) {
            return;
        }
        String url = Constants.CATEGORY_RECOMMEND_URL;
        // Stamped with the current reqId and seeded with the subscription, whose names become the
        // categories parameter.
        QueryObj query = new QueryObj(reqId);
        query.userCity = appData.getUserCity();
        query.version = categoryVersion;
        // 当前订阅频道
        query.map.putAll(mSubscribeMap);
        ArrayList<BasicNameValuePair> params = getParams(query);
        try {
            mRecommendPullTime = time;
            String json = NetworkUtils.executePost(-1, url, params);
            if (StringUtils.isEmpty(json)) {
                return;
            }
            JSONObject respJson = new JSONObject(json);
            // getString throws when "message" is absent; the catch below ends the call.
            String resp_message = respJson.getString("message");
            if (!"success".equals(resp_message)) {
                return;
            }
            JSONObject data = respJson.optJSONObject("data");
            if (data == null) {
                return;
            }
            query.refreshTime = System.currentTimeMillis();
            query.version = data.optString("version");
            // 推荐频道
            JSONArray array = data.optJSONArray("data");
            // parseList clears the seeded subscription only when the array has entries; a missing
            // or empty array leaves query.map holding the subscription, which is then still
            // posted.
            parseList(query.map, array, true);
            // 刷新
            if (query.map != null && !query.map.isEmpty()) {
                // This also removes the follow channel from a seeded subscription that parseList
                // left in place.
                if (AppData.inst().isFollowCategoryTab()) {
                    query.map.remove(CATE_FOLLOW);
                }
                Message msg = handler.obtainMessage(MSG_UPDATE_RECOMMEND);
                msg.obj = query;
                handler.sendMessage(msg);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes each plugin channel from both maps; hotsoon_video is kept while the video dependency
     * reports loaded.
     */
    private void filterChannel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34838, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34838, new Class[0], Void.TYPE);
            return;
        }
        for (String categoryName : pluginChannels) {
            if (categoryName.equals(CATE_HOTSOON_VIDEO) && ConstantAppData.inst().isIVideoDependLoaded()) {
                continue;
            }
            if (mSubscribeMap.containsKey(categoryName)) {
                mSubscribeMap.remove(categoryName);
            }
            if (mAllMap.containsKey(categoryName)) {
                mAllMap.remove(categoryName);
            }
        }
    }

    /**
     * Carries one request's inputs and outputs from the pulling thread to handleMsg: reqId for
     * staleness, refreshTime and version from the response, and the channel map.
     */
    public static class QueryObj {
        public final int reqId;
        public long refreshTime;
        public final Map<String, CategoryItem> map = new LinkedHashMap<String, CategoryItem>();
        public String version;
        /**
         * Sent unchanged as user_modify by getParams.
         */
        public int user_modify = 0;
        public String userCity;
        public int error;

        public QueryObj(int reqId) {
            this.reqId = reqId;
        }
    }

    /**
     * Bus event delivered to onOnlyVideoChannelShow.
     */
    public static class ShowOnlyVideoChannelEvent {
        public final boolean success;

        public ShowOnlyVideoChannelEvent(boolean success) {
            this.success = success;
        }
    }

    /**
     * Result of loadLocalData, meant for handleLocalData.
     */
    static class LocalData {
        public String version;
        public Map<String, CategoryItem> allMap = new LinkedHashMap<String, CategoryItem>();
        public List<String> subscribe = new ArrayList<String>();
    }

    @Subscriber
    public void onOnlyVideoChannelShow(ShowOnlyVideoChannelEvent event) {}

    /**
     * Drops the new-subscription record, then loads local data if it is not loaded yet, or else
     * pulls from the server.
     */
    public void onLoginStatusChanged() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34850, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34850, new Class[0], Void.TYPE);
            return;
        }
        cleanCache();
        if (!localLoaded) {
            tryLoadLocalData();
        } else {
            pullRefresh(false);
        }
    }

    /**
     * Copy of the subscribed names, "__all__" included when present; changing it does not touch
     * the manager.
     */
    public List<String> getSubscribedChannelList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34840, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34840, new Class[0], List.class);
        }
        return new ArrayList<String>(mSubscribeMap.keySet());
    }

    public int getCategoryAllPosition() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34841, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,  34841, new Class[0], Integer.TYPE);
        }
        return getSubscribedCatePosition("__all__");
    }

    /**
     * Zero-based index of the name in mSubscribeMap, counting "__all__": {__all__, video,
     * news_hot} gives 2 for news_hot; null or an unsubscribed name gives -1.
     */
    public int getSubscribedCatePosition(String category) {
        if (PatchProxy.isSupport(new Object[]{category}, this, changeQuickRedirect, false, 34842, new Class[]{String.class}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{category}, this, changeQuickRedirect,  false, 34842, new Class[]{String.class}, Integer.TYPE);
        }

        if (category == null) {
            return -1;
        }
        if (!mSubscribeMap.containsKey(category)) {
            return -1;
        }
        Iterator<String> iter = mSubscribeMap.keySet().iterator();
        int iCount = 0;
        while (iter.hasNext()) {
            String curCategory = iter.next();
            if (curCategory.equals(category)) {
                return iCount;
            }
            iCount++;
        }
        return iCount;
    }

    /**
     * Subscribed items first, then the rest, each group in mAllMap order, with selected set to
     * match.
     */
    public List<CategoryItem> getSubscribeEditList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34843, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,  34843, new Class[0], List.class);
        }

        List<CategoryItem> list = new ArrayList<CategoryItem>();
        add2SubscribeEditList(list, true);
        add2SubscribeEditList(list, false);
        return list;
    }

    private void add2SubscribeEditList(List<CategoryItem> list, boolean selected) {
        if (PatchProxy.isSupport(new Object[]{list, new Byte(selected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 34844, new Class[]{List.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list, new Byte(selected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 34844, new Class[]{List.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        for (String key : mAllMap.keySet()) {
            if (mSubscribeMap.containsKey(key) != selected) {
                continue;
            }
            CategoryItem item = mAllMap.get(key);
            if (item == null) {
                continue;
            }
            // Sets selected on the shared item objects, so the flag is visible wherever those
            // items are held.
            item.selected = selected;
            list.add(item);
        }
    }

    /**
     * Returns the live values view of the map for the active mode, not a copy: the server
     * video-only setting wins, then the local switch, else the full subscription.
     */
    public Collection<CategoryItem> getSubscribeCategories() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34845, new Class[0], Collection.class)) {
            return (Collection) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,  34845, new Class[0], Collection.class);
        }
        Logger.d("feed_show","这里是渠道控制的关键，是全部显示，还是只显示图片。需要配合assets中的custom_show_category来实现的");
        if(showSettingsOnlyCategory()){
            return mAuditSubscribeMap.values();
        } else if (showLocalSwitchOnlyCategory()) {
            return mCloseRecommendMap.values();
        } else {
            return mSubscribeMap.values();
        }
    }

    /**
     * Same precedence as getSubscribeCategories, so membership matches the tabs returned there.
     */
    public boolean subscribeContains(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 34846, new Class[]{String.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false,  34846, new Class[]{String.class}, Boolean.TYPE);
        }
        if(showSettingsOnlyCategory()){
            return mAuditSubscribeMap.containsKey(key);
        } else if (showLocalSwitchOnlyCategory()) {
            return mCloseRecommendMap.containsKey(key);
        } else {
            return mSubscribeMap.containsKey(key);
        }
    }

    /**
     * Size of the map chosen with the same precedence as getSubscribeCategories.
     */
    public int getSubscribeSize() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34847, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,  34847, new Class[0], Integer.TYPE);
        }
        if (showSettingsOnlyCategory()) {
            return mAuditSubscribeMap.size();
        } else if (showLocalSwitchOnlyCategory()) {
            return mCloseRecommendMap.size();
        } else {
            return mSubscribeMap.size();
        }
    }

    /**
     * Appends named items not yet in mAllMap, skipping "__all__"; existing entries and their order
     * are kept, so subscribed channels stay first.
     */
    public void addAllCategoryList(Collection<CategoryItem> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 34839, new Class[]{Collection.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 34839, new Class[]{Collection.class}, Void.TYPE);
            return;
        }

        if (list == null) {
            return;
        }

        for (CategoryItem wrapper : list) {
            if (wrapper != null) {
                if (!StringUtils.isEmpty(wrapper.categoryName)) {
                    if (!"__all__".equals(wrapper.categoryName)) {
                        if (!mAllMap.containsKey(wrapper.categoryName)) {
                            mAllMap.put(wrapper.categoryName, wrapper);
                        }
                    }
                }
            }
        }
    }

    public void refreshOnLineSubscribeMap(){}

    /**
     * Adds the settings "add" channels to data, rebuilds data in the merged order, then filters it
     * by the support list. A new name goes to its index when that lies between 0 and the current
     * list size, else last, and the list grows as names go in. Example: data {a, b, c} with x at 1
     * and y at 9 gives [a, x, b, c, y].
     */
    private void mergeSettingsCategory(Map<String, CategoryItem> data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 34848, new Class[]{Map.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false,  34848, new Class[]{Map.class}, Void.TYPE);
            return;
        }
        if (data == null) {
            return;
        }

        JSONObject jsonObject = AppData.inst().getAppSettings().getSettingsCategory();
        if (jsonObject == null) {
            return;
        }
        Map<String, CategoryItem> addCategories = new LinkedHashMap<String, CategoryItem>();
        try {
            parseList(addCategories, jsonObject.optJSONArray("add"), true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (Logger.debug()) {
            Logger.d(TAG, "mergeSettingsCategory 添加频道：" + "keys" + addCategories.keySet().toString());
        }

        List<String> allCategories = new ArrayList<String>(data.keySet());
        Set<Map.Entry<String, CategoryItem>> entries = addCategories.entrySet();
        for (Map.Entry<String, CategoryItem> entry : entries) {
            if (entry == null) continue;

            if (!allCategories.contains(entry.getKey())) {
                CategoryItem value = entry.getValue();
                if (value == null || value.index < 0 || value.index > allCategories.size()) {
                    allCategories.add(entry.getKey());
                } else {
                    allCategories.add(value.index, entry.getKey());
                }
            }
        }
        if (Logger.debug()) {
            Logger.d(TAG, "mergeSettingsCategory 排序后：" + allCategories.toString());
        }


        // A HashMap is enough for lookup here; the order comes from allCategories.
        Map<String, CategoryItem> temp = new HashMap<String, CategoryItem>(data);
        data.clear();


        // An existing item wins over an added one with the same name.
        for (String key : allCategories) {
            if (temp.containsKey(key)) {
                data.put(key, temp.get(key));
            } else if (addCategories.containsKey(key)) {
                data.put(key, addCategories.get(key));
            }
        }

        if (Logger.debug()) {
            Logger.d(TAG, "mergeSettingsCategory 重新添加频道后：" + data.keySet().toString());
        }
        filterNotSupportCategories(data);
    }

    /**
     * Keeps only names listed in the settings "support" array, removing the rest from data and
     * from mAllMap. Without a settings object nothing changes; with one that has no support array,
     * every name is removed.
     */
    private void filterNotSupportCategories(Map<String, CategoryItem> data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 34849, new Class[]{Map.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false,  34849, new Class[]{Map.class}, Void.TYPE);
            return;
        }
        if (data == null) {
            return;
        }
        if (Logger.debug()) {
            Logger.d(TAG, "mergeSettingsCategory 删除频道前：" + data.keySet().toString());
        }
        JSONObject jsonObject = AppData.inst().getAppSettings().getSettingsCategory();
        if (jsonObject == null) {
            return;
        }

        Set<String> supported = new HashSet<String>();
        JSONArray array = null;
        try {
            array = jsonObject.optJSONArray("support");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    String str = array.optString(i);
                    if (!StringUtils.isEmpty(str)) {
                        supported.add(str);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (Logger.debug()) {
            Logger.d(TAG, "mergeSettingsCategory supported：" + supported.toString());
        }
        List<String> notSupported = new ArrayList<String>();
        for (String key : data.keySet()) {
            if (!supported.contains(key)) {
                notSupported.add(key);
            }
        }
        for (String key : notSupported) {
            data.remove(key);
            mAllMap.remove(key);
        }

        if (Logger.debug()) {
            Logger.d(TAG, "mergeSettingsCategory 删除频道后：" + data.keySet().toString());
        }
    }


}
