package com.ss.android.common.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the app's fragments: tracks whether the fragment is resumed and whether it is destroyed,
 * and passes its resume, pause, stop and destroy on to the registered LifeCycleMonitors. What a
 * page reports on leaving (read percentage, page count...) is merged into its leave context.
 */
public abstract class AbsFragment extends Fragment implements IComponent, LifeCycleInvoker {
    protected boolean mStatusActive = false;
    protected boolean mStatusDestroyed = false;
    private final List<LifeCycleMonitor> mMonitors = new ArrayList<>();
    private final Map<String, String> mScreenLeaveContext = new HashMap<>();

    @Override
    public void registerLifeCycleMonitor(LifeCycleMonitor monitor) {
        if (monitor != null && !mMonitors.contains(monitor)) {
            mMonitors.add(monitor);
        }
    }

    @Override
    public void unregisterLifeCycleMonitor(LifeCycleMonitor monitor) {
        mMonitors.remove(monitor);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mStatusDestroyed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        mStatusActive = true;
        for (LifeCycleMonitor monitor : new ArrayList<>(mMonitors)) {
            monitor.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mStatusActive = false;
        for (LifeCycleMonitor monitor : new ArrayList<>(mMonitors)) {
            monitor.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        mStatusActive = false;
        for (LifeCycleMonitor monitor : new ArrayList<>(mMonitors)) {
            monitor.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mStatusDestroyed = true;
        for (LifeCycleMonitor monitor : new ArrayList<>(mMonitors)) {
            monitor.onDestroy();
        }
        mMonitors.clear();
    }

    @Override
    public boolean isActive() {
        return mStatusActive;
    }

    @Override
    public boolean isViewValid() {
        return !mStatusDestroyed;
    }

    public boolean isDestroyed() {
        return mStatusDestroyed;
    }

    /** Merges the given values into the leave context; null or empty input changes nothing. */
    public void setLeaveContext(Map<String, String> context) {
        if (context != null && !context.isEmpty()) {
            mScreenLeaveContext.putAll(context);
        }
    }
}
