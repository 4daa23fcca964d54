package com.ss.android.article.base.feature.detail2.picgroup;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import com.bytedance.article.common.recordduration.IRecodCommentDurationView;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.app.social.SpipeUserMgr;
import com.ss.android.account.model.BaseUser;
import com.ss.android.article.base.feature.app.impression.ImpressionListAdapter;
import com.ss.android.article.base.feature.detail.model.ArticleDetail;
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
import com.ss.android.article.base.feature.detail2.picgroup.holder.NewPictureContentHolder;
import com.ss.android.article.base.feature.detail2.picgroup.view.PictureDetailLayout;
import com.ss.android.article.base.feature.detail2.v2.NewDetailActivity;
import com.ss.android.article.base.feature.detail2.widget.DetailTitleBar;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.subscribe.presenter.SubscribeManager;
import com.ss.android.article.base.feature.video.IVideoFullscreen;
import com.ss.android.article.base.utils.Tools;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.comment.CommentPostCallback;
import com.ss.android.common.app.AbsFragment;
import com.ss.android.image.BaseImageManager;
import com.ss.android.model.SpipeItem;
import com.ss.android.newmedia.MediaAppUtil;
import com.ss.android.newmedia.activity.SSActivity;
import com.ss.android.newmedia.helper.BaseTTAndroidObject;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Detail screen for a picture group, shown either through a native picture layout or a WebView.
 * Reading progress, zoom state and sliding the screen away are resolved per mode.
 */
