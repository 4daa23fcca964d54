/*
 * Describes one downloadable plugin package: where its APK lives, which proxy and plugin classes
 * it uses, its expected MD5, its resource and process kinds, and the state of its download. Items
 * are written to JSON by toJson under the key from getSpKey, and rebuilt by parseFromJson, which
 * maps stored integers back to enum values with defaults. isValid and supportCheck compare the
 * item against the support table in BasePluginConfig. shouldStay decides whether a newly received
 * item replaces a stored one. shouldDownload relies on isReady, which hashes the file on disk and
 * compares it with apkMd5, while getApkName and getTmpApkName derive the final and partial file
 * paths from that MD5.
 */
package com.bytedance.common.plugin.framework.model;

import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.bytedance.common.plugin.BasePluginConfig;
import com.bytedance.common.plugin.framework.PluginManager;
import com.bytedance.common.plugin.framework.update.DownloadStatus;
import com.bytedance.common.plugin.framework.util.PluginUtil;
import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

public class PluginItem extends BasePluginItem{
 /**
  * Each method below except the constructor first asks PatchProxy.isSupport whether a redirect is
  * registered for it; if so, accessDispatch supplies the result and the rest of the body is
  * skipped.
  */
 public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * getSpKey appends the package name to this prefix, so package "a.b" is stored under
   * "plugin_update_a.b".
   */
  public static final String PREFIX = "plugin_update_";
  public static final String UPDATE_MIDFIX = "update_";

  /**
   * These keys are shared by toJson and parseFromJson; renaming one changes the stored format, and
   * items written earlier would read back with the default for that field, since optString gives
   * "" and optInt gives 0 for absent keys.
   */
  public static final String KEY_APK_URI = "apk_uri";
  public static final String KEY_PROXY_CLASS = "proxy_class";
  public static final String KEY_PLUGIN_CLASS = "plugin_class";
  public static final String KEY_APK_MD5 = "apk_md5";
  public static final String KEY_RESOURCE_TYPE = "resources_type";
  public static final String KEY_PROCESS_TYPE = "process_type";
  public static final String KEY_PROCESS_NAME_SUFFIX = "process_name_suffix";
  public static final String KEY_DOWNLOAD_STATUS = "download_status";
  public static final String KEY_PROCESS_NAME_SUFFIX_LIST = "process_name_suffix_list";
  public static final String KEY_SUPPORT_HOST_LIST = "support_host_list";
  public static final String KEY_E_TAG = "e_tag";
  public static final String KEY_CONTENT_LENGTH = "content_length";
  public static final String KEY_DOWNLOAD_URL = "download_url";

  public String apkUri;
  public ResourceType resourceType;
  public ProcessType processType;
  public String processNameSuffix;
  public List<String> processNameSuffixList;
  public DownloadStatus downloadStatus;//下载状态
  public List<String> supportHostList;
  public String eTag;
  /**
   * The constructor leaves this null; parseFromJson always sets it, to 0 when the key is absent.
   */
  public Integer contentLength;
  public String downloadUrl = null;//下载地址
  /**
   * shouldDownload treats a non-null task that has not reached FINISHED as a download still in
   * progress.
   */
  public AsyncTask downloadTask;//异步任务

  /**
   * isReady compares this with the hash of the file on disk, and getApkName and getTmpApkName
   * build file names from it.
   */
  public String apkMd5;

  public String proxyClass; // 代理
  public String pluginClass; // Plugin类名

  public PluginItem(String packageName, String apkUri, String proxyClass, String pluginClass,
                    Integer apkVersion, String md5, ResourceType resourceType, ProcessType processType,
                    String processNameSuffix, List<String> processNameSuffixList, List<String> supportHostList) {
    super(packageName, apkVersion);
    // Every new item starts as pending with no download URL; parseFromJson then overwrites both
    // from the stored JSON.
    this.downloadUrl = null;
    this.downloadStatus = DownloadStatus.STATUS_PENDING;
    this.apkUri = apkUri;
    this.proxyClass = proxyClass;
    this.pluginClass = pluginClass;
    this.apkMd5 = md5;
    this.resourceType = resourceType;
    this.processType = processType;
    this.processNameSuffix = processNameSuffix;
    this.processNameSuffixList = processNameSuffixList;
    this.supportHostList = supportHostList;
  }

