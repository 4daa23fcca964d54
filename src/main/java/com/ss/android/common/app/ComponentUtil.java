package com.ss.android.common.app;

import android.app.Activity;
import android.os.Build;
import android.support.v4.app.Fragment;

/**
 * Whether a screen (an IComponent, an activity or a fragment, or any context) can still be used.
 * Anything else, null included, counts as neither active nor valid.
 */
public class ComponentUtil {

    public static boolean isActive(Object component) {
        if (component instanceof IComponent) {
            return ((IComponent) component).isActive();
        }
        if (component instanceof Activity) {
            return !isDestroyed(component);
        }
        if (component instanceof Fragment) {
            return ((Fragment) component).isResumed();
        }
        return false;
    }

    public static boolean isViewValid(Object component) {
        if (component instanceof IComponent) {
            return ((IComponent) component).isViewValid();
        }
        if (component instanceof Activity || component instanceof Fragment) {
            return !isDestroyed(component);
        }
        return false;
    }

    /**
     * True for null, for a finishing or destroyed activity and for a fragment no longer added.
     */
    public static boolean isDestroyed(Object component) {
        if (component == null) {
            return true;
        }
        if (component instanceof Activity) {
            Activity activity = (Activity) component;
            return activity.isFinishing()
                    || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed());
        }
        if (component instanceof Fragment) {
            return !((Fragment) component).isAdded();
        }
        if (component instanceof IComponent) {
            return !((IComponent) component).isViewValid();
        }
        return false;
    }
}
