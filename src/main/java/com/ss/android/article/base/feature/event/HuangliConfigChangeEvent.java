package com.ss.android.article.base.feature.event;

/**
 * Posted on the message bus when the almanac settings change.
 */
public class HuangliConfigChangeEvent {
}
