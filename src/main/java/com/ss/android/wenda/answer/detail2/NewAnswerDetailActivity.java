/*
 * Shows one answer detail page and hosts NewAnswerDetailFragment, which renders the content.
 * onCreate reads the launch extras through extraParams. Those extras either carry explicit group,
 * item and ad ids, or point at a position in a cached feed list. AnswerDetailLoader then loads the
 * detail from local storage and, if there is no content, from the network; its callbacks either
 * insert the fragment, show the retry view, or switch to the deleted layout. Title bar and tool
 * bar clicks go to the fragment while it is visible, with activity-level fallbacks for sharing,
 * favoriting and reporting. Most actions also send analytics events, and back navigation can
 * relaunch the app or return to a recorded previous task.
 */
package com.ss.android.wenda.answer.detail2;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.article.common.utils.AppLogParamsBuilder;
import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.account.SpipeData;
import com.ss.android.account.model.PlatformItem;
import com.ss.android.action.ItemActionHelper;
import com.ss.android.action.comment.model.CommentItem;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.schema.AdsAppActivity;
import com.ss.android.article.base.feature.detail.model.ArticleDetail;
import com.ss.android.article.base.feature.detail.model.ArticleInfo;
import com.ss.android.article.base.feature.detail.presenter.ActivityStackManager;
import com.ss.android.article.base.feature.detail.presenter.DetailHelper;
import com.ss.android.article.base.feature.detail.presenter.DetailLoader;
import com.ss.android.article.base.feature.detail.presenter.TabCommentQueryObj;
import com.ss.android.article.base.feature.detail.view.DetailActionListener;
import com.ss.android.article.base.feature.detail2.ICompatDetailActivity;
import com.ss.android.article.base.feature.detail2.IDetailFragment;
import com.ss.android.article.base.feature.detail2.ILogEventContext;
import com.ss.android.article.base.feature.detail2.widget.DeleteView;
import com.ss.android.article.base.feature.detail2.widget.DetailErrorView;
import com.ss.android.article.base.feature.detail2.widget.DetailTitleBar;
import com.ss.android.article.base.feature.detail2.widget.DetailToolBar;
import com.ss.android.article.base.feature.feed.presenter.ArticleListData;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.share.ArticleShareHelper;
import com.ss.android.article.base.feature.update.presenter.UpdateItemMgr;
import com.ss.android.article.base.feature.video.IVideoFullscreen;
import com.ss.android.article.base.utils.FeedHelper;
import com.ss.android.newmedia.util.SharedPref.SharedPrefHelper;
import com.ss.android.article.base.utils.URLUtil;
import com.ss.android.article.common.share.entry.ArticleDetailShareBean;
import com.ss.android.article.common.share.helper.CommonHtmlShareHelper;
import com.ss.android.article.share.dialog.BaseDialog;
import com.ss.android.article.share.entity.MoreItem;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.common.callback.CallbackCenter;
import com.ss.android.common.dialog.AlertDialog;
import com.ss.android.common.ui.view.SwipeOverlayFrameLayout;
import com.ss.android.common.util.ImmersedStatusBarHelper;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.common.util.ToolUtils;
import com.ss.android.common.util.UrlBuilder;
import com.ss.android.common.util.json.JsonUtil;
import com.ss.android.model.ItemIdInfo;
import com.ss.android.model.ItemType;
import com.ss.android.model.SpipeItem;
import com.ss.android.newmedia.activity.SSActivity;
import com.ss.android.newmedia.app.AdsAppBaseActivity;
import com.ss.android.newmedia.helper.RecentAppTracker;
import com.ss.android.newmedia.helper.ShareHelper;
import com.ss.android.newmedia.model.HttpResponseData;
import com.ss.android.night.NightModeManager;
import com.ss.android.theme.ThemeConfig;
import com.ss.android.theme.ThemeR;
import com.ss.android.ugc.R;
import com.ss.android.wenda.WDStatistics;

import java.lang.ref.WeakReference;
import java.net.URISyntaxException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the loader callback, the title bar and tool bar click target, and the log event context
 * for the page. Most interface methods follow one rule: forward to mDetailFragment while it is
 * visible, otherwise use the data held here or a default value.
 */
