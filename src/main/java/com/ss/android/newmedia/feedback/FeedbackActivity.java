/*
 * Shows the feedback screen, where two tab indicators switch between a fragment listing the user's
 * own feedback and a WebView holding an FAQ page. Switching tabs only changes visibility. onCreate
 * reads the launch extras, wires the views through initUI, adds the list fragment under a fixed
 * tag and loads the FAQ URL built from a base constant plus night-mode, common and anchor parts.
 * The write button opens the submit screen for a result, and a successful result makes
 * onActivityResult refresh the fragment found by that tag. A large-image dialog and its loader are
 * created lazily and share the task info and image manager that the lifecycle methods pause,
 * resume, stop and cancel. A static helper starts a background check that hands a feedback query
 * to a worker thread reporting through a caller's handler.
 */
package com.ss.android.newmedia.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.frameworks.baselib.network.http.util.TaskInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.common.ui.view.SwipeOverlayFrameLayout;
import com.ss.android.common.util.ToolUtils;
import com.ss.android.feedback.R;
import com.ss.android.image.BaseImageManager;
import com.ss.android.image.LargeImageDialog;
import com.ss.android.image.loader.LargeImageLoader;
import com.ss.android.newmedia.AbsConstants;
import com.ss.android.newmedia.activity.BaseActivity;
import com.ss.android.theme.ThemeConfig;

import java.io.File;

public class FeedbackActivity extends BaseActivity
{

    /**
     * Key of the legacy last-time value inside the preferences file named by
     * KEY_FEEDBACK_LAST_TIME; CheckFeedbackTask reads both and then deletes that file.
     */
    private static final String KEY_LAST_TIME = "key_last_time";
    private static final String KEY_FEEDBACK_LAST_TIME = "feedback_last_time";
    /**
     * Tag of the list fragment; onActivityResult finds the fragment by this tag, so both places
     * must keep the same value.
     */
    private static final String TAB_MY = "_my_";
    /**
     * Request code for the submit screen; only this code is handled in onActivityResult, and all
     * others go to the superclass.
     */
    private static final int REQ_SUMBIT = 1001;
    public static final String ANCHOR_BIND_EXIST = "faq-76";//绑定常见问题FAQ的anchor id
    public static final String BUNDLE_ANCHOR = "anchor";
    public static final String BUNDLE_TAB_TYPE = "tab_name";
    public static final String KEY_APPKEY = "key_appkey";
    public static final String KEY_QUESTION_ID = "key_question_id";
    public static final String KEY_ENTER_FROM = "key_enter_from";

    /**
     * Patch hook checked at the top of each method: when PatchProxy reports support, the call is
     * dispatched to it and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Stays null until onCreate; if the intent has no app key it becomes the empty string, and
     * that value goes to the fragment arguments and to the submit intent.
     */
    String mAppKey = null;
    /**
     * Question id from the intent, -1 when absent; it is forwarded unchanged to the submit screen.
     */
    private int mFaqId;

    TextView mMyView;
    TextView mCommonView;

    private TextView mBackBtn;
    private TextView mTitleView;
    private View mWriteBtn;

    WebView mWebView;

    private SwipeOverlayFrameLayout mSwipeOverlay;
    private View mTitleBar;

    private boolean mIsNightMode = false;
    /**
     * Read from a resource in onCreate; when true, onResume never shows the dimming overlay.
     */
    private boolean mUseReallyNightMode = true;
    private View mNightModeView;

    private LargeImageLoader mLargeImageLoader;
    private LargeImageDialog mLargeImageDlg;
    private BaseImageManager mImageMgr;
    private TaskInfo mTaskInfo;

    private FragmentManager         mFragMgr;
    private MyFeedbackFragment     mFeedbackFragment;

