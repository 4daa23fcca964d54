/*
 * A ListView that tells a listener when the user drags downward more than 50 pixels while the list
 * rests at its top. A scroll listener arms the canDismiss flag when scrolling settles at the top;
 * dispatchTouchEvent records where each gesture starts, checks every move against that point and
 * disarms the flag when the gesture ends. The listener is held weakly and is called on every
 * qualifying move, so one long drag can call it many times. Every touch event is still passed to
 * ListView, so normal scrolling is unchanged.
 */
package com.ss.android.article.base.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public class DragDismissListView extends ListView {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set by the scroll listener and cleared by dispatchTouchEvent, both on the UI thread.
     */
    boolean canDismiss;
    private int yDown, yMove;

    /**
     * Held weakly so the list does not keep its listener alive; once it is collected, drags are
     * ignored.
     */
    private WeakReference<OnDragListener> mDragListner;

    public DragDismissListView(Context context) {
        super(context);
        init();
    }

    public DragDismissListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41383, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41383, new Class[0], Void.TYPE);
            return;
        }
        // This is the list's only scroll listener; a later setOnScrollListener call replaces it
        // and the flag is never armed again.
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (PatchProxy.isSupport(new Object[]{view, new Integer(scrollState)}, this, changeQuickRedirect, false, 41387, new Class[]{AbsListView.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view, new Integer(scrollState)}, this, changeQuickRedirect, false, 41387, new Class[]{AbsListView.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                // Armed only when a scroll settles while at the top. It stays armed until the next
                // ACTION_UP or ACTION_CANCEL.
                if (!canDismiss && scrollState == OnScrollListener.SCROLL_STATE_IDLE && isListViewTop()) {
                    canDismiss = true;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    boolean isListViewTop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41384, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41384, new Class[0], Boolean.TYPE);
        }
        // An empty list has no first child, so it never counts as at the top; the first row must
        // also sit with its top edge at 0.
        return getFirstVisiblePosition() == 0 &&
                getChildCount() > 0 && getChildAt(0).getTop() == 0;
    }

    public void setOnDrag(OnDragListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 41385, new Class[]{OnDragListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 41385, new Class[]{OnDragListener.class}, Void.TYPE);
            return;
        }
        // A null listener is accepted and simply makes drags call nothing.
        mDragListner = new WeakReference<OnDragListener>(listener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 41386, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 41386, new Class[]{MotionEvent.class}, Boolean.TYPE);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                int y = (int) event.getY();
                yDown = y;
                break;
            case MotionEvent.ACTION_MOVE:
                yMove = (int) event.getY();
                // Example: down at y 120 and a move to 171 gives 51 > 50, so the listener fires,
                // and again on each later move still past the threshold.
                if ((yMove - yDown) > 50 && canDismiss) {
                    OnDragListener listener = null;
                    if (mDragListner != null) {
                        listener = mDragListner.get();
                    }
                    if (listener != null) {
                        listener.onDragDownDismiss();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing the flag means the next gesture fires only after a scroll has again
                // settled at the top.
                yDown = 0;
                yMove = 0;
                canDismiss = false;
                break;
        }
        // Events are forwarded even after the listener fires, so the list keeps handling the
        // gesture.
        return super.dispatchTouchEvent(event);
    }

    /**
     * Called with no arguments; any dismissal behaviour is left to the implementer.
     */
    interface OnDragListener {

        void onDragDownDismiss();
    }
}
