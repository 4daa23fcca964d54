/*
 * Marker interface with no members; ShareImageBean implements it.
 */
package com.ss.android.article.share.entity;

public interface ShareMediaObject {
}
