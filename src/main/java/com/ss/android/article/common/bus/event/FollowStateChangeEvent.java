/*
 * Carries an id and its new follow state; notifyFollowStateChange fills one in and posts it on the
 * message bus for subscribers.
 */
package com.ss.android.article.common.bus.event;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.messagebus.BusProvider;

/**
 * 关注状态改变消息
 */
public class FollowStateChangeEvent {
    public static ChangeQuickRedirect changeQuickRedirect;
    public long mId;
    public boolean mIsFollowed;

    public static void notifyFollowStateChange(long id, boolean isFollowed) {
        // When PatchProxy accepts the call, it dispatches it and returns, so nothing is posted
        // here; the flag is passed as a Byte, 1 or 0.
        if (PatchProxy.isSupport(new Object[]{new Long(id), new Byte(isFollowed ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 42708, new Class[]{Long.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(id), new Byte(isFollowed ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 42708, new Class[]{Long.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        FollowStateChangeEvent event = new FollowStateChangeEvent();
        event.mId = id;
        event.mIsFollowed = isFollowed;
        BusProvider.post(event);
    }
}
