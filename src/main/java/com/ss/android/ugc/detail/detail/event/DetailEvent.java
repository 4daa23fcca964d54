/*
 * A value object posted between detail-page components: an integer event type picked from the
 * constants below, an optional parameter of any type and an optional media id. The three
 * constructors chain into the two-argument one, so an event built without a media id keeps the
 * default 0.
 */
package com.ss.android.ugc.detail.detail.event;

import com.meituan.robust.ChangeQuickRedirect;

public class DetailEvent {
    /**
     * Event type codes stored in eventType; the values are not contiguous, so a new code must not
     * reuse an existing number.
     */
    public static final int DETAIL_COMMENT = 0;
    public static final int DETAIL_TEXTURE_AVAILABLE = 12;
    public static final int DETAIL_READY_TO_PLAY = 14;
    public static final int DETAIL_SYNC_COMMENT_COUNT = 16;
    public static final int DETAIL_TEXTURE_DESTROYED = 17;
    public static final int DETAIL_VIEW_BIND = 18;

    public static final int DETAIL_SHOW_COMMENT_VIEW = 51;
    public static final int DETAIL_MORE_FAVOR = 52;
    public static final int DETAIL_VIDEO_SELECT = 62;
    public static final int DETAIL_DISMISS_GUIDE = 63;
    public static final int DETAIL_MORE_CLICK = 64;
    public static final int DETAIL_SCALE_CLOSE = 65;
    public static final int DETAIL_DISMISS_GUIDE_AND_SHARE = 66;

    private Object param;
    private int eventType;
    /**
     * Left at 0 unless the three-argument constructor is used.
     */
    private long mediaID;

    public static ChangeQuickRedirect changeQuickRedirect;

    public int getEventType() {
        return eventType;
    }

    public Object getParam() {
        return param;
    }

    public long getMediaID() {
        return mediaID;
    }

    public DetailEvent(int type, Object param) {
        this.param = param;
        this.eventType = type;
    }

    public DetailEvent(int type, Object param, long mediaID) {
        this(type, param);
        this.mediaID = mediaID;
    }

    public DetailEvent(int type) {
        this(type, null);
    }
}
