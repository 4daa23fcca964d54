package com.bytedance.common.plugin.faces;

import com.bytedance.common.plugin.baseface.BaseProxy;

/**
 * The app's proxy of the "lite" plug-in (video cache, payment ...). The plug-in manager creates
 * it through inst() and hands it the plug-in; features check what it implements before use.
 */
public class LiteProxy extends BaseProxy {
    private static final LiteProxy sInstance = new LiteProxy();

    public static LiteProxy inst() {
        return sInstance;
    }
}
