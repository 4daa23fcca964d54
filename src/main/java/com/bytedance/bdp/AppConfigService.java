package com.bytedance.bdp;

import org.json.JSONObject;

/**
 * The host's global config for the runtime, looked up through BdpManager; its entries (e.g.
 * "bdp_add_desktop_icon_with_apk") win over the runtime's cached settings.
 */
public interface AppConfigService {
    /** Null while the host has no global config. */
    JSONObject getGlobalConfig();
}
