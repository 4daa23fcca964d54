/*
 * Works out the settings for a game's arrow mark from the host settings store and turns them into
 * JSON. Building the helper runs loadSettings once through the field initializer. That call skips
 * landscape games, reads the BDP_GAME_RECORD_MARK_MORE config and lets ArrowMarkSettings pick a
 * global or default block, depending on whether the JS side registered the __gameArrowMark event.
 * When the mark is open it also preloads the image on the main thread. Later loadSettings and
 * toJson calls reuse the stored object once it is set, and each method first defers to a Robust
 * patch through PatchProxy when one is installed.
 */
package com.bytedance.bdp;

import android.app.Application;
import android.graphics.Color;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapp.jsbridge.JsBridgeEvents;
import com.tt.miniapp.util.ImagePreloader;
import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.AppbrandContext;
import com.tt.miniapphost.util.ResourceUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class ArrowMarkHelper {
  public static ChangeQuickRedirect changeQuickRedirect;
  
  /**
   * Filled during construction: loadSettings sees null here and computes a result, and this
   * assignment keeps it, even for the landscape and error results that loadSettings does not store
   * itself.
   */
  private ArrowMarkSettings cachedSettings = loadSettings();
  
  // Whether the JS side has registered the arrow mark event
  private boolean hasArrowMarkEvent() {
    JSONArray jSONArray = JsBridgeEvents.getEventNames();
    boolean found = false;
    // Stops at the first exact match; an empty event list yields false, so only the default block
    // is used.
    for (int i = 0; i < jSONArray.length(); i++) {
      if (TextUtils.equals(jSONArray.optString(i), "__gameArrowMark")) {
        found = true;
        break;
      } 
    } 
    return found;
  }
  
  private ArrowMarkSettings loadSettings() {
    // When a Robust patch is installed for this method, its result replaces the body below; the
    // other methods follow the same pattern.
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6783, new Class[0], ArrowMarkSettings.class))
      return (ArrowMarkSettings)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6783, new Class[0], ArrowMarkSettings.class); 
    ArrowMarkSettings arrowMarkSettings = this.cachedSettings;
    if (arrowMarkSettings != null)
      return arrowMarkSettings; 
    // Landscape games get a fresh all-default object (closed, empty image and text, location
    // default) without reading the settings store.
    if (AppbrandApplicationImpl.getInst().getAppInfo().isLandScape) {
      AppBrandLogger.d("MarArrowHelper", new Object[] { "game is landscape" });
      return new ArrowMarkSettings();
    } 
    final Application application = AppbrandContext.getInst().getApplicationContext();
    JSONObject jSONObject2 = SettingsDao.getJsonObject(application, new Enum[] { ConfigKey.BDP_GAME_RECORD_MARK_MORE });
    // A missing config, or one without the is_open key, counts as an error and falls through to
    // the default object below.
    if (jSONObject2 != null && jSONObject2.has("is_open")) {
      AppBrandLogger.d("MarArrowHelper", new Object[] { String.valueOf(jSONObject2) });
      final ArrowMarkSettings loadedSettings = new ArrowMarkSettings(jSONObject2);
      // The image is preloaded only for an open mark, posted to the main thread; the runnable
      // captures the final application and settings references.
      if (loadedSettings.isOpen)
        ThreadUtils.postOnMain(new Runnable() {
              public static ChangeQuickRedirect changeQuickRedirect;
              
              @Override
              public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6785, new Class[0], void.class)) {
                  PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6785, new Class[0], void.class);
                  return;
                } 
                ImagePreloader.preload(application, loadedSettings.imgUrl, null);
              }
            }, true); 
      // Only this path stores into the cache inside loadSettings.
      this.cachedSettings = loadedSettings;
      return loadedSettings;
    } 
    AppBrandLogger.d("MarArrowHelper", new Object[] { "error settings" });
    return new ArrowMarkSettings();
  }
  
  /**
   * Builds the JSON from loadSettings, so it reflects the cached object, with location always one
   * of top, center or default. The unknown type is written only if loadSettings yields null. A
   * failing put is logged, and the partly filled object is still returned.
   */
  public String toJson() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6784, new Class[0], String.class))
      return (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6784, new Class[0], String.class); 
    JSONObject jSONObject = new JSONObject();
    try {
      ArrowMarkSettings settings = loadSettings();
      if (settings != null) {
        jSONObject.put("type", "arrow_mark");
        jSONObject.put("is_open", settings.isOpen);
        jSONObject.put("img_url", settings.imgUrl);
        jSONObject.put("text", settings.text);
        jSONObject.put("location", settings.location);
      } else {
        jSONObject.put("type", "unknown");
      } 
    } catch (Exception exception) {
      AppBrandLogger.e("MarArrowHelper", new Object[] { exception.getMessage() });
    } 
    return jSONObject.toString();
  }
  
  /**
   * Holds the parsed mark fields; these defaults mean a closed mark with no image or text. As an
   * inner class, its constructor uses the outer helper to check the JS event list.
   */
  public class ArrowMarkSettings {
    public static ChangeQuickRedirect changeQuickRedirect;
    
    boolean isOpen = false;
    
    String imgUrl = "";
    
    String text = "";
    
    String location = "default";
    
    public ArrowMarkSettings() {}
    
    public ArrowMarkSettings(JSONObject param1JSONObject) {
      try {
        // Only an is_open of exactly 1 opens the mark; 0, a missing key or any other number leave
        // it closed.
        this.isOpen = (1 == param1JSONObject.optInt("is_open", 0));
        // The global block is tried only when the JS side listens for __gameArrowMark, and it wins
        // only if it carries both an image URL and text; otherwise the default block is tried.
        if (hasArrowMarkEvent()) {
          JSONObject jSONObject = param1JSONObject.optJSONObject("global");
          if (jSONObject != null && applyConfig(jSONObject))
            return; 
        } 
        param1JSONObject = param1JSONObject.optJSONObject("default");
        if (param1JSONObject != null && applyConfig(param1JSONObject))
          return; 
        // Reached when neither block is valid. The reset is needed because a failed applyConfig
        // may already have written imgUrl, text and location, and it also closes the mark.
        // Example: is_open 1 with a default block of img_url a and empty text fails here and ends
        // closed.
        this.isOpen = false;
        this.imgUrl = "";
        this.text = "";
        this.location = "default";
        return;
      } catch (Exception exception) {
        this.isOpen = false;
        this.imgUrl = "";
        this.text = "";
        this.location = "default";
        return;
      } 
    }
    
    /**
     * Copies img_url, text and text_location into the fields and returns true only when both the
     * URL and the text are non-empty. Fields written before a failure are left in place, so
     * callers must reset or overwrite them.
     */
    private boolean applyConfig(JSONObject param1JSONObject) {
      if (PatchProxy.isSupport(new Object[] { param1JSONObject }, this, changeQuickRedirect, false, 6786, new Class[] { JSONObject.class }, boolean.class))
        return ((Boolean)PatchProxy.accessDispatch(new Object[] { param1JSONObject }, this, changeQuickRedirect, false, 6786, new Class[] { JSONObject.class }, boolean.class)).booleanValue(); 
      try {
        this.imgUrl = param1JSONObject.optString("img_url", "");
        Application context = AppbrandContext.getInst().getApplicationContext();
        ResourceUtils.dpToPx(context, (float)param1JSONObject.optDouble("img_width", 0.0D));
        ResourceUtils.dpToPx(context, (float)param1JSONObject.optDouble("img_height", 0.0D));
        ResourceUtils.dpToPx(context, (float)param1JSONObject.optDouble("img_center_left", 0.0D));
        ResourceUtils.dpToPx(context, (float)param1JSONObject.optDouble("img_bottom", 0.0D));
        this.text = param1JSONObject.optString("text", "");
        ResourceUtils.dpToPx(context, (float)param1JSONObject.optDouble("text_top", 0.0D));
        try {
          Color.parseColor(param1JSONObject.optString("text_color", "#FFFFFF"));
        } catch (Throwable throwable) {}
        param1JSONObject.optDouble("text_size", 0.0D);
        // With no default given, a missing text_location reads as an empty string; that, and any
        // value other than top or center (such as bottom), becomes default.
        this.location = param1JSONObject.optString("text_location");
        if (!TextUtils.equals(this.location, "top") && !TextUtils.equals(this.location, "center"))
          this.location = "default"; 
        if (!TextUtils.isEmpty(this.imgUrl) && !TextUtils.isEmpty(this.text))
          return true; 
      } catch (Exception exception) {}
      return false;
    }
  }
}
