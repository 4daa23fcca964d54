/*
 * Turns raw orientation-sensor readings into four screen orientation values and tells registered
 * listeners when the value changes. Once startTrack enables the inner EventHelper, it maps each
 * degree reading through convertOrientation. It notifies every listener in the outer set only when
 * the mapped value differs from the one it stored last. reset and peekLastOrientation clear or
 * read that stored value, and isSystemAutoRotateEnabled reads the system auto-rotate setting.
 */
package com.ss.android.article.common;

import android.content.Context;
import android.provider.Settings;
import android.view.OrientationEventListener;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

public class ScreenOrientationHelper {
    /**
     * When a Robust patch is installed here, each method below hands its call to
     * PatchProxy.accessDispatch and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public interface OnScreenOrientationChangedListener {
        void onScreenOrientationChanged(int orientation);
    }

    private class EventHelper extends OrientationEventListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Last mapped orientation; -1 means no reading yet, cleared by reset, or a reading that
         * fell between ranges.
         */
        private int lastOrientation = -1;

        public EventHelper(Context context) {
            super(context);
        }

        public void onOrientationChanged(int orientation) {
            int convertOrientation;
            if (PatchProxy.isSupport(new Object[]{new Integer(orientation)}, this, changeQuickRedirect, false, 42493, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(orientation)}, this, changeQuickRedirect, false, 42493, new Class[]{Integer.TYPE}, Void.TYPE);
            } else if (orientation != -1 && (convertOrientation = convertOrientation(orientation)) != this.lastOrientation) {
                // A raw -1 (the sensor cannot tell, e.g. device lying flat) is ignored, but a
                // mapped -1 is still stored, so leaving and re-entering a range reports it again:
                // 10 gives 1 and notifies, 40 gives -1 silently, 15 gives 1 and notifies again.
                this.lastOrientation = convertOrientation;
                if (this.lastOrientation != -1) {
                    // Iterating the copy-on-write set walks a snapshot, so a listener may add or
                    // remove listeners inside its callback.
                    Iterator it = ScreenOrientationHelper.this.listeners.iterator();
                    while (it.hasNext()) {
                        ((OnScreenOrientationChangedListener) it.next()).onScreenOrientationChanged(this.lastOrientation);
                    }
                }
            }
        }

        // Maps sensor degrees to a screen orientation constant, or -1 between the ranges.
        private int convertOrientation(int orientation) {
            // [338,360) and [0,23) give 1, [68,112) gives 8, [158,202) gives 9, [248,298) gives 0,
            // matching the ActivityInfo portrait, reverse landscape, reverse portrait and
            // landscape values; e.g. 90 gives 8, 45 gives -1.
            if ((orientation < 0 || orientation >= 23) && orientation < 338) {
                return (orientation < 68 || orientation >= 112) ? (orientation < 158 || orientation >= 202) ? (orientation < 248 || orientation >= 298) ? -1 : 0 : 9 : 8;
            }
            return 1;
        }
    }

    private final Context context;
    private final EventHelper orientationEventListener;
    /**
     * The set ignores duplicate adds, and the add and remove methods skip null.
     */
    final CopyOnWriteArraySet<OnScreenOrientationChangedListener> listeners = new CopyOnWriteArraySet<>();

    public ScreenOrientationHelper(Context context) {
        // Keeps only the application context for the sensor listener and the settings lookup.
        this.context = context.getApplicationContext();
        this.orientationEventListener = new EventHelper(this.context);
    }

    public void reset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42486, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42486, new Class[0], Void.TYPE);
        } else {
            // The next in-range reading then notifies listeners even if it matches the orientation
            // last reported.
            this.orientationEventListener.lastOrientation = -1;
        }
    }

    public int peekLastOrientation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42487, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42487, new Class[0], Integer.TYPE)).intValue();
        }
        // Returns -1 before the first in-range reading, after reset, or while the device sits
        // between ranges.
        return this.orientationEventListener.lastOrientation;
    }

    public void startTrack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42488, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42488, new Class[0], Void.TYPE);
        } else {
            // Readings, and so listener calls, arrive only between this and stopTrack.
            this.orientationEventListener.enable();
        }
    }

    public void stopTrack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42489, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42489, new Class[0], Void.TYPE);
        } else {
            this.orientationEventListener.disable();
        }
    }

    public void addOnScreenOrientationChangedListener(OnScreenOrientationChangedListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 42490, new Class[]{OnScreenOrientationChangedListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 42490, new Class[]{OnScreenOrientationChangedListener.class}, Void.TYPE);
        } else if (listener != null) {
            this.listeners.add(listener);
        }
    }

    public void removeOnScreenOrientationChangedListener(OnScreenOrientationChangedListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 42491, new Class[]{OnScreenOrientationChangedListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 42491, new Class[]{OnScreenOrientationChangedListener.class}, Void.TYPE);
        } else if (listener != null) {
            this.listeners.remove(listener);
        }
    }

    public boolean isSystemAutoRotateEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42492, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42492, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // A missing setting defaults to 0, and only exactly 1 counts as enabled.
        if (Settings.System.getInt(this.context.getContentResolver(), "accelerometer_rotation", 0) == 1) {
            return true;
        }
        return false;
    }
}
