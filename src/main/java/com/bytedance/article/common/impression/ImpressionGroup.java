package com.bytedance.article.common.impression;

import org.json.JSONObject;

/**
 * A list whose item impressions are packed together: its list type, its key name and extras for
 * the log.
 */
public interface ImpressionGroup {
    int getListType();

    String getKeyName();

    JSONObject getExtra();
}
