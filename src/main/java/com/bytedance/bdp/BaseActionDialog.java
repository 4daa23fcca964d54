package com.bytedance.bdp;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.bytedance.bdp.service.R;

/**
 * A bottom dialog (BaseDialog2) with a title bar (cancel on the left, title, confirm on the right),
 * a divider and the content a subclass makes (createContentView). Confirm dismisses it and calls
 * onConfirm; cancel dismisses it and tells the cancel listener. Sizes are dp unless noted.
 */
public abstract class BaseActionDialog extends BaseDialog2<View> {
    public interface CancelListener {
        void onCancel();
    }

    protected int backgroundColor = 0xFFFFFFFF;
    protected int titleBarHeight = 44;
    protected int titleBarBackgroundColor = 0xFFF7F7F7;
    protected int textPadding = 16;
    protected int pressedTextColor = 0xFF9E9E9E;
    protected TextView cancelView;
    protected boolean cancelVisible = true;
    protected CharSequence cancelText;
    protected int cancelTextColor = 0xFF505050;
    protected int cancelTextSize = 15;
    protected TextView titleView;
    protected CharSequence titleText;
    protected int titleTextColor = 0xFF222222;
    protected int titleTextSize = 16;
    protected TextView confirmView;
    protected CharSequence confirmText;
    protected int confirmTextColor = 0xFF2A90D7;
    protected int confirmTextSize = 15;
    protected boolean dividerVisible = true;
    /** In pixels. */
    protected int dividerHeight = 1;
    protected int dividerColor = 0xFFE8E8E8;
    protected View contentView;
    protected int contentPaddingHorizontal = 0;
    protected int contentPaddingVertical = 8;

    private CancelListener cancelListener;

    public BaseActionDialog(Activity activity) {
        super(activity);
        cancelText = activity.getString(R.string.bdp_permission_cancel);
        confirmText = activity.getString(R.string.bdp_determine);
    }

    /** The view below the title bar, made once on the first show. */
    protected abstract View createContentView();

    /** The confirm button was tapped; the dialog is already dismissed. */
    protected abstract void onConfirm();

    public void setOnCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    void notifyCancel() {
        if (cancelListener != null) {
            cancelListener.onCancel();
        }
    }
}
