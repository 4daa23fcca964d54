package com.ss.android.article.base.feature.detail2.picgroup;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import com.bytedance.article.common.helper.AlertDialogHelper;
import com.bytedance.article.common.recordduration.IRecodCommentDurationView;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.account.app.social.SpipeUserMgr;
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
import com.ss.android.article.base.feature.detail2.IWebClientCallback;
import com.ss.android.article.base.feature.detail2.comment.NewCommentAdapter;
import com.ss.android.article.base.feature.detail2.jsbridge.DetailTTAndroidObject;
import com.ss.android.article.base.feature.detail2.picgroup.holder.NewPicGroupDetailViewHolder;
import com.ss.android.article.base.feature.detail2.picgroup.view.PictureDetailLayout;
import com.ss.android.article.base.feature.detail2.widget.DetailTitleBar;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.share.ArticleShareHelper;
import com.ss.android.article.base.feature.subscribe.presenter.SubscribeManager;
import com.ss.android.article.base.feature.update.presenter.UpdateItemMgr;
import com.ss.android.article.base.utils.FeedHelper;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.comment.CommentPostCallback;
import com.ss.android.common.app.AbsFragment;
import com.ss.android.common.dialog.AlertDialog;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.detail.R;
import com.ss.android.newmedia.helper.BaseTTAndroidObject;
import com.ss.android.theme.ThemeConfig;

/**
 * Detail-screen fragment for a picture group. It handles favor, comment, reply, delete, share and
 * font-size actions for the current article.
 */
