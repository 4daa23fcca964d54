package com.ss.android.article.base.feature.event;

/**
 * Posted on the message bus when reminders for game events are switched on or off.
 */
public class GameEventRemindChangeEvent {
    public final boolean enable;

    public GameEventRemindChangeEvent(boolean enable) {
        this.enable = enable;
    }
}
