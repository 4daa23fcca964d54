package com.ss.android.article.share.config;

import com.ss.android.article.share.entity.ShareAction;

/**
 * A share target's registration: which action it serves and the app id the target's SDK needs.
 */
public class Platform {
    public final ShareAction action;
    public String appId;

    public Platform(ShareAction action) {
        this.action = action;
    }
}
