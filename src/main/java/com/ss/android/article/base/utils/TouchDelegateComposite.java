/*
 * A TouchDelegate that forwards each touch event to every delegate added to it, so one parent view
 * can enlarge the touch areas of several children even though a View holds only one TouchDelegate.
 * Its own bounds are an empty Rect and are never consulted, because onTouchEvent does not call the
 * base implementation.
 */
package com.ss.android.article.base.utils;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class TouchDelegateComposite extends TouchDelegate {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final Rect emptyRect = new Rect();
    private final List<HackTouchDelegate> delegates = new ArrayList();

    public TouchDelegateComposite(View view) {
        super(emptyRect, view);
    }

    public void addDelegate(HackTouchDelegate hackTouchDelegate) {
        if (PatchProxy.isSupport(new Object[]{hackTouchDelegate}, this, changeQuickRedirect, false, 41998, new Class[]{HackTouchDelegate.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{hackTouchDelegate}, this, changeQuickRedirect, false, 41998, new Class[]{HackTouchDelegate.class}, Void.TYPE);
        } else if (hackTouchDelegate != null) {
            // Null delegates are ignored, but duplicates are kept, so a delegate added twice
            // receives each event twice.
            this.delegates.add(hackTouchDelegate);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (PatchProxy.isSupport(new Object[]{motionEvent}, this, changeQuickRedirect, false, 41999, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{motionEvent}, this, changeQuickRedirect, false, 41999, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        boolean z = false;
        for (HackTouchDelegate next : this.delegates) {
            // Restores the original coordinates before every delegate, so each one sees the event
            // as it arrived, whatever an earlier delegate did to it.
            motionEvent.setLocation(x, y);
            // Every delegate gets the event even after one has handled it; the result is true if
            // any of them returned true.
            if (next.onTouchEvent(motionEvent) || z) {
                z = true;
            } else {
                z = false;
            }
        }
        return z;
    }
}
