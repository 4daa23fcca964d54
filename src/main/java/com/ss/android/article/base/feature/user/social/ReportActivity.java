/*
 * Lets the user report an article, essay, video or user, or give a reason for deleting a post, and
 * sends that choice to the server. The static starters either open a web report page in
 * BrowserActivity or start this activity with ids in intent extras. init reads those extras,
 * finishes early when a required id is missing, and builds one checkable row per report option.
 * The row click listener keeps a single choice in mType, and the free-text box is required only
 * for TYPE_OTHER. commitReport starts a worker thread or a post-delete request, and each path ends
 * in handleCallback, which shows a toast, sets the activity result and finishes 1.5 s later.
 */
package com.ss.android.article.base.feature.user.social;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakContainer;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.SsResponse;
import com.ss.android.article.base.R;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.constant.Constants;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.share.ReportThread;
import com.ss.android.article.base.utils.URLUtil;
import com.ss.android.article.common.dex.TopicDependManager;
import com.ss.android.article.common.model.ActionResponse;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.UrlBuilder;
import com.ss.android.model.ItemIdInfo;
import com.ss.android.model.SpipeItem;
import com.ss.android.newmedia.activity.BaseActivity;
import com.ss.android.newmedia.activity.browser.BrowserActivity;
import com.ss.android.newmedia.activity.social.ReportItem;
import com.ss.android.newmedia.app.PopupToast;
import com.ss.android.theme.ThemeConfig;
import com.ss.android.theme.ThemeR;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements WeakHandler.IHandler because mHandler is bound to this activity and handed to the
 * report threads, so their result messages arrive in handleMsg on the main thread.
 */
public class ReportActivity extends BaseActivity implements WeakHandler.IHandler {
    /**
     * Option type that shows the edit box and enables commit only once it holds text; every other
     * non-negative type enables commit at once.
     */
    private static final int TYPE_OTHER = 0;
    public static final String BUNDLE_REPORT_TYPE = "report_type";
    public static final int REPORT_TYPE_ARTICLE = 0;
    public static final int REPORT_TYPE_USER = 1;
    public static final int REPORT_TYPE_ESSAY = 2;
    /**
     * Post reports are treated as deletions: the title becomes the delete reason, the contact text
     * is hidden, input is capped at CONTENT_MAX_LENGTH, and commit calls deletePost instead of
     * starting a thread.
     */
    public static final int REPORT_TYPE_POST = 3;
    public static final int REPORT_TYPE_VIDEO = 4;
    public static final String BUNDLE_USER_ID = "user_id";
    public static final String BUNDLE_REPORT_USER_GROUP_ID = "report_user_group_id";
    public static final String BUNDLE_REPORT_USER_COMMENT_ID = "report_user_comment_id";
    public static final String BUNDLE_REPORT_USER_UPDATE_ID = "report_user_update_id";
    public static final String BUNNLE_SOURCE = "report_source";// 入口来源
    public static final int SOURCE_COMMENT_DETAIL = 1;// 详情页评论
    public static final int SOURCE_COMMENT_UPDATE_DETAIL = 2;// 动态详情页喜欢评论
    public static final int SOURCE_REPLY_UPDATE_DETAIL = 3;// 动态详情页回复评论
    public static final int SOURCE_COMMENT_HOMEPAGE = 4;// 首页喜欢评论
    public static final int SOURCE_USER_HOMEPAGE = 5;// 个人主页动态评论
    public static final int SOURCE_COMMENT_FRIEND_UPDATE = 6;// 朋友动态评论

    public static final String BUNDLE_REPORT_VIDEO_ID = "report_video_id";// report_type=4的时候，需要带上videoId


    /**
     * Enforced only for REPORT_TYPE_POST, through the LengthFilter installed in init.
     */
    public static final int CONTENT_MAX_LENGTH = 200;

    public static final String EXTRA_POST = "post";

