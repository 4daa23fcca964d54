/*
 * Connects the dislike and report dialogs of a detail page to the rest of the app. It lazily
 * builds one DetailDislikeHelper from the held Activity, shows its dialogs, and receives their
 * dismiss callbacks as the OnDialogDismissListener. On confirm, it reads the chosen dislike and
 * report items back from that helper by the model's key and posts a DislikeStatusChangeEvent on
 * the message bus. It then shows a toast or sends a report through IReportApi, chosen by report
 * type, and posts a DialogDoneClickEvent; on cancel it posts only a DialogCancelClickEvent.
 * postDislikeAndReport is a separate path that sends a report and, for dislikes, queues a
 * "dislike" item action through a lazily built BatchActionHelper. The reportImmediately flag is
 * shared state, read both when deciding whether to send type-0 reports and when choosing which
 * tracking events and success toasts to emit.
 */
package com.bytedance.article.common.helper.report;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.article.common.utils.TTJSONUtils;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.ttnet.utils.RetrofitUtils;
import com.google.gson.JsonObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.action.BatchActionHelper;
import com.ss.android.article.base.R;
import com.ss.android.article.base.feature.feed.model.FilterWord;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.report.IReportApi;
import com.ss.android.article.base.feature.report.event.DialogCancelClickEvent;
import com.ss.android.article.base.feature.report.event.DialogDoneClickEvent;
import com.ss.android.article.base.feature.report.event.DislikeStatusChangeEvent;
import com.ss.android.article.base.feature.report.model.DialogParamsModel;
import com.ss.android.article.base.feature.report.model.DialogParamsModelUtils;
import com.ss.android.article.base.feature.report.presenter.OnDialogDismissListener;
import com.ss.android.article.common.article.DislikeDialogManager;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.comment.CommentActionEvent;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.messagebus.BusProvider;
import com.ss.android.model.ItemActionV3;
import com.ss.android.model.ItemIdInfo;
import com.ss.android.model.SpipeItem;
import com.ss.android.newmedia.activity.social.ReportItem;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DialogHelper implements OnDialogDismissListener {

    /**
     * Handed to every PatchProxy guard in this class's own methods; the anonymous callbacks below
     * declare their own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "DialogHelper";
    /**
     * Held weakly so this helper does not keep the Activity alive; most uses check both the
     * reference and get() for null, because the Activity may already be gone.
     */
    protected WeakReference<Activity> mContextRef;

    /**
     * Created on the first dialog show and then reused, so both dialogs keep their selections in
     * the same instance, looked up by the model key. If the Activity was gone at that point it
     * stays null, and the dismiss handlers fall back to "nothing selected" values.
     */
    private DetailDislikeHelper mDetailDislikeHelper;
    /**
     * Built only inside postDislikeAndReport, on first need, from the same Activity reference.
     */
    private BatchActionHelper batchActionHelper;

    /**
     * True by default. When true, type-0 reports are sent on confirm and a success toast follows
     * the response. When false, type-0 reports are not sent here and only the report done or
     * cancel events (with a detail_mid/detail_more position) are posted.
     */
    private boolean reportImmediately = true;

    public DialogHelper(Activity context){
        mContextRef = new WeakReference<Activity>(context);
    }

    public void setReportImmediately(boolean reportImmediately) {
        this.reportImmediately = reportImmediately;
    }

    public void showDetailDislikeDialog(DialogParamsModel dialogParamsModel) {
        // When PatchProxy reports a replacement for this method, the call is handed to it with the
        // same arguments and the body below is skipped; the same guard opens the other methods.
        if (PatchProxy.isSupport(new Object[]{dialogParamsModel}, this, changeQuickRedirect, false, 882, new Class[]{DialogParamsModel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialogParamsModel}, this, changeQuickRedirect, false, 882, new Class[]{DialogParamsModel.class}, Void.TYPE);
            return;
        }
        // Lazy creation is shared with showReportDialog; when the Activity has already been
        // released no helper is made and nothing is shown.
        if (mDetailDislikeHelper == null) {
            if (null != mContextRef && null != mContextRef.get())
                mDetailDislikeHelper = new DetailDislikeHelper(mContextRef.get());
        }
        if (mDetailDislikeHelper == null)
            return;
        // The listener is set before showing so that the helper's confirm and cancel actions
        // arrive at onDismissConfirm and onDismissCancel of this object.
        mDetailDislikeHelper.setOnDialogClickListener(this);
        mDetailDislikeHelper.showDetailDislikeDialog(dialogParamsModel);
    }

    /**
     * Same flow as showDetailDislikeDialog, but opens the report dialog of the shared helper.
     */
    public void showReportDialog(DialogParamsModel dialogParamsModel) {
        if (PatchProxy.isSupport(new Object[]{dialogParamsModel},this,changeQuickRedirect,false,883,new Class[]{DialogParamsModel.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{dialogParamsModel},this,changeQuickRedirect,false,883,new Class[]{DialogParamsModel.class},Void.TYPE);
            return;
        }
        if (mDetailDislikeHelper == null) {
            if (null != mContextRef && null != mContextRef.get())
                mDetailDislikeHelper = new DetailDislikeHelper(mContextRef.get());
        }
        if (mDetailDislikeHelper == null)
            return;
        mDetailDislikeHelper.setOnDialogClickListener(this);
        mDetailDislikeHelper.showReportDialog(dialogParamsModel);
    }

    /**
     * The refactor switch is read again on every dismissal, so the new or old handling is chosen
     * per call rather than fixed when the object is built.
     */
    @Override
    public void onDismissConfirm(DialogParamsModel dialogParamsModel, boolean isDetailClick) {
        // Booleans go into the patch argument array as a Byte of 1 or 0.
        if (PatchProxy.isSupport(new Object[]{dialogParamsModel, new Byte(isDetailClick ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 884, new Class[]{DialogParamsModel.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialogParamsModel, new Byte(isDetailClick ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 884, new Class[]{DialogParamsModel.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        boolean newDetailDislikeEnable = DislikeDialogManager.getInstance().isDetailDislikeRefactorEnable();

        if(newDetailDislikeEnable){
            onDismissConfirmNewStyle(dialogParamsModel,isDetailClick);
        }else{
            onDismissConfirmOldStyle(dialogParamsModel,isDetailClick);
        }
    }

    /**
     * In this style, dislike is inferred from how the dialog closed rather than from the
     * selection: a detail click counts as no dislike, and any other confirm counts as a dislike.
     * Reason counts are the current list sizes, not differences from the last selection.
     */
    public void onDismissConfirmNewStyle(DialogParamsModel dialogParamsModel, boolean isDetailClick) {
        if (PatchProxy.isSupport(new Object[]{dialogParamsModel, new Byte(isDetailClick ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 885, new Class[]{DialogParamsModel.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialogParamsModel, new Byte(isDetailClick ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 885, new Class[]{DialogParamsModel.class, Boolean.TYPE}, Void.TYPE);
            return;
        }

        boolean hasDislike = false;
        boolean hasReport = false;

        if (mDetailDislikeHelper != null) {
            // The posted dislike status is !isDetailClick when a helper exists and false
            // otherwise, matching the hasDislike value set below.
            BusProvider.post(new DislikeStatusChangeEvent(dialogParamsModel.getKey(), !isDetailClick));
        } else {
            BusProvider.post(new DislikeStatusChangeEvent(dialogParamsModel.getKey(), false));
        }

        hasDislike = !isDetailClick;

        // Report state still comes from the helper's selection for this key, so it stays false
        // when there is no helper.
        if(mDetailDislikeHelper!=null && mDetailDislikeHelper.hasReportItem(dialogParamsModel.getKey()))
            hasReport = true;

        int dislikeReasonSize = 0;
        int reportReasonSize = 0;

        if(mDetailDislikeHelper!=null){
            List<FilterWord> dislikeReason = mDetailDislikeHelper.getDislikeItems(dialogParamsModel.getKey(),false,false);
            if(dislikeReason!=null){
                dislikeReasonSize = dislikeReason.size();
            }
        }

        if(mDetailDislikeHelper!=null){
            List<ReportItem> reportReason = mDetailDislikeHelper.getReportItems(dialogParamsModel.getKey(),false);
            if(reportReason!=null){
                reportReasonSize = reportReason.size();
            }
        }

        mDetailDislikeHelper.getHasItem(dialogParamsModel.getKey());

        // Only one branch runs. For example, with isDetailClick false and a report item chosen,
        // both flags are true, so the combined tip is shown and no report request is sent. A
        // request or report toast happens only when a report is chosen without a dislike, which
        // here means isDetailClick was true.
        if(hasDislike && hasReport){
            if (null != mContextRef && null != mContextRef.get()) {
                ToastUtils.showToast(mContextRef.get(), R.string.dislike_dialog_done_with_report_tips, R.drawable.doneicon_popup_textpage);
            }
        }else if(hasDislike){
            if (null != mContextRef && null != mContextRef.get()) {
                ToastUtils.showToast(mContextRef.get(), R.string.dislike_dialog_done_tips, R.drawable.doneicon_popup_textpage);
            }
        }else if(hasReport){
            // Dispatch by report type: 1 goes to reportUser; 2, 4 and 7 go to report; 0 goes to
            // report only when reportImmediately is true; 5, 6, 8 and 9 do nothing. Any other
            // type, including 0 when reportImmediately is false, falls to the last branch and only
            // shows the generic done tip.
            if (dialogParamsModel.getReportType() == 1) {
                reportUser(dialogParamsModel);
            } else if (dialogParamsModel.getReportType() == 4) {
                report(dialogParamsModel);
            } else if (dialogParamsModel.getReportType() == 2) {
                report(dialogParamsModel);
            } else if (dialogParamsModel.getReportType() == 0 && reportImmediately) {
                report(dialogParamsModel);
            } else if (dialogParamsModel.getReportType() == 5 || dialogParamsModel.getReportType() == 6) {
                //NOTE 这两类举报在这里不跟服务器交互
            } else if (dialogParamsModel.getReportType() == 7) {
                report(dialogParamsModel);
            } else if (dialogParamsModel.getReportType() == 8 || dialogParamsModel.getReportType() == 9) {
                //NOTE 这两类举报在这里不跟服务器交互
            } else {
                if (null != mContextRef && null != mContextRef.get()) {
                    ToastUtils.showToast(mContextRef.get(), R.string.report_dialog_done_tips, R.drawable.doneicon_popup_textpage);
                }
            }
        }

        // The tracking event is posted on every confirm, whichever branch above ran.
        onDialogDismissConfirmEvent(dialogParamsModel,hasDislike,hasReport,dislikeReasonSize,reportReasonSize,isDetailClick);
    }

    /**
     * In this style, dislike status comes from the selection itself: true when the current dislike
     * list for the key is non-empty. The reason counts are differences from the last selection,
     * and the toast or report is chosen by the helper's getHasItem code rather than by the two
     * flags.
     */
    public void onDismissConfirmOldStyle(DialogParamsModel dialogParamsModel, boolean isDetailClick) {
        if (PatchProxy.isSupport(new Object[]{dialogParamsModel, new Byte(isDetailClick ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 886, new Class[]{DialogParamsModel.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialogParamsModel, new Byte(isDetailClick ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 886, new Class[]{DialogParamsModel.class, Boolean.TYPE}, Void.TYPE);
            return;
        }

        if (mDetailDislikeHelper != null) {
            List<FilterWord> currentList = mDetailDislikeHelper.getDislikeItems(dialogParamsModel.getKey(), false, false);
            if (null != currentList && !currentList.isEmpty()) {
                BusProvider.post(new DislikeStatusChangeEvent(dialogParamsModel.getKey(), true));

            } else {
                BusProvider.post(new DislikeStatusChangeEvent(dialogParamsModel.getKey(), false));

                // When nothing is disliked and the model carries both a positive comment id and a
                // positive group id, a CommentActionEvent with action code 3 is posted as well.
                if (dialogParamsModel.getCommentId() > 0 && dialogParamsModel.getGroupId() > 0) {
                    BusProvider.post(new CommentActionEvent(3, dialogParamsModel.getGroupId(), dialogParamsModel.getCommentId()));
                }

            }
        } else {
            BusProvider.post(new DislikeStatusChangeEvent(dialogParamsModel.getKey(), false));
        }

        // These flags and counts only feed the tracking event; they are computed apart from
        // hasItem, which alone drives the toast and report below.
        boolean hasDislike = (mDetailDislikeHelper != null && mDetailDislikeHelper.hasDislikeItem(dialogParamsModel.getKey())) ? true : false;
        boolean hasReport = (mDetailDislikeHelper != null && mDetailDislikeHelper.hasReportItem(dialogParamsModel.getKey())) ? true : false;
        int dislikeReasonSize = (mDetailDislikeHelper == null) ? 0 : mDetailDislikeHelper.getDiffDislikeCountWithLastSelected(dialogParamsModel.getKey());
        int reportReasonSize = (mDetailDislikeHelper == null) ? 0 : mDetailDislikeHelper.getDiffReportCountWithLastSelected(dialogParamsModel.getKey());

        // Without a helper, the default ITEM_HAS_DEFAULT_EMPTY matches none of the branches below,
        // so no toast is shown and no report is sent.
        int hasItem = ITEM_HAS_DEFAULT_EMPTY;
        if (mDetailDislikeHelper != null) {
            hasItem = mDetailDislikeHelper.getHasItem(dialogParamsModel.getKey());
        }

        //举报和不喜欢都选中
        if (hasItem == DialogHelper.ITEM_HAS_DISLIKE_AND_REPORT) {
            if (null != mContextRef && null != mContextRef.get()) {
                ToastUtils.showToast(mContextRef.get(), R.string.dislike_dialog_done_with_report_tips, R.drawable.doneicon_popup_textpage);
            }
        } else if (hasItem == DialogHelper.ITEM_HAS_DISLIKE) {
            if (null != mContextRef && null != mContextRef.get()) {
                ToastUtils.showToast(mContextRef.get(), R.string.dislike_dialog_done_tips, R.drawable.doneicon_popup_textpage);
            }
        } else if (hasItem == DialogHelper.ITEM_HAS_REPORT) {
            // Same report-type dispatch as in the new style, including the generic tip for type 0
            // when reportImmediately is false.
            if (dialogParamsModel.getReportType() == 1) {
                reportUser(dialogParamsModel);
            } else if (dialogParamsModel.getReportType() == 4) {
                report(dialogParamsModel);
            } else if (dialogParamsModel.getReportType() == 2) {
                report(dialogParamsModel);
            } else if (dialogParamsModel.getReportType() == 0 && reportImmediately) {
                report(dialogParamsModel);
            } else if (dialogParamsModel.getReportType() == 5 || dialogParamsModel.getReportType() == 6) {
                //NOTE 这两类举报在这里不跟服务器交互
            } else if (dialogParamsModel.getReportType() == 7) {
                report(dialogParamsModel);
            } else if (dialogParamsModel.getReportType() == 8 || dialogParamsModel.getReportType() == 9) {
                //NOTE 这两类举报在这里不跟服务器交互
            } else {
                if (null != mContextRef && null != mContextRef.get()) {
                    ToastUtils.showToast(mContextRef.get(), R.string.report_dialog_done_tips, R.drawable.doneicon_popup_textpage);
                }
            }
        } else if (hasItem == DialogHelper.ITEM_HAS_EDIT) {
            // ITEM_HAS_EDIT shows the change tip; ITEM_HAS_DEFAULT_EMPTY and
            // ITEM_HAS_DEFAULT_NOT_EMPTY match no branch and show nothing.
            if (null != mContextRef && null != mContextRef.get()) {
                ToastUtils.showToast(mContextRef.get(), R.string.dislike_report_change_tips, R.drawable.doneicon_popup_textpage);
            }
        }

        onDialogDismissConfirmEvent(dialogParamsModel,hasDislike,hasReport,dislikeReasonSize,reportReasonSize,isDetailClick);

    }

    /**
     * Maps the dismissal to a done event. Done type 1 posts for click types 1 and 2. Done type 2
     * posts only for report type 0 with reportImmediately false, and adds "detail_mid" when the
     * back arrow is shown, else "detail_more". Any other combination posts nothing. For example,
     * done type 1, click type 2 and hasDislike false give "dislike_finish" with
     * "click_shadow_click_invalid".
     */
    private void onDialogDismissConfirmEvent(DialogParamsModel paramsModel,boolean hasDislike,boolean hasReport,int reasonNumUnselected,int reasonNumReport,boolean isDetailClick){

        if (PatchProxy.isSupport(new Object[]{paramsModel,new Byte(hasDislike?(byte)1:(byte)0),new Byte(hasReport?(byte)1:(byte)0),new Integer(reasonNumUnselected),new Integer(reasonNumReport),new Byte(isDetailClick?(byte)1:(byte)0)}, this, changeQuickRedirect, false, 887, new Class[]{DialogParamsModel.class,boolean.class,boolean.class,int.class,int.class,boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{paramsModel,new Byte(hasDislike?(byte)1:(byte)0),new Byte(hasReport?(byte)1:(byte)0),new Integer(reasonNumUnselected),new Integer(reasonNumReport),new Byte(isDetailClick?(byte)1:(byte)0)}, this, changeQuickRedirect, false, 887, new Class[]{DialogParamsModel.class,boolean.class,boolean.class,int.class,int.class,boolean.class}, Void.TYPE);
            return;
        }

        if(paramsModel.getDoneType()== 1){
            if(paramsModel.getClickType()==1){
                // The event name follows the same refactor switch that picked the handling style,
                // so new-style confirms log "report_and_dislike_finish".
                BusProvider.post(new DialogDoneClickEvent(paramsModel.getGroupId(),paramsModel.getItemId(), DislikeDialogManager.getInstance().isDetailDislikeRefactorEnable()?"report_and_dislike_finish":"dislike_finish",hasDislike?"confirm_with_reason":"confirm_invalid",reasonNumUnselected,reasonNumReport,isDetailClick));
            }else if(paramsModel.getClickType()==2){
                BusProvider.post( new DialogDoneClickEvent(paramsModel.getGroupId(),paramsModel.getItemId(),"dislike_finish",hasDislike?"click_shadow_click_with_reason":"click_shadow_click_invalid",reasonNumUnselected,reasonNumReport,isDetailClick));
            }
        }else if(paramsModel.getDoneType()== 2){
            if(paramsModel.getReportType()== 0 && !reportImmediately){
                if(paramsModel.getClickType()==1){
                    BusProvider.post(new DialogDoneClickEvent(paramsModel.getGroupId(),paramsModel.getItemId(), "report_finish",hasReport?"confirm_with_reason":"confirm_invalid",reasonNumUnselected,reasonNumReport,paramsModel.isShowBackArrow()?"detail_mid":"detail_more",isDetailClick));
                }else if(paramsModel.getClickType()==2){
                    BusProvider.post( new DialogDoneClickEvent(paramsModel.getGroupId(),paramsModel.getItemId(),"report_finish",hasReport?"click_shadow_click_with_reason":"click_shadow_click_invalid",reasonNumUnselected,reasonNumReport,paramsModel.isShowBackArrow()?"detail_mid":"detail_more",isDetailClick));
                }
            }
        }
    }

    /**
     * Cancel changes no dislike status and sends no report; it only posts a cancel event. Its
     * counts are differences from the last selection, or 0 without a helper. Click types 4, 3 and
     * 2 choose the back, button and shadow event names.
     */
    @Override
    public void onDismissCancel(DialogParamsModel dialogParamsModel, boolean isDetailClick) {
        if (PatchProxy.isSupport(new Object[]{dialogParamsModel, new Byte(isDetailClick ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 888, new Class[]{DialogParamsModel.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialogParamsModel, new Byte(isDetailClick ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 888, new Class[]{DialogParamsModel.class, Boolean.TYPE}, Void.TYPE);
            return;
        }

        int dislikeReasonSize = (mDetailDislikeHelper == null)?0:mDetailDislikeHelper.getDiffDislikeCountWithLastSelected(dialogParamsModel.getKey());
        int reportReasonSize = (mDetailDislikeHelper == null)?0:mDetailDislikeHelper.getDiffReportCountWithLastSelected(dialogParamsModel.getKey());

        mDetailDislikeHelper.getHasItem(dialogParamsModel.getKey());

        if(dialogParamsModel.getDoneType()== 1){
            if(dialogParamsModel.getClickType()==4){
                BusProvider.post(new DialogCancelClickEvent(dialogParamsModel.getGroupId(),dialogParamsModel.getItemId(),"report_and_dislike_cancel_click_back","",dislikeReasonSize,reportReasonSize,isDetailClick));
            }else if(dialogParamsModel.getClickType()==3){
                BusProvider.post( new DialogCancelClickEvent(dialogParamsModel.getGroupId(),dialogParamsModel.getItemId(),"report_and_dislike_cancel_click_button","",dislikeReasonSize,reportReasonSize,isDetailClick));
            }else if(dialogParamsModel.getClickType()==2){
                BusProvider.post( new DialogCancelClickEvent(dialogParamsModel.getGroupId(),dialogParamsModel.getItemId(),"report_and_dislike_cancel_click_shadow","",dislikeReasonSize,reportReasonSize,isDetailClick));
            }
        }else if(dialogParamsModel.getDoneType()== 2){
            // Same gate as on confirm: report cancels are logged only for type-0 reports that were
            // not sent immediately.
            if(dialogParamsModel.getReportType()== 0 && !reportImmediately){
                if(dialogParamsModel.getClickType()==4){
                    BusProvider.post(new DialogCancelClickEvent(dialogParamsModel.getGroupId(),dialogParamsModel.getItemId(),"report_cancel_click_back","",dislikeReasonSize,reportReasonSize,dialogParamsModel.isShowBackArrow()?"detail_mid":"detail_more",isDetailClick));
                }else if(dialogParamsModel.getClickType()==3){
                    BusProvider.post( new DialogCancelClickEvent(dialogParamsModel.getGroupId(),dialogParamsModel.getItemId(),"report_cancel_click_button","",dislikeReasonSize,reportReasonSize,dialogParamsModel.isShowBackArrow()?"detail_mid":"detail_more",isDetailClick));
                }else if(dialogParamsModel.getClickType()==2){
                    BusProvider.post( new DialogCancelClickEvent(dialogParamsModel.getGroupId(),dialogParamsModel.getItemId(),"report_cancel_click_shadow","",dislikeReasonSize,reportReasonSize,dialogParamsModel.isShowBackArrow()?"detail_mid":"detail_more",isDetailClick));
                }
            }
        }
    }

    /**
     * Sends a user report as form fields and requires a positive user id. The type list starts
     * with "0" when a free-text comment exists, then adds each chosen item's type. For example, a
     * comment plus items of types 3 and 5 gives "0,3,5"; without the comment it is "3,5"; with
     * neither, nothing is sent.
     */
    private void reportUser(DialogParamsModel model) {
        if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, false, 889, new Class[]{DialogParamsModel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, false, 889, new Class[]{DialogParamsModel.class}, Void.TYPE);
            return;
        }
        if (null == model || model.getUserId() <= 0)
            return;
        IReportApi service = RetrofitUtils.createOkService("https://report.example", IReportApi.class);
        String reportComment = null;
        String reportTypes = "";
        if (mDetailDislikeHelper != null) {
            reportComment = mDetailDislikeHelper.getReportComment(model.getKey(), true, true);
        }
        if (!TextUtils.isEmpty(reportComment)) {
            reportTypes = "0";
        }

        if (mDetailDislikeHelper != null) {
            List<ReportItem> currentReports = mDetailDislikeHelper.getReportItems(model.getKey(), true);
            if (null != currentReports && !currentReports.isEmpty()) {
                for (ReportItem report : currentReports) {
                    // Type 0 is written only from the comment check above, so item entries of type
                    // 0 are skipped and cannot repeat it.
                    if (report.type == 0) {
                        continue;
                    }
                    if (!TextUtils.isEmpty(reportTypes)) {
                        reportTypes += "," + report.type;
                    } else {
                        reportTypes += report.type;
                    }
                }
            }
        }
        // An empty type list means nothing was chosen, so no request is made and no tracking event
        // is logged.
        if (TextUtils.isEmpty(reportTypes)){
            return;
        }
        Map<String, String> param = new HashMap<String, String>();
        // Optional ids are added only when positive; source and user_id below are always sent.
        if (model.getCommentId() > 0)
            param.put("comment_id", String.valueOf(model.getCommentId()));

        if (model.getGroupId() > 0)
            param.put("group_id", String.valueOf(model.getGroupId()));

        if (!TextUtils.isEmpty(reportComment))
            param.put("report_content", reportComment);

        if (!TextUtils.isEmpty(reportTypes))
            param.put("report_type", reportTypes);

        String reportMsg = model.getReportMessages();

        model.setReportMessages(reportMsg);

        if (!TextUtils.isEmpty(reportMsg))
            param.put("report_messages", reportMsg);

        if (model.getUpdateId() > 0) {
            param.put("update_id", String.valueOf(model.getUpdateId()));
        }
        param.put("source", String.valueOf(model.getReportSource()));

        param.put("user_id", String.valueOf(model.getUserId()));

        if (model.getPostId() > 0)
            param.put("post_id", String.valueOf(model.getPostId()));

        if (model.getTargetType() > 0) {
            param.put("target_type", String.valueOf(model.getTargetType()));
        }

        Call<String> call = service.reportUser(param);
        // The request runs asynchronously. reportImmediately is read when the response arrives,
        // not when the call is queued, so changing it in between changes whether the toast
        // appears; failures show nothing.
        call.enqueue(new Callback<String>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(Call<String> call, SsResponse<String> response) {
                if (PatchProxy.isSupport(new Object[]{call, response}, this, changeQuickRedirect, false, 893, new Class[]{Call.class, SsResponse.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{call, response}, this, changeQuickRedirect, false, 893, new Class[]{Call.class, SsResponse.class}, Void.TYPE);
                    return;
                }
                if (null != mContextRef && null != mContextRef.get() && reportImmediately) {
                    ToastUtils.showToast(mContextRef.get(), R.string.report_dialog_done_tips);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable throwable) {

            }
        });

        // Runs right after queueing, without waiting for the response. The event is logged only
        // when the model's param JSON has a "moment" object, whose item_type becomes gtype; the
        // item id comes from the "id" field.
        JSONObject extraValue = new JSONObject();
        JSONObject json = model.getParam();
        if(json != null) {
            try {
                long item_id = TTJSONUtils.optLong(json, "id");
                JSONObject momentObj = json.optJSONObject("moment");
                if(momentObj == null) {
                    return;
                }
                extraValue.put("gtype", momentObj.optInt("item_type"));
                MobClickCombiner.onEvent(mContextRef.get(), "profile_more",
                        "confirm_report", model.getUserId(), item_id, extraValue);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends a content report as a JSON body and requires a positive group id. The type list is
     * built exactly as in reportUser, and the call returns without a request when that list is
     * empty.
     */
    private void report(DialogParamsModel dialogParamsModel) {
        if (PatchProxy.isSupport(new Object[]{dialogParamsModel}, this, changeQuickRedirect, false, 890, new Class[]{DialogParamsModel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialogParamsModel}, this, changeQuickRedirect, false, 890, new Class[]{DialogParamsModel.class}, Void.TYPE);
            return;
        }
        if (null == dialogParamsModel || dialogParamsModel.getGroupId() <= 0)
            return;
        IReportApi service = RetrofitUtils.createOkService("https://report.example", IReportApi.class);
        String reportComment = null;
        String reportTypes = "";
        if (mDetailDislikeHelper != null) {
            reportComment = mDetailDislikeHelper.getReportComment(dialogParamsModel.getKey(), true, true);
        }

        if (!TextUtils.isEmpty(reportComment)) {
            reportTypes = "0";
        }

        if (mDetailDislikeHelper != null) {
            List<ReportItem> currentReports = mDetailDislikeHelper.getReportItems(dialogParamsModel.getKey(), true);
            if (null != currentReports && !currentReports.isEmpty()) {
                for (ReportItem report : currentReports) {
                    if (report.type == 0) {
                        continue;
                    }
                    if (!TextUtils.isEmpty(reportTypes)) {
                        reportTypes += "," + report.type;
                    } else {
                        reportTypes += report.type;
                    }
                }
            }
        }

        if (TextUtils.isEmpty(reportTypes)){
            return;
        }

        // Any exception while building or queueing the request is caught and discarded here, so
        // the caller never sees it.
        try {
            JsonObject json = new JsonObject();
            if (dialogParamsModel.getGroupId() > 0)
                json.addProperty("group_id", dialogParamsModel.getGroupId());
            if (dialogParamsModel.getItemId() > 0)
                json.addProperty("item_id", dialogParamsModel.getItemId());

            if (!TextUtils.isEmpty(dialogParamsModel.getVid())) {
                json.addProperty("video_id", dialogParamsModel.getVid());
            }

            // aggr_type and ad_id are always written, even when zero, unlike the ids above that
            // are added only when positive.
            json.addProperty("aggr_type", dialogParamsModel.getAggrType());
            json.addProperty("ad_id", dialogParamsModel.getAdId());

            if (!TextUtils.isEmpty(reportComment))
                json.addProperty("report_content", reportComment);

            if (!TextUtils.isEmpty(reportTypes))
                json.addProperty("report_type", reportTypes);

            if (dialogParamsModel.getTargetType() > 0)
                json.addProperty("target_type", dialogParamsModel.getTargetType());

            String contentType = dialogParamsModel.getContentType();
            if(!TextUtils.isEmpty(contentType)){
                json.addProperty("content_type",contentType);
            }

            // Written under the same "item_id" name as above, so the body holds a single value for
            // that key.
            long itemId = dialogParamsModel.getItemId();
            if(itemId!=0){
                json.addProperty("item_id",itemId);
            }

            String reportFrom = dialogParamsModel.getReportFrom();
            if (!TextUtils.isEmpty(reportFrom))
                json.addProperty("report_from", reportFrom);

            Call<String> call = null;

            // A non-empty video id sends the body to the video report endpoint; otherwise it goes
            // to the article endpoint.
            if(!TextUtils.isEmpty(dialogParamsModel.getVid())) {
                call = service.reportVideo(json);
            } else {
                call = service.reportArticle(json);
            }

            call.enqueue(new Callback<String>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResponse(Call<String> call, SsResponse<String> response) {
                    if (PatchProxy.isSupport(new Object[]{call, response}, this, changeQuickRedirect, false, 894, new Class[]{Call.class, SsResponse.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{call, response}, this, changeQuickRedirect, false, 894, new Class[]{Call.class, SsResponse.class}, Void.TYPE);
                        return;
                    }
                    // As in reportUser, the success toast needs a live Activity and
                    // reportImmediately true at response time; failures are silent.
                    if (null != mContextRef && null != mContextRef.get() && reportImmediately) {
                        ToastUtils.showToast(mContextRef.get(), R.string.report_dialog_done_tips);
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable throwable) {

                }
            });
        } catch (Throwable t) {
        }
    }

    /**
     * Always tries a type-0 report first; report itself stops when the group id is not positive or
     * nothing is chosen. Only when isDisLike is true does it go on to build and queue a dislike
     * action, which also needs a live Activity for the BatchActionHelper.
     */
    public void postDislikeAndReport(final SpipeItem mSpipeItem, final boolean isDisLike, final Bundle extra) {
        if (PatchProxy.isSupport(new Object[]{mSpipeItem, new Byte(isDisLike ? (byte) 1 : (byte) 0), extra}, this, changeQuickRedirect, false, 891, new Class[]{SpipeItem.class, Boolean.TYPE, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mSpipeItem, new Byte(isDisLike ? (byte) 1 : (byte) 0), extra}, this, changeQuickRedirect, false, 891, new Class[]{SpipeItem.class, Boolean.TYPE, Bundle.class}, Void.TYPE);
            return;
        }
        if (mSpipeItem == null)
            return;
        DialogParamsModel paramsModel = new DialogParamsModel();
        paramsModel.setGroupId(mSpipeItem.mGroupId);
        paramsModel.setReportType(0);
        // Articles supply their own content type through DialogParamsModelUtils; any other item is
        // reported as "article".
        if(mSpipeItem instanceof Article){
            DialogParamsModelUtils.addContentTypeToModelFromArticle((Article)mSpipeItem,paramsModel);
        }else{
            paramsModel.setContentType("article");
        }

        paramsModel.setItemId(mSpipeItem.mItemId);
        paramsModel.setAggrType(mSpipeItem.mAggrType);
        if (extra != null) {
            // The source label comes from the "report_from" entry of the optional Bundle and is
            // sent only when non-empty.
            paramsModel.setReportFrom(extra.getString("report_from"));
        }
        report(paramsModel);

        if (!isDisLike)
            return;
        JSONObject mExtra;
        try {
            JSONArray filterWords = new JSONArray();
            if (mDetailDislikeHelper != null) {
                // The key is the group id and item id joined as decimal strings, for example group
                // 12 and item 34 give "1234".
                List<FilterWord> currentList = mDetailDislikeHelper.getDislikeItems("" + mSpipeItem.mGroupId + mSpipeItem.mItemId, true, false);
                if (null != currentList && !currentList.isEmpty()) {
                    for (FilterWord filter : currentList) {
                        filterWords.put(filter.id);
                    }
                }
            }
            // With the refactor switch off, an empty filter word list stops here and no dislike
            // action is sent; with it on, the action is sent even with no words.
            if (!DislikeDialogManager.getInstance().isDetailDislikeRefactorEnable() && filterWords.length() <= 0)
                return;
            mExtra = new JSONObject();
            mExtra.put("extra", "");
            mExtra.put("filter_words", filterWords);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        if (batchActionHelper == null) {
            if (null != mContextRef && null != mContextRef.get()) {
                batchActionHelper = new BatchActionHelper(mContextRef.get());
            }
        }
        if (batchActionHelper == null)
            return;
        // The item is marked disliked locally just before the action is handed to
        // BatchActionHelper along with the item.
        mSpipeItem.mUserDislike = true;
        ItemIdInfo itemIdInfo = new ItemIdInfo(mSpipeItem.mGroupId, mSpipeItem.mItemId, mSpipeItem.mAggrType);
        ItemActionV3 itemAction = new ItemActionV3("dislike", itemIdInfo, 1,
                System.currentTimeMillis(), mExtra.toString(), 1);
        batchActionHelper.sendItemAction(itemAction, mSpipeItem);
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ITEM_HAS {
    }

    /**
     * Codes returned by DetailDislikeHelper.getHasItem and compared in onDismissConfirmOldStyle: 1
     * to 4 each pick a toast or report there, while 5 and 6 pick neither. 5 is also the default
     * used when there is no helper.
     */
    public static final int ITEM_HAS_DISLIKE = 1;
    public static final int ITEM_HAS_REPORT = 2;
    public static final int ITEM_HAS_DISLIKE_AND_REPORT = 3;
    public static final int ITEM_HAS_EDIT = 4;
    public static final int ITEM_HAS_DEFAULT_EMPTY = 5;
    public static final int ITEM_HAS_DEFAULT_NOT_EMPTY = 6;

    /** 上报用户选择的举报项 */
    private void logWendaReportEvent(DialogParamsModel model, JSONArray jsonArray) {
        if (PatchProxy.isSupport(new Object[]{model, jsonArray}, this, changeQuickRedirect, false, 892, new Class[]{DialogParamsModel.class, JSONArray.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{model, jsonArray}, this, changeQuickRedirect, false, 892, new Class[]{DialogParamsModel.class, JSONArray.class}, Void.TYPE);
            return;
        }
        // Starts from the model's extra JSON string when one is present, otherwise from an empty
        // object.
        JSONObject extJson = null;
        try {
            if (!StringUtils.isEmpty(model.getGdExtJson())) {
                extJson = new JSONObject(model.getGdExtJson());
            }
            if (extJson == null) {
                extJson = new JSONObject();
            }
            // group_id is always written. The same group id is also written as qid for report
            // types 6 and 9 and as ansid for types 5 and 8; the chosen reasons are stored as the
            // array's string form.
            extJson.put("group_id", model.getGroupId());
            if (model.getReportType() == 6) {
                extJson.put("qid", model.getGroupId());
            } else if (model.getReportType() == 5) {
                extJson.put("ansid", model.getGroupId());
            } else if (model.getReportType() == 9) {
                extJson.put("qid", model.getGroupId());
            } else if (model.getReportType() == 8) {
                extJson.put("ansid", model.getGroupId());
            }
            extJson.put("reason", jsonArray.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLogNewUtils.onEventV3("rt_report", extJson);
    }
}