public class NewPicGroupDetailFragment extends AbsFragment
        implements IRecodCommentDurationView, WeakHandler.IHandler, SpipeUserMgr.ISpipeUserClient,
        ArticleCommentListener, DetailHelper.IItemDetailContext, DetailLoader.CallBack,
        IDetailFavoriteListener, IDetailFragment, IWebClientCallback, NewCommentAdapter.ICommentContext,
        DetailTTAndroidObject.PicGroupDetailJsCallback, PictureDetailLayout.PictureDetailCallback,
        DetailTitleBar.OnUserAvatarClickListener, SubscribeManager.SubscribeListener, CommentPostCallback,
        BaseTTAndroidObject.IJsDataProvider {
    public static final String TAG = NewPicGroupDetailFragment.class.getSimpleName();
    public static ChangeQuickRedirect changeQuickRedirect;
    // Article being shown
    Article mArticle;
    // Context
    protected Context mContext;
    Resources mResource;
     // Root layout
    ViewGroup mRootView;
    private NewPicGroupDetailViewHolder mHolder;
    // Ad ID
    long mAdId;
    // Log extra
    String mLogExtra;
    // UserAgent of WebView
    String mUserAgent;
    // Article loader
    private DetailLoader mDetailLoader;
    /**
     * Ensures the recommended ad and related gallery are appended to the web page at most once.
     */
    boolean mHasAppendRecomAdAndRelatedGallery;
    // Detail start time for statistic
    long mStartStayPageTime;
    private String mGrowthFrom;
    // Jump to the comments once the detail is shown
    protected boolean mIsJumpComment;
    // Show the write comment dialog once the detail is shown
    protected boolean mShowWriteCommentDialog;
    /**
     * Stands in for the zoom state of web picture articles.
     */
    private boolean mPannable;
    // Default UA
    String mDefaultUA;
    protected BaseImageManager mImageManager;
    private CommentCell replyComment;
    /**
     * Together with the next two fields, decides through canSlide whether the activity may be slid
     * away.
     */
    private int mCurImageIndex;
    private boolean mImageScaleLarge;
    private boolean mCommentVisible;
    /**
     * The entry with index 0 is the one used for web-page read percentage.
     */
    private final Map<String, ImpressionInfo> mWebImpressionMap;
    final View.OnClickListener mOnClickListener;

    private void appendRecomAdAndRelatedGallery(NewPicGroupDetailViewHolder holder) {
        // When PatchProxy reports a replacement for this method, the call is routed there and the
        // body below is skipped; every method with this check works the same way.
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 35863, new Class[]{NewPicGroupDetailViewHolder.class}, void.class)) {
        PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 35863, new Class[]{NewPicGroupDetailViewHolder.class}, void.class);
        return;
    }
        Logger.d(TAG, "appendRecomAdAndRelatedGallery, mHasAppendRecomAdAndRelatedGallery = " + mHasAppendRecomAdAndRelatedGallery);
        if (mHasAppendRecomAdAndRelatedGallery) {
            return;
        }
        if (isWebPictureArticle() && holder != null &&
                holder.webview != null && holder.info_holder != null &&
                holder.info_holder.mInfo != null &&
                (holder.info_holder.mInfo.recomImageAdJsonObject != null || holder.info_holder.mInfo.relatedGalleryJsonArray != null)) {
            if (checkPictureHolder(holder) && holder.info_holder.mInfo.relatedGalleryJsonArray != null) {
                holder.pictureContentHolder.initWapRelatedGalleryImpression(Tools.buildImpressionKey(mArticle.mGroupId,
                        mArticle.mItemId), holder.info_holder.mInfo.relatedGallery);
            }
            // The object is built first and sent even if a put throws, so the page gets whatever
            // keys were added before the failure.
            JSONObject json_obj = new JSONObject();
            try {
                // The recommended image ad is only sent when its type is 2; the related gallery is
                // sent whenever its array exists.
                if (holder.info_holder.mInfo.recomImageAdJsonObject != null && holder.info_holder.mInfo.recomImageAd != null
                        && holder.info_holder.mInfo.recomImageAd.mType == 2) {
                    json_obj.put("image_recom", holder.info_holder.mInfo.recomImageAdJsonObject);
                }
                if (holder.info_holder.mInfo.relatedGalleryJsonArray != null) {
                    json_obj.put("related_slides", holder.info_holder.mInfo.relatedGalleryJsonArray);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The flag is set only once the guard above passes, so an earlier call with missing
            // data or holder leaves room for a later attempt.
            mHasAppendRecomAdAndRelatedGallery = true;
            // The JSON is placed directly inside a javascript: URL, so the page's
            // TTGallery.appendSlides receives it as an object literal.
            StringBuffer sb = new StringBuffer("javascript:TTGallery.appendSlides(");
            sb.append(json_obj.toString());
            sb.append(")");
            holder.webview.loadUrl(sb.toString());

        }

    }

    private void tryJumpToComment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35864, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35864, new Class[0], void.class);
            return;
        }
        if (mIsJumpComment) {
            // The flag is cleared before acting, so the jump to comments happens at most once per
            // request.
            mIsJumpComment = false;
            if (!StringUtils.isEmpty(mGrowthFrom)) {
                MobClickCombiner.onEvent(getContext(), "enter_comment", mGrowthFrom);
            }
            toggleInfo(true, 4, true);
        }
    }

    private void tryShowWriteCommentDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35865, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35865, new Class[0], void.class);
            return;
        }
        if (mShowWriteCommentDialog) {
            // Cleared first so the dialog is opened only once per request.
            mShowWriteCommentDialog = false;
            handleWriteComment(false);
        }
    }

    private void tryBindUserAgent(Article article, WebView webView) {
        if (PatchProxy.isSupport(new Object[]{article, webView}, this, changeQuickRedirect, false, 35866, new Class[]{Article.class, WebView.class}, void.class)) {
        PatchProxy.accessDispatch(new Object[]{article, webView}, this, changeQuickRedirect, false, 35866, new Class[]{Article.class, WebView.class}, void.class);
        return;
    }
        if (webView == null) {
            return;
        }
        String ua = mUserAgent;
        // A web-type article that forbids UA changes gets the default UA. An empty UA leaves the
        // WebView's current setting untouched.
        if (article != null && article.isWebType() && article.forbidModiyUA()) {
            ua = mDefaultUA;
        }
        if (!StringUtils.isEmpty(ua)) {
            webView.getSettings().setUserAgentString(ua);
        }
    }

    private void tryBindWapHeaders(Article article) {
        if (PatchProxy.isSupport(new Object[]{article}, this, changeQuickRedirect, false, 35867, new Class[]{Article.class}, void.class)) {
        PatchProxy.accessDispatch(new Object[]{article}, this, changeQuickRedirect, false, 35867, new Class[]{Article.class}, void.class);
        return;
    }
        if (article == null || !article.isWebType() || mDetailLoader == null) {
            return;
        }
        mDetailLoader.setWapHeaders(article.mWapHeaders);
        String ua = mDefaultUA;
        // Same rule as the WebView UA: the default UA is used unless the article allows
        // modification, and nothing is set when the chosen UA is empty.
        if (!article.forbidModiyUA()) {
            ua = mUserAgent;
        }
        if (!StringUtils.isEmpty(ua)) {
            mDetailLoader.setUserAgent(ua);
        }
    }

    private boolean checkPictureHolder(NewPicGroupDetailViewHolder holder) {
        return holder != null && holder.pictureContentHolder != null;
    }

    private boolean ensurePictureArticle(NewPicGroupDetailViewHolder holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 35868, new Class[]{NewPicGroupDetailViewHolder.class}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 35868, new Class[]{NewPicGroupDetailViewHolder.class}, boolean.class);
        }
        if (holder == null) {
            return false;
        }
        // Created lazily and kept on the holder, so repeated calls reuse the same content holder
        // and layout.
        if (holder.pictureContentHolder == null) {
            holder.pictureContentHolder = new NewPictureContentHolder(this, mResource, mRootView, holder.bottomListviewLayout,
                    mImageManager, mOnClickListener);
        }
        if (holder.pictureContentHolder.mPictureDetailLayout == null) {
            holder.pictureContentHolder.mPictureDetailLayout = holder.pictureContentHolder.inflatePictureDetailLayout(mRootView, this, getDetailSrcLabel());
        }
        // False when inflation produced no layout, so callers must not assume the native layout
        // exists.
        return holder.pictureContentHolder.mPictureDetailLayout != null;
    }

    private boolean ensurePictureWeb(NewPicGroupDetailViewHolder holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 35869, new Class[]{NewPicGroupDetailViewHolder.class}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 35869, new Class[]{NewPicGroupDetailViewHolder.class}, boolean.class);
        }
        if (holder == null) {
            return false;
        }
        if (holder.pictureContentHolder == null) {
            holder.pictureContentHolder = new NewPictureContentHolder(this, mResource, mRootView, holder.bottomListviewLayout,
                    mImageManager, mOnClickListener);
        }
        // Web mode needs only the content holder, not the native layout, so any non-null holder
        // succeeds.
        return true;
    }

    @Override
    public int getReadPct() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35870, new Class[0], int.class)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35870, new Class[0], int.class);
        }
        if (isNativePictureArticle() && checkPictureHolder(mHolder) &&
                mHolder.pictureContentHolder.mPictureDetailLayout != null &&
                mHolder.pictureContentHolder.mPictureDetailLayout.totalPictureNum > 0) {
            // The layout reports a fraction; scaling by 100 and casting truncates, so 0.999
            // becomes 99.
            return (int) (100.0F * mHolder.pictureContentHolder.mPictureDetailLayout.getReadPct());
        }

        if (isWebPictureArticle() && checkPictureHolder(mHolder) &&
                mHolder.pictureContentHolder.mTotalPictureNum > 0) {
            // Cast to float before dividing so the ratio isn't cut to 0 by integer division. With
            // mMaxViewedPictureIndex 4 and mTotalPictureNum 10 this is (4 + 1) / 10 * 100 = 50.
            return (int) ((float) (mHolder.pictureContentHolder.mMaxViewedPictureIndex + 1) / mHolder.pictureContentHolder.mTotalPictureNum * 100.0F);
        }

        ImpressionInfo wapPageImpInfo = null;
        // If more than one entry has index 0, whichever the map yields last is used; map order is
        // not fixed.
        for (ImpressionInfo info : mWebImpressionMap.values()) {
            if (info.index == 0) {
                wapPageImpInfo = info;
            }
        }

        // Web-page progress is only reported for the bundled article template or the article's own
        // URL, not for pages navigated to from it.
        if (wapPageImpInfo != null && wapPageImpInfo.url != null && mArticle != null &&
                (wapPageImpInfo.url.startsWith("file:///android_asset/article/") ||
                        MediaAppUtil.isSameUrl(wapPageImpInfo.url, mArticle.mArticleUrl))) {
            int height = getWebWindowHeight();
            int offset = getPageHeight();
            // A page height of 0 would divide by zero below, so it reports no progress instead.
            if (offset == 0) {
                return 0;
            }
            ImpressionInfo info = getCurrentImpressionInfo();
            if (info == null) {
                return 0;
            }
            // Counts the bottom of the viewport as read. With maxscrollheight 1200, window height
            // 800 and page height 4000 this is 2000 / 4000 = 0.5; against a stored percentage of
            // 0.3 the larger value wins, so 50 is returned.
            float singlePageRatio = (float) (info.maxscrollheight + height) / offset;
            float ret = Math.max(info.percentage, singlePageRatio);
            return Math.round(ret * 100.0F);
        }
        return 0;
    }

    @Override
    public long getStaytime() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35871, new Class[0], long.class)) {
            return (long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35871, new Class[0], long.class);
        }
        // A negative start time means timing never began, and -1 tells callers there is no stay
        // time.
        if (mStartStayPageTime < 0) {
            return -1;
        }
        return (System.currentTimeMillis() - mStartStayPageTime);
    }

    @Override
    public void queryContextData(String key, Object[] param, HashMap<String, Object> dataModel) {
        if (PatchProxy.isSupport(new Object[]{key, param, dataModel}, this, changeQuickRedirect, false, 35872, new Class[]{String.class, Object[].class, HashMap.class}, void.class)) {
        PatchProxy.accessDispatch(new Object[]{key, param, dataModel}, this, changeQuickRedirect, false, 35872, new Class[]{String.class, Object[].class, HashMap.class}, void.class);
        return;
    }
        // Only "cid" and "log_extra" are answered; any other key leaves dataModel unchanged.
        if ("cid".equals(key)) {
            dataModel.put(key, mAdId);
        } else if ("log_extra".equals(key)) {
            dataModel.put(key, mLogExtra);
        }
    }

    private void doDeleteCommentFromDetail(long commentId) {
        if (PatchProxy.isSupport(new Object[]{new Long(commentId)}, this, changeQuickRedirect, false, 35873, new Class[]{long.class}, void.class)) {
        PatchProxy.accessDispatch(new Object[]{new Long(commentId)}, this, changeQuickRedirect, false, 35873, new Class[]{long.class}, void.class);
        return;
    }
        if (mHolder == null) {
            return;
        }
        // Nothing else changes unless the comment was really removed, so the count is never
        // decremented for an unknown id.
        if (mHolder.commentInfo.removeComment(1, commentId)) {
            // The adapter is re-pointed at the current tab's list before notifying, so it shows
            // the list after removal.
            mHolder.commentAdapter.setList(mHolder.commentInfo.mTabCommentList[mHolder.commentInfo.mTabIndex].mList);
            mHolder.commentAdapter.notifyDataSetChanged();
            mArticle.mCommentCount--;
            reloadArticle(mArticle);
            doShowComments(mHolder, mHolder.commentInfo);
        }
    }


    private void sendSlideOverEvent(String from) {
        if (PatchProxy.isSupport(new Object[]{from}, this, changeQuickRedirect, false, 35874, new Class[]{String.class}, void.class)) {
        PatchProxy.accessDispatch(new Object[]{from}, this, changeQuickRedirect, false, 35874, new Class[]{String.class}, void.class);
        return;
    }
        if (mArticle != null) {
            // No event is sent when no article is bound.
            MobClickCombiner.onEvent(mContext, "slide_over", from, mArticle.getGroupId(), 0L);
        }
    }

    private void finish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35875, new Class[0], void.class)) {
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35875, new Class[0], void.class);
        return;
    }
        Activity activity = getDetailActivity();
        if (activity != null && !activity.isFinishing()) {
            // The content is hidden before finishing so it is not drawn during the fade-out exit
            // animation.
            activity.findViewById(android.R.id.content).setVisibility(View.INVISIBLE);
            activity.finish();
            // SSActivity takes the transition through its own method; other activities use the
            // platform call.
            if (activity instanceof SSActivity) {
                ((SSActivity) activity).superOverridePendingTransition(0, android.R.anim.fade_out);
            } else {
                activity.overridePendingTransition(0, android.R.anim.fade_out);
            }


        }
    }



    // The detail activity may only be slid away on the first image, with comments hidden and no zoom
    private boolean canSlide() {
        return (mCurImageIndex == 0 && !mCommentVisible && !mImageScaleLarge);
    }

    /**
     * Every change to comment visibility re-evaluates whether the activity may be slid away.
     */
    public void setCommentVisible(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 35876, new Class[]{boolean.class}, void.class)) {
        PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 35876, new Class[]{boolean.class}, void.class);
        return;
    }
        mCommentVisible = visible;
        // getDetailActivity() is not null-checked here, unlike setImageZoom.
        getDetailActivity().setSlideable(canSlide());
    }

    /**
     * Zooming in blocks sliding the activity away; zooming back out may allow it again.
     */
    public void setImageZoom(boolean scaleLarge) {
        if (PatchProxy.isSupport(new Object[]{new Byte(scaleLarge ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 35877, new Class[]{boolean.class}, void.class)) {
        PatchProxy.accessDispatch(new Object[]{new Byte(scaleLarge ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 35877, new Class[]{boolean.class}, void.class);
        return;
    }
        mImageScaleLarge = scaleLarge;
        if (getDetailActivity() != null) {
            getDetailActivity().setSlideable(canSlide());
        }
    }

    public boolean isPictureScaleLarge() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35878, new Class[0], boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35878, new Class[0], boolean.class);
        }
        // Native articles ask the picture layout; web articles report the pan state sent from the
        // page; anything else counts as not zoomed.
        if (isNativePictureArticle()) {
            return mHolder != null && mHolder.pictureContentHolder != null
                    && mHolder.pictureContentHolder.mPictureDetailLayout != null &&
                    mHolder.pictureContentHolder.mPictureDetailLayout.isPictureScaleLarge();
        }
        if (isWebPictureArticle()) {
            return mPannable;
        }
        return false;
    }

    class ImpressionListHolder {
        ImpressionListAdapter adapter;
        int index;
    }

    public void setReplyComment(CommentCell replyComment) {
        if (PatchProxy.isSupport(new Object[]{replyComment}, this, changeQuickRedirect, false, 35879, new Class[]{CommentCell.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{replyComment}, this, changeQuickRedirect, false, 35879, new Class[]{CommentCell.class}, void.class);
            return;
        }
        this.replyComment = replyComment;
        // The reply target is passed on only when the host is a NewDetailActivity.
        if (getActivity() instanceof NewDetailActivity) {
            ((NewDetailActivity) getActivity()).setReplyComment(replyComment);
        }
    }

    private static class ImpressionInfo {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String url;
        public int screencount;
        public float percentage;
        public int maxscrollheight;
        public int index = 0;

        @Override
        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35924, new Class[0], String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35924, new Class[0], String.class);
            }
            return "url = " + url + ", screencount = " + screencount + ", precentage = "
                    + percentage + ", maxscrollheight = " + maxscrollheight;
        }
    }


    /**
     * The callbacks below exist only to satisfy the implemented interfaces and do nothing here;
     * tryReloadVideoPage always reports false and getVideoHeight reports 0.
     */
    @Override
    public void client_onProgressChanged(WebView webView, int i) {

    }

    @Override
    public boolean tryReloadVideoPage(Article article, JSONObject video) {
        return false;
    }
    @Override
    public boolean tryReloadVideoPage(Article article, int i, JSONObject jSONObject) {
        return false;
    }

    @Override
    public void onDetailRefreshed(Article art, ArticleDetail detail) {
    }

    @Override
    public void onLocalDetailLoaded(Article art, SpipeItem spipeItem, ArticleDetail detail) {
    }

    @Override
    public void addVideoFullListener(IVideoFullscreen iVideoFullscreen) {
    }

    @Override
    public void client_onHideCustomView() {
    }

    @Override
    public void client_onShowCustomView(View v, WebChromeClient.CustomViewCallback customViewCallback) {
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    @Override
    public void onUserLoaded(int state, BaseUser user) {
    }

    @Override
    public void handleCloseAllWebpageBtnClicked() {
    }

    @Override
    public void handleInfoBackBtnClicked() {
    }

}
