/*
 * Settings screen for a browser app: it binds layout rows to the search engine, font size and push
 * notification preferences, account logout, the user agreement page, a debug-only project mode,
 * update checks and clearing of stored data. Choices made in SettingDialog instances are written
 * to PreferenceManager and shown in the row labels; the font size also goes to AppData through
 * FONT_CHOICE_INDEX and is sent out as a local broadcast. Data clearing ORs the selected rows into
 * a bit flag and runs clearData on a ThreadPlus worker while a non-cancelable dialog is shown. The
 * worker then posts MSG_CLEAR_PIC to the WeakHandler, whose handleMsg runs on the UI thread,
 * dismisses the dialog, shows a toast and reruns initData. mStatusActive and mStatusDestroyed
 * follow the lifecycle and are reported to SettingHelper through isActive and isViewValid.
 */
package com.ss.android.mine.setting;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.TextView;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.common.utility.concurrent.ThreadPlus;
import com.meituan.robust.ChangeQuickRedirect;
import com.ss.android.account.SpipeData;
import com.ss.android.ad.video.BaseVideoManager;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.db.DBHelper;
import com.ss.android.article.base.feature.mine.SettingHelper;
import com.ss.android.article.base.utils.DebugUtils;
import com.ss.android.article.browser.preference.PreferenceManager;
import com.ss.android.article.common.module.VideoDependManager;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.common.app.IComponent;
import com.ss.android.common.app.permission.PermissionsManager;
import com.ss.android.common.app.permission.PermissionsResultAction;
import com.ss.android.common.dialog.AlertDialog;
import com.ss.android.common.ui.view.SwitchButton;
import com.ss.android.image.BaseImageManager;
import com.ss.android.image.FrescoUtils;
import com.ss.android.log.LogEventV3;
import com.ss.android.mine.R;
import com.ss.android.newmedia.activity.browser.BrowserActivity;
import com.ss.android.newmedia.feedback.FeedbackActivity;
import com.ss.android.newmedia.message.MessageConfig;
import com.ss.android.theme.ThemeConfig;

import java.lang.ref.WeakReference;
import java.util.List;

public class SettingActivity extends Activity implements WeakHandler.IHandler, SettingHelper.SettingHelperListener, IComponent {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Bit flags read by clearData. Row i of the clear-data dialog maps to
     * CLEAR_DATA_MASK_ARRAY[i], so row 0 is search history, row 1 is cookies and row 2 is cache;
     * picking rows 0 and 2 gives 0x1 | 0x4 = 0x5.
     */
    public static final int CLEAR_SEARCH_HISTORY_MASK = 0x1;
    public static final int CLEAR_COOKIE_MASK = 0x2;
    public static final int CLEAR_CACHE_MASK = 0x4;
    public static final int CLEAR_DATA_MASK_ARRAY[] = {CLEAR_SEARCH_HISTORY_MASK, CLEAR_COOKIE_MASK, CLEAR_CACHE_MASK};

    // maps the font size choice index to the app's font size preference
    static final int FONT_CHOICE_INDEX[] = {1, 0, 2, 3};

    /**
     * Message sent by the clearing worker; only this value makes handleMsg show the finish toast
     * and reload the screen.
     */
    private final static int MSG_CLEAR_PIC = 4;
    /**
     * Delivers messages posted from the worker thread to handleMsg on the thread that created the
     * activity.
     */
    private final WeakHandler mHandler = new WeakHandler(this);
    private AppData mAppData;
    private TextView mCurrentSearchEngineTv;
    private TextView mCurrentFontSizeTv;
    private View mLoginOutLayout;
    private View mSearchEngineLayout;
    private View mFontSizeLayout;
    private View mNotificationLayout;
    private View mDefaultBrowserLayout;
    private SwitchButton mNotifySwitchBtn;
    private SwitchButton mDefaultBrowserSwitchBtn;
    private View mClearDataLayout;
    private View mFeedBackLayout;
    private View mCheckUpdateLayout;
    private View mBackIv;
    private SettingHelper mSettingHelper;
    private PreferenceManager mPreferenceManager;
    private TextView mVersionNameTv;
    private TextView mUserAgreementLink;
    private TextView mCopyright;
    private TextView mRelease;
    /**
     * True from onResume until onPause or onStop, and returned by isActive; mStatusDestroyed turns
     * true in onDestroy and is negated by isViewValid.
     */
    protected boolean mStatusActive = false;
    protected boolean mStatusDestroyed = false;
    /**
     * Fallback shown until initData reads the manifest version; initData resets it to "1.0" when
     * that version is empty.
     */
    private String mVersionName = "1.0";
    private int mCurrentSearchEngineIndex;
    private int mCurrentFontSizeIndex;
    /**
     * Kept weakly so the activity does not hold the progress dialog alive; handleMsg dismisses it
     * only if it is still reachable.
     */
    private WeakReference<AlertDialog> mClearCacheDialogRef = null;

