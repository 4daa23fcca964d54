/*
 * Holds process-wide static plugin state: the supported-plugin table, the set of current plugin
 * items, the proxy and plugin name maps and a host resource map, plus the IPluginDepend that
 * supplies host services. Lookups read PLUGIN_ITEMS and SUPPORT_PLUGIN_CONFIGS, while
 * updatePluginItems merges in the items and deletions that PluginUpdateHelper reports as ready.
 * setIPLuginDepend must run before getIPluginDepend, which throws otherwise. Most methods first
 * ask PatchProxy whether a Robust patch should run in place of their body.
 */
package com.bytedance.common.plugin;

import android.text.TextUtils;

import com.bytedance.common.plugin.framework.model.PluginDelete;
import com.bytedance.common.plugin.framework.model.PluginItem;
import com.bytedance.common.plugin.framework.model.ProcessType;
import com.bytedance.common.plugin.framework.model.ResourceType;
import com.bytedance.common.plugin.framework.update.PluginUpdateHelper;
import com.bytedance.common.plugin.framework.util.BiMap;
import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BasePluginConfig {

	/**
	 * The PatchProxy.isSupport checks read this field to decide whether to send a call to
	 * accessDispatch instead of running the method body.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	public static final String PLUGIN_UPDATE_FILE_NAME = "plugin_update_info";

	final public static BiMap<String, String> PROXY_2_PLUGIN_MAP = new BiMap<String, String>();
	final public static BiMap<String, String> PLUGIN_2_PROXY_MAP = PROXY_2_PLUGIN_MAP.inverse();
	final public static Map<String, Integer> HOST_RES_MAP = new HashMap<>();
	/**
	 * 所支持的原始插件名称，ResourceType，ProcessType配置功能
	 */
	final public static Map<String, SupportPluginConfig> SUPPORT_PLUGIN_CONFIGS = new HashMap<>();
	/**
	 * 指向最新插件的content和plugin pkg的列表
	 */
	final public static Set<PluginItem> PLUGIN_ITEMS = new HashSet<PluginItem>();

	private static final String PLUGINS_PREF_FILE_NAME = "ss_plugins_pref";

	public static final String TAG = "Plugin";

	public static String DEFAULT_CONFIG = "";

	/**
	 * Scans PLUGIN_ITEMS in order and returns the first non-null item whose packageName equals
	 * pkg. A null or empty pkg returns null, and so does a pkg with no match.
	 */
	public static PluginItem getPluginItem(String pkg) {
		if (PatchProxy.isSupport(new Object[]{pkg}, null, changeQuickRedirect, true, 8700, new Class[]{String.class}, PluginItem.class)) {
			return (PluginItem) PatchProxy.accessDispatch(new Object[]{pkg}, null, changeQuickRedirect, true, 8700, new Class[]{String.class}, PluginItem.class);
		}
		if(TextUtils.isEmpty(pkg)){
			return null;
		}
		for(PluginItem pluginItem : PLUGIN_ITEMS){
			if(pluginItem != null && pkg.equals(pluginItem.packageName)){
				return pluginItem;
			}
		}
		return null;
	}

	/**
	 * Returns true only when pkg is a key of SUPPORT_PLUGIN_CONFIGS. A null or empty pkg returns
	 * false without touching the map.
	 */
	public static boolean isPluginSupport(String pkg){
		if(PatchProxy.isSupport(new Object[]{pkg}, null, changeQuickRedirect, true, 8701, new Class[]{String.class}, Boolean.TYPE)){
			return ((Boolean)PatchProxy.accessDispatch(new Object[]{pkg}, null, changeQuickRedirect, true, 8701, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
		}
		if(TextUtils.isEmpty(pkg)){
			return false;
		}
		return SUPPORT_PLUGIN_CONFIGS.containsKey(pkg);
	}

	public static void updatePluginItems() {
		if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 8702, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 8702, new Class[0], Void.TYPE);
			return;
		}
		List<PluginItem> readyPluginItem = PluginUpdateHelper.getReadyPluginItems();
		if (readyPluginItem != null) {
			for (PluginItem pluginItem : readyPluginItem) {
				if(Logger.debug()){
					Logger.d(TAG, "updatePluginItems " + pluginItem.packageName);
				}
				// HashSet.add leaves an equal element already in the set in place, so an equal
				// older item is removed first to make the freshly reported instance the one that
				// gets stored.
				if(PLUGIN_ITEMS.contains(pluginItem)){
				    BasePluginConfig.PLUGIN_ITEMS.remove(pluginItem);
				}
                BasePluginConfig.PLUGIN_ITEMS.add(pluginItem);
			}
		}
		// Deletions run after additions, so an item that is both updated and deleted in one pass
		// ends up absent, provided the delete record equals it.
		List<PluginDelete> readyPluginDeletes = PluginUpdateHelper.getReadyPluginDeletes();
		if (readyPluginDeletes != null) {
			for (PluginDelete pluginDelete : readyPluginDeletes){
				if (PLUGIN_ITEMS.contains(pluginDelete)) {
					PLUGIN_ITEMS.remove(pluginDelete);
				}
			}
		}
	}

	private static IPluginDepend sPluginDepend = null;

	public static void setIPLuginDepend(IPluginDepend iPluginDepend) {
		sPluginDepend = iPluginDepend;
	}

	public static IPluginDepend getIPluginDepend() {
		if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 8703, new Class[0], IPluginDepend.class)) {
			return (IPluginDepend) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 8703, new Class[0], IPluginDepend.class);
		}
        // Calling this before setIPLuginDepend has supplied a depend throws
        // IllegalArgumentException instead of returning null.
        if (sPluginDepend == null) {
            throw new IllegalArgumentException("sPluginDepend is not init !!!");
        }
        return sPluginDepend;
    }

	/**
	 * 代理层支持原始插件的配置类型
	 */
	public static class SupportPluginConfig{

		public String packageName;
		public String proxyClass;
		public ResourceType resourceType;
		public ProcessType processType;

		public SupportPluginConfig(String packageName, String proxyClass, ResourceType resourceType, ProcessType processType) {
			this.packageName = packageName;
			this.proxyClass = proxyClass;
			this.resourceType = resourceType;
			this.processType = processType;
		}
	}
}
