/*
 * Warms up the short video detail module on a background thread, but only when the A/B settings
 * turn on the performance option. A runnable first runs Class.forName on a fixed list of UI,
 * presenter, adapter and helper classes. It then parses the constant "{}" into each listed model
 * class through GsonDependManager, and finally calls init and inst() on the player, video, feed
 * and detail managers. The two private helpers catch failures per call, so one bad entry does not
 * stop the remaining steps. Each method first checks PatchProxy.isSupport; when that returns true,
 * the call goes to accessDispatch and the method's own body is skipped.
 */
package com.ss.android.ugc.detail.detail;

import com.bytedance.article.dex.impl.GsonDependManager;
import com.bytedance.common.utility.concurrent.ThreadPlus;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.feed.model.aweme.UGCVideoConstants;
import com.ss.android.common.app.AbsApplication;
import com.ss.android.common.dialog.AlertDialog;
import com.ss.android.ugc.detail.comment.adapter.DetailCommentAdapter;
import com.ss.android.ugc.detail.comment.adapter.DetailCommentViewHolder;
import com.ss.android.ugc.detail.detail.adapter.DetailPagerAdapter;
import com.ss.android.ugc.detail.detail.adapter.DetailUserInfoFloatAdapter;
import com.ss.android.ugc.detail.detail.adapter.DetailVideoViewHolder;
import com.ss.android.ugc.detail.detail.adapter.DetailViewHolder;
import com.ss.android.ugc.detail.detail.model.DesImgInfo;
import com.ss.android.ugc.detail.detail.model.DetailAction;
import com.ss.android.ugc.detail.detail.model.ImageModel;
import com.ss.android.ugc.detail.detail.model.Media;
import com.ss.android.ugc.detail.detail.model.MediaItemStats;
import com.ss.android.ugc.detail.detail.model.TTCoverInfo;
import com.ss.android.ugc.detail.detail.model.VideoModel;
import com.ss.android.ugc.detail.detail.model.ugc.ActionData;
import com.ss.android.ugc.detail.detail.model.ugc.AppDownload;
import com.ss.android.ugc.detail.detail.model.ugc.CellCtrlsEntity;
import com.ss.android.ugc.detail.detail.model.ugc.DetailDiggModel;
import com.ss.android.ugc.detail.detail.model.ugc.ImageUrl;
import com.ss.android.ugc.detail.detail.model.ugc.LogPb;
import com.ss.android.ugc.detail.detail.model.ugc.MusicInfo;
import com.ss.android.ugc.detail.detail.model.ugc.ProfileVideoModel;
import com.ss.android.ugc.detail.detail.model.ugc.Reason;
import com.ss.android.ugc.detail.detail.model.ugc.ShareInfo;
import com.ss.android.ugc.detail.detail.model.ugc.Status;
import com.ss.android.ugc.detail.detail.model.ugc.UgcDetailModel;
import com.ss.android.ugc.detail.detail.model.ugc.UgcUser;
import com.ss.android.ugc.detail.detail.model.ugc.UgcVideo;
import com.ss.android.ugc.detail.detail.model.ugc.UgcVideoModel;
import com.ss.android.ugc.detail.detail.model.ugc.UrlInfo;
import com.ss.android.ugc.detail.detail.model.ugc.UrlList;
import com.ss.android.ugc.detail.detail.model.ugc.UserInfo;
import com.ss.android.ugc.detail.detail.model.ugc.UserRelation;
import com.ss.android.ugc.detail.detail.model.ugc.UserRelationCount;
import com.ss.android.ugc.detail.detail.model.ugc.VideoInfo;
import com.ss.android.ugc.detail.detail.presenter.ActionPresenter;
import com.ss.android.ugc.detail.detail.presenter.DetailPresenter;
import com.ss.android.ugc.detail.detail.presenter.DetailProfilePresenter;
import com.ss.android.ugc.detail.detail.presenter.DislikePresenter;
import com.ss.android.ugc.detail.detail.presenter.FavorPresenter;
import com.ss.android.ugc.detail.detail.presenter.MultiShortVideoPageTransPresenter;
import com.ss.android.ugc.detail.detail.ui.CommentViewHolder;
import com.ss.android.ugc.detail.detail.ui.DetailData;
import com.ss.android.ugc.detail.detail.ui.DetailFragment;
import com.ss.android.ugc.detail.detail.ui.DetailParams;
import com.ss.android.ugc.detail.detail.ui.EmptyDataStatusIndicatorLayout;
import com.ss.android.ugc.detail.detail.ui.EventInteractor;
import com.ss.android.ugc.detail.detail.ui.GuideFlowLayout;
import com.ss.android.ugc.detail.detail.ui.MonitorHelper;
import com.ss.android.ugc.detail.detail.ui.ShortVideoBottomBar;
import com.ss.android.ugc.detail.detail.ui.ShortVideoDetailErrorLayout;
import com.ss.android.ugc.detail.detail.ui.ShortVideoSettings;
import com.ss.android.ugc.detail.detail.ui.ShortVideoTitleBar;
import com.ss.android.ugc.detail.detail.ui.SpaceItemDecoration;
import com.ss.android.ugc.detail.detail.ui.StatusIndicator;
import com.ss.android.ugc.detail.detail.ui.UserInfoViewHolder;
import com.ss.android.ugc.detail.detail.widget.HorizontalViewPager;
import com.ss.android.ugc.detail.detail.widget.MarqueeView;
import com.ss.android.ugc.detail.detail.widget.NewSwipeDownLayout;
import com.ss.android.ugc.detail.detail.widget.PublishCommentDialogRootLayout;
import com.ss.android.ugc.detail.detail.widget.ShortVideoDiggLayout;
import com.ss.android.ugc.detail.detail.widget.ShortVideoFloatLayerWindow;
import com.ss.android.ugc.detail.detail.widget.SwipeFlingScaleLayout;
import com.ss.android.ugc.detail.detail.widget.TouchEnableScrollView;
import com.ss.android.ugc.detail.detail.widget.guide.DownloadGuideLayout;
import com.ss.android.ugc.detail.detail.widget.guide.SlideGuideLayout;
import com.ss.android.ugc.detail.detail.widget.guide.SlideGuideLayoutHelper;
import com.ss.android.ugc.detail.detail.widget.guide.SlideRightGuideLayout;
import com.ss.android.ugc.detail.feed.FeedDataManager;
import com.ss.android.ugc.detail.feed.model.FeedItem;
import com.ss.android.ugc.detail.util.LoadmoreHelper;
import com.ss.android.ugc.detail.video.AudioManagerHelper;
import com.ss.android.ugc.detail.video.CustomProgressDialog;
import com.ss.android.ugc.detail.video.PlayerManager;
import com.ss.android.ugc.detail.video.VideoManager;