    private long mLastTapTime = 0;
    private int mTapCount = 0;
    private boolean mHasShowUserInfo = false;
    private final static long CLICK_TIME_GAP = 1000;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, because initData writes into the views that initView
        // looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity_browser);
        initView();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        mStatusActive = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        mStatusActive = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        mStatusActive = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mStatusDestroyed = true;
    }

    private void initView() {
        mSearchEngineLayout = findViewById(R.id.rl_search_engine);
        mFontSizeLayout = findViewById(R.id.rl_font_size);
        mNotificationLayout = findViewById(R.id.rl_notification);
        mDefaultBrowserLayout = findViewById(R.id.rl_notification);
        mClearDataLayout = findViewById(R.id.rl_clear_date);
        mFeedBackLayout = findViewById(R.id.rl_setting_feedback);
        mCheckUpdateLayout = findViewById(R.id.rl_check_update);
        mCurrentFontSizeTv = (TextView) findViewById(R.id.tv_current_font_size);
        mCurrentSearchEngineTv = (TextView) findViewById(R.id.tv_current_search_engine);
        mNotifySwitchBtn = (SwitchButton) findViewById(R.id.notify_switcher);
        // Set again in initData, which also runs after a data clear.
        mNotifySwitchBtn.setChecked(MessageConfig.getIns().getNotifyEnabled());

        mLoginOutLayout = findViewById(R.id.layout_logout);
        // Saves the new state to MessageConfig first, then logs click_push with "on" or "off".
        mNotifySwitchBtn.setOnCheckStateChangeListener(new SwitchButton.OnCheckStateChangeListener() {
            @Override
            public boolean beforeChange(SwitchButton switchButton, boolean newCheck) {
                onNotifyEnableChanged(newCheck);
                new LogEventV3.Builder("click_push").addParam("switch", newCheck ? "on" : "off").build().send();
                return true;
            }
        });

        mDefaultBrowserSwitchBtn = (SwitchButton) findViewById(R.id.default_browser_switcher);
        // Only switching on opens the default-browser request; switching off just logs the click.
        mDefaultBrowserSwitchBtn.setOnCheckStateChangeListener(new SwitchButton.OnCheckStateChangeListener() {
            @Override
            public boolean beforeChange(SwitchButton switchButton, boolean newCheck) {
                if (newCheck) {
                    sendSetDefaultBrowserRequestIntent();
                }
                new LogEventV3.Builder("click_default").addParam("switch", newCheck ? "on" : "off").build().send();
                return true;
            }
        });
        mBackIv = findViewById(R.id.iv_back);
        // The project mode row stays hidden unless the app is in debug mode.
        if (DebugUtils.isDebugMode(this)) {
            initProjectMode();
        }
        mVersionNameTv = (TextView) findViewById(R.id.current_version);
        // Logs out and hides the row at once; initData shows it again only while SpipeData reports
        // a login.
        mLoginOutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpipeData.instance().logout();
                mLoginOutLayout.setVisibility(View.GONE);
            }
        });

        mUserAgreementLink = (TextView) findViewById(R.id.user_agreement_link);
        mUserAgreementLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, BrowserActivity.class);
                intent.setData(Uri.parse("https://i.app.example/calendar/user_agreement"));
                intent.putExtra("use_swipe", true);
                intent.putExtra("title", getString(R.string.user_agreement_title));
                startActivity(intent);
            }
        });


        mCopyright = (TextView) findViewById(R.id.copyright);
        mCopyright.setOnClickListener(mShowUserInfoClickListener);

        mRelease = (TextView)findViewById(R.id.release_info);
    }


    /**
     * Taps at 0, 300, 700, 1100 and 1500 ms: the first tap finds mLastTapTime at 0 and counts as
     * 1, each later gap is under 1000 ms, so the count reaches 5 and the info is shown. A gap of
     * 1000 ms or more restarts the count at 1 with that tap counted. Once shown, further taps are
     * ignored.
     */
    private View.OnClickListener mShowUserInfoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mHasShowUserInfo)
                return;
            long currentTime = System.currentTimeMillis();
            if((currentTime-mLastTapTime ) >= CLICK_TIME_GAP && mLastTapTime != 0){
                mTapCount = 1;
            }else{
                mTapCount++;
            }

            if(mTapCount >=5) {
                String text = showUserInfo();
                mRelease.setText(text);
                mHasShowUserInfo = true;
            }
            mLastTapTime = currentTime;
        }
    };

    /**
     * Returns null when AppData or its release build string is missing. Otherwise it builds one
     * line each for the release string, uid, device id, user and current city, manifest version
     * code and API version code.
     */
    private String showUserInfo() {
        String text = null;
        if (mAppData != null && mAppData.getReleaseBuildString() != null) {
            text = mAppData.getReleaseBuildString() + "\nuid: " + SpipeData.instance().getUserId();
            text += "\ndevice_id: " + AppLogNewUtils.getDid();
            text += "\nuser_city: " + mAppData.getUserCity();
            text += "\ncurrent_city: " + mAppData.getCurrentCity();
            text += "\nmanifest_version: " + mAppData.getAppContext().getManifestVersionCode();
            text += "\napi_version: " + mAppData.getAppContext().getVersionCode();
        }
        return text;
    }

    /**
     * Uses a plain ACTION_VIEW intent for an http page so that the system lists the browsers that
     * can open it. Failures such as no activity handling the intent are logged and not rethrown.
     */
    private void sendSetDefaultBrowserRequestIntent() {
        // open a web page so the system offers to pick a default browser
        try {
            Intent startMain = new Intent();
            startMain.setAction(Intent.ACTION_VIEW);
            startMain.addCategory(Intent.CATEGORY_DEFAULT);
            startMain.setData(Uri.parse("http://m.baidu.com"));
            startActivity(startMain);
        } catch (Exception ex) {
            Log.d("SettingLog", ex.getMessage(), ex);
        }

    }

    /**
     * Fills every label and switch from stored preferences. It runs in onCreate and again after
     * data is cleared, so values reset by clearCache show up at once; each call also makes a new
     * SettingHelper.
     */
    private void initData() {
        mAppData = AppData.inst();
        mVersionName = mAppData.getAppContext().getManifestVersion();
        mSettingHelper = new SettingHelper(this, this, this);
        mPreferenceManager = PreferenceManager.getInstance();
        mCurrentFontSizeIndex = mPreferenceManager.getTextSize();
        // The stored choice index is converted for AppData through FONT_CHOICE_INDEX, so a stored
        // index of 0 becomes font size preference 1.
        AppData.inst().setFontSizePref(FONT_CHOICE_INDEX[mPreferenceManager.getTextSize()]);
        mCurrentSearchEngineIndex = mPreferenceManager.getSearchChoice();

        String[] searchEngine = getResources().getStringArray(R.array.default_browser_array);
        // The stored search and font choices index straight into their string arrays, so each
        // stored value has to be a valid position in its array.
        mCurrentSearchEngineTv.setText(searchEngine[mCurrentSearchEngineIndex]);
        String[] fontArray = getResources().getStringArray(R.array.font_size_array);
        mCurrentFontSizeTv.setText(fontArray[mCurrentFontSizeIndex]);

        mNotifySwitchBtn.setChecked(MessageConfig.getIns().getNotifyEnabled());

        if (!TextUtils.isEmpty(mVersionName)) {
            mVersionNameTv.setText(mVersionName);
        }
        if (SpipeData.instance().isLogin()) {
            mLoginOutLayout.setVisibility(View.VISIBLE);
        } else {
            mLoginOutLayout.setVisibility(View.GONE);
        }
        // The label above already used the raw manifest version; this second read only fixes the
        // field, setting it to "1.0" when the version is empty.
        if (StringUtils.isEmpty(mVersionName = mAppData.getAppContext().getManifestVersion())) {
            mVersionName = "1.0";
        }

        String text = mAppData.getReleaseBuildString();
        // In debug mode the user info is shown at once, and the tap gesture is disabled by marking
        // it as shown.
        if (DebugUtils.isDebugMode(getApplicationContext())) {
            text = showUserInfo();
            mHasShowUserInfo = true;
        }
        mRelease.setText(text);
    }


    private void onNotifyEnableChanged(boolean enable) {
        MessageConfig.getIns().setNotifyEnabled(enable);
    }

    public void onNotificationClick(View view) {
    }

    public void onDefaultBrowserClick(View view) {
    }

    /**
     * Opens a single-choice dialog preselected on the current engine. On OK with a non-empty
     * selection, the first index updates the label and is saved; cancel changes nothing.
     */
    public void onSearchEngineClick(View view) {
        // dialog type 0: single choice
        SettingDialog settingDialog = new SettingDialog(this, getResources().getString(R.string.default_search_engine_title),
                getResources().getStringArray(R.array.default_browser_array),
                new SettingDialog.SettingDialogCallback() {
                    @Override
                    public void onOkClick(List<Integer> selectedIndex) {

                        if (selectedIndex != null && selectedIndex.size() > 0) {
                            String[] searchEngine = getResources().getStringArray(R.array.default_browser_array);
                            mCurrentSearchEngineIndex = selectedIndex.get(0).intValue();
                            mCurrentSearchEngineTv.setText(searchEngine[mCurrentSearchEngineIndex]);
                            mPreferenceManager.setSearchChoice(mCurrentSearchEngineIndex);
                        }
                    }

                    @Override
                    public void onCancelClick(List<Integer> selectedIndex) {
                    }
                }, 0, mCurrentSearchEngineIndex);
        settingDialog.show();
        new LogEventV3.Builder("click_search_engine").build().send();
    }

    /**
     * Same flow as the search engine dialog, but OK also pushes the mapped value to AppData and
     * broadcasts the change so other screens can re-render their text.
     */
    public void onFontSizeClick(View view) {
        SettingDialog settingDialog = new SettingDialog(this, getResources().getString(R.string.default_font_size_title),
                getResources().getStringArray(R.array.font_size_array),
                new SettingDialog.SettingDialogCallback() {
                    @Override
                    public void onOkClick(List<Integer> selectedIndex) {
                        if (selectedIndex != null && selectedIndex.size() > 0) {
                            String[] fontArray = getResources().getStringArray(R.array.font_size_array);
                            mCurrentFontSizeIndex = selectedIndex.get(0).intValue();
                            mCurrentFontSizeTv.setText(fontArray[mCurrentFontSizeIndex]);
                            mPreferenceManager.setTextSize(mCurrentFontSizeIndex);
                            AppData.inst().setFontSizePref(FONT_CHOICE_INDEX[mCurrentFontSizeIndex]);
                            notifyFontSizeChange();
                        }
                    }

                    @Override
                    public void onCancelClick(List<Integer> selectedIndex) {
                    }
                }, 0, mCurrentFontSizeIndex);
        settingDialog.show();
        new LogEventV3.Builder("click_font").build().send();
    }

    private void initProjectMode() {
        View layout = findViewById(R.id.layout_project_mode);

        UIUtils.setViewVisibility(layout, View.VISIBLE);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, ProjectModeActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Multi-choice dialog: every checked row index is ORed into one flag. With nothing checked the
     * flag stays 0, and clearDataAsync returns without showing a dialog.
     */
    public void onClearDateClick(View v) {
        // dialog type 1: multiple choice
        SettingDialog settingDialog = new SettingDialog(SettingActivity.this,
                getResources().getString(R.string.clear_date_title),
                getResources().getStringArray(R.array.clear_data_array),
                new SettingDialog.SettingDialogCallback() {
                    @Override
                    public void onOkClick(List<Integer> selectedIndex) {
                        int flag = 0;
                        for (int index : selectedIndex) {
                            flag |= CLEAR_DATA_MASK_ARRAY[index];
                        }

                        clearDataAsync(flag);
                    }

                    @Override
                    public void onCancelClick(List<Integer> selectedIndex) {
                    }
                }, 1);
        settingDialog.show();
        new LogEventV3.Builder("click_clear_cache").build().send();
    }

    /**
     * Search history is cleared for both history types, 0 (search) and 2 (subscription search).
     */
    private void clearData(int flag) {
        // Each flag is tested on its own, so any mix of the three clears runs in the order
        // history, cache, cookies.
        if ((flag & CLEAR_SEARCH_HISTORY_MASK) == CLEAR_SEARCH_HISTORY_MASK) {
            DBHelper.getInstance(this).clearSearchWordList(0);
            DBHelper.getInstance(this).clearSearchWordList(2);
        }
        if ((flag & CLEAR_CACHE_MASK) == CLEAR_CACHE_MASK) {
            clearCache();
        }
        if ((flag & CLEAR_COOKIE_MASK) == CLEAR_COOKIE_MASK) {
            clearCookie();
        }
    }

    /**
     * Does nothing for flag 0. Otherwise it shows a blocking dialog, does the clearing off the UI
     * thread and hands completion back through mHandler.
     */
    private void clearDataAsync(final int flag) {
        if (flag == 0)
            return;
        // Not cancelable, so the user cannot dismiss it while clearing runs; only handleMsg closes
        // it.
        final AlertDialog getTagDlg = ThemeConfig.getThemedAlertDlgBuilder(SettingActivity.this)
                .setTitle(com.ss.android.article.base.R.string.tip)
                .setMessage(com.ss.android.article.base.R.string.clearing_cache).setCancelable(false).show();
        mClearCacheDialogRef = new WeakReference<>(getTagDlg);
        new ThreadPlus() {

            @Override
            public void run() {
                long start = System.currentTimeMillis();
                clearData(flag);
                //hold dialog at least 500ms
                if (System.currentTimeMillis() - start < 500) {
                    // The sleep is a full 500 ms, not the remainder: a clear that took 200 ms
                    // keeps the dialog up for about 700 ms in total.
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Views and dialogs must be touched on the UI thread, so the result is posted to
                // the handler instead of handled here.
                mHandler.sendEmptyMessage(MSG_CLEAR_PIC);
            }
        }.start();
    }

    /**
     * Clears image, video and Fresco disk caches, and also resets PreferenceManager data, which is
     * why handleMsg reruns initData afterwards.
     */
    private void clearCache() {
        new BaseImageManager(this).clearAllCache();
        new BaseVideoManager(this).clearAllCache();
        VideoDependManager.getInstance().clearCache();
        FrescoUtils.clearDiskCaches();
        mPreferenceManager.clearData();
    }


    private void clearCookie() {
        // Removes every cookie held by the WebView CookieManager, session and persistent alike.
        CookieManager.getInstance().removeAllCookie();
    }

    public void onFeedBackClick(View v) {
        startActivity(new Intent(this, FeedbackActivity.class));
        new LogEventV3.Builder("click_feedback").build().send();
    }

    /**
     * The update check runs only once write access to external storage is granted; a denial does
     * nothing.
     */
    public void onCheckUpdateClick(View v) {
        String permissions[] = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, permissions, new PermissionsResultAction() {
            @Override
            public void onGranted() {
                //there is all the permissions we needed
                mSettingHelper.checkNewVersion();
            }

            @Override
            public void onDenied(String permission) {
            }
        });
    }

    public void onBackCLick(View view) {
        this.finish();
    }

    /**
     * isActive and isViewValid are how SettingHelper, built with this activity as its listener,
     * learns whether the screen is in the foreground or already destroyed.
     */
    @Override
    public boolean isActive() {
        return mStatusActive;
    }

    @Override
    public boolean isViewValid() {
        return !mStatusDestroyed;
    }

    @Override
    public void onUpdateFinished() {
        if (!mStatusActive) {
            return;
        }
    }

    @Override
    public void onClearCacheFinished() {

    }

    @Override
    public void handleMsg(Message msg) {
        // The clearing dialog is dismissed for any message, while only MSG_CLEAR_PIC shows the
        // toast and refreshes the screen.
        AlertDialog clearCacheDialog = null;
        if (mClearCacheDialogRef != null) {
            clearCacheDialog = mClearCacheDialogRef.get();
        }
        if (clearCacheDialog != null) {
            clearCacheDialog.dismiss();
        }

        if (msg.what == MSG_CLEAR_PIC) {
            UIUtils.displayToastWithIcon(this, com.ss.android.article.base.R.drawable.doneicon_popup_textpage,
                    com.ss.android.article.base.R.string.toast_finish_clear);
            initData();
        }
    }

    private void notifyFontSizeChange() {
        // Other components listening for this local action pick up the new font size that AppData
        // now holds.
        LocalBroadcastManager.getInstance(getApplication()).sendBroadcast(new Intent("com.ss.android.article.browser.modifyFontSize"));
    }
}
