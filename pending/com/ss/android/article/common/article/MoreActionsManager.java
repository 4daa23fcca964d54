/*
 * A lazily created singleton that handles the feed's "more actions" menu for a cell. showDialog
 * builds a FeedActionDialog, adjustDialogPosition places a dialog above or below its anchor view,
 * and the do* methods start a follow action or open ReportActivity. Most methods first offer the
 * call to PatchProxy and skip their own body when it reports support. State spans calls: the arrow
 * margin stored by setActionArrowRightMargin is applied only when showDialog creates a dialog, so
 * it must be set first, and the weakly held last dialog lets a new showDialog dismiss the previous
 * one.
 */
package com.ss.android.article.common.article;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.app.constant.DimensionContant;
import com.ss.android.article.base.feature.feed.IDislikeDialog;
import com.ss.android.article.base.feature.feed.IFeedActionDialog;
import com.ss.android.article.base.feature.feed.IMoreActionsManager;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.user.social.ReportActivity;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.common.callback.SSCallback;

import java.lang.ref.WeakReference;

/**
 * 信息流更多action操作
 */

public class MoreActionsManager implements IMoreActionsManager {
    private static final String TAG = "MoreActionsManager";
    /**
     * When PatchProxy.isSupport reports support for a call, the work goes to
     * PatchProxy.accessDispatch and the method body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built on first instance() call and cleared by onDestroy, so the next instance() after
     * onDestroy returns a fresh object with margin 0 and no remembered dialog.
     */
    private static MoreActionsManager sInstance;

    /**
     * Right arrow margin handed to each new dialog; changing it does not move a dialog that is
     * already shown.
     */
    private int mActionArrowRightMargin = 0;
    /**
     * Weak, so the manager does not keep a dialog alive; used only to dismiss the previous dialog
     * when a new one is shown.
     */
    WeakReference<FeedActionDialog> mLastDialogRef;

    /**
     * Private so the only way to get an instance is instance().
     */
    private MoreActionsManager() {
    }

