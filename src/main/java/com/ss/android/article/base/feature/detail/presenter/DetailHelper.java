/*
 * Drives the comment, dislike and report actions of an item detail screen on behalf of its host
 * Activity. The constructor picks the report type and text from AppData by item type, and init()
 * builds the comment dialog through the comment module and looks up the notify bar views; the
 * comment methods rely on init having produced a dialog. The current item and ad id come from the
 * Activity when it implements IItemDetailContext, and otherwise are null and 0, so most actions
 * then return early. Report and dislike dialogs go through a DialogHelper, while garbage reports
 * run on a ReportThread whose result Messages, like the delayed notify-hide message from
 * handleDislike, must be passed by the host into handleMsg. Most methods first ask
 * PatchProxy.isSupport and, when it answers true, hand the call to PatchProxy.accessDispatch and
 * skip their own body.
 */
package com.ss.android.article.base.feature.detail.presenter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.bytedance.article.common.helper.report.DialogHelper;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.action.ActionGlobalSetting;
import com.ss.android.action.ItemActionHelper;
import com.ss.android.action.comment.model.CommentItem;
import com.ss.android.article.base.R;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.detail2.ICompatDetailActivity;
import com.ss.android.article.base.feature.feed.model.FilterWord;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.report.ReportNotWorkMonitor;
import com.ss.android.article.base.feature.report.model.DialogParamsModel;
import com.ss.android.article.base.feature.report.model.DialogParamsModelUtils;
import com.ss.android.article.base.feature.share.ReportThread;
import com.ss.android.article.common.article.DislikeDialogManager;
import com.ss.android.article.common.module.manager.ModuleManager;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.comment.CommentPostCallback;
import com.ss.android.comment.ICommentDialog;
import com.ss.android.common.app.ComponentUtil;
import com.ss.android.common.callback.CallbackCenter;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.model.ItemType;
import com.ss.android.model.SpipeItem;
import com.ss.android.module.depend.ICommentDepend;
import com.ss.android.newmedia.BaseAppData;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailHelper {
    /**
     * Passed to every PatchProxy.isSupport and accessDispatch call in this class; nothing in this
     * class assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Activity mActivity;

    /**
     * The host Activity cast to IItemDetailContext, or null when it does not implement it; null
     * makes getCurrentItem return null and getCurrentItemAdId return 0.
     */
    private final IItemDetailContext mDetailContext;

    /**
     * Used by handleDislike to send the dislike or undo action for the current item.
     */
    ItemActionHelper mActionHelper;
    private ItemType mItemType;
    private SpipeData mSpipe;

    private DialogHelper mDialogHelper;
    private String mApiParams;

    private final Handler mHandler;
    private String mEventName;
    /**
     * Holds the progress dialog shown by handleGarbageClick so handleMsg can dismiss it when the
     * report result arrives; the weak reference does not keep the dialog from being collected.
     */
    private WeakReference<ProgressDialog> mProgressRef;
    /**
     * Stays -1 for item types other than ARTICLE and ESSAY, and is forced back to -1 whenever the
     * report text is empty; handleGarbageClick treats any value of 0 or below as no report, apart
     * from the essay fallback.
     */
    int mReportType = -1;
    String mReportText;
    private boolean mAllowRecommendToFans = true;

    private AppData mAppData;

    /**
     * Found by init from the Activity layout; any of these can be null if the layout lacks the id.
     */
    TextView notifyText;
    TextView notifyCancel;

    View notifyDivider;

    View notifyCancelLayout;

    View notifyView;
    /**
     * Posted with a 5000 ms delay by handleDislike and consumed by handleMsg, which hides the
     * notify bar.
     */
    static final int MSG_HIDE_NOTIFY = 100;

    MenuItem menuReport;

    MenuItem menuDislike;

    MenuItem menuFavor;

    MenuItem menuFavorNormal;

    MenuItem menuComment;

    MenuItem menuRepost;

    MenuItem menuGarbage;

    MenuItem menuWrite;

    /**
     * Set by init; stays null if the comment module throws or returns null, and replyComment,
     * writeComment and preWriteComment call it without a null check.
     */
    private ICommentDialog mCommentDialog;

    /**
     * Together with the two repost ids below, cleared by preWriteComment and passed to show by
     * onLoginWhenComment, which clears them again after showing.
     */
    private String mPendingComment;

    private long mRepostCommentId = 0;
    private long mRepostAdId = 0;

    /**
     * Copied into the comment dialog only inside init, so setForceUseOldApi has to be called
     * before init to have an effect.
     */
    private boolean mForceUseOldApi = false;
    /**
     * Implemented by the host Activity to supply the item and ad id that the comment, dislike and
     * report paths act on.
     */
    public interface IItemDetailContext {
        int getCurrentDisplayType();
        SpipeItem getCurrentItem();
        long getCurrentAdId();
        void sendModeEvent();
    }

    /**
     * Reads AppData and SpipeData singletons once here; the report settings are fixed at
     * construction, so later changes in AppData are not picked up by this instance.
     */
    public DetailHelper(Activity activity, ItemType itemType, Handler handler,
            ItemActionHelper actionHelper, String eventName) {
        mActivity = activity;
        mItemType = itemType;
        mHandler = handler;
        mActionHelper = actionHelper;
        mAppData = AppData.inst();
        mSpipe = SpipeData.instance();
        mEventName = eventName;
        if (mActivity instanceof IItemDetailContext) {
            mDetailContext = (IItemDetailContext) mActivity;
        } else {
            mDetailContext = null;
        }

        // ARTICLE reads the detail report settings and ESSAY the essay ones; any other item type
        // leaves the type at -1 and the text null, which the empty check below keeps at -1.
        if (mItemType == ItemType.ARTICLE) {
            mReportType = mAppData.getDetailReportType();
            mReportText = mAppData.getDetailReportText();
        } else if (mItemType == ItemType.ESSAY) {
            mReportType = mAppData.getEssayReportType();
            mReportText = mAppData.getEssayReportText();
        }

        // An empty report text disables reporting even if AppData gave a positive type, e.g. type
        // 3 with text "" ends as -1.
        if (StringUtils.isEmpty(mReportText)) {
            mReportType = -1;
        }
        mDialogHelper = new DialogHelper(mActivity);
        // Starts with immediate reporting off; startReportActivity and showDislikeDialog set it
        // again on every call for their own case.
        mDialogHelper.setReportImmediately(false);
    }

    public void setForceUseOldApi(boolean forceUseOldApi) {
        mForceUseOldApi = forceUseOldApi;
    }

    /**
     * Must run after the Activity's content view is set, since it looks up the notify bar views
     * with findViewById.
     */
    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35003, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35003, new Class[0], Void.TYPE);
            return;
        }
        Activity activity = mActivity;

        // Any exception from module lookup or dialog creation is swallowed and leaves
        // mCommentDialog null.
        try {
            mCommentDialog = ModuleManager.getModule(ICommentDepend.class)
                    .createCommentDialog(activity);
        } catch (Exception e) {
        }
        if (mCommentDialog != null) {
            mCommentDialog.setForceUseOldApi(mForceUseOldApi);
            // The Activity receives comment post results only when it implements
            // CommentPostCallback.
            if (activity instanceof CommentPostCallback) {
                mCommentDialog.setPostCallback((CommentPostCallback) activity);
            }
        }

        notifyView = activity.findViewById(R.id.notify_view);
        notifyDivider = activity.findViewById(R.id.notify_view_divider);
        notifyText = (TextView) activity.findViewById(R.id.notify_view_text);
        notifyCancel = (TextView) activity.findViewById(R.id.notify_view_cancel);
        notifyCancelLayout = activity.findViewById(R.id.notify_view_cancel_layout);
        // Tapping cancel on the notify bar calls handleDislike again, which flips the dislike back
        // and hides the bar.
        if (this.notifyCancel != null) {
            this.notifyCancel.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 35027, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 35027, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    handleDislike();
                }
            });
        }
    }

    /**
     * Returns null before init or when the comment dialog could not be created.
     */
    public ICommentDialog getDialog() {
        return mCommentDialog;
    }

    /**
     * Does nothing when the comment dialog is null.
     */
    public void resetCursor(boolean reset) {
        if (PatchProxy.isSupport(new Object[]{new Byte(reset ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 35004, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(reset ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 35004, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (mCommentDialog != null) {
            mCommentDialog.setResetCursor(reset);
        }
    }

    /**
     * Opens the dialog through preWriteComment with empty text and the comment's id as reply id,
     * then attaches the comment and a hint built from its user name; a null item or finishing
     * Activity does nothing.
     */
    public void replyComment(CommentItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 35005, new Class[]{CommentItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 35005, new Class[]{CommentItem.class}, Void.TYPE);
            return;
        }
        if (item == null)
            return;
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        preWriteComment("", item.mId, false);
        mCommentDialog.setReplyCommentItem(item);
        mCommentDialog.setEditContentHint(mActivity.getString(R.string.reply_comment_to,
                item.mUserName));
    }

    /**
     * The emoji flag is set before preWriteComment so it applies to the dialog as it opens; the
     * reply item is cleared so an earlier replyComment target does not carry over.
     */
    public void writeComment(String text, long replyId, boolean isRepost, boolean showEmoji) {
        if (PatchProxy.isSupport(new Object[]{text, new Long(replyId), new Byte(isRepost ? (byte) 1 : (byte) 0), new Byte(showEmoji ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 35006, new Class[]{String.class, Long.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text, new Long(replyId), new Byte(isRepost ? (byte) 1 : (byte) 0), new Byte(showEmoji ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 35006, new Class[]{String.class, Long.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        mCommentDialog.setInitShowEmoji(showEmoji);
        preWriteComment(text, replyId, isRepost);
        mCommentDialog.setReplyCommentItem(null);
        // The hint comes from ActionGlobalSetting and falls back to the reply_post_hint resource
        // when that setting is empty.
        String hint = ActionGlobalSetting.getIns().getRepostInputHint();
        if (StringUtils.isEmpty(hint)) {
            hint = mActivity.getString(R.string.reply_post_hint);
        }
        mCommentDialog.setEditContentHint(hint);
    }

    public void setAllowRecommendToFans(boolean allow) {
        mAllowRecommendToFans = allow;
    }

    /**
     * Shows the comment dialog for the current item; the pending comment and repost ids are
     * cleared first, so they are reset even when there is no item and the method returns without
     * showing anything.
     */
    private void preWriteComment(String text, long replyId, boolean isRepost) {
        if (PatchProxy.isSupport(new Object[]{text, new Long(replyId), new Byte(isRepost ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 35007, new Class[]{String.class, Long.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text, new Long(replyId), new Byte(isRepost ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 35007, new Class[]{String.class, Long.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        mPendingComment = null;
        mRepostCommentId = 0;
        mRepostAdId = 0;
        long id = getCurrentItemAdId();
        SpipeItem item = getCurrentItem();
        if (item == null) {
            return;
        }
        if (mActivity instanceof ICompatDetailActivity) {
            int readPct = ((ICompatDetailActivity) mActivity).getReadPct();
            long staytime = ((ICompatDetailActivity) mActivity).getStaytime();
            // A value of -1 is not forwarded, so the dialog keeps whatever it had; 0 is forwarded,
            // e.g. readPct 0 and staytime -1 sets only the read percentage.
            if (readPct > -1) {
                mCommentDialog.setReadPct(readPct);
            }
            if (staytime > -1) {
                mCommentDialog.setStayTime(staytime);
            }
        }
        updateRecommendToFansVisibility();
        // 1 when reposting, 2 for a plain comment
        mCommentDialog.setFrom(isRepost ? 1 : 2);
        mCommentDialog.show(item, id, text, replyId);
        // Announces that a popup is now showing, through the shared callback type that BaseAppData
        // defines.
        CallbackCenter.notifyCallback(BaseAppData.TYPE_POP_UI_SHOW_STATE_CHANGED, true);
    }

    /**
     * Returns false only when there is no current item; it returns true even when the user is not
     * logged in or the dialog is already showing, in which case nothing is shown.
     */
    public boolean onLoginWhenComment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35008, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35008, new Class[0], Boolean.TYPE)).booleanValue();
        }
        SpipeItem item = getCurrentItem();
        if (item == null) {
            return false;
        }
        if (mSpipe.isLogin()) {
            updateRecommendToFansVisibility();
            // Skipping an already visible dialog keeps the pending fields from being cleared and
            // the show callback from firing twice.
            if (!mCommentDialog.isShowing()) {
                mCommentDialog.show(item, mRepostAdId, mPendingComment, mRepostCommentId);
                CallbackCenter.notifyCallback(BaseAppData.TYPE_POP_UI_SHOW_STATE_CHANGED,
                        true);
                mPendingComment = null;
                mRepostCommentId = 0;
                mRepostAdId = 0;
            }
        }

        return true;
    }

    /**
     * Despite its name, only logs a show_recommend_to_fans event with the user's media id and uid;
     * nothing is logged when recommending to fans is disallowed or there is no current item.
     */
    private void updateRecommendToFansVisibility() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35009, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35009, new Class[0], Void.TYPE);
            return;
        }
        if (!mAllowRecommendToFans) {
            return;
        }
        SpipeItem item = getCurrentItem();
        if (item == null) {
            return;
        }
        JSONObject log = new JSONObject();
        try {
            log.put("media_id", mSpipe.getPgcMediaId());
            log.put("uid", mSpipe.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MobClickCombiner.onEvent(mActivity, mEventName,
                "show_recommend_to_fans", item.mGroupId, item.mItemId, log);
    }

    /**
     * Restyles the notify bar for the current theme, and only when both notifyView and
     * notifyCancel were found; notifyDivider and notifyText are used inside that check without
     * their own null test.
     */
    public void tryRefershTheme() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35010, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35010, new Class[0], Void.TYPE);
            return;
        }
        Resources res = mActivity.getResources();
        mAppData.isNightModeToggled();
        if (notifyView != null && notifyCancel != null) {

            UIUtils.setViewBackgroundWithPadding(notifyView,
                    res.getDrawable(R.drawable.bg_notify));
            UIUtils.setViewBackgroundWithPadding(notifyDivider, res,
                    R.color.notify_view_divider);

            notifyText.setTextColor(res
                    .getColor(R.color.list_notify_text));
            notifyCancel.setTextColor(res
                    .getColor(R.color.list_notify_text));
        }
    }

    /**
     * Delegates to the host context, so the result can change between calls as the host switches
     * items.
     */
    private SpipeItem getCurrentItem() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35011, new Class[0], SpipeItem.class)) {
            return (SpipeItem) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35011, new Class[0], SpipeItem.class);
        }
        if (mDetailContext != null) {
            return mDetailContext.getCurrentItem();
        }
        return null;
    }

    /**
     * Returns 0 when there is no host context, which startReportActivity treats as not an ad.
     */
    private long getCurrentItemAdId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35012, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35012, new Class[0], Long.TYPE)).longValue();
        }
        if (mDetailContext != null) {
            return mDetailContext.getCurrentAdId();
        }
        return 0;
    }

    /**
     * Logs a tag under the event name given to the constructor.
     */
    private void onEvent(String tag) {
        if (PatchProxy.isSupport(new Object[]{tag}, this, changeQuickRedirect, false, 35013, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag}, this, changeQuickRedirect, false, 35013, new Class[]{String.class}, Void.TYPE);
            return;
        }
        MobClickCombiner.onEvent(mActivity, mEventName, tag);
    }

    /**
     * Note the argument order: ToastUtils takes the text before the icon. No toast is shown once
     * the Activity is destroyed.
     */
    private void showToast(int iconRes, int textRes) {
        if (PatchProxy.isSupport(new Object[]{new Integer(iconRes), new Integer(textRes)}, this, changeQuickRedirect, false, 35014, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(iconRes), new Integer(textRes)}, this, changeQuickRedirect, false, 35014, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (!ComponentUtil.isDestroyed(mActivity)) {
            ToastUtils.showToast(this.mActivity, textRes, iconRes);
        }
    }

    /**
     * Returns true for the report results and MSG_HIDE_NOTIFY so the caller can stop there, and
     * false for every other what value, left for the caller to handle.
     */
    public boolean handleMsg(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 35015, new Class[]{Message.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 35015, new Class[]{Message.class}, Boolean.TYPE)).booleanValue();
        }
        mAppData.isNightModeToggled();
        boolean handled = false;
        boolean hideProgress = false;

        switch (msg.what) {
            // report succeeded
            case 1034:
                handled = true;
                hideProgress = true;
                showToast(R.drawable.ic_toast_post_ok, R.string.toast_report_ok);
                break;
            // report failed
            case 1035:
                handled = true;
                hideProgress = true;
                showToast(R.drawable.ic_toast_post_fail, R.string.toast_report_fail);
                break;
            case MSG_HIDE_NOTIFY:
                handled = true;
                if (notifyView != null) {
                    notifyView.setVisibility(View.GONE);
                }
                break;

            default:
                break;
        }

        // Only report results dismiss the progress dialog; a hide-notify message leaves it open.
        if (hideProgress && mProgressRef != null) {
            ProgressDialog progress = mProgressRef.get();
            if (progress != null && progress.isShowing()) {
                progress.dismiss();
            }
        }

        return handled;
    }

    /**
     * Toggles the current item's dislike flag: an item already disliked sends action 10, otherwise
     * action 9 is sent and report_dislike is logged. The flag is flipped before the action goes
     * out, so the action helper sees the new state.
     */
    public void handleDislike() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35016, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35016, new Class[0], Void.TYPE);
            return;
        }
        SpipeItem item = getCurrentItem();
        if (item == null) {
            return;
        }
        long adId = getCurrentItemAdId();
        final int action;
        if (item.mUserDislike) {
            action = 10;
        } else {
            action = 9;
            onEvent("report_dislike");
        }
        item.mUserDislike = !item.mUserDislike;
        mActionHelper.sendItemAction(action, item, adId);
        // Cancels an earlier hide timer so a fresh notice is not cut short, e.g. dislike at 0 s,
        // undo and dislike again at 4 s keeps the bar until about 9 s rather than 5 s.
        mHandler.removeMessages(MSG_HIDE_NOTIFY);
        if (!item.mUserDislike) {
            notifyView.setVisibility(View.GONE);
        } else {
            notifyText.setText(mSpipe.isLogin() ? R.string.toast_dislike_success :
                R.string.toast_dislike_success_anonymous);
            notifyView.setVisibility(View.VISIBLE);
            mHandler.sendEmptyMessageDelayed(MSG_HIDE_NOTIFY, 5000);
        }
    }

    /**
     * Starts a background report for the current item, shows a cancelable progress dialog and
     * records it for handleMsg; the ReportThread posts its result to mHandler.
     */
    public void handleGarbageClick() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35017, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35017, new Class[0], Void.TYPE);
            return;
        }
        SpipeItem item = getCurrentItem();
        if (item == null) {
            return;
        }

        Context context = mActivity;

        int reportType = mReportType;

        // Essays with no configured report type fall back to type 8; an article with -1 reaches
        // the next check and returns without reporting.
        if (reportType < 0 && mItemType == ItemType.ESSAY) {
            reportType = 8;
        }

        if (reportType <= 0) {
            return;
        }
        AppData.inst();
        ProgressDialog pd = AppData.getThemedProgressDialog(context);
        pd.setMessage(context.getString(R.string.info_is_committing_report));
        pd.setCancelable(true);
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        mProgressRef = new WeakReference<ProgressDialog>(pd);
        int reportType2 = reportType;
        new ReportThread(context, mHandler, reportType2, null, item, null).start();
    }

    /**
     * Logs both report_button and report before opening the report dialog for the current item.
     */
    public void handleReportClick(Bundle reportArg) {
        if (PatchProxy.isSupport(new Object[]{reportArg}, this, changeQuickRedirect, false, 35018, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{reportArg}, this, changeQuickRedirect, false, 35018, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        SpipeItem item = getCurrentItem();
        if (item == null) {
            return;
        }
        onEvent("report_button");
        onEvent("report");
        startReportActivity(reportArg);
    }

    /**
     * Passes null content and, through the three-argument overload, an ad id of 0, so reports from
     * this path never take the ad branch.
     */
    private void startReportActivity(Bundle reportArg) {
        if (PatchProxy.isSupport(new Object[]{reportArg}, this, changeQuickRedirect, false, 35019, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{reportArg}, this, changeQuickRedirect, false, 35019, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            startReportActivity(getCurrentItem(), null, reportArg);
        }
    }

    /**
     * Defaults to ad id 0 and no extra arguments.
     */
    public void startReportActivity(SpipeItem item, String content) {
        if (PatchProxy.isSupport(new Object[]{item, content}, this, changeQuickRedirect, false, 35020, new Class[]{SpipeItem.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item, content}, this, changeQuickRedirect, false, 35020, new Class[]{SpipeItem.class, String.class}, Void.TYPE);
        } else {
            startReportActivity(item, content, 0, null);
        }
    }

    /**
     * Defaults to ad id 0.
     */
    public void startReportActivity(SpipeItem item, String content, Bundle reportArg) {
        if (PatchProxy.isSupport(new Object[]{item, content, reportArg}, this, changeQuickRedirect, false, 35021, new Class[]{SpipeItem.class, String.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item, content, reportArg}, this, changeQuickRedirect, false, 35021, new Class[]{SpipeItem.class, String.class, Bundle.class}, Void.TYPE);
        } else {
            startReportActivity(item, content, 0, reportArg);
        }
    }

    /**
     * Keeps the given ad id with no extra arguments.
     */
    public void startReportActivity(SpipeItem item, String content, long adId) {
        if (PatchProxy.isSupport(new Object[]{item, content, new Long(adId)}, this, changeQuickRedirect, false, 35022, new Class[]{SpipeItem.class, String.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item, content, new Long(adId)}, this, changeQuickRedirect, false, 35022, new Class[]{SpipeItem.class, String.class, Long.TYPE}, Void.TYPE);
        } else {
            startReportActivity(item, content, adId, null);
        }
    }

    /**
     * Builds the report dialog parameters and picks the report type in a fixed order: essay first,
     * then an Article with a video id, then any item with a positive ad id, then the default. For
     * example an Article with a video id and ad id 5 takes the video branch, not the ad one.
     */
    public void startReportActivity(SpipeItem item, String content, long adId, Bundle reportArg) {
        if (PatchProxy.isSupport(new Object[]{item, content, new Long(adId), reportArg}, this, changeQuickRedirect, false, 35023, new Class[]{SpipeItem.class, String.class, Long.TYPE, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item, content, new Long(adId), reportArg}, this, changeQuickRedirect, false, 35023, new Class[]{SpipeItem.class, String.class, Long.TYPE, Bundle.class}, Void.TYPE);
            return;
        }
        // A null item is recorded through ReportNotWorkMonitor and nothing is shown.
        if(item == null){
            ReportNotWorkMonitor.reportNotReachHere("DetailHelper->startReportActivity: item null");
            return;
        }
        // Non-empty content is stored in AppData before the dialog opens; empty content leaves the
        // earlier stored value in place.
        if (!StringUtils.isEmpty(content)) {
            mAppData.setWebContent(content);
        }
        if (mDialogHelper != null) {
            DialogParamsModel dialogParamsModel = new DialogParamsModel();
            dialogParamsModel.setGroupId(item.mGroupId);
            dialogParamsModel.setItemId(item.mItemId);
            dialogParamsModel.setAdId(adId);
            dialogParamsModel.setAggrType(item.mAggrType);
            // report_from is copied only when present and non-empty, leaving the model default
            // otherwise.
            if(reportArg != null) {
                String reportFrom = reportArg.getString("report_from");
                if(!TextUtils.isEmpty(reportFrom)) {
                    dialogParamsModel.setReportFrom(reportFrom);
                }
            }
            if (mItemType == ItemType.ESSAY) {
                dialogParamsModel.setContentType("essay");
                dialogParamsModel.setReportType(2);
                mDialogHelper.setReportImmediately(true);
            } else if(item instanceof Article && !StringUtils.isEmpty(((Article) item).mVid)) {
                DialogParamsModelUtils.addVideoTypeToModel(((Article) item), dialogParamsModel);
                dialogParamsModel.setVid(((Article) item).mVid);
                dialogParamsModel.setReportType(4);
                mDialogHelper.setReportImmediately(true);
            } else{
                if(adId > 0) {
                    dialogParamsModel.setContentType("ad");
                    dialogParamsModel.setReportType(7);
                    mDialogHelper.setReportImmediately(true);
                } else{
                    // Only this default branch takes immediate reporting from the
                    // DislikeDialogManager flag; the other branches always report immediately.
                    dialogParamsModel.setReportType(0);
                    if(item instanceof Article) {
                        DialogParamsModelUtils.addContentTypeToModelFromArticle(((Article) item), dialogParamsModel);
                    } else {
                        dialogParamsModel.setContentType("article");
                    }
                    mDialogHelper.setReportImmediately(DislikeDialogManager.getInstance().isDetailDislikeRefactorEnable());
                }
            }
            mDialogHelper.showReportDialog(dialogParamsModel);
        }else{
            ReportNotWorkMonitor.reportNotReachHere("DetailHelper->startReportActivity: mDialogHelper null");
        }
    }

    /**
     * Does nothing when the item or the dislike list is null; the flag decides whether the dialog
     * offers dislike only, and immediate reporting is always turned off for it.
     */
    public void showDislikeDialog(SpipeItem item, List<FilterWord> dislikes, boolean isUdpateStyle) {
        if (PatchProxy.isSupport(new Object[]{item, dislikes, new Byte(isUdpateStyle ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 35024, new Class[]{SpipeItem.class, List.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item, dislikes, new Byte(isUdpateStyle ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 35024, new Class[]{SpipeItem.class, List.class, Boolean.TYPE}, Void.TYPE);
        } else if(item == null || dislikes == null) {
        } else if(mDialogHelper != null){
            DialogParamsModel dialogParamsModel = new DialogParamsModel();
            dialogParamsModel.setGroupId(item.mGroupId);
            dialogParamsModel.setItemId(item.mItemId);
            dialogParamsModel.setDislikeItems(dislikes);
            dialogParamsModel.setShowBackArrow(true);
            dialogParamsModel.setDislikeOnly(isUdpateStyle);
            mDialogHelper.setReportImmediately(false);
            mDialogHelper.showDetailDislikeDialog(dialogParamsModel);
        }
    }

    public void setApiParams(String apiParams) {
        mApiParams = apiParams;
    }

    /**
     * Hands the item, flag and utm bundle to DialogHelper; a null item does nothing.
     */
    public void postDislikeAndReportOptions(SpipeItem item, boolean detailDislikeRefactorEnable, Bundle utmMap) {
        if (PatchProxy.isSupport(new Object[]{item, new Byte(detailDislikeRefactorEnable ? (byte) 1 : (byte) 0), utmMap}, this, changeQuickRedirect, false, 35025, new Class[]{SpipeItem.class, Boolean.TYPE, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item, new Byte(detailDislikeRefactorEnable ? (byte) 1 : (byte) 0), utmMap}, this, changeQuickRedirect, false, 35025, new Class[]{SpipeItem.class, Boolean.TYPE, Bundle.class}, Void.TYPE);
        } else if(item == null) {
        } else if(mDialogHelper != null) {
            mDialogHelper.postDislikeAndReport(item, detailDislikeRefactorEnable, utmMap);
        }
    }

    public static final CallbackCenter.TYPE SCALE_VIDEO_WHEN_DIALOG_SHOW = new CallbackCenter.TYPE("scale_video_when_dialog_show");

    public void onCreate() {

    }

    /**
     * The value lasts only until the next startReportActivity or showDislikeDialog call, since
     * each sets it again.
     */
    public void setReportImmediately(boolean reportImmediately) {
        if (PatchProxy.isSupport(new Object[]{new Byte(reportImmediately ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 35026, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(reportImmediately ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 35026, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if(mDialogHelper != null){
            mDialogHelper.setReportImmediately(reportImmediately);
        }
    }
}
