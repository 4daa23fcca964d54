/*
 * Carries one category string, set at construction, as a plain event object.
 */
package com.ss.android.ad.wangmeng;

public class WangMengFeedAdMergeOverEvent {
    public String category;

    public WangMengFeedAdMergeOverEvent(String category) {
        this.category = category;
    }
}
