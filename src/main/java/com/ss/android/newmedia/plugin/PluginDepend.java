/*
 * Implements IPluginDepend. It gives the plugin framework the app services it calls for: building
 * URLs, downloading files, checking network state, getting the process name, reading files, naming
 * preference files and finding the config-check URL. inst() creates one process-wide instance
 * lazily. That instance keeps the AppContext from the first call. The channel and check-URL
 * methods read that context. When it is null, they fall back to null or to the built-in default
 * URL.
 */
package com.ss.android.newmedia.plugin;

import android.content.Context;

import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.common.plugin.IPluginDepend;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.frameworks.baselib.network.http.util.UrlBuilder;
import com.bytedance.ttnet.utils.RetrofitUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.calendar.applog.AppContext;
import com.ss.android.common.util.BaseFileUtils;
import com.ss.android.common.util.MultiProcessSharedProvider;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.ToolUtils;

import java.io.File;
import java.util.Map;

public class PluginDepend implements IPluginDepend {
  /**
   * Preference key holding an override for the check URL; getCheckPluginUrl reads the same string
   * as a literal.
   */
  public static final String KEY_PLUGIN_CHECK_URL = "lite_plugin_check_url";
  
  /**
   * Value returned by getPluginUpdatePrefFileName.
   */
  public static final String PLUGIN_UPDATE_FILE_NAME = "lite_plugin_update_info";
  
  /**
   * Value returned by getPluginsPrefFileName.
   */
  private static final String PLUGINS_PREF_FILE_NAME = "ss_lite_plugins_pref";
  
  /**
   * Default returned by getCheckPluginUrl when no usable override is stored; the method repeats it
   * as a literal.
   */
  private static final String PLUGIN_CHECK_URL = "https://plugins.example/config/ss_plugin_others_config.json";
  
  public static ChangeQuickRedirect changeQuickRedirect;
  
  /**
   * Volatile so the double-checked locking in inst() publishes a fully built instance to other
   * threads.
   */
  private static volatile PluginDepend sInstance;
  
  /**
   * Set once by the constructor; may be null if inst() was first called with null.
   */
  private AppContext mAppContext;
  
  private PluginDepend(AppContext appContext) {
    this.mAppContext = appContext;
  }
  
  /**
   * Only the first call's appContext is kept: inst(a) followed by inst(b) returns the instance
   * holding a, and b is ignored.
   */
  public static PluginDepend inst(AppContext appContext) {
    if (PatchProxy.isSupport(new Object[] { appContext }, null, changeQuickRedirect, true, 50326, new Class[] { AppContext.class }, PluginDepend.class))
      return (PluginDepend)PatchProxy.accessDispatch(new Object[] { appContext }, null, changeQuickRedirect, true, 50326, new Class[] { AppContext.class }, PluginDepend.class); 
    // The unlocked check skips synchronization once the instance exists; the check inside the lock
    // stops two racing threads from both constructing one.
    if (sInstance == null)
      synchronized (PluginDepend.class) {
        if (sInstance == null)
          sInstance = new PluginDepend(appContext); 
      }  
    return sInstance;
  }
  
  /**
   * Copies every entry of params into the builder's parameter map, then returns the built string.
   */
  public String buildUrl(String url, Map<String, String> params) {
    if (PatchProxy.isSupport(new Object[] { url, params }, this, changeQuickRedirect, false, 50333, new Class[] { String.class, Map.class }, String.class))
      return (String)PatchProxy.accessDispatch(new Object[] { url, params }, this, changeQuickRedirect, false, 50333, new Class[] { String.class, Map.class }, String.class); 
    UrlBuilder urlBuilder = new UrlBuilder(url);
    urlBuilder.getParams().putAll(params);
    return urlBuilder.build();
  }
  
  /**
   * Passes the size limit, url, target dir and file name to RetrofitUtils with every other option
   * null; any Throwable is printed and false is returned, so false covers both a failed download
   * and an exception.
   */
  public boolean downloadFile(int maxLength, String url, String dir, String fileName) {
    if (PatchProxy.isSupport(new Object[] { Integer.valueOf(maxLength), url, dir, fileName }, this, changeQuickRedirect, false, 50331, new Class[] { int.class, String.class, String.class, String.class }, boolean.class))
      return ((Boolean)PatchProxy.accessDispatch(new Object[] { Integer.valueOf(maxLength), url, dir, fileName }, this, changeQuickRedirect, false, 50331, new Class[] { int.class, String.class, String.class, String.class }, boolean.class)).booleanValue(); 
    boolean downloaded = false;
    try {
      downloaded = RetrofitUtils.downloadFile(maxLength, url, dir, null, fileName, null, null, null, null, null, null);
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    } 
    return downloaded;
  }
  
