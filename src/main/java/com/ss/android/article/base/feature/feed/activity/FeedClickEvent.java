/*
 * Declares FeedClickEvent, a class with no fields or methods.
 */
package com.ss.android.article.base.feature.feed.activity;

public class FeedClickEvent {
}
