/*
 * Keeps one process-wide manager that opens the dislike dialog for a feed cell and places it on
 * screen next to the view that was tapped. showDislikeDialog closes any dialog it opened before,
 * then builds, themes and shows a new one, and keeps only a weak reference to it.
 * adjustDialogPosition measures the anchor view and the screen to decide whether the dialog opens
 * below or above the anchor, and sets the arrow margin to match. onDestroy clears the shared
 * instance, so the next getInstance call builds a fresh manager.
 */
package com.ss.android.article.base.feature.feed.presenter;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.app.constant.DimensionContant;
import com.ss.android.article.base.feature.feed.IDislikeDialog;
import com.ss.android.article.base.feature.feed.IDislikeDialogManager;
import com.ss.android.article.base.feature.feed.activity.DislikeDialog;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.feed.R;

import java.lang.ref.WeakReference;

public class DislikeDialogManager implements IDislikeDialogManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created on the first getInstance call and reset to null by onDestroy.
     */
    public static DislikeDialogManager sDislikeDialogManager;
    /**
     * Weak, so the manager alone does not keep a finished dialog alive; it can read null once the
     * dialog has been collected.
     */
    WeakReference<DislikeDialog> lastDialogRef;

    private DislikeDialogManager() {

    }

    public static DislikeDialogManager getInstance() {
        // When PatchProxy.isSupport reports a replacement for this method, the call goes through
        // accessDispatch and the body below is skipped; every method here that checks it behaves
        // the same way.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 38879, new Class[0], DislikeDialogManager.class)) {
            return (DislikeDialogManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 38879, new Class[0], DislikeDialogManager.class);
        }
        // Creation is lazy and has no locking, so the instance is only set up safely from one
        // thread.
        if (sDislikeDialogManager == null) {
            sDislikeDialogManager = new DislikeDialogManager();
        }
        return sDislikeDialogManager;
    }

    public void showDislikeDialog(Activity activity, View anchorView, CellRef data, boolean isNightMode, IDislikeDialog.WindowFocusChangeListener callback, IDislikeDialog.DislikeBtnClickListener dislikeBtnClickListener, String enterFrom) {
        if (PatchProxy.isSupport(new Object[]{activity, anchorView, data, new Byte(isNightMode ? (byte) 1 : (byte) 0), callback, dislikeBtnClickListener, enterFrom}, this, changeQuickRedirect, false, 38880, new Class[]{Activity.class, View.class, CellRef.class, Boolean.TYPE, IDislikeDialog.WindowFocusChangeListener.class, IDislikeDialog.DislikeBtnClickListener.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, anchorView, data, new Byte(isNightMode ? (byte) 1 : (byte) 0), callback, dislikeBtnClickListener, enterFrom}, this, changeQuickRedirect, false, 38880, new Class[]{Activity.class, View.class, CellRef.class, Boolean.TYPE, IDislikeDialog.WindowFocusChangeListener.class, IDislikeDialog.DislikeBtnClickListener.class, String.class}, Void.TYPE);
        } else if (anchorView != null && data != null && activity != null && callback != null && dislikeBtnClickListener != null) {
            WeakReference<DislikeDialog> weakReference = this.lastDialogRef;
            // Closes the dialog from the last call if it is still reachable, so no more than one
            // dialog opened by this manager stays on screen.
            if (!(weakReference == null || weakReference.get() == null)) {
                this.lastDialogRef.get().dismiss();
            }
            // The dialog receives only the anchor's id, not the view itself.
            DislikeDialog dialog = new DislikeDialog(activity, data, anchorView.getId(), enterFrom);
            dialog.tryRefreshTheme(isNightMode);
            dialog.setCallback(callback);
            dialog.setDislikeBtnClickListener(dislikeBtnClickListener);
            // The reference is stored before show(), so getLastDislikeDialog already returns this
            // dialog while it is being shown.
            this.lastDialogRef = new WeakReference<>(dialog);
            dialog.show();
        }
    }

    @Override
    public void adjustDialogPosition(Activity activity, IDislikeDialog dialog, View anchorView) {
        if (PatchProxy.isSupport(new Object[]{activity, dialog, anchorView}, this, changeQuickRedirect, false, 38881, new Class[]{Activity.class, IDislikeDialog.class, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, dialog, anchorView}, this, changeQuickRedirect, false, 38881, new Class[]{Activity.class, IDislikeDialog.class, View.class}, Void.TYPE);
        } else if (dialog != null && anchorView != null && activity != null) {
            // Removes the dialog's callback before placing it again.
            dialog.setCallback(null);
            int[] location = new int[2];
            anchorView.getLocationOnScreen(location);
            int screenWidth = UIUtils.getScreenWidth(activity);
            int screenHeight = UIUtils.getScreenHeight(activity);
            int statusBarHeight = UIUtils.getStatusBarHeight(activity);
            boolean isFullScreen = isFullScreen(activity);
            int indicatorRightMargin = DimensionContant.feed_item_horizontal_margin;
            // Only the right pop icon gets a computed arrow margin; any other anchor keeps the
            // default horizontal feed margin.
            if (anchorView.getId() == R.id.right_popicon) {
                // Distance from the anchor's right edge to the screen edge, plus its right
                // padding, minus the feed margin, then shifted by the arrow offset.
                indicatorRightMargin = ((screenWidth - anchorView.getRight()) + anchorView.getPaddingRight()) - DimensionContant.feed_item_horizontal_margin;
                indicatorRightMargin += DimensionContant.dislike_dialog_arrow_shift;
            }
            // Screen height left below the anchor's bottom edge, measured from its position on
            // screen.
            int freeHeightUnderAnchorView = (screenHeight - location[1]) - anchorView.getHeight();
            int mShowTopMargin = DimensionContant.dislike_dialog_to_pop_icon_space;
            int maxHeightShowUp = freeHeightUnderAnchorView - mShowTopMargin;
            // Despite its name, this holds the height the dialog needs, enlarged by a quarter when
            // it animates: a 300-pixel dialog needs 375.
            int freeHeightUnderAnchorView2 = dialog.getHeight();
            if (dialog.canShowAnim()) {
                freeHeightUnderAnchorView2 += freeHeightUnderAnchorView2 / 4;
            }
            int showYBottomIcon = 0;
            // The dialog opens below the anchor only if the space below, minus the gap to the
            // icon, is larger than the needed height; equal space sends it above.
            if (maxHeightShowUp > freeHeightUnderAnchorView2) {
                dialog.toggle(true);
                if (!isFullScreen) {
                    showYBottomIcon = statusBarHeight;
                }
                // Below: the top edge sits at the anchor's bottom less its bottom padding, less
                // the status bar when the window is not full screen.
                showYBottomIcon = (location[1] - showYBottomIcon) + anchorView.getHeight() - anchorView.getPaddingBottom();
                dialog.setIndicatorRightMarginForUp(indicatorRightMargin);
            } else {
                dialog.toggle(false);
                if (!isFullScreen) {
                    showYBottomIcon = statusBarHeight;
                }
                // Above: the top edge is the needed height above the anchor's top, less the status
                // bar, plus top padding; anchor at 1500, need 375, status bar 60 and padding 10
                // give 1075.
                showYBottomIcon = ((location[1] - freeHeightUnderAnchorView2) - showYBottomIcon) + anchorView.getPaddingTop();
                dialog.setIndicatorRightMarginForDown(indicatorRightMargin);
            }
            // The direction and the arrow margin are set before the dialog is built and shown at
            // the computed y, with x fixed at 0.
            dialog.initDislikeDialog();
            dialog.showAt(0, showYBottomIcon);
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {
        // Clears the shared instance; lastDialogRef is cleared only on the manager this is called
        // on.
        sDislikeDialogManager = null;
        this.lastDialogRef = null;
    }

    /**
     * Returns null when no dialog has been shown yet, after onDestroy, or once the dialog has been
     * collected.
     */
    public DislikeDialog getLastDislikeDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38882, new Class[0], DislikeDialog.class)) {
            return (DislikeDialog) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38882, new Class[0], DislikeDialog.class);
        }
        WeakReference<DislikeDialog> weakReference = this.lastDialogRef;
        if (weakReference != null) {
            return weakReference.get();
        }
        return null;
    }

    public boolean isFullScreen(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 38883, new Class[]{Activity.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 38883, new Class[]{Activity.class}, Boolean.TYPE)).booleanValue();
        }
        boolean ret = false;
        if (activity != null) {
            Window w = activity.getWindow();
            if (w != null) {
                WindowManager.LayoutParams attrs = w.getAttributes();
                // Tests Android's FLAG_FULLSCREEN bit (1024) in the window flags; a null activity,
                // window or attributes count as not full screen.
                if (attrs != null && (attrs.flags & 1024) == 1024) {
                    ret = true;
                }
            }
        }
        return ret;
    }
}
