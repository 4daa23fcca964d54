/*
 * Exposes the ids, category name, entry source and log payload of a video detail screen.
 */
package com.ss.android.article.base.feature.detail2.video;

import org.json.JSONObject;

public interface IVideoDetailContext {
    long getProfileUserId();
    long getItemId();
    long getGroupId();

    String getCategoryName();

    String getEnterFrom();

    JSONObject getLogPB();
}
