package com.ss.android.common.download;

/**
 * The dialog the download module shows (e.g. to confirm a download on mobile data).
 */
public interface IAlertDialog {
    void show();

    void dissmiss();

    boolean isShowing();
}
