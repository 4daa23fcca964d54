package com.ss.android.article.base.feature.event;

/**
 * Posted on the message bus when event reminders are switched on or off.
 */
public class EventRemindConfigChangeEvent {
    public final boolean enable;

    public EventRemindConfigChangeEvent(boolean enable) {
        this.enable = enable;
    }
}
