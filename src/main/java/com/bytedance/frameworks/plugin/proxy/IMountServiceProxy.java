package com.bytedance.frameworks.plugin.proxy;

/**
 * Plain stand-in for the plug-in engine's MountService proxy (the engine that runs plug-in APKs inside
 * this app is not rebuilt, and this build ships no plug-ins): installing it leaves the system
 * service as it is, so calls reach the framework unchanged.
 */
public class IMountServiceProxy extends MethodProxy {
    @Override
    public void onInstall() {
    }
}
