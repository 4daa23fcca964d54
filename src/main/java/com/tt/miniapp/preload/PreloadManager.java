package com.tt.miniapp.preload;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;

import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapp.AppbrandServiceManager;
import com.tt.miniapp.view.LaunchLoadingView;
import com.tt.miniapphost.AppbrandContext;

/**
 * The views of the running app's screen made ahead of its launch, by kind (1: the launch cover,
 * 2: the game's root view); a screen takes each once, and a kind nobody made ahead is made when
 * taken (the game's root view is then inflated by its screen).
 */
public class PreloadManager extends AppbrandServiceManager.ServiceBase {
    public static final int VIEW_LAUNCH_LOADING = 1;
    public static final int VIEW_GAME_ROOT = 2;

    private final SparseArray<View> preloadedViews = new SparseArray<>();

    protected PreloadManager(AppbrandApplicationImpl app) {
        super(app);
    }

    /** The game's root view made ahead for this activity, or null. */
    public synchronized View getPreloadedLoadingView(Activity activity, int type) {
        View view = preloadedViews.get(type);
        preloadedViews.remove(type);
        return view;
    }

    /** The view of that kind, made ahead or made now. */
    public synchronized View getPreloadedView(int type) {
        View view = preloadedViews.get(type);
        preloadedViews.remove(type);
        if (view == null && type == VIEW_LAUNCH_LOADING) {
            view = new LaunchLoadingView(AppbrandContext.getInst().getApplicationContext());
        }
        return view;
    }

    /** Drops what no screen took. */
    public synchronized void clean() {
        preloadedViews.clear();
    }
}
