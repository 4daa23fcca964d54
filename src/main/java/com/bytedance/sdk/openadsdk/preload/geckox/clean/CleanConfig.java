/*
 * Holds the settings a cleanup run reads: how many versions to keep per channel, which
 * CleanStrategy to apply, and an optional listener told about each deletion. Instances are made
 * only through Builder, whose values are copied into final fields. A built config therefore does
 * not change if the Builder is modified later.
 */
package com.bytedance.sdk.openadsdk.preload.geckox.clean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 清理配置
 */
public class CleanConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 每个 channel 保留的版本数
     */
    final int keepCount;

    /**
     * 清理策略
     */
    private final CleanStrategy strategy;

    /**
     * 删除文件监听器
     */
    final CleanListener listener;

    private CleanConfig(Builder builder) {
        this.keepCount = builder.keepCount;
        this.strategy = builder.strategy;
        this.listener = builder.listener;
    }

    public CleanStrategy getStrategy() {
        return strategy;
    }

    public int getKeepCount() {
        return keepCount;
    }

    public CleanListener getListener() {
        return listener;
    }

    public static final class Builder {

        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Defaults to 0 when setKeepCount is never called, in which case KeepRecentCleanStrategy
         * deletes every listed version of a channel.
         */
        private int keepCount;

        private CleanStrategy strategy = CleanStrategy.NONE;

        private CleanListener listener;

        public Builder() {
        }

        public Builder setKeepCount(int keepCount) {
            this.keepCount = keepCount;
            return this;
        }

        public Builder setStrategy(CleanStrategy strategy) {
            // null is mapped to NONE, so a built config never returns a null strategy.
            this.strategy = strategy == null ? CleanStrategy.NONE : strategy;
            return this;
        }

        public CleanConfig build() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 30921, new Class[0], CleanConfig.class)) {
                return (CleanConfig) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 30921, new Class[0], CleanConfig.class);
            } else {
                return new CleanConfig(this);
            }
        }
    }
}
