/*
 * Forwards touches from a parent to one target view and moves each forwarded event to the target's
 * centre, so it registers as a press there wherever the finger really is. A gesture is claimed
 * only if its down event lands inside the given rect. It stays a hit while the finger remains
 * within that rect grown by the system touch slop. pressedInside carries the claim from the down
 * event to the later events of the same gesture.
 */
package com.bytedance.sdk.dp.proguard.util;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewConfiguration;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ExpandedTouchDelegate extends TouchDelegate {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Rect expandedRect;
    private Rect hitRect;
    private boolean pressedInside;
    private int touchSlop;
    private View targetView;

    public ExpandedTouchDelegate(Rect rect, View view) {
        super(rect, view);
        // The caller's Rect is kept by reference for down tests, while expandedRect is a copy.
        // Later edits to that Rect move the down area but not the expanded one.
        this.hitRect = rect;
        this.touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
        this.expandedRect = new Rect(rect);
        int slop = this.touchSlop;
        // A negative inset grows the copy by the slop on every side, e.g. rect (10,10,50,50) with
        // slop 8 becomes (2,2,58,58).
        this.expandedRect.inset(-slop, -slop);
        this.targetView = view;
    }

    // Forwards gestures that start inside the hit rect to the target view; moving beyond the slop area sends the event outside the view
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (PatchProxy.isSupport(new Object[]{motionEvent}, this, changeQuickRedirect, false, 24167, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{motionEvent}, this, changeQuickRedirect, false, 24167, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        int x = (int) motionEvent.getX();
        int y = (int) motionEvent.getY();
        int action = motionEvent.getAction();
        boolean hit = true;
        boolean sendToDelegate = false;
        // Action 0 is ACTION_DOWN, 1 UP, 2 MOVE and 3 CANCEL. Any other value, such as a pointer
        // action, is neither forwarded nor consumed.
        if (action != 0) {
            if (action != 1 && action != 2) {
                if (action != 3) {
                    hit = false;
                } else {
                    sendToDelegate = this.pressedInside;
                    this.pressedInside = false;
                }
            } else {
                sendToDelegate = this.pressedInside;
                if (sendToDelegate) {
                    // Up and move stay hits only inside the expanded rect; leaving it still
                    // forwards the event, but as a miss.
                    hit = this.expandedRect.contains(x, y);
                }
            }
        } else if (this.hitRect.contains(x, y)) {
            this.pressedInside = true;
            sendToDelegate = true;
        } else {
            this.pressedInside = false;
            hit = false;
        }
        if (sendToDelegate) {
            View view = this.targetView;
            if (hit) {
                motionEvent.setLocation(view.getWidth() / 2, view.getHeight() / 2);
            } else {
                int slop = this.touchSlop;
                // A miss is placed at minus twice the slop, e.g. (-16,-16) for slop 8. That is
                // past the target's own slop margin, so the view treats the finger as outside and
                // drops its pressed state.
                motionEvent.setLocation(-(slop * 2), -(slop * 2));
            }
            // Events reach the target only while it is VISIBLE; otherwise false is returned even
            // for a claimed gesture.
            return view.getVisibility() == 0 && view.dispatchTouchEvent(motionEvent);
        }
        return false;
    }
}
