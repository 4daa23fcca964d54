package com.ss.android.wenda.answer.detail2;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.action.impression.IImpressionRecorder;
import com.ss.android.action.impression.ImpressionHelper;
import com.ss.android.article.base.ImageProvider;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.impression.ImpressionListAdapter;
import com.ss.android.article.base.feature.detail.model.ArticleDetail;
import com.ss.android.article.base.feature.detail.presenter.ArticleCommentListener;
import com.ss.android.article.base.feature.detail.presenter.DetailHelper;
import com.ss.android.article.base.feature.detail.presenter.DetailLoader;
import com.ss.android.article.base.feature.detail2.IDetailFragment;
import com.ss.android.article.base.feature.detail2.IWebClientCallback;
import com.ss.android.article.base.feature.detail2.v2.ArticleDetailViewHolder;
import com.ss.android.article.base.feature.detail2.widget.IDetailBarPresenter;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.share.ArticleShareHelper;
import com.ss.android.article.base.utils.JsonBuilder;
import com.ss.android.article.common.share.entry.ArticleDetailShareBean;
import com.ss.android.article.common.share.helper.CommonHtmlShareHelper;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.comment.CommentPostCallback;
import com.ss.android.common.app.AbsFragment;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.image.loader.ILargeImageContext;
import com.ss.android.model.ItemIdInfo;
import com.ss.android.newmedia.app.ISwipeBackContext;
import com.ss.android.newmedia.helper.BaseTTAndroidObject;
import com.ss.android.ugc.R;
import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * Detail page for a single answer. Loading, refresh, deletion and page-layout changes are mostly
 * passed to NewAnswerDetailActivity; impression tracking for the web content is kept here, one
 * adapter per group and unified URL.
 */
