/*
 * Declares callbacks for drag start, scrolling between two pages, page changes, movement,
 * dismissal and opening.
 */
package com.ss.android.calendar.applog;

public interface SwipeViewListener {

    public void onStartDrag();

    public void onStartScroll(int sPage, int ePage);

    public void onPageChanged(int index);

    public void onMove(float x);

    public void onDismiss();

    public void onOpened();

}
