/*
 * Drives the overflow menu and the favorite button of an article detail screen. onCreate builds
 * the share, detail and item-action helpers and hands them one listener, which routes menu-item
 * clicks to share callbacks, report, night mode, favorite, font and brightness handling. A
 * favorite tap can be held back by a login gate: mShowType records which gate type fired.
 * onCloseEvent and onAccountRefresh read mShowType to apply or drop the pending favorite. initMenu
 * calls getMvpView() without a check, so a view must be attached before onCreate runs.
 */
package com.ss.android.article.base.feature.detail2.v2.interactor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.frameworks.base.mvp.ShareInteractor;
import com.bytedance.frameworks.runtime.decouplingframework.ServiceManager;
import com.ss.android.account.SpipeData;
import com.ss.android.account.app.OnAccountRefreshListener;
import com.ss.android.account.auth.QZone;
import com.ss.android.account.bus.event.AccountCloseEvent;
import com.ss.android.account.model.PlatformItem;
import com.ss.android.action.ItemActionHelper;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.app.account.AccountExtraHelper;
import com.ss.android.article.base.app.account.LoginDialogStrategyConfig;
import com.ss.android.article.base.feature.detail.model.ArticleInfo;
import com.ss.android.article.base.feature.detail.presenter.DetailHelper;
import com.ss.android.article.base.feature.detail.view.DetailActionListener;
import com.ss.android.article.base.feature.detail2.IDetailFavoriteListener;
import com.ss.android.article.base.feature.detail2.IDetailFragment;
import com.ss.android.article.base.feature.detail2.helper.ShareContentHelper;
import com.ss.android.article.base.feature.detail2.v2.DetailParams;
import com.ss.android.article.base.feature.detail2.v2.NewArticleDetailFragment;
import com.ss.android.article.base.feature.detail2.view.DetailMenuMvpView;
import com.ss.android.article.base.feature.feed.model.FilterWord;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.report.model.DialogParamsModelUtils;
import com.ss.android.article.base.feature.share.ArticleShareHelper;
import com.ss.android.article.base.feature.subscribe.event.EnforceLoginSuccessEvent;
import com.ss.android.article.base.utils.FeedHelper;
import com.ss.android.article.common.ShareType;
import com.ss.android.article.common.share.log.BaseQZoneShareListener;
import com.ss.android.article.feature.feedback.IMarketFeedbackDialogDepend;
import com.ss.android.article.share.dialog.BaseDialog;
import com.ss.android.article.share.entity.MoreItem;
import com.ss.android.common.callback.CallbackCenter;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.detail.R;
import com.ss.android.messagebus.BusProvider;
import com.ss.android.messagebus.Subscriber;
import com.ss.android.model.ItemType;
import com.ss.android.newmedia.helper.ShareHelper;
import com.ss.android.night.NightModeManager;
import com.ss.android.theme.ThemeConfig;
import com.ss.android.theme.ThemeR;

import java.util.List;

import org.json.JSONObject;

public class MenuInteractor extends ShareInteractor<DetailMenuMvpView> implements OnAccountRefreshListener {
    /**
     * Shared detail parameters, read again on every call rather than copied; mArticle may be null
     * and each entry point checks it before use.
     */
    DetailParams mParams;

    /**
     * 分享有改变的回调
     */
    private ShareChangedCallback mCallback;

    /**
     * Built only in initMenu, so it is null until onCreate has run.
     */
    private ArticleShareHelper mArticleShareHelper;
    private ShareHelper mShareHelper;

    /**
     * One instance is shared by DetailHelper and ArticleShareHelper and is also used by
     * changeFavorState to send favorite and unfavorite actions.
     */
    private ItemActionHelper mActionHelper;

    /**
     * Receives action ids 1, 2 and 3 from the menu listener unchanged.
     */
    public interface ShareChangedCallback {
        void callback(int type);//类型
    }

    /**
     * Only the login strategy config is built here; the helpers wait for onCreate because they
     * need the attached view.
     */
    public MenuInteractor(Context context, DetailParams params) {
        super(context);
        mParams = params;

        mLoginDialogStrategyConfig = new LoginDialogStrategyConfig(context);
    }

