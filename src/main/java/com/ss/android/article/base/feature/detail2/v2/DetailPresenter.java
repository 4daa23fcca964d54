/*
 * Runs an article detail screen. On creation it reads DetailParams from the saved bundle, looks up
 * a preloaded WebView helper for the article and builds a DetailModel. Loading then goes one of
 * three ways: hand off to a fragment, show a retry view, or fetch the detail through DetailModel,
 * whose callback opens the fragment or reports a deleted article. One DetailParams object is
 * shared with the EventInteractor and MenuInteractor, which do the analytics, share and menu work
 * this class forwards to them. mArticleLoadContent lets the attach-to-window path and the delayed
 * preload path start loadContent at most once between them. Most methods first ask
 * PatchProxy.isSupport and, when it agrees, hand the call to PatchProxy.accessDispatch instead of
 * running their own body.
 */
package com.ss.android.article.base.feature.detail2.v2;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.bytedance.article.common.monitor.stack.ExceptionMonitor;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.frameworks.base.mvp.AbsMvpPresenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.detail.model.ArticleDetail;
import com.ss.android.article.base.feature.detail2.preload.ArticleWebViewPreloadHelper;
import com.ss.android.article.base.feature.detail2.preload.WebViewPreloadManager;
import com.ss.android.article.base.feature.detail2.v2.interactor.EventInteractor;
import com.ss.android.article.base.feature.detail2.v2.interactor.MenuInteractor;
import com.ss.android.article.base.feature.detail2.view.DetailMvpView;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.update.presenter.UpdateItemMgr;
import com.ss.android.article.common.ShareType;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.ToolUtils;
import com.ss.android.detail.R;
import com.ss.android.model.ItemIdInfo;
import com.ss.android.newmedia.helper.RecentAppTracker;

import java.util.List;

import org.json.JSONObject;

/**
 * Presenter bound to a DetailMvpView. Calls into the view are guarded by hasMvpView(), so most
 * actions quietly do nothing once the view is detached.
 */
public class DetailPresenter extends AbsMvpPresenter<DetailMvpView> {
    /**
     * Static hook passed to every PatchProxy.isSupport and accessDispatch call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "DetailPresenter";
    private AppData mAppData;
    private DetailModel mDetailModel;
    private EventInteractor mEventInteractor;
    private DetailParams mParams;
    private MenuInteractor mMenuInteractor;
    /**
     * Created on the constructing thread's looper. The delayed runnables from
     * onFirstWindowFocusChanged run on it, and onDestroy clears all of them.
     */
    private Handler mHandler = new Handler();
    /**
     * Preload helper found for the current article in onCreate. It is null when no preloaded
     * WebView exists, and onDestroy clears it.
     */
    private ArticleWebViewPreloadHelper helper;
    /**
     * Set by mArticleLoadContent just before it calls loadContent and never reset, so later runs
     * of that runnable do nothing.
     */
    private boolean mArticleContentLoaded = false;

    /**
     * Both interactors get the same DetailParams instance. It is still empty here and is only
     * filled by extractParams in onCreate, so the interactors see real values only after onCreate.
     */
    public DetailPresenter(Context context) {
        super(context);
        this.mAppData = AppData.inst();
        this.mParams = new DetailParams();
        this.mEventInteractor = new EventInteractor(getContext(), this.mParams);
        this.mMenuInteractor = new MenuInteractor(getContext(), this.mParams);
        addInteractor(this.mEventInteractor);
        addInteractor(this.mMenuInteractor);
    }

