/*
 * Presents a dialog where the user writes a comment or repost on an item, with an emoji board and
 * a rich-text model for mentions, and sends it on a background thread. The `show` overloads record
 * the item, ad id and comment id, then restore a draft through `filterDraft`. Once `bindView`
 * builds the views, the publish button goes to `handleShareClick`, which first routes an unlogged
 * user to login and resumes in `onAccountRefresh`. It then goes to `performShareClick`, which
 * starts a `PostMessageThread`; results come back through `PostHandler` into `handlePostMsg`.
 * Unsent text is saved on dismiss into static draft slots chosen by `mFrom` and keyed by a hashed
 * id. `CommentState` carries a stored submission that `repostOrReply` can post again later.
 */
package com.ss.android.comment.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.article.common.ui.richtext.model.RichContent;
import com.bytedance.article.common.ui.richtext.model.RichContentUtils;
import com.bytedance.article.common.ui.richtext.textwatcher.CommonRichTextWatcher;
import com.bytedance.article.common.utils.CommentRichSpanUtil;
import com.bytedance.common.utility.DigestUtils;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.google.gson.GsonBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.account.app.OnAccountRefreshListener;
import com.ss.android.action.ActionGlobalSetting;
import com.ss.android.action.comment.model.CommentItem;
import com.ss.android.action.comment.model.CommentRichSpanRelated;
import com.ss.android.action.comment.thread.PostMessageThread;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.comment.ICommentState;
import com.ss.android.article.base.feature.comment.IRealNamePostCommentView;
import com.ss.android.article.base.feature.share.VideoAutoPlayHelperDetail;
import com.ss.android.article.base.feature.video.auto.DialogShowHelper;
import com.ss.android.article.base.ui.ImeRelativeLayout;
import com.ss.android.article.base.ui.PublishEmojiEditTextView;
import com.ss.android.article.base.utils.TouchDelegateHelper;
import com.ss.android.article.base.utils.link.TouchableSpan;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.comment.CommentPostCallback;
import com.ss.android.comment.EmojiImeDialog;
import com.ss.android.comment.ICommentDialog;
import com.ss.android.comment.R;
import com.ss.android.common.callback.CallbackCenter;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.emoji.EmojiManager;
import com.ss.android.emoji.helper.EmojiHelper;
import com.ss.android.emoji.view.EmojiBoard;
import com.ss.android.emoji.view.EmojiCommonBoard;
import com.ss.android.model.SpipeItem;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.app.IDialogListener;
import com.ss.android.newmedia.app.WeakDialogListener;
import com.ss.android.newmedia.util.AppUtil;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONObject;

/**
 * 转发评论面板
 */

