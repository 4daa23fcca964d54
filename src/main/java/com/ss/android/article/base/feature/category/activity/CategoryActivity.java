/*
 * Shows one feed category on its own screen. init reads the launching intent and rejects
 * unsupported types, empty category names, or web categories without a url. It then takes the
 * CategoryItem from CategoryManager, or builds one from the extras, and initView sets the title,
 * the optional add and subscribe controls, and the content fragment. Analytics go through onEvent
 * and sendEventWithSrc, labelled from intent extras. A video controller is created on demand in
 * the top video holder, gets the first chance to handle back presses, and has its media released
 * on pause.
 */
package com.ss.android.article.base.feature.category.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.category.model.CategoryManager;
import com.ss.android.article.base.feature.feed.ICategoryActivity;
import com.ss.android.article.base.feature.feed.activity.ArticleRecentFragment;
import com.ss.android.article.base.feature.model.CategoryItem;
import com.ss.android.article.base.feature.video.IVideoController;
import com.ss.android.article.base.feature.video.IVideoControllerContext;
import com.ss.android.article.common.module.IVideoDepend;
import com.ss.android.article.common.module.manager.ModuleManager;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.common.util.ToolUtils;
import com.ss.android.feed.R;
import com.ss.android.newmedia.activity.BaseActivity;
import com.ss.android.newmedia.app.PopupToast;

import org.json.JSONObject;

public class CategoryActivity extends BaseActivity implements ICategoryActivity, IVideoControllerContext {
    private AppData mAppData;
    private CategoryItem mCategory;
    private CategoryManager mCategoryManager;
    /**
     * Copied from the "support_subscribe" extra; the subscribe bar can appear only when this is
     * true.
     */
    private boolean mSupportSubscribe;

    private String mGdExtJson;
    private String mFromCategoryName;
    /**
     * From the "list_type" extra, default -1; only 1 to 4 give a non-empty label in getEventLabel.
     */
    private int listType;
    private String mGdLabel;
    private int mWendaReferType;
    private String mApiParam;
    /**
     * Event name used by every onEvent call and by the event sent at the end of init.
     */
    private String mEventName = "channel_detail";
    private String mCategoryId;
    private String mFrom;
    private String extra;

    private PopupToast mPopupToast;

