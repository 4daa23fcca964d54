package com.tt.miniapphost;

import com.bytedance.bdp.bdpplatform.AppbrandConfig;
import com.bytedance.bdp.bdpplatform.AppbrandManager;

/** What the host app told the mini-app runtime about itself. */
public final class HostConfig {
    private HostConfig() {
    }

    /** The host app's name, as its config gives it; "" before the host handed one in. */
    public static String getHostName() {
        AppbrandConfig config = AppbrandManager.getInstance().getConfig();
        String name = config == null ? null : config.getAppName();
        return name == null ? "" : name;
    }
}
