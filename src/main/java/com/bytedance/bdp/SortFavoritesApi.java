package com.bytedance.bdp;

import com.tt.frontendapiinterface.BaseApi;
import com.tt.miniapp.favorite.FavoriteManager;
import com.tt.miniapphost.AppbrandContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** sortFavorites: puts the user's favorites in the order of the app ids in "list". */
public class SortFavoritesApi extends BaseApi {
    public SortFavoritesApi(String args, int callbackId, ApiCallback4 apiHandler) {
        super(args, callbackId, apiHandler);
    }

    @Override
    public String getActionName() {
        return "sortFavorites";
    }

    @Override
    public void act() {
        List<String> order = new ArrayList<>();
        try {
            JSONArray list = new JSONObject(mArgs).getJSONArray("list");
            for (int i = 0; i < list.length(); i++) {
                order.add(list.getString(i));
            }
        } catch (JSONException e) {
            failWithError(e);
            return;
        }
        FavoriteManager.sortFavorites(AppbrandContext.getInst().getApplicationContext(), order);
        callbackOk();
    }
}
