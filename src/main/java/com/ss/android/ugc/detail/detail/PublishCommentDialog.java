/*
 * Bottom-anchored dialog that writes a new comment or a reply for one media item. It keeps a
 * shared draft in CommentDraftConfig so unsent text survives closing and reopening for the same
 * media and reply target. Tapping send checks the network, whether a send is already in flight,
 * and login, then caches the text in CommentDraftConfig.contentCache, which publishComment reads.
 * publishComment hands the text to the reply presenter or the publish presenter. A
 * PublishCommentEvent on the bus also calls publishComment. The bus subscription lasts from show
 * to dismiss, and the presenter callbacks either close the dialog on success or release the
 * in-flight flag on failure.
 */
package com.ss.android.ugc.detail.detail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.frameworks.runtime.decouplingframework.ServiceManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.account.model.SpipeUser;
import com.ss.android.account.v2.IAccountManager;
import com.ss.android.article.base.app.account.AccountExtraHelper;
import com.ss.android.article.base.ui.ImeFrameLayout;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.common.app.AbsApplication;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.messagebus.BusProvider;
import com.ss.android.messagebus.Subscriber;
import com.ss.android.ugc.detail.R;
import com.ss.android.ugc.detail.comment.event.PublishCommentEvent;
import com.ss.android.ugc.detail.comment.model.ItemComment;
import com.ss.android.ugc.detail.comment.presenter.CommentPublishPresenter;
import com.ss.android.ugc.detail.comment.presenter.CommentReplyPresenter;
import com.ss.android.ugc.detail.comment.presenter.ICommentPublishView;
import com.ss.android.ugc.detail.comment.presenter.ICommentReplyView;
import com.ss.android.ugc.detail.detail.event.DetailEvent;
import com.ss.android.ugc.detail.detail.widget.PublishCommentDialogRootLayout;
import com.ss.android.ugc.detail.event.CommentStatisticEvent;

import org.json.JSONObject;

/**
 * 评论弹框
 */
public class PublishCommentDialog extends Dialog implements ImeFrameLayout.OnImeEventListener, ICommentPublishView, ICommentReplyView, PublishCommentDialogRootLayout.BackPressCallback {
    public static final int FROM_UNKNOWN = 0;
    /**
     * Passed to every PatchProxy check in this class; when isSupport reports a replacement for a
     * method, accessDispatch runs it and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private EditText mCommentEdit;//输入框
    private TextView mCommentPublish;//发送按钮
    private ImeFrameLayout mImeLayout;//键盘状态监听器
    private String mRequestId;//请求ID
    private long mMediaId;
    String mSource;//评论来源
    /**
     * Set true by onResume, and false by onDestroy or by onStop once the activity is finishing.
     */
    private boolean mAlive = true;
    private Context mContext;//执行环境
    private CommentPublishPresenter mCommentPublishPresenter;//评论Presenter
    private CommentReplyPresenter mCommentReplyPresenter;//回复Presenter
    private int mFrom = 0;
    /**
     * -1 means there is no reply target; publishComment sends a reply only when this is above zero
     * and mReplyPrefix is non-empty.
     */
    private long mReplyId = -1L;//回复数据
    private long mReplyUserId = -1L;//回复数据
    /**
     * Built by setmPair as "@" + screen name + ": "; show uses it as the input hint and
     * publishComment passes it to the reply presenter.
     */
    private String mReplyPrefix = "";//回复数据
    InputMethodManager mImm;//软键盘
    private long mDetailType;//页面类型

    /**
     * first is the id of the comment being answered and second is its author; setmPair copies both
     * into the reply fields.
     */
    private Pair<Long, SpipeUser> mPair;

    private Resources mRes;
    /**
     * Static, so it is shared by every dialog; it picks the label "video_play" or
     * "comments_list_video" for the new-comment event in publishComment.
     */
    public static boolean mClickComment;

