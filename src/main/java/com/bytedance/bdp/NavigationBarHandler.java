package com.bytedance.bdp;

import android.app.Activity;
import android.view.View;

/**
 * Hides the navigation bar of the current activity on entering full screen (immersive, so a swipe
 * brings it back for a while) and shows it again on leaving, through the window's system UI flags.
 * Only a bar that this handler hid is shown again.
 */
public class NavigationBarHandler extends FullScreenPageController {
    private static final int HIDE_FLAGS = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    private boolean navigationBarHidden;

    public NavigationBarHandler(BaseTask baseTask) {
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
        if ((flags & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
            decorView.setSystemUiVisibility(flags | HIDE_FLAGS);
            this.navigationBarHidden = true;
        }
    }

    @Override
    public void cleanup() {
        Activity activity = this.dispatcher.getCurrentActivity();
        if (!this.navigationBarHidden || activity == null) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~HIDE_FLAGS);
        this.navigationBarHidden = false;
    }
}
