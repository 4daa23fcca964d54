package com.ss.android.article.base.feature.main;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.bytedance.article.common.monitor.MonitorToutiao;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakContainer;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.frameworks.baselib.network.http.util.TaskInfo;
import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPWidgetNewsParams;
import com.bytedance.sdk.dp.IDPWidget;
import com.bytedance.ttstat.AppMonitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.app.BaseApplication;
import com.ss.android.article.base.feature.category.activity.CategoryTabStrip;
import com.ss.android.article.base.feature.category.model.CategoryManager;
import com.ss.android.article.base.feature.feed.IArticleMainActivity;
import com.ss.android.article.base.feature.feed.presenter.WebArticlePreloadHelper;
import com.ss.android.article.base.feature.model.CategoryItem;
import com.ss.android.article.base.feature.search.BaseDiscoverActivity;
import com.ss.android.article.base.feature.subscribe.presenter.SubscribeManager;
import com.ss.android.article.base.feature.update.presenter.UpdateItemMgr;
import com.ss.android.article.common.module.DetailDependManager;
import com.ss.android.article.common.module.VideoDependManager;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.common.DPSDKManager;
import com.ss.android.common.DpSdkSuccessEvent;
import com.ss.android.common.app.AbsFragment;
import com.ss.android.common.callback.CallbackCenter;
import com.ss.android.common.callback.SSCallback;
import com.ss.android.common.util.NetworkStatusMonitor;
import com.ss.android.feed.R;
import com.ss.android.image.loader.LargeImageLoader;
import com.ss.android.messagebus.BusProvider;
import com.ss.android.messagebus.Subscriber;
import com.ss.android.newmedia.MediaAppUtil;
import com.ss.android.theme.ThemeConfig;
import com.ss.android.util.TraceTimeUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements WeakHandler.IHandler so that messages sent through mHandler, including the delayed
 * first-frame and tab-strip checks, are delivered to handleMsg.
 */
public class FeedFragment extends AbsFragment implements WeakHandler.IHandler {

    public static final String CATEGORY_STRING = "CATEGORY_STRING";
    public static final String FLOAT_BUTTON_SP = "FLOAT_BUTTON";
    public static final String FLOAT_POS_X = "FLOAT_POS_X";
    public static final String FLOAT_POS_Y = "FLOAT_POS_Y";
    public static final String GO_DETAIL_LABEL = "go_detail_label";
    /**
     * Reasons for switching categories; mLastSwitchReason starts at SWITCH_REASON_FLIP.
     */
    public static final int SWITCH_REASON_FLIP = 1;
    public final static int SWITCH_REASON_CLICK = 2;
    public static final int SWITCH_REASON_NAVIGATION = 3;
    private static final String TAG_GO_NEXT = "go_next";

    private static final String KEY_IS_TAB_ENABLE_REFRESH = "isTabEnableFloatRefresh";

    /**
     * Static and shared by all instances; it is handed to every PatchProxy call in this class,
     * including the calls inside the anonymous listeners, which reach it through the enclosing
     * class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    static final String TAG = FeedFragment.class.getSimpleName();

    //MSG
    private static final int MSG_CLOSE_DISLIKE_TIP = 11;
    /**
     * Of these codes, handleMsg acts on MSG_CLOSE_DISLIKE_TIP, MSG_ON_FIRST_FRAME_DRAW and
     * MSG_CHECK_CATEGORY_TAB_STRIP; MSG_TRY_SUBSCRIBE_BADGE is posted by commonInit but falls into
     * the default branch.
     */
    private static final int MSG_ON_PULL_REFRESH = 12;
    private static final int MSG_TRY_SUBSCRIBE_BADGE = 13;
    private static final int MSG_ON_FIRST_FRAME_DRAW = 14;
    private static final int MSG_CHECK_CATEGORY_TAB_STRIP = 15;
    private static final int MSG_CHECK_CATEGORY_ALL_TIPS = 16;

    protected static final int TAB_COUNT        = 3;
    protected static final int TAB_POS_STREAM   = 0;
    protected static final int TAB_POS_TOPIC    = 2;
    protected static final int TAB_POS_VdINE    = 2;

    protected int mUseTabTip = -1;
    protected static final String TAB_STREAM = "tab_stream";
    /**
     * 是否是第一次进入主页面
     */
    private boolean mIsFistEnter = true;
    /**
     * 是否是夜间模式
     */
    boolean mIsNightMode = false;
    protected AppData mAppData;// 常用设置
    protected SpipeData mSpipe;
    protected TaskInfo mTaskInfo;
    protected LargeImageLoader mLargeImageLoader;
    protected MainHelper mMainHelper;
    private ImageView mExpandCategory;

