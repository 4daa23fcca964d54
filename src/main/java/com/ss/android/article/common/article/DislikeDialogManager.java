/*
 * A lazily created singleton that shows the feed "dislike" dialog and places it next to the view
 * that opened it. showDislikeDialog dismisses any earlier dialog, builds a DislikeDialog from the
 * cell, anchor id and refactor flag, themes it and shows it, keeping a weak reference that
 * getLastDislikeDialog returns. adjustDialogPosition then measures the anchor on screen, picks
 * above or below by comparing the free space with the dialog height, and sets the arrow indicator
 * to the anchor's centre. The refactor flag is read from app settings only once, in the
 * constructor, so a settings change shows only after onDestroy and a new getInstance.
 */
package com.ss.android.article.common.article;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.constant.DimensionContant;
import com.ss.android.article.base.feature.feed.IDislikeDialog;
import com.ss.android.article.base.feature.feed.IDislikeDialogManager;
import com.ss.android.article.base.feature.model.CellRef;

import java.lang.ref.WeakReference;

/**
 * feed不感兴趣管理器
 */
public class DislikeDialogManager implements IDislikeDialogManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Cleared by onDestroy; the next getInstance then builds a new manager and re-reads the
     * settings flag.
     */
    public static DislikeDialogManager sDislikeDialogManager;
    /**
     * Fixed for the lifetime of this instance.
     */
    private final boolean mIsDetailDislikeRefactorEnable;

    /**
     * Weak, so a dismissed dialog can be collected; read by showDislikeDialog and
     * getLastDislikeDialog.
     */
    WeakReference<DislikeDialog> lastDialogRef;

    private DislikeDialogManager() {
        // AppData must be initialised before the first getInstance call.
        mIsDetailDislikeRefactorEnable = AppData.inst().getAppSettings().isDetailDislikeRefactorEnable();
    }

    public static DislikeDialogManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 42636, new Class[0], DislikeDialogManager.class)) {
            return (DislikeDialogManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 42636, new Class[0], DislikeDialogManager.class);
        } else if (sDislikeDialogManager == null) {
            sDislikeDialogManager = new DislikeDialogManager();
        }
        return sDislikeDialogManager;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {
        // Clearing lastDialogRef makes getLastDislikeDialog on a still-held old instance return
        // null.
        sDislikeDialogManager = null;
        lastDialogRef = null;
    }

    /**
     * 设置不感兴趣dialog参数，展示dialog
     *
     * @param activity
     * @param target
     * @param cellRef
     * @param isDayMode
     * @param windowFocusChangeListener 移除不感兴趣window时的回调
     * @param clickListener             不感兴趣单项点击事件回调
     * @param from                      埋点：from字段
     * @param isFromDetail              是否来自详情页
     */
    public void showDislikeDialog(Activity activity,
                                  View target,
                                  CellRef cellRef,
                                  boolean isDayMode,
                                  IDislikeDialog.WindowFocusChangeListener windowFocusChangeListener,
                                  IDislikeDialog.DislikeBtnClickListener clickListener,
                                  String from,
                                  boolean isFromDetail) {
        if (PatchProxy.isSupport(new Object[]{activity, target, cellRef, new Byte(isDayMode ? (byte) 1 : (byte) 0), windowFocusChangeListener, clickListener, from, new Byte(isFromDetail ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 42637, new Class[]{Activity.class, View.class, CellRef.class, boolean.class, IDislikeDialog.WindowFocusChangeListener.class, IDislikeDialog.DislikeBtnClickListener.class, String.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, target, cellRef, new Byte(isDayMode ? (byte) 1 : (byte) 0), windowFocusChangeListener, clickListener, from, new Byte(isFromDetail ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 42637, new Class[]{Activity.class, View.class, CellRef.class, boolean.class, IDislikeDialog.WindowFocusChangeListener.class, IDislikeDialog.DislikeBtnClickListener.class, String.class, boolean.class}, Void.TYPE);
            return;
        } else if (target == null || cellRef == null) {
            return;
        } else if (activity == null || windowFocusChangeListener == null || clickListener == null) {
            return;
        }
        // At most one dislike dialog from this manager is shown at a time.
        if (lastDialogRef != null && lastDialogRef.get() != null) {
            lastDialogRef.get().dismiss();
        }
        // The refactor flag is forced off for detail pages: flag true with isFromDetail true
        // passes false. Only the target's id, not the view, goes to the dialog.
        DislikeDialog dislikeDialog = new DislikeDialog(activity, cellRef, target.getId(), isFromDetail ? false : mIsDetailDislikeRefactorEnable,
                from);
        // Theme and listeners are set before show so the first frame uses them.
        dislikeDialog.tryRefreshTheme(isDayMode);
        dislikeDialog.setCallback(windowFocusChangeListener);
        dislikeDialog.setDislikeBtnClickListener(clickListener);
        lastDialogRef = new WeakReference<DislikeDialog>(dislikeDialog);
        dislikeDialog.show();
    }

    /**
     * 调整不感兴趣dialog位置
     *
     * @param activity
     * @param dislikeDialog
     * @param target
     */
    @Override
    public void adjustDialogPosition(Activity activity, IDislikeDialog dislikeDialog, View target) {
        if (PatchProxy.isSupport(new Object[]{activity, dislikeDialog, target}, this, changeQuickRedirect, false, 42638, new Class[]{Activity.class, IDislikeDialog.class, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, dislikeDialog, target}, this, changeQuickRedirect, false, 42638, new Class[]{Activity.class, IDislikeDialog.class, View.class}, Void.TYPE);
            return;
        }
        if (dislikeDialog == null || target == null) {
            return;
        } else if (activity == null) {
            return;
        }

        // Removes the window callback that showDislikeDialog set.
        dislikeDialog.setCallback(null);

        final int[] target_loc_in_win = new int[2];
        target.getLocationOnScreen(target_loc_in_win);
        final int screen_w = UIUtils.getScreenWidth(activity);
        final int screen_h = UIUtils.getScreenHeight(activity);
        final int status_bar_h = UIUtils.getStatusBarHeight(activity);
        final boolean fullscreen = isFullScreen(activity);
        final int content_margin = DimensionContant.feed_item_horizontal_margin;
        // Half the target's width, shifted by the difference of its left and right padding, is the
        // offset from its left edge to its content centre.
        final int margin2indicator =
                (target.getWidth() + target.getPaddingLeft() - target.getPaddingRight()) / 2;
        final int real_content_margin = margin2indicator - content_margin;
        // real_content_margin plus content_margin equals margin2indicator again, so margin is that
        // centre offset.
        final int margin = real_content_margin + content_margin;
        // Distance from the screen's right edge to the target's centre. Example: screen 1080,
        // target x 980, width 80, padding 10 and 10 give 40, so 1080-40-980 = 60.
        final int targetMarginRight = screen_w - margin - target_loc_in_win[0];

        // Free space under the target, minus the spacing constant between icon and dialog.
        final int to_bottom =
                screen_h - target_loc_in_win[1] - target.getHeight() - DimensionContant.dislike_dialog_to_pop_icon_space;
        int diah = dislikeDialog.getHeight();
        // Example: a 400 px dialog counts as 500 px while it can animate.
        if (dislikeDialog.canShowAnim()) {
            diah += diah / 4;// add 1/4 of its height for showing animation
        }

        int top_d;
        int direction;
        // Unlike MoreActionsManager, below is chosen only when the whole padded dialog height fits
        // under the target.
        if (to_bottom > diah) {// show below
            dislikeDialog.toggle(true);
            // In full screen there is no status bar offset. Example: y 300, height 80, bottom
            // padding 8, status 60 gives 300-60+80-8 = 312.
            top_d = target_loc_in_win[1]
                    - (fullscreen ? 0 : status_bar_h)
                    + target.getHeight()
                    - target.getPaddingBottom();
            // The indicator margin uses the "up" setter below the target and the "down" setter
            // above it.
            dislikeDialog.setIndicatorRightMarginForUp(targetMarginRight);
            direction = 0;
        } else {// show above
            dislikeDialog.toggle(false);
            top_d = target_loc_in_win[1]
                    - diah
                    - (fullscreen ? 0 : status_bar_h)
                    + target.getPaddingTop();
            dislikeDialog.setIndicatorRightMarginForDown(targetMarginRight);
            direction = 0;
        }

        dislikeDialog.initDislikeDialog();
        dislikeDialog.showAt(direction, top_d);
    }

    public DislikeDialog getLastDislikeDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42639, new Class[0], DislikeDialog.class)) {
            return (DislikeDialog) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42639, new Class[0], DislikeDialog.class);
        }
        // Null before any dialog is shown, after onDestroy, or once the dialog has been collected.
        return lastDialogRef != null ? lastDialogRef.get() : null;
    }

    public boolean isDetailDislikeRefactorEnable() {
        return mIsDetailDislikeRefactorEnable;
    }

    /**
     * True only when the activity's window attributes carry FLAG_FULLSCREEN; a null activity,
     * window or attributes gives false.
     */
    public boolean isFullScreen(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 42640, new Class[]{Activity.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 42640, new Class[]{Activity.class}, Boolean.TYPE);
        } else if (activity != null) {
            Window window = activity.getWindow();
            if (window != null) {
                WindowManager.LayoutParams params = window.getAttributes();
                if (params != null) {
                    int FLAG_FULLSCREEN = WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    // A mask test, so other flags set alongside FLAG_FULLSCREEN still give true.
                    return (params.flags & FLAG_FULLSCREEN) == FLAG_FULLSCREEN;
                }
            }
        }
        return false;
    }
}
