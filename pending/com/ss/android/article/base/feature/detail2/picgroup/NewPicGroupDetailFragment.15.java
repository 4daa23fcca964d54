package com.ss.android.article.base.feature.detail2.picgroup;
import android.view.View;

import com.bytedance.article.common.recordduration.IRecodCommentDurationView;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.app.social.SpipeUserMgr;
import com.ss.android.action.impression.ImpressionHelper;
import com.ss.android.article.base.feature.app.impression.ImpressionListAdapter;
import com.ss.android.article.base.feature.detail.model.ArticleDetail;
import com.ss.android.article.base.feature.detail.presenter.ArticleCommentListener;
import com.ss.android.article.base.feature.detail.presenter.DetailHelper;
import com.ss.android.article.base.feature.detail.presenter.DetailLoader;
import com.ss.android.article.base.feature.detail.view.MyWebViewClient;
import com.ss.android.article.base.feature.detail2.IDetailFavoriteListener;
import com.ss.android.article.base.feature.detail2.IDetailFragment;
import com.ss.android.article.base.feature.detail2.IWebClientCallback;
import com.ss.android.article.base.feature.detail2.comment.NewCommentAdapter;
import com.ss.android.article.base.feature.detail2.jsbridge.DetailTTAndroidObject;
import com.ss.android.article.base.feature.detail2.picgroup.holder.NewPicGroupDetailViewHolder;
import com.ss.android.article.base.feature.detail2.picgroup.view.PictureDetailLayout;
import com.ss.android.article.base.feature.detail2.widget.DetailStyle;
import com.ss.android.article.base.feature.detail2.widget.DetailTitleBar;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.share.ArticleShareHelper;
import com.ss.android.article.base.feature.subscribe.presenter.SubscribeManager;
import com.ss.android.article.base.utils.JsonBuilder;
import com.ss.android.comment.CommentPostCallback;
import com.ss.android.common.app.AbsFragment;
import com.ss.android.newmedia.MediaAppUtil;
import com.ss.android.newmedia.helper.BaseTTAndroidObject;
import com.ss.android.newmedia.model.HttpResponseData;

import java.util.ArrayList;
import java.util.Map;

