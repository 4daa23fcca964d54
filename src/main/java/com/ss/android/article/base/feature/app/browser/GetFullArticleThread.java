/*
 * Loads the full detail of an article on a background thread and posts the result to a
 * WeakHandler. It first reads the detail from the local database and falls back to
 * ArticleQueryThread when that gives no article. The message has what 10 when an article was found
 * and 11 when none was found or anything threw. It also provides a static check of the "code"
 * field in an API JSON response.
 */
package com.ss.android.article.base.feature.app.browser;

import android.os.Message;

import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.article.base.app.BaseApplication;
import com.ss.android.article.base.feature.app.db.DBHelper;
import com.ss.android.article.base.feature.detail.model.ArticleDetail;
import com.ss.android.article.base.feature.feed.presenter.ArticleQueryThread;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.common.AbsApiThread;

import org.json.JSONException;
import org.json.JSONObject;

public class GetFullArticleThread extends AbsApiThread {

    public static final String KEY_CODE = "code";
    public static final String URL = "url";

    private WeakHandler mHandler;
    private Article mArticle;

    /**
     * code字段返回值, 0表示成功
     */
    public static final int STATUS_SUCCESS = 0;

    public GetFullArticleThread(WeakHandler handler, Article article) {
        super();
        mHandler = handler;
        mArticle = article;
    }

    public void run() {

        super.run();
        ArticleDetail articleDetail = null;
        // 10 when an article was found, 11 when nothing was found or an error occurred.
        int msgFlag = 0;
        try {
            DBHelper dbHelper = DBHelper.getInstance(BaseApplication.getInst());

            articleDetail = dbHelper.getArticleDetail(mArticle, true);
            if (articleDetail == null || articleDetail.article == null) {
                articleDetail = ArticleQueryThread.getArticleDetail(dbHelper, mArticle, true, null);
            }

            if (articleDetail != null && articleDetail.article != null) {
                msgFlag = 10;
            } else {
                msgFlag = 11;
            }
        } catch (Throwable t) {
            t.printStackTrace();
            msgFlag = 11;
        }

        Message msg = mHandler.obtainMessage(msgFlag);
        // On failure obj is null, so a handler can only rely on obj for what 10.
        if (articleDetail != null) {
            msg.obj = articleDetail.article;
        }
        mHandler.sendMessage(msg);
    }

    /**
     * Parse JSONObject and get status code in API call
     */
    public static boolean isApiSuccess(JSONObject obj) throws JSONException {
        // getInt throws JSONException when "code" is missing or not numeric; any code other than 0
        // counts as failure.
        int code = obj.getInt(KEY_CODE);
        if (code != STATUS_SUCCESS) {
            return false;
        }
        return true;
    }
}
