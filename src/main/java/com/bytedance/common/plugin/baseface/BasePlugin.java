package com.bytedance.common.plugin.baseface;

/**
 * Base of a plug-in's entry object: the plug-in's proxy in the app forwards its calls to it.
 */
public abstract class BasePlugin {
}