    public void setShareChangedCallback(ShareChangedCallback shareChangedCallback) {
        mCallback = shareChangedCallback;
    }

    /**
     * 直接分享文章到渠道
     *
     * @param share    渠道
     * @param shareSrc 分享来源
     */
    public void shareDirect(ShareType.Share share, String shareSrc) {
        if (mArticleShareHelper != null && mParams.mArticle != null) {
            // False marks a share that did not come from the menu, matching openMenu, which passes
            // its fromMenu flag here.
            mArticleShareHelper.setWhereClickToShare(false);
            // getMvpView() is used without hasMvpView(), so callers must have a view attached.
            ArticleInfo articleInfo = getMvpView().getArticleInfo();
            mArticleShareHelper.setCategoryName(mParams.mCategoryName);
            mArticleShareHelper.setArtilceInfo(articleInfo);
            mArticleShareHelper.shareArticleDirect(share, mParams.mArticle, mParams.mAdId, true, shareSrc);
        }
    }

    /**
     * 弹窗显示不感兴趣的原因；没有原因可选时直接进入举报页
     */
    public void showDislikeDialog(List<FilterWord> list, boolean shouldReport) {
        if (mParams != null && mParams.mArticle != null && hasMvpView() && mDetailHelper != null) {
            // A non-empty reason list or a report request opens the dislike dialog. For example,
            // an empty list with shouldReport false goes straight to the report page, with extras
            // read from the hosting activity's intent.
            if ((list != null && !list.isEmpty()) || shouldReport) {
                mDetailHelper.showDislikeDialog(mParams.mArticle, list, shouldReport);
            } else {
                Bundle extras = DialogParamsModelUtils.getReportExtrasFromIntent(getMvpView().getActivity().getIntent());
                mDetailHelper.startReportActivity(mParams.mArticle, null, mParams.mAdId, extras);
            }
        }
    }

    public void setSharePosition(String position) {
        if (StringUtils.isEmpty(position)) {
            return;
        }
        // mArticleShareHelper is not null-checked here, so this must follow onCreate.
        mArticleShareHelper.setSharePosition(position);
    }

    public void addExtJson(JSONObject json) {
        if (json == null) {
            return;
        }
        // Like setSharePosition, this needs the helper that onCreate builds.
        mArticleShareHelper.addEventExtJson(json);
    }

    @Override
    public void onCreate(Bundle savedInstanceState, Bundle extras) {
        super.onCreate(savedInstanceState, extras);
        // initMenu reads the attached view, so a view must be attached before this call.
        initMenu();
    }

