/*
 * Strategy whose clean deletes nothing. It is the default in CleanConfig.Builder and the fallback
 * when a null strategy is set.
 */
package com.bytedance.sdk.openadsdk.preload.geckox.clean;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 不删除任何内容
 */
public class NoOpCleanStrategy extends CleanStrategy {

    public static ChangeQuickRedirect changeQuickRedirect;

    NoOpCleanStrategy() {
    }

    @Override
    public void clean() {
    }
}
