package com.bytedance.frameworks.plugin;

/**
 * Told of each error the plug-in framework logs outside plug-in processes.
 */
public interface MiraEventListener {
    void onError(String message, Throwable throwable);
}
