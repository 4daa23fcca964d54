/*
 * Receives callbacks raised by the article page's JavaScript bridge and relays most of them
 * unchanged to the attached web MVP view. It adds logic in two places. onWebViewContentResize
 * filters out negative heights and only acts when an app setting allows resizing. onDomReady
 * builds a JSON extra with the article type and optional log extra, sends a DOM-ready statistic
 * for web-type articles through the view holder's stat helper, and then hides the progress bar.
 * Every forward is guarded by hasMvpView, so callbacks arriving with no view attached are dropped.
 */
package com.ss.android.article.base.feature.detail2.v2;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.frameworks.base.mvp.Interactor;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.detail2.article.view.DetailWebMvpView;
import com.ss.android.article.base.feature.detail2.jsbridge.DetailTTAndroidObject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shares the DetailParams and ArticleDetailViewHolder passed in by its creator; onDomReady reads
 * both.
 */
public class ArticleDetailJsCallbackInteractor extends Interactor<DetailWebMvpView>
        implements DetailTTAndroidObject.ArticleDetailJsCallback {

    private static final String TAG = ArticleDetailJsCallbackInteractor.class.getName();
    private DetailParams mParams;
    private ArticleDetailViewHolder mHolder;
    private AppData mAppData;

    public ArticleDetailJsCallbackInteractor(Context context, DetailParams params,
            ArticleDetailViewHolder holder) {
        super(context);
        mParams = params;
        mHolder = holder;
        mAppData = AppData.inst();
    }

    @Override
    public void requestVideoInfo(String vid, int videoWidth, int videoHeight, int left, int top,
                                 String placeHolderId) {
        // Each forwarding method checks hasMvpView first, so a callback after the view detaches
        // does nothing instead of calling into a missing view.
        if (hasMvpView()) {
            getMvpView().requestVideoInfo(vid, videoWidth, videoHeight, left, top, placeHolderId);
        }
    }

    @Override
    public void requestVideoInfo(String vid, int videoWidth, int videoHeight,
                                 String posterString) {
        if (hasMvpView()) {
            getMvpView().requestVideoInfo(vid, videoWidth, videoHeight, posterString);
        }
    }

    @Override
    public void showTitleBarPgcLayout(boolean show) {
        if (hasMvpView()) {
            getMvpView().showTitleBarPgcLayout(show);
        }
    }

    @Override
    public void onWebViewContentResize(int contentHeight) {
        // Negative heights are dropped, while a height of zero is still forwarded.
        if (contentHeight < 0) {
            return;
        }

        // The resize is applied only when AppData's shouldResizeWebView setting allows it;
        // otherwise the JS-reported height is ignored.
        if (!mAppData.shouldResizeWebView()) {
            return;
        }

        if (hasMvpView()) {
            getMvpView().onWebViewContentResize(contentHeight);
        }
    }

    @Override
    public void onGetSeriesLinkPosition(int top) {
        if (hasMvpView()) {
            getMvpView().onGetSeriesLinkPosition(top);
        }
    }

    @Override
    public void handleDislikeClick(int top, String str) {
        if (hasMvpView()) {
            getMvpView().handleDislikeClick(top, str);
        }
    }

    @Override
    public void handleJsComment(String commentContent, String platForms, long time, int commentType) {
        if (hasMvpView()) {
            getMvpView().handleJsComment(commentContent, platForms, time, commentType);
        }
    }

    @Override
    public void handleAccountRefresh() {
        if (hasMvpView()) {
            getMvpView().handleAccountRefresh();
        }
    }

    @Override
    public void onDomReady(WebView webView) {
        if (Logger.debug()) {
            Logger.d(TAG, "onDomReady");
        }
        // Without the web view, article or holder, the method returns before the progress bar is
        // hidden, so the bar stays visible in that case.
        if (webView == null || mParams.mArticle == null || mHolder == null) {
            return;
        }
        JSONObject extra = null;
        // A JSONException is swallowed, so extra may hold only the keys written before the
        // failure.
        try {
            extra = new JSONObject();
            extra.put("article_type", mParams.mArticle.mArticleType);
            // log_extra is added only when non-empty, so the statistic omits the key rather than
            // sending an empty value.
            if (!StringUtils.isEmpty(mParams.mLogExtra)) {
                extra.put("log_extra", mParams.mLogExtra);
            }
        } catch (JSONException e) {
            // ignore
        }
        // The DOM-ready statistic is sent only for web-type articles.
        if (mHolder != null && mParams.mArticle.isWebType()) {
            mHolder.stat_helper.trySendDomReadyStat(
                    webView, mParams.mArticle, mParams.mAdId, null, extra);
        }
        // The progress bar is hidden whenever the DOM is ready, whatever the article type.
        if (hasMvpView()) {
            getMvpView().hideProgressBar();
        }
    }

    @Override
    public void tryUseTranscoding(Uri loadingUri) {
        if (hasMvpView()) {
            getMvpView().tryUseTranscoding(loadingUri);
        }
    }
}
