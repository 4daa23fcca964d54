/*
 * Holds the shared settings for a bottom dialog with cancel and confirm buttons, an optional
 * divider, and title and message text. It sends cancellation to a single optional listener.
 * Subclasses implement init and initDialog. The constructor fills the two button labels from
 * string resources, and every other protected field keeps the default given on its declaration.
 */
package com.bytedance.bdp;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.R;

/**
 * V is used only as the return type of initDialog; the superclass stays BottomDialog<View>
 * whatever V is.
 */
public abstract class ActionDialog<V extends View> extends BottomDialog<View> {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected View contentView;
    protected View dividerView;
    protected TextView cancelButton;
    protected TextView confirmButton;
    protected boolean showCancel = true;
    protected int backgroundColor = -1513240;
    protected int dividerHeight = 1;
    protected int maxLines = -1;
    protected int paddingHorizontal = 40;
    protected int textSize = 15;
    protected int marginTop = 0;
    protected int marginBottom = 0;
    protected boolean showDivider = true;
    protected CharSequence cancelText = "";
    protected CharSequence confirmText = "";
    protected CharSequence titleText = "";
    protected int cancelTextColor = -13987625;
    protected int confirmTextColor = -13987625;
    protected int titleColor = -13987625;
    protected int messageColor = -13987625;
    protected int titleGravity = 17;
    protected int messageGravity = 17;
    protected int titlePadding = 0;
    protected int buttonIndex = -1;
    /**
     * There is a single slot, so setCancelListener replaces any earlier listener, and passing null
     * stops notifications.
     */
    private CancelListener cancelListener;

    public interface CancelListener {
        void onCancel();
    }

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public abstract void init();

    public abstract V initDialog();

    public ActionDialog(Activity activity) {
        super(activity);
        // These calls replace the empty-string defaults, so activity must be non-null and able to
        // resolve both resources when the dialog is constructed.
        this.cancelText = activity.getString(R.string.microapp_m_permission_cancel);
        this.confirmText = activity.getString(R.string.microapp_m_determine);
    }

    public void cancel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5249, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5249, new Class[0], Void.TYPE);
            return;
        }
        if (this.cancelListener != null) {
            this.cancelListener.onCancel();
        }
    }
}
