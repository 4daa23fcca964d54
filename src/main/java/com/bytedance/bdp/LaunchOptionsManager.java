/*
 * Holds the launch-option list taken from a config, plus an index of its entries by appId.
 * updateConfig stores the config and its source and feeds the config's targetList array to
 * setLaunchOptions, which rebuilds the index only when the array's text differs from the stored
 * one. getOptions then looks an app up in that index. The fields are volatile and the index is a
 * ConcurrentHashMap, so reads from other threads see the latest assignment.
 */
package com.bytedance.bdp;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapphost.AppBrandLogger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class LaunchOptionsManager {
  public static ChangeQuickRedirect changeQuickRedirect;
  private volatile JSONArray launchOptions;
  private volatile JSONObject config;
  private volatile String source;
  /**
   * appId to its options object; cleared and refilled by each setLaunchOptions call that actually
   * changes the list.
   */
  private Map<String, JSONObject> optionsByAppId = new ConcurrentHashMap<>();

  public LaunchOptionsManager() {}

  public JSONArray getLaunchOptions() {
    return this.launchOptions;
  }

  public JSONObject getOptions(String appId) {
    if (PatchProxy.isSupport(
        new Object[] {appId},
        this,
        changeQuickRedirect,
        false,
        7556,
        new Class[] {String.class},
        JSONObject.class)) {
      return (JSONObject)
          PatchProxy.accessDispatch(
              new Object[] {appId},
              this,
              changeQuickRedirect,
              false,
              7556,
              new Class[] {String.class},
              JSONObject.class);
    } else {
      JSONObject options = this.optionsByAppId.get(appId);
      // A missing app gets a new empty JSONObject on each call, so writing to it changes nothing
      // stored; a null appId throws NullPointerException from ConcurrentHashMap.get.
      return options == null ? new JSONObject() : options;
    }
  }

  public void setLaunchOptions(JSONArray appLaunchOptions) {
    if (PatchProxy.isSupport(
        new Object[] {appLaunchOptions},
        this,
        changeQuickRedirect,
        false,
        7554,
        new Class[] {JSONArray.class},
        void.class)) {
      PatchProxy.accessDispatch(
          new Object[] {appLaunchOptions},
          this,
          changeQuickRedirect,
          false,
          7554,
          new Class[] {JSONArray.class},
          void.class);
    } else if (appLaunchOptions == null) {
      AppBrandLogger.w("_MG_Data.options", "initLaunchOptions null appLaunchOptions. ");
    } else if (String.valueOf(appLaunchOptions)
        .equals(String.valueOf(this.launchOptions))) {
      AppBrandLogger.i("_MG_Data.options", "initLaunchOptions needn't update: " + appLaunchOptions);
    } else {
      this.launchOptions = appLaunchOptions;
      // Clearing before refilling means apps missing from the new array stop resolving.
      this.optionsByAppId.clear();
      // An empty array still replaces the stored one and leaves the index empty.
      if (appLaunchOptions.length() == 0) {
        AppBrandLogger.i("_MG_Data.options", "initLaunchOptions clear appLaunchOptions. ");
      } else {
        for (int i = 0; i < appLaunchOptions.length(); ++i) {
          JSONObject options = appLaunchOptions.optJSONObject(i);
          // Entries that are not objects or lack a non-empty appId are skipped; when two entries
          // share an appId the later one wins, e.g. [{appId:a,x:1},{appId:a,x:2}] maps a to the
          // x:2 entry.
          if (options != null && !TextUtils.isEmpty(options.optString("appId"))) {
            this.optionsByAppId.put(options.optString("appId"), options);
          }
        }

        AppBrandLogger.i(
            "_MG_Data.options", "initLaunchOptions updated appLaunchOptions: " + this.launchOptions);
      }
    }
  }

  public void updateConfig(JSONObject jsonObject, String appLaunchSource) {
    if (PatchProxy.isSupport(
        new Object[] {jsonObject, appLaunchSource},
        this,
        changeQuickRedirect,
        false,
        7555,
        new Class[] {JSONObject.class, String.class},
        void.class)) {
      PatchProxy.accessDispatch(
          new Object[] {jsonObject, appLaunchSource},
          this,
          changeQuickRedirect,
          false,
          7555,
          new Class[] {JSONObject.class, String.class},
          void.class);
    } else if (jsonObject == null) {
      // A null config is ignored, keeping the previous config, source and options.
      ;
    } else {
      // Source and config are replaced before the options; when targetList is missing,
      // optJSONArray yields null and setLaunchOptions keeps the old options, so the config and the
      // options can then come from different updates.
      this.source = appLaunchSource;
      this.config = jsonObject;
      this.setLaunchOptions(this.config.optJSONArray("targetList"));
    }
  }

  public JSONObject getConfig() {
    return this.config;
  }

  public String getSource() {
    return this.source;
  }
}
