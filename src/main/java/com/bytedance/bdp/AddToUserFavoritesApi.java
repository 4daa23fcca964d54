package com.bytedance.bdp;

import android.content.Context;

import com.tt.frontendapiinterface.BaseApi;
import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapp.favorite.FavoriteManager;
import com.tt.miniapphost.AppbrandContext;
import com.tt.miniapphost.entity.AppInfoEntity;

/**
 * addToUserFavorites: adds the running mini app to the user's favorites. When it was added (it was
 * no favorite yet), the favorite guides are taken away and the user is told; the user's first
 * favorite gets the tip for longer.
 */
public class AddToUserFavoritesApi extends BaseApi {
    private boolean added;
    private Context context;

    public AddToUserFavoritesApi(String args, int callbackId, ApiCallback4 apiHandler) {
        super(args, callbackId, apiHandler);
    }

    static boolean wasAdded(AddToUserFavoritesApi api) {
        return api.added;
    }

    static Context getContext(AddToUserFavoritesApi api) {
        return api.context;
    }

    @Override
    public String getActionName() {
        return "addToUserFavorites";
    }

    @Override
    public void act() {
        AppInfoEntity appInfo = AppbrandApplicationImpl.getInst().getAppInfo();
        if (appInfo == null || appInfo.appId == null) {
            failWithMessage("no mini app is running");
            return;
        }
        context = AppbrandContext.getInst().getApplicationContext();
        boolean isFirst = FavoriteManager.getFavoriteList(context).isEmpty();
        added = FavoriteManager.addFavorite(context, appInfo.appId);
        ThreadUtils.execute2(new GuideDismisser(this), ThreadPools.directExecutor(), true);
        if (added) {
            ThreadUtils.postOnMain(new FavoriteAddRunnable(this, isFirst), true);
        }
        callbackOk();
    }
}
