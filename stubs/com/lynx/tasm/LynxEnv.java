/*
 * Stand-in for the Lynx renderer's environment (the Lynx host is not served by any registry), written
 * from LynxEnvInitializer: the shared instance keeps what the host hands it; j is true once the
 * five-argument a has set it up. It renders nothing and loads no native library.
 */
package com.lynx.tasm;

import android.app.Application;

import com.bytedance.bdp.ModuleProvider;
import com.lynx.tasm.behavior.b;
import com.lynx.tasm.provider.e;

public class LynxEnv {
    private static final LynxEnv INSTANCE = new LynxEnv();

    public String version;
    public boolean devtool;
    public e network;
    public ModuleProvider modules;
    public Application application;
    public d soLoader;
    public com.lynx.tasm.provider.a resources;
    public b behaviors;
    public c config;
    private volatile boolean ready;

    public static LynxEnv inst() {
        return INSTANCE;
    }

    public void a(String version) { this.version = version; }

    public void c(Boolean devtool) { this.devtool = devtool; }

    public void a(e network) { this.network = network; }

    public void a(ModuleProvider modules) { this.modules = modules; }

    public synchronized void a(Application application, d soLoader, com.lynx.tasm.provider.a resources, b behaviors, c config) {
        this.application = application;
        this.soLoader = soLoader;
        this.resources = resources;
        this.behaviors = behaviors;
        this.config = config;
        ready = application != null;
    }

    public boolean j() {
        return ready;
    }
}
