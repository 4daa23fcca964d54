/*
 * An empty marker type. Only its class carries meaning.
 */
package com.ss.android.ugc.detail.comment.event;

public class PublishCommentEvent {
}
