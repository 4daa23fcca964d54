package com.ss.android.wenda.answer.detail2;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.action.ItemActionHelper;
import com.ss.android.action.comment.model.CommentItem;
import com.ss.android.article.base.ImageProvider;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.PermissionDialog;
import com.ss.android.article.base.feature.app.constant.Constants;
import com.ss.android.article.base.feature.detail.model.ArticleDetail;
import com.ss.android.article.base.feature.detail.model.ArticleInfo;
import com.ss.android.article.base.feature.detail.presenter.ArticleCommentListener;
import com.ss.android.article.base.feature.detail.presenter.DetailHelper;
import com.ss.android.article.base.feature.detail.presenter.DetailLoader;
import com.ss.android.article.base.feature.detail2.IDetailFragment;
import com.ss.android.article.base.feature.detail2.IWebClientCallback;
import com.ss.android.article.base.feature.detail2.jsbridge.DetailTTAndroidObject;
import com.ss.android.article.base.feature.detail2.v2.ArticleDetailViewHolder;
import com.ss.android.article.base.feature.detail2.widget.IDetailBarPresenter;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.share.ArticleShareHelper;
import com.ss.android.article.base.feature.share.WeixinShareHelper;
import com.ss.android.article.base.feature.update.presenter.UpdateItemMgr;
import com.ss.android.article.base.ui.NoDataView;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.comment.CommentPostCallback;
import com.ss.android.common.app.AbsFragment;
import com.ss.android.common.callback.CallbackCenter;
import com.ss.android.common.dialog.AlertDialog;
import com.ss.android.common.util.LoadUrlUtils;
import com.ss.android.image.loader.ILargeImageContext;
import com.ss.android.model.SpipeItem;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.app.ISwipeBackContext;
import com.ss.android.newmedia.helper.BaseTTAndroidObject;
import com.ss.android.theme.ThemeConfig;
import com.ss.android.ugc.R;
import com.ss.android.wenda.ui.NextAnswerView;
import org.json.JSONObject;

