/*
 * Supplies a logging event name; constants predefine the detail and answer-detail names.
 */
package com.ss.android.article.base.feature.detail2;

public interface ILogEventContext {
    public static final String EVENT_NAME_DETAIL = "detail";
    public static final String EVENT_NAME_WENDA_DETAIL = "answer_detail";

    public String getEventName();
}
