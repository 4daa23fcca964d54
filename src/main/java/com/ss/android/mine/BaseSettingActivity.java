/*
 * Runs the settings screen. init() binds each row of the layout to a listener, reads current
 * values from the shared AppData, MessageConfig and LocalSettings instances, and shows them.
 * Dialogs and switches write choices back and raise mSettingChanged, which onPause() turns into a
 * single upload and save through trySaveSetting(). init() registers the activity with AppData for
 * cache-size and hint callbacks and with SpipeData for account changes, and onDestroy() removes
 * those registrations. Most methods first ask PatchProxy whether a replacement is registered under
 * changeQuickRedirect; if one is, they hand the call over and return.
 */
package com.ss.android.mine;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.ColorFilter;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.abtest.ABHelper;
import com.ss.android.account.AccountDependManager;
import com.ss.android.account.SpipeData;
import com.ss.android.account.app.OnAccountRefreshListener;
import com.ss.android.account.utils.DebouncingOnClickListener;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.app.setting.LocalSettings;
import com.ss.android.article.base.feature.app.image.ImageManager;
import com.ss.android.article.base.feature.mine.SettingHelper;
import com.ss.android.article.base.utils.DebugUtils;
import com.ss.android.article.common.module.manager.ModuleManager;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.common.dialog.AlertDialog;
import com.ss.android.common.module.IDailyRemindDepend;
import com.ss.android.common.ui.view.SwitchButton;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.ToolUtils;
import com.ss.android.mine.setting.ProjectModeActivity;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.MediaAppData;
import com.ss.android.newmedia.activity.BaseActivity;
import com.ss.android.newmedia.activity.browser.BrowserActivity;
import com.ss.android.newmedia.helper.WebPreloadHelper;
import com.ss.android.newmedia.message.MessageConfig;
import com.ss.android.newmedia.util.AppUtil;
import com.ss.android.polaris.adapter.RedPacketTestHelper;
import com.ss.android.theme.ThemeConfig;
import com.ss.android.update.UpdateHelper;

import org.json.JSONObject;

/**
 * Implements four callback interfaces so that one instance can receive account refreshes,
 * SettingHelper results, cache-size results and app-hint changes. init() makes the registrations
 * and passes this instance to the SettingHelper it creates.
 */
