/*
 * Static entry points for night-mode listeners, switching the mode, refreshing configuration and
 * updating a single view, plus a Listener callback that receives the new night-mode flag.
 */
package com.ss.android.night;

import android.content.Context;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;

public class NightModeManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    public interface Listener {
        void onNightModeChanged(boolean isNightMode);
    }

    public static void registerListener(Listener listener) {
    }

    public static void unregisterListener(Listener listener) {
    }

    public static void setNightMode(Context context, boolean isNightMode) {
    }

    public static void updateConfiguration(Context context) {
    }

    public static void updateView(View v) {
    }
}
