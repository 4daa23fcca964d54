package com.ss.android.wenda.entity;

/**
 * A question in a list of related questions. Read from JSON by gson under these field names.
 */
public class SimpleQuestionEntity {
    public String qid;
    public String title;
    public String schema;
    public int ans_count;
}
