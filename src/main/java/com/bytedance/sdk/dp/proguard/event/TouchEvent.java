/*
 * Builds touch events: four static factories each allocate a new TouchEvent, give it a phase code
 * through Event's setType, and attach the MotionEvent passed in. The codes are 11 for down, 12 for
 * move, 13 for up and 14 for cancel, so a receiver can tell the phase from the type alone.
 */
package com.bytedance.sdk.dp.proguard.event;

import android.view.MotionEvent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Wraps a MotionEvent in an Event whose type tells the touch phase apart. The constructor is
 * private, so instances come only from the obtain factories.
 */
public class TouchEvent extends Event {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Held by reference as given, not copied, so later changes its owner makes to that MotionEvent
     * show through here.
     */
    private MotionEvent event;

    public static TouchEvent obtainDown(MotionEvent event) {
        ChangeQuickRedirect changeQuickRedirect = TouchEvent.changeQuickRedirect;
        // A registered hot patch can return a different TouchEvent in place of the one built
        // below.
        if (PatchProxy.isSupport(new Object[]{event}, null, changeQuickRedirect, true, 22626, new Class[]{MotionEvent.class}, TouchEvent.class)) {
            return (TouchEvent) PatchProxy.accessDispatch(new Object[]{event}, null, changeQuickRedirect, true, 22626, new Class[]{MotionEvent.class}, TouchEvent.class);
        }
        // A new object on each call; nothing is pooled or reused.
        TouchEvent touchEvent = new TouchEvent();
        touchEvent.setType(11);
        touchEvent.setEvent(event);
        return touchEvent;
    }

    public static TouchEvent obtainMove(MotionEvent event) {
        ChangeQuickRedirect changeQuickRedirect = TouchEvent.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{event}, null, changeQuickRedirect, true, 22627, new Class[]{MotionEvent.class}, TouchEvent.class)) {
            return (TouchEvent) PatchProxy.accessDispatch(new Object[]{event}, null, changeQuickRedirect, true, 22627, new Class[]{MotionEvent.class}, TouchEvent.class);
        }
        TouchEvent touchEvent = new TouchEvent();
        touchEvent.setType(12);
        touchEvent.setEvent(event);
        return touchEvent;
    }

    public static TouchEvent obtainUp(MotionEvent event) {
        ChangeQuickRedirect changeQuickRedirect = TouchEvent.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{event}, null, changeQuickRedirect, true, 22628, new Class[]{MotionEvent.class}, TouchEvent.class)) {
            return (TouchEvent) PatchProxy.accessDispatch(new Object[]{event}, null, changeQuickRedirect, true, 22628, new Class[]{MotionEvent.class}, TouchEvent.class);
        }
        TouchEvent touchEvent = new TouchEvent();
        touchEvent.setType(13);
        touchEvent.setEvent(event);
        return touchEvent;
    }

    public static TouchEvent obtainCancel(MotionEvent event) {
        ChangeQuickRedirect changeQuickRedirect = TouchEvent.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{event}, null, changeQuickRedirect, true, 22629, new Class[]{MotionEvent.class}, TouchEvent.class)) {
            return (TouchEvent) PatchProxy.accessDispatch(new Object[]{event}, null, changeQuickRedirect, true, 22629, new Class[]{MotionEvent.class}, TouchEvent.class);
        }
        TouchEvent touchEvent = new TouchEvent();
        touchEvent.setType(14);
        touchEvent.setEvent(event);
        return touchEvent;
    }

    private TouchEvent() {
    }

    /**
     * Public, so the wrapped MotionEvent can be replaced after a factory has set it; null is
     * stored as is.
     */
    public void setEvent(MotionEvent event) {
        this.event = event;
    }
}
