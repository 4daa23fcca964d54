/*
 * Fetches mini-game data in Observable chains and reports the outcome through small callback
 * interfaces. The batch request looks up metadata for a set of ids, the description request makes
 * an HTTP GET to a fixed endpoint, and the single request loads the "current" metadata of one id.
 * Each builds its result inside Function.fun on the longIO scheduler. The first two deliver
 * results on the ui scheduler and the single request delivers them on longIO. Null or empty
 * results and errors are turned into onFailed calls, and each callback may be null.
 */
package com.tt.miniapp.game.more.common;

import base.sdk.app.service.AppInfoStore;
import base.sdk.app.service.NetworkHelper;
import base.sdk.log.Logger2;
import base.sdk.net.http.HttpResponse;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.zalneren.async.Function;
import com.zalneren.async.Observable;
import com.zalneren.async.Schedulers;
import com.zalneren.async.Subscriber;
import com.tt.miniapphost.entity.AppInfoEntity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class MGRequestUtil {
    public static final String TAG = "_MG_Req";
    /**
     * The URL-encoded id list is appended directly after "game_ids=".
     */
    public static final String URL_DESC_REQUEST = "https://api.games.example/ttg_backend/game_resource?resource_type=1&game_ids=";

    /**
     * Callback for requestBatchMeta, called on the ui scheduler; onSucceed only ever receives a
     * non-empty list.
     */
    public interface BatchMetaCallback {
        void onSucceed(@NonNull List<AppInfoEntity> appInfoList);
        void onFailed(String msg, Throwable e);
    }

    /**
     * Each id is wrapped in double quotes before the lookup, so ids a and b are sent as "\"a\""
     * and "\"b\"". The array is sized from idSet.size(), so the collection should not change while
     * the lookup runs.
     */
    public static void requestBatchMeta(final Collection<String> idSet, final BatchMetaCallback callback) {
        Observable.create(new Function<List<AppInfoEntity>>() {
            @Override
            public List<AppInfoEntity> fun() {
                String[] ids = new String[idSet.size()];
                int index = 0;
                for (String id : idSet) {
                    ids[index++] = "\"" + id + "\"";
                }
                return AppInfoStore.getMetas(ids, true);
            }

        }).schudleOn(Schedulers.longIO()).observeOn(Schedulers.ui()).subscribe(new Subscriber.ResultableSubscriber<List<AppInfoEntity>>() {
            @Override
            public void onSuccess(@Nullable List<AppInfoEntity> response) {
                // A null list and an empty list both become onFailed("empty response", null), so
                // callers cannot tell them apart.
                if (response == null || response.isEmpty()) {
                    if (callback != null) {
                        callback.onFailed("empty response", null);
                    }
                } else {
                    if (callback != null) {
                        callback.onSucceed(response);
                    }
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                if (callback != null) {
                    callback.onFailed(e.getMessage(), e);
                }
                // The error is logged after the callback has been told.
                Logger2.logThrowable(TAG, "requestBatchMeta: exp", e);
            }
        });
    }

    /**
     * Callback for requestDesc; onFailed gives no reason, because parse errors and network errors
     * end the same way.
     */
    public interface RecTextCallback {
        void onSucceed(JSONArray response);
        void onFailed();
    }

    /**
     * 查描述
     */
    public static void requestDesc(final Collection<String> idSet, final RecTextCallback callback) {
        // A null or empty set returns without calling the callback at all, so a caller waiting for
        // an answer gets none.
        if (idSet == null || idSet.isEmpty()) {
            return;
        }
        Observable.create(new Function<JSONArray>() {
            @Override
            public JSONArray fun() {
                String[] ids = new String[idSet.size()];
                int idx = 0;
                for (String id : idSet) {
                    ids[idx++] = "\"" + id + "\"";
                }

                String params;
                try {
                    // For ids a and b, Arrays.toString of the quoted array gives ["a", "b"], which
                    // is then URL-encoded into the query value. UTF-8 is a charset every Java
                    // platform must support, so the fallback is not expected to run.
                    params = URLEncoder.encode(Arrays.toString(ids), "UTF-8");
                } catch (UnsupportedEncodingException ex) {
                    params = URLEncoder.encode(Arrays.toString(ids));
                }

                // A missing response or an empty body yields an empty array, which the subscriber
                // below turns into onFailed because its length is under 1.
                JSONArray result = new JSONArray();
                HttpResponse reData = NetworkHelper.Requester.INSTANCE.get(URL_DESC_REQUEST + params);
                if (reData == null || TextUtils.isEmpty(reData.body())) {
                    return result;
                }

                // Malformed JSON is only logged and also leaves an empty array. A body that parses
                // to [] likewise ends in onFailed.
                try {
                    result = new JSONArray(reData.body());
                } catch (JSONException e) {
                    Logger2.log(TAG, "requestDesc: Error response");
                }
                return result;
            }
        }).schudleOn(Schedulers.longIO()).observeOn(Schedulers.ui()).subscribe(new Subscriber.ResultableSubscriber<JSONArray>() {
            @Override
            public void onSuccess(@Nullable JSONArray response) {
                if (response == null || response.length() < 1) {
                    if (callback != null) {
                        callback.onFailed();
                    }
                } else {
                    if (callback != null) {
                        callback.onSucceed(response);
                    }
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                if (callback != null) {
                    callback.onFailed();
                }
            }
        });
    }

    /**
     * Callback for requestMeta; unlike the other two callbacks, it runs on the longIO scheduler,
     * not on ui.
     */
    public interface MetaCallback {
        void onSucceed(@NonNull AppInfoEntity appInfo);
        void onFailed(String msg, Throwable e);
    }

    public static void requestMeta(final String appId, final MetaCallback callback) {
        Observable.create(new Function<AppInfoEntity>() {
            @Override
            public AppInfoEntity fun() {
                // Always asks for the "current" version type, whatever version the caller might
                // later launch.
                AppInfoEntity meta = AppInfoStore.getMeta(appId, "current");
                return meta;
            }
        }).schudleOn(Schedulers.longIO()).observeOn(Schedulers.longIO()).subscribe(new Subscriber.ResultableSubscriber<AppInfoEntity>() {
            @Override
            public void onSuccess(@Nullable AppInfoEntity appInfo) {
                // A null entity fails with "null entity", and an entity whose appId differs from
                // the requested one fails with "error appId".
                if (appInfo == null || !TextUtils.equals(appId, appInfo.appId)) {
                    if (callback != null) {
                        callback.onFailed(appInfo == null ? "null entity" : "error appId", null);
                    }
                } else {
                    if (callback != null) {
                        callback.onSucceed(appInfo);
                    }
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                if (callback != null) {
                    callback.onFailed(e.getMessage(), e);
                }
            }
        });
    }
}
