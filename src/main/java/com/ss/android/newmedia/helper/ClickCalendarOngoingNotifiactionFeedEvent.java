/*
 * Carries no data: a type with no fields and an empty constructor.
 */
package com.ss.android.newmedia.helper;

public class ClickCalendarOngoingNotifiactionFeedEvent {

    public ClickCalendarOngoingNotifiactionFeedEvent() {

    }
}
