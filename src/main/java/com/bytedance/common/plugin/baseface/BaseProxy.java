/*
 * Abstract base for plugin proxies. It stores the BasePlugin it fronts and forwards resource setup
 * and a process check to the inherited MopAdapter calls. Each forwarding method is marked
 * @MopAgent with TargetType.Plugin and first lets a Robust patch take over through PatchProxy.
 */
package com.bytedance.common.plugin.baseface;

import android.content.res.Resources;

import com.bytedance.common.plugin.mop.MopAdapter;
import com.bytedance.common.plugin.mop.MopAgent;
import com.bytedance.common.plugin.mop.TargetType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public abstract class BaseProxy extends MopAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private BasePlugin mPlugin;

    public BasePlugin getPlugin() {
        return mPlugin;
    }

    public void setPlugin(BasePlugin mPlugin) {
        this.mPlugin = mPlugin;
    }


    @MopAgent(targetType = TargetType.Plugin)
    public void setPluginRes(Resources res, String pkg) {
        if (PatchProxy.isSupport(new Object[]{res, pkg}, this, changeQuickRedirect, false, 8704, new Class[]{Resources.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{res, pkg}, this, changeQuickRedirect, false, 8704, new Class[]{Resources.class, String.class}, Void.TYPE);
            return;
        }
        // The Class array mirrors this method's parameter list and is handed to mopAction with the
        // arguments in the same order, so a change to the signature needs a matching change to the
        // array.
        mopAction(new Class[]{Resources.class, String.class}, res, pkg);
    }

    @MopAgent(targetType = TargetType.Plugin)
    public void setHostResMap(Map<String, Integer> hostResMap, String pkg) {
        if (PatchProxy.isSupport(new Object[]{hostResMap, pkg}, this, changeQuickRedirect, false, 8705, new Class[]{Map.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{hostResMap, pkg}, this, changeQuickRedirect, false, 8705, new Class[]{Map.class, String.class}, Void.TYPE);
            return;
        }
        mopAction(new Class[]{Map.class, String.class}, hostResMap, pkg);
    }

    @MopAgent(targetType = TargetType.Plugin)
    public Boolean check(String processName) {
        if (PatchProxy.isSupport(new Object[]{processName}, this, changeQuickRedirect, false, 8706, new Class[]{String.class}, Boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{processName}, this, changeQuickRedirect, false, 8706, new Class[]{String.class}, Boolean.class);
        }
        // Any result that is not a Boolean, including null, falls back to true, so a missing or
        // unexpected answer lets the process check pass.
        Object obj = super.mopFuncSingle(new Class[]{String.class}, processName);
        if (obj instanceof Boolean) {
            return (Boolean) obj;
        }
        return true;
    }
}
