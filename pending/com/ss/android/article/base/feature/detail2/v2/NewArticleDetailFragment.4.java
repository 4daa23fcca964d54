package com.ss.android.article.base.feature.detail2.v2;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.article.baseapp.app.SSMvpFragment;
import com.bytedance.article.common.comment.bubble.IShowHotCommentBubbleView;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.app.social.SpipeUserMgr;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.detail.presenter.ArticleCommentListener;
import com.ss.android.article.base.feature.detail.presenter.DetailHelper;
import com.ss.android.article.base.feature.detail.view.MyWebViewClient;
import com.ss.android.article.base.feature.detail2.IDetailFragment;
import com.ss.android.article.base.feature.detail2.article.view.ArticleDetailMvpView;
import com.ss.android.article.base.feature.detail2.comment.NewCommentAdapter;
import com.ss.android.article.base.feature.detail2.config.DetailStyleConfigUtils;
import com.ss.android.article.base.feature.detail2.widget.IDetailBarPresenter;
import com.ss.android.article.base.feature.subscribe.presenter.SubscribeManager;
import com.ss.android.article.base.feature.video.IVideoControllerContext;
import com.ss.android.article.base.ui.DiggAnimationView;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.comment.CommentPostCallback;
import com.ss.android.common.app.WebViewTweaker;
import com.ss.android.detail.R;
import com.ss.android.newmedia.app.ISwipeBackContext;
import com.ss.android.newmedia.util.AppUtil;
import com.ss.android.newmedia.webview.SSWebSettings;

public class NewArticleDetailFragment extends SSMvpFragment<ArticleDetailPresenter> implements IShowHotCommentBubbleView, WeakHandler.IHandler, SpipeUserMgr.ISpipeUserClient, ArticleCommentListener, DetailHelper.IItemDetailContext, IDetailFragment, ArticleDetailMvpView, NewCommentAdapter.ICommentContext, IRecodCommentDurationView, IDetailBarPresenter, SubscribeManager.SubscribeListener, IVideoControllerContext, CommentPostCallback, ISwipeBackContext {
    public static ChangeQuickRedirect changeQuickRedirect;
    AppData mAppData;
    DiggAnimationView mDiggAnimationView;
    boolean mDisableInfoLayer;
    private ArticleDetailViewHolder mHolder;
    private DetailParams mParams;
    Resources mResource;
    ViewGroup mRootView;
    String mUserAgent;
    private boolean isFromFeedPreload = false;

    String mDefaultUA;

    private boolean mShouldReAddWebView;

    private FrameLayout mWebContainer;

    private MyWebViewClient mWebViewClient;

    private boolean isWebViewPreload;

    @Override
    public void initViews(View viewParent, Bundle bundle) {
        // Robust hotfix dispatch
        if (PatchProxy.isSupport(new Object[]{viewParent, bundle}, this, changeQuickRedirect, false, 36376, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{viewParent, bundle}, this, changeQuickRedirect, false, 36376, new Class[]{View.class, Bundle.class}, Void.TYPE);
            // Returning here skips all of the view setup below.
            return;
        }

        getDetailActivity().setMoreBtnVisibility(false);
        mDiggAnimationView = DiggAnimationView.addDiggAnimationView(mRootView);
        DetailStyleConfigUtils.updateBackgroundColor(1, mRootView, mResource.getColor(R.color.ssxinmian4));
        // The webview gets the same background color as the root so the two match.
        mHolder.webview.setBackgroundColor(mResource.getColor(R.color.ssxinmian4));

        showSearchTitleBar();

        boolean isOpenHardwareAccelerator = false;
        // Hardware acceleration is only considered from API 16 on; below that it stays off
        // whatever mNoHwAcceleration says.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            isOpenHardwareAccelerator = !mParams.mNoHwAcceleration;
        }
        SSWebSettings.with(getContext()).enableHardwareAcceleration(isOpenHardwareAccelerator).apply(mHolder.webview);
        // Kept in a field even when the next block skips attaching it to the webview.
        mWebViewClient = getPresenter().getWebViewClient();

        // Only a webview that is both preloaded and from the feed preload keeps whatever clients
        // it already has; in every other case both clients come from the presenter.
        if (!isWebViewPreload || !isFromFeedPreload) {
            mHolder.webview.setWebViewClient(mWebViewClient);
            mHolder.webview.setWebChromeClient(getPresenter().getWebChromeClient());
        }
        mHolder.webview.getSettings().setDefaultFontSize(16);
        // The user agent is read after the settings were applied to the webview above.
        String webViewUA = mHolder.webview.getSettings().getUserAgentString();
        // An empty user agent is never passed to AppLogNewUtils.
        if (!StringUtils.isEmpty(webViewUA)) {
            AppLogNewUtils.setUserAgent(webViewUA);
        }

        // Both agents are derived from the already configured webview, so they must come after the
        // settings calls.
        mUserAgent = mAppData.getCustomUserAgent(getContext(), mHolder.webview);
        mDefaultUA = AppUtil.getWebViewDefaultUserAgent(getContext(), mHolder.webview);

        mHolder.webview_layout.setDisableInfoLayer(mDisableInfoLayer);
        WebViewTweaker.tryTweakWebCoreHandler(mAppData.getHackWebCoreHandler(),
                mAppData.getHackWebCoreHandlerZte(),
                mAppData.getHackWebCoreHandlerAll());

        initOrNewCommentAdapter(mHolder);
        // Runs after the comment adapter is set up, and only when mShouldReAddWebView is set.
        if (mShouldReAddWebView) {
            mWebContainer.removeView(mHolder.webview_layout);

        }
    }

}
