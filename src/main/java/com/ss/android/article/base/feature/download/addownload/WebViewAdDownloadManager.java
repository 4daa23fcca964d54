/*
 * Manages app downloads started from ad landing web pages. A download request passes a confirm
 * dialog, a white list or a skip flag, and then a storage-permission check before
 * AppAdDownloadManager starts it. After a download starts, start events are logged and a single
 * AppAdDownloadHandler reports status to the caller's listener. Per-ad download info sits in an
 * LRU cache sized 8, which is loaded from shared preferences when the singleton is built and
 * rewritten as JSON on each add or update. When the download-completed callback fires, the
 * matching cache entry gets its package name.
 */
package com.ss.android.article.base.feature.download.addownload;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.common.utility.StringUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;
import com.ss.android.article.base.R;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.download.model.AdDownloadEventFactory;
import com.ss.android.article.base.feature.download.model.AdDownloadModel;
import com.ss.android.article.base.feature.download.model.AdDownloadModelFactory;
import com.ss.android.article.base.feature.download.model.AdDownloadStatusChangeListener;
import com.ss.android.common.ad.MobAdClickCombiner;
import com.ss.android.common.app.AbsApplication;
import com.ss.android.common.app.permission.PermissionsManager;
import com.ss.android.common.app.permission.PermissionsResultAction;
import com.ss.android.common.dialog.AlertDialog;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.download.DownloadNotifier;
import com.ss.android.http.legacy.Header;
import com.ss.android.http.legacy.message.BasicHeader;
import com.ss.android.newmedia.MediaAppData;
import com.ss.android.newmedia.download.addownload.AdDownloadEventStatusHandler;
import com.ss.android.newmedia.download.addownload.AdDownloadSpModel;
import com.ss.android.newmedia.download.common.DownloadAppEventHandler;
import com.ss.android.newmedia.util.InfoLRUCache;
import com.ss.android.newmedia.util.SharedPref.SharedPrefHelper;
import com.ss.android.theme.ThemeConfig;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Download manager for web view ad (landing view, etc)
 *
 */
public class WebViewAdDownloadManager implements DownloadAppEventHandler.OnDownloadCompletedListener {
    /**
     * Volatile so the double-checked locking in inst() never hands out a partly built instance.
     */
    private static volatile WebViewAdDownloadManager sInstance;

    private SharedPrefHelper mSpHelper = SharedPrefHelper.getInstance();
    /**
     * Keyed by ad id; both size arguments come from MAX_DOWNLOAD_INFO_CACHE_SIZE, and every change
     * is written back through saveDownloadInfoToSp.
     */
    private InfoLRUCache<Long, DownloadInfo> mDownloadInfoCache;
    /**
     * Only one handler exists at a time; binding a different ad id replaces it, so pause, click
     * and destroy act on whichever ad bound last.
     */
    private AppAdDownloadHandler mAppAdDownloadHandler;

    public static final int MAX_DOWNLOAD_INFO_CACHE_SIZE = 8;
    public static final String KEY_DOWNLOAD_INFO_LIST = "key_download_info_list";

    /**
     * Loads persisted info before registering, so a completion callback always finds the cache
     * built.
     */
    private WebViewAdDownloadManager() {
        mDownloadInfoCache = loadDownloadInfoFromSp();
        DownloadAppEventHandler.inst(AbsApplication.getInst()).registerDownloadCompletedListener(this);
    }

    /**
     * Lazily creates the single instance, locking only while it is still null.
     */
    public static WebViewAdDownloadManager inst() {
        if (sInstance == null) {
            synchronized (WebViewAdDownloadManager.class) {
                if (sInstance == null) {
                    sInstance = new WebViewAdDownloadManager();
                }
            }

        }
        return sInstance;
    }

