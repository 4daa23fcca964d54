/*
 * Stores a SettingsSnapshot in SharedPreferences under four keys: the title in ctx_info, the
 * timestamp in update_time, the extra JSON in vid_info and the options JSON in settings_json. load
 * rebuilds a snapshot from those keys, using empty values where a key is missing. save reads the
 * stored snapshot first, so that once a nonzero timestamp has been stored, new options are merged
 * into the old ones instead of replacing them.
 */
package com.bytedance.bdp;

import android.content.SharedPreferences;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class PrefsSettingsStore implements SettingsStorage {
    public static ChangeQuickRedirect changeQuickRedirect;
    private SharedPreferences prefs;

    public PrefsSettingsStore(SharedPreferences sharedPreferences) {
        this.prefs = sharedPreferences;
    }

    public SettingsSnapshot load() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7108, new Class[0], SettingsSnapshot.class)) {
            return (SettingsSnapshot) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7108, new Class[0], SettingsSnapshot.class);
        }
        SettingsSnapshot settings = new SettingsSnapshot();
        // A missing ctx_info gives an empty title and a missing update_time gives 0, which save
        // reads as "nothing stored yet".
        settings.setTitle(this.prefs.getString("ctx_info", ""));
        settings.setTimestamp(this.prefs.getLong("update_time", 0));
        // If vid_info is not valid JSON, the exception also skips setOptions, so the returned
        // snapshot has no options set.
        try {
            settings.setExtra(new JSONObject(this.prefs.getString("vid_info", "{}")));
            settings.setOptions(new JSONObject(this.prefs.getString("settings_json", "{}")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return settings;
    }

    public void save(SettingsSnapshot settings) {
        if (PatchProxy.isSupport(new Object[]{settings}, this, changeQuickRedirect, false, 7109, new Class[]{SettingsSnapshot.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{settings}, this, changeQuickRedirect, false, 7109, new Class[]{SettingsSnapshot.class}, Void.TYPE);
            return;
        }
        if (settings != null) {
            // Loaded before any write below, so its timestamp and options come from the previous
            // save and not from this one.
            SettingsSnapshot load = load();
            // Each key is written by its own editor and apply call, not as one batch.
            this.prefs.edit().putLong("update_time", settings.getTimestamp()).apply();
            this.prefs.edit().putString("ctx_info", settings.getTitle()).apply();
            (settings.getExtra() != null ? this.prefs.edit().putString("vid_info", settings.getExtra().toString()) : this.prefs.edit().remove("vid_info")).apply();
            // On a first save the options are stored as given; null options leave settings_json
            // untouched.
            if (load.getTimestamp() == 0) {
                if (settings.getOptions() != null) {
                    this.prefs.edit().putString("settings_json", settings.getOptions().toString()).apply();
                }
            } else {
                JSONObject options = settings.getOptions();
                JSONObject options2 = load.getOptions();
                JSONObject merged = options2 == null ? new JSONObject() : options2;
                if (options != null) {
                    // Merge the new options over the stored ones
                    Iterator<String> keys = options.keys();
                    while (keys.hasNext()) {
                        String next = keys.next();
                        try {
                            // A stored {a:1,b:2} merged with new {b:3} gives {a:1,b:3}: new values
                            // win, and keys missing from the new options survive.
                            merged.put(next, options.get(next));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // In later saves, null new options leave the stored options as they were.
                    this.prefs.edit().putString("settings_json", merged.toString()).apply();
                }
            }
        }
    }
}