  @Override
  public String getSpKey() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8994, new Class[0], String.class)) {
      return (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8994, new Class[0], String.class);
    }
    return PREFIX + this.packageName;
  }

  @Override
  public JSONObject toJson() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8995, new Class[0], JSONObject.class)) {
      return (JSONObject)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8995, new Class[0], JSONObject.class);
    }
    // The enums are written as their integer type values, which parseFromJson maps back, and the
    // lists go through PluginUtil.toJsonArray; an exception while filling is swallowed, so the
    // object keeps only the fields put before it.
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("package_name", packageName);
      jsonObject.put(KEY_APK_URI, apkUri);
      jsonObject.put(KEY_PROXY_CLASS, proxyClass);
      jsonObject.put(KEY_PLUGIN_CLASS, pluginClass);
      jsonObject.put("apk_version_code", apkVersion);
      jsonObject.put(KEY_APK_MD5, apkMd5);
      jsonObject.put(KEY_RESOURCE_TYPE, resourceType.getTypeValue());
      jsonObject.put(KEY_PROCESS_TYPE, processType.getTypeValue());
      jsonObject.put(KEY_PROCESS_NAME_SUFFIX, processNameSuffix);
      jsonObject.put(KEY_PROCESS_NAME_SUFFIX_LIST, PluginUtil.toJsonArray(processNameSuffixList));
      jsonObject.put(KEY_CONTENT_LENGTH, contentLength);
      jsonObject.put(KEY_E_TAG, eTag);
      jsonObject.put(KEY_DOWNLOAD_URL, downloadUrl);
      jsonObject.put(KEY_SUPPORT_HOST_LIST, PluginUtil.toJsonArray(supportHostList));
      jsonObject.put(KEY_DOWNLOAD_STATUS, downloadStatus.getTypeValue());
    } catch (Exception e) {
    }

    return jsonObject;
  }

  public static PluginItem parseFromJson (JSONObject jsonObject) {
    if (PatchProxy.isSupport(new Object[] { jsonObject }, null, changeQuickRedirect, true, 8996, new Class[] {JSONObject.class}, PluginItem.class)) {
      return (PluginItem)PatchProxy.accessDispatch(new Object[] { jsonObject }, null, changeQuickRedirect, true, 8996, new Class[] {JSONObject.class}, PluginItem.class);
    }
    // An exception before the constructor call returns null; one after it returns the item with
    // the fields set up to that point.
    if (jsonObject == null) return null;
    PluginItem item = null;
    try {
      String packageName = jsonObject.optString("package_name");
      String apkUri = jsonObject.optString(KEY_APK_URI);
      String proxyClass = jsonObject.optString(KEY_PROXY_CLASS);
      String pluginClass = jsonObject.optString(KEY_PLUGIN_CLASS);
      Integer apkVersion = jsonObject.optInt("apk_version_code");
      String apkMd5 = jsonObject.optString(KEY_APK_MD5);
      Integer optResourcesType = jsonObject.optInt(KEY_RESOURCE_TYPE);
      // Any stored value other than PLUGIN's type value, including a missing key read as 0, falls
      // back to APP.
      ResourceType resourceType = ResourceType.APP;
      if (optResourcesType == ResourceType.PLUGIN.getTypeValue()) {
        resourceType = ResourceType.PLUGIN;
      }

      Integer optProcessType = jsonObject.optInt(KEY_PROCESS_TYPE);
      // The process type defaults to OTHER unless the stored integer matches WORK or MAIN.
      ProcessType processType = ProcessType.OTHER;
      if (optProcessType == ProcessType.WORK.getTypeValue()) {
        processType = ProcessType.WORK;
      } else if (optProcessType == ProcessType.MAIN.getTypeValue()) {
        processType = ProcessType.MAIN;
      }
      String processNameSuffix = jsonObject.optString(KEY_PROCESS_NAME_SUFFIX);
      List<String> processNameSuffixList = PluginUtil.toList(jsonObject.optJSONArray(KEY_PROCESS_NAME_SUFFIX_LIST));
      List<String> supportHostList = PluginUtil.toList(jsonObject.optJSONArray(KEY_SUPPORT_HOST_LIST));
      item = new PluginItem(packageName, apkUri, proxyClass, pluginClass, apkVersion, apkMd5,
            resourceType, processType, processNameSuffix, processNameSuffixList, supportHostList);

      item.contentLength = jsonObject.optInt(KEY_CONTENT_LENGTH);
      item.eTag = jsonObject.optString(KEY_E_TAG);
      // optString returns an empty string rather than null for an absent key, so a restored item
      // never has a null downloadUrl or eTag, unlike a freshly constructed one.
      item.downloadUrl = jsonObject.optString(KEY_DOWNLOAD_URL);
      Integer optDownloadStatus = jsonObject.optInt(KEY_DOWNLOAD_STATUS);
      // Any value not matching one of the four other states is read back as PENDING.
      DownloadStatus status = DownloadStatus.STATUS_PENDING;
      if (optDownloadStatus == DownloadStatus.STATUS_RUNNING.getTypeValue()) {
        status = DownloadStatus.STATUS_RUNNING;
      } else if (optDownloadStatus == DownloadStatus.STATUS_PAUSED.getTypeValue()) {
        status = DownloadStatus.STATUS_PAUSED;
      } else if (optDownloadStatus == DownloadStatus.STATUS_FAILED.getTypeValue()) {
        status = DownloadStatus.STATUS_FAILED;
      } else if (optDownloadStatus == DownloadStatus.STATUS_SUCCESSFUL.getTypeValue()) {
        status = DownloadStatus.STATUS_SUCCESSFUL;
      }
      item.downloadStatus = status;
    } catch (Exception e) {
    }
    return item;
  }

  @Override
  public boolean isValid() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8997, new Class[0], boolean.class)) {
      return ((Boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8997, new Class[0], boolean.class)).booleanValue();
    }
    // Beyond the base checks, the proxy class, plugin class and MD5 must be non-empty and the item
    // must match its entry in the support table.
    return (super.isValid() && !TextUtils.isEmpty(proxyClass) && !TextUtils.isEmpty(pluginClass) && !TextUtils.isEmpty(apkMd5) && supportCheck());
  }

  /**
   * Returns true only when the package has an entry in BasePluginConfig.SUPPORT_PLUGIN_CONFIGS and
   * that entry's package name, proxy class, resource type and process type all match this item;
   * pluginClass and the MD5 are not compared.
   */
  public boolean supportCheck() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8998, new Class[0], boolean.class)) {
      return ((Boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8998, new Class[0], boolean.class)).booleanValue();
    }
    boolean supported = false;
    if (!TextUtils.isEmpty(packageName)
        && !TextUtils.isEmpty(proxyClass)
        && resourceType != null
        && processType != null) {
      BasePluginConfig.SupportPluginConfig config = BasePluginConfig.SUPPORT_PLUGIN_CONFIGS.get(packageName);
      // A package with no registered config is rejected outright.
      if (config == null) {
        return supported;
      }
      if (this.packageName.equals(config.packageName)
          && this.proxyClass.equals(config.proxyClass)
          && this.resourceType == config.resourceType
          && this.processType == config.processType) {
        supported = true;
      }
    }
    return supported;
  }

  /**
   * @return 当前是否应该替换掉旧的插件 信息
   */
  @Override
  public boolean shouldStay(BasePluginItem oldPlugin) {
    if (PatchProxy.isSupport(new Object[] { oldPlugin }, this, changeQuickRedirect, false, 8999, new Class[] {BasePluginItem.class}, boolean.class)) {
      return ((Boolean)PatchProxy.accessDispatch(new Object[] { oldPlugin }, this, changeQuickRedirect, false, 8999, new Class[] {BasePluginItem.class}, boolean.class)).booleanValue();
    }
    // With no stored item, or a stored item of another class, the new item always wins.
    if(oldPlugin == null || !(oldPlugin instanceof PluginItem)) {
      return true;
    }
    PluginItem item = (PluginItem)oldPlugin;
    // The new item is refused if its proxy or plugin class is null or differs, the resource or
    // process type differs, its version is lower than the stored one, its MD5 is null, or its MD5
    // equals the stored one; for example, stored version 5 against new version 4 keeps the stored
    // item, while equal version 5 with a different MD5 replaces it.
    if(isNullOrNotEquals(this.proxyClass,item.proxyClass) ||
        isNullOrNotEquals(this.pluginClass,item.pluginClass) ||
        this.resourceType != item.resourceType ||
        this.processType != item.processType ||
        item.apkVersion > this.apkVersion ||
        apkMd5 == null || apkMd5.equals(item.apkMd5)
    )
      return false;
    // Once the new item is accepted, the stored item's APK is deleted if its URI uses the file
    // scheme; any failure here is ignored and the method still returns true.
    try {
      if(!TextUtils.isEmpty(item.apkUri)) {
        Uri uri = Uri.parse(item.apkUri);
        if("file".equals(uri.getScheme())) {
          String path = uri.getPath();
          File file = new File(path);
          if(file.exists())
            file.delete();
        }
      }
    } catch (Exception e){
    }
    return true;
  }

  public boolean shouldDownload() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9000, new Class[0], boolean.class)) {
      return ((Boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9000, new Class[0], boolean.class)).booleanValue();
    }
    boolean shouldDownload = true;
    // 1. 当前下载状态为finish
    // 2. 当前下载状态为不是finish,但是downloadTask为空
    if (isReady() || (downloadTask != null && !(downloadTask != null && downloadTask.getStatus() == AsyncTask.Status.FINISHED))) {
      shouldDownload = false;
    }
    return shouldDownload;
  }

  /**
   * 下载完成的文件是否可用
   * @return
   */
  public boolean isReady() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9001, new Class[0], boolean.class)) {
      return ((Boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9001, new Class[0], boolean.class)).booleanValue();
    }
    boolean isReady = false;
    try {
      if (Logger.debug()) {
        Logger.d("PluginUpdateHelper", "isReady downloadStatus = " + downloadStatus);
      }
      // Only a successful status is checked further; any other status returns false without
      // touching the disk.
      if (downloadStatus == DownloadStatus.STATUS_SUCCESSFUL) {
        // The APK path PluginManager holds for this package is tried first; if that file exists
        // and hashes to apkMd5, the item is ready.
        Plugin plugin = PluginManager.getPlugin(packageName);
        if (Logger.debug()) {
          Logger.d("PluginUpdateHelper", "isReady plugin = " + plugin);
        }
        if (plugin != null) {
          String PluginPath = plugin.getApkPath();
          File f = new File(PluginPath);
          String PluginMd5 = PluginUtil.fileToMD5(f);
          if (Logger.debug()) {
            Logger.d("PluginUpdateHelper", "PluginPath = " + PluginPath + " PluginMd5 = " + PluginMd5);
          }
          if (f.exists() && apkMd5.equals(PluginMd5)) {
            isReady = true;
            return isReady;
          }
        }
        // Otherwise the check falls back to apkUri, which counts only as a file URI whose file
        // hashes to apkMd5; other schemes leave the result false.
        if (TextUtils.isEmpty(apkUri)) {
          isReady = false;
          return isReady;
        }

        Uri uri = Uri.parse(apkUri);
        if (Logger.debug()) {
          Logger.d("PluginUpdateHelper", "isReady uri = " + uri);
        }
        if ("file".equals(uri.getScheme())) {
          String path = uri.getPath();
          File f = new File(path);
          String fileMd5 = PluginUtil.fileToMD5(f);
          if (Logger.debug()) {
            Logger.d("PluginUpdateHelper", "path = " + path + " fileMd5 = " + fileMd5);
          }
          if (f.exists() && apkMd5.equals(fileMd5)) {
            isReady = true;
            return isReady;
          }
        }
      }
    } catch (Exception e) {
      // Any exception is printed and the result stays false.
      e.printStackTrace();
    }
    return isReady;
  }

  public boolean isNullOrNotEquals(String origin,String target) {
    if (PatchProxy.isSupport(new Object[] { origin, target }, this, changeQuickRedirect, false, 9002, new Class[] {String.class, String.class}, boolean.class)) {
      return ((Boolean)PatchProxy.accessDispatch(new Object[] { origin, target }, this, changeQuickRedirect, false, 9002, new Class[] {String.class, String.class}, boolean.class)).booleanValue();
    }
    // Returns true when origin is null even if target is also null, so two null class names count
    // as a mismatch in shouldStay.
    return origin == null || !origin.equals(target);
  }

  public String getApkName(String pluginRoot) {
    if (PatchProxy.isSupport(new Object[] { pluginRoot }, this, changeQuickRedirect, false, 9003, new Class[] {String.class}, String.class)) {
      return (String)PatchProxy.accessDispatch(new Object[] { pluginRoot }, this, changeQuickRedirect, false, 9003, new Class[] {String.class}, String.class);
    }
    // An empty or null root yields null; otherwise the name depends only on apkMd5, so root
    // "/data/p" with MD5 "abc" gives "/data/p/plugin_abc.pl".
    if(TextUtils.isEmpty(pluginRoot))
      return null;
    return new StringBuilder(pluginRoot).append("/")
        .append("plugin_")
        .append(apkMd5)
        .append(".pl").toString();
  }

  public String getTmpApkName(String pluginRoot) {
    if (PatchProxy.isSupport(new Object[] { pluginRoot }, this, changeQuickRedirect, false, 9004, new Class[] {String.class}, String.class)) {
      return (String)PatchProxy.accessDispatch(new Object[] { pluginRoot }, this, changeQuickRedirect, false, 9004, new Class[] {String.class}, String.class);
    }
    // This builds the same path as getApkName with ".part" appended, giving
    // "/data/p/plugin_abc.pl.part" for the example there, so the partial file sits beside the
    // final name.
    if(TextUtils.isEmpty(pluginRoot))
      return null;
    return new StringBuilder(pluginRoot).append("/")
        .append("plugin_")
        .append(apkMd5)
        .append(".pl")
        .append(".part")
        .toString();
  }
}
