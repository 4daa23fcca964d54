package com.bytedance.common.plugin.component;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.bytedance.common.plugin.framework.PluginManager;

/**
 * The context a plug-in component runs in: the host's, but seeing the plug-in resources the
 * plug-in manager has merged (the host's own when none are loaded).
 */
public class PluginContextImpl extends ContextWrapper {
    private final boolean mUseHostResources;

    public PluginContextImpl(Context base, boolean useHostResources) {
        super(base);
        mUseHostResources = useHostResources;
    }

    @Override
    public Resources getResources() {
        Resources plugin = mUseHostResources ? null : PluginManager.inst().getPluginResources();
        return plugin != null ? plugin : super.getResources();
    }

    @Override
    public AssetManager getAssets() {
        return getResources().getAssets();
    }
}
