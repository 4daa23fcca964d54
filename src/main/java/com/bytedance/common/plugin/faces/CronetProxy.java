package com.bytedance.common.plugin.faces;

import com.bytedance.common.plugin.baseface.BaseProxy;
import com.bytedance.common.plugin.mop.MopAgent;
import com.bytedance.common.plugin.mop.TargetType;
import com.bytedance.ttnet.cronet.AbsCronetDependAdapter;

/**
 * The app's proxy of the Cronet network plug-in: the app's depend adapter is handed on to the
 * plug-in when it is loaded.
 */
public class CronetProxy extends BaseProxy {
    private static final CronetProxy sInstance = new CronetProxy();

    public static CronetProxy inst() {
        return sInstance;
    }

    @MopAgent(targetType = TargetType.Plugin)
    public void setAdapter(AbsCronetDependAdapter adapter) {
        mopAction(new Class[]{AbsCronetDependAdapter.class}, adapter);
    }
}