    /**
     * 标记是否待刷新分类badge
     */
    private boolean mPendingCategoryBadgeChanged = false;


    private ObjectAnimator mSelfRotateAnimation;

    private Context mContext;

    private FragmentActivity mActivity;

    private WeakContainer<IMainTabFragment> mRecentFragments = new WeakContainer<>();

    /**
     * Delivers to handleMsg; onDestroy removes only pending MSG_CLOSE_DISLIKE_TIP messages, so
     * other delayed messages can still arrive, and handleMsg returns early for them once
     * isViewValid() is false.
     */
    protected final Handler mHandler = new WeakHandler(this);

    private boolean mClickOpen = false;
    /**
     * Kept in step with AppData on each onResume, separately from mIsNightMode, which onCreate
     * sets once.
     */
    private boolean mNightMode = false;

    private int mCurSwitchStyle;// 点击还是滑动切换
    private int mCurSwitchStyleStatic;// 点击还是滑动切换
    /**
     * initMainLayout looks up the requested category's position in this list to decide
     * mSkipForceStream.
     */
    final List<CategoryItem> mList = new ArrayList<CategoryItem>();
    private int mLastSwitchReason = SWITCH_REASON_FLIP;
    private String mGdExtJson;
    private boolean mIsClickStreamTabToRefresh;

    private String mLastCategoryName = null;
    private String mOriginCategoryName;
    private String mPendingOpenCategory;

    private long mStartStayTime = 0;
    /**
     * Set to true by initMainLayout when the requested category sits past index 0, and cleared
     * again on every onResume.
     */
    private boolean mSkipForceStream = false;
    /**
     * Holds the launch arguments only when neither the update page nor the category panel was
     * requested; onActivityCreated and initMainLayout read it, and the next onResume hands it to
     * openCategoryContent and sets it back to null.
     */
    private Bundle mCategoryBundle;

    /**
     * True until the end of the first onResume, so the onResume path calls doRefreshList at most
     * once.
     */
    private boolean mIsFirstResume = true;
    /**
     * Set by the pre-draw listener in init or by onFirstFrameDraw; commonInit and onResume call
     * doRefreshList only after it is true.
     */
    private boolean mFirstFrameDrawn;
    private NetworkStatusMonitor mNetworkMonitor;
    private boolean mLaunchEnterFirstTab = false; //第一次启动进入频道
    private boolean mLaunchEnterHome = false; //第一次启动进入主页面
    private CategoryItem mLastAddCategoryItem;
    private ViewGroup mMainLayout;
    protected View mContentLayout; //文章界面
    private CategoryManager mCategoryMgr;

    private WebArticlePreloadHelper mPreloadHelper;

    WeakReference<Dialog> mDislikeDlgRef;

    /**
     * Created by initIDPWidget when null and replaced on each successful doRefreshList; lifecycle
     * calls are forwarded to its fragment only when both the widget and its fragment are non-null.
     */
    private IDPWidget mIDPWidget;

    private int[] mFirstVisibleItemArray = new int[7];

    /**
     * Set in doRefreshList just before the widget is rebuilt; while it is false, initDpsdkSuccess
     * triggers a refresh. Nothing in this class sets it back to false.
     */
    private boolean isRefreshList;
    private boolean viewUpdate;
    private boolean mOpenUpdate = false;
    private boolean mOpenCategory = false;
    private boolean mIsCategoryOptimizeTipShow = false;

    /**
     * Registered for night-mode changes in init and removed in onDestroy; the callback returns
     * null without acting.
     */
    private SSCallback mNightModeChangeCallbck = new SSCallback() {
        @Override
        public Object onCallback(Object... params) {
            return null;
        }
    };

