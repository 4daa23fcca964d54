package com.ss.android.lockscreen.cache.loader;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.ss.android.lockscreen.activity.lock.request.FeedRequest;
import com.ss.android.lockscreen.http.data.ScreenCell;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;

/**
 * The lock screen's local cache of feed cells. Reads and writes run one after another off the
 * main thread; callbacks come back on the main thread.
 */
public class DataLoader {
    private static final String PREFS = "lockscreen_cache";
    private static final DataLoader INSTANCE = new DataLoader();

    public interface DataCallback<T> {
        void onLoaded(List<T> data);
    }

    public interface ActionCallback {
        void onComplete();
    }

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static DataLoader getInstance() {
        return INSTANCE;
    }

    /** The cached cells, empty when nothing (or nothing readable) is cached. */
    public void load(final Context context, final FeedRequest request, final DataCallback<ScreenCell> callback) {
        final Context app = context.getApplicationContext();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final List<ScreenCell> cells = new ArrayList<>();
                try {
                    JSONArray array = new JSONArray(prefs(app).getString(request.getCacheKey(), "[]"));
                    for (int i = 0; i < array.length(); i++) {
                        cells.add(ScreenCell.fromJson(array.getJSONObject(i)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onLoaded(cells);
                    }
                });
            }
        });
    }

    public void delete(Context context, final FeedRequest request, final ActionCallback callback) {
        final Context app = context.getApplicationContext();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                prefs(app).edit().remove(request.getCacheKey()).commit();
                done(callback);
            }
        });
    }

    public void save(Context context, final FeedRequest request, List<ScreenCell> cells, final ActionCallback callback) {
        final Context app = context.getApplicationContext();
        final JSONArray array = new JSONArray();
        for (ScreenCell cell : cells) {
            array.put(cell.toJson());
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                prefs(app).edit().putString(request.getCacheKey(), array.toString()).commit();
                done(callback);
            }
        });
    }

    private void done(final ActionCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onComplete();
            }
        });
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
