package com.tt.miniapp.base.ui.viewwindow;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A stack of view windows shown in one container of an activity: the last one shown is on top and
 * the only one visible (the one below shows while the top is dragged away).
 *
 * @param <T> the windows it holds (a window checks this when it attaches)
 */
public abstract class ViewWindowRoot<T extends ViewWindow> {
    public static final int STATE_RESUMED = 3;
    public static final int STATE_PAUSED = 4;

    private final List<T> windows = new ArrayList<>();
    private Activity activity;
    private ViewGroup container;
    private int activityLifecycleState;

    /** Shows the windows in the container of the activity (again, when the activity is new). */
    public void setup(Activity activity, ViewGroup container) {
        this.activity = activity;
        if (this.container != null) {
            this.container.removeAllViews();
        }
        this.container = container;
        for (T window : windows) {
            detach(window);
            container.addView(window);
        }
    }

    public Activity getActivity() {
        return activity;
    }

    public int getActivityLifecycleState() {
        return activityLifecycleState;
    }

    public void onActivityResume() {
        activityLifecycleState = STATE_RESUMED;
        T top = getTopView();
        if (top != null) {
            top.onResume();
        }
    }

    public void onActivityPause() {
        activityLifecycleState = STATE_PAUSED;
        T top = getTopView();
        if (top != null) {
            top.onPause();
        }
    }

    /** The window on top; null while none is shown. */
    public T getTopView() {
        return windows.isEmpty() ? null : windows.get(windows.size() - 1);
    }

    public int getViewWindowCount() {
        return windows.size();
    }

    /** The windows, bottom first. */
    public List<T> getViewWindowList() {
        return new ArrayList<>(windows);
    }

    /** Puts the window on top, hiding the one it covers. */
    public void showViewWindow(T window, Bundle params) {
        window.setParams(params);
        window.attachToRoot(this);
        T below = getTopView();
        windows.add(window);
        if (container != null) {
            detach(window);
            container.addView(window);
        }
        window.onCreate();
        if (below != null) {
            below.hideView(windows.size());
            below.setVisibility(View.GONE);
        }
        window.showView(windows.size());
    }

    /** Takes the window out of the stack; when it was on top, the one below shows again. */
    public void closeViewWindow(T window) {
        boolean wasTop = window == getTopView();
        if (!windows.remove(window)) {
            return;
        }
        window.hideView(windows.size());
        detach(window);
        window.onDestroy();
        T top = getTopView();
        if (wasTop && top != null) {
            top.setVisibility(View.VISIBLE);
            top.setTranslationX(0);
            top.showView(windows.size());
        }
    }

    /** A drag away of the window began: the one below shows through. */
    public void onPreExitViewWindow(ViewWindow window) {
        int index = windows.indexOf(window);
        if (index > 0) {
            windows.get(index - 1).setVisibility(View.VISIBLE);
        }
    }

    /** A drag away of the window fell short: the one below hides again. */
    public void onNotExitViewWindow(ViewWindow window) {
        int index = windows.indexOf(window);
        if (index > 0 && index == windows.size() - 1) {
            windows.get(index - 1).setVisibility(View.GONE);
        }
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
