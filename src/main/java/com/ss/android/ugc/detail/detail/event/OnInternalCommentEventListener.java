/*
 * Callback that receives a CommentEvent through a method named onInternalDetailEvent.
 */
package com.ss.android.ugc.detail.detail.event;

import com.ss.android.ugc.detail.comment.event.CommentEvent;

public interface OnInternalCommentEventListener {
    void onInternalDetailEvent(CommentEvent event);
}
