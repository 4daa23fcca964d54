package com.bytedance.article.common.ui.richtext.model;

/**
 * One earlier post of a repost chain: who wrote it and what, appended as "//@name:content".
 */
public class RichItem {
    public long user_id;
    public String user_name;
    public String content;
}
