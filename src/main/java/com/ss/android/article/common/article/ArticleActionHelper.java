/*
 * Sends article actions, giving actions 9 and 10 on articles with mGroupType 1 their own path. The
 * action is saved locally for the article, and also for its subject group when that differs. It is
 * then posted by an ArticleActionThread, whose result message returns to handleMsg, where a
 * success confirms the same entries. All other actions and messages go to ItemActionHelper.
 */
package com.ss.android.article.common.article;

import android.content.Context;
import android.os.Message;
import android.widget.TextView;

import com.ss.android.action.ActionGlobalSetting;
import com.ss.android.action.ItemActionHelper;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.model.SpipeItem;

public class ArticleActionHelper extends ItemActionHelper {

    public ArticleActionHelper(Context context, TextView diggView, TextView buryView) {
        super(context, diggView, buryView);
    }

    /**
     * Left empty, so digg and bury get no extra handling here.
     */
    @Override
    public void diggOrBuryHook(TextView view, boolean isDig) {
    }

    @Override
    public void sendItemAction(int action, SpipeItem data, long adId) {
        Article article = null;
        if ((action == 9 || action == 10) &&
            data instanceof Article) {
            Article candidate = (Article) data;
            // 如果是topic文章，那么需要转为特别的dislike通路
            if (candidate.mGroupType == 1) {
                article = candidate;
            }
        }
        // article stays null unless all three checks pass, so action 9 on a non-Article item, for
        // example, takes the base path.
        if (article != null) {
            sendTopicDislikeAction(action, article, adId);
        } else {
            super.sendItemAction(action, data, adId);
        }
    }

    private void sendTopicDislikeAction(int action, Article article, long adId) {
        // One timestamp is shared by both saved entries and by the thread, so handleMsg can
        // confirm them with the same time.
        final long time = System.currentTimeMillis();
        ActionGlobalSetting.getIns().saveItemAction(action, time, article);

        // 不管怎样，都对item点击消除，如果有subject group ID，则对其进行分发
        // 如果该action行为是dislike，那么group id分发后，也变为dislike；如果是非，则一律变非
        if (article.mSubjectGroupId > 0
            && article.mSubjectGroupId != article.mGroupId) {
            Article targetArticle = new Article(article.mSubjectGroupId, 0, 0);
            targetArticle.mUserDislike = action == 9;
            ActionGlobalSetting.getIns().saveItemAction(action, time, targetArticle);
        }
        // When offline, the action stays saved locally but nothing is posted, so no confirm
        // follows. When online, the thread makes up to 2 attempts.
        if (NetworkUtils.isNetworkAvailable(mContext)) {
            new ArticleActionThread(mContext, mHandler, action, time, article, adId, 2).start();
        }
    }

    @Override
    public void handleMsg(Message msg) {
        ArticleActionThread.ArticleActionData data = null;
        if ((msg.what == 1006
             || msg.what == 1005)
            && msg.obj instanceof ArticleActionThread.ArticleActionData) {
            data = (ArticleActionThread.ArticleActionData) msg.obj;
        }

        // Only 1005 and 1006 carrying ArticleActionData are kept. A 1006, or a 1005 for any action
        // other than 9 or 10, ends here without reaching super.
        if (data == null) {
            super.handleMsg(msg);
        } else if (msg.what == 1005
                   && (data.mActionId == 9 || data.mActionId == 10)) {
            int action = data.mActionId;
            if (data.mItem == null) {
                return;
            }
            ActionGlobalSetting.getIns().confirmItemAction(action, data.mTimeMillis, data.mItem, false);
            // Mirrors sendTopicDislikeAction: subject group 200 on group 100 confirms a second
            // entry for group 200, while equal ids confirm only once.
            if (data.mSubjectGroupId > 0
                    && data.mSubjectGroupId != data.mItem.mGroupId) {
                Article article = new Article(data.mSubjectGroupId, 0, 0);
                article.mUserDislike = action == 9;
                ActionGlobalSetting.getIns().confirmItemAction(action, data.mTimeMillis, article, false);
            }
        }
    }
}