public class NewAnswerDetailFragment extends AbsFragment implements
     WeakHandler.IHandler, ImageProvider.ImageClient, ArticleCommentListener,
     DetailHelper.IItemDetailContext, DetailLoader.CallBack, IDetailFragment, IWebClientCallback,
     IDetailBarPresenter, CommentPostCallback, ILargeImageContext, ISwipeBackContext,
     BaseTTAndroidObject.IJsDataProvider {
    /**
     * Each method that starts with PatchProxy.isSupport runs a Robust patch instead of its own
     * body when one is installed, and then returns at once.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = NewAnswerDetailFragment.class.getSimpleName();
    protected WeakReference<Dialog> mContentProgressDlgRef;

    // 回答核心信息
    ArticleDetail mDetail;
    AppData mAppData;
    long mAdId; // 是否是广告

    // 广告
    private String mAdArticleUrl;

    private AnswerDetailLoader mDetailLoader;

    public ArticleShareHelper mArticleShareHelper;

    protected Context mContext;
    Article mArticle;

    private boolean mIsPgcLayoutReady;

    // ugc用
    View.OnClickListener mUserProfileListener;

    // 回答item显示用
    private ArticleDetailViewHolder mHolder;

    ItemIdInfo mStayPageIdInfo;
    boolean mViewSingleId;
    long mStartStayPageTime;
    long mStayPageAdId;

    private ImpressionListAdapter mImpressionListAdapter;
    /**
     * Keyed by "groupId_unifyUrl". A holder is never removed here, so its index stays unique
     * within this fragment.
     */
    private final Map<String, ImpressionListHolder> mImpressionListMap;
    static class ImpressionListHolder {
        ImpressionListAdapter adapter;
        int index;
    }
    /**
     * Read-depth record for one unified URL. percentage only grows, so it holds the deepest point
     * reached.
     */
    private static class ImpressionInfo {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int index = 0;
        public String url; // unify过的
        public int screencount;
        public float percentage;
        public int maxscrollheight;

        @Override
        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58098, new Class[0], String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58098, new Class[0], String.class);
            }
            return "url = " + this.url + ", screencount = " + this.screencount + ", precentage = " + this.percentage + ", maxscrollheight = " + this.maxscrollheight;
        }
    }

    @Override
    public void onDetailLoaded(String pgcId, Article article, ArticleDetail detail) {
        if (PatchProxy.isSupport(new Object[]{pgcId, article, detail}, this, changeQuickRedirect, false, 58044, new Class[]{String.class, Article.class, ArticleDetail.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pgcId, article, detail}, this, changeQuickRedirect, false, 58044, new Class[]{String.class, Article.class, ArticleDetail.class}, Void.TYPE);
            return;
        }
        // A late callback after destroy must not reach the activity.
        if (isDestroyed()) {
            return;
        }
        NewAnswerDetailActivity detailActivity = getDetailActivity();
        detailActivity.onDetailLoaded(pgcId, article, detail);
    }

    /**
     * Binds freshly loaded content and decides whether it is stale enough to reload from the
     * network.
     */
    void doOnDetailLoaded(final ArticleDetail detail) {
        if (PatchProxy.isSupport(new Object[]{detail}, this, changeQuickRedirect, false, 58045, new Class[]{ArticleDetail.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{detail}, this, changeQuickRedirect, false, 58045, new Class[]{ArticleDetail.class}, Void.TYPE);
            return;
        }
        if (detail == null || isFinishing()) {
            return;
        }

        // A deleted answer is handed to the activity and nothing is bound.
        if (detail.mDeleted) {
            getDetailActivity().handleArticleDeleted(mArticle);
            return;
        }

        String html = detail.mContent;
        String wendaExtra = detail.mH5Extra;

        // The author header is shown only when both name and avatar are present, so it never
        // appears half filled.
        if (mDetail.mAnswerUser != null
                && !StringUtils.isEmpty(mDetail.mAnswerUser.mScreenName)
                && !StringUtils.isEmpty(mDetail.mAnswerUser.mAvatarUrl)) {
            mIsPgcLayoutReady = true;
            getDetailActivity().updatePgcLayout(mDetail.mAnswerUser.mScreenName,
                    mDetail.mAnswerUser.mAvatarUrl,
                    mUserProfileListener);
        }

        // 广告的h5在loaddetail后再修改
        if (mAdId > 0 && !StringUtils.isEmpty(mAdArticleUrl)) {
            mArticle.mArticleUrl = mAdArticleUrl;
        }

        if (this.mHolder != null) {
            tryBindUserAgent(mArticle, mHolder.webview);
        }
        boolean contentEmpty = StringUtils.isEmpty(html);
        boolean networkAvailable = NetworkUtils.isNetworkAvailable(mContext);
        bindWebViewContent(mHolder, html, wendaExtra, mDetail != null ? mDetail.mWendaExtra : "");
        long currentTime = System.currentTimeMillis();
        // Order matters: server expiry overrides the client setting, then zero or negative values
        // and anything over 3600 fall back to 600 s. For example, a server value of 7200 becomes
        // 600 s, so the reload threshold is 600000 ms.
        long articleExpireInterval =
                mAppData.getArticleExpireSeconds(); // 读取客户端设置的文章过期时间
        if (detail.mContentExpireTime > 0) {
            articleExpireInterval = detail.mContentExpireTime; // 若有，使用服务器端设置的文章过期时间
        }
        if (articleExpireInterval <= 0) {
            articleExpireInterval = 10 * 60; // 默认为10分钟过期
        }

        if (articleExpireInterval > 3600) { // 如果设置了大于1小时，按默认为10分钟过期(返回的时间应该是秒)
            articleExpireInterval = 10 * 60;
        }

        long articleContentTime = detail.mContentTime;
        // deltaTime is in milliseconds because it is taken from currentTimeMillis, so mContentTime
        // must also be in milliseconds for the comparison below.
        long deltaTime = currentTime - articleContentTime;
        if (Logger.debug()) {
            Logger.v(TAG, "check refresh: " + currentTime + " - " + articleContentTime + " = "
                        + deltaTime + "  " + (articleExpireInterval * 1000));
        }
        // Stale content is still shown first; the reload happens only when the network is up and
        // replaces it in onDetailRefreshed.
        if (deltaTime > articleExpireInterval * 1000 && networkAvailable) { // 重新加载更新的数据
            String key = this.mArticle.getItemKey();
            mDetailLoader.loadDetail(key, mArticle, mArticle);
        }

        handleNatantLevel(mHolder, mArticle);

        handleDisplayType();

        // Stay-time tracking starts only once the page has been bound.
        if (mHolder.pageBinded) {
            mStartStayPageTime = System.currentTimeMillis();
            mStayPageIdInfo = new ItemIdInfo(mArticle.mGroupId, mArticle.mItemId, mArticle.mAggrType);
            mStayPageAdId = mAdId;
        }

        // An empty body is not counted as a page view.
        if (mViewSingleId && !contentEmpty) {
            onPageChanged();
        }
        if (mArticleShareHelper != null) {
            mArticleShareHelper.setArticleDetail(detail);
        }
    }

    /**
     * Null-safe. Clears the fields that would otherwise still show the removed content in lists.
     */
    private void updateItemOnDelete(Article article) {
        if (article != null) { // 删除内容，则恢复成文章删除时没有内容
            article.mDeleted = true;
            article.mAbstract = "";
            article.mCommentCount = 0;
        }
    }

    private void shareContentBySDK(long id, String htmlStr) {
        if (PatchProxy.isSupport(new Object[]{new Long(id), htmlStr}, this, changeQuickRedirect, false, 58046, new Class[]{Long.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(id), htmlStr}, this, changeQuickRedirect, false, 58046, new Class[]{Long.TYPE, String.class}, Void.TYPE);
            return;
        }
        CommonHtmlShareHelper commonHtmlShareHelper = new CommonHtmlShareHelper(getContext());
        ArticleDetailShareBean shareBean = new ArticleDetailShareBean();
        shareBean.setContent(htmlStr);
        shareBean.setItemId(id);
        shareBean.setNativePicureArticle(false);
        shareBean.setViewValid(isViewValid());
        commonHtmlShareHelper.doAction(mArticle, new Object[]{shareBean});
    }

    @Deprecated
    private void localContentLoadedHook(
            long id, String htmlFromDB) {
        // Acts only if the result belongs to the group currently shown.
        if (!isViewValid()) {
            return;
        }
        Article a = getCurrentItem();
        if (a == null || a.mGroupId != id) {
            return;
        }

        Dialog progressDialog = null;
        mContentProgressDlgRef = mArticleShareHelper.getDialogRef();
        if (mContentProgressDlgRef != null) {
            progressDialog = mContentProgressDlgRef.get();
        }
        // The result is used only while the share progress dialog is still up. If the user
        // dismissed it, the share is dropped.
        if (progressDialog == null || !progressDialog.isShowing()) {
            return;
        }
        progressDialog.dismiss();

        if (StringUtils.isEmpty(htmlFromDB)) {
            UIUtils.displayToastWithIcon(getContext(), R.drawable.close_popup_textpage,
                    R.string.toast_article_content_not_loaded);
        } else {

            MobClickCombiner.onEvent(getContext(), "xiangping", "system_share_content");

            String text = htmlFromDB;

            // Each rewrite turns page markup into mail-friendly HTML. replaceFirst is used where
            // the element occurs once, replaceAll for images and style blocks. Each image link
            // becomes an img tag followed by its raw URL, so plain-text clients still show where
            // the image is.
            try {
                // remove toggle image line
                text = text.replaceFirst(
                        "\\s*<div\\s+id=\"toggle_img\"\\s*>\\s*<a(\\s+[a-zA-Z_]+=\"[^\"]*\")*\\s*>[^<>]*</a>\\s*</div>\\s*",
                        "");
                // insert break-line between time and content
                text = text.replaceFirst("<span\\s+class=\"time\"\\s*>[^<>]+</span>",
                        "$0 <br/>-----------------------------<br/>");
                text = text.replaceFirst("<div\\s+class=\"title\"\\s*>([^<>]+)</div>",
                        "<b>$1</b><br/>");
                // replace image
                text = text.replaceAll(
                        "<a\\s+class=\"image\"\\s+href=\"bytedance://large_image[^\"]+\"\\s+origin_src=\"([^\"]+)\"\\s+thumb_src=\"[^\"]+\"(\\s+[a-zA-Z_]+=\"[^\"]*\")*\\s*>"
                                +
                                "\\s*<span\\s+class=\"i-holder\"></span>\\s*<span\\s+class=\"t-holder\"\\s*>[^<>]*</span>",
                        "<img src=\"$1\" /> $1 ");
                // remove source for copyright
                text = text.replaceFirst(
                        "<div\\s*id=\"src\">\\s*<a\\s*href=\"([^\"]+)\"\\s*>([^<>]+)</a>\\s*</div>",
                        " ");
                text = text.replaceAll("<style>[^<>]+</style>", " ");
            } catch (Exception e) {
                // keep the content as converted so far
                Logger.w(TAG, "convert content exception: " + e);
            }

            // NEW_TASK is set on both intents so they can be started outside the current task
            // stack.
            Intent sendIntent = new Intent("android.intent.action.SEND");
            sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String linkForContent = getString(R.string.app_download_content_link);
            String appname = getString(R.string.app_name);
            StringBuilder sb = new StringBuilder();
            sb.append("<p>(").append(getString(R.string.html_share_text)).append(" <a href=\"")
                    .append(linkForContent).append("\">").append(appname).append("</a> ")
                    .append(linkForContent).append(")</p>");
            sb.append(text);
            // Source and comment links are added only when a share URL exists, otherwise the links
            // would be empty.
            if (!StringUtils.isEmpty(a.mShareUrl)) {
                sb.append("<br/><a href=\"")
                        .append(a.mShareUrl)
                        .append("\">")
                        .append(getString(R.string.html_share_view_src))
                        .append("</a> ")
                        .append(a.mShareUrl);
                String textCmt = String.format(
                        getString(R.string.html_share_view_comment), a.mCommentCount);
                sb.append("<br/><a href=\"")
                        .append(a.mShareUrl)
                        .append("\">")
                        .append(textCmt)
                        .append("</a> ")
                        .append(a.mShareUrl);
            }
            text =
                    sb.append("<p> </p>-----------------------------<br/>")
                        .append(getString(R.string.html_share_slogan))
                        .append("<p>")
                        .append(getString(R.string.html_share_desc))
                            .append("</p>")
                            .append("<p>")
                            .append(getString(R.string.html_share_download))
                            .append(" <a href=\"")
                            .append(linkForContent)
                            .append("\">")
                            .append(appname)
                            .append("</a> ")
                            .append(linkForContent)
                            .append("</p>")
                            .toString();
            // Html.fromHtml passes styled text, so receivers that ignore HTML still get readable
            // content.
            sendIntent.putExtra("android.intent.extra.TEXT", Html.fromHtml(text));
            sendIntent.putExtra("android.intent.extra.SUBJECT",
                    String.format(getString(R.string.share_subject_fmt), a.mTitle));
            // message/rfc822 limits the chooser mainly to mail apps.
            sendIntent.setType("message/rfc822");
            Intent shareIntent = Intent.createChooser(sendIntent,
                    getResources().getString(R.string.action_html_share));
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // If no activity can take the chooser, the share silently does not happen.
            try {
                startActivity(shareIntent);
            } catch (Exception e) {
                // ignore
            }

        }
    }

    @Override
    public void onDetailRefreshed(Article a, ArticleDetail detail) {
        if (PatchProxy.isSupport(new Object[]{a, detail}, this, changeQuickRedirect, false, 58047, new Class[]{Article.class, ArticleDetail.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{a, detail}, this, changeQuickRedirect, false, 58047, new Class[]{Article.class, ArticleDetail.class}, Void.TYPE);
            return;
        }
        // Ignores refreshes that belong to a different group than the one requested.
        if (a == null || detail == null || a.mGroupId != detail.groupId) {
            return;
        }
        String khtml = detail.mContent;
        String wendaExtra = detail.mH5Extra;
        // Deletion is handled even when the content is empty, but only while the page is still
        // open.
        if (detail.mDeleted) {
            if (!isFinishing()) {
                getDetailActivity().handleArticleDeleted(a);
            }
            return;
        }
        if (isFinishing()) {
            return;
        }
        // An empty refresh keeps the content already shown rather than blanking it.
        if (StringUtils.isEmpty(khtml)) {
            return;
        }
        ArticleDetailViewHolder holder = this.mHolder;
        Article article = this.mArticle;
        mDetail = detail;
        // mDetail is updated either way, but content is rebound only when the refreshed article is
        // the very instance on screen.
        if (holder != null && article != null && article == a) {
            Logger.d(TAG, "rebind content upon refresh: " + article.mGroupId);
            bindWebViewContent(holder, khtml, wendaExtra, detail.mWendaExtra);
            handleNatantLevel(holder, article);
            handleDisplayType();
        }

    }

    /**
     * Returns the map key for the current page's impression adapter and makes that adapter
     * current. An empty argument means the current page's URL. Returns null if no URL can be
     * found.
     */
    String ensureImpressionListAdapter(String unifyUrl) {
        if (PatchProxy.isSupport(new Object[]{unifyUrl}, this, changeQuickRedirect, false, 58039, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{unifyUrl}, this, changeQuickRedirect, false, 58039, new Class[]{String.class}, String.class);
        }
        if (StringUtils.isEmpty(unifyUrl)) {
            unifyUrl = getCurrentUnifyUrl();
        } else {
            unifyUrl = unifyUrlForImpression(unifyUrl);
        }

        if (StringUtils.isEmpty(unifyUrl)) {
            return null;
        }
        Article article = getCurrentItem();
        // Without an article the group part of the key is 0, for example "0_url".
        long groupId = article != null ? article.mGroupId : 0;
        final String key = groupId + "_" + unifyUrl;
        ImpressionListAdapter adapter;
        ImpressionListHolder holder = mImpressionListMap.get(key);
        if (holder == null) {
            holder = new ImpressionListHolder();
            // The adapter key adds the creation order, for example group 123, first URL:
            // "123_0_url".
            holder.index = mImpressionListMap.size();
            String logPb = null;
            if (article != null) {
                JsonBuilder jb = new JsonBuilder();
                jb.put("item_id", article.mItemId);
                jb.put("aggr_type", article.mAggrType);
                logPb = jb.create().toString();
            }
            adapter =
                    new ImpressionListAdapter(groupId + "_" + holder.index + "_" + unifyUrl,
                            4,
                            logPb);
            holder.adapter = adapter;
            registerLifeCycleMonitor(adapter);
            mImpressionListMap.put(key, holder);
        } else {
            adapter = holder.adapter;
        }
        if (adapter == null) {
            return null;
        }
        // Rebuilt on every call so the page count follows the current content height.
        adapter.build(getPageCount(), 0x1f);
        mImpressionListAdapter = adapter;
        return key;
    }

    void pauseOtherImpressionLists(String currentKey) {
        if (PatchProxy.isSupport(new Object[]{currentKey}, this, changeQuickRedirect, false, 58040, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{currentKey}, this, changeQuickRedirect, false, 58040, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (StringUtils.isEmpty(currentKey) || mImpressionListMap.isEmpty()) {
            return;
        }
        for (Map.Entry<String, ImpressionListHolder> entry : mImpressionListMap.entrySet()) {
            if (!currentKey.equals(entry.getKey())) {
                continue;
            }
            ImpressionListHolder holder = entry.getValue();
            if (holder == null || holder.index < 0) {
                continue;
            }
            ImpressionListAdapter adapter = holder.adapter;
            if (adapter != null) {
                adapter.onPause();
            }
        }
    }

    /**
     * Flushes the recorded impressions of every adapter that has a recorder. Holders with no
     * adapter, no recorder or a negative index are skipped.
     */
    void packAndClearImpression() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58041, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58041, new Class[0], Void.TYPE);
            return;
        }
        for (Map.Entry<String, ImpressionListHolder> entry : mImpressionListMap.entrySet()) {
            ImpressionListHolder holder = entry.getValue();
            if (holder == null || holder.index < 0) {
                continue;
            }
            ImpressionListAdapter adapter = holder.adapter;
            if (adapter == null) {
                continue;
            }
            IImpressionRecorder recorder = adapter.recorder;
            if (recorder == null) {
                continue;
            }

            ImpressionHelper.getInstance().packAndClearImpression(recorder, adapter.key);
        }
    }

    void onImpressionListScroll(final int scrollY) {
        if (PatchProxy.isSupport(new Object[]{new Integer(scrollY)}, this, changeQuickRedirect, false, 58042, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(scrollY)}, this, changeQuickRedirect, false, 58042, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        ensureImpressionListAdapter("");
        if (mImpressionListAdapter == null) {
            return;
        }
        // The guard avoids division by zero before layout.
        final int pageHeight = getWebWindowHeight();
        if (pageHeight <= 0) {
            return;
        }
        // Zero-based screen index. For example, scrollY 2300 with pageHeight 1000 gives screen 2.
        final int current = scrollY / pageHeight;
        mImpressionListAdapter.onScrollChange(current);
    }

    /**
     * Closes the current adapter's session and updates the read depth for the current URL.
     */
    private void onWebViewImpression() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58043, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58043, new Class[0], Void.TYPE);
            return;
        }
        ensureImpressionListAdapter("");
        if (mImpressionListAdapter != null) {
            mImpressionListAdapter.onPause();
        }
        int webHeight = getWebWindowHeight();
        int pageHeight = getPageHeight();
        ImpressionInfo info = getCurrentImpressionInfo();
        if (info == null) {
            return;
        }
        int offset = info.maxscrollheight;
        // Before layout either height can be 0; depth is then reset instead of dividing by zero.
        if (webHeight == 0 || pageHeight == 0) {
            info.screencount = 0;
            info.percentage = 0;
            return;
        }
        // Bottom of the deepest visible window as a fraction of the page. For example, offset
        // 1500, window 1000, page 2500 gives 1.0.
        float percentage = (float) (offset + webHeight) / pageHeight;
        // Ceiling division. For example, page 2500 and window 1000 give 2 + 1 = 3 screens.
        info.screencount = pageHeight / webHeight + ((pageHeight % webHeight == 0) ? 0 : 1);
        info.percentage = Math.max(info.percentage, percentage);
    }
}
