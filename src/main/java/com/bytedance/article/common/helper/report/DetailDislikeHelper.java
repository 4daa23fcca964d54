/*
 * Manages a detail page's dislike dialog and the report dialog reached from it, and remembers
 * which dislike choices were made for each content key. showDetailDislikeDialog restores the saved
 * choices onto the shared item list, picks one of two dialog variants by a DislikeDialogManager
 * switch, and wires listeners that save choices and notify the OnDialogDismissListener on
 * dismissal. The boolean flags are shared by these listeners: a click sets one, and the dismiss
 * listener reads it to pick the callback and click type, then resets it. A footer click dismisses
 * the dislike dialog and opens the report dialog after a delay, and the report dialog's back
 * button shows the dislike dialog again. The query methods compare the current and previous saved
 * selections per key and merge that result with ReportHelper's.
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
import com.ss.android.article.base.feature.feed.model.FilterWord;
import com.ss.android.article.base.feature.report.ReportBackBtnClickListener;
import com.ss.android.article.base.feature.report.ReportNotWorkMonitor;
import com.ss.android.article.base.feature.report.event.DislikeFooterClickEvent;
import com.ss.android.article.base.feature.report.model.DialogParamsModel;
import com.ss.android.article.base.feature.report.presenter.OnDialogDismissListener;
import com.ss.android.article.base.feature.report.view.DetailDislikeDialog;
import com.ss.android.article.base.feature.report.view.DetailDislikeDialogBase;
import com.ss.android.article.base.feature.report.view.DetailDislikeDialogNew;
import com.ss.android.article.common.article.DislikeDialogManager;
import com.ss.android.messagebus.BusProvider;
import com.ss.android.newmedia.activity.social.ReportItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 详情页等举报和不感兴趣弹窗的管理类
 */
public class DetailDislikeHelper {
    /**
     * Held weakly so the helper does not keep the Activity reachable, and every show method checks
     * it before building a dialog.
     */
    private WeakReference<Activity> mContextRef;
    //dismiss后延时显示举报对话框时间
    private long mDismissTime = 200L;

    /**
     * Both maps are keyed by DialogParamsModel.getKey(); saveSelectedDislikeItems moves the
     * current entry into the "last" map before overwriting it.
     */
    private HashMap<String, List<FilterWord>> mSelectedDislikeItemsMap;// 记录当前选中的dislike项
    private HashMap<String, List<FilterWord>> mLastSelectedDislikeItemsMap;// 记录上一次选中的dislike项
    private ReportHelper mReportHelper;
    private Handler mHandler;
    /**
     * The same list and FilterWord objects are shown in the dialog, so selection is stored in
     * their isSelected flags and is overwritten each time a dialog is opened.
     */
    private List<FilterWord> mDislikeItems;// 弹窗展示的全部dislike项

    private OnDialogDismissListener onDialogClickListener;

    /**
     * When false, the next onDialogDismissConfirm or onDialogDismissCancel skips the listener
     * callback and sets this back to true, so one dismissal is silenced.
     */
    private boolean isReallyDone = true;
    /**
     * Set by either footer listener before dismissing; the dismiss listener then schedules the
     * report dialog and clears it.
     */
    private boolean isFooterClick = false;
    private boolean isDoneBtnClick = false;
    private boolean isCancelClick = false;
    private boolean isBackClick = false;

    /**
     * The report dialog's back button is routed to showDetailDislikeDialog, so leaving the report
     * dialog reopens the dislike dialog with the same params.
     */
    public DetailDislikeHelper(Activity activity) {
        mContextRef = new WeakReference<>(activity);
        mReportHelper = new ReportHelper(activity);
        mSelectedDislikeItemsMap = new HashMap<>();
        mLastSelectedDislikeItemsMap = new HashMap<>();
        // The resource value replaces the 200 ms default before any dialog can be shown.
        mDismissTime = activity.getResources().getInteger(R.integer.report_dialog_dismiss_time);
        // Bound to the main looper so the delayed report dialog is created on the UI thread.
        mHandler = new Handler(Looper.getMainLooper());
        // 举报弹窗返回时重新展示dislike弹窗
        mReportHelper.setOnBackBtnClickListener(new ReportBackBtnClickListener() {
            @Override
            public void onClick(DialogParamsModel paramsModel) {
                showDetailDislikeDialog(paramsModel);
            }
        });
    }