public class NewAnswerDetailFragment extends AbsFragment implements WeakHandler.IHandler, ImageProvider.ImageClient, ArticleCommentListener, DetailHelper.IItemDetailContext, DetailLoader.CallBack, IDetailFragment, IWebClientCallback, IDetailBarPresenter, CommentPostCallback, ILargeImageContext, ISwipeBackContext, BaseTTAndroidObject.IJsDataProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = NewAnswerDetailFragment.class.getSimpleName();
    Article mArticle;
    ItemActionHelper mActionHelper;
    private NoDataView mNoNetViewComment;
    ArticleDetail mDetail;
    AppData mAppData;
    Resources mResource;
    boolean mNightMode;
    private DetailHelper mDetailHelper;
    String mCategoryName;
    long mAdId;
    ViewGroup mRootView;
    protected SpipeData mSpipe;
    private WeixinShareHelper mWeixinShareHelper;
    DetailTTAndroidObject mJsObject;
    public ArticleShareHelper mArticleShareHelper;
    private ArticleDetailViewHolder mHolder;
    private NextAnswerView mCatalogLayout;

    private void doDeleteComment(CommentItem paramCommentItem) {
        // If a patch is installed for this method, the guard runs it in place of the body and
        // returns; every method below opens with the same guard.
        if (PatchProxy.isSupport(new Object[]{paramCommentItem}, this, changeQuickRedirect, false, 57961, new Class[]{CommentItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{paramCommentItem}, this, changeQuickRedirect, false, 57961, new Class[]{CommentItem.class}, Void.TYPE);
            return;
        }
        // A null comment is ignored.
        if (paramCommentItem == null)
            return;
        // Nothing happens, not even the server-side delete below, unless the holder and its
        // comment info both exist.
        if ((this.mHolder != null) && (this.mHolder.commentInfo != null)) {
            ArticleDetailViewHolder localArticleDetailViewHolder = this.mHolder;
            // The adapter is re-pointed at the current tab's list only when the comment was found
            // and removed; otherwise the list on screen is left alone.
            if (localArticleDetailViewHolder.commentInfo.removeComment(1, paramCommentItem.mId)) {
                this.mHolder.commentAdapter.setList(localArticleDetailViewHolder.commentInfo.mTabCommentList[this.mHolder.commentInfo.mTabIndex].mList);
                this.mHolder.commentAdapter.notifyDataSetChanged();
                doShowComments(this.mHolder, this.mHolder.commentInfo);
            }
            Article localArticle = getCurrentItem();
            // With no current item, the delete is still sent, with group id 0.
            long l = 0L;
            if (localArticle != null)
                l = localArticle.mGroupId;
            // This runs whether or not the comment was found in the local list.
            UpdateItemMgr.getInstance(getContext()).deleteGroupComment(l, paramCommentItem.mId);
        }
    }

    /**
     * Type 1 is the comment prompt and type 2 the favorite prompt, matching the event names in
     * showLoginPermissionDlg. Other values do nothing.
     */
    private void checkShowLoginDlg(Context paramContext, int paramInt) {
        if (PatchProxy.isSupport(new Object[]{paramContext, new Integer(paramInt)}, this, changeQuickRedirect, false, 57962, new Class[]{Context.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{paramContext, new Integer(paramInt)}, this, changeQuickRedirect, false, 57962, new Class[]{Context.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (paramInt == 1) {
            // A logged-in user never sees the comment prompt.
            if (this.mSpipe.isLogin())
                return;
            // Shown only while the app data allows it for key 5; the show time and count below
            // feed that same check next time.
            if (this.mAppData.canShowLoginPermissionDlg(5)) {
                showLoginPermissionDlg(paramContext, paramInt, new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View view) {
                        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 58074, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 58074, new Class[]{View.class}, Void.TYPE);
                            return;
                        }
                        NewAnswerDetailFragment.this.mAppData.setIsLoginDlgOK(true);
                        // Confirming marks the login dialog as accepted and goes on to the comment
                        // flow.
                        NewAnswerDetailFragment.this.handleWriteComment(false);
                    }
                });
                // These are recorded right after the show call, even if the dialog did not appear
                // because the view was no longer valid.
                this.mAppData.setLoginDlgShowLastTime(System.currentTimeMillis());
                this.mAppData.addLoginDlgShowCount(5);
            }
            return;
        } else if (paramInt == 2) {
            if (!this.mSpipe.isLogin()) {
                // The favorite prompt is offered only on the first favorite attempt while logged
                // out.
                if (!this.mAppData.isDetailFavorFirstUnLogin()) {
                    return;
                }
                AlertDialog.Builder localBuilder = ThemeConfig.getThemedAlertDlgBuilder(getDetailActivity());
                localBuilder.setMessage(R.string.permision_login_favor_content);
                localBuilder.setPositiveButton(R.string.permision_login_favor_btn, new DialogInterface.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt) {
                        if (PatchProxy.isSupport(new Object[]{paramAnonymousDialogInterface, new Integer(paramAnonymousInt)}, this, changeQuickRedirect, false, 58075, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{paramAnonymousDialogInterface, new Integer(paramAnonymousInt)}, this, changeQuickRedirect, false, 58075, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                            return;
                        }
                        // The dialog is dismissed only while the fragment's view is still valid.
                        if (NewAnswerDetailFragment.this.isViewValid())
                            paramAnonymousDialogInterface.dismiss();
                        NewAnswerDetailFragment.this.mAppData.setIsLoginDlgOK(true);
                        NewAnswerDetailFragment.this.mSpipe.gotoLoginActivity(NewAnswerDetailFragment.this.getDetailActivity());
                        MobClickCombiner.onEvent(NewAnswerDetailFragment.this.getDetailActivity(), "auth", "login_detail_favor_done");
                    }
                });
                localBuilder.setNegativeButton(R.string.label_cancel, new DialogInterface.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt) {
                        if (PatchProxy.isSupport(new Object[]{paramAnonymousDialogInterface, new Integer(paramAnonymousInt)}, this, changeQuickRedirect, false, 58076, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{paramAnonymousDialogInterface, new Integer(paramAnonymousInt)}, this, changeQuickRedirect, false, 58076, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                            return;
                        }
                        if (NewAnswerDetailFragment.this.isViewValid())
                            paramAnonymousDialogInterface.dismiss();
                        MobClickCombiner.onEvent(NewAnswerDetailFragment.this.getDetailActivity(), "auth", "login_detail_favor_cancel");
                    }
                });
                MobClickCombiner.onEvent(getDetailActivity(), "auth", "login_detail_favor");
                localBuilder.setCancelable(true);
                if (isViewValid())
                    localBuilder.show();
                // The flag is cleared even if the dialog was not shown, so this prompt is
                // attempted only once.
                this.mAppData.setIsDetailFavorFirstUnLogin(false);
            }
        }
    }

    private void showLoginPermissionDlg(Context paramContext, int paramInt, View.OnClickListener paramOnClickListener) {
        if (PatchProxy.isSupport(new Object[]{paramContext, new Integer(paramInt), paramOnClickListener}, this, changeQuickRedirect, false, 57963, new Class[]{Context.class, Integer.TYPE, View.OnClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{paramContext, new Integer(paramInt), paramOnClickListener}, this, changeQuickRedirect, false, 57963, new Class[]{Context.class, Integer.TYPE, View.OnClickListener.class}, Void.TYPE);
            return;
        }
        // Any type other than 1 or 2 leaves this null, and no dialog is shown.
        PermissionDialog localPermissionDialog = null;
        if (paramInt == 1) {
            localPermissionDialog = new PermissionDialog(paramContext, "login_detail_comment");
            localPermissionDialog.setMidContent(0, R.string.permision_login_dlg_title_comment, R.string.permision_login_dlg_text_comment);
            localPermissionDialog.setBottomButton(R.string.permision_login_dlg_positive_btn_comment, paramOnClickListener);
        } else if (paramInt == 2) {
            localPermissionDialog = new PermissionDialog(paramContext, "login_detail_favor");
            localPermissionDialog.setMidContent(R.drawable.collection_picture_android, R.string.permision_login_dlg_title_faver, R.string.permision_login_dlg_text_faver);
            localPermissionDialog.setBottomButton(R.string.permision_login_dlg_positive_btn, paramOnClickListener);
        }
        if ((localPermissionDialog != null) && (paramContext != null) && (isViewValid())) {
            localPermissionDialog.show();
            // Showing either dialog, comment or favorite, clears the first-favorite flag.
            this.mAppData.setIsDetailFavorFirstUnLogin(false);
        }
    }

    private void shareArticle(boolean fromMenu) {
        if (PatchProxy.isSupport(new Object[]{new Byte(fromMenu ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 57964, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(fromMenu ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 57964, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // The click origin is recorded before the article check, so it is set even when no share
        // follows.
        if (this.mArticleShareHelper != null)
            this.mArticleShareHelper.setWhereClickToShare(fromMenu);
        Article localArticle = getCurrentItem();
        if ((this.mArticleShareHelper == null) || (localArticle == null))
            return;
        ArticleInfo localArticleInfo = null;
        if (fromMenu) {
            if ((this.mHolder != null) && (this.mHolder.info_holder != null))
                localArticleInfo = this.mHolder.info_holder.mInfo;
            int i = getCurrentDisplayType();
            // Display types 1 and 2 get the full action panel with the category name; any other
            // type gets the plain menu.
            if ((i == 1) || (i == 2)) {
                this.mArticleShareHelper.setCategoryName(this.mCategoryName);
                this.mArticleShareHelper.showAllAction(localArticle, localArticleInfo, this.mAdId);
            } else {
                this.mArticleShareHelper.showMenu(localArticle, localArticleInfo, this.mAdId);
            }
        } else {
            this.mArticleShareHelper.setCategoryName(this.mCategoryName);
            this.mArticleShareHelper.setArticleDetail(this.mDetail);
            if ((this.mHolder != null) && (this.mHolder.info_holder != null)) {
                localArticleInfo = this.mHolder.info_holder.mInfo;
            }
            this.mArticleShareHelper.setArtilceInfo(localArticleInfo);
            this.mArticleShareHelper.shareArticle(localArticle, this.mAdId, true);
        }
    }

    private boolean isWxAvailable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57965, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57965, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // The helper is fetched lazily on first use; handleWeixinShare does the same.
        if (this.mWeixinShareHelper == null)
            this.mWeixinShareHelper = WeixinShareHelper.getInstance(getContext());
        return this.mWeixinShareHelper.isWxAvailable();
    }

    private void handleWeixinShare(int shareType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(shareType)}, this, changeQuickRedirect, false, 57966, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(shareType)}, this, changeQuickRedirect, false, 57966, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        Article localArticle = getCurrentItem();
        if (localArticle == null)
            return;
        // The page script may take over the share itself; when it does, no event is logged and the
        // native share is skipped.
        if (this.mJsObject != null) {
            String localEventTag = "";
            // Share type 0 is a chat share; every other value is treated as a moments share.
            if (shareType == 0)
                localEventTag = "weixin";
            else
                localEventTag = "weixin_moments";
            if (this.mJsObject.checkSystemShare(localEventTag))
                return;
        }
        JSONObject localJSONObject = getExtJsonObj();
        // A new object gets the category as "source" only when the category is not empty; an
        // object from getExtJsonObj is used as it is.
        if (localJSONObject == null) {
            localJSONObject = new JSONObject();
            if (!StringUtils.isEmpty(mCategoryName))
                try {
                    localJSONObject.put("source", mCategoryName);
                } catch (Exception e) {
                }

        }
        // Failures while adding fields are ignored, so the event still goes out with whatever
        // fields were added.
        try {
            localJSONObject.put("item_id", localArticle.mItemId);
            localJSONObject.put("aggr_type", localArticle.mAggrType);
        } catch (Exception e) {
        }
        String str = "";
        if (shareType == 0)
            str = "share_weixin";
        else
            str = "share_weixin_moments";
        MobClickCombiner.onEvent(getContext(), "detail_mid_share", str, localArticle.mGroupId, this.mAdId, localJSONObject);
        if (this.mWeixinShareHelper == null)
            this.mWeixinShareHelper = WeixinShareHelper.getInstance(getContext());
        // The helper is reset and then configured before each share; the source id 199 marks
        // shares from this screen.
        this.mWeixinShareHelper.reset();
        this.mWeixinShareHelper.setAdid(this.mAdId);
        this.mWeixinShareHelper.setShareSource(199);
        this.mWeixinShareHelper.setExtJsonObj(localJSONObject);
        this.mWeixinShareHelper.setActionHelper(this.mActionHelper);
        this.mWeixinShareHelper.shareWeixin(localArticle, shareType);
    }

    /**
     * Only a like is applied here. Passing false only shows the digg hint toast and changes no
     * counts.
     */
    private void handleArticleLike(boolean mUserLike) {
        if (PatchProxy.isSupport(new Object[]{new Byte(mUserLike ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 57967, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(mUserLike ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 57967, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        ArticleDetailViewHolder holder = this.mHolder;
        if (holder == null)
            return;
        ArticleInfo localArticleInfo = holder.info_holder.mInfo;
        Article localArticle = holder.info_holder.mItem;
        if ((localArticle != null) && (localArticleInfo != null)) {
            if (mUserLike) {
                // The count is raised on both the info and the article, so both show the same
                // number.
                localArticleInfo.increaseLikeCount();
                localArticle.mLikeCount = (1 + localArticle.mLikeCount);
                localArticle.mUserLike = mUserLike;
                localArticleInfo.setLiked(mUserLike);
                long l = this.mAdId;
                SpipeItem.UserActionState localUserActionState = new SpipeItem.UserActionState();
                boolean bool;
                if (localArticle.mUserLike)
                    bool = true;
                else
                    bool = false;
                localUserActionState.userLike = (bool ? 1 : 0);
                localUserActionState.likeCount = localArticle.mLikeCount;
                // Other views listening for this group id get the new like state and count before
                // the action is sent.
                CallbackCenter.notifyCallback(BaseAppData.TYPE_SPIPE_ITEM_STATE_CHANGED, BaseAppData.TYPE_SPIPE_ITEM_STATE_CHANGED, localArticle.mGroupId, localUserActionState);
                applyItemActionLike(localArticle, l, mUserLike);
                holder.info_holder.refreshLikeStatus();

            } else {
                showToast(0, R.string.ss_hint_digg);
            }
        }
    }

    void applyItemActionLike(Article article, long adId, boolean like) {
        if (PatchProxy.isSupport(new Object[]{article, new Long(adId), new Byte(like ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 57968, new Class[]{Article.class, Long.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{article, new Long(adId), new Byte(like ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 57968, new Class[]{Article.class, Long.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (article == null)
            return;
        int i;
        // Action 18 is sent for a like and 19 for an unlike.
        if (like) {
            i = 18;
        } else {
            i = 19;
        }
        if (i > -1) {
            mActionHelper.sendItemAction(i, article, adId);
        }
    }

    void onFontSizePrefChanged(int fontSizeLevel) {
        if (PatchProxy.isSupport(new Object[]{new Integer(fontSizeLevel)}, this, changeQuickRedirect, false, 57969, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(fontSizeLevel)}, this, changeQuickRedirect, false, 57969, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Listeners are told of the change before this page's own text size is set.
        CallbackCenter.notifyCallback(BaseAppData.TYPE_FONT_SIZE_CHANGE);
        setTextSize(getFontSize(fontSizeLevel), fontSizeLevel);
    }

    private String getFontSize(int fontSizeLevel) {
        String str;
        if (PatchProxy.isSupport(new Object[]{new Integer(fontSizeLevel)}, this, changeQuickRedirect, false, 57970, new Class[]{Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(fontSizeLevel)}, this, changeQuickRedirect, false, 57970, new Class[]{Integer.TYPE}, String.class);
        }

        // The medium value is built first and kept for level 0 or any level outside 1 to 3. The
        // pixel size is cut to an int, so if sp2px gave 42.7 for level 1 the result would be
        // "s_42".
        str = "m_" + (int) UIUtils.sp2px(getContext(), Constants.NEW_DETAIL_COMMENT_FONT_SIZE[0]);
        if (fontSizeLevel == 1)
            str = "s_" + (int) UIUtils.sp2px(getContext(), Constants.NEW_DETAIL_COMMENT_FONT_SIZE[1]);
        else if (fontSizeLevel == 2)
            str = "l_" + (int) UIUtils.sp2px(getContext(), Constants.NEW_DETAIL_COMMENT_FONT_SIZE[2]);
        else if (fontSizeLevel == 3)
            str = "xl_" + (int) UIUtils.sp2px(getContext(), Constants.NEW_DETAIL_COMMENT_FONT_SIZE[3]);
        return str;
    }

    @Override
    public void onNightModeChanged() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57971, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57971, new Class[0], Void.TYPE);
            return;
        }
        // An inactive fragment skips the refresh; the change is picked up on a later call, because
        // mNightMode is still the old value.
        if (!isActive()) {
            return;
        }
        boolean nightModeToggled = this.mAppData.isNightModeToggled();
        // If the mode has not changed since the last refresh, nothing is redrawn.
        if (nightModeToggled == this.mNightMode) {
            return;
        }

        this.mHolder.info_holder.tryRefreshTheme();
        if (this.mNoNetViewComment != null) {
            this.mNoNetViewComment.onDayNightModeChanged();
        }

        // Updated before refreshTheme, so a repeat call with the same mode returns early above.
        this.mNightMode = nightModeToggled;
        this.mDetailHelper.tryRefershTheme();
        this.mRootView.setBackgroundColor(this.mResource.getColor(R.color.ssxinmian4));
        refreshTheme(nightModeToggled);

        if (this.mCatalogLayout != null) {
            this.mCatalogLayout.onNightModeChanged();
        }
    }

    void refreshTheme(boolean nightMode) {
        if (PatchProxy.isSupport(new Object[]{new Byte(nightMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 57972, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(nightMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 57972, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        String str2;
        // The page script takes 0 for night and 1 for day.
        if (nightMode) {
            str2 = "javascript: TouTiao.setDayMode(0)";
        } else {
            str2 = "javascript: TouTiao.setDayMode(1)";
        }

        ArticleDetailViewHolder localArticleDetailViewHolder = this.mHolder;
        if (localArticleDetailViewHolder == null)
            return;
        Article localArticle = this.mArticle;
        // The script is sent only when the page is not a web page, or when the article says it
        // supports JS; a plain web page would not understand it.
        if (!localArticleDetailViewHolder.is_web(this.mArticle) || ((localArticle != null) && (localArticle.supportJs()))) {
            // The webview background is set to the same color as the root view, so both change
            // together.
            localArticleDetailViewHolder.webview.setBackgroundColor(mResource.getColor(R.color.ssxinmian4));
            LoadUrlUtils.loadUrl(localArticleDetailViewHolder.webview, str2);
            Logger.d(TAG, str2);
        }
        // The holder, the overlay and the comment list are refreshed even when the script was not
        // sent.
        tryRefreshHolderTheme(localArticleDetailViewHolder, nightMode);
        refreshNightOverlay();
        localArticleDetailViewHolder.commentAdapter.notifyDataSetChanged();
    }

}
