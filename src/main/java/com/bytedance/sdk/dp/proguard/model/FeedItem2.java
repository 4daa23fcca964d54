package com.bytedance.sdk.dp.proguard.model;

/**
 * The feed settings the config API answers with; updateTime tells a newer set from the cached one.
 */
public class FeedItem2 {
    private long updateTime;

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
