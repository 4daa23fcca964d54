/*
 * Declares two scroll-open-or-closed callbacks: one after touch release with fling data, one
 * manual with a duration.
 */
package com.ss.android.calendar.applog;

public interface SwipeViewVerticalListener {

    public void scrollToWhenTouchUp(boolean isOpen, boolean flingUp, float desVelocity, boolean animate);

    public void scrollToByManual(boolean isOpen, int duration, boolean snapTo0WhenClose);

}
