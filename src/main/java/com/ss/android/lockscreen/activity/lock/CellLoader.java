package com.ss.android.lockscreen.activity.lock;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ss.android.common.util.CommonConstants;
import com.ss.android.lockscreen.LockscreenTracker;
import com.ss.android.lockscreen.http.data.ScreenCell;
import com.ss.android.lockscreen.http.data.ScreenConfigResponse;
import com.ss.android.lockscreen.http.data.ScreenData;
import com.ss.android.lockscreen.store.LockScreenStore;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Asks the app's server for the lock screen's config and for pages of its feed (the app's news
 * feed, with the query the config gives), through the host's HttpClient, off the main thread.
 * The answers come back to the callback on the main thread.
 */
public class CellLoader {
    static final String CONFIG_URL = CommonConstants.API_URL_PREFIX_I + "/lockscreen/v1/config/";
    static final String FEED_URL = CommonConstants.API_URL_PREFIX_I + "/api/news/feed/v46/";

    public interface Callback {
        void onConfigLoaded(ScreenConfigResponse response);

        void onConfigFailed();

        void onFeedLoaded(ScreenData data);

        void onFeedFailed();
    }

    private final Callback callback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public CellLoader(Callback callback) {
        this.callback = callback;
    }

    public void requestConfig(Context context) {
        new Thread("lockscreen-config") {
            @Override
            public void run() {
                JSONObject answer = get(CONFIG_URL);
                final ScreenConfigResponse response = answer == null ? null
                        : ScreenConfigResponse.fromJson(answer.optJSONObject("data"));
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response == null) {
                            callback.onConfigFailed();
                        } else {
                            callback.onConfigLoaded(response);
                        }
                    }
                });
            }
        }.start();
    }

    /** One page of the feed; the query is the config's feed_params. */
    public void requestFeed(Context context, final JSONObject feedParams) {
        new Thread("lockscreen-feed") {
            @Override
            public void run() {
                Uri.Builder url = Uri.parse(FEED_URL).buildUpon();
                Iterator<String> keys = feedParams.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    url.appendQueryParameter(key, feedParams.optString(key));
                }
                JSONObject answer = get(url.build().toString());
                final ScreenData data = answer == null ? null : parseFeed(answer, feedParams.optString("category"));
                if (data != null) {
                    LockScreenStore.getInstance().setLastFetchTime(System.currentTimeMillis());
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (data == null) {
                            callback.onFeedFailed();
                        } else {
                            callback.onFeedLoaded(data);
                        }
                    }
                });
            }
        }.start();
    }

    /** The answer's JSON when it says success, else null. */
    private static JSONObject get(String url) {
        LockscreenTracker.HttpClient client = LockscreenTracker.getInstance().getHttpClient();
        String body = client == null ? null : client.get(url);
        if (TextUtils.isEmpty(body)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(body);
            return "success".equals(json.optString("message")) ? json : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** {@code data[{content: "<cell JSON>"}]}, {@code has_more}; short videos come from hotsoon_video. */
    static ScreenData parseFeed(JSONObject answer, String category) {
        ScreenData data = new ScreenData();
        data.cells = new ArrayList<>();
        data.hasMore = answer.optBoolean("has_more");
        boolean littleVideo = "hotsoon_video".equals(category);
        JSONArray items = answer.optJSONArray("data");
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            try {
                ScreenCell cell = ScreenCell.fromFeedContent(new JSONObject(item.optString("content")), littleVideo);
                if (cell != null) {
                    data.cells.add(cell);
                }
            } catch (Exception e) {
                // A cell that is not JSON is left out.
            }
        }
        return data;
    }
}
