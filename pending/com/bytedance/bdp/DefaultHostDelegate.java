/*
 * Supplies fallback host behaviour: isSupported answers false for every query, createConfig
 * returns a favorite-menu config with the builder's defaults, and reportLaunched reports a
 * "success" event for the open mini app through the dialog service from BdpManager.
 */
package com.bytedance.bdp;

import android.app.Application;
import android.content.Context;

import com.bytedance.bdp.bdpbase.manager.BdpManager;
import com.tt.miniapphost.AppbrandContext;

public class DefaultHostDelegate implements HostDelegate {
    @Override
    public boolean isSupported(String methodName, String storageType, String dataDirectory) {
        return false;
    }

    @Override
    public FavoriteMenuConfig createConfig(Context context) {
        return new FavoriteMenuConfig.Builder(context).build();
    }

    @Override
    public void reportLaunched() {
        Application context = AppbrandContext.getInst().getApplicationContext();
        // Games report their micro-game id and everything else reports the micro-app id; both come
        // from the same host open-app info.
        String currentOpenApp = AppbrandContext.getInst().isGame() ?
                HostDependManager.getInst().getOpenAppInfo(context).getMicroGameId()
                : HostDependManager.getInst().getOpenAppInfo(context).getMicroAppId();
        BdpManager.getInst().getService(DialogService.class).reportEvent(context, null,
                currentOpenApp, 0L, "success");
    }
}
