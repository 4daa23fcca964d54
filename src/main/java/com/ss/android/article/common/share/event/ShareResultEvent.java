package com.ss.android.article.common.share.event;

/**
 * Holds whether a share succeeded; isSuccess stays false until set.
 */
public abstract class ShareResultEvent {
    public boolean isSuccess = false;

    public static class WX extends ShareResultEvent{}
    public static class WX_TIMELINE extends ShareResultEvent{}
}
