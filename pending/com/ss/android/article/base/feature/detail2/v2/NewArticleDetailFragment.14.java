package com.ss.android.article.base.feature.detail2.v2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.bytedance.article.baseapp.app.SSMvpFragment;
import com.bytedance.article.common.comment.bubble.IShowHotCommentBubbleView;
import com.bytedance.article.common.impression.ImpressionGroup;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.account.app.social.SpipeUserMgr;
import com.ss.android.action.comment.model.CommentItem;
import com.ss.android.article.base.ImageProvider;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.app.setting.LocalSettings;
import com.ss.android.article.base.feature.app.db.DBHelper;
import com.ss.android.article.base.feature.detail.model.ArticleDetail;
import com.ss.android.article.base.feature.detail.model.ArticleInfo;
import com.ss.android.article.base.feature.detail.presenter.ArticleCommentListener;
import com.ss.android.article.base.feature.detail.presenter.DetailHelper;
import com.ss.android.article.base.feature.detail2.IDetailFragment;
import com.ss.android.article.base.feature.detail2.article.view.ArticleDetailMvpView;
import com.ss.android.article.base.feature.detail2.comment.NewCommentAdapter;
import com.ss.android.article.base.feature.detail2.config.DetailStyleConfig;
import com.ss.android.article.base.feature.detail2.preload.ArticleWebViewPreloadHelper;
import com.ss.android.article.base.feature.detail2.widget.IDetailBarPresenter;
import com.ss.android.article.base.feature.detail2.widget.SerialCatalogView;
import com.ss.android.article.base.feature.feed.IArticleMainActivity;
import com.ss.android.article.base.feature.impression.TTImpressionManager;
import com.ss.android.article.base.feature.main.MainContext;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.subscribe.presenter.SubscribeManager;
import com.ss.android.article.base.feature.video.IVideoControllerContext;
import com.ss.android.article.base.ui.DiggAnimationView;
import com.ss.android.article.base.utils.DebugUtils;
import com.ss.android.article.base.utils.FeedHelper;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.comment.CommentPostCallback;
import com.ss.android.common.app.AbsApplication;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.detail.R;
import com.ss.android.newmedia.app.ISwipeBackContext;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each method below first asks PatchProxy whether a redirect is installed for it through
 * changeQuickRedirect. If one is, the call is dispatched there and the body below is skipped.
 */
public class NewArticleDetailFragment extends SSMvpFragment<ArticleDetailPresenter> implements IShowHotCommentBubbleView, WeakHandler.IHandler, SpipeUserMgr.ISpipeUserClient, ArticleCommentListener, DetailHelper.IItemDetailContext, IDetailFragment, ArticleDetailMvpView, NewCommentAdapter.ICommentContext, IRecodCommentDurationView, IDetailBarPresenter, SubscribeManager.SubscribeListener, IVideoControllerContext, CommentPostCallback, ISwipeBackContext {
    public static final String TAG = NewArticleDetailFragment.class.getSimpleName();
    public static ChangeQuickRedirect changeQuickRedirect;

    AppData mAppData;
    private ArticleWebViewPreloadHelper mWebViewPreloadHelper;
    boolean mIsBackupType;
    private DetailParams mParams;
    private boolean isWaitDomReady;
    private boolean isWebViewPreload;
    boolean mHasLocalDataBinded;
    private TTImpressionManager mImpressionManager;
    private ImpressionGroup mCommentImpressionGroup;
    private ArticleDetailViewHolder mHolder;
    ViewGroup mRootView;
    private SerialCatalogView mCatalogLayout;
    long mItemId;
    long mGroupId;
    Article mArticle;
    String mCategoryName;
    NewCommentAdapter mCommentAdapter;
    DiggAnimationView mDiggAnimationView;
    private boolean isShowTopSubscribe;
    protected SpipeData mSpipe;
    protected Context mContext;
    int mFontSizePref;

