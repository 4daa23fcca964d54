package com.bytedance.bdp;

/**
 * Where a mini-app's settings are kept between launches; PrefsSettingsStore keeps them in
 * SharedPreferences, and readers cast to it to load and save.
 */
public interface SettingsStorage {
}
