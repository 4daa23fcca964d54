/*
 * A mutable carrier of a MultiShortVideoTransModel plus a type code from the constants below,
 * filled in through its public fields.
 */
package com.ss.android.ugc.detail.detail.event;

import com.ss.android.ugc.detail.detail.model.MultiShortVideoTransModel;

public class MultiShortVideoPageTransInfoEvent {
    /**
     * Values for mEventType; the field defaults to 0, which matches none of them.
     */
    public static final int TYPE_SYNC_SCROLL = 1;
    public static final int TYPE_LOADMORE = 2;
    public static final int TYPE_SYNC_SCROLL_BACK = 3;

    public MultiShortVideoTransModel mTransModel;
    public int mEventType;
}
