/*
 * Adapts the shared action dialog for the article detail screen. It supplies its own layout and
 * lets callers set the cancel button text before or after the button exists. Cancel taps are
 * reported to an optional listener before the base class handles them. In short-video mode, the
 * first row holds a fixed list of share actions when short-video sharing is enabled and is empty
 * otherwise. The second row holds dislike and report. Item and cancel clicks are ignored while
 * isViewValid returns false.
 */
package com.ss.android.article.base.feature.detail.view;

import android.app.Activity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.R;
import com.ss.android.article.base.app.setting.ConstantAppData;
import com.ss.android.article.base.ui.BaseActionDialog;
import com.ss.android.article.common.ConcernTypeConfig;
import com.ss.android.article.common.share.entry.Action;
import com.ss.android.article.share.dialog.BaseDialog;
import com.ss.android.article.share.entity.MoreItem;
import com.ss.android.article.share.entity.ShareAction;
import com.ss.android.article.share.utils.Utils;

import java.util.ArrayList;
import java.util.EnumSet;

public class DetailActionDialog extends BaseActionDialog {

    /**
     * Optional; it is called on a cancel tap before the base cancel handling runs.
     */
    private CancelBtnListener mCancelBtnListener;
    /**
     * Resource id saved by setCancelBtnText while mCancelBtn is still null. A value of 0 or below
     * means no text is pending.
     */
    private int mCancelStr;

    public DetailActionDialog(Activity activity, DetailActionListener actionListener,
            int uniqueType, String itemIds, DisplayMode displayMode, EnumSet<CtrlFlag> ctrlFlags) {
        super(activity, actionListener, uniqueType, itemIds, displayMode, ctrlFlags);
        setType(ConcernTypeConfig.getArchitecture());
    }

    @Override
    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35122, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35122, new Class[0], Void.TYPE);
            return;
        }
        super.init();
        // Applies text that was saved while the button was null, then sets the field to -1 so that
        // a later init does not apply it again.
        if (mCancelStr > 0) {
            mCancelBtn.setText(mCancelStr);
            mCancelStr = -1;
        }
        final AlphaAnimation shadowShowAnimation = new AlphaAnimation(0.0f, 1.0f);
        shadowShowAnimation.setDuration(600L);

        final AlphaAnimation shadowHideAnimation = new AlphaAnimation(1.0f, 0.0f);
        shadowHideAnimation.setInterpolator(new DecelerateInterpolator(2.0f));
        shadowHideAnimation.setDuration(400L);
    }

    @Override
    public int getLayout() {
        return R.layout.detail_action_dialog;
    }

    /**
     * 可在弹框显示前调用，此时先保存，init 时再设置
     *
     * @param resid 文字字符资源id
     */
    public void setCancelBtnText(int resid) {
        if (PatchProxy.isSupport(new Object[]{new Integer(resid)}, this, changeQuickRedirect, false, 35123, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(resid)}, this, changeQuickRedirect, false, 35123, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Ids of 0 or below are ignored, which matches the pending-value check in init.
        if (resid <= 0) {
            return;
        }
        // If the button exists, the text is applied at once; otherwise it is kept and applied in
        // init.
        if (mCancelBtn != null) {
            mCancelBtn.setText(resid);
        } else {
            mCancelStr = resid;
        }
    }

    @Override
    public boolean onMoreActionItemClick(MoreItem item, View view, BaseDialog dialog) {
        if (PatchProxy.isSupport(new Object[]{item, view, dialog}, this, changeQuickRedirect, false, 35124, new Class[]{MoreItem.class, View.class, BaseDialog.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{item, view, dialog}, this, changeQuickRedirect, false, 35124, new Class[]{MoreItem.class, View.class, BaseDialog.class}, Boolean.TYPE);
        }
        // When the view is no longer valid, the click is not handled and false is returned without
        // reaching the base class.
        if (!isViewValid()) {
            return false;
        }
        return super.onMoreActionItemClick(item, view, dialog);
    }

    @Override
    public void onCancleClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35125, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35125, new Class[0], Void.TYPE);
            return;
        }
        if (!isViewValid()) {
            return;
        }
        // The listener runs before super.onCancleClick, so it sees the dialog before the base
        // cancel handling.
        if (mCancelBtnListener != null) {
            mCancelBtnListener.onCancelClick();
        }
        super.onCancleClick();
    }

    @Override
    public void handleDisplayMode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35126, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35126, new Class[0], Void.TYPE);
            return;
        }
        // Only SHORT_VIDEO is changed here. Other modes keep their existing mLine1 and mLine2, and
        // in every mode the base handling runs after the lists are set.
        switch (mDisplayMode) {
            case SHORT_VIDEO:
                if (ConstantAppData.inst().isShortVideoShareEnable()) {
                    mLine1 =
                            Utils.asList(ShareAction.wxtimeline, ShareAction.wx, ShareAction.qq, ShareAction.qzone,
                                    ShareAction.link, ShareAction.copy_link);
                } else {
                    // An empty list gives a share row with no items when short-video sharing is
                    // off.
                    mLine1 = new ArrayList<>();
                }
                mLine2 = Utils.asList(Action.dislike, Action.report);
                break;

        }
        super.handleDisplayMode();
    }

    public void setCancelBtnListener(CancelBtnListener cancelBtnListener) {
        mCancelBtnListener = cancelBtnListener;
    }

    /**
     * Callback set through setCancelBtnListener; it is invoked from onCancleClick only while the
     * view is valid.
     */
    public interface CancelBtnListener {
        void onCancelClick();
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
