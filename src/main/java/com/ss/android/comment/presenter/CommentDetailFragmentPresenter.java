/*
 * Drives a comment detail screen. It reads launch arguments, loads the main comment item through
 * UpdateItemMgr, pages its replies in the background through AsyncLoader, and pushes results to
 * the attached CommentDetailFragmentMvpView. User actions such as digg, reply, delete, report,
 * copy and share first change the shared UpdateItem model in place and then redraw the view. Digg
 * and reply counts are broadcast through CallbackCenter and heard back by mSSCallback. Replies can
 * arrive before the item itself, so they wait in mCachedReplies until onUpdateItemLoaded merges
 * them into the item's comment list. onCreate must run before the loading and reply methods
 * because it builds the loader and dialog they use, and onDestroy removes its registrations and
 * logs the accumulated stay time.
 */
package com.ss.android.comment.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.bytedance.article.common.digg.DiggUtils;
import com.bytedance.article.common.helper.other.CommentHelper;
import com.bytedance.article.common.model.other.UpdateGroup;
import com.bytedance.article.common.monitor.stack.ExceptionMonitor;
import com.bytedance.article.common.ui.richtext.model.RichContent;
import com.bytedance.article.common.ui.richtext.model.RichContentUtils;
import com.bytedance.article.common.ui.richtext.model.RichItem;
import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.article.dex.impl.GsonDependManager;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.android.ClipboardCompat;
import com.bytedance.common.utility.collection.CollectionUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.frameworks.base.mvp.AbsMvpPresenter;
import com.google.gson.GsonBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.account.app.social.SpipeUserMgr;
import com.ss.android.account.model.BaseUser;
import com.ss.android.action.comment.model.CommentItem;
import com.ss.android.action.comment.thread.PostMessageThread;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.constant.Constants;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.share.UpdateShareHelper;
import com.ss.android.article.base.feature.update.activity.UpdateCommentDialog;
import com.ss.android.article.base.feature.update.model.UpdateActionData;
import com.ss.android.article.base.feature.update.model.UpdateComment;
import com.ss.android.article.base.feature.update.model.UpdateItem;
import com.ss.android.article.base.feature.update.model.UpdateItemRef;
import com.ss.android.article.base.feature.update.model.UpdateUser;
import com.ss.android.article.base.feature.update.presenter.UpdateActionV2Thread;
import com.ss.android.article.base.feature.update.presenter.UpdateItemMgr;
import com.ss.android.article.base.feature.user.social.ReportActivity;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.comment.R;
import com.ss.android.comment.model.CommentQueryObj;
import com.ss.android.comment.view.CommentDetailFragmentMvpView;
import com.ss.android.common.AbsApiThread;
import com.ss.android.common.callback.CallbackCenter;
import com.ss.android.common.callback.SSCallback;
import com.ss.android.common.dialog.AlertDialog;
import com.ss.android.common.load.AsyncLoader;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.UrlBuilder;
import com.ss.android.messagebus.BusProvider;
import com.ss.android.newmedia.BaseAppData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Besides serving the view, listens to four sources: user loads from SpipeUserMgr, dismiss and
 * post results from the reply dialog, and item load and delete events from UpdateItemMgr. The
 * manager and user registrations are made in onCreate and removed in onDestroy, while the dialog
 * listeners stay attached to the dialog for its whole life.
 */
