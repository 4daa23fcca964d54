/*
 * Data item whose fields map to the JSON keys action, desc and extra through annotations; desc
 * defaults to an empty string.
 */
package com.ss.android.article.base.feature.feed.model;

import com.ss.android.common.util.json.CacheMember;
import com.ss.android.common.util.json.KeyName;

import org.json.JSONObject;

@CacheMember
public class FeedActionItem {

    @KeyName("action")
    public int action;

    @KeyName("desc")
    public String desc = "";

    @KeyName("extra")
    public JSONObject extra;
}
