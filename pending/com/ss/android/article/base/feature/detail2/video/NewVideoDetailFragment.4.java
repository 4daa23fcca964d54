package com.ss.android.article.base.feature.detail2.video;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import com.bytedance.article.common.comment.CommentImpressionHelper;
import com.bytedance.article.common.impression.ImpressionGroup;
import com.bytedance.article.common.recordduration.IRecodCommentDurationView;
import com.bytedance.article.common.recordduration.ScrollDurationRecoder;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.action.comment.model.CommentItem;
import com.ss.android.article.base.feature.detail.presenter.ArticleCommentListener;
import com.ss.android.article.base.feature.detail.presenter.DetailHelper;
import com.ss.android.article.base.feature.detail.presenter.DetailLoader;
import com.ss.android.article.base.feature.detail2.IDetailFavoriteListener;
import com.ss.android.article.base.feature.detail2.IDetailFragment;
import com.ss.android.article.base.feature.detail2.IDetailPageListener;
import com.ss.android.article.base.feature.detail2.comment.NewCommentAdapter;
import com.ss.android.article.base.feature.detail2.widget.DetailToolBar;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.RelatedVideoAlbum;
import com.ss.android.article.base.feature.model.UgcUser;
import com.ss.android.article.base.feature.share.VideoAutoPlayHelperDetail;
import com.ss.android.article.base.feature.update.presenter.UpdateItemMgr;
import com.ss.android.article.base.feature.video.IVideoController;
import com.ss.android.article.base.feature.video.IVideoControllerContext;
import com.ss.android.article.base.utils.JsonBuilder;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.comment.CommentPostCallback;
import com.ss.android.common.app.AbsApplication;
import com.ss.android.common.app.AbsFragment;
import com.ss.android.common.callback.CallbackCenter;
import com.ss.android.common.util.NetworkStatusMonitor;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.detail.R;
import com.ss.android.image.loader.ImageLoader;
import com.ss.android.newmedia.app.ISwipeBackContext;
import org.json.JSONObject;

/**
 * Video detail screen that hosts the top video view and the toolbar. The album and comment
 * overlays take turns in R.id.content_layout, with one reference kept for each.
 */