public class CommentDetailFragmentPresenter extends
        AbsMvpPresenter<CommentDetailFragmentMvpView> implements
        SpipeUserMgr.ISpipeUserClient,
        UpdateCommentDialog.DismissListener,
        UpdateCommentDialog.PostCallback, UpdateItemMgr.IUpdateItemClient,
        UpdateItemMgr.UpdateItemDeleteClient {

    /**
     * Read by the PatchProxy guard at the top of most methods; each anonymous inner class declares
     * its own field of the same name for its own guards.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private Activity mActivity;
    private AppData mAppData;
    private SpipeData mSpipe;
    /**
     * Digg count handed in through setDiggCount. When it is positive, onUpdateItemLoaded writes it
     * over the count carried by the freshly loaded item, so a value set before the item arrives is
     * kept.
     */
    private int mDiggCount = 0;
    /**
     * Users shown in the digg avatar row. refreshDiggUI creates the list if it is absent and
     * inserts or removes the signed-in user in this same instance as the digg state flips.
     */
    private List<UpdateUser> mDiggUsers;
    /**
     * Starting offset for the next reply page. It is copied into each new CommentQueryObj in
     * loadMoreComment and changes only through setOffset; the fetch methods advance the query's
     * own offset instead.
     */
    private int mOffset = 0;
    /**
     * Id of the comment shown, read from the "comment_id" argument. Loading, digg, delete and
     * count broadcasts are skipped while it is 0 or less, and item-load events for any other id
     * are ignored.
     */
    private long mCommentId;
    private UpdateItemMgr mUpdateMgr;

    /**
     * True when the open reply dialog targets the main comment and false when it targets a reply,
     * so onDismiss can log which kind of reply was cancelled.
     */
    private boolean mIsReplyOwner;
    /**
     * Holder obtained from UpdateItemMgr; its item becomes mUpdateItem, and when a new holder
     * arrives the old item's comment list is carried over into the new one.
     */
    private UpdateItemRef<UpdateItem> mUpdateItemRef;
    /**
     * Shared model of the main comment. Digg state, comment list, author and counts are mutated
     * here and the view is then redrawn from this same object.
     */
    private UpdateItem mUpdateItem;
    private String mCategory; // 类别
    private String mFromPage;
    /**
     * Reply count shown by the view. It is set from the server's total on each page, raised by one
     * on a posted or pending reply and lowered by one on a deletion, then broadcast through
     * notifyCommentCount.
     */
    private long mReplyTotalCount = 0;
    private UpdateCommentDialog mCommentDialog;

    /**
     * Wall-clock time of the last onResume, or 0 while stopped; onStop adds the span since this
     * moment to statyTime.
     */
    private long resumeTime = 0;
    /**
     * Total visible time in milliseconds summed over resume/stop cycles, reported as "stay_time"
     * in the close event.
     */
    private long statyTime;
    /**
     * Item type from the "item_type" argument, -1 when absent, passed on to the share helper.
     */
    private int mUpdateItemType;
    private UpdateShareHelper updateShareHelper;

    /**
     * Replies fetched before the item has loaded. onCommentLoaded appends here while
     * mUpdateItemLoaded is false, and onUpdateItemLoaded moves these entries into the item's
     * comment list and empties this list.
     */
    private List<UpdateComment> mCachedReplies = new ArrayList<UpdateComment>();
    /**
     * Becomes true when the matching item first arrives and is never reset, so from then on loaded
     * replies go straight into the item's comment list.
     */
    private boolean mUpdateItemLoaded = false;
    /**
     * Value of the "message" argument, sent as the "message" field of the reply event when the
     * reply targets the main comment.
     */
    private int mCommentWithMessage = 0;

    /**
     * Ad id from the arguments, handed to PostMessageThread when a reply is also forwarded to the
     * article.
     */
    private long mArticleAdId;
    /**
     * Copied into every UpdateActionData built for a reply; onCommentPostSuccess logs an extra
     * event when the posted data carries it as true.
     */
    private boolean mReplayZZComment;
    /**
     * When true, the reply dialog opens by itself once the item loads, but only if the item has no
     * comments yet and the dialog is not already showing.
     */
    private boolean isShowCommentDialog;

    private boolean isEnterFromMessage;//是从消息通知进入
    private long msgId;//消息id
    private boolean needRequestStickComment;//是否需要请求置顶的评论
    private boolean needShowOrigin;//是否需要显示源评论
    /**
     * One-shot flag handed to the view with the first delivered page and cleared right after, so
     * later pages do not repeat it.
     */
    private boolean needShowReply;

    private String enterFrom;//进入方式
    private String enterFromPosition;//进入位置
    private String mGroupId;
    private String mLogPbStr;//logpb

    /**
     * Replaces the pending query. loadMoreComment does nothing while mQuery is non-null, and this
     * class never sets it back to null itself, so passing null here is what allows the next page
     * to be requested.
     */
    public void setQuery(CommentQueryObj query) {
        mQuery = query;
    }

    /**
     * Sets where the next requested page starts; since the fetch methods only move the query's own
     * mOffset, this is the one way for a later CommentQueryObj to begin further on.
     */
    public void setOffset(int offset) {
        mOffset = offset;
    }

    private CommentQueryObj mQuery;

    /**
     * Created in onCreate with mCommentProxy as its callbacks, then resumed, paused and stopped
     * alongside the screen's lifecycle.
     */
    private AsyncLoader<Long, CommentQueryObj, Void, Void, Boolean> mCommentLoader;
    /**
     * Bridges the loader to this presenter. The background step runs getComments on the query, and
     * the result step passes the same query and its Boolean to onCommentLoaded.
     */
    protected AsyncLoader.LoaderProxy<Long, CommentQueryObj, Void, Void, Boolean> mCommentProxy =
            new AsyncLoader.LoaderProxy<Long, CommentQueryObj, Void, Void, Boolean>() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public Boolean doInBackground(Long key, CommentQueryObj params, Void data) {
                    // When PatchProxy reports a replacement for this method, its dispatched result
                    // is returned and the body below is skipped; the same guard opens most methods
                    // in this class.
                    if (PatchProxy.isSupport(new Object[]{key, params, data}, this, changeQuickRedirect, false, 44150, new Class[]{Long.class, CommentQueryObj.class, Void.class}, Boolean.class)) {
                        return (Boolean) PatchProxy.accessDispatch(new Object[]{key, params, data}, this, changeQuickRedirect, false, 44150, new Class[]{Long.class, CommentQueryObj.class, Void.class}, Boolean.class);
                    }
                    // The query is filled in place by the fetch methods, so onLoaded later reads
                    // comments, totals and paging state back from this same params instance.
                    return getComments(getContext(), params);
                }

                @Override
                public void onLoaded(Long key, CommentQueryObj params, Void data,
                        Void data2, Boolean result) {
                    if (PatchProxy.isSupport(new Object[]{key, params, data, data2, result}, this, changeQuickRedirect, false, 44151, new Class[]{Long.class, CommentQueryObj.class, Void.class, Void.class, Boolean.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{key, params, data, data2, result}, this, changeQuickRedirect, false, 44151, new Class[]{Long.class, CommentQueryObj.class, Void.class, Void.class, Boolean.class}, Void.TYPE);
                        return;
                    }
                    onCommentLoaded(params, result);
                }

            };

    /**
     * Receives messages posted by the PostMessageThread that onCommentPostSuccess starts when a
     * reply is forwarded, delivered through mForwardArticleHandler.
     */
    protected WeakHandler.IHandler mForwardArticleInnerHandler = new WeakHandler.IHandler() {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handleMsg(Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 44152, new Class[]{Message.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 44152, new Class[]{Message.class}, Void.TYPE);
                return;
            }
            switch (msg.what) {
                case 1009:
                    if ((msg.obj instanceof CommentItem)) {
                        if (mUpdateItem != null && mUpdateItem.group != null) {
                            CommentItem commentItem = (CommentItem) msg.obj;
                            UpdateGroup updateGroup = mUpdateItem.group;
                        }

                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Built during field initialization, so it already exists before onCreate and can be handed to
     * any thread started later.
     */
    protected WeakHandler mForwardArticleHandler = new WeakHandler(mForwardArticleInnerHandler);

    /**
     * Keeps the activity for the reply dialog, the report page and activity-level event logging;
     * most other calls use getContext from the base presenter.
     */
    public CommentDetailFragmentPresenter(Activity activity) {
        super(activity);
        mActivity = activity;
    }

    /**
     * Registers shared singletons and listeners, parses arguments from savedInstanceState only
     * (saveState just goes to the base class), then builds the loader and the reply dialog.
     * loadMoreComment and onDismiss use those fields without null checks, so they need this to
     * have run first.
     */
    public void onCreate(Bundle savedInstanceState, Bundle saveState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState, saveState}, this, changeQuickRedirect, false, 44105, new Class[]{Bundle.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState, saveState}, this, changeQuickRedirect, false, 44105, new Class[]{Bundle.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState, saveState);
        mAppData = AppData.inst();
        mSpipe = SpipeData.instance();
        SpipeUserMgr.getInstance(getContext()).addWeakClient(this);

        mUpdateMgr = UpdateItemMgr.getInstance(getContext());
        mUpdateMgr.addClient(this);
        mUpdateMgr.registerUpdateItemDeleteClient(this);

        // Arguments come from the first Bundle only; a null Bundle leaves every field at its
        // default, so mCommentId stays 0 and loadCommentItem returns early.
        parseParams(savedInstanceState);

        mCommentLoader = new AsyncLoader<Long, CommentQueryObj, Void, Void, Boolean>(
                4, 1, mCommentProxy);

        mCommentDialog = new UpdateCommentDialog(mActivity);
        mCommentDialog.setPostCallback(this);
        mCommentDialog.setDismissListener(this);

        CallbackCenter.addCallback(BaseAppData.TYPE_COMMENT_EXTRA_INFO_CHANGED, mSSCallback);
    }

    private void parseParams(Bundle params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 44106, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 44106, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        if (params == null) {
            return;
        }
        mCommentId = params.getLong("comment_id", 0);
        mUpdateItemType = params.getInt("item_type", -1);
        mArticleAdId = params.getLong("ad_id", 0);
        mReplayZZComment = params.getBoolean("replay_zz_comment", false);
        isShowCommentDialog = params.getBoolean("show_comment_dialog", false);

        // A source type of 7 marks entry from a message; 7, 9 and 6 all set needShowOrigin, which
        // makes onResume skip drawing the header so onUpdateItemLoaded draws it with the origin
        // flag.
        int sourceType = params.getInt("source_type", 0);
        isEnterFromMessage = sourceType == 7;
        msgId = params.getLong("msg_id", 0);
        needShowOrigin = isEnterFromMessage || sourceType == 9 || sourceType == 6;
        // Stick replies are requested only with a positive msg id. For example, source type 7 with
        // msg_id 0 still shows the origin but fetches the common reply list.
        if (isEnterFromMessage && msgId > 0) {
            needRequestStickComment = true;//从消息进入且msg_id>0时，需要请求置顶评论
        }
        needShowReply = params.getBoolean("view_comments", false);

        mCommentWithMessage = params.getInt("message", 0);

        enterFrom = params.getString("enter_from");
        enterFromPosition = params.getString("enter_position");
        mCategory = params.getString("category_name");
        mFromPage = params.getString("from_page");
        mGroupId = params.getString("group_id");
        mLogPbStr = params.getString("log_pb");

        // With no "enter_from" argument the source is derived from msgId alone: a positive msg_id
        // gives "notify" even with a source type other than 7, and anything else gives "other".
        if (TextUtils.isEmpty(enterFrom)) {
            if (msgId > 0) {
                enterFrom = "notify";    //通知过来
            } else {
                enterFrom = "other";
            }
        }
        // Missing position defaults to "detail", which commonCommentEventBundle then reports as
        // "position".
        if (TextUtils.isEmpty(enterFromPosition)) {
            enterFromPosition = "detail";
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44107, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44107, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();

        // Unless the origin must be shown, the header is redrawn on each resume from the item ref
        // cached in UpdateItemMgr.
        if (!needShowOrigin) {
            initHeaderViewData();
        }

        if (mCommentLoader != null)
            mCommentLoader.resume();

        // Starts the next stay-time span measured by onStop.
        resumeTime = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44108, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44108, new Class[0], Void.TYPE);
            return;
        }
        if (mCommentLoader != null) {
            mCommentLoader.pause();
        }

        // Example: resumed at 10000 ms and stopped at 13500 ms adds 3500 to statyTime. Setting
        // resumeTime to 0 afterwards keeps a second onStop without a resume in between from
        // counting again.
        if (resumeTime > 0) {
            statyTime += (System.currentTimeMillis() - resumeTime);
        }
        resumeTime = 0;

        super.onStop();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44109, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44109, new Class[0], Void.TYPE);
            return;
        }
        // Stops the loader, then removes each registration made in onCreate except the dialog
        // listeners.
        if (mCommentLoader != null)
            mCommentLoader.stop();
        super.onDestroy();

        SpipeUserMgr.getInstance(getContext()).removeWeakClient(this);
        mUpdateMgr.removeClient(this);
        mUpdateMgr.unregisterUpdateItemDeleteClient(this);

        CallbackCenter.removeCallback(BaseAppData.TYPE_COMMENT_EXTRA_INFO_CHANGED, mSSCallback);

        // The close event is sent only when commonCommentEventBundle finds the item, its group and
        // its author. Only onStop adds to statyTime, so a span from a resume with no following
        // onStop is not included.
        Bundle extra = commonCommentEventBundle();
        if (extra != null) {
            extra.putLong("stay_time", statyTime);
            AppLogNewUtils.onEventV3Bundle("comment_close", extra);
        }
    }

    public void setDiggUsers(List<UpdateUser> diggUsers) {
        if (PatchProxy.isSupport(new Object[]{diggUsers}, this, changeQuickRedirect, false, 44110, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{diggUsers}, this, changeQuickRedirect, false, 44110, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // Replaces the avatar list wholesale; refreshDiggUI later edits this same list object
        // rather than a copy.
        this.mDiggUsers = diggUsers;
        if (hasMvpView()) {
            getMvpView().updateDiggAvatarUI();
        }
    }

    public void setDiggCount(int diggCount) {
        if (PatchProxy.isSupport(new Object[]{diggCount}, this, changeQuickRedirect, false, 44111, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{diggCount}, this, changeQuickRedirect, false, 44111, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // The count is remembered for onUpdateItemLoaded even when no item is loaded yet. It is
        // written into the item and broadcast only when above 0, so a 0 here never overwrites the
        // item's own count.
        this.mDiggCount = diggCount;
        if (mUpdateItem != null && diggCount > 0) {
            mUpdateItem.diggCount = diggCount;
            if (hasMvpView()) {
                getMvpView().initHeaderViewData(mUpdateItem);
            }
            notifyDiggCount(mUpdateItem.diggCount, mUpdateItem.userDigg);
        }
    }

    public long getCommentId() {
        return mCommentId;
    }

    public String getCategory() {
        return mCategory;
    }

    public String getFromPage() {
        return mFromPage;
    }

    public String getGroupId() {
        return mGroupId;
    }

    public List<UpdateUser> getDiggUsers() {
        return mDiggUsers;
    }

    /**
     * Logs "comment_undigg" with the comment id and, when known, the comment author's id;
     * clickDiggLayout calls it before the local state flips.
     */
    private void onCancelDiggEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44112, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44112, new Class[0], Void.TYPE);
            return;
        }
        Bundle extra = new Bundle();
        extra.putLong("comment_id", mCommentId);

        if (mUpdateItem != null && mUpdateItem.user != null) {
            extra.putLong("user_id", mUpdateItem.user.userId);
        }

        AppLogNewUtils.onEventV3Bundle("comment_undigg", extra);
    }

    public void clickDiggLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44113, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44113, new Class[0], Void.TYPE);
            return;
        }
        // Toggles the digg optimistically. The server request starts on its own thread and is not
        // awaited, and the model, view and listeners change at once; nothing happens before the
        // item loads or without a positive comment id.
        if (mUpdateItem != null && mCommentId > 0) {
            // refDigg is the state after the tap. If the user had already dugg, refDigg is false
            // and the action sent is "cancel_digg".
            final boolean refDigg = !mUpdateItem.userDigg;

            UpdateActionData updateActionData = new UpdateActionData(0);
            updateActionData.setCommentId(mCommentId);
            updateActionData.setUpdateId(mCommentId);
            // Group and item ids are attached only when the item carries a group; otherwise the
            // request goes with the comment ids alone.
            if (mUpdateItem.group != null) {
                updateActionData.setGroupAndItemId(String.valueOf(mUpdateItem.group.groupId), String.valueOf(mUpdateItem.group.itemId));
            }
            if (!refDigg) {
                onCancelDiggEvent();
            }
            updateActionData.setAction(
                    refDigg ? "digg" : "cancel_digg");
            // mHasDigged carries the state before the tap, so the request holds both the old state
            // and the requested action.
            updateActionData.mHasDigged = mUpdateItem.userDigg;
            UpdateActionV2Thread updateActionThread = new UpdateActionV2Thread(getContext(), updateActionData);
            updateActionThread.start();

            mUpdateItem.userDigg = refDigg;
            // The count is recomputed from the new state by DiggUtils.getSafeCount before the UI
            // refresh and the broadcast read it.
            mUpdateItem.diggCount = DiggUtils.getSafeCount(refDigg, mUpdateItem.diggCount);
            refreshDiggUI(refDigg);
            notifyDiggCount(mUpdateItem.diggCount, mUpdateItem.userDigg);
        }
    }

    private void refreshDiggUI(boolean refDigg) {

        if (PatchProxy.isSupport(new Object[]{refDigg ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 44114, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{refDigg ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 44114, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // changeUser tells the view which avatar entry changed. It stays null when no one is
        // signed in, when the user is already listed on digg, or when no entry matches on undigg.
        UpdateUser changeUser = null;

        if (mDiggUsers == null) {
            mDiggUsers = new ArrayList<UpdateUser>();
        }
        long userId = mSpipe.getUserId();
        if (mSpipe != null && mSpipe.isLogin()) {
            if (refDigg) {
                boolean isContain = false;
                // Matching by user id keeps a repeated digg from adding the same user twice.
                for (UpdateUser item : mDiggUsers) {
                    if (item.userId == userId) {
                        isContain = true;
                        break;
                    }
                }
                if (!isContain) {
                    changeUser = new UpdateUser(mSpipe.getUserId());
                    changeUser.name = mSpipe.getScreenName();
                    changeUser.avatarUrl = mSpipe.getAvatarUrl();
                    changeUser.description = mSpipe.getUserDescription();
                    changeUser.verifiedReason = mSpipe.getVerifiedContent();
                    changeUser.userVerified = mSpipe.isUserVerified();
                    changeUser.mUserAuthModel = mSpipe.getUserAuthModel();
                    // Inserting at index 0 puts the newest digger first in the avatar row.
                    mDiggUsers.add(0, changeUser);
                }

            } else {
                // The iterator's remove lets entries drop during traversal. Every entry with the
                // user's id is removed, and changeUser ends up as the last one removed.
                for (Iterator<UpdateUser> it = mDiggUsers.iterator(); it.hasNext(); ) {
                    UpdateUser item = it.next();
                    if (item.userId == userId) {
                        it.remove();
                        changeUser = item;
                    }
                }
            }
        }
        // The digg button, header counts, avatar row and digg list are all redrawn from the
        // updated model and list.
        if (hasMvpView()) {
            getMvpView().refreshDiggView(refDigg);
            getMvpView().initHeaderViewData(mUpdateItem);
            getMvpView().updateDiggAvatarUI();
            getMvpView().updateDiggFragmentList(changeUser, refDigg);
        }
    }

    private void notifyCommentCount(int count) {
        if (PatchProxy.isSupport(new Object[]{count}, this, changeQuickRedirect, false, 44115, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{count}, this, changeQuickRedirect, false, 44115, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Broadcasts a new reply count for this comment. It puts -1 in the position where
        // notifyDiggCount puts the digg count, and a negative count or a missing comment id sends
        // nothing.
        if (count >= 0 && mCommentId > 0) {
            CallbackCenter.notifyCallback(
                    BaseAppData.TYPE_COMMENT_EXTRA_INFO_CHANGED,
                    BaseAppData.TYPE_COMMENT_EXTRA_INFO_CHANGED, mCommentId,
                    count, -1, true);
        }
    }

    private void notifyDiggCount(int count, boolean hasDigg) {
        if (PatchProxy.isSupport(new Object[]{count, hasDigg ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 44116, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{count, hasDigg ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 44116, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Broadcasts the digg count and state with -1 in the reply-count position and a trailing
        // true. Unlike notifyCommentCount it does not require a positive mCommentId.
        if (count >= 0) {
            CallbackCenter.notifyCallback(
                    BaseAppData.TYPE_COMMENT_EXTRA_INFO_CHANGED,
                    BaseAppData.TYPE_COMMENT_EXTRA_INFO_CHANGED, mCommentId,
                    -1, count, hasDigg, true);
        }
    }

    public void clickForward() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44117, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44117, new Class[0], Void.TYPE);
            return;
        }
        // A new UpdateShareHelper is created and registered on the message bus on each tap;
        // nothing happens unless the context is an Activity.
        if (getContext() instanceof Activity) {
            updateShareHelper = new UpdateShareHelper((Activity) getContext(), mUpdateItem, mUpdateItemType, 1, 203, "share_update_post");
            BusProvider.register(updateShareHelper);
            updateShareHelper.showShareDialog();
        }
    }

    public Bundle commonCommentEventBundle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44118, new Class[0], Bundle.class)) {
            return (Bundle) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44118, new Class[0], Bundle.class);
        }
        // Builds the parameters shared by the comment events. It returns null, and callers then
        // log nothing, when the item, its group or its author is missing. Ids are stored as
        // strings, so a group id of 123 becomes "123".
        if (mUpdateItem == null) {
            return null;
        }

        Bundle extra = new Bundle();
        extra.putString("comment_id", "" + mUpdateItem.id);

        UpdateGroup updateGroup = mUpdateItem.group;
        if (updateGroup == null) {
            return null;
        }

        extra.putString("group_id", "" + updateGroup.groupId);
        extra.putString("item_id", "" + updateGroup.itemId);

        UpdateUser updateUser = mUpdateItem.user;
        if (updateUser == null) {
            return null;
        }

        extra.putString("to_user_id", "" + updateUser.userId);
        extra.putString("position", enterFromPosition);

        return extra;
    }

    public void replyComment(boolean initShowEmoji) {
        if (PatchProxy.isSupport(new Object[]{initShowEmoji ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 44119, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{initShowEmoji ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 44119, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // CommentHelper.checkComment decides whether replying is allowed at all; when it refuses,
        // the method returns before logging anything.
        if (!CommentHelper.checkComment(mSpipe, mUpdateItem)) {
            return;
        }
        if (mUpdateItem == null) {
            return;
        }

        UpdateActionData data = new UpdateActionData(1);
        data.setUpdateId(mUpdateItem.getId());
        data.setCommentId(mCommentId);
        data.setReplayZZComment(mReplayZZComment);
        // A reply to the main comment carries empty forward text, while a reply to a reply gets
        // its forward text from CommentHelper.
        data.mCommentToArticle = "";

        if (mCommentDialog != null) {
            // The dialog mode depends on the article cache. When the group's article is cached,
            // the group's item id is used; otherwise the dialog is marked as from a post and the
            // group id is reused as the item id. For example, an uncached group 500 gives groupId
            // 500 and itemId 500.
            long groupId = mUpdateItem != null && mUpdateItem.group != null ? mUpdateItem.group.groupId : 0l;
            long itemId = 0;
            if (mAppData.getArticleFromCache(groupId) != null) {
                mCommentDialog.setFromPost(false);
                itemId = mUpdateItem != null && mUpdateItem.group != null ? mUpdateItem.group.itemId : 0;
            } else {
                mCommentDialog.setFromPost(true);
                itemId = groupId;
            }
            mIsReplyOwner = true;

            mCommentDialog.setGroupId(groupId);
            mCommentDialog.setItemId(itemId);
            mCommentDialog.setInitShowEmoji(initShowEmoji);
            mCommentDialog.setSourceFrom(0);
            // The publish callback is replaced on every open, so the event always describes the
            // target of the latest open.
            mCommentDialog.setPublishCallback(new UpdateCommentDialog.OnClickPublishCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onPublishClick() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44147, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44147, new Class[0], Void.TYPE);
                        return;
                    }
                    // The reply event names the main comment's author, or 0 when the item has no
                    // author.
                    long replyUserId = mUpdateItem.user != null ? mUpdateItem.user.userId : 0L;
                    sendEventV3("comment_reply", replyUserId, mCommentId, mCommentWithMessage);
                }
            });
            mCommentDialog.show(data, true);
            // Opening straight into the emoji panel is logged separately with the status
            // "no_keyboard".
            if (initShowEmoji) {
                Bundle bundle = new Bundle();
                bundle.putString("source", "comment");
                bundle.putString("status", "no_keyboard");
                AppLogNewUtils.onEventV3Bundle("emoticon_click", bundle);
            }
        }
        // The "comment" event is logged once the checks above pass, whether or not the dialog
        // exists.
        onEvent("comment");
    }

    private void sendEventV3(String eventID, long replyUserId, long commentId, int message) {
        if (PatchProxy.isSupport(new Object[]{eventID, new Long(replyUserId), new Long(commentId), new Integer(message)}, this, changeQuickRedirect, false, 44120, new Class[]{String.class, Long.TYPE, Long.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{eventID, new Long(replyUserId), new Long(commentId), new Integer(message)}, this, changeQuickRedirect, false, 44120, new Class[]{String.class, Long.TYPE, Long.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Builds the event payload from the item's logParam JSON text, then overwrites "user_id",
        // "comment_id", "position" and "message".
        try {
            JSONObject jsonObject;
            if (mUpdateItem != null && mUpdateItem.logParam != null) {
                jsonObject = new JSONObject(mUpdateItem.logParam);
            } else {
                jsonObject = new JSONObject();
            }
            jsonObject.put("user_id", replyUserId);
            jsonObject.put("comment_id", commentId);
            jsonObject.put("position", "detail");
            jsonObject.put("message", message);
            // "author" is 1 only when someone is signed in and their id equals "author_id" from
            // logParam. A missing author_id reads as 0 through optLong.
            if (SpipeData.instance().isLogin()) {
                long compareId = jsonObject.optLong("author_id");
                if (SpipeData.instance().getUserId() == compareId) {
                    jsonObject.put("author", 1);
                } else {
                    jsonObject.put("author", 0);
                }
            } else {
                jsonObject.put("author", 0);
            }
            AppLogNewUtils.onEventV3(eventID, jsonObject);
        } catch (Exception e) {
            ExceptionMonitor.ensureNotReachHere();
        }
    }

    public void replyComment(final UpdateComment comment, boolean initShowEmoji, final int commentType) {
        if (PatchProxy.isSupport(new Object[]{comment, initShowEmoji ? (byte) 1 : (byte) 0, commentType}, this, changeQuickRedirect, false, 44121, new Class[]{UpdateComment.class, Boolean.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{comment, initShowEmoji ? (byte) 1 : (byte) 0, commentType}, this, changeQuickRedirect, false, 44121, new Class[]{UpdateComment.class, Boolean.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }

        // A reply to a reply uses mCommentId for both the update and comment ids. The target
        // reply's id, text, rich span and author go into the reply fields, which
        // onCommentPostSuccess later quotes when forwarding.
        UpdateActionData data = new UpdateActionData(1);
        data.setUpdateId(mCommentId);
        data.setCommentId(mCommentId);
        data.setReplayZZComment(mReplayZZComment);
        if (comment != null) {
            data.setReplyCommentId(comment.id);
            data.mReplyContent = comment.content;
            data.mReplyContentRichSpan = comment.mContentRichSpan;
            if (comment.user != null) {
                data.mReplyUserId = comment.user.userId;
                data.mReplyUserName = comment.user.name;
            }
        }

        // comment may be null here and is passed on as is; the reply fields above then stay unset.
        data.mCommentToArticle = CommentHelper.getForwardArticleCommentContent(
                comment, mUpdateItem);

        if (mCommentDialog != null) {
            long groupId = mUpdateItem != null && mUpdateItem.group != null ? mUpdateItem.group.groupId : 0l;
            long itemId = 0;
            if (mAppData.getArticleFromCache(groupId) != null) {
                itemId = mUpdateItem != null && mUpdateItem.group != null ? mUpdateItem.group.itemId : 0;
                mCommentDialog.setFromPost(false);
            } else {
                mCommentDialog.setFromPost(true);
                itemId = groupId;
            }

            // Marks the dialog as targeting a reply, so a cancel logs "reply_replier_cancel".
            mIsReplyOwner = false;

            mCommentDialog.setGroupId(groupId);
            mCommentDialog.setItemId(itemId);
            mCommentDialog.setInitShowEmoji(initShowEmoji);
            mCommentDialog.setSourceFrom(0);
            mCommentDialog.setPublishCallback(new UpdateCommentDialog.OnClickPublishCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onPublishClick() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44148, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44148, new Class[0], Void.TYPE);
                        return;
                    }
                    // A commentType of 1 is sent as message 1 and any other value as 0. No event
                    // is sent when the target reply or its author is missing.
                    int getContentDetail = commentType == 1 ? 1 : 0;
                    if (comment != null && comment.user != null) {
                        sendEventV3("comment_reply", comment.user.userId, comment.id, getContentDetail);
                    }
                }
            });
            mCommentDialog.show(data, true);
            if (initShowEmoji) {
                Bundle bundle = new Bundle();
                bundle.putString("source", "comment");
                bundle.putString("status", "no_keyboard");
                AppLogNewUtils.onEventV3Bundle("emoticon_click", bundle);
            }
        }
    }

    public void deleteComment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44122, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44122, new Class[0], Void.TYPE);
            return;
        }
        // Only a signed-in author of the main comment, with a loaded item and a positive comment
        // id, can delete it; "delete" is logged before UpdateItemMgr is asked to delete.
        if (mSpipe.isLogin() && mUpdateItem != null
                && mUpdateItem.user != null
                && mSpipe.getUserId() == mUpdateItem.user.mUserId
                && mUpdateMgr != null && (mCommentId > 0)) {
            onEvent("delete");
            mUpdateMgr.deleteComment(getContext(), mUpdateItem);
        }
    }

    // 删除评论回复
    public void deleteComment(UpdateComment replyItem) {
        if (PatchProxy.isSupport(new Object[]{replyItem}, this, changeQuickRedirect, false, 44123, new Class[]{UpdateComment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{replyItem}, this, changeQuickRedirect, false, 44123, new Class[]{UpdateComment.class}, Void.TYPE);
            return;
        }
        // Only the signed-in author of the reply may delete it; the main item is passed along with
        // the reply to UpdateItemMgr.
        if (mSpipe.isLogin()
                && mSpipe.getUserId() == replyItem.user.mUserId) {
            if (mUpdateMgr != null) {
                mUpdateMgr.deleteCommentReply(getContext(), mUpdateItem,
                        replyItem);
            }
        }
    }

    // 删除他人评论回复
    public void deleteOthersComment(UpdateComment replyItem) {
        if (PatchProxy.isSupport(new Object[]{replyItem}, this, changeQuickRedirect, false, 44124, new Class[]{UpdateComment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{replyItem}, this, changeQuickRedirect, false, 44124, new Class[]{UpdateComment.class}, Void.TYPE);
            return;
        }
        // Permission here comes from owning the main comment rather than the reply: the signed-in
        // id must equal the main comment author's userId.
        if (mSpipe.isLogin() && mUpdateItem != null
                && mUpdateItem.user != null
                && mSpipe.getUserId() == mUpdateItem.user.userId) {
            if (mUpdateMgr != null) {
                mUpdateMgr.deleteOthersCommentReply(getContext(), mUpdateItem,
                        replyItem);
            }
        }
    }

    public void shouldShowForward(boolean isShowUpdateView) {
    }

    public void showCopyContentDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44125, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44125, new Class[0], Void.TYPE);
            return;
        }
        if (mUpdateItem == null) {
            return;
        }
        // The text is captured when the dialog is built, so the copy uses the content as it was
        // when the dialog opened.
        final CharSequence text = mUpdateItem.content;

        AlertDialog.Builder themedAlertDlgBuilder = mAppData.getThemedAlertDlgBuilder(getContext());
        themedAlertDlgBuilder.setTitle(R.string.comment_dlg_op_title);
        themedAlertDlgBuilder.setItems(new String[]{getContext().getString(R.string.comment_dlg_op_cppy)}, new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(DialogInterface dialog, int which) {
                if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 44149, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 44149, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                String label = "";
                // "longpress_copy" is logged before the text is placed on the clipboard.
                onEvent("longpress_copy");
                ClipboardCompat.setText(getContext(), label, text);
            }
        });
        themedAlertDlgBuilder.setCancelable(true);
        themedAlertDlgBuilder.show();
    }

    private void initHeaderViewData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44126, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44126, new Class[0], Void.TYPE);
            return;
        }
        if (mUpdateMgr != null) {
            // The item ref is fetched from the manager once and then reused; later reloads replace
            // it through onUpdateItemLoaded.
            if (mUpdateItemRef == null) {
                mUpdateItemRef = mUpdateMgr.getUpdateItemRef();
            }

            if (mUpdateItemRef != null && mUpdateItemRef.item != null) {
                mUpdateItem = mUpdateItemRef.item;
                if (hasMvpView()) {
                    getMvpView().initHeaderViewData(mUpdateItem);
                }
            }
        }

        Bundle extra = commonCommentEventBundle();
        // A non-null bundle means mUpdateItem was set, so reading its id cannot hit null; the
        // enter event also needs a positive id.
        if (extra != null && mUpdateItem.id > 0) {
            AppLogNewUtils.onEventV3Bundle("comment_enter", extra);
        }
    }

    @Override
    public void onUpdateItemLoaded(long updateItemId,
            UpdateItemRef<UpdateItem> updateItemRef) {
        if (PatchProxy.isSupport(new Object[]{new Long(updateItemId), updateItemRef}, this, changeQuickRedirect, false, 44127, new Class[]{Long.TYPE, UpdateItemRef.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(updateItemId), updateItemRef}, this, changeQuickRedirect, false, 44127, new Class[]{Long.TYPE, UpdateItemRef.class}, Void.TYPE);
            return;
        }
        // Events for other items are ignored, since the manager reports every load to each
        // registered client.
        if (updateItemId != mCommentId) {
            return;
        }

        if (updateItemRef != null) {
            // Replies buffered before this load and those already on the previous item are
            // collected first, because mUpdateItemRef is replaced just below.
            List<UpdateComment> oldCachedReplies = new ArrayList<UpdateComment>();
            oldCachedReplies.addAll(mCachedReplies);
            mCachedReplies.clear();

            if (mUpdateItemRef != null) {
                oldCachedReplies.addAll(mUpdateItemRef.item.listFields.commentList);
            }

            mUpdateItemRef = updateItemRef;
            mUpdateItemLoaded = true;
            mUpdateItem = mUpdateItemRef.item;
            // A positive count handed in through setDiggCount overrides the count that came with
            // the item.
            if (mDiggCount > 0) {
                mUpdateItem.diggCount = mDiggCount;
            }

            if (hasMvpView()) {
                getMvpView().initHeaderViewData(mUpdateItem, needShowOrigin);
                getMvpView().updateBottomBar(mUpdateItem);
            }

            //自动弹出回复框
            if (isShowCommentDialog && mCommentDialog != null && !mCommentDialog.isShowing()) {
                if (mUpdateItem != null && mUpdateItem.commentCount <= 0) {
                    onEvent("comment_box");
                    replyComment(false);
                }
            }

            if (updateItemId > 0) {
                notifyDiggCount(mUpdateItem.diggCount, mUpdateItem.userDigg);
            }

            // Saved replies go after the new list's own entries, and any that contains() already
            // finds are skipped. For example, cached [A, B] with a new list [B, C] gives [B, C,
            // A].
            for (UpdateComment comment : oldCachedReplies) {
                if (!mUpdateItemRef.item.listFields.commentList.contains(comment)) {
                    mUpdateItemRef.item.listFields.commentList.add(comment);
                }
            }
        }

        // Logged even when updateItemRef is null, because the bundle depends only on the current
        // mUpdateItem.
        Bundle extra = commonCommentEventBundle();
        if (extra != null) {
            AppLogNewUtils.onEventV3Bundle("comment_enter", extra);
        }

    }

    @Override
    public void onUpdateCommentDeleted(final long updateItemId, final long commentId) {
        if (PatchProxy.isSupport(new Object[]{new Long(updateItemId), new Long(commentId)}, this, changeQuickRedirect, false, 44128, new Class[]{Long.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(updateItemId), new Long(commentId)}, this, changeQuickRedirect, false, 44128, new Class[]{Long.TYPE, Long.TYPE}, Void.TYPE);
            return;
        }

        // Every deletion lowers the count by one, whichever reply it was; events before the item
        // loads or with no positive id are ignored.
        if (updateItemId <= 0 || mUpdateItem == null) {
            return;
        }

        --mReplyTotalCount;
        if (hasMvpView()) {
            getMvpView().deleteComment(updateItemId);
            getMvpView().setCommentCount(mReplyTotalCount);
            getMvpView().initHeaderViewData(mUpdateItem);
        }
        notifyCommentCount((int) mReplyTotalCount);
    }

    @Override
    public void onUpdateItemDeleted(long dongtaiId) {
        if (PatchProxy.isSupport(new Object[]{new Long(dongtaiId)}, this, changeQuickRedirect, false, 44129, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(dongtaiId)}, this, changeQuickRedirect, false, 44129, new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        // If no item has loaded yet, the view is told the whole detail was deleted without
        // comparing ids.
        if (mUpdateItem == null) {
            if (hasMvpView()) {
                getMvpView().onCommentDetailDeleted();
            }

            return;
        }

        // Otherwise only a deletion whose id matches the item's dongtaiId is passed to the view.
        if (!hasMvpView() || mCommentId <= 0 || dongtaiId != mUpdateItem.dongtaiId) {
            return;
        }

        getMvpView().onCommentDeleted(mCommentId);

    }

    public void loadCommentDetail() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44130, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44130, new Class[0], Void.TYPE);
            return;
        }

        // The item and the first reply page are requested together with no ordering between them,
        // which is why replies that arrive first are kept in mCachedReplies.
        loadCommentItem();
        loadMoreComment(true);
    }

    private void loadCommentItem() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44131, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44131, new Class[0], Void.TYPE);
            return;
        }
        // Without a positive comment id no item is requested, and onUpdateItemLoaded will never
        // fire for this screen.
        if (mCommentId <= 0) {
            return;
        }

        if (mUpdateMgr != null) {
            UpdateItemMgr.UpdateParams params = new UpdateItemMgr.UpdateParams();
            params.source = 5;
            params.enterFromPage = 200;
            mUpdateMgr.loadUpdateItemAsync(mCommentId, params);
        }
    }

    public void loadMoreComment(boolean first) {
        if (PatchProxy.isSupport(new Object[]{first ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 44132, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{first ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 44132, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }

        // Only one query may be pending; while mQuery is non-null, further calls, including the
        // first, do nothing.
        if (mQuery != null) {
            return;
        }

        // Only pages after the first log "replier_loadmore".
        if (!first) {
            onEvent("replier_loadmore");
        }
        // The loader is keyed by the comment id, and the new query starts from mOffset.
        mQuery = new CommentQueryObj(mCommentId, mOffset, first);
        mCommentLoader.loadData(mCommentId, mQuery, null, null);
    }


    // 在后台线程执行，调用网络获取新数据
    private boolean getComments(Context context, CommentQueryObj query) {
        if (PatchProxy.isSupport(new Object[]{context, query}, this, changeQuickRedirect, false, 44133, new Class[]{Context.class, CommentQueryObj.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context, query}, this, changeQuickRedirect, false, 44133, new Class[]{Context.class, CommentQueryObj.class}, Boolean.TYPE);
        }
        // 18 is preset so that paths returning false without their own code (empty response, a
        // message other than "success", missing data) report it. No network sets 12, success sets
        // 0, and an exception takes its code from TTUtils.checkApiException.
        query.mError = 18;
        // The stick branch runs until it clears needRequestStickComment itself, and the common
        // list is fetched after that.
        if (needRequestStickComment) {
            return fetchStickComments(context, query);
        }
        return fetchCommonComments(context, query);
    }


    private boolean fetchCommonComments(Context context, CommentQueryObj query) {
        if (PatchProxy.isSupport(new Object[]{context, query}, this, changeQuickRedirect, false, 44134, new Class[]{Context.class, CommentQueryObj.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context, query}, this, changeQuickRedirect, false, 44134, new Class[]{Context.class, CommentQueryObj.class}, Boolean.TYPE);
        }
        try {
            if (!NetworkUtils.isNetworkAvailable(context)) {
                query.mError = 12;
                return false;
            }

            String url = Constants.UPDATE_COMMENT_LIST_URL_2;
            UrlBuilder builder = new UrlBuilder(url);
            builder.addParam("id", mCommentId);
            builder.addParam("count", query.mCount);
            builder.addParam("offset", query.mOffset);
            final String response = NetworkUtils.executeGet(204800,
                    builder.build());

            if (StringUtils.isEmpty(response)) {
                return false;
            }

            JSONObject object = new JSONObject(response);
            final String message = object.optString("message");
            // Any response whose "message" is not exactly "success" is treated as a failure,
            // keeping the preset error code.
            if (!"success".equals(message)) {
                return false;
            }

            JSONObject dataJson = object.optJSONObject("data");
            if (dataJson == null) {
                return false;
            }

            // A missing total_count reads as 0, which onCommentLoaded still accepts as a valid
            // total.
            query.totalCount = object.optJSONObject("data").optLong("total_count", 0);

            final JSONArray dataArray = dataJson.optJSONArray("data");
            int count = 0;
            if (dataArray != null) {
                // count is the raw array length, so entries that UpdateComment.extract rejects are
                // skipped in the list but still advance the offset.
                count = dataArray.length();
                UpdateComment comment;
                for (int i = 0; i < count; i++) {
                    comment = UpdateComment.extract(dataArray.optJSONObject(i));
                    if (comment != null) {
                        query.mComments.add(comment);
                    }
                }
            }

            JSONArray hotDataArray = null;
            // Hot comments are read only for the page whose offset is 0.
            if (query.mOffset == 0) {
                hotDataArray = dataJson.optJSONArray("hot_comments");
            }
            if (hotDataArray != null) {
                int hotCount = hotDataArray.length();
                UpdateComment comment;
                for (int i = 0; i < hotCount; i++) {
                    comment = UpdateComment.extract(hotDataArray.optJSONObject(i));
                    if (comment != null) {
                        query.mHotComments.add(comment);
                    }
                }
            }

            query.mHasMore = AbsApiThread.getHasMore(dataJson, false);

            // The offset moves by the number returned, or by a full page when none came back. For
            // example, offset 20 with mCount 20 becomes 40 after an empty page and 27 after a page
            // of 7.
            if (count == 0) {
                query.mOffset += query.mCount;
            } else {
                query.mOffset += count;
            }

            query.mError = 0;
            return true;
        } catch (Exception e) {
            query.mError = TTUtils.checkApiException(context, e);
        }

        return false;
    }


    private boolean fetchStickComments(Context context, CommentQueryObj query) {
        if (PatchProxy.isSupport(new Object[]{context, query}, this, changeQuickRedirect, false, 44135, new Class[]{Context.class, CommentQueryObj.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context, query}, this, changeQuickRedirect, false, 44135, new Class[]{Context.class, CommentQueryObj.class}, Boolean.TYPE);
        }
        try {
            if (!NetworkUtils.isNetworkAvailable(context)) {
                query.mError = 12;
                return false;
            }

            String sUrl = Constants.UPDATE_COMMENT_LIST_URL_2;
            UrlBuilder builder = new UrlBuilder(sUrl);
            builder.addParam("id", mCommentId);
            builder.addParam("count", query.mCount);
            builder.addParam("offset", query.mOffset);
            // Same endpoint as the common list, plus msg_id; the reply entries are read from
            // "stick_comments" into mStickComments.
            builder.addParam("msg_id", msgId);
            final String response = NetworkUtils.executeGet(204800, builder.build());

            if (StringUtils.isEmpty(response)) {
                return false;
            }

            JSONObject jsonObj = new JSONObject(response);
            final String message = jsonObj.optString("message");
            if (!"success".equals(message)) {
                return false;
            }

            JSONObject dataObj = jsonObj.optJSONObject("data");
            if (dataObj == null) {
                return false;
            }

            query.totalCount = dataObj.optLong("total_count", 0);
            final JSONArray dataArray = dataObj.optJSONArray("stick_comments");
            int count = 0;
            if (dataArray != null) {
                count = dataArray.length();
                UpdateComment comment;
                for (int i = 0; i < count; i++) {
                    comment = UpdateComment.extract(dataArray.optJSONObject(i));
                    if (comment != null) {
                        query.mStickComments.add(comment);
                    }
                }
            }

            query.mStickHasMore = dataObj.optBoolean("stick_has_more", false);
            query.mStickTotalNumber = dataObj.optInt("stick_total_number", 0);
            // More pages are reported when either the common list or the stick list has more.
            query.mHasMore = AbsApiThread.getHasMore(dataObj, false) || query.mStickHasMore;

            // Once the stick list is exhausted, the offset resets to 0 and the flag clears, so the
            // next getComments call fetches the common list from its start.
            if (!query.mStickHasMore) {//如果置顶评论请求加载到头了，则重置请求位置
                query.mOffset = 0;
                needRequestStickComment = false;//重置标记
            } else {
                // While stick replies remain, the offset advances as in the common fetch: by
                // count, or by a full page after an empty one.
                if (count == 0) {
                    query.mOffset += query.mCount;
                } else {
                    query.mOffset += count;
                }
            }

            query.mError = 0;
            return true;
        } catch (Exception e) {
            query.mError = TTUtils.checkApiException(context, e);
        }

        return false;
    }

    private void onCommentLoaded(CommentQueryObj session, Boolean result) {
        if (PatchProxy.isSupport(new Object[]{session, result}, this, changeQuickRedirect, false, 44136, new Class[]{CommentQueryObj.class, Boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{session, result}, this, changeQuickRedirect, false, 44136, new Class[]{CommentQueryObj.class, Boolean.class}, Void.TYPE);
            return;
        }

        if (hasMvpView()) {
            // Only on the first page does the first stick reply become the view's reply target.
            if (session.mFirst && session.mStickComments != null && session.mStickComments.size() > 0 && session.mStickComments.get(0) != null) {
                UpdateComment stickReplyComment = session.mStickComments.get(0);
                getMvpView().setReplyComment(stickReplyComment);
            }
            // The server's total replaces the local count, so local increments and decrements made
            // earlier are overwritten on each page.
            if (session.totalCount >= 0) {
                mReplyTotalCount = session.totalCount;
                getMvpView().setCommentCount(mReplyTotalCount);
                if (mCommentId > 0) {
                    notifyCommentCount((int) mReplyTotalCount);
                }
            }
            getMvpView().onCommentLoaded(session, result, needShowReply);
            // Cleared after the first delivery to a view, so needShowReply reaches the view at
            // most once.
            needShowReply = false;

        }
        // Replies go into the item's own comment list once it has loaded, or into mCachedReplies
        // until then.
        List<UpdateComment> updateCommentList = null;
        if (mUpdateItemLoaded) {
            if (mUpdateItem != null && mUpdateItem.listFields != null) {
                updateCommentList = mUpdateItem.listFields.commentList;
            }
        } else {
            updateCommentList = mCachedReplies;
        }

        // Hot comments are appended before the regular ones, and whatever was parsed is appended
        // even when the fetch reported failure.
        if (session != null && updateCommentList != null) {
            if (!CollectionUtils.isEmpty(session.mHotComments)) {
                updateCommentList.addAll(session.mHotComments);
            }
            if (!CollectionUtils.isEmpty(session.mComments)) {
                updateCommentList.addAll(session.mComments);
            }
        }

    }

    @Override
    public void onCommentPostSuccess(UpdateActionData data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 44137, new Class[]{UpdateActionData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 44137, new Class[]{UpdateActionData.class}, Void.TYPE);
            return;
        }

        // Without a resulting comment nothing happens, including the count, view and event updates
        // below.
        if (data == null || data.mResultComment == null) {
            return;
        }

        if (mUpdateItem != null) {
            mUpdateItem.addComment(data.mResultComment);
        }

        // A reply marked for forwarding is also re-posted to the article, quoting the reply chain,
        // but only when the item has a group, the comment id is positive and the article is
        // cached.
        if (data.mForward == 1) {
            if (mCommentId > 0 && mUpdateItem != null && mUpdateItem.group != null) {
                long mGroupId = mUpdateItem.group.groupId;
                Article article = mAppData.getArticleFromCache(mGroupId);

                List<RichItem> richItems = new ArrayList<RichItem>();
                // The quoted chain runs newest first: the reply being answered (unless it is the
                // main comment itself) and that reply's own reference, then the main comment, then
                // the comment the main comment refers to.
                if (!StringUtils.isEmpty(data.mReplyContent) && data.mReplyCommentId != mUpdateItem.id) {
                    RichItem replyCommentItem = new RichItem();
                    replyCommentItem.content = data.mReplyContent;
                    replyCommentItem.user_id = data.mReplyUserId;
                    replyCommentItem.user_name = data.mReplyUserName;
                    richItems.add(replyCommentItem);

                    if (mUpdateItem.listFields != null && mUpdateItem.listFields.commentList != null) {
                        for (UpdateComment updateComment : mUpdateItem.listFields.commentList) {
                            if (updateComment.id == data.mReplyCommentId
                                    && updateComment.mReferenceInfo != null) {
                                RichItem referenceCommentItem = new RichItem();
                                referenceCommentItem.content = updateComment.mReferenceInfo.mText;
                                referenceCommentItem.user_id = updateComment.mReferenceInfo.mUserId;
                                referenceCommentItem.user_name = updateComment.mReferenceInfo.mUserName;
                                richItems.add(referenceCommentItem);
                            }
                        }
                    }
                }

                // The main comment is always quoted; its author's userId is read directly, with no
                // null check on user.
                RichItem commentReferenceItem = new RichItem();
                commentReferenceItem.content = mUpdateItem.getContent();
                commentReferenceItem.user_name = mUpdateItem.getUserName();
                commentReferenceItem.user_id = mUpdateItem.user.userId;
                richItems.add(commentReferenceItem);

                if (mUpdateItem.mRefComment != null) {
                    commentReferenceItem = new RichItem();
                    commentReferenceItem.content = mUpdateItem.mRefComment.mText;
                    commentReferenceItem.user_name = mUpdateItem.mRefComment.mUserName;
                    commentReferenceItem.user_id = mUpdateItem.mRefComment.mUserId;
                    richItems.add(commentReferenceItem);
                }

                String commentForwardContent;
                String commentForwardRichSpan;

                // Produces the forward text and its rich span from the quoted chain and the new
                // reply's text.
                Pair<String, String> simpleRich = RichContentUtils.generateContentRichSpan(richItems, data.mResultComment.content);
                commentForwardContent = simpleRich.first;
                commentForwardRichSpan = simpleRich.second;

                // the offsets skip the reply prefix and separator placed before each quoted user name
                int offset = data.mResultComment.content.length();
                // Example: a new 5-character reply answering "Ann", whose reply text is 10
                // characters, under an 8-character comment by "Bo" with no reference. The reply
                // span shifts by 5+3+3+1 = 12, then offset grows by 10 to 22, by 2+3+1 to 28 and
                // by 8 to 36.
                if (!StringUtils.isEmpty(data.mReplyContent))
                    offset += data.mReplyUserName.length() + 3 + 1;

                RichContent replyRichContent = null;
                if (!StringUtils.isEmpty(data.mReplyContentRichSpan)) {
                    replyRichContent = GsonDependManager.inst().fromJson(data.mReplyContentRichSpan, RichContent.class);
                    // The answered reply's own rich span is moved to where its text now sits
                    // inside the forward text.
                    RichContentUtils.adjustRichContentByOffset(replyRichContent, offset);
                }

                if (!StringUtils.isEmpty(data.mReplyContent))
                    offset += data.mReplyContent.length();

                // The main author's name length plus 4 is added only when the main comment has
                // content, matching the check on the next step.
                if (!StringUtils.isEmpty(mUpdateItem.getContent())) {
                    offset += mUpdateItem.getUserName().length() + 3 + 1;
                }

                if (!StringUtils.isEmpty(mUpdateItem.getContent()))
                    offset += mUpdateItem.getContent().length();

                if (null != mUpdateItem.mRefComment) {
                    offset += mUpdateItem.mRefComment.mUserName.length() + 3 + 1;
                }

                RichContent refCommentContent = null;
                // The referenced comment's span is shifted by the full offset, since its text
                // comes after every earlier part of the chain.
                if (null != mUpdateItem.mRefComment
                        && !StringUtils.isEmpty(mUpdateItem.mRefComment.mContentRichSpan)) {
                    refCommentContent = GsonDependManager.inst().fromJson(mUpdateItem.mRefComment.mContentRichSpan, RichContent.class);
                    RichContentUtils.adjustRichContentByOffset(refCommentContent, offset);
                }

                // Merges the shifted spans of the referenced comment and the answered reply into
                // one span object.
                RichContent mergeRichContent = RichContentUtils.mergeRichContent(null, refCommentContent, replyRichContent);

                // HTML escaping is disabled so characters such as < and & stay literal in the span
                // JSON.
                String mergeRichSpan = new GsonBuilder().disableHtmlEscaping().create().toJson(mergeRichContent);
                String commentRichSpanRelated = commentForwardRichSpan;
                // The new reply's own related span is merged into the generated span only when
                // both exist; otherwise the generated span is used alone.
                if (null != simpleRich.second && null != data.mCommentRichSpanRelated) {
                    commentRichSpanRelated = RichContentUtils.mergeContentRichSpan(simpleRich.second, data.mCommentRichSpanRelated.text_rich_span);
                }
                mergeRichSpan = RichContentUtils.mergeContentRichSpan(mergeRichSpan, commentRichSpanRelated);

                if (article != null) {
                    // A positive reply user id means the post answered a reply rather than the
                    // main comment, and the thread is told so.
                    boolean isReplyCommentList = data.mReplyUserId > 0;
                    PostMessageThread postMessageThread = new PostMessageThread(getContext(),
                            mForwardArticleHandler, null,
                            data.mCommentToArticle, article,
                            mArticleAdId, "share", 0, data.mCommentId);
                    postMessageThread.setUpdateCommentId(data.mResultComment.id);
                    postMessageThread.setIsReplyCommentList(isReplyCommentList);
                    postMessageThread.setRecommendToFans(true);
                    postMessageThread.setContent(commentForwardContent);
                    postMessageThread.setRichSpan(mergeRichSpan);
                    postMessageThread.setCommentRichSpanRelated(data.mCommentRichSpanRelated);
                    postMessageThread.start();
                }
            }
        }

        // The updated item goes back to UpdateItemMgr whether or not the reply was forwarded.
        mUpdateMgr.trySaveItem(mUpdateItem);

        if (hasMvpView()) {
            getMvpView().initHeaderViewData(mUpdateItem);
        }

        // The count rises by one for the new reply; the view and listeners hear of it only when
        // the comment id is positive.
        ++mReplyTotalCount;

        if (mCommentId > 0) {
            if (hasMvpView()) {
                getMvpView().setCommentCount(mReplyTotalCount);
            }

            notifyCommentCount((int) mReplyTotalCount);
        }
        if (data.mReplayZZComment && mActivity != null) {
            MobClickCombiner.onEvent(mActivity,
                    "update_detail",
                    "reply_media_comment", mCommentId, 0L);
        }

        if (hasMvpView()) {
            getMvpView().addNewComment(data.mResultComment);
        }

        Bundle extra = commonCommentEventBundle();
        if (extra != null) {
            AppLogNewUtils.onEventV3Bundle("comment_done", extra);
        }

        // Only forwarded posts go on to publish the resulting update item, and only when it has a
        // positive id.
        if (data.mForward == 0) {
            return;
        }

        UpdateItem newItem = data.mResultUpdateItem;
        if (newItem == null) {
            return;
        }
        if (newItem.id > 0) {
            UpdateItemMgr.getUpdateListManager(mActivity).onUpdateItemPublish(newItem);
        }
    }

    @Override
    public void onDismiss() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44138, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44138, new Class[0], Void.TYPE);
            return;
        }
        // Closing with an empty input clears the reply target, so the next open is not still aimed
        // at the old reply.
        if (StringUtils.isEmpty(mCommentDialog.getReplyText()) && hasMvpView()) {
            getMvpView().setReplyComment(null);
        }

        // The cancel event names the target chosen at the last open, as recorded in mIsReplyOwner.
        if (mIsReplyOwner) {
            onEvent("write_cancel");
        } else {
            onEvent("reply_replier_cancel");
        }

    }

    public void reportUser() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44139, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44139, new Class[0], Void.TYPE);
            return;
        }

        if (mUpdateItem == null) {
            return;
        }

        // "report" is logged before the checks below, so it is sent even when no report page
        // opens.
        onEvent("report");
        // The report page opens only when the comment id, dongtaiId and author id are all
        // positive. The group id comes from the launch arguments, not from the item's group.
        if (mUpdateItem.id > 0 && mUpdateItem.dongtaiId > 0 && mUpdateItem.user != null && mUpdateItem.user.mUserId > 0) {
            UrlBuilder builder = new UrlBuilder(Constants.REPORT_PERSON_WAP_URL);
            builder.addParam("user_id", mUpdateItem.user.mUserId);
            builder.addParam("group_id", getGroupId());
            builder.addParam("comment_id", mUpdateItem.id);
            builder.addParam("source", 1);

            String url = builder.build();
            ReportActivity.startBrowserReportActivity(mActivity, url);
        }
    }

    public void reportReplyComment(UpdateComment replyItem) {
        if (PatchProxy.isSupport(new Object[]{replyItem}, this, changeQuickRedirect, false, 44140, new Class[]{UpdateComment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{replyItem}, this, changeQuickRedirect, false, 44140, new Class[]{UpdateComment.class}, Void.TYPE);
            return;
        }
        // Unlike reportUser, no event is logged. The reply's author id and id must be positive, as
        // must the main item's dongtaiId.
        if (replyItem == null || replyItem.user == null || mUpdateItem == null)
            return;

        if (replyItem.user.userId > 0 && mUpdateItem.dongtaiId > 0 && replyItem.id > 0) {
            UrlBuilder builder = new UrlBuilder(Constants.REPORT_PERSON_WAP_URL);
            builder.addParam("user_id", replyItem.user.userId);
            builder.addParam("group_id", getGroupId());
            builder.addParam("comment_id", replyItem.id);
            builder.addParam("source", 1);

            String url = builder.build();
            ReportActivity.startBrowserReportActivity(mActivity, url);
        }
    }


    @Override
    public void onUserLoaded(int action, BaseUser user) {
        if (PatchProxy.isSupport(new Object[]{new Integer(action), user}, this, changeQuickRedirect, false, 44141, new Class[]{Integer.TYPE, BaseUser.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(action), user}, this, changeQuickRedirect, false, 44141, new Class[]{Integer.TYPE, BaseUser.class}, Void.TYPE);
            return;
        }

        // The action code is ignored; every loaded user goes through refreshUser.
        refreshUser(user);
    }

    private void refreshUser(BaseUser user) {
        if (PatchProxy.isSupport(new Object[]{user}, this, changeQuickRedirect, false, 44142, new Class[]{BaseUser.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{user}, this, changeQuickRedirect, false, 44142, new Class[]{BaseUser.class}, Void.TYPE);
            return;
        }

        if (user == null || mUpdateItem == null) {
            return;
        }

        // Only UpdateUser instances are applied. A user matching the author's mUserId by either
        // mUserId or mMessageUserId replaces the author object and redraws the header.
        if (user instanceof UpdateUser) {
            if (mUpdateItem.user == null)
                return;
            if (user.mUserId == mUpdateItem.user.mUserId
                    || user.mMessageUserId == mUpdateItem.user.mUserId) {
                mUpdateItem.user = (UpdateUser) user;
                if (hasMvpView()) {
                    getMvpView().initHeaderViewData(mUpdateItem);
                }
            }
        }
    }

    public void onEvent(String tag) {
        if (PatchProxy.isSupport(new Object[]{tag}, this, changeQuickRedirect, false, 44143, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag}, this, changeQuickRedirect, false, 44143, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (getContext() != null) {
            // Legacy events all go under the "update_detail" category with the tag as the label.
            MobClickCombiner.onEvent(getContext(), "update_detail", tag);
        }
    }

    public void addBeforeVerifiedComment(UpdateComment bVerifiedComment) {
        if (PatchProxy.isSupport(new Object[]{bVerifiedComment}, this, changeQuickRedirect, false, 44144, new Class[]{UpdateComment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bVerifiedComment}, this, changeQuickRedirect, false, 44144, new Class[]{UpdateComment.class}, Void.TYPE);
            return;
        }
        // The pending comment is appended to the item's list when one is loaded, but the count
        // rises and is broadcast in either case.
        if (mUpdateItem != null) {
            mUpdateItem.listFields.commentList.add(bVerifiedComment);
        }
        ++mReplyTotalCount;
        notifyCommentCount((int) mReplyTotalCount);
    }


    @Override
    public void onArticleDeleted(long mGroupId, Set<Long> mLongs) {

    }

    @Override
    public void onUserActionDone(int action, int errorCode, BaseUser user) {

    }

    @Override
    public void onUpdateItemRefreshed(long updateId) {
    }

    public void banFace(boolean isBanFace) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isBanFace ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 44145, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isBanFace ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 44145, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Passes the setting through to the reply dialog; nothing is done before onCreate builds
        // the dialog.
        if (mCommentDialog != null) {
            mCommentDialog.banFace(isBanFace);
        }
    }

    /**
     * Created during field initialization, so it already exists when onCreate registers it;
     * onDestroy removes it.
     */
    private SSCallback mSSCallback = new SSCallback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public Object onCallback(Object... params) {
            if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 44146, new Class[]{Object[].class}, Object.class)) {
                return PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 44146, new Class[]{Object[].class}, Object.class);
            }
            // Broadcasts with fewer than five values are ignored.
            if (params == null || params.length < 5) {
                return null;
            }
            CallbackCenter.TYPE type = (CallbackCenter.TYPE) params[0];

            if (BaseAppData.TYPE_COMMENT_EXTRA_INFO_CHANGED.equals(type)) {
                // A non-Number comment id becomes -1, so it cannot match a positive mCommentId.
                long commentId = params[1] instanceof Number ? ((Number) params[1]).longValue() : -1;
                int diggCount = (Integer) params[3];
                boolean hasDug = (Boolean) params[4];
                boolean bFromDigManager = false;
                // An optional sixth value is read as a flag; when it is true, the model is updated
                // but refreshDiggUI is skipped.
                if (params.length >= 6) {
                    bFromDigManager = (Boolean) params[5];
                }

                // Only broadcasts for this comment, with a non-negative digg count and a loaded
                // item, change the digg state; the digg count and state are written straight into
                // the shared item.
                if (mUpdateItem != null && diggCount >= 0 && commentId == mCommentId) {
                    mUpdateItem.userDigg = hasDug;
                    mUpdateItem.diggCount = diggCount;
                    if (!bFromDigManager) {
                        refreshDiggUI(hasDug);
                    }
                }
            }

            return null;
        }
    };
}