    public static MoreActionsManager instance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 42703, new Class[0], MoreActionsManager.class)) {
            return (MoreActionsManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 42703, new Class[0], MoreActionsManager.class);
        }
        if (sInstance == null) {
            sInstance = new MoreActionsManager();
        }
        return sInstance;
    }

    /**
     * Shows the dialog below target when the space under it exceeds half the screen height minus
     * the status bar, otherwise above. Example: screen 1920, status bar 60 gives half 930; a
     * target at y 400, height 100, bottom padding 10 leaves 1920-400-100+10 = 1430 > 930, so
     * below, with top 400-60+100-10 plus the bottom spacing constant.
     */
    @Override
    public void adjustDialogPosition(Context context, IFeedActionDialog feedActionDialog, View target) {
        if (PatchProxy.isSupport(new Object[]{context, feedActionDialog, target}, this, changeQuickRedirect, false, 42701, new Class[]{Context.class, IFeedActionDialog.class, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, feedActionDialog, target}, this, changeQuickRedirect, false, 42701, new Class[]{Context.class, IFeedActionDialog.class, View.class}, Void.TYPE);
            return;
        }
        // A null dialog, target or context makes the call do nothing.
        if (feedActionDialog == null || target == null) {
            return;
        } else if (context == null) {
            return;
        }

        // Replaces the focus-change listener that showDialog installed with null.
        feedActionDialog.setFocusChangeListener(null);

        final int[] target_loc_in_win = new int[2];
        // Screen coordinates include the status bar, which is why status_bar_h is subtracted from
        // both top values.
        target.getLocationOnScreen(target_loc_in_win);
        final int screen_h = UIUtils.getScreenHeight(context);
        final int status_bar_h = UIUtils.getStatusBarHeight(context);
        final int available_h = screen_h - status_bar_h;
        final int half_available_h = available_h / 2;

        final int to_bottom = screen_h - target_loc_in_win[1] - target.getHeight() + target.getPaddingBottom();
        int diah = feedActionDialog.getHeight();
        // The adjusted height matters only for the above branch, since the below branch never
        // reads diah.
        if (feedActionDialog.canShowAnim()) {
            diah = feedActionDialog.getAdjustedHeight();
        }

        int top_d;
        int direction;
        if (to_bottom > half_available_h) {// show below
            feedActionDialog.toggle(true);
            top_d = target_loc_in_win[1]
                    - status_bar_h
                    + target.getHeight()
                    - target.getPaddingBottom()
                    + DimensionContant.feed_action_dialog_to_pop_icon_space_bottom;
            direction = 0;
        } else {// show above
            feedActionDialog.toggle(false);
            // Above: the dialog's bottom lands at the target's top padding edge minus the top
            // spacing constant; e.g. target y 1500, diah 400, status 60, top padding 10 gives
            // 1500-400-60+10 minus the constant.
            top_d = target_loc_in_win[1]
                    - diah
                    - status_bar_h
                    + target.getPaddingTop()
                    - DimensionContant.feed_action_dialog_to_pop_icon_space_top;
            direction = 0;
        }

        // The dialog is initialised before showAt receives direction, which is 0 in both branches.
        feedActionDialog.initFeedActionDialog();
        feedActionDialog.showAt(direction, top_d);
    }

    @Override
    public void onDestroy() {
        // Only the static reference is dropped; a dialog already shown stays on screen.
        sInstance = null;
    }

    /**
     * Order matters: old dialog dismissed, new one configured, recorded in mLastDialogRef, then
     * shown.
     */
    @Override
    public void showDialog(Activity activity,
                           CellRef cellRef,
                           SSCallback viewCallback,
                           IDislikeDialog.WindowFocusChangeListener listener) {
        if (PatchProxy.isSupport(new Object[]{activity, cellRef, viewCallback, listener}, this, changeQuickRedirect, false, 42702, new Class[]{Activity.class, CellRef.class, SSCallback.class, IDislikeDialog.WindowFocusChangeListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, cellRef, viewCallback, listener}, this, changeQuickRedirect, false, 42702, new Class[]{Activity.class, CellRef.class, SSCallback.class, IDislikeDialog.WindowFocusChangeListener.class}, Void.TYPE);
            return;
        }
        if (mLastDialogRef != null && mLastDialogRef.get() != null) {
            mLastDialogRef.get().dismiss();
        }

        FeedActionDialog dislikeDialog = new FeedActionDialog(activity, cellRef, viewCallback);
        dislikeDialog.setFocusChangeListener(listener);
        // Only the third argument carries the stored margin; the others are 0.
        dislikeDialog.updateArrowMargin(0, 0, mActionArrowRightMargin, 0);
        mLastDialogRef = new WeakReference<FeedActionDialog>(dislikeDialog);
        dislikeDialog.show();
    }

    @Override
    public void setActionArrowRightMargin(int arrowRightMargin) {
        mActionArrowRightMargin = arrowRightMargin;
    }

    @Override
    public void doFollowEntity(Context context, Article article) {
        if (PatchProxy.isSupport(new Object[]{context, article}, this, changeQuickRedirect, false, 42704, new Class[]{Context.class, Article.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, article}, this, changeQuickRedirect, false, 42704, new Class[]{Context.class, Article.class}, Void.TYPE);
            return;
        }
        // Null context or article makes this a no-op; otherwise the like status is delegated to
        // ItemActionHelper2.
        if (context == null || article == null) return;

        ItemActionHelper2.setEntityLikeStatus(context, article);
    }

    @Override
    public void doReportUser(Context context, CellRef cellRef) {
        if (PatchProxy.isSupport(new Object[]{context, cellRef}, this, changeQuickRedirect, false, 42705, new Class[]{Context.class, CellRef.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, cellRef}, this, changeQuickRedirect, false, 42705, new Class[]{Context.class, CellRef.class}, Void.TYPE);
            return;
        }
        if (context == null) return;

        // The report screen is opened with report_type 1 and the user id of cellRef's article.
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra("report_type", 1);
        // Falls back to user id 0 when the cell has no article; cellRef itself must be non-null.
        intent.putExtra(ReportActivity.BUNDLE_USER_ID, cellRef.article != null ? cellRef.article.getUserId() : 0);
        context.startActivity(intent);
    }

    @Override
    public void doReportArticle(Context context, CellRef cellRef) {
        if (PatchProxy.isSupport(new Object[]{context, cellRef}, this, changeQuickRedirect, false, 42706, new Class[]{Context.class, CellRef.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, cellRef}, this, changeQuickRedirect, false, 42706, new Class[]{Context.class, CellRef.class}, Void.TYPE);
            return;
        }
        if (context == null) return;

        // A non-empty mVid opens the report screen with type 4, otherwise type 0; cellRef and its
        // article must be non-null.
        if (!StringUtils.isEmpty(cellRef.article.mVid)) {
            ReportActivity.startActivityForContent(context, cellRef.article, cellRef.adId, 4);
        } else {
            ReportActivity.startActivityForContent(context, cellRef.article, cellRef.adId, 0);
        }
    }

    public void onEvent(Context context, String tag, String label) {
        if (PatchProxy.isSupport(new Object[]{context, tag, label}, this, changeQuickRedirect, false, 42707, new Class[]{Context.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, tag, label}, this, changeQuickRedirect, false, 42707, new Class[]{Context.class, String.class, String.class}, Void.TYPE);
            return;
        }
        // Passes the event straight to MobClickCombiner with no checks of its own.
        MobClickCombiner.onEvent(context, tag, label);
    }
}