public class NewPicGroupDetailFragment extends AbsFragment implements IRecodCommentDurationView, WeakHandler.IHandler, SpipeUserMgr.ISpipeUserClient, ArticleCommentListener, DetailHelper.IItemDetailContext, DetailLoader.CallBack, IDetailFavoriteListener, IDetailFragment, IWebClientCallback, NewCommentAdapter.ICommentContext, DetailTTAndroidObject.PicGroupDetailJsCallback, PictureDetailLayout.PictureDetailCallback, DetailTitleBar.OnUserAvatarClickListener, SubscribeManager.SubscribeListener, CommentPostCallback, BaseTTAndroidObject.IJsDataProvider {
  /**
   * Robust hot-patch hook. Every method first asks PatchProxy whether a patch takes over its id
   * and, if so, runs the patch and returns without the body below. Booleans are passed boxed as
   * Byte 1 or 0.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  private CommentCell replyComment;
  ItemActionHelper mActionHelper;
  NewCommentAdapter mCommentAdapter;
  public ArticleShareHelper mArticleShareHelper;
  
  long mAdId;
  
  String mCategoryName;
  
  AppData mAppData;
  private int mJsCommentReqId;
  private CommentItem mPendingActionItem;
  Article mArticle;
  private NewPicGroupDetailViewHolder mHolder;
  protected Context mContext;
  private DetailHelper mDetailHelper;
  protected SpipeData mSpipe;
  
  public void handleReportClick() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35770, new Class[0], void.class)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35770, new Class[0], void.class);
      return;
    } 
    // No current item means nothing to report; the event is logged only when the report screen is
    // attempted.
    if (getCurrentItem() == null)
      return; 
    onPictureEvent("report_button");
    tryStartReportActivity();
  }
  
  public boolean handleFavorClick() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35771, new Class[0], boolean.class))
      return ((Boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35771, new Class[0], boolean.class)).booleanValue(); 
    Article article = this.mArticle;
    if (article == null)
      return false; 
    // Offline: the state is left untouched, and the icon is reset to the current mUserRepin so a
    // started animation does not leave it showing a toggle that never happened.
    if (this.mContext != null && !NetworkUtils.isNetworkAvailable(this.mContext)) {
      showToast(R.drawable.close_popup_textpage, R.string.toast_error_info_no_network, 1500);
      if (getDetailActivity() != null) {
        getDetailActivity().clearFavorIconAnim();
        getDetailActivity().setFavorIconSelected(article.mUserRepin);
      } 
      return false;
    } 
    long adId = this.mAdId;
    // Flips the favor state before any UI or count update. Everything below reads the new value,
    // so mUserRepin true here means the user has just favored the item.
    article.mUserRepin ^= true;
    if (getCurrentDisplayType() == 0 && !isFinishing())
      getDetailActivity().setFavorIconSelected(article.mUserRepin); 
    this.mAppData.isNightModeToggled();
    int actionType;
    if (article.mUserRepin) {
      showToast(R.drawable.doneicon_popup_textpage, R.string.toast_favor, 1500);
      article.mRepinCount++;
      actionType = 4;
      FeedHelper.sForwardDetailItemIsFavored = true;
      onEvent("favorite_success", article);
    } else {
      showToast(R.drawable.doneicon_popup_textpage, R.string.toast_unfavor, 1500);
      article.mRepinCount--;
      // Unfavoring never drives the count below zero, e.g. a stale count of 0 stays 0 rather than
      // becoming -1.
      if (article.mRepinCount < 0)
        article.mRepinCount = 0; 
      FeedHelper.sForwardDetailItemIsFavored = false;
      actionType = 5;
    } 
    this.mAppData.setFavorChangeTime(System.currentTimeMillis());
    // Action type 4 is sent on favor and 5 on unfavor, with the ad id captured before the toggle.
    this.mActionHelper.sendItemAction(actionType, article, adId);
    return true;
  }
  
  public void handleWriteComment(boolean commentFlag) {
    if (PatchProxy.isSupport(new Object[] { Byte.valueOf((byte) (commentFlag ? 1 : 0)) }, this, changeQuickRedirect, false, 35772, new Class[] { boolean.class }, void.class)) {
      PatchProxy.accessDispatch(new Object[] { Byte.valueOf((byte) (commentFlag ? 1 : 0)) }, this, changeQuickRedirect, false, 35772, new Class[] { boolean.class }, void.class);
      return;
    } 
    if (getCurrentItem() == null)
      return; 
    // A pending reply target wins over a new top-level comment. It is consumed once: opened
    // through the adapter, then cleared so the next tap starts a fresh comment.
    if (this.replyComment != null && this.replyComment.comment != null) {
      this.mCommentAdapter.onCommentItemRootViewClick(this.replyComment.comment, 3L, "");
      setReplyComment(null);
      return;
    } 
    if (this.mDetailHelper != null) {
      this.mDetailHelper.writeComment("", 0L, true, commentFlag);
      // Every native path that opens the composer (here, repostComment and the login-dialog
      // callback) sets mJsCommentReqId back to 0 right after writeComment.
      this.mJsCommentReqId = 0;
    } 
  }
  
  public void handleDisplaySettingClick() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35773, new Class[0], void.class)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35773, new Class[0], void.class);
      return;
    } 
    if (this.mArticleShareHelper == null)
      return; 
    // Native picture articles tag the share source before the menu opens; the menu is shown either
    // way.
    if (isNativePictureArticle())
      this.mArticleShareHelper.setPgcSource("gallery_article_more"); 
    shareArticle(true);
  }
  
  @Override
  public void onClickCommentBtn(CommentItem commentItem) {
    if (PatchProxy.isSupport(new Object[] { commentItem }, this, changeQuickRedirect, false, 35774, new Class[] { CommentItem.class }, void.class)) {
      PatchProxy.accessDispatch(new Object[] { commentItem }, this, changeQuickRedirect, false, 35774, new Class[] { CommentItem.class }, void.class);
      return;
    } 
    if (!isViewValid() || commentItem == null)
      return; 
    // Kept as pending so repostComment can check it against the current article's group before
    // opening the composer.
    this.mPendingActionItem = commentItem;
    repostComment();
  }
  
  void repostComment() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35775, new Class[0], void.class)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35775, new Class[0], void.class);
      return;
    } 
    // Without a view holder or a loaded article the pending comment is kept and nothing is opened.
    if (this.mHolder == null || this.mArticle == null)
      return; 
    CommentItem commentItem = this.mPendingActionItem;
    if (commentItem == null)
      return; 
    // A pending comment from another group is dropped instead of reposted, so a repost never pairs
    // one group's comment with a different article.
    if (this.mArticle.mGroupId != commentItem.mGroupId) {
      this.mPendingActionItem = null;
      return;
    } 
    MobClickCombiner.onEvent(getContext(), "comment", "click_comment");
    MobClickCombiner.onEvent(getContext(), "comment", "repost_menu");
    if (this.mDetailHelper != null) {
      // The cursor is reset before the composer opens prefilled with the repost text and the
      // source comment id.
      this.mDetailHelper.resetCursor(true);
      this.mDetailHelper.writeComment(commentItem.getText4Repost(this.mSpipe), commentItem.mId, false, false);
      this.mJsCommentReqId = 0;
    } 
  }
  
  @Override
  public void onClickDeleteBtn(CommentCell cell, boolean deletable) {
    if (PatchProxy.isSupport(new Object[] { cell, Byte.valueOf((byte) (deletable ? 1 : 0)) }, this, changeQuickRedirect, false, 35776, new Class[] { CommentCell.class, boolean.class }, void.class)) {
      PatchProxy.accessDispatch(new Object[] { cell, Byte.valueOf((byte) (deletable ? 1 : 0)) }, this, changeQuickRedirect, false, 35776, new Class[] { CommentCell.class, boolean.class }, void.class);
      return;
    } 
    if (cell == null || cell.comment == null)
      return; 
    // Captured as final so the dialog's confirm callback deletes exactly the comment that was
    // tapped.
    final CommentItem item = cell.comment;
    if (!deletable)
      return; 
    // Checks run in order: the cell must carry a comment, the caller must allow deletion, and
    // network plus permission for the comment's author must pass. Only then is the confirmation
    // shown.
    if (!UpdateItemMgr.getInstance(getContext()).checkNetworkAndPermission(item.mUserId))
      return; 
    AlertDialogHelper.showAttentionDialog(getContext(), new AlertDialogHelper.CallBackListener() {
          public static ChangeQuickRedirect changeQuickRedirect;
          
          @Override
          public void cancel() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35891, new Class[0], void.class)) {
              PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35891, new Class[0], void.class);
              return;
            } 
            MobClickCombiner.onEvent(NewPicGroupDetailFragment.this.getContext(), "comment", "delete_cancel");
          }
          
          @Override
          public void confirm() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35890, new Class[0], void.class)) {
              PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35890, new Class[0], void.class);
              return;
            } 
            NewPicGroupDetailFragment.this.doDeleteComment(item);
          }
          
          @Override
          public void mobEvent() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35892, new Class[0], void.class)) {
              PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35892, new Class[0], void.class);
              return;
            } 
            MobClickCombiner.onEvent(NewPicGroupDetailFragment.this.getContext(), "comment", "delete");
          }
        }, R.string.delete_post_dialog, R.string.delete_post_message, R.string.ok, R.string.cancel);
  }
  
  private void doDeleteComment(CommentItem commentItem) {
    if (PatchProxy.isSupport(new Object[] { commentItem }, this, changeQuickRedirect, false, 35777, new Class[] { CommentItem.class }, void.class)) {
      PatchProxy.accessDispatch(new Object[] { commentItem }, this, changeQuickRedirect, false, 35777, new Class[] { CommentItem.class }, void.class);
      return;
    } 
    if (commentItem == null)
      return; 
    NewPicGroupDetailViewHolder holder = this.mHolder;
    if (holder != null && holder.commentInfo != null) {
      // The list and counts change only when removeComment reports a removal. The adapter is then
      // rebound to the active tab's list, the article count drops by one and the comment area is
      // redrawn.
      if (holder.commentInfo.removeComment(1, commentItem.mId)) {
        holder.commentAdapter.setList(holder.commentInfo.mTabCommentList[holder.commentInfo.mTabIndex].mList);
        holder.commentAdapter.notifyDataSetChanged();
        this.mArticle.mCommentCount--;
        reloadArticle(this.mArticle);
        NewPicGroupDetailViewHolder currentHolder = this.mHolder;
        doShowComments(currentHolder, currentHolder.commentInfo);
      } 
      Article article = getCurrentItem();
      if (article != null) {
        long groupId = article.mGroupId;
      } 
      // The delete request goes out whenever holder and commentInfo exist, even if the local list
      // held no matching comment.
      UpdateItemMgr.getInstance(getContext()).deleteComment(commentItem.mId);
    } 
  }
  
  private void checkShowLoginDlg(Context context, int type) {
    if (PatchProxy.isSupport(new Object[] { context, Integer.valueOf(type) }, this, changeQuickRedirect, false, 35778, new Class[] { Context.class, int.class }, void.class)) {
      PatchProxy.accessDispatch(new Object[] { context, Integer.valueOf(type) }, this, changeQuickRedirect, false, 35778, new Class[] { Context.class, int.class }, void.class);
      return;
    } 
    // Type 1 is the comment prompt and type 2 the favor prompt. Any other type shows nothing.
    if (type == 1) {
      // The comment prompt is skipped for logged-in users and when AppData's quota for slot 5
      // refuses another showing.
      if (this.mSpipe.isLogin() || !this.mAppData.canShowLoginPermissionDlg(5))
        return; 
      showLoginPermissionDlg(context, type, new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            
            @Override
            public void onClick(View view) {
              if (PatchProxy.isSupport(new Object[] { view }, this, changeQuickRedirect, false, 35893, new Class[] { View.class }, void.class)) {
                PatchProxy.accessDispatch(new Object[] { view }, this, changeQuickRedirect, false, 35893, new Class[] { View.class }, void.class);
                return;
              } 
              NewPicGroupDetailFragment.this.mAppData.setIsLoginDlgOK(true);
              if (NewPicGroupDetailFragment.this.mDetailHelper != null) {
                NewPicGroupDetailFragment.this.mDetailHelper.writeComment("", 0L, true, false);
                NewPicGroupDetailFragment.this.mJsCommentReqId = 0;
              } 
            }
          });
      // The show time and count are recorded right after the dialog is requested, so the quota
      // advances even if showLoginPermissionDlg declines to show it.
      this.mAppData.setLoginDlgShowLastTime(System.currentTimeMillis());
      this.mAppData.addLoginDlgShowCount(5);
    } else if (type == 2 && !this.mSpipe.isLogin() && this.mAppData.isDetailFavorFirstUnLogin()) {
      AlertDialog.Builder builder = ThemeConfig.getThemedAlertDlgBuilder(getDetailActivity());
      builder.setMessage(R.string.permision_login_favor_content);
      builder.setPositiveButton(R.string.permision_login_favor_btn, new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
              if (PatchProxy.isSupport(new Object[] { dialog, Integer.valueOf(which) }, this, changeQuickRedirect, false, 35894, new Class[] { DialogInterface.class, int.class }, void.class)) {
                PatchProxy.accessDispatch(new Object[] { dialog, Integer.valueOf(which) }, this, changeQuickRedirect, false, 35894, new Class[] { DialogInterface.class, int.class }, void.class);
                return;
              } 
              // The dialog is dismissed only while the fragment's view is valid. The login flag
              // and navigation still run either way.
              if (NewPicGroupDetailFragment.this.isViewValid())
                dialog.dismiss(); 
              NewPicGroupDetailFragment.this.mAppData.setIsLoginDlgOK(true);
              NewPicGroupDetailFragment.this.mSpipe.gotoLoginActivity(NewPicGroupDetailFragment.this.getDetailActivity());
              MobClickCombiner.onEvent(NewPicGroupDetailFragment.this.getDetailActivity(), "auth", "login_detail_favor_done");
            }
          });
      builder.setNegativeButton(R.string.label_cancel, new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
              if (PatchProxy.isSupport(new Object[] { dialog, Integer.valueOf(which) }, this, changeQuickRedirect, false, 35895, new Class[] { DialogInterface.class, int.class }, void.class)) {
                PatchProxy.accessDispatch(new Object[] { dialog, Integer.valueOf(which) }, this, changeQuickRedirect, false, 35895, new Class[] { DialogInterface.class, int.class }, void.class);
                return;
              } 
              if (NewPicGroupDetailFragment.this.isViewValid())
                dialog.dismiss(); 
              MobClickCombiner.onEvent(NewPicGroupDetailFragment.this.getDetailActivity(), "auth", "login_detail_favor_cancel");
            }
          });
      MobClickCombiner.onEvent(getDetailActivity(), "auth", "login_detail_favor");
      builder.setCancelable(true);
      if (isViewValid())
        builder.show(); 
      // The first-favor flag is cleared even when the view is no longer valid and the dialog was
      // not shown, so this prompt is attempted at most once.
      this.mAppData.setIsDetailFavorFirstUnLogin(false);
    } 
  }
  
  private void showLoginPermissionDlg(Context context, int type, View.OnClickListener listener) {
    if (PatchProxy.isSupport(new Object[] { context, Integer.valueOf(type), listener }, this, changeQuickRedirect, false, 35779, new Class[] { Context.class, int.class, View.OnClickListener.class }, void.class)) {
      PatchProxy.accessDispatch(new Object[] { context, Integer.valueOf(type), listener }, this, changeQuickRedirect, false, 35779, new Class[] { Context.class, int.class, View.OnClickListener.class }, void.class);
      return;
    } 
    PermissionDialog permissionDialog = null;
    if (type == 1) {
      permissionDialog = new PermissionDialog(context, "login_detail_comment");
      permissionDialog.setMidContent(R.drawable.comments_picture_android, R.string.permision_login_dlg_title_comment, R.string.permision_login_dlg_text_comment);
      permissionDialog.setBottomButton(R.string.permision_login_dlg_positive_btn_comment, listener);
    } else if (type == 2) {
      permissionDialog = new PermissionDialog(context, "login_detail_favor");
      permissionDialog.setMidContent(R.drawable.collection_picture_android, R.string.permision_login_dlg_title_faver, R.string.permision_login_dlg_text_faver);
      permissionDialog.setBottomButton(R.string.permision_login_dlg_positive_btn, listener);
    } 
    // The first-favor flag is cleared whenever a dialog is shown here, including the type 1
    // comment dialog.
    if (permissionDialog != null && context != null && isViewValid()) {
      permissionDialog.show();
      this.mAppData.setIsDetailFavorFirstUnLogin(false);
    } 
  }
  
  private void shareArticle(boolean showMenu) {
    if (PatchProxy.isSupport(new Object[] { Byte.valueOf((byte) (showMenu ? 1 : 0)) }, this, changeQuickRedirect, false, 35780, new Class[] { boolean.class }, void.class)) {
      PatchProxy.accessDispatch(new Object[] { Byte.valueOf((byte) (showMenu ? 1 : 0)) }, this, changeQuickRedirect, false, 35780, new Class[] { boolean.class }, void.class);
      return;
    } 
    shareArticle(showMenu, "");
  }
  
  private void shareArticle(boolean showMenu, String label) {
    if (PatchProxy.isSupport(new Object[] { Byte.valueOf((byte) (showMenu ? 1 : 0)), label }, this, changeQuickRedirect, false, 35781, new Class[] { boolean.class, String.class }, void.class)) {
      PatchProxy.accessDispatch(new Object[] { Byte.valueOf((byte) (showMenu ? 1 : 0)), label }, this, changeQuickRedirect, false, 35781, new Class[] { boolean.class, String.class }, void.class);
      return;
    } 
    Article article = getCurrentItem();
    ArticleInfo articleInfo = null;
    NewPicGroupDetailViewHolder holder = this.mHolder;
    if (holder != null && holder.info_holder != null)
      articleInfo = this.mHolder.info_holder.mInfo; 
    // With no share helper or no current article nothing happens. Article info is optional and
    // stays null when the holder has none.
    if (this.mArticleShareHelper != null && article != null) {
      if (showMenu) {
        int displayType = getCurrentDisplayType();
        // Display types 1 and 2 get the full action panel tagged with the category. Otherwise
        // picture and web-picture articles get showMenu with false, and other articles the plain
        // menu.
        if (displayType == 1 || displayType == 2) {
          this.mArticleShareHelper.setCategoryName(this.mCategoryName);
          this.mArticleShareHelper.showAllAction(article, articleInfo, this.mAdId);
          return;
        } 
        if (article.isPictureArticle() || article.isWebPictureArticle()) {
          this.mArticleShareHelper.showMenu(article, articleInfo, this.mAdId, false);
          return;
        } 
        this.mArticleShareHelper.showMenu(article, articleInfo, this.mAdId);
        return;
      } 
      this.mArticleShareHelper.setCategoryName(this.mCategoryName);
      this.mArticleShareHelper.shareArticle(article, this.mAdId, true);
    } 
  }
  
  void onFontSizePrefChanged(int fontSize) {
    if (PatchProxy.isSupport(new Object[] { Integer.valueOf(fontSize) }, this, changeQuickRedirect, false, 35782, new Class[] { int.class }, void.class)) {
      PatchProxy.accessDispatch(new Object[] { Integer.valueOf(fontSize) }, this, changeQuickRedirect, false, 35782, new Class[] { int.class }, void.class);
      return;
    } 
    // Maps 0 to "m", 1 to "s", 2 to "l" and 3 to "xl". Any other value falls back to "m" while the
    // raw fontSize is still passed on, e.g. 7 gives ("m", 7).
    String str = "m";
    if (fontSize == 0) {
      str = "m";
    } else if (fontSize == 1) {
      str = "s";
    } else if (fontSize == 2) {
      str = "l";
    } else if (fontSize == 3) {
      str = "xl";
    } 
    setTextSize(str, fontSize);
  }
}
