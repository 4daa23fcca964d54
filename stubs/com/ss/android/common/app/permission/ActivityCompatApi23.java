/*
 * Stand-in for the maker's permission SDK (not served by any registry), written from the app's
 * callers.
 */
package com.ss.android.common.app.permission;

public final class ActivityCompatApi23 {
    private ActivityCompatApi23() {
    }

    /** An activity that checks the request codes of its permission requests. */
    public interface RequestPermissionsRequestCodeValidator {
    }
}