public class NewAnswerDetailActivity extends SSActivity implements WeakHandler.IHandler,
        DetailLoader.CallBack, ICompatDetailActivity, ILogEventContext, DetailTitleBar.IDetailTitleBarChildViewClickCallback, DetailToolBar.IDetailToolBarChildViewClickCallback {
    public static final String TAG = NewAnswerDetailActivity.class.getSimpleName();
    /**
     * Read from search_result_id in gd_ext_json. A nonzero value makes sendEventV3 also attach
     * search_result_id, source and query to the event.
     */
    long mSearchResultId = 0;
    /**
     * Preference key that defaults to true. showWendaTips writes false after showing the tip once,
     * so both load callbacks skip the tip from then on.
     */
    private static final String FIRST_WRITE_ANSWER = "first_write_answer";

    /**
     * Filled from the flags extra, the group_flags extra or the list article. When mArticle
     * started out null, the first loaded article's flags overwrite it.
     */
    int mGroupFlags = 0;
    /**
     * Stays -1 until set. In the flags path it is only the lowest bit of the flags extra, so it is
     * either 0 or 1.
     */
    int mArticleType = -1;
    long mAdId;
    String mLogExtra;
    long mGroupId;
    long mItemId;
    long mFlags;
    long mFromGid;
    /**
     * Selects how the page was opened: ids taken straight from the extras, or an entry of a cached
     * feed list. It changes how loading, retry and back navigation behave.
     */
    boolean mViewSingleId;
    boolean mIsUgcStyle;
    int mListType;
    String mCategoryName;
    String mSource;
    String mQuery;
    int mAggrType;
    protected boolean mIsJumpComment = false;
    protected boolean mShowWriteCommentDialog = false;

    protected SpipeData mSpipe;
    protected String mDetailSrcLabel = null;
    /**
     * Defaults to 1. Only the value 0 makes extraParams read the previous task id and intent, and
     * makes doOnBackPressed try to return to that task instead of relaunching the app.
     */
    protected int mStayTt = 1;
    protected String mGdExtJson = null;
    protected String mEnterFrom = null;
    protected String mApiParams = null;
    protected long mTopCommentGroupId = 0L;
    protected long mTopCommentId = 0L;
    protected boolean mFromApn = false;
    protected boolean mNoHwAcceleration = false;
    /**
     * -1 means no previous task was recorded. doOnBackPressed only tries to restore a task when
     * this is above 0 and mPreviousTaskIntent is non-empty.
     */
    protected int mPreviousTaskId = -1;
    protected String mPreviousTaskIntent = null;
    AppData mAppData;
    private View mRootView;

    private ItemActionHelper mActionHelper;
    private ShareHelper mShareHelper;
    private DetailHelper mDetailHelper;
    private ArticleShareHelper mArticleShareHelper;
    private DetailTitleBar mTitleBar;
    private DetailToolBar mToolBar;
    private DeleteView mDeleteView;
    private DetailErrorView mDetailErrorView;
    private SwipeOverlayFrameLayout mSwipeView;

    /**
     * The most recent detail delivered by either load callback. loadFragment refuses to insert the
     * fragment unless its mContent is non-empty, and the share callback reads its content too.
     */
    private ArticleDetail mArticleDetail;
    /**
     * Comes from AppData, from the list cell, or from the loaded detail. handleFavorClick and
     * updateItemOnDelete change this object in place rather than working on a copy.
     */
    private Article mArticle;
    private AnswerDetailLoader mDetailLoader;

    /**
     * Null until loadFragment runs, and set back to null by handleArticleDeleted. Most getters and
     * click handlers use it only while isVisible() is true.
     */
    private IDetailFragment mDetailFragment;
    /**
     * Set only by handleArticleDeleted. Once set, onBackPressed and onBackBtnClicked stop passing
     * back presses to the fragment.
     */
    private boolean mDeleted;
    private String mDeletedText;

    /**
     * Passed to AnswerDetailLoader and DetailHelper as their message target, with this activity as
     * the handler callback.
     */
    private final WeakHandler mHandler = new WeakHandler(this);

    public Article getArticle() {
        return mArticle;
    }

    /**
     * Builds a wenda_detail URI with groupid, plus gd_ext_json and api_param when they are
     * non-empty. group_flags is always 262144, the same bit that extraParams tests as 0x40000.
     * Nothing starts if the context is null or the group id is empty. finishIfNeeded later
     * recognises launches made this way.
     */
    public static void startActivity(Context context, String groupId, String gdExtJson, String apiParams) {
        if (context == null || StringUtils.isEmpty(groupId)) {
            return;
        }

        UrlBuilder builder = new UrlBuilder("sslocal://wenda_detail");
        builder.addParam("groupid", groupId);
        if (!StringUtils.isEmpty(gdExtJson)) {
            builder.addParam("gd_ext_json", gdExtJson);
        }
        if (!StringUtils.isEmpty(apiParams)) {
            builder.addParam("api_param", apiParams);
        }
        builder.addParam("group_flags", 262144);

        AdsAppActivity.startAdsAppActivity(context, builder.build(), null);
    }

    /**
     * Passes the URL unchanged to the shared launcher. No extras are added and nothing is checked
     * here.
     */
    public static void startActivity(Context context, String url) {
        AdsAppBaseActivity.startAdsAppActivity(context, url, null);
    }

    /**
     * Uses the white status bar color. The content view inset is turned off only when the
     * full-screen setting is on; onCreate reads the same setting to add FLAG_FULLSCREEN.
     */
    @Override
    public ImmersedStatusBarHelper.ImmersedStatusBarConfig getImmersedStatusBarConfig() {
        int statusBarColor = getResources().getColor(R.color.status_bar_color_white);
        return new ImmersedStatusBarHelper.ImmersedStatusBarConfig()
                .setIsSetContentViewInset(!AppData.inst().getAppSettings().isCalendarActivityFullScreen())
                .setStatusBarColorInt(statusBarColor);
    }

    @Override
    public void onCreate(Bundle bundle) {
        requestDisableOptimizeViewHierarchy();
        // enable hardware acceleration
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        // Window flags and the overlay feature are set before super.onCreate and setContentView,
        // because Android rejects window features requested after the content has been added.
        if (AppData.inst().getAppSettings().isCalendarActivityFullScreen()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        supportRequestWindowFeature(Window.FEATURE_ACTION_MODE_OVERLAY);

        super.onCreate(bundle);

        setContentView(R.layout.answer_detail_activity2);

        // mAppData must be assigned before initViews, which reads night mode from it, and before
        // extraParams, which reads cached articles and lists from it.
        mAppData = AppData.inst();
        mSpipe = SpipeData.instance();

        initViews();

        // If the extras cannot identify an answer, the activity finishes before the share helpers
        // and the loader are created. initShareHelper runs only after this because it reads
        // mCategoryName, mArticle and the ext JSON filled in here.
        boolean result = extraParams();
        if (!result) {
            finish();
            return;
        }

        // share helpers
        initShareHelper();

        // Sends the plain detail event tagged enter. This happens once per creation, after the
        // launch parameters are known to be valid.
        onEvent("enter");

        //send go detail
        long adId = mAdId;
        // go_detail is sent before any loading starts. has_zz_comment therefore reflects only the
        // article known from the extras or the list, and is 0 when mArticle is still null.
        sendGoDetailEvent(new ItemIdInfo(mGroupId, mItemId, mAggrType), adId);

        // With no article yet there is nothing to favor, so the tool bar stays hidden until
        // loadFragment shows it.
        if (mArticle != null) {
            setFavorIconSelected(mArticle.mUserRepin);
        } else {
            setToolBarVisibility(false);
        }

        setShareBtnStyle();

        // The loading view stays until a load callback either inserts the fragment or switches to
        // the retry view.
        mDetailErrorView.showLoadingView();

        mDetailLoader = new AnswerDetailLoader(this, mHandler, mEnterFrom, mApiParams, mGdExtJson);
        // The single-id path builds the cache key from the group, item and ad ids and a
        // placeholder Article. The list path can dereference mArticle because extraParams returns
        // false whenever it stays null there.
        if (mViewSingleId) {
            String itemKey = Article.buildKey(mGroupId, mItemId, adId);
            Article article = new Article(mGroupId, mItemId, mAggrType);
            article.mAdId = adId;
            mDetailLoader.loadLocal(itemKey, null, article);
        } else {
            mDetailLoader.loadLocal(mArticle.getItemKey(), mArticle, mArticle);
        }

        // Registers this page under the WENDA_ACTIVITY type in ActivityStackManager.
        ActivityStackManager.addActivity(ActivityStackManager.Type.WENDA_ACTIVITY, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Plays the title bar enter animation on every resume, not only the first one.
        mTitleBar.animateEnter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mTitleBar != null) {
            mTitleBar.onDestroy();
        }
    }

    private void initShareHelper() {
        // Receives actions from the share and more dialog. Ids 1, 2 and 3 are forwarded unchanged
        // to refreshShareBtn; these are the same ids doItemShare uses. onMoreActionItemClick
        // returns true only for 13, 14 and 16, and returns false for a null item.
        DetailActionListener detailActionListener = new DetailActionListener() {
            @Override
            public boolean onMoreActionItemClick(MoreItem item, View view, BaseDialog baseDialog) {
                if (item == null) {
                    return false;
                }
                boolean result = false;
                switch (item.actionId) {
                    case 1:
                        mToolBar.refreshShareBtn(1);
                        break;
                    case 2:
                        mToolBar.refreshShareBtn(2);
                        break;
                    case 3:
                        mToolBar.refreshShareBtn(3);
                        break;
                    case 13:
                        if (mArticle != null) {
                            onFavorBtnClicked();
                        }
                        result = true;
                        break;
                    case 14:
                        // The new mode is the inverse of the current one. For example, night mode
                        // off gives true, which applies night mode and sends click_to_night.
                        boolean nightMode = !mAppData.isNightModeToggled();
                        notifyNightModeChange(nightMode);
                        onEvent(nightMode ? "click_to_night" : "click_to_day");
                        if (baseDialog != null){
                            baseDialog.tryRefreshTheme();
                            // Repaints the open dialog in the new theme and asks it not to
                            // dismiss, so the user stays in the menu after toggling.
                            baseDialog.requestInterruptDissmiss();
                        }
                        result = true;
                        break;
                    case 16:
                        handleReportClick();
                        result = true;
                        break;
                    case 15:
                        onEvent("display_setting");
                        break;
                    case 12:
                        onEvent("pgc_button");
                        break;
                    default:
                        break;
                }
                return result;
            }

            @Override
            public void fontAction(int direction) {
                onFontSizePrefChanged(direction);
                if (direction == 0) {
                    onEvent("font_middle");
                } else if (direction == 1) {
                    onEvent("font_small");
                } else if (direction == 2) {
                    onEvent("font_big");
                } else if (direction == 3) {
                    onEvent("font_ultra_big");
                }

            }

            @Override
            public void brightAction(int bright) {
                // Only the sign matters: a positive value sends intensity_up and a negative one
                // intensity_down. Zero sends nothing.
                if (bright > 0) {
                    onEvent("intensity_up");
                } else if (bright < 0) {
                    onEvent("intensity_down");
                }
            }
        };
        // This one ItemActionHelper is shared by DetailHelper, ArticleShareHelper and
        // handleFavorClick.
        mActionHelper = new ItemActionHelper(NewAnswerDetailActivity.this, null, null);
        mShareHelper = new ShareHelper(NewAnswerDetailActivity.this, NewAnswerDetailActivity.this, mAppData,
                false);
        mDetailHelper = new DetailHelper(NewAnswerDetailActivity.this, ItemType.ARTICLE, mHandler, mActionHelper, "detail");
        mDetailHelper.init();

        mArticleShareHelper = new ArticleShareHelper(NewAnswerDetailActivity.this, mActionHelper, mDetailHelper, 200, true);
        // Reads mArticleDetail only when the callback runs, so it gets the latest loaded content,
        // or null if nothing has loaded yet.
        mArticleShareHelper.setShareContentCallback(new ArticleShareHelper.ShareContentCallback() {
            @Override
            public void onShareContent(long groupId) {
                String content = mArticleDetail != null ? mArticleDetail.mContent : null;
                shareContentBySDK(groupId, content);
            }
        });
        mArticleShareHelper.setCallBack(detailActionListener);
        // The ext JSON is built once here. It carries the user_id of mArticle as known at this
        // point, and stays unchanged even if a later load fills mArticle.
        mArticleShareHelper.setExtJson(getExtJsonObj());
        mArticleShareHelper.setCategoryName(mCategoryName);
        mArticleShareHelper.setShareSrcLabel(getShareSrcLabel());
    }

    private void initViews() {
        mRootView = findViewById(R.id.root);
        boolean isNightModeToggled = mAppData.isNightModeToggled();
        mRootView.setBackgroundResource(ThemeR.getId(R.color.detail_activity_bg_color, isNightModeToggled));
        mTitleBar = (DetailTitleBar) findViewById(R.id.title_bar);
        mTitleBar.setOnChildViewClickCallback(this);
        mToolBar = (DetailToolBar) findViewById(R.id.tool_bar);
        mToolBar.setOnChildViewClickCallback(this);
        mDeleteView = (DeleteView) findViewById(R.id.delete_layout);
        mDeleteView.setVisibility(View.GONE);
        mDetailErrorView = (DetailErrorView) findViewById(R.id.detail_error_view);
        // A tap on retry calls retryContent, which shows the loading view again and requests the
        // detail from the network.
        mDetailErrorView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryContent();
            }
        });

        mSwipeView = (SwipeOverlayFrameLayout) findViewById(R.id.swipe_overlay_activity);
        mSwipeView.setOnSwipeListener(new SwipeOverlayFrameLayout.OnSwipeListener() {
            @Override
            public boolean onSwipeRight() {
                // A right swipe closes the page, logged as back_gesture, only while no fragment is
                // visible. With a visible fragment it returns false and leaves the gesture
                // unconsumed.
                if (mDetailFragment != null && mDetailFragment.isVisible()) {
                    return false;
                }
                doOnBackPressed("back_gesture");
                return true;
            }

            @Override
            public boolean onSwipeLeft() {
                return false;
            }
        });
    }

    /**
     * Fills the id, flag and logging fields from the intent extras. Returns false when there are
     * no extras, when the single-id path has a group id of 0 or less, or when the list path cannot
     * produce an article. onCreate then finishes the activity.
     */
    boolean extraParams() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return false;
        }

        mNoHwAcceleration = bundle.getBoolean("bundle_no_hw_acceleration", false);
        mFromApn = bundle.getBoolean("from_notification", false);

        mGdExtJson = bundle.getString("gd_ext_json");
        mApiParams = bundle.getString("api_param");
        // When gd_ext_json is malformed the exception is ignored, so mSource and mQuery stay null
        // and mSearchResultId stays 0. A missing key gives an empty string or 0 instead.
        if (!StringUtils.isEmpty(mGdExtJson)) {
            try {
                JSONObject extJsonObj = new JSONObject(mGdExtJson);
                mSource = extJsonObj.optString("source");
                mQuery = extJsonObj.optString("query");
                mSearchResultId = extJsonObj.optLong("search_result_id");
            } catch (JSONException e) {

            }
        }

        mCategoryName = bundle.getString("category");

        // enter_from inside gd_ext_json takes precedence over the enter_from extra, and the extra
        // is used only when the JSON gives an empty value.
        mEnterFrom = JsonUtil.parseValueByName(mGdExtJson, "enter_from");
        if (TextUtils.isEmpty(mEnterFrom)) {
            mEnterFrom = bundle.getString("enter_from");
        }

        // The raw api_param is replaced by the result of WDStatistics.getApiParams, combined with
        // enter_from and the page name answer_detail. The loader receives this combined value.
        mApiParams = WDStatistics.getApiParams(mApiParams, mEnterFrom, "answer_detail");

        boolean viewComments = bundle.getBoolean("view_comments", false);
        mIsJumpComment = bundle.getBoolean("is_jump_comment", false);
        mShowWriteCommentDialog = bundle.getBoolean("show_write_comment_dialog", false);
        // An explicit detail_source extra wins. Otherwise a launch from a notification is labelled
        // click_apn, and any other launch leaves the label null.
        if (bundle.containsKey("detail_source")) {
            mDetailSrcLabel = bundle.getString("detail_source");
        } else {
            if (mFromApn) {
                mDetailSrcLabel = "click_apn";
            }
        }
        // The previous task id and intent are read only when stay_tt is present and equal to 0.
        if (bundle.containsKey("stay_tt")) {
            mStayTt = bundle.getInt("stay_tt");
            if (mStayTt == 0) {
                mPreviousTaskId = bundle.getInt("previous_task_id");
                mPreviousTaskIntent = bundle.getString("previous_task_intent");
            }
        }
        mIsUgcStyle = bundle.getBoolean("is_ugc_style");
        mViewSingleId = bundle.getBoolean("view_single_id", false);
        mDeletedText = getString(R.string.info_article_deleted);
        if (mViewSingleId) {
            mGroupId = bundle.getLong("group_id", 0);
            mItemId = bundle.getLong("item_id", 0);
            mAggrType = bundle.getInt("aggr_type", 0);
            long flags = bundle.getLong("flags", 0);
            mFlags = flags;
            // For example, flags 0x40001 sets the 0x40000 bit in mGroupFlags and gives
            // mArticleType 1. Flags 0 makes the code read the group_flags and article_type extras
            // instead.
            if (flags != 0) {
                long isWendaFlag = 0x40000L & flags;
                if (isWendaFlag > 0) {
                    mGroupFlags |= 0x40000;
                }
                mArticleType = (int) (1L & mFlags);
            } else {
                mGroupFlags = bundle.getInt("group_flags", 0);
                mArticleType = bundle.getInt("article_type", -1);
            }
            // The group id is validated after the flags are read but before the ad id and the
            // cache lookup, so an invalid launch never touches the cache.
            if (mGroupId <= 0) {
                return false;
            }
            mFromGid = bundle.getLong("from_gid", 0);
            mAdId = bundle.getLong("ad_id", 0);
            // log extra is kept only for ad launches, where the ad id is above 0.
            if (mAdId > 0) {
                mLogExtra = bundle.getString("bundle_download_app_extra");
            }
            String itemKey = Article.buildKey(mGroupId, mItemId, mAdId);
            // The cache is consulted only for positive item ids. Otherwise mArticle stays null and
            // is taken from the first loaded detail.
            if (mItemId > 0) {
                mArticle = mAppData.getArticle(itemKey);
            }
        } else {
            // source of list
            mListType = bundle.getInt("list_type", 0);
            // List type 1 is looked up by category name, so an empty category ends the launch.
            if (mListType == 1 && StringUtils.isEmpty(mCategoryName)) {
                return false;
            }
            ArticleListData listData = mAppData.getListData(mListType, mCategoryName);
            if (listData == null) {
                return false;
            }
            List<CellRef> list = listData.mData;
            if (list == null || list.isEmpty()) {
                return false;
            }
            // mIndex selects the tapped entry. An index outside the list falls through to the null
            // check below, which returns false.
            int pos = listData.mIndex;
            if (pos >= 0 && pos < list.size()) {
                CellRef cellRef = list.get(pos);
                if (cellRef != null && cellRef.isArticle()) {
                    if (cellRef.article != null) {
                        mAdId = cellRef.adId;
                        mArticle = cellRef.article;
                        if (mArticle != null) {
                            mArticle.setSubscribed(cellRef.mIsPgcSubscribed);
                        }
                        mGroupId = mArticle.mGroupId;
                        mItemId = mArticle.mItemId;
                        mAggrType = mArticle.mAggrType;
                        mGroupFlags = mArticle.mGroupFlags;
                        mArticleType = mArticle.mArticleType;
                        if (mAdId > 0) {
                            mLogExtra = cellRef.logExtra;
                        }
                    }
                }
                // With view_comments set, the top comment ids are taken from the article.
                // mTopCommentId stays 0 when the article has no comment.
                if (viewComments && mArticle != null) {
                    mTopCommentGroupId = mArticle.mGroupId;
                    if (mArticle.mComment != null) {
                        mTopCommentId = mArticle.mComment.mId;
                    }
                }
            }

            if (mArticle == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * Applies the mode in three places, in order: the app setting, the activity-level night mode
     * manager, and a callback broadcast to ThemeConfig listeners.
     */
    public void notifyNightModeChange(boolean night) {
        mAppData.setNightMode(night);
        NightModeManager.setNightMode(this, night);
        CallbackCenter.notifyCallback(ThemeConfig.TYPE_NIGHT_MODE_CHANGED);
    }

    /**
     * Maps direction 1 to s, 2 to l and 3 to xl; 0 or any other value gives m. For example,
     * direction 2 passes l and 2 to the fragment. The change is dropped when no fragment is
     * visible.
     */
    void onFontSizePrefChanged(int direction) {
        String fontSize = "m";
        if (direction == 1) {
            fontSize = "s";
        } else if (direction == 2) {
            fontSize = "l";
        } else if (direction == 3){
            fontSize = "xl";
        }

        if (mDetailFragment != null && mDetailFragment.isVisible()) {
            mDetailFragment.setTextSize(fontSize,direction);
        }
    }


    /**
     * Returns a new object on each call, so callers may add keys freely. It starts from
     * gd_ext_json, or from an empty object if that is empty or malformed. from_gid is added only
     * when positive, category_name only when non-null, and user_id only when an article is known.
     */
    private JSONObject getExtJsonObj() {
        JSONObject obj = null;
        try {
            if (!StringUtils.isEmpty(mGdExtJson)) {
                try {
                    obj = new JSONObject(mGdExtJson);
                } catch (Exception e) {
                }
            }
            if (obj == null) {
                obj = new JSONObject();
            }
            if (mFromGid > 0) {
                obj.put("from_gid", mFromGid);
            }
            if (mCategoryName != null) {
                obj.put("category_name", mCategoryName);
            }
            if (mArticle != null) {
                obj.put("user_id", mArticle.getUserId());
            }
        } catch (JSONException e) {
        }
        return obj;
    }

    private String getShareSrcLabel() {
        // Uses the group id as text, for example 123 becomes "123", and answer_detail when no
        // article is known.
        return mArticle != null ? "" + mArticle.mGroupId : "answer_detail";
    }

    private String getDetailSrcLabel() {
        return mEnterFrom;
    }


    /**
     * Reports nothing when neither the fragment nor mArticle supplies a current item. Otherwise it
     * logs report_button and opens the report screen for mArticle and mAdId.
     */
    public void handleReportClick() {
        if (getCurrentItem() == null) {
            return;
        }
        onEvent("report_button");
        tryStartReportActivity();
    }

    private void tryStartReportActivity() {
        if (mDetailHelper != null) {
            mDetailHelper.startReportActivity(mArticle, null, mAdId);
        }
    }

    /**
     * Packs the content, the group id and the current view validity into a share bean and hands it
     * to CommonHtmlShareHelper together with mArticle.
     */
    private void shareContentBySDK(long groupId, String content) {
        CommonHtmlShareHelper commonHtmlShareHelper = new CommonHtmlShareHelper(this);
        ArticleDetailShareBean info = new ArticleDetailShareBean();
        info.setContent(content);
        info.setItemId(groupId);
        info.setNativePicureArticle(false);
        info.setViewValid(isViewValid());
        commonHtmlShareHelper.doAction(mArticle, new Object[]{info});
    }

    @Deprecated
    private void shareContent(long groupId, String content) {
        if (!isViewValid()) {
            return;
        }
        if (mArticle != null && mArticle.mGroupId == groupId) {
            Dialog dialog = null;
            WeakReference<Dialog> ref = mArticleShareHelper.getDialogRef();
            if (ref != null) {
                dialog = ref.get();
            }
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            } else {
                return;
            }
            if (StringUtils.isEmpty(content)) {
                UIUtils.displayToastWithIcon(this, R.drawable.close_popup_textpage, R.string.toast_article_content_not_loaded);
                return;
            }

            MobClickCombiner.onEvent(this, "xiangping", "system_share_content");

            try {
                content = content.replaceFirst("\\s*<div\\s+id=\"toggle_img\"\\s*>\\s*<a(\\s+[a-zA-Z_]+=\"[^\"]*\")*\\s*>[^<>]*</a>\\s*</div>\\s*", "");
                content = content.replaceFirst("<span\\s+class=\"time\"\\s*>[^<>]+</span>", "$0 <br/>-----------------------------<br/>");
                content = content.replaceFirst("<div\\s+class=\"title\"\\s*>([^<>]+)</div>", "<b>$1</b><br/>");
                content = content.replaceAll("<a\\s+class=\"image\"\\s+href=\"bytedance://large_image[^\"]+\"\\s+origin_src=\"([^\"]+)\"\\s+thumb_src=\"[^\"]+\"(\\s+[a-zA-Z_]+=\"[^\"]*\")*\\s*>\\s*<span\\s+class=\"i-holder\"></span>\\s*<span\\s+class=\"t-holder\"\\s*>[^<>]*</span>", "<img src=\"$1\" /> $1 ");
                content = content.replaceFirst("<div\\s*id=\"src\">\\s*<a\\s*href=\"([^\"]+)\"\\s*>([^<>]+)</a>\\s*</div>", " ");
                content = content.replaceAll("<style>[^<>]+</style>", " ");
            } catch (Exception e) {
                Logger.w(TAG, "convert content exception: " + e);
            }

            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            String linkUrl = getString(R.string.app_download_content_link);
            String appName = getString(R.string.app_name);

            StringBuilder sb = new StringBuilder();
            sb.append("<p>(").append(getString(R.string.html_share_text))
                    .append(" <a href=\"").append(linkUrl).append("\">").append(appName).append("</a> ").append(linkUrl).append(")</p>")
                    .append(content);

            if (!StringUtils.isEmpty(mArticle.mShareUrl)) {
                sb.append("<br/><a href=\"").append(mArticle.mShareUrl).append("\">").append(getString(R.string.html_share_view_src))
                        .append("</a> ").append(mArticle.mShareUrl);
                String commentsFmt = getString(R.string.html_share_view_comment);
                String comments = String.format(commentsFmt, mArticle.mCommentCount);
                sb.append("<br/><a href=\"").append(mArticle.mShareUrl).append("\">").append(comments).append("</a> ").append(mArticle.mShareUrl);
            }


            sb.append("<p> </p>-----------------------------<br/>")
                    .append(getString(R.string.html_share_slogan)).append("<p>").append(getString(R.string.html_share_desc)).append("</p>")
                    .append("<p>").append(getString(R.string.html_share_download)).append(" <a href=\"").append(linkUrl).append("\">").append(appName).append("</a> ")
                    .append(linkUrl).append("</p>");

            sendIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(sb.toString()));

            sendIntent.putExtra(Intent.EXTRA_SUBJECT, String.format(getString(R.string.share_subject_fmt), mArticle.mTitle));
            sendIntent.setType("message/rfc822");
            Intent chooser = Intent.createChooser(sendIntent, getResources().getString(R.string.action_html_share));
            chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                startActivity(chooser);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Snapshot mode opens a menu: display types 1 and 2 get every action, picture and web picture
     * articles use the showMenu overload with false, and all others use the plain showMenu.
     * Non-snapshot mode shares the article directly. Nothing happens without the helper or an
     * article.
     */
    private void shareArticle(boolean snapshotMode) {
        if (mArticleShareHelper == null || mArticle == null) {
            return;
        }
        if (snapshotMode) {
            int displayType = getCurrentDisplayType();
            if (displayType == 1 || displayType == 2) {
                mArticleShareHelper.setCategoryName(mCategoryName);
                mArticleShareHelper.showAllAction(mArticle, null, mAdId);
            } else if (mArticle.isPictureArticle() || mArticle.isWebPictureArticle()) {
                mArticleShareHelper.showMenu(mArticle, null, mAdId, false);
            } else {
                mArticleShareHelper.showMenu(mArticle, null, mAdId);
            }
        } else {
            mArticleShareHelper.setCategoryName(mCategoryName);
            mArticleShareHelper.shareArticle(mArticle, mAdId, true);
        }
    }


    /**
     * Passes the group id to UpdateItemMgr so that other holders of the same group can react to
     * the deletion. A null article is ignored.
     */
    private void notifyArticleDeleted(Article article) {
        if (article != null) {
            UpdateItemMgr.getInstance(this).notifyUpdateGroupDeleted(article.mGroupId);
        }
    }

    /**
     * Mirrors the loading branch of onCreate but calls loadDetail instead of loadLocal, so the
     * result arrives through onDetailLoaded. In the list path without an article it does nothing.
     */
    public void retryContent() {
        Article article = mArticle;
        if (!mViewSingleId && article == null) {
            return;
        }
        mDetailErrorView.showLoadingView();
        if (article != null) {
            mDetailLoader.loadDetail(article.getItemKey(), article, article);
        } else {
            String itemKey = Article.buildKey(mGroupId, mItemId, mAdId);
            article = new Article(mGroupId, mItemId, mAggrType);
            article.mAdId = mAdId;
            mDetailLoader.loadDetail(itemKey, null, article);
        }
    }

    /**
     * Switches the page to the deleted layout: title bar style 3 stays visible and the tool bar is
     * hidden. The fragment is removed and mDetailFragment cleared, so later calls use the fallback
     * branches. The article is then marked deleted and the deletion is broadcast.
     */
    public void handleArticleDeleted(Article article) {
        mDeleted = true;
        mDeleteView.setVisibility(View.VISIBLE);
        mTitleBar.setTitleBarStyle(3);
        mTitleBar.refreshTheme();
        setTitleBarVisibility(true);
        setToolBarVisibility(false);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame);
        if (fragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(fragment);
            transaction.commit();
        }
        mDetailFragment = null;

        updateItemOnDelete(article);
        notifyArticleDeleted(article);
    }

    /**
     * Marks the article as deleted, replaces its title with the deleted-article text, and clears
     * its abstract and comment count.
     */
    private void updateItemOnDelete(final Article item) {
        if (item != null) {
            item.mDeleted = true;
            item.mTitle = mDeletedText;
            item.mAbstract = "";
            item.mCommentCount = 0;
        }
    }

    public ArticleDetail getArticleDetail() {
        return mArticleDetail;
    }

    /**
     * Any existing fragment receives the press, even an invisible one, unless the article was
     * deleted. Otherwise the page closes with the page_close_key tag.
     */
    @Override
    public void onBackPressed() {
        if (mDetailFragment != null && !mDeleted) {
            mDetailFragment.onBackPressed();
        } else {
            doOnBackPressed("page_close_key");
        }
    }

    /**
     * Logs the tag, then picks an exit. A page opened from a list returns RESULT_OK. A single-id
     * page that is the task root, when stay_tt is not 0, relaunches the app's launch intent with
     * quick_launch. With stay_tt 0, it may restore the recorded previous task. Each path finishes
     * this activity.
     */
    public void doOnBackPressed(String from) {
        onEvent(from);

        if (!mViewSingleId) {
            setResult(RESULT_OK, new Intent());
            finish();
            return;
        }

        boolean handled = false;
        boolean ggShowNotify = mStayTt == 0;
        Intent intent = null;
        // The launch intent is fetched only when this activity is the task root and stay_tt is not
        // 0. Otherwise intent stays null and the next branch decides.
        if (isTaskRoot() && !ggShowNotify) {
            intent = ToolUtils.getLaunchIntentForPackage(this, getPackageName());
        }
        if (intent != null) {
            handled = true;
            finish();
            AppData appData = this.mAppData;
            if (appData != null) {
                // Stores the current time as the last notification detail time before the launcher
                // intent starts.
                appData.setLastApnGoDetailTime(System.currentTimeMillis());
            }
            intent.putExtra("quick_launch", true);
            startActivity(intent);
        } else if (ggShowNotify && mPreviousTaskId > 0 && !StringUtils.isEmpty(mPreviousTaskIntent)) {
            // return to the previous task if it is still the most recent one
            try {
                // Takes the entry at index 1 of the recent task list as the task to compare. When
                // the list has fewer than two entries, or any call throws, the code falls back to
                // a plain finish.
                List<ActivityManager.RecentTaskInfo> tasks = RecentAppTracker.getSsRecentTaskInfo(getApplicationContext(), 2, 2);
                ActivityManager.RecentTaskInfo task = null;
                if (tasks != null && tasks.size() > 1) {
                    task = tasks.get(1);
                }
                if (task != null && task.id == mPreviousTaskId) {
                    Intent previousIntent = parsePreviousTaskIntent(mPreviousTaskIntent);
                    if (previousIntent != null) {
                        finish();
                        startActivity(previousIntent);
                        handled = true;
                    }
                }
            } catch (Exception e) {
            }
        }

        if (!handled) {
            finish();
        }
    }

    /**
     * Parses the stored intent string, clears its selector and all four URI permission grant
     * flags. Returns null unless the intent resolves to an exported activity. A malformed string
     * throws URISyntaxException, which doOnBackPressed catches.
     */
    private Intent parsePreviousTaskIntent(String uri) throws URISyntaxException {
        Intent intent = Intent.parseUri(uri, 1);
        intent.setSelector(null);
        intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
        ActivityInfo info = intent.resolveActivityInfo(getPackageManager(), 0);
        if (info == null || !info.exported) {
            return null;
        }
        return intent;
    }

    @Override
    public int getReadPct() {
        // These getters report the fragment's values only while it is visible, and 0 otherwise.
        // getCurrentItem instead falls back to mArticle, and getCurrentDisplayType to the
        // article's display type, or 0 with no article.
        if (mDetailFragment != null && mDetailFragment.isVisible()) {
            return mDetailFragment.getReadPct();
        }
        return 0;
    }

    @Override
    public long getStaytime() {
        if (mDetailFragment != null && mDetailFragment.isVisible()) {
            return mDetailFragment.getStaytime();
        }
        return 0;
    }

    @Override
    public SpipeItem getCurrentItem() {
        if (mDetailFragment != null && mDetailFragment.isVisible()) {
            return mDetailFragment.getCurrentItem();
        }
        return mArticle;
    }

    @Override
    public long getCurrentAdId() {
        if (mDetailFragment != null && mDetailFragment.isVisible()) {
            return mDetailFragment.getCurrentAdId();
        }
        return 0;
    }

    @Override
    public int getCurrentDisplayType() {
        if (mDetailFragment != null && mDetailFragment.isVisible()) {
            return mDetailFragment.getCurrentDisplayType();
        }
        if (mArticle == null) return 0;
        return mArticle.getDisplayType();
    }

    @Override
    public void sendModeEvent() {
        if (mDetailFragment != null && mDetailFragment.isVisible()) {
            mDetailFragment.sendModeEvent();
        }
    }

    /**
     * Skipped while the activity is finishing. ToastUtils takes the text id before the icon id,
     * the reverse of this method's parameters.
     */
    public void showToast(int iconId, int textId) {
        if (isFinishing()) {
            return;
        }
        ToastUtils.showToast(this, textId, iconId);
    }

    /**
     * Forwarded only while the fragment is visible; otherwise the posted comment is not passed on.
     */
    @Override
    public void onPostSuccess(String action, CommentItem item) {
        if (mDetailFragment != null && mDetailFragment.isVisible()) {
            mDetailFragment.onPostSuccess(action, item);
        }
    }

    /**
     * Network result path. A detail with an article fills mArticle only if it was still null. The
     * fragment is loaded only when an article exists and the network is available; otherwise the
     * retry view is shown.
     */
    @Override
    public void onDetailLoaded(String itemKey, Article baseArticle, ArticleDetail detail) {
        if (isFinishing()) {
            return;
        }

        if (detail != null) {
            mArticleDetail = detail;
            if (mArticle == null && detail.article != null) {
                mArticle = detail.article;
                mGroupFlags = mArticle.mGroupFlags;
                mArticleType = mArticle.mArticleType;
            }
        }

        if (mArticle != null && NetworkUtils.isNetworkAvailable(this)) {
            loadFragment(false);
        } else {
            mDetailErrorView.showRetryView(false);
        }

        // The one-time tip appears only when the answer's author id equals the logged-in user id
        // and the preference has not been cleared.
        if (mArticleDetail != null && mArticleDetail.mAnswerUser != null
                && mArticleDetail.mAnswerUser.mUserId == mSpipe.getUserId() && SharedPrefHelper.getInstance().getBoolean(FIRST_WRITE_ANSWER, true)) {
            showWendaTips();
        }
    }

    /**
     * commit writes the flag synchronously, so a second load callback arriving right after already
     * sees false.
     */
    private void showWendaTips() {
        mTitleBar.showMoreTips();

        // save to sp no longer show user
        SharedPreferences.Editor editor = SharedPrefHelper.getInstance().getSp().edit();
        editor.putBoolean(FIRST_WRITE_ANSWER, false);
        editor.commit();
    }

    /**
     * Local result path. A deleted detail ends in the deleted layout before anything else. If both
     * content and article URL are empty and the network is up, a remote load is requested, which
     * ends in onDetailLoaded. Otherwise loadFragment runs directly.
     */
    @Override
    public void onLocalDetailLoaded(Article baseArticle, SpipeItem spipeItem, ArticleDetail detail) {
        if (isFinishing()) {
            return;
        }
        String content = null;
        String articleUrl = null;
        if (detail != null) {
            mArticleDetail = detail;
            content = detail.mContent;
            if (detail.mDeleted) {
                handleArticleDeleted(baseArticle);
                return;
            }
            // The article URL is taken only when no base article was supplied and the detail's
            // article has type 1.
            if (baseArticle == null && detail.article != null && detail.article.mArticleType == 1) {
                articleUrl = detail.article.mArticleUrl;
            }
            if (mArticle == null && detail.article != null) {
                mArticle = detail.article;
                mGroupFlags = mArticle.mGroupFlags;
                mArticleType = mArticle.mArticleType;
            }
        }

        boolean needLoadRemote = StringUtils.isEmpty(content) && StringUtils.isEmpty(articleUrl);
        if (needLoadRemote && NetworkUtils.isNetworkAvailable(this)) {
            mDetailLoader.loadDetail(spipeItem.getItemKey(), baseArticle, spipeItem);
        } else {
            loadFragment(false);
        }

        if (mArticleDetail != null && mArticleDetail.mAnswerUser != null
                && mArticleDetail.mAnswerUser.mUserId == mSpipe.getUserId() && SharedPrefHelper.getInstance().getBoolean(FIRST_WRITE_ANSWER, true)) {
            showWendaTips();
        }
    }

    @Override
    public void onDetailRefreshed(Article baseArticle, ArticleDetail detail) {
    }

    @Override
    public void onWapContentLoaded(String itemKey, long adId, HttpResponseData responseData) {
    }

    /**
     * About one second after each launch started here, finishIfNeeded checks whether the target
     * was another wenda_detail page. The delay is posted on mRootView, so this override depends on
     * initViews having run.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        mRootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                finishIfNeeded(intent);
            }
        }, 1000);
    }

    /**
     * Finishes this page only when the launched intent has a data URI with host wenda_detail and
     * its component is AdsAppActivity, the form used by the static startActivity. Any missing URI,
     * component, host or class name leaves the page open.
     */
    private void finishIfNeeded(Intent intent) {
        if (intent == null) {
            return;
        }
        Uri uri = intent.getData();
        ComponentName cn = intent.getComponent();
        if (uri == null || cn == null) {
            return;
        }
        String host = uri.getHost();
        String className = cn.getClassName();
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(className)) {
            return;
        }
        // start wenda detail by uri directly
        if (host.equals("wenda_detail") && className.equals(AdsAppActivity.class.getName())) {
            finish();
        }
    }

    @Override
    public void addVideoFullListener(IVideoFullscreen listener) {
    }

    /**
     * Does nothing once the activity is finishing or destroyed. Each call here passes false, so
     * the fragment is inserted only when mArticleDetail has non-empty content; otherwise the retry
     * view appears. On success the error view is dismissed and the tool bar shown.
     */
    private void loadFragment(boolean canLoadDetail) {
        if (isFinishing() || isDestroyed()) {
            return;
        }

        // don't load fragment
        if (!canLoadDetail && (mArticleDetail == null || TextUtils.isEmpty(mArticleDetail.mContent))) {
            mDetailErrorView.showRetryView(false);
            return;
        }

        mDetailErrorView.dismissView();
        setToolBarVisibility(true);

        // An existing IDetailFragment in the frame is kept. A new NewAnswerDetailFragment is
        // created only when the frame is empty or holds another kind of fragment.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame);
        if (fragment == null || !(fragment instanceof IDetailFragment)) {
            fragment = new NewAnswerDetailFragment();
            Intent intent = getIntent();
            if (intent != null) {
                // The resolved ids are written into the activity's own intent before its extras
                // become the fragment arguments. This way list launches also hand the fragment the
                // ids taken from the list article.
                intent.putExtra("ad_id", mAdId);
                intent.putExtra("bundle_download_app_extra", mLogExtra);
                intent.putExtra("group_id", mGroupId);
                intent.putExtra("item_id", mItemId);
                fragment.setArguments(intent.getExtras());
            }
        }
        mDetailFragment = (IDetailFragment) fragment;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.frame, fragment);
        // The state-loss variant is used because load callbacks can arrive after the activity has
        // saved its state.
        ft.commitAllowingStateLoss();
    }

    public void setInfoTitle(String title) {
        mTitleBar.setInfoTitle(title);
    }

    public void setInfoTitleBarVisibility(boolean visible) {
        mTitleBar.setInfoTitleBarVisibility(visible);
    }

    public void setCommentCount(int commentCount) {
        mToolBar.updateCommentCountView(commentCount);
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    @Override
    public boolean tryReloadVideoPage(Article article, int checkType, JSONObject objectToReplace) {
        return false;
    }

    @Override
    public boolean tryReloadVideoPage(Article article, JSONObject js) {
        return false;
    }

    /**
     * Returns 0 when the title bar is missing or not visible, so callers can use the value
     * directly as an offset.
     */
    public int getTitleBarHeight() {
        return mTitleBar != null && mTitleBar.getVisibility() == View.VISIBLE ? mTitleBar.getHeight() : 0;
    }

    public void setWriteCommentEnabled(boolean writeCommentEnabled) {
        mToolBar.setWriteCommentEnabled(writeCommentEnabled);
    }

    public void setFavorIconSelected(boolean selected) {
        mToolBar.setFavorIconSelected(selected);
    }

    public void setMoreBtnVisibility(boolean isShown) {
        mTitleBar.setMoreBtnVisibility(isShown);
    }

    public void setShareBtnStyle() {
        mTitleBar.setShareBtnStyle();
    }

    @Override
    public String getEventName() {
        return "answer_detail";
    }

    @Override
    public void handleMsg(Message msg) {

    }

    @Override
    public void onArticleInfoLoaded(Article article, ArticleInfo articleInfo) {

    }

    @Override
    public void onCommentLoaded(TabCommentQueryObj cqObj, boolean success) {

    }

    /**
     * Negative platform ids are ignored before the tool bar is touched.
     */
    public void refreshShareBtn(int platformId) {
        if (platformId < 0) {
            return;
        }
        if (mToolBar != null) {
            mToolBar.refreshShareBtn(platformId);
        }
    }

    public void updateSearchLayout(final View.OnClickListener listener) {
        mTitleBar.setSearchIconVisibility(View.VISIBLE);
        mTitleBar.setSearchClickListener(listener);
    }

    /**
     * The name, avatar and listener are set while the layout is left invisible; showPgcLayout
     * reveals it later.
     */
    public void updatePgcLayout(String uname, String avatarUrl, View.OnClickListener listener) {
        Uri avatarUri = Uri.parse(avatarUrl);
        mTitleBar.setPgcLayoutVisibility(View.INVISIBLE);
        mTitleBar.setPgcName(uname);
        mTitleBar.setPgcAvatar(avatarUri);
        mTitleBar.setPgcClickListener(listener);
    }

    public void showPgcLayout() {
        mTitleBar.showPgcLayout();
    }

    public void hidePcgLayout(){
        mTitleBar.hidePgcLayout();
    }

    /**
     * Any running animation is cleared first, so it cannot restore the old visibility after this
     * change.
     */
    public void setTitleBarVisibility(boolean visible) {
        mTitleBar.clearAnimation();
        UIUtils.setViewVisibility(mTitleBar, visible ? View.VISIBLE : View.GONE);
    }

    public void setToolBarVisibility(boolean visible) {
        mToolBar.clearAnimation();
        UIUtils.setViewVisibility(mToolBar, visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Adds has_zz_comment as 1 or 0 to the ext JSON, and mid from the first list entry when the
     * list is non-empty.
     */
    private void sendGoDetailEvent(ItemIdInfo info, long adId) {
        JSONObject extJsonObj = getExtJsonObj();
        if (extJsonObj != null) {
            boolean hasZZComment = (mArticle != null && mArticle.mZZCommentList != null
                    && !mArticle.mZZCommentList.isEmpty());
            try {
                extJsonObj.put("has_zz_comment", hasZZComment ? 1 : 0);
                if (hasZZComment) {
                    extJsonObj.put("mid", mArticle.mZZCommentList.get(0).mMediaId);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // With the fix setting on, only the v3 event is sent. Otherwise each of two AB flags
        // independently sends the old and/or v3 form, so zero, one or two events go out.
        if (AppData.inst().getAppSettings().isFixAppLog()) {
            sendEventV3("go_detail", info, adId, extJsonObj);
        } else {
            if (AppData.inst().getAbSettings().isAppLogOld()) {
                sendEventWithSrc("go_detail", info, adId, extJsonObj);
            }
            if (AppData.inst().getAbSettings().isAppLogNew()) {
                sendEventV3("go_detail", info, adId, extJsonObj);
            }
        }
    }

    /**
     * Derives enter_from and category_name. For example, with mCategoryName news: click_news
     * becomes click_category with category news, click_headline keeps news, and click_search gives
     * category search. With an empty enter_from, category stays mCategoryName.
     */
    private void sendEventV3(final String tag, final ItemIdInfo info, final long adId, JSONObject obj) {
        if (StringUtils.isEmpty(tag)) {
            return;
        }
        String enterFrom = getDetailSrcLabel();
        String categoryName = mCategoryName;
        if (!StringUtils.isEmpty(enterFrom)) {
            String temp = "click_" + mCategoryName;
            if (enterFrom.equals(temp)) {
                categoryName = mCategoryName;
                enterFrom = "click_category";
            } else if (enterFrom.equals("click_headline")) {
                categoryName = mCategoryName;
            } else {
                categoryName = enterFrom.replaceFirst("click_", "");
            }
        }
        long itemId = info != null ? info.mItemId : 0;
        int aggregateType = info != null ? info.mAggrType : 0;

        try {
            if (obj == null) {
                obj = new JSONObject();
            }
            // item_id and aggr_type are added only when absent, so values already present in
            // gd_ext_json take precedence over the ItemIdInfo.
            if (!obj.has("item_id")) {
                obj.put("item_id", itemId);
            }
            if (!obj.has("aggr_type")) {
                obj.put("aggr_type", aggregateType);
            }
        } catch (Exception e) {
        }

        AppLogParamsBuilder paramsBuilder = new AppLogParamsBuilder()
                .param("enter_from", enterFrom)
                .param("category_name", categoryName)
                .param("ad_id", adId)
                .paramObj(obj)
                .param("group_id", info != null ? info.mGroupId : 0L);
        // The staging flag is added only when the fix setting is off and the staging AB flag is
        // on.
        if (!AppData.inst().getAppSettings().isFixAppLog() && AppData.inst().getAbSettings().isApplogStaging()) {
            paramsBuilder.param("_staging_flag", 1);
        }

        // The search fields come from gd_ext_json and are sent only when a search result id was
        // parsed.
        if (mSearchResultId != 0) {
            paramsBuilder.param("search_result_id", mSearchResultId)
                    .param("source", mSource)
                    .param("query", mQuery);
        }

        AppLogNewUtils.onEventV3(tag, paramsBuilder.toJsonObj());
    }

    /**
     * Older event form: the same item_id and aggr_type filling as sendEventV3, sent with
     * enter_from as the label, plus the group id and ad id.
     */
    private void sendEventWithSrc(final String tag, final ItemIdInfo info, final long adId, JSONObject extra) {
        if (StringUtils.isEmpty(tag)) {
            return;
        }
        String enterFrom = getDetailSrcLabel();
        long itemId = info != null ? info.mItemId : 0;
        int aggregateType = info != null ? info.mAggrType : 0;
        try {
            if (extra == null) {
                extra = new JSONObject();
            }
            if (!extra.has("item_id")) {
                extra.put("item_id", itemId);
            }
            if (!extra.has("aggr_type")) {
                extra.put("aggr_type", aggregateType);
            }
        } catch (Exception e) {
        }
        MobClickCombiner.onEvent(this, tag, enterFrom, info != null ? info.mGroupId : 0, adId, extra);
    }

    /**
     * The address dialog is available only in debug logging or on a test channel.
     */
    private boolean canShowAddress() {
        return Logger.debug() || (mAppData != null && mAppData.isTestChannel());
    }

    public void showCloseWebPageBtn() {
        mTitleBar.showCloseWebPageBtn();
    }

    /**
     * Picks the display URL, then the source URL, then the article URL; the first two are used
     * only when non-empty. Returns an empty string when there is no article.
     */
    private String getAddressUrl() {
        if (mArticle == null) {
            return "";
        }
        return !TextUtils.isEmpty(mArticle.mDisplayUrl) ? mArticle.mDisplayUrl :
                (!TextUtils.isEmpty(mArticle.mSrcUrl) ? mArticle.mSrcUrl : mArticle.mArticleUrl);
    }

    /**
     * Sends the tag under the detail category, with no item information.
     */
    public void onEvent(String tag) {
        MobClickCombiner.onEvent(this, "detail", tag);
    }

    /**
     * Ignores items whose group id is 0 or less. Otherwise it sends item_id and aggr_type as extra
     * data, with the group id and an ad id of 0.
     */
    public void onEvent(String tag, ItemIdInfo info) {
        if (info == null || info.mGroupId <= 0) {
            return;
        }
        long groupId = info.mGroupId;
        long itemId = info.mItemId;
        int aggregateType = info.mAggrType;
        JSONObject extra = new JSONObject();
        try {
            extra.put("item_id", itemId);
            extra.put("aggr_type", aggregateType);
        } catch (JSONException e) {
        }
        MobClickCombiner.onEvent(this, "detail", tag, groupId, 0, extra);
    }

    /**
     * Same rule as onBackPressed, but the close is logged as page_close_button.
     */
    @Override
    public void onBackBtnClicked() {
        if (mDetailFragment != null && !mDeleted) {
            mDetailFragment.handleBackBtnClicked();
        } else {
            doOnBackPressed("page_close_button");
        }
    }

    /**
     * Always logs click_more first. Without a visible fragment, the snapshot share menu opens.
     */
    @Override
    public void onMoreBtnClicked() {
        sendShareEvent("click_more", "detail_top_bar", null);
        if (mDetailFragment != null && mDetailFragment.isVisible()) {
            mDetailFragment.handleMoreBtnClicked();
        } else {
            if (mShareHelper != null) {
                shareArticle(true);
            }
        }
    }

    @Override
    public void onCloseAllWebpageBtnClicked() {
        if (mDetailFragment != null && mDetailFragment.isVisible()) {
            mDetailFragment.handleCloseAllWebpageBtnClicked();
        }
    }

    /**
     * Opens a top-anchored, full-width dialog prefilled with the article address. Pressing enter
     * opens the typed text in the in-app browser, and the stop button clears the field.
     */
    @Override
    public void onAddressEditClicked(View v) {
        if (!canShowAddress()) {
            return;
        }
        final Dialog dialog = new Dialog(this, R.style.address_bar_dialog);

        View view = LayoutInflater.from(this).inflate(R.layout.addr_edit_dialog, null);
        View layout = view.findViewById(R.id.address_layout);
        final EditText address = (EditText) view.findViewById(R.id.address_edit);
        ImageView stop = (ImageView) view.findViewById(R.id.address_stop_btn);
        TextView cancel = (TextView) view.findViewById(R.id.addr_bar_cancel);

        String addr = getAddressUrl();
        // Concatenating with an empty string turns a null article URL into an empty field instead
        // of null text.
        String url = "" + (addr == null ? "" : addr);
        address.setText(url);
        // selectAll followed by setSelection leaves the cursor at the end of the text with nothing
        // selected.
        address.selectAll();

        address.setSelection(url.length());

        boolean isNightMode = mAppData.isNightModeToggled();
        view.setBackgroundResource(ThemeR.getId(R.drawable.detail_bg_titlebar, isNightMode));
        UIUtils.setViewBackgroundWithPadding(layout, ThemeR.getId(
                R.drawable.detail_titlebar_edit_bg, isNightMode));
        address.setTextColor(getResources().getColor(ThemeR.getId(
                R.color.detail_title_bar_url, isNightMode)));
        stop.setImageResource(ThemeR.getId(R.drawable.titlebar_refresh_detail_cancel, isNightMode));
        cancel.setCompoundDrawablesWithIntrinsicBounds(ThemeR.getId(R.drawable.btn_back, isNightMode), 0, 0, 0);

        address.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (!isViewValid()) {
                    return true;
                }
                // Only these two action ids open the address; the dialog is dismissed even when
                // the field is empty. Every action returns true, so the editor never handles it
                // itself.
                if (6 == actionId || 0 == actionId) {
                    Logger.d(TAG, "action id is " + actionId);
                    // go to input address
                    String url = address.getText().toString();

                    if (!TextUtils.isEmpty(url)) {
                        if (TTUtils.isHttpUrl(url)) {
                            URLUtil.startWebBrowserActivity(NewAnswerDetailActivity.this,
                                    url, true);
                        } else {
                            url = "http://" + url;
                            URLUtil.startWebBrowserActivity(NewAnswerDetailActivity.this,
                                    url, true);
                        }
                    }
                    dialog.dismiss();
                }
                return true;
            }
        });
        stop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                address.setText("");
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!isViewValid()) {
                    return;
                }
                dialog.dismiss();
            }
        });

        dialog.getWindow().setGravity(Gravity.TOP);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The keyboard is forced visible so the address can be typed at once.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public void onInfoBackBtnClicked() {
        if (mDetailFragment != null && mDetailFragment.isVisible()) {
            mDetailFragment.handleInfoBackBtnClicked();
        }
    }

    /**
     * Without a visible fragment, the network-unavailable toast is shown. Either way, rt_comment
     * is logged with comment_post, using the fragment's stay time or 0.
     */
    @Override
    public void onWriteCommentLayClicked(boolean isInputLayClicked) {
        if (mDetailFragment != null && mDetailFragment.isVisible()) {
            mDetailFragment.handleWriteCommentClicked(isInputLayClicked);
        } else {
            ToastUtils.showToast(this, R.string.network_unavailable);
        }

        try {
            JSONObject extra = new JSONObject();
            extra.put("group_id", mGroupId);
            extra.put("item_id", mItemId);
            extra.put("enter_from", mEnterFrom);
            extra.put("category_name", mCategoryName);
            extra.put("stay_time", getStaytime());
            extra.put("tab_name", "homepage");
            extra.put("comment_post", true);
            AppLogNewUtils.onEventV3("rt_comment", extra);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The fallback branch logs its event before toggling, so an article that is already favored
     * logs unfavorite_button. rt_restore is logged on every click, whichever branch ran.
     */
    @Override
    public void onFavorBtnClicked() {
        if (mDetailFragment != null && mDetailFragment.isVisible()) {
            mDetailFragment.handleFavorBtnClicked();
        } else {
            if (mArticle != null) {
                onEvent(mArticle.mUserRepin ? "unfavorite_button" : "favorite_button", mArticle);
                handleFavorClick();
            }

            // The login prompt is considered only right after the article became favored, and
            // checkShowLoginDlg shows it at most once.
            if (mAppData.isDetailFavorFirstUnLogin()) {
                if (mArticle != null && mArticle.mUserRepin) {
                    checkShowLoginDlg();
                }
            }

        }

        try {
            JSONObject extra = new JSONObject();
            extra.put("group_id", mGroupId);
            extra.put("item_id", mItemId);
            extra.put("enter_from", mEnterFrom);
            extra.put("category_name", mCategoryName);
            extra.put("stay_time", getStaytime());
            AppLogNewUtils.onEventV3("rt_restore", extra);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * These three buttons differ only in the platform id passed to doItemShare: 2, 1 and 3. Each
     * does nothing without the share helper or an article.
     */
    @Override
    public void onWeChatShareClicked() {
        if (mShareHelper != null && mArticle != null) {
            mArticleShareHelper.setSharePosition("detail_top_bar_out");
            doItemShare(2);
        }
    }

    @Override
    public void onWxTimeShareClicked() {
        if (mShareHelper != null && mArticle != null) {
            mArticleShareHelper.setSharePosition("detail_top_bar_out");
            doItemShare(1);
        }
    }

    @Override
    public void onQQShareClicked() {
        if (mShareHelper != null && mArticle != null) {
            mArticleShareHelper.setSharePosition("detail_top_bar_out");
            doItemShare(3);
        }
    }

    /**
     * Reuses the stored recent_share_way, defaulting to 2 when nothing has been stored.
     */
    @Override
    public void onShareBtnClicked() {
        mArticleShareHelper.setSharePosition("detail_bottom_bar_out");
        doItemShare(SharedPrefHelper.getInstance().getInt("recent_share_way", 2));
    }

    /**
     * Negative ids are ignored. Otherwise the share is handed to ArticleShareHelper and rt_share
     * is logged with the platform id and a stay time of 0.
     */
    private void doItemShare(int platformId) {
        if (platformId < 0) {
            return;
        }
        if (mArticleShareHelper != null) {
            mArticleShareHelper.handleItemShare(platformId, mArticle);
        }

        // send app log
        try {
            JSONObject extra = new JSONObject();
            extra.put("group_id", mGroupId);
            extra.put("item_id", mItemId);
            extra.put("enter_from", mEnterFrom);
            extra.put("category_name", mCategoryName);
            extra.put("channel_share", platformId);
            extra.put("stay_time", 0);
            AppLogNewUtils.onEventV3("rt_share", extra);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Derives enter_from from the source key in the ext JSON. headline gives click_headline, a
     * source equal to mCategoryName gives click_category, and anything else gives click_ plus the
     * source. A missing source yields just click_. getExtJsonObj never returns null, so the
     * optString call is always reached.
     */
    private void sendShareEvent(String tag, String position, String sharePlatform) {
        if (StringUtils.isEmpty(tag)) {
            return;
        }
        long groupId = mArticle != null ? mArticle.mGroupId : 0;

        JSONObject extJsonObj = getExtJsonObj();
        String category = extJsonObj.optString("source");
        String enterFrom = "click_" + category;
        if (category.equals("headline")) {
            enterFrom = "click_headline";
        } else if (category.equals(mCategoryName)) {
            enterFrom = "click_category";
        }

        try {
            extJsonObj.put("group_id", groupId);
            extJsonObj.put("position", position);
            extJsonObj.put("share_platform", sharePlatform);
            extJsonObj.put("enter_from", enterFrom);
            extJsonObj.put("category_name", mCategoryName);
            if (mArticle != null) {
                extJsonObj.put("user_id", mArticle.getUserId());
            }
            if (AppData.inst().getAbSettings().isApplogStaging()) {
                extJsonObj.put("_staging_flag", 1);
            }
        } catch (JSONException ex) {
        }

        AppLogNewUtils.onEventV3(tag, extJsonObj);
    }

    /**
     * Flips the favor state and updates the repin count. It records the change time and sends item
     * action type 4 for favor and 5 for unfavor. When favoring, it also shares to the logged-in
     * platforms if share-when-favor is on and the platform list is non-empty.
     */
    public void handleFavorClick() {
        if (mArticle == null) {
            return;
        }
        long adId = mAdId;
        mArticle.mUserRepin = !mArticle.mUserRepin;
        boolean isNightModeToggled = mAppData.isNightModeToggled();
        int type;

        if (mArticle.mUserRepin) {
            showToast(ThemeR.getId(R.drawable.doneicon_popup_textpage, isNightModeToggled), R.string.toast_favor);

            mArticle.mRepinCount += 1;
            FeedHelper.sForwardDetailItemIsFavored = true;

            type = 4;
        } else {
            showToast(R.drawable.doneicon_popup_textpage, R.string.toast_unfavor);

            mArticle.mRepinCount -= 1;
            // Keeps the count from going negative. For example, unfavoring at 0 gives -1, which is
            // reset to 0.
            if (mArticle.mRepinCount < 0) {
                mArticle.mRepinCount = 0;
            }
            FeedHelper.sForwardDetailItemIsFavored = false;

            type = 5;
        }
        mAppData.setFavorChangeTime(System.currentTimeMillis());
        List<PlatformItem> list = mSpipe.getLoginPlatforms();
        if (mArticle.mUserRepin) {
            if (mAppData.getShareWhenFavor() && !list.isEmpty()) {
                mActionHelper.sendItemAction(type, mArticle, adId, list);
            } else {
                mActionHelper.sendItemAction(type, mArticle, adId);
            }
        } else {
            mActionHelper.sendItemAction(type, mArticle, adId);
        }
    }

    /**
     * Does nothing for logged-in users or once the first-unlogin flag is cleared. Choosing the
     * positive button marks the dialog as accepted and opens the login page.
     */
    void checkShowLoginDlg() {
        if (mSpipe.isLogin() || !mAppData.isDetailFavorFirstUnLogin()) {
            return;
        }

        AlertDialog.Builder builder = ThemeConfig.getThemedAlertDlgBuilder(this);
        builder.setMessage(R.string.permision_login_favor_content);
        builder.setPositiveButton(R.string.permision_login_favor_btn, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (isViewValid()) {
                    dialog.dismiss();
                }

                mAppData.setIsLoginDlgOK(true);
                mSpipe.gotoLoginActivity(NewAnswerDetailActivity.this);

                MobClickCombiner.onEvent(NewAnswerDetailActivity.this, "auth", "login_detail_favor_done");
            }
        });
        builder.setNegativeButton(R.string.label_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (isViewValid()) {
                    dialog.dismiss();
                }

                MobClickCombiner.onEvent(NewAnswerDetailActivity.this, "auth", "login_detail_favor_cancel");
            }
        });

        MobClickCombiner.onEvent(this, "auth", "login_detail_favor");
        builder.setCancelable(true);

        if (isViewValid()) {
            builder.show();
        }

        // The flag is cleared even when the view is no longer valid and the dialog was never
        // shown, so later favor clicks never prompt again.
        mAppData.setIsDetailFavorFirstUnLogin(false);
    }

    /**
     * Without a visible fragment the network-unavailable toast appears. rt_comment is logged
     * either way, here marked with comment_view.
     */
    @Override
    public void onViewCommentBtnClicked() {
        if (mDetailFragment != null && mDetailFragment.isVisible()) {
            mDetailFragment.handleCommentBtnClicked();
        } else {
            ToastUtils.showToast(this, R.string.network_unavailable);
        }
        try {
            JSONObject extra = new JSONObject();
            extra.put("group_id", mGroupId);
            extra.put("item_id", mItemId);
            extra.put("enter_from", mEnterFrom);
            extra.put("category_name", mCategoryName);
            extra.put("stay_time", getStaytime());
            extra.put("tab_name", "homepage");
            extra.put("comment_view", true);
            AppLogNewUtils.onEventV3("rt_comment", extra);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * detail_share_button is always logged first. Without a visible fragment, the article is
     * shared directly without a menu.
     */
    @Override
    public void onRepostBtnClicked() {
        sendShareEvent("detail_share_button", "detail_bottom_bar", null);
        if (mDetailFragment != null && mDetailFragment.isVisible()) {
            mDetailFragment.handleRepostBtnClicked();
        } else {
            if (mShareHelper != null) {
                shareArticle(false);
            }
        }

    }

    /**
     * Lets other code start the title bar exit animation.
     */
    public void animateExit() {
        mTitleBar.animateExit();
    }
}
