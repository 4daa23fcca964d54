/*
 * Base for cleanup strategies: init stores the config, root directory and channel names, and clean
 * then acts on them, so init must come first on the same instance. NONE, EMPTY and KEEP_RECENT are
 * shared constants, so their stored fields hold whatever the latest init call passed.
 */
package com.bytedance.sdk.openadsdk.preload.geckox.clean;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.File;
import java.util.List;

/**
 * 清理更新包策略
 */
public abstract class CleanStrategy {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final CleanStrategy NONE = new NoOpCleanStrategy();

    public static final CleanStrategy EMPTY = new EmptyCleanStrategy();

    public static final CleanStrategy KEEP_RECENT = new KeepRecentCleanStrategy();

    protected CleanConfig config;

    protected File dir;

    protected List<String> fileNames;

    public void init(CleanConfig config, File dir, List<String> fileNames) {
        this.config = config;
        this.dir = dir;
        this.fileNames = fileNames;
    }

    abstract public void clean();

}
