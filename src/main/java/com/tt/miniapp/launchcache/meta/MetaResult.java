package com.tt.miniapp.launchcache.meta;

import com.tt.miniapphost.entity.AppInfoEntity;

/** One app's answer in a batch meta request: its info, or the error that kept it out. */
public class MetaResult {
    public final String appId;
    public final AppInfoEntity appInfo;
    public final String error;

    public MetaResult(String appId, AppInfoEntity appInfo, String error) {
        this.appId = appId;
        this.appInfo = appInfo;
        this.error = error;
    }
}
