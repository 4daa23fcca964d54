/*
 * Parses a question-and-answer detail payload from a JSONObject into a flat WendaData that holds
 * the raw JSON text, paging text and schema, the answer id, three counters, state flags and
 * per-action permission flags. The static extract builds a new instance on each call. It fills
 * every field from the top-level object except the six permission flags, which come from the
 * nested perm object.
 */
package com.ss.android.article.base.feature.detail.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class WendaData {
    /**
     * These are the key names read by extract; the CAN_* keys are looked up inside the object
     * under PERM, and all others at the top level.
     */
    public static final String ANSWER_ID = "ansid";
    public static final String ANS_COUNT = "ans_count";
    public static final String DIGG_COUNT = "digg_count";
    public static final String BROW_COUNT = "brow_count";

    public static final String IS_BAN_COMMENT = "is_ban_comment";
    public static final String IS_CONCERN_USER = "is_concern_user";
    public static final String IS_DIGG = "is_digg";

    public static final String PERM = "perm";
    public static final String CAN_BAN_COMMENT = "can_ban_comment";
    public static final String CAN_DELETE_ANSWER = "can_delete_answer";
    public static final String CAN_DELETE_COMMENT = "can_delete_comment";
    public static final String CAN_POST_ANSWER = "can_post_answer";
    public static final String CAN_COMMENT_ANSWER = "can_comment_answer";
    public static final String CAN_DIGG_ANSWER = "can_digg_answer";

    public static final String IS_ANSWER_DELETE = "is_answer_delete";
    public static final String IS_QUESTION_DELETE = "is_question_delete";

    /**
     * Full serialized form of the source JSON, kept alongside the parsed fields.
     */
    public String mWendaDataStr;

    public String next_answer_schema;
    public String all_answer_text;
    public String next_answer_text;
    public boolean has_next;

    public String mAnswerId;

    public int mAnsCount;
    public int mDiggCount;
    public int mBrowCount;

    public boolean isBanComment;
    public boolean isConcernUser;
    public boolean isDigg;
    public boolean isAnswerDelete;
    public boolean isQuestionDelete;

    public boolean isCanBanComment;
    public boolean isCanDeleteAnswer;
    public boolean isCanDeleteComment;
    public boolean isCanPostAnswer;
    public boolean isCanCommentAnswer;
    public boolean isCanDiggAnswer;

    /**
     * PatchProxy checks this at the start of extract; when it reports support, the result comes
     * from PatchProxy.accessDispatch instead of the parsing below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static WendaData extract(JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{json}, null, changeQuickRedirect, true, 34961, new Class[]{JSONObject.class}, WendaData.class)) {
            return (WendaData) PatchProxy.accessDispatch(new Object[]{json}, null, changeQuickRedirect, true, 34961, new Class[]{JSONObject.class}, WendaData.class);
        } else {
            // A null input yields null rather than an empty object, so callers must null-check the
            // result.
            if (json == null) {
                return null;
            }

            WendaData wendaData = new WendaData();
            wendaData.mWendaDataStr = json.toString();
            // optString gives an empty string for a missing key and optBoolean gives false, so
            // absent paging data reads as no next page with empty texts.
            wendaData.next_answer_schema = json.optString("next_answer_schema");
            wendaData.all_answer_text = json.optString("all_answer_text");
            wendaData.next_answer_text = json.optString("next_answer_text");
            wendaData.has_next = json.optBoolean("has_next");

            wendaData.mAnswerId = json.optString(ANSWER_ID);
            wendaData.mAnsCount = json.optInt(ANS_COUNT);
            wendaData.mDiggCount = json.optInt(DIGG_COUNT);
            wendaData.mBrowCount = json.optInt(BROW_COUNT);
            // Each flag is true only for a positive integer: is_ban_comment 1 gives true, while 0,
            // -1 or a missing key (optInt returns 0) give false.
            wendaData.isBanComment = json.optInt(IS_BAN_COMMENT) > 0;
            wendaData.isConcernUser = json.optInt(IS_CONCERN_USER) > 0;
            wendaData.isDigg = json.optInt(IS_DIGG) > 0;
            wendaData.isAnswerDelete = json.optInt(IS_ANSWER_DELETE) > 0;
            wendaData.isQuestionDelete = json.optInt(IS_QUESTION_DELETE) > 0;

            // If perm is absent, or is not a JSON object (optJSONObject then returns null), all
            // six isCan* fields keep their default false, so every action reads as not permitted.
            if (json.has(PERM)) {
                JSONObject perm = json.optJSONObject(PERM);
                if (perm != null) {
                    wendaData.isCanBanComment = perm.optInt(CAN_BAN_COMMENT) > 0;
                    wendaData.isCanDeleteAnswer = perm.optInt(CAN_DELETE_ANSWER) > 0;
                    wendaData.isCanDeleteComment = perm.optInt(CAN_DELETE_COMMENT) > 0;
                    wendaData.isCanPostAnswer = perm.optInt(CAN_POST_ANSWER) > 0;
                    wendaData.isCanCommentAnswer = perm.optInt(CAN_COMMENT_ANSWER) > 0;
                    wendaData.isCanDiggAnswer = perm.optInt(CAN_DIGG_ANSWER) > 0;
                }
            }

            return wendaData;
        }
    }
}
