/*
 * Strategy whose clean does nothing and leaves every file in place; its package-private
 * constructor means it is reached through CleanStrategy.EMPTY.
 */
package com.bytedance.sdk.openadsdk.preload.geckox.clean;

import com.meituan.robust.ChangeQuickRedirect;

public class EmptyCleanStrategy extends CleanStrategy {

    public static ChangeQuickRedirect changeQuickRedirect;

    EmptyCleanStrategy() {
    }

    @Override
    public void clean() {
    }
}
