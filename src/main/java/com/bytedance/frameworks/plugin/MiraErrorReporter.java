package com.bytedance.frameworks.plugin;

/**
 * Reports the plug-in framework's errors (to crash or monitor logs).
 */
public interface MiraErrorReporter {
    void onError(String message, Throwable throwable);
}
