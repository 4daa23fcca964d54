/*
 * Keeps mini-app settings in sync with a settings service: init stores the request source once,
 * and refresh pulls the latest result and passes it to applySettings, which persists settings and
 * vid info and then notifies queued listeners. A volatile state is 1 only while refresh runs, and
 * applySettings uses it to choose between notifying a new listener at once and queuing it. Every
 * method except removeListener is synchronized on the class, so those methods never interleave
 * across threads.
 */
package com.bytedance.bdp;

import android.app.Application;
import android.content.SharedPreferences;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.mmkv.KVUtil;
import com.tt.miniapphost.AppbrandContext;

import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONObject;

public class SettingsManager {

  /**
   * 0 means idle and 1 means a refresh is running; no other value is ever assigned.
   */
  private static volatile int state = 0;

  private static volatile ServiceRequest serviceRequest;

  /**
   * Created by init. It gets entries only when registerListener runs while state is 1.
   */
  private static ConcurrentLinkedQueue<BundleTask> listeners;

  public static ChangeQuickRedirect changeQuickRedirect;

  static synchronized void refresh() {
    // When a patch is installed for this method, PatchProxy runs the replacement and the body
    // below is skipped; the same guard opens the other methods in these files.
    if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 5129, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 5129, new Class[0], Void.TYPE);
      return;
    }
    state = 1;
    if (serviceRequest == null) {
      state = 0;
      return;
    }
    // The request service is cast to DefaultConnectionPool, so any other implementation throws
    // ClassCastException here.
    SettingsResult result = ((DefaultConnectionPool) serviceRequest.getRequestService()).getSettingsResult();
    if (result == null) {
      state = 0;
      return;
    }
    // Queued listeners are notified inside applySettings. The state returns to 0 after that,
    // and is also reset to 0 if either early return above is taken.
    applySettings(null, result.jsonResult);

    state = 0;
  }

  static synchronized void init(ServiceRequest request) {
    if (PatchProxy.isSupport(new Object[]{request}, null, changeQuickRedirect, true, 5128, new Class[]{ServiceRequest.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{request}, null, changeQuickRedirect, true, 5128, new Class[]{ServiceRequest.class}, Void.TYPE);
      return;
    }
    if (serviceRequest != null) {
      throw new IllegalArgumentException("Settings It can only be initialized once.");
    }
    serviceRequest = request;
    listeners = new ConcurrentLinkedQueue<>();
  }

  static synchronized void registerListener(BundleTask task) {
    if (PatchProxy.isSupport(new Object[]{task}, null, changeQuickRedirect, true, 5130, new Class[]{BundleTask.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{task}, null, changeQuickRedirect, true, 5130, new Class[]{BundleTask.class}, Void.TYPE);
      return;
    }
    // A call from another thread blocks on the class lock until refresh has reset state to 0. So
    // only a call made on the refreshing thread while state is 1, such as one from a listener's
    // onUpdate, can be queued.
    applySettings(task, null);
  }

  private static synchronized void applySettings(BundleTask bundleTask, JsonResult response) {
    if (PatchProxy.isSupport(new Object[]{bundleTask, response}, null, changeQuickRedirect, true, 5131, new Class[]{BundleTask.class, JsonResult.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{bundleTask, response}, null, changeQuickRedirect, true, 5131, new Class[]{BundleTask.class, JsonResult.class}, Void.TYPE);
      return;
    }
    // Outside a refresh the new listener is notified immediately, and the state check below then
    // returns without queuing it.
    if (state == 0 && bundleTask != null) {
      bundleTask.onUpdate();
    }
    if (state != 1) {
      return;
    }
    if (response != null && bundleTask == null) {
      JSONObject json = response.getJson();
      if (json != null) {
        json = json.optJSONObject("data");
      }
      if (json != null) {
        json = json.optJSONObject("settings");
      }
      Application ctx = AppbrandContext.getInst().getApplicationContext();
      if (ctx != null) {
        // If data or settings is absent, json is null, and that null is what gets merged or saved.
        JSONObject oldSettings = SettingsDao.getSettings(ctx);
        if (oldSettings != null) {
          json = SettingsDao.mergeSettings(json, oldSettings);
        }
        SettingsDao.saveSettings(ctx, json);
        ctx = AppbrandContext.getInst().getApplicationContext();
        if (ctx != null) {
          JSONObject root = response.getJson();
          if (root != null) {
            JSONObject data = root.optJSONObject("data");
            if (data != null) {
              String ctx_info = data.optString("ctx_infos");
              JSONObject vidInfo = data.optJSONObject("vid_info");
              // ctx_infos is written under the key ctx_info in settings_config even when data
              // lacks that field.
              KVUtil.getSharedPreferences(ctx, "settings_config")
                  .edit().putString("ctx_info", ctx_info).apply();
              if (vidInfo != null) {
                SettingsDao.saveVidInfo(ctx, vidInfo);

                SharedPreferences sp = KVUtil.getSharedPreferences(ctx, "appbrand_exposed_vid_list");
                final SharedPreferences.Editor editor = sp.edit();

                // Drop exposed vids that are no longer present in the latest vid info
                if (sp.getAll() != null) {
                  // Removals are staged on the editor and written by apply after the loop. For
                  // example, stored keys a and b with vid_info holding b and c leaves only b.
                  for (String key : sp.getAll().keySet()) {
                    if (!vidInfo.has(key)) {
                      editor.remove(key);
                    }
                  }
                  editor.apply();
                }

              }
            }
          }
        }
      }

      // Listeners are notified even when no application context was found and nothing was saved,
      // and they stay queued until removeListener.
      for (BundleTask listener : listeners) {
        listener.onUpdate();
      }
    } else if (response == null && bundleTask != null) {
      listeners.offer(bundleTask);
    }
  }

  static void removeListener(BundleTask task) {
    if (PatchProxy.isSupport(new Object[]{task}, null, changeQuickRedirect, true, 5132, new Class[]{BundleTask.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{task}, null, changeQuickRedirect, true, 5132, new Class[]{BundleTask.class}, Void.TYPE);
      return;
    }
    if (task == null) {
      return;
    }
    listeners.remove(task);
  }
}
