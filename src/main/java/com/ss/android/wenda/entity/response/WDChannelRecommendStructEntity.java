package com.ss.android.wenda.entity.response;

/**
 * The channel banner shown on a question page. Read from JSON by gson under these field names.
 */
public class WDChannelRecommendStructEntity {
    public String open_url;
    public int pos;
    public String text;
}
