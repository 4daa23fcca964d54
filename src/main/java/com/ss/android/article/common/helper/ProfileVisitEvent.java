/*
 * Creates a value object holding a user id and a media id. from sets both ids, while fromUser and
 * fromMedia set one and leave the other at 0 by delegating to from.
 */
package com.ss.android.article.common.helper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ProfileVisitEvent {

    public static ChangeQuickRedirect changeQuickRedirect;

    public long userId;

    public long mediaId;

    /**
     * Returns a new instance on each call and stores the ids as given, with no check on zero or
     * negative values.
     */
    public static ProfileVisitEvent from(long userId, long mediaId) {

        // A PatchProxy replacement, if registered, returns its own object instead.
        if (PatchProxy.isSupport(new Object[]{userId,mediaId}, null, changeQuickRedirect, true, 42790, new Class[]{long.class, long.class}, ProfileVisitEvent.class)) {
            return (ProfileVisitEvent) PatchProxy.accessDispatch(new Object[]{userId,mediaId}, null, changeQuickRedirect, true, 42790, new Class[]{long.class, long.class}, ProfileVisitEvent.class);
        }
        ProfileVisitEvent event = new ProfileVisitEvent();
        event.userId = userId;
        event.mediaId = mediaId;
        return event;
    }

    public static ProfileVisitEvent fromUser(long userId) {

        if (PatchProxy.isSupport(new Object[]{userId}, null, changeQuickRedirect, true, 42791, new Class[]{long.class}, ProfileVisitEvent.class)) {
            return (ProfileVisitEvent) PatchProxy.accessDispatch(new Object[]{userId}, null, changeQuickRedirect, true, 42791, new Class[]{long.class}, ProfileVisitEvent.class);
        }
        // Sets the media id to 0; for example, fromUser(42) yields userId 42 and mediaId 0.
        return from(userId, 0);
    }

    public static ProfileVisitEvent fromMedia(long mediaId) {

        if (PatchProxy.isSupport(new Object[]{mediaId}, null, changeQuickRedirect, true, 42792, new Class[]{long.class}, ProfileVisitEvent.class)) {
            return (ProfileVisitEvent) PatchProxy.accessDispatch(new Object[]{mediaId}, null, changeQuickRedirect, true, 42792, new Class[]{long.class}, ProfileVisitEvent.class);
        }
        // Sets the user id to 0 and stores the media id as given.
        return from(0, mediaId);
    }


}
