package com.bytedance.bdp;

/** Closes a share's progress dialog once its share info is ready, reporting success. */
public class ProgressFinishTask implements Runnable {
    private final PublishProgressDialog dialog;

    ProgressFinishTask(PublishProgressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.dismiss("success", null);
    }
}
