/*
 * Extends ItemActionHelper so that actions 9 and 10 on articles with mGroupType 1 are sent by this
 * class instead of the parent. sendItemAction chooses the route. sendTopicDislikeAction saves the
 * action locally, also saves it under the subject group when that group differs, and starts an
 * ArticleActionThread that is given mHandler. handleMsg picks up ArticleActionData results with
 * what 1005 and confirms the saved actions, and passes other messages to the parent.
 */
package com.ss.android.article.base.feature.feed.presenter;

import android.content.Context;
import android.os.Message;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.action.ActionGlobalSetting;
import com.ss.android.action.ItemActionHelper;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.model.SpipeItem;

public class ArticleActionHelper extends ItemActionHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ArticleActionHelper(Context context, TextView digView, TextView buryView) {
        super(context, digView, buryView);
    }

    @Override
    public void diggOrBuryHook(TextView tv, boolean isDigg) {
    }

    /**
     * dislike/like to cancelDislike 都重写这个方法，将话题dislike行为传递给后端
     */
    @Override
    public void sendItemAction(int actionId, SpipeItem item, long flags) {
        if (PatchProxy.isSupport(new Object[]{new Integer(actionId), item, new Long(flags)}, this, changeQuickRedirect, false, 38785, new Class[]{Integer.TYPE, SpipeItem.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(actionId), item, new Long(flags)}, this, changeQuickRedirect, false, 38785, new Class[]{Integer.TYPE, SpipeItem.class, Long.TYPE}, Void.TYPE);
            return;
        }
        Article topicArticle = null;
        // This route needs all three conditions: action 9 or 10, an Article instance, and
        // mGroupType 1. Anything else, including a null item, goes to the parent.
        if ((actionId == 9 || actionId == 10) && (item instanceof Article)) {
            Article article = (Article) item;
            if (article.mGroupType == 1) {
                topicArticle = article;
            }
        }
        if (topicArticle != null) {
            sendTopicDislikeAction(actionId, topicArticle, flags);
        } else {
            super.sendItemAction(actionId, item, flags);
        }
    }

    private void sendTopicDislikeAction(int actionId, Article article, long flags) {
        if (PatchProxy.isSupport(new Object[]{new Integer(actionId), article, new Long(flags)}, this, changeQuickRedirect, false, 38786, new Class[]{Integer.TYPE, Article.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(actionId), article, new Long(flags)}, this, changeQuickRedirect, false, 38786, new Class[]{Integer.TYPE, Article.class, Long.TYPE}, Void.TYPE);
            return;
        }
        // The same timestamp is saved with each record, given to the thread, and later passed back
        // to confirmItemAction.
        long timeMillis = System.currentTimeMillis();
        ActionGlobalSetting.getIns().saveItemAction(actionId, timeMillis, article);
        // A second record is saved for the subject group only when that group is positive and
        // differs from the article's own group. Its mUserDislike is true only for action 9.
        if (article.mSubjectGroupId > 0 && article.mSubjectGroupId != article.mGroupId) {
            Article subject = new Article(article.mSubjectGroupId, 0, 0);
            subject.mUserDislike = actionId == 9;
            ActionGlobalSetting.getIns().saveItemAction(actionId, timeMillis, subject);
        }
        // Without a network connection the action stays saved locally and no request is started.
        if (NetworkUtils.isNetworkAvailable(this.mContext)) {
            new ArticleActionThread(this.mContext, this.mHandler, actionId, timeMillis, article, flags, 2).start();
        }
    }

    @Override
    public void handleMsg(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 38787, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 38787, new Class[]{Message.class}, Void.TYPE);
            return;
        }
        ArticleActionThread.ArticleActionData data = null;
        // Only messages 1005 and 1006 that carry ArticleActionData are handled here. Everything
        // else goes to the parent.
        if ((msg.what == 1006 || msg.what == 1005) && (msg.obj instanceof ArticleActionThread.ArticleActionData)) {
            data = (ArticleActionThread.ArticleActionData) msg.obj;
        }
        if (data == null) {
            super.handleMsg(msg);
            return;
        }
        switch (msg.what) {
            // 1005 confirms the saved action for the item and, under the same subject rule as when
            // sending, for the subject group. 1006 reaches default and does nothing.
            case 1005:
                if (data.mActionId == 9 || data.mActionId == 10) {
                    int actionId = data.mActionId;
                    if (data.mItem != null) {
                        ActionGlobalSetting.getIns().confirmItemAction(actionId, data.mTimeMillis, data.mItem, false);
                        if (data.mSubjectGroupId > 0 && data.mSubjectGroupId != data.mItem.mGroupId) {
                            Article subject = new Article(data.mSubjectGroupId, 0, 0);
                            boolean z;
                            if (actionId == 9) {
                                z = true;
                            } else {
                                z = false;
                            }
                            subject.mUserDislike = z;
                            ActionGlobalSetting.getIns().confirmItemAction(actionId, data.mTimeMillis, subject, false);
                        }
                    }
                }
            default:
        }
    }
}
