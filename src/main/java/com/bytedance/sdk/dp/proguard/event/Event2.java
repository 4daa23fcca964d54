package com.bytedance.sdk.dp.proguard.event;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * An event carrying only an integer type. setType returns this, so creation and typing fit in one
 * expression.
 */
public class Event2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    private int type;

    public static Event2 createWithType(int type) {
        ChangeQuickRedirect changeQuickRedirect = Event2.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{new Integer(type)}, null, changeQuickRedirect, true, 22630, new Class[]{Integer.TYPE}, Event2.class)) {
            return (Event2) PatchProxy.accessDispatch(new Object[]{new Integer(type)}, null, changeQuickRedirect, true, 22630, new Class[]{Integer.TYPE}, Event2.class);
        }
        return new Event2().setType(type);
    }

    public int getType() {
        return type;
    }

    public Event2 setType(int type) {
        this.type = type;
        return this;
    }
}
