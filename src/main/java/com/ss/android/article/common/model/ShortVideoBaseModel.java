package com.ss.android.article.common.model;

/**
 * Common type of the short-video messages sent through CallbackCenter between the detail page and
 * the feed lists.
 */
public class ShortVideoBaseModel {
}
