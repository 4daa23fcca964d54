/*
 * Carries one comment action as an event: an int type, an optional payload object, and an optional
 * Bundle of extras that can be attached after construction.
 */
package com.ss.android.ugc.detail.comment.event;

import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;

public class CommentEvent {

    /**
     * Event type codes for getEventType. The constructors accept any int, so a listed value is
     * only returned when the creator passed one.
     */
    public final static int COMMIT_REPLY = 0;
    public final static int COMMIT_REPORT = 1;
    public final static int COMMIT_DELETE = 2;
    public final static int COMMIT_DIGG = 3;
    public final static int COMMIT_CANCEL_DIGG = 4;
    public static ChangeQuickRedirect changeQuickRedirect;

    private int eventType;
    private Object param;
    private Bundle extra;


    /**
     * Chains to the single-argument constructor for the type, then stores the payload. Without
     * this constructor, param stays null.
     */
    public CommentEvent(int eventType, Object param) {
        this(eventType);
        this.param = param;
    }


    public CommentEvent(int eventType) {
        this.eventType = eventType;
    }

    public Object getParam() {
        return param;
    }

    public int getEventType() {
        return eventType;
    }

    public Bundle getExtra() {
        return extra;
    }

    public void setExtra(Bundle extra) {
        this.extra = extra;
    }
}
