package com.ss.android.update;

import android.content.Context;

/**
 * What the settings screen asks of an update checker; the version checks themselves are
 * UpdateHelper's. NONE is the checker of a build without updates.
 */
public interface UpdateChecker {
    UpdateChecker NONE = new UpdateChecker() {
        @Override
        public boolean isUpdateEnabled() {
            return false;
        }

        @Override
        public boolean isSilentCheck() {
            return true;
        }

        @Override
        public boolean isUpdateDialogShown() {
            return false;
        }

        @Override
        public void startUpdate(Context context, String version, String files) {
        }

        @Override
        public boolean checkUpdate() {
            return false;
        }

        @Override
        public boolean isRealCurrentVersionOut() {
            return false;
        }
    };

    boolean isUpdateEnabled();

    boolean isSilentCheck();

    boolean isUpdateDialogShown();

    void startUpdate(Context context, String version, String files);

    default boolean isUpdating() {
        return UpdateHelper.getInstance().isUpdating();
    }

    /** Asks the server for the latest version now; false when the check failed. */
    default boolean checkUpdate() {
        return UpdateHelper.getInstance().checkUpdate();
    }

    default boolean isRealCurrentVersionOut() {
        return UpdateHelper.getInstance().isRealCurrentVersionOut();
    }

    default void showUpdateAvailDialog(Context context, String source, String event) {
        UpdateHelper.getInstance().showUpdateAvailDialog(context, false);
    }
}
