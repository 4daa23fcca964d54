package com.bytedance.frameworks.plugin.hook;

/**
 * Plain stand-in for the plug-in engine's hook installer (the engine that runs plug-in APKs
 * inside this app is not rebuilt, and this build ships no plug-ins): it installs no hook into the
 * framework's main-thread handler or class loader, so the app runs on the stock framework.
 */
public class HookFactory {
    private static final HookFactory sInstance = new HookFactory();

    public static HookFactory getInstance() {
        return sInstance;
    }

    public void installHook() {
    }
}
