/*
 * Gathers display values as public fields with no methods. These cover user and media identity,
 * verification, follow and relation flags, recommendation text, group and item IDs, draft and
 * send-failure state, and raw JSON extras. Callers fill and read the fields directly.
 */
package com.ss.android.article.common.model;

import com.ss.android.article.base.feature.impression.TTImpressionManager;

import java.util.List;

import org.json.JSONObject;

public class U11TopTwoLineLayData {
	public String appSchema;
	public String authType;
	public String awemeRecommendReasonAction;
	public String awemeRecommendReasonContent;
	public String categoryName;
	public int cellLayoutStyle;
	public JSONObject ext_json;
	public JSONObject ext_json_v3;
	public long ext_value;
	public String followButtonServerSource;
	public long groupId;
	public int groupSource;
	public boolean hideDislike;
	public boolean hideFollowBtn;
	public String iconUrl;
	/**
	 * A live TTImpressionManager reference, shared rather than copied by anyone holding this
	 * object.
	 */
	public TTImpressionManager impressionManager;
	public boolean isAwemeType;
	public boolean isDetail;
	public boolean isDraft;
	public boolean isFollowing;
	public boolean isSendFail;
	public long itemId;
	public int mExternalLinkCount;
	public JSONObject mLogPb;
	public List<String> medals;
	public String mediaId;
	public String name;
	public String recommendReason;
	public String recommendSource;
	public String rid;
	public String schema;
	public boolean showRelation;
	public String time;
	public String userActivity;
	public long userId;
	public boolean userVerified;
	public long value;
	public String verifiedContent;
}
