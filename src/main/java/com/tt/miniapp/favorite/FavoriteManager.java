package com.tt.miniapp.favorite;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.bdp.ServiceCallback;
import com.bytedance.bdp.ToastHelper;
import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapphost.entity.AppInfoEntity;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's favorite mini apps: their ids in the user's order, kept in the app's preferences, and
 * the tip that a favorite was added.
 */
public final class FavoriteManager {
    private static final String PREFS = "microapp_favorites";
    private static final String KEY_LIST = "favorites_list";

    private FavoriteManager() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static List<String> getFavoriteList(Context context) {
        List<String> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(prefs(context).getString(KEY_LIST, "[]"));
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            // a damaged list reads as empty
        }
        return list;
    }

    private static void saveFavoriteList(Context context, List<String> list) {
        prefs(context).edit().putString(KEY_LIST, new JSONArray(list).toString()).apply();
    }

    /** Adds the app at the end of the list; false when it was there already. */
    public static boolean addFavorite(Context context, String appId) {
        List<String> list = getFavoriteList(context);
        if (list.contains(appId)) {
            return false;
        }
        list.add(appId);
        saveFavoriteList(context, list);
        return true;
    }

    /** Takes the app off the list; false when it was not there. */
    public static boolean removeFavorite(Context context, String appId) {
        List<String> list = getFavoriteList(context);
        boolean removed = list.remove(appId);
        if (removed) {
            saveFavoriteList(context, list);
        }
        return removed;
    }

    /**
     * Puts the favorites in the given order: the given ids that are favorites first, then the
     * favorites the order leaves out, in their old order. Ids that are no favorites are skipped.
     */
    public static void sortFavorites(Context context, List<String> order) {
        List<String> list = getFavoriteList(context);
        List<String> sorted = new ArrayList<>();
        for (String appId : order) {
            if (list.contains(appId) && !sorted.contains(appId)) {
                sorted.add(appId);
            }
        }
        for (String appId : list) {
            if (!sorted.contains(appId)) {
                sorted.add(appId);
            }
        }
        saveFavoriteList(context, sorted);
    }

    /** Adds the running mini app to the favorites, or takes it off; the callback (if any) hears how it went. */
    public static void updateFavorite(boolean favorite, Context context, ServiceCallback callback) {
        AppInfoEntity appInfo = AppbrandApplicationImpl.getInst().getAppInfo();
        if (appInfo == null || appInfo.appId == null) {
            if (callback != null) {
                callback.onFailed(0, "no mini app is running");
            }
            return;
        }
        if (favorite) {
            addFavorite(context, appInfo.appId);
        } else {
            removeFavorite(context, appInfo.appId);
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** Tells the user a favorite was added; the user's first favorite gets the tip for longer. */
    public static void showFavoriteTip(boolean isFirst, Context context, String text) {
        ToastHelper.showToast(context, text, isFirst ? 3500 : 2000, "success");
    }
}
