package com.bytedance.bdp;

/** A runtime plug-in that ServicePluginLoader loads by class name and starts once. */
public interface HotfixPlugin {
    void initialize();
}