    public void setOnDialogClickListener(OnDialogDismissListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }

    /**
     * Null params or a lost Activity only log through ReportNotWorkMonitor and show nothing; the
     * three branches tell apart which precondition failed.
     */
    public void showReportDialog(DialogParamsModel paramsModel) {
        if (paramsModel == null) {
            ReportNotWorkMonitor.reportNotReachHere("DetailDislikeHelper->showReportDialog: paramsModel null");
            return;
        }
        if (mContextRef != null && mContextRef.get() != null) {
            if (mReportHelper == null) {
                mReportHelper = new ReportHelper(mContextRef.get());
            }
            mReportHelper.showReportDialog(paramsModel);
            // Set after showing, so the listener given through setOnDialogClickListener is passed
            // along each time a report dialog opens.
            mReportHelper.setOnDialogClickListener(onDialogClickListener);
        } else if (mContextRef == null) {
            ReportNotWorkMonitor.reportNotReachHere("DetailDislikeHelper->showReportDialog: mContextRef null");
        } else if (mContextRef.get() == null) {
            ReportNotWorkMonitor.reportNotReachHere("DetailDislikeHelper->showReportDialog: mContextRef get null");
        }
    }

    public void showDetailDislikeDialog(DialogParamsModel paramsModel) {
        if (paramsModel == null) {
            return;
        }
        // Content without a positive group id gets no dialog and no log.
        if (paramsModel.getGroupId() <= 0L) {
            return;
        }
        // Must run before getSelectedDislikeItems, which reads mDislikeItems to restore the saved
        // choices for this key.
        mDislikeItems = paramsModel.getDislikeItems();
        final List<FilterWord> dislikeItems = getSelectedDislikeItems(paramsModel.getKey());
        if (mContextRef != null && mContextRef.get() != null) {
            if (mReportHelper == null) {
                mReportHelper = new ReportHelper(mContextRef.get());
            }
            // 获取举报列表sheet数据
            final List<ReportItem> reportItems = mReportHelper.getReportItems(paramsModel);
            DetailDislikeDialogBase dislikeDialog;
            if (DislikeDialogManager.getInstance().isDetailDislikeRefactorEnable()) {
                final DetailDislikeDialogNew dialogNew;
                // The last report entry starts checked when ReportHelper returns non-empty comment
                // text for this key, e.g. a comment already written in an earlier visit.
                boolean isCheck = !TextUtils.isEmpty(mReportHelper.getReportComment(paramsModel.getKey(), false, false));
                if (reportItems != null && reportItems.size() > 0) {
                    reportItems.get(reportItems.size() - 1).isSelected = isCheck;
                }
                dislikeDialog = dialogNew = new DetailDislikeDialogNew(mContextRef.get(), dislikeItems, reportItems, paramsModel.isDislikeOnly());
                // Cleared on each show so a cancel or back click from a previous dialog does not
                // change this dismissal's click type.
                isCancelClick = false;
                isBackClick = false;
                dislikeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Unless the done button already saved, closing keeps the current dislike
                        // and report choices so reopening restores them.
                        if (!isDoneBtnClick) {
                            saveSelectedDislikeItems(paramsModel.getKey(), dislikeItems, true);
                            mReportHelper.saveSelectedReportItems(paramsModel.getKey(), reportItems);
                        }
                        // Footer and done clicks produce no cancel callback; otherwise cancel
                        // gives click type 3, back gives 4, and any other dismissal, such as
                        // touching outside, gives 2.
                        if (isFooterClick || isDoneBtnClick) {
                            // 点了不处理
                        } else if (isCancelClick) {//取消按钮事件
                            onDialogDismissCancel(paramsModel, 3);

                        } else if (isBackClick) {//返回按钮事件
                            onDialogDismissCancel(paramsModel, 4);
                        } else {
                            onDialogDismissCancel(paramsModel, 2);
                        }
                        // Reset here because onDialogDismissConfirm leaves it set; the next dialog
                        // must start without it.
                        isDoneBtnClick = false;
                        // 点了举报才需要延时弹举报sheet
                        if (isFooterClick && mHandler != null) {
                            // Waits mDismissTime ms so the dislike dialog finishes closing before
                            // the report comment dialog opens for the same params.
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mReportHelper.setOnDialogClickListener(onDialogClickListener);
                                    mReportHelper.showReportCommentDialog(paramsModel, false);
                                }
                            }, mDismissTime);
                            // 弹检举框后需重置标志位false
                            isFooterClick = false;
                        }
                    }
                });
                // dislike按钮点击事件
                dislikeDialog.setOnDoneBtnClickListener(new OnItemClickListener<Void>() {
                    @Override
                    public void onItemClick(View view, Void data, int position) {
                        if (dialogNew != null) {
                            mReportHelper.saveSelectedReportItems(paramsModel.getKey(), reportItems);
                            saveSelectedDislikeItems(paramsModel.getKey(), dislikeItems, true);
                            // Set before dismissing so the dismiss listener skips the second save
                            // and the cancel callback; onDialogDismissConfirm then reports click
                            // type 1.
                            isDoneBtnClick = true;
                            dialogNew.dismiss();
                            onDialogDismissConfirm(paramsModel);
                            // 这里直接做清空操作
                            if (mDislikeItems != null) {
                                // Only the flags on the shared FilterWord objects are cleared; the
                                // saved list still holds them, and restoring matches by name, so
                                // the saved choice survives.
                                for (FilterWord filterWord : mDislikeItems) {
                                    if (filterWord.isSelected) {
                                        filterWord.isSelected = false;
                                    }
                                }
                            }
                        }
                    }
                });
                // 返回事件
                dislikeDialog.setOnBackClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only a flag; the dismiss listener turns it into click type 4.
                        isBackClick = true;
                    }
                });
                // 取消点击
                dislikeDialog.setOnCancelBtnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isCancelClick = true;
                    }
                });
            } else {
                final DetailDislikeDialog dialogOld;
                // The older dialog gets no report list and no back or cancel flags: every
                // dismissal saves the choices and goes through onDialogDismissConfirm.
                dislikeDialog = dialogOld = new DetailDislikeDialog(mContextRef.get(), dislikeItems, paramsModel.isDislikeOnly());
                dislikeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        saveSelectedDislikeItems(paramsModel.getKey(), dislikeItems, true);
                        // Click type is 1 when the done button caused the dismissal and 2
                        // otherwise, unless a footer click set isReallyDone to false.
                        onDialogDismissConfirm(paramsModel);
                        isDoneBtnClick = false;
                        if (isFooterClick && mHandler != null) {
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mReportHelper.setOnDialogClickListener(onDialogClickListener);
                                    // After a footer click the older variant opens the full report
                                    // dialog rather than the report comment dialog.
                                    mReportHelper.showReportDialog(paramsModel);
                                }
                            }, mDismissTime);
                            // 弹检举框后需重置标志位false
                            isFooterClick = false;
                        }
                    }
                });
                dislikeDialog.setOnDoneBtnClickListener(new OnItemClickListener<Void>() {
                    @Override
                    public void onItemClick(View view, Void data, int position) {
                        if (dialogOld != null) {
                            dialogOld.dismiss();
                            isDoneBtnClick = true;
                        }
                    }
                });
            }
            // Copied into a final local so both anonymous footer listeners can reference the
            // chosen dialog.
            final DetailDislikeDialogBase shownDialog = dislikeDialog;
            // 点击举报监听事件
            dislikeDialog.setOnFooterItemClickListener(new OnItemClickListener<Void>() {
                @Override
                public void onItemClick(View view, Void data, int position) {
                    if (shownDialog != null) {
                        shownDialog.dismiss();
                        // Dismissing here reaches the dismiss listener, and this makes its confirm
                        // or cancel call skip the callback once.
                        isReallyDone = false;//真正按了取消或列表项以外区域才为true,其它情况为false
                        isFooterClick = true;
                        // 发送举报点击事件
                        BusProvider.post(new DislikeFooterClickEvent(paramsModel.getGroupId(), paramsModel.getItemId()));
                    }
                }
            });
            // Unlike the footer above, this leaves isReallyDone unchanged and posts no bus event;
            // it still leads to the delayed report dialog.
            dislikeDialog.setOnReportFooterItemClickListener(new OnItemClickListener<Void>() {
                @Override
                public void onItemClick(View view, Void data, int position) {
                    if (shownDialog != null) {
                        shownDialog.dismiss();
                        isDoneBtnClick = false;
                        isFooterClick = true;
                    }
                }
            });
            // 展示dialog即可
            dislikeDialog.show();
        }
    }

    /**
     * Click type is 1 after a done-button click and 2 otherwise; done type is always 1. Resetting
     * isReallyDone afterwards limits the footer suppression to one dismissal.
     */
    private void onDialogDismissConfirm(DialogParamsModel paramsModel) {
        if (onDialogClickListener != null && isReallyDone) {
            paramsModel.setClickType(isDoneBtnClick ? 1 : 2);
            paramsModel.setDoneType(1);
            onDialogClickListener.onDismissConfirm(paramsModel, false);
        }
        isReallyDone = true;
    }

    /**
     * Same gating as onDialogDismissConfirm, but with the caller's click type (2, 3 or 4) and a
     * final clear of isDoneBtnClick.
     */
    private void onDialogDismissCancel(DialogParamsModel paramsModel, int clickType) {
        if (onDialogClickListener != null && isReallyDone) {
            paramsModel.setClickType(clickType);
            paramsModel.setDoneType(1);
            onDialogClickListener.onDismissCancel(paramsModel, false);
        }
        isReallyDone = true;
        isDoneBtnClick = false;
    }

    /**
     * Keeps only the items whose isSelected is set, e.g. three items with the second checked store
     * a one-element list; a null or empty input stores an empty list, not null.
     */
    private void saveSelectedDislikeItems(String key, List<FilterWord> dislikeItems, boolean cacheLast) {
        List<FilterWord> selectedItems = new ArrayList<>();
        if (dislikeItems != null && dislikeItems.size() > 0) {
            for (FilterWord filterWord : dislikeItems) {
                if (filterWord.isSelected) {
                    selectedItems.add(filterWord);
                }
            }
        }
        if (cacheLast) {
            // With cacheLast, the previous current list becomes the last one; on the first save
            // for a key the last entry becomes null.
            mLastSelectedDislikeItemsMap.put(key, mSelectedDislikeItemsMap.get(key));
        }
        mSelectedDislikeItemsMap.put(key, selectedItems);
    }

    /**
     * Returns null when the dialog has no items; otherwise it returns mDislikeItems itself after
     * setting its flags, not a copy.
     */
    private List<FilterWord> getSelectedDislikeItems(String key) {
        if (mDislikeItems == null || mDislikeItems.isEmpty()) {
            return null;
        }
        List<FilterWord> items = mSelectedDislikeItemsMap == null ? null : mSelectedDislikeItemsMap.get(key);
        // Nothing saved for this key, so every flag is cleared and the dialog opens unchecked.
        if (items == null || items.isEmpty()) {
            for (FilterWord filterWord : mDislikeItems) {
                filterWord.isSelected = false;
            }
            return mDislikeItems;
        } else {
            // An item is re-checked when a saved item has the same non-empty name; items with
            // empty names never match.
            for (FilterWord filterWord : mDislikeItems) {
                filterWord.isSelected = false;
                for (FilterWord item : items) {
                    if (!TextUtils.isEmpty(item.name) && !TextUtils.isEmpty(filterWord.name) && item.name.equals(filterWord.name)) {
                        filterWord.isSelected = true;
                        break;
                    }
                }
            }
            return mDislikeItems;
        }
    }

    /**
     * True only when the current saved list for the key has at least one item.
     */
    public boolean hasDislikeItem(String key) {
        List<FilterWord> selectedItems = mSelectedDislikeItemsMap == null ? null : mSelectedDislikeItemsMap.get(key);
        return !(selectedItems == null || selectedItems.isEmpty());
    }

    public boolean hasReportItem(String key) {
        return mReportHelper != null && mReportHelper.hasReportItem(key);
    }

    /**
     * Returns the current count minus the last count, with a missing or empty list counted as
     * zero: last 3 and current 1 give -2, last none and current 2 give 2.
     */
    public int getDiffDislikeCountWithLastSelected(String key) {
        List<FilterWord> lastSelectFilterWords = mLastSelectedDislikeItemsMap == null ? null : mLastSelectedDislikeItemsMap.get(key);
        List<FilterWord> currentFilterWords = mSelectedDislikeItemsMap == null ? null : mSelectedDislikeItemsMap.get(key);
        int diffCount = 0;
        if (lastSelectFilterWords == null || lastSelectFilterWords.isEmpty()) {
            if (currentFilterWords != null && !currentFilterWords.isEmpty()) {
                diffCount = currentFilterWords.size();
            }
        } else {
            if (currentFilterWords == null || currentFilterWords.isEmpty()) {
                diffCount = diffCount - lastSelectFilterWords.size();
            } else {
                diffCount = currentFilterWords.size() - lastSelectFilterWords.size();
            }
        }
        return diffCount;
    }

    public int getDiffReportCountWithLastSelected(String key) {
        return mReportHelper != null ? mReportHelper.getDiffReportCountWithLastSelected(key) : 0;
    }

    /**
     * Dislike status: 5 when both saved lists are empty, 1 when only the current one has items, 4
     * when the current one is empty or differs by id, 6 when both have the same ids.
     */
    public int getHasItem(String key) {
        int profileToPostStatus = -1;
        List<FilterWord> lastSelectFilterWords = mLastSelectedDislikeItemsMap == null ? null : mLastSelectedDislikeItemsMap.get(key);
        List<FilterWord> currentFilterWords = mSelectedDislikeItemsMap == null ? null : mSelectedDislikeItemsMap.get(key);
        if (lastSelectFilterWords == null || lastSelectFilterWords.isEmpty()) {
            if (currentFilterWords == null || currentFilterWords.isEmpty()) {
                profileToPostStatus = 5;
            } else {
                profileToPostStatus = 1;
            }
        } else {
            if (currentFilterWords == null || currentFilterWords.isEmpty()) {
                profileToPostStatus = 4;
            } else {
                if (hasSameFilterWord(lastSelectFilterWords, currentFilterWords)) {
                    // 之前有选项，当前也有选项，且选项id完全一样，表明状态没有发生变化，状态6
                    profileToPostStatus = 6;
                } else {
                    // 之前有选项，当前也有选项，但是选项不一样，按状态4处理
                    profileToPostStatus = 4;
                }
            }
        }
        // Merged with ReportHelper's status: a 4 from either side wins, 5 and 5 stay 5, 5 with 2
        // gives 2, 1 with 2 gives 3, and pairs not listed fall through to 6, e.g. 6 with 5.
        if (mReportHelper != null) {
            int reportToPostStatus = mReportHelper.getHasItem(key);
            if (profileToPostStatus == 4 || reportToPostStatus == 4) {
                profileToPostStatus = 4;
            } else if (profileToPostStatus == 5 && reportToPostStatus == 5) {
                profileToPostStatus = 5;
            } else if (profileToPostStatus == 5 && reportToPostStatus == 2) {
                profileToPostStatus = 2;
            } else if (profileToPostStatus == 1 && reportToPostStatus == 5) {
                profileToPostStatus = 1;
            } else if (profileToPostStatus == 1 && reportToPostStatus == 2) {
                // 具备了两者的状态，此处认为是3
                profileToPostStatus = 3;
            } else if (profileToPostStatus == 6 && reportToPostStatus == 2) {
                profileToPostStatus = 4;
            } else if (profileToPostStatus == 1 && reportToPostStatus == 6) {
                profileToPostStatus = 4;
            } else {
                profileToPostStatus = 6;
            }
        }
        return profileToPostStatus;
    }

    /**
     * Compares by id in both directions, so order and repeats are ignored: ids [a, a, b] and [b,
     * a] count as the same; both null is true, and exactly one null is false.
     */
    private boolean hasSameFilterWord(List<FilterWord> lastSelectWords, List<FilterWord> currentSelectWords) {
        if (lastSelectWords == null && currentSelectWords == null) {
            return true;
        } else if ((lastSelectWords == null && currentSelectWords != null)
                || (lastSelectWords != null && currentSelectWords == null)) {
            return false;
        }

        // Every current id must appear among the last ids; the first missing one returns false.
        for (int j = 0; j < currentSelectWords.size(); j++) {
            boolean currentHasFilterWord = false;
            FilterWord currentFilterWord = currentSelectWords.get(j);
            int i = 0;
            for (; i < lastSelectWords.size(); i++) {
                FilterWord lastFilterWord = lastSelectWords.get(i);
                if (currentFilterWord.id.equals(lastFilterWord.id)) {
                    currentHasFilterWord = true;
                    break;
                }
            }
            if (!currentHasFilterWord) {
                return false;
            }
        }

        // The reverse check catches last ids absent from the current list, such as last [a, b]
        // against current [a].
        for (int i = 0; i < lastSelectWords.size(); i++) {
            boolean currentHasFilterWord = false;
            FilterWord lastFilterWord = lastSelectWords.get(i);
            int j = 0;
            for (; j < currentSelectWords.size(); j++) {
                FilterWord currentFilterWord = currentSelectWords.get(j);
                if (lastFilterWord.id.equals(currentFilterWord.id)) {
                    currentHasFilterWord = true;
                    break;
                }
            }
            if (!currentHasFilterWord) {
                return false;
            }
        }

        return true;
    }

    /**
     * The list is read before any removal, so it is still returned when isRemoveCache deletes the
     * key; removing the last entry changes later getHasItem and count results.
     */
    public List<FilterWord> getDislikeItems(String key, boolean isRemoveCache, boolean isRemoveLastCache) {
        List<FilterWord> items = mSelectedDislikeItemsMap == null ? null : mSelectedDislikeItemsMap.get(key);
        if (isRemoveLastCache) {
            if (mLastSelectedDislikeItemsMap != null) {
                mLastSelectedDislikeItemsMap.remove(key);
            }
        }
        if (isRemoveCache) {
            if (mSelectedDislikeItemsMap != null) {
                mSelectedDislikeItemsMap.remove(key);
            }
        }
        return items;
    }

    /**
     * Delegates to ReportHelper; null is returned only when that helper is missing.
     */
    public String getReportComment(String key, boolean equalLast, boolean isLastComment) {
        return mReportHelper != null ? mReportHelper.getReportComment(key, equalLast, isLastComment) : null;
    }

    public List<ReportItem> getReportItems(String key, boolean equalLast) {
        return mReportHelper != null ? mReportHelper.getReportItems(key, equalLast) : null;
    }
}
