/*
 * Renders the "mine" tab: a header that shows either the signed-in user's avatar, name and cash
 * and gold balances or the login buttons, with rows below that open favorites, events,
 * notifications, settings and feedback. onCreate gets the account manager and registers on the
 * bus, onCreateView inflates the layout and binds views, and onActivityCreated runs initData and
 * then initView, which wires one shared click listener that routes by view id. On each resume or
 * re-show while signed in, a background CashUserInfoThread is started with weakHandler, and its
 * JSON reply comes back through handleMsg, which writes the balances. A one-time slide-in of the
 * earn-gold button hands off to a looping coin bounce, which the lifecycle callbacks pause, resume
 * and finally cancel.
 */
package com.ss.android.mine;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.article.common.ui.GoldAskDialog;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.frameworks.baselib.network.http.util.TaskInfo;
import com.bytedance.frameworks.runtime.decouplingframework.ServiceManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.account.activity.AuthorizeActivity;
import com.ss.android.account.app.OnAccountRefreshListener;
import com.ss.android.account.contact.ContactsHelper;
import com.ss.android.account.utils.DebouncingOnClickListener;
import com.ss.android.account.v2.AccountManager;
import com.ss.android.account.v2.IAccountManager;
import com.ss.android.ad.AdManager;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.image.ImageManager;
import com.ss.android.article.base.feature.event.EventRemindConfigChangeEvent;
import com.ss.android.article.base.feature.message.MessageTabActvity;
import com.ss.android.article.base.feature.mine.IMineFragment;
import com.ss.android.article.base.feature.mine.OnAppSettingRefreshedListener;
import com.ss.android.article.base.feature.mine.SettingHelper;
import com.ss.android.article.base.feature.sign.SignRedPacketHelper;
import com.ss.android.article.base.feature.user.CashUserInfoThread;
import com.ss.android.article.base.feature.user.account.view.AccountEditActivity;
import com.ss.android.article.base.ui.CircularImageView;
import com.ss.android.article.base.utils.DebugUtils;
import com.ss.android.article.base.utils.MineHelper;
import com.ss.android.article.common.bus.event.UGCVideoTabChangeEvent;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.common.app.AbsFragment;
import com.ss.android.image.AvatarLoader;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.messagebus.BusProvider;
import com.ss.android.messagebus.Subscriber;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.lang.ref.SoftReference;
import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The interfaces tie this fragment to its callbacks: handleMsg receives weakHandler messages,
 * onAccountRefresh is called once initData has registered with SpipeData, and the settings and ad
 * refresh hooks are invoked from elsewhere.
 */
public class MineFragment extends AbsFragment implements WeakHandler.IHandler, OnAccountRefreshListener, AdManager.IAdManagerClient, IMineFragment, OnAppSettingRefreshedListener {
    /**
     * Read by the guard at the top of every method: when PatchProxy.isSupport returns true for
     * that method, the call goes to PatchProxy.accessDispatch and the method returns without
     * running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final int MSG_LOGIN = 100;
    static final String TAG = "MineFragment";
    /**
     * The msg.what value that handleMsg matches before it parses the balance JSON carried in
     * msg.obj.
     */
    public static final int USER_INFO_CASH = 195;
    /**
     * Created only in beginDanceAni after the slide-in ends, so it stays null until then; every
     * lifecycle method checks for null before pausing, resuming or cancelling it.
     */
    private ObjectAnimator danceAni;
    View mDebugLayout;
    EditText mDetailEt;
    private AvatarLoader mAvatarLoader;
    AppData mAppData;
    private TextView mCashValue;
    private Activity mContext;
    private TextView mEventsTv;
    private View mEventsView;
    private TextView mGoldValue;
    private LayoutInflater mInflater;
    private AvatarLoader mLatestUserAvatarLoader;
    private View mLoginView;
    private View mMineRedPacket;
    private ImageView mNotificationArrow;
    private View mNotificationDivider;
    private TextView mNotificationTv;
    private View mNotificationView;
    private View mOtherLoginBtn;
    private Resources mRes;
    private RelativeLayout mRlGoldAsk;
    private View mRootView;
    private SpipeData mSpipe;
    private TextView mUnLoginHintTv;
    private IWXAPI mWxApi;
    EditText mHostEt;
    RelativeLayout mHeaderLayout;
    private HashMap<String, SoftReference<Drawable>> mBlurBitmapRefMap;
    private CircularImageView mAvatarView;
    private ImageView mEventsArrow;
    private View mEventsDivider;

    private ImageView mFavoriteArrow;
    private View mFavoriteDivider;
    private TextView mFavoriteTv;
    private View mFavoriteView;
    private ImageView mFeedbackArrow;
    private View mFeedbackDivider;
    private TextView mFeedbackTv;
    private View mFeedbackView;
    private ImageView mSettingsArrow;
    private View mSettingsDivider;
    private TextView mSettingsTv;
    private View mSettingsView;
    private TextView mUserNameTv;
    private View mWXLoginBtn;
    private LinearLayout mUserInfoLayout;
    private LinearLayout mLlCashContainer;

    private boolean mIsNightMode = false;
    private IAccountManager mAccountManager;

