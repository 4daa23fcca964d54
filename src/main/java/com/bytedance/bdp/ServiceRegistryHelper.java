package com.bytedance.bdp;

/**
 * Held by each app context (AppContextImpl); the context reads nothing from it.
 */
public class ServiceRegistryHelper {
}
