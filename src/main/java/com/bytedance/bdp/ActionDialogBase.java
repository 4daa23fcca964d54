/*
 * Holds the shared look and state of action dialogs: colors as ARGB ints, sizes, texts and the
 * cancel listener. Defaults come partly from field initializers and partly from the constructor.
 * The constructor runs after the super constructor and replaces the empty cancel and confirm texts
 * with localized strings. Subclasses implement createContentView and build, and notifyCancel
 * forwards a cancel to whatever listener was last set, if any.
 */
package com.bytedance.bdp;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.bytedance.bdp.service.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Base for action dialogs with a title, an optional message and cancel/confirm buttons. Subclasses
 * supply the content view through createContentView(); build() is what confirm does. BottomDialogBase
 * lays it out from the fields below (sizes in dp unless noted).
 */
public abstract class ActionDialogBase<V extends View> extends BottomDialogBase<View> {
    /**
     * Robust patch hook; when a patch is installed, PatchProxy redirects notifyCancel to it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    protected TextView titleView;
    protected View headerView;
    protected View buttonsView;

    protected boolean cancelVisible;

    /**
     * Light grey by default; the constructor sets it together with the 1-pixel divider height.
     */
    protected int dividerColor;
    /** In pixels. */
    protected int dividerHeight;
    protected boolean dividerVisible = true;
    /**
     * Opaque white dialog background; the title bar defaults to light grey and 44 dp high.
     */
    protected int backgroundColor = 0xFFFFFFFF;
    protected int titleBarHeight = 44;
    protected int titleBarBackgroundColor = 0xFFF7F7F7;
    protected int textPadding = 16;
    protected int pressedTextColor = 0xFF9E9E9E;
    protected TextView cancelView;
    protected int cancelTextSize = 15;
    protected int titleTextSize = 16;
    protected TextView confirmView;
    protected int confirmTextSize = 15;
    protected View contentView;
    protected int contentPaddingHorizontal = 0;
    protected int contentPaddingVertical = 8;


    protected int buttonColor;
    protected int buttonHeight;

    protected int textSize;
    protected int paddingLeft;
    protected int paddingTop;
    protected boolean showTitle;
    protected CharSequence cancelText;
    protected CharSequence confirmText;
    protected CharSequence titleText;
    protected int cancelTextColor;
    protected int confirmTextColor;
    protected int titleTextColor;
    protected int titleGravity;
    private CancelListener cancelListener;
    protected int messageColor;
    protected int messageGravity;
    protected int messagePaddingTop;
    protected TextView messageView;
    protected int selectedIndex;


    /**
     * Sets the remaining defaults. Cancel, confirm, title and message colors all start as the same
     * blue, 0xFF2A90D7. The cancel and confirm labels are read from the activity's string
     * resources, so the activity must resolve those ids.
     */
    public ActionDialogBase(Activity activity) {
        super(activity);

        cancelVisible = true;
        dividerColor = 0xFFE8E8E8;
        dividerHeight = 1;

        buttonColor = 0xFFFFFFFF;
        buttonHeight = 40;

        textSize = 15;
        paddingLeft = 0;
        paddingTop = 0;
        showTitle = true;
        cancelText = "";
        confirmText = "";
        titleText = "";
        cancelTextColor = 0xFF2A90D7;
        confirmTextColor = 0xFF2A90D7;
        titleTextColor = 0xFF2A90D7;
        messageColor = 0xFF2A90D7;
        titleGravity = Gravity.CENTER;
        messageGravity = Gravity.CENTER;
        messagePaddingTop = 0;
        selectedIndex = -1;
        // These overwrite the empty strings assigned a few lines above, so the labels follow the
        // activity's locale.
        cancelText = activity.getString(R.string.bdp_permission_cancel);
        confirmText = activity.getString(R.string.bdp_determine);
    }

    /**
     * Replaces any earlier listener; passing null makes notifyCancel do nothing.
     */
    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    /**
     * Returns the view placed in the dialog body. Its type V is bound by the subclass, while the
     * superclass is typed on plain View.
     */
    public abstract V createContentView();

    /**
     * Calls onCancel on the current listener and does nothing when none is set.
     */
    public void notifyCancel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6998, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6998, new Class[0], Void.TYPE);
        } else if (this.cancelListener != null) {
            this.cancelListener.onCancel();
        }
    }

    public abstract void build();

    /**
     * Callback for the dialog being cancelled, invoked through notifyCancel.
     */
    public interface CancelListener {
        void onCancel();
    }
}
