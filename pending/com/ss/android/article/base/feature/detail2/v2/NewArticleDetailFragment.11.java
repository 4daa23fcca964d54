package com.ss.android.article.base.feature.detail2.v2;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.article.baseapp.app.SSMvpFragment;
import com.bytedance.article.common.comment.bubble.IShowHotCommentBubbleView;
import com.bytedance.article.common.helper.AlertDialogHelper;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.account.app.social.SpipeUserMgr;
import com.ss.android.action.ItemActionHelper;
import com.ss.android.action.comment.model.CommentItem;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.PermissionDialog;
import com.ss.android.article.base.feature.app.constant.Constants;
import com.ss.android.article.base.feature.detail.model.ArticleInfo;
import com.ss.android.article.base.feature.detail.model.CommentCell;
import com.ss.android.article.base.feature.detail.presenter.ArticleCommentListener;
import com.ss.android.article.base.feature.detail.presenter.DetailHelper;
import com.ss.android.article.base.feature.detail2.IDetailFragment;
import com.ss.android.article.base.feature.detail2.article.view.ArticleDetailMvpView;
import com.ss.android.article.base.feature.detail2.comment.NewCommentAdapter;
import com.ss.android.article.base.feature.detail2.config.DetailStyleConfig;
import com.ss.android.article.base.feature.detail2.config.DetailStyleConfigUtils;
import com.ss.android.article.base.feature.detail2.widget.IDetailBarPresenter;
import com.ss.android.article.base.feature.detail2.widget.SerialCatalogView;
import com.ss.android.article.base.feature.feed.model.FilterWord;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.subscribe.presenter.SubscribeManager;
import com.ss.android.article.base.feature.update.presenter.UpdateItemMgr;
import com.ss.android.article.base.feature.video.IVideoControllerContext;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.comment.CommentPostCallback;
import com.ss.android.common.callback.CallbackCenter;
import com.ss.android.detail.R;
import com.ss.android.model.SpipeItem;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.app.ISwipeBackContext;
import java.util.List;

/**
 * Fragment for an article detail page. It handles comments, likes, dislike and report, the login
 * prompt, font size and night mode. Every guarded method begins with a Robust PatchProxy check.
 * When a patch is loaded for that method, accessDispatch runs in place of the body. Boolean
 * arguments are passed as Byte 1 or 0 but declared as Boolean.TYPE, so a new parameter must be
 * added to both arrays in the same order.
 */
public class NewArticleDetailFragment extends SSMvpFragment<ArticleDetailPresenter>
        implements IShowHotCommentBubbleView, WeakHandler.IHandler,
        SpipeUserMgr.ISpipeUserClient, ArticleCommentListener, DetailHelper.IItemDetailContext, IDetailFragment,
        ArticleDetailMvpView,
        NewCommentAdapter.ICommentContext, IRecodCommentDurationView, IDetailBarPresenter,
        SubscribeManager.SubscribeListener,
        IVideoControllerContext, CommentPostCallback, ISwipeBackContext

