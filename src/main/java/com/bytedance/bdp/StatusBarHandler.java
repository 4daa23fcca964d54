package com.bytedance.bdp;

import android.app.Activity;
import android.view.View;

/**
 * Hides the status bar of the current activity on entering full screen and shows it again on
 * leaving, through the window's system UI flags. Only a bar that this handler hid is shown again.
 */
public class StatusBarHandler extends FullScreenPageController {
    private boolean statusBarHidden;

    public StatusBarHandler(BaseTask baseTask) {
        super(baseTask);
    }

    @Override
    public void dispatch() {
        Activity activity = this.dispatcher.getCurrentActivity();
        if (activity == null) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        int flags = decorView.getSystemUiVisibility();
        if ((flags & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
            decorView.setSystemUiVisibility(flags | View.SYSTEM_UI_FLAG_FULLSCREEN);
            this.statusBarHidden = true;
        }
    }

    @Override
    public void cleanup() {
        Activity activity = this.dispatcher.getCurrentActivity();
        if (!this.statusBarHidden || activity == null) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_FULLSCREEN);
        this.statusBarHidden = false;
    }
}