    /**
     * Set from the intent before initUI runs; initUI installs the swipe listener only when this is
     * true.
     */
    private boolean mUseSwip;
    public static final int TAB_TYPE_MY = 1;
    public static final int TAB_TYPE_OTHER = 2;
    /**
     * Picks which swipe direction closes the screen: a left swipe when true, a right swipe when
     * false.
     */
    boolean mSlideOutLeft = false;
    private int     mScreenTabType = TAB_TYPE_MY;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 49653, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 49653, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);

        // Defaults used when the intent is null or lacks an extra: the My tab and no anchor.
        String anchor = null;
        int tabType = TAB_TYPE_MY;
        Intent intent = getIntent();
        if (intent != null) {
            mAppKey = intent.getStringExtra(KEY_APPKEY);
            mUseSwip = intent.getBooleanExtra("use_swipe", false);
            mSlideOutLeft = intent.getBooleanExtra("slide_out_left", false);
            tabType = intent.getIntExtra(BUNDLE_TAB_TYPE, TAB_TYPE_MY);
            mFaqId = intent.getIntExtra(KEY_QUESTION_ID, -1);
            anchor = intent.getStringExtra(BUNDLE_ANCHOR);
        }
        // initUI must run after the extras are read, because it checks mUseSwip to decide on the
        // swipe listener; mAppKey is read only later, when the write button is clicked.
        initUI();
        if (mAppKey == null) {
            mAppKey = "";
        }
        mUseReallyNightMode = getResources().getBoolean(R.bool.feedback_use_really_night_mode);
        mImageMgr = new BaseImageManager(this);
        mTaskInfo = new TaskInfo();

        Bundle params = new Bundle();
        params.putString(KEY_APPKEY, mAppKey);

        mFeedbackFragment = new MyFeedbackFragment();
        mFeedbackFragment.setArguments(params);

        // Example: with night mode on and anchor faq-76, the URL is FAQ_URL, then ?night_mode=1,
        // then the common params, then #faq-76; the anchor is appended last so the fragment stays
        // at the end of the URL.
        String faqUrl = AbsConstants.FAQ_URL;
        faqUrl += "?night_mode=" + (ThemeConfig.isNightModeToggled() ? 1 : 0);
        faqUrl = addCommonParams(faqUrl);
        if (!StringUtils.isEmpty(anchor)){
            faqUrl += "#" + anchor;
        }

        mFragMgr = getSupportFragmentManager();

        FragmentTransaction ft = mFragMgr.beginTransaction();
        ft.add(R.id.fragment_container, mFeedbackFragment, TAB_MY);
        ft.commit();

        // Any tab type other than TAB_TYPE_OTHER selects the My tab: 2 shows the WebView and marks
        // the right indicator, while 1 or an unknown 5 keeps the WebView gone.
        mMyView.setSelected(TAB_TYPE_OTHER != tabType);
        mCommonView.setSelected(TAB_TYPE_OTHER == tabType);

        mWebView.setVisibility(TAB_TYPE_OTHER == tabType ? View.VISIBLE : View.GONE);
        // The FAQ page loads even when the My tab is shown, so a later tab switch only changes
        // visibility and does not load anything.
        TTUtils.loadWebViewUrl(faqUrl, mWebView, null, true);

        // 关闭红点提醒
        FeedBackGlobalSetting.getIns().setHasNewFeedback(false);
    }
    @Override
    public int getLayout() {
        return R.layout.feedback_activity;
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49654, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49654, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();

        // The loader exists only after showLargeImage has run once, hence the null check here and
        // in onStop and onDestroy.
        if(null != mLargeImageLoader)
           mLargeImageLoader.resume();

        // Overlay rule: hidden when real night mode is used; otherwise shown only while night mode
        // is toggled on. The check runs again on every resume.
        if (mUseReallyNightMode) {
            mNightModeView.setVisibility(View.GONE);
        }
        else {
            if (ThemeConfig.isNightModeToggled()) {
                mNightModeView.setVisibility(View.VISIBLE);
            }
            else {
                mNightModeView.setVisibility(View.GONE);
            }
        }
    }



    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49655, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49655, new Class[0], Void.TYPE);
            return;
        }
        super.onStop();

        if(null != mLargeImageLoader)
            mLargeImageLoader.pause();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49656, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49656, new Class[0], Void.TYPE);
            return;
        }
        // The dialog is dismissed and dropped before the superclass teardown; after it, the loader
        // is stopped and the task info it was built with is cancelled.
        if (null != mLargeImageDlg) {
            mLargeImageDlg.dismiss();
            mLargeImageDlg = null;
        }
        super.onDestroy();

        if(null != mLargeImageLoader)
            mLargeImageLoader.stop();

        if(null != mTaskInfo)
            mTaskInfo.setCanceled();
    }

    /**
     * 初始化标题栏
     */
    private void initUI() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49657, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49657, new Class[0], Void.TYPE);
            return;
        }
        mTitleBar = findViewById(R.id.title_bar);
        mWebView = (WebView) findViewById(R.id.web_container);
        // JavaScript is enabled here, before onCreate loads the FAQ URL into this view.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mMyView = (TextView) findViewById(R.id.indicator_left);
        // The two indicators are exclusive: each click selects one, clears the other and shows or
        // hides the WebView, while the list fragment stays added.
        mMyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 49664, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 49664, new Class[]{View.class}, Void.TYPE);
                    return;
                }

                mMyView.setSelected(true);
                mCommonView.setSelected(false);
                mWebView.setVisibility(View.GONE);
            }
        });
        mCommonView = (TextView) findViewById(R.id.indicator_right);
        mCommonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 49665, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 49665, new Class[]{View.class}, Void.TYPE);
                    return;
                }

                mMyView.setSelected(false);
                mCommonView.setSelected(true);
                mWebView.setVisibility(View.VISIBLE);
            }
        });
        mBackBtn = (TextView) findViewById(R.id.back);
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 49666, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 49666, new Class[]{View.class}, Void.TYPE);
                    return;
                }

                onBackPressed();
            }
        });
        mTitleView = (TextView) findViewById(R.id.title);
        mTitleView.setText(R.string.title_feedback);
        mWriteBtn = findViewById(R.id.write_btn);
        mWriteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 49667, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 49667, new Class[]{View.class}, Void.TYPE);
                    return;
                }

                // The submit screen gets the same app key and question id; it is started for a
                // result so that a successful submit can refresh the list.
                Intent intent = new Intent(FeedbackActivity.this, SubmitFeedbackActivity.class);
                intent.putExtra(KEY_APPKEY, mAppKey);
                intent.putExtra(KEY_QUESTION_ID, mFaqId);
                startActivityForResult(intent, REQ_SUMBIT);
            }
        });
        TextView postComment = (TextView) findViewById(R.id.post_comment);
        postComment.setText(R.string.info_input_here);

        mNightModeView = findViewById(R.id.night_mode_overlay);

        View swipeOverlay = findViewById(R.id.swipe_overlay);
        // The swipe overlay is optional: if the layout's view is not a SwipeOverlayFrameLayout,
        // mSwipeOverlay stays null and no swipe listener is set.
        if (swipeOverlay instanceof SwipeOverlayFrameLayout) {
            mSwipeOverlay = (SwipeOverlayFrameLayout) swipeOverlay;
        }
        if (mUseSwip && mSwipeOverlay != null) {
            mSwipeOverlay.setOnSwipeListener(new SwipeOverlayFrameLayout.OnSwipeListener() {
                @Override
                public boolean onSwipeRight() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49668, new Class[0], Boolean.TYPE)) {
                        return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49668, new Class[0], Boolean.TYPE)).booleanValue();
                    }
                    // Returning true marks the swipe as handled after closing; a swipe in the
                    // other direction returns false and is left to the overlay.
                    if (!mSlideOutLeft) {
                        onBackPressed();
                        return true;
                    }
                    return false;
                }

                @Override
                public boolean onSwipeLeft() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49669, new Class[0], Boolean.TYPE)) {
                        return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49669, new Class[0], Boolean.TYPE)).booleanValue();
                    }
                    if (mSlideOutLeft) {
                        onBackPressed();
                        return true;
                    }
                    return false;
                }
            });
        }

    }


    /**
     * Shows a full-size image in the dialog; it does nothing when the views are no longer valid,
     * the url is empty, or the dialog is already showing.
     */
    void showLargeImage(String url, String thumbUri, Bitmap thumbBmp) {
        if (PatchProxy.isSupport(new Object[]{url, thumbUri, thumbBmp}, this, changeQuickRedirect, false, 49658, new Class[]{String.class, String.class, Bitmap.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, thumbUri, thumbBmp}, this, changeQuickRedirect, false, 49658, new Class[]{String.class, String.class, Bitmap.class}, Void.TYPE);
            return;
        }
        if (!isViewValid()) {
            return;
        }
        if (StringUtils.isEmpty(url)) {
            return;
        }
        // Builds the dialog and loader lazily on first use; the dialog fills two of the loader's
        // constructor slots and then receives the loader, so each references the other.
        if (null == mLargeImageDlg) {
            mLargeImageDlg = new LargeImageDialog(this, mImageMgr, true);
            mLargeImageLoader = new LargeImageLoader(this, mTaskInfo, mImageMgr, mLargeImageDlg, mLargeImageDlg);
            mLargeImageDlg.setImageLoader(mLargeImageLoader);
        }
        if (mLargeImageDlg.isShowing()) {
            return;
        }
        // reload runs after setImage and show, so it acts on the image just set.
        mLargeImageDlg.setImage(url, thumbUri, thumbBmp);
        mLargeImageDlg.show();
        mLargeImageDlg.reload();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 49659, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 49659, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        switch (requestCode) {
            case REQ_SUMBIT:
                // Only RESULT_OK refreshes, so a cancelled submit leaves the list unchanged. The
                // fragment is looked up by tag, and the instanceof check also covers a lookup that
                // returns null.
                if (resultCode == Activity.RESULT_OK) {
                    // 更新列表数据
                    Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAB_MY);
                    if (fragment instanceof MyFeedbackFragment)
                        ((MyFeedbackFragment) fragment).refreshList();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Can be called without this screen being open; any context works, because the task keeps only
     * its application context.
     */
    public static void needNotify(final Context context, final String appKey,
                                  final WeakHandler mHandler) {
        if (PatchProxy.isSupport(new Object[]{context, appKey, mHandler}, null, changeQuickRedirect, true, 49660, new Class[]{Context.class, String.class, WeakHandler.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, appKey, mHandler}, null, changeQuickRedirect, true, 49660, new Class[]{Context.class, String.class, WeakHandler.class}, Void.TYPE);
            return;
        }
        // Fire and forget: the result is reported through the given handler by FeedbackThread,
        // not returned here.
        new CheckFeedbackTask(context, appKey, mHandler).execute();
    }

    /**
     * Background step of needNotify: it resolves the starting value for the query, then hands the
     * query to FeedbackThread; doInBackground returns null and there is no post-execute step.
     */
    private static class CheckFeedbackTask extends AsyncTask<Void, Void, Void> {

        public static ChangeQuickRedirect changeQuickRedirect;
        private final Context context;
        private final String appKey;
        private final WeakHandler handler;

        public CheckFeedbackTask(final Context context, final String appKey, final WeakHandler handler) {
            // Keeps the application context, so the running task does not hold on to an activity
            // passed in.
            this.context = context.getApplicationContext();
            this.appKey = appKey;
            this.handler = handler;
        }
        @Override
        public Void doInBackground(Void... params) {
            if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 49670, new Class[]{Void[].class}, Void.class)) {
                return (Void) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 49670, new Class[]{Void[].class}, Void.class);
            }
            try {
                // Starting value for the query: the value the database returns, replaced from the
                // legacy preferences only when it is zero or negative.
                long lastTime = FeedbackDBManager.getInstance(context).getMaxMinId(true);
                if (null != context.getFilesDir()) {
                    // Path of the legacy preferences file, made from the parent of the files
                    // directory plus shared_prefs; the preferences are read only when this file
                    // exists.
                    File file = new File(context.getFilesDir().getParent() + "/shared_prefs", KEY_FEEDBACK_LAST_TIME + ".xml");
                    if (file != null && file.exists()) {
                        if (lastTime <= 0) {//第一次，minId=0的时候，需要从SharePreference里取一次原始数据
                            SharedPreferences prefs = context.getSharedPreferences(KEY_FEEDBACK_LAST_TIME, Context.MODE_PRIVATE);
                            if (prefs.contains(KEY_LAST_TIME)) {
                                // Example: if the database gives 0 and the file stores 5000,
                                // lastTime becomes 5000; if the key is missing, lastTime stays 0.
                                lastTime = prefs.getLong(KEY_LAST_TIME, -1);
                            }
                        }
                        // The file is deleted whether or not its value was read, so later runs
                        // find no file and rely on the database value alone.
                        file.delete();
                    }
                }
                // Only appKey and lastTime vary; the other query values are fixed. If anything
                // above throws, the catch ends the task before a thread starts, and the handler
                // receives nothing.
                QueryFeedbackObject query = new QueryFeedbackObject(appKey, 0, lastTime, 50, 0, 2);
                FeedbackThread thread = new FeedbackThread(handler, context, query);
                thread.start();
            } catch (Exception e) {}

            return null;
        }

    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49661, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49661, new Class[0], Void.TYPE);
            return;
        }
        // Guards against a second call while already finishing, for example a back press followed
        // by a swipe.
        if (isFinishing()) {
            return;
        }
        Intent home = null;
        // When this screen is the only one in its task, the app's launch intent is fetched before
        // finish and started after it, so leaving feedback returns to the app instead of closing
        // it.
        if (isTaskRoot()) {
            home = ToolUtils.getLaunchIntentForPackage(this, getPackageName());
        }
        finish();
        if (home != null) {
            startActivity(home);
        }
    }

    /**
     * Same as the two-argument form with needSec false; onCreate uses this form for the FAQ URL.
     */
    public static String addCommonParams(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, null, changeQuickRedirect, true, 49662, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url}, null, changeQuickRedirect, true, 49662, new Class[]{String.class}, String.class);
        }
        return addCommonParams(url, false);
    }

    public static String addCommonParams(String url, boolean needSec) {
        if (PatchProxy.isSupport(new Object[]{url, new Byte(needSec ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 49663, new Class[]{String.class, Boolean.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url, new Byte(needSec ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 49663, new Class[]{String.class, Boolean.TYPE}, String.class);
        }
        // Delegates entirely to AppLogNewUtils, which decides which parameters are appended.
        return AppLogNewUtils.addCommonParams(url, needSec);
    }
}
