package com.tt.miniapp.storage;

import com.bytedance.bdp.KVStorage;

/**
 * The runtime's internal storage, kept apart from the mini-app's own keys: same limits as Storage.
 */
public class InternalStorageHelper extends KVStorage {
    private static final InternalStorageHelper INSTANCE = new InternalStorageHelper();

    private InternalStorageHelper() {
        super("InternalStorage", 10485760L, 1048576L);
    }

    public static InternalStorageHelper getStorage() {
        return INSTANCE;
    }
}
