package com.ss.android.wenda.entity;

/**
 * Why some answers of a question are folded, with a link that explains it. Read from JSON by gson under these field names.
 */
public class AnswerFoldReasonEntity {
    public String open_url;
    public String title;
}
