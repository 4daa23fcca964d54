/*
 * Drives the "mine" tab, which shows either a login header or the user's avatar and name, three
 * red-packet counters, an auto-rotating banner pager and a menu of items, and routes taps to
 * activities, Polaris pages or a red-packet login flow. initData, run from onCreate, registers the
 * fragment with the menu manager, Polaris red-packet refresh, account data and popup manager.
 * onCreateView then fills the view fields, and every later bind or refresh method returns early
 * when isViewValid is false. Callbacks such as onSuccess, onPromotionChanged, onAccountRefresh and
 * onPopUpInfoReady update the shared counter fields and banner list and re-run those methods.
 * Login-gated taps pass a label through REQUEST_LOGIN_FROM_MINE, and onActivityResult reads it to
 * open the target after login.
 */
package com.ss.android.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.polaris.depend.IPolarisCallback;
import com.bytedance.polaris.depend.Polaris;
import com.bytedance.polaris.model.MineRedPacket;
import com.bytedance.polaris.model.RedPacketInformation;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.account.activity.AuthorizeActivity;
import com.ss.android.account.app.OnAccountRefreshListener;
import com.ss.android.account.utils.DebouncingOnClickListener;
import com.ss.android.account.v2.AccountManager;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.main.IMainTabFragment;
import com.ss.android.article.base.feature.main.MainContext;
import com.ss.android.article.base.feature.message.MessageTabActvity;
import com.ss.android.article.base.utils.DebugUtils;
import com.ss.android.article.base.utils.MineHelper;
import com.ss.android.article.common.CircleIndicatorView;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.common.AbsApiThread;
import com.ss.android.common.app.AbsFragment;
import com.ss.android.common.ui.view.SSViewPager;
import com.ss.android.common.util.AppLogCompat;
import com.ss.android.common.util.MiscUtils;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.image.AsyncImageView;
import com.ss.android.mine.menu.MineItem;
import com.ss.android.mine.menu.MineMenuManager;
import com.ss.android.newmedia.util.AppUtil;
import com.ss.android.polaris.adapter.MinePopupManager;
import com.ss.android.polaris.adapter.RedPacketActivityDialog;
import com.ss.android.polaris.adapter.RedPacketTestHelper;
import com.ss.android.polaris.adapter.mine.MineBanner;
import com.ss.android.polaris.adapter.mine.RedPacketPopUpInfo;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the handler callback for banner rotation, the red-packet result callback, the account
 * listener, the main-tab contract, the menu promotion client and the popup-ready listener, so one
 * instance receives all of those events and keeps its own view state in sync.
 */
public class NewMineFragment extends com.ss.android.common.app.AbsFragment implements WeakHandler.IHandler, IPolarisCallback<RedPacketInformation>, OnAccountRefreshListener, IMainTabFragment, MineMenuManager.PromotionClient, MinePopupManager.onPopupReadyListener {
    /**
     * Static hook checked by the PatchProxy.isSupport guard at the top of each method of this
     * class. When the guard reports support, accessDispatch handles the call and the method body
     * after the guard does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "NewMineFragment";

    /**
     * Delay in milliseconds between banner page advances. It is used both for the first message
     * posted in onResume and for each message re-posted in handleMsg, so pages change roughly
     * every 3 seconds while the fragment is resumed.
     */
    private static final long INTERVAL_UPDATE_BANNER = 3000L;
    /**
     * The value is also the only request code onActivityResult acts on, so a login started with
     * any other code is ignored here.
     */
    public static final int REQUEST_LOGIN_FROM_MINE = 1001;//启动打开所需登录时的requestCode
    /**
     * The only message "what" handled by handleMsg, and onPause removes it by this value to stop
     * the rotation loop.
     */
    private static final int MESSAGE_UPDATE_BANNER = 101;
    private View mLoginLayout;

    private TextView mUserNameTv;
    private AsyncImageView mAvatarImg;
    private TextView mUnLoginHintTv;
    private View mUserInfoLayout;
    private View mWXLoginBtn;
    private View mOtherLoginBtn;
    private View mBannerDivider;
    private View mUserHeaderDivider;
    private View mMineCashLayout;

    private View mTotalScoreLayout;
    private TextView mScoreCountTv;
    private View mTotalMoneyLayout;
    private TextView mMoneyCountTv;
    private View mTotalPrenticeLayout;
    private TextView mPrenticeCountTv;
    private View mMineAvatarLayout;
    private ScrollView mRootView;


    private SSViewPager mViewPager;
    private MineItemLayout mMenuLayout;
    private CircleIndicatorView mPagerIndicator;
    private View mBannerView;
    private TextView mNewPrenticeTagView;

    /**
     * Created once in initData and handed to the banner adapter in bindViews. onPromotionChanged
     * clears and refills this same instance instead of replacing it, then asks the adapter to
     * redraw.
     */
    private List<MineBanner> mMineBanners;
    private BannerPagerAdapter mBannerPagerAdapter;
    /**
     * Holds the fragment through WeakHandler and calls handleMsg for delivered messages. It is
     * also used to post popup work so that the work runs on a later pass of the main loop.
     */
    private WeakHandler mHandler = new WeakHandler(this);
    AppData mAppData;
    private IWXAPI mWXApi;
    private SpipeData mSpipeData;

    private RedPacketActivityDialog mRedPacketActivityDialog;

    /**
     * Source of both the menu items and the banner list. The fragment is registered as its
     * promotion client in initData and removed in onDestroy.
     */
    private MineMenuManager mMineMenuManager;

    //红包金额信息
    public MineRedPacket mCashInfo;
    //红包积分信息
    public MineRedPacket mScoreInfo;
    //师徒收入信息
    public MineRedPacket mPrenticeInfo;

    //debug project
    View mDebugLayout;
    /**
     * The debug panel edit fields are found in bindViews, but their text watchers are attached
     * only by initProjectMode, which onCreateView calls in debug mode.
     */
    EditText mHostEt;
    EditText mDetailEt;

