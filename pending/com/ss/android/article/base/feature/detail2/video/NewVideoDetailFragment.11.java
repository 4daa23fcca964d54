package com.ss.android.article.base.feature.detail2.video;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import com.bytedance.article.common.helper.AlertDialogHelper;
import com.bytedance.article.common.recordduration.IRecodCommentDurationView;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.action.ItemActionHelper;
import com.ss.android.action.comment.model.CommentItem;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.PermissionDialog;
import com.ss.android.article.base.feature.detail.model.ArticleInfo;
import com.ss.android.article.base.feature.detail.model.CommentCell;
import com.ss.android.article.base.feature.detail.presenter.ArticleCommentListener;
import com.ss.android.article.base.feature.detail.presenter.DetailHelper;
import com.ss.android.article.base.feature.detail.presenter.DetailLoader;
import com.ss.android.article.base.feature.detail2.IDetailFavoriteListener;
import com.ss.android.article.base.feature.detail2.IDetailFragment;
import com.ss.android.article.base.feature.detail2.IDetailPageListener;
import com.ss.android.article.base.feature.detail2.comment.NewCommentAdapter;
import com.ss.android.article.base.feature.detail2.video.holder.VideoDetailViewHolder;
import com.ss.android.article.base.feature.detail2.widget.DetailToolBar;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.share.ArticleShareHelper;
import com.ss.android.article.base.feature.share.VideoAutoPlayHelperDetail;
import com.ss.android.article.base.feature.update.presenter.UpdateItemMgr;
import com.ss.android.article.base.feature.video.IVideoControllerContext;
import com.ss.android.article.base.utils.FeedHelper;
import com.ss.android.article.base.utils.WeakReferenceWrapper;
import com.ss.android.article.common.ShareType;
import com.ss.android.article.common.module.manager.ModuleManager;
import com.ss.android.article.feature.feedback.IMarketFeedbackDialogDepend;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.comment.CommentPostCallback;
import com.ss.android.common.app.AbsFragment;
import com.ss.android.common.dialog.AlertDialog;
import com.ss.android.common.util.NetworkStatusMonitor;
import com.ss.android.detail.R;
import com.ss.android.newmedia.app.ISwipeBackContext;
import com.ss.android.theme.ThemeConfig;
import org.json.JSONObject;

/**
 * Video detail page fragment. It handles favor, comment, repost, delete, share, login-prompt and
 * font-size actions for the single mArticle it shows.
 */
public class NewVideoDetailFragment extends AbsFragment implements IRecodCommentDurationView, WeakHandler.IHandler, ArticleCommentListener, DetailHelper.IItemDetailContext, DetailLoader.CallBack, IDetailFavoriteListener, IDetailFragment, IDetailPageListener, NewCommentAdapter.ICommentContext, IVideoDetailContext, DetailToolBar.IDetailToolBarChildViewClickCallback, IVideoControllerContext, CommentPostCallback, ISwipeBackContext {
    public static ChangeQuickRedirect changeQuickRedirect;
    ItemActionHelper mActionHelper;
    long mAdId;
    AppData mAppData;
    private Article mArticle;
    public ArticleShareHelper mArticleShareHelper;
    private String mCategoryName;
    NewCommentAdapter mCommentAdapter;
    protected Context mContext;
    private DetailHelper mDetailHelper;
    private DetailToolBar mDetailToolbar;
    private VideoDetailViewHolder mHolder;
    private CommentItem mPendingActionItem;
    protected SpipeData mSpipe;
    private VideoAutoPlayHelperDetail mVideoAutoPlayHelperDetail;
    private NetworkStatusMonitor networkMonitor;
    private CommentCell replyComment;

