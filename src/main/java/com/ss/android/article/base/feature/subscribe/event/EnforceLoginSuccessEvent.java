package com.ss.android.article.base.feature.subscribe.event;

/**
 * Posted on the message bus when a login that an action required has succeeded.
 */
public class EnforceLoginSuccessEvent {
}
