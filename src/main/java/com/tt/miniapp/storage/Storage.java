package com.tt.miniapp.storage;

import com.bytedance.bdp.KVStorage;

/**
 * The mini-app's own storage (setStorage / getStorage): 10 MB in all, 1 MB a value.
 */
public class Storage extends KVStorage {
    private static final Storage INSTANCE = new Storage();

    private Storage() {
        super("Storage", 10485760L, 1048576L);
    }

    public static Storage getStorage() {
        return INSTANCE;
    }
}
