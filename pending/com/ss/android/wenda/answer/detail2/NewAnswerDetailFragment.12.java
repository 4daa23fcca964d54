package com.ss.android.wenda.answer.detail2;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.ImageProvider;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.constant.UrlHelper;
import com.ss.android.article.base.feature.app.impression.ImpressionListAdapter;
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
import com.ss.android.article.base.manager.ProfileManager;
import com.ss.android.article.base.utils.URLUtil;
import com.ss.android.comment.CommentPostCallback;
import com.ss.android.common.app.AbsFragment;
import com.ss.android.common.dialog.AlertDialog;
import com.ss.android.common.util.MiscUtils;
import com.ss.android.image.loader.ILargeImageContext;
import com.ss.android.model.SpipeItem;
import com.ss.android.newmedia.app.AdsAppBaseActivity;
import com.ss.android.newmedia.app.ISwipeBackContext;
import com.ss.android.newmedia.browser.BaseBrowser;
import com.ss.android.newmedia.browser.BrowserFactory;
import com.ss.android.newmedia.helper.BaseTTAndroidObject;
import com.ss.android.newmedia.util.AppUtil;
import com.ss.android.newmedia.util.InfoLRUCache;
import com.ss.android.newmedia.webview.SSWebSettings;
import com.ss.android.theme.ThemeConfig;
import com.ss.android.ugc.R;

