/*
 * A comment or repost input dialog for one UpdateActionData: on show it restores a draft from
 * static fields shared by every instance, and on dismiss it saves or clears that draft. Publishing
 * runs handlePublishClick, which logs mention stats and, for logged-out users, opens login and
 * waits for onAccountRefresh. It then runs performPublishClick, which checks the text, fills
 * mCommentData and starts a posting thread. That thread reports back through PostHandler into
 * handlePostMsg, which sends success or failure to callbacks and toasts. mIsDoCommenting blocks
 * overlapping posts and makes the dialog non-cancelable while one runs.
 */
package com.ss.android.article.base.feature.update.activity;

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
import android.view.ViewGroup;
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
import com.bytedance.frameworks.runtime.decouplingframework.ServiceManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ss.android.account.SpipeData;
import com.ss.android.account.app.OnAccountRefreshListener;
import com.ss.android.account.v2.IAccountManager;
import com.ss.android.action.ActionGlobalSetting;
import com.ss.android.action.comment.model.CommentRichSpanRelated;
import com.ss.android.article.base.R;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.app.account.AccountExtraHelper;
import com.ss.android.article.base.feature.comment.ICommentState;
import com.ss.android.article.base.feature.comment.IRealNamePostCommentView;
import com.ss.android.article.base.feature.update.model.UpdateActionData;
import com.ss.android.article.base.feature.update.presenter.UpdateActionThread;
import com.ss.android.article.base.feature.update.presenter.UpdateActionV2Thread;
import com.ss.android.article.base.ui.ImeRelativeLayout;
import com.ss.android.article.base.ui.PublishEmojiEditTextView;
import com.ss.android.article.base.utils.TouchDelegateHelper;
import com.ss.android.article.base.utils.link.TouchableSpan;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.comment.EmojiImeDialog;
import com.ss.android.common.callback.CallbackCenter;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.emoji.EmojiManager;
import com.ss.android.emoji.helper.EmojiHelper;
import com.ss.android.emoji.view.EmojiBoard;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.app.IDialogListener;
import com.ss.android.newmedia.app.WeakDialogListener;
import com.ss.android.newmedia.util.AppUtil;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class UpdateCommentDialog extends EmojiImeDialog implements CommonRichTextWatcher.IRichTextCallBack, OnAccountRefreshListener, IRealNamePostCommentView<UpdateCommentDialog.CommentState>, TouchableSpan.ITouchableSpanClick {

    public static final int FROM_UNKNOWN = 0;
    public static final int FROM_WRITE_COMMENT = 1;
    public static final int FROM_REPOST_COMMENT = 2;

    /**
     * What identifies the keyboard-check message in handlePostMsg; handleOnDismiss also removes
     * this message from the queue.
     */
    private static final int MSG_DELAY_CHECK_KEYBOARD = 171119;

    public interface PostCallback {
        void onCommentPostSuccess(UpdateActionData data);
    }

    public interface DismissListener {
        void onDismiss();
    }

    /**
     * When true, handleOnShow puts the cursor at offset 0 instead of the end of the restored text;
     * it is consumed by that one show.
     */
    private boolean mResetCursor = false;
    /**
     * Selects which static draft pair is read and written. FROM_UNKNOWN makes handleOnDismiss,
     * filterDraft and clearDraft do nothing.
     */
    private int mFrom = FROM_UNKNOWN;

    private PostCallback mPostCallback;
    private Context mContext;
    private AppData mAppData;
    /**
     * Cleared when the owning activity finishes or is destroyed; handlePostMsg then drops post
     * results and only resets the in-progress flag.
     */
    private boolean mAlive = true;
    private Resources mRes;

    // view
    private ImeRelativeLayout mImeLayout;
    private ViewGroup mEditWrapper;
    private PublishEmojiEditTextView mEditText;
    private EmojiBoard mEmojiBoard;

    private TextView mPublishBtn;
    private ImageView mEmojiIcon;
    private ImageView mImeIcon;

    private long groupId = 0;
    private long itemId = 0;
    private String category = "";
    private boolean isClickFeedCommentBtn = false;
    /**
     * Deferred "write_confirm_unlog_done" log event, built while logged out and run once by
     * onAccountRefresh after a successful login.
     */
    private Runnable commentEventRunnable = null;

    private boolean isFromPost = false;

    static final int MAX_CHAR_NUMBER = 2000;

    /**
     * Set by checkKeyBoardState once the top layout has been seen above the screen bottom; a later
     * drop to the bottom only dismisses when this is set.
     */
    private boolean mIsShown = false;
    /**
     * Together with mLastSendText, this blocks a second send of identical text while a post is
     * pending. Both are reset when a result arrives, so the same text can be sent again
     * afterwards.
     */
    private boolean mIsSending = false;
    private String mLastSendText = "";

    public interface OnClickPublishCallback {
        void onPublishClick();
    }

    public interface AfterPublishCallback {
        void afterPublish(boolean isLogin);
    }

    private OnClickPublishCallback mPublishCallback;
    private AfterPublishCallback mAfterPublish;

    public void setmAfterPublish(AfterPublishCallback mAfterPublish) {
        this.mAfterPublish = mAfterPublish;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public void setClickFeedCommentBtn(boolean clickFeedCommentBtn) {
        isClickFeedCommentBtn = clickFeedCommentBtn;
    }

    /**
     * Entry point that sets the mode: writing keeps the cursor at the end, reposting puts it at
     * the start. Both choose which draft slot handleOnShow and handleOnDismiss use.
     */
    public void show(UpdateActionData commentData, boolean isWriteComment) {
        mCommentData = commentData;
        mResetCursor = !isWriteComment;
        mFrom = isWriteComment ? FROM_WRITE_COMMENT : FROM_REPOST_COMMENT;
        show();
    }

    public void setCommentData(UpdateActionData data) {
        mCommentData = data;
    }

    public void setPublishCallback(OnClickPublishCallback callback) {
        mPublishCallback = callback;
    }

    public void setFromPost(boolean fromPost) {
        isFromPost = fromPost;
    }

    /**
     * Runs on every dismissal, so the keyboard, a post result or the back key all save the draft
     * the same way. A non-empty text is stored as the hex MD5 of mCommentData.mId, then "---",
     * then the text, together with the current rich content. Empty or missing text clears the
     * draft for the current mode instead.
     */
    private void handleOnDismiss() {
        if (mFrom == FROM_UNKNOWN) {
            return;
        }

        mIsShown = false;
        if (mDismissListener != null) {
            mDismissListener.onDismiss();
        }
        mPostHandler.removeMessages(MSG_DELAY_CHECK_KEYBOARD);
        String s = mEditText != null ? mEditText.getText().toString() : null;
        if (StringUtils.isEmpty(s)) {
            clearDraft();
            return;
        } else {
            switch (mFrom) {
                case FROM_WRITE_COMMENT:
                    // mCommentData must be non-null here; the hash prefix lets filterDraft tell a
                    // draft for this item from one left by another item.
                    setUpdateComment(DigestUtils.md5Hex(String.valueOf(mCommentData.mId)) + "---" + s);
                    RichContent richContent = mRichContent;
                    setUpdateCommentRichContent(richContent);
                    break;
                case FROM_REPOST_COMMENT:
                    setUpdateRepost(DigestUtils.md5Hex(String.valueOf(mCommentData.mId)) + "---" + s);
                    RichContent content = mRichContent;
                    setUpdateRepostRichContent(content);
                    break;
            }
        }
        // Resetting the mode makes a second dismissal without a new show(data, isWriteComment) do
        // nothing.
        mFrom = FROM_UNKNOWN;
    }

    /**
     * Returns the saved draft text when the stored value starts with this item's hash prefix and
     * "---", stripping that prefix. If it does not match, s is returned unchanged and mRichContent
     * becomes an empty RichContent. A null d or FROM_UNKNOWN returns s and leaves mRichContent as
     * it is. Example: a draft saved for id 7 is skipped when the dialog opens for id 8, because
     * the hashes differ.
     */
    private String filterDraft(String s, UpdateActionData d) {
        if (d == null) {
            return s;
        }
        switch (mFrom) {
            case FROM_WRITE_COMMENT:
                long id = d.mId;
                String content = getUpdateComment();
                String itemIdStr = DigestUtils.md5Hex(String.valueOf(id));
                if (!StringUtils.isEmpty(content) && content.startsWith(itemIdStr + "---")) {
                    s = content.substring((itemIdStr + "---").length());
                    mRichContent = getUpdateCommentRichContent();
                } else {
                    mRichContent = new RichContent();
                }
                break;
            case FROM_REPOST_COMMENT:
                long id1 = d.mId;
                String value = getUpdateRepost();
                String itemIdStr1 = DigestUtils.md5Hex(String.valueOf(id1));
                if (!StringUtils.isEmpty(value) && value.startsWith(itemIdStr1 + "---")) {
                    s = value.substring((itemIdStr1 + "---").length());
                    mRichContent = getUpdateRepostRichContent();
                } else {
                    mRichContent = new RichContent();
                }
                break;
        }
        return s;
    }

    public void setPostCallback(PostCallback postCallback) {
        mPostCallback = postCallback;
    }

    private DismissListener mDismissListener;
    private RichContent mRichContent;
    private View mTopLayout;

    @Override
    public View getDialogRootView() {
        return mImeLayout;
    }

    @Override
    public EditText getInputEdtTxt() {
        return mEditText;
    }

    @Override
    public View getEmojiBoardView() {
        return mEmojiBoard;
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
        return R.layout.update_comment_dialog_layout;
    }

    /**
     * mDlgListener and mPostHandler are field initializers, so they exist before this body runs.
     * The account listener registered here is removed only after a post starts in
     * performPublishClick.
     */
    public UpdateCommentDialog(Activity context) {
        super(context, R.style.ss_comment_panel);
        mContext = context;
        mAppData = AppData.inst();
        mSpipe = SpipeData.instance();
        mSpipe.addAccountListener(this);
        mRes = mContext.getResources();
        setOwnerActivity(context);
        // An activity that implements PostCallback gets success callbacks without an explicit
        // setPostCallback call.
        if (context instanceof PostCallback) {
            mPostCallback = (PostCallback) context;
        }
        WeakDialogListener listener = new WeakDialogListener(mDlgListener);
        setOnShowListener(listener);
        setOnDismissListener(listener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Android rejects feature requests once content has been added, so the no-title request
        // comes before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.drawable.transparent);
        getWindow().setDimAmount(0);
    }

    /**
     * Finds the views, attaches the rich-text watcher, wires the publish button and emoji board,
     * and applies the theme. It only sets a hint when mCommentData is already known; handleOnShow
     * sets it again on every show.
     */
    @Override
    public void bindView() {
        mImeLayout = (ImeRelativeLayout) findViewById(R.id.ime_layout);
        mImeLayout.setImeStatusChangedListener(new CommentDialogImeStatusChangedListener());

        mEditWrapper = (ViewGroup) findViewById(R.id.edit_wrapper);
        mEditText = (PublishEmojiEditTextView) findViewById(R.id.content);
        mTopLayout = findViewById(R.id.dialog_layout);

        mCommonRichTextWatcher = new CommonRichTextWatcher(mContext,  mEditText, this, -1);
        mEditText.addTextChangedListener(mCommonRichTextWatcher);

        if (mCommentData != null) {
            if (!TextUtils.isEmpty(mCommentData.mReplyUserName)) {
                mEditText.setHint(String.format(mRes.getString(R.string.fmt_update_comment_reply_hint),
                        mCommentData.mReplyUserName));
            } else {
                mEditText.setHint("");
            }
        }


        mPublishBtn = (TextView) findViewById(R.id.publish_btn);
        mPublishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handlePublishClick();

            }
        });

        mEmojiBoard = (EmojiBoard) findViewById(R.id.board_emoji);
        mEmojiIcon = (ImageView) findViewById(R.id.send_post_emoji_icon);
        mImeIcon = (ImageView) findViewById(R.id.ime_button);
        TouchDelegateHelper.getInstance(mEmojiIcon, TouchDelegateHelper.getGrandParentView(mEmojiBoard)).delegate(10);
        TouchDelegateHelper.getInstance(mImeIcon, TouchDelegateHelper.getGrandParentView(mImeIcon)).delegate(10);

        // mBanFace hides both the emoji and keyboard toggles, so the user can only type text.
        if (mBanFace) {
            UIUtils.setViewVisibility(mImeIcon, View.GONE);
            UIUtils.setViewVisibility(mEmojiIcon, View.GONE);
        }

        EmojiHelper.create(getContext())
                .bindEditText(mEditText)
                .bindEmojiBoard(mEmojiBoard)
                .bindEmojiCommonBoard(null);

        onEditTextChanged();
        tryRefreshTheme();
    }

    /**
     * Skips theming until bindView has found the views; onDayNightThemeChanged dereferences them
     * without null checks.
     */
    private void tryRefreshTheme() {

        if (mImeLayout == null) {
            return;
        }
        onDayNightThemeChanged();
    }

    /**
     * Reapplies every themed color and drawable from current resources and passes the current
     * night-mode state to the emoji board.
     */
    private void onDayNightThemeChanged() {
        Resources res = mContext.getResources();
        mEditText.setHintTextColor(res.getColor(R.color.update_comment_dialog_hint_text));
        mEditText.setTextColor(res.getColor(R.color.update_content_text));
        mPublishBtn.setTextColor(res.getColorStateList(R.color.btn_publish_text_v2));
        mImeLayout.setBackgroundDrawable(res.getDrawable(R.drawable.detail_tool_bar_bg));
        UIUtils.setViewBackgroundWithPadding(mEditWrapper, res.getDrawable(R.drawable.bg_detail_comment_btn));
        mEmojiBoard.onNightModeChanged(AppData.inst().isNightModeToggled());
    }

    /**
     * Closing the soft keyboard dismisses the dialog, which goes through handleOnDismiss and saves
     * the draft.
     */
    private class CommentDialogImeStatusChangedListener extends ImeRelativeLayout.OnImeStatusChangedListener.Stub {
        @Override
        public void onImeDismiss() {
            if (isShowing()) {
                dismiss();
            }
        }
    }

    public void onResume() {
        mAlive = true;
    }

    /**
     * mAlive is cleared only when the activity is finishing, so results that arrive while the
     * activity is merely stopped are still handled. The watcher's onDestroy here pairs with its
     * onCreate in onStart.
     */
    @Override
    public void onStop() {
        super.onStop();

        if (((Activity) mContext).isFinishing()) {
            mAlive = false;
        }
        if (mCommonRichTextWatcher != null) {
            mCommonRichTextWatcher.onDestroy();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mCommonRichTextWatcher != null) {
            mCommonRichTextWatcher.onCreate();
        }
    }

    public void onDestroy() {
        mAlive = false;
    }

    /**
     * Sets the hint, restores the draft and places the cursor. A reply gets the formatted reply-to
     * hint; otherwise a non-empty global repost hint is used.
     */
    private void handleOnShow() {
        if (mEditText != null) {
            if (mCommentData != null) {
                if (!TextUtils.isEmpty(mCommentData.mReplyUserName)) {
                    mEditText.setHint(String.format(
                            mRes.getString(R.string.fmt_update_comment_reply_hint),
                            mCommentData.mReplyUserName));
                } else {
                    String hint = ActionGlobalSetting.getIns().getRepostInputHint();
                    if (!TextUtils.isEmpty(hint)) {
                        mEditText.setHint(hint);
                    }
                }
                // A null seed means the text is null when no matching draft exists. Rich content
                // is bound before setText so the restored spans go with the restored text.
                String s = filterDraft(null, mCommentData);
                if (mRichContent != null) {
                    mEditText.bindRichContent(mRichContent);
                }
                mEditText.setText(s);
                if (!StringUtils.isEmpty(s)) {
                    updateShareButton();
                }
            }
        }
        tryRefreshTheme();
        if (mEditText != null) {
            mEditText.requestFocus();
            // Example: a restored "abc" puts the cursor at 3 when writing and at 0 when reposting.
            int pos = StringUtils.isEmpty(mEditText.getText().toString()) ? 0:mEditText.getText().length();
            mEditText.setSelection(mResetCursor ? 0:pos);
        }
        mResetCursor = false;
        CallbackCenter.notifyCallback(BaseAppData.TYPE_POP_UI_SHOW_STATE_CHANGED, true);
    }

    private void onEditTextChanged() {
        updateShareButton();
    }

    /**
     * Enabled only for text that is non-blank after trimming; "   " leaves publish disabled.
     */
    private void updateShareButton() {
        mPublishBtn.setEnabled(mEditText.getText().toString().trim().length() > 0);
    }

    private UpdateActionData mCommentData;
    private boolean mIsDoCommenting;
    private SpipeData mSpipe;
    private Handler mPostHandler = new PostHandler(this);

    /**
     * Dispatches PostHandler messages: the keyboard check, 1005 for a successful post and 1006 for
     * a failed one. A dead dialog or a null obj only clears the in-progress flag, and so does any
     * other code.
     */
    private void handlePostMsg(Message msg) {
        if (!mAlive) {
            setDoComment(false);
            return;
        }

        if (msg.what == MSG_DELAY_CHECK_KEYBOARD) {
            checkKeyBoardState();
            return;
        }

        if (msg.obj == null) {
            setDoComment(false);
            return;
        }
        UpdateActionData data = null;
        if (msg.obj instanceof UpdateActionData) {
            data = (UpdateActionData) msg.obj;
        }
        switch (msg.what) {
            case 1005: // post succeeded
                if (isShowing()) {
                    dismiss();
                }
                // Clearing mLastSendText lets the next send go through even with identical text,
                // because a non-empty post never equals "".
                mIsSending = true;
                mLastSendText = "";
                handlePostSuccess(data);
                break;
            case 1006: // post failed
                mIsSending = true;
                mLastSendText = "";
                handlePostError(data);
                break;
            default:
                setDoComment(false);
                break;
        }
    }

    /**
     * Clears the in-progress flag first, so even a null result makes the dialog cancelable again.
     * Then it empties the input, dismisses, and informs mPostCallback and CallbackCenter; any
     * exception a listener throws is swallowed.
     */
    private void handlePostSuccess(final UpdateActionData data) {
        setDoComment(false);
        if (data == null) {
            return;
        }

        mEditText.setText("");
        updateShareButton();

        if (isShowing()) {
            dismiss();
        }

        if (mShowToast) {
            ToastUtils.showToast(mContext, R.string.ss_post_ok, R.drawable.doneicon_popup_textpage);
        }

        try {
            if (mPostCallback != null && data != null) {
                mPostCallback.onCommentPostSuccess(data);
            }
            CallbackCenter.notifyCallback(BaseAppData.TYPE_UPDATE_COMMENT, data);
        } catch (Exception ex) {

        }
    }

    private boolean mShowToast = true;

    public void setShowToast(boolean show) {
        mShowToast = show;
    }

    private void handlePostError(final UpdateActionData data) {
        setDoComment(false);
        if (data == null) {
            return;
        }

        int error = data.mError;
        postError(data);
    }

    @Override
    public void onBindMobileWindowClose() {
        setDoComment(false);
    }

    /**
     * Prefers the server-supplied mErrorTips text and falls back to the generic failure string;
     * the publish button state is then refreshed from the current text.
     */
    private void postError(UpdateActionData data) {
        if (data == null || StringUtils.isEmpty(data.mErrorTips)) {
            ToastUtils.showToast(mContext, R.string.ss_post_fail, R.drawable.close_popup_textpage);
        } else {
            ToastUtils.showToast(mContext, data.mErrorTips, mContext.getResources().getDrawable(R.drawable.close_popup_textpage));
        }
        updateShareButton();
    }

    private boolean mPendingPerformClick;

    /**
     * Completes a publish that was put off for login: only a login with a pending click sends the
     * deferred log event once and posts with isLogin true.
     */
    @Override
    public void onAccountRefresh(boolean login, int type) {
        if (login && mPendingPerformClick) {
            if (commentEventRunnable != null) {
                commentEventRunnable.run();
                commentEventRunnable = null;
            }
            performPublishClick(true);
        }
    }

    private CommonRichTextWatcher mCommonRichTextWatcher;
    /**
     * Logs an "at_function_stats" event when the rich content mentions users, then notifies
     * mPublishCallback. Logged-out users are sent to login with mPendingPerformClick set, so
     * onAccountRefresh can finish the post; logged-in users post at once.
     */
    private void handlePublishClick() {

        if (mRichContent != null) {
            String mentionUser = CommentRichSpanUtil.generateMentionUser(mRichContent);
            if (!TextUtils.isEmpty(mentionUser)) {
                JSONObject extJson = new JSONObject();
                try {
                    extJson.put("group_id", groupId);
                    extJson.put("at_user_list", mentionUser);
                    extJson.put("source", "reply_comment");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AppLogNewUtils.onEventV3("at_function_stats", extJson);
            }
        }
        if (mPublishCallback != null) {
            mPublishCallback.onPublishClick();
        }
        if (!mSpipe.isLogin()) {
            final JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("category_id", category);
                jsonObject.put("is_click_button", isClickFeedCommentBtn ? "1" : "0");
                jsonObject.put("group_type", "comment");
            } catch (Exception e) {

            }
            MobClickCombiner.onEvent(mContext, "comment", "write_confirm_unlog", groupId, 0, jsonObject);
            commentEventRunnable = new Runnable() {
                @Override
                public void run() {
                    MobClickCombiner.onEvent(mContext, "comment", "write_confirm_unlog_done", groupId, 0, jsonObject);
                }
            };
            mPendingPerformClick = true;
            Bundle b =
                    AccountExtraHelper.makeExtras("title_post", "post_comment");
            // An Activity context goes through SpipeData's login screen; any other context goes
            // through the IAccountManager service.
            if (mContext instanceof Activity) {
                SpipeData.instance().gotoLoginActivity((Activity) mContext, b);
            } else {
                ServiceManager.getService(IAccountManager.class).login(mContext, b);
            }
        } else {
            performPublishClick(false);
        }
    }

    public String getReplyText() {
        return mEditText.getText().toString().trim();
    }

    /**
     * Checks run in a fixed order before any network work: connectivity, then a missing
     * mCommentData (dismiss only), empty text, a duplicate pending send, length, and an in-flight
     * post. Only then is the post built and started.
     */
    private void performPublishClick(boolean isLogin) {
        mPendingPerformClick = false;

        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            UIUtils.displayToastWithIcon(mContext,
                    R.drawable.close_popup_textpage, R.string.ss_comment_error_no_network);
            return;
        }

        if (mCommentData == null) {
            dismiss();
            return;
        }

        // Trimming below drops leading blanks, so the watcher is given that removed range at
        // offset 0 to keep span offsets in line with the posted text. Example: "  @a hi" gives
        // blankNumber 2.
        int blankNumber = RichContentUtils.getPrefixBlankNum(mEditText.getText().toString());
        if (blankNumber > 0) {
            if (mCommonRichTextWatcher != null) {
                mCommonRichTextWatcher.getRichTextWatcherUtil().processContentRich(0, blankNumber, 0);
            }
        }
        String post_info = mEditText.getText().toString().trim();
        if (TextUtils.isEmpty(post_info)) {
            mEditText.setText("");
            UIUtils.displayToastWithIcon(mContext, R.drawable.close_popup_textpage, R.string.ss_error_empty_content);
            return;
        }

        // The same text while a send is pending just closes the dialog; any other text becomes the
        // new duplicate key before the remaining checks.
        if (mIsSending && TextUtils.equals(mLastSendText, post_info)) {
            if (isShowing()) {
                dismiss();
            }
            return;
        } else {
            mLastSendText = post_info;
        }

        // At most MAX_CHAR_NUMBER trimmed characters: 2000 passes, 2001 shows the too-long toast.
        if (post_info.length() > MAX_CHAR_NUMBER) {
            String toastHint = mContext.getString(R.string.detail_reply_too_long);
            UIUtils.displayToastWithIcon(mContext, R.drawable.close_popup_textpage, toastHint);
            return;
        }

        if (isDoCommenting()) {
            return;
        }

        // Marks the post in progress and makes the dialog non-cancelable until handlePostMsg or a
        // bind-mobile callback clears it.
        setDoComment(true);

        mCommentData.mContent = post_info;
        mCommentData.mCommentRichSpanRelated = new CommentRichSpanRelated();
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        mCommentData.mCommentRichSpanRelated.text_rich_span = gson.toJson(mRichContent);
        mCommentData.mCommentRichSpanRelated.mention_user = CommentRichSpanUtil.generateMentionUser(mRichContent);
        mCommentData.mCommentRichSpanRelated.mention_concern = CommentRichSpanUtil.generateMentionConcernIdOrName(mRichContent, true);
        mCommentData.mForward = 0;

        MobClickCombiner.onEvent(mContext, "xiangping", "update_write_confirm", groupId, 0);

        if (mCommentData.mForward == 1) {
            mCommentData.mCommentToArticle = post_info + mCommentData.mCommentToArticle;
        }
        // SOURCE_FROM_NEW_COMMENT_STYLE selects UpdateActionV2Thread. Any other value falls back to
        // UpdateActionThread. Both report back through mPostHandler.
        if (mSourceFrom == SOURCE_FROM_NEW_COMMENT_STYLE) {
            new UpdateActionV2Thread(mContext, mPostHandler, mCommentData).start();
        } else {
            new UpdateActionThread(mContext, mPostHandler, mCommentData).start();
        }
        // The draft is cleared as soon as the post starts, and the account listener is dropped so
        // later logins cannot trigger another publish.
        mIsSending = true;
        clearDraft();
        mSpipe.removeAccountListener(this);
        if (null != mAfterPublish) {
            mAfterPublish.afterPublish(isLogin);
        }

        // 保存最新的评论表情
        EmojiManager.getInstance(mContext).saveCommonEmojiList(post_info,groupId,itemId);
    }

    /**
     * Clears the draft slot for the current mode; with FROM_UNKNOWN nothing is cleared.
     */
    private void clearDraft() {
        if (mAppData == null) {
            return;
        }

        clearDraft(mFrom);
    }

    private void clearDraft(int from) {
        if (mAppData == null) {
            return;
        }

        switch (from) {
            case FROM_WRITE_COMMENT:
                setUpdateComment(null);
                setUpdateCommentRichContent(null);
                break;
            case FROM_REPOST_COMMENT:
                setUpdateRepost(null);
                setUpdateRepostRichContent(null);
                break;
        }
    }

    public void setDismissListener(DismissListener l) {
        mDismissListener = l;
    }

    /**
     * Static, so one comment draft and one repost draft are shared by all dialog instances in the
     * process; the hash prefix in the text ties each draft to one item.
     */
    private static String mUpdateComment;
    private static String mUpdateRepost;
    private static RichContent mUpdateCommentRichContent;
    private static RichContent mUpdateRepostRichContent;

    private static void setUpdateComment(String update) {
        mUpdateComment = update;
    }

    private static String getUpdateComment() {
        return mUpdateComment;
    }

    private static void setUpdateRepost(String update) {
        mUpdateRepost = update;
    }

    private static String getUpdateRepost() {
        return mUpdateRepost;
    }

    public static void setUpdateCommentRichContent(RichContent updateCommentRichContent) {
        UpdateCommentDialog.mUpdateCommentRichContent = updateCommentRichContent;
    }

    public static RichContent getUpdateCommentRichContent() {
        return mUpdateCommentRichContent;
    }

    public static void setUpdateRepostRichContent(RichContent repostRichContent) {
        UpdateCommentDialog.mUpdateRepostRichContent = repostRichContent;
    }

    public static RichContent getUpdateRepostRichContent() {
        return mUpdateRepostRichContent;
    }

    private boolean isDoCommenting() {
        return mIsDoCommenting;
    }

    /**
     * A non-cancelable dialog ignores back presses and outside touches, so a post in progress
     * cannot be cancelled that way.
     */
    private void setProgressStatus(boolean isDoing) {
        if (isDoing) {
            setCancelable(false);
        } else {
            setCancelable(true);
        }
    }

    private void setDoComment(boolean isDoComment) {
        mIsDoCommenting = isDoComment;
        setProgressStatus(isDoComment);
    }

    public static final int SOURCE_FROM_NEW_COMMENT_STYLE = 0;
    public static final int SOURCE_FROM_OLD_COMMENT_STYLE = 1;
    /**
     * Defaults to the old style, which posts with UpdateActionThread unless setSourceFrom selects
     * the new one.
     */
    private int mSourceFrom = SOURCE_FROM_OLD_COMMENT_STYLE;

    public void setSourceFrom(int sourceFrom) {
        mSourceFrom = sourceFrom;
    }

    /**
     * Lazily creates an empty RichContent and binds it to the edit text if that exists, so the
     * watcher always gets a non-null object.
     */
    @Override
    public RichContent getRichContent() {
        if (mRichContent == null) {
            mRichContent = new RichContent();
            if (mEditText != null) {
                mEditText.bindRichContent(mRichContent);
            }
        }
        return mRichContent;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        updateShareButton();
    }

    /**
     * Holds everything needed to start the same post again later through repostOrReply: source
     * style, context, result handler and data.
     */
    public static class CommentState implements ICommentState {
        int mSourceFrom;
        Context mContext;
        Handler mPostHandler;
        UpdateActionData mCommentData;
        int mFromForDismiss;
        String id;

        public CommentState(int commentSourceFrom, Context context, Handler postHandler, UpdateActionData data) {
            mSourceFrom = commentSourceFrom;
            mContext = context;
            mPostHandler = postHandler;
            mCommentData = data;
            // The static counter increases with each instance, so two states created in the same
            // millisecond still get different ids.
            id = System.currentTimeMillis() + ":" + sCommentStateId ++;
        }

        @Override
        public String id() {
            return id;
        }

        @Override
        public void saveDialogFrom(int from) {
            mFromForDismiss = from;
        }

        @Override
        public int getDialogFrom() {
            return mFromForDismiss;
        }

        private static int sCommentStateId = 0;
    }

    /**
     * Starts a post again from a saved CommentState with the thread chosen by its source style.
     * The in-progress flag is set even when state is null.
     */
    @Override
    public void repostOrReply(CommentState state) {
        setDoComment(true);
        if (state != null) {
            if (state.mSourceFrom == SOURCE_FROM_NEW_COMMENT_STYLE) {
                new UpdateActionV2Thread(state.mContext, state.mPostHandler, state.mCommentData).start();
            } else {
                new UpdateActionThread(state.mContext, state.mPostHandler, state.mCommentData).start();
            }
        }
    }

    @Override
    public View getCommonEmojiBoardView() {
        return null;
    }

    /**
     * A bind-mobile error ends the post attempt: the dialog becomes cancelable again and closes.
     */
    @Override
    public void onCommentErrorByBindMobile() {
        setDoComment(false);
        dismiss();
    }

    @Override
    public void onSpanClick(String spanUrl) {
        AppUtil.startAdsAppActivity(mContext, spanUrl);
    }

    /**
     * Holds the dialog only weakly, so a pending posting thread does not keep it alive; messages
     * that arrive after it is collected are dropped.
     */
    private static class PostHandler extends Handler {
        WeakReference<UpdateCommentDialog> mRef;
        public PostHandler(UpdateCommentDialog dialog) {
            mRef = new WeakReference<UpdateCommentDialog>(dialog);
        }
        @Override
        public void handleMessage(Message msg) {
            UpdateCommentDialog dialog = mRef.get();
            if (dialog != null) {
                dialog.handlePostMsg(msg);
            }
        }
    }

    /**
     * Show and dismiss events go to handleOnShow and handleOnDismiss; cancel needs no work,
     * because dismiss follows it and does the draft handling.
     */
    private IDialogListener mDlgListener = new IDialogListener() {
        @Override
        public void onShow(DialogInterface dialog) {
            handleOnShow();
        }

        @Override
        public void onCancel(DialogInterface dialog) {}

        @Override
        public void onDismiss(DialogInterface dialog) {
            handleOnDismiss();
        }
    };

    private boolean mBackFromAtOrTopic;

    /**
     * Treats the dialog as shown while the bottom of mTopLayout is above the screen bottom.
     * Example: top 1200 plus height 400 gives 1600, which is below 1920 and counts as shown. Once
     * it reaches the bottom after being shown, it dismisses, unless mBackFromAtOrTopic is set;
     * that flag then skips just one dismissal.
     */
    private void checkKeyBoardState() {
        if (isShowing() && mContext != null) {
            int[] location = new int[2];
            mTopLayout.getLocationOnScreen(location);
            if (location[1] + mTopLayout.getHeight() < UIUtils.getScreenHeight(mContext)) {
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
}
