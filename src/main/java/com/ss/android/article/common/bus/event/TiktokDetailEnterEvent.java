package com.ss.android.article.common.bus.event;

/**
 * Posted when the short-video detail page opens.
 */
public class TiktokDetailEnterEvent {
}