public class NewAnswerDetailFragment extends AbsFragment implements WeakHandler.IHandler, ImageProvider.ImageClient,
        ArticleCommentListener, DetailHelper.IItemDetailContext, DetailLoader.CallBack, IDetailFragment, IWebClientCallback,
        IDetailBarPresenter, CommentPostCallback, ILargeImageContext, ISwipeBackContext,
        BaseTTAndroidObject.IJsDataProvider  {

    public static final String TAG = NewAnswerDetailFragment.class.getSimpleName();

    public static ChangeQuickRedirect changeQuickRedirect;

    protected Context mContext;
    private final WeakHandler mHandler;

    InfoLRUCache<Long, ArticleInfo> mInfoCache;
    private DetailTTAndroidObject.UgcDetailJsCallback mUgcDetailJsCallback;
    DetailTTAndroidObject mJsObject;
    private boolean mIsWebLoadFinished;
    private ImpressionListAdapter mImpressionListAdapter;

    private ArticleDetailViewHolder mHolder;

    long mGroupId;

    long mItemId;

    int mAggrType;

    Article mArticle;
    long mAdId;
    AppData mAppData;
    int mTransformChoice;

    void handleAppHref(WebView webView, String url) {
        if (PatchProxy.isSupport(new Object[]{webView, url}, this, changeQuickRedirect, false, 58017, new Class[]{WebView.class,
                String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{webView, url}, this, changeQuickRedirect, false, 58017, new Class[]{WebView.class,
                    String.class}, Void.TYPE);
            return;
        }

        Uri u = null;
        try {
            u = Uri.parse(url);
        } catch (Exception e) {
            // ignore
        }

        if (u == null) {
            return;
        }

        String host = u.getHost();

        Article article = this.mArticle;
        long adId = this.mAdId;

        if ("domReady".equals(host)) {
            if (this.mUgcDetailJsCallback != null) {
                this.mUgcDetailJsCallback.onDomReady(webView);
                return;
            }
        }

        if ("large_image".equals(host)) {
            String imgUrl = u.getQueryParameter("url");
            String indexStr = u.getQueryParameter("index");

            int index = 0;
            try {
                index = Integer.parseInt(indexStr);
            } catch (NumberFormatException e) {
                //ignore
            }
            this.showLargeImage(imgUrl, index);
        } else if ("origin_image".equals(host)) {
            onEvent("enlarger_image");

        } else if ("show_image".equals(host)) {
            onEvent("show_one_image");
        } else if ("contentchanged".equals(host)) {
            int height = webView.getHeight();
            int contentHeight = webView.getContentHeight();
            if (Logger.debug()) {
                Logger.d(TAG, "content changed " + url + " " + height + " " + contentHeight);
            }
        } else if ("toggle_image".equals(host)) {
            int clickShowLargeImageTimes = this.mAppData.getClickShowLargeImageBtn();
            if (clickShowLargeImageTimes == 1) {
                this.mAppData.saveClickShowLargeImageBtn(clickShowLargeImageTimes + 1);
                AlertDialog.Builder b = ThemeConfig.getThemedAlertDlgBuilder(this.getDetailActivity());
                b.setTitle(R.string.ss_hint);
                b.setMessage(R.string.detail_show_large_image_dlg);
                b.setPositiveButton(getString(R.string.ss_confirm), new DialogInterface.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (PatchProxy.isSupport(new Object[]{dialog, which}, this, changeQuickRedirect, false, 58082, new Class[]{DialogInterface.class,
                                Integer.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{dialog, which}, this, changeQuickRedirect, false, 58082, new Class[]{DialogInterface.class,
                                    Integer.TYPE}, Void.TYPE);
                            return;
                        }

                        NewAnswerDetailFragment.this.mAppData.saveLoadImagePref(1);
                    }
                });
                b.setNegativeButton(getDetailActivity().getString(R.string.ss_cancel), null);
                b.show();
            } else if (clickShowLargeImageTimes < 1) {
                this.mAppData.saveClickShowLargeImageBtn(clickShowLargeImageTimes + 1);
            }
            onEvent("show_image");
        } else if ("finish_content".equals(host)) {
            onEvent("finish_content");
            if (article != null) {
                this.sendEventWithSrc("finish_content", article, adId);
            }
        } else if ("finish_comment".equals(host)) {
            if (article != null) {
                this.sendEventWithSrc("finish_comment", article, adId);
            }
        } else if ("read_content".equals(host)) {
            if (article != null) {
                this.sendEventWithSrc("read_content", article, adId);
            }
        } else if ("user_profile".equals(host)) {
            try {
                long userId = Long.parseLong(u.getQueryParameter("user_id"));
                if (userId > 0) {
                    String action = u.getQueryParameter("action");
                    if ("digg".equals(action)) {
                        onEvent("click_digg_users");
                    } else if ("bury".equals(action)) {
                        onEvent("click_bury_users");
                    } else if ("repin".equals(action)) {
                        onEvent("click_favorite_users");
                    }
                    NewAnswerDetailActivity activity = getDetailActivity();
                    this.mAppData.startProfileActivity(activity, userId, "","", "com", true);
                }
            } catch (Exception e) {
                Logger.w(TAG, "url user_profile exception: " + url + " " + e);
            }
        } else if ("click_source".equals(host)) {
            onEvent("click_source");
        } else if ("keywords".equals(host)) {  // keywords href
            try {
                String keyword = u.getQueryParameter("keyword");
                String idx = u.getQueryParameter("index");
                if (!StringUtils.isEmpty(keyword)) {
                    onEvent("click_keyword_" + idx);
                    NewAnswerDetailActivity activity = this.getDetailActivity();
                    Intent intent = new Intent();
                    intent.setClassName(activity, "com.ss.android.article.base.feature.search.SearchActivity");
                    intent.putExtra("keyword", keyword);
                    intent.putExtra("from", "content");
                    long groupId = 0;
                    long itemId = 0;
                    int aggrType = 0;
                    SpipeItem item = this.getCurrentItem();
                    if (item != null) {
                        groupId = item.mGroupId;
                        itemId = item.mItemId;
                        aggrType = item.mAggrType;
                    }
                    intent.putExtra("group_id", groupId);
                    intent.putExtra("item_id", itemId);
                    intent.putExtra("aggr_type", aggrType);
                    startActivity(intent);
                }
            } catch (Exception e) {
                Logger.w(TAG, "url search excepton: " + url + " " + e);
            }
        } else if ("media_account".equals(host)) {
            try {
                Long mediaUserId = Long.parseLong(u.getQueryParameter("media_id"));
                onEvent("click_pgc_profile");
                String extra;
                String loc = u.getQueryParameter("loc");
                int locInt = 0;
                if (!StringUtils.isEmpty(loc)) {
                    locInt = Integer.parseInt(loc);
                }
                if (locInt > 0) {
                    extra = "article_bottom_author";
                } else {
                    extra = "article_top_author";
                }

                if (AppData.inst().getAppSettings().isEnableProfile()) {
                    ProfileManager.getInstance().goToProfileActivity(mContext, mediaUserId, extra);
                }

            } catch (Exception e) {
                Logger.w(TAG, "url pgc's media_account excepton: " + url + " " + e);
            }
        } else if ("open_origin_url".equals(host)) {
            try {
                String targetUrl = u.getQueryParameter("url");
                if (TTUtils.isHttpUrl(targetUrl)) {
                    this.openUrlWithBrowser(webView, targetUrl, true);
                }
            } catch (Exception e) {
                Logger.w(TAG, "open_origin_url exception: " + url + " " + e);
            }
        } else if ("article_impression".equals(host)) {
            try {
                long sourceGroupId = MiscUtils.parseLong(u.getQueryParameter("groupid"), 0);
                long sourceItemId = MiscUtils.parseLong(u.getQueryParameter("item_id"), 0);
                int sourceAggrType = MiscUtils.parseInt(u.getQueryParameter("aggr_type"), 0);
                if (this.mArticle != null && this.mArticle.mGroupId > 0) {
                    if (sourceGroupId > 0) {
                        this.mAppData.onSubjectImpression(this.mArticle.mGroupId, sourceGroupId, sourceItemId,
                                sourceAggrType);
                    }
                }
            } catch (Exception ignored) {
            }
        } else if ("transcode_error".equals(host)) {
            ArticleDetailViewHolder holder = mHolder;
            if (holder == null || mArticle == null || mArticle.mDeleted || !mArticle.getTransformWeb()) {
                return;
            }
            mTransformChoice = 0;
            showToast(R.drawable.close_popup_textpage, R.string.detail_transform_failed);
            holder.webview.setTag(R.id.webview_transform_key, null);
            holder.webview.setTag(R.id.webview_client_transform_key, null);
            holder.webview.setTag(R.id.webview_support_js, null);

        } else if (this.mJsObject != null && this.mJsObject.canHandleUri(u)) {
            try {
                this.mJsObject.handleUri(u);
            } catch (Exception e) {
                Logger.w(TAG, "TTAndroidObj handleUri exception: " + e);
            }
        }
    }

    void openUrlWithBrowser(WebView webView, String url, boolean isOriginSrc) {
        if (PatchProxy.isSupport(new Object[]{webView, url, new Byte(isOriginSrc ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 58018, new Class[]{WebView.class,
                String.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{webView, url, new Byte(isOriginSrc ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 58018, new Class[]{WebView.class,
                    String.class, boolean.class}, Void.TYPE);
            return;
        }

        try {
            if (Logger.debug()) {
                Logger.d(TAG, webView.getUrl() + " " + url);
            }
            boolean done = false;
            int[] browserTypeList = this.mAppData.getOpenSrcWithBrowserList();
            if (isOriginSrc && browserTypeList != null && browserTypeList.length > 0) {
                for (int browserType : browserTypeList) {
                    BaseBrowser browser = BrowserFactory.createBrowser(browserType);
                    if (browser != null) {
                        if (browser.openUrl(this.mContext, url)) {
                            done = true;
                            this.onEvent(browser.getEventLable());
                            break;
                        }
                    }
                }
            }
            if (!done) {
                if (isOriginSrc) {
                    this.onEvent("open_src_url");
                } else {
                    this.onEvent("open_url");
                }
                NewAnswerDetailActivity activity = this.getDetailActivity();

                String origin = webView.getUrl();

                if (!TTUtils.isHttpUrl(origin)) {
                    origin = null;
                }

                URLUtil.startWebBrowserActivity(activity, url, true, origin);
            }
        } catch (Exception e) {
            // ignore
            e.printStackTrace();
        }
    }

    @Override
    public boolean client_shouldOverrideUrlLoading(WebView webView, String url) {
        if (PatchProxy.isSupport(new Object[]{webView, url}, this, changeQuickRedirect, false, 58019, new Class[]{WebView.class,
                String.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{webView, url}, this, changeQuickRedirect, false, 58019, new Class[]{WebView.class,
                    String.class}, Boolean.TYPE);
        }

        if (StringUtils.isEmpty(url) || this.isFinishing()) {
            return true;
        }

        if (Logger.debug()) {
            Logger.v(TAG, "check url: " + System.currentTimeMillis() + " " + url);
        }

        String urlHead;
        Uri uri;
        try {
            uri = Uri.parse(url);
            urlHead = uri.getScheme();
        } catch (Exception e) {
            uri = null;
            urlHead = null;
        }
        if (uri == null || urlHead == null) {
            return true;
        }

        if (urlHead.equals("bytedance")) {
            // 内部链接
            this.handleAppHref(webView, url);
            return true;
        } else if (TTUtils.isHttpUrl(url)) {
            webView.setTag(R.id.webview_client_transform_key, null);
            webView.setTag(R.id.webview_transform_key, null);
            webView.setTag(R.id.webview_support_js, null);
            this.onWebViewImpression();
            this.setWebUrl(url);
            ArticleDetailViewHolder holder = this.mHolder;
            if (holder != null) {
                holder.stat_helper.shouldOverrideUrlLoading(webView, url);
            }

            return false;
        } else if (urlHead.equals("about") || "about:blank".equals(url)) {
            webView.setTag(R.id.webview_transform_key, null);
            return false;
        } else {
            // Other schemes are handed to the app's own scheme handling
            try {
                String newUrl;
                if (urlHead.equals("sslocal") || urlHead.equals("localsdk")) {
                    newUrl = AdsAppBaseActivity.tryConvertScheme(url);
                } else {
                    newUrl = url;
                }
                if (UrlHelper.shouldInterceptUrl(this.mAdId, newUrl)) {
                    return true;
                }
                AppUtil.startAdsAppActivity(this.getContext(), newUrl);
            } catch (Exception e) {
            }
            return true;
        }
    }

    @Override
    public void client_onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        if (PatchProxy.isSupport(new Object[]{webView, errorCode, description, failingUrl}, this, changeQuickRedirect, false, 58020, new Class[]{WebView.class,
                Integer.TYPE, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{webView, errorCode, description, failingUrl}, this, changeQuickRedirect, false, 58020, new Class[]{WebView.class,
                    Integer.TYPE, String.class, String.class}, Void.TYPE);
            return;
        }

        if (Logger.debug()) {
            Logger.v(TAG, "onReceivedError " + errorCode + " " + description);
        }
        if (this.isFinishing()) {
            return;
        }
        ArticleDetailViewHolder holder = this.mHolder;
        if (holder != null) {
            holder.stat_helper.onReceivedError(webView, errorCode, failingUrl);
        }
    }

    @Override
    public void client_onPageStarted(WebView webView, String urlStr) {
        if (PatchProxy.isSupport(new Object[]{webView, urlStr}, this, changeQuickRedirect, false, 58021, new Class[]{WebView.class,
                String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{webView, urlStr}, this, changeQuickRedirect, false, 58021, new Class[]{WebView.class,
                    String.class}, Void.TYPE);
            return;
        }

        if (Logger.debug()) {
            Logger.v(TAG, "onPageStarted " + urlStr + " " + webView.getOriginalUrl());
        }
        ArticleDetailViewHolder holder = this.mHolder;
        if (holder != null) {
            holder.pageFinished = false;

        }
        if (holder != null && mArticle != null) {
            boolean isLocal = !holder.isClientTransform();
            if (urlStr.startsWith("file:///android_asset/article/")) {
                holder.stat_helper.onPageStarted(webView, urlStr, isLocal, urlStr);
            } else {
                holder.stat_helper.onPageStarted(webView, urlStr, isLocal, mArticle.mArticleUrl);
            }
        }
    }

    @Override
    public void client_onPageFinished(WebView webView, String urlStr) {
        if (PatchProxy.isSupport(new Object[]{webView, urlStr}, this, changeQuickRedirect, false, 58022, new Class[]{WebView.class,
                String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{webView, urlStr}, this, changeQuickRedirect, false, 58022, new Class[]{WebView.class,
                    String.class}, Void.TYPE);
            return;
        }

        mIsWebLoadFinished = true;
        if (this.isFinishing()) {
            return;
        }
        if (Logger.debug()) {
            Logger.v(TAG, "onPageFinished " + urlStr);
        }
        if (urlStr == null) {
            return;
        }
        if (urlStr.equals("about:blank")) {
            return;
        }

        ArticleDetailViewHolder holder = this.mHolder;
        if (holder == null) {
            return;
        }

        Article article = this.mArticle;
        if (article == null) {
            return;
        }

        boolean fetchContent = false;
        if (urlStr.startsWith("file:///android_asset/article/")) {
            // local
            holder.pageFinished = true;
            fetchContent = true;
        } else if (TTUtils.isHttpUrl(urlStr)) {
            // online
            holder.pageFinished = true;
        }

        if (this.mAdId > 0 && webView != null && this.mAppData != null) {
            String js = SSWebSettings.getAdJsCommand(this.mAppData.getAdWebJsUrl(), this.mAdId);
            if (!StringUtils.isEmpty(js)) {
                webView.loadUrl(js);
            }
        }
        SSWebSettings.invokeHijackJsCommand(webView, this.mAppData.getHijackJsString(), this.mArticle.isWebType());
        holder.stat_helper.onPageFinished(webView, urlStr);

        if (fetchContent) {
            ArticleInfo info = this.mInfoCache.get(article.mGroupId);
            long now = System.currentTimeMillis();
            if (info == null || now - info.fetchTime >= 10 * 60 * 1000) {
                this.tryLoadInfo(article);
            } else {
                this.embedContextInfo(holder, info, fetchContent);
            }
        }

        String url = this.ensureImpressionListAdapter(urlStr);
        if (!StringUtils.isEmpty(url) && mImpressionListAdapter != null) {
            if (mImpressionListAdapter.getImpressionHolderList().isEmpty()) {
                // No impressions collected yet: try again after a delay
                mHandler.postDelayed(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58083, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58083, new Class[0], Void.TYPE);
                            return;
                        }

                        ensureImpressionListAdapter("");
                    }
                }, 1000);
            }
        }

    }
}
