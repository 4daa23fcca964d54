/*
 * Coordinates an article detail screen. It owns a DetailModel that performs the network and cache
 * loads, and it registers the event, optional menu, JS-callback and web interactors with the base
 * presenter. Load methods hand DetailModel an anonymous callback, and that callback forwards the
 * result to the MVP view only while one is attached. Web-related calls pass through to
 * DetailWebInteractor, which is built from the model, the event interactor and the JS-callback
 * interactor, so those two must exist first. It also tracks a media subscription answer that
 * arrives asynchronously from SubscribeManager, builds the intent for the folded-comment screen,
 * and decides whether a push-tips layer may appear. Most methods first ask PatchProxy whether a
 * replacement is registered and, if so, dispatch there and return without running their own body.
 */
package com.ss.android.article.base.feature.detail2.v2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.frameworks.base.mvp.AbsMvpPresenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.action.comment.model.CommentItem;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.detail.model.ArticleDetail;
import com.ss.android.article.base.feature.detail.model.ArticleInfo;
import com.ss.android.article.base.feature.detail.presenter.TabCommentQueryObj;
import com.ss.android.article.base.feature.detail.view.MyWebChromeClient;
import com.ss.android.article.base.feature.detail.view.MyWebViewClient;
import com.ss.android.article.base.feature.detail2.article.view.ArticleDetailMvpView;
import com.ss.android.article.base.feature.detail2.v2.interactor.EventInteractor;
import com.ss.android.article.base.feature.detail2.v2.interactor.MenuInteractor;
import com.ss.android.article.base.feature.feed.model.FilterWord;
import com.ss.android.article.base.feature.impression.TTImpressionManager;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.subscribe.presenter.SubscribeManager;
import com.ss.android.model.SpipeItem;
import com.ss.android.newmedia.model.HttpResponseData;
import com.ss.android.newmedia.util.AppUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * Implements PgcSubscribeStatus so that querySubscrible can pass this presenter as the listener
 * whose onSubscribeStatus receives the asynchronous answer.
 */
