package com.bytedance.bdp;

import android.content.Intent;

/**
 * Hears the results of activities started for a mini-app; true from onActivityResult consumes the
 * result, and a listener whose shouldRemove is true is dropped after it has heard one.
 */
public interface ActivityResultListener {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    boolean shouldRemove();
}