public class ArticleCommentDialog extends EmojiImeDialog implements CommonRichTextWatcher.IRichTextCallBack, OnAccountRefreshListener, IRealNamePostCommentView<ArticleCommentDialog.CommentState>,
        TouchableSpan.ITouchableSpanClick, ICommentDialog {

    /**
     * Snapshot of every argument a `PostMessageThread` needs; `repostOrReply` reads these fields
     * directly to rebuild and start a thread. The constructor fills the required values and builds
     * the id, and the setters add the optional read status, old-API and fans flags.
     */
    public static class CommentState implements ICommentState {
        /**
         * Shared by all instances and incremented after each use, so two states created in the
         * same millisecond still get different ids.
         */
        private static int sCommentCount = 0;
        // Content to submit
        Context mContext;
        Handler mPostHandler;
        List<String> platforms;
        String text;
        // Submit parameters
        SpipeItem mItem;
        long mAdId;
        String action;
        int extra_arg;
        long mCommentId;
        boolean mForceUseOldApi;
        int mReadPct;
        long mStayTime;
        String commentID;
        boolean mRecommendToFans;
        int mFromForDismiss;
        private CommentRichSpanRelated mCommentRichSpanRelated;

        public CommentState(Context context, Handler handler, List<String> platforms,
                            String text, SpipeItem spipeItem, long adId, String action, int extra_arg, long commentId,
                            CommentRichSpanRelated commentRichSpanRelated) {
            mContext = context;
            mPostHandler = handler;
            this.platforms = platforms;
            this.text = text;
            mItem = spipeItem;
            mAdId = adId;
            this.action = action;
            this.extra_arg = extra_arg;
            mCommentId = commentId;
            // The timestamp and counter are joined as decimal text with no separator; for example,
            // time 1234 and counter 5 give "12345".
            commentID = "" + System.currentTimeMillis() + sCommentCount++;
            mCommentRichSpanRelated = commentRichSpanRelated;
        }

        void setForceUseOldApi(boolean forceUseOldApi) {
            mForceUseOldApi = forceUseOldApi;
        }

        /**
         * Copied into the thread by `repostOrReply` via `setReadStatus`, just as the dialog passes
         * its own `mReadPct` and `mStayTime`.
         */
        void setReadStatus(int readPct, long stayTime) {
            mReadPct = readPct;
            mStayTime = stayTime;
        }

        void setRecommendToFans(boolean recommendToFans) {
            mRecommendToFans = recommendToFans;
        }

        @Override
        public String id() {
            return commentID;
        }

        @Override
        public void saveDialogFrom(int from) {
            // Stores a caller-supplied origin code that `getDialogFrom` hands back unchanged.
            mFromForDismiss = from;
        }

        @Override
        public int getDialogFrom() {
            return mFromForDismiss;
        }
    }


    /**
     * Message code handled by `handlePostMsg` to run `checkKeyBoardState`; `handleOnDismiss`
     * removes any pending copy so no check runs after the dialog closes.
     */
    private static final int MSG_DELAY_CHECK_KEYBOARD = 171119;

    private long mCommentId = 0;
    private long mAdId = 0;
    Activity mActivity;
    /**
     * Upper bound on text length, enforced both when text is typed (`afterTextChanged`) and when
     * text is set (`setDefaultText`).
     */
    private int mMaxCharNumber;
    private ImeRelativeLayout mRootView;
    private View mInputLayout;
    private TextView mPublishBtn;
    private PublishEmojiEditTextView mContentEdit;
    private CommonRichTextWatcher mCommonRichTextWatcher;
    private View mTopLayout;
    private EmojiBoard mEmojiBoard;
    private EmojiCommonBoard mEmojiCommonBoard;
    private ImageView mEmojiIcon;
    private ImageView mImeIcon;

    /**
     * When true, `checkKeyBoardState` skips one keyboard-closed dismiss and clears the flag, so it
     * covers a single event.
     */
    private boolean mBackFromAtOrTopic;

    private long mStartWriteTime;
    private long mPublishCommentTime;

    /**
     * 状态埋点：阅读百分比
     */
    private int mReadPct = -1;

    /**
     * 状态埋点：停留时间
     */
    private long mStayTime = -1;

    /**
     * One-shot flag: `handleOnShow` places the cursor at 0 instead of at the end, then clears it
     * so later shows go back to the end.
     */
    private boolean mResetCursor = false;
    /**
     * Logging deferred for a user who was not logged in at publish time; `onAccountRefresh` runs
     * it once after a successful refresh and then drops it.
     */
    private Runnable commentEventRunnable;
    /**
     * Holds default text when `show` runs before `bindView` has created `mContentEdit`; `bindView`
     * applies it and clears it.
     */
    private String mPendingText = null;

    private boolean mForceUseOldApi = false;

    /**
     * Set when publishing needed a login first; `onAccountRefresh` performs the post when a
     * refresh succeeds while this is set.
     */
    private boolean mPendingPerformClick;
    // 是否点击评论按钮弹出评论弹框，用于发送评论统计日志
    private boolean isShowByClickFeedCommentBtn = false;
    private String mCategoryName = "";

    private boolean mRecommendToFans;
    private long mGroupId = 0;
    /**
     * Selects the draft slot. 1 uses the comment draft keyed by the item's group id, 2 uses the
     * repost draft keyed by `mCommentId`, and any other value keeps no draft. `handleOnDismiss`
     * resets it to 0, so callers must set it again before each show.
     */
    private int mFrom = 0;

    private SpipeItem mItem;
    private SpipeData mSpipe;
    /**
     * Cleared by `onStop` once the owning activity is finishing; after that, account refreshes and
     * post results are ignored.
     */
    private boolean mAlive = true;
    private Context mContext;
    private CommentPostCallback mPostCallback;
    /**
     * Its repost text is appended to the next posted text once, then the reference is cleared.
     */
    private CommentItem mReplyCommentItem; // For Repost After Post
    /**
     * `dismiss` logs a cancel event only while this is false; otherwise it resets the flag, so
     * each publish suppresses exactly one cancel event.
     */
    private boolean mHasPublishBtnClicked = false;

    /**
     * Receives thread results; it refers to the dialog weakly (see `PostHandler`) and is bound to
     * the looper of the thread that constructs the dialog.
     */
    private Handler mPostHandler = new PostHandler(this);

    public ArticleCommentDialog(Activity activity) {
        super(activity, R.style.ss_comment_panel);
        mActivity = activity;
        mContext = mActivity;
        setOwnerActivity(activity);
        // Uses the configured limit when it is positive; 0 or a negative value falls back to 400.
        int maxCharNumber = AppData.inst().getArticleCommentMaxTextLength();
        if (maxCharNumber <= 0) {
            mMaxCharNumber = 400;
        } else {
            mMaxCharNumber = maxCharNumber;
        }

        // Both show and dismiss callbacks reach `mDlgListener`, which forwards them to
        // `handleOnShow` and `handleOnDismiss`.
        IDialogListener dlgListener = new WeakDialogListener(mDlgListener);
        // show and dismiss listeners
        setOnShowListener(dlgListener);
        setOnDismissListener(dlgListener);
    }

    @Override
    public View getDialogRootView() {
        return mRootView;
    }

    @Override
    public EditText getInputEdtTxt() {
        return mContentEdit;
    }

    @Override
    public View getEmojiBoardView() {
        return mEmojiBoard;
    }

    @Override
    public View getCommonEmojiBoardView() {
        // No common board is given to the base class, matching the `bindEmojiCommonBoard(null)`
        // call in `bindView`.
        return null;
    }

    @Override
    public View getImeBtn() {
        return mImeIcon;
    }

    @Override
    public View getEmojiBtn() {
        return mEmojiIcon;
    }

    @Override
    public int getLayoutId() {
        return R.layout.article_comment_dialog;
    }

    private boolean mIsShown = false;

    @Override
    public void bindView() {
        // Builds the view tree: the publish button triggers `handleShareClick`, and the IME
        // listener dismisses the dialog when the keyboard hides. The rich text watcher's mode is
        // chosen from `mAdId` as it stands when this runs: 1 without an ad, -1 with one.
        mRootView = (ImeRelativeLayout) findViewById(R.id.root_view);
        mInputLayout = findViewById(R.id.input_layout);
        mRootView.setImeStatusChangedListener(new CommentDialogImeStatusChangedListener());
        mTopLayout = findViewById(R.id.top_layout);
        mPublishBtn = (TextView) findViewById(R.id.publish_btn);
        mPublishBtn.setTextColor(getContext().getResources().getColorStateList(R.color.btn_publish_text_v2));
        mPublishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleShareClick();
            }
        });
        mEmojiIcon = (ImageView) findViewById(R.id.send_post_emoji_icon);
        mImeIcon = (ImageView) findViewById(R.id.ime_button);
        // Enlarges the tappable area of both toggle icons by 10 in their grandparent view, since
        // the icons themselves are small targets.
        TouchDelegateHelper.getInstance(mEmojiIcon, TouchDelegateHelper.getGrandParentView(mEmojiIcon)).delegate(10.0F);
        TouchDelegateHelper.getInstance(mImeIcon, TouchDelegateHelper.getGrandParentView(mImeIcon)).delegate(10.0F);
        // `mBanFace` comes from the base dialog; when set, both emoji/keyboard toggles are hidden.
        if (mBanFace) {
            UIUtils.setViewVisibility(mImeIcon, View.GONE);
            UIUtils.setViewVisibility(mEmojiIcon, View.GONE);
        }
        mContentEdit = (PublishEmojiEditTextView) findViewById(R.id.ss_share_text);
        if (shouldShowRecommendLayout()) {
            mCommonRichTextWatcher = new CommonRichTextWatcher(mContext, mContentEdit, this, 1);
        } else {
            mCommonRichTextWatcher = new CommonRichTextWatcher(mContext, mContentEdit, this, -1);
        }
        mContentEdit.addTextChangedListener(mCommonRichTextWatcher);
        // The hint from global settings replaces the layout's hint only when it is non-empty; any
        // exception leaves the layout's hint in place.
        try {
            String repostInputHint = ActionGlobalSetting.getIns().getRepostInputHint();
            if (!StringUtils.isEmpty(repostInputHint)) {
                mContentEdit.setHint(repostInputHint);
            }
        } catch (Exception e) {
        }
        // Applies text queued by `show` before the views existed; a null value becomes empty
        // inside `setDefaultText`.
        setDefaultText(mPendingText);
        mPendingText = null;
        //==========inject commonEmojiBoard start=============
        mEmojiCommonBoard = (EmojiCommonBoard) findViewById(R.id.board_emoji_common);
        mEmojiBoard = (EmojiBoard) findViewById(R.id.board_emoji);
        // Connects the edit text and the emoji board so picked emojis go into the input; no common
        // board is bound here.
        EmojiHelper.create(getContext())
                .bindEditText(mContentEdit)
                .bindEmojiBoard(mEmojiBoard)
                .bindEmojiCommonBoard(null);
        //==========inject commonEmojiBoard end===============
        for (int i = 0; i < mEmojiCommonBoard.getChildCount(); i++) {
            // Each child of the common board gets extra touch area above and below;
            // `handlePostSuccess` repeats this after refreshing the board.
            TouchDelegateHelper.getInstance(mEmojiCommonBoard.getChildAt(i), TouchDelegateHelper.getGrandParentView(mEmojiCommonBoard)).delegate(0.0F, 10.0F, 0.0F, 12.0F);
        }
        // Syncs the publish button's enabled state with whatever text is now present.
        reset();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The no-title feature must be requested before `super.onCreate` sets the content view.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.drawable.transparent);
        getWindow().setDimAmount(0);
        mSpipe = SpipeData.instance();
        // Registers for login changes so `onAccountRefresh` can resume a publish that was waiting
        // on login.
        mSpipe.addAccountListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mCommonRichTextWatcher != null) {
            // The watcher's `onCreate` and `onDestroy` are tied to `onStart` and `onStop`, so it
            // is restarted on every show cycle.
            mCommonRichTextWatcher.onCreate();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // `mContext` is the `Activity` passed to the constructor, so this cast holds.
        if (((Activity) mContext).isFinishing()) {
            mAlive = false;
        }
        if (mCommonRichTextWatcher != null) {
            mCommonRichTextWatcher.onDestroy();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Resets on every focus change, whether focus is gained or lost.
        mStartWriteTime = System.currentTimeMillis();
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        long groupId = 0;
        if (mItem != null) {
            // The group id defaults to 0 when no item has been set.
            groupId = mItem.mGroupId;
        }
        MobClickCombiner.onEvent(this.mContext, "comment", "write_cancel", groupId, 0L);
    }

    private void reset() {
        boolean sendEnable = false;
        if (mContentEdit != null) {
            // Enables publishing only when the trimmed text is non-empty; for example, "   "
            // leaves the button disabled.
            String text = mContentEdit.getText().toString().trim();
            sendEnable = text.length() > 0;
        }
        if (mPublishBtn != null) {
            mPublishBtn.setEnabled(sendEnable);
        }
    }

    private void handleShareClick() {
        // Records mention statistics only when the rich content holds at least one mentioned user.
        if (mRichContent != null) {
            String mention_user = CommentRichSpanUtil.generateMentionUser(mRichContent);
            if (!TextUtils.isEmpty(mention_user)) {
                JSONObject extras = new JSONObject();
                try {
                    extras.put("group_id", mItem.mGroupId);
                    extras.put("at_user_list", mention_user);
                    extras.put("source", "comment"); //来源为评论
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AppLogNewUtils.onEventV3("at_function_stats", extras);
            }
        }

        final JSONObject commentJson = new JSONObject();
        try {
            commentJson.put("category_id", mCategoryName);
            commentJson.put("is_click_button", isShowByClickFeedCommentBtn ? "1" : "0");
            commentJson.put("group_type", "video");
        } catch (Exception e) {
        }
        // `mSpipe` is assigned in `onCreate`, so before that no confirm event is logged.
        if (mContext != null && mSpipe != null) {
            MobClickCombiner.onEvent(mContext, "comment",
                    (this.mSpipe.isLogin() ? "write_confirm" : "write_confirm_unlog"), mGroupId, 0L, commentJson);
            if (!this.mSpipe.isLogin()) {
                // For an unlogged user, the "done" and regular confirm events are deferred until
                // `onAccountRefresh` sees a successful login.
                commentEventRunnable = new Runnable() {
                    @Override
                    public void run() {
                        MobClickCombiner.onEvent(mContext, "comment", "write_confirm_unlog_done", mGroupId, 0L, commentJson);
                        MobClickCombiner.onEvent(ArticleCommentDialog.this.mContext, "comment", "write_confirm", mGroupId, 0L, commentJson);
                    }
                };
            }
        }
        mPublishCommentTime = System.currentTimeMillis();
        // Without an item there is nothing to post against, so the dialog just closes.
        if (mItem == null) {
            dismiss();
            return;
        }
        // An unlogged user is sent to login with `mPendingPerformClick` set; the post itself
        // happens later in `onAccountRefresh`.
        if (!this.mSpipe.isLogin()) {
            mPendingPerformClick = true;
            Bundle bundle = new Bundle();
            bundle.putString("extra_title_type", "title_post");
            bundle.putString("extra_source", "post_comment");
            bundle.putString("extra_from", "comment");
            this.mSpipe.gotoLoginActivity((Activity) mContext, bundle);
        } else {
            performShareClick();
        }
    }

    @Override
    public void onAccountRefresh(boolean status, int type) {
        if (!mAlive) {
            return;
        }
        reset();
        if (status && mPendingPerformClick) {
            performShareClick();
        }
        if (status && this.commentEventRunnable != null) {
            commentEventRunnable.run();
            this.commentEventRunnable = null;
        }
    }

    private void refreshTheme() {
        // Reloads colours and backgrounds from resources and passes the night-mode flag to both
        // emoji boards; `handleOnShow` calls this on every show, so a theme change between shows
        // takes effect.
        Resources res = mContext.getResources();
        mRootView.setBackgroundDrawable(res.getDrawable(R.drawable.detail_tool_bar_bg));
        mPublishBtn.setTextColor(res.getColorStateList(R.color.btn_publish_text_v2));
        UIUtils.setViewBackgroundWithPadding(mInputLayout, res.getDrawable(R.drawable.bg_detail_comment_btn));
        mContentEdit.setHintTextColor(res.getColor(R.color.ssxinzi9));
        mContentEdit.setTextColor(res.getColor(R.color.ssxinzi1));
        mEmojiBoard.onNightModeChanged(AppData.inst().isNightModeToggled());
        mEmojiCommonBoard.onNightModeChanged(AppData.inst().isNightModeToggled());
    }


    @Override
    public void dismiss() {
        super.dismiss();
        VideoAutoPlayHelperDetail.getInst().setWriteCommentVisible(false);
        DialogShowHelper.getInst().removeDialog(this);

        if(!mHasPublishBtnClicked){
            MobClickCombiner.onEvent(mContext, "comment", "write_cancel");
        }else{
            mHasPublishBtnClicked = false;
        }
        CallbackCenter.notifyCallback(BaseAppData.TYPE_POP_UI_SHOW_STATE_CHANGED, false);
    }

    @Override
    public void show(SpipeItem item, String text, long commentId) {
        show(item, 0, text, commentId);
    }

    @Override
    public void show(SpipeItem item, long adId, String defaultText, long commentId) {
        mCommentId = commentId;
        mAdId = adId;
        this.mItem = item;
        mPendingText = null;
        if (mContentEdit != null) {
            setDefaultText(filterDraft(defaultText, item));
        } else {
            mPendingText = filterDraft(defaultText, item);
        }
        show();
    }

    @Override
    public void show() {
        super.show();
        DialogShowHelper.getInst().addDialog(this);
        VideoAutoPlayHelperDetail.getInst().setWriteCommentVisible(true);
    }

    private boolean shouldShowRecommendLayout() {
        // True when no ad id is set; decides the rich text watcher mode in `bindView`.
        return mAdId == 0;
    }

    @Override
    public boolean isShowing() {
        return super.isShowing();
    }

    @Override
    public void setForceUseOldApi(boolean forceUseOldApi) {
        mForceUseOldApi = forceUseOldApi;
    }

    @Override
    public void setShowByClickFeedCommentBtn(boolean isShowByClickFeedCommentBtn) {
        this.isShowByClickFeedCommentBtn = isShowByClickFeedCommentBtn;
    }

    @Override
    public void setCategoryName(String categoryName) {
        mCategoryName = categoryName;
    }

    @Override
    public void setGroupId(long groupId) {
        mGroupId = groupId;
    }

    @Override
    public void setFrom(int from) {
        this.mFrom = from;
    }


    /**
     * Drafts live in static fields shared by every dialog instance in the process. The string form
     * is `md5Hex(id) + "---" + text`, so a draft only comes back for the same group or comment id;
     * for example, group 42 stores `md5Hex("42") + "---hello"`.
     */
    private static String mDetailComment;
    private static String mDetailRepost;
    /**
     * Rich span models saved alongside the draft strings so that mentions return together with the
     * text.
     */
    private static RichContent mDetailCommentRichContent;
    private static RichContent mDetailRepostRichContent;

    private static void setDetailComment(String detailComment) {
        mDetailComment = detailComment;
    }

    private static String getDetailComment() {
        return mDetailComment;
    }

    private static void setDetailRepost(String detailRepost) {
        mDetailRepost = detailRepost;
    }

    private static String getDetailRepost() {
        return mDetailRepost;
    }

    public static void setDetailCommentRichContent(RichContent detailComment) {
        mDetailCommentRichContent = detailComment;
    }

    public static RichContent getDetailCommentRichContent() {
        return mDetailCommentRichContent;
    }

    public static void setDetailRepostRichContent(RichContent detailRepost) {
        mDetailRepostRichContent = detailRepost;
    }

    public static RichContent getDetailRepostRichContent() {
        return mDetailRepostRichContent;
    }


    /**
     * 设置状态埋点：阅读百分比
     *
     * @param readPct 阅读百分比
     */
    @Override
    public void setReadPct(int readPct) {
        this.mReadPct = readPct;
    }

    /**
     * 设置状态埋点：停留时间
     *
     * @param stayTime 停留时间
     */
    @Override
    public void setStayTime(long stayTime) {
        this.mStayTime = stayTime;
    }

    @Override
    public void setResetCursor(boolean resetCursor) {
        this.mResetCursor = resetCursor;
    }

    /**
     * 设置转发评论是否推荐到粉丝页
     *
     * @param recomToFans 是否推荐到粉丝页
     */
    private void setRecommendToFans(boolean recomToFans) {
        this.mRecommendToFans = recomToFans;
    }

    @Override
    public void setReplyCommentItem(CommentItem commentItem) {
        mReplyCommentItem = commentItem;
    }

    @Override
    public void setPostCallback(CommentPostCallback callback) {
        mPostCallback = callback;
    }

    @Override
    public void onSpanClick(String url) {
        AppUtil.startAdsAppActivity(mContext, url);
    }

    /**
     * Span model for mentions in the input. `filterDraft` replaces it on each show, it is bound
     * into the edit text, and `performShareClick` serializes it.
     */
    private RichContent mRichContent;

    @Override
    public RichContent getRichContent() {
        // Created lazily and bound to the edit text when that exists, so the watcher always
        // receives a non-null model.
        if (mRichContent == null) {
            mRichContent = new RichContent();
            if (mContentEdit != null) {
                mContentEdit.bindRichContent(mRichContent);
            }
        }
        return mRichContent;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        reset();
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Over-long input is cut back to the limit; for example, with a limit of 400, 405
        // characters lose positions 400–404, and `reset` is skipped on that call.
        final int count = s.length();
        if (count > mMaxCharNumber) {
            s.delete(mMaxCharNumber, s.length());
        } else {
            reset();
        }
    }

    private void handleOnShow() {
        // Focuses the input and places the cursor at the end of any restored text, or at 0 when
        // `mResetCursor` was requested.
        if (mContentEdit != null) {
            mContentEdit.requestFocus();
            int initCursor = 0;
            if (!StringUtils.isEmpty(mContentEdit.getText().toString())) {
                initCursor = mContentEdit.getText().length();
            }
            mContentEdit.setSelection(mResetCursor ? 0 : initCursor);
        }
        mResetCursor = false;
        refreshTheme();
    }

    private void handleOnDismiss() {
        // Only dialogs opened with a draft slot save anything. Empty text clears that slot;
        // otherwise the text is stored with its hashed-id prefix together with the current rich
        // content. `mFrom` then returns to 0.
        if (mFrom == 0) {
            return;
        }
        mIsShown = false;
        String mEditText = null;
        if (mContentEdit != null) {
            mEditText = mContentEdit.getText().toString();
        }
        mPostHandler.removeMessages(MSG_DELAY_CHECK_KEYBOARD);
        if (StringUtils.isEmpty(mEditText)) {
            clearDraft();
            return;
        }
        switch (mFrom) {
            case 1:
                // Without an item there is no group id to key on, so nothing is saved, but `mFrom`
                // is still reset.
                if (mItem == null) {
                    break;
                }
                setDetailComment(DigestUtils.md5Hex(String.valueOf(mItem.mGroupId)) + "---" + mEditText);
                setDetailCommentRichContent(mRichContent);
                break;
            case 2:
                setDetailRepost(DigestUtils.md5Hex(String.valueOf(mCommentId)) + "---" + mEditText);
                setDetailRepostRichContent(mRichContent);
                break;
        }
        mFrom = 0;
    }

    private String filterDraft(String text, SpipeItem item) {
        // Returns the text to show. When the stored draft's prefix matches the hashed id, the
        // draft body is returned and its rich content is restored. Otherwise a fresh `RichContent`
        // is created and the caller's text is returned. Example: a stored `md5Hex("42") + "---hi"`
        // gives "hi" for group 42, while group 43 gets the default text.
        switch (mFrom) {
            case 1:
                //保存转发草稿
                if (item == null) {
                    // With no item, the caller's text is returned and `mRichContent` keeps its
                    // previous value.
                    return text;
                }
                long groupId = item.mGroupId;
                String detail = getDetailComment();
                String md5 = DigestUtils.md5Hex(String.valueOf(groupId));
                if (StringUtils.isEmpty(detail) || !detail
                        .startsWith(md5 + "---")) {
                    mRichContent = new RichContent();
                    return text;
                }
                String editStart = detail.substring((md5 + "---").length());
                mRichContent = getDetailCommentRichContent();
                return editStart;
            case 2:
                //保存回复草稿
                String repostDetail = getDetailRepost();
                String repostMd5 = DigestUtils.md5Hex(String.valueOf(mCommentId));
                if (StringUtils.isEmpty(repostDetail) || !repostDetail
                        .startsWith(repostMd5 + "---")) {
                    mRichContent = new RichContent();
                    return text;
                }
                String editRepost = repostDetail.substring((repostMd5 + "---").length());
                mRichContent = getDetailRepostRichContent();
                return editRepost;
            default:
                return text;

        }

    }

    private void clearDraft() {
        // Clears only the slot chosen by the current `mFrom`; the other slot is left alone.
        clearDraft(mFrom);
    }

    private void clearDraft(int from) {
        switch (from) {
            case 1:
                setDetailComment(null);
                setDetailCommentRichContent(null);
                break;
            case 2:
                setDetailRepost(null);
                setDetailRepostRichContent(null);
                break;
            default:
                break;
        }
    }

    private void setDefaultText(String text) {
        // A null value becomes empty and text beyond the limit is cut; for example, 450 characters
        // with a limit of 400 keep the first 400. The rich model is bound before `setText` so
        // spans attach to the new text. `mContentEdit` must already exist.
        if (text == null) {
            text = "";
        }
        int len = text.length();
        if (len > mMaxCharNumber) {
            text = text.substring(0, mMaxCharNumber);
        }
        if(mRichContent != null){
            mContentEdit.bindRichContent(mRichContent);
        }
        mContentEdit.setText(text);
        reset();
    }

    @Override
    public void setEditContentHint(String hint) {
        if (mContentEdit != null) {
            mContentEdit.setHint(hint);
        }
    }

    private void handlePostMsg(Message msg) {
        // Results arriving after the owning activity has finished are dropped. Code 1009 goes to
        // the success path and 1010 to the error path, and both clear `mLastSendText`.
        if (!mAlive) {
            return;
        }
        final int i = msg.what;
        switch (i) {
            case 1009:
                mIsSending = true;
                mLastSendText = "";
                handlePostSuccess(msg);
                break;
            case 1010:
                mIsSending = true;
                mLastSendText = "";
                handlePostError(msg);
                break;
            case MSG_DELAY_CHECK_KEYBOARD:
                checkKeyBoardState();
                break;
            default:
                break;
        }
    }

    /**
     * Duplicate guard: while sending, a second publish with the same trimmed text only closes the
     * dialog instead of posting again.
     */
    private boolean mIsSending = false;
    private String mLastSendText = "";

    private void performShareClick() {
        // Clears the pending-login flag so `onAccountRefresh` cannot post twice, and marks the
        // publish so `dismiss` skips its cancel event.
        mPendingPerformClick = false;
        mHasPublishBtnClicked = true;
        // The count of leading blanks is passed to the rich text watcher before trimming, so the
        // span data can be updated for the characters that trimming removes.
        int blankNum = RichContentUtils.getPrefixBlankNum(mContentEdit.getText().toString());
        if (blankNum > 0 && mCommonRichTextWatcher != null) {
            mCommonRichTextWatcher.getRichTextWatcherUtil().processContentRich(0, blankNum, 0);
        }
        String text = mContentEdit.getText().toString().trim();
        // Blank input empties the field and shows an error; no network shows an error and keeps
        // the text for a retry.
        if (TextUtils.isEmpty(text)) {
            mContentEdit.setText("");
            ToastUtils.showToast(mContext, R.string.ss_error_empty_content, R.drawable.close_popup_textpage);
        } else if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtils.showToast(mContext, R.string.ss_comment_error_no_network, R.drawable.close_popup_textpage);
        } else if (mIsSending && TextUtils.equals(mLastSendText, text)) {
            if (isShowing()) {
                dismiss();
            }
        } else {
            mLastSendText = text;
            // Blocks cancelling until a result arrives; `handlePostSuccess`, `postError` and
            // `onBindMobileWindowClose` turn it back on.
            setCancelable(false);
            String postText = text;
            if (this.mReplyCommentItem != null) {
                // Appends the reply item's repost text once; for example, "nice" is followed by
                // whatever `getText4Repost` returns, after which the item is dropped.
                postText = text + this.mReplyCommentItem.getText4Repost(mSpipe);
                this.mReplyCommentItem = null;
            }
            // Posts with action "share", extra argument 0 and no platform list; results return
            // through `mPostHandler`.
            PostMessageThread postMessageThread = new PostMessageThread(mContext, mPostHandler, null, postText, mItem, mAdId, "share", 0, mCommentId);
            postMessageThread.setForceUseOldApi(mForceUseOldApi);
            postMessageThread.setReadStatus(mReadPct, mStayTime);
            postMessageThread.setRecommendToFans(mRecommendToFans);
            CommentRichSpanRelated commentRichSpanRelated = new CommentRichSpanRelated();
            if (mRichContent != null) {
                // Gson with HTML escaping off keeps characters such as `<` and `&` literal in the
                // span JSON.
                String text_rich_span = new GsonBuilder().disableHtmlEscaping().create().toJson(mRichContent);
                String mention_user = CommentRichSpanUtil.generateMentionUser(mRichContent);

                commentRichSpanRelated.text_rich_span = text_rich_span;
                commentRichSpanRelated.mention_user = mention_user;
                commentRichSpanRelated.mention_concern = CommentRichSpanUtil.generateMentionConcernIdOrName(mRichContent, true);
                postMessageThread.setCommentRichSpanRelated(commentRichSpanRelated);

                // The raw span JSON is passed separately only when recommending to fans.
                if (mRecommendToFans) {
                    postMessageThread.setRichSpan(text_rich_span);
                }

            }
            postMessageThread.start();
            mIsSending = true;
            // The draft slot is cleared once the post starts, so a later show does not restore
            // already-sent text.
            clearDraft();

            //保存评论中使用的emoji表情列表
            EmojiManager.getInstance(mContext).saveCommonEmojiList(text, mItem.mGroupId, mItem.mItemId);
        }
    }

    private void handlePostSuccess(Message msg) {
        // Closes the dialog, turns cancelling back on and empties the input, then refreshes the
        // recent-emoji board and reapplies its touch areas.
        if (isShowing()) {
            dismiss();
        }
        setCancelable(true);
        mContentEdit.setText("");
        //comment send success refresh the recent common emoji
        if (mEmojiCommonBoard != null) {
            mEmojiCommonBoard.refreshCommonEmojis();

            for (int i = 0; i< mEmojiCommonBoard.getChildCount(); i++) {
                TouchDelegateHelper.getInstance(mEmojiCommonBoard.getChildAt(i), TouchDelegateHelper.getGrandParentView(mEmojiCommonBoard)).delegate(0.0F, 10.0F, 0.0F, 12.0F);
            }
        }
        if (isShowing()) {
            dismiss();
        }
        if (msg.obj == null) {
            return;
        }
        // A result object that is not a `CommentItem` is treated as absent, so neither the
        // expired-platform dialog nor the callback runs.
        CommentItem ri;
        if (msg.obj instanceof CommentItem) {
            ri = (CommentItem) msg.obj;
        } else {
            ri = null;
        }
        // With result code 108 in `arg1`, user info is refreshed, and the expired-platform dialog
        // is shown when a comment item came back.
        if (msg.arg1 == 108) {
            if (mSpipe != null) {
                mSpipe.refreshUserInfo(mContext);
                if (ri != null) {
                    mSpipe.showPlatformExpiredDlg(ri.mExpirePlatform, mContext);
                }
            }
        }
        // Exceptions thrown by the callback are swallowed so they cannot break the result
        // handling.
        try {
            if (mPostCallback != null) {
                if (ri != null) {
                    mPostCallback.onPostSuccess("", ri);
                }
            }
        } catch (Exception e) {
        }
    }

    private void handlePostError(Message msg) {
        // Error code 105 invalidates the session, and 108 refreshes user info; both then fall
        // through to the shared toast in `postError`.
        if (msg.arg1 == 105) {
            if (mSpipe != null) {
                mSpipe.invalidateSession();
            }
        } else if (msg.arg1 == 108) {
            if (mSpipe != null) {
                mSpipe.refreshUserInfo(mContext);
            }
        }
        postError(msg);
    }

    private void postError(Message msg) {
        // Turns cancelling back on, then shows the server's "description" text when present and
        // non-empty, or the generic failure string otherwise.
        setCancelable(true);
        if (msg.getData() == null || TextUtils.isEmpty(msg.getData().getString("description"))) {
            ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.ss_post_fail), mContext.getResources().getDrawable(R.drawable.close_popup_textpage));
        } else {
            ToastUtils.showToast(mContext, msg.getData().getString("description"), mContext.getResources().getDrawable(R.drawable.close_popup_textpage));
        }
    }


    @Override
    public void onBindMobileWindowClose() {
        // Turns cancelling back on, which the posting step had turned off.
        setCancelable(true);
    }

    @Override
    public void repostOrReply(CommentState objOfCommentState) {
        if (objOfCommentState != null) {
            PostMessageThread postMessageThread = new PostMessageThread(objOfCommentState.mContext, objOfCommentState.mPostHandler, objOfCommentState.platforms,
                    objOfCommentState.text, objOfCommentState.mItem, objOfCommentState.mAdId, objOfCommentState.action, objOfCommentState.extra_arg, objOfCommentState.mCommentId);
            postMessageThread.setForceUseOldApi(objOfCommentState.mForceUseOldApi);
            postMessageThread.setReadStatus(objOfCommentState.mReadPct, objOfCommentState.mStayTime);
            postMessageThread.setRecommendToFans(objOfCommentState.mRecommendToFans);
            if (objOfCommentState.mCommentRichSpanRelated != null) {
                postMessageThread.setCommentRichSpanRelated(objOfCommentState.mCommentRichSpanRelated);
            }
            if (objOfCommentState.mRecommendToFans && objOfCommentState.mCommentRichSpanRelated != null) {
                postMessageThread.setRichSpan(objOfCommentState.mCommentRichSpanRelated.text_rich_span);
            }
            postMessageThread.start();
        }
    }

    @Override
    public void onCommentErrorByBindMobile() {
        // Closes the dialog when a comment fails because of the bind-mobile check.
        dismiss();
    }


    private void checkKeyBoardState() {
        // Treats the keyboard as open when the top layout's bottom edge sits above the screen
        // bottom; for example, y 900 plus height 100 gives 1000, which is less than 1920. A later
        // reading at or below the screen bottom after it was open dismisses the dialog, unless
        // `mBackFromAtOrTopic` absorbs that one event.
        if (isShowing()) {
            int location[] = new int[2];
            mTopLayout.getLocationOnScreen(location);
            if ((location[1] + mTopLayout.getHeight()) < UIUtils.getScreenHeight(mActivity)) {
                // 已弹出输入法
                mIsShown = true;
            } else if (mIsShown) {
                if (mBackFromAtOrTopic) {
                    mBackFromAtOrTopic = false;
                } else {
                    dismiss();
                    mIsShown = false;
                }
            }
        }
    }


    /**
     * Forwards show and dismiss callbacks to the handlers above; cancel needs no action of its own
     * because cancelling still ends in dismiss.
     */
    private final IDialogListener mDlgListener = new IDialogListener(){


        @Override
        public void onShow(DialogInterface dialog) {
            handleOnShow();
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            handleOnDismiss();
        }

        @Override
        public void onCancel(DialogInterface dialog) {
        }
    };

    /**
     * Closing the keyboard closes the dialog, which through `handleOnDismiss` also saves the draft
     * when `mFrom` selects a slot.
     */
    private class CommentDialogImeStatusChangedListener extends ImeRelativeLayout.OnImeStatusChangedListener.Stub {
        @Override
        public void onImeDismiss() {
            if (isShowing()) {
                dismiss();
            }
        }
    }

    /**
     * Holds the dialog through a `WeakReference`, so queued messages do not keep a closed dialog
     * alive; a message that arrives after the dialog has been collected is dropped.
     */
    private static class PostHandler extends Handler {
        WeakReference<ArticleCommentDialog> mRef;

        public PostHandler(ArticleCommentDialog dialog) {
            mRef = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            ArticleCommentDialog dialog = mRef.get();
            if (dialog != null) {
                dialog.handlePostMsg(msg);
            }
        }
    }

}
