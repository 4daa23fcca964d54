package com.tt.miniapp.base.ui.viewwindow;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A layout the user can drag to the right from its left edge: let go past a third of its width and
 * the drag succeeds (the window leaves), otherwise it slides back.
 */
public class ViewWindowDragRightLayout extends FrameLayout {
    /** Told how a drag ended; onPreFinish comes first, as soon as the drag starts. */
    public interface DragFinishListener {
        void onDragFinish(boolean success);

        void onPreFinish();
    }

    private DragFinishListener dragFinishListener;
    private final int touchSlop;
    private final int edgeWidth;
    private float downX;
    private boolean fromEdge;
    private boolean dragging;

    public ViewWindowDragRightLayout(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        edgeWidth = (int) (24 * context.getResources().getDisplayMetrics().density);
    }

    public DragFinishListener getDragFinishListener() {
        return dragFinishListener;
    }

    public void setDragFinishListener(DragFinishListener listener) {
        dragFinishListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (dragFinishListener == null) {
            return super.onInterceptTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            down(event);
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && fromEdge
                && event.getRawX() - downX > touchSlop) {
            startDrag();
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragFinishListener == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                down(event);
                return fromEdge || super.onTouchEvent(event);
            case MotionEvent.ACTION_MOVE:
                if (!dragging && fromEdge && event.getRawX() - downX > touchSlop) {
                    startDrag();
                }
                if (dragging) {
                    setTranslationX(Math.max(0, event.getRawX() - downX));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    boolean success = event.getActionMasked() == MotionEvent.ACTION_UP
                            && getTranslationX() > getWidth() / 3f;
                    setTranslationX(0);
                    dragFinishListener.onDragFinish(success);
                    return true;
                }
                return super.onTouchEvent(event);
            default:
                return super.onTouchEvent(event);
        }
    }

    private void down(MotionEvent event) {
        downX = event.getRawX();
        fromEdge = event.getX() <= edgeWidth;
        dragging = false;
    }

    private void startDrag() {
        dragging = true;
        dragFinishListener.onPreFinish();
    }
}
