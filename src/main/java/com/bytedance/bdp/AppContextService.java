package com.bytedance.bdp;

import android.app.Application;
import android.content.Context;

import com.tt.miniapphost.AppbrandContext;

/**
 * The host application as the runtime's services reach it through BdpManager.
 */
public class AppContextService {

    public Application getApplication() {
        return AppbrandContext.getInst().getApplicationContext();
    }

    public Context getApplicationContext() {
        return getApplication();
    }
}
