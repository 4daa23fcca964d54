/*
 * Describes a visit to a profile identified by a user id, a media id or both; the static factories
 * build instances, with 0 standing for the id that is not given.
 */
package com.ss.android.article.common.bus.event;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ProfileVisitEvent {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Zero when the event was built by fromMedia.
     */
    public long userId;
    public long mediaId;

    public static ProfileVisitEvent from(long userid, long mediaId) {
        // When PatchProxy accepts the call, the instance comes from its dispatch instead of the
        // lines below.
        if (PatchProxy.isSupport(new Object[]{new Long(userid), new Long(mediaId)}, null, changeQuickRedirect, true, 42709, new Class[]{Long.TYPE, Long.TYPE}, ProfileVisitEvent.class)) {
            return (ProfileVisitEvent) PatchProxy.accessDispatch(new Object[]{new Long(userid), new Long(mediaId)}, null, changeQuickRedirect, true, 42709, new Class[]{Long.TYPE, Long.TYPE}, ProfileVisitEvent.class);
        }
        ProfileVisitEvent ret = new ProfileVisitEvent();
        ret.userId = userid;
        ret.mediaId = mediaId;
        return ret;
    }

    public static ProfileVisitEvent fromUser(long uid) {
        if (PatchProxy.isSupport(new Object[]{new Long(uid)}, null, changeQuickRedirect, true, 42710, new Class[]{Long.TYPE}, ProfileVisitEvent.class)) {
            return (ProfileVisitEvent) PatchProxy.accessDispatch(new Object[]{new Long(uid)}, null, changeQuickRedirect, true, 42710, new Class[]{Long.TYPE}, ProfileVisitEvent.class);
        }
        // User-only visit with mediaId left at 0, e.g. fromUser(42) gives userId 42 and mediaId 0.
        return from(uid, 0);
    }

    public static ProfileVisitEvent fromMedia(long mediaId) {
        if (PatchProxy.isSupport(new Object[]{new Long(mediaId)}, null, changeQuickRedirect, true, 42711, new Class[]{Long.TYPE}, ProfileVisitEvent.class)) {
            return (ProfileVisitEvent) PatchProxy.accessDispatch(new Object[]{new Long(mediaId)}, null, changeQuickRedirect, true, 42711, new Class[]{Long.TYPE}, ProfileVisitEvent.class);
        }
        // Media-only visit with userId left at 0, so fromMedia(7) gives userId 0 and mediaId 7.
        return from(0, mediaId);
    }
}