    /**
     * Type tag of the selected option row, or -1 while nothing is selected; commitReport refuses
     * to send while it is negative.
     */
    int mType = -1;
    InputMethodManager mIMM;
    /**
     * Holds every inflated option row weakly, so a selection can clear all the others and
     * clearAllOptions can reset them.
     */
    WeakContainer<View> mCheckViews = new WeakContainer<View>();
    ScrollView mScrollView;
    EditText mEditText;
    /**
     * Set by handleCallback once a result arrives; it then blocks option clicks and commits until
     * the delayed finish runs.
     */
    boolean mPendingFinish;
    private View mReportContactTv;
    private int mReportType;
    private long mUserId;
    private long mGroupId;
    private long mItemId;
    private int mAggrType;
    private long mAdId = 0;
    /**
     * Filled from AppData only for article reports, and passed to ReportThread for article, essay
     * and video reports.
     */
    private String mWebContent;
    /**
     * Blocks a second commit while one is in flight; handleCallback clears it.
     */
    private boolean mIsPosting = false;
    private AppData mAppData;
    private boolean mIsNightMode;
    private WeakHandler mHandler = new WeakHandler(this);
    /**
     * Held weakly so the dialog is not kept alive; handleCallback dismisses it only if it still
     * exists and is showing.
     */
    private WeakReference<ProgressDialog> mProgressRef;
    private PopupToast mPopupToast;
    /**
     * These three user-report context ids are copied onto SSReportUserThread in commitReport; each
     * defaults to 0 when its extra is absent.
     */
    private long mReportUserGroupId;
    private long mReportUserCommentId;
    private long mReportUserUpdateId;
    private String mVideoId;

    /**
     * Opens the given link in BrowserActivity under the user-report title, with the URL passed
     * through getSSUrlForNight using the current night-mode flag.
     */
    public static void startBrowserReportActivity(Context context, String link) {
        String title = context.getString(R.string.title_report_user);
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("swipe_mode", 2);
        intent.putExtra("hide_more", true);
        intent.putExtra("screen_name", "report");
        intent.setData(Uri.parse(URLUtil.getSSUrlForNight(link, AppData.inst().isNightModeToggled())));
        context.startActivity(intent);
    }

    /**
     * Passes aggrType 0 and no post, so no video id can be attached on this path.
     */
    public static void startActivityForContent(Context context, long groupId, long itemId, long adId, int reportType) {
        startActivityForContentInner(context, groupId, itemId, 0, null, adId, reportType);
    }

    /**
     * A null post makes this a silent no-op.
     */
    public static void startActivityForContent(Context context, SpipeItem post, long adId, int reportType) {
        if (post == null) {
            return;
        }
        startActivityForContentInner(context, post.mGroupId, post.mItemId, post.mAggrType, post, adId, reportType);
    }