public class NewPicGroupDetailFragment extends AbsFragment implements IRecodCommentDurationView,
        WeakHandler.IHandler, SpipeUserMgr.ISpipeUserClient,
        ArticleCommentListener, DetailHelper.IItemDetailContext, DetailLoader.CallBack,
        IDetailFavoriteListener, IDetailFragment, IWebClientCallback,NewCommentAdapter.ICommentContext,
        DetailTTAndroidObject.PicGroupDetailJsCallback, PictureDetailLayout.PictureDetailCallback,
        DetailTitleBar.OnUserAvatarClickListener, SubscribeManager.SubscribeListener, CommentPostCallback, BaseTTAndroidObject.IJsDataProvider {

    /**
     * Each method first asks PatchProxy.isSupport with this field; when that returns true the call
     * goes to accessDispatch and the method body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    boolean mIsBackupType;
    private boolean mIsArticleTypeKnown;
    private ImpressionListAdapter mImpressionListAdapter;

    private String mAdArticleUrl;
    long mAdId;
    int mWapLoadAction;
    MyWebViewClient mWebViewClient;
    private NewPicGroupDetailViewHolder mHolder;
    int mGroupFlags;
    int mArticleType;
    HttpResponseData mWebData;
    public ArticleShareHelper mArticleShareHelper;
    Article mArticle;
    ArticleDetail mDetail;

    /**
     * Pairs an impression adapter with its creation order; index is the map size when the holder
     * was made.
     */
    class ImpressionListHolder {
        ImpressionListAdapter adapter;
        int index;
    }

    /**
     * Keys have the form groupId + "_" + unified url. Entries are only added, never removed, in
     * this class.
     */
    private final Map<String, ImpressionListHolder> mImpressionListMap;

    /**
     * Returns the map key for the adapter now in use, or null when the url resolves empty. An
     * empty argument means the current page's unified url. Example: group 123 and url "u" give key
     * "123_u" and adapter key "123_0_u" for the first list. Without a current item the group id is
     * 0.
     */
    String ensureImpressionListAdapter(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 35849, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 35849, new Class[]{String.class}, String.class);
        }
        if (StringUtils.isEmpty(url)) {
            url = getCurrentUnifyUrl();
        } else {
            url = unifyUrlForImpression(url);
        }
        if (StringUtils.isEmpty(url)) {
            return null;
        }
        Article item = getCurrentItem();
        long groupId = item != null ? item.mGroupId : 0;
        final String key = String.valueOf(groupId) + "_" + url;
        ImpressionListHolder holder =  mImpressionListMap.get(key);
        ImpressionListAdapter adapter;
        if (holder == null) {
            holder = new ImpressionListHolder();
            // Because entries are never removed, indexes run 0, 1, 2 in creation order and stay
            // distinct.
            holder.index = mImpressionListMap.size();
            String log_pb = null;
            if (item != null) {
                JsonBuilder jsonBuilder = new JsonBuilder();
                jsonBuilder.put("item_id", item.mItemId);
                jsonBuilder.put("aggr_type", item.mAggrType);
                log_pb = jsonBuilder.create().toString();
            }
            adapter = new ImpressionListAdapter(
                    String.valueOf(groupId) + "_" + holder.index + "_" + url,
                    4, log_pb);
            holder.adapter = adapter;

            registerLifeCycleMonitor(adapter);
            mImpressionListMap.put(key, holder);
        } else {
            adapter = holder.adapter;
        }
        if (adapter != null) {
            // Runs on every call, not only on creation, so a reused adapter picks up the current
            // page count.
            adapter.build(getPageCount(), 31);
            mImpressionListAdapter = adapter;
        } else {
            return null;
        }
        return key;
    }

    /**
     * The argument is compared with whole map keys (group id, "_", url), as returned by
     * ensureImpressionListAdapter. Only the entry whose key equals it is paused; an empty argument
     * or empty map does nothing.
     */
    void pauseOtherImpressionLists(String unifyUrl) {
        if (PatchProxy.isSupport(new Object[]{unifyUrl}, this, changeQuickRedirect, false, 35850, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{unifyUrl}, this, changeQuickRedirect, false, 35850, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (StringUtils.isEmpty(unifyUrl) || mImpressionListMap.isEmpty()) {
            return;
        }
        for (Map.Entry<String, ImpressionListHolder> e : mImpressionListMap.entrySet()) {
            if (!unifyUrl.equals(e.getKey())) {
                continue;
            } else {
                ImpressionListHolder h = e.getValue();
                if (h == null || h.index < 0 || h.adapter == null) {
                    continue;
                }
                h.adapter.onPause();
            }
        }
    }

    /**
     * Hands each adapter's recorded impressions to ImpressionHelper under that adapter's key.
     * Adapters with no recorder are skipped, and the map itself is left intact.
     */
    void packAndClearImpression() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35851, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35851, new Class[0], Void.TYPE);
            return;
        }
        for (Map.Entry<String, ImpressionListHolder> e : mImpressionListMap.entrySet()) {
            ImpressionListHolder h = e.getValue();
            if (h == null || h.index < 0 || h.adapter == null) {
                continue;
            }

            if (h.adapter.recorder != null)
                ImpressionHelper.getInstance().packAndClearImpression(h.adapter.recorder, h.adapter.key);
        }
    }

    void onImpressionListScroll(int scroll) {
        if (PatchProxy.isSupport(new Object[]{scroll}, this, changeQuickRedirect, false, 35852, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{scroll}, this, changeQuickRedirect, false, 35852, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // The empty string selects the current page's url and makes it the active adapter before
        // the scroll is reported.
        ensureImpressionListAdapter("");
        if (mImpressionListAdapter == null) {
            return;
        }
        int height = getWebWindowHeight();
        // Guards the integer division below. Example: scroll 2500 with height 1000 reports page 2.
        if (height <= 0) {
            return;
        }
        // page index reached by the scroll offset
        mImpressionListAdapter.onScrollChange(scroll / height);

    }

    @Override
    public void onDetailLoaded(String url, Article article, ArticleDetail detail) {
        if (PatchProxy.isSupport(new Object[]{url, article, detail}, this, changeQuickRedirect, false, 35853, new Class[]{String.class, Article.class, ArticleDetail.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, article, detail}, this, changeQuickRedirect, false, 35853, new Class[]{String.class, Article.class, ArticleDetail.class}, Void.TYPE);
            return;
        }
        if (isFinishing()) {
            return;
        }
        doOnDetailLoaded(detail);
    }

    /**
     * A null detail keeps the previous mDetail, and a deleted one ends here after the activity is
     * told. mArticle must already be set, since its fields are read below without a null check.
     */
    void doOnDetailLoaded(ArticleDetail detail) {
        if (PatchProxy.isSupport(new Object[]{detail}, this, changeQuickRedirect, false, 35854, new Class[]{ArticleDetail.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{detail}, this, changeQuickRedirect, false, 35854, new Class[]{ArticleDetail.class}, Void.TYPE);
            return;
        }
        if (detail != null) {
            mDetail = detail;
            if (detail.mDeleted) {
                if (!isFinishing()) {
                    getDetailActivity().handleArticleDeleted(mArticle);
                }
                return;
            }
        }
        // Media info is taken from the article's PGC user only when the detail carries no positive
        // media id.
        if (mDetail != null && mDetail.mMediaId <= 0
                && mArticle != null && mArticle.mPgcUser != null) {
            mDetail.setMediaInfoByArticle(mArticle.mPgcUser);
        }

        // Ad articles swap in the ad url before the user agent and wap headers are bound from
        // mArticle.
        if (mAdId > 0 && !StringUtils.isEmpty(mAdArticleUrl))
            mArticle.mArticleUrl = mAdArticleUrl;

        if (mHolder != null) {
            tryBindUserAgent(mArticle, mHolder.webview);
        }
        tryBindWapHeaders(mArticle);
        mGroupFlags = mArticle.mGroupFlags;
        mArticleType = mArticle.mArticleType;
        if (mArticleShareHelper != null)
            mArticleShareHelper.updateShareSource(208);

        // Picture setup and the animation listener run only on the first load; the flag set just
        // after keeps later loads from repeating them.
        if (!mIsArticleTypeKnown && mHolder != null) {
            ensurePictureArticle(mHolder);
            mHolder.pictureContentHolder.defAnimationListener();
        }
        mIsArticleTypeKnown = true;

        setPictureDetailVisibility();

        if (isNativePictureArticle() && ensurePictureArticle(mHolder)) {
            mHolder.pictureContentHolder.mPictureDetailLayout.setCallback(this);
            mHolder.pictureContentHolder.mPictureDetailLayout.showProgressBar(false);
            // A missing or invalid picture payload shows the retry view instead of content.
            if (detail == null || !detail.isPictureContentValid()) {
                mHolder.pictureContentHolder.mPictureDetailLayout.showRetryView(true);
            } else {
                // Refills the article's existing list in place so holders that already hold that
                // list see the new items.
                if (mArticle.mPictureDetailItemList == null)
                    mArticle.mPictureDetailItemList = new ArrayList<>();
                mArticle.mPictureDetailItemList.clear();
                mArticle.mPictureDetailItemList.addAll(detail.mPictureDetailItemList);

                UIUtils.setViewVisibility(mHolder.pictureContentHolder.mPictureDetailLayout, View.VISIBLE);
                mHolder.pictureContentHolder.mPictureDetailLayout.setOriginal(mDetail.mIsOriginal);
                mHolder.pictureContentHolder.mPictureDetailLayout.bindData(mArticle);
                mHolder.pictureContentHolder.setArticle(mArticle);
                mHolder.pictureContentHolder.mPictureDetailLayout.showRetryView(false);

                if (!isFinishing()) {

                    if (!mIsBackupType) {
                        getDetailActivity().setPicGroupPgcUserInfo(mHolder.pictureContentHolder.mPictureDetailLayout.getUserInfoModel());
                        getDetailActivity().setPgcUserAvatar(mDetail.mPgcUserAvatar);
                        // The verified badge needs both a non-empty avatar and the verified flag.
                        getDetailActivity().showUserVerified(!StringUtils.isEmpty(mDetail.mPgcUserAvatar) &&
                                mDetail.mIsUserVerified);
                    }

                    // Backup type gets only the native picture-group bar style, not the PGC user
                    // info above.
                    if (mIsBackupType) {
                        getDetailActivity().setBarsStyle(DetailStyle.NATIVE_PICGROUP_STYLE);
                    }
                }
            }
        }
        resetWebTransStatus();
        getDetailActivity();
    }

    /**
     * Stale or unusable responses are dropped: native picture articles, a missing holder, data or
     * article, or a group id that no longer matches the current article.
     */
    @Override
    public void onWapContentLoaded(String requestBaseUrl, long groupId, HttpResponseData data) {
        if (PatchProxy.isSupport(new Object[]{requestBaseUrl, new Long(groupId), data}, this, changeQuickRedirect, false, 35855, new Class[]{String.class, Long.TYPE, HttpResponseData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestBaseUrl, new Long(groupId), data}, this, changeQuickRedirect, false, 35855, new Class[]{String.class, Long.TYPE, HttpResponseData.class}, Void.TYPE);
            return;
        }
        if (isFinishing()) {
            return;
        }
        if (isNativePictureArticle() || StringUtils.isEmpty(requestBaseUrl) || data == null
                || mHolder == null || mArticle == null || mArticle.mGroupId != groupId) {
            return;
        }
        mWebData = data;

        boolean notFound = false;
        String url = null;
        if (data.status == 200) {
            // On 200, a final url that differs from the request is used only when the request was
            // for this article's own url.
            if (data.end_url != null && !MediaAppUtil.isSameUrl(data.end_url, requestBaseUrl)
                    && MediaAppUtil.isSameUrl(mArticle.mArticleUrl, requestBaseUrl)) {
                url = data.end_url;
            }
        } else if (data.status == 404) {
            notFound = true;
        }
        // Only a pending action of 2 loads anything. Every path past the guards resets the action
        // to 0, so one response is applied at most once.
        if (mWapLoadAction == 2) {
            String baseUrl = null;
            boolean openWebIntercept = false;
            // For non-web articles baseUrl stays null and no url is bound below.
            if (mArticle.isWebType()) {
                baseUrl = mArticle.mArticleUrl;
                openWebIntercept = mArticle.supportJs();
                baseUrl = url == null ? baseUrl : url;
            }

            // only a 404 response tries the transcoded content first
            if (!notFound || !startWebTransContent()) {
                if (!StringUtils.isEmpty(baseUrl)) {
                    // Url interception is set only for non-ad articles.
                    boolean intercept = mAdId <= 0;
                    if (null != mWebViewClient && intercept) {
                        mWebViewClient.setInterceptUrl(baseUrl);
                    }
                    bindWebUrl(mHolder, baseUrl, openWebIntercept);
                    if (mHolder.pictureContentHolder != null) {
                        mHolder.pictureContentHolder.setArticle(mArticle);
                    }
                }
            }
            mWapLoadAction = 0;
            if (isWebPictureArticle() && ensurePictureWeb(mHolder)) {
                if (!isFinishing()) {
                    getDetailActivity().setCommentCount(mArticle.mCommentCount);
                    getDetailActivity().setFavorIconSelected(mArticle.mUserRepin);
                    if (mHolder != null && mHolder.pictureContentHolder != null) {
                        mHolder.pictureContentHolder.updateCommentCount(mArticle.mCommentCount);
                    }
                }
                if (!isFinishing()) {
                    // The web picture mode shows no PGC avatar.
                    getDetailActivity().setPgcUserAvatar(null);
                }

            }
            return;
        }
        mWapLoadAction = 0;
    }
}