    /**
     * The context must be an Activity: onStop casts mContext back to Activity, and the login path
     * needs the owner activity.
     */
    public PublishCommentDialog(Activity context
            , long mediaId, long detailType) {
        super(context);
        mDetailType = detailType;
        mContext = context;
        mRes = context.getResources();
        mMediaId = mediaId;
        // Lets the send button's handler get this activity from getOwnerActivity when it starts
        // login.
        setOwnerActivity(context);
    }

    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 53939, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 53939, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // Must come before setContentView; requesting a window feature after content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.publish_comment_dialog_layout);
        getWindow().setBackgroundDrawableResource(R.drawable.transparent);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        // Keeps the soft keyboard open whenever the dialog's window gets focus, and a dim amount
        // of zero leaves the screen behind at full brightness.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        getWindow().setDimAmount(0);

        // The presenters exist only after onCreate, so a setMediaId call made before that updates
        // just mMediaId, which this constructor then passes in.
        mCommentReplyPresenter = new CommentReplyPresenter(this, mMediaId);
        mCommentPublishPresenter = new CommentPublishPresenter(this);
        mCommentPublishPresenter.setKey(mDetailType);
        mCommentReplyPresenter.setKey(mDetailType);
        initData();
        initView();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 53940, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 53940, new Class[0], Void.TYPE);
            return;
        }
        // Fetched once per dialog instance; clearData and clearReply blank it, and nothing here
        // fetches it again.
        mRequestId = DetailManager.inst().getRequestId(mDetailType,mMediaId);//请求ID
        mImm = (InputMethodManager) mContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 53941, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 53941, new Class[0], Void.TYPE);
            return;
        }
        // A tap outside cancels the dialog, and cancel runs dismiss, so the typed text is saved as
        // a draft.
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        PublishCommentDialogRootLayout commentRootLayout = (PublishCommentDialogRootLayout) findViewById(R.id.comment_dialog_root);
        commentRootLayout.setBackPressCallback(this);
        mImeLayout = (ImeFrameLayout) findViewById(R.id.ime_layout);
        mImeLayout.setOnImeEventListener(this);
        mCommentPublish = (TextView) findViewById(R.id.publish_comment);
        // Stays disabled until afterTextChanged sees text that is not blank after trimming.
        mCommentPublish.setEnabled(false);
        mCommentPublish.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 53962, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 53962, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Posted on every tap, including taps rejected by the checks below.
                BusProvider.post(new CommentStatisticEvent(2, null));
                if (!NetworkUtils.isNetworkAvailable(mContext)) {//网络
                    ToastUtils.showToast(mContext, R.string.network_unavailable);
                    return;
                }
                // A send is already in flight, so the tap is dropped.
                if (CommentDraftConfig.isCommenting()) {//评论防抖
                    return;
                }
                // Cached before the login check because publishComment sends contentCache, not the
                // edit box. A send that runs later through onEvent therefore uses the text from
                // this tap.
                CommentDraftConfig.contentCache = mCommentEdit.getText().toString();
                // When not logged in, nothing is sent now; if the account service or owner
                // activity is missing, the tap only caches the text.
                if (!SpipeData.instance().isLogin()) {//登录拦截
                    IAccountManager mAccountManger = ServiceManager.getService(IAccountManager.class);
                    Activity activity = getOwnerActivity();
                    if (null != mAccountManger && activity != null) {
                        mAccountManger.login(activity, AccountExtraHelper.makeExtras("title_post", "post_comment"));
                    }
                } else {//发送
                    publishComment();
                }

            }
        });

        mCommentEdit = (EditText) findViewById(R.id.edit_comment);
        mCommentEdit.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, 53963, new Class[]{Editable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, 53963, new Class[]{Editable.class}, Void.TYPE);
                    return;
                }
                String content = mCommentEdit.getText().toString();
                // Every edit rewrites the shared draft, so the draft always matches the box; blank
                // text disables send.
                draftComment();
                if (TextUtils.isEmpty(StringUtils.trimString(mCommentEdit.getText().toString()))) {
                    setCommentSendEnable(false);
                } else {
                    setCommentSendEnable(true);
                    content = s.toString();
                    // Example: pasting up to 57 characters shows the limit toast and sets the
                    // first 50. That setText re-enters afterTextChanged with 50 characters, which
                    // does not truncate again, and the cursor is put at the end.
                    if (content.length() > 50) {
                        ToastUtils.showToast(mContext, R.string.comment_limit);
                        mCommentEdit.setText(content.substring(0, 50));
                        mCommentEdit.setSelection(50);
                    }
                    setCommentSendEnable(content.length() != 0);
                    // Any edit with content marks the last send as not successful.
                    CommentDraftConfig.setCommentSuccess(false);
                }
            }
        });
    }

    /**
     * 评论与回复评论
     */
    public void publishComment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 53942, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 53942, new Class[0], Void.TYPE);
            return;
        }
        if (!SpipeData.instance().isLogin()) {
            return;
        }
        if (CommentDraftConfig.isCommenting()) {
            return;
        }
        CommentDraftConfig.setCommentSuccess(false);
        CommentDraftConfig.setIsCommenting(true);
        String content = CommentDraftConfig.contentCache;
        // A stored draft reply user id other than -1 means the draft belongs to a reply, so the
        // reply id, prefix and user id all come from it.
        if(CommentDraftConfig.getDraftReplyUserId()!=-1){
            mReplyId=CommentDraftConfig.getDraftReplyId();
            mReplyPrefix=CommentDraftConfig.getDraftReplyPrefix();
            mReplyUserId=CommentDraftConfig.getDraftReplyUserId();
        }
        String source = mSource;
        JSONObject extra;
        // If building the JSON throws, extra is null and the analytics event is still sent, only
        // without it.
        try {
            extra = new JSONObject();
            extra.put("source", source);
            extra.put("vid", mMediaId);
            extra.put("request_id", mRequestId);

        } catch (Exception e) {
            extra = null;
        }
        // Example: mReplyId 123 with prefix "@a: " goes to replyComment; mReplyId -1, or an empty
        // prefix, sends a new comment on mMediaId.
        if (mReplyId > 0 && !TextUtils.isEmpty(mReplyPrefix)) {//回复
            mCommentReplyPresenter.replyComment(content, mReplyId, mReplyPrefix);
            MobClickCombiner.onEvent(mContext, "reply_video", "others", mMediaId, mReplyUserId, extra);
        } else {//评论
            mCommentPublishPresenter.publishComment(mMediaId, content);
            MobClickCombiner.onEvent(mContext, "reply_video", mClickComment ? "video_play" : "comments_list_video",
                    mMediaId, 0, extra);
        }
    }

    private void setCommentSendEnable(boolean enable) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 53943, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 53943, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        mCommentPublish.setEnabled(enable);
    }

    public void onResume() {
        mAlive = true;
    }

    /**
     * mContext is always an Activity because the constructor only takes one; mAlive drops only
     * when that activity is finishing.
     */
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 53944, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 53944, new Class[0], Void.TYPE);
            return;
        }
        if (((Activity) mContext).isFinishing()) {
            mAlive = false;
        }
    }


    /**
     * Releasing the in-flight flag here lets a later send go through; the success callbacks call
     * this just before dismiss.
     */
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 53945, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 53945, new Class[0], Void.TYPE);
            return;
        }
        mAlive = false;
        CommentDraftConfig.setIsCommenting(false);
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 53946, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 53946, new Class[0], Void.TYPE);
            return;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void show() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 53947, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 53947, new Class[0], Void.TYPE);
            return;
        }
        BusProvider.register(this);
        // On the first show this runs onCreate, so mCommentEdit exists before the draft code below
        // touches it.
        super.show();
        if (isNeedDraft()) {
            applyDraftComment();
        } else {
            clearDraftComment();
        }
        if (!TextUtils.isEmpty(StringUtils.trimString(mReplyPrefix))) {
            mCommentEdit.setHint(mReplyPrefix);
        }
    }

    /**
     * Example: with mMediaId 5 and draft media 5, a plain comment (mReplyId -1) restores only
     * non-empty draft text. With mReplyId 9, the draft is kept only if its reply id is 9 and its
     * reply user id matches. A media id of -1, or any other media id, means no draft.
     */
    public boolean isNeedDraft() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 53948, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 53948, new Class[0], Boolean.TYPE);
        }
        if (mMediaId == -1 || mMediaId != CommentDraftConfig.getMediaId()) {
            return false;
        }
        if (mReplyId == -1) {
            if (!StringUtils.isEmpty(CommentDraftConfig.getDraftComment())) {  // 评论
                return true;
            }
        } else if (mReplyId == CommentDraftConfig.getDraftReplyId() && mReplyUserId == CommentDraftConfig.getDraftReplyUserId()) { // 回复
            return true;
        }
        return false;
    }

    @Override
    public void dismiss() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 53949, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 53949, new Class[0], Void.TYPE);
            return;
        }
        if (!TextUtils.isEmpty(mCommentEdit.getText().toString())) {
            draftComment();
        } else {
            clearDraftComment();
        }
        mImm.hideSoftInputFromWindow(mCommentPublish.getWindowToken(), 0);
        BusProvider.unregister(this);
        super.dismiss();
    }

    @Override
    public void onCommentPublishSuccess(ItemComment comment) {
        if (PatchProxy.isSupport(new Object[]{comment}, this, changeQuickRedirect, false, 53950, new Class[]{ItemComment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{comment}, this, changeQuickRedirect, false, 53950, new Class[]{ItemComment.class}, Void.TYPE);
            return;
        }
        CommentDraftConfig.contentCache = "";
        CommentDraftConfig.setCommentSuccess(true);
        BusProvider.post(new CommentStatisticEvent(9, null));
        clearDraftComment();
        clearData();
        ToastUtils.showToast(mContext, R.string.push_comment_success);
        BusProvider.post(new DetailEvent(51, comment,mMediaId));
        onDestroy();
        dismiss();
    }

    @Override
    public void onCommentPublishFailed(Exception e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 53951, new Class[]{Exception.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 53951, new Class[]{Exception.class}, Void.TYPE);
            return;
        }
        CommentDraftConfig.setIsCommenting(false);
        ToastUtils.showToastWithDuration(AbsApplication.getInst(), AbsApplication.getInst().getResources().getString(R.string.ss_error_unknown), 2000);
    }

    @Override
    public void onCommentReplySuccess(ItemComment comment) {
        if (PatchProxy.isSupport(new Object[]{comment}, this, changeQuickRedirect, false, 53952, new Class[]{ItemComment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{comment}, this, changeQuickRedirect, false, 53952, new Class[]{ItemComment.class}, Void.TYPE);
            return;
        }
        CommentDraftConfig.contentCache = "";
        CommentDraftConfig.setCommentSuccess(true);
        BusProvider.post(new CommentStatisticEvent(9, null));
        clearDraftComment();
        clearData();
        ToastUtils.showToast(mContext, R.string.push_comment_success);
        BusProvider.post(new DetailEvent(51, comment,mMediaId));
        onDestroy();
        dismiss();
    }

    @Override
    public void onCommentReplyFailed(Exception e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 53953, new Class[]{Exception.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 53953, new Class[]{Exception.class}, Void.TYPE);
            return;
        }
        CommentDraftConfig.setIsCommenting(false);
        ToastUtils.showToastWithDuration(AbsApplication.getInst(), AbsApplication.getInst().getResources().getString(R.string.ss_error_unknown), 2000);
    }

    @Override
    public void onImeShow() {
    }

    @Override
    public void onImeHide() {

    }

    @Override
    public void onImeDismiss() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 53954, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 53954, new Class[0], Void.TYPE);
            return;
        }
        // This only dismisses when the dialog is still showing.
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * setText("") fires afterTextChanged, which calls draftComment on the empty box, clearing the
     * draft again and disabling send.
     */
    private void clearDraftComment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 53955, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 53955, new Class[0], Void.TYPE);
            return;
        }
        CommentDraftConfig.clearDraft();
        mCommentEdit.setText("");
        mCommentEdit.setHint(R.string.good_comment_will_show);
    }

    /**
     * Stores the untrimmed text with the current reply target and media id; whitespace-only text
     * is kept as a draft even though send stays disabled.
     */
    private void draftComment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 53956, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 53956, new Class[0], Void.TYPE);
            return;
        }
        String content = mCommentEdit.getText().toString();
        if (!StringUtils.isEmpty(content)) {
            CommentDraftConfig.setDraftComment(content);
            CommentDraftConfig.setDraftReplyId(mReplyId);
            CommentDraftConfig.setDraftReplyUserId(mReplyUserId);
            CommentDraftConfig.setDraftReplyPrefix(mReplyPrefix);
            CommentDraftConfig.setMediaId(mMediaId);
        } else {
            CommentDraftConfig.clearDraft();
        }


    }

    /**
     * Checks the media again and clears if it differs. Setting the text fires afterTextChanged,
     * which re-saves the draft and enables send; the cursor goes to the end.
     */
    private void applyDraftComment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 53957, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 53957, new Class[0], Void.TYPE);
            return;
        }
        if (CommentDraftConfig.getMediaId() != mMediaId) {
            clearDraftComment();
            return;
        }
        String content = CommentDraftConfig.getDraftComment();
        if (!TextUtils.isEmpty(content)) {
            mCommentEdit.setText(content);
            mCommentEdit.setSelection(content.length());
        }
    }

    @Subscriber
    public void onEvent(PublishCommentEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 53958, new Class[]{PublishCommentEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 53958, new Class[]{PublishCommentEvent.class}, Void.TYPE);
            return;
        }
        if (!CommentDraftConfig.isCommenting()) {
            publishComment();
        }
    }

    /**
     * Called after a successful send, so the next open starts with no reply target.
     */
    public void clearData() {
        mReplyId = -1;//回复数据
        mReplyUserId = -1;//回复数据
        mReplyPrefix = "";//回复数据
        mRequestId="";
        mDetailType = -1;
    }

    public Pair<Long, SpipeUser> getmPair() {
        return mPair;
    }

    /**
     * The reply id always comes from first. The user id and prefix are replaced only when the
     * author differs from the draft's reply user. Example: a draft reply user 7 and an author with
     * id 7 keep the previous user id and prefix. A null pair is stored and leaves the reply fields
     * unchanged.
     */
    public void setmPair(Pair<Long, SpipeUser> mPair) {
        if (PatchProxy.isSupport(new Object[]{mPair}, this, changeQuickRedirect, false, 53959, new Class[]{Pair.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mPair}, this, changeQuickRedirect, false, 53959, new Class[]{Pair.class}, Void.TYPE);
            return;
        }
        this.mPair = mPair;
        if(mPair!=null){
            mReplyId = mPair.first;
            SpipeUser user = mPair.second;
            long draftReplyUserId=CommentDraftConfig.getDraftReplyUserId();
            if(draftReplyUserId!=user.mUserId){
                mReplyUserId = user.mUserId;
                mReplyPrefix = "@" + user.mScreenName + ": ";
            }
        }

    }

    /**
     * Drops the reply target only when no reply draft is worth keeping: the draft reply id is -1
     * or the draft text is empty. Example: draft reply id 9 with text "hi" changes nothing.
     */
    public void clearReply() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 53960, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 53960, new Class[0], Void.TYPE);
            return;
        }
        if ((CommentDraftConfig.getDraftReplyId() == -1 || StringUtils.isEmpty(CommentDraftConfig.getDraftComment()))){
            CommentDraftConfig.clearReply();
            mReplyId = -1;
            mReplyUserId = -1;
            mReplyPrefix = "";
            mRequestId="";
        }
    }


    /**
     * The reply presenter is updated only after onCreate has created it; the publish presenter
     * receives the media id on each publishComment call instead.
     */
    public void setMediaId(long mediaId) {
        if (PatchProxy.isSupport(new Object[]{new Long(mediaId)}, this, changeQuickRedirect, false, 53961, new Class[]{long.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(mediaId)}, this, changeQuickRedirect, false, 53961, new Class[]{long.class}, Void.TYPE);
            return;
        }
        mMediaId = mediaId;
        if (mCommentReplyPresenter != null) {
            mCommentReplyPresenter.setMediaId(mediaId);
        }
    }
}
