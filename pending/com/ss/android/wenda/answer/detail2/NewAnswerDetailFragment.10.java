package com.ss.android.wenda.answer.detail2;
import android.content.Context;
import android.view.View;

import com.bytedance.article.common.impression.ImpressionGroup;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.NetworkUtils.NetworkType;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.account.SpipeData;
import com.ss.android.action.comment.model.CommentItem;
import com.ss.android.article.base.ImageProvider;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.app.BaseApplication;
import com.ss.android.article.base.feature.app.db.DBHelper;
import com.ss.android.article.base.feature.detail.model.ArticleDetail;
import com.ss.android.article.base.feature.detail.model.ArticleInfo;
import com.ss.android.article.base.feature.detail.presenter.ArticleCommentListener;
import com.ss.android.article.base.feature.detail.presenter.DetailHelper;
import com.ss.android.article.base.feature.detail.presenter.DetailLoader;
import com.ss.android.article.base.feature.detail2.IDetailFragment;
import com.ss.android.article.base.feature.detail2.IWebClientCallback;
import com.ss.android.article.base.feature.detail2.comment.NewCommentAdapter;
import com.ss.android.article.base.feature.detail2.v2.ArticleDetailViewHolder;
import com.ss.android.article.base.feature.detail2.widget.IDetailBarPresenter;
import com.ss.android.article.base.feature.impression.TTImpressionManager;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.share.ArticleShareHelper;
import com.ss.android.article.base.feature.subscribe.presenter.SubscribeManager;
import com.ss.android.article.base.ui.DiggAnimationView;
import com.ss.android.article.base.utils.DebugUtils;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.comment.CommentPostCallback;
import com.ss.android.common.app.AbsFragment;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.json.JsonUtil;
import com.ss.android.image.loader.ILargeImageContext;
import com.ss.android.model.ItemIdInfo;
import com.ss.android.newmedia.app.ISwipeBackContext;
import com.ss.android.newmedia.helper.BaseTTAndroidObject;
import com.ss.android.newmedia.util.InfoLRUCache;
import com.ss.android.ugc.R;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewAnswerDetailFragment extends AbsFragment implements WeakHandler.IHandler, ImageProvider.ImageClient,
        ArticleCommentListener, DetailHelper.IItemDetailContext, DetailLoader.CallBack, IDetailFragment,
        IWebClientCallback, IDetailBarPresenter, CommentPostCallback, ILargeImageContext, ISwipeBackContext,
        BaseTTAndroidObject.IJsDataProvider {

    public final static String TAG = NewAnswerDetailFragment.class.getSimpleName();
    protected Context mContext;
    protected SpipeData mSpipe;
    Article mArticle;
    ArticleDetail mDetail;
    DiggAnimationView mDiggAnimationView;
    private TTImpressionManager mImpressionManager;
    private ImpressionGroup mCommentImpressionGroup;
    private AnswerDetailLoader mDetailLoader;
    InfoLRUCache<Long, ArticleInfo> mInfoCache;
    AppData mAppData;
    int mFontSizePref;
    private boolean mIsBackBtnClicked;
    private boolean mIsCloseBtnClicked;

    private ArticleDetailViewHolder mHolder;

    ItemIdInfo mStayPageIdInfo;
    long mStartStayPageTime;
    long mStayPageAdId;
    public ArticleShareHelper mArticleShareHelper;

    boolean mHasLocalDataBinded;

    void tryBindContent(ArticleDetailViewHolder holder, final Article article, long loadTime, long stayAdId,
                        boolean setAdTrackExtra) {
        if (holder == null) {
            return;
        }
        // The article must be non-null. A deleted article is handed to the activity, unless it is
        // finishing, and nothing is bound.
        if (article.mDeleted) {
            if (!isFinishing()) {
                getDetailActivity().handleArticleDeleted(article);
            }
            return;
        }
        final long groupId = article.mGroupId;
        final long itemId = article.mItemId;
        final int aggrType = article.mAggrType;
        doOnDetailLoaded(mDetail);
        // pageBinded is set by bindWebViewContent. The read time is refreshed only if the last
        // read was within 60 * 1000 ms. The stay-page start is recorded once, while
        // mStartStayPageTime is zero or below.
        if (holder.pageBinded) {
            long updateTime = System.currentTimeMillis();
            if (article != null && updateTime - article.mReadTimestamp < 60 * 1000) {
                updateReadStatus(article);
            }
            //record stay page event
            if (mStartStayPageTime <= 0) {
                mStartStayPageTime = updateTime;
                mStayPageIdInfo = new ItemIdInfo(groupId, itemId, aggrType);
                mStayPageAdId = stayAdId;
            }
        }
        holder.info_holder.bindItem(article);
        tryLoadInfo(article);
        tryLoadComments(article, holder);
    }


    void bindWebViewContent(ArticleDetailViewHolder holder, String content, String extraJson,
                            final String wenda_extra_info) {

        // Nothing is bound or reset unless both the holder and the current article exist.
        if (holder != null && mArticle != null) {
            holder.pageFinished = false;
            holder.pageBinded = true;
            // The token is bumped before the URL is built so this load gets a new URL.
            holder.token++;

            holder.webview_layout.setVisibility(View.VISIBLE);
            Article article = mArticle;
            if (article == null) {
                return;
            }
            updateReadStatus(article);
            tryStartStayPage(holder);
            boolean showVideo = true;
            //全局字体设置
            int fontSizePref = mFontSizePref;
            String url = "file:///android_asset/article/?item_id=" + article.mGroupId + "&token=" + holder.token;
            String prefix = mAppData.getLocalJsPath() + "/v55";
            File path = new File(prefix);
            if (path.exists()) {
                prefix = "file://" + prefix + "/";
            } else {
                prefix = "v55/";
            }
            // In debug mode a non-empty front-end host replaces the prefix. It is concatenated
            // directly with "js/..." and "css/...", so it needs its own trailing slash.
            if (DebugUtils.isDebugMode(getContext())) {
                String debugHost = AppData.inst().getFEArticleHost();
                if (!StringUtils.isEmpty(debugHost)) {
                    prefix = debugHost;
                }
            }
            String androidJsUrl = prefix + "js/android.js";
            String androidCssUrl = prefix + "css/android.css";
            String libJsUrl = prefix + "js/lib.js";
            StringBuilder html = new StringBuilder();
            if (Logger.debug()) {
                Logger.v(TAG, "bindContent for " + article.mGroupId + " " + prefix);
            }

            boolean showImage;

            String loadImageMode;
            int imgLoadPref = mAppData.getLoadImagePref();
            NetworkType networkType = NetworkUtils.getNetworkType(mContext);

            // Order matters here. No network always wins; WiFi or pref 1 gives originals; pref 2
            // gives no images; anything else on a metered network gives thumbnails.
            if (networkType == NetworkType.NONE) {
                loadImageMode = "none";
                showImage = false;
            } else if (networkType == NetworkType.WIFI || imgLoadPref == 1) {
                loadImageMode = "origin";
                showImage = true;
            } else if (imgLoadPref == 2) {
                loadImageMode = "none";
                showImage = false;
            } else {
                loadImageMode = "thumb";
                showImage = true;
            }

            // Content size changes are watched only in thumb mode.
            holder.webview_layout.setEnableDetectContentSizeChange("thumb".equals(loadImageMode));

            int userDigg = article.mUserDigg ? 1 : 0;
            int userBury = article.mUserBury ? 1 : 0;
            String fontSize = getFontSize(fontSizePref);
            html.append("<html><head>");
            html.append(
                    "<meta name=\"viewport\" content=\"width=device-width, user-scalable=no, initial-scale=1.0\" >\n");
            if (mAppData.isNightModeToggled()) {
                html.append("<meta name=\"night_mode\" content=\"1\" >\n");
            }
            if (!NetworkUtils.isNetworkAvailable(mContext)) {
                showVideo = false;
            }

            // image provider url prefix derived from the app id
            String urlPref = null;
            // The app id becomes a suffix of the image provider authority. An id of 13 or an id of
            // zero or less yields no prefix, and then no url_prefix variable is written.
            int imgPickerPref = mAppData.getAppContext().getAid();
            if (imgPickerPref != 13) {
                if (imgPickerPref > 0) {
                    //noinspection StringConcatenationMissingWhitespace
                    urlPref = "content://com.ss.android.article.base.ImageProvider" + imgPickerPref + "/";
                }
            }

            boolean closeLazyLoad;
            int lazyLoadPref = mAppData.getLazyLoadPolicy();
            // With pref 2, lazy loading is turned off on 3G or WiFi. With pref 1, it is turned off
            // only on WiFi. Any other value keeps lazy loading on.
            if (lazyLoadPref == 1 || lazyLoadPref == 2) {
                closeLazyLoad = false;
                if (lazyLoadPref == 2) {
                    if (networkType == NetworkType.MOBILE_3G
                            || networkType == NetworkType.WIFI) {
                        closeLazyLoad = true;
                    }
                }

                if (lazyLoadPref == 1) {
                    if (networkType == NetworkType.WIFI) {
                        closeLazyLoad = true;
                    }
                }
            } else {
                closeLazyLoad = false;
            }

            html.append("<meta name=\"show_avatar\" content=\"").append(showImage ? 1 : 0).append("\" >\n");
            html.append("<meta name=\"show_video\" content=\"").append(showVideo ? 1 : 0).append("\" >\n");
            html.append("<meta name=\"load_image\" content=\"").append(loadImageMode).append("\" >\n");
            html.append("<meta name=\"digg_count\" content=\"").append(article.mDiggCount).append("\" >\n");
            html.append("<meta name=\"bury_count\" content=\"").append(article.mBuryCount).append("\" >\n");
            html.append("<meta name=\"user_digg\" content=\"").append(userDigg).append("\" >\n");
            html.append("<meta name=\"user_bury\" content=\"").append(userBury).append("\" >\n");
            html.append("<meta name=\"font_size\" content=\"").append(fontSize).append("\" >\n");
            html.append("<meta name=\"group_id\" content=\"").append(article.mGroupId).append("\" >\n");
            html.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"").append(androidCssUrl).append("\" />\n");

            // This inline script block is emitted only when it has at least one variable to
            // define.
            if (urlPref != null || closeLazyLoad) {
                html.append("<script type=\"text/javascript\">\n");
                if (urlPref != null) {
                    //noinspection StringConcatenationMissingWhitespace
                    html.append("  var url_prefix = \"" + urlPref + "\";\n");
                }
                if (closeLazyLoad) {
                    html.append("  var close_lazyload = true;\n");
                }
                html.append("</script>\n");
            }

            html.append("</head><body>");
            html.append(content);

            // An empty extra string is replaced with "{}" so the JSONObject parse below does not
            // throw on it.
            if (StringUtils.isEmpty(extraJson)) {
                extraJson = "{}";
            }
            JSONObject obj = null;

            // If parsing extraJson fails, obj stays null and the raw string is written below. If a
            // later put or the h5 settings parse throws, obj keeps only the keys added so far, and
            // ab_client and is_lite are skipped. mDetail must be non-null here.
            try {
                obj = new JSONObject(extraJson);
                boolean isAuthor;
                obj.put("is_subscribed", SubscribeManager.instance().isPgcSubscribedQueryDB(mDetail.mMediaId,
                        mArticle.isSubscribed()));
                isAuthor = mSpipe.isLogin() && mSpipe.getPgcMediaId() == mDetail.mMediaId;

                obj.put("is_author", isAuthor);
                obj.put("gid", mArticle.mGroupId);
                obj.put("item_id", mArticle.mItemId);
                String h5Setting = mAppData.getAppSettings().getH5Settings();
                if (!StringUtils.isEmpty(h5Setting)) {
                    // The settings are parsed and stored back as a string, so invalid settings
                    // JSON aborts the remaining keys.
                    obj.put("h5_settings", new JSONObject(h5Setting).toString());
                }

                Context context = mContext.getApplicationContext();
                if (context instanceof BaseApplication) {
                    BaseApplication minusOneApplication = (BaseApplication) context;
                    obj.put("ab_client", minusOneApplication.getAbClient());
                }

                obj.put("is_lite", 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The window globals are written before lib.js and android.js so they exist when those
            // scripts run.
            html.append("<script type=\"text/javascript\">window.h5_extra = ")
                    .append(obj != null ? obj.toString() : extraJson)
                    .append("; </script>");

            if (!StringUtils.isEmpty(wenda_extra_info)) {
                // enter_from is copied from the fragment's ext JSON and list_schema is added or
                // overwritten. This block is skipped entirely when no wenda extra is given.
                String newWendaExtra = JsonUtil.addOrUpdateValue(wenda_extra_info, "enter_from",
                        getExtJsonObj().optString("enter_from"));
                newWendaExtra = JsonUtil.addOrUpdateValue(newWendaExtra, "list_schema", generateSchema());
                html.append("<script type=\"text/javascript\">window.wenda_extra = ")
                        .append(newWendaExtra)
                        .append("; </script>");
            }
            if (mArticle.mZZCommentList != null && !mArticle.mZZCommentList.isEmpty()) {
                JSONArray zzCommentArray = new JSONArray();
                for (CommentItem item : mArticle.mZZCommentList) {
                    zzCommentArray.put(item.toZZJsonObject());
                }
                html.append("<script type=\"text/javascript\">window.zz_comments = ")
                        .append(zzCommentArray.toString())
                        .append("; </script>");
            }
            html.append("<script type=\"text/javascript\" src=\"").append(libJsUrl).append("\"></script>");
            html.append("<script type=\"text/javascript\" src=\"").append(androidJsUrl).append("\" ></script>");
            html.append("</body></html>");

            // Relative asset prefixes need this base URL to resolve.
            holder.webview.loadDataWithBaseURL(url, html.toString(), "text/html", "utf-8", url);
            holder.webview.setTag(R.id.webview_transform_key, Boolean.TRUE);
            holder.webview.setTag(R.id.webview_client_transform_key, null);
            holder.webview.setTag(R.id.webview_support_js, null);
            holder.webview.setTag(R.id.webview_clear_history_key, url);
            // This is set only after a successful load call; the early returns leave it unchanged.
            mHasLocalDataBinded = true;

            setWebUrl(url);

        }

    }

    /**
     * A cached info entry stays fresh for 600000 ms (10 minutes). A stale or missing entry is
     * refetched only when the network is available.
     */
    void tryLoadInfo(Article article) {
        if (article != null) {
            boolean forceRefresh = true;
            ArticleInfo info = mInfoCache.get(article.mGroupId);
            long curTime = System.currentTimeMillis();

            if (info != null && curTime - info.fetchTime <= 600000L) {
                forceRefresh = false;
            }
            if (forceRefresh) {
                if (NetworkUtils.isNetworkAvailable(mContext)) {
                    mDetailLoader.loadInfo(article.getItemKey(), article);
                }
            }
        }
    }


    //save read status
    void updateReadStatus(Article article) {
        if (article == null) {
            return;
        }
        // The in-memory read time is updated even when no DB helper is available.
        article.mReadTimestamp = System.currentTimeMillis();
        DBHelper dbHelper = DBHelper.getInstance(mContext);
        if (dbHelper == null) {
            return;
        }
        dbHelper.updateReadStatus(article);
    }

    /**
     * This reads the mHolder field, not the parameter. It disables scroll-over for natant articles
     * and does nothing while mHolder is null.
     */
    private void handleNatantLevel(ArticleDetailViewHolder holder, Article article) {
        ArticleDetailViewHolder mHolder = this.mHolder;
        if (mHolder == null) {
            return;
        }
        boolean natantLevel = article != null && article.isNatant();
        mHolder.webview_layout.setDisableScrollOver(natantLevel);
    }


    private void initOrNewCommentAdapter(ArticleDetailViewHolder holder) {
        if (holder == null) {
            return;
        }
        // The old adapter is paused and destroyed before it is replaced, so two adapters never
        // stay live on one list.
        if (holder.commentAdapter != null) {
            holder.commentAdapter.onPause();
            holder.commentAdapter.onDestroy();
        }
        holder.commentAdapter = new NewCommentAdapter(getContext(), this, mDiggAnimationView, mImpressionManager, mCommentImpressionGroup);
        holder.commentAdapter.setListView(holder.listview);
        holder.commentAdapter.setShouldGoTopicDetail(true);
        holder.commentAdapter.setArticleCommentListener(this);
        holder.commentAdapter.setFromPage("detail_wenda_comment");
        // The new adapter is registered for life-cycle callbacks before it is attached as the
        // list's recycler listener and adapter.
        registerLifeCycleMonitor(holder.commentAdapter);
        holder.listview.setRecyclerListener(holder.commentAdapter);
        holder.listview.setAdapter(holder.commentAdapter);
    }

    @Override
    public void handleBackBtnClicked() {
        // This flag separates a back-button exit from a system back press.
        mIsBackBtnClicked = true;
        onBackPressed();
    }

    @Override
    public void handleMoreBtnClicked() {
        MobClickCombiner.onEvent(getContext(), "answer_detail", "more_clicked");
        onEvent("preferences");
        handleDisplaySettingClick();
    }

    @Override
    public void handleCloseAllWebpageBtnClicked() {
        // The close-all path sets its flag and calls doOnBackPressed directly, bypassing
        // onBackPressed.
        mIsCloseBtnClicked = true;
        doOnBackPressed();
    }

    @Override
    public void handleInfoBackBtnClicked() {
        toggleInfo();
    }

    @Override
    public void handleWxShareBtnClicked(String sharePosition, JSONObject extJson) {
        // The same sequence is used for each share button: position and extra JSON are set on the
        // shared helper before the item is shared. Only the int passed to handleItemShare differs
        // (2 here, 3 and 1 below).
        mArticleShareHelper.setSharePosition(sharePosition);
        mArticleShareHelper.addEventExtJson(extJson);
        mArticleShareHelper.handleItemShare(2, mArticle);
    }

    @Override
    public void handleQQShareBtnClicked(String sharePosition, JSONObject extJson) {
        mArticleShareHelper.setSharePosition(sharePosition);
        mArticleShareHelper.addEventExtJson(extJson);
        mArticleShareHelper.handleItemShare(3, mArticle);
    }

    @Override
    public void handleMomentShareBtnClicked(String sharePosition, JSONObject extJson) {
        mArticleShareHelper.setSharePosition(sharePosition);
        mArticleShareHelper.addEventExtJson(extJson);
        mArticleShareHelper.handleItemShare(1, mArticle);
    }
}
