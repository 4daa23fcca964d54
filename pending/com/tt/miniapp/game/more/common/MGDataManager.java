/*
 * Process-wide singleton that caches game-center data: one entry per game id, launch options per
 * app id, read content and its hash, settings, and the box app's meta. initConfig seeds the
 * entries with empty wrappers. fetchData, which preload also calls, fills them through two
 * requests, batch meta and recommend text, and each sets its ready flag on success.
 * getFilteredList then derives and caches the entries whose meta is a valid game. Results reach
 * callers through MGDataCallback, and most fields are volatile because they are shared across
 * threads.
 */
package com.tt.miniapp.game.more.common;

import platform.core.base.Logger2;

import android.support.annotation.AnyThread;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.tt.miniapp.game.more.common.entity.MGInfoEntity;
import com.tt.miniapp.game.more.common.entity.MGSettingsEntity;
import com.tt.miniapphost.entity.AppInfoEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MGDataManager {
    public static final String TAG = "_MG_Data";

    /**
     * A synchronized TreeMap, so entries iterate in ascending id order.
     */
    public Map<String, MGInfoEntity> mDataSet;
    /**
     * Maps app id to its launch option object and is rebuilt by initLaunchOptions.
     */
    public Map<String, JSONObject> mLaunchOptions;
    public volatile JSONObject mReadContent;
    public volatile String mReadHash;
    public volatile boolean mIsAllMetaReady;
    public volatile boolean mIsAllRecTextReady;
    /**
     * Cached result of getFilteredList. It is set to null when new batch meta arrives so it gets
     * recomputed.
     */
    public volatile List<MGInfoEntity> mFilteredList;
    public volatile MGSettingsEntity mSettingsEntity;
    public volatile AppInfoEntity mBoxAppInfo;
    /**
     * The raw array last applied. Its string form is compared to skip a re-apply of identical
     * options.
     */
    public volatile JSONArray mLaunchOptionsOrigin;

    private MGDataManager() {
        mDataSet = Collections.synchronizedSortedMap(new TreeMap<String, MGInfoEntity>());
        mLaunchOptions = new ConcurrentHashMap<>();
    }

    /**
     * The holder class is loaded on the first inst() call, and JVM class initialization creates
     * sInst exactly once.
     */
    public static class H {
        public static MGDataManager sInst = new MGDataManager();
    }

    public static MGDataManager inst() {
        return H.sInst;
    }

    /**
     * Puts a placeholder entity for each id. An existing id gets a fresh placeholder, and a null
     * or empty set leaves the map unchanged.
     */
    @WorkerThread
    public void initConfig(Set<String> set) {
        if (set != null && !set.isEmpty()) {
            for (String id : set) {
                mDataSet.put(id, MGInfoEntity.wrap(null));
            }
        }
    }

    /**
     * get game center cfg.
     */
    public Map<String, MGInfoEntity> getData() {
        // Returns the live synchronized map itself, so callers see later updates to it.
        return mDataSet == null ? Collections.<String, MGInfoEntity>emptyMap() : mDataSet;
    }

    public MGSettingsEntity getSetting() {
        // The cached settings are used only when they came from settings. Otherwise a new entity
        // is built on every call.
        return mSettingsEntity != null && mSettingsEntity.isFromSettings ? mSettingsEntity : MGSettingsEntity.buildSetting();
    }

    public JSONObject getReadContent() {
        return mReadContent;
    }

    public String getReadHash() {
        return mReadHash;
    }

    public JSONArray getLaunchOptionsOrigin() {
        return mLaunchOptionsOrigin;
    }

    public JSONObject getLaunchOption(String appId) {
        JSONObject option = mLaunchOptions.get(appId);
        // An unknown app id gets a new empty JSONObject, never null.
        return option != null ? option : new JSONObject();
    }

    public AppInfoEntity getBoxAppInfo() {
        return mBoxAppInfo;
    }

    /**
     * An empty data set returns an empty list without caching it. Otherwise the cached list is
     * returned if one exists, or a new one is computed. For example, with ids a, b and c, where a
     * has no meta yet and b is not a game, only c is kept.
     */
    public List<MGInfoEntity> getFilteredList() {
        List<MGInfoEntity> result;
        if (mDataSet == null || mDataSet.isEmpty()) {
            Logger2.warn(TAG, "getFilteredList: empty dataSet.");
            result = Collections.emptyList();
        } else if (mFilteredList != null) {
            Logger2.debug(TAG, "getFilteredList: from cache.");
            result = mFilteredList;
        } else {
            List<MGInfoEntity> list = new ArrayList<>();
            for (Map.Entry<String, MGInfoEntity> en : mDataSet.entrySet()) {
                MGInfoEntity entity = en.getValue();
                // Placeholders whose meta never arrived have an empty appId and are skipped.
                if (TextUtils.isEmpty(entity.appInfo.appId)) {
                    Logger2.warn(TAG, "getFilteredList: " + en.getKey() + " no meta");
                } else if (!entity.appInfo.isAppValid() || !entity.appInfo.isGame()) {
                    Logger2.warn(TAG, "getFilteredList: " + en.getKey() + " is Illegal"
                            + ", isGame?" + entity.appInfo.isGame() + ", isValid?" + entity.appInfo.isAppValid());
                } else {
                    list.add(entity);
                }
            }
            Logger2.debug(TAG, "getFilteredList: filtered " + Arrays.toString(list.toArray()));
            result = (mFilteredList = list);
        }
        return result;
    }

    public boolean isAllMetaReady() {
        return mIsAllMetaReady;
    }

    public boolean isAllRecTextReady() {
        return mIsAllRecTextReady;
    }

    /**
     * Rebuilds the settings and starts fetchData with no callback. It then requests the box meta
     * only when the settings name a gameCenterId that the cached box meta does not already match.
     * For example, if gameCenterId is "x" and mBoxAppInfo.appId is "x", no request is made.
     */
    @AnyThread
    public void preload() {
        mSettingsEntity = MGSettingsEntity.buildSetting();
        fetchData(null);
        if (mSettingsEntity != null && !TextUtils.isEmpty(mSettingsEntity.gameCenterId)
                && (mBoxAppInfo == null || !TextUtils.equals(mBoxAppInfo.appId, mSettingsEntity.gameCenterId))) {
            Logger2.debug(TAG, "preload: fetch Box Meta");
            MGRequestUtil.requestMeta(mSettingsEntity.gameCenterId, new MGRequestUtil.MetaCallback() {
                @Override
                public void onSucceed(@NonNull AppInfoEntity infoEntity) {
                    mBoxAppInfo = infoEntity;
                    Logger2.debug(TAG, "preload: fetch Box Meta.succeed");
                }

                @Override
                public void onFailed(String clientMsg, Throwable throwable) {
                    Logger2.warn(TAG, "preload: fetch Box Meta.failed");
                }
            });
        }
    }

    /**
     * Null content is ignored, so the previous content and hash are kept. Otherwise the launch
     * options are refreshed from the content's "targetList" array.
     */
    public void initReadContent(JSONObject content, String hash) {
        if (content != null) {
            mReadHash = hash;
            mReadContent = content;
            initLaunchOptions(mReadContent.optJSONArray("targetList"));
        }
    }

    /**
     * When both flags are set, success is reported at once with the map. Otherwise only the
     * missing requests are sent. If both are missing, the callback goes only to the batch meta
     * request and the recommend text loads silently. If only the recommend text is missing, that
     * request reports to the callback. Either way the callback is answered once.
     */
    public void fetchData(final MGDataCallback<Map<String, MGInfoEntity>> callback) {
        if (mIsAllMetaReady && mIsAllRecTextReady) {
            callSucceed(callback, mDataSet);
        } else {
            if (!mIsAllMetaReady) {
                requestBatchMeta(callback);
            }

            if (!mIsAllRecTextReady) {
                requestGameResource(mIsAllMetaReady ? callback : null);
            }
        }
    }

    /**
     * Relies on mSettingsEntity already being set, which preload does first.
     */
    private void requestBatchMeta(final MGDataCallback<Map<String, MGInfoEntity>> callback) {
        Logger2.debug(TAG, "requestBatchMeta: " + (mDataSet == null ? "null games" : Arrays.toString(mDataSet.keySet().toArray())));
        if (mDataSet == null || mDataSet.isEmpty()) {
            callFailed(callback, MGDataCallback.CODE_ERR_ARGUMENT, "game.json init err");
            return;
        }
        int gameSize = mDataSet.keySet().size();
        // The number of ids must lie within the settings' inclusive bounds. For example, with a
        // minimum of 3 and a maximum of 10, two ids fail with CODE_ERR_ARGUMENT and no request is
        // sent.
        if (gameSize < mSettingsEntity.jumpListMin || gameSize > mSettingsEntity.jumpListMax) {
            callFailed(callback, MGDataCallback.CODE_ERR_ARGUMENT, "game.json num err");
        } else {
            MGRequestUtil.requestBatchMeta(mDataSet.keySet(), new MGRequestUtil.BatchMetaCallback() {
                @Override
                public void onSucceed(@NonNull List<AppInfoEntity> list) {
                    Logger2.info(TAG, "requestBatchMeta: succeed");
                    // Only ids already in the map are updated, and any other returned meta is
                    // ignored.
                    for (AppInfoEntity info : list) {
                        MGInfoEntity entity = mDataSet.get(info.appId);
                        if (entity != null) entity.appInfo = info;
                    }
                    mIsAllMetaReady = true;
                    mFilteredList = null;

                    callSucceed(callback, mDataSet);
                }

                @Override
                public void onFailed(String clientMsg, Throwable throwable) {
                    Logger2.warn(TAG, "requestBatchMeta: failed.");
                    // A throwable means CODE_ERR_EXCEPTION. Without one, the server response is
                    // treated as the failure, CODE_ERR_RESPONSE.
                    callFailed(callback, throwable != null ? MGDataCallback.CODE_ERR_EXCEPTION : MGDataCallback.CODE_ERR_RESPONSE,
                            clientMsg);
                }
            });
        }
    }

    private void requestGameResource(final MGDataCallback<Map<String, MGInfoEntity>> callback) {
        Logger2.debug(TAG, "requestGameResource: " + (mDataSet == null ? "null games" : Arrays.toString(mDataSet.keySet().toArray())));
        if (mDataSet == null || mDataSet.isEmpty()) {
            callFailed(callback, MGDataCallback.CODE_ERR_ARGUMENT, "game.json init err");
            return;
        }
        MGRequestUtil.requestDesc(mDataSet.keySet(), new MGRequestUtil.RecTextCallback() {
            @Override
            public void onSucceed(JSONArray array) {
                Logger2.info(TAG, "requestGameResource: succeed.");
                // An element updates an entry only if it has a non-empty game_id and
                // recommend_text and that id is in the map. Other elements are skipped, and the
                // ready flag is set even if none matched.
                for (int index = 0; index < array.length(); index++) {
                    JSONObject obj = array.optJSONObject(index);
                    if (obj != null) {
                        String id = obj.optString("game_id");
                        if (!TextUtils.isEmpty(id)) {
                            String recText = obj.optString("recommend_text");
                            if (!TextUtils.isEmpty(recText)) {
                                MGInfoEntity entity = mDataSet.get(id);
                                if (entity != null) {
                                    entity.recommendText = recText;
                                }
                            }
                        }
                    }
                }
                mIsAllRecTextReady = true;
                callSucceed(callback, mDataSet);
            }

            @Override
            public void onFailed() {
                Logger2.warn(TAG, "requestGameResource failed. ");
                callFailed(callback, MGDataCallback.CODE_ERR_RESPONSE, "network error or empty response");
            }
        });
    }

    /**
     * A null array is ignored. The first call compares against the string "null", because the
     * origin starts unset. An empty array clears all options, and for a repeated appId the later
     * object replaces the earlier one.
     */
    public void initLaunchOptions(JSONArray array) {
        if (array == null) {
            Logger2.warn(TAG, "initLaunchOptions null appLaunchOptions. ");
            return;
        }

        if (String.valueOf(array).equals(String.valueOf(mLaunchOptionsOrigin))) {
            Logger2.info(TAG, "initLaunchOptions needn't update: " + array);
            return;
        }

        mLaunchOptionsOrigin = array;
        mLaunchOptions.clear();
        if (mLaunchOptionsOrigin.length() == 0) {
            Logger2.info(TAG, "initLaunchOptions clear appLaunchOptions. ");
            return;
        }
        for (int i = 0; i < mLaunchOptionsOrigin.length(); i++) {
            JSONObject obj = mLaunchOptionsOrigin.optJSONObject(i);
            if (obj != null && !TextUtils.isEmpty(obj.optString("appId"))) {
                mLaunchOptions.put(obj.optString("appId"), obj);
            }
        }
        Logger2.info(TAG, "initLaunchOptions updated appLaunchOptions: " + mLaunchOptionsOrigin);
    }

    /**
     * A null callback is skipped, which lets preload fetch without one.
     */
    private <T> void callSucceed(MGDataCallback<T> callback, T data) {
        if (callback != null) callback.onSucceed(data);
    }

    private <T> void callFailed(MGDataCallback<T> callback, @MGDataCallback.MGErrCode int errorCode, String errMsg) {
        if (callback != null) callback.onFailed(errorCode, errMsg);
    }
}
