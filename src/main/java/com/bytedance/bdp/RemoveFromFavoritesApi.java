package com.bytedance.bdp;

import com.tt.frontendapiinterface.BaseApi;
import com.tt.miniapp.favorite.FavoriteManager;
import com.tt.miniapphost.AppbrandContext;

import org.json.JSONException;
import org.json.JSONObject;

/** removeFromFavorites: takes the app of "appId" off the user's favorites. */
public class RemoveFromFavoritesApi extends BaseApi {
    public RemoveFromFavoritesApi(String args, int callbackId, ApiCallback4 apiHandler) {
        super(args, callbackId, apiHandler);
    }

    @Override
    public String getActionName() {
        return "removeFromFavorites";
    }

    @Override
    public void act() {
        String appId;
        try {
            appId = new JSONObject(mArgs).getString("appId");
        } catch (JSONException e) {
            failWithError(e);
            return;
        }
        FavoriteManager.removeFavorite(AppbrandContext.getInst().getApplicationContext(), appId);
        callbackOk();
    }
}