    private View mSubscribeBar;
    private TextView mAddChannelTv;
    private TextView mSubscribeHintText;
    private TextView mSubscribeBtn;
    /**
     * Built once by addFragment; while it is non-null, addFragment only shows it again.
     */
    private Fragment mFragment = null;
    /**
     * 全屏视频
     */
    protected IVideoController mVideoController;
    /**
     * Stays null if the layout lacks a FrameLayout with this id, and then getVideoController
     * returns null.
     */
    protected FrameLayout mTopVideoHolder;
    private final static String TAG = CategoryActivity.class.getSimpleName();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // An app setting decides fullscreen, and the flag is applied to the window before the base
        // class onCreate runs.
        if (AppData.inst().getAppSettings().isCalendarActivityFullScreen()) {
            // 支持全屏
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayout() {
        return R.layout.category_activity;
    }

    @Override
    public void init() {
        super.init();
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        // A missing root view or holder leaves mTopVideoHolder null, which turns off video
        // controller creation.
        if (mRootView != null) {
            View view = mRootView.findViewById(R.id.top_video_holder);
            if (view instanceof FrameLayout) {
                mTopVideoHolder = (FrameLayout) view;
            }
        }
        listType = intent.getIntExtra("list_type", -1);
        mCategoryId = intent.getStringExtra("category_id");
        mFromCategoryName = intent.getStringExtra("from_category");
        mGdExtJson = intent.getStringExtra("gd_ext_json");
        mGdLabel = intent.getStringExtra("gd_label");
        mApiParam = intent.getStringExtra("api_param");
        mWendaReferType = intent.getIntExtra("wenda_refer_type", 0);
        // Reads the same extra as mGdExtJson; this local copy is parsed only for the entry event
        // below.
        String gdExtJson = intent.getStringExtra("gd_ext_json");
        int type = intent.getIntExtra("type", 4);
        String categoryName = intent.getStringExtra("category");
        String displayName = intent.getStringExtra("name");
        String webUrl = intent.getStringExtra("web_url");
        int flag = intent.getIntExtra("flag", 0);
        boolean subscribe = intent.getBooleanExtra("support_subscribe", false);
        mFrom = intent.getStringExtra("enter_from");
        extra = intent.getStringExtra("extra");

        // Only types 1, 3, 4 and 5 are accepted; for example, type 2 finishes the activity before
        // any view is built.
        if (!(type == 4
                || type == 3
                || type == 1
                || type == 5)) {
            finish();
            return;
        }

        if (StringUtils.isEmpty(categoryName)) {
            finish();
            return;
        }
        // a web category needs a url
        if (type == 5 && StringUtils.isEmpty(webUrl)) {
            finish();
            return;
        }
        mAppData = AppData.inst();
        mSupportSubscribe = subscribe;
        mCategoryManager = CategoryManager.getInstance(this);
        // A category already known to the manager wins, so the intent's type, name, url, flag and
        // id are used only when the lookup returns null.
        mCategory = mCategoryManager.getCategoryItem(categoryName);
        if (mCategory == null) {
            mCategory = new CategoryItem(type, categoryName, displayName, "", "", webUrl);
            mCategory.flags = flag;
            mCategory.categoryId = mCategoryId;
        }
        initView();
        // The label is "enter" unless a gd_label extra replaces it (see onEvent).
        onEvent("enter");
        if (!StringUtils.isEmpty(mFrom)) {
            onEvent("enter_from_" + mFrom);
        }
        JSONObject jsonObj = null;
        if (!StringUtils.isEmpty(gdExtJson)) {
            try {
                jsonObj = new JSONObject(gdExtJson);
            } catch (Exception e) {
                Logger.e(TAG, "exception in init : " + e.toString());
            }
        }
        // The event is sent only when category_id parses as a long; a null or non-numeric id
        // throws, and the catch drops the event silently.
        try {
            sendEventWithSrc(mEventName, Long.parseLong(mCategoryId), 0l, jsonObj);
        } catch (Exception e) {}
    }

    @Override
    public View onCreateContentView(View child) {
        setSlideable(true);
        return super.onCreateContentView(child);
    }

    private void initView() {
        // With an empty display name the title is the suffix alone; otherwise it is the name
        // followed by the suffix.
        if (StringUtils.isEmpty(mCategory.getDisplayName())) {
            mTitleView.setText(getString(R.string.category_suffix));
        } else {
            mTitleView.setText(mCategory.getDisplayName()  + getString(R.string.category_suffix));
        }

        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackBtnClick();
            }
        });

        mAddChannelTv = (TextView)findViewById(R.id.add_channel);
        mAddChannelTv.setCompoundDrawablesWithIntrinsicBounds(
                getResources().getDrawable(R.drawable.add_channel), null, null, null);
        mAddChannelTv.setCompoundDrawablePadding((int)UIUtils.dip2Px(this, 4));
        // The add button shows only for "question_and_answer" when that category is not already
        // first-visible; every other category hides it.
        if(mCategoryManager.isFirstVisiable(mCategory.categoryName) || !"question_and_answer".equals(mCategory.categoryName)){
            mAddChannelTv.setVisibility(View.GONE);
        }else {
            mAddChannelTv.setVisibility(View.VISIBLE);
            mAddChannelTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobClickCombiner.onEvent(CategoryActivity.this, "channel_detail", "add_question_and_answer");
                    // Subscribes, refreshes listeners, hides the button, shows a toast over the
                    // title, then logs "add".
                    mCategoryManager.subscribeCategory(mCategory, true);
                    mCategoryManager.notifyRefresh();
                    mAddChannelTv.setVisibility(View.GONE);
                    showToast(R.drawable.doneicon_popup_textpage, R.string.subscribe_category_to_index_success);
                    onEvent("add");
                }
            });
        }

        mSubscribeBar = findViewById(R.id.subscribe_layout);
        mSubscribeHintText = (TextView) findViewById(R.id.subscribe_hint);
        mSubscribeBtn = (TextView) findViewById(R.id.subscribe_btn);
        // The bar needs subscribe support from the intent and a category that is neither
        // first-visible nor already subscribed.
        if(mSupportSubscribe && !mCategoryManager.isFirstVisiable(mCategory.categoryName)
                        && !mCategoryManager.subscribeContains(mCategory.categoryName)){
            mSubscribeBar.setVisibility(View.VISIBLE);
            mSubscribeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCategoryManager.subscribeCategory(mCategory, true);
                    mCategoryManager.notifyRefresh();
                    mSubscribeBar.setVisibility(View.GONE);
                    showToast(R.drawable.doneicon_popup_textpage, R.string.subscribe_category_to_index_success);
                    onEvent("add");
                }
            });
        }else {
            mSubscribeBar.setVisibility(View.GONE);
        }

        addFragment();
    }

    private void addFragment(){
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (mFragment == null) {
            // Type 5 is a web category shown in a browser fragment; other types get the article
            // list.
            if (mCategory.articleType == 5) {
                boolean isDayMode = !mAppData.isNightModeToggled();
                String url = mCategory.web_url;
                StringBuilder urlBuffer = new StringBuilder(url);
                // The day-mode flag goes into the url fragment: "a" in day mode becomes
                // "a#tt_daymode=1", and "a#k=v" becomes "a#k=v&tt_daymode=1". A '#' at index 0 is
                // not treated as an existing fragment.
                if (url != null && url.indexOf('#') > 0) {
                    urlBuffer.append("&");
                } else {
                    urlBuffer.append("#");
                }
                urlBuffer.append("tt_daymode=").append(isDayMode ? 1 : 0);
                url = urlBuffer.toString();

                boolean supportJs = mCategory.supportJs();
                Bundle args = new Bundle();
                args.putString("category", mCategory.categoryName);
                args.putInt("category_article_type", mCategory.articleType);
                args.putBoolean("support_js", supportJs);
                args.putString("bundle_url", url);
                args.putBoolean("bundle_no_hw_acceleration", true);
                // The fragment applies day/night styling itself only when the page does not
                // support JS.
                args.putBoolean("bundle_use_day_night", !supportJs);
                mFragment = new CategoryBrowserFragment();
                mFragment.setArguments(args);
            } else {
                Bundle args = new Bundle();
                // Q&A hides the activity title and passes the refer type, plus api_param only when
                // it is non-empty.
                if("question_and_answer".equals(mCategory.categoryName)){
                    mTitleView.setVisibility(View.GONE);
                    args.putInt("wenda_refer_type", mWendaReferType);
                    if(!TextUtils.isEmpty(mApiParam)) {
                        args.putString("api_param", mApiParam);
                    }
                }
                args.putString("category", mCategory.categoryName);
                args.putInt("category_article_type", mCategory.articleType);
                if (!StringUtils.isEmpty(extra)) {
                    args.putString("extra", extra);
                }
                mFragment = new ArticleRecentFragment();
                mFragment.setArguments(args);

            }
            // Replace runs only when the fragment is new; show and commit run on every call.
            ft.replace(R.id.article_layout, mFragment);
        }
        ft.show(mFragment);
        ft.commit();
    }



    @Override
    public int getDayBackgroundRes() {
        return R.color.activity_bg_color;
    }

    @Override
    public int getNightBackgroundRes() {
        return R.color.activity_bg_color;
    }

    @Override
    public void onBackPressed() {
        // Ignores back presses once finishing has started.
        if (isFinishing()) {
            return;
        }
        IVideoController controller = tryGetVideoController();
        // A video controller that handles the back press itself returns true, and the activity
        // stays open.
        if (controller != null
                && controller
                .backPress(this)) {
            return;
        }
        Intent i = null;
        // When this is the only activity in the task, the launch intent is fetched before finish
        // and started after it, so going back reopens the app's entry screen instead of leaving.
        if (isTaskRoot()) {
            i = ToolUtils.getLaunchIntentForPackage(this, getPackageName());
        }
        finish();
        if (i != null) {
            startActivity(i);
        }
    }

    @Override
    public boolean isStreamTab() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // For "news_local" the title is rebuilt from the display name on each resume; an empty
        // name keeps the current title.
        if("news_local".equals(mCategory.categoryName)){
            String displayName = mCategory.getDisplayName();
            if(!StringUtils.isEmpty(displayName)){
                mTitleView.setText(displayName + getString(R.string.category_suffix));
            }
        }
    }

    private void showToast(int icon, int text) {
        // Does nothing when the activity is not active; the popup is created on first use and is
        // anchored to the title view, so it is skipped if that is null.
        if (!isActive()) {
            return;
        }
        if (mPopupToast == null) {
            mPopupToast = new PopupToast(this);
        }
        if (mTitleView != null) {
            mPopupToast.showToast(mTitleView, icon, text);
        }
    }

    private void dismissToast() {
        if (!isActive()) {
            return;
        }
        if (mPopupToast != null) {
            mPopupToast.onDestroy();
        }
    }

    /**
     * mGdExtJson is parsed on every call; a null or malformed value throws inside the try and
     * leaves extJson null.
     */
    private void onEvent(String tag) {
        JSONObject extJson = null;
        try {
            extJson = new JSONObject(mGdExtJson);
        } catch (Exception e) {
        }
        // A gd_label extra replaces every tag; with gd_label "x", the "enter", "enter_from_…" and
        // "add" events all log label "x".
        String label = !StringUtils.isEmpty(mGdLabel) ? mGdLabel : tag;
        MobClickCombiner.onEvent(this, mEventName, label, 0l, 0l, extJson);
    }

    /**
     * The label comes from listType rather than from the caller; an empty event name sends
     * nothing.
     */
    public void sendEventWithSrc(String event, long id, long srcId, JSONObject extra) {
        String label = getEventLabel();
        if (StringUtils.isEmpty(event)) {
            return;
        }
        MobClickCombiner.onEvent(this, event, label, id, srcId, extra);
    }

    public String getEventLabel() {
        // For list type 1, "__all__" maps to "click_headline" and any other non-empty source such
        // as "video" maps to "click_video". An empty source falls through to "".
        if (listType == 1) {
            if ("__all__".equals(mFromCategoryName)) {
                return "click_headline";
            } else {
                if (!StringUtils.isEmpty(mFromCategoryName))
                    return "click_" + mFromCategoryName;
            }
        } else if (listType == 3) {
            return "click_search";
        } else if (listType == 4) {
            return "click_pgc_list";
        } else if (listType == 2) {
            return "click_favorite";
        }

        return "";
    }

    @Override
    public void onPause() {
        // The toast is dismissed before super.onPause, and any playing media is released after it.
        dismissToast();
        super.onPause();
        IVideoController videoController = mVideoController;
        if (videoController != null) {
            videoController.releaseMedia();
        }
    }

    @Override
    public IVideoController getVideoController() {
        // Created through the video module only when a holder exists; until then this returns
        // null.
        if (mVideoController == null && mTopVideoHolder != null) {
            mVideoController = ModuleManager.getModule(IVideoDepend.class).createNew(this, mTopVideoHolder, true);
        }
        return mVideoController;
    }

    @Override
    public IVideoController tryGetVideoController() {
        return mVideoController;
    }
}
