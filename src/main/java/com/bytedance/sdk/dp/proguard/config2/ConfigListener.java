package com.bytedance.sdk.dp.proguard.config2;

/**
 * Told when a cached config changes.
 */
public interface ConfigListener {
    void onChanged(int type);
}
