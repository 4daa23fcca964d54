/*
 * Shows a themed modal prompt with a top image, a title, body text and two text buttons, cancel
 * and confirm, and reports show, open and cancel events through MobClickCombiner under the label
 * given to the constructor. The constructor inflates the layout and wires the views. Callers then
 * fill the content with setDialogContent or setContentText, attach the confirm action with
 * setConfirmText, and call show. Each text color is resolved through ThemeR with the current night
 * flag. Both buttons share one press-fade touch handler and close through tryDissmiss.
 */
package com.ss.android.article.base.feature.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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
import com.ss.android.theme.ThemeR;

/**
 * 权限相关弹窗
 */
public class TwoButtonPermissionDialog extends Dialog implements View.OnTouchListener {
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
     * Prefix for every reported label, e.g. a label of "camera" gives "camera_show", "camera_open"
     * and "camera_cancel".
     */
    String mLable;

    private FrameLayout mRoot;
    private ImageView mTopImage;
    private TextView mContentTitle;
    private TextView mContentText;
    private TextView mCancelText;
    private TextView mConfirmText;

    public TwoButtonPermissionDialog(Context context, String lable) {
        super(context, R.style.PermissionCustomDialog);
        // The layout must be set before initViews, since every findViewById there looks inside it.
        setContentView(R.layout.permission_alert_dialog_2);
        mContext = context;
        mLable = lable;
        initViews();
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34331, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34331, new Class[0], Void.TYPE);
            return;
        }
        mRoot = (FrameLayout) findViewById(R.id.root);
        mTopImage = (ImageView) findViewById(R.id.top_image);
        mContentTitle = (TextView) findViewById(R.id.content_title);
        mContentText = (TextView) findViewById(R.id.content_text);
        mCancelText = (TextView) findViewById(R.id.dialog_cancel);
        mConfirmText = (TextView) findViewById(R.id.dialog_confirm);

        // Cancel button: logs the cancel event, then closes through tryDissmiss rather than
        // calling dismiss directly.
        mCancelText.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            public void onClick(View paramView){
                if (PatchProxy.isSupport(new Object[]{paramView}, this, changeQuickRedirect, false, 34338, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{paramView}, this, changeQuickRedirect, false, 34338, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                MobClickCombiner.onEvent(TwoButtonPermissionDialog.this.mContext, "auth", TwoButtonPermissionDialog.this.mLable + "_cancel");
                TwoButtonPermissionDialog.this.tryDissmiss();
            }
        });
        // Night mode is read once, at construction. It halves the top image opacity and is passed
        // to ThemeR.getColor for each of the four text colors.
        boolean isNightMode = AppData.inst().isNightModeToggled();
        mRoot.setBackgroundResource(R.drawable.background_permission_dialog_2);
        mTopImage.setAlpha(isNightMode ? 0.5f : 1.0f);
        mContentTitle.setTextColor(ThemeR.getColor(mContext, R.color.ssxinzi1, isNightMode));
        mContentText.setTextColor(ThemeR.getColor(mContext, R.color.ssxinzi3, isNightMode));
        mCancelText.setTextColor(ThemeR.getColor(mContext, R.color.ssxinzi2, isNightMode));
        mConfirmText.setTextColor(ThemeR.getColor(mContext, R.color.ssxinzi5, isNightMode));

        // Both buttons share onTouch for press feedback; it returns false, so their click
        // listeners still run.
        mCancelText.setOnTouchListener(this);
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
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34332, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34332, new Class[0], Void.TYPE);
        } else if ((this.mContext instanceof Activity) && !((Activity)this.mContext).isFinishing() && isShowing()) {
            dismiss();
        }
    }

    /**
     * Sets the confirm label and its action; until this is called, tapping confirm only triggers
     * the fade. A later call replaces the earlier action.
     */
    public void setConfirmText(int resId, final View.OnClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(resId), listener}, this, changeQuickRedirect, false, 34333, new Class[]{Integer.TYPE, View.OnClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(resId), listener}, this, changeQuickRedirect, false, 34333, new Class[]{Integer.TYPE, View.OnClickListener.class}, Void.TYPE);
            return;
        }
        mConfirmText.setText(resId);
        mConfirmText.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            public void onClick(View paramView){
                if (PatchProxy.isSupport(new Object[]{paramView}, this, changeQuickRedirect, false, 34339, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{paramView}, this, changeQuickRedirect, false, 34339, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // The open event is logged first, then the caller's listener runs, then the dialog
                // closes. The listener is called without a null check, so it must not be null.
                MobClickCombiner.onEvent(TwoButtonPermissionDialog.this.mContext, "pop", TwoButtonPermissionDialog.this.mLable + "_open");
                listener.onClick(paramView);
                TwoButtonPermissionDialog.this.tryDissmiss();
            }
        });
    }

    /**
     * The image is set as the view's source and no drawable is kept, so show needs no animation
     * handling here.
     */
    public void setDialogContent(int imageResId, int titleResId, int contentTextId) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(imageResId), Integer.valueOf(titleResId), Integer.valueOf(contentTextId)}, this, changeQuickRedirect, false, 34334, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(imageResId), Integer.valueOf(titleResId), Integer.valueOf(contentTextId)}, this, changeQuickRedirect, false, 34334, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        mTopImage.setImageResource(imageResId);
        mContentTitle.setText(titleResId);
        mContentText.setText(contentTextId);
    }

    /**
     * Replaces only the body text, e.g. after setDialogContent, to show text built at run time.
     */
    public void setContentText(CharSequence text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, 34335, new Class[]{CharSequence.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, 34335, new Class[]{CharSequence.class}, Void.TYPE);
            return;
        }
        mContentText.setText(text);
    }

    @Override
    public void show() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34336, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34336, new Class[0], Void.TYPE);
            return;
        }
        super.show();
        // Logged on each call that reaches this line, so showing the dialog twice reports two show
        // events.
        MobClickCombiner.onEvent(this.mContext, MOBICLICK_EVENT_NAME, mLable + "_show");
    }

    public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
        if (PatchProxy.isSupport(new Object[]{paramView, paramMotionEvent}, this, changeQuickRedirect, false, 34337, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean)PatchProxy.accessDispatch(new Object[]{paramView, paramMotionEvent}, this, changeQuickRedirect, false, 34337, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        // Action 0 (ACTION_DOWN) fades the view to half opacity. Actions 1 (ACTION_UP) and 3
        // (ACTION_CANCEL) restore full opacity, so a press that slides off still resets. Other
        // actions leave the alpha unchanged.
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
