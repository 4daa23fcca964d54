// Stand-in for the Helium game engine's settings hook (com.he, part of the engine, not served by any
// registry): the engine reads its switches through the provider the host hands it.
package com.he;

import android.content.Context;

public interface SettingsProvider {
    boolean getSetting(Context context, Enum<?> settingKey, boolean defaultValue);

    int getSetting(Context context, Enum<?> settingKey, int defaultValue);

    String getSetting(Context context, Enum<?> settingKey, String defaultValue);
}
