/*
 * Shows a themed modal prompt with a top image, a title, body text, a close icon and one confirm
 * button, and reports show, open and cancel events through MobClickCombiner under the label passed
 * to the constructor. The constructor inflates the layout and wires the views. Callers then fill
 * the dialog with setDialogContent or setContentText, attach the confirm action with
 * setConfirmText, and call show. If the top image is an AnimationDrawable, show starts it and
 * dismiss stops it. Both buttons share one touch handler that fades them while pressed, and both
 * close the dialog through tryDissmiss.
 */
package com.ss.android.article.base.feature.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.R;
import com.ss.android.article.base.app.AppData;
import com.ss.android.calendar.applog.MobClickCombiner;

public class PushGuideDialog extends Dialog implements View.OnTouchListener {
    /**
     * Every method here checks this first: when PatchProxy.isSupport returns true, accessDispatch
     * handles the call and the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;


    /**
     * Event name for the show and open reports; cancel taps report under "auth" instead.
     */
    private static final String MOBICLICK_EVENT_NAME = "pop";
    Context mContext;
    /**
     * Prefix for every reported label, e.g. a label of "push" gives "push_show", "push_open" and
     * "push_cancel".
     */
    String mLable;

    private FrameLayout mRoot;
    private ImageView mTopImage;
    private ImageView mCancelIv;
    private TextView mContentTitle;
    private TextView mContentText;
    private TextView mConfirmText;
    /**
     * Kept from setDialogContent so that show and dismiss can start and stop it when it is an
     * AnimationDrawable; it is null until that call.
     */
    private Drawable mDrawable;

