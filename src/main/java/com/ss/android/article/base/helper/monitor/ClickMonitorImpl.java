/*
 * Records where a finger goes down and up, and when InteractionHelper judges the pair a click
 * within the device's scaled touch slop, keeps the release point and stamps the wall-clock time;
 * any other release clears the stored click. Callers pass each MotionEvent to handleTouchEvent and
 * then read the results through the getters, which return zeros after a non-click release or
 * resetData.
 */
package com.ss.android.article.base.helper.monitor;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.helper.InteractionHelper;

/**
 * 点击事件监视器实现类
 *
 */
public class ClickMonitorImpl implements ClickMonitor{

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Screen-density-scaled distance in pixels, passed to InteractionHelper.isClickEvent as its
     * last argument.
     */
    private int mTouchSlop;

    /**
     * Position of the latest ACTION_DOWN, used only for comparison with the release point;
     * resetData does not clear it.
     */
    private int mClickDownPositionX;
    private int mClickDownPositionY;

    /**
     * Click results returned by the getters; all three are zero until a release is accepted as a
     * click.
     */
    private long mClickTimestamp;
    private int mClickPositionX;
    private int mClickPositionY;

    public ClickMonitorImpl(Context context) {
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void handleTouchEvent(MotionEvent event) {
        // When PatchProxy reports a patch for this method, the patch handles the event and the
        // body below is skipped.
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 41185, new Class[]{MotionEvent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 41185, new Class[]{MotionEvent.class}, void.class);
            return;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mClickDownPositionX = (int) event.getX();
            mClickDownPositionY = (int) event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            mClickPositionX = (int) event.getX();
            mClickPositionY = (int) event.getY();
            // A release that is not accepted as a click clears all three results, so a drag does
            // not leave earlier click data readable.
            if (InteractionHelper.isClickEvent(mClickDownPositionX, mClickDownPositionY, mClickPositionX, mClickPositionY, mTouchSlop)) {
                // Wall-clock milliseconds rather than the event's uptime-based time, so compare it
                // with System.currentTimeMillis.
                mClickTimestamp = System.currentTimeMillis();
            } else {
                resetData();
            }
        }
    }

    @Override
    public long getClickTimestamp() {
        return mClickTimestamp;
    }

    @Override
    public int getClickPositionX() {
        return mClickPositionX;
    }

    @Override
    public int getClickPositionY() {
        return mClickPositionY;
    }

    @Override
    public void resetData() {
        mClickTimestamp = 0;
        mClickPositionX = 0;
        mClickPositionY = 0;
    }
}
