/*
 * Registers two plugin entries into the shared BasePluginConfig.SUPPORT_PLUGIN_CONFIGS table when
 * init() runs, each keyed by its plugin package name.
 */
package com.ss.android.newmedia.plugin;

import com.bytedance.common.plugin.BasePluginConfig;
import com.bytedance.common.plugin.framework.model.ProcessType;
import com.bytedance.common.plugin.framework.model.ResourceType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PluginConfig extends BasePluginConfig {
  public static ChangeQuickRedirect changeQuickRedirect;
  
  public static void init() {
    if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 50325, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 50325, new Class[0], Void.TYPE);
      return;
    } 
    // Each entry pairs a package with the name of its proxy class, marks it as a PLUGIN resource
    // and assigns it to the WORK process type.
    BasePluginConfig.SUPPORT_PLUGIN_CONFIGS.put("com.bytedance.common.plugin.lite", new BasePluginConfig.SupportPluginConfig("com.bytedance.common.plugin.lite", "com.bytedance.common.plugin.faces.LiteProxy", ResourceType.PLUGIN, ProcessType.WORK));
    // The proxy class named here is the CronetProxy that CronetDependAdapter.inJect registers its
    // adapter with.
    BasePluginConfig.SUPPORT_PLUGIN_CONFIGS.put("com.bytedance.common.plugin.cronet", new BasePluginConfig.SupportPluginConfig("com.bytedance.common.plugin.cronet", "com.bytedance.common.plugin.faces.CronetProxy", ResourceType.PLUGIN, ProcessType.WORK));
  }
}
