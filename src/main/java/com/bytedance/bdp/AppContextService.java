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

    /**
     * Called by each app context (ServiceRegistry) as it is made. This service keeps no state: it
     * reads the application from AppbrandContext on every call, so there is nothing to set up.
     */
    public void initialize() {
    }
}