    @Override
    public void attachView(DetailMenuMvpView aView) {
        super.attachView(aView);
        // Bus registration delivers onCloseEvent and the account listener delivers
        // onAccountRefresh; detachView undoes both, so neither reaches this interactor without a
        // view.
        BusProvider.register(this);

        mSpipe.addAccountListener(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        BusProvider.unregister(this);

        mSpipe.removeAccountListener(this);
    }

    void onEvent(String eventName) {
    }

    private void initMenu() {
        // The boolean each click returns tells the calling dialog whether its items need
        // refreshing.
        DetailActionListener detailActionListener = new DetailActionListener() {

            @Override
            public boolean onMoreActionItemClick(MoreItem item, View view, BaseDialog dialog) {
                if (item == null) {
                    return false;
                }

                boolean refresh = false;
                // Ids 1 to 3 are only forwarded, 16, 14 and 13 change state and return true, 15
                // and 12 only log, and any other id returns false.
                switch (item.actionId) {
                    case 1:
                        if (mCallback != null) {
                            mCallback.callback(1);
                        }
                        break;
                    case 2:
                        if (mCallback != null) {
                            mCallback.callback(2);
                        }
                        break;
                    case 3:
                        if (mCallback != null) {
                            mCallback.callback(3);
                        }
                        break;
                    case 16:
                        onEvent("report_button");
                        handleReportClick();
                        refresh = true;
                        break;
                    case 14:
                        // The new mode is the inverse of the current toggle. For example, toggled
                        // false (day) gives true, which logs "click_to_night".
                        boolean isNightMode = !mAppData.isNightModeToggled();
                        notifyNightModeChange(isNightMode);
                        onEvent(isNightMode ? "click_to_night" : "click_to_day");
                        if (dialog != null) {
                            dialog.tryRefreshTheme();
                            // Re-themes the open dialog and keeps it from closing, so the user
                            // sees the switch in place.
                            dialog.requestInterruptDissmiss();
                        }
                        refresh = true;
                        break;
                    case 13:
                        handleFavorClick();
                        refresh = true;
                        break;
                    case 15:
                        onEvent("display_setting");
                        break;
                    case 12:
                        onEvent("pgc_button");
                        break;
                }

                return refresh;
            }

            @Override
            public void fontAction(int prefValue) {
                if (hasMvpView()) {
                    getMvpView().onFontSizePrefChanged(prefValue);
                }

                // Only values 0 to 3 are logged; any other value still reaches the view's
                // font-size handler above.
                if (prefValue == 0) {// middle
                    onEvent("font_middle");
                } else if (prefValue == 1) {//small
                    onEvent("font_small");
                } else if (prefValue == 2) {//big
                    onEvent("font_big");
                } else if (prefValue == 3) {//ultra big
                    onEvent("font_ultra_big");
                }
            }

            @Override
            public void brightAction(int brightValue) {
                // Only the sign matters; zero logs nothing.
                if (brightValue > 0) {
                    onEvent("intensity_up");
                } else if (brightValue < 0) {
                    onEvent("intensity_down");
                }
            }
        };

        mActionHelper = new ItemActionHelper(getContext(), null, null);

        mShareHelper = new ShareHelper(getContext(), getMvpView().getIComponent(), mAppData, false);

        // DetailHelper posts through mHandler, whose callback forwards messages back to this
        // helper only while a view is attached.
        mDetailHelper = new DetailHelper(getMvpView().getActivity(),
                ItemType.ARTICLE, mHandler, mActionHelper, "detail");
        mDetailHelper.init();

        mArticleShareHelper = new ArticleShareHelper(getMvpView().getActivity(),
                mActionHelper, mDetailHelper, 200);
        mArticleShareHelper.setWhereShare(1);
        mArticleShareHelper.setJsObject(getMvpView().getJsObject());

        // Shares the loaded detail body when it exists, else null; shareContent then drops ids
        // that do not match the current article.
        mArticleShareHelper.setShareContentCallback(new ArticleShareHelper.ShareContentCallback() {
            @Override
            public void onShareContent(long id) {
                if (hasMvpView()) {
                    String content = null;
                    if (mParams.mArticleDetail != null) {
                        content = mParams.mArticleDetail.mContent;
                    }
                    shareContent(id, content);
                }
            }
        });

        // Menu and share dialogs report item clicks to detailActionListener, which drives the
        // switch above.
        mArticleShareHelper.setCallBack(detailActionListener);
        mArticleShareHelper.setExtJson(mParams.getExtJsonObj());
        mArticleShareHelper.setCategoryName(mParams.mCategoryName);
        mArticleShareHelper.setShareSrcLabel(mParams.getShareSrcLabel());
    }

    /**
     * Three steps keep night mode consistent: the app flag, the NightModeManager setting, and a
     * theme-changed broadcast to registered callbacks.
     */
    void notifyNightModeChange(boolean isNight) {
        mAppData.setNightMode(isNight);
        NightModeManager.setNightMode(getContext(), isNight);
        CallbackCenter.notifyCallback(ThemeConfig.TYPE_NIGHT_MODE_CHANGED);
    }

    void handleReportClick() {
        if (!hasMvpView()) {
            return;
        }

        if (mParams.mArticle == null) {
            return;
        }

        // Runs only with a view and an article; without a DetailHelper nothing opens.
        tryStartReportActivity();
    }

    private void tryStartReportActivity() {
        if (mDetailHelper != null) {
            mDetailHelper.startReportActivity(mParams.mArticle, null, mParams.mAdId);
        }
    }

    void shareContent(long id, String content) {
        if (!hasMvpView()) {
            return;
        }
        Article article = mParams.mArticle;
        // A callback for another group id, such as a stale one, is ignored.
        if (article == null || article.mGroupId != id) {
            return;
        }

        // Native picture articles never share text content through this path.
        if (!mParams.isNativePictureArticle()) {
            ShareContentHelper.shareContent(getContext(), article.mTitle, content, article.mShareUrl, article.mCommentCount);
        }
    }

    /**
     * @param fromMenu true 时显示菜单，否则直接分享文章
     */
    public void openMenu(boolean fromMenu) {
        // Only menu opens are logged, and they are logged even when the guard below returns early.
        if (fromMenu) {
            onEvent("preferences");
        }

        if (mArticleShareHelper == null || mParams.mArticle == null || getMvpView() == null) {
            return;
        }
        mArticleShareHelper.setWhereClickToShare(fromMenu);
        ArticleInfo articleInfo = getMvpView().getArticleInfo();
        // Display types 1 and 2 show every action. Picture and web-picture articles get showMenu
        // with false, other articles the default showMenu. A non-menu call shares the article
        // directly.
        if (fromMenu) {
            int displayType = getMvpView().getCurrentDisplayType();
            if (displayType == 1 ||
                    displayType == 2) {
                mArticleShareHelper.setCategoryName(mParams.mCategoryName);
                mArticleShareHelper.showAllAction(mParams.mArticle, articleInfo, mParams.mAdId);
            } else if (mParams.mArticle.isPictureArticle() || mParams.mArticle.isWebPictureArticle()) {
                mArticleShareHelper.showMenu(mParams.mArticle, articleInfo, mParams.mAdId, false);
            } else {
                mArticleShareHelper.showMenu(mParams.mArticle, articleInfo, mParams.mAdId);
            }
        } else {
            mArticleShareHelper.setCategoryName(mParams.mCategoryName);
            mArticleShareHelper.setArtilceInfo(articleInfo);
            mArticleShareHelper.shareArticle(mParams.mArticle, mParams.mAdId, true);
        }
    }

    /**
     * Order: clear any pending gate, let a visible fragment that is not a NewArticleDetailFragment
     * react through IDetailFavoriteListener, then apply the login gate, then toggle.
     */
    public void handleFavorClick() {
        resetShowType();
        if (mParams.mArticle == null || !hasMvpView()) {
            return;
        }

        IDetailFragment fragment = getMvpView().getDetailFragment();
        if (fragment != null
                && fragment.isVisible()
                && !(fragment instanceof NewArticleDetailFragment)
                && fragment instanceof IDetailFavoriteListener) {
            IDetailFavoriteListener favoriteListener = (IDetailFavoriteListener) fragment;
            favoriteListener.handleFavoriteBtnClickEvent();
        }

        if (interceptFavorite()) {
            return;
        }

        changeFavorState();
    }

    private boolean interceptFavorite() {
        // The gate applies only to adding a favorite while logged out; removing one, or any show
        // type other than 1 or 2, lets the toggle proceed.
        if (mParams.mArticle != null && !mParams.mArticle.mUserRepin && !mSpipe.isLogin()) {
            int showType = mLoginDialogStrategyConfig.getShowTypeWhenDoFavor("detail");
            if (showType == 1
                    || showType == 2) {
                if (hasMvpView()) {
                    Bundle extras = AccountExtraHelper.makeExtras("title_favor", getMvpView().getLoginSource());
                    if (getContext() instanceof Activity) {
                        mSpipe.gotoLoginActivity((Activity) getContext(), extras);
                    }
                    // Remembering the gate type lets onCloseEvent and onAccountRefresh decide
                    // later whether to apply the favorite.
                    mShowType = showType;

                    if (hasMvpView()) {
                        // The icon is cleared because the favorite has not been applied yet.
                        getMvpView().clearFavorIconAnim();
                        getMvpView().setFavorIconSelected(false);
                    }
                    // Type 2 also clears the first-unlogged-favor flag, so checkShowLoginDlg will
                    // not prompt a second time.
                    if (showType == 2) {
                        if (mAppData.isDetailFavorFirstUnLogin()) {
                            mAppData.setIsDetailFavorFirstUnLogin(false);
                        }
                    }
                }
                // Show types 1 and 2 always block the favorite here, even when no view is attached
                // and no login page was opened.
                return true;
            }
        }
        return false;
    }

    private void changeFavorState() {
        // Resetting first means a later close or account event finds no pending gate and cannot
        // toggle the favorite again.
        resetShowType();
        if (!hasMvpView()) {
            return;
        }

        IDetailFragment fragment = getMvpView().getDetailFragment();
        // A visible fragment other than NewArticleDetailFragment handles the click itself; the
        // article's state is then left untouched here.
        if (fragment != null
                && fragment.isVisible()
                && !(fragment instanceof NewArticleDetailFragment)) {
            fragment.handleFavorBtnClicked();
            return;
        }

        Article article = mParams.mArticle;
        if (article == null) {
            return;
        }
        long adId = mParams.mAdId;
        // Example: mUserRepin false with count 7 becomes true, action 4, count 8. Unfavoriting at
        // count 0 drops to -1, which is clamped back to 0.
        article.mUserRepin = !article.mUserRepin;
        int action = -1;
        int displayType = getMvpView().getCurrentDisplayType();
        // Only display type 0 shows the icon state here.
        if (displayType == 0) {
            getMvpView().setFavorIconSelected(article.mUserRepin);
        }
        boolean nightModeToggle = mAppData.isNightModeToggled();
        if (article.mUserRepin) {
            ToastUtils.showToast(getContext(), R.string.toast_favor,
                    ThemeR.getId(R.drawable.doneicon_popup_textpage, nightModeToggle));
            action = 4;
            article.mRepinCount++;
            // A static flag that FeedHelper exposes, set so code outside this interactor can read
            // the last favorite result.
            FeedHelper.sForwardDetailItemIsFavored = true;
        } else {
            ToastUtils.showToast(getContext(), R.string.toast_unfavor,
                    ThemeR.getId(R.drawable.doneicon_popup_textpage, nightModeToggle));
            action = 5;
            article.mRepinCount--;
            if (article.mRepinCount < 0) {
                article.mRepinCount = 0;
            }
            FeedHelper.sForwardDetailItemIsFavored = false;
        }

        mAppData.setFavorChangeTime(System.currentTimeMillis());

        // Favoriting with share-when-favor on and at least one logged-in platform sends the action
        // with those platforms; every other case sends it plain.
        List<PlatformItem> platforms = mSpipe.getLoginPlatforms();
        if (article.mUserRepin) {
            if (mAppData.getShareWhenFavor() && !platforms.isEmpty()) {
                mActionHelper.sendItemAction(action, article, adId, platforms);
            } else {
                mActionHelper.sendItemAction(action, article, adId);
            }
        } else {
            mActionHelper.sendItemAction(action, article, adId);
        }

        // After a favorite, a user who has never favorited while logged out is offered login.
        // Otherwise the market feedback service, if present, is shown, but only when the fragment
        // fetched above is an Android Fragment.
        if (mAppData.isDetailFavorFirstUnLogin() && mParams.mArticle.mUserRepin) {
            checkShowLoginDlg();
        } else if (mParams.mArticle.mUserRepin) {
            IMarketFeedbackDialogDepend iMarketCommentDepend = ServiceManager.getService(IMarketFeedbackDialogDepend.class);
            if (iMarketCommentDepend != null && fragment != null && fragment instanceof Fragment) {
                iMarketCommentDepend.tryShowMarketFeedbackDialog(((Fragment) fragment).getActivity(), 0);
            }
        }
    }

    void checkShowLoginDlg() {
        // The flag is cleared even without a view, so the prompt is offered at most once.
        if (!mSpipe.isLogin() && mAppData.isDetailFavorFirstUnLogin()) {
            if (hasMvpView()) {
                Bundle extras = AccountExtraHelper.makeExtras("title_favor", "detail_first_favor");
                mSpipe.gotoLoginActivity(getMvpView().getActivity(), extras);
            }

            mAppData.setIsDetailFavorFirstUnLogin(false);
        }
    }

    private void resetShowType() {
        mShowType = -1;
    }


    /**
     * 取消登录事件
     */
    @Subscriber
    public void onCloseEvent(AccountCloseEvent event) {
        // The user closed the login page. For show type 2 the favorite is applied anyway, and
        // changeFavorState resets the type. For type 1 the icon stays unselected and nothing is
        // favorited.
        if (mShowType >= 0 && mParams.mArticle != null) {
            if (mShowType == 2) {
                changeFavorState();
            } else if (mShowType == 1) {
                if (hasMvpView()) {
                    getMvpView().setFavorIconSelected(false);
                }
                resetShowType();
            }
        }
    }

    @Override
    public void onAccountRefresh(boolean hasLogined, int platform) {
        // Only logged-in refreshes matter. A pending gate of type 1 or 2 is completed, then
        // EnforceLoginSuccessEvent is posted; the reset inside changeFavorState keeps a repeated
        // refresh from toggling again.
        if (!hasLogined) {
            return;
        }

        if (mSpipe.isLogin()) {
            /*
             * 登录事件回调到这里，登录次数重置
             */
            if (mLoginDialogStrategyConfig != null) {
                mLoginDialogStrategyConfig.resetActionTickCount();
            }
            if (mShowType >= 0 && mParams.mArticle != null) {
                if (mShowType == 2 ||
                        mShowType == 1) {
                    changeFavorState();
                    BusProvider.post(new EnforceLoginSuccessEvent());
                }
            }
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The || chain short-circuits, so the first handler that claims the result stops the later
        // QZone checks; the empty body is intentional.
        if ((mShareHelper != null && mShareHelper.onActivityResult(requestCode)) ||
                QZone.checkShareToQQResult(requestCode, resultCode, data, new BaseQZoneShareListener(getContext(), false)) ||
                QZone.checkShareResult(requestCode, resultCode, data, new BaseQZoneShareListener(getContext(), true), true)) {
        }
    }

    public void handleItemShare(int itemId, Article article) {
        if (mArticleShareHelper != null) {
            mArticleShareHelper.handleItemShare(itemId, article);
        }
    }

    public void postDislikeAndReport(boolean fromComment) {
        if (mDetailHelper!=null) {
            // Report extras come from the activity intent only while a view is attached; otherwise
            // null is passed.
            Bundle bundle = hasMvpView() ? DialogParamsModelUtils.getReportExtrasFromIntent(getMvpView().getActivity().getIntent()) : null;
            mDetailHelper.postDislikeAndReportOptions(mParams.mArticle, fromComment, bundle);
        }
    }

    // The WeakHandler holds its IHandler weakly, so the interactor keeps it.
    private WeakHandler.IHandler mHandlerCallback;
    /**
     * Field initializers run before the constructor body, so mHandler already exists when initMenu
     * passes it to DetailHelper.
     */
    private final WeakHandler mHandler = new WeakHandler(mHandlerCallback = new WeakHandler.IHandler() {
        @Override
        public void handleMsg(Message msg) {
            if (hasMvpView() && mDetailHelper != null) {
                mDetailHelper.handleMsg(msg);
            }
        }
    });

    /**
     * On error, toasts the QQ share message, adding ": " and the detail when one is given;
     * completion and cancel do nothing.
     */
    private QZone.IShareListener mQQListener = new QZone.IShareListener() {

        @Override
        public void onError(int errorCode, String errorMessage, String errorDetail) {
            String content = getContext().getString(R.string.toast_qq_share_error);
            if (!StringUtils.isEmpty(errorDetail)) {
                content = content + ": " + errorDetail;
            }
            ToastUtils.showToast(getContext(), content,
                    getContext().getResources().getDrawable(R.drawable.close_popup_textpage));
        }

        @Override
        public void onComplete() {
        }

        @Override
        public void onCancel() {
        }
    };

    /**
     * Set to -1 when no favorite is waiting on login, and to 1 or 2 by interceptFavorite to record
     * which login gate fired.
     */
    private int mShowType = -1;//用来标记当前显示登陆状态

    /**
     * Holds the night-mode toggle, share-when-favor setting, favor change time and
     * first-unlogged-favor flag read above.
     */
    AppData mAppData = AppData.inst();
    DetailHelper mDetailHelper;
    private SpipeData mSpipe = SpipeData.instance();
    /**
     * Created in the constructor; interceptFavorite uses it without a check, while
     * onAccountRefresh checks it for null.
     */
    private LoginDialogStrategyConfig mLoginDialogStrategyConfig;
}
