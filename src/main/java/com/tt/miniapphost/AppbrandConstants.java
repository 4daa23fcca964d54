package com.tt.miniapphost;

import com.bytedance.bdp.MiniAppPreloader;
import com.tt.miniapp.storage.StorageManagerImpl;

/** The runtime's process-wide managers. */
public final class AppbrandConstants {
    private static final MiniAppPreloader PROCESS_MANAGER = new MiniAppPreloader();
    private static final StorageManagerImpl STORAGE_MANAGER = new StorageManagerImpl();

    private AppbrandConstants() {
    }

    public static MiniAppPreloader getProcessManager() {
        return PROCESS_MANAGER;
    }

    public static StorageManagerImpl getStorageManager() {
        return STORAGE_MANAGER;
    }
}
