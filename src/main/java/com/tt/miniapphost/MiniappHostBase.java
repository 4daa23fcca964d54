package com.tt.miniapphost;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.bytedance.bdp.AppContextImpl;
import com.bytedance.bdp.Logger2;

import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapp.launchschedule.LaunchScheduler;
import com.tt.miniapp.permission.PermissionsManager;

/**
 * Base of the activities that host a running mini app or game (the placeholder activities of the
 * mini-app processes). While resumed it is the runtime's current activity.
 */
public class MiniappHostBase extends FragmentActivity {
    private final ActivityResultHost activityResultHost = new ActivityResultHost();

    /** Whether this host shows the app's tab bar; the tab-style placeholders say yes. */
    public boolean isTabHost() {
        return false;
    }

    /** The delegate that runs a mini game in this host; these placeholders run none. */
    public AdHostDelegate getAdHostDelegate() {
        return null;
    }

    /** Whether this host's window has a plain white background. */
    public boolean isWhiteBackground() {
        Drawable background = getWindow().getDecorView().getBackground();
        return background instanceof ColorDrawable && ((ColorDrawable) background).getColor() == Color.WHITE;
    }

    /** Where the runtime hears this host's activity results. */
    public ActivityResultHost getActivityResultHost() {
        return activityResultHost;
    }

    /** Whether the tab bar stays fixed; the float-style placeholders let it float. */
    public boolean isTabBarFixed() {
        return true;
    }

    /**
     * The schema it was opened with (AppbrandSupport.openAppbrand) gives the running app's info; the
     * app launched so gets its own context, whose services its API calls reach, and its launch
     * (LaunchScheduler) loads its main package and app config.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String schema = getIntent().getDataString();
        if (schema != null) {
            Logger2.parseAppInfoFromUri(schema);
            AppbrandApplicationImpl.getInst().setMiniAppContext(
                    AppContextImpl.Builder.create(AppbrandContext.getInst()::getCurrentActivity, getApplicationContext()).build());
            AppbrandApplicationImpl.getInst().getService(LaunchScheduler.class).startLaunch(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        AppbrandApplicationImpl.getInst().getForeBackgroundManager().onHostStart();
    }

    @Override
    protected void onStop() {
        AppbrandApplicationImpl.getInst().getForeBackgroundManager().onHostStop();
        super.onStop();
    }

    /** System permission answers go to the runtime's requests (PermissionsManager). */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionsManager.getInstance().notifyPermissionsChange(this, permissions, grantResults);
    }

    /** A result no runtime listener consumes goes on to the host's fragments. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!activityResultHost.dispatchActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppbrandContext.getInst().setCurrentActivity(this);
    }

    @Override
    protected void onDestroy() {
        AppbrandContext.getInst().clearCurrentActivity(this);
        super.onDestroy();
    }

    /** The delegate that runs the mini app in this activity, made with it. */
    public com.tt.miniapp.MiniappActivityDelegate getActivityDelegate() {
        return activityDelegate;
    }

    private final com.tt.miniapp.MiniappActivityDelegate activityDelegate = new com.tt.miniapp.MiniappActivityDelegate();
}