    /**
     * Arguments go through setArguments so that onCreate can read view_update, view_category,
     * gd_ext_json and the category keys through getArguments.
     */
    public static FeedFragment newInstance(Bundle bundle) {
        // When PatchProxy supports this call, the dispatched result is returned and the body below
        // is skipped; the same preamble opens most methods that follow.
        if (PatchProxy.isSupport(new Object[]{bundle}, null, changeQuickRedirect, true, 39139, new Class[]{Bundle.class}, FeedFragment.class)) {
            return (FeedFragment) PatchProxy.accessDispatch(new Object[]{bundle}, null, changeQuickRedirect, true, 39139, new Class[]{Bundle.class}, FeedFragment.class);
        }
        FeedFragment fragment = new FeedFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * mCategoryMgr, mNetworkMonitor and mAppData are assigned before init() because init may call
     * delayInit synchronously, and delayInit reads mNetworkMonitor and mAppData.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 39140, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 39140, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        Log.d(TAG, "onCreate() called with: savedInstanceState = [" + savedInstanceState + "]");
        super.onCreate(savedInstanceState);
        mAppData = AppData.inst();
        mCategoryMgr = CategoryManager.getInstance(getContext());
        mIsNightMode = mAppData.isNightModeToggled();
        // Registers the @Subscriber methods (initDpsdkSuccess, onOnlyVideoChannelShow) with the
        // bus; onDestroy unregisters them.
        BusProvider.register(this);
        mNetworkMonitor = new NetworkStatusMonitor(getContext());
        Bundle bundle = getArguments();
        init();
        if (bundle != null) {
            //是否点击展开更新
            viewUpdate = bundle.getBoolean("view_update", false);
            //是否点击展开频道管理
            mOpenCategory = bundle.getBoolean("view_category", false);
            // The category panel wins over the update page: with both view_update and
            // view_category true, mOpenUpdate becomes false and mOpenCategory stays true.
            mOpenUpdate = viewUpdate;
            if (mOpenCategory) {
                mOpenUpdate = false;
            }
            // The bundle is kept for category handling only when no panel was requested; for
            // example, view_update=true leaves mCategoryBundle null.
            if (!mOpenUpdate && !mOpenCategory) {
                mCategoryBundle = bundle;
            }
            mGdExtJson = bundle.getString("gd_ext_json");
        }
        // 监听第一次绘制代替第一帧渲染
        mActivity = getActivity();
        if (mActivity != null) {
            // One-shot listener: on the first pre-draw it removes itself and posts
            // MSG_ON_FIRST_FRAME_DRAW, and it returns true so the frame is still drawn.
            mActivity.getWindow().getDecorView().getViewTreeObserver()
                    .addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                        @Override
                        public boolean onPreDraw() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39174, new Class[0], Boolean.TYPE)) {
                                return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39174, new Class[0], Boolean.TYPE);
                            }
                            // With no activity the listener stays registered and the draw
                            // proceeds.
                            if (mActivity == null) return true;
                            mActivity.getWindow().getDecorView().getViewTreeObserver()
                                    .removeOnPreDrawListener(this);
                            mHandler.sendEmptyMessage(MSG_ON_FIRST_FRAME_DRAW);
                            return true;
                        }
                    });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 39141, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 39141, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        Log.d(TAG, "onCreateView() called with: inflater = [" + inflater + "], container = [" + container
                + "], savedInstanceState = [" + savedInstanceState + "]");
        // Inflated with attachToRoot false because the returned view is attached by the fragment
        // manager.
        mMainLayout = (ViewGroup) inflater.inflate(getContentViewLayoutId(), container, false);
        Logger.d("feed_show", "FeedFragment#onCreateView");
        // Must run after mMainLayout is assigned, since initMainLayout looks up views inside it.
        initMainLayout();
        return mMainLayout;
    }

    /**
     * The layout must contain content_layout and the feed_fragment container that doRefreshList
     * replaces into.
     */
    public int getContentViewLayoutId() {
        return R.layout.main_layout_content;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 39142, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 39142, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onActivityCreated(savedInstanceState);
        Log.d(TAG, "onActivityCreated() called with: savedInstanceState = [" + savedInstanceState + "]");
        // mSpipe was set by init during onCreate; a positive sso_auth_ext_value in the kept bundle
        // may produce an Intent, which is started when non-null.
        if (mCategoryBundle != null) {
            int authValue = mCategoryBundle.getInt("sso_auth_ext_value", 0);
            if (authValue > 0) {
                Intent intent = mSpipe.checkPendingAuthValue(getContext(), authValue);
                if (intent != null) {
                    startActivity(intent);
                }
            }
        }
        if (!BaseApplication.getInitTopic()) {
            onEvent("topic", "init_topic_false");
        }
        // Read by onResume together with mLaunchEnterFirstTab when gd_ext_json is present.
        mLaunchEnterHome = true;
        initIDPWidget();
    }

    private void initIDPWidget() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39143, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39143, new Class[0], Void.TYPE);
            return;
        }
        // Creates the widget only when none exists, so repeated calls keep the current instance,
        // unlike doRefreshList, which always replaces it.
        if (mIDPWidget == null) {
            mIDPWidget = DPSdk.factory().createNewsTabs(DPWidgetNewsParams.obtain()
                    .adNewsListCodeId("YOUR_AD_NEWS_LIST_CODE_ID")
                    .adNewsFirstCodeId("YOUR_AD_NEWS_FIRST_CODE_ID")
                    .adNewsSecondCodeId("YOUR_AD_NEWS_SECOND_CODE_ID")
                    .adVideoFirstCodeId("YOUR_AD_VIDEO_FIRST_CODE_ID")
                    .adVideoSecondCodeId("YOUR_AD_VIDEO_SECOND_CODE_ID")
                    .adRelatedCodeId("YOUR_AD_RELATED_CODE_ID"));
        }
    }

    public void initMainLayout() {
        // Declared before the PatchProxy check; it stays 0 unless the requested category is found
        // in mList.
        int categoryIndex = 0;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39144, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39144, new Class[0], Void.TYPE);
            return;
        }
        Logger.d("feed_show", "FeedFragment#initMainLayout");
        mContentLayout = mMainLayout.findViewById(R.id.content_layout);
        mPreloadHelper = new WebArticlePreloadHelper(getContext(), mNetworkMonitor);
        registerLifeCycleMonitor(mPreloadHelper);
        // Passing show=false gives an empty badge string, so tab 2's badge is cleared on layout
        // creation.
        refreshFollowTip(false, 0);
        if (mCategoryBundle != null) {
            String category = mCategoryBundle.getString("category");
            CategoryItem categoryItem = mCategoryMgr.getCategoryItem(category);
            if (categoryItem != null) {
                // indexOf returns -1 when the item is absent, and the guard keeps categoryIndex at
                // 0 in that case.
                int index = mList.indexOf(categoryItem);
                if (index >= 0) {
                    categoryIndex = index;
                }
            }
        }
        // A category found at index 3 sets mSkipForceStream; one at index 0, or one not found,
        // leaves it false.
        if (categoryIndex > 0) {
            mSkipForceStream = true;
        }
    }

    /**
     * Bus event fired when the content SDK finishes initializing; it refreshes only while
     * isRefreshList is still false, so it acts at most once after a successful doRefreshList.
     */
    @Subscriber
    public void initDpsdkSuccess(DpSdkSuccessEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 39145, new Class[]{DpSdkSuccessEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 39145, new Class[]{DpSdkSuccessEvent.class}, Void.TYPE);
            return;
        }
        Logger.d("FeedFragment", "initDpsdkSuccess");
        if (!isRefreshList) {
            Logger.d("FeedFragment", "initDpsdkSuccess\uff1adorefreshList");
            doRefreshList();
        }
    }

    /**
     * Needs a valid view, a category manager, an active fragment and an initialized SDK; if any is
     * missing it only logs, and isRefreshList stays false so a later call or the success event can
     * retry.
     */
    void doRefreshList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39146, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39146, new Class[0], Void.TYPE);
            return;
        }
        Logger.d("feed_show", "FeedFragment#doRefreshList");
        if (isViewValid() && mCategoryMgr != null) {
            if (isActive()) {
                Logger.d("feed_show", "FeedFragment#isActive " + isActive());
                try {
                    if (DPSDKManager.isInitDPSDKSuccess) {
                        Logger.d("feed_show", "FeedFragment#isInitDPSDKSuccess ");
                        // Set before the widget is built, so an exception thrown below still
                        // leaves it true.
                        isRefreshList = true;
                        mIDPWidget = DPSdk.factory().createNewsTabs(DPWidgetNewsParams.obtain()
                                .adNewsListCodeId("YOUR_AD_NEWS_LIST_CODE_ID")
                                .adNewsFirstCodeId("YOUR_AD_NEWS_FIRST_CODE_ID")
                                .adNewsSecondCodeId("YOUR_AD_NEWS_SECOND_CODE_ID")
                                .adVideoFirstCodeId("YOUR_AD_VIDEO_FIRST_CODE_ID")
                                .adVideoSecondCodeId("YOUR_AD_VIDEO_SECOND_CODE_ID")
                                .adRelatedCodeId("YOUR_AD_RELATED_CODE_ID"));
                        // Replaces whatever occupies feed_fragment with the new widget's fragment
                        // under the tag dp_1_fragment; commitAllowingStateLoss avoids the
                        // IllegalStateException a plain commit throws after the state has been
                        // saved.
                        getChildFragmentManager().beginTransaction()
                                .replace(R.id.feed_fragment, mIDPWidget.getFragment(), "dp_1_fragment")
                                .commitAllowingStateLoss();
                    }
                } catch (Exception e) {
                    Logger.d("feed_show", "FeedFragment#runOnUiThread:" + e.getMessage());
                }
            } else {
                Logger.d("feed_show", "FeedFragment#isActive false");
            }
            return;
        }
        Logger.d("feed_show", "FeedFragment#return " + isViewValid());
    }

    /**
     * Badge text for tab 2: (true, 3) gives "3", (true, 0) gives ".", and (false, 5) gives "".
     */
    private void refreshFollowTip(boolean show, int count) {
        if (PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : (byte) 0), new Integer(count)}, this, changeQuickRedirect, false, 39148, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : (byte) 0), new Integer(count)}, this, changeQuickRedirect, false, 39148, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        updateTabBadge(2, show && count > 0 ? String.valueOf(count) : show ? "." : "");
    }

    private void updateTabBadge(int tabIndex, String number) {
        if (PatchProxy.isSupport(new Object[]{new Integer(tabIndex), number}, this, changeQuickRedirect, false, 39149, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(tabIndex), number}, this, changeQuickRedirect, false, 39149, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
            return;
        }
        // The main activity is taken from AppData, not from getActivity(); when AppData has none,
        // the badge update is skipped.
        IArticleMainActivity articleMainActivity = AppData.inst().getIMainActivity();
        if (articleMainActivity != null) {
            articleMainActivity.updateTabBadge(tabIndex, number);
        }
    }

    /**
     * Runs from onCreate before any view exists; it wires callbacks and first-frame hooks and
     * either defers or runs delayInit.
     */
    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39150, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39150, new Class[0], Void.TYPE);
            return;
        }
        mContext = getActivity();
        mAppData = AppData.inst();
        mSpipe = SpipeData.instance();
        mAppData.syncSettingValues();
        // Called for their side effects; the returned managers are not kept.
        UpdateItemMgr.getUpdateMsgListManager(getContext(), "digg");
        UpdateItemMgr.getUpdateMsgListManager(getContext(), "comment");
        UpdateItemMgr.getUpdateNotificationListManager(getContext());
        mTaskInfo = new TaskInfo();
        CallbackCenter.addCallback(ThemeConfig.TYPE_NIGHT_MODE_CHANGED, mNightModeChangeCallbck);
        // When not attached to an activity, the first-frame listener and delayInit are both
        // skipped.
        if (getActivity() == null) {
            return;
        }
        // This listener sets mFirstFrameDrawn synchronously during the first pre-draw, then queues
        // an idle handler that calls doRefreshList once, since returning false removes it from the
        // queue.
        getActivity().getWindow().getDecorView().getViewTreeObserver()
                .addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39175, new Class[0], Boolean.TYPE)) {
                            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39175, new Class[0], Boolean.TYPE);
                        }
                        if (getActivity() == null) return true;
                        getActivity().getWindow().getDecorView().getViewTreeObserver()
                                .removeOnPreDrawListener(this);
                        mFirstFrameDrawn = true;
                        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                            @Override
                            public boolean queueIdle() {
                                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39176, new Class[0], Boolean.TYPE)) {
                                    return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39176, new Class[0], Boolean.TYPE);
                                }
                                Logger.d("feed_show", "FeedFragment#idleHandler");
                                doRefreshList();
                                return false;
                            }
                        });
                        return true;
                    }
                });
        // A host that implements IArticleMainActivity decides when delayInit runs through its
        // delay-init callback; any other host runs it immediately.
        if (getActivity() instanceof IArticleMainActivity) {
            ((IArticleMainActivity) getActivity()).addDelayInitCallback(new IArticleMainActivity.DelayInitCallback() {
                @Override
                public void onDelayInit() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39177, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39177, new Class[0], Void.TYPE);
                        return;
                    }
                    delayInit();
                }
            });
        } else {
            delayInit();
        }
    }

    /**
     * Undoes what onCreate and init registered, stops loaders and tasks, and forwards onDestroy to
     * the widget's fragment.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39151, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39151, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        CallbackCenter.removeCallback(ThemeConfig.TYPE_NIGHT_MODE_CHANGED, mNightModeChangeCallbck);
        BusProvider.unregister(this);

        if (mNetworkMonitor != null) {
            mNetworkMonitor.onDestroy();
        }

        // Only the dislike-tip message is removed here; other queued messages are stopped by
        // handleMsg's view check.
        mHandler.removeMessages(MSG_CLOSE_DISLIKE_TIP);
        if (mTaskInfo != null) {
            mTaskInfo.setCanceled();
        }
        if (mLargeImageLoader != null) {
            mLargeImageLoader.stop();
        }
        mMainHelper = null;

        VideoDependManager.getInstance().clearInstance();
        DetailDependManager.getInstance().ArticleReadingRecorderTrySaveRecord(true);

        if (mSelfRotateAnimation != null) {
            mSelfRotateAnimation.cancel();
            mSelfRotateAnimation = null;
        }
        if (mIDPWidget != null && mIDPWidget.getFragment() != null) {
            mIDPWidget.getFragment().onDestroy();
        }
    }

    @Override
    public void handleMsg(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 39152, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 39152, new Class[]{Message.class}, Void.TYPE);
            return;
        }
        if (!isViewValid()) {
            return;// 可能会有无效的message被发出
        }
        Logger.d(TAG, "handleMsg: " + msg.what);
        switch (msg.what) {
            case MSG_CLOSE_DISLIKE_TIP:
                hideDislikeTip();
                break;

            case MSG_ON_FIRST_FRAME_DRAW:
                onFirstFrameDraw();
                break;

            case MSG_CHECK_CATEGORY_TAB_STRIP:
                checkCategoryTabStrip();
                break;

            default:
                break;
        }
    }

    /**
     * 分类栏初始化超时检查
     */
    private void checkCategoryTabStrip() {
        // Runs 5 seconds after the first frame; if CategoryTabStrip has not drawn yet, it reports
        // cate_not_draw with status 0 to the monitor and logs it.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39153, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39153, new Class[0], Void.TYPE);
            return;
        }
        if (!CategoryTabStrip.hasDrawn()) {
            MonitorToutiao.monitorStatusRate("cate_not_draw", 0, null);
            Logger.d(TAG, "Category is not drawn.");
            Logger.d("feed_show", "Category is not drawn.");
        }
    }

    /**
     * Guarded by mFirstFrameDrawn, so it returns at once if the first frame was already flagged,
     * for example by the pre-draw listener set up in init.
     */
    public void onFirstFrameDraw() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39154, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39154, new Class[0], Void.TYPE);
            return;
        }
        if (mFirstFrameDrawn) {
            return;
        }
        mFirstFrameDrawn = true;

        // 第一帧绘制完毕后，5秒后检查分类栏是否初始化完成
        mHandler.sendEmptyMessageDelayed(MSG_CHECK_CATEGORY_TAB_STRIP, 5000);

        // The idle handler runs idleInit once the main queue is idle; returning false removes it
        // after that single run.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39178, new Class[0], Boolean.TYPE)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39178, new Class[0], Boolean.TYPE);
                }
                idleInit();
                return false;
            }
        });
    }

    public void idleInit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39155, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39155, new Class[0], Void.TYPE);
            return;
        }
        commonInit(true);
    }

    /**
     * Refreshes categories, syncs the subscribe list and schedules MSG_TRY_SUBSCRIBE_BADGE after
     * the SubscribeManager interval; the feed itself is rebuilt only after the first frame has
     * been flagged.
     */
    public void commonInit(boolean loadData) {
        if (PatchProxy.isSupport(new Object[]{new Byte(loadData ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 39156, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(loadData ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 39156, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (mCategoryMgr != null) {
            mCategoryMgr.tryRefresh();
        }
        SubscribeManager subscribeManager = SubscribeManager.instance();
        subscribeManager.trySyncSubscribeList();
        mHandler.sendEmptyMessageDelayed(MSG_TRY_SUBSCRIBE_BADGE, subscribeManager.getSubscribeBadgeInterval());


        if (mFirstFrameDrawn) {

            Logger.d("feed_show", "commonInit");

            doRefreshList();
        }

        // Clears the pending category-badge flag.
        if (mPendingCategoryBadgeChanged) {
            mPendingCategoryBadgeChanged = false;
        }
    }


    /**
     * Without a PatchProxy redirect this returns false for any argument.
     */
    public boolean onCategoryRefresh(boolean forceRefresh) {
        if (PatchProxy.isSupport(new Object[]{new Byte(forceRefresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 39147, new Class[]{Boolean.TYPE}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{new Byte(forceRefresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 39147, new Class[]{Boolean.TYPE}, Boolean.TYPE);
        }

        return false;
    }

    /**
     * Only records that the category panel was opened by a click.
     */
    public void onCategoryClick() {
        mClickOpen = true;
    }

    private void openCategoryContent(Bundle extraBundle) {
    }

    /**
     * Logs the explore/enter_click event and opens BaseDiscoverActivity; here the body sits in the
     * else branch rather than after a return.
     */
    public void onProfileClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39161, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39161, new Class[0], Void.TYPE);
        } else {
            MobClickCombiner.onEvent(getContext(), "explore", "enter_click");
            startActivity(new Intent(getContext(), BaseDiscoverActivity.class));
        }
    }

    /**
     * The article cache is cleared and the dislike-dialog counter incremented before
     * super.onResume(); then pending launch actions are consumed once, and the first resume may
     * trigger the feed refresh.
     */
    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39159, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39159, new Class[0], Void.TYPE);
            return;
        }

        mAppData.clearArticleCache();
        mAppData.incTryShowDislikeDlgCount();
        super.onResume();
        TraceTimeUtil.sMainThreadTraceUtil.trace("MainActivity#superOnResume");
        TraceTimeUtil.sMainThreadTraceUtil.trace("MainActivity#checkAndSetFloatRefreshBtnVisible");
        // mNetworkMonitor is created in onCreate, which therefore must have run before this.
        mNetworkMonitor.onResume();
        TraceTimeUtil.sMainThreadTraceUtil.trace("MainActivity#NetworkMonitor#resume");
        TraceTimeUtil.sMainThreadTraceUtil.trace("MainActivity#refreshNewCategoryTip");
        if (mIDPWidget != null && mIDPWidget.getFragment() != null) {
            mIDPWidget.getFragment().onResume();
        }
        // Copies AppData's night-mode state into mNightMode only when the two differ.
        boolean nightModeToggled = mAppData.isNightModeToggled();
        if (mNightMode != nightModeToggled) {
            mNightMode = nightModeToggled;
        }

        TraceTimeUtil.sMainThreadTraceUtil.trace("MainActivity#onDayNightThemeChanged");

        // The update page wins: both flags are cleared, so the category branch below is skipped on
        // the same resume.
        if (mOpenUpdate) {
            onProfileClick();
            mOpenUpdate = false;
            mOpenCategory = false;
        }
        if (mOpenCategory) {
            onCategoryClick();
            mOpenCategory = false;

        }

        // The kept bundle is handed over once and then set to null, so later resumes do not repeat
        // it.
        if (mCategoryBundle != null) {
            openCategoryContent(mCategoryBundle);
            mCategoryBundle = null;
        }

        if (mLargeImageLoader != null) {
            mLargeImageLoader.resume();
        }

        mAppData.getActivityPauseTime();
        mSkipForceStream = false;
        if ((mLaunchEnterFirstTab || mLaunchEnterHome) && !StringUtils.isEmpty(mGdExtJson)) {
            try {
                new JSONObject(mGdExtJson);
            } catch (Exception e) {
                //
            }
        }


        // On the first resume after the first frame is flagged, the feed is refreshed here; if the
        // frame has not been flagged yet, the idle handler queued in init performs the refresh
        // instead.
        if (mFirstFrameDrawn) {
            if (mIsFirstResume) {

                Logger.d("feed_show", "FeedFragment#onResume");

                doRefreshList();
            }
        }
        // Cleared whether or not a refresh ran, so later resumes never reach doRefreshList through
        // this path.
        if (mIsFirstResume) {
            mIsFirstResume = false;
        }

        AppMonitor.on_ArticleMainActivity_onResume_end(getActivity());
    }

    /**
     * Pauses the large-image loader and forwards onStop to the widget's fragment.
     */
    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39160, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39160, new Class[0], Void.TYPE);
            return;
        }
        super.onStop();
        if (mLargeImageLoader != null) {
            mLargeImageLoader.pause();
        }
        if (mIDPWidget != null && mIDPWidget.getFragment() != null) {
            mIDPWidget.getFragment().onStop();
        }
    }

    /**
     * Forwards onPause to the widget's fragment after the fragment's own pause.
     */
    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39162, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39162, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        if (mIDPWidget != null && mIDPWidget.getFragment() != null) {
            mIDPWidget.getFragment().onPause();
        }
    }

    /**
     * Only logs; no refresh is started here.
     */
    public void doAutoRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39163, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39163, new Class[0], Void.TYPE);
            return;
        }
        Logger.d(TAG, "doAutoRefresh");
    }

    /**
     * Can run synchronously inside onCreate through init, so it uses only fields set before init()
     * is called.
     */
    public void delayInit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39164, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39164, new Class[0], Void.TYPE);
            return;
        }
        // Last ad stats are sent only when the network monitor reports a connection.
        if (mNetworkMonitor.isNetworkOn()) {
            MediaAppUtil.sendLastAdsStats();
        }
        // With an upload-contact control of 3 and a stored version of 2 the guide step is posted;
        // once it records 3, the same comparison fails on later calls.
        if (mAppData.getAppSettings().getUploadContactControl() > mAppData.getUploadContactVersion()) {
            // Posting defers the step to a later loop turn, by which time isActive() and
            // isViewValid() are checked again.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39179, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39179, new Class[0], Void.TYPE);
                        return;
                    }
                    tryShowUploadContactsGuide();
                }
            });
        }
    }

    /**
     * The new version is recorded only while the fragment is active and its view is valid;
     * otherwise nothing is stored and a later delayInit posts the step again.
     */
    private void tryShowUploadContactsGuide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39165, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39165, new Class[0], Void.TYPE);
            return;
        }
        if (isActive() && isViewValid()) {
            BusProvider.register(this);
            mAppData.setUploadContactVersion(mAppData.getAppSettings().getUploadContactControl());
        }
    }

    /**
     * Reports a category and tag pair through MobClickCombiner with this fragment's context.
     */
    void onEvent(String category, String tag) {
        if (PatchProxy.isSupport(new Object[]{category, tag}, this, changeQuickRedirect, false, 39158, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{category, tag}, this, changeQuickRedirect, false, 39158, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        MobClickCombiner.onEvent(getContext(), category, tag);
    }

    /**
     * 用于点击 dislike 的 tip，在指定的时间后自动消失
     */
    void hideDislikeTip() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39157, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39157, new Class[0], Void.TYPE);
            return;
        }
        if (!isViewValid()) {
            return;
        }
        // Removes any pending close message so a scheduled close does not run again after this
        // one.
        mHandler.removeMessages(MSG_CLOSE_DISLIKE_TIP);
        // The dialog is held weakly, so it may already have been collected, which yields null and
        // skips the dismiss.
        Dialog dialog = mDislikeDlgRef != null ? mDislikeDlgRef.get() : null;
        try {
            // Exceptions from dismiss are swallowed.
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();
        } catch (Exception e) {
            //
        }
    }

    /**
     * A null event is ignored; otherwise the motion layout is shown unless categories are hidden,
     * and the expand button is refreshed.
     */
    @Subscriber
    public void onOnlyVideoChannelShow(CategoryManager.ShowOnlyVideoChannelEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 39171, new Class[]{CategoryManager.ShowOnlyVideoChannelEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 39171, new Class[]{CategoryManager.ShowOnlyVideoChannelEvent.class}, Void.TYPE);
            return;
        }
        if (event == null) {
            return;
        }
        setMotionLayoutVisible(!CategoryManager.getInstance(getActivity()).isNotShownCategory());
        refreshExpandCategoryVisible();
    }

    /**
     * Shows the expand-category button only when all of these hold: the category manager is not in
     * settings-only mode, categories are shown, custom categories are enabled, and the manager is
     * not in local-switch-only mode. Any single false value gives GONE.
     */
    private void refreshExpandCategoryVisible() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39172, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39172, new Class[0], Void.TYPE);
            return;
        }
        boolean visible = false;
        visible = !CategoryManager.getInstance(getActivity()).showSettingsOnlyCategory()
                && !CategoryManager.getInstance(getActivity()).isNotShownCategory()
                && AppData.inst().getAppSettings().isCustomCategoryEnable();
        // 仅展示本地开关时，不展示用户频道管理
        visible = visible && !CategoryManager.getInstance(getActivity()).showLocalSwitchOnlyCategory();
        UIUtils.setViewVisibility(mExpandCategory, visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Only logs the requested visibility.
     */
    public void setMotionLayoutVisible(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 39173, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 39173, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        Logger.d(TAG, "setMotionLayoutVisible:" + visible);
    }

    /**
     * Returns a constant true.
     */
    public boolean isFeedExpandMode() {
        return true;
    }

    /**
     * Returns false, leaving back handling to the host.
     */
    public boolean onBackPressed() {
        return false;
    }

    public void setDefaultCategoryItem() {
    }

    /**
     * Returns the default-category config from the app settings as it is, after logging it.
     */
    public String getDefaultCategoryItem() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39168, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39168, new Class[0], String.class);
        }
        String defaultCategoryConfig = AppData.inst().getAppSettings().getDefaultCategoryConfig();
        Logger.d("feed_show", "        defaultCategoryConfig:" + defaultCategoryConfig);
        return defaultCategoryConfig;
    }

    /**
     * Applies the same flag rules as onCreate to arguments delivered later; a null bundle is
     * ignored, and a bundle that requests a panel leaves any earlier mCategoryBundle in place.
     */
    public void updateBundle(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, 39169, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, 39169, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        if (bundle == null) {
            return;
        }
        mOpenUpdate = bundle.getBoolean("view_update", false);
        mOpenCategory = bundle.getBoolean("view_category", false);
        if (mOpenCategory) {
            mOpenUpdate = false;
        }
        if (!mOpenUpdate && !mOpenCategory) {
            mCategoryBundle = bundle;
        }
        mGdExtJson = bundle.getString("gd_ext_json");
    }

    /**
     * Searches inside mMainLayout, so it may be called only after onCreateView has assigned it.
     */
    public View findViewById(int id) {
        if (PatchProxy.isSupport(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 39170, new Class[]{Integer.TYPE}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 39170, new Class[]{Integer.TYPE}, View.class);
        }
        return mMainLayout.findViewById(id);
    }

    /**
     * Forwards the visibility hint to the widget's fragment when one exists.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isVisibleToUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 39166, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isVisibleToUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 39166, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        super.setUserVisibleHint(isVisibleToUser);
        if (mIDPWidget != null && mIDPWidget.getFragment() != null) {
            mIDPWidget.getFragment().setUserVisibleHint(isVisibleToUser);
        }
    }

    /**
     * Forwards the hidden state to the widget's fragment so it can follow the host's show and
     * hide.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (PatchProxy.isSupport(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 39167, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 39167, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        super.onHiddenChanged(hidden);
        if (mIDPWidget != null && mIDPWidget.getFragment() != null) {
            mIDPWidget.getFragment().onHiddenChanged(hidden);
        }
    }
}
