package com.bytedance.sdk.dp.proguard.event;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * An event carrying only an integer type. setType returns this, so creation and typing fit in one
 * expression.
 */
public class Event {
    public static ChangeQuickRedirect changeQuickRedirect;

    private int type;

    public static Event createWithType(int type) {
        ChangeQuickRedirect changeQuickRedirect = Event.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{new Integer(type)}, null, changeQuickRedirect, true, 22630, new Class[]{Integer.TYPE}, Event.class)) {
            return (Event) PatchProxy.accessDispatch(new Object[]{new Integer(type)}, null, changeQuickRedirect, true, 22630, new Class[]{Integer.TYPE}, Event.class);
        }
        return new Event().setType(type);
    }

    public int getType() {
        return type;
    }

    public Event setType(int type) {
        this.type = type;
        return this;
    }
}