{
    public static ChangeQuickRedirect changeQuickRedirect;



    protected SpipeData mSpipe;

    private int mJsCommentReqId;
    boolean mNightMode;
    private List<FilterWord> mDislikeItems;

    private ArticleDetailViewHolder mHolder;
    ViewGroup mRootView;
    private DetailParams mParams;

    AppData mAppData;
    Article mArticle;

    private long mAdId;

    ItemActionHelper mActionHelper;

    private CommentCell replyComment;
    private DetailHelper mDetailHelper;
    String mCategoryName;

    NewCommentAdapter mCommentAdapter;
    private SerialCatalogView mCatalogLayout;



    public void handleReportClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36449, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36449, new Class[0], Void.TYPE);
        } else {
            ((ArticleDetailPresenter)getPresenter()).showDislikeDialog(mDislikeItems, false);
            // The event label is "report_and_dislike" only when there is at least one dislike
            // item. Otherwise it is "report".
            onDislikeAndReportEvent("report_and_dislike_click", null, mDislikeItems != null && !mDislikeItems.isEmpty() ? "report_and_dislike" : "report");
        }
    }

    @Override
    public void handleDislikeClick(int dislikeType, String dislikeReason) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(dislikeType), dislikeReason}, this, changeQuickRedirect, false, 36450, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(dislikeType), dislikeReason}, this, changeQuickRedirect, false, 36450, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
        } else if (dislikeType == 1) {
            ((ArticleDetailPresenter)getPresenter()).showDislikeDialog(mDislikeItems, true);
            onDislikeAndReportEvent("report_and_dislike_click", null, "report_and_dislike");
        } else if (dislikeType == 16) {
            ((ArticleDetailPresenter)getPresenter()).showDislikeDialog(null, false);
            onDislikeAndReportEvent("report_and_dislike_click", null, "report");
        } else if (dislikeType == 17) {
            ((ArticleDetailPresenter)getPresenter()).showDislikeDialog(mDislikeItems, false);
            onDislikeAndReportEvent("report_and_dislike_click", null, "report_and_dislike");
        }
    }

    @Override
    public void handleAccountRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36451, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36451, new Class[0], Void.TYPE);
        } else if (mParams.mArticleDetail != null && mParams.mArticleDetail.isNeedPayNovel() && !mParams.mArticleDetail.isPurchaseContent() && mArticle != null) {
            getPresenter().loadPurchaseDetail(mArticle.getItemKey(), mArticle, mArticle);
        }
    }

    public void handleWriteComment(boolean fromBtn) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(fromBtn ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 36452, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(fromBtn ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 36452, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (getCurrentItem() == null) {
        } else {
            // A pending reply target takes priority over a new top-level comment. It is cleared
            // after use, so the next tap writes a top-level comment.
            if (replyComment != null && replyComment.comment != null) {
                mCommentAdapter.onCommentItemRootViewClick(replyComment.comment, 3L, "");
                setReplyComment(null);
            } else if (mDetailHelper != null) {
                mDetailHelper.writeComment("", 0L, true, fromBtn);
                // The request id is reset whenever a comment editor is opened from here.
                mJsCommentReqId = 0;
            }
        }
    }

    @Override
    public void onClickCommentBtn(CommentItem comment) {
        if (PatchProxy.isSupport(new Object[]{comment}, this, changeQuickRedirect, false, 36453, new Class[]{CommentItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{comment}, this, changeQuickRedirect, false, 36453, new Class[]{CommentItem.class}, Void.TYPE);
        } else if (isViewValid() && comment != null) {
            repostComment(comment);
        }
    }

    void repostComment(CommentItem comment) {
        if (PatchProxy.isSupport(new Object[]{comment}, this, changeQuickRedirect, false, 36454, new Class[]{CommentItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{comment}, this, changeQuickRedirect, false, 36454, new Class[]{CommentItem.class}, Void.TYPE);
        } else if (mHolder != null && mArticle != null && comment != null) {
            // Only comments from the same group as the shown article can be replied to. Others are
            // ignored without any event.
            if (mArticle.mGroupId == comment.mGroupId) {
                MobClickCombiner.onEvent(getContext(), "comment", "click_comment");
                MobClickCombiner.onEvent(getContext(), "comment", "repost_menu");
                if (mDetailHelper != null) {
                    // The cursor is reset before replyComment opens the reply.
                    mDetailHelper.resetCursor(true);
                    mDetailHelper.replyComment(comment);
                    mJsCommentReqId = 0;
                }
            }

        }
    }

    @Override
    public void onClickDeleteBtn(CommentCell topCommentCell, boolean needAttention) {
        if (PatchProxy.isSupport(new Object[]{topCommentCell, Byte.valueOf(needAttention ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 36455, new Class[]{CommentCell.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{topCommentCell, Byte.valueOf(needAttention ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 36455, new Class[]{CommentCell.class, Boolean.TYPE}, Void.TYPE);
        } else if (topCommentCell != null && topCommentCell.comment != null) {
            final CommentItem commentItem = topCommentCell.comment;
            // Nothing happens unless needAttention is true and the network and permission check
            // for the comment author passes. Only then is the confirmation dialog shown.
            if (!needAttention) {
            } else if (!UpdateItemMgr.getInstance(getContext()).checkNetworkAndPermission(commentItem.mUserId)) {
            } else {
                AlertDialogHelper.showAttentionDialog(getContext(), new AlertDialogHelper.CallBackListener() {
                    // Inside these callbacks the guard is inverted: the body runs when no patch is
                    // present, and accessDispatch runs otherwise. The effect is the same as in the
                    // outer methods.
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void confirm() {
                        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36612, new Class[0], Void.TYPE)) {
                            // Deletion happens only on confirm. Cancel only logs an event.
                            NewArticleDetailFragment.this.doDeleteComment(commentItem);
                        } else {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36612, new Class[0], Void.TYPE);
                        }
                    }

                    @Override
                    public void cancel() {
                        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36613, new Class[0], Void.TYPE)) {
                            MobClickCombiner.onEvent(NewArticleDetailFragment.this.getContext(), "comment", "delete_cancel");
                        } else {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36613, new Class[0], Void.TYPE);
                        }
                    }

                    @Override
                    public void mobEvent() {
                        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36614, new Class[0], Void.TYPE)) {
                            MobClickCombiner.onEvent(NewArticleDetailFragment.this.getContext(), "comment", "delete");
                        } else {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36614, new Class[0], Void.TYPE);
                        }
                    }
                }, R.string.delete_post_dialog, R.string.delete_post_message, R.string.ok, R.string.cancel);
            }
        }
    }

    private void doDeleteComment(CommentItem commentItem) {
        if (PatchProxy.isSupport(new Object[]{commentItem}, this, changeQuickRedirect, false, 36456, new Class[]{CommentItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{commentItem}, this, changeQuickRedirect, false, 36456, new Class[]{CommentItem.class}, Void.TYPE);
        } else if (commentItem != null) {
            if (mHolder != null && mHolder.commentInfo != null) {
                // The list and counts change only when removeComment reports that it removed the
                // item. The list is then rebound from the current tab before the adapter is
                // notified.
                if (mHolder.commentInfo.removeComment(1, commentItem.mId)) {
                    mHolder.commentAdapter.setList(mHolder.commentInfo.mTabCommentList[mHolder.commentInfo.mTabIndex].mList);
                    mHolder.commentAdapter.notifyDataSetChanged();
                    // The count drops by one per local removal, and the article is reloaded before
                    // the comment section is redrawn with it.
                    mArticle.mCommentCount--;
                    reloadArticle(mArticle);
                    doShowComments(mHolder, mHolder.commentInfo);
                }

                Article article = getCurrentItem();
                if (article != null) {
                    long groupId = article.mGroupId;
                }

                // The delete request is sent even when the comment was not found in the local
                // list.
                UpdateItemMgr.getInstance(getContext()).deleteComment(commentItem.mId);
            }

        }
    }

    private void checkShowLoginDlg(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 36457, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 36457, new Class[]{Context.class}, Void.TYPE);
        } else if (!mSpipe.isLogin() && mAppData.canShowLoginPermissionDlg(5)) {
            showLoginPermissionDlg(context, new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (!PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 36615, new Class[]{View.class}, Void.TYPE)) {
                        mAppData.setIsLoginDlgOK(true);
                        // Accepting the dialog opens the comment editor with fromBtn false.
                        handleWriteComment(false);
                    } else {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 36615, new Class[]{View.class}, Void.TYPE);
                    }
                }
            });
            // The time and count are recorded right after the show request.
            mAppData.setLoginDlgShowLastTime(System.currentTimeMillis());
            mAppData.addLoginDlgShowCount(5);
        }
    }

    private void showLoginPermissionDlg(Context context, View.OnClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{context, listener}, this, changeQuickRedirect, false, 36458, new Class[]{Context.class, View.OnClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, listener}, this, changeQuickRedirect, false, 36458, new Class[]{Context.class, View.OnClickListener.class}, Void.TYPE);
        } else if (isViewValid()) {
            PermissionDialog dialog = new PermissionDialog(context, "login_detail_comment");
            dialog.setMidContent(R.drawable.comments_picture_android, R.string.permision_login_dlg_title_comment, R.string.permision_login_dlg_text_comment);
            dialog.setBottomButton(R.string.permision_login_dlg_positive_btn_comment, listener);
            dialog.show();
        }
    }

    private void onCancelDiggEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36459, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36459, new Class[0], Void.TYPE);
        } else if (mArticle != null) {
            Bundle bundle = new Bundle();
            bundle.putString("position", "detail");
            bundle.putLong("group_id", mArticle.mGroupId);
            bundle.putLong("item_id", mArticle.mItemId);
            String enterFrom = getDetailActivity().getDetailParams().mEnterFrom;
            // enter_from is added only when it is non-empty. The other optional fields appear only
            // when their source is present: user_id from the PGC user, article_type only for
            // video, and author_id from the UGC user.
            if (!TextUtils.isEmpty(enterFrom)) {
                bundle.putString("enter_from", enterFrom);
            }

            bundle.putString("category_name", mCategoryName);
            if (mArticle.mPgcUser != null) {
                bundle.putLong("user_id", mArticle.mPgcUser.id);
            }

            if (mArticle.mHasVideo) {
                bundle.putString("article_type", "video");
            }

            if (mArticle.mUgcUser != null) {
                bundle.putLong("author_id", mArticle.mUgcUser.user_id);
            }

            AppLogNewUtils.onEventV3Bundle("rt_unlike", bundle);
        }
    }

    private void handleArticleLike(boolean like) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(like ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 36460, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(like ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 36460, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (mHolder == null) {
        } else {
            // Both the info model and the article need updating. If either is null, nothing
            // changes and no event is sent.
            ArticleInfo info = mHolder.info_holder.mInfo;
            Article article = mHolder.info_holder.mItem;
            if (article != null && info != null) {
                if (like) {
                    info.increaseLikeCount();
                    ++article.mLikeCount;
                    onEventWithItemId("like");
                } else {
                    info.decreaseLikeCount();
                    --article.mLikeCount;
                    // Unliking never leaves a negative count. At 0, an unlike gives -1, which is
                    // clamped back to 0.
                    if (article.mLikeCount < 0) {
                        article.mLikeCount = 0;
                    }

                    onCancelDiggEvent();
                }

                article.mUserLike = like;
                info.setLiked(like);
                // The ad id comes from the detail params.
                long adId = mParams.mAdId;
                SpipeItem.UserActionState stateParams = new SpipeItem.UserActionState();
                stateParams.userLike = article.mUserLike ? 1 : 0;
                stateParams.likeCount = article.mLikeCount;
                // The new like state goes out under the article's group id so that other holders
                // of the same item can update. It is sent after the counts are changed and before
                // the item action is sent and the view refreshed.
                CallbackCenter.notifyCallback(BaseAppData.TYPE_SPIPE_ITEM_STATE_CHANGED, BaseAppData.TYPE_SPIPE_ITEM_STATE_CHANGED, article.mGroupId, stateParams);
                applyItemActionLike(article, adId, like);
                mHolder.info_holder.refreshLikeStatus();
            }
        }
    }

    void applyItemActionLike(Article item, long adId, boolean like) {
        if (PatchProxy.isSupport(new Object[]{item, Long.valueOf(adId), Byte.valueOf(like ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 36461, new Class[]{Article.class, Long.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item, Long.valueOf(adId), Byte.valueOf(like ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 36461, new Class[]{Article.class, Long.TYPE, Boolean.TYPE}, Void.TYPE);
        } else if (item != null) {
            // A like sends action 18 and an unlike sends 19. A null item sends nothing.
            int action = like ? 18 : 19;
            mActionHelper.sendItemAction(action, item, adId);
        }
    }

    @Override
    public void onFontSizePrefChanged(int fontSizePref) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(fontSizePref)}, this, changeQuickRedirect, false, 36462, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(fontSizePref)}, this, changeQuickRedirect, false, 36462, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // The size string and the raw preference index are applied together.
            setTextSize(getFontSize(fontSizePref), fontSizePref);
        }
    }

    @Override
    public void setFavorIconSelected(boolean selected) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(selected ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 36463, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(selected ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 36463, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            // The activity's icon is left alone while it is finishing.
            if (!isFinishing()) {
                this.getDetailActivity().setFavorIconSelected(selected);
            }
        }

    }

    @Override
    public void clearFavorIconAnim() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36464, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36464, new Class[0], Void.TYPE);
        } else {
            // The animation is cleared only while the activity is not finishing.
            if (!isFinishing()) {
                getDetailActivity().clearFavorIconAnim();
            }
        }

    }

    @Override
    public ArticleInfo getArticleInfo() {
        // Returns null until the holder and its info holder exist.
        return mHolder != null && mHolder.info_holder != null ? mHolder.info_holder.mInfo : null;
    }

    private String getFontSize(int index) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(index)}, this, changeQuickRedirect, false, 36465, new Class[]{Integer.TYPE}, String.class)) {
            return (String)PatchProxy.accessDispatch(new Object[]{Integer.valueOf(index)}, this, changeQuickRedirect, false, 36465, new Class[]{Integer.TYPE}, String.class);
        } else {
            String fontSize = null;
            // A positive configured comment size takes precedence over the built-in table. Either
            // value is converted from sp to px and truncated to an int.
            int textSize = (int)(DetailStyleConfig.getCommentFontSize(index) > 0 ? UIUtils.sp2px(this.getContext(), DetailStyleConfig.getCommentFontSize(index)) : UIUtils.sp2px(this.getContext(), Constants.NEW_DETAIL_COMMENT_FONT_SIZE[index]));
            // Only indexes 0 to 3 get a prefix, in the order m, s, l, xl. Any other index returns
            // null. For example, index 2 with a size of 54 px gives "l_54".
            if (0 == index) {
                fontSize = "m_" + textSize;
            } else if (1 == index) {
                fontSize = "s_" + textSize;
            } else if (2 == index) {
                fontSize = "l_" + textSize;
            } else if (3 == index) {
                fontSize = "xl_" + textSize;
            }

            return fontSize;
        }
    }

    @Override
    public void onNightModeChanged() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36466, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36466, new Class[0], Void.TYPE);
        } else if (!isActive()) {
        } else {
            boolean night = mAppData.isNightModeToggled();
            // Work is done only when the fragment is active and the mode actually flipped.
            // Repeated calls with the same mode do nothing.
            if (night != mNightMode) {
                if (mHolder.info_holder != null) {
                    mHolder.info_holder.tryRefreshTheme();
                }

                // The flag is stored before the helper and the views repaint, so it matches the
                // colors they apply.
                mNightMode = night;
                mDetailHelper.tryRefershTheme();
                DetailStyleConfigUtils.updateBackgroundColor(1, mRootView, getActivity().getResources().getColor(R.color.ssxinmian4));
                refreshTheme(night);
                if (mCatalogLayout != null) {
                    mCatalogLayout.onNightModeChanged();
                }

            }
        }
    }

}
