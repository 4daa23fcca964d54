/*
 * Contract between the article detail screen and its web layer. The client_ methods mirror
 * WebViewClient and WebChromeClient callbacks by signature: page start and finish, progress,
 * preload finish, script detection, and showing or hiding a custom full-screen view. The other
 * methods expose the JS bridge object, URL binding, wap-page state and the hosting fragment.
 * Through its super-interfaces it also takes article JS callbacks and large-image requests.
 */
package com.ss.android.article.base.feature.detail2.article.view;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.bytedance.frameworks.base.mvp.MvpView;
import com.ss.android.article.base.feature.app.jsbridge.TTAndroidObject;
import com.ss.android.article.base.feature.detail.model.ArticleInfo;
import com.ss.android.article.base.feature.detail2.jsbridge.DetailTTAndroidObject;
import com.ss.android.article.base.feature.detail2.v2.ArticleDetailViewHolder;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.image.loader.ILargeImageContext;
import com.ss.android.image.model.ImageInfo;

import java.util.List;

public interface DetailWebMvpView extends MvpView, DetailTTAndroidObject.ArticleDetailJsCallback, ILargeImageContext {

    TTAndroidObject getJsObject();

    void client_onHideCustomView();

    /**
     * The callback is the one WebChromeClient supplies with the custom view, and it is the handle
     * for leaving that view later.
     */
    void client_onShowCustomView(View view, WebChromeClient.CustomViewCallback callback);

    boolean client_onPreloadPageFinished(WebView webView, String url);

    boolean client_onDetectJs(WebView webView, String url, String jsResUrl, boolean forceEscape);

    void client_onPageStarted(WebView webView, String url);

    void client_onPageFinished(WebView webView, String url);

    void client_onProgressChanged(WebView webView, int newProgress);

    boolean isWapTypePage();

    /**
     * The complete flag and the returned String come from the implementation, and this contract
     * fixes neither of their meanings.
     */
    String bindWebUrl(ArticleDetailViewHolder viewHolder, String webUrl, boolean complete);

    void setWebUrl(String webUrl);

    boolean startWebTransContent();

    void startActivity(Intent intent);

    Fragment getFragment();

    void onWebViewImpression();

    void onArticleInfoLoaded(Article article, ArticleInfo info);

    /**
     * This redeclares the ILargeImageContext method so that it is part of this view contract as
     * well.
     */
    @Override
    void showLargeImage(List<ImageInfo> imageList, int position);

    void hideProgressBar();
}
