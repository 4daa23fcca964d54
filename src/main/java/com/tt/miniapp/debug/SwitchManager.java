package com.tt.miniapp.debug;

import android.content.Context;

import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapp.AppbrandServiceManager;
import com.tt.miniapphost.AppbrandContext;

/**
 * The running mini app's debug switches, kept with the debug settings in the "appbrand_file"
 * preferences: the vConsole switch puts the debug console and the frame rate over a game.
 */
public class SwitchManager extends AppbrandServiceManager.ServiceBase {
    private static final String SP_NAME = "appbrand_file";
    private static final String KEY_VCONSOLE = "vconsole_switch";

    protected SwitchManager(AppbrandApplicationImpl app) {
        super(app);
    }

    public boolean isVConsoleSwitchOn() {
        Context context = AppbrandContext.getInst().getApplicationContext();
        return context != null && context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getBoolean(KEY_VCONSOLE, false);
    }
}