    /**
     * Only logs a "detail_share"/"delete_ugc" event for the current article. Nothing happens when
     * mArticle is null.
     */
    public void handleUgcVideoDeleteActionClick() {
        // When a Robust patch is loaded for this method, the patched code handles the call and the
        // body below is skipped. Every method here, and each listener, starts with the same check.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36948, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36948, new Class[0], Void.TYPE);
            return;
        }
        if (this.mArticle != null) {
            long pgcUserId;
            JSONObject object = new JSONObject();
            // If any put fails, the rest are skipped and the event is still sent with whatever
            // fields were added.
            try {
                object.put("source", "click_video");
                object.put("aggr_type", this.mArticle.mAggrType);
                object.put("type", 1);
                object.put("item_id", this.mArticle.mItemId);
            } catch (Exception e) {
            }
            long ugcUserId = 0;
            if (this.mArticle.mUgcUser != null) {
                ugcUserId = this.mArticle.mUgcUser.user_id;
            }
            if (this.mArticle.mPgcUser != null) {
                pgcUserId = this.mArticle.mPgcUser.id;
            } else {
                pgcUserId = 0;
            }
            MobClickCombiner.onEvent(this.mContext, "detail_share", "delete_ugc", this.mArticle.mGroupId, 0, object);
        }
    }

    /**
     * Returns false when there is no article or the network is reported off. Otherwise returns
     * true. A null networkMonitor counts as online.
     */
    public boolean handleFavorClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36949, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36949, new Class[0], Boolean.TYPE)).booleanValue();
        }
        Article article = this.mArticle;
        if (article == null) {
            return false;
        }
        if (this.networkMonitor == null || this.networkMonitor.isNetworkOn()) {
            long adId = this.mAdId;
            // The favor flag flips whenever the network check passes. The toolbar, toast, count
            // change and server action follow only for display type 0 or 1 while not finishing.
            article.mUserRepin = !article.mUserRepin;
            if ((getCurrentDisplayType() == 0 || getCurrentDisplayType() == 1) && !isFinishing()) {
                if (this.mDetailToolbar != null) {
                    this.mDetailToolbar.setFavorIconSelected(article.mUserRepin);
                }
                int action;
                if (article.mUserRepin) {
                    showToast(R.drawable.doneicon_popup_textpage, R.string.toast_favor, 1500);
                    article.mRepinCount++;
                    FeedHelper.sForwardDetailItemIsFavored = true;
                    IMarketFeedbackDialogDepend module = ModuleManager.getModule(IMarketFeedbackDialogDepend.class);
                    if (module != null) {
                        module.tryShowMarketFeedbackDialog(getActivity(), 0);
                    }
                    onEvent("favorite_success", article);
                    // The server action is 4 after favoriting and 5 after unfavoriting.
                    action = 4;
                } else {
                    showToast(R.drawable.doneicon_popup_textpage, R.string.toast_unfavor, 1500);
                    article.mRepinCount--;
                    // The count never goes negative. Unfavoring at 0 gives -1, which is reset to
                    // 0.
                    if (article.mRepinCount < 0) {
                        article.mRepinCount = 0;
                    }
                    action = 5;
                    FeedHelper.sForwardDetailItemIsFavored = false;
                }
                // The favor change time is recorded before the action is sent, on both favor and
                // unfavor.
                this.mAppData.setFavorChangeTime(System.currentTimeMillis());
                this.mActionHelper.sendItemAction(action, article, adId);
            }
            return true;
        }
        // Offline, mUserRepin is left unchanged. The icon animation is cleared and the icon is
        // reset to the unchanged state, so the tap shows no toggle.
        showToast(R.drawable.close_popup_textpage, R.string.toast_error_info_no_network, 1500);
        if (this.mDetailToolbar != null) {
            this.mDetailToolbar.clearFavorIconAnim();
            this.mDetailToolbar.setFavorIconSelected(article.mUserRepin);
        }
        return false;
    }

    /**
     * Does nothing without a current item. A pending reply target is used once: it opens a reply
     * on that comment and is then cleared. With no target, a blank comment is opened.
     */
    private void handleWriteComment(boolean flag) {
        if (PatchProxy.isSupport(new Object[]{new Byte(flag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36950, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(flag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36950, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (getCurrentItem() != null) {
            if (this.replyComment == null || this.replyComment.comment == null) {
                if (this.mDetailHelper != null) {
                    this.mDetailHelper.writeComment("", 0, true, flag);
                }
            } else {
                this.mCommentAdapter.onCommentItemRootViewClick(this.replyComment.comment, 3, "");
                setReplyComment(null);
            }
        }
    }

    /**
     * Ignored when the view is no longer valid or the item is null. The item is kept as pending so
     * repostComment can read it.
     */
    @Override
    public void onClickCommentBtn(CommentItem commentItem) {
        if (PatchProxy.isSupport(new Object[]{commentItem}, this, changeQuickRedirect, false, 36951, new Class[]{CommentItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{commentItem}, this, changeQuickRedirect, false, 36951, new Class[]{CommentItem.class}, Void.TYPE);
        } else if (isViewValid()) {
            if (commentItem != null) {
                this.mPendingActionItem = commentItem;
                repostComment();
            }
        }
    }

    /**
     * Reposts only a comment from the same group as the shown article. A mismatched pending item
     * is dropped. When the holder or article is null, the pending item is kept untouched.
     */
    void repostComment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36952, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36952, new Class[0], Void.TYPE);
        } else if (this.mHolder != null && this.mArticle != null) {
            if (this.mPendingActionItem != null && this.mArticle.mGroupId == this.mPendingActionItem.mGroupId) {
                MobClickCombiner.onEvent(getContext(), "comment", "click_comment");
                MobClickCombiner.onEvent(getContext(), "comment", "repost_menu");
                if (this.mDetailHelper != null) {
                    // The cursor is reset before the editor opens prefilled with the repost text
                    // and the comment id.
                    this.mDetailHelper.resetCursor(true);
                    this.mDetailHelper.writeComment(this.mPendingActionItem.getText4Repost(this.mSpipe), this.mPendingActionItem.mId, false, false);
                }
                // On a match, mPendingActionItem stays set after the editor opens.
                return;
            }
            this.mPendingActionItem = null;
        }
    }

    @Override
    public void onClickDeleteBtn(CommentCell commentCell, boolean canDelete) {
        if (PatchProxy.isSupport(new Object[]{commentCell, new Byte(canDelete ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36953, new Class[]{CommentCell.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{commentCell, new Byte(canDelete ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36953, new Class[]{CommentCell.class, Boolean.TYPE}, Void.TYPE);
        } else if (commentCell != null && commentCell.comment != null) {
            final CommentItem commentItem = commentCell.comment;
            if (canDelete) {
                // Autoplay is stopped to show the end cover before the network and permission
                // check, so it stops even if no dialog follows.
                this.mVideoAutoPlayHelperDetail.stopAutoPlayToShowEndCover(getVideoController());
                if (UpdateItemMgr.getInstance(getContext()).checkNetworkAndPermission(commentItem.mUserId)) {
                    // The confirm dialog appears only if the network and permission check passes.
                    // Confirm deletes; cancel and the dialog's own event each log a "comment"
                    // event.
                    AlertDialogHelper.showAttentionDialog(getContext(), WeakReferenceWrapper.wrap(new com.bytedance.article.common.helper.AlertDialogHelper.CallBackListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void confirm() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37094, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37094, new Class[0], Void.TYPE);
                                return;
                            }
                            NewVideoDetailFragment.this.doDeleteComment(commentItem);
                        }

                        @Override
                        public void cancel() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37095, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37095, new Class[0], Void.TYPE);
                                return;
                            }
                            MobClickCombiner.onEvent(NewVideoDetailFragment.this.getContext(), "comment", "delete_cancel");
                        }

                        @Override
                        public void mobEvent() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37096, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37096, new Class[0], Void.TYPE);
                                return;
                            }
                            MobClickCombiner.onEvent(NewVideoDetailFragment.this.getContext(), "comment", "delete");
                        }
                    }), R.string.delete_post_dialog, R.string.delete_post_message, R.string.ok, R.string.cancel);
                }
            }
        }
    }

    /**
     * Requires the comment, the holder and its comment info to be non-null.
     */
    private void doDeleteComment(CommentItem commentItem) {
        if (PatchProxy.isSupport(new Object[]{commentItem}, this, changeQuickRedirect, false, 36954, new Class[]{CommentItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{commentItem}, this, changeQuickRedirect, false, 36954, new Class[]{CommentItem.class}, Void.TYPE);
        } else if (commentItem != null && this.mHolder != null && this.mHolder.commentInfo != null) {
            // The local list, adapter, comment count and comment display update only when
            // removeComment reports a removal.
            if (this.mHolder.commentInfo.removeComment(1, commentItem.mId)) {
                // The adapter is given the list of the currently selected tab, so the view matches
                // that tab.
                this.mHolder.commentAdapter.setList(this.mHolder.commentInfo.mTabCommentList[this.mHolder.commentInfo.mTabIndex].mList);
                this.mHolder.commentAdapter.notifyDataSetChanged();
                Article article = this.mArticle;
                // The count is decremented once per local removal, then the article is reloaded
                // and comments are shown again.
                article.mCommentCount--;
                reloadArticle(this.mArticle);
                doShowComments(this.mHolder, this.mHolder.commentInfo);
            }
            Article currentItem = getCurrentItem();
            if (currentItem != null) {
                long groupId = currentItem.mGroupId;
            }
            // The server delete is requested even when the comment was not found locally.
            UpdateItemMgr.getInstance(getContext()).deleteComment(commentItem.mId);
        }
    }

    /**
     * Type 1 is the comment prompt and type 2 the favor prompt. Any other type does nothing. Both
     * apply only to users who are not logged in.
     */
    private void checkShowLoginDlg(Context context, int type) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(type)}, this, changeQuickRedirect, false, 36955, new Class[]{Context.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(type)}, this, changeQuickRedirect, false, 36955, new Class[]{Context.class, Integer.TYPE}, Void.TYPE);
        } else if (type == 1) {
            // The comment prompt is rate-limited through canShowLoginPermissionDlg(5).
            if (!this.mSpipe.isLogin() && this.mAppData.canShowLoginPermissionDlg(5)) {
                showLoginPermissionDlg(context, type, new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View view) {
                        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 37097, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 37097, new Class[]{View.class}, Void.TYPE);
                            return;
                        }
                        // Accepting marks the login dialog as OK and opens a blank comment editor.
                        NewVideoDetailFragment.this.mAppData.setIsLoginDlgOK(true);
                        if (NewVideoDetailFragment.this.mDetailHelper != null) {
                            NewVideoDetailFragment.this.mDetailHelper.writeComment("", 0, true, false);
                        }
                    }
                });
                // Show time and count are recorded even if showLoginPermissionDlg skipped the
                // dialog because the view was invalid.
                this.mAppData.setLoginDlgShowLastTime(System.currentTimeMillis());
                this.mAppData.addLoginDlgShowCount(5);
            }
        } else if (type == 2) {
            // The favor prompt appears only on the first favor while logged out.
            if (!this.mSpipe.isLogin() && this.mAppData.isDetailFavorFirstUnLogin()) {
                AlertDialog.Builder themedAlertDlgBuilder = ThemeConfig.getThemedAlertDlgBuilder(getDetailActivity());
                themedAlertDlgBuilder.setMessage(R.string.permision_login_favor_content);
                themedAlertDlgBuilder.setPositiveButton(R.string.permision_login_favor_btn, new DialogInterface.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        if (PatchProxy.isSupport(new Object[]{dialogInterface, new Integer(which)}, this, changeQuickRedirect, false, 37098, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{dialogInterface, new Integer(which)}, this, changeQuickRedirect, false, 37098, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                            return;
                        }
                        // Dismiss only while the view is valid. Marking OK and starting login
                        // happen either way.
                        if (NewVideoDetailFragment.this.isViewValid()) {
                            dialogInterface.dismiss();
                        }
                        NewVideoDetailFragment.this.mAppData.setIsLoginDlgOK(true);
                        NewVideoDetailFragment.this.mSpipe.gotoLoginActivity(NewVideoDetailFragment.this.getDetailActivity());
                        MobClickCombiner.onEvent(NewVideoDetailFragment.this.getDetailActivity(), "auth", "login_detail_favor_done");
                    }
                });
                themedAlertDlgBuilder.setNegativeButton(R.string.label_cancel, new DialogInterface.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        if (PatchProxy.isSupport(new Object[]{dialogInterface, new Integer(which)}, this, changeQuickRedirect, false, 37099, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{dialogInterface, new Integer(which)}, this, changeQuickRedirect, false, 37099, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                            return;
                        }
                        if (NewVideoDetailFragment.this.isViewValid()) {
                            dialogInterface.dismiss();
                        }
                        MobClickCombiner.onEvent(NewVideoDetailFragment.this.getDetailActivity(), "auth", "login_detail_favor_cancel");
                    }
                });
                MobClickCombiner.onEvent(getDetailActivity(), "auth", "login_detail_favor");
                themedAlertDlgBuilder.setCancelable(true);
                // The dialog shows only while the view is valid.
                if (isViewValid()) {
                    themedAlertDlgBuilder.show();
                }
                // The first-time flag is cleared even when the dialog was not shown, so this
                // prompt is tried at most once.
                this.mAppData.setIsDetailFavorFirstUnLogin(false);
            }
        }
    }

    /**
     * Builds the comment (type 1) or favor (type 2) permission dialog. For any other type nothing
     * is shown.
     */
    private void showLoginPermissionDlg(Context context, int type, View.OnClickListener onClickListener) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(type), onClickListener}, this, changeQuickRedirect, false, 36956, new Class[]{Context.class, Integer.TYPE, View.OnClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(type), onClickListener}, this, changeQuickRedirect, false, 36956, new Class[]{Context.class, Integer.TYPE, View.OnClickListener.class}, Void.TYPE);
            return;
        }
        PermissionDialog permissionDialog;
        if (type == 1) {
            permissionDialog = new PermissionDialog(context, "login_detail_comment");
            permissionDialog.setMidContent(R.drawable.comments_picture_android, R.string.permision_login_dlg_title_comment, R.string.permision_login_dlg_text_comment);
            permissionDialog.setBottomButton(R.string.permision_login_dlg_positive_btn_comment, onClickListener);
        } else if (type == 2) {
            permissionDialog = new PermissionDialog(context, "login_detail_favor");
            permissionDialog.setMidContent(R.drawable.collection_picture_android, R.string.permision_login_dlg_title_faver, R.string.permision_login_dlg_text_faver);
            permissionDialog.setBottomButton(R.string.permision_login_dlg_positive_btn, onClickListener);
        } else {
            permissionDialog = null;
        }
        // Shows only with a non-null context and a valid view. Showing either type clears the
        // favor-first-unlogged flag.
        if (permissionDialog != null && context != null && isViewValid()) {
            permissionDialog.show();
            this.mAppData.setIsDetailFavorFirstUnLogin(false);
        }
    }

    private void shareArticleDirect(ShareType.Share share, String str) {
        if (PatchProxy.isSupport(new Object[]{share, str}, this, changeQuickRedirect, false, 36957, new Class[]{ShareType.Share.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{share, str}, this, changeQuickRedirect, false, 36957, new Class[]{ShareType.Share.class, String.class}, Void.TYPE);
            return;
        }
        ArticleInfo articleInfo = null;
        // articleInfo stays null when there is no related-video holder. The share helper then
        // receives null info.
        if (!(this.mHolder == null || this.mHolder.mVideoRelatedHolder == null)) {
            articleInfo = this.mHolder.mVideoRelatedHolder.mInfo;
        }
        if (!(this.mArticleShareHelper == null || this.mArticle == null)) {
            // Info and category are set only when both the helper and the article exist.
            this.mArticleShareHelper.setArtilceInfo(articleInfo);
            this.mArticleShareHelper.setCategoryName(this.mCategoryName);
        }
        this.mArticleShareHelper.shareArticleDirect(share, this.mArticle, this.mAdId, true, str);
    }

    /**
     * Does nothing without a share helper or a current item. showMenu chooses the menu; false
     * shares directly.
     */
    void shareArticle(boolean showMenu) {
        if (PatchProxy.isSupport(new Object[]{new Byte(showMenu ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36958, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(showMenu ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36958, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        Article currentItem = getCurrentItem();
        if (this.mArticleShareHelper != null && currentItem != null) {
            int currentDisplayType;
            if (showMenu) {
                ArticleInfo articleInfo;
                if (this.mHolder == null || this.mHolder.mVideoRelatedHolder == null) {
                    articleInfo = null;
                } else {
                    articleInfo = this.mHolder.mVideoRelatedHolder.mInfo;
                }
                currentDisplayType = getCurrentDisplayType();
                // Display types 1 and 2 get the full action panel, with the category set first.
                if (currentDisplayType == 1 || currentDisplayType == 2) {
                    this.mArticleShareHelper.setCategoryName(this.mCategoryName);
                    this.mArticleShareHelper.showAllAction(currentItem, articleInfo, this.mAdId);
                } else if (currentItem.isPictureArticle() || currentItem.isWebPictureArticle()) {
                    this.mArticleShareHelper.showMenu(currentItem, articleInfo, this.mAdId, false);
                } else {
                    this.mArticleShareHelper.showMenu(currentItem, articleInfo, this.mAdId);
                }
            } else {
                this.mArticleShareHelper.setCategoryName(this.mCategoryName);
                this.mArticleShareHelper.shareArticle(currentItem, this.mAdId, true);
            }
        }
    }

    /**
     * Maps the font size code to a size name: 1 gives "s", 2 gives "l", 3 gives "xl". Any other
     * value, including 0, gives "m". For example, 2 calls setTextSize("l", 2).
     */
    void onFontSizePrefChanged(int fontSize) {
        if (PatchProxy.isSupport(new Object[]{new Integer(fontSize)}, this, changeQuickRedirect, false, 36959, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(fontSize)}, this, changeQuickRedirect, false, 36959, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        String sizeName = "m";
        if (fontSize == 1) {
            sizeName = "s";
        } else if (fontSize == 2) {
            sizeName = "l";
        } else if (fontSize == 3) {
            sizeName = "xl";
        }
        setTextSize(sizeName, fontSize);
    }
}
