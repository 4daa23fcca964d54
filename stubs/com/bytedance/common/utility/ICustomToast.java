/*
 * Stand-in for the maker's utility SDK interface (not served by any registry), written from the
 * app's callers: a screen that shows its own toasts (text, icon, duration).
 */
package com.bytedance.common.utility;

public interface ICustomToast {
    void showCustomToast(String msg);

    void showCustomToast(int icon, String msg);

    void showCustomToast(String msg, int icon, int delayMilliSeconds);

    void showCustomToast(int icon, String msg, int iconIndex, int showTime);

    void showCustomLongToast(int icon, String msg);

    void dismissCustomToast();
}
