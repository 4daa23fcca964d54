/*
 * Runs the app's main screen: a tab host whose bottom tabs (stream/calendar feed, mine, video,
 * short video, task, weather, novel and task center) switch fragments, a shared video player
 * holder laid over the feed, and a full-feed mode that hides or restores the tab bar. onCreate
 * builds the layout, tabs and red-packet helpers. A one-shot pre-draw listener posts the
 * first-frame message; its handler logs startup timing and queues idleInit, and delayInit (also
 * fired by FeedShowDetector) runs once to start accounts, ads and registered callbacks. Tab
 * switches come from indicator clicks, intents and bus events, pass through onTabClick and
 * onTabChanged, and share mLastTabId and the stay timer, while mFeedStatus is a small state
 * machine driven by full-screen bus events. Most methods first ask PatchProxy whether a
 * replacement exists and, if so, forward the call there and skip their own body.
 */
package com.ss.android.article.main;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.util.SparseArrayCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.bytedance.article.common.utils.VideoLogCache;
import com.bytedance.bdp.bdpplatform.so.InstallStatusCallback;
import com.bytedance.common.plugin.BasePluginConfig;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.common.utility.concurrent.ThreadPlus;
import com.bytedance.crash.Npth;
import com.bytedance.msdk.api.TTMediationAdSdk;
import com.bytedance.pangolin.empower.EPManager;
import com.bytedance.pangolin.empower.user.UserInfo;
import com.bytedance.polaris.ITaskTabFragment;
import com.bytedance.polaris.depend.Polaris;
import com.bytedance.polaris.model.RedPacket;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.ugc.medialib.tt.helper.ConcaveScreenUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.reyun.tracking.sdk.Tracking;
import com.bytedance.bdp.CubicBezierInterpolator3;
import com.ss.android.account.SpipeData;
import com.ss.android.account.app.OnAccountRefreshListener;
import com.ss.android.account.app.TrackingIOEvent;
import com.ss.android.account.contact.ContactsHelper;
import com.ss.android.account.utils.DebouncingOnClickListener;
import com.ss.android.account.v2.AccountManager;
import com.ss.android.ad.wangmeng.MsdkFullVideoManager;
import com.ss.android.article.NewsFullscreenShowEvent;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.app.BaseApplication;
import com.ss.android.article.base.app.ab.ABsdkHelper;
import com.ss.android.article.base.app.setting.ConstantAppData;
import com.ss.android.article.base.app.setting.LocalSettings;
import com.ss.android.article.base.feature.category.model.CategoryManager;
import com.ss.android.article.base.feature.feed.IArticleMainActivity;
import com.ss.android.article.base.feature.feed.presenter.WebArticlePreloadHelper;
import com.ss.android.article.base.feature.main.FeedFragment;
import com.ss.android.article.base.feature.main.FeedShowDetector;
import com.ss.android.article.base.feature.main.FragmentManagerWrapper;
import com.ss.android.article.base.feature.main.IMainTabFragment;
import com.ss.android.article.base.feature.main.MainContext;
import com.ss.android.article.base.feature.main.MainHelper;
import com.ss.android.article.base.feature.main.TabChangeEvent;
import com.ss.android.article.base.feature.model.CategoryItem;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.policy.PrivacyAgreementManager;
import com.ss.android.article.base.feature.subscribe.presenter.SubscribeManager;
import com.ss.android.article.base.feature.user.account.RequestMobileRunnable;
import com.ss.android.article.base.feature.video.DspVideoFragment;
import com.ss.android.article.base.feature.video.IVideoController;
import com.ss.android.article.base.feature.video.IVideoControllerContext;
import com.ss.android.article.base.feature.video.IVideoFullscreen;
import com.ss.android.article.base.utils.Trace;
import com.ss.android.article.calendar.ArticleApplication;
import com.ss.android.article.calendar.R;
import com.ss.android.article.calendar.ep.EMPowerManager;
import com.ss.android.article.calendar.ep.MiniAppExitEvent;
import com.ss.android.article.calendar.task.JsBridgeUtils;
import com.ss.android.article.calendar.task.PendantThread;
import com.ss.android.article.calendar.task.TaskCenterFragment;
import com.ss.android.article.calendar.task.TaskCenterUtils;
import com.ss.android.article.common.IMainTabContext;
import com.ss.android.article.common.bus.event.CloseFreshmanDialogEvent;
import com.ss.android.article.common.bus.event.UGCVideoTabChangeEvent;
import com.ss.android.article.common.module.IVideoDepend;
import com.ss.android.article.common.module.VideoDependManager;
import com.ss.android.article.common.module.manager.ModuleManager;
import com.ss.android.article.common.view.SSTabHost;
import com.ss.android.article.freshman.FreshmanRedPacketHelper;
import com.ss.android.article.freshman.FreshmanThread;
import com.ss.android.article.msgreturn.MessageReturnApiThread;
import com.ss.android.article.novel.NovelFragment;
import com.ss.android.article.polaris.NewUserRedPacketHelper;
import com.ss.android.calendar.applog.AppContext;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.common.AbsApiThread;
import com.ss.android.common.FeedFullScreenMoveEvent;
import com.ss.android.common.app.AbsActivity;
import com.ss.android.common.app.AbsFragment;
import com.ss.android.common.app.WebViewTweaker;
import com.ss.android.common.app.permission.PermissionsManager;
import com.ss.android.common.app.permission.PermissionsResultAction;
import com.ss.android.common.pendant.CustomToastUtils;
import com.ss.android.common.pendant.RecordManager;
import com.ss.android.common.util.AppLogCompat;
import com.ss.android.common.util.ImmersedStatusBarHelper;
import com.ss.android.feed.main.CalendarFragment;
import com.ss.android.lite.huoshan.page.ArticleHuoshanFragment;
import com.ss.android.messagebus.BusProvider;
import com.ss.android.messagebus.Subscriber;
import com.ss.android.mine.CashDetailEvent;
import com.ss.android.mine.menu.MineMenuManager;
import com.ss.android.newmedia.MediaAppData;
import com.ss.android.newmedia.app.InputMethodManagerUtil;
import com.ss.android.newmedia.download.addownload.AdDownloadEventStatusHandler;
import com.ss.android.newmedia.weather.UpdateWeatherEvent;
import com.ss.android.polaris.adapter.MainTaskTabDotHelper;
import com.ss.android.polaris.adapter.MinePopupManager;
import com.ss.android.polaris.adapter.RedPacketTestHelper;
import com.ss.android.theme.ThemeCompat;
import com.ss.android.theme.ThemeUtils;
import com.ss.android.util.TraceTimeUtil;
import com.ss.android.weather.WeatherFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ArticleMainActivity extends AbsActivity implements TabHost.OnTabChangeListener, WeakHandler.IHandler, OnAccountRefreshListener, IArticleMainActivity, FeedShowDetector.OnFeedShowListener, MainContext, PrivacyAgreementManager.PrivacyAgreementListener, IVideoControllerContext, IMainTabContext, SSTabHost.OnLayoutChangeListener, MinePopupManager.onPopupReadyListener, ThemeUtils.ITheme {
    static final String TAG = "ArticleMainActivity";
    /**
     * Handler message that marks the freshman red packet as ready and tries to show it. It is
     * public, so code given mHandler can use the same what value, and initFreshmanRedPacket sends
     * it directly when no user is logged in.
     */
    public static final int MSG_FRESHMAN = 20;
    /**
     * Handler message whose non-null obj makes handleMsg show a three-second toast built from the
     * task-center pendant strings.
     */
    public static final int MSG_MINI_APP_DURATION_TASK = 30;
    /**
     * Static redirect target passed to every PatchProxy.isSupport check; the methods run their own
     * bodies unless that check reports support for the given method key.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Delivers messages to handleMsg. It is also passed to the task-dot, red-packet and freshman
     * helpers and to PendantThread and FreshmanThread, so anything they post arrives in the same
     * switch.
     */
    final WeakHandler mHandler = new WeakHandler(this);
    protected MainHelper mMainHelper;
    private MainTaskTabDotHelper mTaskTabDotHelper;
    /**
     * Self-repeating message: each delivery while the activity is active syncs subscriptions and
     * schedules the next one at the subscribe badge interval.
     */
    private static final int MSG_TRY_SUBSCRIBE_BADGE = 13;
    /**
     * Sent once, from the decor view's first pre-draw callback in init.
     */
    private static final int MSG_ON_FIRST_FRAME_DRAW = 14;
    private NewUserRedPacketHelper mNewUserRedPacketHelper;
    boolean mIsNightMode = false;
    /**
     * Tab id recorded at the end of onTabChanged and returned by getCurrentTabId. It is null until
     * the first tab change, and is briefly cleared inside onTabChanged when the same id arrives
     * again.
     */
    private String mLastTabId = null;
    protected SpipeData mSpipe;
    boolean mSkipForceStream = false;
    private String mShortCutLauncherTab = null;
    /**
     * True until the first onResume. Both onResume and afterFeedShowOnResumed skip re-creating the
     * video holder while it is true, because init has already built it.
     */
    private boolean mIsFirstResume = true;
    /**
     * The first onAccountRefresh after creation sets this and keeps local user settings; every
     * later refresh clears them.
     */
    private boolean mHasFirstAccountRefresh = false;
    protected boolean isFullScreen;
    protected AppData mAppData;
    /**
     * Read and reset in onPostCreate; when this or mOpenCategory is set, the base class receives a
     * non-null saved-state bundle.
     */
    private boolean mOpenUpdate = false;
    private boolean mOpenCategory = false;
    /**
     * Set when the activity is started, or an intent is re-delivered, with from_notification true;
     * cleared at the end of each onResume.
     */
    private boolean mForceNotShowAdWhenResume = false;
    private SSTabHost mTabHost;
    private TabWidget mTabWidget;
    /**
     * Cache filled by getFeedFragment. onClickTabEvent and onBackPressed read the field directly,
     * so they see null until getFeedFragment has found the fragment once.
     */
    private CalendarFragment mFeedFragment;
    private View mTabWidgetContainer;
    private FrameLayout mFrameLayout;
    /**
     * Guards delayInit so that its body runs at most once; idleInit also sets it right after
     * calling delayInit.
     */
    private boolean mHasDelayInit;
    /**
     * Makes onFirstFrameDraw act only once; onResume and afterFeedShowOnResumed also require it
     * before re-creating the video holder.
     */
    private boolean mFirstFrameDrawn;
    private View mRefreshLayout;
    private View mVideoLayout;
    private ImageView mRefreshIcon;
    private boolean mPromptUploadContacts;
    private boolean mIsClickStreamTabToRefresh;
    protected IVideoController mIVideoController;
    private FrameLayout mVideoHolder;
    private ViewStub mVideoHolderStub;
    private FeedShowDetector mFeedShowDetector;
    /**
     * mOriginTheme keeps the first resource id passed to setTheme while theme adjustment is on,
     * and mCurTheme the adjusted id last applied; -1 means none yet.
     */
    private int mOriginTheme = -1;
    private int mCurTheme = -1;
    /**
     * Callbacks registered by tab fragments. delayInit calls and removes each one once, so entries
     * added after that are kept but never called from here.
     */
    private List<DelayInitCallback> mDelayInitCallbacks = new LinkedList<>();
    /**
     * Feed layout state, set only through setFeedStatus: 0 normal, 1 full feed with the tab bar
     * kept, 2 full feed with the bottom button bar shown, 3 full feed with the tab bar hidden, 4
     * like 3 with the title bar also slid up. States 3 and 4 remove the content frame's bottom
     * padding.
     */
    private int mFeedStatus = 0;
    /**
     * Full-feed variant read once when the activity is constructed; setFeedFull branches on 0, 1
     * and 2, and onFeedFullScreenMove only acts when it is 2.
     */
    private int mFeedFullType = AppData.inst().getOnceAppSettings().getFeedFullType();
    private View mBottomButtonBar;

    /**
     * Stream tab icon modes for setStreamTabMode: OLD re-applies mLastStreamMode without
     * animation, REFRESH shows the tinted refresh icon, and STREAM shows the home icon.
     */
    private static final int STREAM_TAB_MODE_OLD = 0;
    private static final int STREAM_TAB_MODE_REFRESH = 1;
    private static final int STREAM_TAB_MODE_STREAM = 2;
    /**
     * Minimum stay, in milliseconds, before trySendTabStayTime logs a stay_tab event.
     */
    private static final long TAB_STAY_LOG_INTERVAL = 3000;

    private MainTabManager mMainTabManager = MainTabManager.inst();
    /**
     * Wall-clock start of the current tab stay; it is 0 until trySendTabStayTime first records a
     * tab.
     */
    private long mTabStayTime = 0;
    private boolean mSubTagShow = false;
    protected IVideoFullscreen mIVideoFullscreen;
    private MinePopupManager mPopUpInfoManager;
    private FreshmanRedPacketHelper mFreshmanRedPacketHelper;
    /**
     * Gate for showFreshmanRedPacket; it is set when no user is logged in, or when MSG_FRESHMAN
     * arrives.
     */
    private boolean isFreshmanReady = false;
    /**
     * Last mode applied by setStreamTabMode. A request equal to it returns early, so the icon is
     * not animated again.
     */
    private int mLastStreamMode = STREAM_TAB_MODE_STREAM;
    private long currentMills;

    /**
     * Returns the first theme id requested through setTheme while adjustment was on, or -1 if none
     * was recorded.
     */
    @Override
    public int getOriginTheme() {
        return mOriginTheme;
    }

    /**
     * Applies themes through ThemeCompat when ThemeUtils asks for adjustment: negative ids are
     * ignored, the first requested id is remembered, and the adjusted id is applied only when it
     * differs from the last one applied. For example, two calls with the same id both adjust to
     * the same result, so only the first reaches super.setTheme. Without adjustment the id goes
     * straight to the base class.
     */
    @Override
    public void setTheme(int resid) {
        // Unlike the other methods, the body sits inside the negated support check, and the
        // PatchProxy dispatch at the end runs only when a replacement is reported.
        if (!PatchProxy.isSupport(new Object[]{resid}, this, changeQuickRedirect, false, 43367, new Class[]{int.class}, void.class)) {

            if (!ThemeUtils.needAdjustTheme()) {
                super.setTheme(resid);
                return;
    }

             if (resid < 0) {
                return;
    }

             if (mOriginTheme == -1) {
                 mOriginTheme = resid;
    }
             // The comparison below uses the adjusted id, so different requests that adjust to the
             // same theme are applied only once.
             resid = ThemeCompat.adjustTheme(resid);
             if (resid == mCurTheme) {
                return;
    }

             mCurTheme = resid;
             super.setTheme(resid);
            return;
        }
        PatchProxy.accessDispatch(new Object[]{resid}, this, changeQuickRedirect, false, 43367, new Class[]{int.class}, void.class);
    }

    /**
     * Order matters here. The full-screen window flag and the AppData main-activity reference are
     * set before super.onCreate. Bus registration precedes setContentView, so events raised during
     * the early init are received. init and initTab run after setContentView because they look up
     * views from main_activity. The intent extras then set the notification flag, the contacts
     * prompt and any pending single-sign-on authorization.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 43368, new Class[]{Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 43368, new Class[]{Bundle.class}, void.class);
            return;
        }
        mAppData = AppData.inst();
        if (AppData.inst().getAppSettings().isCalendarActivityFullScreen()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        mAppData.setMainActivity(this);
        super.onCreate(savedInstanceState);
        mIsNightMode = mAppData.isNightModeToggled();
        BusProvider.register(this);
        if (Logger.debug()) {
            Logger.d("ObserverManager", "register ArticleMainActivity");
    }
        setContentView(R.layout.main_activity);
        init();

        Intent intent = getIntent();
        if (null != intent) {
            if (intent.getBooleanExtra("from_notification", false)) {
                mForceNotShowAdWhenResume = true;
    }
            mPromptUploadContacts = intent.getBooleanExtra("prompt_upload_contacts", false);
            // Only positive values are looked up; SpipeData returns an intent to start, or null
            // when nothing is pending.
            int ssoAuthExtValue = intent.getIntExtra("sso_auth_ext_value", 0);
            if (ssoAuthExtValue > 0) {
                Intent authIntent = SpipeData.instance().checkPendingAuthValue(this, ssoAuthExtValue);
                if (authIntent != null) {
                    startActivity(authIntent);
    }
            }
        }
        if (mPromptUploadContacts) {
            ContactsHelper.prompt(this);
    }
        // Logs a topic event when the application reports that topic init did not happen.
        if (!BaseApplication.getInitTopic()) {
            onEvent("topic", "init_topic_false");
    }

        // initTab must come before initPolaris, whose listeners look up the tab_polaris indicator
        // that initTab creates.
        initTab();
        initPolaris();
        onEvent("lite_ui_version", "channel");
        initFreshmanRedPacket();
        // Old stored data is cleared before the full-video manager is initialised with this
        // activity.
        MsdkFullVideoManager.getInstance().clearDeprecatedDate();
        MsdkFullVideoManager.getInstance().init(this);
    }

    /**
     * Starts a new AbsApiThread that asks EPManager to fetch the mini-app native library; success
     * and failure are only logged, and progress is ignored. It is called from idleInit and from
     * the weather tab click whenever EPManager reports the library is not ready, and each call
     * starts its own thread.
     */
    private void downloadAppbrandSo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43369, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43369, new Class[0], void.class);
            return;
        }

        new AbsApiThread(){
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43476, new Class[0], void.class)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43476, new Class[0], void.class);
                    return;
                }

                super.run();
                EPManager.tryDownloadSo(new InstallStatusCallback() {
                    @Override
                    public void onProgress(int progress, int total) {
                    }

                    @Override
                    public void onSuccess(int remainTime) {
                        if (PatchProxy.isSupport(new Object[]{new Integer(remainTime)}, this, changeQuickRedirect, false, 43477, new Class[]{int.class}, void.class)) {
                            PatchProxy.accessDispatch(new Object[]{new Integer(remainTime)}, this, changeQuickRedirect, false, 43477, new Class[]{int.class}, void.class);
                            return;
                        }

                        Logger.d(TAG, "downloadAppBrandSo onSuccess");
                    }

                    @Override
                    public void onFailed(int errCode, String errMsg) {
                        if (PatchProxy.isSupport(new Object[]{new Integer(errCode), errMsg}, this, changeQuickRedirect, false, 43478, new Class[]{int.class, String.class}, void.class)) {
                            PatchProxy.accessDispatch(new Object[]{new Integer(errCode), errMsg}, this, changeQuickRedirect, false, 43478, new Class[]{int.class, String.class}, void.class);
                            return;
                        }

                        Logger.d(TAG, "downloadAppBrandSo onFailed");
                    }
                });
            }
        }.start();
            }

    /**
     * Wires the polaris tab. A task-dot helper, created only when red packets are enabled, reports
     * title, dot and countdown changes through the listener. The new-user red packet helper,
     * created once, can pop up over the tab or route a click to it. Every listener call looks up
     * the indicator again and does nothing if the tab is absent.
     */
    private void initPolaris() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43370, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43370, new Class[0], void.class);
            return;
        }

        MainTaskTabDotHelper.onPolarisTaskRefreshListener listener = new MainTaskTabDotHelper.onPolarisTaskRefreshListener() {

            @Override
            public void showTitle() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43484, new Class[0], void.class)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43484, new Class[0], void.class);
                    return;
                }
                MainTabIndicator indicator = mMainTabManager.getIndicatorByTabName("tab_polaris");
                if (indicator != null) {
                    indicator.setTitle(R.string.main_title_polaris);
            }
            }

            @Override
            public void refreshTaskTabDotVisible(final boolean showRedDot) {
                if (PatchProxy.isSupport(new Object[]{new Byte(showRedDot ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 43485, new Class[]{boolean.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(showRedDot ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 43485, new Class[]{boolean.class}, void.class);
                    return;
                }

                MainTabIndicator indicator = mMainTabManager.getIndicatorByTabName("tab_polaris");
                if (indicator != null) {
                    UIUtils.setViewVisibility(indicator.openBox, showRedDot ? View.VISIBLE : View.INVISIBLE);
            }
            }

            @Override
            public void showCountDown(long timeMils) {
                if (PatchProxy.isSupport(new Object[]{timeMils}, this, changeQuickRedirect, false, 43486, new Class[]{long.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{timeMils}, this, changeQuickRedirect, false, 43486, new Class[]{long.class}, void.class);
                    return;
                }

                // Splits the milliseconds into parts, and the hours are left out of the text.
                // Example: 3,723,000 ms gives hours 1, minutes 62 % 60 = 2 and seconds (3,723,000
                // − 3,600,000 − 120,000) / 1000 = 3, shown as 02:03.
                int hours = (int) (timeMils / (3600 * 1000));
                int minutes = (int) (timeMils / (60 * 1000) % 60);
                int seconds = (int) ((timeMils - hours * 3600 * 1000 - 60 * 1000 * minutes) / 1000);
                String m, s;
                // Pads single digits with a leading zero, so 7 becomes 07.
                m = minutes >= 10 ? String.valueOf(minutes) : "0" + minutes;
                s = seconds >= 10 ? String.valueOf(seconds) : "0" + seconds;
                MainTabIndicator indicator = mMainTabManager.getIndicatorByTabName("tab_polaris");
                if (indicator == null) {
            return;
        }
                indicator.setTitle(m + ":" + s);
        }
        };

        // Stays null otherwise; polarisOnResume and onDestroy null-check it.
        if (RedPacketTestHelper.getInstance().isRedPacketEnable()) {
            mTaskTabDotHelper = new MainTaskTabDotHelper(this, mHandler, listener);
        }

        // Keeps an existing helper, so calling initPolaris again does not replace it.
        if (mNewUserRedPacketHelper == null) {
            mNewUserRedPacketHelper = new NewUserRedPacketHelper(this, this, mHandler);
        }

        mNewUserRedPacketHelper.setRedPacketListener(new NewUserRedPacketHelper.RedPacketListener() {
            @Override
            public void onRedPacketNotify() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43487, new Class[0], void.class)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43487, new Class[0], void.class);
                    return;
                }
                // No popup is shown when red packets are off or the user is already on the polaris
                // tab.
                if (!RedPacketTestHelper.getInstance().isRedPacketEnable()) {
            return;
        }
                if ("tab_polaris".equals(getCurrentTabId())) {
            return;
        }

                // Shows the popup only when the cached red packet of the requested type exists and
                // its taskStatus is 1; it is anchored on the polaris indicator.
                RedPacket redPacket = Polaris.getMemRedPacketByType(10001);
                if (redPacket != null && redPacket.taskStatus == 1 && mNewUserRedPacketHelper != null) {
                    mNewUserRedPacketHelper.showRedPacketAsPopupWindow(mMainTabManager.getIndicatorByTabName("tab_polaris"));
            }
        }

            @Override
            public void onPolarisTabClick() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43488, new Class[0], void.class)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43488, new Class[0], void.class);
                    return;
                }
                // Takes the same path as a tap, including the logging and the TabChangeEvent.
                onTabClick("tab_polaris");
            }
        });
    }

    /**
     * Creates the feed-show detector, whose onFeedShow and onWaitFeedTimeout callbacks trigger
     * delayInit, sets up the video holder, and hooks the first frame.
     */
    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43371, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43371, new Class[0], void.class);
            return;
        }

        mFeedShowDetector = new FeedShowDetector(this);
        mFeedShowDetector.onActivityCreate();
        initVideoHolder();

        getWindow().getDecorView().getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43489, new Class[0], boolean.class)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43489, new Class[0], boolean.class);
                }
                // Removing itself on the first call makes the listener one-shot; returning true
                // lets that frame draw.
                getWindow().getDecorView().getViewTreeObserver().removeOnPreDrawListener(this);

                // Posted through the handler, so startup logging and idle init run after the
                // current draw pass instead of inside it.
                mHandler.sendEmptyMessage(MSG_ON_FIRST_FRAME_DRAW);
                return true;
        }
        });

        // Requests dark status bar icons for this window.
        ImmersedStatusBarHelper.setUseLightStatusBar(this.getWindow(), false);
    }

    /**
     * After the normal save, clears the entry under which the support FragmentActivity keeps
     * fragment state. A recreated activity therefore starts without restored fragments, and
     * initTab builds the tabs afresh.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.isSupport(new Object[]{outState}, this, changeQuickRedirect, false, 43372, new Class[]{Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{outState}, this, changeQuickRedirect, false, 43372, new Class[]{Bundle.class}, void.class);
            return;
        }
        super.onSaveInstanceState(outState);
        outState.putParcelable("android:support:fragments", null);
            }

    /**
     * Inflates the video holder stub the first time, finds the holder, positions it over the
     * current feed, binds the shared video controller to this activity and installs a full-screen
     * listener. It runs again from onResume, afterFeedShowOnResumed, idleInit and
     * getVideoController when the shared controller is missing or bound to another context, so
     * each step tolerates being repeated.
     */
    private void initVideoHolder() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43373, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43373, new Class[0], void.class);
            return;
        }

        // The stub is inflated only while neither the holder nor the stub field is set; once
        // inflated, the stub field keeps it from being inflated again.
        if (mVideoHolder == null && mVideoHolderStub == null) {
            mVideoHolderStub = (ViewStub) findViewById(R.id.top_main_video_holder);
            if (mVideoHolderStub != null) {
                mVideoHolderStub.inflate();
    }
        }

        // Looked up on every call; without it nothing else here can run, so the method returns.
        mVideoHolder = (FrameLayout) findViewById(com.ss.android.ugc.R.id.top_video_holder);
        if (mVideoHolder == null) {
            return;
    }

        // set layout param of mVideoHolder
        updateVideoHolderMargin(1f);
        // init video view
        IVideoDepend videoDepend = ModuleManager.getModuleOrNull(IVideoDepend.class);
        // When the module is absent, mIVideoController keeps whatever it held before.
        if (videoDepend != null) {
            mIVideoController = videoDepend.getInst();
    }
        if (mIVideoController != null) {
            mIVideoController.initMediaView(this, mVideoHolder, true, null);
    }
        // Full-screen changes from the player update isFullScreen. When the player belongs to this
        // activity, they also hide the tab widget during full screen and show it again afterwards.
        mIVideoFullscreen = new IVideoFullscreen() {
            @Override
            public void onFullscreen(boolean fullscreen) {
                if (PatchProxy.isSupport(new Object[]{new Byte(fullscreen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 43490, new Class[]{boolean.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(fullscreen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 43490, new Class[]{boolean.class}, void.class);
                    return;
                }

                isFullScreen = fullscreen;
                if (mIVideoController != null &&
                        mIVideoController.getContext() instanceof ArticleMainActivity) {
                    UIUtils.setViewVisibility(mTabWidget, fullscreen ?
                            View.GONE : View.VISIBLE);
                    // When the window itself is full screen, the content inset is never toggled,
                    // which matches getImmersedStatusBarConfig.
                    if (!AppData.inst().getAppSettings().isCalendarActivityFullScreen()) {
                        getImmersedStatusBarHelper().setContentViewInset(!isFullScreen);
            }
        }
            }
        };
        // Without a controller the listener is built but never attached.
        if (mIVideoController != null) {
            mIVideoController.setFullScreenListener(mIVideoFullscreen);
    }
    }

    /**
     * When the full-screen setting is on, each change back to portrait sets the full-screen window
     * flag again and removes the content inset.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (PatchProxy.isSupport(new Object[]{newConfig}, this, changeQuickRedirect, false, 43374, new Class[]{Configuration.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{newConfig}, this, changeQuickRedirect, false, 43374, new Class[]{Configuration.class}, void.class);
            return;
        }
        super.onConfigurationChanged(newConfig);
        if (AppData.inst().getAppSettings().isCalendarActivityFullScreen() &&
                newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getImmersedStatusBarHelper().setContentViewInset(false);
    }
    }

    /**
     * Uses the tab-click path, so the task-center visibility and login checks in onTabClick apply.
     */
    @Override
    public void gotoTaskCenter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43375, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43375, new Class[0], void.class);
            return;
        }
        onTabClick("tab_task_center");
    }

    /**
     * Repositions the video holder over the feed fragment's view. transY is the visible fraction
     * of the title bar: 1 when fully shown and 0 when hidden. Only the stream tab supplies a
     * target, so on the video tab and every other tab nothing is moved.
     */
    private void updateVideoHolderMargin(final float transY) {
        if (PatchProxy.isSupport(new Object[]{new Float(transY)}, this, changeQuickRedirect, false, 43376, new Class[]{float.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Float(transY)}, this, changeQuickRedirect, false, 43376, new Class[]{float.class}, void.class);
            return;
        }

        if (mVideoHolder == null || mTabHost == null) {
            return;
    }
        View targetView = null;
        if ("tab_stream".equals(mTabHost.getCurrentTabTag())) {
            if (null!= getFeedFragment()) {
                targetView = getFeedFragment().getView();
    }
        } else if ("tab_video".equals(mTabHost.getCurrentTabTag())) {
        }
        if (targetView != null) {
            // Screen positions only mean something after layout, so an unmeasured view defers the
            // update to its next global layout, once.
            if (targetView.getWidth() == 0 || targetView.getHeight() == 0) {
                final View videoContainer = targetView;
                targetView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43491, new Class[0], void.class)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43491, new Class[0], void.class);
                            return;
                        }

                        // The shorter remove method exists from API 16; older releases only have
                        // the deprecated name.
                        if (Build.VERSION.SDK_INT >= 16) {
                            videoContainer.getViewTreeObserver().removeOnGlobalLayoutListener
                                    (this);
                } else {
                            videoContainer.getViewTreeObserver().removeGlobalOnLayoutListener
                                    (this);
                }
                        updateVideoMargin(videoContainer, transY);
            }
                });
            } else {
                updateVideoMargin(targetView, transY);
        }
    }
        }

    /**
     * Sets the video holder's top margin to the target view's offset below the tab host. The
     * host's top padding is subtracted when the status bar is translucent on Lollipop and later.
     * On the stream tab, the visible part of the title bar and the full category bar are added.
     * Example: host at y 0 with padding 60, feed at y 300, title bar 120, category bar 90 and
     * transY 0.5 give 300 − 60 + 60 + 90 = 390. The layout params are reset only when the margin
     * changes, which avoids extra layout requests.
     */
    private void updateVideoMargin(View video,float transY) {
        if (PatchProxy.isSupport(new Object[]{video, new Float(transY)}, this, changeQuickRedirect, false, 43377, new Class[]{View.class, float.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{video, new Float(transY)}, this, changeQuickRedirect, false, 43377, new Class[]{View.class, float.class}, void.class);
            return;
    }

        if (video == null || mVideoHolder == null || mTabHost == null) {
            return;
    }
        // The same array is reused for both screen positions.
        int [] location = new int[2];
        mTabHost.getLocationOnScreen(location);
        int maxLocationY = location[1];
        video.getLocationOnScreen(location);
        int newTopMargin = location[1] - maxLocationY;
        if (isTranslucentStatusBarEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            newTopMargin -= mTabHost.getPaddingTop();
    }
        if (mTabHost != null && "tab_stream".equals(mTabHost.getCurrentTabTag())) {
            // transY is clamped to the range 0 to 1 before it scales the title bar height.
            if (transY > 1) {
                transY = 1;
            }
            if (transY < 0) {
                transY = 0;
    }
            newTopMargin += (int) (transY * getResources().getDimensionPixelSize(com.ss.android.feed.R.dimen.top_title_bar_height));
            newTopMargin += getResources().getDimensionPixelSize(com.ss.android.ugc.R.dimen.new_top_category_height);
        }

        ViewGroup.LayoutParams lp = mVideoHolder.getLayoutParams();
        if (lp != null && lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
            if (mlp.topMargin != newTopMargin) {
                mlp.topMargin = newTopMargin;
                mVideoHolder.setLayoutParams(mlp);
    }
        }
    }

    /**
     * Treats tab position 0 as the stream tab, so the answer follows tab order rather than the tab
     * tag.
     */
    @Override
    public boolean isStreamTab() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43378, new Class[0], boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43378, new Class[0], boolean.class);
        }
        return mTabHost != null && mTabHost.getCurrentTab() == 0;
    }

    /**
     * Handles a bottom tab tap given either as a View, whose tag is the tab id, or as a tab id
     * String; other argument types return at once. Each tab branch logs, switches when the tab is
     * not current, and otherwise asks the current fragment to refresh; isRefresh records whether
     * such a refresh happened. After the branches, the TabChangeEvent and the click_bottom_tab log
     * follow, unless the task-center branch returned early.
     */
    private void onTabClick(Object view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 43379, new Class[]{Object.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 43379, new Class[]{Object.class}, void.class);
            return;
        }
        Logger.d(TAG,"onTabClick");
        if (view == null) {
            return;
        }
        String tag = null;
        if (view instanceof View) {
            Object tabTag = ((View) view).getTag();
            if (tabTag instanceof String) {
                tag = (String) tabTag;
    }
        } else if (view instanceof String) {
            tag = (String) view;
        } else {
            return;
    }
        if (mTabHost == null) {
            return;
    }
        String curTag = mTabHost.getCurrentTabTag();
        // Read before any switch, so the logs describe the tab being left.
        int tabPos = getMainTabHostCurrentTab();
        Logger.d("setting_flow", "curTag:" + curTag + " pos:" + tabPos + " tag:" + tag);
        boolean isRefresh = false;
        if (mIsClickStreamTabToRefresh) {
            mIsClickStreamTabToRefresh = false;
    }

        // Tapping the current stream tab only logs, using click_home_tip when its badge is
        // showing; switching to it also marks the feed fragment as visible.
        if ("tab_stream".equals(tag)) {
            clickTabScreenEvent("click_bottom_home", curTag, tag, tabPos);
            if (TextUtils.equals(tag, curTag)) {
                onEvent("navbar", mMainTabManager.isTabBadgeVisible(tabPos) ? "click_home_tip": "click_home");
            } else {
                mTabHost.setCurrentTabByTag(tag);
                if (null != getFeedFragment()) {
                    getFeedFragment().setUserVisibleHint(true);
        }
        }
        } else if ("tab_mine".equals(tag)) {
            clickTabScreenEvent("click_bottom_mine", curTag, tag, tabPos);
            AppLogNewUtils.onEventV3("click_mine_tab", null);
            if (mMainTabManager != null) {
                MainTabIndicator indicator = mMainTabManager.getIndicatorByTabName("tab_mine");
                if (indicator != null) {
                    UIUtils.setViewVisibility(indicator.dot, View.GONE);
                }
            }
            if (!TextUtils.equals(tag, curTag)) {
                mTabHost.setCurrentTabByTag(tag);
        }
        } else if ("tab_video".equals(tag)) {
            if (TextUtils.equals(tag, curTag)) {
                if (mTabHost.getFragment(tabPos) instanceof DspVideoFragment) {
                onEvent("navbar", "click_video");
                }
                clickTabScreenEvent("click_bottom_video", curTag, tag, tabPos);
            } else {
                clickTabScreenEvent("click_bottom_video", curTag, tag, tabPos);
                mTabHost.setCurrentTabByTag(tag);
        }
        } else if (TextUtils.equals("tab_huoshan", tag)) {
            clickTabScreenEvent("click_tab_huoshan", curTag, tag, tabPos);
            if (TextUtils.equals(curTag, tag)) {
                Fragment itemFragment = mTabHost.getFragment(tabPos);
                if (itemFragment instanceof IMainTabFragment) {
                    isRefresh = ((IMainTabFragment) itemFragment).handleRefreshClick(0);
            }
                if (Logger.debug()) {
                    Logger.d(TAG, "TAB_HUOSHAN:  " + itemFragment.getClass().getName());
        }
            } else {
                mTabHost.setCurrentTabByTag(tag);
        }
        } else if (TextUtils.equals("tab_polaris", tag)) {
            clickTabScreenEvent("click_bottom_task", curTag, tag, tabPos);
            if (!TextUtils.equals(tag, curTag)) {
                AppLogCompat.onEventV3("enter_task_page", "entrance", "tab");
                mTabHost.setCurrentTabByTag(tag);
            } else {
                Fragment itemFragment = mTabHost.getFragment(tabPos);
                if (itemFragment instanceof ITaskTabFragment) {
                    ((ITaskTabFragment) itemFragment).onCategoryRefresh();
                isRefresh = true;
        }
        }
        } else if (TextUtils.equals("tab_weather", tag)) {
            String channelName = BasePluginConfig.getIPluginDepend().getChannelName(ArticleApplication.getInst());
            if (Build.VERSION.SDK_INT >= 21 && !"huawei".equalsIgnoreCase(channelName) && !AppData.inst().getAppSettings().isWeatherShow()) {
                if (!EPManager.appbrandSoReady()) {
                    downloadAppbrandSo();
                } else {
                    prepareGotoGame();
            }
        } else {
                clickTabScreenEvent("click_bottom_weather", curTag, tag, tabPos);
                if (!TextUtils.equals(tag, curTag)) {
                mTabHost.setCurrentTabByTag(tag);
                    sendEnterWeatherTabEvent("click_bottom");
            } else {
                    Fragment itemFragment = mTabHost.getFragment(getMainTabHostCurrentTab());
                    if (itemFragment instanceof WeatherFragment) {
                        ((WeatherFragment)itemFragment).onUpdateWeather(new UpdateWeatherEvent());
        }
        }
        }
        } else if (TextUtils.equals("tab_novel", tag)) {
            if (!TextUtils.equals(tag, curTag)) {
                mTabHost.setCurrentTabByTag(tag);
                AppLogNewUtils.onEvent("click_bottom_novel");
            } else {
                Fragment itemFragment = mTabHost.getFragment(getMainTabHostCurrentTab());
                if (itemFragment instanceof NovelFragment) {
                    ((NovelFragment)itemFragment).updateNovel();
        }
        }
        } else if (TextUtils.equals("tab_task_center", tag)) {
            if (!TaskCenterUtils.isShow()) {
            return;
        }
            if (!TextUtils.equals(tag, curTag)) {
                if (SpipeData.instance().isLogin()) {
                    sendTaskCenterlog();
                    mTabHost.setCurrentTabByTag(tag);
                } else {
                    //jump to login activity
                    Bundle bundle = new Bundle();
                    bundle.putString("from", "tab_task");
                    AccountManager.getInstance().login(getActivity(), bundle, 101);
            }
            } else {
                Fragment itemFragment = mTabHost.getFragment(getMainTabHostCurrentTab());
                if (itemFragment instanceof TaskCenterFragment) {
                    ((TaskCenterFragment)itemFragment).updateFragment();
        }
            }
        }
        // Posted for every handled tag, even when no switch took place.
        BusProvider.post(new TabChangeEvent(tag));

        this.onClickTabEvent(tag, isRefresh, curTag);
    }

    /**
     * Logs task_page_visible with enter_from set to tab before the task center is shown.
     */
    private void sendTaskCenterlog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43380, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43380, new Class[0], void.class);
            return;
        }

        JSONObject params = new JSONObject();
        try {
            params.put("enter_from", "tab");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLogNewUtils.onEventV3("task_page_visible", params);
    }

    /**
     * Logs the game click, then opens the game. From API 23 the storage permission is requested
     * first and the game opens only when it is granted; a denial does nothing.
     */
    private void prepareGotoGame() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43381, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43381, new Class[0], void.class);
            return;
        }

        onClickGameEvent();
        if (Build.VERSION.SDK_INT >= 23) {
            PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionsResultAction() {

                @Override
                public void onGranted() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43492, new Class[0], void.class)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43492, new Class[0], void.class);
                        return;
                    }

                    EMPowerManager.openGoldFarmIfNotLogin(ArticleMainActivity.this);
        }

                @Override
                public void onDenied(String permission) {
        }
            });
        } else {
            EMPowerManager.openGoldFarmIfNotLogin(this);
        }
    }

    /**
     * Any failure while building or sending the log is swallowed.
     */
    private void onClickGameEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43382, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43382, new Class[0], void.class);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("task_name", "game");
            AppLogNewUtils.onEventV3("do_tab_click", jsonObject);
            Logger.d("event_v3", "jsonObject:" + jsonObject.toString());
        } catch (Throwable e) {
        }
    }

    /**
     * Logs click_bottom_tab with the destination, the source and the refresh flag; news_fullscreen
     * is added only when the cached feed fragment exists.
     */
    private void onClickTabEvent(String toTab, boolean isRefresh, String fromTab) {
        if (PatchProxy.isSupport(new Object[]{toTab, new Byte(isRefresh ? (byte) 1 : (byte) 0), fromTab}, this, changeQuickRedirect, false, 43383, new Class[]{String.class, boolean.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{toTab, new Byte(isRefresh ? (byte) 1 : (byte) 0), fromTab}, this, changeQuickRedirect, false, 43383, new Class[]{String.class, boolean.class, String.class}, void.class);
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("to_tab", toTab);
        bundle.putInt("is_refresh", isRefresh ? 1 : 0);
        bundle.putString("from_tab", fromTab);
        if (this.mFeedFragment != null) {
            bundle.putInt("news_fullscreen", this.mFeedFragment.isFeedExpandMode() ? 1: 0);
    }
        AppLogNewUtils.onEventV3Bundle("click_bottom_tab", bundle);
    }

    /**
     * Makes the mine fragment visible to its own logic when moving to mine from the stream or
     * video tab. It returns early when the tab host is missing or the strings are empty.
     */
    private void clickTabScreenEvent(String logEvent, String fromTab, String enterTab, final int fromTabPos) {
        if (PatchProxy.isSupport(new Object[]{logEvent, fromTab, enterTab, new Integer(fromTabPos)}, this, changeQuickRedirect, false, 43384, new Class[]{String.class, String.class, String.class, Integer.TYPE}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{logEvent, fromTab, enterTab, new Integer(fromTabPos)}, this, changeQuickRedirect, false, 43384, new Class[]{String.class, String.class, String.class, Integer.TYPE}, void.class);
            return;
        }
        if (StringUtils.isEmpty(logEvent) || StringUtils.isEmpty(fromTab) || StringUtils.isEmpty(fromTab) || mTabHost == null) {
            return;
    }

        if ("tab_stream".equals(fromTab)) {
            if (enterTab.equals("tab_mine")) {
                Fragment fragment = mTabHost.getFragment(mMainTabManager.getPosByTab("tab_mine"));
                if ((fragment instanceof AbsFragment))  {
                    ((AbsFragment) fragment).setUserVisibleHint(true);
                }
            }
        } else if ("tab_video".equals(fromTab)) {
            if (enterTab.equals("tab_mine")) {
                Fragment fragment = mTabHost.getFragment(mMainTabManager.getPosByTab("tab_mine"));
                if ((fragment instanceof AbsFragment))  {
                    ((AbsFragment) fragment).setUserVisibleHint(true);
                }
            }
        }
    }

    /**
     * Falls back to 0, the stream position, when the tab host is not set.
     */
    private int getMainTabHostCurrentTab() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43385, new Class[0], int.class)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43385, new Class[0], int.class);
        }
        return mTabHost != null ? mTabHost.getCurrentTab() : 0;
    }


    /**
     * Can be null, both before the first tab change and after a repeated change cleared it.
     */
    @Override
    public String getCurrentTabId() {
        return mLastTabId;
    }

    /**
     * Opens the earnings page under the task-center base URL in the in-app browser.
     */
    @Subscriber
    public void jumpCashDetail(CashDetailEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 43386, new Class[]{CashDetailEvent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 43386, new Class[]{CashDetailEvent.class}, void.class);
            return;
        }

        JsBridgeUtils.gotoBrowserActivity(TaskCenterUtils.getUrl() + "/calendar/profitsPage?enter_from=task", this);
    }

    @Subscriber
    public void trackingIOEventFunc(TrackingIOEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 43387, new Class[]{TrackingIOEvent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 43387, new Class[]{TrackingIOEvent.class}, void.class);
            return;
        }

        // Types 2 and 3 report a login to the tracking SDK; every other type reports a
        // registration with the account id.
        if (event.getType() == 2 || event.getType() == 3) {
            Tracking.setLoginSuccessBusiness(event.getAccountId());
        } else {
            Tracking.setRegisterWithAccountID(event.getAccountId());// 设置注册成功，并上报账户id
    }
    }

    @Subscriber
    public void updateABDataEvent(ABsdkHelper.ABTestEvent event) {
    }

    /**
     * Runs after the app settings update: the task center tab is added or removed, pendant data is
     * fetched, the abid header is sent again and the freshman packet gets another chance to show.
     */
    @Subscriber
    public void updateAppDataEvent(MediaAppData.AppDataUpdateEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 43388, new Class[]{MediaAppData.AppDataUpdateEvent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 43388, new Class[]{MediaAppData.AppDataUpdateEvent.class}, void.class);
            return;
    }
        Logger.d("setting_flow", "updateAppDataEvent abTest:" + Thread.currentThread().getName());
        handleTaskCenterVisible();
        currentMills = System.currentTimeMillis();
        updatePendantData();
        initApplogHeaderAbid();
        showFreshmanRedPacket();
    }

    /**
     * Sends the comma-separated AB version to the applog header as the list abid; for example, a,b
     * becomes [a, b]. An empty version sends nothing, and exceptions are printed.
     */
    private void initApplogHeaderAbid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43389, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43389, new Class[0], void.class);
            return;
        }
        AppContext appContext = ArticleApplication.getInst();
        String abVersion = "";
        try {
            abVersion = appContext.getAbVersion();
            if (!TextUtils.isEmpty(abVersion)) {
                String[] array = abVersion.split(",");
                Bundle bundle = new Bundle();
                ArrayList<String> abIds = new ArrayList<>();
                for (String item: array) {
                    abIds.add(item);
        }
                bundle.putStringArrayList("abid", abIds);
                HashMap<String,Object> stringObjectHashMap = new HashMap<>();
                stringObjectHashMap.put("abid", abIds);
                AppLogNewUtils.setHeaderInfo(stringObjectHashMap);
                Logger.d("tag_red", "abVersion:" + abVersion + " split:" + abIds.toString());
        }
        } catch (Exception e) {
                e.printStackTrace();
    }
    }

    /**
     * Keeps the task-center tab in step with TaskCenterUtils.isShow. A position of -1 means the
     * tab is absent, so the tab is removed when present but hidden, and added when shown but
     * absent.
     */
    private void handleTaskCenterVisible() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43390, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43390, new Class[0], void.class);
            return;
        }

        if (mMainTabManager.getPosByTab("tab_task_center") != -1 && !TaskCenterUtils.isShow()) {
            Logger.d("setting_flow", "dont show task");
            mMainTabManager.removeTaskCenter(ArticleMainActivity.this, ArticleMainActivity.this.mTabHost, mTabWidget);
        } else if (mMainTabManager.getPosByTab("tab_task_center") == -1 && TaskCenterUtils.isShow()) {
            Logger.d("setting_flow", "must show task");
            mMainTabManager.addTaskCenter(ArticleMainActivity.this, ArticleMainActivity.this.mTabHost, mTabWidget);
    }
    }

    /**
     * Builds the tab host from the layout. It resets the tab manager, sets up the host with the
     * wrapped support FragmentManager and the real_tab_content container, wires the refresh and
     * video buttons, creates tabs from the intent extras, and then picks the starting tab from the
     * tab extra.
     */
    private void initTab() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43391, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43391, new Class[0], void.class);
            return;
        }
        Logger.d("setting_flow","abTest  initTab");
        mMainTabManager.resetTab();
        LayoutInflater.from(this);
        this.mTabWidgetContainer = findViewById(R.id.tab_widget_container);
        this.mFrameLayout = (FrameLayout) findViewById(R.id.real_tab_content);
        this.mTabHost = (SSTabHost) findViewById(android.R.id.tabhost);
        // setup must come before initMainTab, which adds the tabs to this host.
        mTabHost.setup(this, FragmentManagerWrapper.wrap(getSupportFragmentManager()),
                R.id.real_tab_content);
        this.mTabWidget = (TabWidget) findViewById(android.R.id.tabs);
        mTabHost.setOnTabChangedListener(this);
        mTabHost.setOnLayoutChangeListener(this);
        mBottomButtonBar = findViewById(R.id.bottom_button_bar);
        mRefreshLayout = findViewById(com.ss.android.ugc.R.id.refresh_layout);
        mVideoLayout = findViewById(com.ss.android.ugc.R.id.video_layout);
        mRefreshIcon = (ImageView) findViewById(R.id.refresh_icon);
        // The refresh button re-requests the feed, restarts the spin animation on the icon and
        // logs the click; without a feed fragment nothing happens.
        mRefreshLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 43493, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 43493, new Class[]{View.class}, void.class);
                    return;
        }
                if(null != getFeedFragment()) {
                    getFeedFragment().onCategoryRefresh(false);
                    mRefreshIcon.clearAnimation();
                    mRefreshIcon.startAnimation(AnimationUtils.loadAnimation(ArticleMainActivity.this, com.ss.android.ugc.R.anim.animation_refresh));
                    Bundle bundle = new Bundle();
                    bundle.putString("behave_state", "click");
                    bundle.putString("full_feed_type", AppData.inst().getOnceAppSettings().getFeedFullTypeStr());
                    AppLogNewUtils.onEventV3Bundle("refresh_button_state", bundle);
            }
        }
        });
        // The video button only logs its click.
        mVideoLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 43494, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 43494, new Class[]{View.class}, void.class);
                    return;
        }
                Bundle bundle = new Bundle();
                bundle.putString("behave_state", "click");
                bundle.putString("full_feed_type", AppData.inst().getOnceAppSettings().getFeedFullTypeStr());
                AppLogNewUtils.onEventV3Bundle("video_button_state", bundle);
            }
        });


       // With the settings-only category, the tab bar is hidden and the content loses its bottom
       // padding.
       if (CategoryManager.getInstance(getApplicationContext()).showSettingsOnlyCategory()) {
            UIUtils.setViewVisibility(mTabWidgetContainer,View.GONE);
           mTabHost.getRealTabContent().setPadding(0, 0, 0, 0);
    }
        mLastStreamMode = STREAM_TAB_MODE_STREAM;
        Bundle bundle = getIntent() != null ? getIntent().getExtras() : null;
        // The intent extras are passed along so the tab manager can build tabs from them; the
        // bundle is null when there is no intent.
        mMainTabManager.initMainTab(this, mTabHost, mTabWidget, bundle);

        initTabClick();
        String tab = null;
        if (getIntent() != null) {
            tab = getIntent().getStringExtra("tab");
            // Removed so that later reads of the same intent do not select the tab again.
            getIntent().removeExtra("tab");
    }

        // Only video and polaris can be chosen this way; otherwise the host keeps the tab selected
        // during initMainTab.
        if ("tab_video".equals(tab)) {
            mTabHost.setCurrentTabByTag("tab_video");
        } else if ("tab_polaris".equals(tab)) {
            mTabHost.setCurrentTabByTag("tab_polaris");
        } else if ("tab_video".equals(mShortCutLauncherTab)) {
            MobClickCombiner.onEvent(this, "video_shortcut", "launch");
            mTabHost.setCurrentTabByTag("tab_video");
    }
        setStatusBarColorByTab();
    }

    /**
     * Routes every indicator click through onTabClick and then logs the crash SDK's state.
     */
    public void initTabClick(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43392, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43392, new Class[0], void.class);
            return;
        }

        mMainTabManager.setOnTabClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 43479, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 43479, new Class[]{View.class}, void.class);
                    return;
        }
                onTabClick(v);
                Logger.d(TAG, Npth.isANREnable() + ": " + Npth.isInit() + " " + Npth.isJavaCrashEnable() + " " + Npth.isNativeCrashEnable() + " " + Npth.isRunning() + " " + Npth.isStopUpload());
            }
        });
    }

    /**
     * When the only-video channel request failed, the tab bar is shown and the content gets bottom
     * padding equal to its height; on success the bar is hidden and the padding set to zero.
     */
    @Subscriber
    public void onOnlyVideoChannelShow(CategoryManager.ShowOnlyVideoChannelEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 43393, new Class[]{CategoryManager.ShowOnlyVideoChannelEvent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 43393, new Class[]{CategoryManager.ShowOnlyVideoChannelEvent.class}, void.class);
            return;
        }
        if (event == null || mTabHost == null) {
            return;
    }
        if (!event.success) {
            UIUtils.setViewVisibility(mTabWidgetContainer, View.VISIBLE);
            int tabBarHeight = getResources().getDimensionPixelSize(com.ss.android.ad.R.dimen.tab_bar_height);
            mTabHost.getRealTabContent().setPadding(0, 0, 0, tabBarHeight);
        } else {
            UIUtils.setViewVisibility(mTabWidgetContainer,View.GONE);
            mTabHost.getRealTabContent().setPadding(0, 0, 0, 0);
    }
    }

    /**
     * Passes the full-screen flag on to setFeedFull.
     */
    @Subscriber
    public void onNewsFullShow(NewsFullscreenShowEvent newsFullscreenShowEvent) {
        if (PatchProxy.isSupport(new Object[]{newsFullscreenShowEvent}, this, changeQuickRedirect, false, 43394, new Class[]{NewsFullscreenShowEvent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{newsFullscreenShowEvent}, this, changeQuickRedirect, false, 43394, new Class[]{NewsFullscreenShowEvent.class}, void.class);
            return;
        }

        if (newsFullscreenShowEvent == null) {
            return;
        }
        setFeedFull(newsFullscreenShowEvent.isFull());
    }

    /**
     * Acts only for full-feed type 2. Scrolling up in state 3 slides the title out and moves to 4;
     * scrolling down in state 4 slides it back and returns to 3. Other states ignore the move.
     */
    @Subscriber
    public void onFeedFullScreenMove(FeedFullScreenMoveEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 43395, new Class[]{FeedFullScreenMoveEvent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 43395, new Class[]{FeedFullScreenMoveEvent.class}, void.class);
            return;
    }

        if (event == null) {
            return;
    }

        if (this.mFeedFullType != 2) {
            return;
    }

        if (event.isMovingUp()) {
            if (mFeedStatus == 3) {
                if(getFeedFragment() != null) {
                    getCalendarTitleExitAnimator(getFeedFragment().getTopPart(), getFeedFragment().getMotionDirectionFrameLayout());
            }
                setFeedStatus(4);
        }
        } else {
            if (mFeedStatus == 4) {
                if(getFeedFragment() != null) {
                    getCalendarTitleEnterAnimator(getFeedFragment().getTopPart(), getFeedFragment().getMotionDirectionFrameLayout());
            }
                setFeedStatus(3);
        }
    }
    }

    /**
     * Moves mFeedStatus according to mFeedFullType. Type 0 toggles between 0 and 1. Type 1 enters
     * 2, with the bottom button bar and a show log, when the video category is subscribed,
     * otherwise enters 1, and leaves either one back to 0. Type 2 enters 3 by removing the feed's
     * bottom margin and hiding the tab widget, and leaves 3 or 4 back to 0. Requests that do not
     * match the current state change nothing.
     */
    private void setFeedFull(boolean isFull) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isFull ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 43396, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isFull ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 43396, new Class[]{boolean.class}, void.class);
            return;
        }
        if (mFeedFullType == 0) {
            if (isFull) {
                if (mFeedStatus == 0) {
                    setFeedStatus(1);
            }
            } else {
                if (mFeedStatus == 1) {
                    setFeedStatus(0);
            }
            }
        } else if (mFeedFullType == 1) {
            if (isFull) {
                // The video subscription decides whether the button bar is offered.
                if (CategoryManager.getInstance(ArticleMainActivity.this).subscribeContains("video")) {
                    if (mFeedStatus == 0) {
                        if (null != mBottomButtonBar) {
                            getBottomEnterAnimator(mBottomButtonBar);
            }
                        setFeedStatus(2);
                        Bundle bundle = new Bundle();
                        bundle.putString("behave_state", "show");
                        bundle.putString("full_feed_type", AppData.inst().getOnceAppSettings().getFeedFullTypeStr());
                        // The same bundle is logged under both button events, because both buttons
                        // appear together.
                        AppLogNewUtils.onEventV3Bundle("refresh_button_state", bundle);
                        AppLogNewUtils.onEventV3Bundle("video_button_state", bundle);
            }
        } else {
                    if (mFeedStatus == 0) {
                        setFeedStatus(1);
            }
        }
            } else {
                // Both subscription branches leave full screen the same way.
                if (CategoryManager.getInstance(ArticleMainActivity.this).subscribeContains("video")) {
                    if ( mFeedStatus == 1) {
                        setFeedStatus(0);
            } else if (mFeedStatus == 2) {
                        if (null != mBottomButtonBar) {
                            getBottomExitAnimator(mBottomButtonBar);
            }
                        setFeedStatus(0);
            }
        } else {
                    if ( mFeedStatus == 1) {
                        setFeedStatus(0);
            } else if (mFeedStatus == 2) {
                        if (null != mBottomButtonBar) {
                            getBottomExitAnimator(mBottomButtonBar);
            }
                        setFeedStatus(0);
            }
        }
            }
        } else if (mFeedFullType == 2) {
            if (isFull) {
                if (mFeedStatus == 0) {
                    // A zero bottom margin lets the feed fill the space freed by the hidden tab
                    // widget.
                    View feedView = getFeedFragment().getMotionDirectionFrameLayout();
                    if (feedView != null) {
                        ViewGroup.LayoutParams layoutParams = feedView.getLayoutParams();
                        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                            ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin = 0;
                            feedView.setLayoutParams(layoutParams);
            }
        }
                    getBottomExitAnimator(mTabWidget);
                    setFeedStatus(3);
            }
        } else {
                if (mFeedStatus == 3) {
                    getBottomEnterAnimator(mTabWidget);
                    setFeedStatus(0);
                } else if (mFeedStatus == 4) {
                    if(getFeedFragment() != null) {
                        View topPart = getFeedFragment().getTopPart();
                        if (topPart != null) {
                            topPart.setAlpha(1f);
                            topPart.setTranslationY(0F);
            }
            }
                    getBottomEnterAnimator(mTabWidget);
                    setFeedStatus(0);
            }
                // Runs on every non-full event of type 2, even when the state was already 0, and
                // sets the bottom margin back to the title bar height.
                View feedView = getFeedFragment().getMotionDirectionFrameLayout();
                if (feedView != null) {
                    ViewGroup.LayoutParams layoutParams = feedView.getLayoutParams();
                    if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                        ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin = getResources().getDimensionPixelSize(com.ss.android.feed.R.dimen.top_title_bar_height);
                        feedView.setLayoutParams(layoutParams);
            }
        }
            }
        }
    }

    /**
     * Stores the status, adjusts the content padding and pushes the status to the feed fragment.
     */
    private void setFeedStatus(int feedStatus) {
        if (PatchProxy.isSupport(new Object[]{new Integer(feedStatus)}, this, changeQuickRedirect, false, 43397, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(feedStatus)}, this, changeQuickRedirect, false, 43397, new Class[]{int.class}, void.class);
            return;
        }

        mFeedStatus = feedStatus;

        // States 3 and 4 remove the bottom padding. Other states get the tab bar height only while
        // the tab bar container is visible, and leave the padding untouched otherwise.
        if (mFeedStatus == 3
                || mFeedStatus == 4) {
            mFrameLayout.setPadding(0, 0, 0, 0);
        } else if (mTabWidgetContainer != null && mTabWidgetContainer.getVisibility() == View.VISIBLE) {
            mFrameLayout.setPadding(0, 0, 0, getResources().getDimensionPixelSize(com.ss.android.ad.R.dimen.tab_bar_height));
    }

        if (null != getFeedFragment()) {
            getFeedFragment().setFeedStatus(mFeedStatus);
    }
    }

    /**
     * Runs on every tab switch, and the order matters. The player is dismissed before the new tab
     * is handled. The enter log compares against mLastTabId before it is updated. The stay time of
     * the previous tab is sent before mLastTabId takes the new id. Any exception is caught and
     * printed.
     */
    @Override
    public void onTabChanged(String tabId) {
        if (PatchProxy.isSupport(new Object[]{tabId}, this, changeQuickRedirect, false, 43398, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{tabId}, this, changeQuickRedirect, false, 43398, new Class[]{String.class}, void.class);
            return;
        }
        try {
            if (Logger.debug()) {
                Logger.d(TAG, "onTabChanged " + tabId + " " + mLastTabId);
            }
            // A destroyed activity only records the id.
            if (isDestroyed()) {
                mLastTabId = tabId;
                return;
            }
            if (mTabHost == null) {
            return;
        }
            // Lets the tab manager restyle the indicators for the current tag.
            mMainTabManager.refreshTabStatus(mTabHost.getCurrentTabTag());

            // release mVideoHolder and its corresponding listeners after leaving the current tab
            if (mLastTabId != null && !mLastTabId.equals(tabId)) {
                if (mVideoHolder != null) {
                    mVideoHolder.setTranslationY(0);
            }
                getVideoController().dismiss(true);
            }

            // When the same tab arrives again, the stored id is cleared. The enter log below is
            // then still sent, and the stay-time call receives null and keeps its start time.
            if (!StringUtils.isEmpty(mLastTabId) && mLastTabId.equals(tabId)) {
                mLastTabId = null;
        }

            // for refresh animation
            if (!"tab_stream".equals(tabId)) {
                updateTabIconRefreshStatus(mMainTabManager.getPosByTab("tab_stream"), false);
                setStreamTabMode(STREAM_TAB_MODE_STREAM);
        }
            Logger.d("setting_flow", "tabId:" + tabId);
            trySendEnterTab(tabId);

            if ("tab_stream".equals(tabId)) {
                if (isActive() && null != getFeedFragment()) {
            }
                onEvent("navbar", "enter_home_click");
                updateVideoHolderMargin(1f);
            } else if ("tab_mine".equals(tabId)) {
                onEvent("navbar", "enter_mine_click");
                Fragment fragment = mTabHost.getFragment(mMainTabManager.getPosByTab("tab_mine"));
                if (fragment instanceof IMainTabFragment)  {
                    UIUtils.setViewVisibility(mMainTabManager.getIndicatorByTabName("tab_mine").dot, View.GONE);
                    ((IMainTabFragment)fragment).onSetAsPrimaryPage(1);
                }
            } else if ("tab_video".equals(tabId)) {
                if (isActive() && mTabHost.getFragment(mMainTabManager.getPosByTab("tab_video")) instanceof DspVideoFragment) {
                onEvent("navbar", "enter_video_click");
                    mAppData.setLastClickMainVideoTabTime(true);
                    updateTabBadge(mMainTabManager.getPosByTab("tab_video"), "");
                    if (mAppData.isShowMainVideoTablRedTip()) {
                        MobClickCombiner.onEvent(this, "video_redspot", "click");
                    }
                    mAppData.setLastVideoRedTipVersion();
                    updateVideoHolderMargin(1f);
                }
            } else if ("tab_huoshan".equals(tabId)) {
                if (isActive()) {
                    Fragment fragment = mTabHost.getFragment(mMainTabManager.getPosByTab("tab_huoshan"));
                    if (fragment instanceof ArticleHuoshanFragment) {
                        ((ArticleHuoshanFragment)fragment).onSetAsPrimaryPage(1);
                    }
        }
            } else if ("tab_weather".equals(tabId)) {
                if (isActive()) {
                    Fragment fragment = mTabHost.getFragment(mMainTabManager.getPosByTab("tab_weather"));
                    if (fragment instanceof WeatherFragment) {
                        ((WeatherFragment)fragment).onUpdateWeather(new UpdateWeatherEvent());
        }
                }
            } else if ("tab_novel".equals(tabId)) {

            }
            // Handling for the tab being left; only the short-video tab is told it is no longer
            // the primary page.
            if ("tab_stream".equals(mLastTabId)) {
                if (null != getFeedFragment()) {
            }
            } else if ("tab_video".equals(mLastTabId)) {
                if (isActive()) {
                }
            } else if ("tab_huoshan".equals(mLastTabId)) {
                if (isActive()) {
                    Fragment fragment = mTabHost.getFragment(mMainTabManager.getPosByTab("tab_huoshan"));
                    if (fragment instanceof ArticleHuoshanFragment) {
                        ((ArticleHuoshanFragment)fragment).onUnsetAsPrimaryPage(1);
        }
        }
            }
            // The task fragment is told about selection, which may also show the new-user red
            // packet dialog, or about deselection on every other switch.
            if ("tab_polaris".equals(tabId)) {
                if (isActive()) {
                    Fragment fragment = mTabHost.getFragment(mMainTabManager.getPosByTab("tab_polaris"));
                    if (fragment instanceof ITaskTabFragment) {
                        ((ITaskTabFragment)fragment).onTabSelected();
                        if (mNewUserRedPacketHelper != null) {
                            mNewUserRedPacketHelper.showRedPacketDialog();
        }
        }
        }
            } else {
                if (isActive()) {
                    Fragment fragment = mTabHost.getFragment(mMainTabManager.getPosByTab("tab_polaris"));
                    if (fragment instanceof ITaskTabFragment) {
                        ((ITaskTabFragment)fragment).onTabUnSelected();
        }
                }
            }
            Logger.d("tag_pendant", "tabChange");
            // Uses the previous id, so the time is charged to the tab being left.
            trySendTabStayTime(mLastTabId);
            mLastTabId = tabId;
            setStatusBarColorByTab();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs how long the given tab was shown and restarts the timer. Example: with the timer at
     * 10,000, a switch at 14,500 logs 4,500 ms; a switch at 12,000 logs nothing because 2,000 is
     * under 3,000, but still restarts the timer. A null tabId, as passed from onPause, logs the
     * current tab but keeps the start time.
     */
    private void trySendTabStayTime(String tabId) {
        if (PatchProxy.isSupport(new Object[]{tabId}, this, changeQuickRedirect, false, 43399, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{tabId}, this, changeQuickRedirect, false, 43399, new Class[]{String.class}, void.class);
            return;
        }

        long currentMills = System.currentTimeMillis();
        long stayTime = currentMills - mTabStayTime;
        // The first call only starts the timer, since mTabStayTime starts at 0.
        if (mTabStayTime <= 0 || stayTime < TAB_STAY_LOG_INTERVAL) {
            mTabStayTime = StringUtils.isEmpty(tabId) ? mTabStayTime : System.currentTimeMillis();
            return;
        }
        if (mTabHost == null) {
            return;
    }
        // Only five tabs map to a log name; any other tab is sent with a null name.
        String curTab = StringUtils.isEmpty(tabId) ? mTabHost.getCurrentTabTag() : tabId;
        if (StringUtils.isEmpty(curTab)) {
            return;
    }
        String tabName = null;
        if (curTab.equals("tab_stream")) {
            tabName = "stream";
        } else if (curTab.equals("tab_mine")) {
            tabName = "mine";
        } else if (curTab.equals("tab_video")) {
            tabName = "video";
        } else if (curTab.equals("tab_huoshan")) {
            tabName = "hotsoon_video";
        } else if (curTab.equals("tab_polaris")){
            tabName = "task";
    }
        // The same stay is sent through both log channels.
        MobClickCombiner.onEvent(this, "article", "stay_tab",
                tabName, stayTime, 0);
        AppLogCompat.onEventV3("stay_tab", "tab_name", tabName, "stay_time", String.valueOf(stayTime));
        mTabStayTime = StringUtils.isEmpty(tabId) ? mTabStayTime : System.currentTimeMillis();
    }

    /**
     * Switches the stream indicator between its refresh and home looks. Negative modes and invalid
     * views are ignored. OLD re-applies the last mode without animation, and a mode equal to the
     * last one returns before the icon is touched.
     */
    private void setStreamTabMode(int streamMode) {
        if (PatchProxy.isSupport(new Object[]{new Integer(streamMode)}, this, changeQuickRedirect, false, 43400, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(streamMode)}, this, changeQuickRedirect, false, 43400, new Class[]{int.class}, void.class);
            return;
        }

        if (streamMode < 0 || !isViewValid()) {
            return;
    }
        boolean animate = false;
        if (streamMode == STREAM_TAB_MODE_OLD) {
            streamMode = this.mLastStreamMode;
        } else {
            if (mLastStreamMode == streamMode) {
                return;
        }
            animate = true;
        }
        MainTabIndicator indicator = mMainTabManager.getIndicatorByPos(mMainTabManager.getPosByTab("tab_stream"));
        if (indicator == null) {
            return;
        }
        int title = 0;
        // Stored before the switch, so the default branch also records the mode.
        mLastStreamMode = streamMode;
        switch (streamMode) {
            case STREAM_TAB_MODE_REFRESH:
                Drawable drawable = getResources().getDrawable(
                        com.ss.android.feed.R.drawable.b_refresh_tabbar);
                DrawableCompat.setTint(DrawableCompat.wrap(drawable),
                        MainTabManager.getTabBarColor(this));
                indicator.icon.setImageDrawable(drawable);
                title = com.ss.android.ugc.R.string.main_title_refresh;
                break;
            case STREAM_TAB_MODE_STREAM:
                indicator.icon.setImageDrawable(MainTabManager.getTabIconDrawable(this, com.ss.android.ugc.R.drawable.ic_tab_home));
                title = com.ss.android.ugc.R.string.main_title_stream;
                break;
            default:
                return;
    }
        // Only a real change pops the icon with a 200 ms overshoot scale and sets the title, so
        // OLD leaves the title as it was.
        if (animate) {
            UIUtils.clearAnimation(indicator.icon);
            ScaleAnimation scaleAnim = new ScaleAnimation(0, 1, 0, 1, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
            scaleAnim.setDuration(200);
            scaleAnim.setInterpolator(new OvershootInterpolator());
            indicator.icon.startAnimation(scaleAnim);
            if (title > 0)
                indicator.title.setText(title);
    }
    }

    /**
     * Records the subcategory flag and repositions the video holder with the title bar fully
     * shown.
     */
    @Override
    public void updataVideoView(boolean subTagShow) {
        if (PatchProxy.isSupport(new Object[]{new Byte(subTagShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 43401, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(subTagShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 43401, new Class[]{boolean.class}, void.class);
            return;
        }
        mSubTagShow = subTagShow;
        updateVideoHolderMargin(1f);
    }

    /**
     * When either open flag was set and no state was saved, the base class gets an empty bundle
     * instead of null; both flags are reset.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 43402, new Class[]{Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 43402, new Class[]{Bundle.class}, void.class);
            return;
        }
        boolean forceCreate = false;
        if (mOpenCategory) {
            mOpenCategory = false;
            mOpenUpdate = false;
            forceCreate = true;
        }
        if (mOpenUpdate) {
            forceCreate = true;
            mOpenUpdate = false;
        }
        if (forceCreate && null == savedInstanceState) {
            savedInstanceState = new Bundle();
    }

        super.onPostCreate(savedInstanceState);
    }

    /**
     * Closes trace group 10000 and logs launch_stat with the total time and each recorded phase,
     * keyed by the names written below.
     */
    private void onAppStartupEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43403, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43403, new Class[0], void.class);
            return;
    }
        SparseArrayCompat<Trace.Info> infos = Trace.traceEndGroup(10000);
        if (infos == null || infos.size() <= 0) {
            return;
    }
        try {
            JSONObject extras = new JSONObject();
            Trace.Info totalTimeInfo = infos.get(10000);
            // Without the total, nothing is logged.
            if (totalTimeInfo == null) return;
            long totalTime = totalTimeInfo.duration;
            extras.put("total", totalTime);

            Trace.Info appInfo = infos.get(10001);
            if (appInfo != null) {
                extras.put("application_init", appInfo.duration);
    }
            Trace.Info splashInfo = infos.get(10002);
            long splashTime = 0;
            if (splashInfo != null) {
                splashTime = splashInfo.duration;
                extras.put("splash", splashInfo.duration);
    }
            Trace.Info splashAdInfo = infos.get(10003);
            long splashAdTime = 0;
            if (splashAdInfo != null) {
                splashAdTime = splashAdInfo.duration;
                extras.put("splash_ad", splashAdInfo.duration);
                // When the splash time is shorter than the ad time, the ad time is added, so that
                // the logo time derived below is not negative.
                if (splashTime < splashAdTime)
                    splashTime += splashAdTime;
    }

            Trace.Info splashInitInfo = infos.get(10004);
            if (splashInitInfo != null) {
                extras.put("splash_init", splashInitInfo.duration);
    }
            Trace.Info mainInit = infos.get(10005);
            if (mainInit != null) {
                extras.put("main_init", mainInit.duration);
    }
            Trace.Info sportInfo = infos.get(10006);
            if (sportInfo != null) {
                extras.put("splash_logo", sportInfo.duration);
            } else if (splashAdTime >= 0 && splashTime >= 0) {
                extras.put("splash_logo", splashTime - splashAdTime);
    }
            if (extras.length() > 0)
                MobClickCombiner.onEvent(this, "launch_stat", "finish", totalTime, 0, extras);
        } catch (Throwable t) {
            t.printStackTrace();
    }
    }

    /**
     * Runs once: it logs the startup times and defers the remaining init until the main queue is
     * idle.
     */
    public void onFirstFrameDraw() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43404, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43404, new Class[0], void.class);
            return;
        }

        if (mFirstFrameDrawn) {
            return;
    }
        mFirstFrameDrawn = true;
        onAppStartupEvent();

        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43480, new Class[0], boolean.class)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43480, new Class[0], boolean.class);
            }

                idleInit();
            // Returning false removes the idle handler after this single run.
            return false;
        }
        });
    }

    /**
     * Idle work after the first frame: delayInit, marking it done even when it returned early, a
     * second video holder setup now that layout exists, the message-return check, the native
     * library download when it is not ready, and the abid header.
     */
    public void idleInit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43405, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43405, new Class[0], void.class);
            return;
    }
        delayInit();
        mHasDelayInit = true;
        // By now the feed view has been laid out, so the holder can be positioned against it.
        initVideoHolder();

        handleMsgReturn();
        if (!EPManager.appbrandSoReady()) {
            downloadAppbrandSo();
        }

        // 上传申请运行的abid
        initApplogHeaderAbid();
    }

    /**
     * Ignores all messages once the views are invalid.
     */
    @Override
    public void handleMsg(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 43406, new Class[]{Message.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 43406, new Class[]{Message.class}, void.class);
            return;
    }

        if (!isViewValid()) {
            return;
        }
        switch (msg.what) {
            case MSG_TRY_SUBSCRIBE_BADGE: {
                if (isActive()) {
                    SubscribeManager manager = SubscribeManager.instance();
                    manager.trySyncSubscribeList();
                    // Reschedules itself only while active, so the loop stops at the first
                    // delivery after the activity becomes inactive.
                    mHandler.sendEmptyMessageDelayed(MSG_TRY_SUBSCRIBE_BADGE, manager.getSubscribeBadgeInterval());
            }
                break;
            }
            case MSG_ON_FIRST_FRAME_DRAW:
                onFirstFrameDraw();
            break;
            case MSG_MINI_APP_DURATION_TASK:
                if (msg.obj != null) {
                    JSONObject durationInfo = (JSONObject) msg.obj;
                    CustomToastUtils.showToastWithDuration(BaseApplication.getInst(),
                            String.format(BaseApplication.getInst().getString(com.ss.android.ugc.R.string.task_center_receive_gold_pendant),
                                    BaseApplication.getInst().getString(com.ss.android.ugc.R.string.task_center_receive_gold_title_pendant),
                                    Integer.valueOf(500000)), 3000, 2);
                }
                break;
            // Delivered when the freshman data is ready; the dialog still checks its own gates.
            case MSG_FRESHMAN:
                isFreshmanReady = true;
                showFreshmanRedPacket();
                break;
            // what 21 carries a JSON object, or null, to initPendant.
            case 21:
                    if (msg.obj != null) {
                        initPendant((JSONObject) msg.obj);
                    } else {
                        initPendant(null);
            }
                break;
        }
    }


    /**
     * Starts a pendant fetch thread that is given mHandler.
     */
    private void updatePendantData() {
        new PendantThread(mHandler).start();
    }

    /**
     * Passes the pendant JSON and the current tab id to RecordManager; null data is passed through
     * unchanged.
     */
    private void initPendant(JSONObject jsonObject) {
        if (PatchProxy.isSupport(new Object[]{jsonObject}, this, changeQuickRedirect, false, 43407, new Class[]{JSONObject.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, false, 43407, new Class[]{JSONObject.class}, void.class);
            return;
        }
        Logger.d("tag_pendant", "initPendant");
        RecordManager.getInstance().setData(jsonObject, null, getCurrentTabId());
    }

    /**
     * Prepares the freshman red packet. For a logged-in user with fewer than five shows,
     * FreshmanThread is started; at five or more nothing starts and the ready flag stays false. A
     * logged-out user is marked ready and MSG_FRESHMAN is queued at once.
     */
    private void initFreshmanRedPacket() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43408, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43408, new Class[0], void.class);
            return;
    }
        if (mFreshmanRedPacketHelper == null) {
            mFreshmanRedPacketHelper = new FreshmanRedPacketHelper(this, this, mHandler);
    }
        if (SpipeData.instance().isLogin()) {
            int redPacketShowCount = LocalSettings.getInstance().getFreshmanRedpacketShowCount();
            Logger.d(TAG, "freshmanRedpacket:" + redPacketShowCount );
            if (redPacketShowCount < 5) {
                new FreshmanThread(mHandler).start();
            }
        } else {
            isFreshmanReady = true;
            mHandler.sendEmptyMessage(MSG_FRESHMAN);
    }
    }

    /**
     * Once the privacy agreement is dismissed, the freshman packet and the message-return check
     * run.
     */
    @Override
    public void agreePrivacyDismiss() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43409, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43409, new Class[0], void.class);
            return;
    }
        showFreshmanRedPacket();
        handleMsgReturn();
    }

    /**
     * Shows the freshman dialog only when it is ready, the task center is shown, the settings-only
     * category is off, the activity is active and fewer than five shows were counted.
     */
    private void showFreshmanRedPacket() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43410, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43410, new Class[0], void.class);
            return;
        }
        int redPacketShowCount = LocalSettings.getInstance().getFreshmanRedpacketShowCount();
        if (!isFreshmanReady) {
        return;
    }
        boolean showSettingOnlyChannel = CategoryManager.getInstance(getApplicationContext()).showSettingsOnlyCategory();
        if (!TaskCenterUtils.isShow() || showSettingOnlyChannel || !isActive()) {
        return;
    }
        if (mFreshmanRedPacketHelper != null && redPacketShowCount < 5) {
            mFreshmanRedPacketHelper.showRedPacketDialog();
    }
        }

    /**
     * Called from onNewIntent and from CloseFreshmanDialogEvent.
     */
    private void dismissFreshmanRedPacket() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43411, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43411, new Class[0], void.class);
            return;
    }

        if (mFreshmanRedPacketHelper != null) {
            mFreshmanRedPacketHelper.dismissRedPacketDialog();
        }

    }

    /**
     * Rebinds the video holder when the shared controller belongs to another activity, except on
     * the first resume and before the first frame. Then the back-press flag is reset, post-feed
     * work runs once the feed has shown or timed out, the notification flag is cleared, the feed
     * fragment may show its feedback dialog, and polaris data is refreshed.
     */
    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43412, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43412, new Class[0], void.class);
            return;
        }
        super.onResume();
        IVideoDepend videoDepend = ModuleManager.getModuleOrNull(IVideoDepend.class);
        IVideoController instance = videoDepend != null ? videoDepend.getInst() : null;
        if (instance == null
                || instance.getContext() != this) {
            if (!mIsFirstResume && mFirstFrameDrawn) {
                initVideoHolder();
    }
        }

        if (mMainHelper != null) {
            mMainHelper.resetBackPressFlag();
        }

        if (mIsFirstResume) {
            mIsFirstResume = false;
    }

        // Before the feed shows, this work is left to delayInit, which calls
        // afterFeedShowOnResumed when the activity is active.
        if (mFeedShowDetector.isFeedShowOrTimeout()) {
            afterFeedShowOnResumed();
        }
        mForceNotShowAdWhenResume = false;
        CalendarFragment calendarFragment = getFeedFragment();
        if (calendarFragment != null && calendarFragment instanceof CalendarFragment) {
            calendarFragment.tryShowMarketFeedbackDialogOnResume();
    }

        // Does nothing when red packets are off.
        polarisOnResume();
    }

    /**
     * Refreshes the red packet data and resumes the task-dot, popup and new-user helpers that
     * exist.
     */
    private void polarisOnResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43413, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43413, new Class[0], void.class);
            return;
        }
        if (!RedPacketTestHelper.getInstance().isRedPacketEnable()) {
            return;
        }

        Polaris.refreshMyRedPacketInformation(false, null);
        if (mTaskTabDotHelper != null) {
            mTaskTabDotHelper.onResume();
    }
        if (mPopUpInfoManager != null) {
            mPopUpInfoManager.fetchPopupWindowAsync();
    }
        if (mNewUserRedPacketHelper != null) {
            mNewUserRedPacketHelper.onResume();
    }
    }

    /**
     * Pausing logs the current tab stay without restarting the timer, and releases the player.
     */
    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43414, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43414, new Class[0], void.class);
            return;
    }

        super.onPause();
        if (mFeedShowDetector.isFeedShowOrTimeout()) {
            afterFeedShowOnPaused();
    }
        trySendTabStayTime(null);
        IVideoDepend videoDepend = ModuleManager.getModuleOrNull(IVideoDepend.class);
        IVideoController inst = videoDepend != null ? videoDepend.getInst() : null;
        if (inst != null) {
        inst.releaseWhenOnPause();
    }
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43415, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43415, new Class[0], void.class);
            return;
    }
        super.onStart();
        // Applied on every start, not only the first.
        WebViewTweaker.tryDisableAccessibility();
    }

    /**
     * The base call runs only when no replacement is reported.
     */
    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43416, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43416, new Class[0], void.class);
        } else {
        super.onStop();
        }
    }

    /**
     * super.onDestroy runs first. Then the helpers, the full-video manager and the video log cache
     * are shut down, the bus registration is dropped, input method references are cleared and ad
     * download status 2 is checked.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43417, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43417, new Class[0], void.class);
            return;
    }

        super.onDestroy();
        if (mMainHelper != null) {
            mMainHelper.onDestroy();
    }
        if (mFeedShowDetector != null) {
            mFeedShowDetector.onActivityDestroy();
    }
        if (mTaskTabDotHelper != null) {
            mTaskTabDotHelper.onDestroy();
    }
        // destroy ad sdk
        MsdkFullVideoManager.getInstance().destroy();
        // Pairs with the startUp call in delayInit.
        VideoLogCache.getInstance().shutDown();
        BusProvider.unregister(this);
        InputMethodManagerUtil.tryFixMemoryLeakOnDestroy(this);
        AdDownloadEventStatusHandler.getInstance().checkAdEventStatus(2);
    }

    /**
     * A re-delivered intent refreshes the feed's extras, dismisses the freshman dialog, and
     * selects the tab named by the tab extra when that tab is shown, otherwise the stream tab.
     */
    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, 43418, new Class[]{Intent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, 43418, new Class[]{Intent.class}, void.class);
            return;
    }

        if (null == intent) {
            return;
    }
        if (null != getFeedFragment()) {
            getFeedFragment().updateBundle(intent.getExtras());
        }

        if (intent.getBooleanExtra("from_notification", false)) {
            mForceNotShowAdWhenResume = true;
    }
        String tabId = intent.getStringExtra("tab");
        dismissFreshmanRedPacket();
        if (!TextUtils.isEmpty(tabId) && MainTabManager.inst().hasShowTab(tabId)) {
        mTabHost.setCurrentTabByTag(tabId);
        } else {
            mTabHost.setCurrentTabByTag("tab_stream");
        }
    }

    /**
     * Every result sets mSkipForceStream. Request 110 stops there, skipping even the base class.
     * Other results go to the feed fragment and the base class. A successful 101, the login
     * started from the task-center tap, reopens the task center, and a successful 102 opens
     * weather.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 43419, new Class[]{int.class, int.class, Intent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 43419, new Class[]{int.class, int.class, Intent.class}, void.class);
            return;
    }
        mSkipForceStream = true;
        if (requestCode == 110) {
            return;
    }
        if (null != getFeedFragment()) {
            getFeedFragment().onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 101) {
            onTabClick("tab_task_center");
        } else if (resultCode == RESULT_OK && requestCode == 102) {
            onTabClick("tab_weather");
        }
    }

    /**
     * Updates the mini-app user info and the mine tab title on each account change; the icon is
     * the same either way. mSpipe is assigned in delayInit just before this listener is
     * registered. Exceptions are printed.
     */
    @Override
    public void onAccountRefresh(boolean login, int platform) {
        if (PatchProxy.isSupport(new Object[]{new Byte(login ? (byte) 1 : (byte) 0), new Integer(platform)}, this, changeQuickRedirect, false, 43420, new Class[]{Boolean.TYPE, Integer.TYPE}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(login ? (byte) 1 : (byte) 0), new Integer(platform)}, this, changeQuickRedirect, false, 43420, new Class[]{Boolean.TYPE, Integer.TYPE}, void.class);
            return;
    }

        try {
            handleEPInfo(login, platform);
            MainTabIndicator mineTabIndicator = mMainTabManager.getIndicatorByTabName("tab_mine");
            if (mineTabIndicator != null) {
                if (mSpipe.isLogin()) {
                    mineTabIndicator.icon.setImageDrawable(MainTabManager.getTabIconDrawable(this, R.drawable.ic_tab_mine, R.drawable.ic_tab_mine_h));
                    mineTabIndicator.title.setText(com.ss.android.ugc.R.string.main_title_mine);
                } else {
                    mineTabIndicator.icon.setImageDrawable(MainTabManager.getTabIconDrawable(this, R.drawable.ic_tab_mine, R.drawable.ic_tab_mine_h));
                    mineTabIndicator.title.setText(com.ss.android.ugc.R.string.main_title_no_login);
                }
            }
            // The first refresh after creation keeps local user settings; later refreshes clear
            // them.
            if (!mHasFirstAccountRefresh) {
                mHasFirstAccountRefresh = true;
            } else {
                LocalSettings.getInstance().clearUserSettings();
        }
            handleLoginPendant();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a message-return request only when the active timestamp is -1 and
     * MessageReturnApiThread reports that one is needed.
     */
    private void handleMsgReturn() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43421, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43421, new Class[0], void.class);
            return;
        }
        long activeTime = LocalSettings.getInstance().getActiveTimeStamp();
        Logger.d("tag_red", "activeTimeStamp:" + activeTime);
        if (activeTime == -1 && MessageReturnApiThread.needReturnMessage()) {
            new MessageReturnApiThread().start();
    }

        }

    private void handleLoginPendant() {
    }

    /**
     * Pushes the logged-in user's details to the mini-app manager, or clears them when logged out,
     * then updates the ad config. The login flag is only logged; SpipeData decides which branch
     * runs.
     */
    private void handleEPInfo(boolean login, int platform) {
        if (PatchProxy.isSupport(new Object[]{new Byte(login ? (byte) 1 : (byte) 0), new Integer(platform)}, this, changeQuickRedirect, false, 43422, new Class[]{Boolean.TYPE, Integer.TYPE}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(login ? (byte) 1 : (byte) 0), new Integer(platform)}, this, changeQuickRedirect, false, 43422, new Class[]{Boolean.TYPE, Integer.TYPE}, void.class);
            return;
    }

        Logger.d(TAG, "handleUserInfo:" + login + " " + "resId:" + platform);

        if (!SpipeData.instance().isLogin()) {
            // When logged out with platform 0, the mini-app process is also exited on a background
            // thread.
            if (platform == 0) {
                ThreadPlus.submitRunnable(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43481, new Class[0], void.class)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43481, new Class[0], void.class);
                            return;
                        }

                        try {
                            EPManager.exitMiniProcess();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            try {
                EPManager.updateUserInfo(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Filled from SpipeData, with constant country and language values.
            UserInfo userInfo = new UserInfo();
            userInfo.isLogin = SpipeData.instance().isLogin();
            userInfo.userId = String.valueOf(SpipeData.instance().getUserId());
            userInfo.country = "中国";
            userInfo.language = "zh";
            userInfo.gender = String.valueOf(SpipeData.instance().getUserGender());
            userInfo.sessionId = SpipeData.instance().getmSessionKey();
            userInfo.nickName = SpipeData.instance().getUserName();
            userInfo.avatarUrl = SpipeData.instance().getAvatarUrl();

            Logger.d("empower", userInfo.toString());

            EPManager.updateUserInfo(userInfo);
        }
        updateConfig();
    }

    /**
     * Builds the ad config JSON and sends the same string to both ad SDKs. Logged in with
     * recommendation on gives
     * [{"name":"external_uid","value":"<uid>"},{"name":"personal_ads_type","value":"1"}]; logged
     * out with it off gives [{"name":"personal_ads_type","value":"0"}].
     */
    private void updateConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43423, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43423, new Class[0], void.class);
            return;
    }
        boolean isPersonalized = LocalSettings.getInstance().getSwitchRecommend();
        JSONArray jsonArray = new JSONArray();
        JSONObject personaObj = new JSONObject();
        try {
            personaObj.put("name", "personal_ads_type");
            if (isPersonalized) {
                personaObj.put("value", "1");
            } else {
                personaObj.put("value", "0");
        }
            if (SpipeData.instance().isLogin()) {
                JSONObject extUidJson = new JSONObject();
                extUidJson.put("name", "external_uid");
                extUidJson.put("value", String.valueOf(SpipeData.instance().getUserId()));
                jsonArray.put(extUidJson);
        }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Added after the uid entry, so it is always last in the array.
        jsonArray.put(personaObj);
        Logger.d("myj", jsonArray.toString());
        TTAdSdk.updateAdConfig(new TTAdConfig.Builder().data(jsonArray.toString()).build());
        TTMediationAdSdk.updatePangleConfig(new com.bytedance.msdk.api.TTAdConfig.Builder().data(jsonArray.toString()).build());

    }

    /**
     * The back press goes to the player first, then to the feed fragment when a FeedFragment is
     * current, then to MainHelper. Before delayInit has created MainHelper, the activity simply
     * finishes. Exceptions are printed.
     */
    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43424, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43424, new Class[0], void.class);
            return;
        }
        try {
            IVideoController instance = tryGetVideoController();
            if (instance != null) {
                if (instance.backPress(this)) {
                    return;
            }
            }

            if (mTabHost != null) {
                int tabId = mTabHost.getCurrentTab();
                Fragment fragment = mTabHost.getFragment(tabId);
                // The type test uses the current tab's fragment, while the back press is offered
                // to the cached mFeedFragment.
                if (fragment instanceof FeedFragment) {
                    if (mFeedFragment.onBackPressed()) {
                        return;
            }
                }
            }

            if (mMainHelper != null) {
                mMainHelper.onBackPressedContinuous();
            } else {
                finish();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a tag and label event through MobClickCombiner.
     */
    void onEvent(String tag, String label) {
        if (PatchProxy.isSupport(new Object[]{tag, label}, this, changeQuickRedirect, false, 43425, new Class[]{String.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{tag, label}, this, changeQuickRedirect, false, 43425, new Class[]{String.class, String.class}, void.class);
            return;
    }
        MobClickCombiner.onEvent(this, tag, label);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * 如果当前tab中的Fragment为视频Fragment，则返回视频Fragment
     * 否则返回null
     */
    private Fragment getTabVideoFragmentIfInFront() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43426, new Class[0], Fragment.class)) {
            return (Fragment) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43426, new Class[0], Fragment.class);
    }

        try {
            if (mTabHost == null) {
            return null;
        }
            String tabTag = "tab_video";
            if (!tabTag.equals(mTabHost.getCurrentTabTag())) {
                return null;
            }
            int videoTabPos = mTabHost.getCurrentTab();
            Fragment fragment = mTabHost.getFragment(videoTabPos);
            if (fragment instanceof DspVideoFragment) {
                return fragment;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns the short-video fragment only when its tab is current and the fragment has the
     * expected type; otherwise it returns null, including after an exception.
     */
    private Fragment getTabHuoshanFragmentIfInFront() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43427, new Class[0], Fragment.class)) {
            return (Fragment) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43427, new Class[0], Fragment.class);
    }

        try {
            if (mTabHost == null) {
                return null;
        }

            String tabTag = "tab_huoshan";
            if (!tabTag.equals(mTabHost.getCurrentTabTag())) {
                return null;
            }
            int videoTabPos = mTabHost.getCurrentTab();
            Fragment fragment = mTabHost.getFragment(videoTabPos);
            if (fragment instanceof ArticleHuoshanFragment) {
                return fragment;
        }
        } catch (Throwable e) {
            e.printStackTrace();
            }

        return null;
    }

    /**
     * Passes the badge text for the tab at that position to the tab manager.
     */
    @Override
    public void updateTabBadge(int position, String text) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), text}, this, changeQuickRedirect, false, 43428, new Class[]{Integer.TYPE, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position), text}, this, changeQuickRedirect, false, 43428, new Class[]{Integer.TYPE, String.class}, void.class);
        } else {
            mMainTabManager.updateTabBadge(this, position, text);
        }
    }

    /**
     * Returns the controller as held, without rebinding it.
     */
    @Override
    public IVideoController tryGetVideoController() {
        return mIVideoController;
    }

    /**
     * Runs initVideoHolder again when the shared controller is missing or bound to another
     * context, then returns the field, which stays null if the video module is absent.
     */
    @Override
    public IVideoController getVideoController() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43429, new Class[0], IVideoController.class)) {
            return (IVideoController) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43429, new Class[0], IVideoController.class);
    }
        if (null == VideoDependManager.getInstance().getInst() || VideoDependManager.getInstance().getInst().getContext() != this) {
            initVideoHolder();
    }
        return mIVideoController;
    }

    /**
     * Starts or stops the refresh spin on a tab icon. The icon's tag stores the last state, so
     * repeated calls with the same state return early. Only the stream position can spin: it
     * switches to refresh mode, clears the badge and starts the repeating rotation. Stopping
     * always restores stream mode.
     */
    private void updateTabIconRefreshStatus(int position, boolean isRefreshing) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), new Byte(isRefreshing ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 43430, new Class[]{Integer.TYPE, Boolean.TYPE}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position), new Byte(isRefreshing ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 43430, new Class[]{Integer.TYPE, Boolean.TYPE}, void.class);
            return;
    }

        // Out-of-range positions, including -1 for a missing tab, are ignored.
        if (position < 0 || position >= mMainTabManager.getTabCount()) {
            return;
    }
        MainTabIndicator indicator = mMainTabManager.getIndicatorByPos(position);
        if (indicator == null) {
            return;
    }
        if (indicator.icon.getTag() instanceof Boolean && (Boolean) indicator.icon.getTag() == (isRefreshing)) {
            return;
    }
        if (isRefreshing) {
            if (position != mMainTabManager.getPosByTab("tab_stream")) {
                return;
        }
            setStreamTabMode(STREAM_TAB_MODE_REFRESH);
            updateTabBadge(position, "");
            Animation rotate = AnimationUtils.loadAnimation(getApplicationContext(), com.ss.android.calendar.R.anim.rotate_repeat);
            UIUtils.clearAnimation(indicator.icon);
            UIUtils.setViewVisibility(indicator.icon, View.VISIBLE);
            if (rotate != null) {
                indicator.icon.startAnimation(rotate);
            }
            indicator.icon.setTag(true);
        } else {
            setStreamTabMode(STREAM_TAB_MODE_STREAM);
            UIUtils.clearAnimation(indicator.icon);
            indicator.icon.setTag(false);
        }
    }

    /**
     * The content inset is used only when the window is not full screen, and the status bar takes
     * the main theme color.
     */
    @Override
    public ImmersedStatusBarHelper.ImmersedStatusBarConfig getImmersedStatusBarConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43431, new Class[0], ImmersedStatusBarHelper.ImmersedStatusBarConfig.class)) {
            return (ImmersedStatusBarHelper.ImmersedStatusBarConfig) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43431, new Class[0], ImmersedStatusBarHelper.ImmersedStatusBarConfig.class);
    }
        ImmersedStatusBarHelper.ImmersedStatusBarConfig config = new ImmersedStatusBarHelper.ImmersedStatusBarConfig();
        config.setIsSetContentViewInset(!AppData.inst().getAppSettings().isCalendarActivityFullScreen())
                .setStatusBarColorInt(getFeedStatusBarColor());
        return config;
    }

    private int getFeedStatusBarColor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43432, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43432, new Class[0], Integer.TYPE)).intValue();
    }
        return getResources().getColor(com.ss.android.ad.R.color.main_theme_color);
    }

    /**
     * Colors the status bar for the current tab: the theme color for stream, mine, task center,
     * video and novel; black on concave screens and white otherwise for short video and polaris;
     * the weather color for weather. Unknown tags leave the color unchanged.
     */
    private void setStatusBarColorByTab() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43433, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43433, new Class[0], void.class);
            return;
        }

        if (mTabHost == null || TextUtils.isEmpty(mTabHost.getCurrentTabTag())) {
            return;
    }
        String tabTag = mTabHost.getCurrentTabTag();
        int action = -1;
        switch (tabTag) {
            case "tab_stream":
                action = 0;
                break;
            case "tab_mine":
                action = 1;
                break;
            case "tab_task_center":
                action = 2;
                break;
            case "tab_video":
                action = 3;
                break;
            case "tab_novel":
                action = 4;
                break;
            case "tab_huoshan":
                action = 5;
                break;
            case "tab_polaris":
                action = 6;
                break;
            case "tab_weather":
                action = 7;
                break;
        }
        switch (action) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                getImmersedStatusBarHelper().setStatusBarColorInt(getFeedStatusBarColor());
                break;
            case 5:
            case 6:
                if (ConcaveScreenUtils.isConcaveScreen(this)) {
                    getImmersedStatusBarHelper().setStatusBarColorRes(com.ss.android.ad.R.color.status_bar_color_black);
                } else {
                    getImmersedStatusBarHelper().setStatusBarColorRes(com.ss.android.ad.R.color.status_bar_color_white);
            }
                break;
            case 7:
                getImmersedStatusBarHelper().setStatusBarColorRes(com.ss.android.daily_remind.R.color.weather_title_bar_color);
                break;
        }
    }

    /**
     * Always true, so the padding adjustment in updateVideoMargin applies on Lollipop and later.
     */
    private boolean isTranslucentStatusBarEnabled() {
        return true;
    }

    /**
     * Notifies AppData of the pause; onPause calls this only after the feed has shown or timed
     * out.
     */
    private void afterFeedShowOnPaused() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43434, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43434, new Class[0], void.class);
            return;
    }
        // notify appdata
        AppData.inst().onActivityPausedCanDelayed(getActivity());
    }

    /**
     * Resume work deferred until the feed shows. It rebinds the video holder under the same
     * conditions as onResume, notifies AppData, syncs subscriptions and starts the badge message
     * loop. Exceptions are printed.
     */
    private void afterFeedShowOnResumed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43435, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43435, new Class[0], void.class);
            return;
        }
        try {
            if (VideoDependManager.getInstance().getInst() == null
                    || VideoDependManager.getInstance().getInst().getContext() != this) {
                if (!mIsFirstResume && mFirstFrameDrawn) {
                    initVideoHolder();
        }
    }

            AppData.inst().onActivityResumedCanDelayed(this);


            SubscribeManager manager = SubscribeManager.instance();
            manager.trySyncSubscribeList();
            mHandler.sendEmptyMessageDelayed(MSG_TRY_SUBSCRIBE_BADGE, manager.getSubscribeBadgeInterval());
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Both feed callbacks lead to delayInit, whose guard makes the second call return at once.
     */
    @Override
    public void onFeedShow(boolean immediately) {
        if (PatchProxy.isSupport(new Object[]{new Byte(immediately ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 43436, new Class[]{Boolean.TYPE}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(immediately ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 43436, new Class[]{Boolean.TYPE}, void.class);
            return;
    }
        // 目前只有场景：feed展示后delayInit，在另一个场景：feed超时后delayInit
        delayInit();
    }

    @Override
    public void onWaitFeedTimeout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43437, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43437, new Class[0], void.class);
            return;
    }
        // 目前只有场景：feed展示后delayInit，在另一个场景：feed超时后delayInit
        delayInit();
    }

    /**
     * One-time heavy init. It returns when it has already run or when the activity is finishing or
     * destroyed. The registered callbacks run and are removed, null entries included. Then the
     * mobile-number request is scheduled, the account listener and MainHelper start, subscriptions
     * are initialised, resume work runs if the activity is active, and video logging, ads and
     * popups start.
     */
    public void delayInit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43438, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43438, new Class[0], void.class);
            return;
    }

        Logger.d(TAG, "delayInit() called");

        if (mHasDelayInit || getActivity().isFinishing() || isDestroyed()) {
            return;
    }
        Logger.d(TAG, "delayInit() called");

        if (mDelayInitCallbacks != null) {
            Iterator<DelayInitCallback> iterator = mDelayInitCallbacks.iterator();
            while (iterator.hasNext()) {
                DelayInitCallback delayInitCallback = iterator.next();
                if (delayInitCallback != null) {
                    Logger.d(TAG, " delayInitCallback.onDelayInit()");

                    delayInitCallback.onDelayInit();
        }
                iterator.remove();
        }
        }

        TraceTimeUtil.sMainThreadTraceUtil.trace("MainActivity#delayInitStart");

        int delay = mAppData.getAppSettings().getRequestMobileDelay();
        if (delay > 0) {
            // The setting is in seconds, so 5 schedules RequestMobileRunnable 5000 ms later, and 0
            // or less schedules nothing.
            mHandler.postDelayed(new RequestMobileRunnable(), delay * 1000L);
    }

        // Assigned before addAccountListener, so onAccountRefresh can use it.
        mSpipe = SpipeData.instance();
        mSpipe.addAccountListener(this);

        mMainHelper = new MainHelper(this);
        mMainHelper.onCreate();

        SubscribeManager.tryInit(this);

        // Covers the case where the activity had already resumed before delayInit ran.
        if (mStatusActive) {
            afterFeedShowOnResumed();
        }

        VideoLogCache.getInstance().startUp(mAppData.getAppSettings().getVideoLogCacheSettings());

        mAppData.loadAd();

        AdDownloadEventStatusHandler.getInstance().checkAdEventStatus(1);

        if (RedPacketTestHelper.getInstance().isRedPacketEnable()) {
        MineMenuManager.getInstance(this).tryRefresh(true);
    }
        mPopUpInfoManager = MinePopupManager.inst();
        mPopUpInfoManager.addOnPopUpInfoReadyListener(this);
        // Set only at the end, after every step above has run.
        mHasDelayInit = true;

        TraceTimeUtil.sMainThreadTraceUtil.trace("MainActivity#afterFeedShowOnResumed");
    }

    /**
     * Adds the translucent status flag on Lollipop and later when the decor is not a LinearLayout
     * and the activity is not finishing.
     */
    private void setupStatusBarView(ViewGroup decor) {
        if (PatchProxy.isSupport(new Object[]{decor}, this, changeQuickRedirect, false, 43439, new Class[]{ViewGroup.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{decor}, this, changeQuickRedirect, false, 43439, new Class[]{ViewGroup.class}, void.class);
            return;
        }
        if (isTranslucentStatusBarEnabled() && decor != null && !(decor instanceof LinearLayout) && !isFinishing()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
    }
    }

    /**
     * Logs enter_tab once for each new tab; the same tab as mLastTabId, or a tab without an
     * indicator, logs nothing. Only stream and task report a red tip, read from the tip and
     * open-box visibility. The short-video tab logs its own variant with list_entrance and
     * with_tips 0. Tabs outside the five mapped ones get no name and no log.
     */
    private void trySendEnterTab(String curTab) {
        if (PatchProxy.isSupport(new Object[]{curTab}, this, changeQuickRedirect, false, 43440, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{curTab}, this, changeQuickRedirect, false, 43440, new Class[]{String.class}, void.class);
            return;
        }

        if (TextUtils.isEmpty(curTab) || curTab.equals(mLastTabId)) {
            return;
        }
        MainTabIndicator tabIndicator = mMainTabManager.getIndicatorByTabName(curTab);
        if (tabIndicator == null){
            return;
        }
        int position = -1;
        switch (curTab) {
            case "tab_stream":
                position = 0;
                break;
            case "tab_video":
                position = 1;
                break;
            case "tab_mine":
                position = 2;
                break;
            case "tab_polaris":
                position = 3;
                break;
            case "tab_huoshan":
                position = 4;
                break;
            default:
                break;
        }
        int hasRedTip = 0;
        String tabName = "";
        switch (position) {
            case 0:
                hasRedTip = tabIndicator.tip.getVisibility() == View.VISIBLE ? 1 : 0;
                tabName = "stream";
                break;
            case 1:
                tabName = "video";
                break;
            case 2:
                tabName = "mine";
                break;
            case 3:
                hasRedTip = tabIndicator.openBox.getVisibility() == View.VISIBLE ? 1 : 0;
                tabName = "task";
                break;
            case 4:
                AppLogCompat.onEventV3("enter_tab", "tab_name", "hotsoon_video", "list_entrance", "main_tab", "with_tips", String.valueOf(hasRedTip), "is_auto", String.valueOf(0));
                return;
            default:
                break;
        }
        if (TextUtils.isEmpty(tabName)){
            return;
        }
        AppLogCompat.onEventV3("enter_tab", "tab_name", tabName, "with_tips", String.valueOf(hasRedTip), "is_auto", String.valueOf(0));
    }

    /**
     * Bus request to switch tabs: to short video when its tab is shown; to weather when the left
     * weather style is 2, which also logs an auto entry; and to the task center when it is shown.
     * Other tags are ignored.
     */
    @Subscriber
    public void onTabChangeEvent(UGCVideoTabChangeEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 43441, new Class[]{UGCVideoTabChangeEvent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 43441, new Class[]{UGCVideoTabChangeEvent.class}, void.class);
            return;
        }

        if (TextUtils.equals(event.tag, "hotsoon_video") && ConstantAppData.inst().isShowShortVideoTab()) {
            mTabHost.setCurrentTabByTag("tab_huoshan");
        } else if (TextUtils.equals(event.tag, "tab_weather") && 2 == AppData.inst().getOnceAppSettings().getLeftWeatherStyle()) {
            mTabHost.setCurrentTabByTag("tab_weather");
            sendEnterWeatherTabEvent("auto");
        } else if (TaskCenterUtils.isShow() && TextUtils.equals(event.tag, "tab_task_center")) {
            mTabHost.setCurrentTabByTag("tab_task_center");
        }
    }

    @Subscriber
    public void onCloseFreshmanDialog(CloseFreshmanDialogEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 43442, new Class[]{CloseFreshmanDialogEvent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 43442, new Class[]{CloseFreshmanDialogEvent.class}, void.class);
        } else {
            dismissFreshmanRedPacket();
        }
    }

    /**
     * Callbacks added after delayInit has run are kept but never called.
     */
    @Override
    public void addDelayInitCallback(DelayInitCallback delayInitCallback) {
        if (PatchProxy.isSupport(new Object[]{delayInitCallback}, this, changeQuickRedirect, false, 43443, new Class[]{DelayInitCallback.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{delayInitCallback}, this, changeQuickRedirect, false, 43443, new Class[]{DelayInitCallback.class}, void.class);
            return;
    }
        mDelayInitCallbacks.add(delayInitCallback);
    }

    @Override
    public void removeDelayInitCallback(DelayInitCallback delayInitCallback) {
        if (PatchProxy.isSupport(new Object[]{delayInitCallback}, this, changeQuickRedirect, false, 43444, new Class[]{DelayInitCallback.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{delayInitCallback}, this, changeQuickRedirect, false, 43444, new Class[]{DelayInitCallback.class}, void.class);
            return;
    }
        mDelayInitCallbacks.remove(delayInitCallback);
    }

    /**
     * Only the short-video tab supplies a context, taken from its fragment. Every other tab, video
     * included, yields null, so the forwarding methods below fall back to their defaults there.
     */
    @Override
    public MainContext getTabFragmentMainContext() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43445, new Class[0], MainContext.class)) {
            return (MainContext) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43445, new Class[0], MainContext.class);
    }
        if (this.mTabHost != null) {
            if ("tab_video".equals(mTabHost.getCurrentTabTag())) {
                return null;
            } else if ("tab_huoshan".equals(mTabHost.getCurrentTabTag())) {
                Fragment fragment = getTabHuoshanFragmentIfInFront();
                if (fragment != null && fragment instanceof ArticleHuoshanFragment) {
                    return ((ArticleHuoshanFragment)fragment).getHuoshanTabContext();
        }
            }
    }
        return null;
    }

    @Override
    public Fragment getCurrentFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43462, new Class[0], Fragment.class)) {
            return (Fragment) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43462, new Class[0], Fragment.class);
        }
        // The context is worked out again on each call.
        if (getTabFragmentMainContext() != null) {
            return getTabFragmentMainContext().getCurrentFragment();
        }
        return null;
    }

    @Override
    public IMainTabFragment getCurrentMainTabFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43463, new Class[0], IMainTabFragment.class)) {
            return (IMainTabFragment) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43463, new Class[0], IMainTabFragment.class);
    }
        if (getTabFragmentMainContext() != null) {
            return getTabFragmentMainContext().getCurrentMainTabFragment();
    }
        return null;
    }

    @Override
    public String getCategory() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43446, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43446, new Class[0], String.class);
        }
        if (getTabFragmentMainContext() != null) {
            return getTabFragmentMainContext().getCategory();
    }
        return null;
    }

    @Override
    public void getCurrentList(int catetoryType, List<CellRef> list) {
        if (PatchProxy.isSupport(new Object[]{new Integer(catetoryType), list}, this, changeQuickRedirect, false, 43447, new Class[]{Integer.TYPE, List.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(catetoryType), list}, this, changeQuickRedirect, false, 43447, new Class[]{Integer.TYPE, List.class}, void.class);
            return;
    }
        if (getTabFragmentMainContext() != null) {
            getTabFragmentMainContext().getCurrentList(catetoryType, list);
        }
    }

    @Override
    public boolean isPrimaryPage(IMainTabFragment fragment) {
        if (PatchProxy.isSupport(new Object[]{fragment}, this, changeQuickRedirect, false, 43448, new Class[]{IMainTabFragment.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{fragment}, this, changeQuickRedirect, false, 43448, new Class[]{IMainTabFragment.class}, Boolean.TYPE)).booleanValue();
    }
        if (getTabFragmentMainContext() != null) {
            return getTabFragmentMainContext().isPrimaryPage(fragment);
        }
        // Without a context this is true only when the short-video tab is current but its fragment
        // does not supply one.
        return TextUtils.equals("tab_huoshan", mTabHost.getCurrentTabTag());
    }

    /**
     * Defaults to true when there is no context.
     */
    @Override
    public boolean isViewCategory() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43449, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43449, new Class[0], Boolean.TYPE)).booleanValue();
    }
        if (getTabFragmentMainContext() != null) {
            return getTabFragmentMainContext().isViewCategory();
    }
        return true;
    }

    @Override
    public boolean getUseTabTip() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43450, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43450, new Class[0], Boolean.TYPE)).booleanValue();
    }
        if (getTabFragmentMainContext() != null) {
            return getTabFragmentMainContext().getUseTabTip();
    }
        return false;
    }

    @Override
    public void updateCategoryTip(String tip) {
        if (PatchProxy.isSupport(new Object[]{tip}, this, changeQuickRedirect, false, 43451, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{tip}, this, changeQuickRedirect, false, 43451, new Class[]{String.class}, void.class);
            return;
    }
        // Forwards only when the tab at position 0 is current and that tab also supplies a
        // context.
        if (!isStreamTab()) {
            return;
    }
        if (getTabFragmentMainContext() != null) {
            getTabFragmentMainContext().updateCategoryTip(tip);
        }
    }

    @Override
    public void onLoadingStatusChanged(IMainTabFragment fragment) {
        if (PatchProxy.isSupport(new Object[]{fragment}, this, changeQuickRedirect, false, 43452, new Class[]{IMainTabFragment.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{fragment}, this, changeQuickRedirect, false, 43452, new Class[]{IMainTabFragment.class}, void.class);
            return;
    }
        if (getTabFragmentMainContext() != null) {
            getTabFragmentMainContext().onLoadingStatusChanged(fragment);
        }
    }

    @Override
    public void addIRecentFragment(IMainTabFragment iMainTabFragment) {
        if (PatchProxy.isSupport(new Object[]{iMainTabFragment}, this, changeQuickRedirect, false, 43453, new Class[]{IMainTabFragment.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{iMainTabFragment}, this, changeQuickRedirect, false, 43453, new Class[]{IMainTabFragment.class}, void.class);
            return;
    }
        if (getTabFragmentMainContext() != null) {
            getTabFragmentMainContext().addIRecentFragment(iMainTabFragment);
        }
    }

    @Override
    public WebArticlePreloadHelper getPreloadHelper() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43454, new Class[0], WebArticlePreloadHelper.class)) {
            return (WebArticlePreloadHelper) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43454, new Class[0], WebArticlePreloadHelper.class);
    }
        if (getTabFragmentMainContext() != null) {
            return getTabFragmentMainContext().getPreloadHelper();
    }
        return null;
    }

    @Subscriber
    public void onMiniAppExit(MiniAppExitEvent event) {
    }

    /**
     * When a popup is ready, shows the mine dot unless mine is the current tab, and hides the dot
     * when it is.
     */
    @Override
    public void onPopUpInfoReady() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43455, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43455, new Class[0], void.class);
            return;
    }

        if (mPopUpInfoManager.getPopupWindow() == null) {
            return;
    }

        MainTabIndicator indicator = mMainTabManager.getIndicatorByTabName("tab_mine");
        if (indicator != null) {
            boolean isVisible = !TextUtils.equals("tab_mine", mTabHost.getCurrentTabTag());
            UIUtils.setViewVisibility(indicator.dot, isVisible ? View.VISIBLE : View.GONE);
    }

        }

    /**
     * Defaults to true when there is no context, so notifications stay allowed on the other tabs.
     */
    @Override
    public boolean canShowNotify() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43456, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43456, new Class[0], Boolean.TYPE)).booleanValue();
    }

        if (getTabFragmentMainContext() != null) {
            return getTabFragmentMainContext().canShowNotify();
    }
        return true;
    }

    @Override
    public void onListViewScrollStateChanged(int scrollState) {
        if (PatchProxy.isSupport(new Object[]{new Integer(scrollState)}, this, changeQuickRedirect, false, 43457, new Class[]{Integer.TYPE}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(scrollState)}, this, changeQuickRedirect, false, 43457, new Class[]{Integer.TYPE}, void.class);
            return;
    }

        if (getTabFragmentMainContext() != null) {
            getTabFragmentMainContext().onListViewScrollStateChanged(scrollState);
        }
    }

    @Override
    public void onLastReadShow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43458, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43458, new Class[0], void.class);
            return;
    }

        if (getTabFragmentMainContext() != null) {
            getTabFragmentMainContext().onLastReadShow();
        }
    }

    @Override
    public void onUserPullToRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43459, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43459, new Class[0], void.class);
            return;
    }

        if (getTabFragmentMainContext() != null) {
            getTabFragmentMainContext().onUserPullToRefresh();
        }
    }

    /**
     * Defaults to false, so the back press is not used for a refresh on the other tabs.
     */
    @Override
    public boolean doBackPressRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43460, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43460, new Class[0], Boolean.TYPE)).booleanValue();
    }

        if (getTabFragmentMainContext() != null) {
            return getTabFragmentMainContext().doBackPressRefresh();
    }
        return false;
    }

    @Override
    public int getFirstVisiblePosition() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43461, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43461, new Class[0], Integer.TYPE)).intValue();
    }

        if (getTabFragmentMainContext() != null) {
            return getTabFragmentMainContext().getFirstVisiblePosition();
    }
        return 0;
    }

    @Override
    public int getCurrentItem() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43464, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43464, new Class[0], Integer.TYPE)).intValue();
    }

        if (getTabFragmentMainContext() != null) {
            return getTabFragmentMainContext().getCurrentItem();
    }
        return 0;
    }

    @Override
    public boolean showTipsFor(String categoryID) {
        if (PatchProxy.isSupport(new Object[]{categoryID}, this, changeQuickRedirect, false, 43465, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{categoryID}, this, changeQuickRedirect, false, 43465, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
    }

        if (getTabFragmentMainContext() != null) {
            return getTabFragmentMainContext().showTipsFor(categoryID);
    }
        return false;
    }

    @Override
    public void handleCategoryTip(String text, String tip, String tipTextColor) {
        if (PatchProxy.isSupport(new Object[]{text, tip, tipTextColor}, this, changeQuickRedirect, false, 43466, new Class[]{String.class, String.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{text, tip, tipTextColor}, this, changeQuickRedirect, false, 43466, new Class[]{String.class, String.class, String.class}, void.class);
            return;
    }

        if (getTabFragmentMainContext() != null) {
            getTabFragmentMainContext().handleCategoryTip(text, tip, tipTextColor);
        }
    }

    @Override
    public void onBackPressRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43467, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43467, new Class[0], void.class);
            return;
    }

        if (getTabFragmentMainContext() != null) {
            getTabFragmentMainContext().onBackPressRefresh();
        }
    }

    /**
     * No delay when there is no context.
     */
    @Override
    public long postDelayWhenFeedClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43468, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43468, new Class[0], Long.TYPE)).longValue();
    }

        if (getTabFragmentMainContext() != null) {
            return getTabFragmentMainContext().postDelayWhenFeedClick();
    }
        return 0;
    }

    @Override
    public void setCurScreenStatus(boolean open) {
        if (PatchProxy.isSupport(new Object[]{new Byte(open ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 43469, new Class[]{Boolean.TYPE}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(open ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 43469, new Class[]{Boolean.TYPE}, void.class);
            return;
    }

        if (getTabFragmentMainContext() != null) {
            getTabFragmentMainContext().setCurScreenStatus(open);
        }
    }

    @Override
    public void setSwitchCategory(CategoryItem categoryItem) {
        if (PatchProxy.isSupport(new Object[]{categoryItem}, this, changeQuickRedirect, false, 43470, new Class[]{CategoryItem.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{categoryItem}, this, changeQuickRedirect, false, 43470, new Class[]{CategoryItem.class}, void.class);
            return;
    }

        if (getTabFragmentMainContext() != null) {
            getTabFragmentMainContext().setSwitchCategory(categoryItem);
        }
    }

    @Override
    public void switchCategory(CategoryItem categoryItem, int fromPosition) {
        if (PatchProxy.isSupport(new Object[]{categoryItem, new Integer(fromPosition)}, this, changeQuickRedirect, false, 43471, new Class[]{CategoryItem.class, Integer.TYPE}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{categoryItem, new Integer(fromPosition)}, this, changeQuickRedirect, false, 43471, new Class[]{CategoryItem.class, Integer.TYPE}, void.class);
            return;
        }

        if (getTabFragmentMainContext() != null) {
            getTabFragmentMainContext().switchCategory(categoryItem, fromPosition);
        }
    }

    /**
     * Returns the cached feed fragment, or looks up the stream tab's fragment and caches it when
     * it is a CalendarFragment; otherwise it returns null. Once cached, the same instance is
     * returned even if the tab is rebuilt.
     */
    private CalendarFragment getFeedFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43472, new Class[0], CalendarFragment.class)) {
            return (CalendarFragment) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43472, new Class[0], CalendarFragment.class);
    }

        if (mFeedFragment != null) {
            return mFeedFragment;
    }
        Fragment fragment = mTabHost.getFragment(mMainTabManager.getPosByTab("tab_stream"));
        if (fragment instanceof CalendarFragment) {
            mFeedFragment = (CalendarFragment)fragment;
            return mFeedFragment;
    }
        return null;
    }

    /**
     * Slides the title bar up by its own height while fading it out over 300 ms, and moves the
     * pull container up with it from its current top edge. Example: title 120 px and top edge 200
     * put the container at 140 at fraction 0.5, and the video holder then uses transY 0.5.
     */
    private void getCalendarTitleExitAnimator(final View weatherTitleView, final View pullContainer) {
        if (PatchProxy.isSupport(new Object[]{weatherTitleView, pullContainer}, this, changeQuickRedirect, false, 43473, new Class[]{View.class, View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{weatherTitleView, pullContainer}, this, changeQuickRedirect, false, 43473, new Class[]{View.class, View.class}, void.class);
            return;
    }
        if (null == weatherTitleView) {
            return;
    }

        ObjectAnimator animatorTY = ObjectAnimator.ofFloat(weatherTitleView, View.TRANSLATION_Y,
                0F, -weatherTitleView.getHeight());

        if (null != pullContainer && null != getFeedFragment()) {
            animatorTY.removeAllUpdateListeners();
            // The start edge is read once, so every frame is offset from the same value.
            final float currentTranslationY = getFeedFragment().getTopEdge();
            animatorTY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 43482, new Class[]{ValueAnimator.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 43482, new Class[]{ValueAnimator.class}, void.class);
                        return;
                }
                    if (animation != null) {
                        pullContainer.setTranslationY(currentTranslationY - animation.getAnimatedFraction() * weatherTitleView.getHeight());
                        updateVideoHolderMargin(1-animation.getAnimatedFraction());
                    }
                }
            });
    }
        ObjectAnimator alphaObjectAnimator = ObjectAnimator.ofFloat(weatherTitleView, View.ALPHA, 1F, 0F);

        AnimatorSet set = new AnimatorSet();
        set.setInterpolator(new CubicBezierInterpolator3(0.32F, 0.94F, 0.6F, 1F));
        set.setDuration(300L);
        set.playTogether(animatorTY, alphaObjectAnimator);
        set.setTarget(weatherTitleView);
        set.start();
    }

    /**
     * Mirror of the exit animation: the title slides down from above while fading in, the
     * container moves down from its top edge, and the video holder margin grows with the fraction,
     * from 0 at the start to 1 at the end.
     */
    private void getCalendarTitleEnterAnimator(final View weatherTitleView, final View pullContainer) {
        if (PatchProxy.isSupport(new Object[]{weatherTitleView, pullContainer}, this, changeQuickRedirect, false, 43474, new Class[]{View.class, View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{weatherTitleView, pullContainer}, this, changeQuickRedirect, false, 43474, new Class[]{View.class, View.class}, void.class);
            return;
    }
        if (null == weatherTitleView) {
            return;
    }

        ObjectAnimator animatorTY = ObjectAnimator.ofFloat(weatherTitleView, View.TRANSLATION_Y,
                -weatherTitleView.getHeight(), 0F);
        if (null != pullContainer && null != getFeedFragment()) {
            animatorTY.removeAllUpdateListeners();
            final float currentTranslationY = getFeedFragment().getTopEdge();
            animatorTY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 43483, new Class[]{ValueAnimator.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 43483, new Class[]{ValueAnimator.class}, void.class);
                        return;
                }
                    if (animation != null) {
                        pullContainer.setTranslationY(currentTranslationY + animation.getAnimatedFraction() * weatherTitleView.getHeight());
                        updateVideoHolderMargin(animation.getAnimatedFraction());
                    }
                }
            });
    }
        ObjectAnimator alphaObjectAnimator = ObjectAnimator.ofFloat(weatherTitleView, View.ALPHA, 0F, 1F);

        AnimatorSet set = new AnimatorSet();
        set.setInterpolator(new CubicBezierInterpolator3(0.32F, 0.94F, 0.6F, 1F));
        set.setDuration(300L);
        set.playTogether(animatorTY, alphaObjectAnimator);
        set.start();
    }

    /**
     * Logs enter_weather_tab with how the tab was entered; any failure is swallowed.
     */
    private void sendEnterWeatherTabEvent(String enterWay) {
        if (PatchProxy.isSupport(new Object[]{enterWay}, this, changeQuickRedirect, false, 43475, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{enterWay}, this, changeQuickRedirect, false, 43475, new Class[]{String.class}, void.class);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("enter_way", enterWay);
            AppLogNewUtils.onEventV3("enter_weather_tab", jsonObject);
        } catch (Throwable t) {
        }
    }

    private void getBottomEnterAnimator(final View bottomButtonBar) {
    }

    private void getBottomExitAnimator(final View bottomButtonBar) {
    }

    @Override
    public Fragment getCurrentTabFragment() {
        return null;
    }

    @Override
    public Fragment getFollowTabFragment() {
        return null;
    }

    @Override
    public void onLayoutChanged(int height) {
    }

}
