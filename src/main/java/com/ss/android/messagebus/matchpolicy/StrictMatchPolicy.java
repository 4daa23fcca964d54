/*
 * Match policy that delivers an event only under the exact MessageType it was posted with,
 * ignoring the event object's class hierarchy.
 */
package com.ss.android.messagebus.matchpolicy;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.messagebus.MessageType;

import java.util.LinkedList;
import java.util.List;

/**
 * 严格匹配的查找策略
 */
public class StrictMatchPolicy implements MatchPolicy {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public List<MessageType> findMatchMessageTypes(MessageType type, Object inObject) {
        if (PatchProxy
                .isSupport(new Object[]{type, inObject}, this, changeQuickRedirect, false, 48631,
                        new Class[]{MessageType.class, Object.class},
                        List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{type, inObject}, this,
                    changeQuickRedirect, false, 48631,
                    new Class[]{MessageType.class, Object.class}, List.class);
        }
        // Returns a new one-element list holding the same type instance; inObject is never read,
        // so no superclass or interface matches.
        List<MessageType> list = new LinkedList<>();
        list.add(type);
        return list;
    }
}
