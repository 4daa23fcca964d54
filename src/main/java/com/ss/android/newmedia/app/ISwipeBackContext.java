package com.ss.android.newmedia.app;

/**
 * A screen whose swipe-back gesture a page can switch off and on (a web page that scrolls
 * sideways, for example).
 */
public interface ISwipeBackContext {
    void disableSwipeBack();

    void enableSwipeBack();
}
