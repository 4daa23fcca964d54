package com.bytedance.article.common.impression;

import org.json.JSONObject;

/**
 * An item whose impressions are recorded: its id and type, extras for the log, and how long and
 * how much of it must be visible to count.
 */
public interface ImpressionItem {
    String getImpressionId();

    int getImpressionType();

    JSONObject getImpressionExtras();

    long getMinValidDuration();

    float getMinViewabilityPercentage();

    long getMinViewablityDuration();
}
