package com.ss.android.saveu;

import com.meituan.robust.ChangeQuickRedirect;

public class Constants {

    public static final String API_HOST_SI = "plugin-config.example";

    private static final String MODULE_SETTINGS_PATH = "/api/plugin/config/v1/";

    public static String getModuleSettingUrl() {
        return ("https://" + API_HOST_SI) + MODULE_SETTINGS_PATH;
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "saveu";
}
