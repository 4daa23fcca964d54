/*
 * Wraps one type string in a new event object; from() builds a fresh instance per call and stores
 * the string as given, null included.
 */
package com.ss.android.article.common.helper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AggregateEntranceVisitEvent {

    public static ChangeQuickRedirect changeQuickRedirect;
    public String type;

    public static AggregateEntranceVisitEvent from(String type) {
        // A replacement registered with PatchProxy takes over, and its result is returned instead.
        if (PatchProxy.isSupport(new Object[]{type}, null, changeQuickRedirect, true, 42780, new Class[]{String.class}, AggregateEntranceVisitEvent.class)) {
            return (AggregateEntranceVisitEvent) PatchProxy.accessDispatch(new Object[]{type}, null, changeQuickRedirect, true, 42780, new Class[]{String.class}, AggregateEntranceVisitEvent.class);
        }
        AggregateEntranceVisitEvent event = new AggregateEntranceVisitEvent();
        event.type = type;
        return event;
    }
}