    public void onCreate(Bundle savedInstanceState, Bundle intentExtra) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState, intentExtra}, this, changeQuickRedirect, false, 36280, new Class[]{Bundle.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState, intentExtra}, this, changeQuickRedirect, false, 36280, new Class[]{Bundle.class, Bundle.class}, Void.TYPE);
        } else if (this.mParams.extractParams(savedInstanceState)) {
            super.onCreate(savedInstanceState, intentExtra);
            this.helper = WebViewPreloadManager.getInstance(getContext()).peekWebViewPreloadHelper(getArticle());
            // The pre-set WebView path survives only when a preload helper really exists for this
            // article. Otherwise isPreSetWebViewContent turns false and onAttachToWindow starts
            // the load instead.
            this.mParams.isPreSetWebViewContent = this.mParams.isPreSetWebViewContent && this.helper != null;
            this.mDetailModel = new DetailModel(getContext(), this.mParams);
        } else if (hasMvpView()) {
            getMvpView().breakInit();
            getMvpView().finish();
        }
    }

    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36281, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36281, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // mDetailModel is null when onCreate ended early because the params could not be
        // extracted.
        if (this.mDetailModel != null) {
            this.mDetailModel.onResume();
        }
    }

    public void onFirstWindowFocusChanged() {
        boolean z2 = false;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36282, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36282, new Class[0], Void.TYPE);
            return;
        }
        // Only plain articles and flat picture groups qualify. For a video article the final test
        // fails and z2 stays false. For a picture group with the flat gallery setting off, the
        // first test fails.
        if ((!isPictureGroupArticle() || isFlatPicGroup()) && !isVideoArticle()) {
            z2 = true;
        }
        if (z2 && isPreSetWebViewContent()) {
            // After 350 ms the preload helper is asked to run mArticleLoadContent once its
            // preloaded page has rendered, and a fallback is scheduled.
            this.mHandler.postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36322, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36322, new Class[0], Void.TYPE);
                        return;
                    }
                    if (DetailPresenter.this.helper != null) {
                        DetailPresenter.this.helper.setJobAfterPreloadRendered(DetailPresenter.this.mArticleLoadContent);
                    }
                    // The fallback fires 2000 ms later, about 2350 ms after focus. If content has
                    // still not loaded, it reports to ExceptionMonitor with the group and item ids
                    // (0 and 0 when there is no article) and then runs mArticleLoadContent. If the
                    // helper has already fired, that run finds the flag set and does nothing.
                    DetailPresenter.this.mHandler.postDelayed(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36323, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36323, new Class[0], Void.TYPE);
                                return;
                            }
                            if (!DetailPresenter.this.mArticleContentLoaded) {
                                long groupId;
                                Article article = DetailPresenter.this.getArticle();
                                long itemId = 0;
                                if (article != null) {
                                    groupId = article.getGroupId();
                                    itemId = article.getItemId();
                                } else {
                                    groupId = 0;
                                }
                                ExceptionMonitor.ensureNotReachHere("超过2秒还没有loadContent，groupId : " + groupId + " itemId:" + itemId);
                            }
                            DetailPresenter.this.mArticleLoadContent.run();
                        }
                    }, 2000);
                }
            }, 350L);
        }
    }

    public void onAttachToWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36283, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36283, new Class[0], Void.TYPE);
        } else if ((!isPictureGroupArticle() || isFlatPicGroup()) && !isVideoArticle() && !isPreSetWebViewContent()) {
            this.mArticleLoadContent.run();
        }
    }

    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36284, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36284, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        if (this.mDetailModel != null) {
            this.mDetailModel.onPause();
        }
    }

    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36285, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36285, new Class[0], Void.TYPE);
            return;
        }
        super.onStop();
    }

    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36286, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36286, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // DetailModel.onStop is called from this presenter's onDestroy, not from its onStop.
        if (this.mDetailModel != null) {
            this.mDetailModel.onStop();
        }
        this.helper = null;
        // Removing every callback drops any pending delayed runnables, so no load starts after the
        // presenter is destroyed.
        this.mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Reads the flag as adjusted in onCreate: it is true only if it was requested and a preload
     * helper was found.
     */
    public boolean isPreSetWebViewContent() {
        return this.mParams.isPreSetWebViewContent;
    }

    public void loadContent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36287, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36287, new Class[0], Void.TYPE);
            return;
        }
        // Start time, used only for the cost log at the end.
        long nowTime = System.currentTimeMillis();
        // A video article with a known article skips all of this and goes to loadFragment(true) at
        // the bottom. Everything else, including the no-article case, is decided here.
        if (this.mParams.mArticle == null || !this.mParams.isVideoArticle()) {
            boolean loaded = false;
            // "loaded" marks a web-type, non-video article with a non-empty article URL. Such an
            // article is shown from its URL, and no detail fetch is made.
            if (this.mParams.isWebType() && !this.mParams.isVideoArticle()) {
                if (!(this.mParams.mArticle == null || StringUtils.isEmpty(this.mParams.mArticle.mArticleUrl))) {
                    loaded = true;
                }
            }
            if (loaded) {
                // With such a URL, the fragment is loaded when the network is available and the
                // retry view is shown when it is not.
                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    if (hasMvpView()) {
                        getMvpView().loadFragment(true);
                    }
                } else if (hasMvpView()) {
                    getMvpView().showRetryView();
                }
            } else if (!hasMvpView() || isPreSetWebViewContent()) {
                // In single-id mode the key is built from the group, item and ad ids, the second
                // argument is null, and a new Article made from group id, item id and aggregation
                // type is passed. Otherwise the existing article supplies the key and both article
                // arguments. If neither applies, nothing is fetched.
                if (this.mParams.mViewSingleId) {
                    String key = Article.buildKey(this.mParams.mGroupId, this.mParams.mItemId, this.mParams.mAdId);
                    this.mDetailModel.loadDetail(key, null, new Article(this.mParams.mGroupId, this.mParams.mItemId, this.mParams.mAggrType), true, this.mDetailCallback);
                } else if (this.mParams.mArticle != null) {
                    this.mDetailModel.loadDetail(this.mParams.mArticle.getItemKey(), this.mParams.mArticle, this.mParams.mArticle, true, this.mDetailCallback);
                }
            } else {
                getMvpView().showLoadingView();
                if (this.mParams.mViewSingleId) {
                    String key = Article.buildKey(this.mParams.mGroupId, this.mParams.mItemId, this.mParams.mAdId);
                    this.mDetailModel.loadDetail(key, null, new Article(this.mParams.mGroupId, this.mParams.mItemId, this.mParams.mAggrType), true, this.mDetailCallback);
                } else if (this.mParams.mArticle != null) {
                    this.mDetailModel.loadDetail(this.mParams.mArticle.getItemKey(), this.mParams.mArticle, this.mParams.mArticle, true, this.mDetailCallback);
                }
            }
        } else if (hasMvpView()) {
            getMvpView().loadFragment(true);
        }
        Logger.i(TAG, "DetailPresenter loadContent() cost " + (System.currentTimeMillis() - nowTime) + " ms");
    }

    /**
     * Acts only while a view is attached. Unlike loadContent it prefers an existing article over
     * the ids, ignores mViewSingleId and shows no loading view.
     */
    public void loadPurchaseDetail() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36288, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36288, new Class[0], Void.TYPE);
        } else if (hasMvpView()) {
            if (this.mParams.mArticle != null) {
                this.mDetailModel.loadDetail(this.mParams.mArticle.getItemKey(), this.mParams.mArticle, this.mParams.mArticle, true, this.mDetailCallback);
                return;
            }
            this.mDetailModel.loadDetail(Article.buildKey(this.mParams.mGroupId, this.mParams.mItemId, this.mParams.mAdId), null, new Article(this.mParams.mGroupId, this.mParams.mItemId, this.mParams.mAggrType), true, this.mDetailCallback);
        }
    }

    /**
     * Fetches the detail again with the same key choice as loadPurchaseDetail, but passes false
     * where the other fetches pass true. It does nothing when the screen is neither in single-id
     * mode nor has an article.
     */
    public void retryContent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36289, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36289, new Class[0], Void.TYPE);
            return;
        }
        Article article = this.mParams.mArticle;
        if (this.mParams.mViewSingleId || article != null) {
            String key;
            Article detailArticle;
            if (hasMvpView()) {
                getMvpView().showLoadingView();
            }
            if (article != null) {
                key = article.getItemKey();
                detailArticle = article;
            } else {
                key = Article.buildKey(this.mParams.mGroupId, this.mParams.mItemId, this.mParams.mAdId);
                detailArticle = new Article(this.mParams.mGroupId, this.mParams.mItemId, this.mParams.mAggrType);
            }
            // The raw article, possibly null, goes as the second argument, while detailArticle is
            // never null here.
            this.mDetailModel.loadDetail(key, article, detailArticle, false, this.mDetailCallback);
        }
    }

    public void doBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36290, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36290, new Class[0], Void.TYPE);
        } else if (hasMvpView()) {
            Intent intent;
            // Single-id mode gets special back handling. Every other entry returns result -1
            // (Activity.RESULT_OK) with an empty intent and finishes.
            if (this.mParams.mViewSingleId) {
                // isStayTt is true exactly when mStayTt is 0.
                boolean isStayTt = this.mParams.mStayTt == 0;
                // If this screen is its task's root and isStayTt is false, back relaunches the
                // package's launch intent flagged quick_launch and records the time in AppData.
                // When the package has no launch intent, control falls through to the task checks
                // below.
                if (getMvpView().isTaskRoot() && !isStayTt) {
                    intent = ToolUtils.getLaunchIntentForPackage(getContext(), getMvpView().getPackageName());
                } else {
                    intent = null;
                }
                if (intent != null) {
                    getMvpView().finish();
                    if (this.mAppData != null) {
                        this.mAppData.setLastApnGoDetailTime(System.currentTimeMillis());
                    }
                    intent.putExtra("quick_launch", true);
                    getMvpView().startActivity(intent);
                    return;
                }
                boolean goTaskOk = false;
                // When isStayTt holds and a previous task id and its intent URI were recorded, the
                // two most recent tasks are read. If the second entry is that previous task, its
                // intent is parsed (flag 1 is Intent.URI_INTENT_SCHEME) and started after this
                // screen finishes, provided isLaunchableExternally accepts it.
                if (isStayTt && this.mParams.mPreviousTaskId > 0 && !StringUtils.isEmpty(this.mParams.mPreviousTaskIntent)) {
                    try {
                        ActivityManager.RecentTaskInfo taskInfo = null;
                        List<ActivityManager.RecentTaskInfo> recentTasks = RecentAppTracker.getSsRecentTaskInfo(getContext(), 2, 2);
                        if (recentTasks != null && recentTasks.size() > 1) {
                            taskInfo = recentTasks.get(1);
                        }
                        if (taskInfo != null && taskInfo.id == this.mParams.mPreviousTaskId) {
                            Intent previousIntent = Intent.parseUri(this.mParams.mPreviousTaskIntent, 1);
                            if (isLaunchableExternally(previousIntent)) {
                                getMvpView().finish();
                                getMvpView().startActivity(previousIntent);
                                goTaskOk = true;
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                if (!goTaskOk) {
                    getMvpView().finish();
                    return;
                }
                return;
            }
            intent = new Intent();
            getMvpView().setResult(-1, intent);
            getMvpView().finish();
        }
    }

    /**
     * Clearing the selector and every URI-grant flag means the intent resolves through its own
     * fields and carries no URI permission grants to its target. It passes only if it resolves to
     * an exported activity. A null intent fails at once.
     */
    private boolean isLaunchableExternally(Intent intent) {
        if (intent == null) {
            return false;
        }
        intent.setSelector(null);
        intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
        ResolveInfo info = getContext().getPackageManager().resolveActivity(intent, 0);
        return info != null && info.activityInfo != null && info.activityInfo.exported;
    }

    /**
     * Marks the article deleted locally, then sends its group id through UpdateItemMgr. A null
     * article is skipped by both steps.
     */
    public void notifyArticleDeleted(Article article) {
        if (PatchProxy.isSupport(new Object[]{article}, this, changeQuickRedirect, false, 36291, new Class[]{Article.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{article}, this, changeQuickRedirect, false, 36291, new Class[]{Article.class}, Void.TYPE);
            return;
        }
        updateItemOnDelete(article);
        if (article != null) {
            UpdateItemMgr.getInstance(getContext()).notifyUpdateGroupDeleted(article.mGroupId);
        }
    }

    /**
     * Marks the article deleted, swaps its title for the deleted-article string, and clears its
     * abstract and comment count.
     */
    private void updateItemOnDelete(Article article) {
        if (PatchProxy.isSupport(new Object[]{article}, this, changeQuickRedirect, false, 36292, new Class[]{Article.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{article}, this, changeQuickRedirect, false, 36292, new Class[]{Article.class}, Void.TYPE);
        } else if (article != null) {
            article.mDeleted = true;
            article.mTitle = getContext().getString(R.string.info_article_deleted);
            article.mAbstract = "";
            article.mCommentCount = 0;
        }
    }

    private String appendTemaiParams(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 36293, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 36293, new Class[]{String.class}, String.class);
        }
        return this.mParams.addTemaiParams(url);
    }

    /**
     * Changes only non-empty URLs, and only when the flat gallery setting is on. encodedFragment
     * replaces any existing fragment, so a URL ending in "#top" comes back ending in
     * "#support_gallery=false".
     */
    private String appendSupportGalleryParams(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 36294, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 36294, new Class[]{String.class}, String.class);
        } else if (TextUtils.isEmpty(url) || !isFlatPicGroup()) {
            return url;
        } else {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            builder.encodedFragment("support_gallery=false");
            return builder.toString();
        }
    }

    /**
     * Rewrites the article URL in place. The temai params are always applied first, then the
     * gallery fragment for web picture articles only. A null article is left alone.
     */
    public void appendArticleUrlExtraParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36295, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36295, new Class[0], Void.TYPE);
            return;
        }
        Article article = this.mParams.mArticle;
        if (article != null) {
            article.mArticleUrl = appendTemaiParams(article.mArticleUrl);
            if (isWebPictureArticle()) {
                article.mArticleUrl = appendSupportGalleryParams(article.mArticleUrl);
            }
        }
    }

    public void appendIntentParams(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, 36296, new Class[]{Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, 36296, new Class[]{Intent.class}, Void.TYPE);
        } else {
            this.mParams.appendIntentParams(intent);
        }
    }

    public void handleRepostBtnClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36297, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36297, new Class[0], Void.TYPE);
            return;
        }
        if (hasMvpView() && getMvpView().getActivity() != null) {
            getMvpView().getActivity();
            if (!(getDetailParams() == null || getDetailParams().mArticle == null)) {
                Article article = getDetailParams().mArticle;
                // The runnable is only created, never posted or run
                new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36325, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36325, new Class[0], Void.TYPE);
                        } else {
                            DetailPresenter.this.openMenu(false);
                        }
                    }
                };
            }
        }
    }

    /**
     * The boolean travels to PatchProxy boxed as a Byte of 1 or 0, and otherwise goes straight to
     * the menu interactor.
     */
    public void openMenu(boolean openRepost) {
        if (PatchProxy.isSupport(new Object[]{new Byte(openRepost ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36298, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(openRepost ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36298, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            this.mMenuInteractor.openMenu(openRepost);
        }
    }

    public void handleDirectShare(ShareType.Share shareType, String imagePath) {
        if (PatchProxy.isSupport(new Object[]{shareType, imagePath}, this, changeQuickRedirect, false, 36299, new Class[]{ShareType.Share.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{shareType, imagePath}, this, changeQuickRedirect, false, 36299, new Class[]{ShareType.Share.class, String.class}, Void.TYPE);
        } else {
            this.mMenuInteractor.shareDirect(shareType, imagePath);
        }
    }

    /**
     * The menu interactor handles the favor click first. An rt_restore event is then logged with
     * the screen's ids, entry source, category and a stay_time of 0. A JSON error only prints a
     * stack trace and does not undo the click.
     */
    public void handleFavorClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36300, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36300, new Class[0], Void.TYPE);
            return;
        }
        this.mMenuInteractor.handleFavorClick();
        try {
            JSONObject restore_obj = new JSONObject();
            restore_obj.put("group_id", this.mParams.mGroupId);
            restore_obj.put("item_id", this.mParams.mItemId);
            restore_obj.put("enter_from", this.mParams.mEnterFrom);
            restore_obj.put("category_name", this.mParams.mCategoryName);
            restore_obj.put("stay_time", 0);
            AppLogNewUtils.onEventV3("rt_restore", restore_obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Event reporting for entering and opening detail, and the onEvent overloads below, all go to
     * the EventInteractor built on the shared params.
     */
    public void sendEnterEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36301, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36301, new Class[0], Void.TYPE);
        } else {
            this.mEventInteractor.sendEnterEvent();
        }
    }

    public void sendGoDetailEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36302, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36302, new Class[0], Void.TYPE);
        } else {
            this.mEventInteractor.sendGoDetailEvent();
        }
    }

    public void onEvent(String event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 36303, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 36303, new Class[]{String.class}, Void.TYPE);
        } else {
            this.mEventInteractor.onEvent(event);
        }
    }

    public void onEvent(String event, ItemIdInfo itemIdInfo) {
        if (PatchProxy.isSupport(new Object[]{event, itemIdInfo}, this, changeQuickRedirect, false, 36304, new Class[]{String.class, ItemIdInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event, itemIdInfo}, this, changeQuickRedirect, false, 36304, new Class[]{String.class, ItemIdInfo.class}, Void.TYPE);
        } else {
            this.mEventInteractor.onEvent(event, itemIdInfo);
        }
    }

    public void onPictureEvent(String event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 36305, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 36305, new Class[]{String.class}, Void.TYPE);
        } else {
            this.mEventInteractor.onPictureEvent(event);
        }
    }

    /**
     * The article-type checks defer to DetailParams. isFlatPicGroup instead reads the gallery
     * setting from AppData, so it does not depend on the article at all.
     */
    public boolean isPictureGroupArticle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36306, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36306, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return this.mParams.isPictureGroupArticle();
    }

    public boolean isVideoArticle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36307, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36307, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return this.mParams.isVideoArticle();
    }

    public boolean isNativePictureArticle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36308, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36308, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return this.mParams.isNativePictureArticle();
    }

    public boolean isWebPictureArticle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36309, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36309, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return this.mParams.isWebPictureArticle();
    }

    public boolean isFlatPicGroup() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36310, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36310, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return this.mAppData.getAbSettings().isGalleryFlat();
    }

    public DetailParams getDetailParams() {
        return this.mParams;
    }

    public MenuInteractor getMenuInteractor() {
        return this.mMenuInteractor;
    }

    public Article getArticle() {
        return this.mParams.mArticle;
    }

    public ArticleDetail getArticleDetail() {
        return this.mParams.mArticleDetail;
    }

    public boolean isLocalCache() {
        return this.mParams.isLocalCache;
    }

    /**
     * "Valid" here means only that a view is still attached.
     */
    public boolean isValid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36311, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36311, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return hasMvpView();
    }

    /**
     * Finishes only when isSerialDataOrQuickExit accepts the intent. Before finishing it puts
     * extras on that same intent object saying whether the screen was opened from a notification
     * or from the background. A null intent is never accepted.
     */
    public void finishIfNeeded(Intent data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 36312, new Class[]{Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 36312, new Class[]{Intent.class}, Void.TYPE);
        } else if (isSerialDataOrQuickExit(data)) {
            if (!(this.mParams == null || !this.mParams.isLaunchFromApn() || data == null)) {
                data.putExtra("detail_quickexit_from_notification", true);
            }
            if (!(this.mParams == null || !this.mParams.isLaunchFromBackground() || data == null)) {
                data.putExtra("detail_quickexit_from_background", true);
            }
            if (hasMvpView()) {
                getMvpView().finish();
            }
        }
    }

    /**
     * Accepts an intent whose data URI host is "detail" and which names a component, but only
     * while the current detail carries serial data. The component class must be non-empty but is
     * not compared to anything.
     */
    public boolean isSerialData(Intent data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 36313, new Class[]{Intent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 36313, new Class[]{Intent.class}, Boolean.TYPE)).booleanValue();
        }
        boolean bCanFinish = false;
        if (data != null) {
            Uri uri = data.getData();
            ComponentName compName = data.getComponent();
            if (uri != null && compName != null) {
                String schemeHost = uri.getHost();
                String targetClass = compName.getClassName();
                if (!(TextUtils.isEmpty(schemeHost) || TextUtils.isEmpty(targetClass))) {
                    if (schemeHost.equals("detail") && this.mParams.mArticleDetail != null && this.mParams.mArticleDetail.mSerialData != null) {
                        bCanFinish = true;
                    }
                }
            }
        }
        return bCanFinish;
    }

    /**
     * Runs the same URI and component checks as isSerialData, then allows a second way to finish:
     * quick exit. Quick exit is ruled out for video articles.
     */
    public boolean isSerialDataOrQuickExit(Intent data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 36314, new Class[]{Intent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 36314, new Class[]{Intent.class}, Boolean.TYPE)).booleanValue();
        }
        boolean bCanFinish = false;
        if (data != null) {
            Uri uri = data.getData();
            ComponentName compName = data.getComponent();
            if (uri != null && compName != null) {
                String schemeHost = uri.getHost();
                String targetClass = compName.getClassName();
                if (!(TextUtils.isEmpty(schemeHost) || TextUtils.isEmpty(targetClass))) {
                    boolean canQuickExit = true;
                    if (isVideoArticle()) {
                        canQuickExit = false;
                    }
                    if (schemeHost.equals("detail")) {
                        if (!isVideoArticle() && !isPictureGroupArticle()) {
                            // The push read event fires on every call with a "detail" host for
                            // plain articles, before the result is decided.
                            onPushTagRelateEvent();
                        }
                        // Serial data wins first. Quick exit is tried only when there is no serial
                        // data.
                        if (this.mParams.mArticleDetail != null && this.mParams.mArticleDetail.mSerialData != null) {
                            bCanFinish = true;
                        } else if (this.mAppData != null && canQuickExit) {
                            try {
                                // Needs the related-news quick-exit setting and is_quick_exit
                                // equal to 1. "1" gives true and "0" gives false. A missing or
                                // non-numeric value makes Integer.valueOf throw, which is caught
                                // and leaves false.
                                bCanFinish = AppData.inst().getAppSettings().isRelatedNewsQuickExit() && Integer.valueOf(uri.getQueryParameter("is_quick_exit")).intValue() == 1;
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }
        }
        return bCanFinish;
    }

    /**
     * Logs push_detail_read with the article's group and item ids and back_to_feed 0. It does so
     * only when the view is attached, the push-tips setting is on, the view reports an outside
     * invocation and an article exists.
     */
    private void onPushTagRelateEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36315, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36315, new Class[0], Void.TYPE);
            return;
        }
        if (hasMvpView() && AppData.inst().getAbSettings().isDetailPushTipsEnable() && getMvpView().isDetailInvocaByOuter() && getDetailParams().mArticle != null) {
            Bundle bundle = new Bundle();
            bundle.putLong("group_id", getDetailParams().mArticle.getGroupId());
            bundle.putLong("item_id", getDetailParams().mArticle.getItemId());
            bundle.putInt("back_to_feed", 0);
            AppLogNewUtils.onEventV3Bundle("push_detail_read", bundle);
        }
    }

    public void setSharePosition(String position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 36316, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 36316, new Class[]{String.class}, Void.TYPE);
        } else {
            this.mMenuInteractor.setSharePosition(position);
        }
    }

    /**
     * Works like handleFavorClick: the share goes to the menu interactor, then an rt_share event
     * is logged that also carries the share channel as channel_share.
     */
    public void handleItemShare(int shareType, Article article) {
        if (PatchProxy.isSupport(new Object[]{new Integer(shareType), article}, this, changeQuickRedirect, false, 36317, new Class[]{Integer.TYPE, Article.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(shareType), article}, this, changeQuickRedirect, false, 36317, new Class[]{Integer.TYPE, Article.class}, Void.TYPE);
            return;
        }
        this.mMenuInteractor.handleItemShare(shareType, article);
        try {
            JSONObject restore_obj = new JSONObject();
            restore_obj.put("group_id", this.mParams.mGroupId);
            restore_obj.put("item_id", this.mParams.mItemId);
            restore_obj.put("enter_from", this.mParams.mEnterFrom);
            restore_obj.put("category_name", this.mParams.mCategoryName);
            restore_obj.put("channel_share", shareType);
            restore_obj.put("stay_time", 0);
            AppLogNewUtils.onEventV3("rt_share", restore_obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the ids and position as strings to the interactor's V3 share event.
     */
    public void sendShareEvent(String group_id, String item_id, String position) {
        if (PatchProxy.isSupport(new Object[]{group_id, item_id, position}, this, changeQuickRedirect, false, 36318, new Class[]{String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{group_id, item_id, position}, this, changeQuickRedirect, false, 36318, new Class[]{String.class, String.class, String.class}, Void.TYPE);
        } else {
            this.mEventInteractor.sendShareEventV3(group_id, item_id, position);
        }
    }

    public boolean isShowPushTag(final Activity activity) {
        return false;
    }

    /**
     * The extra JSON and the share-changed callback are stored by the MenuInteractor, not by this
     * presenter.
     */
    public void addExtJson(JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 36319, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 36319, new Class[]{JSONObject.class}, Void.TYPE);
        } else {
            this.mMenuInteractor.addExtJson(json);
        }
    }

    public void setShareChangedCallback(MenuInteractor.ShareChangedCallback shareChangedCallback) {
        if (PatchProxy.isSupport(new Object[]{shareChangedCallback}, this, changeQuickRedirect, false, 36320, new Class[]{MenuInteractor.ShareChangedCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{shareChangedCallback}, this, changeQuickRedirect, false, 36320, new Class[]{MenuInteractor.ShareChangedCallback.class}, Void.TYPE);
        } else {
            this.mMenuInteractor.setShareChangedCallback(shareChangedCallback);
        }
    }

    /**
     * The single load trigger used by onAttachToWindow, the preload helper and the 2 s fallback.
     * It sets the flag before calling loadContent, so a later trigger, or one that loadContent
     * itself causes, does nothing.
     */
    private Runnable mArticleLoadContent = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36321, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36321, new Class[0], Void.TYPE);
            } else if (!DetailPresenter.this.mArticleContentLoaded) {
                Logger.i(DetailPresenter.TAG, "article begin load content");
                DetailPresenter.this.mArticleContentLoaded = true;
                DetailPresenter.this.loadContent();
            }
        }
    };
    /**
     * DetailModel reports fetched details here. A null or non-deleted detail opens the fragment
     * with false. A deleted one passes the article to the view's deletion handling. Nothing
     * happens without an attached view.
     */
    private DetailModel.Callback2<Article, ArticleDetail> mDetailCallback = new DetailModel.Callback2<Article, ArticleDetail>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void onSuccess(Article article, ArticleDetail detail) {
            if (PatchProxy.isSupport(new Object[]{article, detail}, this, changeQuickRedirect, false, 36324, new Class[]{Article.class, ArticleDetail.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{article, detail}, this, changeQuickRedirect, false, 36324, new Class[]{Article.class, ArticleDetail.class}, Void.TYPE);
            } else if (detail == null || !detail.mDeleted) {
                if (DetailPresenter.this.hasMvpView()) {
                    DetailPresenter.this.getMvpView().loadFragment(false);
                }
            } else if (DetailPresenter.this.hasMvpView()) {
                DetailPresenter.this.getMvpView().handleArticleDeleted(article);
            }
        }
    };
}