public class ArticleDetailPresenter extends AbsMvpPresenter<ArticleDetailMvpView> implements
    SubscribeManager.PgcSubscribeStatus {

  /**
   * Static hook read by every PatchProxy.isSupport call in this class; a method's own body runs
   * only when isSupport reports that no redirect applies.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Shared with the model and every interactor; the fold-comment, subscription and push-tip logic
   * below read its article fields directly.
   */
  private DetailParams mParams;

  /**
   * Optional and may be null, so each use in this class is guarded by a null check.
   */
  private MenuInteractor mMenuInteractor;
  private EventInteractor mEventInteractor;

  /**
   * Not passed to addInteractor, so its resume, pause and stop calls are forwarded by hand in the
   * lifecycle methods below.
   */
  private DetailModel mDetailModel;

  private ArticleDetailJsCallbackInteractor mJsCallbackInteractor;
  /**
   * Owns the web view clients, the JS object and the cached web data; most web-related methods
   * here delegate to it unchanged.
   */
  private DetailWebInteractor mDetailWebInteractor;

  public ArticleDetailPresenter(Context context, DetailParams params,
      ArticleDetailViewHolder holder, MenuInteractor menuInteractor,
      TTImpressionManager impressionManager) {
    super(context);

    mParams = params;

    // The model is created before the web interactor because that interactor takes it as a
    // constructor argument.
    mDetailModel = new DetailModel(getContext(), mParams);
    mMenuInteractor = menuInteractor;
    mEventInteractor = new EventInteractor(getContext(), mParams);

    // Registering with the base presenter is what ties each interactor to this presenter's
    // interactor list; the event interactor is registered unconditionally.
    addInteractor(mEventInteractor);

    // The menu interactor is registered only when the caller supplied one.
    if (mMenuInteractor != null) {
      addInteractor(mMenuInteractor);
    }

    // Built before the web interactor, which receives it together with the event interactor and
    // the model.
    mJsCallbackInteractor = new ArticleDetailJsCallbackInteractor(context, mParams, holder);
    addInteractor(mJsCallbackInteractor);


    mDetailWebInteractor = new DetailWebInteractor(context, mParams, holder, mDetailModel,
        mEventInteractor, mJsCallbackInteractor, impressionManager);
    addInteractor(mDetailWebInteractor);
  }

  @Override
  public void onCreate(Bundle savedInstanceState, Bundle bundle) {
    // If PatchProxy finds a registered replacement for this method, the arguments are dispatched
    // to it and the method returns, skipping the super call below; every guarded method in this
    // class follows the same shape.
    if (PatchProxy.isSupport(new Object[]{savedInstanceState, bundle}, this, changeQuickRedirect, false, 36195, new Class[]{Bundle.class, Bundle.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{savedInstanceState, bundle}, this, changeQuickRedirect, false, 36195, new Class[]{Bundle.class, Bundle.class}, Void.TYPE);
      return;
    }
    super.onCreate(savedInstanceState, bundle);
  }

  @Override
  public void onResume() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36196, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36196, new Class[0], Void.TYPE);
      return;
    }
    super.onResume();
    // The base class resumes first, then the model, then the web interactor; onPause below keeps
    // the same order.
    mDetailModel.onResume();
    mDetailWebInteractor.onResume();
  }

  public void setArticleGroupId(long groupId) {
    if (PatchProxy.isSupport(new Object[]{new Long(groupId)}, this, changeQuickRedirect, false, 36197, new Class[]{Long.TYPE}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{new Long(groupId)}, this, changeQuickRedirect, false, 36197, new Class[]{Long.TYPE}, Void.TYPE);
      return;
    }
    // The group id is dropped when the web interactor has no JS object to receive it.
    if (mDetailWebInteractor.getJsObject() != null) {
      mDetailWebInteractor.getJsObject().setArticleGroupId(groupId);
    }
  }

  @Override
  public void onPause() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36198, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36198, new Class[0], Void.TYPE);
      return;
    }
    super.onPause();
    mDetailModel.onPause();
    mDetailWebInteractor.onPause();
  }

  @Override
  public void onStop() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36199, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36199, new Class[0], Void.TYPE);
      return;
    }
    // The model is deliberately not stopped here; it keeps running while the screen is only
    // stopped and is stopped in onDestroy instead.
    super.onStop();
  }

  @Override
  public void onDestroy() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36200, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36200, new Class[0], Void.TYPE);
      return;
    }
    super.onDestroy();
    if (mDetailModel != null) {
      // The model's onStop runs at destroy time; the null check guards the call even though the
      // constructor always assigns the model.
      mDetailModel.onStop();
    }
    mDetailWebInteractor.onDestroy();
  }

  public void setWapLoadAction(int wapLoadAction) {
    if (PatchProxy.isSupport(new Object[]{new Integer(wapLoadAction)}, this, changeQuickRedirect, false, 36201, new Class[]{Integer.TYPE}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{new Integer(wapLoadAction)}, this, changeQuickRedirect, false, 36201, new Class[]{Integer.TYPE}, Void.TYPE);
      return;
    }
    // Stored on the web interactor, which uses it when it later loads wap content.
    mDetailWebInteractor.setWapLoadAction(wapLoadAction);
  }

  /**
   * 指定自定义的user agent 头
   */
  public void setUserAgent(String localUa) {
    if (PatchProxy.isSupport(new Object[]{localUa}, this, changeQuickRedirect, false, 36202, new Class[]{String.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{localUa}, this, changeQuickRedirect, false, 36202, new Class[]{String.class}, Void.TYPE);
      return;
    }
    // The custom user agent is held by the model rather than by the web interactor.
    mDetailModel.setUserAgent(localUa);
  }

  public void setWapHeaders(JSONObject headerInfo) {
    if (PatchProxy.isSupport(new Object[]{headerInfo}, this, changeQuickRedirect, false, 36203, new Class[]{JSONObject.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{headerInfo}, this, changeQuickRedirect, false, 36203, new Class[]{JSONObject.class}, Void.TYPE);
      return;
    }
    // The header object is handed to the model as-is, without being read or copied here.
    mDetailModel.setWapHeaders(headerInfo);
  }

  public void setUseNewInfoApi(boolean useNewInfoApi) {
    // Booleans are boxed for PatchProxy as a Byte of 1 or 0 while the declared parameter type
    // stays Boolean.TYPE; for example, true is passed as Byte 1.
    if (PatchProxy.isSupport(new Object[]{new Byte(useNewInfoApi ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36204, new Class[]{Boolean.TYPE}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{new Byte(useNewInfoApi ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36204, new Class[]{Boolean.TYPE}, Void.TYPE);
      return;
    }
    mDetailModel.setUseNewInfoApi(useNewInfoApi);
  }

  public void setArticlePage(int articlePage) {
    if (PatchProxy.isSupport(new Object[]{new Integer(articlePage)}, this, changeQuickRedirect, false, 36205, new Class[]{Integer.TYPE}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{new Integer(articlePage)}, this, changeQuickRedirect, false, 36205, new Class[]{Integer.TYPE}, Void.TYPE);
      return;
    }
    // Pass-through to the model; no range check is made on the page value here.
    mDetailModel.setArticlePage(articlePage);
  }

  public void loadDetail(String url, Article article, SpipeItem spipeItem) {
    if (PatchProxy.isSupport(new Object[]{url, article, spipeItem}, this, changeQuickRedirect, false, 36206, new Class[]{String.class, Article.class, SpipeItem.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{url, article, spipeItem}, this, changeQuickRedirect, false, 36206, new Class[]{String.class, Article.class, SpipeItem.class}, Void.TYPE);
      return;
    }
    // Only onSuccess is overridden; when the view has detached before the load finishes,
    // hasMvpView is false and the result is silently dropped.
    DetailModel.Callback2<Article, ArticleDetail> callback = new DetailModel.Callback2<Article, ArticleDetail>() {

      @Override
      public void onSuccess(Article param, ArticleDetail result) {
        if (PatchProxy.isSupport(new Object[]{param, result}, this, changeQuickRedirect, false, 36236, new Class[]{Article.class, ArticleDetail.class}, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[]{param, result}, this, changeQuickRedirect, false, 36236, new Class[]{Article.class, ArticleDetail.class}, Void.TYPE);
          return;
        }
        if (hasMvpView()) {
          getMvpView().doOnDetailLoaded(result);
        }
      }

    };

    // The fourth argument is always false from this entry point.
    mDetailModel.loadDetail(url, article, spipeItem, false, callback);
  }

  public void loadPurchaseDetail(String url, Article article, SpipeItem spipeItem) {

  }

  public void loadArticleInfo(String url, final Article article, String groupIdStr) {
    if (PatchProxy.isSupport(new Object[]{url, article, groupIdStr}, this, changeQuickRedirect, false, 36207, new Class[]{String.class, Article.class, String.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{url, article, groupIdStr}, this, changeQuickRedirect, false, 36207, new Class[]{String.class, Article.class, String.class}, Void.TYPE);
      return;
    }
    System.currentTimeMillis();

    // Forwards both the article the model passes back and the loaded info, so the view can match
    // the info to its article.
    DetailModel.Callback2<Article, ArticleInfo> callback = new DetailModel.Callback2<Article, ArticleInfo>() {
      @Override
      public void onSuccess(Article param, ArticleInfo result) {
        if (PatchProxy.isSupport(new Object[]{param, result}, this, changeQuickRedirect, false, 36237, new Class[]{Article.class, ArticleInfo.class}, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[]{param, result}, this, changeQuickRedirect, false, 36237, new Class[]{Article.class, ArticleInfo.class}, Void.TYPE);
          return;
        }
        if (hasMvpView()) {
          getMvpView().onArticleInfoLoaded(param, result);
        }
      }
    };

    // The groupIdStr string goes to the model untouched; it is not parsed or validated here.
    mDetailModel.loadArticleInfo(url, article, groupIdStr, callback);
  }

  public void refreshDetail(String url, Article article, String groupIdStr) {
    if (PatchProxy.isSupport(new Object[]{url, article, groupIdStr}, this, changeQuickRedirect, false, 36208, new Class[]{String.class, Article.class, String.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{url, article, groupIdStr}, this, changeQuickRedirect, false, 36208, new Class[]{String.class, Article.class, String.class}, Void.TYPE);
      return;
    }
    // Same shape as loadDetail, but the result reaches the view through onDetailRefreshed instead
    // of doOnDetailLoaded, so the view can treat a refresh differently from a first load.
    DetailModel.Callback2<Article, ArticleDetail> callback = new DetailModel.Callback2<Article, ArticleDetail>() {

      @Override
      public void onSuccess(Article param, ArticleDetail result) {
        if (PatchProxy.isSupport(new Object[]{param, result}, this, changeQuickRedirect, false, 36238, new Class[]{Article.class, ArticleDetail.class}, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[]{param, result}, this, changeQuickRedirect, false, 36238, new Class[]{Article.class, ArticleDetail.class}, Void.TYPE);
          return;
        }
        if (hasMvpView()) {
          getMvpView().onDetailRefreshed(param, result);
        }
      }

    };

    mDetailModel.refreshDetail(url, article, groupIdStr, callback);
  }

  public void loadWapContent(String url, long adId) {
    if (PatchProxy.isSupport(new Object[]{url, new Long(adId)}, this, changeQuickRedirect, false, 36209, new Class[]{String.class, Long.TYPE}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{url, new Long(adId)}, this, changeQuickRedirect, false, 36209, new Class[]{String.class, Long.TYPE}, Void.TYPE);
      return;
    }
    // The ad id travels with the URL to the web interactor; no model call is involved.
    mDetailWebInteractor.loadWapContent(url, adId);
  }

  public void loadComment(String url, TabCommentQueryObj queryParams) {
    if (PatchProxy.isSupport(new Object[]{url, queryParams}, this, changeQuickRedirect, false, 36210, new Class[]{String.class, TabCommentQueryObj.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{url, queryParams}, this, changeQuickRedirect, false, 36210, new Class[]{String.class, TabCommentQueryObj.class}, Void.TYPE);
      return;
    }
    System.currentTimeMillis();
    // The model reports back the same query object along with a Boolean flag, and both go to the
    // view's onCommentLoaded unchanged.
    DetailModel.Callback2<TabCommentQueryObj, Boolean> callback = new DetailModel.Callback2<TabCommentQueryObj, Boolean>() {

      @Override
      public void onSuccess(TabCommentQueryObj param, Boolean noMore) {
        if (PatchProxy.isSupport(new Object[]{param, noMore}, this, changeQuickRedirect, false, 36239, new Class[]{TabCommentQueryObj.class, Boolean.class}, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[]{param, noMore}, this, changeQuickRedirect, false, 36239, new Class[]{TabCommentQueryObj.class, Boolean.class}, Void.TYPE);
          return;
        }
        if (hasMvpView()) {
          getMvpView().onCommentLoaded(param, noMore);
        }
      }
    };

    mDetailModel.loadComment(url, queryParams, callback);
  }

  public ArticleInfo getInfoFromCache(long itemId) {
    if (PatchProxy.isSupport(new Object[]{new Long(itemId)}, this, changeQuickRedirect, false, 36211, new Class[]{Long.TYPE}, ArticleInfo.class)) {
      return (ArticleInfo) PatchProxy.accessDispatch(new Object[]{new Long(itemId)}, this, changeQuickRedirect, false, 36211, new Class[]{Long.TYPE}, ArticleInfo.class);
    }
    // Synchronous read from the model's cache keyed by item id; no network request is made here.
    return mDetailModel.getInfoFromCache(itemId);
  }

  public void loadCspScript(WebView webView, String url) {
    if (PatchProxy.isSupport(new Object[]{webView, url}, this, changeQuickRedirect, false, 36212, new Class[]{WebView.class, String.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{webView, url}, this, changeQuickRedirect, false, 36212, new Class[]{WebView.class, String.class}, Void.TYPE);
      return;
    }
    if (mDetailWebInteractor != null) {
      // Delegates CSP script loading for the given WebView and URL to the web interactor.
      mDetailWebInteractor.loadCspScript(webView, url);
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 36213, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 36213, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
      return;
    }
    // Order: base class first, then the menu interactor if one was supplied, then the web
    // interactor.
    super.onActivityResult(requestCode, resultCode, data);
    if (mMenuInteractor != null) {
      mMenuInteractor.onActivityResult(requestCode, resultCode, data);
    }
    mDetailWebInteractor.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * Unlike its neighbours this getter has no PatchProxy guard, so it always returns the stored
   * params.
   */
  public DetailParams getDetailParams() {
    return mParams;
  }

  public JSONObject getExtJsonObj() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36214, new Class[0], JSONObject.class)) {
      return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36214, new Class[0], JSONObject.class);
    }
    // This and the following getters read straight from DetailParams; they add no caching or
    // defaults.
    return mParams.getExtJsonObj();
  }

  public String getShareSrcLabel() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36215, new Class[0], String.class)) {
      return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36215, new Class[0], String.class);
    }
    return mParams.getShareSrcLabel();
  }

  public String getDetailSrcLabel() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36216, new Class[0], String.class)) {
      return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36216, new Class[0], String.class);
    }
    return mParams.getDetailSrcLabel();
  }

  public boolean isPictureGroupArticle() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36217, new Class[0], Boolean.TYPE)) {
      return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36217, new Class[0], Boolean.TYPE);
    }
    return mParams.isPictureGroupArticle();
  }

  public HttpResponseData getCacheWebData() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36218, new Class[0], HttpResponseData.class)) {
      return (HttpResponseData) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36218, new Class[0], HttpResponseData.class);
    }
    // The cached response is owned by the web interactor; this presenter keeps no copy.
    return mDetailWebInteractor.getCacheWebData();
  }

  public MyWebViewClient getWebViewClient() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36219, new Class[0], MyWebViewClient.class)) {
      return (MyWebViewClient) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36219, new Class[0], MyWebViewClient.class);
    }
    // The web view and chrome clients are created and held by the web interactor, which is why
    // these getters delegate.
    return mDetailWebInteractor.getWebViewClient();
  }

  public MyWebChromeClient getWebChromeClient() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36220, new Class[0], MyWebChromeClient.class)) {
      return (MyWebChromeClient) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36220, new Class[0], MyWebChromeClient.class);
    }
    return mDetailWebInteractor.getWebChromeClient();
  }

  public void setInterceptUrl(String url) {
    if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 36221, new Class[]{String.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 36221, new Class[]{String.class}, Void.TYPE);
      return;
    }
    // Only forwards the URL; any matching against it is done by the web interactor.
    mDetailWebInteractor.setInterceptUrl(url);
  }

  public void checkCallbackNativePlayVideo(String type, int position, String url) {
    if (PatchProxy.isSupport(new Object[]{type, new Integer(position), url}, this, changeQuickRedirect, false, 36222, new Class[]{String.class, Integer.TYPE, String.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{type, new Integer(position), url}, this, changeQuickRedirect, false, 36222, new Class[]{String.class, Integer.TYPE, String.class}, Void.TYPE);
      return;
    }
    // The video and comment callback checks below are plain delegations with arguments passed
    // unchanged.
    mDetailWebInteractor.checkCallbackNativePlayVideo(type, position, url);
  }

  public void checkCallbackPlayVideo(String url, int wifi, String itemId) {
    if (PatchProxy.isSupport(new Object[]{url, new Integer(wifi), itemId}, this, changeQuickRedirect, false, 36223, new Class[]{String.class, Integer.TYPE, String.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{url, new Integer(wifi), itemId}, this, changeQuickRedirect, false, 36223, new Class[]{String.class, Integer.TYPE, String.class}, Void.TYPE);
      return;
    }
    mDetailWebInteractor.checkCallbackPlayVideo(url, wifi, itemId);
  }

  public void checkCommentCallback(int imageMode, long itemId) {
    if (PatchProxy.isSupport(new Object[]{new Integer(imageMode), new Long(itemId)}, this, changeQuickRedirect, false, 36224, new Class[]{Integer.TYPE, Long.TYPE}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{new Integer(imageMode), new Long(itemId)}, this, changeQuickRedirect, false, 36224, new Class[]{Integer.TYPE, Long.TYPE}, Void.TYPE);
      return;
    }
    mDetailWebInteractor.checkCommentCallback(imageMode, itemId);
  }

  public boolean isWebType() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36225, new Class[0], Boolean.TYPE)) {
      return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36225, new Class[0], Boolean.TYPE);
    }
    // Decided by DetailParams, not by the presenter's own state.
    return mParams.isWebType();
  }

  public void showDislikeDialog(List<FilterWord> filterWords, boolean showReport) {
    if (PatchProxy.isSupport(new Object[]{filterWords, new Byte(showReport ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36226, new Class[]{List.class, Boolean.TYPE}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{filterWords, new Byte(showReport ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36226, new Class[]{List.class, Boolean.TYPE}, Void.TYPE);
      return;
    }
    // Without a menu interactor the dislike dialog request is a no-op.
    if (mMenuInteractor != null) {
      mMenuInteractor.showDislikeDialog(filterWords, showReport);
    }
  }

  public void viewAllFoldComment() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36227, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36227, new Class[0], Void.TYPE);
      return;
    }
    // Early exit: with no params there is no fallback for the ids, so no activity is started.
    if (mParams == null) {
      return;
    }
    int aggrType = 0;
    long groupId = 0;
    long itemId = 0;
    long[] zzCommentIds = null;

    Intent intent = new Intent();
    // The target activity is named by a string, so renaming or moving that class is not caught at
    // build time.
    intent.setClassName(getContext(), "com.ss.android.article.base.feature.fold_comment.FoldCommentActivity");
    // Values from the article take priority; params values are used below only as fallbacks.
    if (mParams != null && mParams.mArticle != null) {
      groupId = mParams.mArticle.mGroupId;
      itemId = mParams.mArticle.mItemId;
      aggrType = mParams.mArticle.mAggrType;

      // Collects the ids of the article's ZZ comments in list order, for example ids 11, 12, 13
      // give the array [11, 12, 13]; a null or empty list leaves the array null.
      List<CommentItem> tmp= mParams.mArticle.mZZCommentList;
      if (tmp != null && !tmp.isEmpty()) {
        zzCommentIds = new long[tmp.size()];
        for (int i = 0; i < tmp.size(); i++) {
          zzCommentIds[i] = tmp.get(i).mId;
        }
      }
    }

    // Any article value of zero or less is replaced by the params value; for example, article
    // group id 0 with params group id 42 sends 42, and with no article all three start at 0 so the
    // params values are always used.
    groupId = groupId <= 0 ? mParams.mGroupId : groupId;
    itemId  = itemId <= 0 ? mParams.mItemId : itemId;
    aggrType = aggrType <= 0 ? mParams.mAggrType : aggrType;

    intent.putExtra("group_id", groupId);
    intent.putExtra("item_id", itemId);
    intent.putExtra("aggr_type", aggrType);
    // The array extra may be null, in which case the key is still put on the intent with a null
    // value.
    intent.putExtra("zz_comment_ids", zzCommentIds);
    getContext().startActivity(intent);
  }

  public void whyFoldComment() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36228, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36228, new Class[0], Void.TYPE);
      return;
    }
    // A fixed deep link split across two literals; it does not depend on the current article or
    // params.
    String openUrl = "snssdk143://detail?groupid=6390437677456851202&item_id=6390494584"
            + "190796290";
    // The fixed link is opened through AppUtil.startAdsAppActivity with this presenter's context.
    AppUtil.startAdsAppActivity(getContext(), openUrl);
  }

  public void reportDislike(boolean isDislike) {
    if (PatchProxy.isSupport(new Object[]{new Byte(isDislike ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36229, new Class[]{Boolean.TYPE}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{new Byte(isDislike ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36229, new Class[]{Boolean.TYPE}, Void.TYPE);
      return;
    }
    if (mMenuInteractor != null) {
      // No-op without a menu interactor; the flag is passed through as the dislike-versus-report
      // choice.
      mMenuInteractor.postDislikeAndReport(isDislike);
    }
  }

  /**
   * Query state: -1 means never queried, 0 means a query was started by querySubscrible, 1 means
   * onSubscribeStatus has answered. It is volatile so that a write from the callback is visible to
   * readers on other threads.
   */
  private volatile int mSubScribeQueryFlag = -1;
  /**
   * Meaningful only once the flag is 1; until then isPgcSubscribe ignores it.
   */
  private volatile boolean isSubScribeQueryDB = false;

  @Override
  public void onSubscribeStatus(long mediaId, boolean subscribed) {
    // The value is written before the flag, so with both fields volatile a reader that sees flag 1
    // also sees this value. The media id is not stored, so the cached answer is returned for any
    // media id afterwards.
    isSubScribeQueryDB = subscribed;
    mSubScribeQueryFlag = 1;
  }


  public boolean isUserFollowing(long mediaId, boolean detailFollowState) {
    if (PatchProxy.isSupport(new Object[]{new Long(mediaId), new Byte(detailFollowState ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36230, new Class[]{Long.TYPE, Boolean.TYPE}, Boolean.TYPE)) {
      return (Boolean) PatchProxy.accessDispatch(new Object[]{new Long(mediaId), new Byte(detailFollowState ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36230, new Class[]{Long.TYPE, Boolean.TYPE}, Boolean.TYPE);
    }
    // Alias of isPgcSubscribe with its own PatchProxy guard, so either entry point can be
    // redirected on its own.
    return isPgcSubscribe(mediaId, detailFollowState);
  }

  @Override
  public boolean isPgcSubscribe(long mediaId, boolean followState) {
    if (PatchProxy.isSupport(new Object[]{new Long(mediaId), new Byte(followState ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36231, new Class[]{Long.TYPE, Boolean.TYPE}, Boolean.TYPE)) {
      return (Boolean) PatchProxy.accessDispatch(new Object[]{new Long(mediaId), new Byte(followState ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36231, new Class[]{Long.TYPE, Boolean.TYPE}, Boolean.TYPE);
    }
    // Only flag 1 passes this test; while the flag is -1 or 0, each call asks SubscribeManager
    // again, passing followState through.
    if (mSubScribeQueryFlag > 0) {
      return isSubScribeQueryDB;
    } else {
      return  SubscribeManager.instance().isPgcSubscribedQueryDB(mediaId,
              followState);
    }
  }

  public void querySubscrible() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36232, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36232, new Class[0], Void.TYPE);
      return;
    }
    // Queries only once: the flag must still be -1 and an article must exist, and setting it to 0
    // afterwards makes later calls skip the query.
    if (mSubScribeQueryFlag < 0 && mParams.mArticle != null) {
      boolean followState = mParams.mArticle.isSubscribed();
      // The PGC user's entry overrides the article's own flag when both user and entry are
      // non-null; for example, article unsubscribed but entry subscribed gives true.
      followState = (mParams.mArticle.mPgcUser != null
              && mParams.mArticle.mPgcUser.entry != null) ?
              mParams.mArticle.mPgcUser.entry.isSubscribed() :
              followState;
      SubscribeManager.instance().ayncQueryPgcSubscribe(getPgcMediaId(), followState,
              this);
      mSubScribeQueryFlag = 0;
    }
  }

  /**
   * Prefers the detail's media id when it is positive, else the article's PGC user id, else 0; for
   * example, detail media id 0 and PGC user id 55 give 55.
   */
  private long getPgcMediaId() {
    if (mParams.mArticleDetail != null && mParams.mArticleDetail.mMediaId > 0) {
      return mParams.mArticleDetail.mMediaId;
    } else if (mParams.mArticle != null && mParams.mArticle.mPgcUser != null) {
      return mParams.mArticle.mPgcUser.id;
    }
    return 0;
  }

  // 是否显示开启推送浮层
  public boolean isShowPushTag(Activity activity) {
    if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 36233, new Class[]{Activity.class}, Boolean.TYPE)) {
      return (Boolean) PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 36233, new Class[]{Activity.class}, Boolean.TYPE);
    }
    // Every check must pass: a view is attached, params and activity are non-null, the AB setting
    // enables the tips, the detail was opened from outside, and a network is available.
    if (!hasMvpView()) {
      return false;
    }
    // The activity argument is only null-checked; the outside-launch test below uses the
    // presenter's context instead.
    if (mParams == null || activity == null || !AppData.inst().getAbSettings().isDetailPushTipsEnable()) {
      return false;
    }
    return isDetailInvocaByOuter() && AppData.inst().getNetworkType() != NetworkUtils.NetworkType.NONE;
  }


  public boolean isDetailInvocaByOuter() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36234, new Class[0], Boolean.TYPE)) {
      return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36234, new Class[0], Boolean.TYPE);
    }
    // True only when the context is an Activity, mStayTt is non-zero, and that activity is its
    // task's root or params say it was launched from the background; for example, mStayTt 0 gives
    // false whatever the task state.
    return mParams != null && getContext() instanceof Activity
            && mParams.mStayTt != 0
            && (((Activity) getContext()).isTaskRoot() || mParams.isLaunchFromBackground());
  }

  public void tryUseTranscoding(Uri uri) {
    if (PatchProxy.isSupport(new Object[]{uri}, this, changeQuickRedirect, false, 36235, new Class[]{Uri.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{uri}, this, changeQuickRedirect, false, 36235, new Class[]{Uri.class}, Void.TYPE);
      return;
    }
    // Delegates the URI to the web interactor, which decides whether transcoding is used.
    mDetailWebInteractor.tryUseTranscoding(uri);
  }
}
