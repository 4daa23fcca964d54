/*
 * A non-cancelable dialog that shows a red-packet guide with a title, an amount, an open view and
 * a close view. The constructor applies a translucent no-title style, and init picks one of two
 * layouts. The new layout is used when the isNewUserLoginOptimize setting is on and the user is
 * not logged in; otherwise the older layout is used. For the older layout, a one-shot pre-draw
 * listener forces the root view to 300 by 400 dp. The setters write text and click handlers into
 * views found in init, and they skip any view that the chosen layout lacks.
 */
package com.ss.android.article.polaris;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.ui.SSDialog;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.ugc.R;

public class RedPacketGuideDialog extends SSDialog {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The content root; for the older layout it is resized in onPreDraw.
     */
    private View mRootView;

    /**
     * These views are null when the chosen layout has no view with that id; each setter checks for
     * this.
     */
    private View mOpenImg;
    private TextView mMoneyText;
    private TextView mRedPacketTitle;
    private View mCloseImg;

    public RedPacketGuideDialog(Activity activity) {
        super(activity, R.style.Translucent_NoTitle);
        // init runs inside the constructor, so the views are ready for the setters as soon as
        // construction returns.
        init();
    }

    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43570, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43570, new Class[0], Void.TYPE);
            return;
        }
        boolean isLogin = SpipeData.instance().isLogin();
        // Logged-in users get the older layout whatever the setting says.
        boolean isNewLoginLayout = AppData.inst().getAbSettings().isNewUserLoginOptimize() && !isLogin;
        setContentView(isNewLoginLayout ? com.ss.android.article.calendar.R.layout.dialog_redpacket_guide_new : com.ss.android.article.calendar.R.layout.dialog_redpacket_guide);
        // Neither back nor an outside touch dismisses the dialog, so closing it is left to the
        // listeners the caller supplies.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // These ids come from several modules' R classes, but all are looked up in the same
        // content view.
        mRootView = findViewById(com.ss.android.ad.R.id.root_view);
        mOpenImg = findViewById(com.ss.android.article.calendar.R.id.dialog_redpacket_open);
        mMoneyText = (TextView) findViewById(com.ss.android.article.calendar.R.id.dialog_redpacket_money_text);
        mRedPacketTitle = (TextView) findViewById(com.ss.android.article.calendar.R.id.dialog_redpacket_title);
        mCloseImg = findViewById(R.id.dialog_redpacket_close);

        // Only the older layout is size-corrected; the new layout keeps its own dimensions.
        if (!isNewLoginLayout) {
            mRootView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean onPreDraw() {
                    // The anonymous listener has its own patch field and id, separate from the
                    // dialog's.
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43575, new Class[0], Boolean.TYPE)) {
                        return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43575, new Class[0], Boolean.TYPE)).booleanValue();
                    }
                    // The listener removes itself first, so the check runs on the first draw pass
                    // only, even when it returns false.
                    mRootView.getViewTreeObserver().removeOnPreDrawListener(this);
                    // dp is converted to pixels, e.g. at density 2.0, 400 dp is 800 px and 300 dp
                    // is 600 px; the cast drops any fraction.
                    int dialogHeight = (int) UIUtils.dip2Px(getContext(), 400);
                    int dialogWidth = (int) UIUtils.dip2Px(getContext(), 300);
                    ViewGroup.LayoutParams layoutParams = mRootView.getLayoutParams();
                    if (layoutParams.height == dialogHeight && layoutParams.width == dialogWidth) {
                        // The size is already right, so this draw goes ahead.
                        return true;
                    } else {
                        // The toast appears only when Logger.debug() returns true.
                        if (Logger.debug()) {
                            ToastUtils.showToast(getContext(), "height or width is wrong, fixed");
                        }
                        layoutParams.width = dialogWidth;
                        layoutParams.height = dialogHeight;
                        mRootView.setLayoutParams(layoutParams);
                        // Returning false cancels this frame so the view is not drawn at the wrong
                        // size. setLayoutParams requests a new layout, and a later pass draws the
                        // corrected size.
                        return false;
                    }
                }
            });
        }
    }

    public void setRedPacketTitle(String title) {
        if (PatchProxy.isSupport(new Object[]{title}, this, changeQuickRedirect, false, 43571, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{title}, this, changeQuickRedirect, false, 43571, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Skipped when the layout has no title view.
        if (mRedPacketTitle != null) {
            mRedPacketTitle.setText(title);
        }
    }

    public void setMoneyText(String money) {
        if (PatchProxy.isSupport(new Object[]{money}, this, changeQuickRedirect, false, 43572, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{money}, this, changeQuickRedirect, false, 43572, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (mMoneyText != null) {
            mMoneyText.setText(money);
        }
    }

    /**
     * The negative action is bound to the close view and replaces any click listener set on it
     * earlier.
     */
    public void setOnNegativeListener(View.OnClickListener clickListener) {
        if (PatchProxy.isSupport(new Object[]{clickListener}, this, changeQuickRedirect, false, 43573, new Class[]{View.OnClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{clickListener}, this, changeQuickRedirect, false, 43573, new Class[]{View.OnClickListener.class}, Void.TYPE);
            return;
        }
        if (mCloseImg != null) {
            mCloseImg.setOnClickListener(clickListener);
        }
    }

    /**
     * The positive action is bound to the open view and replaces any click listener set on it
     * earlier.
     */
    public void setOnPositiveListener(View.OnClickListener clickListener) {
        if (PatchProxy.isSupport(new Object[]{clickListener}, this, changeQuickRedirect, false, 43574, new Class[]{View.OnClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{clickListener}, this, changeQuickRedirect, false, 43574, new Class[]{View.OnClickListener.class}, Void.TYPE);
            return;
        }
        if (mOpenImg != null) {
            mOpenImg.setOnClickListener(clickListener);
        }
    }

}