    /**
     *
     * Try to start a download for ad
     *
     * @param skipConfirm If {@code false}, user must click a confirm button to download, otherwise, {@code tryStartDownload}
     *                    starts the download directly.
     * @param ids The length of this array should be 1, in order to get download id.
     * @return the confirm dialog if one is shown, otherwise {@code null}.
     */
    public AlertDialog tryStartDownload(final Context context, MediaAppData data, final String url,
                                      final String userAgent, final String mimetype,
                                      final long adId, final String logExtra, final JSONObject eventData, final long[] ids,
                                      boolean skipConfirm, final AdDownloadStatusChangeListener listener) {
        // Missing context, app data or URL returns null with no dialog and no download.
        if (context == null || data == null || StringUtils.isEmpty(url)) {
            return null;
        }
        // The same ad with a bound, non-idle handler starts nothing new; the caller gets a click
        // forward or a toast instead.
        if (isCurrentDownloadStarted(adId)) {
            handleStartedDownload(context, adId);
            return null;
        }
        // White-listed URLs and skipConfirm both go straight to the permission check without a
        // dialog.
        if (data.isInDownloadWhiteList(url)) {
            checkPermissionForDownload(context, url, userAgent, mimetype, adId, logExtra, eventData, ids, listener);
            return null;
        }
        if (skipConfirm) {
            checkPermissionForDownload(context, url, userAgent, mimetype, adId, logExtra, eventData, ids, listener);
            return null;
        }

        AlertDialog.Builder builder = ThemeConfig.getThemedAlertDlgBuilder(context);
        builder.setTitle(url).setMessage(R.string.file_download_confirm);
        builder.setNegativeButton(R.string.label_cancel, null);
        // Only the confirm button continues to the permission check; cancel has a null listener
        // and just closes the dialog.
        builder.setPositiveButton(R.string.label_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                checkPermissionForDownload(context, url, userAgent, mimetype, adId, logExtra, eventData, ids, listener);
            }
        });

        return builder.show();
    }

    /**
     * A landing-page setting picks the path: when the progress bar is visible the click goes to
     * the bound handler, otherwise the user sees an "already downloading" toast.
     */
    private void handleStartedDownload(Context context, long adId) {
        if (AppData.inst().getAppSettings().isLandingPageProgressBarVisible()) {
            handleAdClick(adId);
        } else {
            String toastMsg = context.getString(R.string.ad_download_toast_landing_page_already_download);
            ToastUtils.showToast(context, toastMsg);
        }
    }

    private void checkPermissionForDownload(final Context context, final String url,
                                            final String userAgent, final String mimetype,
                                            final long adId, final String logExtra,
                                            final JSONObject eventData, final long[] ids,
                                            final AdDownloadStatusChangeListener listener) {
        // On Android M and later the storage permission is requested only when the context is an
        // Activity; any other context on those versions starts no download and leaves ids
        // untouched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context instanceof Activity) {
                PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult((Activity) context,
                        new String[] {android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        new PermissionsResultAction() {
                            @Override
                            public void onGranted() {
                                // Runs when the permission result arrives, so ids[0] may be filled
                                // after tryStartDownload has already returned.
                                long downloadId = startDownload(context, url, userAgent, mimetype, adId, logExtra, eventData, listener);
                                if (ids != null && ids.length > 0) {
                                    ids[0] = downloadId;
                                }
                            }

                            // A denial ends the flow with no download, no events and ids
                            // unchanged.
                            @Override
                            public void onDenied(String permission) {
                            }
                        });
            }
        } else {
            long downloadId = startDownload(context, url, userAgent, mimetype, adId, logExtra, eventData, listener);
            if (ids != null && ids.length > 0) {
                ids[0] = downloadId;
            }
        }
    }


    private long startDownload(final Context context, final String url, final String userAgent,
                               final String mimetype, final long adId, final String logExtra,
                               final JSONObject eventData, AdDownloadStatusChangeListener listener) {
        // Headers stay null unless a user agent was given; then the list holds one User-Agent
        // header.
        List<Header> headers = null;
        if (!StringUtils.isEmpty(userAgent)) {
            headers = new ArrayList<Header>();
            headers.add(new BasicHeader("User-Agent", userAgent));
        }
        // A negative id counts as failure and skips all the bookkeeping below, but it is still
        // returned to the caller.
        long downloadId = AppAdDownloadManager.downloadAppAd(url, "",
                context, mimetype, headers, true, eventData);

        // On success: two start events, an event-status record for the ad, and a notifier listener
        // keyed by the ad id as a string.
        if (downloadId >= 0) {
            sendEvent(context, adId, logExtra);
            AdDownloadSpModel data = new AdDownloadSpModel(adId, logExtra, "", null);
            AdDownloadEventStatusHandler.getInstance().initAdDownloadEventStatus(data);

            DownloadNotifier.inst(context).registerDownloadListener(
                    downloadId, null, String.valueOf(adId), 0, logExtra);
            AdDownloadModel model = AdDownloadModelFactory.createDownloadModel(logExtra, new DownloadInfo(adId, url, "", mimetype, userAgent, eventData));
            // Info is cached and a handler bound only when a listener is given, so downloads
            // started without one can't be resumed, paused or clicked through this class.
            if (listener != null) {
                addDownloadInfo(adId, url, mimetype, userAgent, eventData);
                bindAppAdHandler(context, adId, model, listener);
            }
        }
        return downloadId;
    }

    /**
     * Returns true only when cached info with a non-empty URL exists for the ad. It then rebuilds
     * the model from that info and binds or resumes the handler; otherwise it returns false and
     * binds nothing.
     */
    public boolean tryResume(Context context, long adId, String logExtra, AdDownloadStatusChangeListener listener) {
        if (!isDownloadInfoExisted(adId)) {
            return false;
        }
        DownloadInfo info = mDownloadInfoCache.get(adId);
        if (info == null || TextUtils.isEmpty(info.mDownloadUrl)) {
            return false;
        }
        AdDownloadModel model = AdDownloadModelFactory.createDownloadModel(logExtra, info);
        bindAppAdHandler(context, adId, model, listener);
        return true;
    }

    private void bindAppAdHandler(Context context, long adId, AdDownloadModel model, AdDownloadStatusChangeListener listener) {
        // A missing handler, or one for another ad, is rebuilt with the
        // "landing_h5_download_ad_button" event configuration; the same ad reuses its handler and
        // calls onResume.
        if (mAppAdDownloadHandler == null || mAppAdDownloadHandler.getDownloadAdId() != adId) {
            mAppAdDownloadHandler = new AppAdDownloadHandler(context, listener)
                    .setAdData(model, AdDownloadEventFactory.createH5AppAdEventConfigure(context, model, "landing_h5_download_ad_button"));
        } else {
            mAppAdDownloadHandler.onResume();
        }
    }

    /**
     * Needs cached info for the ad, but then pauses whatever handler is bound, whether or not it
     * belongs to this ad.
     */
    public void tryPause(long adId) {
        if (!isDownloadInfoExisted(adId)) {
            return;
        }
        if (mAppAdDownloadHandler != null) {
            mAppAdDownloadHandler.onPause();
        }
    }

    /**
     * Drops the handler reference only if it belongs to this ad, so destroying one page can't
     * unbind another ad's handler.
     */
    public void tryDestroy(long adId) {
        if (!isDownloadInfoExisted(adId)) {
            return;
        }
        if (mAppAdDownloadHandler != null && mAppAdDownloadHandler.getDownloadAdId() == adId) {
            mAppAdDownloadHandler = null;
        }
    }

    /**
     * Forwards the click only when info is cached for the ad and a handler is bound; otherwise the
     * call does nothing.
     */
    public void handleAdClick(long adId) {
        if (isDownloadInfoExisted(adId)) {
            if (mAppAdDownloadHandler != null) {
                mAppAdDownloadHandler.handleAdClick(2);
            }
        }
    }

    public boolean isDownloadInfoExisted(long adId) {
        return mDownloadInfoCache.containsKey(adId);
    }

    /**
     * True only when the ad has cached info, the bound handler is for this ad, and its status is
     * not idle.
     */
    private boolean isCurrentDownloadStarted(long adId) {
        return isDownloadInfoExisted(adId) && mAppAdDownloadHandler != null
                   && mAppAdDownloadHandler.getDownloadAdId() == adId && !mAppAdDownloadHandler.isStatusIdle();
    }

    /**
     * Logs two events under the same "landing_h5_download_ad" tag, each carrying the ad id and
     * logExtra.
     */
    private void sendEvent(Context context, long adId, String logExtra) {
        MobAdClickCombiner.onAdEvent(context,
                "landing_h5_download_ad",
                "download_start",
                adId, logExtra, 5);
        MobAdClickCombiner.onAdEvent(context,
                "landing_h5_download_ad",
                "click_start_detail",
                adId, logExtra, 5);
    }

    /**
     * A duplicate ad id keeps its first entry and skips the preferences rewrite.
     */
    private void addDownloadInfo(long adId, String url, String mimetype, String userAgent, JSONObject eventData) {
        if (mDownloadInfoCache.containsKey(adId)) {
            return;
        }
        DownloadInfo info = new DownloadInfo(adId, url, "", mimetype, userAgent, eventData);
        mDownloadInfoCache.put(adId, info);
        saveDownloadInfoToSp(mDownloadInfoCache);
    }

    @Override
    public void onDownloadFinish(String downloadId, String packageName) {
        // An empty id or package name is ignored.
        if (TextUtils.isEmpty(downloadId) || TextUtils.isEmpty(packageName)) {
            return;
        }
        // The download id string is read as an ad id, e.g. "123" gives 123. If parsing fails adId
        // stays 0, and only an entry under key 0 would be updated.
        long adId = 0;
        try {
            adId = Long.parseLong(downloadId);
        } catch (Exception ignored) {
        }
        if (mDownloadInfoCache.containsKey(adId)) {
            updateDownloadInfo(adId, packageName);
        }
    }

    /**
     * Sets the package name in place, then puts the entry back and saves the whole cache.
     */
    private void updateDownloadInfo(long adId, String packageName) {
        if (!mDownloadInfoCache.containsKey(adId)) {
            return;
        }
        DownloadInfo info = mDownloadInfoCache.get(adId);
        if (info != null) {
            info.mPackageName = packageName;
        }
        mDownloadInfoCache.put(adId, info);
        saveDownloadInfoToSp(mDownloadInfoCache);
    }

    /**
     * An empty saved string makes Gson return null, so the cache starts empty. Reading into a
     * LinkedHashMap keeps the saved order when entries are re-added.
     */
    private InfoLRUCache<Long, DownloadInfo> loadDownloadInfoFromSp() {
        InfoLRUCache<Long, DownloadInfo> result = new InfoLRUCache<Long, DownloadInfo>(MAX_DOWNLOAD_INFO_CACHE_SIZE, MAX_DOWNLOAD_INFO_CACHE_SIZE);
        String infoListJson = mSpHelper.getString(KEY_DOWNLOAD_INFO_LIST, "");
        Gson gson = new GsonBuilder().registerTypeAdapter(JSONObject.class, new EventDataAdapter()).create();
        // JSON object keys are strings; Gson converts them back to Long ad ids for the map type
        // given here.
        Map<Long, DownloadInfo> infoMap = gson.fromJson(infoListJson, new TypeToken<LinkedHashMap<Long, DownloadInfo>>() {}.getType());
        if (infoMap != null) {
            for (Map.Entry<Long, DownloadInfo> entry : infoMap.entrySet()) {
                result.put(entry.getKey(), entry.getValue());
            }
        }
        return result;
    }

    /**
     * Serializes the whole map as one JSON object keyed by ad id, using EventDataAdapter for each
     * event-data field.
     */
    private void saveDownloadInfoToSp(Map<Long, DownloadInfo> map) {
        Gson gson = new GsonBuilder().registerTypeAdapter(JSONObject.class, new EventDataAdapter()).create();
        mSpHelper.putString(KEY_DOWNLOAD_INFO_LIST, gson.toJson(map));
    }

    /**
     * Saves event data as its JSON text. Entries saved earlier hold Gson's field dump of the
     * JSONObject, {"nameValuePairs":{...}} with arrays as {"values":[...]}, which is unwrapped when
     * read.
     */
    static class EventDataAdapter implements JsonSerializer<JSONObject>, JsonDeserializer<JSONObject> {
        @Override
        public JsonElement serialize(JSONObject src, Type typeOfSrc, JsonSerializationContext context) {
            // The object is stored as a JSON string, e.g. {"a":1} is saved as "{\"a\":1}".
            return new JsonPrimitive(src.toString());
        }

        @Override
        public JSONObject deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            try {
                // A string primitive is parsed directly; any other element is first converted from
                // the dump form, and a JSONException is rethrown as JsonParseException so Gson
                // reports the failure.
                return new JSONObject(json.isJsonPrimitive() ? json.getAsString() : unwrap(json).toString());
            } catch (JSONException e) {
                throw new JsonParseException(e);
            }
        }

        /**
         * Works recursively on nested values. For example,
         * {"nameValuePairs":{"k":{"values":[1,2]}}} becomes {"k":[1,2]}, and plain values are
         * returned unchanged.
         */
        private static JsonElement unwrap(JsonElement dumped) {
            if (dumped.isJsonObject() && dumped.getAsJsonObject().has("nameValuePairs")) {
                JsonObject pairs = dumped.getAsJsonObject().getAsJsonObject("nameValuePairs");
                for (Map.Entry<String, JsonElement> entry : pairs.entrySet()) {
                    entry.setValue(unwrap(entry.getValue()));
                }
                return pairs;
            }
            if (dumped.isJsonObject() && dumped.getAsJsonObject().has("values")) {
                JsonArray values = dumped.getAsJsonObject().getAsJsonArray("values");
                for (int i = 0; i < values.size(); i++) {
                    values.set(i, unwrap(values.get(i)));
                }
                return values;
            }
            return dumped;
        }
    }

    /**
     * Fields are public and non-final so Gson can fill them when reading saved entries.
     */
    public static class DownloadInfo {
        public long mAdId;
        public String mDownloadUrl;
        /**
         * Starts empty and is set only by onDownloadFinish, once the download reports a package
         * name.
         */
        public String mPackageName;
        public String mMimeType;
        public String mUserAgent;
        /**
         * Written and read through EventDataAdapter instead of Gson's default field handling.
         */
        public JSONObject mEventData;

        DownloadInfo(long adId, String downloadUrl, String packageName, String mimeType,
                     String userAgent, JSONObject eventData) {
            mAdId = adId;
            mDownloadUrl = downloadUrl;
            mPackageName = packageName;
            mMimeType = mimeType;
            mUserAgent = userAgent;
            mEventData = eventData;
        }
    }
}
