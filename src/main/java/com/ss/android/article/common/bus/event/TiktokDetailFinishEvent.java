package com.ss.android.article.common.bus.event;

/** Posted when the short-video detail screen finishes. */
public class TiktokDetailFinishEvent {
}
