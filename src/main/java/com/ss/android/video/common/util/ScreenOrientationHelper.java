/*
 * Tracks device rotation through an OrientationEventListener subclass and turns raw sensor degrees
 * into one of four ActivityInfo screen orientations, notifying registered listeners only when that
 * bucketed value changes. The inner listener holds the last bucketed value, which reset clears and
 * peekLastOrientation reads, so both share state with the sensor callback. Callbacks arrive only
 * between startTrack and stopTrack, and listeners can be added or removed at any time.
 * isSystemAutoRotateEnabled separately reports the system auto-rotate setting.
 */
package com.ss.android.video.common.util;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.view.OrientationEventListener;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.CopyOnWriteArraySet;

public class ScreenOrientationHelper {


    public static ChangeQuickRedirect changeQuickRedirect;
    private final EventHelper orientationEventListener;

    /**
     * Copy-on-write set: adding the same listener twice keeps one entry, and a listener may add or
     * remove listeners from inside its callback because iteration runs over a snapshot.
     */
    private final CopyOnWriteArraySet<OnScreenOrientationChangedListener> listeners =
            new CopyOnWriteArraySet<>();
    private final Context context;

    public interface OnScreenOrientationChangedListener {
        void onScreenOrientationChanged(int orientation);
    }

    public ScreenOrientationHelper(Context context) {
        // Keeping only the application context means the helper does not hold on to the caller's
        // context, such as an activity.
        this.context = context.getApplicationContext();
        orientationEventListener = new EventHelper(this.context);
    }

    /**
     * 如果这里重置，那么直到下一次Observer改变方向都不会有reset之后的方向传给Observer Observer只有在方向变化
     * 时才会接受到方向信息
     */
    public void reset() {
        // When a Robust patch claims this method, the call is dispatched to the patch and the body
        // below is skipped; the same guard opens every method in these files.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55692, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55692, new Class[0], Void.TYPE);
            return;
        }
        // The next in-bucket reading will differ from ORIENTATION_UNKNOWN, so it is delivered even
        // if it equals the orientation seen before the reset; until then peekLastOrientation
        // returns ORIENTATION_UNKNOWN.
        orientationEventListener.lastOrientation = OrientationEventListener.ORIENTATION_UNKNOWN;
    }

    //记住获取最新方向不要去主动调用这个方法, 这里只是作为获取方向的最后一个渠道, 内部调用来最及时
    public int peekLastOrientation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55693, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55693, new Class[0], Integer.TYPE);
        }
        return orientationEventListener.lastOrientation;
    }

    public void startTrack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55694, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55694, new Class[0], Void.TYPE);
            return;
        }
        // Sensor readings, and so listener callbacks, arrive only while the listener is enabled.
        orientationEventListener.enable();
    }

    public void stopTrack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55695, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55695, new Class[0], Void.TYPE);
            return;
        }
        orientationEventListener.disable();
    }

    public void addOnScreenOrientationChangedListener(OnScreenOrientationChangedListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 55696, new Class[]{OnScreenOrientationChangedListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 55696, new Class[]{OnScreenOrientationChangedListener.class}, Void.TYPE);
            return;
        }
        if (null != listener) {
            listeners.add(listener);
        }
    }

    public void removeOnScreenOrientationChangedListener(OnScreenOrientationChangedListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 55697, new Class[]{OnScreenOrientationChangedListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 55697, new Class[]{OnScreenOrientationChangedListener.class}, Void.TYPE);
            return;
        }
        if (null != listener) {
            listeners.remove(listener);
        }
    }

    public boolean isSystemAutoRotateEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55698, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55698, new Class[0], Boolean.TYPE);
        }
        // A missing setting reads as the default 0, so auto-rotate then counts as off.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }


    private class EventHelper extends OrientationEventListener {
        private int lastOrientation = ORIENTATION_UNKNOWN;
        public static ChangeQuickRedirect changeQuickRedirect;

        public EventHelper(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            if (PatchProxy.isSupport(new Object[]{new Integer(orientation)}, this, changeQuickRedirect, false, 55699, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(orientation)}, this, changeQuickRedirect, false, 55699, new Class[]{Integer.TYPE}, Void.TYPE);
                return;
            }
            // Raw unknown readings are dropped without changing lastOrientation, unlike readings
            // that fall in a dead zone of convertOrientation.
            if (ORIENTATION_UNKNOWN == orientation) {
                return;
            }
            orientation = convertOrientation(orientation);
            if (lastOrientation == orientation) {
                return;
            }
            // A dead-zone reading is stored as ORIENTATION_UNKNOWN without notifying anyone, so
            // returning to the earlier bucket notifies listeners again: readings of 10, then 40,
            // then 10 degrees yield PORTRAIT, silence, then PORTRAIT once more.
            lastOrientation = orientation;
            if (ORIENTATION_UNKNOWN != orientation) {
                for (OnScreenOrientationChangedListener listener : listeners) {
                    listener.onScreenOrientationChanged(orientation);
                }
            }
        }

        /**
         * Maps degrees to four windows: below 23 or 338 and up to PORTRAIT, 68 to 111 to
         * REVERSE_LANDSCAPE, 158 to 201 to REVERSE_PORTRAIT, 248 to 297 to LANDSCAPE; the gaps
         * between them, such as 23 to 67, return ORIENTATION_UNKNOWN, so readings near a boundary
         * do not flip the value.
         */
        private int convertOrientation(int orientation) {
            if ((orientation >= 0 && orientation < 23) || (orientation >= 338)) {
                return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            }
            if (orientation >= 68 && orientation < 112) {
                return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
            }
            if (orientation >= 158 && orientation < 202) {
                return ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
            }
            if (orientation >= 248 && orientation < 298) {
                return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            }
            return ORIENTATION_UNKNOWN;
        }

    }
}
