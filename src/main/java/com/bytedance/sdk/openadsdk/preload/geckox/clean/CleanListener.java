package com.bytedance.sdk.openadsdk.preload.geckox.clean;

/**
 * Told when a cached package folder has been cleaned, and whether it went.
 */
public interface CleanListener {
    void onClean(String path, boolean success);
}
