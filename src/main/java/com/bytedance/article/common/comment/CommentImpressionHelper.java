/*
 * Tags a JSON extra as a comment shown on the article detail page by adding the position and type
 * fields. It creates the object when null is passed. It returns the object it filled, or null if a
 * put throws.
 */
package com.bytedance.article.common.comment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentImpressionHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static JSONObject fillArticleCommentExtra(JSONObject extra) {
        if (PatchProxy.isSupport(new Object[]{extra}, null, changeQuickRedirect, true, 780, new Class[]{JSONObject.class}, JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{extra}, null, changeQuickRedirect, true, 780, new Class[]{JSONObject.class}, JSONObject.class);
        }
        // Passing null yields a fresh object holding only the two fields.
        if (extra == null) {
            extra = new JSONObject();
        }

        try {
            extra.put(CommentNewUiHelper.EventConstants.KEY_COMMENT_POSITION,
                    CommentNewUiHelper.EventConstants.VALUE_ARTICLE_DETAIL);
            extra.put(CommentNewUiHelper.EventConstants.KEY_COMMENT_TYPE, "comment");
            return extra;
        } catch (JSONException e) {
            //ignore
        }
        // Reached only after a JSONException. The caller then gets null, not the object it passed
        // in.
        return null;
    }

}