    private void sendBindWebViewContentEvent(String content, Article article) {
        if (PatchProxy.isSupport(new Object[]{content, article}, this, changeQuickRedirect, false, 36497, new Class[]{String.class, Article.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{content, article}, this, changeQuickRedirect, false, 36497, new Class[]{String.class, Article.class}, Void.TYPE);
            return;
        }
        // Ids are logged as strings. The preload helper status is added only when a helper exists.
        // A JSON failure drops the event.
        JSONObject extraJson = new JSONObject();
        try {
            extraJson.put("content_length", content.length());
            extraJson.put("is_preload", isWebViewPreload);
            extraJson.put("item_id", String.valueOf(article.mItemId));
            extraJson.put("group_id", String.valueOf(article.mGroupId));
            if (mWebViewPreloadHelper != null) {
                extraJson.put("web_view_preload_helper_status", mWebViewPreloadHelper.getStatus());
            }
            AppLogNewUtils.onEventV3("article_detail_bind_web_view_content", extraJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    void bindWebViewContent(ArticleDetailViewHolder holder, String content, String extraInfo) {
        if (PatchProxy.isSupport(new Object[]{holder, content, extraInfo}, this, changeQuickRedirect, false, 36498, new Class[]{ArticleDetailViewHolder.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, content, extraInfo}, this, changeQuickRedirect, false, 36498, new Class[]{ArticleDetailViewHolder.class, String.class, String.class}, Void.TYPE);
            return;
        }
        if (holder == null || this.mArticle == null) {
            return;
        }
        // The token goes into baseUrl further down, so every bind gets a different base URL from
        // the one before it. pageFinished is cleared here so the coming load starts from an
        // unfinished state.
        boolean pageFinished = holder.pageFinished;
        holder.pageFinished = false;
        holder.pageBinded = true;
        holder.token++;
        holder.webview_layout.setVisibility(View.VISIBLE);
        Article article = mArticle;
        if (article == null) {
            return;
        }

        updateReadStatus(article);
        tryStartStayPage(holder);
        initTitleLogo();

        // This adds category_name and log_pb to the page's extra data. If extraInfo is not valid
        // JSON it is passed on unchanged.
        if (!StringUtils.isEmpty(extraInfo)) {
            try {
                JSONObject extraJson = new JSONObject(extraInfo);
                extraJson.put("category_name", mCategoryName);
                extraJson.put("log_pb", mParams.mLogPbStr);
                extraInfo = extraJson.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        sendBindWebViewContentEvent(content, article);

        // The preload path hands the content to the preload helper and returns early. No HTML is
        // built, and the helper's base URL is recorded in its place.
        if (isWebViewPreload) {
            getPresenter().setArticleGroupId(article.getGroupId());
            isWaitDomReady = true;
            // The error view is dismissed and the root shown only when setContent returns true and
            // the fragment is still attached to a NewDetailActivity.
            if (mWebViewPreloadHelper.setContent(mContext, holder.webview_layout, getPresenter(), content, extraInfo, mArticle, mParams.mArticleDetail, getPresenter().isPictureGroupArticle())) {

                NewDetailActivity detailActivity = getDetailActivity();
                if (detailActivity != null) {
                    detailActivity.dismissErrorView();
                    mRootView.setVisibility(View.VISIBLE);
                }
            }
            mHasLocalDataBinded = true;
            setWebUrl(ArticleWebViewPreloadHelper.Companion.getBASEURL());
            bindSerialData();
            return;
        }
        String baseUrl = "file:///android_asset/article/?item_id=" + article.mGroupId + "&token=" + holder.token;

        String jsFolder = mAppData.getLocalJsPath() + "/v55";
        File localJsFolder = new File(jsFolder);
        String prefix = "v55/";
        // The prefix is chosen in this order. The bundled asset path comes first, a downloaded
        // folder replaces it if that folder exists, and in debug mode a front-end host wins over
        // both. Without a host, the inside-js setting goes back to the bundled assets even when a
        // downloaded folder exists.
        if (localJsFolder.exists()) {
            prefix = "file://" + jsFolder + "/";
        }
        if (DebugUtils.isDebugMode(getContext())) {
            String host = AppData.inst().getFEArticleHost();
            if (!StringUtils.isEmpty(host)) {
                prefix = host + "/" + "v55/";
            } else if (LocalSettings.isDetailUseInsideJs()) {
                // use the js bundled in the assets
                prefix = "v55/";
            }
        }
        String androidPath = prefix + "js/" + "android.js";
        String cssPath = prefix + "css/" + "android.css";
        String libPath = prefix + "js/" + "lib.js";

        StringBuilder sbData = new StringBuilder();
        if (Logger.debug()) {
            Logger.v(TAG, "bindContent for " + article.mGroupId + " " + prefix);
        }
        boolean showAvatar = true;
        String loadImage = null;
        String imageUrl = null;
        int useWifiFlag = mAppData.getLoadImagePref();
        boolean loadImage4G = mAppData.getAbSettings().isLoadImage4G();
        com.bytedance.common.utility.NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType(mContext);
        // No network gives "none" with no avatars. Wi-Fi, image pref 1, or 4G with the 4G switch
        // on gives "origin". Any other case gives "none" with no avatars when the pref is 2, and
        // "thumb" otherwise.
        if (networkType == com.bytedance.common.utility.NetworkUtils.NetworkType.NONE) { // 无网络
            loadImage = "none";
            showAvatar = false;
        } else if (networkType == com.bytedance.common.utility.NetworkUtils.NetworkType.WIFI
                || useWifiFlag == 1
                || (networkType == com.bytedance.common.utility.NetworkUtils.NetworkType.MOBILE_4G && loadImage4G)) {
            loadImage = "origin";
        } else {
            if (useWifiFlag == 2) {
                loadImage = "none";
                showAvatar = false;
            } else {
                loadImage = "thumb";
            }
        }
        // Content size change is watched only in thumb mode.
        holder.webview_layout.setEnableDetectContentSizeChange("thumb".equals(loadImage));
        int digg = article.mUserDigg ? 1 : 0;
        int bury = article.mUserBury ? 1 : 0;
        String fontSize = getFontSize(mFontSizePref);

        sbData.append("<html><head>");
        /* -- 适应手机宽度情况，此处不可更改 -- */
        sbData.append("<meta name=\"viewport\" content=\"width=device-width, user-scalable=no, initial-scale=1.0\" >\n");
        // Night mode is marked twice, by this meta tag and by the "night" body class further down.
        if (mAppData.isNightModeToggled()) {
            sbData.append("<meta name=\"night_mode\" content=\"1\" >\n");
        }
        sbData.append("<meta name=\"show_avatar\" content=\"").append((showAvatar ? 1 : 0)).append("\" >\n");
        sbData.append("<meta name=\"show_video\" content=\"").append((NetworkUtils.isNetworkAvailable(mContext) ? 1 : 0)).append("\" >\n");
        sbData.append("<meta name=\"load_image\" content=\"").append(loadImage).append("\" >\n");
        sbData.append("<meta name=\"digg_count\" content=\"").append(mArticle.mDiggCount).append("\" >\n");
        sbData.append("<meta name=\"bury_count\" content=\"").append(mArticle.mBuryCount).append("\" >\n");
        sbData.append("<meta name=\"user_digg\" content=\"").append(digg).append("\" >\n");
        sbData.append("<meta name=\"user_bury\" content=\"").append(bury).append("\" >\n");

        sbData.append("<meta name=\"font_size\" content=\"").append(fontSize).append("\" >\n");
        sbData.append("<meta name=\"group_id\" content=\"").append(mArticle.mGroupId).append("\" >\n");
        sbData.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"").append(cssPath).append("\" />\n");

        // image provider prefix for the page's images
        int aid = mAppData.getAppContext().getAid();
        // The image provider prefix applies only when aid is positive and not 13. The local
        // package always uses its own provider authority, whatever the aid.
        if (aid != 13 && aid > 0) {
            imageUrl = "content://com.ss.android.article.base.ImageProvider" + aid + "/";
        }
        if ("com.ss.android.article.local".equals(mContext.getPackageName())) {
            imageUrl = "content://" + ImageProvider.getAuthorities(mContext) + "/";
        }

        int lazyLoadPolicy = mAppData.getLazyLoadPolicy();
        int closeLazyLoad = 0;
        // Policy 1 turns lazy loading off only on Wi-Fi. Policy 2 turns it off on Wi-Fi or 3G. Any
        // other policy, and 4G under policy 2, keep it on.
        if (lazyLoadPolicy == 1 || lazyLoadPolicy == 2) {
            if (lazyLoadPolicy == 2) {
                if (networkType == com.bytedance.common.utility.NetworkUtils.NetworkType.MOBILE_3G || networkType == com.bytedance.common.utility.NetworkUtils.NetworkType.WIFI) {
                    closeLazyLoad = 1;
                }
            }
            if (lazyLoadPolicy == 1) {
                if (networkType == com.bytedance.common.utility.NetworkUtils.NetworkType.WIFI) {
                    closeLazyLoad = 1;
                }
            }
        }

        // The inline script block is emitted only when it has at least one variable to set.
        if (imageUrl != null || closeLazyLoad != 0) {
            sbData.append("<script type=\"text/javascript\">\n");
            if (imageUrl != null) {
                sbData.append("  var url_prefix = \"" + imageUrl + "\";\n");
            }
            if (closeLazyLoad != 0) {
                sbData.append("  var close_lazyload = true;\n");
            }
            sbData.append("</script>\n");
        }
        sbData.append("</head>");
        // The body font class is "font_" plus the part of fontSize before the first "_". A value
        // without "_" is used whole, so "x" gives "font_x".
        String[] settings = fontSize.split("_");
        String fontClass = "";
        if (settings != null && settings.length > 0) {
            fontClass = "font_" + settings[0];
        }
        if (mAppData.isNightModeToggled()) {
            sbData.append("<body class=\"night ").append(fontClass).append("\">");
        } else {
            sbData.append("<body class=\"").append(fontClass).append("\">");
        }
        // The article content is inserted into the body as raw HTML.
        sbData.append(content);

        // append extra h5_extra
        if (!StringUtils.isEmpty(extraInfo)) {
            JSONObject extraJsonObject = null;
            try {
                extraJsonObject = new JSONObject(extraInfo);
                extraJsonObject.put("is_subscribed",
                        getPresenter().isUserFollowing(mParams.mArticleDetail.mMediaId,
                                mArticle.isSubscribed()));
                // A media id of 0 is excluded, so an unset id on both sides does not count as
                // authorship.
                extraJsonObject.put("is_author",
                        mSpipe.isLogin() && (mSpipe.getPgcMediaId() == mParams.mArticleDetail.mMediaId) && (mParams.mArticleDetail.mMediaId != 0));
                extraJsonObject.put("gid", mArticle.mGroupId);
                extraJsonObject.put("item_id", mArticle.mItemId);

                // 添加h5 font等设置项
                String h5Settings = mAppData.getAppSettings().getH5Settings();
                if (!StringUtils.isEmpty(h5Settings)) {
                    JSONObject h5SettingsObject = new JSONObject(h5Settings);
                    h5SettingsObject.put("user_verify_info_conf", mAppData.getAppSettings().getUserAuthInfoConfig());
                    extraJsonObject.put("h5_settings", h5SettingsObject.toString());
                }
                final Context appContext = mContext.getApplicationContext();
                if (appContext instanceof AbsApplication) {
                    extraJsonObject.put("ab_client", ((AbsApplication)appContext).getAbClient());
                }
                extraJsonObject.put("is_gallery", getPresenter().isPictureGroupArticle());

                // pay_status is sent only together with novel_data.
                if (!TextUtils.isEmpty(mParams.mArticleDetail.mSerialDataJson)) {
                    extraJsonObject.put("novel_data", new JSONObject(mParams.mArticleDetail.mSerialDataJson));
                    extraJsonObject.put("pay_status", new JSONObject(ArticleDetail.PayStatus.toFakePayStatus()));
                }
                if (mIsBackupType && isArticleAllowTrans() && isShowTopSubscribe) {
                    extraJsonObject.put("hideFollowButton", true);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The h5_extra, custom_style and zz_comments globals are written before lib.js and
            // android.js. Scripts run in document order, so the globals exist by the time those
            // files read them.
            sbData.append("<script type=\"text/javascript\">window.h5_extra = ")
                    .append(extraJsonObject == null ? extraInfo : extraJsonObject.toString())
                    .append("; </script>");
        }

        String styleJson = DetailStyleConfig.getConfigString();
        if (!StringUtils.isEmpty(styleJson)) {
            sbData.append("<script type=\"text/javascript\">window.custom_style = ")
                    .append(styleJson)
                    .append("; </script>");
        }

        if (mArticle.mZZCommentList != null && !mArticle.mZZCommentList.isEmpty()) {
            JSONArray zzJarr = new JSONArray();
            for (CommentItem commentItem : mArticle.mZZCommentList) {
                zzJarr.put(commentItem.toZZJsonObject());
            }
            sbData.append("<script type=\"text/javascript\">window.zz_comments = ")
                    .append(zzJarr.toString())
                    .append("; </script>");
        }

        sbData.append("<script type=\"text/javascript\" src=\"").append(libPath).append("\">").append("</script>");
        sbData.append("<script type=\"text/javascript\" src=\"").append(androidPath).append("\" >").append("</script>");
        sbData.append("</body></html>");

        // baseUrl is also passed as the history URL and saved under the clear-history tag, which
        // ties this load to that URL.
        holder.webview.loadDataWithBaseURL(baseUrl, sbData.toString(), "text/html", "utf-8", baseUrl);
        holder.webview.setTag(R.id.webview_transform_key, Boolean.TRUE);
        holder.webview.setTag(R.id.webview_client_transform_key, null);
        holder.webview.setTag(R.id.webview_support_js, null);
        holder.webview.setTag(R.id.webview_clear_history_key, baseUrl);
        // Both bind paths end by marking local data as bound and binding the serial catalog.
        mHasLocalDataBinded = true;
        setWebUrl(baseUrl);
        bindSerialData();
    }

    private void bindSerialData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36499, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36499, new Class[0], Void.TYPE);
            return;
        }
        // A ViewStub can be inflated only once and then leaves the layout. The inflated catalog is
        // therefore cached and reused, and it starts invisible.
        if (mParams.mArticleDetail.mSerialData != null) {
            if (mCatalogLayout == null) {
                ViewStub serialViewStub = (ViewStub) findViewById(R.id.serial_catalog_view_stub);
                mCatalogLayout = (SerialCatalogView) serialViewStub.inflate();
                mCatalogLayout.setVisibility(View.INVISIBLE);
            }
            mCatalogLayout.bindSerial(mParams.mArticleDetail.mSerialData, mGroupId, mItemId);
        }
    }

    void tryLoadInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36500, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36500, new Class[0], Void.TYPE);
            return;
        }
        Article article = mParams.mArticle;
        if (article == null) {
            return;
        }

        ArticleInfo articleInfo = getPresenter().getInfoFromCache(article.mGroupId);
        boolean needLoadInfo = true;
        long currentTime = System.currentTimeMillis();
        if (articleInfo != null) {
            // Cached info younger than 10 * 60 * 1000 = 600000 ms (ten minutes) is used as is. A
            // load is also skipped when no network is available.
            if ((currentTime - articleInfo.fetchTime) <= 10 * 60 * 1000) {
                needLoadInfo = false;
            }
        }
        if (needLoadInfo && NetworkUtils.isNetworkAvailable(mContext)) {
            // When mFromApn is set, the log label is "apn" in place of the detail source label.
            String logLabel = mParams.mFromApn ? "apn" : mParams.mDetailSrcLabel;
            getPresenter().loadArticleInfo(article.getItemKey(), article, logLabel);
        }
    }

    void updateReadStatus(Article article) {
        if (PatchProxy.isSupport(new Object[]{article}, this, changeQuickRedirect, false, 36501, new Class[]{Article.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{article}, this, changeQuickRedirect, false, 36501, new Class[]{Article.class}, Void.TYPE);
            return;
        }
        if (article == null) {
            return;
        }
        // The timestamp is set on the article even when no DBHelper is available. In that case the
        // database and the feed card are not updated.
        article.mReadTimestamp = System.currentTimeMillis();
        DBHelper dbHelper = DBHelper.getInstance(mContext);
        if (dbHelper == null) {
            return;
        }
        dbHelper.updateReadStatus(article);
        updateCardArticleReadStatus(article);
    }

    private void updateCardArticleReadStatus(Article article) {
        if (PatchProxy.isSupport(new Object[]{article}, this, changeQuickRedirect, false, 36502, new Class[]{Article.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{article}, this, changeQuickRedirect, false, 36502, new Class[]{Article.class}, Void.TYPE);
            return;
        }
        // A negative card position means there is no card to update. The size check below guards
        // the same index against a shorter feed list.
        if (FeedHelper.footerClickedCardPositionInFeed < 0 || article == null) {
            return;
        }
        if (mAppData == null) {
            return;
        }
        IArticleMainActivity iArticleMainActivity = mAppData.getIMainActivity();
        if (iArticleMainActivity == null) {
            return;
        }
        MainContext mainContext = iArticleMainActivity.getTabFragmentMainContext();
        if (mainContext == null) {
            return;
        }
        List<CellRef> list = new ArrayList<>();
        mainContext.getCurrentList(-1, list);
        if (list.size() <= FeedHelper.footerClickedCardPositionInFeed) {
            return;
        }
        CellRef cellRef = list.get(FeedHelper.footerClickedCardPositionInFeed);
        if (cellRef == null || cellRef.articleList == null || cellRef.articleList.size() == 0) {
            return;
        }
        // Only the first card entry with a matching group id is stamped and refreshed.
        for (int i = 0; i < cellRef.articleList.size(); ++i) {
            CellRef item = cellRef.articleList.get(i);
            if (item.article.mGroupId == article.mGroupId) {
                item.article.mReadTimestamp = System.currentTimeMillis();
                FeedHelper.updateCardArticleReadStatus(getContext(), cellRef, i);
                return;
            }
        }
    }

    private void handleNatantLevel(ArticleDetailViewHolder holder, Article article) {
        if (PatchProxy.isSupport(new Object[]{holder, article}, this, changeQuickRedirect, false, 36503, new Class[]{ArticleDetailViewHolder.class, Article.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, article}, this, changeQuickRedirect, false, 36503, new Class[]{ArticleDetailViewHolder.class, Article.class}, Void.TYPE);
            return;
        }
        if (mHolder == null) {
            return;
        }
        // Scroll-over is disabled only for a natant article. A null article leaves it enabled.
        boolean isNatantLevel = article != null && article.isNatant();
        mHolder.webview_layout.setDisableScrollOver(isNatantLevel);
    }

    private void initOrNewCommentAdapter(ArticleDetailViewHolder holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 36504, new Class[]{ArticleDetailViewHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 36504, new Class[]{ArticleDetailViewHolder.class}, Void.TYPE);
            return;
        }
        if (holder == null) {
            return;
        }
        // The old adapter is paused and then destroyed before it is replaced, so it stops its
        // work. Afterwards the holder and mCommentAdapter both refer to the new adapter.
        if (holder.commentAdapter != null) {
            holder.commentAdapter.onPause();
            holder.commentAdapter.onDestroy();
        }
        holder.commentAdapter = mCommentAdapter = new NewCommentAdapter(mContext, this, mDiggAnimationView, mImpressionManager, mCommentImpressionGroup);
        holder.commentAdapter.setArticle(getCurrentItem());
        holder.commentAdapter.setListView(holder.listview);
        holder.commentAdapter.setArticleCommentListener(this);
        holder.commentAdapter.setShouldGoTopicDetail(true);
        // Category and log extras are set only when params exist. Without them the adapter keeps
        // its defaults.
        if (mParams != null) {
            holder.commentAdapter.setCategory(mParams.mCategoryName);
            holder.commentAdapter.setLogJsonExtra(generateCommonLogExtra(mParams));
        }
        holder.commentAdapter.setFromPage("detail_article_comment");
        holder.commentAdapter.mAdId = getCurrentAdId();
        // The adapter is attached to the list only after it is fully configured.
        holder.listview.setAdapter(holder.commentAdapter);
    }
}
