/*
 * Holds one related question-and-answer entry. extractFields copies flat JSON keys into the
 * fields, and isValid decides whether the result is complete enough to use.
 */
package com.ss.android.article.base.feature.model;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

/**
 * 相关问答
 */
public class RelatedQaItem {
    public static ChangeQuickRedirect changeQuickRedirect;
    public long answerId;
    public long questionId;
    /**
     * Counts are kept as the strings the server sends, not parsed into numbers.
     */
    public String readCount; // 问答阅读数量
    public String replayCount; // 问答回答数量
    public String title; // 问答标题
    public long answerUserId;
    public String answerUserName;
    public String answerAbstract;
    public String answerOpenUrl;
    public String questionOpenUrl;
    public String answerUserAvatarUrl;

    /**
     * Not filled by extractFields; it stays 0 until set elsewhere.
     */
    public long mReadTimestamp;

    /**
     * 反序列化
     */
    public void extractFields(JSONObject obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 39457, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 39457, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        // A null object returns early and leaves every field as it was.
        if (obj == null) {
            return;
        }
        answerId = obj.optLong("answer_id");
        questionId = obj.optLong("question_id");
        readCount = obj.optString("read_count");
        // replayCount is filled from the reply_count key.
        replayCount = obj.optString("reply_count");
        title = obj.optString("title");
        answerUserId = obj.optLong("answer_user_id");
        answerUserName = obj.optString("answer_user_name");
        answerAbstract = obj.optString("answer_abstract");
        answerOpenUrl = obj.optString("answer_open_url");
        questionOpenUrl = obj.optString("question_open_url");
        answerUserAvatarUrl = obj.optString("answer_user_profile_image_url");
    }

    public boolean isValid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39458, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39458, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // All four checks must pass. With answerId 5 and questionId 0, it fails on the question id
        // even with title and abstract present. Missing keys come back from optString as empty
        // strings, which also fail.
        return answerId > 0 && questionId > 0 && !StringUtils.isEmpty(title) && !StringUtils.isEmpty(answerAbstract);
    }

}