  /**
   * Ignores the context argument and reads the channel from the stored AppContext, returning null
   * when none was stored.
   */
  public String getChannelName(Context context) {
    if (PatchProxy.isSupport(new Object[] { context }, this, changeQuickRedirect, false, 50334, new Class[] { Context.class }, String.class))
      return (String)PatchProxy.accessDispatch(new Object[] { context }, this, changeQuickRedirect, false, 50334, new Class[] { Context.class }, String.class); 
    AppContext appContext = this.mAppContext;
    if (appContext != null)
      return appContext.getChannel(); 
    return null;
  }
  
  /**
   * An override is used only if it is non-empty and TTUtils.isHttpUrl accepts it; for example an
   * empty stored value, or a null AppContext, yields the default URL.
   */
  public String getCheckPluginUrl() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 50335, new Class[0], String.class))
      return (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 50335, new Class[0], String.class); 
    AppContext appContext = this.mAppContext;
    if (appContext != null) {
      // Read from the MultiProcessSharedProvider store for the app context, with "" as the default
      // when the key is absent.
      String checkUrl = MultiProcessSharedProvider.getMultiprocessShared(appContext.getContext()).getString("lite_plugin_check_url", "");
      if (!StringUtils.isEmpty(checkUrl) && TTUtils.isHttpUrl(checkUrl))
        return checkUrl; 
    } 
    return "https://plugins.example/config/ss_plugin_others_config.json";
  }
  
  public String getCurProcessName(Context context) {
    return (PatchProxy.isSupport(new Object[] { context }, this, changeQuickRedirect, false, 50327, new Class[] { Context.class }, String.class) ? (String)PatchProxy.accessDispatch(new Object[] { context }, this, changeQuickRedirect, false, 50327, new Class[] { Context.class }, String.class) : ToolUtils.getCurProcessName(context));
  }
  
  public String getPluginUpdatePrefFileName() {
    return "lite_plugin_update_info";
  }
  
  public String getPluginsPrefFileName() {
    return "ss_lite_plugins_pref";
  }
  
  public boolean isNetworkAvailable(Context context) {
    return (PatchProxy.isSupport(new Object[] { context }, this, changeQuickRedirect, false, 50328, new Class[] { Context.class }, boolean.class) ? ((Boolean)PatchProxy.accessDispatch(new Object[] { context }, this, changeQuickRedirect, false, 50328, new Class[] { Context.class }, boolean.class)).booleanValue() : NetworkUtils.isNetworkAvailable(context));
  }
  
  /**
   * True for WIFI, MOBILE_4G and MOBILE_3G; any other network type reported by NetworkUtils
   * returns false.
   */
  public boolean isNetworkTypeMatch(Context context) {
    boolean matched = true;
    if (PatchProxy.isSupport(new Object[] { context }, this, changeQuickRedirect, false, 50330, new Class[] { Context.class }, boolean.class))
      return ((Boolean)PatchProxy.accessDispatch(new Object[] { context }, this, changeQuickRedirect, false, 50330, new Class[] { Context.class }, boolean.class)).booleanValue(); 
    com.bytedance.common.utility.NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType(context);
    if (networkType != com.bytedance.common.utility.NetworkUtils.NetworkType.WIFI && networkType != com.bytedance.common.utility.NetworkUtils.NetworkType.MOBILE_4G) {
      if (networkType != com.bytedance.common.utility.NetworkUtils.NetworkType.MOBILE_3G)
        matched = false; 
    } 
    return matched;
  }
  
  public boolean isWifi(Context context) {
    // True only when the reported network type is exactly WIFI.
    return (PatchProxy.isSupport(new Object[] { context }, this, changeQuickRedirect, false, 50329, new Class[] { Context.class }, boolean.class) ? ((Boolean)PatchProxy.accessDispatch(new Object[] { context }, this, changeQuickRedirect, false, 50329, new Class[] { Context.class }, boolean.class)).booleanValue() : ((NetworkUtils.getNetworkType(context) == com.bytedance.common.utility.NetworkUtils.NetworkType.WIFI)));
  }
  
  public String readFileToString(File file) {
    // Delegates to BaseFileUtils.readFileForString, so its handling of a missing or unreadable
    // file applies unchanged.
    return (PatchProxy.isSupport(new Object[] { file }, this, changeQuickRedirect, false, 50332, new Class[] { File.class }, String.class) ? (String)PatchProxy.accessDispatch(new Object[] { file }, this, changeQuickRedirect, false, 50332, new Class[] { File.class }, String.class) : BaseFileUtils.readFileForString(file));
  }
}