    /**
     * Runs super.onCreate and then initData. initData calls getActivity() for the menu manager and
     * the WeChat API, so it depends on the fragment already being attached when onCreate runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState){
        // Guard pattern repeated in every method: if the redirect hook supports this method, the
        // call is forwarded with the same arguments and the normal body is skipped.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 48784, new Class[]{Bundle.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 48784, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }

        super.onCreate(savedInstanceState);
        initData();
    }


    /**
     * Inflates the layout and wires it in a fixed order. bindViews must come first because
     * bindListener and both refresh methods dereference the view fields and the banner adapter
     * that bindViews creates.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 48785, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)){
            // For methods that return a value, the forwarded call's result is returned in place of
            // the normal one.
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 48785, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }

        View view = inflater.inflate(R.layout.polaris_mine_fragment, container, false);
        bindViews(view);
        bindListener();
        refreshHeaderView();
        bindRedPacket();
        // Menu items are taken from the first non-empty source: the manager's in-memory list, then
        // the list saved in SharedPreferences, then built-in defaults. For example, with nothing
        // loaded and nothing saved, the defaults are shown. Both branches end in setItems, so the
        // layout is always given some list.
        List<List<MineItem>> items = mMineMenuManager.getItems();
        if (items == null || items.isEmpty()) {
            items =  mMineMenuManager.getSharePreferenceSavedItems();
            if (items == null || items.isEmpty()) {
                items =  mMineMenuManager.getDefaultItems();
            }
            mMenuLayout.setItems(items);
        } else {
            mMenuLayout.setItems(items);
        }
        // The debug text watchers are attached only when the activity reports debug mode. In other
        // builds the two edit fields stay without listeners.
        if (DebugUtils.isDebugMode(getActivity())) {
            initProjectMode();
        }
        return view;
    }

    /**
     * Looks up every view the rest of the fragment uses, sets sizes and initial visibility, and
     * creates the banner adapter. Every other method that touches these fields assumes this has
     * already run.
     */
    private void bindViews(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 48786, new Class[]{View.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 48786, new Class[]{View.class}, Void.TYPE);
            return;
        }

        mMenuLayout = (MineItemLayout) view.findViewById(R.id.new_mine_menu_layout);

        mAvatarImg = (AsyncImageView) view.findViewById(R.id.user_avatar_iv);
        mAvatarImg.setPlaceHolderImage(R.drawable.big_defaulthead_head);

        mUserNameTv = (TextView) view.findViewById(R.id.user_name_tv);
        mUnLoginHintTv = (TextView) view.findViewById(R.id.new_mine_header_hint);
        // The hint text under the login buttons depends on whether red packets are enabled at bind
        // time. It is not updated later if that setting changes.
        mUnLoginHintTv.setText(RedPacketTestHelper.getInstance().isRedPacketEnable() ?
                R.string.login_for_cash : R.string.login_for_recommend);

        mMineAvatarLayout = view.findViewById(R.id.user_avatar_layout);
        mWXLoginBtn = view.findViewById(R.id.new_mine_weixin_login);
        mOtherLoginBtn = view.findViewById(R.id.new_mine_other_login);
        mUserInfoLayout = view.findViewById(R.id.header_user_info);
        mLoginLayout = view.findViewById(R.id.header_login);

        mViewPager = (SSViewPager) view.findViewById(R.id.new_mine_banner_viewpager);
        mPagerIndicator = (CircleIndicatorView) view.findViewById(R.id.new_mine_banner_indicator);

        mMoneyCountTv = (TextView) view.findViewById(R.id.mine_total_money_count);
        mScoreCountTv = (TextView) view.findViewById(R.id.mine_total_score_count);
        mPrenticeCountTv = (TextView) view.findViewById(R.id.mine_total_prentice_count);
        mUserHeaderDivider = view.findViewById(R.id.user_header_divider);
        mTotalScoreLayout = view.findViewById(R.id.mine_total_score_layout);
        mTotalMoneyLayout = view.findViewById(R.id.mine_total_money_layout);
        mTotalPrenticeLayout = view.findViewById(R.id.mine_total_prentice_layout);

        mBannerView = view.findViewById(R.id.new_mine_banner_layout);
        // The banner is as wide as the screen, with a height of 6/25 of the width computed in
        // integer steps. For example, a width of 1080 gives 1080 / 25 = 43 (truncated), then 43 *
        // 6 = 258 px, not 259.2.
        int width = UIUtils.getScreenWidth(getActivity());
        ViewGroup.LayoutParams params = mBannerView.getLayoutParams();
        params.width = width;
        params.height = width / 25 * 6;
        mBannerView.setLayoutParams(params);

        mBannerDivider = view.findViewById(R.id.new_mine_divider);

        mNewPrenticeTagView = (TextView) view.findViewById(R.id.mine_prentice_tag);

        mMineCashLayout = view.findViewById(R.id.layout_mine_cash);
        // The cash block and its divider start hidden. bindRedPacket shows them once it confirms
        // red packets are enabled, which avoids a flash of the counters when they are disabled.
        UIUtils.setViewVisibility(mMineCashLayout, View.GONE);
        UIUtils.setViewVisibility(mUserHeaderDivider, View.GONE);


        // The adapter is built over mMineBanners, which is still empty here. refreshBanners keeps
        // the banner hidden until onPromotionChanged fills the list.
        mBannerPagerAdapter = new BannerPagerAdapter(getActivity(), mMineBanners);
        mViewPager.setAdapter(mBannerPagerAdapter);

        mRootView = (ScrollView) view.findViewById(R.id.root);

        //初始化 工程 模式的配置面板
        mDebugLayout = view.findViewById(R.id.debug_view);
        mHostEt = (EditText) view.findViewById(R.id.host);
        mDetailEt = (EditText) view.findViewById(R.id.detail);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 48787, new Class[]{Bundle.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 48787, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }

        super.onActivityCreated(savedInstanceState);
        Logger.d(TAG, "onActivityCreated");
        Polaris.refreshMyRedPacketInformation(true, null);
    }

    /**
     * Attaches the click handlers for the menu, the two login buttons, the banner pages, the
     * avatar and the three counters. It needs mBannerPagerAdapter, which is non-null only after
     * bindViews.
     */
    private void bindListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48788, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48788, new Class[0], Void.TYPE);
            return;
        }
        // item点击监听
        mMenuLayout.setOnItemClickListener(mOnItemClickListener);

        //检测到微信未安装不调用微信的api，给出提示
        mWXLoginBtn.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 48823, new Class[]{View.class}, Void.TYPE)){
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 48823, new Class[]{View.class}, Void.TYPE);
                    return;
                }

                // When WeChat is missing or no API object was obtained, only a toast is shown.
                // Otherwise AuthorizeActivity is started with platform "weixin".
                if (getActivity() != null ) {
                    if (mWXApi == null || !mWXApi.isWXAppInstalled()) {
                        UIUtils.displayToastWithIcon(getActivity(), R.drawable.close_popup_textpage, R.string.toast_weixin_not_install_redpacket);
                    } else {
                        Intent intent = new Intent(getActivity(), AuthorizeActivity.class);
                        intent.putExtra("platform", "weixin");
                        getActivity().startActivity(intent);
                    }
                }
            }
        });

        // Uses the debouncing listener so that rapid repeat taps do not start the generic login
        // more than once.
        mOtherLoginBtn.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 48824, new Class[]{View.class}, Void.TYPE)){
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 48824, new Class[]{View.class}, Void.TYPE);
                    return;
                }

                if (getActivity() != null) {
                    AccountManager.getInstance().login(getActivity());
                }
            }
        });

        mBannerPagerAdapter.setOnItemClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 48825, new Class[]{View.class}, Void.TYPE)){
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 48825, new Class[]{View.class}, Void.TYPE);
                    return;
                }

                // Banner pages carry their MineBanner in the view tag. A click on a page without
                // one, or after the view is gone, does nothing.
                if (!isViewValid()) {
                    return;
                }
                MineBanner item = null;
                if (v.getTag() instanceof MineBanner) {
                    item = (MineBanner) v.getTag();
                }
                if (item == null) {
                    return;
                }
                // Two analytics events are sent for the same click. Both use "stage" for stage
                // banners and the banner destination otherwise.
                AppLogCompat.onEventV3("click_activity", "enter_from", "banner", "activity_name", item.isStageBanner() ? "stage" : item.destination);
                AppLogCompat.onEventV3("click_invite_friend", "enter_from", "banner", "activity_name", !item.isStageBanner() ? item.destination : "stage");
                String url = item.url;
                // A logged-out user is sent to the red-packet login with the banner URL stored as
                // a String label. onActivityResult then opens that URL once login returns
                // RESULT_OK.
                if (!SpipeData.instance().isLogin()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("key_polaris_label", url);
                    bundle.putBoolean("key_full_screen", AppData.inst().getAppSettings().isCalendarActivityFullScreen());
                    AccountManager.getInstance().redpacketLogin(NewMineFragment.this, bundle, REQUEST_LOGIN_FROM_MINE);
                    return;
                }
                // Polaris URLs open inside Polaris. Any other URL is handed to the generic ads/app
                // activity launcher.
                if (Polaris.isPolarisUrl(url)) {
                    Polaris.startPolaris(getContext(), url, true);
                } else {
                    AppUtil.startAdsAppActivity(getContext(), url);
                }
            }
        });

        // The avatar and counter taps use the debounced listener fields declared further down.
        // Those fields are initialised with the instance, so they already exist here.
        mMineAvatarLayout.setOnClickListener(mOnEditProfileListener);
        mTotalScoreLayout.setOnClickListener(mOnTotalScoreClickListener);
        mTotalMoneyLayout.setOnClickListener(mOnTotalMoneyClickListener);
        mTotalPrenticeLayout.setOnClickListener(mOnTotalPrenticeClickListener);
    }

    /**
     * Sets up non-view state and registers this fragment with four sources of callbacks. onDestroy
     * removes the account, menu and red-packet registrations made here.
     */
    private void initData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48789, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48789, new Class[0], Void.TYPE);
            return;
        }

        mMineBanners = new ArrayList<>();
        mAppData = AppData.inst();
        // The menu manager is obtained with the current activity, so this relies on onCreate
        // running while attached.
        mMineMenuManager = MineMenuManager.getInstance(getActivity());
        mMineMenuManager.addClient(this);
        Polaris.addMyRedPacketRefreshListener(this);
        mWXApi = mAppData.getWXAPI(getActivity());
        mSpipeData = SpipeData.instance();
        mSpipeData.addAccountListener(this);
        MinePopupManager.inst().addOnPopUpInfoReadyListener(this);
    }

    /**
     * 刷新头部UI
     */
    private void refreshHeaderView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48790, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48790, new Class[0], Void.TYPE);
            return;
        }

        // mSpipeData is null until initData has run, and the view fields are null before
        // bindViews, so both guards let account callbacks arrive at any point in the lifecycle.
        if (mSpipeData == null) {
            return;
        }
        if (!isViewValid()) {
            return;
        }
        // Logged in: the user panel shows the avatar URL and name and the login buttons are
        // hidden. Logged out: only the login panel is visible, and the old avatar and name are
        // left in place but hidden.
        if (mSpipeData.isLogin()) {
            UIUtils.setViewVisibility(mUserInfoLayout, View.VISIBLE);
            UIUtils.setViewVisibility(mLoginLayout, View.GONE);
            mAvatarImg.setUrl(mSpipeData.getAvatarUrl());
            mUserNameTv.setText(mSpipeData.getUserName());
        } else {
            UIUtils.setViewVisibility(mUserInfoLayout, View.GONE);
            UIUtils.setViewVisibility(mLoginLayout, View.VISIBLE);
        }
    }

    /**
     * Shows or hides the banner area and its indicator from the current mMineBanners contents. It
     * is called on resume and whenever the menu manager reports new banners.
     */
    private void refreshBanners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48791, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48791, new Class[0], Void.TYPE);
            return;
        }

        if (!isViewValid()) {
            return;
        }
        // With red packets disabled, the banner and its divider stay hidden whatever the banner
        // list contains.
        if (!RedPacketTestHelper.getInstance().isRedPacketEnable()) {
            UIUtils.setViewVisibility(mBannerView, View.GONE);
            UIUtils.setViewVisibility(mBannerDivider, View.GONE);
            return;
        }
        if (mMineBanners.isEmpty()) {
            UIUtils.setViewVisibility(mBannerView, View.GONE);
            UIUtils.setViewVisibility(mBannerDivider, View.GONE);
        } else {
            UIUtils.setViewVisibility(mBannerView, View.VISIBLE);
            UIUtils.setViewVisibility(mBannerDivider, View.VISIBLE);
            if (mBannerPagerAdapter != null) {
                mBannerPagerAdapter.notifyDataSetChanged();
            }
            // After new data the pager returns to the first page. The indicator is re-attached so
            // that its dot count matches the new page count.
            mViewPager.setCurrentItem(0);
            mPagerIndicator.setViewPager(mViewPager);
            // A single banner gets no indicator. Two or more banners show it.
            if (mBannerPagerAdapter.getCount() < 2) {
                UIUtils.setViewVisibility(mPagerIndicator, View.GONE);
            } else {
                UIUtils.setViewVisibility(mPagerIndicator, View.VISIBLE);
            }
        }
    }


    /**
     * 没有数据时显示--:--，有数据时赋值红包数值
     */
    private void bindRedPacket() {
        // Both paths are covered by the comment above: the three counters are filled only when all
        // of cash, score and apprentice info are present. For example, if only cash info is
        // non-null, all three still show "--:--".
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48792, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48792, new Class[0], Void.TYPE);
            return;
        }

        if (!isViewValid()) {
            return;
        }

        if (mCashInfo != null && mScoreInfo != null && mPrenticeInfo != null) {
            mMoneyCountTv.setText(mCashInfo.amount);
            mScoreCountTv.setText(mScoreInfo.amount);
            mPrenticeCountTv.setText(mPrenticeInfo.amount);
            // The apprentice tag appears only when the red dot flag is set and its text is
            // non-empty. Its text is set either way, so it is ready if it becomes visible.
            UIUtils.setViewVisibility(mNewPrenticeTagView, mPrenticeInfo.showRedDot && !TextUtils.isEmpty(mPrenticeInfo.redDotText) ? View.VISIBLE : View.GONE);
            mNewPrenticeTagView.setText(mPrenticeInfo.redDotText);
        } else {
            mMoneyCountTv.setText("--:--");
            mScoreCountTv.setText("--:--");
            mPrenticeCountTv.setText("--:--");
            UIUtils.setViewVisibility(mNewPrenticeTagView, View.GONE);
        }
        // The counter block's visibility follows the red-packet switch on every bind. This undoes
        // the initial GONE set in bindViews.
        if (!RedPacketTestHelper.getInstance().isRedPacketEnable()) {
            UIUtils.setViewVisibility(mMineCashLayout, View.GONE);
            UIUtils.setViewVisibility(mUserHeaderDivider, View.GONE);
        } else {
            UIUtils.setViewVisibility(mMineCashLayout, View.VISIBLE);
            UIUtils.setViewVisibility(mUserHeaderDivider, View.VISIBLE);
        }
    }

    /**
     * Refreshes everything the screen shows each time it returns to the foreground, then starts
     * the banner timer and checks for a pending popup.
     */
    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48793, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48793, new Class[0], Void.TYPE);
            return;
        }

        super.onResume();
        // A non-forced menu refresh on resume. onAccountRefresh passes true instead after a login
        // change.
        mMineMenuManager.tryRefresh(false);

        mMenuLayout.sendShowEvent();

        refreshHeaderView();

        refreshBanners();

        bindRedPacket();

        // Starts the banner rotation chain. handleMsg re-posts only while there are two or more
        // pages, so with zero or one banner the chain ends after this single delayed message.
        mHandler.sendEmptyMessageDelayed(MESSAGE_UPDATE_BANNER, INTERVAL_UPDATE_BANNER);
        onPopUpInfoReady();
    }

    /**
     * Stops the banner timer. Without this, the message posted in onResume would keep the chain
     * running while paused, and the next onResume would start a second chain alongside it.
     */
    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48794, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48794, new Class[0], Void.TYPE);
            return;
        }

        super.onPause();
        mHandler.removeMessages(MESSAGE_UPDATE_BANNER);
    }

    /**
     * Unregisters from account data, the menu manager and Polaris before the base class teardown.
     * The null checks cover the case where initData did not set these fields.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48795, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48795, new Class[0], Void.TYPE);
            return;
        }

        if (mSpipeData != null) {
            mSpipeData.removeAccountListener(this);
        }
        if (mMineMenuManager != null) {
            mMineMenuManager.removeClient(this);
        }
        Polaris.removeMyRedPacketRefreshListener(this);
        super.onDestroy();
    }

    @Override
    public void handleMsg(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 48796, new Class[]{Message.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 48796, new Class[]{Message.class}, Void.TYPE);
            return;
        }

        // Advances one page per tick and wraps around. For example, with 3 pages, index 0 goes to
        // 1, index 1 goes to 2, and index 2 returns to 0 with an explicit smooth scroll. The next
        // tick is scheduled only while the count stays above 1.
        if (msg.what == MESSAGE_UPDATE_BANNER) {
            if (!isViewValid()) {
                return;
            }
            if (mViewPager != null && mBannerPagerAdapter != null) {
                if (mBannerPagerAdapter.getCount() > 1) {
                    int curIndex = mViewPager.getCurrentItem();
                    if (curIndex == (mBannerPagerAdapter.getCount() - 1)) {
                        mViewPager.setCurrentItem(0, true);
                    } else {
                        mViewPager.setCurrentItem(curIndex + 1);
                    }
                    mHandler.sendEmptyMessageDelayed(MESSAGE_UPDATE_BANNER, INTERVAL_UPDATE_BANNER);
                }
            }
        }
    }

    /**
     * 监听布局点击事件
     */
    private DebouncingOnClickListener mOnEditProfileListener = new DebouncingOnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void doClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 48814, new Class[]{View.class}, Void.TYPE)){
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 48814, new Class[]{View.class}, Void.TYPE);
                return;
            }

            if (getActivity() == null) {
                return;
            }
            onclickUserInfo();
        }
    };

    /**
     * Score counter tap. If score info has not loaded yet, the tap only triggers a refresh.
     * Otherwise a logged-out user goes through red-packet login with Integer label 4, and a
     * logged-in user opens Polaris page 4 directly.
     */
    private DebouncingOnClickListener mOnTotalScoreClickListener = new DebouncingOnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void doClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 48819, new Class[]{View.class}, Void.TYPE)){
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 48819, new Class[]{View.class}, Void.TYPE);
                return;
            }

            if (getActivity() == null) {
                return;
            }

            if (mScoreInfo == null) {
                Polaris.refreshMyRedPacketInformation(true, null);
                return;
            }

            if (!mSpipeData.isLogin()) {
                AppLogCompat.onEventV3("gold_income_click");
                Bundle bundle = new Bundle();
                // An Integer label makes onActivityResult call the int overload of startPolaris
                // with the same 4 and "mine" that the logged-in branch uses.
                bundle.putInt("key_polaris_label", 4);
                bundle.putBoolean("key_full_screen", AppData.inst().getAppSettings().isCalendarActivityFullScreen());
                AccountManager.getInstance().redpacketLogin(NewMineFragment.this, bundle, REQUEST_LOGIN_FROM_MINE);
            } else {
                if (getActivity() != null) {
                    AppLogCompat.onEventV3("gold_income_click");
                    Polaris.startPolaris(getActivity(), 4, "mine");
                }
            }
        }
    };

    /**
     * Cash counter tap, following the same three cases as the score tap but with label and page 5
     * and the "cash_income_click" event.
     */
    private DebouncingOnClickListener mOnTotalMoneyClickListener = new DebouncingOnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void doClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 48820, new Class[]{View.class}, Void.TYPE)){
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 48820, new Class[]{View.class}, Void.TYPE);
                return;
            }

            if (getActivity() == null) {
                return;
            }

            if (mCashInfo == null) {
                Polaris.refreshMyRedPacketInformation(true, null);
                return;
            }

            if (!mSpipeData.isLogin()) {
                AppLogCompat.onEventV3("cash_income_click");
                Bundle bundle = new Bundle();
                bundle.putInt("key_polaris_label", 5);
                bundle.putBoolean("key_full_screen", AppData.inst().getAppSettings().isCalendarActivityFullScreen());
                AccountManager.getInstance().redpacketLogin(NewMineFragment.this, bundle, REQUEST_LOGIN_FROM_MINE);
            } else {
                if (getActivity() != null) {
                    AppLogCompat.onEventV3("cash_income_click");
                    Polaris.startPolaris(getActivity(), 5, "mine");
                }
            }
        }
    };

    /**
     * Apprentice counter tap, following the same three cases with label and page 6. It also clears
     * the red-dot tag after any tap that finds it visible.
     */
    private DebouncingOnClickListener mOnTotalPrenticeClickListener = new DebouncingOnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void doClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 48821, new Class[]{View.class}, Void.TYPE)){
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 48821, new Class[]{View.class}, Void.TYPE);
                return;
            }

            if (getActivity() == null) {
                return;
            }

            if (mPrenticeInfo == null) {
                Polaris.refreshMyRedPacketInformation(true, null);
            } else if (!mSpipeData.isLogin()) {
                // "with_tips" is "1" when the red-dot tag was visible at tap time and "0"
                // otherwise.
                AppLogCompat.onEventV3("apprentice_click", "with_tips", String.valueOf(mNewPrenticeTagView.getVisibility() == View.VISIBLE ? 1 : 0));
                Bundle bundle = new Bundle();
                bundle.putInt("key_polaris_label", 6);
                bundle.putBoolean("key_full_screen", AppData.inst().getAppSettings().isCalendarActivityFullScreen());
                AccountManager.getInstance().redpacketLogin(NewMineFragment.this, bundle, REQUEST_LOGIN_FROM_MINE);
            } else {
                if (getActivity() != null) {
                    AppLogCompat.onEventV3("apprentice_click", "with_tips", String.valueOf(mNewPrenticeTagView.getVisibility() == View.VISIBLE ? 1 : 0));
                    Polaris.startPolaris(getActivity(), 6, "mine");
                }
            }

            // Hiding the tag happens even on the refresh-only path. When a red-dot post URL is
            // present, the server is told about the tap on a background thread.
            if (mNewPrenticeTagView.getVisibility() == View.VISIBLE) {
                UIUtils.setViewVisibility(mNewPrenticeTagView, View.GONE);
                if (mPrenticeInfo != null && !TextUtils.isEmpty(mPrenticeInfo.redDotPostUrl)) {
                    // The URL is captured into a final local so that the thread keeps the value
                    // from tap time even if onSuccess later replaces mPrenticeInfo.
                    final String redDotPostUrl = mPrenticeInfo.redDotPostUrl;
                    new AbsApiThread() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48822, new Class[0], Void.TYPE)){
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48822, new Class[0], Void.TYPE);
                                return;
                            }

                            try {
                                // A single POST with no parameters. Any failure is caught and
                                // printed, and nothing is retried or reported back to the UI.
                                NetworkUtils.executePost(-1, redDotPostUrl, new ArrayList<>());
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        }
                    }.start();
                }
            }
        }
    };

    /**
     * Routes menu taps by item key. Long-press is used only to reveal the debug panel.
     */
    private MineItemLayout.OnItemClickListener mOnItemClickListener = new MineItemLayout.OnItemClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onItemLongClick(MineItem item) {
            if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 48827, new Class[]{MineItem.class}, Void.TYPE)){
                PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 48827, new Class[]{MineItem.class}, Void.TYPE);
                return;
            }

            if (item != null) {
                // Long-pressing the settings item shows the debug panel and its two fields only
                // when MiscUtils reports debug mode. Other keys ignore long-press.
                if ("mine_settings".equals(item.key)) {
                    //设置
                    if (MiscUtils.isDebugMode()) {
                        mDebugLayout.setVisibility(View.VISIBLE);
                        mHostEt.setVisibility(View.VISIBLE);
                        mDetailEt.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        @Override
        public void onItemClick(MineItem item) {
            if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 48826, new Class[]{MineItem.class}, Void.TYPE)){
                PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 48826, new Class[]{MineItem.class}, Void.TYPE);
                return;
            }

            if (item == null) {
                return;
            }
            // Each known key logs its own event and opens its screen. Any unknown key falls
            // through to the final branch, which opens the item's schema.
            if ("mine_notification".equals(item.key)) {
                onEvent("enter_notification");
                //消息
                onClickNotification();
            } else if ("mine_favorite".equals(item.key)) {
                onEvent("favorite");
                //收藏
                onClickFavorite();
            } else if ("mine_settings".equals(item.key)) {
                //设置
                onEvent("enter_setting");
                onClickSettings();
            } else if ("mine_feedback".equals(item.key) || "mine_strategy".equals(item.key)) {
                //反馈、攻略
                if (getActivity() != null) {
                    onEvent("enter_feedback");
                    AppLogCompat.onEventV3("click_faq");
                    Polaris.startPolaris(getContext(), item.schema, true);
                }
            } else if ("mine_invite".equals(item.key)) {
                AppLogCompat.onEventV3("click_invite_friend", "enter_from", "mine", "activity_name", "invite_page");
                //邀请，特殊item，需要登录，用红包登录
                if (!mSpipeData.isLogin()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("key_polaris_label", item.schema);
                    bundle.putBoolean("key_full_screen", AppData.inst().getAppSettings().isCalendarActivityFullScreen());
                    AccountManager.getInstance().redpacketLogin(NewMineFragment.this, bundle, REQUEST_LOGIN_FROM_MINE);
                    return;
                }
                Polaris.startPolaris(getContext(), item.schema, true);
            } else if ("mine_task".equals(item.key)) {
                //任务墙，特殊item
                AppLogCompat.onEventV3("enter_task_page", "entrance", "mine");
                Polaris.startPolaris(getContext(), item.schema, true);
            } else if ("mine_wallet".equals(item.key)) {
                AppLogCompat.onEventV3("my_wallet_click");
                // The wallet uses the same login-then-reopen flow as the invite item, with its
                // schema as the label.
                if (!mSpipeData.isLogin()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("key_polaris_label", item.schema);
                    bundle.putBoolean("key_full_screen", AppData.inst().getAppSettings().isCalendarActivityFullScreen());
                    AccountManager.getInstance().redpacketLogin(NewMineFragment.this, bundle, REQUEST_LOGIN_FROM_MINE);
                    return;
                }

                if (getActivity() != null) {
                    Polaris.startPolaris(getActivity(), item.schema, true);
                }
            } else {
                // Fallback for other keys: Polaris schemas open in Polaris, and anything else goes
                // to the generic app launcher.
                if (getActivity() != null) {
                    String schema = item.schema;
                    if (Polaris.isPolarisUrl(schema)) {
                        Polaris.startPolaris(getContext(), schema, true);
                    } else {
                        AppUtil.startAdsAppActivity(getActivity(), schema);
                    }
                }
            }
        }
    };

    /**
     * 开启订阅界面
     */
    public void onClickFollow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48797, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48797, new Class[0], Void.TYPE);
            return;
        }

        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        Intent subscriptionActivity = new Intent();
        subscriptionActivity.setClassName(activity, "com.ss.android.article.base.feature.main.SubscriptionActivity");
        startActivity(subscriptionActivity);
    }

    /**
     * Opens the favourites screen by class name, with the same run-time resolution as
     * onClickFollow.
     */
    public void onClickFavorite() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48798, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48798, new Class[0], Void.TYPE);
            return;
        }

        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        Intent favoriteIntent = new Intent();
        favoriteIntent.setClassName(activity, "com.ss.android.article.base.feature.favorite.FavoriteActivity");
        startActivity(favoriteIntent);
    }

    /**
     * Opens the message tab activity with the arguments false and "notify" as given.
     */
    public void onClickNotification() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48799, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48799, new Class[0], Void.TYPE);
            return;
        }

        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        MessageTabActvity.startActivity(activity, false, "notify");
    }

    /**
     * Opens the base settings screen with "news" as its argument.
     */
    private void onClickSettings() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48800, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48800, new Class[0], Void.TYPE);
            return;
        }

        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        MineHelper.startBaseSettingActivity(activity, "news");
    }


    /**
     * Debug-only wiring that lets the two edit fields change hosts while typing. Each keystroke
     * applies the current text at once.
     */
    private void initProjectMode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48801, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48801, new Class[0], Void.TYPE);
            return;
        }

        mHostEt.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (PatchProxy.isSupport(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, 48828, new Class[]{CharSequence.class, int.class, int.class, int.class}, Void.TYPE)){
                    PatchProxy.accessDispatch(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, 48828, new Class[]{CharSequence.class, int.class, int.class, int.class}, Void.TYPE);
                    return;
                }

                // Non-empty text is sent with ":10304" appended. For example, "myhost" becomes
                // "myhost:10304". Clearing the field leaves the last host in effect because empty
                // text is skipped.
                if (!TextUtils.isEmpty(s)) {
                    mAppData.setEventSenderHost(s.toString() + ":10304");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mDetailEt.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (PatchProxy.isSupport(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, 48815, new Class[]{CharSequence.class, int.class, int.class, int.class}, Void.TYPE)){
                    PatchProxy.accessDispatch(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, 48815, new Class[]{CharSequence.class, int.class, int.class, int.class}, Void.TYPE);
                    return;
                }

                // Unlike the host field, this value is trimmed and applied even when empty, so
                // clearing the field sets an empty host.
                String detail = s.toString().trim();
                mAppData.setFEArticleHost(detail);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * On any login state change, scrolls the page back to the top, redraws the header and forces a
     * menu refresh so that items depending on the account are reloaded.
     */
    @Override
    public void onAccountRefresh(boolean isLogin, int type) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isLogin ? (byte) 1 : (byte) 0), new Integer(type)}, this, changeQuickRedirect, false, 48802, new Class[]{boolean.class, int.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Byte(isLogin ? (byte) 1 : (byte) 0), new Integer(type)}, this, changeQuickRedirect, false, 48802, new Class[]{boolean.class, int.class}, Void.TYPE);
            return;
        }

        if (mRootView != null) {
            mRootView.scrollTo(0, 0);
        }
        refreshHeaderView();

        mMineMenuManager.tryRefresh(true);
    }

    /**
     * Logs a menu event under the "mine_tab" category with the given label.
     */
    private void onEvent(String label) {
        if (PatchProxy.isSupport(new Object[]{label}, this, changeQuickRedirect, false, 48803, new Class[]{String.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{label}, this, changeQuickRedirect, false, 48803, new Class[]{String.class}, Void.TYPE);
            return;
        }

        MobClickCombiner.onEvent(getActivity(), "mine_tab", label);
    }

    /**
     * Called by the menu manager when its data changes. Items are pushed to the menu layout once
     * it exists. Banners are copied into the existing list and redrawn; if the manager has no
     * banner list, the current banners are kept.
     */
    @Override
    public void onPromotionChanged() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48804, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48804, new Class[0], Void.TYPE);
            return;
        }

        if (mMenuLayout != null) {
            mMenuLayout.setItems(mMineMenuManager.getItems());
        }
        if (mMineMenuManager.getBanners() == null || mMineBanners == null) {
            return;
        }
        mMineBanners.clear();
        mMineBanners.addAll(mMineMenuManager.getBanners());
        refreshBanners();
    }

    /**
     * Finishes a login started by this fragment. On RESULT_OK with data for
     * REQUEST_LOGIN_FROM_MINE, a non-empty String label is opened as a Polaris URL, and an Integer
     * label opens that Polaris page with "mine". An empty String label matches neither branch, so
     * nothing opens.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 48805, new Class[]{int.class, int.class, Intent.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 48805, new Class[]{int.class, int.class, Intent.class}, Void.TYPE);
            return;
        }

        if (getActivity() == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK && data != null && requestCode == REQUEST_LOGIN_FROM_MINE) {
            Object label = data.getExtras().get("key_polaris_label");
            if (label instanceof String) {
                String url = (String) label;
                if (!TextUtils.isEmpty(url)) {
                    Polaris.startPolaris(getActivity(), url, true);
                    return;
                }
            }
            if (label instanceof Integer) {
                Polaris.startPolaris(getActivity(), (int) label, "mine");
            }
        }
    }

    /**
     * Shows the activity popup only when every check passes: info present and flagged to pop up,
     * no dialog already showing, red packets enabled, view still valid, and, inside a MainContext,
     * the current tab is "tab_mine". The dialog is created once and reused for later popups.
     */
    private void showMineRedPacketActivityDialog(RedPacketPopUpInfo popUpInfo) {
        if (PatchProxy.isSupport(new Object[]{popUpInfo}, this, changeQuickRedirect, false, 48806, new Class[]{RedPacketPopUpInfo.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{popUpInfo}, this, changeQuickRedirect, false, 48806, new Class[]{RedPacketPopUpInfo.class}, Void.TYPE);
            return;
        }

        if (popUpInfo == null) {
            return;
        }
        if (!popUpInfo.popUp) {
            return;
        }

        if (mRedPacketActivityDialog == null) {
            mRedPacketActivityDialog = new RedPacketActivityDialog(getActivity());
        }
        if (mRedPacketActivityDialog.isShowing()) {
            return;
        }
        if (!RedPacketTestHelper.getInstance().isRedPacketEnable()) {
            return;
        }
        if (!isViewValid()) {
            return;
        }

        // Outside a MainContext host the tab check is skipped and the popup may show.
        if (getActivity() instanceof MainContext && !TextUtils.equals(((MainContext) getActivity()).getCurrentTabId(), "tab_mine")) {
            return;
        }

        mRedPacketActivityDialog.setPopUpInfo(popUpInfo, new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 48816, new Class[]{View.class}, Void.TYPE)){
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 48816, new Class[]{View.class}, Void.TYPE);
                    return;
                }

                if (getActivity() == null) {
                    return;
                }
                // Popup clicks send the same two analytics events as banner clicks, with
                // enter_from set to "mine_pop".
                AppLogCompat.onEventV3("click_activity", "enter_from", "mine_pop", "activity_name", popUpInfo.isStage() ? "stage" : popUpInfo.destination);
                AppLogCompat.onEventV3("click_invite_friend", "enter_from", "mine_pop", "activity_name", !popUpInfo.isStage() ? popUpInfo.destination : "stage");
                String url = popUpInfo.redirectUrl;
                // Logged in: open the redirect URL as either a Polaris page or a generic app link.
                // Logged out: start red-packet login with the URL as a String label, so it opens
                // after login.
                if (mSpipeData.isLogin()) {
                    if (Polaris.isPolarisUrl(url)) {
                        Polaris.startPolaris(getContext(), url, true);
                    } else {
                        AppUtil.startAdsAppActivity(getContext(), url);
                    }
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("key_polaris_label", url);
                    bundle.putBoolean("key_full_screen", AppData.inst().getAppSettings().isCalendarActivityFullScreen());
                    AccountManager.getInstance().redpacketLogin(NewMineFragment.this, bundle, REQUEST_LOGIN_FROM_MINE);
                }
                // The dialog is dismissed only while the activity still has a window, after the
                // navigation has been started.
                if (getActivity().getWindow() != null) {
                    mRedPacketActivityDialog.dismiss();
                }
            }
        });
        mRedPacketActivityDialog.show();
        if (popUpInfo.isInviteFriend()) {
            AppLogCompat.onEventV3("invite_friend_guide_show");
        }
        // After the dialog is shown, its pop-up URL is sent a POST on a separate thread.
        new PostUrlThread(popUpInfo.popUpPostUrl).start();
    }

    /**
     * The main-tab methods from here on have no feed behaviour in this screen. They do nothing or
     * return neutral values: null category, position 0, false for refresh and loading, and 0 for
     * refresh-button support.
     */
    @Override
    public void afterFeedShowOnResumed() {

    }

    @Override
    public void checkDayNightTheme() {

    }

    @Override
    public String getCategory() {
        return null;
    }

    @Override
    public int getFirstVisiblePosition() {
        return 0;
    }

    @Override
    public boolean handleRefreshClick(int curStatus) {
        return false;
    }

    @Override
    public boolean isLoading() {
        return false;
    }

    @Override
    public boolean isLoadingLocal() {
        return false;
    }

    @Override
    public boolean isPullingToRefresh() {
        return false;
    }

    /**
     * When the tab becomes primary, red-packet data is reloaded without the flag used in
     * onActivityCreated. The popup check is posted to the handler, so it runs on a later main-loop
     * pass instead of inside this call.
     */
    @Override
    public void onSetAsPrimaryPage(int pullType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pullType)}, this, changeQuickRedirect, false, 48807, new Class[]{int.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Integer(pullType)}, this, changeQuickRedirect, false, 48807, new Class[]{int.class}, Void.TYPE);
            return;
        }

        Logger.d(TAG, "onSetAsPrimaryPage");

        Polaris.refreshMyRedPacketInformation(false, null);

        mHandler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48817, new Class[0], Void.TYPE)){
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48817, new Class[0], Void.TYPE);
                    return;
                }

                onPopUpInfoReady();
            }
        });
    }

    @Override
    public void onUnsetAsPrimaryPage(int enterType) {

    }

    @Override
    public void saveList() {

    }

    @Override
    public void setBackRefreshSwitch(boolean backRefresh) {

    }

    /**
     * The refresh permission from the tab host is forwarded as the fragment's visibility hint.
     */
    @Override
    public void setScreenStatus(boolean canRefresh) {
        if (PatchProxy.isSupport(new Object[]{new Byte(canRefresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 48808, new Class[]{boolean.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Byte(canRefresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 48808, new Class[]{boolean.class}, Void.TYPE);
            return;
        }

        setUserVisibleHint(canRefresh);
    }

    @Override
    public int supportRefreshButton() {
        return 0;
    }

    /**
     * Only adds logging to the base implementation.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isVisibleToUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 48809, new Class[]{boolean.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Byte(isVisibleToUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 48809, new Class[]{boolean.class}, Void.TYPE);
            return;
        }

        super.setUserVisibleHint(isVisibleToUser);
        Logger.d(TAG, "setUserVisibleHint  " + isVisibleToUser);
    }

    //des:polaris 接口需要
    @Override
    public void onSuccess(RedPacketInformation data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 48810, new Class[]{RedPacketInformation.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 48810, new Class[]{RedPacketInformation.class}, Void.TYPE);
            return;
        }

        Logger.d(TAG, "onSuccess : ");
        if (data != null) {
            mScoreInfo = data.mScoreInfo;
            mCashInfo = data.mCashInfo;
            mPrenticeInfo = data.mPrenticeInfo;
        }
        bindRedPacket();
    }

    /**
     * Failures are only logged. The previous counter values and placeholders stay on screen.
     */
    @Override
    public void onFailed(int errCode, String errMsg) {
        if (PatchProxy.isSupport(new Object[]{new Integer(errCode), errMsg}, this, changeQuickRedirect, false, 48811, new Class[]{int.class, String.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Integer(errCode), errMsg}, this, changeQuickRedirect, false, 48811, new Class[]{int.class, String.class}, Void.TYPE);
            return;
        }

        Logger.d(TAG, "error : " + errMsg);
    }

    /**
     * Takes the next popup from the manager and shows it on a later main-loop pass. The fragment
     * must be both valid and visible first; otherwise it returns before taking the popup, which
     * stays queued for the next call from onResume or onSetAsPrimaryPage.
     */
    @Override
    public void onPopUpInfoReady() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48812, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48812, new Class[0], Void.TYPE);
            return;
        }

        if (!isViewValid() || !isVisible()) {
            return;
        }
        // getAndRemovePopupWindow consumes the popup, so a popup rejected later by
        // showMineRedPacketActivityDialog's checks is not offered again through this path.
        final RedPacketPopUpInfo popUpInfo = MinePopupManager.inst().getAndRemovePopupWindow();

        mHandler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48818, new Class[0], Void.TYPE)){
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48818, new Class[0], Void.TYPE);
                    return;
                }

                showMineRedPacketActivityDialog(popUpInfo);
            }
        });
    }

    /**
     * Opens the user's own profile only while logged in. The intent comes from AppData with fixed
     * source labels and is started only if both the intent and the context are non-null.
     */
    private void onclickUserInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48813, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48813, new Class[0], Void.TYPE);
            return;
        }

        if (!SpipeData.instance().isLogin()) {
            return;
        }
        Intent intent = mAppData.getMyProfileIntentWithCategory(getContext(), false, "self_head_image", "mine_tab");
        if (intent != null && getContext() != null) {
            getContext().startActivity(intent);
        }
    }

    /**
     * Fire-and-forget POST to a single URL. As a static nested class it holds no reference to the
     * fragment, so a slow request does not keep the fragment alive.
     */
    private static class PostUrlThread extends AbsApiThread {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String url;

        PostUrlThread(String url) {
            this.url = url;
        }

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48829, new Class[0], Void.TYPE)){
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48829, new Class[0], Void.TYPE);
                return;
            }

            try {
                // Sends the POST with no parameters, and any failure is only printed.
                NetworkUtils.executePost(-1, url, new ArrayList<>());
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }
}