    /**
     * Set to "weixin" just before AuthorizeActivity starts, read by onAccountRefresh to pick the
     * success event, then reset to null so a later refresh does not log that event again.
     */
    private String mLoginPlat = null;
    /**
     * Header sizes below are derived from the screen width in initData; each starts at 0 until
     * that method runs.
     */
    private float mHeaderHeight = 0;
    /**
     * Becomes true after the first slide-in in onResume, so the earn-gold button slides in at most
     * once per fragment instance, and only after a resume that finds the user signed in.
     */
    private  boolean isFirstShowTranslation;
    private  boolean isBounceResume;
    private  boolean isBouncePause;
    private float mHeaderWidth = 0;
    private float mAvatarWidth = 0;
    private float mLoginIconWidth = 0;
    private float mLoginLayoutMarginLeft = 0;
    private float mMaxAvatarWidth = 0;
    /**
     * Shared by both avatar loaders; onDestroy calls setCanceled on it once the loaders are
     * stopped.
     */
    private TaskInfo mTaskInfo;
    private boolean mHasRelayoutHeader = false;
    private LinearLayout mLLEarnGold;//赚取金币
    private ImageView mImageGold;//顶部金币动画
    /**
     * Built with this fragment as its IHandler, so messages posted to it arrive in handleMsg;
     * getUserInfoCash passes it to each balance thread.
     */
    private WeakHandler weakHandler = new WeakHandler(this);

    public MineFragment() {
    }