public class ShortVideoInitializer {
    /**
     * Passed to every PatchProxy check in this class's static methods. The anonymous runnable
     * declares its own field with the same name, and that field is the one its run method uses.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The empty JSON object. Parsing it leaves every field of the target model unset, so each
     * parse only exercises the per-type setup for that class.
     */
    private static final String S_DEFAULT_STR = "{}";

    /**
     * Returns right away in both cases. The actual loading happens later on the thread that
     * ThreadPlus.submitRunnable hands the runnable to, so callers cannot assume any class or
     * manager is ready once this returns.
     */
    public static void initShortVideoModule() {
        // If PatchProxy takes over, neither the A/B check nor the background submission runs. The
        // static form passes null as the receiver and true as the static flag.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 53964, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 53964, new Class[0], Void.TYPE);
        } else if (AppData.inst().getAbSettings().isShortVideoPerformanceOptEnable()) {
            // Preload classes, Gson models and managers of the short video module in the background
            ThreadPlus.submitRunnable(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    // Unlike the static methods, this check passes this and false, because run is
                    // an instance method.
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 53967, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 53967, new Class[0], Void.TYPE);
                        return;
                    }
                    // Class.forName with a name initializes the class, running its static
                    // initializers, whereas a .class literal alone only loads it. These calls are
                    // therefore what move static setup off the first screen use. Order only
                    // matters if one class's static init depends on another's.
                    ShortVideoInitializer.safeClassForName(DetailFragment.class.getName());
                    ShortVideoInitializer.safeClassForName(CommentViewHolder.class.getName());
                    ShortVideoInitializer.safeClassForName(DetailData.class.getName());
                    ShortVideoInitializer.safeClassForName(DetailParams.class.getName());
                    ShortVideoInitializer.safeClassForName(EmptyDataStatusIndicatorLayout.class.getName());
                    ShortVideoInitializer.safeClassForName(EventInteractor.class.getName());
                    ShortVideoInitializer.safeClassForName(GuideFlowLayout.class.getName());
                    ShortVideoInitializer.safeClassForName(MonitorHelper.class.getName());
                    ShortVideoInitializer.safeClassForName(ShortVideoBottomBar.class.getName());
                    ShortVideoInitializer.safeClassForName(ShortVideoDetailErrorLayout.class.getName());
                    ShortVideoInitializer.safeClassForName(ShortVideoSettings.class.getName());
                    ShortVideoInitializer.safeClassForName(ShortVideoTitleBar.class.getName());
                    ShortVideoInitializer.safeClassForName(SpaceItemDecoration.class.getName());
                    ShortVideoInitializer.safeClassForName(StatusIndicator.class.getName());
                    ShortVideoInitializer.safeClassForName(UserInfoViewHolder.class.getName());
                    ShortVideoInitializer.safeClassForName(ActionPresenter.class.getName());
                    ShortVideoInitializer.safeClassForName(DetailPresenter.class.getName());
                    ShortVideoInitializer.safeClassForName(DetailProfilePresenter.class.getName());
                    ShortVideoInitializer.safeClassForName(DislikePresenter.class.getName());
                    ShortVideoInitializer.safeClassForName(FavorPresenter.class.getName());
                    // The names here without an import (ShortVideoShareHelper, AnimHelper,
                    // CommentDraftConfig, PublishCommentDialog) resolve to classes in this same
                    // package.
                    ShortVideoInitializer.safeClassForName(ShortVideoShareHelper.class.getName());
                    ShortVideoInitializer.safeClassForName(AudioManagerHelper.class.getName());
                    ShortVideoInitializer.safeClassForName(UGCVideoConstants.class.getName());
                    ShortVideoInitializer.safeClassForName(LoadmoreHelper.class.getName());
                    ShortVideoInitializer.safeClassForName(MultiShortVideoPageTransPresenter.class.getName());
                    ShortVideoInitializer.safeClassForName(DetailPagerAdapter.class.getName());
                    ShortVideoInitializer.safeClassForName(Media.class.getName());
                    ShortVideoInitializer.safeClassForName(FeedItem.class.getName());
                    ShortVideoInitializer.safeClassForName(MarqueeView.class.getName());
                    ShortVideoInitializer.safeClassForName(SlideGuideLayoutHelper.class.getName());
                    ShortVideoInitializer.safeClassForName(SlideGuideLayout.class.getName());
                    ShortVideoInitializer.safeClassForName(SlideRightGuideLayout.class.getName());
                    ShortVideoInitializer.safeClassForName(DownloadGuideLayout.class.getName());
                    ShortVideoInitializer.safeClassForName(ShortVideoDiggLayout.class.getName());
                    ShortVideoInitializer.safeClassForName(CustomProgressDialog.class.getName());
                    ShortVideoInitializer.safeClassForName(AlertDialog.class.getName());
                    ShortVideoInitializer.safeClassForName(ShortVideoFloatLayerWindow.class.getName());
                    ShortVideoInitializer.safeClassForName(NewSwipeDownLayout.class.getName());
                    // A class whose static initializer throws an Error other than
                    // ClassNotFoundException is not caught by safeClassForName. That Error ends
                    // this run, and none of the later lines in the method execute.
                    ShortVideoInitializer.safeClassForName(AnimHelper.class.getName());
                    ShortVideoInitializer.safeClassForName(CommentDraftConfig.class.getName());
                    ShortVideoInitializer.safeClassForName(PublishCommentDialog.class.getName());
                    ShortVideoInitializer.safeClassForName(SwipeFlingScaleLayout.class.getName());
                    ShortVideoInitializer.safeClassForName(TouchEnableScrollView.class.getName());
                    ShortVideoInitializer.safeClassForName(PublishCommentDialogRootLayout.class.getName());
                    ShortVideoInitializer.safeClassForName(HorizontalViewPager.class.getName());
                    ShortVideoInitializer.safeClassForName(DetailUserInfoFloatAdapter.class.getName());
                    ShortVideoInitializer.safeClassForName(DetailVideoViewHolder.class.getName());
                    ShortVideoInitializer.safeClassForName(DetailViewHolder.class.getName());
                    ShortVideoInitializer.safeClassForName(DetailCommentAdapter.class.getName());
                    ShortVideoInitializer.safeClassForName(DetailCommentViewHolder.class.getName());
                    // Obtains the manager once before the parsing loop. As a result, whatever work
                    // inst() does on first access happens here rather than inside the first
                    // loadGsonModel call.
                    GsonDependManager.inst();
                    // This local shadows the class constant but holds the same "{}" value. It is
                    // passed to each of the model parses below.
                    String S_DEFAULT_STR = ShortVideoInitializer.S_DEFAULT_STR;
                    // Each call is independent: if one model fails to parse, loadGsonModel prints
                    // the stack trace and the next line still runs.
                    ShortVideoInitializer.loadGsonModel(S_DEFAULT_STR, ActionData.class);
                    ShortVideoInitializer.loadGsonModel(S_DEFAULT_STR, AppDownload.class);
                    ShortVideoInitializer.loadGsonModel(S_DEFAULT_STR, CellCtrlsEntity.class);
                    ShortVideoInitializer.loadGsonModel(S_DEFAULT_STR, DetailDiggModel.class);
                    ShortVideoInitializer.loadGsonModel(S_DEFAULT_STR, ImageUrl.class);
                    ShortVideoInitializer.loadGsonModel(S_DEFAULT_STR, LogPb.class);
                    ShortVideoInitializer.loadGsonModel(S_DEFAULT_STR, MusicInfo.class);
                    ShortVideoInitializer.loadGsonModel(S_DEFAULT_STR, ProfileVideoModel.class);
                    ShortVideoInitializer.loadGsonModel(S_DEFAULT_STR, Reason.class);
                    ShortVideoInitializer.loadGsonModel(S_DEFAULT_STR, ShareInfo.class);
                    ShortVideoInitializer.loadGsonModel(S_DEFAULT_STR, Status.class);
                    ShortVideoInitializer.loadGsonModel(S_DEFAULT_STR, UgcDetailModel.class);
                    ShortVideoInitializer.loadGsonModel(S_DEFAULT_STR, UgcUser.class);
                    ShortVideoInitializer.loadGsonModel(S_DEFAULT_STR, UgcVideo.class);
                    ShortVideoInitializer.loadGsonModel(S_DEFAULT_STR, UgcVideoModel.class);
                    ShortVideoInitializer.loadGsonModel(S_DEFAULT_STR, UrlInfo.class);
                    ShortVideoInitializer.loadGsonModel(S_DEFAULT_STR, UrlList.class);
                    ShortVideoInitializer.loadGsonModel(S_DEFAULT_STR, UserInfo.class);
                    ShortVideoInitializer.loadGsonModel(S_DEFAULT_STR, UserRelation.class);
                    ShortVideoInitializer.loadGsonModel(S_DEFAULT_STR, UserRelationCount.class);
                    ShortVideoInitializer.loadGsonModel(S_DEFAULT_STR, VideoInfo.class);
                    ShortVideoInitializer.loadGsonModel(S_DEFAULT_STR, DesImgInfo.class);
                    ShortVideoInitializer.loadGsonModel(S_DEFAULT_STR, DetailAction.class);
                    ShortVideoInitializer.loadGsonModel(S_DEFAULT_STR, ImageModel.class);
                    ShortVideoInitializer.loadGsonModel(S_DEFAULT_STR, MediaItemStats.class);
                    ShortVideoInitializer.loadGsonModel(S_DEFAULT_STR, TTCoverInfo.class);
                    ShortVideoInitializer.loadGsonModel(S_DEFAULT_STR, VideoModel.class);
                    // PlayerManager.init receives the application instance before
                    // PlayerManager.inst() is called at the end of this block. Keep init ahead of
                    // inst() if these lines are reordered.
                    PlayerManager.init(AbsApplication.getInst());
                    // The values returned by these inst() calls are discarded. The calls are made
                    // only for the side effects of their first access.
                    VideoManager.inst();
                    FeedDataManager.inst();
                    DetailManager.inst();
                    PlayerManager.inst();
                }
            });
        }
    }

    /**
     * Parses source into clazz and throws the result away. The only purpose is to make the parser
     * handle the type once, ahead of real data. Because any Throwable is caught, including Errors,
     * a broken model class costs a printed stack trace rather than aborting the warm-up runnable.
     */
    private static <T> void loadGsonModel(String source, Class<T> clazz) {
        if (PatchProxy.isSupport(new Object[]{source, clazz}, null, changeQuickRedirect, true, 53965, new Class[]{String.class, Class.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{source, clazz}, null, changeQuickRedirect, true, 53965, new Class[]{String.class, Class.class}, Void.TYPE);
            return;
        }
        try {
            // The return value is ignored. With "{}" as the source, the parse yields an instance
            // whose fields keep their defaults.
            GsonDependManager.inst().fromJson(source, clazz);
        } catch (Throwable e) {
            // Failures are only printed to standard error. Nothing is rethrown or recorded, so the
            // caller never learns which model failed.
            e.printStackTrace();
        }
    }

    /**
     * Loads and initializes the named class, silently ignoring the case where the name cannot be
     * found. Only ClassNotFoundException is caught here: LinkageError or
     * ExceptionInInitializerError from a static initializer propagates to the caller, which in
     * this class is the background runnable.
     */
    private static void safeClassForName(String className) {
        if (PatchProxy.isSupport(new Object[]{className}, null, changeQuickRedirect, true, 53966, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{className}, null, changeQuickRedirect, true, 53966, new Class[]{String.class}, Void.TYPE);
            return;
        }
        try {
            // The one-argument form uses this class's own class loader and initializes the class.
            // Since every name passed in comes from a compiled .class reference, a lookup miss is
            // the case the empty catch is there for.
            Class.forName(className);
        } catch (ClassNotFoundException e) {
        }
    }
}