    public PushGuideDialog(Context context, String lable) {
        super(context, R.style.PermissionCustomDialog);
        // The layout must be set before initViews, since every findViewById there looks inside it.
        setContentView(R.layout.dialog_push_guide);
        mContext = context;
        mLable = lable;
        initViews();
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34340, new Class[0],
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34340, new Class[0],
                    Void.TYPE);
            return;
        }
        mRoot = (FrameLayout) findViewById(R.id.root);
        mTopImage = (ImageView) findViewById(R.id.top_image);
        mContentTitle = (TextView) findViewById(R.id.content_title);
        mContentText = (TextView) findViewById(R.id.content_text);
        mCancelIv = (ImageView) findViewById(R.id.dialog_cancel);
        mConfirmText = (TextView) findViewById(R.id.dialog_confirm);

        // Close icon: logs the cancel event, then closes through tryDissmiss rather than calling
        // dismiss directly.
        mCancelIv.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View paramView) {
                if (PatchProxy.isSupport(new Object[]{paramView}, this, changeQuickRedirect, false, 34348, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{paramView}, this, changeQuickRedirect, false, 34348, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                MobClickCombiner.onEvent(PushGuideDialog.this.mContext, "auth", PushGuideDialog.this.mLable + "_cancel");
                PushGuideDialog.this.tryDissmiss();
            }
        });
        // Night mode is read once, at construction; nothing here updates the views if it changes
        // later.
        boolean isNightMode = AppData.inst().isNightModeToggled();
        mRoot.setBackgroundResource(R.drawable.background_permission_dialog_2);
        // Night mode halves the opacity of the top image and the close icon, while the text colors
        // come straight from resources with no night flag.
        mTopImage.setAlpha(isNightMode ? 0.5f : 1.0f);
        mCancelIv.setAlpha(isNightMode ? 0.5f : 1f);
        mContentTitle.setTextColor(mContext.getResources().getColor(R.color.ssxinzi1));
        mContentText.setTextColor(mContext.getResources().getColor(R.color.ssxinzi3));
        mConfirmText.setTextColor(mContext.getResources().getColor(R.color.ssxinzi5));

        // Both buttons share onTouch for press feedback; it returns false, so their click
        // listeners still run.
        mCancelIv.setOnTouchListener(this);
        mConfirmText.setOnTouchListener(this);
        // A tap outside cancels the dialog without going through either click listener, so no
        // cancel event is logged.
        setCanceledOnTouchOutside(true);
    }

    /**
     * Dismisses only when the context is an Activity that is not finishing and the dialog is
     * showing; with any other context, or once the Activity is finishing, the call does nothing.
     */
    void tryDissmiss() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34341, new Class[0],
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34341, new Class[0],
                    Void.TYPE);
        } else if ((this.mContext instanceof Activity) && !((Activity) this.mContext).isFinishing() && isShowing()) {
            dismiss();
        }
    }

    /**
     * Sets the confirm label and its action; until this is called, tapping confirm only triggers
     * the fade. A later call replaces the earlier action.
     */
    public void setConfirmText(int resId, final View.OnClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(resId), listener}, this, changeQuickRedirect, false,
                34342, new Class[]{Integer.TYPE, View.OnClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(resId), listener}, this, changeQuickRedirect,
                    false, 34342, new Class[]{Integer.TYPE, View.OnClickListener.class}, Void.TYPE);
            return;
        }
        mConfirmText.setText(resId);
        mConfirmText.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View paramView) {
                if (PatchProxy.isSupport(new Object[]{paramView}, this, changeQuickRedirect, false, 34349, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{paramView}, this, changeQuickRedirect, false, 34349, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // The open event is logged first, then the caller's listener runs, then the dialog
                // closes. The listener is called without a null check, so it must not be null.
                MobClickCombiner.onEvent(PushGuideDialog.this.mContext, "pop", PushGuideDialog.this.mLable + "_open");
                listener.onClick(paramView);
                PushGuideDialog.this.tryDissmiss();
            }
        });
    }

    /**
     * The image is applied as the view's background rather than its source, and the drawable is
     * kept in mDrawable so show and dismiss can control its animation.
     */
    public void setDialogContent(int imageResId, int titleResId, int contentTextId) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(imageResId), Integer.valueOf(titleResId), Integer.valueOf(contentTextId)}, this, changeQuickRedirect, false, 34343, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(imageResId), Integer.valueOf(titleResId), Integer.valueOf(contentTextId)}, this, changeQuickRedirect, false, 34343, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        mDrawable = mContext.getResources().getDrawable(imageResId);
        mTopImage.setBackgroundDrawable(mDrawable);
        mContentTitle.setText(titleResId);
        mContentText.setText(contentTextId);
    }

    /**
     * Replaces only the body text, e.g. after setDialogContent, to show text built at run time.
     */
    public void setContentText(CharSequence text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, 34344, new Class[]{CharSequence.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, 34344, new Class[]{CharSequence.class}, Void.TYPE);
            return;
        }
        mContentText.setText(text);
    }

    @Override
    public void show() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34345, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34345, new Class[0], Void.TYPE);
            return;
        }
        super.show();
        // Starts the animation only after the window is shown, and skips it if it is already
        // running.
        if (mDrawable != null && mDrawable instanceof AnimationDrawable) {
            AnimationDrawable mAnimation = (AnimationDrawable) mDrawable;
            if (!mAnimation.isRunning()) {
                mAnimation.start();
            }
        }
        // Logged on each call that reaches this line, so showing the dialog twice reports two show
        // events.
        MobClickCombiner.onEvent(this.mContext, MOBICLICK_EVENT_NAME, mLable + "_show");
    }

    @Override
    public void dismiss() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34346, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34346, new Class[0], Void.TYPE);
            return;
        }
        // Stops a running animation before the window is removed.
        if (mDrawable != null && mDrawable instanceof AnimationDrawable) {
            AnimationDrawable mAnimation = (AnimationDrawable) mDrawable;
            if (mAnimation.isRunning()) {
                mAnimation.stop();
            }
        }
        super.dismiss();
    }

    public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
        if (PatchProxy.isSupport(new Object[]{paramView, paramMotionEvent}, this, changeQuickRedirect, false, 34347, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{paramView, paramMotionEvent}, this, changeQuickRedirect, false, 34347, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        // Action 0 (ACTION_DOWN) fades the view to half opacity. Actions 1 (ACTION_UP) and 3
        // (ACTION_CANCEL) restore full opacity, so a press that slides off and ends in cancel
        // still resets. Other actions, such as ACTION_MOVE, leave the alpha unchanged.
        switch (paramMotionEvent.getAction()) {
            case 1:
            case 3:
                paramView.setAlpha(1f);
                break;
            case 0:
                paramView.setAlpha(0.5f);
                break;
        }
        return false;
    }
}
