/*
 * Immutable holder for one string tag, fixed at construction.
 */
package com.ss.android.article.base.feature.main;

public class TabChangeEvent {
    public final String mTag;

    public TabChangeEvent(String tag) {
        this.mTag = tag;
    }
}
