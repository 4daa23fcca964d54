package com.tt.miniapp.jsbridge;

import com.tt.miniapphost.entity.AppInfoEntity;

/** What a JS runtime is made for: the app it runs. */
public class JsRuntimeConfig {
    public final AppInfoEntity appInfo;

    public JsRuntimeConfig(AppInfoEntity appInfo) {
        this.appInfo = appInfo;
    }
}