public class BaseSettingActivity extends BaseActivity
        implements OnAccountRefreshListener, SettingHelper.SettingHelperListener,
        BaseAppData.CacheSizeListener, MediaAppData.AppHintListener {

    /**
     * Maps a row position in the font-size dialog to the stored font-size preference. The table
     * swaps 0 and 1 and is its own inverse, so it converts in both directions: stored pref 0 shows
     * row 1, picking row 1 stores pref 0, and 2 and 3 map to themselves.
     */
    final static int[] FONT_CHOICE_INDEX = {1, 0, 2, 3};
    /**
     * Uses the same self-inverse swap of 0 and 1 for the refresh-list choice: stored pref 1
     * selects row 0, row 0 stores pref 1, and 2 is unchanged.
     */
    final static int[] REFRSH_LIST_INDEX = {1, 0, 2};
    /**
     * Uses the same self-inverse swap for the image-loading choice: stored pref 0 shows row 1,
     * picking row 0 stores pref 1, and row 2 stays 2.
     */
    final static int[] IMAGE_CHOICE_INDEX = {1, 0, 2};
    /**
     * Reverses the order for list comments: row 0 stores pref 2, row 2 stores pref 0, and row 1
     * stays 1. Applying it twice returns the starting value, so init() and
     * changeListCommentChoice() can share one table.
     */
    final static int[] LIST_COMMENT_INDEX = {2, 1, 0};

    /**
     * Taps closer together than this many milliseconds count toward the same run in the tap
     * counters. A longer pause restarts the run at 1.
     */
    private final static long CLICK_TIME_GAP = 1000L;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * mFontChoice and the three fields below hold dialog row positions, not stored preference
     * values. Each one indexes both its *_INDEX table and the label array loaded in init().
     */
    protected int mFontChoice = 1;
    protected int mRefreshListChoice = 1;
    protected int mLoadImageChoice = 1;
    protected int mListCommentChoice = 1;
    /**
     * Fallback shown as the current version when the manifest version is empty.
     */
    String mVersionName = "1.0";
    /**
     * Set by the handlers that change a preference which must be uploaded. trySaveSetting() clears
     * it before sending, so several edits in one visit produce one upload and save on pause.
     */
    protected boolean mSettingChanged = false;
    protected TextView mFontSize;
    protected SwitchButton mNotifySwitchBtn;
    protected SwitchButton mBackRefreshSwitchBtn;
    protected View mVersionNew;
    protected TextView mCacheText;
    protected String[] mFontChoicesText;
    protected TextView mListMode;
    protected TextView mListCommentMode;
    protected String[] mListCommentChoicesText;
    protected TextView mRefreshListMode;
    protected String[] mRefreshListText;
    protected TextView mLoadImgeMode;
    protected String[] mImageChoicesText;
    protected String[] mListModeChoices;
    ColorFilter mNightIconFilter;
    TextView mRelease;
    protected SpipeData mSpipeData;
    protected boolean mLogin = false;
    protected AppData mAppData;
    SettingHelper mSettingHelper;
    private Context mContext;
    private TextView mUserAgreementLink;
    private TextView mPrivacyAgreementLink;
    private TextView mClearCacheText;
    private View mClearCacheView;
    private TextView mUpdateText;
    private View mUpdateView;
    private TextView mUpdateMode;
    private View mLoadImageView;
    private View mDevelopView;
    private TextView mFontSizeText;
    private View mFontSizeView;
    private TextView mListCommentText;
    private View mListCommentView;
    private TextView mRefreshList;
    private View mRefreshListView;
    private View mLockScreenView;
    private View mNotifyView;
    private TextView mNotifyText;
    private TextView mCopyright;
    private TextView mLoadImageText;
    private SwitchButton mRedPacketSwitchButton;
    private View mRedPacketView;
    private ViewGroup mRefreshButtonSwitch;
    private TextView mRefreshButtonText;
    private SwitchButton mRefreshButtonSwitcherBtn;
    private View mPrivacySetting;
    private View mAppOptimizeView;
    private View mLine1;
    private View mLine2;
    private View mLine3;
    private View mLine4;
    private View mLineBottom1;
    private View mLineBottom2;
    private View mLineBottom3;
    private View mLineBottom4;
    private View mLogOutLayout;
    private View mBackRefreshView;
    private View mDailyRemindView;
    private TextView mBackRefreshText;
    /**
     * Raw JSON extra from the launch intent. It is parsed again on every resume and attached to
     * the enter event; null or empty means no extra data is sent.
     */
    private String mGdExtJson;
    private boolean mOldSwitchDomain = false;
    /**
     * True only when the launching intent carried from_notification set to true. A missing extra
     * or a missing intent leaves it false.
     */
    private boolean mIsFromVpn = false;
    /**
     * Set true by init() and false at the end of onResume(), so it is true only while the first
     * resume runs.
     */
    private boolean mIsFirstResume = true;

    @Override
    public void onResume() {
        // When PatchProxy reports a replacement registered for this method, the call is dispatched
        // to it and the body below is skipped. The same guard, each with its own integer key,
        // opens most methods and listener callbacks in this class.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48635, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48635, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        JSONObject jsonObj = null;
        if (!StringUtils.isEmpty(mGdExtJson)) {
            try {
                jsonObj = new JSONObject(mGdExtJson);
            } catch (Exception e) {

            }
        }
        MobClickCombiner.onEvent(this, "more_tab", "enter", 0, 0, jsonObj);
        // If the size requested in init() has not been computed yet, refreshCacheSize() shows the
        // placeholder, and onCacheSizeCalculated() replaces it when the result comes in.
        refreshStatus();
        refreshCacheSize();
        mIsFirstResume = false;
    }

    @Override
    public int getLayout() {
        return R.layout.setting_activity;
    }

    @Override
    public int getDayBackgroundRes() {
        return R.color.ssxinmian3;
    }

    @Override
    public int getNightBackgroundRes() {
        return R.color.ssxinmian3_night;
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48636, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48636, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        trySaveSetting();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48637, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48637, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();

        if (mAppData != null) {
            mAppData.removeCacheListener(this);
            mAppData.removeAppHintListener(this);
        }

        if (mSpipeData != null){
            mSpipeData.removeAccountListener(this);
        }
    }

    /**
     * Uploads user settings and persists AppData only when mSettingChanged is set. The flag is
     * cleared before the calls, so a second pause with no new edits does nothing. After
     * destruction the method returns at once and any pending change stays unsent.
     */
    public void trySaveSetting() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48638, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48638, new Class[0], Void.TYPE);
            return;
        }
        if (isDestroyed())
            return;

        if (!mSettingChanged)
            return;
        mSettingChanged = false;
        mAppData.trySendUserSettings();
        mAppData.saveData(this);
    }

    @Override
    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48639, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48639, new Class[0], Void.TYPE);
            return;
        }
        super.init();
        mContext = this;

        mAppData = AppData.inst();
        mSpipeData = SpipeData.instance();
        mSpipeData.addAccountListener(this);
        mNightIconFilter = AppData.getNightDuffColorFilter();
        mAppData.addCacheListener(this);
        // A fresh size is asked for on each open; onCacheSizeCalculated() shows it.
        mAppData.requestCalcCacheSize(new ImageManager(this));
        mAppData.addAppHintListener(this);

        mOldSwitchDomain = mAppData.getSwitchDomain();

        // The activity is passed to the helper as its context and listener arguments, so the
        // helper's check-version, clear-cache and feedback actions can report back into this
        // class.
        mSettingHelper = new SettingHelper(this, this, this);
        Intent intent = getIntent();
        // The launch intent may be absent; both extras then keep their defaults of false and null.
        if (intent != null) {
            mIsFromVpn = intent.getBooleanExtra("from_notification", false);
            mGdExtJson = intent.getStringExtra("gd_ext_json");
        }

        mIsFirstResume = true;
        mTitleView.setText(R.string.title_setting);

        mUserAgreementLink = (TextView) findViewById(R.id.user_agreement_link);
        // Opens the user agreement in the in-app browser with swipe-back enabled and a localized
        // title. The privacy link below does the same with its own page and title, and both log
        // the same click_agreement event.
        mUserAgreementLink.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 48678, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 48678, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                onEvent("click_agreement");
                Intent intent = new Intent(BaseSettingActivity.this, BrowserActivity.class);
                intent.setData(Uri.parse("https://i.app.example/calendar/user_agreement"));
                intent.putExtra("use_swipe", true);
                intent.putExtra("title", getString(R.string.user_agreement_title));
                startActivity(intent);
            }
        });

        mPrivacyAgreementLink = (TextView) findViewById(R.id.privacy_agreement_link);
        mPrivacyAgreementLink.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 48688, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 48688, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                onEvent("click_agreement");
                Intent intent = new Intent(BaseSettingActivity.this, BrowserActivity.class);
                intent.setData(Uri.parse("https://i.app.example/calendar/privacy_agreement"));
                intent.putExtra("use_swipe", true);
                intent.putExtra("title", getString(R.string.user_privacy_title));
                startActivity(intent);
            }
        });

        mCopyright = (TextView) findViewById(R.id.copyright);
        mCopyright.setOnClickListener(mShowUserInfoClickListener);

        // The title bar's right-hand text view is reused as a visible feedback button.
        mFeedbackBtn = (TextView) mTitleBar.findViewById(R.id.right_text);
        mFeedbackBtn.setText(R.string.setting_feedback);
        mFeedbackBtn.setVisibility(View.VISIBLE);
        mFeedbackBtn.setOnClickListener(mFeedbackClickListener);

        mRelease = (TextView) findViewById(R.id.release_info);
        mVersionName = mAppData.getAppContext().getManifestVersion();
        // An empty manifest version falls back to 1.0, so the version row is not left blank.
        if (StringUtils.isEmpty(mVersionName)) {
            mVersionName = "1.0";
        }

        String title = mAppData.getReleaseBuildString();

        if (DebugUtils.isDebugMode(getApplicationContext())) {
            title = showUserInfo();
            mHasShowUserInfo = true;
        }

        mRelease.setText(title);
        mRelease.setOnClickListener(mShowPluginInfosClickListener);
        mClearCacheText = (TextView) findViewById(R.id.clear_text);
        // An A/B flag picks between two wordings for the clear-cache row; the action behind it is
        // the same either way.
        mClearCacheText.setText(ABHelper.getInstance(mAppData.getAppContext()).showCleanCache() ?
                R.string.setting_clean : R.string.setting_clear);
        mClearCacheView = findViewById(R.id.clear);
        // Clearing asks for confirmation first; the actual work runs in mClearListener.
        mClearCacheView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 48697, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 48697, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                showConfirmClearCache();
            }
        });
        mCacheText = (TextView) findViewById(R.id.cache_size);
        mUpdateText = (TextView) findViewById(R.id.update_text);
        mUpdateView = findViewById(R.id.update);
        mUpdateView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 48698, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 48698, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                checkUpdate();
            }
        });

        // The developer and project-mode entries are made visible only in debug mode. Otherwise
        // this code leaves those views untouched and attaches no listeners to them.
        if (DebugUtils.isDebugMode(getApplicationContext())) {
            mDevelopView = findViewById(R.id.develop_mode);
            mDevelopView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 48699, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 48699, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    Intent i = new Intent(BaseSettingActivity.this, DevelopActivity.class);
                    startActivity(i);
                }
            });
            UIUtils.setViewVisibility(mDevelopView, View.VISIBLE);

            initProjectMode();
        }

        // Hides the check-update row when AppData disallows manual updates. Its click listener is
        // already attached, but a GONE view receives no clicks.
        if (!mAppData.canManualUpdate()) {
            mUpdateView.setVisibility(View.GONE);
        }
        mVersionNew = findViewById(R.id.version_new);
        mUpdateMode = (TextView) findViewById(R.id.current_version);
        mUpdateMode.setText(mVersionName);

        // 返回刷新开关
        mBackRefreshView = findViewById(R.id.setting_back_refresh);
        mBackRefreshSwitchBtn = (SwitchButton) findViewById(R.id.back_refresh_switcher);
        mBackRefreshText= (TextView) findViewById(R.id.back_refresh_text);
        // The initial state is read from AppData before the listener is attached, so setting it
        // does not count as a user change.
        mBackRefreshSwitchBtn.setChecked(AppData.inst().getBackRefresh());
        mBackRefreshSwitchBtn.setOnCheckStateChangeListener(new SwitchButton.OnCheckStateChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean beforeChange(SwitchButton button, boolean enabled) {
                if (PatchProxy.isSupport(new Object[]{button, Byte.valueOf(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 48700, new Class[]{SwitchButton.class, boolean.class}, Boolean.TYPE)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{button, Byte.valueOf(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 48700, new Class[]{SwitchButton.class, boolean.class}, Boolean.TYPE);
                }
                if (enabled != mAppData.getBackRefresh()) {
                    mAppData.setBackRefresh(enabled);
                    mSettingChanged = true;
                }
                return true;
            }
        });

        // The row is hidden unless the server-side AB setting enables back-press refresh. The
        // stored preference keeps its value either way.
        if (!mAppData.getAbSettings().isBackPressedRefreshEnableFromServer()) {
            mBackRefreshView.setVisibility(View.GONE);
        }

        // 刷新按钮开关
        mRefreshButtonSwitch = (ViewGroup) findViewById(R.id.refresh_button_switch);
        mRefreshButtonSwitcherBtn = (SwitchButton) findViewById(R.id.refresh_button_switcher);
        mRefreshButtonText = (TextView) findViewById(R.id.refresh_button_text);
        // When this setting is disabled, the whole row is hidden and no listener is attached to
        // the switch.
        if (!mAppData.isRefreshButtonSettingEnable()) {
            mRefreshButtonSwitch.setVisibility(View.GONE);
        } else {
            // 未设置（负值）时按显示处理
            int refreshBtnVisibility = mAppData.getRefreshButtonShowSetByUser();
            // For example, a stored -1 is shown as 1 (checked), while a stored 0 leaves the switch
            // off.
            refreshBtnVisibility = refreshBtnVisibility < 0 ? 1 : refreshBtnVisibility;
            mRefreshButtonSwitcherBtn.setChecked(refreshBtnVisibility > 0);
            mRefreshButtonSwitcherBtn.setOnCheckStateChangeListener(new SwitchButton.OnCheckStateChangeListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean beforeChange(SwitchButton button, boolean enabled) {
                    if (PatchProxy.isSupport(new Object[]{button, Byte.valueOf(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 48701, new Class[]{SwitchButton.class, boolean.class}, Boolean.TYPE)) {
                        return (Boolean) PatchProxy.accessDispatch(new Object[]{button, Byte.valueOf(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 48701, new Class[]{SwitchButton.class, boolean.class}, Boolean.TYPE);
                    }
                    // Stores 1 or 0 and marks the settings for upload. After any toggle the stored
                    // value is non-negative, so the default in the branch above no longer applies
                    // to it.
                    mAppData.setRefreshButtonShowSetByUser(enabled ? 1 : 0);
                    mSettingChanged = true;
                    return true;
                }
            });
        }

        mFontSizeText = (TextView) findViewById(R.id.font_size_text);
        mFontSizeView = findViewById(R.id.setting_font_size);
        mFontSize = (TextView) findViewById(R.id.font_size);
        mFontSizeView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 48702, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 48702, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                onFontSizeClick();
            }
        });
        // The labels are loaded before the choice is resolved, because updateChoiceView() indexes
        // mFontChoicesText with mFontChoice.
        mFontChoicesText = getResources().getStringArray(R.array.fontsize_choices);
        int choice = mAppData.getFontSizePref();
        // An out-of-range stored preference is treated as 0, which FONT_CHOICE_INDEX maps to row
        // 1. A stored 7, for example, shows the second label.
        choice = (choice >= 0 && choice < FONT_CHOICE_INDEX.length) ? choice : 0;
        mFontChoice = FONT_CHOICE_INDEX[choice];
        updateChoiceView();

        mListCommentText = (TextView) findViewById(R.id.list_comment_text);
        mListCommentView = findViewById(R.id.setting_list_comment);
        mListCommentMode = (TextView) findViewById(R.id.list_comment_mode);
        mListCommentView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 48703, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 48703, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                onListCommentModeClick();
            }
        });
        // lenovo 渠道隐藏列表评论设置
        try {
            // Any exception thrown while reading the channel is ignored and leaves the row
            // visible.
            if ("lenovo".equals(mAppData.getAppContext().getChannel())) {
                mListCommentView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
        choice = mAppData.getListCommentPref();
        // A stored value outside 0..2 becomes 0, and LIST_COMMENT_INDEX turns that into row 2. A
        // stored 2 likewise shows row 0.
        choice = (choice >= 0 && choice < LIST_COMMENT_INDEX.length) ? choice : 0;
        mListCommentChoicesText = getResources().getStringArray(R.array.list_comment_choices);
        mListCommentChoice = LIST_COMMENT_INDEX[choice];
        updateListCommentChoiceView();

        mRefreshList = (TextView) findViewById(R.id.refresh_list_text);
        mRefreshListView = findViewById(R.id.setting_refresh_list);
        mRefreshListMode = (TextView) findViewById(R.id.refresh_list_mode);
        mRefreshListView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 48679, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 48679, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                onRefreshListClick();
            }
        });
        mRefreshListText = getResources().getStringArray(R.array.refresh_list_choices);
        choice = mAppData.getRefreshListPref();
        // Out-of-range stored values fall back to 0, which REFRSH_LIST_INDEX maps to row 1.
        choice = (choice >= 0 && choice < REFRSH_LIST_INDEX.length) ? choice : 0;
        mRefreshListChoice = REFRSH_LIST_INDEX[choice];
        updateRefreshListView();

        // Only restyles the lock-screen row when that view reference has been set.
        updateLockScreenLayout();

        initDailyRemindView();

        initPrivacy();

        mAppOptimizeView = findViewById(R.id.setting_app_optimize);
        mAppOptimizeView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                onAppOptClick();
            }
        });
        updateAppOptLayout();

        mLoadImageText = (TextView) findViewById(R.id.load_image_text);
        // The same AB flag picks this row label and the dialog title in onLoadImageClick(), so the
        // two always match.
        if (mAppData.getAbSettings().isLoadImage4G()) {
            mLoadImageText.setText(R.string.setting_load_image_2g);
        } else {
            mLoadImageText.setText(R.string.setting_load_image);
        }
        mLoadImageView = findViewById(R.id.setting_load_image);
        mLoadImgeMode = (TextView) findViewById(R.id.load_image_mode);
        mLoadImageView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 48680, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 48680, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                onLoadImageClick();
            }
        });

        mImageChoicesText = getResources().getStringArray(R.array.load_image_choices);
        choice = mAppData.getLoadImagePref();
        // As with the other choices, an invalid stored value becomes 0, which IMAGE_CHOICE_INDEX
        // maps to row 1.
        choice = (choice >= 0 && choice < IMAGE_CHOICE_INDEX.length) ? choice : 0;
        mLoadImageChoice = IMAGE_CHOICE_INDEX[choice];
        updateImageChoiceView();
        mListModeChoices = getResources().getStringArray(R.array.list_mode_choices);

        mNotifyView = findViewById(R.id.notify);
        mNotifyText = (TextView) findViewById(R.id.notify_text);
        mNotifySwitchBtn = (SwitchButton) findViewById(R.id.notify_switcher);
        // The switch starts from MessageConfig's stored value. Changes go through
        // onNotifyEnableChanged(), which also marks the settings for upload.
        mNotifySwitchBtn.setChecked(MessageConfig.getIns().getNotifyEnabled());
        mNotifySwitchBtn.setOnCheckStateChangeListener(new SwitchButton.OnCheckStateChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean beforeChange(SwitchButton button, boolean enabled) {
                if (PatchProxy.isSupport(new Object[]{button, Byte.valueOf(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 48681, new Class[]{SwitchButton.class, boolean.class}, Boolean.TYPE)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{button, Byte.valueOf(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 48681, new Class[]{SwitchButton.class, boolean.class}, Boolean.TYPE);
                }
                onNotifyEnableChanged(enabled);
                return true;
            }
        });
        // Row visibility depends on whether MessageConfig allows the setting in this context, not
        // on the switch's current state.
        if (MessageConfig.getIns().getAllowSettingsNotifyEnable(getApplicationContext())) {
            mNotifyView.setVisibility(View.VISIBLE);
        } else {
            mNotifyView.setVisibility(View.GONE);
        }

        mLine1 = findViewById(R.id.line1);
        mLine2 = findViewById(R.id.line2);
        mLine3 = findViewById(R.id.line3);
        mLine4 = findViewById(R.id.line4);
        mLineBottom1 = findViewById(R.id.line_bottom1);
        mLineBottom2 = findViewById(R.id.line_bottom2);
        mLineBottom3 = findViewById(R.id.line_bottom3);
        mLineBottom4 = findViewById(R.id.line_bottom4);

        mLogOutLayout = findViewById(R.id.layout_logout);
        // Taps on the logout row are routed through mDebouncingClickListener, whose doClick()
        // dispatches on the view id.
        mLogOutLayout.setOnClickListener(mDebouncingClickListener);

        // Sets the initial visibility; onAccountRefresh() runs the same check again whenever the
        // account listener fires.
        updateLogOutLayout();
        mRedPacketView = findViewById(R.id.redpacket);
        mRedPacketSwitchButton = (SwitchButton) findViewById(R.id.redpacket_switcher);
        // The red-packet switch writes LocalSettings directly and never sets mSettingChanged, so
        // it is not part of the upload done in trySaveSetting().
        mRedPacketSwitchButton.setChecked(LocalSettings.getInstance().isPolarisAwardEnable());
        mRedPacketSwitchButton.setOnCheckStateChangeListener(new SwitchButton.OnCheckStateChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean beforeChange(SwitchButton button, boolean enabled) {
                if (PatchProxy.isSupport(new Object[]{button, Byte.valueOf(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 48682, new Class[]{SwitchButton.class, boolean.class}, Boolean.TYPE)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{button, Byte.valueOf(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 48682, new Class[]{SwitchButton.class, boolean.class}, Boolean.TYPE);
                }
                LocalSettings.getInstance().setRedpacketAwardEnable(enabled);
                return true;
            }
        });
        // The row appears only when the red-packet feature is enabled; the switch state above is
        // set either way.
        UIUtils.setViewVisibility(mRedPacketView, RedPacketTestHelper.getInstance().isRedPacketEnable() ? View.VISIBLE : View.GONE);
    }

    /**
     * Dispatches on view id. Only the logout row is handled, and any other id has no effect.
     */
    private DebouncingOnClickListener mDebouncingClickListener = new DebouncingOnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void doClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 48683, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 48683, new Class[]{View.class}, Void.TYPE);
                return;
            }
            if (v.getId() == R.id.layout_logout) {
                clickLogOut();
            }
        }
    };

    void clickLogOut() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48640, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48640, new Class[0], Void.TYPE);
            return;
        }
        logout();
    }

    /**
     * Shows a confirmation dialog. Nothing changes until the positive button calls doLogout(); the
     * negative button only dismisses the dialog.
     */
    public void logout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48641, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48641, new Class[0], Void.TYPE);
            return;
        }
        final AlertDialog.Builder builder = AccountDependManager.inst().getThemedAlertDlgBuilder(this);
        builder.setMessage(R.string.ss_logout_long_tip);
        builder.setTitle(R.string.ss_logout_confirm);
        builder.setPositiveButton(R.string.ss_logout_confirm1, new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (PatchProxy.isSupport(new Object[]{dialog, which}, this, changeQuickRedirect, false, 48684, new Class[]{DialogInterface.class, int.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{dialog, which}, this, changeQuickRedirect, false, 48684, new Class[]{DialogInterface.class, int.class}, Void.TYPE);
                    return;
                }
                doLogout();
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.create().show();
    }

    /**
     * Refuses to log out without a network connection: it shows a toast and leaves the session as
     * it is. Otherwise it logs the sign-out event and asks SpipeData to log out. The logout row is
     * not updated here; that happens only when onAccountRefresh() is called.
     */
    public void doLogout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48642, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48642, new Class[0], Void.TYPE);
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(this)) {
            UIUtils.displayToastWithIcon(this, R.drawable.close_popup_textpage, R.string.ss_error_no_connections);
            return;
        }
        MobClickCombiner.onEvent(this, "xiangping", "account_setting_signout");
        mSpipeData.logout();
    }

    private void updateLogOutLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48643, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48643, new Class[0], Void.TYPE);
            return;
        }
        // A user id of 0 or less hides the row even when isLogin() is true.
        if (mSpipeData != null && mSpipeData.isLogin() && mSpipeData.getUserId() > 0) {
            mLogOutLayout.setVisibility(View.VISIBLE);
        } else {
            mLogOutLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shared by both tap listeners. mTapCount is the number of taps in the current run and
     * mLastTapTime is the time of the last tap in milliseconds, where 0 means no tap yet.
     */
    int mTapCount = 0;
    long mLastTapTime = 0;
    boolean mHasShowUserInfo = false;

    /**
     * Builds a multi-line debug string: the release build string, then uid, device id, user city,
     * current city and three version codes, one per line. Returns null when AppData or its release
     * string is missing, and setText() then shows empty text.
     */
    String showUserInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48644, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48644, new Class[0], String.class);
        }
        if (mAppData != null && mAppData.getReleaseBuildString() != null) {
            StringBuilder sb = new StringBuilder();
            sb.append(mAppData.getReleaseBuildString());
            sb.append("\nuid: ");
            sb.append(SpipeData.instance().getUserId());
            sb.append("\ndevice_id: ");
            sb.append(AppLogNewUtils.getDid());
            sb.append("\nuser_city: ");
            sb.append(mAppData.getUserCity());
            sb.append("\ncurrent_city: ");
            sb.append(mAppData.getCurrentCity());
            sb.append("\nmanifest_version: ");
            sb.append(mAppData.getAppContext().getManifestVersionCode());
            sb.append("\napi_version: ");
            sb.append(mAppData.getAppContext().getVersionCode());
            sb.append("\nupdate_version_code: ");
            sb.append(mAppData.getAppContext().getUpdateVersionCode());
            return sb.toString();
        }
        return null;
    }

    private View.OnClickListener mShowUserInfoClickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 48685, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 48685, new Class[]{View.class}, Void.TYPE);
                return;
            }
            if (mHasShowUserInfo) {
                return;
            }
            long currentTime = System.currentTimeMillis();
            // The mLastTapTime != 0 test sends the very first tap through the increment branch,
            // which starts the run at 1 from the initial count of 0.
            if (currentTime - mLastTapTime >= CLICK_TIME_GAP && mLastTapTime != 0) {
                mTapCount = 1;
            } else {
                mTapCount += 1;
            }

            // 连续点击 5 次后显示用户信息
            if (mTapCount >= 5) {
                String title = showUserInfo();
                mRelease.setText(title);
                mHasShowUserInfo = true;
            }

            // Recorded after the check, so the next tap measures its gap from this one.
            mLastTapTime = currentTime;
        }
    };
    /**
     * Counts only after the user info has been shown, continuing the same run with the shared
     * counters. Updating those counters is its only effect.
     */
    private View.OnClickListener mShowPluginInfosClickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 48686, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 48686, new Class[]{View.class}, Void.TYPE);
                return;
            }
            if (!mHasShowUserInfo) {
                return;
            }

            long currentTime = System.currentTimeMillis();
            if (currentTime - mLastTapTime >= CLICK_TIME_GAP
                    && mLastTapTime != 0) {
                mTapCount = 1;
            } else {
                mTapCount += 1;
            }

            mLastTapTime = currentTime;
        }
    };

    /**
     * Confirmation dialog. Cancelling, tapping outside or pressing back leaves the cache
     * untouched, because only the positive button carries mClearListener.
     */
    void showConfirmClearCache() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48645, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48645, new Class[0], Void.TYPE);
            return;
        }
        AlertDialog.Builder builder = ThemeConfig.getThemedAlertDlgBuilder(this);
        builder.setTitle(R.string.tip);
        builder.setMessage(R.string.hint_confirm_clear);
        builder.setNegativeButton(R.string.cancel, null);
        builder.setPositiveButton(R.string.confirm, mClearListener);
        builder.setCancelable(true);
        builder.show();
    }

    /**
     * Dismisses the dialog first, then clears the app cache through SettingHelper, the WebView
     * cache and the web preload history. The size label is not updated here;
     * onClearCacheFinished() requests a new size.
     */
    private DialogInterface.OnClickListener mClearListener = new DialogInterface.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (PatchProxy.isSupport(new Object[]{dialog, which}, this, changeQuickRedirect, false, 48689, new Class[]{DialogInterface.class, int.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{dialog, which}, this, changeQuickRedirect, false, 48689, new Class[]{DialogInterface.class, int.class}, Void.TYPE);
                return;
            }
            dialog.dismiss();
            clearCache();
            AppUtil.clearWebViewCache(BaseSettingActivity.this);
            WebPreloadHelper.getInstance().clearHistory();
        }
    };
    private TextView mFeedbackBtn;
    /**
     * Logs the feedback event and opens the feedback screen through SettingHelper.
     */
    private View.OnClickListener mFeedbackClickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 48687, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 48687, new Class[]{View.class}, Void.TYPE);
                return;
            }
            onEvent("feedback");
            mSettingHelper.startFeedbackActivityWithAnim();
        }
    };

    /**
     * Sends a more_tab event with the given tag as label. The enter event in onResume() and the
     * sign-out event in doLogout() use other calls.
     */
    public void onEvent(String tag) {
        if (PatchProxy.isSupport(new Object[]{tag}, this, changeQuickRedirect, false, 48646, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag}, this, changeQuickRedirect, false, 48646, new Class[]{String.class}, Void.TYPE);
            return;
        }
        MobClickCombiner.onEvent(this, "more_tab", tag);
    }

    /**
     * Writes the new value to MessageConfig immediately, marks the settings for upload on pause,
     * and logs notify_on or notify_off.
     */
    void onNotifyEnableChanged(boolean notifyEnabled) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(notifyEnabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 48647, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(notifyEnabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 48647, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        MessageConfig.getIns().setNotifyEnabled(notifyEnabled);
        mSettingChanged = true;

        if (notifyEnabled) {
            onEvent("notify_on");
        } else {
            onEvent("notify_off");
        }
    }

    /**
     * Logs check_version and hands the check to SettingHelper. onUpdateFinished() is where the
     * new-version marker gets refreshed.
     */
    void checkUpdate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48648, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48648, new Class[0], Void.TYPE);
            return;
        }
        onEvent("check_version");
        mSettingHelper.checkNewVersion();
    }

    /**
     * Shows the new-version marker only when an UpdateHelper exists and reports the current
     * version as out of date; a missing helper hides it. The method returns early after
     * destruction, so late callbacks do not touch views.
     */
    private void refreshStatus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48649, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48649, new Class[0], Void.TYPE);
            return;
        }
        if (isDestroyed())
            return;

        UpdateHelper helper = UpdateHelper.getInstance();
        if (helper != null && helper.isCurrentVersionOut()) {
            mVersionNew.setVisibility(View.VISIBLE);
        } else {
            mVersionNew.setVisibility(View.GONE);
        }
    }

    /**
     * Themed alert with a single confirm button; msg is a string resource id.
     */
    void showAlert(int msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 48650, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 48650, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        ThemeConfig.getThemedAlertDlgBuilder(this)
                .setTitle(R.string.tip)
                .setMessage(msg)
                .setPositiveButton(R.string.confirm, null)
                .show();
    }

    /**
     * The dialog content comes from UpdateHelper; nothing is shown when no helper instance exists.
     */
    void showUpdateAvailable(Object versionInfo) {
        if (PatchProxy.isSupport(new Object[]{versionInfo}, this, changeQuickRedirect, false, 48651, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{versionInfo}, this, changeQuickRedirect, false, 48651, new Class[]{Object.class}, Void.TYPE);
            return;
        }
        UpdateHelper helper = UpdateHelper.getInstance();
        if (helper == null)
            return;

        helper.showUpdateAvailDialog(this, false);
    }

    /**
     * Logs clear_cache and starts the clearing through SettingHelper. onClearCacheFinished() is
     * where the new size is requested afterwards.
     */
    void clearCache() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48652, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48652, new Class[0], Void.TYPE);
            return;
        }
        onEvent("clear_cache");
        mSettingHelper.clearCache();
    }

    /**
     * Opens a single-choice dialog with the current row preselected. A tap dismisses it and
     * applies the row through changeChoice(); cancel or back changes nothing. The list uses the
     * same array as mFontChoicesText, so row positions and label indexes match.
     */
    void onFontSizeClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48653, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48653, new Class[0], Void.TYPE);
            return;
        }
        final int originChoice = mFontChoice;
        AlertDialog.Builder dialogBuilder = ThemeConfig.getThemedAlertDlgBuilder(this);
        dialogBuilder.setTitle(R.string.setting_font_size);
        dialogBuilder.setSingleChoiceItems(R.array.fontsize_choices, originChoice,
                new DialogInterface.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (PatchProxy.isSupport(new Object[]{dialog, which}, this, changeQuickRedirect, false, 48690, new Class[]{DialogInterface.class, int.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{dialog, which}, this, changeQuickRedirect, false, 48690, new Class[]{DialogInterface.class, int.class}, Void.TYPE);
                            return;
                        }
                        dialog.dismiss();
                        changeChoice(which);
                    }
                });
        dialogBuilder.setCancelable(true);
        dialogBuilder.setNegativeButton(R.string.cancel, null);
        dialogBuilder.show();
    }

    /**
     * Ignores rows outside the table. For a valid row it logs a size event, marks the settings
     * dirty, stores the preference through FONT_CHOICE_INDEX and updates the label; picking row 0,
     * for example, stores pref 1. Re-picking the current row still counts as a change.
     */
    public void changeChoice(int which) {
        if (PatchProxy.isSupport(new Object[]{which}, this, changeQuickRedirect, false, 48654, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{which}, this, changeQuickRedirect, false, 48654, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        if (which >= 0 && which < FONT_CHOICE_INDEX.length) {
            if (which == 0) {
                onEvent("font_small");
            } else if (which == 1) {
                onEvent("font_middle");
            } else if (which == 2) {
                onEvent("font_big");
            } else if (which == 3) {
                onEvent("font_extra_large");
            }
            mSettingChanged = true;
            mFontChoice = which;
            mAppData.setFontSizePref(FONT_CHOICE_INDEX[mFontChoice]);
            updateChoiceView();
        }
    }

    public void updateChoiceView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48655, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48655, new Class[0], Void.TYPE);
            return;
        }
        // Expects mFontChoice within 0..3 and mFontChoicesText already loaded by init().
        mFontSize.setText(mFontChoicesText[mFontChoice]);
    }

    /**
     * Same dialog pattern as the font size, applied to the list-comment rows through
     * changeListCommentChoice().
     */
    void onListCommentModeClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48656, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48656, new Class[0], Void.TYPE);
            return;
        }
        final int originChoice = mListCommentChoice;
        AlertDialog.Builder dialogBuilder = ThemeConfig.getThemedAlertDlgBuilder(this);
        dialogBuilder.setTitle(R.string.setting_list_comment);
        dialogBuilder.setSingleChoiceItems(R.array.list_comment_choices, originChoice,
                new DialogInterface.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (PatchProxy.isSupport(new Object[]{dialog, which}, this, changeQuickRedirect, false, 48691, new Class[]{DialogInterface.class, int.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{dialog, which}, this, changeQuickRedirect, false, 48691, new Class[]{DialogInterface.class, int.class}, Void.TYPE);
                            return;
                        }
                        dialog.dismiss();
                        changeListCommentChoice(which);
                    }
                });
        dialogBuilder.setCancelable(true);
        dialogBuilder.setNegativeButton(R.string.cancel, null);
        dialogBuilder.show();
    }

    /**
     * Row 0 logs list_comment_off and stores 2, row 1 logs list_comment_friend and stores 1, and
     * row 2 logs list_comment_all and stores 0. Out-of-range rows are ignored.
     */
    void changeListCommentChoice(int which) {
        if (PatchProxy.isSupport(new Object[]{which}, this, changeQuickRedirect, false, 48657, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{which}, this, changeQuickRedirect, false, 48657, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        if (which >= 0 && which < LIST_COMMENT_INDEX.length) {
            if (which == 0) {
                onEvent("list_comment_off");
            } else if (which == 1) {
                onEvent("list_comment_friend");
            } else if (which == 2) {
                onEvent("list_comment_all");
            }
            mSettingChanged = true;
            mListCommentChoice = which;
            mAppData.setListCommentPref(LIST_COMMENT_INDEX[mListCommentChoice]);
            updateListCommentChoiceView();
        }
    }

    void updateListCommentChoiceView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48658, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48658, new Class[0], Void.TYPE);
            return;
        }
        mListCommentMode.setText(mListCommentChoicesText[mListCommentChoice]);
    }

    /**
     * Same single-choice dialog pattern for the image-loading rows; the title follows the same AB
     * flag as the row label.
     */
    void onLoadImageClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48659, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48659, new Class[0], Void.TYPE);
            return;
        }
        final int originChoice = mLoadImageChoice;
        AlertDialog.Builder dialogBuilder = ThemeConfig.getThemedAlertDlgBuilder(this);
        if (mAppData.getAbSettings().isLoadImage4G()) {
            dialogBuilder.setTitle(R.string.setting_load_image_2g);
        } else {
            dialogBuilder.setTitle(R.string.setting_load_image);
        }
        dialogBuilder.setSingleChoiceItems(R.array.load_image_choices, originChoice,
                new DialogInterface.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (PatchProxy.isSupport(new Object[]{dialog, which}, this, changeQuickRedirect, false, 48692, new Class[]{DialogInterface.class, int.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{dialog, which}, this, changeQuickRedirect, false, 48692, new Class[]{DialogInterface.class, int.class}, Void.TYPE);
                            return;
                        }
                        dialog.dismiss();
                        changeLoadImageChoice(which);
                    }
                });
        dialogBuilder.setCancelable(true);
        dialogBuilder.setNegativeButton(R.string.cancel, null);
        dialogBuilder.show();
    }

    /**
     * Row 0 logs bandwidth_big and stores pref 1, row 1 logs bandwidth_normal and stores 0, and
     * row 2 logs bandwidth_small and stores 2. Invalid rows are ignored.
     */
    void changeLoadImageChoice(int which) {
        if (PatchProxy.isSupport(new Object[]{which}, this, changeQuickRedirect, false, 48660, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{which}, this, changeQuickRedirect, false, 48660, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        if (which >= 0 && which < IMAGE_CHOICE_INDEX.length) {
            if (which == 0) {
                onEvent("bandwidth_big");
            } else if (which == 1) {
                onEvent("bandwidth_normal");
            } else if (which == 2) {
                onEvent("bandwidth_small");
            }
            mSettingChanged = true;
            mLoadImageChoice = which;
            mAppData.setLoadImagePref(IMAGE_CHOICE_INDEX[mLoadImageChoice]);
            updateImageChoiceView();
        }
    }

    /**
     * Same dialog pattern for the refresh-list rows, applied through changeRefreshListChoice().
     */
    void onRefreshListClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48661, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48661, new Class[0], Void.TYPE);
            return;
        }
        final int originChoice = mRefreshListChoice;
        AlertDialog.Builder dialogBuilder = ThemeConfig.getThemedAlertDlgBuilder(this);
        dialogBuilder.setTitle(R.string.setting_refresh_list);
        dialogBuilder.setSingleChoiceItems(R.array.refresh_list_choices, originChoice,
                new DialogInterface.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (PatchProxy.isSupport(new Object[]{dialog, which}, this, changeQuickRedirect, false, 48693, new Class[]{DialogInterface.class, int.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{dialog, which}, this, changeQuickRedirect, false, 48693, new Class[]{DialogInterface.class, int.class}, Void.TYPE);
                            return;
                        }
                        dialog.dismiss();
                        changeRefreshListChoice(which);
                    }
                });
        dialogBuilder.setCancelable(true);
        dialogBuilder.setNegativeButton(R.string.cancel, null);
        dialogBuilder.show();
    }

    /**
     * Row 0 logs refresh_auto and stores 1, row 1 logs refresh_wifi and stores 0, and row 2 logs
     * refresh_manual and stores 2. Each valid pick marks the settings for upload.
     */
    void changeRefreshListChoice(int which) {
        if (PatchProxy.isSupport(new Object[]{which}, this, changeQuickRedirect, false, 48662, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{which}, this, changeQuickRedirect, false, 48662, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        if (which >= 0 && which < REFRSH_LIST_INDEX.length) {
            if (which == 0) {
                onEvent("refresh_auto");
            } else if (which == 1) {
                onEvent("refresh_wifi");
            } else if (which == 2) {
                onEvent("refresh_manual");
            }
            mSettingChanged = true;
            mRefreshListChoice = which;
            mAppData.setRefreshListPref(REFRSH_LIST_INDEX[mRefreshListChoice]);
            updateRefreshListView();
        }
    }

    public void updateImageChoiceView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48663, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48663, new Class[0], Void.TYPE);
            return;
        }
        mLoadImgeMode.setText(mImageChoicesText[mLoadImageChoice]);
    }

    public void updateRefreshListView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48664, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48664, new Class[0], Void.TYPE);
            return;
        }
        // Expects mRefreshListChoice within the bounds of the refresh_list_choices array loaded in
        // init().
        mRefreshListMode.setText(mRefreshListText[mRefreshListChoice]);
    }

    private void updateLockScreenLayout(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48665, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48665, new Class[0], Void.TYPE);
            return;
        }
        if (mLockScreenView != null) {
            mLockScreenView.setBackgroundDrawable(getResources().getDrawable(R.drawable.item_setting_middle));
        }
    }

    /**
     * Binds the privacy row so that it opens the privacy screen; no preference is touched here.
     */
    private void initPrivacy(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48666, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48666, new Class[0], Void.TYPE);
            return;
        }
        mPrivacySetting = findViewById(R.id.privacy_setting);
        mPrivacySetting.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 48694, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 48694, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                PrivacyActivity.startActivity(BaseSettingActivity.this);
            }
        });
    }

    private void onAppOptClick() {

    }

    private void updateAppOptLayout() {

    }

    /**
     * Attaches the click listener before deciding visibility. The row shows only when the
     * daily-remind module is present and its remote switch is on.
     */
    private void initDailyRemindView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48667, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48667, new Class[0], Void.TYPE);
            return;
        }
        mDailyRemindView = findViewById(R.id.setting_daily_remind);
        mDailyRemindView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 48695, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 48695, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                onDailyRemindSettingsClick();
            }
        });

        IDailyRemindDepend dailyRemindDepend = ModuleManager.getModuleOrNull(IDailyRemindDepend.class);
        if (dailyRemindDepend != null && dailyRemindDepend.isDailyRemindRemoteEnable()) {
            mDailyRemindView.setVisibility(View.VISIBLE);
        } else {
            mDailyRemindView.setVisibility(View.GONE);
        }
    }

    /**
     * Looks the module up again instead of reusing the one from init, and does nothing if the
     * module is absent at click time.
     */
    private void onDailyRemindSettingsClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48668, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48668, new Class[0], Void.TYPE);
            return;
        }
        final IDailyRemindDepend dailyRemindDepend = ModuleManager.getModuleOrNull(IDailyRemindDepend.class);
        if (dailyRemindDepend != null) {
            dailyRemindDepend.startDailyRemindSetting(this);
        }
    }

    /**
     * Shows the stored size when AppData has finished calculating, and the placeholder (passed as
     * -1) otherwise. It is skipped after destruction or before the label view exists.
     */
    public void refreshCacheSize() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48669, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48669, new Class[0], Void.TYPE);
            return;
        }
        if (!isDestroyed()) {
            if (mCacheText != null) {
                if (mAppData.isCacheSizeCalculated()) {
                    updateCacheSize(mAppData.getCacheSize());
                } else {
                    updateCacheSize(-1);
                }
            }
        }
    }

    /**
     * Formats bytes with binary units: 3145728 gives 3.00MB, 1536 gives 1.50KB, 512 gives 512B,
     * and any negative value gives the placeholder. When AppData forbids showing the real size,
     * the value is set to 0 first, so even -1 then shows as 0B. The result is put into the
     * cur_cache_size_fmt string.
     */
    void updateCacheSize(long cacheSize) {
        if (PatchProxy.isSupport(new Object[]{Long.valueOf(cacheSize)}, this, changeQuickRedirect, false, 48670, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Long.valueOf(cacheSize)}, this, changeQuickRedirect, false, 48670, new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        if (!mAppData.canShowRealCacheSize())
            cacheSize = 0;
        String cacheSizeStr = "";
        if (cacheSize < 0) {
            cacheSizeStr = " - ";
        } else if (cacheSize >= (1 << 20)) {
            // Dividing by a float keeps the fraction; 1 << 20 is 1048576 and 1 << 10 is 1024.
            cacheSizeStr = String.format("%.2fMB", cacheSize / (float) (1 << 20));
        } else if (cacheSize >= (1 << 10)) {
            cacheSizeStr = String.format("%.2fKB", cacheSize / (float) (1 << 10));
        } else {
            cacheSizeStr = String.format("%dB", cacheSize);
        }
        String cacheSizeShow = this.getString(R.string.cur_cache_size_fmt);
        mCacheText.setText(String.format(cacheSizeShow, cacheSizeStr));
    }

    @Override
    public void onCacheSizeCalculated(int method, long cacheTotalSize) {
        if (PatchProxy.isSupport(new Object[]{method, Long.valueOf(cacheTotalSize)}, this, changeQuickRedirect, false, 48671, new Class[]{Integer.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{method, Long.valueOf(cacheTotalSize)}, this, changeQuickRedirect, false, 48671, new Class[]{Integer.TYPE, Long.TYPE}, Void.TYPE);
            return;
        }
        if (!isDestroyed()) {
            if (mCacheText != null) {
                updateCacheSize(cacheTotalSize);
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48672, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48672, new Class[0], Void.TYPE);
            return;
        }
        if (isFinishing()) {
            return;
        }
        Intent intent = null;
        if (isTaskRoot()) {
            intent = ToolUtils.getLaunchIntentForPackage(this, getPackageName());
        }
        finish();
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public void onAppHintChanged() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48673, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48673, new Class[0], Void.TYPE);
            return;
        }
        refreshStatus();
    }

    @Override
    public void onUpdateFinished() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48674, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48674, new Class[0], Void.TYPE);
            return;
        }
        if (!isViewValid())
            return;
        refreshStatus();
    }

    @Override
    public void onClearCacheFinished() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48675, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48675, new Class[0], Void.TYPE);
            return;
        }
        if (!isViewValid())
            return;
        if (mAppData != null) {
            mAppData.setLastClearCacheTime(System.currentTimeMillis());
            ImageManager imageManager = new ImageManager(this);
            mAppData.requestCalcCacheSize(imageManager);
        }
    }

    /**
     * Static flag, so setting it affects every instance of this screen in the process.
     */
    public static void setConfirmNetWork(boolean confirmNetWork) {
        sConfirmNetWork = confirmNetWork;
    }

    private static boolean sConfirmNetWork = false;

    @Override
    public void onAccountRefresh(boolean login, int type) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(login ? (byte) 1 : (byte) 0), Integer.valueOf(type)}, this, changeQuickRedirect, false, 48676, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(login ? (byte) 1 : (byte) 0), Integer.valueOf(type)}, this, changeQuickRedirect, false, 48676, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        updateLogOutLayout();
    }

    /* 显示项目模式入口 */
    private void initProjectMode() {
        // Called only from the debug branch of init(). It shows the entry and makes it open
        // ProjectModeActivity.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48677, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48677, new Class[0], Void.TYPE);
            return;
        }
        View layout_project_mode = findViewById(R.id.layout_project_mode);
        UIUtils.setViewVisibility(layout_project_mode, View.VISIBLE);

        layout_project_mode.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 48696, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 48696, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                Intent intent = new Intent(BaseSettingActivity.this, ProjectModeActivity.class);
                startActivity(intent);
            }
        });
    }

    void onLockScreenClick() {

    }
}
