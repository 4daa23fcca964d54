package com.bytedance.bdp;

import android.app.Activity;
import android.app.Dialog;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The title-bar menu dialog of a mini-app activity: one per activity, looked up by the menu items
 * that close it once they are clicked.
 */
public class DismissableDialog extends Dialog {
    private static final Map<Activity, WeakReference<DismissableDialog>> INSTANCES = new WeakHashMap<>();

    private DismissableDialog(Activity activity) {
        super(activity);
    }

    public static synchronized DismissableDialog getInstance(Activity activity) {
        WeakReference<DismissableDialog> ref = INSTANCES.get(activity);
        DismissableDialog dialog = ref != null ? ref.get() : null;
        if (dialog == null) {
            dialog = new DismissableDialog(activity);
            INSTANCES.put(activity, new WeakReference<>(dialog));
        }
        return dialog;
    }

    public static DismissableDialog from(Activity activity) {
        return getInstance(activity);
    }
}
