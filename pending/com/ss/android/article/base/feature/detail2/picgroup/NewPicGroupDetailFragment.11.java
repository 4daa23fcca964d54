package com.ss.android.article.base.feature.detail2.picgroup;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import com.bytedance.article.common.impression.ImpressionGroup;
import com.bytedance.article.common.recordduration.IRecodCommentDurationView;
import com.bytedance.common.utility.NetworkUtils.NetworkType;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.account.app.social.SpipeUserMgr;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.db.DBHelper;
import com.ss.android.article.base.feature.detail.model.ArticleInfo;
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
import com.ss.android.article.base.feature.detail2.widget.DetailTitleBar;
import com.ss.android.article.base.feature.feed.IArticleMainActivity;
import com.ss.android.article.base.feature.impression.TTImpressionManager;
import com.ss.android.article.base.feature.main.MainContext;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.subscribe.presenter.SubscribeManager;
import com.ss.android.article.base.ui.DiggAnimationView;
import com.ss.android.article.base.utils.FeedHelper;
import com.ss.android.comment.CommentPostCallback;
import com.ss.android.common.app.AbsFragment;
import com.ss.android.common.util.LoadUrlUtils;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.detail.R;
import com.ss.android.model.ItemIdInfo;
import com.ss.android.newmedia.helper.BaseTTAndroidObject;
import com.ss.android.newmedia.model.HttpResponseData;
import com.ss.android.newmedia.util.AppUtil;
import com.ss.android.newmedia.util.InfoLRUCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片详情页Fragment,
 */