    /**
     * Looks up every view field from the inflated layout; bindListener, initView and
     * initProjectMode dereference these fields, so this must run first. A null view returns at
     * once and leaves every field null.
     */
    private void findViews(View view) {
        if ((PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 48724, new Class[]{View.class}, Void.TYPE))) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 48724, new Class[]{View.class}, Void.TYPE);
            return;
        }

        if (view == null)
            return;
        this.mRootView = view.findViewById(R.id.root_scroll_view);
        this.mHeaderLayout = (RelativeLayout) view.findViewById(R.id.my_page_header);
        this.mAvatarView = ((CircularImageView) view.findViewById(R.id.user_avatar_iv));
        this.mUserNameTv = ((TextView) view.findViewById(R.id.user_name_tv));
        this.mUserInfoLayout = ((LinearLayout) view.findViewById(R.id.usr_info_layout));
        this.mRlGoldAsk = ((RelativeLayout) view.findViewById(R.id.rl_gold_ask));
        mLLEarnGold = (LinearLayout) view.findViewById(R.id.ll_earn_gold);
        mLLEditPro = (LinearLayout) view.findViewById(R.id.ll_edit_pro);
        this.mLoginView = view.findViewById(R.id.login_layout);
        this.mUnLoginHintTv = ((TextView) view.findViewById(R.id.mine_header_hint));
        // The hint shown in the signed-out header is set here, once, rather than from the layout.
        this.mUnLoginHintTv.setText(R.string.login_for_sign_red_packet);
        this.mWXLoginBtn = view.findViewById(R.id.mine_weixin_login);
        this.mOtherLoginBtn = view.findViewById(R.id.mine_other_login);
        this.mMineRedPacket = view.findViewById(R.id.mine_red_packet);
        this.mFavoriteView = view.findViewById(R.id.favorite_view); //我的收藏
        this.mFavoriteTv = ((TextView) view.findViewById(R.id.favorite_tv)); //我的收藏
        this.mFavoriteArrow = ((ImageView) view.findViewById(R.id.favorite_right_arrow));
        this.mFavoriteDivider = view.findViewById(R.id.favorite_divider);
        this.mEventsView = view.findViewById(R.id.events_view);
        this.mEventsTv = ((TextView) view.findViewById(R.id.events_tv));
        this.mEventsArrow = ((ImageView) view.findViewById(R.id.events_right_arrow));
        this.mEventsDivider = view.findViewById(R.id.events_divider);
        // The events row's visibility is decided once, from the app settings read at view
        // creation: 0 is View.VISIBLE and 8 is View.GONE.
        if (AppData.inst().getAppSettings().isEventRemindEnable()) {
            UIUtils.setViewVisibility(this.mEventsView, 0);
        } else {
            UIUtils.setViewVisibility(this.mEventsView, 8);
        }
        this.mNotificationView = view.findViewById(R.id.notification_view); //消息
        // The notification row starts hidden even though bindListener still attaches the click
        // listener to it.
        this.mNotificationView.setVisibility(View.GONE);
        this.mNotificationTv = ((TextView) view.findViewById(R.id.notification_tv));
        this.mNotificationArrow = ((ImageView) view.findViewById(R.id.notification_right_arrow));
        this.mNotificationDivider = view.findViewById(R.id.notification_divider);
        this.mSettingsView = view.findViewById(R.id.settings_view); // 设置
        this.mSettingsTv = ((TextView) view.findViewById(R.id.settings_tv));
        this.mSettingsArrow = ((ImageView) view.findViewById(R.id.settings_right_arrow));
        this.mSettingsDivider = view.findViewById(R.id.settings_divider);
        this.mFeedbackView = view.findViewById(R.id.feedback_view);//反馈
        this.mFeedbackTv = ((TextView) view.findViewById(R.id.feedback_tv));
        this.mFeedbackArrow = ((ImageView) view.findViewById(R.id.feedback_right_arrow));
        this.mFeedbackDivider = view.findViewById(R.id.feedback_divider);
        this.mDebugLayout = view.findViewById(R.id.debug_view);
        this.mHostEt = ((EditText) view.findViewById(R.id.host));
        this.mDetailEt = ((EditText) view.findViewById(R.id.detail));
        this.mLlCashContainer = (LinearLayout) view.findViewById(R.id.llCashContainer);
        this.mCashValue = (TextView) view.findViewById(R.id.txt_value_cash);
        this.mGoldValue = (TextView) view.findViewById(R.id.txt_value_gold);
        this.mImageGold = (ImageView) view.findViewById(R.id.image_gold);

    }

    /**
     * A single listener instance is attached to every clickable view in bindListener; doClick
     * branches on the clicked view's id. The two login branches return early, while the rest fall
     * into one else-if chain.
     */
    private DebouncingOnClickListener mDebouncingClickListener = new DebouncingOnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void doClick(View view) {
            if ((PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 48768, new Class[]{View.class}, Void.TYPE))) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 48768, new Class[]{View.class}, Void.TYPE);
                return;
            }

            int id = view.getId();

            // WeChat login: logs the tap, then shows a toast and returns before sendLoginEvent
            // when the WeChat API is null or the app is not installed, so no user_login event is
            // sent in that case. When the activity is detached, the authorize screen is skipped
            // but the login event is still sent.
            if (id == R.id.mine_weixin_login) {
                MineFragment.this.onEvent("login_weixin");
                if (MineFragment.this.getActivity() != null) {
                    if ((MineFragment.this.mWxApi == null) || (!MineFragment.this.mWxApi.isWXAppInstalled())) {
                        UIUtils.displayToastWithIcon(MineFragment.this.getActivity(), R.drawable.close_popup_textpage, R.string.toast_weixin_not_install_redpacket);
                        return;
                    }
                    Intent intent = new Intent(MineFragment.this.getActivity(), AuthorizeActivity.class);
                    intent.putExtra("platform", "weixin");
                    // Recorded before the authorize screen opens so that onAccountRefresh, which
                    // runs after the account changes, can log "login_weixin_success".
                    MineFragment.this.mLoginPlat = "weixin";
                    MineFragment.this.getActivity().startActivity(intent);
                }
                MineFragment.this.sendLoginEvent("weixin");
                return;
            }
            // Any other login goes through AccountManager and is reported with platform "mobile";
            // as with WeChat, the event is sent even if the activity is gone.
            if (id == R.id.mine_other_login) {
                MineFragment.this.onEvent("login_other");
                if (MineFragment.this.getActivity() != null) {
                    AccountManager.getInstance().login(MineFragment.this.getActivity());
                }
                MineFragment.this.sendLoginEvent("mobile");
                return;
            }

            // The avatar, the user name and the edit-profile row all lead to onclickUserInfo,
            // which does nothing while signed out.
            if (id == R.id.favorite_view) {
                MineFragment.this.onClickFavorite();
            } else if (id == R.id.notification_view) {
                MineFragment.this.onClickNotification();
            } else if (id == R.id.settings_view) {
                MineFragment.this.onClickSettings();
            } else if (id == R.id.feedback_view) {
                MineFragment.this.onClickFeedback();
            } else if (id == R.id.events_view) {
                MineFragment.this.onClickEvents();
            } else if (id == R.id.user_avatar_iv) {
                MineFragment.this.onclickUserInfo();
            } else if (id == R.id.user_name_tv) {
                MineFragment.this.onclickUserInfo();
            } else if (id == R.id.mine_red_packet) {
                MineFragment.this.onclickMineRedPacket();
            } else if (id == R.id.rl_gold_ask) {
                MineFragment.this.onClickGoldAsk();
            } else if (id == R.id.ll_earn_gold) {
                MineFragment.this.onClickGetGold();
            } else if (id == R.id.ll_edit_pro) {
                MineFragment.this.onclickUserInfo();
            } else if (id == R.id.llCashContainer) {
                MineFragment.this.onClickCashContainer();
            }
        }
    };
    /**
     * Bound in findViews and given the shared click listener in bindListener, like the fields
     * declared above.
     */
    private LinearLayout mLLEditPro;

    /**
     * Called from initView; every view here must already have been found by findViews, or the
     * setOnClickListener calls throw NullPointerException.
     */
    public void bindListener() {
        if ((PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48725, new Class[0], Void.TYPE))) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48725, new Class[0], Void.TYPE);
            return;

        }

        this.mWXLoginBtn.setOnClickListener(this.mDebouncingClickListener);
        this.mOtherLoginBtn.setOnClickListener(this.mDebouncingClickListener);
        this.mMineRedPacket.setOnClickListener(this.mDebouncingClickListener);
        this.mFavoriteView.setOnClickListener(this.mDebouncingClickListener);
        this.mNotificationView.setOnClickListener(this.mDebouncingClickListener);
        this.mSettingsView.setOnClickListener(this.mDebouncingClickListener);
        this.mFeedbackView.setOnClickListener(this.mDebouncingClickListener);
        this.mEventsView.setOnClickListener(this.mDebouncingClickListener);
        this.mAvatarView.setOnClickListener(this.mDebouncingClickListener);
        this.mUserNameTv.setOnClickListener(this.mDebouncingClickListener);
        this.mRlGoldAsk.setOnClickListener(this.mDebouncingClickListener);
        mLLEarnGold.setOnClickListener(mDebouncingClickListener);
        mLLEditPro.setOnClickListener(mDebouncingClickListener);
        mLlCashContainer.setOnClickListener(mDebouncingClickListener);
    }

    /**
     * Opens the subscription screen by class name, so the target class is resolved only when the
     * intent is launched; a detached fragment returns without logging.
     */
    public void onClickFollow() {
        if ((PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48726, new Class[0], Void.TYPE))) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48726, new Class[0], Void.TYPE);
            return;

        }
        FragmentActivity activity = getActivity();
        if (activity == null)
            return;
        onEvent("enter_follow");
        Intent intent = new Intent();
        intent.setClassName(activity, "com.ss.android.article.base.feature.main.SubscriptionActivity");
        startActivity(intent);
    }

    /**
     * Same pattern as onClickFollow: it needs an attached activity, logs "favorite" under the
     * mine_tab category, then starts the favorites screen by class name.
     */
    public void onClickFavorite() {
        if ((PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48727, new Class[0], Void.TYPE))) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48727, new Class[0], Void.TYPE);
            return;
        }
        FragmentActivity activity = getActivity();
        if (activity == null)
            return;
        onEvent("favorite");
        Intent intent = new Intent();
        intent.setClassName(activity, "com.ss.android.article.base.feature.favorite.FavoriteActivity");
        startActivity(intent);
    }

    /**
     * Logs the tap twice, once through onEvent and once as the v3 event "click_beiwang" with no
     * parameters, before opening the events screen by class name.
     */
    public void onClickEvents() {
        if ((PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48728, new Class[0], Void.TYPE))) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48728, new Class[0], Void.TYPE);
            return;

        }
        FragmentActivity activity = getActivity();
        if (activity == null)
            return;

        onEvent("personal_reminder");
        AppLogNewUtils.onEventV3("click_beiwang", null);
        Intent intent = new Intent();
        intent.setClassName(activity, "com.ss.android.feed.main.MyEventsActivity");
        startActivity(intent);
    }

    /**
     * Opens the message tab screen on its "notify" section; the row itself is hidden in findViews.
     */
    public void onClickNotification() {
        if ((PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48729, new Class[0], Void.TYPE))) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48729, new Class[0], Void.TYPE);
            return;
        }

        FragmentActivity activity = getActivity();
        if (activity == null)
            return;
        onEvent("enter_notification");
        MessageTabActvity.startActivity(activity, false, "notify");
    }

    /**
     * Delegates to MineHelper, which opens the settings screen with the "news" argument.
     */
    public void onClickSettings() {
        if ((PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48730, new Class[0], Void.TYPE))) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48730, new Class[0], Void.TYPE);
            return;
        }
        FragmentActivity activity = getActivity();
        if (activity == null)
            return;
        onEvent("enter_setting");
        MineHelper.startBaseSettingActivity(activity, "news");
    }

    /**
     * Unlike the other row handlers, this one logs before checking the activity, so the event is
     * recorded even when the fragment is detached and nothing opens.
     */
    public void onClickFeedback() {
        if ((PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48731, new Class[0], Void.TYPE))) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48731, new Class[0], Void.TYPE);
            return;
        }
        onEvent("enter_feedback");
        FragmentActivity activity = getActivity();
        if (activity != null)
            new SettingHelper(activity, this).startFeedbackActivityWithAnim(false);
    }


    public void onCreate(Bundle bundle) {
        if ((PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, 48732, new Class[]{Bundle.class}, Void.TYPE))) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, 48732, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        this.mAccountManager = ServiceManager.getService(IAccountManager.class);
        BusProvider.register(this);
    }


    /**
     * Inflates without attaching to the container, then binds the fields; debug mode adds the
     * hidden host and detail controls, which needs findViews to have run first.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        if ((PatchProxy.isSupport(new Object[]{inflater, container, bundle}, this, changeQuickRedirect, false, 48733, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class))) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, bundle}, this, changeQuickRedirect, false, 48733, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }

        this.mInflater = inflater;
        View view = inflater.inflate(R.layout.my_page, container, false);
        findViews(view);
        if (DebugUtils.isDebugMode(getActivity())) {
            initProjectMode();
        }
        return view;
    }


    /**
     * initData must run before initView, because initView reads mContext and the screen width
     * through the context that initData sets up.
     */
    public void onActivityCreated(Bundle bundle) {
        if ((PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, 48734, new Class[]{Bundle.class}, Void.TYPE))) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, 48734, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onActivityCreated(bundle);
        initData();
        initView();
    }

    /**
     * Showing the tab again while signed in refetches the balances and resumes the coin bounce;
     * hiding it pauses the bounce. Animator pause and resume exist only from API 19 (KITKAT),
     * hence the version checks.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf((byte) (hidden ? 1 : 0))}, this, changeQuickRedirect, false, 48735, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf((byte) (hidden ? 1 : 0))}, this, changeQuickRedirect, false, 48735, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        super.onHiddenChanged(hidden);

        Logger.d(TAG, "onHiddenChanged:" + hidden);
        if (!hidden) {
            // mSpipe is assigned in initData, so this path relies on onActivityCreated having
            // already run.
            if (mSpipe.isLogin()) {
                getUserInfoCash();
                if (danceAni != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        danceAni.resume();
                    }

                }
            }
        } else {
            if (danceAni != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    danceAni.pause();
                }

            }
        }
    }


    /**
     * Resumes both avatar loaders (paused in onStop), redraws the header for the current login
     * state and resumes the bounce; only when signed in does it fetch balances and, the first
     * time, start the slide-in.
     */
    public void onResume() {
        if ((PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48736, new Class[0], Void.TYPE))) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48736, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        Logger.d(TAG, "onResume");
        if (this.mAvatarLoader != null)
            this.mAvatarLoader.resume();
        if (this.mLatestUserAvatarLoader != null)
            this.mLatestUserAvatarLoader.resume();
        refreshHeaderView();
        if (danceAni != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                danceAni.resume();
            }
        }
        if (mSpipe.isLogin()) {
            getUserInfoCash();
            if (!isFirstShowTranslation) {
                beginAnimation();
                isFirstShowTranslation = true;
            }
        }
    }


    /**
     * Only the bounce is paused here; the avatar loaders keep running until onStop.
     */
    public void onPause() {
        if ((PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48737, new Class[0], Void.TYPE))) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48737, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();

        if (danceAni != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                danceAni.pause();
            }
        }
    }


    /**
     * Pauses the avatar loaders; onResume resumes them, so the pair brackets the visible period.
     */
    public void onStop() {
        if ((PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48738, new Class[0], Void.TYPE))) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48738, new Class[0], Void.TYPE);
            return;

        }
        super.onStop();

        if (this.mAvatarLoader != null)
            this.mAvatarLoader.pause();

        if (this.mLatestUserAvatarLoader != null)
            this.mLatestUserAvatarLoader.pause();
    }


    /**
     * Releases what onCreate and initData set up: it stops the loaders, cancels the shared
     * TaskInfo, removes the account listener and leaves the bus.
     */
    public void onDestroy() {
        if ((PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48739, new Class[0], Void.TYPE))) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48739, new Class[0], Void.TYPE);
            return;

        }
        super.onDestroy();

        if (this.mAvatarLoader != null) {
            this.mAvatarLoader.stop();
        }
        if (this.mLatestUserAvatarLoader != null) {
            this.mLatestUserAvatarLoader.stop();
        }

        if (this.mTaskInfo != null) {
            this.mTaskInfo.setCanceled();
        }

        if (this.mSpipe != null) {
            this.mSpipe.removeAccountListener(this);
        }
        if (danceAni != null) {
            // Listeners are removed before cancel because cancel also fires onAnimationEnd, whose
            // listener in beginDanceAni would otherwise start the bounce again.
            danceAni.removeAllListeners();
            danceAni.cancel();
        }
        BusProvider.unregister(this);

    }


    /**
     * Slides the earn-gold button from the right edge to its place over 1000 ms. The start offset
     * is the screen width minus 90 dp; for example, a 1080 px screen at density 3 gives 1080 − 270
     * = 810 px.
     */
    private void beginAnimation() {
        if ((PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48740, new Class[0], Void.TYPE))) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48740, new Class[0], Void.TYPE);
            return;

        }
        int screenWidth = UIUtils.getScreenWidth(getContext());
        float v = screenWidth - UIUtils.dip2Px(getContext(), 90);
        Logger.d(TAG, "screenWidth:" + screenWidth + " v:" + v);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mLLEarnGold, "translationX", v, 0);
        objectAnimator.setDuration(1000);
        // Made visible before start so that the button is seen during the whole slide.
        mLLEarnGold.setVisibility(View.VISIBLE);
        // The bounce hand-off is attached only on API 19 and above, so on older devices the
        // slide-in plays but the coin never starts bouncing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            objectAnimator.addListener(new AnimatorListenerAdapter() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 48761, new Class[]{Animator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 48761, new Class[]{Animator.class}, Void.TYPE);
                        return;
                    }
                    super.onAnimationEnd(animation);
                    beginDanceAni();
                }
            });
        }
        objectAnimator.start();

    }

    /**
     * Moves the coin image to −6, then 6, then back to 0 px in translationY over 500 ms with a
     * bounce curve, after a 1000 ms delay. The end listener sets the delay again and restarts the
     * animation, so it loops roughly every 1.5 s until onDestroy removes the listener and cancels
     * it.
     */
    private void beginDanceAni() {
        if ((PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48741, new Class[0], Void.TYPE))) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48741, new Class[0], Void.TYPE);
            return;

        }

        danceAni = ObjectAnimator.ofFloat(mImageGold, "translationY", -6, 6, 0);
        danceAni.setDuration(500);
        danceAni.setStartDelay(1000);
        danceAni.setInterpolator(new BounceInterpolator());
        danceAni.addListener(new AnimatorListenerAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 48762, new Class[]{Animator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 48762, new Class[]{Animator.class}, Void.TYPE);
                    return;
                }
                super.onAnimationEnd(animation);
                danceAni.setStartDelay(1000);
                danceAni.start();
            }
        });
        danceAni.start();

    }

    /**
     * Sets up the state that the rest of the fragment reads: the context, the account data, the
     * WeChat API, the shared TaskInfo and two avatar loaders, and the header sizes derived from
     * the screen width.
     */
    private void initData() {
        if ((PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48742, new Class[0], Void.TYPE))) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48742, new Class[0], Void.TYPE);
            return;

        }

        this.mContext = getActivity();
        this.mSpipe = SpipeData.instance();

        this.mAppData = com.ss.android.article.base.app.AppData.inst();
        // May leave mWxApi null; the WeChat click branch checks for null before using it.
        this.mWxApi = this.mAppData.getWXAPI(getActivity());//微信登录

        // Registration makes SpipeData call onAccountRefresh on login changes; onDestroy removes
        // it.
        this.mSpipe.addAccountListener(this);
        this.mTaskInfo = new TaskInfo();

        ImageManager imageManager = new ImageManager(this.mContext);
        this.mRes = mContext.getResources();
        this.mBlurBitmapRefMap = new HashMap();
        final int mMaxAvatarSize = this.mRes.getDimensionPixelSize(R.dimen.my_page_max_avatar_size);
        // Two loaders share one ImageManager and the TaskInfo, each capped by its own dimension
        // resource; only the first gets the callback below.
        this.mAvatarLoader = new AvatarLoader(R.drawable.social_profile_avatar_bg, this.mTaskInfo, imageManager, mMaxAvatarSize, false, 0, false);
        final int mMaxLatestAvatarSize = this.mRes.getDimensionPixelSize(R.dimen.my_page_lastest_user_max_avatar_size);
        this.mLatestUserAvatarLoader = new AvatarLoader(R.drawable.social_profile_avatar_bg, this.mTaskInfo, imageManager, mMaxLatestAvatarSize, false, mMaxLatestAvatarSize, true);
        this.mAvatarLoader.setCallback(new AvatarLoader.Callback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAvatarLoaded(String url, ImageInfo imageInfo, Collection<ImageView> imageViews, Bitmap bitmap) {
                if ((PatchProxy.isSupport(new Object[]{url, imageInfo, imageViews, bitmap}, this, changeQuickRedirect, false, 48763, new Class[]{String.class, ImageInfo.class, Collection.class, Bitmap.class}, Void.TYPE))) {
                    PatchProxy.accessDispatch(new Object[]{url, imageInfo, imageViews, bitmap}, this, changeQuickRedirect, false, 48763, new Class[]{String.class, ImageInfo.class, Collection.class, Bitmap.class}, Void.TYPE);
                    return;
                }
                // Ignores loads that finish after the fragment is destroyed or that produced no
                // bitmap; otherwise it clears the header's background resource.
                if ((MineFragment.this.isDestroyed()) || (bitmap == null))
                    return;
                MineFragment.this.mHeaderLayout.setBackgroundResource(0);
            }
        });


        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.mContext.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so this is 80 dp in pixels, for example 240 px at
        // density 3.
        this.mMaxAvatarWidth = TypedValue.applyDimension(1, 80.0F, displayMetrics);
        this.mHeaderWidth = UIUtils.getScreenWidth(this.mContext);
        // The header is given a 16:9 shape from the screen width; 1080 px wide gives 9 × 1080 / 16
        // = 607.5 px high.
        this.mHeaderHeight = (9.0F * this.mHeaderWidth / 16.0F);
        // Both values scale with the width: at 1080 px the login icon is about 176.09 px and the
        // left margin about 82.17 px.
        this.mLoginIconWidth = (0.16304348F * this.mHeaderWidth);
        this.mLoginLayoutMarginLeft = (0.07608695F * this.mHeaderWidth);
        // Takes the smaller of the icon width and the 80 dp cap; at 1080 px and density 3, 176.09
        // is below 240, so mAvatarWidth becomes 176.09.
        if (this.mLoginIconWidth > this.mMaxAvatarWidth) {
            this.mAvatarWidth = this.mMaxAvatarWidth;
            return;
        }
        this.mAvatarWidth = this.mLoginIconWidth;
    }

    /**
     * Runs only in debug mode. A long press on the feedback row shows the debug layout and its two
     * fields; the host field sets the event sender host with port 10304 appended, and the detail
     * field sets the article host.
     */
    private void initProjectMode() {
        if ((PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48743, new Class[0], Void.TYPE))) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48743, new Class[0], Void.TYPE);
            return;

        }
        mFeedbackView.setOnLongClickListener(new View.OnLongClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onLongClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 48764, new Class[]{View.class}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 48764, new Class[]{View.class}, Boolean.TYPE)).booleanValue();
                }
                mHostEt.addTextChangedListener(new TextWatcher() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void afterTextChanged(Editable editable) {
                    }

                    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
                    }

                    public void onTextChanged(CharSequence text, int start, int before, int count) {
                        if ((PatchProxy.isSupport(new Object[]{text, Integer.valueOf(start), Integer.valueOf(before), Integer.valueOf(count)}, this, changeQuickRedirect, false, 48765, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE))) {
                            PatchProxy.accessDispatch(new Object[]{text, Integer.valueOf(start), Integer.valueOf(before), Integer.valueOf(count)}, this, changeQuickRedirect, false, 48765, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                            return;
                        }

                        // Empty input is skipped; text such as "devbox" is stored as
                        // "devbox:10304".
                        if (!TextUtils.isEmpty(text))
                            mAppData.setEventSenderHost(text.toString() + ":" + 10304);
                    }
                });
                MineFragment.this.mDebugLayout.setVisibility(View.VISIBLE);
                MineFragment.this.mHostEt.setVisibility(View.VISIBLE);
                MineFragment.this.mDetailEt.setVisibility(View.VISIBLE);

                return true;
            }
        });


        // Attached once when the view is created, so typing in the host field takes effect even
        // before any long press.
        this.mHostEt.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence text, int start, int before, int count) {
                if ((PatchProxy.isSupport(new Object[]{text, Integer.valueOf(start), Integer.valueOf(before), Integer.valueOf(count)}, this, changeQuickRedirect, false, 48766, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE))) {
                    PatchProxy.accessDispatch(new Object[]{text, Integer.valueOf(start), Integer.valueOf(before), Integer.valueOf(count)}, this, changeQuickRedirect, false, 48766, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                    return;
                }

                if (!TextUtils.isEmpty(text))
                    mAppData.setEventSenderHost(text.toString() + ":" + 10304);
            }
        });

        this.mDetailEt.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence text, int start, int before, int count) {
                if ((PatchProxy.isSupport(new Object[]{text, Integer.valueOf(start), Integer.valueOf(before), Integer.valueOf(count)}, this, changeQuickRedirect, false, 48767, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE))) {
                    PatchProxy.accessDispatch(new Object[]{text, Integer.valueOf(start), Integer.valueOf(before), Integer.valueOf(count)}, this, changeQuickRedirect, false, 48767, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                    return;
                }

                // Unlike the host field, this one trims the text and sets it with no emptiness
                // check, so clearing the field passes the empty result through.
                String str = text.toString().trim();
                MineFragment.this.mAppData.setFEArticleHost(str);
            }
        });
    }

    /**
     * Applies the bold asset font to the two balance numbers, attaches the click listener, and
     * sizes the user info block to the full screen width at an 880:1500 height ratio.
     */
    private void initView() {
        if ((PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48744, new Class[0], Void.TYPE))) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48744, new Class[0], Void.TYPE);
            return;

        }

        // Typeface.createFromAsset throws a RuntimeException if the font file is missing from the
        // assets.
        Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "font/cm_bold.otf");
        mCashValue.setTypeface(typeface);
        mGoldValue.setTypeface(typeface);
        bindListener();
        ViewGroup.LayoutParams layoutParams = mUserInfoLayout.getLayoutParams();
        int screenWidth = UIUtils.getScreenWidth(getContext());
        // Integer arithmetic truncates: a 1080 px width gives 1080 × 880 / 1500 = 633 px (633.6
        // rounded down).
        layoutParams.height = screenWidth * 880 / 1500;//880*1500
        layoutParams.width = screenWidth;

    }

    public void onAppAdRefreshed() {
    }

    public void onAppSettingRefreshed() {
        if ((PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48745, new Class[0], Void.TYPE))) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48745, new Class[0], Void.TYPE);
            return;

        }

        if (!isViewValid())
            return;

    }

    /**
     * After a login change with the view still valid: if signed in, it logs a success event for
     * the platform stored in mLoginPlat and fetches the balances. In every case it then clears
     * mLoginPlat and redraws the header. When mLoginPlat is null, none of the platform branches
     * match and no success event is logged.
     */
    public void onAccountRefresh(boolean success, int errorCode) {
        if ((PatchProxy.isSupport(new Object[]{Byte.valueOf((byte) (success ? 1 : 0)), Integer.valueOf(errorCode)}, this, changeQuickRedirect, false, 48746, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE))) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf((byte) (success ? 1 : 0)), Integer.valueOf(errorCode)}, this, changeQuickRedirect, false, 48746, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE);
            return;

        }
        if (!isViewValid())
            return;

        if (this.mSpipe.isLogin()) {
            if ("qzone_sns".equals(this.mLoginPlat)) {
                onEvent("login_qzone_success");
            } else if ("qq_weibo".equals(this.mLoginPlat)) {
                onEvent("login_qq_success");
            } else if ("sina_weibo".equals(this.mLoginPlat)) {
                onEvent("login_sina_success");
            } else if ("weixin".equals(this.mLoginPlat)) {
                onEvent("login_weixin_success");
            }
            getUserInfoCash();
        }
        this.mLoginPlat = null;
        refreshHeaderView();

    }

    /**
     * Every call starts a new thread; since onResume, onHiddenChanged and onAccountRefresh all
     * call it, several requests can be in flight at once, and handleMsg applies their replies in
     * the order they arrive.
     */
    private void getUserInfoCash() {
        if ((PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48747, new Class[0], Void.TYPE))) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48747, new Class[0], Void.TYPE);
            return;

        }
        // The thread is handed weakHandler so that its reply reaches handleMsg rather than
        // touching views from the background thread.
        CashUserInfoThread userInfoThread = new CashUserInfoThread("https://api.example/pangle_calendar/api/v1/user/info?aid=YOUR_APP_ID&app_id=YOUR_APP_ID", weakHandler);
        userInfoThread.start();
    }


    /**
     * Returns early before initData has set mSpipe or once the view is gone. Otherwise it shows
     * the user block with avatar and name while signed in, and the login block when signed out.
     */
    private void refreshHeaderView() {
        if ((PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48748, new Class[0], Void.TYPE))) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48748, new Class[0], Void.TYPE);
            return;

        }
        if ((this.mSpipe == null) || (!isViewValid()))
            return;
        if (this.mSpipe.isLogin()) {
            UIUtils.setViewVisibility(this.mUserInfoLayout, 0);
            UIUtils.setViewVisibility(this.mLoginView, 8);
            // The avatar URL comes from the current account on each refresh, so a new login shows
            // the new picture on the next resume or account change.
            this.mAvatarLoader.bindAvatar(this.mAvatarView, this.mSpipe.getAvatarUrl());
            this.mUserNameTv.setText(this.mSpipe.getUserName());
        } else {
            UIUtils.setViewVisibility(this.mUserInfoLayout, 8);
            UIUtils.setViewVisibility(this.mLoginView, 0);

            recycleLoginImageResource();

        }
        setLoginHeader();

    }

    private void recycleLoginImageResource() {
        if ((PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48749, new Class[0], Void.TYPE))) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48749, new Class[0], Void.TYPE);
            return;

        }
        if (this.mSpipe.isLogin()) {
        }
    }

    /**
     * Every single-argument event is filed under the "mine_tab" category.
     */
    private void onEvent(String event) {
        if ((PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 48750, new Class[]{String.class}, Void.TYPE))) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 48750, new Class[]{String.class}, Void.TYPE);
            return;

        }
        MobClickCombiner.onEvent(getActivity(), "mine_tab", event);
    }

    /**
     * Sends the v3 "user_login" event with fixed source fields and the chosen platform; any
     * exception while building or sending it is printed and swallowed, so a failure never blocks
     * the login flow.
     */
    private void sendLoginEvent(String platform) {
        if ((PatchProxy.isSupport(new Object[]{platform}, this, changeQuickRedirect, false, 48751, new Class[]{String.class}, Void.TYPE))) {
            PatchProxy.accessDispatch(new Object[]{platform}, this, changeQuickRedirect, false, 48751, new Class[]{String.class}, Void.TYPE);
            return;

        }
        try {
            JSONObject json = new JSONObject();
            json.put("login_from", "mine_tab");
            json.put("login_detail_from", "top");
            json.put("login_platform", platform);
            AppLogNewUtils.onEventV3("user_login", json);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same as onEvent(String) but lets the caller choose the category.
     */
    private void onEvent(String tag, String event) { 
        if ((PatchProxy.isSupport(new Object[]{tag, event}, this, changeQuickRedirect, false, 48752, new Class[]{String.class, String.class}, Void.TYPE))) {
            PatchProxy.accessDispatch(new Object[]{tag, event}, this, changeQuickRedirect, false, 48752, new Class[]{String.class, String.class}, Void.TYPE);
            return;

        }
        MobClickCombiner.onEvent(getActivity(), tag, event);
    }

    /**
     * Only request code 100 with result code −1 (Activity.RESULT_OK) triggers the contacts prompt;
     * every other result just goes to the superclass.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if ((PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 48753, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE))) {
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 48753, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;

        }

        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == 100) && (resultCode == -1)) {
            ContactsHelper.prompt(getActivity());// 获取通讯录
        }

    }


    /**
     * Posts a CashDetailEvent on the bus; opening the detail view is left to whichever subscriber
     * handles that event.
     */
    private void onClickCashContainer() {
        if ((PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48754, new Class[0], Void.TYPE))) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48754, new Class[0], Void.TYPE);
            return;

        }
        BusProvider.post(new CashDetailEvent());

    }

    /**
     * Logs "task_page_visible" with enter_from "mine_icon", then posts a tab change event tagged
     * "tab_task_center" for bus subscribers to act on. A JSONException while filling the
     * parameters is printed, and the event is still sent.
     */
    private void onClickGetGold() {
        if ((PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48755, new Class[0], Void.TYPE))) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48755, new Class[0], Void.TYPE);
            return;

        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("enter_from", "mine_icon");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLogNewUtils.onEventV3("task_page_visible", jsonObject);
        UGCVideoTabChangeEvent ugcEvent = new UGCVideoTabChangeEvent();
        ugcEvent.tag = "tab_task_center";
        BusProvider.post(ugcEvent);

    }


    /**
     * Shows the gold explanation dialog in the current activity.
     */
    private void onClickGoldAsk() {
        if ((PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48756, new Class[0], Void.TYPE))) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48756, new Class[0], Void.TYPE);
            return;

        }
        GoldAskDialog dialog = new GoldAskDialog(getActivity());
        dialog.show();
    }

    //信息变更
    private void onclickUserInfo() {
        if ((PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48757, new Class[0], Void.TYPE))) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48757, new Class[0], Void.TYPE);
            return;

        }
        // Profile editing opens only for a signed-in user with an attached context; otherwise the
        // tap does nothing.
        if (!mSpipe.isLogin()) {
            return;
        }
        if (getContext() != null) {
            Intent intent = new Intent(getContext(), AccountEditActivity.class);
            getContext().startActivity(intent);

        }

    }

    /**
     * Opens the sign-in red packet page with the "mine_tab" source; the two false flags are passed
     * through to SignRedPacketHelper unchanged.
     */
    private void onclickMineRedPacket() {
        if ((PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48758, new Class[0], Void.TYPE))) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48758, new Class[0], Void.TYPE);
            return;

        }
        SignRedPacketHelper.getsInstance().goToSignRedPacketPage(getActivity(), false, "mine_tab", false);
    }

    //登录
    private void setLoginHeader() {
        if ((PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48759, new Class[0], Void.TYPE))) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48759, new Class[0], Void.TYPE);
            return;

        }
        if (mSpipe.isLogin()) {


        }

    }

    /**
     * Receives EventRemindConfigChangeEvent through the bus registration in onCreate; the body is
     * empty, so the events row keeps the visibility chosen in findViews.
     */
    @Subscriber
    public void onEventRemindConfigChangeEvent(EventRemindConfigChangeEvent event) {

    }

    /**
     * Handles only USER_INFO_CASH and ignores any other msg.what. It parses msg.obj as JSON and
     * returns when "income_infos" is missing. Entries are matched by "text", ignoring case:
     * "CashBalance" sets the cash label and "ScoreBalance" sets the gold label. A missing "text"
     * or "amount" throws a JSONException, which stops the loop and keeps any labels already
     * written.
     */
    @Override
    public void handleMsg(Message msg) {
        if ((PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 48760, new Class[]{Message.class}, Void.TYPE))) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 48760, new Class[]{Message.class}, Void.TYPE);
            return;

        }
        switch (msg.what) {
            case USER_INFO_CASH:
                String userInfo = (String) msg.obj;
                try {
                    JSONObject object = new JSONObject(userInfo);
                    JSONArray incomeInfos = object.optJSONArray("income_infos");
                    if (incomeInfos == null) {
                        return;
                    }
                    for (int i = 0; i < incomeInfos.length(); i++) {
                        JSONObject item = incomeInfos.getJSONObject(i);
                        if (item != null) {
                            String text = item.getString("text");
                            if ("CashBalance".equalsIgnoreCase(text)) {
                                int amount = item.getInt("amount");
                                // The amount is stored in hundredths, so 1234 becomes 12.34.
                                // Locale.CHINA keeps "." as the decimal separator whatever the
                                // device locale.
                                double v = amount / 100.0;
                                if (mCashValue != null) {
                                    mCashValue.setText(String.format(Locale.CHINA, "%.2f", v));
                                }
                            } else if ("ScoreBalance".equalsIgnoreCase(text)) {
                                // The gold amount is shown as a plain integer, for example 560
                                // shows as "560".
                                int anInt = item.getInt("amount");
                                if (mGoldValue != null) {
                                    mGoldValue.setText(String.valueOf(anInt));
                                }
                            }

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

        }
    }

}
