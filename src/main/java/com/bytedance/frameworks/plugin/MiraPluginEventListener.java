package com.bytedance.frameworks.plugin;

/**
 * Registered with Mira to hear of plug-in events; the framework keeps it weakly.
 */
public interface MiraPluginEventListener {
}
