package com.tt.miniapphost;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.bytedance.bdp.AbstractAppContextService;
import com.bytedance.bdp.AppContextImpl;
import com.bytedance.bdp.AppPackageInfo;
import com.bytedance.bdp.Logger2;
import com.bytedance.bdp.MiniGameActivity;
import com.bytedance.bdp.PriorityThreadPool;
import com.bytedance.bdp.ThreadUtils;

import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapp.ConfirmHandler;
import com.tt.miniapp.launchcache.meta.MetaService;
import com.tt.miniapp.launchschedule.LaunchScheduler;
import com.tt.miniapp.page.AppbrandViewWindowRoot;
import com.tt.miniapp.permission.PermissionsManager;
import com.tt.miniapp.route.PageRouter;
import com.tt.miniapphost.entity.AppInfoEntity;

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

    /** The game screen of a mini game's host (MiniGameActivity), which the host hands its lifecycle; null for a mini app. */
    private ConfirmHandler gameScreen;

    /** The delegate that runs a mini game in this host: its game screen; null for a mini app. */
    public AdHostDelegate getAdHostDelegate() {
        return gameScreen;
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
     * app launched so gets its own context, whose services its API calls reach; its meta is asked for
     * (MetaService, off the main thread), and then its launch (LaunchScheduler) loads its main package
     * and app config.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String schema = getIntent().getDataString();
        if (schema != null) {
            Logger2.parseAppInfoFromUri(schema);
            AppbrandApplicationImpl.getInst().setMiniAppContext(
                    AppContextImpl.Builder.create(AppbrandContext.getInst()::getCurrentActivity, getApplicationContext()).build());
            AppInfoEntity appInfo = AppbrandApplicationImpl.getInst().getAppInfo();
            if (appInfo != null && appInfo.isGame()) {
                gameScreen = new MiniGameActivity(this);
                gameScreen.onCreate(savedInstanceState);
            }
            final MetaService metaService = (MetaService) AppbrandApplicationImpl.getInst().getMiniAppContext()
                    .getService(AbstractAppContextService.class);
            PriorityThreadPool.getInstance().execute(() -> {
                final AppPackageInfo meta = appInfo != null ? metaService.requestMeta(appInfo) : null;
                ThreadUtils.postOnMain(() -> {
                    if (meta != null) {
                        // What the schema left out of the app's info, its meta gives.
                        if (appInfo.appName == null || appInfo.appName.isEmpty()) {
                            appInfo.appName = meta.getPackageName();
                        }
                        if (appInfo.icon == null || appInfo.icon.isEmpty()) {
                            appInfo.icon = meta.getDownloadUrl();
                        }
                        if (appInfo.version == null || appInfo.version.isEmpty()) {
                            appInfo.version = meta.getAppVersion();
                        }
                    }
                    if (!isDestroyed()) {
                        AppbrandApplicationImpl.getInst().getService(LaunchScheduler.class).startLaunch(this);
                    }
                }, true);
            });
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

    /** System permission answers go to the runtime's requests (PermissionsManager), through the game screen in a game. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (gameScreen != null) {
            gameScreen.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            PermissionsManager.getInstance().notifyPermissionsChange(this, permissions, grantResults);
        }
    }

    /** A result no runtime listener (nor the game screen) consumes goes on to the host's fragments. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!activityResultHost.dispatchActivityResult(requestCode, resultCode, data)
                && (gameScreen == null || !gameScreen.onActivityResult(requestCode, resultCode, data))) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppbrandContext.getInst().setCurrentActivity(this);
        if (gameScreen != null) {
            gameScreen.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (gameScreen != null) {
            gameScreen.onPause();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (gameScreen != null) {
            gameScreen.onNewIntent(intent);
        }
    }

    /** Back closes the app's top page while more than one is open, as the page's back button does. */
    @Override
    public void onBackPressed() {
        AppbrandViewWindowRoot pages = AppbrandApplicationImpl.getInst().getService(PageRouter.class).getViewWindowRoot();
        if (gameScreen != null) {
            gameScreen.onBackPressed();
        } else if (pages.getViewWindowCount() > 1) {
            pages.navigateBack(1);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return gameScreen != null && gameScreen.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (gameScreen != null) {
            gameScreen.onWindowFocusChanged(hasFocus);
        }
    }

    @Override
    protected void onDestroy() {
        AppbrandContext.getInst().clearCurrentActivity(this);
        if (gameScreen != null) {
            gameScreen.onDestroy();
        }
        super.onDestroy();
    }

    /** The delegate that runs the mini app in this activity, made with it. */
    public com.tt.miniapp.MiniappActivityDelegate getActivityDelegate() {
        return activityDelegate;
    }

    private final com.tt.miniapp.MiniappActivityDelegate activityDelegate = new com.tt.miniapp.MiniappActivityDelegate();
}
