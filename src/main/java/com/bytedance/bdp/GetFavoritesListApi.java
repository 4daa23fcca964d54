package com.bytedance.bdp;

import com.tt.frontendapiinterface.BaseApi;
import com.tt.miniapp.favorite.FavoriteManager;
import com.tt.miniapphost.AppbrandContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** getFavoritesList: answers the ids of the user's favorite mini apps, in the user's order, under "list". */
public class GetFavoritesListApi extends BaseApi {
    public GetFavoritesListApi(String args, int callbackId, ApiCallback4 apiHandler) {
        super(args, callbackId, apiHandler);
    }

    @Override
    public String getActionName() {
        return "getFavoritesList";
    }

    @Override
    public void act() {
        JSONObject data = new JSONObject();
        try {
            data.put("list", new JSONArray(FavoriteManager.getFavoriteList(AppbrandContext.getInst().getApplicationContext())));
        } catch (JSONException e) {
            failWithError(e);
            return;
        }
        callbackWithData(null, data);
    }
}
