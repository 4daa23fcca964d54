package com.bytedance.bdp;

import com.tt.frontendapiinterface.BaseApi;

/** addToFavorites: adds the running mini app to the user's favorites (on the main thread) and answers ok. */
public class AddToFavoritesApi extends BaseApi {
    public AddToFavoritesApi(String args, int callbackId, ApiCallback4 apiHandler) {
        super(args, callbackId, apiHandler);
    }

    @Override
    public String getActionName() {
        return "addToFavorites";
    }

    @Override
    public void act() {
        ThreadUtils.postOnMain(new FavoriteRunnable(this, true), true);
        callbackOk();
    }
}
