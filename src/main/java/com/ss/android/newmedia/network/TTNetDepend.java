package com.ss.android.newmedia.network;

import com.bytedance.ttnet.ITTNetDepend;
import com.ss.android.newmedia.plugin.PluginInstaller;

/**
 * What the app tells the network layer about itself: whether the Cronet plug-in is installed.
 */
public class TTNetDepend implements ITTNetDepend {
    private static volatile TTNetDepend sInstance;

    public static TTNetDepend inst() {
        if (sInstance == null) {
            synchronized (TTNetDepend.class) {
                if (sInstance == null) {
                    sInstance = new TTNetDepend();
                }
            }
        }
        return sInstance;
    }

    @Override
    public boolean isCronetPluginInstalled() {
        return PluginInstaller.isCronetluginInstalled();
    }
}