    /**
     * With the web report switch on, opens REPORT_WAP_URL with groupid and adid in
     * BrowserActivity; reportType only picks the title there, and itemId travels only in
     * screen_context. Otherwise it starts ReportActivity with extras under the same keys that init
     * reads back.
     */
    public static void startActivityForContentInner(Context context, long groupId, long itemId, int aggrType,
                                                    SpipeItem post, long adId, int reportType) {
        // jump to wap entrance
        if (AppData.inst().isReportWapEnable()) {
            String title;
            if (reportType == REPORT_TYPE_VIDEO) {
                title = context.getString(R.string.title_report_video);
            } else if (reportType == REPORT_TYPE_ESSAY) {
                title = context.getString(R.string.title_report);
            } else {
                title = context.getString(R.string.title_report);
            }
            Intent intent = new Intent(context, BrowserActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("swipe_mode", 2);
            intent.putExtra("hide_more", true);
            intent.putExtra("screen_name", "report");

            // Both ids are stored as strings; the JSON goes in the screen_context extra.
            JSONObject json = new JSONObject();
            try {
                json.put("group_id", String.valueOf(groupId));
                json.put("item_id", String.valueOf(itemId));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            intent.putExtra("screen_context", json.toString());
            UrlBuilder builder = new UrlBuilder(Constants.REPORT_WAP_URL);
            builder.addParam("groupid", groupId);
            builder.addParam("adid", adId);
            intent.setData(Uri.parse(URLUtil.getSSUrlForNight(builder.build(), AppData.inst().isNightModeToggled())));
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, ReportActivity.class);
            intent.putExtra("group_id", groupId);
            intent.putExtra("item_id", itemId);
            intent.putExtra("aggr_type", aggrType);
            intent.putExtra("ad_id", adId);
            if (post != null) {
                // The video id is attached only for a video report whose post is an Article;
                // otherwise init reads mVideoId as null.
                if (reportType == REPORT_TYPE_VIDEO && post instanceof Article) {
                    intent.putExtra(BUNDLE_REPORT_VIDEO_ID, ((Article) post).mVid);
                }
            }
            intent.putExtra(BUNDLE_REPORT_TYPE, reportType);
            context.startActivity(intent);
        }
    }

    /**
     * Runs when the already-selected row is tapped again. It returns the screen to its no-choice
     * state: no row selected, mType -1, edit box hidden, commit disabled and keyboard dismissed.
     */
    void clearAllOptions() {
        Iterator<View> iter = mCheckViews.iterator();
        while (iter.hasNext()) {
            View v = iter.next();
            v.setSelected(false);
        }
        mType = -1;
        mEditText.setVisibility(View.INVISIBLE);
        mRightBtn.setEnabled(false);
        mEditText.clearFocus();
        mIMM.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    /**
     * Used after TYPE_OTHER is chosen and when the edit box is tapped. The 100 ms delayed post
     * makes the scroll to the bottom run after the edit box has been made visible.
     */
    void scrollToBottom() {
        // scroll to bottom after 100ms
        mScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mScrollView.fullScroll(View.FOCUS_DOWN);
            }
        }, 100);
    }

    @Override
    public int getLayout() {
        return R.layout.report_activity;
    }

    @Override
    public void init() {
        super.init();
        mAppData = AppData.inst();
        mIMM = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mEditText = (EditText) findViewById(R.id.content);
        mScrollView = (ScrollView) findViewById(R.id.scroll_view);
        mReportContactTv = findViewById(R.id.tv_report_contact);
        mTitleView.setText(R.string.title_report);
        mRightBtn.setVisibility(View.VISIBLE);
        mRightBtn.setText(R.string.label_commit);
        mRightBtn.setOnClickListener(mOnClickCommitListener);
        mRightBtn.setEnabled(false);

        Intent intent = getIntent();
        // Without an intent there are no ids to report, so the activity closes before touching any
        // extras.
        if (intent == null) {
            finish();
            return;
        }

        // A missing report_type extra is treated as an article report.
        mReportType = intent.getIntExtra(BUNDLE_REPORT_TYPE, REPORT_TYPE_ARTICLE);
        mUserId = intent.getLongExtra(BUNDLE_USER_ID, 0);
        mGroupId = intent.getLongExtra("group_id", 0);
        mItemId = intent.getLongExtra("item_id", 0);
        mAggrType = intent.getIntExtra("aggr_type", 0);
        mAdId = intent.getLongExtra("ad_id", 0);
        mVideoId = intent.getStringExtra(BUNDLE_REPORT_VIDEO_ID);
        mReportUserGroupId = intent.getLongExtra(BUNDLE_REPORT_USER_GROUP_ID, 0);
        mReportUserCommentId = intent.getLongExtra(BUNDLE_REPORT_USER_COMMENT_ID, 0);
        mReportUserUpdateId = intent.getLongExtra(BUNDLE_REPORT_USER_UPDATE_ID, 0);

        if (mReportType == REPORT_TYPE_ARTICLE) {
            mWebContent = mAppData.getWebContent();
        }

        if (mReportType == REPORT_TYPE_USER) {
            mTitleView.setText(R.string.title_report_user);
        } else if (mReportType == REPORT_TYPE_ESSAY) {
            mTitleView.setText(R.string.title_report);
        } else if (mReportType == REPORT_TYPE_POST) {
            mTitleView.setText(R.string.delete_reason);
            mReportContactTv.setVisibility(View.GONE);
            // Shows a toast once the combined length reaches the cap and lets LengthFilter trim
            // the text. Example: with 195 chars present and 10 pasted, 205 >= 200 gives the toast
            // and LengthFilter keeps 200 - 195 = 5 of them. Typing the 200th char also shows the
            // toast, though that char is kept.
            mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CONTENT_MAX_LENGTH) {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    if (source.length() + dest.length() >= CONTENT_MAX_LENGTH) {
                        Toast.makeText(ReportActivity.this, getString(R.string.delete_reason_input_max_tips, CONTENT_MAX_LENGTH), Toast.LENGTH_LONG).show();
                    }
                    return super.filter(source, start, end, dest, dstart, dend);
                }
            }});
            mEditText.setHint(R.string.delete_reason_input_hint);
        } else if (mReportType == REPORT_TYPE_VIDEO) {
            mTitleView.setText(R.string.title_report_video);
        }
        mAppData.setWebContent(null);
        // Article, essay and video reports need a positive group id and user reports need a
        // positive user id. Post reports have no check, so a missing id still reaches deletePost
        // as 0.
        if ((mReportType == REPORT_TYPE_ARTICLE && mGroupId <= 0)
                || (mReportType == REPORT_TYPE_USER && mUserId <= 0)
                || (mReportType == REPORT_TYPE_ESSAY && mGroupId <= 0)
                || (mReportType == REPORT_TYPE_VIDEO && mGroupId <= 0)) {
            finish();
            return;
        }
        // Only affects the commit button while TYPE_OTHER is selected; for other types commit
        // stays enabled whatever the box holds.
        mEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                String text = mEditText.getText().toString();
                if (mType == TYPE_OTHER) {
                    if (StringUtils.isEmpty(text)) {
                        mRightBtn.setEnabled(false);
                    } else {
                        mRightBtn.setEnabled(true);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });
        mEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToBottom();
            }
        });

        // Must run before addReportOption, which themes each row from mIsNightMode, the field set
        // here.
        setWidgetsTheme();
        addReportOption();
    }

    /**
     * Returns early when the night flag equals mIsNightMode. Since that field starts false, in day
     * mode nothing is changed and the layout's own styling stays.
     */
    private void setWidgetsTheme() {
        boolean isNightMode = mAppData.isNightModeToggled();
        if (isNightMode == mIsNightMode) {
            return;
        }
        mIsNightMode = isNightMode;

        mEditText.setBackgroundResource(ThemeR.getId(R.drawable.report_edit_bg, mIsNightMode));
        mEditText.setTextColor(getResources().getColor(ThemeR.getId(R.color.ssxinzi1, mIsNightMode)));
        mEditText.setHintTextColor(getResources().getColor(ThemeR.getId(R.color.report_edit_hint_color, mIsNightMode)));

        // Looks the contact view up again by the same id that mReportContactTv was read from.
        TextView contactTv = (TextView) findViewById(R.id.tv_report_contact);
        contactTv.setTextColor(ThemeR.getColor(this, R.color.ssxinzi3, mIsNightMode));
    }

    @Override
    public void onDestroy() {
        // Releases the popup toast created lazily by showToast before the base teardown runs.
        if (mPopupToast != null) {
            mPopupToast.onDestroy();
            mPopupToast = null;
        }
        super.onDestroy();
    }

    @Override
    public int getDayBackgroundRes() {
        return R.color.ssxinmian4;
    }

    @Override
    public int getNightBackgroundRes() {
        return R.color.ssxinmian4_night;
    }

    /**
     * Option rows come from AppData lists per report type, or from forum settings for posts. A
     * null or empty list falls back to paired resource arrays, where the i-th name pairs with the
     * i-th value. Each row is tagged with its integer type for the click listener.
     */
    private void addReportOption() {
        LinearLayout options = (LinearLayout) findViewById(R.id.report_options);
        int layoutId = ThemeR.getId(R.layout.report_item, mAppData.isNightModeToggled());
        List<ReportItem> items = null;
        switch (mReportType) {
            case REPORT_TYPE_ARTICLE:
                items = mAppData.getReportOptions();
                break;
            case REPORT_TYPE_USER:
                items = mAppData.getUserReportOptions();
                break;
            case REPORT_TYPE_ESSAY:
                items = mAppData.getEssayReportOptions();
                break;
            case REPORT_TYPE_POST:
                items = getPostReportOptions();
                break;
            case REPORT_TYPE_VIDEO:
                items = mAppData.getVideoReportOptions();
                break;
            default:
                // do nothing
        }
        if (items == null) {
            items = new ArrayList<ReportItem>();
        }
        if (items.isEmpty()) {
            String[] contents = null;
            int[] vals = null;
            switch (mReportType) {
                case REPORT_TYPE_ARTICLE:
                    contents = getResources().getStringArray(R.array.report_names);
                    vals = getResources().getIntArray(R.array.report_values);
                    break;
                case REPORT_TYPE_USER:
                    contents = getResources().getStringArray(R.array.report_user_names);
                    vals = getResources().getIntArray(R.array.report_user_values);
                    break;
                case REPORT_TYPE_ESSAY:
                    contents = getResources().getStringArray(R.array.report_essay_names);
                    vals = getResources().getIntArray(R.array.report_essay_values);
                    break;
                case REPORT_TYPE_POST:
                    contents = getResources().getStringArray(R.array.report_post_names);
                    vals = getResources().getIntArray(R.array.report_post_values);
                    break;
                case REPORT_TYPE_VIDEO:
                    contents = getResources().getStringArray(R.array.report_video_names);
                    vals = getResources().getIntArray(R.array.report_video_values);
                    break;
                default:
                    contents = getResources().getStringArray(R.array.report_names);
                    vals = getResources().getIntArray(R.array.report_values);
                    break;
            }

            int len = contents.length;
            // Indexes vals with the same i as contents, so each values array must be at least as
            // long as its names array.
            for (int i = 0; i < len; i++) {
                ReportItem item = new ReportItem();
                item.content = contents[i];
                item.type = vals[i];
                items.add(item);
            }
        }

        LayoutInflater inflater = LayoutInflater.from(this);
        for (ReportItem item : items) {
            View v = inflater.inflate(layoutId, null, false);
            TextView text = (TextView) v.findViewById(R.id.option_text);
            text.setTextColor(ThemeR.getColorStateList(this, R.color.report_item_text_color, mIsNightMode));
            View btn = v.findViewById(R.id.check_btn);
            btn.setBackgroundResource(ThemeR.getId(R.drawable.report_checkbox_bg, mIsNightMode));
            mCheckViews.add(v);
            text.setText(item.content);
            // The int is boxed to Integer, which the check listener tests for with instanceof
            // before using it as mType.
            v.setTag(item.type);
            v.setOnClickListener(mOnClickCheckListener);
            options.addView(v);
        }
    }

    @SuppressWarnings("unchecked")
    private List<ReportItem> getPostReportOptions() {
        String json = mAppData.getForumSettings();
        if (StringUtils.isEmpty(json)) {
            return null;
        }
        return TopicDependManager.getInstance().getPostReportOptions(json);
    }

    /**
     * Gives single-choice behaviour. Tapping the selected row clears everything, while tapping
     * another row deselects all rows and selects it. A tag that is not an Integer, or is negative,
     * leaves the row selected but mType unchanged.
     */
    private final View.OnClickListener mOnClickCheckListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mPendingFinish) {
                return;
            }
            if (view == null) {
                return;
            }
            if (view.isSelected()) {
                clearAllOptions();
            } else {
                Iterator<View> iter = mCheckViews.iterator();
                while (iter.hasNext()) {
                    View v = iter.next();
                    v.setSelected(false);
                }
                // The branch only runs when the view was not selected, and the loop above just
                // cleared it, so this always selects it.
                view.setSelected(!view.isSelected());
                int newType = -1;
                Object tag = view.getTag();
                if (tag instanceof Integer) {
                    newType = (Integer) tag;
                }
                if (newType >= 0) {
                    mType = newType;
                    // For TYPE_OTHER the commit state follows any text already typed, and the
                    // keyboard is shown and the view scrolled to the box. Any other type hides the
                    // box and enables commit at once.
                    if (mType == TYPE_OTHER) {
                        mEditText.setVisibility(View.VISIBLE);
                        String text = mEditText.getText().toString();
                        if (StringUtils.isEmpty(text)) {
                            mRightBtn.setEnabled(false);
                        } else {
                            mRightBtn.setEnabled(true);
                        }
                        mEditText.requestFocus();
                        mIMM.showSoftInput(mEditText, 0);
                        scrollToBottom();
                    } else {
                        mEditText.setVisibility(View.INVISIBLE);
                        mRightBtn.setEnabled(true);
                        mEditText.clearFocus();
                        mIMM.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
                    }
                }
            }
        }
    };

    private final View.OnClickListener mOnClickCommitListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            commitReport();
        }
    };

    /**
     * Used only by the post-delete request. Any response, whatever its body, counts as success,
     * and only onFailure is treated as a failure.
     */
    private com.bytedance.retrofit2.Callback<ActionResponse> mCallback = new com.bytedance.retrofit2.Callback<ActionResponse>() {
        @Override
        public void onResponse(Call<ActionResponse> call, SsResponse<ActionResponse> response) {
            handleCallback(true);
        }

        @Override
        public void onFailure(Call<ActionResponse> call, Throwable e) {
            handleCallback(false);
        }
    };

    /**
     * Guards run in order: a commit in flight, a pending finish, no network (toast with icon 0),
     * no type chosen, and for TYPE_OTHER empty text. The progress dialog cannot be cancelled, so
     * the user waits for handleCallback.
     */
    void commitReport() {
        if (mIsPosting) {
            return;
        }
        if (mPendingFinish) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            showToast(0, R.string.network_unavailable);
            return;
        }
        mIsPosting = true;
        if (mType < 0) {
            UIUtils.displayToastWithIcon(this, R.drawable.close_popup_textpage,
                    R.string.toast_report_no_type);
            return;
        }
        String content = null;
        if (mType == TYPE_OTHER) {
            content = mEditText.getText().toString();
            if (StringUtils.isEmpty(content)) {
                UIUtils.displayToastWithIcon(this, R.drawable.close_popup_textpage,
                        R.string.toast_report_no_content);
                return;
            }
        }
        ProgressDialog dialog = ThemeConfig.getThemedProgressDialog(this);
        dialog.setMessage(getString(R.string.info_is_committing_report));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        mProgressRef = new WeakReference<ProgressDialog>(dialog);
        Thread t = null;
        // Article and essay reports pass a null video id and video reports pass mVideoId. User
        // reports build SSReportUserThread with the context ids, and posts call deletePost with
        // mCallback, leaving t null so no thread starts.
        if ((mReportType == REPORT_TYPE_ARTICLE)
                || (mReportType == REPORT_TYPE_ESSAY)) {
            t = new ReportThread(this, mHandler, mType, content,
                    new ItemIdInfo(mGroupId, mItemId, mAggrType), mWebContent, mAdId, null);
        } else if (mReportType == REPORT_TYPE_VIDEO) {
            t = new ReportThread(this, mHandler, mType, content,
                    new ItemIdInfo(mGroupId, mItemId, mAggrType), mWebContent, mAdId, mVideoId);
        } else if (mReportType == REPORT_TYPE_USER) {
            SSReportUserThread thread = new SSReportUserThread(this, mHandler, mType,
                    content, mUserId);
            thread.mGroupId = mReportUserGroupId;
            thread.mCommentId = mReportUserCommentId;
            thread.mUpdateId = mReportUserUpdateId;
            t = thread;
        } else if (mReportType == REPORT_TYPE_POST) {
            TopicDependManager.getInstance().deletePost(mGroupId, mCallback);
        }
        if (t != null) {
            t.start();
        }
    }

    /**
     * Shared end point for thread messages and the delete callback, and does nothing once the view
     * is no longer valid. It sets mPendingFinish to freeze the screen, picks delete or report
     * wording by type, sets RESULT_OK or RESULT_CANCELED, and finishes after 1500 ms through
     * mHandler.
     */
    void handleCallback(boolean apiSuccess) {
        if (!isViewValid()) {
            return;
        }

        mIsPosting = false;
        mPendingFinish = true;
        int msgResId = 0;

        boolean nightMode = mAppData.isNightModeToggled();

        if (apiSuccess) {
            int icRes = ThemeR.getId(R.drawable.ic_toast_post_ok, nightMode);
            msgResId = mReportType == REPORT_TYPE_POST ? R.string.delete_success : R.string.toast_report_ok;
            showToast(icRes, msgResId);
            setResult(Activity.RESULT_OK);
        } else {
            int icRes = ThemeR.getId(R.drawable.ic_toast_post_fail, nightMode);
            msgResId = mReportType == REPORT_TYPE_POST ? R.string.update_delete_fail : R.string.toast_report_fail;
            showToast(icRes, msgResId);
            setResult(Activity.RESULT_CANCELED);
        }

        if (mProgressRef != null) {
            ProgressDialog dialog = mProgressRef.get();
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 1500);
    }

    @Override
    public void handleMsg(Message msg) {
        switch (msg.what) {
            case 1034:
                handleCallback(true);
                break;
            case 1035:
                handleCallback(false);
                break;
            default:
                break;
        }
    }

    /**
     * Creates the PopupToast on first use and shows it over mRootView; an icon id of 0 is passed
     * for the network message.
     */
    private void showToast(int icResId, int msgResId) {
        if (mPopupToast == null) {
            mPopupToast = new PopupToast(this);
        }
        mPopupToast.showToast(mRootView, icResId, msgResId);
    }
}
