/*
 * Receives the result of a game-resource request, merges it into the games already held by a
 * GameListManager, then reports the outcome to a FetchCallback through AppLaunchHelper. On success
 * each JSON entry is matched to an existing MoreGameItem by game_id and overwrites some of its
 * fields. Entries with no matching game are ignored, so this step adds no new games. The
 * resourceReady flag is set only on success.
 */
package com.bytedance.bdp;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapphost.AppBrandLogger;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameResourceCallback implements GuideDataManager.ResultCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Receives the final success or failure notification.
     */
    final FetchCallback host;
    final GameListManager listState;

    GameResourceCallback(GameListManager state, FetchCallback host2) {
        this.listState = state;
        this.host = host2;
    }

    public void onSuccess(Object data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 8185, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 8185, new Class[]{Object.class}, Void.TYPE);
            return;
        }
        // The result must be a JSONArray; any other type throws ClassCastException here.
        JSONArray jsonArray = (JSONArray) data;
        AppBrandLogger.i("_MG_Data.list", "requestGameResource: succeed.");
        for (int i = 0; i < jsonArray.length(); i++) {
            // Elements that are not objects come back null and are skipped, as are entries with a
            // missing or empty game_id.
            JSONObject jsonGame = jsonArray.optJSONObject(i);
            if (jsonGame != null) {
                String gameId = jsonGame.optString("game_id");
                if (!TextUtils.isEmpty(gameId)) {
                    MoreGameItem moreGame = this.listState.games.get(gameId);
                    if (moreGame != null) {
                        String superscript = jsonGame.optString("recommend_text");
                        // An empty or missing recommend_text leaves the existing desc unchanged.
                        if (!TextUtils.isEmpty(superscript)) {
                            moreGame.desc = superscript;
                        }
                        // Each opt call falls back to the item's current value when the key is
                        // absent, so an entry lacking played_cnt, for example, leaves index as it
                        // was.
                        moreGame.index = jsonGame.optInt("played_cnt", moreGame.index);
                        moreGame.enabled = jsonGame.optBoolean("is_played", moreGame.enabled);
                        moreGame.label = jsonGame.optString("biz_extra", moreGame.label);
                    }
                }
            }
        }
        // Set even when no entry matched an existing game, and before the host is notified.
        this.listState.resourceReady = true;
        AppLaunchHelper.notifySuccess(this.host, this.listState.games);
    }

    public void onFailure(String message, Throwable e) {
        if (PatchProxy.isSupport(new Object[]{message, e}, this, changeQuickRedirect, false, 8184, new Class[]{String.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message, e}, this, changeQuickRedirect, false, 8184, new Class[]{String.class, Throwable.class}, Void.TYPE);
            return;
        }
        AppBrandLogger.w("_MG_Data.list", "requestGameResource failed. ");
        // Reports error code 2 with a fixed message; resourceReady and the games are left
        // untouched.
        AppLaunchHelper.notifyFailure(this.host, 2, "network error or empty response");
    }
}
