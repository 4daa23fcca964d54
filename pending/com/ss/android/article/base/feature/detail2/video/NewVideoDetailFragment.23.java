package com.ss.android.article.base.feature.detail2.video;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;
import com.bytedance.article.common.helper.ParamsTransHelper;
import com.bytedance.article.common.helper.other.CommentHelper;
import com.bytedance.article.common.model.other.UpdateGroup;
import com.bytedance.article.common.pinterface.other.IUpdateDetailActivity;
import com.bytedance.article.common.recordduration.IRecodCommentDurationView;
import com.bytedance.article.common.ui.richtext.model.RichContent;
import com.bytedance.article.common.ui.richtext.model.RichContentUtils;
import com.bytedance.article.common.ui.richtext.model.RichItem;
import com.bytedance.article.dex.impl.GsonDependManager;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.action.comment.model.CommentItem;
import com.ss.android.action.comment.thread.PostMessageThread;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.detail.presenter.ArticleCommentListener;
import com.ss.android.article.base.feature.detail.presenter.DetailHelper;
import com.ss.android.article.base.feature.detail.presenter.DetailLoader;
import com.ss.android.article.base.feature.detail2.IDetailFavoriteListener;
import com.ss.android.article.base.feature.detail2.IDetailFragment;
import com.ss.android.article.base.feature.detail2.IDetailPageListener;
import com.ss.android.article.base.feature.detail2.comment.NewCommentAdapter;
import com.ss.android.article.base.feature.detail2.widget.DetailToolBar;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.update.activity.UpdateCommentDialog;
import com.ss.android.article.base.feature.update.model.UpdateActionData;
import com.ss.android.article.base.feature.update.model.UpdateComment;
import com.ss.android.article.base.feature.update.model.UpdateItem;
import com.ss.android.article.base.feature.update.model.UpdateItemRef;
import com.ss.android.article.base.feature.update.presenter.UpdateItemMgr;
import com.ss.android.article.base.feature.video.IVideoControllerContext;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.comment.CommentPostCallback;
import com.ss.android.common.app.AbsApplication;
import com.ss.android.common.app.AbsFragment;
import com.ss.android.common.callback.CallbackCenter;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.app.ISwipeBackContext;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class NewVideoDetailFragment extends AbsFragment implements IRecodCommentDurationView, WeakHandler.IHandler,
        ArticleCommentListener, DetailHelper.IItemDetailContext, DetailLoader.CallBack, IDetailFavoriteListener,
        IDetailFragment, IDetailPageListener, NewCommentAdapter.ICommentContext, IVideoDetailContext,
        DetailToolBar.IDetailToolBarChildViewClickCallback, IVideoControllerContext, CommentPostCallback,
        ISwipeBackContext {
    private interface VideoPlayStatus {
        int UNKNOW = -1;
        int PLAYING = 1;
        int PAUSE = 2;
        int RESUME = 3;
        int STOP = 4;
    }
    long mAdId;

    private long lastClickId;
    private boolean commentForPerson;

    public static ChangeQuickRedirect changeQuickRedirect;

    protected SpipeData mSpipe;

    /**
     * Static nested class holding the fragment only through a WeakReference, so a pending
     * update-item load does not keep a closed fragment alive.
     */
    private static final class UpdateItemClient implements UpdateItemMgr.IUpdateItemClient {
        public static ChangeQuickRedirect changeQuickRedirect;
        private WeakReference<NewVideoDetailFragment> fragmentWapper;
        private CommentItem commentItem;

        @Override
        public void onUpdateItemRefreshed(long updateId) {
        }

        @Override
        public void onUpdateItemLoaded(final long updateId, UpdateItemRef<UpdateItem> updateItemRef) {
            // When Robust has a patch installed for this method, PatchProxy runs it instead and
            // the original body is skipped. The same pattern repeats in each callback below.
            if (PatchProxy.isSupport(new Object[]{updateId, updateItemRef}, this, changeQuickRedirect, false, 37139,
                    new Class[]{long.class, UpdateItemRef.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{updateId, updateItemRef}, this, changeQuickRedirect, false,
                        37139, new Class[]{long.class, UpdateItemRef.class}, void.class);
                return;
            }

            // Captured as final so the dialog callbacks can compare against it after this method
            // returns.
            final long commentId = commentItem.mId;
            // Loads arrive for any update id. Only the load for this client's comment, with a
            // non-null item, goes on.
            if (commentId != updateId || updateItemRef == null || updateItemRef.item == null) {
                return;
            }

            // The fragment or its activity may already be gone when the load finishes. The dialog
            // needs both.
            final NewVideoDetailFragment fragment = fragmentWapper.get();
            final Activity activity = fragment == null ? null : fragment.getActivity();

            if (fragment == null || activity == null) {
                return;
            }

            if (!fragment.commentForPerson) {
                return;
            }

            // A positive lastClickId marks the one update whose click is pending, and loads for
            // other ids are dropped. Zero or -1 lets any matching load through.
            if (fragment.lastClickId > 0 && updateId != fragment.lastClickId) {
                return;
            }

            MobClickCombiner.onEvent(AbsApplication.getInst(), "update_detail", "comment");

            final UpdateItem updateItem = updateItemRef.item;
            if (!CommentHelper.checkComment(fragment.mSpipe, updateItem)) {
                // Resetting to -1 clears the pending click, so a later click is not blocked by
                // this one.
                fragment.lastClickId = -1;
                return;
            }

            UpdateCommentDialog commentDialog = new UpdateCommentDialog(activity);

            UpdateActionData currentAction = new UpdateActionData(1);
            currentAction.setUpdateId(updateItem.getId());
            currentAction.setCommentId(updateItem.getId());
            if (updateItem.user != null) {
                currentAction.mReplyUserName = updateItem.user.name;
            }
            currentAction.mCommentToArticle = CommentHelper.getForwardArticleCommentContent(null, updateItem);
            // Set only when the comment carries a non-empty mMediaId.
            currentAction.setReplayZZComment(!TextUtils.isEmpty(commentItem.mMediaId));
            commentDialog.banFace(updateItem != null && updateItem.banFace);
            // Group and item ids fall back to 0 when the update has no group.
            commentDialog.setGroupId(updateItem != null && updateItem.group != null ?
                    updateItem.group.groupId : 0);
            commentDialog.setItemId(updateItem != null && updateItem.group != null ?
                    updateItem.group.itemId : 0);
            commentDialog.setSourceFrom(0);
            commentDialog.setDismissListener(new UpdateCommentDialog.DismissListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onDismiss() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37140, new Class[0],
                            void.class)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37140,
                                new Class[0], void.class);
                        return;
                    }
                    // Dismissing the dialog clears the pending click for the same reason.
                    fragment.lastClickId = -1;
                }
            });

            final WeakHandler.IHandler innerHandler = new WeakHandler.IHandler() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void handleMsg(Message m) {
                    if (m.what == 1009 && m.obj instanceof CommentItem
                            && updateItem != null && updateItem.group != null) {
                        CommentItem commentItem = (CommentItem) m.obj;
                        UpdateGroup ugc = updateItem.group;
                    }
                }
            };

            commentDialog.setPostCallback(new UpdateCommentDialog.PostCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onCommentPostSuccess(UpdateActionData actionData) {
                    if (PatchProxy.isSupport(new Object[]{actionData}, this, changeQuickRedirect, false, 37141,
                            new Class[]{UpdateActionData.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{actionData}, this, changeQuickRedirect, false, 37141,
                                new Class[]{UpdateActionData.class}, void.class);
                        return;
                    }
                    // 如果是关闭状态，则不更新UI
                    if (!fragment.isViewValid()) {
                        return;
                    }

                    if (actionData == null || actionData.mResultComment == null) {
                        return;
                    }

                    // 更新item
                    updateItem.addComment(actionData.mResultComment);

                    // 如果Cache中有这个动态，更新其缓存状态
                    if (AppData.inst().mCommentItemStatusCache.get(updateItem.getId()) != null) {
                        if (activity instanceof IUpdateDetailActivity
                                && ((IUpdateDetailActivity) activity).isFromU11()) {
                            AppData.inst().checkIfUpdate(updateItem.getId(),
                                    updateItem.userDigg, updateItem.diggCount, updateItem.commentCount);
                        }
                    }

                    // 转发时，同时向文章发表评论
                    if (actionData.mForward == 1 &&
                            commentId > 0 && updateItem != null && updateItem.group != null) {
                        long articleId = updateItem.group.groupId;
                        Article article = AppData.inst().getArticleFromCache(articleId);
                        if (article != null) {
                            // For a reply the thread gets 0 instead of commentId as its last
                            // argument.
                            boolean isReply = actionData.mReplyUserId > 0;
                            final PostMessageThread thread = new PostMessageThread(
                                    activity, new WeakHandler(innerHandler), null,
                                    actionData.mCommentToArticle, article, fragment.mAdId, "share", 0,
                                    isReply ? 0 : commentId);
                            thread.setUpdateCommentId(actionData.mResultComment.id);
                            thread.setIsReplyCommentList(isReply);
                            thread.setRecommendToFans(true);

                            // Items are appended in order: reply text, the replied comment's
                            // reference, the update itself, then its referenced comment. This
                            // order sets the order of the segments in the generated full content.
                            List<RichItem> itemList = new ArrayList<RichItem>();
                            // Reply segments are added only when the reply targets a comment other
                            // than the update itself.
                            if (!StringUtils.isEmpty(actionData.mReplyContent) &&
                                    actionData.mReplyCommentId != updateItem.id) {
                                RichItem item0 = new RichItem();
                                item0.content = actionData.mReplyContent;
                                item0.user_id = actionData.mReplyUserId;
                                item0.user_name = actionData.mReplyUserName;
                                itemList.add(item0);

                                if (updateItem.listFields != null && updateItem.listFields.commentList != null) {
                                    for (UpdateComment comment : updateItem.listFields.commentList) {
                                        if (comment.id == actionData.mReplyCommentId &&
                                                comment.mReferenceInfo != null) {
                                            RichItem item2 = new RichItem();
                                            item2.content = comment.mReferenceInfo.mText;
                                            item2.user_id = comment.mReferenceInfo.mUserId;
                                            item2.user_name = comment.mReferenceInfo.mUserName;
                                            itemList.add(item2);
                                        }
                                    }
                                }
                            }

                            RichItem item1 = new RichItem();
                            item1.content = updateItem.getContent();
                            item1.user_name = updateItem.getUserName();
                            item1.user_id = updateItem.user.userId;
                            itemList.add(item1);

                            if (updateItem.mRefComment != null) {
                                RichItem item3 = new RichItem();
                                item3.content = updateItem.mRefComment.mText;
                                item3.user_name = updateItem.mRefComment.mUserName;
                                item3.user_id = updateItem.mRefComment.mUserId;
                                itemList.add(item3);
                            }

                            android.support.v4.util.Pair<String, String> fullContentAndRichSpan =
                                    RichContentUtils.generateContentRichSpan(
                                    itemList, actionData.mResultComment.content);
                            String richSpan = fullContentAndRichSpan.second;

                            // Offset of the annotation spans: the posted comment length, plus the
                            // update author's name and 4 more characters when the update has
                            // content. Example: comment of 5 chars, name "Amy": 5 + 3 + 3 + 1 =
                            // 12.
                            int length = actionData.mResultComment.content.length();
                            if (!StringUtils.isEmpty(updateItem.getContent())) {
                                length += updateItem.getUserName().length() + 3 + 1;
                            }
                            RichContent annotationRichContent = null;
                            if (!StringUtils.isEmpty(updateItem.content_rich_span)) {
                                annotationRichContent = GsonDependManager.inst().fromJson(updateItem.content_rich_span,
                                        RichContent.class);
                                // The shift happens before the update content length is added,
                                // because these spans index into the update content, which starts
                                // right after the name prefix.
                                RichContentUtils.adjustRichContentByOffset(annotationRichContent, length);
                            }

                            // From here the running length moves past the update content, then
                            // past the referenced comment's name plus 4, to give the reference
                            // spans' offset. Continuing the example with 10 chars of content and
                            // ref name "Bo": 12 + 10 = 22, then 22 + 2 + 4 = 28.
                            if (!StringUtils.isEmpty(updateItem.getContent())) {
                                length += updateItem.getContent().length();
                            }

                            if (updateItem.mRefComment != null) {
                                length += updateItem.mRefComment.mUserName.length() + 3 + 1;
                            }

                            RichContent refContent = null;
                            if (updateItem.mRefComment != null &&
                                    !StringUtils.isEmpty(updateItem.mRefComment.mContentRichSpan)) {
                                refContent = GsonDependManager.inst().fromJson(
                                        updateItem.mRefComment.mContentRichSpan,
                                        RichContent.class);
                                RichContentUtils.adjustRichContentByOffset(refContent, length);
                            }

                            // Either input may be null when its span JSON was empty. When the
                            // result is null, the annotation JSON stays "" for the merge below.
                            RichContent mergedAnnoContent = RichContentUtils.mergeRichContent(
                                    annotationRichContent, refContent);
                            String contentRichSpanAnnoJson = "";
                            if (mergedAnnoContent != null) {
                                Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                                contentRichSpanAnnoJson = gson.toJson(mergedAnnoContent);
                            }

                            //contentRichSpan补全
                            if (fullContentAndRichSpan.second != null &&
                                    actionData.mCommentRichSpanRelated != null &&
                                    actionData.mCommentRichSpanRelated.text_rich_span != null) {
                                richSpan = RichContentUtils.mergeContentRichSpan(fullContentAndRichSpan.second,
                                        actionData.mCommentRichSpanRelated.text_rich_span);
                            }

                            // This merge runs after the related-span merge, so the final span
                            // carries the comment's own spans, the related spans and the shifted
                            // annotation spans.
                            richSpan = RichContentUtils.mergeContentRichSpan(contentRichSpanAnnoJson, richSpan);

                            thread.setContent(fullContentAndRichSpan.first);
                            thread.setRichSpan(richSpan);
                            thread.setCommentRichSpanRelated(actionData.mCommentRichSpanRelated);
                            thread.start();
                        }
                    }

                    // 更新缓存
                    UpdateItemMgr.getInstance(AbsApplication.getInst()).trySaveItem(updateItem);
                    // Listeners are told the new comment count only for a positive comment id.
                    if (commentId > 0) {
                        CallbackCenter.notifyCallback(BaseAppData.TYPE_COMMENT_EXTRA_INFO_CHANGED,
                                BaseAppData.TYPE_COMMENT_EXTRA_INFO_CHANGED,
                                commentId, updateItem.commentCount, -1, true);
                    }
                    if (actionData.mReplayZZComment) {
                        MobClickCombiner.onEvent(AbsApplication.getInst(), "update_detail",
                                "reply_media_comment",
                                commentId, 0);
                    }

                    //把回复的评论放入Params中
                    ParamsTransHelper.getInstance().putParams(
                            "update_comment_before_verify", actionData.mResultComment);

                    // Runs for both plain comments and forwards, before the forward-only step
                    // below.
                    fragment.getCommentAdapter().onCommentItemRootViewClick(commentItem, 3, "");

                    // Plain comments stop here. Only a forward goes on to publish its resulting
                    // update.
                    if (actionData.mForward == 0) {
                        return;
                    }

                    // The resulting update is published only when the server returned one with a
                    // positive id.
                    if (actionData.mResultUpdateItem != null && actionData.mResultUpdateItem.id > 0) {
                        UpdateItemMgr.getUpdateListManager(AbsApplication.getInst())
                                .onUpdateItemPublish(actionData.mResultUpdateItem);
                    }

                }
            });
            commentDialog.show(currentAction, true);
        }

        @Override
        public void onUpdateCommentDeleted(long updateId, long commentId) {
        }
    }
}