public class NewPicGroupDetailFragment extends AbsFragment
    implements IRecodCommentDurationView, WeakHandler.IHandler,
               SpipeUserMgr.ISpipeUserClient, ArticleCommentListener,
               DetailHelper.IItemDetailContext, DetailLoader.CallBack, IDetailFavoriteListener, IDetailFragment,
               IWebClientCallback, NewCommentAdapter.ICommentContext,
               DetailTTAndroidObject.PicGroupDetailJsCallback, PictureDetailLayout.PictureDetailCallback,
               DetailTitleBar.OnUserAvatarClickListener,
               SubscribeManager.SubscribeListener,  CommentPostCallback,
               BaseTTAndroidObject.IJsDataProvider {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 进入场景， 上级页面来源
     */
    protected String mEnterFrom;

    /** article fields */
    long mItemId;
    long mGroupId;
    String mCategoryName;

    protected boolean mFromApn;
    protected SpipeData mSpipe;
    protected Context mContext;

    int mAggrType;

    long mAdId;

    long mStayPageAdId;

    ItemIdInfo mStayPageIdInfo;

    HttpResponseData mWebData;

    MyWebViewClient mWebViewClient;

    private DetailLoader mDetailLoader;

    InfoLRUCache<Long, ArticleInfo> mInfoCache;

    DiggAnimationView mDiggAnimationView;

    int mFontSizePref;

    boolean mTranscodeSent;

    int mWapLoadAction;

    Article mArticle;

    //详情页统计来源
    protected String mDetailSrcLabel;
    private boolean mIsBackBtnClicked; //是否点击了返回按钮
    long mStartStayPageTime;
    private TTImpressionManager mImpressionManager;
    private ImpressionGroup mCommentImpressionGroup;

    String mUserAgent;
    String mDefaultUA;

    private JSONObject logJsonExtra; // 埋点信息

    private NewPicGroupDetailViewHolder mHolder;

    ViewGroup mRootView;
    int mGroupFlags;
    int mArticleType;

    AppData mAppData;
    NewCommentAdapter mCommentAdapter;

    /**
     * Returns "" without loading when holder is null or there is no network. Otherwise it shows
     * the web view, loads the URL and returns the URL actually loaded, with the display parameters
     * appended when add_params is true.
     */
    String bindWebUrl(NewPicGroupDetailViewHolder holder, String url, boolean add_params) {
        if (PatchProxy.isSupport(new Object[]{holder, url, new Byte(add_params ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 35805, new Class[]{NewPicGroupDetailViewHolder.class, String.class, boolean.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{holder, url, new Byte(add_params ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 35805, new Class[]{NewPicGroupDetailViewHolder.class, String.class, boolean.class}, String.class);
        }

        if (holder == null) {
            return "";
        }
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            return "";
        }
        UIUtils.setViewVisibility(holder.webview, View.VISIBLE);
        holder.progress.setVisibility(View.GONE);
        refreshNightOverlay();
        holder.webview.setTag(R.id.webview_history_key, null);
        // Marks the page as bound; tryBindContent reads this flag to start read and stay-time
        // tracking.
        holder.pageBinded = true;
        if (add_params) {
            String fontSize;
            //TextSize mode:1=s;2=l;3=xl;其他=m.
            switch (mFontSizePref) {
                case 1:
                    fontSize = "s";
                    break;
                case 2:
                    fontSize = "l";
                    break;
                case 3:
                    fontSize = "xl";
                    break;
                default:
                    fontSize = "m";
                    break;
            }
            int imageMode = mAppData.getLoadImagePref();
            NetworkType networkType = NetworkUtils.getNetworkType(mContext);
            // Images load on any connected network, except that on non-WiFi networks an image
            // preference of 2 turns them off; with no network they never load.
            boolean loadingImage = networkType != NetworkType.NONE
                    && (networkType == NetworkType.WIFI || imageMode != 2);
            // The page receives 0 in night mode and 1 in day mode.
            int dayMode = mAppData.isNightModeToggled() ? 0 : 1;
            StringBuilder builder = new StringBuilder(url);
            // Parameters go into the URL fragment, so the HTTP request itself is unchanged. An
            // existing fragment is extended with '&'; a '#' only at index 0 counts as absent.
            if (url != null && url.indexOf('#') > 0) {
                builder.append("&");
            } else {
                builder.append("#");
            }
            builder.append("tt_font=").append(fontSize)
                    .append("&tt_daymode=").append(dayMode)
                    .append("&tt_image=").append((loadingImage ? 1 : 0))
                    .append("&tt_from=app");
            if (isWebPictureArticle()) {
                builder.append("&support_gallery=true");
            }
            url = builder.toString();
        } else {
            // Without URL parameters the page cannot read the font preference, so the text size is
            // applied to the web view instead.
            setWebViewTextSize(holder.webview, mFontSizePref);
        }

        // The JS-support tag is set only when the display parameters were appended.
        holder.webview.setTag(R.id.webview_support_js, add_params ? Boolean.TRUE : null);
        holder.webview.setTag(R.id.webview_client_transform_key, null);
        holder.webview.setTag(R.id.webview_transform_key, null);
        HashMap<String, String> extraHeaders = new HashMap<>();
        Article article = mArticle;
        if (article != null) {
            String userAgent = null;
            // Web articles that forbid changing the user agent get the default UA instead of the
            // app UA.
            if (mArticle.isWebType() && mArticle.forbidModiyUA()) {
                userAgent = mDefaultUA;
            } else {
                userAgent = mUserAgent;
            }
            AppUtil.appendUserAgentandWapHeader(extraHeaders, userAgent, mArticle.mWapHeaders);

        }
        LoadUrlUtils.loadWebViewUrl(url, holder.webview, extraHeaders);
        setWebUrl(url);
        if (mArticle != null) {
            updateReadStatus(mArticle);
        }
        tryStartStayPage(holder);

        return url;
    }

    /**
     * Fields of a non-null article override the groupId argument. A deleted article is handed to
     * the activity and nothing is bound.
     */
    void tryBindContent(final NewPicGroupDetailViewHolder holder, Article article, long groupId, long stayPageAdId, boolean forceBind) {
        if (PatchProxy.isSupport(new Object[]{holder, article, new Long(groupId), new Long(stayPageAdId), new Byte(forceBind ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 35806, new Class[]{NewPicGroupDetailViewHolder.class, Article.class, long.class, long.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, article, new Long(groupId), new Long(stayPageAdId), new Byte(forceBind ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 35806, new Class[]{NewPicGroupDetailViewHolder.class, Article.class, long.class, long.class, boolean.class}, Void.TYPE);
            return;
        }
        if (holder == null) {
            return;
        }
        String webUrl = null;
        long itemId = 0;
        int aggrType = 0;
        boolean supportJs = false;
        boolean transformWeb = false;

        if (article != null) {
            groupId = article.mGroupId;
            itemId = article.mItemId;
            aggrType = article.mAggrType;

            if (article.mDeleted) {
                if (!isFinishing()) {
                    getDetailActivity().handleArticleDeleted(article);
                }
                return;
            }

            if (article.isWebType()) {
                webUrl = article.mArticleUrl;
                supportJs = article.supportJs();
                transformWeb = article.getTransformWeb();

                // 点击数据有广告的不需要转码
                if (transformWeb && stayPageAdId > 0) {
                    transformWeb = false;
                }
            }
        }

        if (!StringUtils.isEmpty(webUrl)) {
            // mTranscodeSent limits the "transcode_false" event to once per fragment.
            if (transformWeb && !mTranscodeSent) {
                mTranscodeSent = true;
                onEvent("transcode_false");
            }
            // Forced binds and ad pages load directly into the web view; everything else is
            // fetched through mDetailLoader.loadWap and shown when that load completes.
            if (forceBind || stayPageAdId > 0) {
                // Reloading the URL already on screen would keep the old page visible, so it is
                // blanked first.
                if(webUrl.equals(holder.webview.getUrl()))
                {
                    /*在加载新的wap页面之前，清空当前页面*/
                    LoadUrlUtils.loadUrl(holder.webview, "about:blank");
                }
                HttpResponseData webData = mWebData;
                // A cached response replaces the URL only when it succeeded with status 200, has
                // an end_url and points to the same page.
                if (webData != null && webData.status == 200 && !StringUtils.isEmpty(webData.end_url) &&
                        AppUtil.isSameUrl(webData.url, webUrl)) {
                    webUrl = webData.url;
                }
                // URL interception is set only for non-ad pages.
                if (mWebViewClient != null && stayPageAdId <= 0) {
                    mWebViewClient.setInterceptUrl(webUrl);
                }
                webUrl = bindWebUrl(holder, webUrl, supportJs);
                // On a forced bind the loaded URL is tagged so the web view's history can be
                // cleared up to it.
                if (forceBind) {
                    holder.webview.setTag(R.id.webview_clear_history_key, webUrl);
                }
            } else {
                holder.progress.setVisibility(View.GONE);
                refreshNightOverlay();
                if (isWebPictureArticle()) {
                    webUrl = appendInfoToWebUrl(webUrl);
                }
                mDetailLoader.loadWap(webUrl, groupId);
                this.mWapLoadAction = 2;
            }
        } else {
            // An article without a web URL is shown from the detail already held by the activity.
            doOnDetailLoaded(getDetailActivity().getArticleDetail());
        }

        // pageBinded is set by bindWebUrl, so this block runs only after a page was actually
        // loaded into the web view.
        if (holder.pageBinded) {
            // 一分钟以内的完成一次阅读
            long time = System.currentTimeMillis();
            // A read recorded less than 60000 ms (one minute) ago is refreshed.
            if (article != null && time - article.mReadTimestamp < 60000L) {
                updateReadStatus(article);
            }

            // The stay timer starts only once. Later binds keep the first start time, ids and ad
            // id.
            if (mStartStayPageTime <= 0) {
                setStartStayPageTime(time);
                mStayPageIdInfo = new ItemIdInfo(groupId, itemId, aggrType);
                this.mStayPageAdId = stayPageAdId;
            }
        }

        holder.info_holder.bindItem(article);

        tryLoadInfo(article);

        // 加载评论信息
        tryLoadComments(article, holder);

        getDetailActivity().setOnPgcClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 35903, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 35903, new Class[]{View.class}, Void.TYPE);
                } else {
                    onUserAvatarClick();
                }
            }
        });
    }

    String appendInfoToWebUrl(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 35807, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 35807, new Class[]{String.class}, String.class);
        }
        if (StringUtils.isEmpty(url)) {
            return "";
        }
        StringBuilder builder = new StringBuilder(url);
        if (url.indexOf('#') > 0) {
            builder.append("&");
        } else {
            builder.append("#");
        }
        builder.append("category_name=").append(getShareSrcLabel());
        builder.append("&group_id=").append(this.mGroupId);
        return builder.toString();
    }

    /**
     * Both picture checks need bit 0x20000 in mGroupFlags; mArticleType 0 selects native and 1
     * selects web.
     */
    boolean isNativePictureArticle() {
        return (mGroupFlags & 0x20000) > 0 && mArticleType == 0;
    }

    boolean isWebPictureArticle() {
        return (mGroupFlags & 0x20000) > 0 && mArticleType == 1;
    }

    void tryLoadInfo(Article article) {
        if (PatchProxy.isSupport(new Object[]{article}, this, changeQuickRedirect, false, 35808, new Class[]{Article.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{article}, this, changeQuickRedirect, false, 35808, new Class[]{Article.class}, Void.TYPE);
            return;
        }
        if (article == null) {
            return;
        }

        // The info cache is keyed by group id.
        ArticleInfo oldInfo = mInfoCache.get(article.mGroupId);
        long now = System.currentTimeMillis();
        // 缓存不存在或超过10分钟时重新加载
        boolean needLoad = oldInfo == null || (now - oldInfo.fetchTime > 600000L);
        if (needLoad) {
            if (NetworkUtils.isNetworkAvailable(mContext)) {
                // The source label is "apn" when mFromApn is set, otherwise mDetailSrcLabel.
                mDetailLoader.loadInfo(article.getItemKey(), article, mFromApn ? "apn" : mDetailSrcLabel);
            }

        }
    }

    void updateReadStatus(Article article) {
        if (PatchProxy.isSupport(new Object[]{article}, this, changeQuickRedirect, false, 35809, new Class[]{Article.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{article}, this, changeQuickRedirect, false, 35809, new Class[]{Article.class}, Void.TYPE);
            return;
        }
        if (article == null) {
            return;
        }

        // The in-memory timestamp is updated even if no DB helper is available.
        article.mReadTimestamp = System.currentTimeMillis();
        DBHelper helper = DBHelper.getInstance(mContext);
        if (helper == null) {
            return;
        }

        helper.updateReadStatus(article);
        updateCardArticleReadStatus(article);
    }

    private void updateCardArticleReadStatus(Article article) {
        if (PatchProxy.isSupport(new Object[]{article}, this, changeQuickRedirect, false, 35810, new Class[]{Article.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{article}, this, changeQuickRedirect, false, 35810, new Class[]{Article.class}, Void.TYPE);
            return;
        }
        // A negative footerClickedCardPositionInFeed means no card in the feed was clicked, so
        // there is nothing to update.
        if ((FeedHelper.footerClickedCardPositionInFeed < 0) || (article == null) || mAppData == null){
            return;
        }

        if (mAppData != null) {
            IArticleMainActivity mainActivity = mAppData.getIMainActivity();
            if (mainActivity == null) {
                return;
            }
            MainContext tabFragmentMainContext = mainActivity.getTabFragmentMainContext();
            if (tabFragmentMainContext == null) {
                return;
            }
            List<CellRef> list = new ArrayList<>();
            // Fills list with the current feed cells.
            tabFragmentMainContext.getCurrentList(-1, list);
            // Guards against the stored position being past the end of the current feed.
            if (list.size() <= FeedHelper.footerClickedCardPositionInFeed) {
                return;
            }
            CellRef parent = list.get(FeedHelper.footerClickedCardPositionInFeed);
            if (parent == null || parent.articleList == null || parent.articleList.size() == 0) {
                return;
            }
            int index = 0;
            for (; index < parent.articleList.size(); index ++) {
                CellRef tmpChild = parent.articleList.get(index);
                // Only the first child with the same group id is updated.
                if (tmpChild.article.mGroupId == article.mGroupId) {
                    tmpChild.article.mReadTimestamp = System.currentTimeMillis();
                    FeedHelper.updateCardArticleReadStatus(getContext(), parent, index);
                    return;
                }
            }

        }

    }

    private void initOrNewCommentAdapter(NewPicGroupDetailViewHolder holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 35811, new Class[]{NewPicGroupDetailViewHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 35811, new Class[]{NewPicGroupDetailViewHolder.class}, Void.TYPE);
            return;
        }
        if (holder == null) {
            return;
        }
        // The old adapter is paused and destroyed before it is replaced. Afterwards the holder and
        // mCommentAdapter refer to the same new adapter.
        if (holder.commentAdapter != null) {
            holder.commentAdapter.onPause();
            holder.commentAdapter.onDestroy();
        }
        holder.commentAdapter =  mCommentAdapter = new NewCommentAdapter(mContext, this,
                this.mDiggAnimationView, this.mImpressionManager, this.mCommentImpressionGroup);
        mCommentAdapter.setCategory(this.mCategoryName);
        mCommentAdapter.setFromPage("detail_article_comment");
        // The same logJsonExtra object is reused and rewritten on every call, so earlier adapters
        // see the new values.
        mCommentAdapter.setLogJsonExtra(generateCommonLogExtra());

        holder.commentAdapter.setArticle(getCurrentItem());
        holder.commentAdapter.setListView(holder.bottomCommentListview);
        holder.commentAdapter.setArticleCommentListener(this);
        holder.commentAdapter.mAdId = getCurrentAdId();
        holder.bottomCommentListview.setAdapter(holder.commentAdapter);
    }

    /**
     * 设置公共埋点信息
     */
    private JSONObject generateCommonLogExtra() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35812, new Class[0], JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35812, new Class[0], JSONObject.class);
        }
        // The object is created once and kept across calls.
        if (logJsonExtra == null) {
            logJsonExtra = new JSONObject();
        }
        try {
            logJsonExtra.putOpt("comment_report_rich_text_click", false);
            logJsonExtra.putOpt("category_name", mCategoryName);
            logJsonExtra.putOpt("enter_from", mEnterFrom);
            logJsonExtra.putOpt("group_id", mGroupId);
            // log_pb is stored as the raw string.
            logJsonExtra.putOpt("log_pb", mLogPbStr);
            // group_source is read from the log_pb JSON. If parsing fails, the exception is caught
            // and the keys already put remain.
            if (!TextUtils.isEmpty(mLogPbStr)) {
                JSONObject jsonObject = new JSONObject(mLogPbStr);
                String groupSource = jsonObject.optString("group_source");
                logJsonExtra.putOpt("group_source", groupSource);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return logJsonExtra;
    }
    String mLogPbStr;

    @Override
    public void handleBackBtnClicked() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35813, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35813, new Class[0], Void.TYPE);
            return;
        }
        // The flag is set before onBackPressed so back handling can tell the title-bar button from
        // other back presses.
        mIsBackBtnClicked = true;
        onBackPressed();
    }

    @Override
    public void handleMoreBtnClicked() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35814, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35814, new Class[0], Void.TYPE);
            return;
        }
        onPictureEvent("preferences");
        handleDisplaySettingClick();
    }

    @Override
    public void handleWriteCommentClicked(boolean z) {
        if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 35815, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 35815, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        // Nothing is logged when the picture holder check fails.
        if (!checkPictureHolder(mHolder)) return;
        onPictureEvent("write_button", mGroupId, mAdId);
        // Without mSpipe the click is logged but no comment editor opens.
        if (this.mSpipe == null) return;
        if (getCurrentItem() != null) {
            handleWriteComment(z);
        }
    }

    @Override
    public void handleCommentBtnClicked() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35816, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35816, new Class[0], Void.TYPE);
            return;
        }
        onPictureEvent("comment_button", mGroupId, mAdId);
        handlePictureViewComment();
        // With zero comments, opening the comment view also opens the comment writer 200 ms later.
        if (mArticle!= null && mArticle.mCommentCount == 0) {
            mRootView.postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35904, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35904, new Class[0], Void.TYPE);
                    } else {
                        handleWriteComment(false);
                    }
                }
            }, 200);
        }
    }
}