public class NewVideoDetailFragment extends AbsFragment implements IRecodCommentDurationView, WeakHandler.IHandler,
        ArticleCommentListener, DetailHelper.IItemDetailContext, DetailLoader.CallBack, IDetailFavoriteListener,
        IDetailFragment, IDetailPageListener, NewCommentAdapter.ICommentContext, IVideoDetailContext,
        DetailToolBar.IDetailToolBarChildViewClickCallback, IVideoControllerContext, CommentPostCallback,
        ISwipeBackContext {
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean hasPendingShowToolbarCmd;
    int mAggrType;
    private Article mArticle;
    private String mCategoryName;
    protected Context mContext;
    private DetailToolBar mDetailToolbar;
    long mGroupId;
    private boolean mIsOpenAlbumFragment;
    long mItemId;
    private int mListType;
    JSONObject mLogPb;
    private long mToUserID;
    FrameLayout mTopVideoView;
    private UpdateItemClient mUpdateItemClient;
    private VideoAutoPlayHelperDetail mVideoAutoPlayHelperDetail;
    private IVideoController mVideoController;
    private VideoAlbumFragment videoAlbumFragment;
    private VideoDetailCommentFragment videoDetailCommentFragment;
    protected String mDetailSrcLabel;
    long mRelatedVideoAlbumDialogOpenTime;
    private boolean mHasRelatedVideos;
    private long lastClickId;
    private boolean commentForPerson;
    private int mMinVideoHeight;
    private ScrollDurationRecoder mCommentDurationRecorder;

    /**
     * Impression group for the comment list. It is keyed by group id, taken from the article when
     * one is loaded.
     */
    private ImpressionGroup makeCommentImpressionGroup() {
        // When PatchProxy reports support, the call is dispatched through it and the body below is
        // skipped. Every method here follows this pattern.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36886, new Class[0], ImpressionGroup.class)) {
            return (ImpressionGroup) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36886, new Class[0], ImpressionGroup.class);
        } else {
            return new ImpressionGroup() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public String getKeyName() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37074, new Class[0], String.class)) {
                        return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37074, new Class[0], String.class);
                    } else {
                        // Falls back to mGroupId until mArticle is set.
                        return String.valueOf(mArticle != null ? mArticle.mGroupId : mGroupId);
                    }
                }

                @Override
                public JSONObject getExtra() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37075, new Class[0], JSONObject.class)) {
                        return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37075, new Class[0], JSONObject.class);
                    } else if (mArticle != null) {
                        JsonBuilder builder = new JsonBuilder();
                        builder.put("item_id", mArticle.mItemId);
                        builder.put("aggr_type", mArticle.mAggrType);
                        return CommentImpressionHelper.fillArticleCommentExtra(builder.create());
                    } else {
                        // Comment extras are filled even without an article, starting from a null
                        // base.
                        return CommentImpressionHelper.fillArticleCommentExtra(null);
                    }
                }

                @Override
                public int getListType() {
                    // A fixed list type for this group. The recommend group returns 23, which
                    // keeps the two apart.
                    return 2;
                }
            };
        }
    }

    /**
     * Impression group for recommendations, keyed by the target user id.
     */
    private ImpressionGroup makeRecommendImpressionGroup() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36887, new Class[0], ImpressionGroup.class)) {
            return (ImpressionGroup) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36887, new Class[0], ImpressionGroup.class);
        } else {
            return new ImpressionGroup() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public String getKeyName() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37076, new Class[0], String.class)) {
                        return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37076, new Class[0], String.class);
                    } else {
                        // The key is empty when no positive target user id is set.
                        return mToUserID > 0 ? String.valueOf(mToUserID) : "";
                    }
                }

                @Override
                public JSONObject getExtra() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37077, new Class[0], JSONObject.class)) {
                        return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37077, new Class[0], JSONObject.class);
                    } else if (mArticle != null) {
                        JsonBuilder builder = new JsonBuilder();
                        builder.put("to_uid", mToUserID);
                        builder.put("item_id", mArticle.mItemId);
                        builder.put("aggr_type", mArticle.mAggrType);
                        return builder.create();
                    }
                    // There is no extra without an article, unlike the comment group.
                    return null;
                }

                @Override
                public int getListType() {
                    return 23;
                }
            };
        }
    }

    /**
     * Loads the update item for the tapped comment through UpdateItemMgr. A null item is ignored.
     */
    public void commentForPerson(CommentItem commentItem) {
        if (PatchProxy.isSupport(new Object[]{commentItem}, this, changeQuickRedirect, false, 36888, new Class[]{CommentItem.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{commentItem}, this, changeQuickRedirect, false, 36888, new Class[]{CommentItem.class}, void.class);
            return;
        }
        if (commentItem == null) {
            return;
        }

        long id = commentItem.mId;
        // ignore repeated clicks on the same comment
        if (lastClickId > 0 && lastClickId == id) {
            return;
        } else {
            // This flag is cleared again by showCommentFragment.
            commentForPerson = true;
            lastClickId = id;
            UpdateItemMgr.UpdateParams params = new UpdateItemMgr.UpdateParams();
            params.source = 5;
            params.enterFromPage = 200;
            // The client is created once and reused. The containsClient check stops it from being
            // registered twice with the shared UpdateItemMgr.
            if (mUpdateItemClient == null) {
                mUpdateItemClient = new UpdateItemClient();
            }
            mUpdateItemClient.setCommentItem(this, commentItem);
            if (!UpdateItemMgr.getInstance(AbsApplication.getInst()).containsClient(mUpdateItemClient)) {
                UpdateItemMgr.getInstance(AbsApplication.getInst()).addClient(mUpdateItemClient);
            }
            // The load is asynchronous, so the result reaches the registered client later and not
            // this call.
            UpdateItemMgr.getInstance(AbsApplication.getInst()).loadUpdateItemAsync(id, params);
        }
    }

    public void hideVideoView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36889, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36889, new Class[0], void.class);
            return;
        }
        // INVISIBLE keeps the video view's layout space, so the content below does not shift up.
        UIUtils.setViewVisibility(mTopVideoView, View.INVISIBLE);
    }

    @Override
    public String getCategoryName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36890, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36890, new Class[0], String.class);
        }
        String categoryName = mDetailSrcLabel;
        // A label containing "click_" wins over mListType and has every "click_" removed. For
        // example, "click_headline" gives "headline".
        if (!StringUtils.isEmpty(categoryName) && categoryName.indexOf("click_") >= 0) {
            return categoryName.replace("click_", "");
        } else if (mListType == 1) {
            // List type 1 prefers mCategoryName and falls back to the raw label, which may itself
            // be empty or null.
            return StringUtils.isEmpty(mCategoryName) ? categoryName : mCategoryName;
        } else if (mListType == 3 || StringUtils.equal(categoryName, "click_search")) {
            return "search";
        } else if (mListType == 4 || StringUtils.equal(categoryName, "click_pgc")) {
            return "pgc_list";
        } else if (mListType == 2) {
            return "favorite";
        } else if (StringUtils.equal(categoryName, "click_subject")) {
            return "subject";
        } else {
            // Returns an empty string, never null, when no rule matches.
            return "";
        }
    }

    @Override
    public String getEnterFrom() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36891, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36891, new Class[0], String.class);
        }
        return getNewEnterFrom();
    }

    @Override
    public JSONObject getLogPB() {
        return mLogPb;
    }

    @Override
    public long getProfileUserId() {
        UgcUser ugcUser = null;
        long userId = 0;
        if (mArticle != null) {
            ugcUser = mArticle.mUgcUser;
        }
        // The UGC user id is used only when positive. The result is 0 when neither source has a
        // positive id.
        if (ugcUser != null && ugcUser.user_id > 0) {
            userId = ugcUser.user_id;
        }
        // A positive mediaUserId overrides the UGC user id.
        if (mArticle != null && mArticle.mediaUserId > 0) {
            userId = mArticle.mediaUserId;
        }
        return userId;
    }

    @Override
    public long getGroupId() {
        return mGroupId;
    }

    @Override
    public long getItemId() {
        return mItemId;
    }

    @Override
    public void onWriteCommentLayClicked(boolean showKeyboard) {
        if (PatchProxy.isSupport(new Object[]{showKeyboard ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 36892, new Class[]{Boolean.TYPE}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{showKeyboard ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 36892, new Class[]{Boolean.TYPE}, void.class);
            return;
        }
        // While this fragment is not visible, a loading toast is shown instead of opening the
        // comment input.
        if (isVisible()) {
            handleWriteCommentClicked(showKeyboard);
            // The emoticon event is logged only when showKeyboard is true.
            if (showKeyboard) {
                Bundle bundle = new Bundle();
                bundle.putString("source", "comment");
                bundle.putString("status", "no_keyboard");
                AppLogNewUtils.onEventV3Bundle("emoticon_click", bundle);
            }
        } else {
            ToastUtils.showToast(getContext(), R.string.article_comment_loading);
        }
    }

    @Override
    public void onFavorBtnClicked() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36893, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36893, new Class[0], void.class);
            return;
        }
        getDetailActivity().onFavorBtnClicked();
    }

    @Override
    public void onViewCommentBtnClicked() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36894, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36894, new Class[0], void.class);
            return;
        }
        // The same visibility rule as onWriteCommentLayClicked applies. Hidden fragments show the
        // loading toast.
        if (isVisible()) {
            handleCommentBtnClicked();
        } else {
            ToastUtils.showToast(getActivity(), R.string.article_comment_loading);
        }
    }

    @Override
    public void onRepostBtnClicked() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36895, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36895, new Class[0], void.class);
            return;
        }
        getDetailActivity().onRepostBtnClicked();
    }

    @Override
    public void onShareBtnClicked() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36896, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36896, new Class[0], void.class);
            return;
        }
        getDetailActivity().onShareBtnClicked();
    }

    public void showAlbumFragment(NetworkStatusMonitor networkStatusMonitor, ImageLoader imageLoader, ImageLoader pgcImageLoader, int defaultImageResId, int detailImageResId, int avatarBackgroundResId, int detailPgcDrawableResId, long groupId, RelatedVideoAlbum album) {
        if (PatchProxy.isSupport(new Object[]{networkStatusMonitor, imageLoader, pgcImageLoader, defaultImageResId, detailImageResId, avatarBackgroundResId, detailPgcDrawableResId, groupId, album}, this, changeQuickRedirect, false, 36897, new Class[]{NetworkStatusMonitor.class, ImageLoader.class, ImageLoader.class, int.class, int.class, int.class, int.class, long.class, RelatedVideoAlbum.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{networkStatusMonitor, imageLoader, pgcImageLoader, defaultImageResId, detailImageResId, avatarBackgroundResId, detailPgcDrawableResId, groupId, album}, this, changeQuickRedirect, false, 36897, new Class[]{NetworkStatusMonitor.class, ImageLoader.class, ImageLoader.class, int.class, int.class, int.class, int.class, long.class, RelatedVideoAlbum.class}, void.class);
            return;
        }
        // Only one album fragment exists at a time. Repeated calls do nothing until
        // hideAlbumFragment clears the reference.
        if (videoAlbumFragment != null) {
            return;
        }
        videoAlbumFragment = new VideoAlbumFragment();
        // mArticle must be non-null here. This line runs outside the try, so a null article throws
        // before any state changes.
        videoAlbumFragment.setArgs(networkStatusMonitor, imageLoader, pgcImageLoader, defaultImageResId, detailImageResId, avatarBackgroundResId, detailPgcDrawableResId, mArticle.getGroupId(), groupId, album
        );
        // A failed transaction is only printed. The state below is still set, so the album counts
        // as open either way.
        try {
            scaleVideo(false);
            CallbackCenter.notifyCallback(IVideoController.STOP_END_COVER);
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.setCustomAnimations(R.anim.slide_show, R.anim.slide_hide);
            // replace swaps out whatever child currently sits in content_layout, including a
            // comment fragment. commitAllowingStateLoss lets this run after state has been saved.
            ft.replace(R.id.content_layout, videoAlbumFragment).commitAllowingStateLoss();
            // The toolbar is hidden only if it was visible. The flag records that it has to be
            // restored on hide.
            if (UIUtils.isViewVisible(mDetailToolbar)) {
                hasPendingShowToolbarCmd = true;
                setToolBarVisibility(false);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        // mVideoAutoPlayHelperDetail and mVideoController are used without null checks, so both
        // must be set before this call.
        mVideoAutoPlayHelperDetail.setRelatedVideoAlbumDialogOpenStatus(true, mVideoController);
        // The open time is read by hideAlbumFragment to compute how long the album stayed open.
        mRelatedVideoAlbumDialogOpenTime = System.currentTimeMillis();
        mIsOpenAlbumFragment = true;
        mVideoController.setIsShowNext(true);
    }

    public void setToolBarVisibility(boolean show) {
        if (PatchProxy.isSupport(new Object[]{show ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 36898, new Class[]{Boolean.TYPE}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{show ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 36898, new Class[]{Boolean.TYPE}, void.class);
            return;
        }
        // GONE frees the toolbar's space, unlike hideVideoView.
        UIUtils.setViewVisibility(mDetailToolbar, show ? View.VISIBLE : View.GONE);
    }

    public void hideAlbumFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36899, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36899, new Class[0], void.class);
            return;
        }
        if (videoAlbumFragment == null) {
            return;
        }
        try {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.setCustomAnimations(R.anim.slide_show, R.anim.slide_hide);
            ft.remove(videoAlbumFragment).commitAllowingStateLoss();
            // The toolbar comes back only if a show call hid it. The album and comment overlays
            // share this flag.
            if (hasPendingShowToolbarCmd) {
                hasPendingShowToolbarCmd = false;
                setToolBarVisibility(true);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        // The reference is cleared even if the removal threw, so showAlbumFragment can run again.
        videoAlbumFragment = null;
        long duration = 0;
        // If the open time was never set, the logged duration is 0. Resetting it keeps a second
        // hide from counting again. For example, opened at 1000 ms and hidden at 4500 ms gives
        // 3500.
        if (mRelatedVideoAlbumDialogOpenTime != 0) {
            duration = System.currentTimeMillis() - mRelatedVideoAlbumDialogOpenTime;
            mRelatedVideoAlbumDialogOpenTime = 0;
        }
        MobClickCombiner.onEvent(mContext, "stay_category", "video_album", duration, 0L);
        mVideoAutoPlayHelperDetail.stopAutoPlayToShowEndCover(mVideoController);
        mIsOpenAlbumFragment = false;
        // With no related videos, the show-next flag is left as it is.
        if (mHasRelatedVideos) {
            mVideoController.setIsShowNext(true);
        }
    }

    public void showCommentFragment(VideoDetailCommentFragment fragment) {
        if (PatchProxy.isSupport(new Object[]{fragment}, this, changeQuickRedirect, false, 36900, new Class[]{VideoDetailCommentFragment.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{fragment}, this, changeQuickRedirect, false, 36900, new Class[]{VideoDetailCommentFragment.class}, void.class);
            return;
        }
        // A null fragment, or one already being shown, makes this a no-op.
        if (fragment == null || videoDetailCommentFragment != null) {
            return;
        }
        commentForPerson = false;
        try {
            scaleVideo(false);

            JSONObject object = new JSONObject();
            try {
                object.put("action_type", "comment_float");
            } catch (Exception e) {
            }

            // The reduction event is logged only when the container height differs from
            // mMinVideoHeight and the article is loaded. Here mVideoController is null-checked,
            // unlike in showAlbumFragment.
            if (mVideoController != null && mVideoController.getContainerHeight() != mMinVideoHeight && mArticle != null) {
                MobClickCombiner.onEvent(mContext, "video_player", "reduction", mArticle.mGroupId, 0L, object);
            }
            CallbackCenter.notifyCallback(IVideoController.STOP_END_COVER);
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.setCustomAnimations(R.anim.slide_show, R.anim.slide_hide);
            ft.replace(R.id.content_layout, fragment).commitAllowingStateLoss();
            if (UIUtils.isViewVisible(mDetailToolbar)) {
                hasPendingShowToolbarCmd = true;
                setToolBarVisibility(false);
            }
            // Comment reading time is paused while the overlay covers the page.
            // hideCommentFragmentRightNow resumes it.
            if (mCommentDurationRecorder != null)
                mCommentDurationRecorder.pause(true);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        // The reference is stored even if the transaction threw, so later show calls treat it as
        // shown.
        videoDetailCommentFragment = fragment;
    }

    public void hideCommentFragmentRightNow(VideoDetailCommentFragment fragment) {
        if (PatchProxy.isSupport(new Object[]{fragment}, this, changeQuickRedirect, false, 36901, new Class[]{VideoDetailCommentFragment.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{fragment}, this, changeQuickRedirect, false, 36901, new Class[]{VideoDetailCommentFragment.class}, void.class);
            return;
        }
        // The guard checks the stored field but removes the passed fragment. A null argument still
        // restores the toolbar and clears the field.
        if (videoDetailCommentFragment == null) {
            return;
        }
        try {
            if (fragment != null) {
                // There are no custom animations here, unlike the album removal.
                getChildFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
            }
            if (hasPendingShowToolbarCmd) {
                hasPendingShowToolbarCmd = false;
                setToolBarVisibility(true);
            }
            if (mCommentDurationRecorder != null)
                mCommentDurationRecorder.resume();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        videoDetailCommentFragment = null;
    }
}
