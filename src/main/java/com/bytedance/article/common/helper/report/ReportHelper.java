/*
 * Runs a two-step report flow for one item key: a dialog of report reasons, then an optional
 * comment dialog, and it remembers each key's choices between openings. showReportDialog loads
 * reasons from ReportConfig, restores earlier picks from mSelectedReportItemsMap and shows the
 * dialog. Click listeners only set flags. The dismiss listeners read those flags to save the
 * picks, notify OnDialogDismissListener as a confirm or a cancel, or post the comment dialog or
 * the back listener on the main-thread handler after mDismissTime.
 * getDiffReportCountWithLastSelected and getHasItem compare the current picks with a snapshot.
 * getHasItem also copies the current picks into the snapshot, so a diff count taken after it for
 * the same key compares the picks with themselves.
 */
package com.bytedance.article.common.helper.report;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.frameworks.app.recyclerview.OnItemClickListener;
import com.ss.android.article.base.R;
import com.ss.android.article.base.feature.report.ReportBackBtnClickListener;
import com.ss.android.article.base.feature.report.ReportConfig;
import com.ss.android.article.base.feature.report.ReportNotWorkMonitor;
import com.ss.android.article.base.feature.report.model.DialogParamsModel;
import com.ss.android.article.base.feature.report.presenter.OnDialogDismissListener;
import com.ss.android.article.base.feature.report.view.ReportCommentDialog;
import com.ss.android.article.base.feature.report.view.ReportDialog;
import com.ss.android.article.base.feature.report.view.ReportDialogBase;
import com.ss.android.article.base.feature.report.view.ReportDialogNew;
import com.ss.android.article.common.article.DislikeDialogManager;
import com.ss.android.newmedia.activity.social.ReportItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReportHelper {

    /**
     * Delay in milliseconds between one dialog's dismissal and the next dialog or back callback;
     * the constructor replaces the 200 default with a resource integer.
     */
    private long mDismissTime = 200L;
    /**
     * Held weakly, so every show method checks that get() still returns an activity and gives up
     * otherwise.
     */
    private WeakReference<Activity> mContextRef;
    private ReportConfig mReportConfig;
    /**
     * Reason items most recently loaded from ReportConfig; getSelectedReportItems sets isSelected
     * on these same objects and returns this list, so the dialogs edit its selection flags
     * directly.
     */
    private List<ReportItem> mReportItems;

    /**
     * Per key, a list of the items that were selected when they were last saved; each save
     * replaces the value with a fresh list.
     */
    private HashMap<String, List<ReportItem>> mSelectedReportItemsMap;
    /**
     * Baseline per key, copied from the current maps by getHasItem and compared against by both
     * change-count methods.
     */
    private HashMap<String, List<ReportItem>> mLastSelectedReportItemsMap;
    
    /**
     * One-slot list shared with ReportCommentDialog; index 0 holds the comment text, which is read
     * back when that dialog is dismissed.
     */
    private List<String> mReportComments;
    private HashMap<String, String> mSelectedReportCommentsMap;
    private HashMap<String, String> mLastSelectedReportCommentsMap;
    
    /**
     * Gate for onDialogDismissConfirm: cleared when the user leaves by footer or back arrow, so
     * that dismissal reports no confirm, and set back to true by both report methods.
     */
    private boolean isReallyDone = true;
    /**
     * These click flags are set by listeners before or during a dismissal, read by the dismiss
     * listeners, and reset there so they do not carry into the next dialog.
     */
    private boolean isFooterClick = false;
    private boolean isReportBackBtnClick = false;
    private boolean isCommentBackBtnClick = false;
    private boolean isDoneBtnClick = false;
    private boolean isCancelClick = false;
    private boolean isBackClick = false;
    private ReportBackBtnClickListener onBackBtnClickListener;
    /**
     * Bound to the main looper, so delayed dialog openings and back callbacks run on the UI
     * thread.
     */
    private Handler mHandler;
    private OnDialogDismissListener onDialogClickListener;

    /**
     * The activity must be non-null, since its resources are read for the dismiss delay.
     */
    public ReportHelper(Activity activity) {
        mContextRef = new WeakReference<>(activity);
        mReportConfig = new ReportConfig();
        mSelectedReportItemsMap = new HashMap<>();
        mLastSelectedReportItemsMap = new HashMap<>();
        mReportComments = new ArrayList<>();
        mSelectedReportCommentsMap = new HashMap<>();
        mLastSelectedReportCommentsMap = new HashMap<>();
        mDismissTime = activity.getResources().getInteger(R.integer.report_dialog_dismiss_time);
        mHandler = new Handler(Looper.getMainLooper());
    }

    public void setOnDialogClickListener(OnDialogDismissListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }

    /**
     * Both dialog variants route through flags: footer leads to the comment dialog, the back arrow
     * leads to the back listener, and other dismissals are reported to onDialogClickListener.
     */
    public void showReportDialog(final DialogParamsModel paramsModel) {
        if (paramsModel == null) {
            ReportNotWorkMonitor.reportNotReachHere("ReportHelper->showReportDialog: paramsModel null");
            return;
        }

        int reportType = paramsModel.getReportType();
        // Any positive ad id overrides the caller's report type with 7.
        if (paramsModel.getAdId() > 0) {
            // 广告使用单独的举报类型
            reportType = 7;
        }
        // mReportItems must be loaded before getSelectedReportItems, which returns null when the
        // config gives no items; that null ends the method below.
        mReportItems = mReportConfig.getReportItems(reportType);

        List<ReportItem> reportItems = getSelectedReportItems(paramsModel.getKey());

        if (mContextRef == null || mContextRef.get() == null || reportItems == null) {
            if (mContextRef == null) {
                ReportNotWorkMonitor.reportNotReachHere("ReportHelper->showReportDialog: mContextRef null");
            } else if (mContextRef.get() == null) {
                ReportNotWorkMonitor.reportNotReachHere("ReportHelper->showReportDialog: mContextRef get null");
            } else if (reportItems == null) {
                ReportNotWorkMonitor.reportNotReachHere("ReportHelper->showReportDialog: reportItems null");
            }
            return;
        }
        final ReportDialogBase reportDialog;

        // With the refactor switch on, ReportDialogNew tells confirm from cancel; otherwise the
        // legacy ReportDialog treats every plain dismissal as a confirm.
        if (DislikeDialogManager.getInstance().isDetailDislikeRefactorEnable()) {
            // The last item's selection is forced from whether a non-empty comment is stored for
            // the key, overriding what the restore step set for it; getReportComment is called
            // with both flags false, so nothing is removed.
            boolean selected = !TextUtils.isEmpty(getReportComment(paramsModel.getKey(), false, false));
            if (reportItems.size() > 0) {
                reportItems.get(reportItems.size() - 1).isSelected = selected;
            }
            reportDialog = new ReportDialogNew(mContextRef.get(),
                    reportItems, paramsModel.isShowBackArrow(), paramsModel.getReportType());
            // Cleared per showing, so a cancel or back click from an earlier dialog cannot change
            // this dialog's click type.
            isCancelClick = false;
            isBackClick = false;
            reportDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Done has already saved; any other way out also saves, so picks persist
                    // without pressing Done.
                    if (!isDoneBtnClick) {
                        saveSelectedReportItems(paramsModel.getKey(), reportItems);
                    }

                    // Footer and back-arrow exits lead to another step and are not reported;
                    // otherwise click type 3 means the cancel button, 4 the back click and 2 any
                    // other dismissal.
                    if (!isFooterClick && !isDoneBtnClick && !isReportBackBtnClick) {
                        if (isCancelClick) {
                            onDialogDismissCancel(paramsModel, 3, true);
                        } else if (isBackClick) {
                            onDialogDismissCancel(paramsModel, 4, true);
                        } else {
                            onDialogDismissCancel(paramsModel, 2, true);
                        }
                    }
                    // Reset here, so the next dialog's dismissal is not taken for a Done.
                    isDoneBtnClick = false;
                    
                    // Footer opens the comment dialog with backToReportDialog true, so its back
                    // arrow returns here.
                    if (isFooterClick && mHandler != null) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showReportCommentDialog(paramsModel);
                            }
                        }, mDismissTime);
                        isFooterClick = false;
                    }
                    if (isReportBackBtnClick && mHandler != null) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (onBackBtnClickListener != null) {
                                    onBackBtnClickListener.onClick(paramsModel);
                                }
                            }
                        }, mDismissTime);
                        isReportBackBtnClick = false;
                    }
                }
            });
            // Saves and sets isDoneBtnClick before dismiss(), so the dismiss listener skips its
            // own save and the cancel report; isReallyDone is set so the confirm below is not
            // gated off.
            reportDialog.setOnDoneBtnClickListener(new OnItemClickListener<Void>() {
                @Override
                public void onItemClick(View view, Void aVoid, int position) {
                    if (reportDialog != null) {
                        saveSelectedReportItems(paramsModel.getKey(), reportItems);
                        isDoneBtnClick = true;
                        isReallyDone = true;
                        reportDialog.dismiss();
                        onDialogDismissConfirm(paramsModel, true);
                        // Drops the comment slot once the flow is confirmed.
                        mReportComments.clear();
                    }
                }
            });//点击"完成"

            // Only records the click; the dismiss listener turns it into click type 4.
            reportDialog.setOnBackClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isBackClick = true;
                }
            });
            // Only records the click; the dismiss listener turns it into click type 3.
            reportDialog.setOnCancelBtnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isCancelClick = true;
                }
            });
        } else {
            // Legacy dialog: every dismissal saves the picks and calls confirm, and the footer or
            // back arrow suppress that confirm through isReallyDone.
            reportDialog = new ReportDialog(mContextRef.get(),
                    reportItems, paramsModel.isShowBackArrow(), paramsModel.getReportType());
            reportDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    saveSelectedReportItems(paramsModel.getKey(), reportItems);

                    onDialogDismissConfirm(paramsModel, true);
                    // In this path Done sets isDoneBtnClick after dismiss(), so the confirm above
                    // reports click type 1 only when the flag is already true by the time the
                    // listener runs.
                    isDoneBtnClick = false;

                    if (isFooterClick && mHandler != null) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showReportCommentDialog(paramsModel);
                            }
                        }, mDismissTime);
                        isFooterClick = false;
                    }
                    if (isReportBackBtnClick && mHandler != null) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (onBackBtnClickListener != null) {
                                    onBackBtnClickListener.onClick(paramsModel);
                                }
                            }
                        }, mDismissTime);
                        isReportBackBtnClick = false;
                    }
                }
            });
            reportDialog.setOnDoneBtnClickListener(new OnItemClickListener<Void>() {
                @Override
                public void onItemClick(View view, Void aVoid, int position) {
                    if (reportDialog != null) {
                        reportDialog.dismiss();
                        isDoneBtnClick = true;
                    }
                }
            });//点击"完成"
        }

        // Clearing isReallyDone suppresses the legacy confirm; in the new path isFooterClick
        // suppresses the cancel report.
        reportDialog.setOnFooterItemClickListener(new OnItemClickListener<Void>() {
            @Override
            public void onItemClick(View view, Void aVoid, int position) {
                if (reportDialog != null) {
                    reportDialog.dismiss();
                    isReallyDone = false;
                    isFooterClick = true;
                }
            }
        });//点击footer

        // Sets the same two kinds of flag as the footer; the dismiss listener then schedules
        // onBackBtnClickListener instead of the comment dialog.
        reportDialog.setOnBackBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isReallyDone = false;
                isReportBackBtnClick = true;
            }
        });//点击返回箭头
        reportDialog.show();
    }

    /**
     * Defaults to returning to the report dialog when its back arrow is pressed.
     */
    public void showReportCommentDialog(DialogParamsModel paramsModel) {
        showReportCommentDialog(paramsModel, true);
    }

    public void showReportCommentDialog(final DialogParamsModel paramsModel,
                                        final boolean backToReportDialog) {
        // The list is rebuilt with exactly one entry, the saved comment, which is null when none
        // is stored for the key.
        mReportComments.clear();
        String comment = getSelectedReportComment(paramsModel.getKey());
        mReportComments.add(comment);

        if (mContextRef == null || mContextRef.get() == null) {
            if (mContextRef == null) {
                ReportNotWorkMonitor.reportNotReachHere("ReportHelper->showReportCommentDialog: mContextRef null");
            } else if (mContextRef.get() == null) {
                ReportNotWorkMonitor.reportNotReachHere("ReportHelper->showReportCommentDialog: mContextRef get null");
            }
            return;
        }

        final ReportCommentDialog reportCommentDialog = new ReportCommentDialog(
                mContextRef.get(),    mReportComments);
        reportCommentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Saves whatever the dialog left at index 0; an empty or null text is stored as ""
                // by saveSelectedReportComment.
                if (mReportComments != null && mReportComments.size() > 0) {
                    saveSelectedReportComment(paramsModel.getKey(), mReportComments.get(0));
                }
                
                // With the refactor on and no Done, the dismissal reports a cancel of type 2
                // unless the back arrow was used; in all other cases it goes to confirm, which the
                // back arrow still gates off through isReallyDone.
                if (!isDoneBtnClick && DislikeDialogManager.getInstance().isDetailDislikeRefactorEnable()) {
                    if (!isCommentBackBtnClick) {
                        onDialogDismissCancel(paramsModel, 2, backToReportDialog);
                    }
                } else {
                    onDialogDismissConfirm(paramsModel, backToReportDialog);
                }
                isDoneBtnClick = false;
                
                // Back arrow either reopens the report dialog after the delay or, when not
                // returning there, calls the back listener after the delay.
                if (isCommentBackBtnClick) {
                    if (backToReportDialog) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showReportDialog(paramsModel);
                            }
                        }, mDismissTime);
                    } else {
                        if (onBackBtnClickListener != null) {
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (onBackBtnClickListener != null) {
                                        onBackBtnClickListener.onClick(paramsModel);
                                    }
                                }
                            }, mDismissTime);
                        }
                    }
                    isCommentBackBtnClick = false;
                }
            }
        });

        // Only flags; the dismiss listener acts on them.
        reportCommentDialog.setOnBackBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isReallyDone = false;
                isCommentBackBtnClick = true;
            }
        });

        // Only flags; closing is left to the dialog, and the dismiss listener reports the confirm.
        reportCommentDialog.setOnDoneBtnClickListener(new OnItemClickListener<Void>() {
            @Override
            public void onItemClick(View view, Void result, int position) {
                isDoneBtnClick = true;
                isReallyDone = true;
            }
        });
        reportCommentDialog.show();
    }

    /**
     * 弹窗确认关闭时回调，点击类型：1 为点击"完成"，否则为 2
     */
    private void onDialogDismissConfirm(DialogParamsModel paramsModel, boolean backToReportDialog) {
        // Reports nothing while isReallyDone is false, then sets it back to true, so one footer or
        // back-arrow exit suppresses exactly one confirm; doneType is 2 when returning to the
        // report dialog and 1 otherwise.
        if (onDialogClickListener != null && isReallyDone) {
            paramsModel.setClickType(isDoneBtnClick ? 1 : 2);
            paramsModel.setDoneType(backToReportDialog ? 2 : 1);
            onDialogClickListener.onDismissConfirm(paramsModel, backToReportDialog);
        }
        isReallyDone = true;
    }

    /**
     * 弹窗取消关闭时回调，clickType 为关闭方式
     */
    private void onDialogDismissCancel(DialogParamsModel paramsModel,
                                       int clickType, boolean backToReportDialog) {
        // Unlike confirm this is not gated by isReallyDone; it also resets both isReallyDone and
        // isDoneBtnClick for the next dialog.
        if (onDialogClickListener != null) {
            paramsModel.setClickType(clickType);
            paramsModel.setDoneType(backToReportDialog ? 2 : 1);
            onDialogClickListener.onDismissCancel(paramsModel, backToReportDialog);
        }
        isReallyDone = true;
        isDoneBtnClick = false;
    }

    /**
     * Stores a new list holding only the selected items, so a null or all-unselected input stores
     * an empty list rather than removing the key.
     */
    public void saveSelectedReportItems(String key, List<ReportItem> reportItems) {
        List<ReportItem> selectedItems = new ArrayList<>();
        if (reportItems != null && reportItems.size() > 0) {
            for (ReportItem reportItem : reportItems) {
                if (reportItem.isSelected) {
                    selectedItems.add(reportItem);
                }
            }
        }
        mSelectedReportItemsMap.put(key, selectedItems);
    }
    
    /**
     * Rebuilds the selection on the config items by matching content strings. For example, if
     * ["A"] is saved and the config gives ["A","B"], then A becomes selected and B does not. Items
     * with empty content never match.
     */
    private List<ReportItem> getSelectedReportItems(String key) {
        if (mReportItems == null || mReportItems.isEmpty()) {
            return null;
        }

        List<ReportItem> selectedItems = null;
        if (mSelectedReportItemsMap != null) {
            selectedItems = mSelectedReportItemsMap.get(key);
        }

        // A missing or empty saved list clears every flag, so stale selections from an earlier key
        // do not show.
        if (selectedItems == null || selectedItems.isEmpty()) {// 无选择，设置所有选项均为未选中
            for (ReportItem reportItem : mReportItems) {
                reportItem.isSelected = false;
            }
            return mReportItems;
        }

        for (ReportItem reportItem : mReportItems) {
            reportItem.isSelected = false;
            for (ReportItem selectedItem : selectedItems) {
                if (TextUtils.isEmpty(selectedItem.content)
                        || TextUtils.isEmpty(reportItem.content)) {
                    continue;
                }

                if (selectedItem.content.equals(reportItem.content)) {
                    reportItem.isSelected = true;
                    break;
                }
            }
        }

        return mReportItems;
    }
    
    /**
     * An empty comment or empty key stores "", which overwrites any earlier comment for that key
     * instead of keeping it.
     */
    private void saveSelectedReportComment(String key, String selectedComment) {
        String saveComment = "";
        if (TextUtils.isEmpty(selectedComment) || TextUtils.isEmpty(key)) {
            saveComment = "";
        } else {
            saveComment = selectedComment;
        }
        mSelectedReportCommentsMap.put(key, saveComment);
    }

    /**
     * Returns null both when nothing was saved and when the map is null.
     */
    private String getSelectedReportComment(String key) {
        if (mSelectedReportCommentsMap == null) {
            return null;
        }
        return mSelectedReportCommentsMap.get(key);
    }

    public void setOnBackBtnClickListener(
            ReportBackBtnClickListener onBackBtnClickListener) {
        this.onBackBtnClickListener = onBackBtnClickListener;
    }

    /**
     * True when the key has at least one saved item or a non-empty saved comment.
     */
    public boolean hasReportItem(String key) {
        List<ReportItem> reportItems = null;
        if (mSelectedReportItemsMap != null) {
            reportItems = mSelectedReportItemsMap.get(key);
        }

        String selectedComment = null;
        if (mSelectedReportCommentsMap != null) {
            selectedComment = mSelectedReportCommentsMap.get(key);
        }

        if ((reportItems == null || reportItems.isEmpty())
                && TextUtils.isEmpty(selectedComment)) {
            return false;
        }
        return true;
    }
    
    /**
     * Net change in the number of picks since the snapshot: the difference in item counts, plus 1
     * when a comment appeared or minus 1 when one vanished. Example: snapshot has 2 items and no
     * comment, and the current picks are 1 item and a comment, giving (1-2)+1=0. Edited comment
     * text counts 0. Does not change any map.
     */
    public int getDiffReportCountWithLastSelected(String key) {
        List<ReportItem> selectedReportItems = null;
        if (mSelectedReportItemsMap != null) {
            selectedReportItems = mSelectedReportItemsMap.get(key);
        }
        
        List<ReportItem> lastSelectedReportItems = null;
        if (mLastSelectedReportItemsMap != null) {
            lastSelectedReportItems = mLastSelectedReportItemsMap.get(key);
        }

        String selectedComment = null;
        if (mSelectedReportCommentsMap != null) {
            selectedComment = mSelectedReportCommentsMap.get(key);
        }

        String lastSelectedComment = null;
        if (mLastSelectedReportCommentsMap != null) {
            lastSelectedComment = mLastSelectedReportCommentsMap.get(key);
        }
        
        int diffReportCount = 0;
        
        if (lastSelectedReportItems == null || lastSelectedReportItems.isEmpty()) {
            if (selectedReportItems == null || selectedReportItems.isEmpty()) {
                diffReportCount += 0;
            } else {
                diffReportCount += selectedReportItems.size();
            }
        } else {
            if (selectedReportItems == null || selectedReportItems.isEmpty()) {
                diffReportCount += 0 - lastSelectedReportItems.size();
            } else {
                diffReportCount += selectedReportItems.size() - lastSelectedReportItems.size();
            }
        }
        
        if (!TextUtils.isEmpty(lastSelectedComment)) {
            if (TextUtils.isEmpty(selectedComment)) {
                diffReportCount = diffReportCount - 1;
            }
        } else {
            if (!TextUtils.isEmpty(selectedComment)) {
                diffReportCount = diffReportCount + 1;
            }
        }
        return diffReportCount;
    }

    /**
     * Combines an item status and a comment status into one code, using the values in the note
     * below.
     */
    public int getHasItem(String key) {
        List<ReportItem> selectedReportItems = null;
        if (mSelectedReportItemsMap != null) {
            selectedReportItems = mSelectedReportItemsMap.get(key);
        }

        List<ReportItem> lastSelectedReportItems = null;
        if (mLastSelectedReportItemsMap != null) {
            lastSelectedReportItems = mLastSelectedReportItemsMap.get(key);
        }

        String selectedComment = null;
        if (mSelectedReportCommentsMap != null) {
            selectedComment = mSelectedReportCommentsMap.get(key);
        }

        String lastSelectedComment = null;
        if (mLastSelectedReportCommentsMap != null) {
            lastSelectedComment = mLastSelectedReportCommentsMap.get(key);
        }

        // Values are read above before the snapshot is overwritten here, so the statuses compare
        // against the old baseline; the stored list is the same reference, and later saves replace
        // it rather than changing it.
        if (mLastSelectedReportItemsMap != null && mSelectedReportItemsMap != null) {
            mLastSelectedReportItemsMap.put(key, mSelectedReportItemsMap.get(key));
        }

        if (mLastSelectedReportCommentsMap != null && mSelectedReportCommentsMap != null) {
            mLastSelectedReportCommentsMap.put(key, mSelectedReportCommentsMap.get(key));
        }

        // 状态值：2 上次为空本次有内容，4 有变化，5 两次均为空，6 无变化
        int selectedReportItemStatus ; //选项状态
        if (lastSelectedReportItems == null || lastSelectedReportItems.isEmpty()) {
            if (selectedReportItems == null || selectedReportItems.isEmpty()) {
                selectedReportItemStatus = 5;
            } else {
                selectedReportItemStatus = 2;
            }
        } else {
            // A baseline with items and a current selection that is empty counts as changed (4),
            // as does any difference in content.
            if (selectedReportItems != null && !selectedReportItems.isEmpty()
                    && hasSameReportItems(lastSelectedReportItems, selectedReportItems)) {
                selectedReportItemStatus = 6;
            } else {
                selectedReportItemStatus = 4;
            }
        }

        int ReportCommentStatus;  //评论状态
        if (!TextUtils.isEmpty(lastSelectedComment)) {
            if (!TextUtils.isEmpty(selectedComment) && lastSelectedComment.equals(selectedComment)) {
                ReportCommentStatus = 6;
            } else {
                ReportCommentStatus = 4;
            }
        } else {
            if (!TextUtils.isEmpty(selectedComment)) {
                ReportCommentStatus = 2;
            } else {
                ReportCommentStatus = 5;
            }
        }

        // Any 4 gives 4. Items 2 with comment 2 or 5 gives 2. Items 5 with comment 2 gives 2. Both
        // 5 gives 5. Items 5 with comment 6 gives 6. Items 6 with comment 5 or 6 gives 6.
        if (selectedReportItemStatus != 4 && ReportCommentStatus != 4) {
            if (selectedReportItemStatus == 2
                    && (ReportCommentStatus == 2 || ReportCommentStatus == 5)) {
                return 2;
            } else if (selectedReportItemStatus == 5 && ReportCommentStatus == 2) {
                return 2;
            } else if (selectedReportItemStatus == 5 && ReportCommentStatus == 5) {
                return 5;
            } else if (selectedReportItemStatus == 5) {
                return 6;
            } else if (selectedReportItemStatus == 6
                    && (ReportCommentStatus == 5 || ReportCommentStatus == 6)) {
                return 6;
            }
        }

        // Reached by any status 4 and also by mixed cases such as items 2 with comment 6. Example:
        // the baseline is {A} with no comment, and now {A} is picked with comment "x". Items give
        // 6 and the comment gives 2, so the result is 4.
        return 4;
    }

    /**
     * Loads and restores the items as showReportDialog does, without showing a dialog, and returns
     * null when the config has none.
     */
    public List<ReportItem> getReportItems(DialogParamsModel paramsModel) {
        int reportType = paramsModel.getReportType();
        if (paramsModel.getAdId() > 0) {
            // 广告使用单独的举报类型
            reportType = 7;
        }
        mReportItems = mReportConfig.getReportItems(reportType);
        return getSelectedReportItems(paramsModel.getKey());
    }
    
    /**
     * Returns the saved list; with isFremove set, the key's current and snapshot entries are both
     * dropped, so a later getHasItem sees both as empty.
     */
    public List<ReportItem> getReportItems(String key, boolean isFremove) {
        List<ReportItem> selectedReportItems = null;
        if (mSelectedReportItemsMap != null) {
            selectedReportItems = mSelectedReportItemsMap.get(key);
        }
        
        if (isFremove) {
            if (mSelectedReportItemsMap != null) {
                mSelectedReportItemsMap.remove(key);
            }
            if (mLastSelectedReportItemsMap != null) {
                mLastSelectedReportItemsMap.remove(key);
            }
        }
        return selectedReportItems;
    }
    
    /**
     * The two flags act independently: isFremove drops the current comment, and isForLand drops
     * the snapshot comment.
     */
    public String getReportComment(String key, boolean isFremove, boolean isForLand) {
        String selectedComment = null;
        if (mSelectedReportCommentsMap != null) {
            selectedComment = mSelectedReportCommentsMap.get(key);
        }

        if (isFremove) {
            if (mSelectedReportCommentsMap != null) {
                mSelectedReportCommentsMap.remove(key);
            }
        }

        if (isForLand) {
            if (mLastSelectedReportCommentsMap != null) {
                mLastSelectedReportCommentsMap.remove(key);
            }
        }
        return selectedComment;
    }

    /**
     * Compares the two lists as sets of content strings in both directions, ignoring order and
     * duplicates. For example, [A,A,B] and [B,A] count as the same.
     */
    private boolean hasSameReportItems(List<ReportItem> lastSelectedReportItems,
                                       List<ReportItem> selectedReportItems) {
        if (lastSelectedReportItems == null && selectedReportItems == null) {
            return true;
        }
        if ((lastSelectedReportItems == null && selectedReportItems != null)
                || (lastSelectedReportItems != null && selectedReportItems == null)) {
            return false;
        }

        for (int i = 0; i < selectedReportItems.size(); i++) {
            boolean flag = false;
            for (int j = 0; j < lastSelectedReportItems.size(); j++) {
                if (selectedReportItems.get(i).content.equals(lastSelectedReportItems.get(j).content)) {
                    flag = true;
                    break;
                }
            }
            if (!flag) {
                return false;
            }
        }
        for (int i = 0; i < lastSelectedReportItems.size(); i++) {
            boolean flag = false;
            for (int j = 0; j < selectedReportItems.size(); j++) {
                if (lastSelectedReportItems.get(i).content.equals(selectedReportItems.get(j).content)) {
                    flag = true;
                    break;
                }
            }
            if (!flag) {
                return false;
            }
        }

        return true;
    }

}
