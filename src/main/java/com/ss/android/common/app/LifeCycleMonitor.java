package com.ss.android.common.app;

/**
 * Follows a screen's life cycle; register it with the screen's LifeCycleInvoker.
 */
public interface LifeCycleMonitor {
    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    /** A monitor that ignores every step; override the ones needed. */
    class Stub implements LifeCycleMonitor {
        @Override
        public void onResume() {
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onStop() {
        }

        @Override
        public void onDestroy() {
        }
    }
}
