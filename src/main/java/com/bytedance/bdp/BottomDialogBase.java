/*
 * Builds a bottom-anchored sheet dialog with a title bar that holds cancel and confirm buttons and
 * a centered title, an optional divider and a content area. The constructor measures the screen
 * width and a 280dp height, then initDialog creates the Dialog and an empty FrameLayout container
 * sized to those values. The first show(), or any show while the activity is finishing, fills the
 * container from the settings of the ActionDialogBase subclass; later shows only redisplay the
 * dialog. Back-key presses and dismiss events both end in dismissing the same Dialog.
 */
package com.bytedance.bdp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.bdp.bdpbase.util.DensityUtils;
import com.tt.miniapphost.R;

public abstract class BottomDialogBase<V extends View> implements DialogInterface.OnDismissListener, DialogInterface.OnKeyListener {
    protected Activity activity;
    private Dialog dialog;
    /**
     * Holds the whole sheet as the dialog's content view; show() replaces its children each time
     * it builds.
     */
    private FrameLayout container;
    protected int screenWidth;
    /**
     * Height in pixels for the container, set once in the constructor to 280dp converted by
     * dip2px.
     */
    private int fixedHeight;
    /**
     * Becomes true after the first full build, so that later show() calls skip rebuilding while
     * the activity is alive.
     */
    private boolean showing = false;

    /**
     * 初始化内部的Dialog
     */
    private void initDialog() {
        container = new FrameLayout(activity);
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        //初始化一个宽高都为包裹内容的父布局
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        container.setFocusable(true);
        container.setFocusableInTouchMode(true);
        dialog = new Dialog(activity, R.style.microapp_i_titlemenudialog);
        // Both cancel flags are on, so an outside tap or a back press can close the sheet; this
        // instance also receives key and dismiss events.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setOnKeyListener(this);
        dialog.setOnDismissListener(this);

        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // requestFeature has to run before setContentView, because Android throws if a window
            // feature is requested after content is set.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setContentView(container);
        }

        // Net effect of the checks below: width is always screenWidth, and height becomes
        // fixedHeight unless that is 0, in which case it stays WRAP_CONTENT. For example, with
        // fixedHeight 840 the sheet is screenWidth wide and 840 pixels tall.
        int width = this.screenWidth;
        int fixed = fixedHeight;
        if (width != 0 || fixed != 0) {
            if (width == 0) {
                width = this.screenWidth;
                height = fixed;
            } else if (fixed != 0) {
                height = fixed;
            }
        }

        // The container already carries WRAP_CONTENT params from above, so they are normally
        // updated in place; the null branch covers a container without params.
        ViewGroup.LayoutParams params = container.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        } else {
            params.width = width;
            params.height = height;
        }
        container.setLayoutParams(params);
    }

    public BottomDialogBase(Activity activity) {
        this.activity = activity;
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        this.screenWidth = metrics.widthPixels;
        fixedHeight = (int) DensityUtils.dip2px(activity, 280.0F);
        // screenWidth and fixedHeight must be assigned before this call, because initDialog reads
        // both to size the container.
        initDialog();
    }

    public void setOnDismissListener(final DialogInterface.OnDismissListener listener) {
        // Replaces the dismiss listener set in initDialog with a wrapper that still runs this
        // class's onDismiss before the given listener, so the base dismiss handling is kept.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                BottomDialogBase.this.onDismiss(dialog);
                listener.onDismiss(dialog);
            }
        });
    }

    /**
     * dismiss当前dialog
     */
    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * 展示当前dialog，首次展示时构建界面
     */
    public final void show() {
        // The built layout is reused only after a full build and while the activity is not
        // finishing; otherwise the whole view tree is rebuilt from the current ActionDialogBase
        // fields.
        if (showing && !activity.isFinishing()) {
            dialog.show();
        } else {
            // Everything below reads its settings from ActionDialogBase, so this path requires
            // the instance to be one.
            ActionDialogBase actionDialog = (ActionDialogBase) this;
            LinearLayout rootLayout = new LinearLayout(actionDialog.activity);
            rootLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            rootLayout.setBackgroundColor(actionDialog.backgroundColor);
            rootLayout.setOrientation(LinearLayout.VERTICAL);
            rootLayout.setGravity(Gravity.CENTER);
            rootLayout.setPadding(0, 0, 0, 0);
            rootLayout.setClipToPadding(false);

            //标题栏
            RelativeLayout titleBar = new RelativeLayout(actionDialog.activity);
            // titleBarHeight and textPadding are dp values and are converted to pixels here.
            int titleBarHeight = (int) DensityUtils.dip2px(actionDialog.activity, actionDialog.titleBarHeight);
            titleBar.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, titleBarHeight));
            titleBar.setBackgroundColor(actionDialog.titleBarBackgroundColor);
            titleBar.setGravity(Gravity.CENTER_VERTICAL);

            //左侧取消按钮
            actionDialog.cancelView = new TextView(actionDialog.activity);
            actionDialog.cancelView.setVisibility(actionDialog.cancelVisible ? View.VISIBLE : View.GONE);
            RelativeLayout.LayoutParams cancelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            cancelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            cancelParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            actionDialog.cancelView.setLayoutParams(cancelParams);
            actionDialog.cancelView.setBackgroundColor(Color.TRANSPARENT);
            actionDialog.cancelView.setGravity(Gravity.CENTER);
            int textPadding = (int) DensityUtils.dip2px(actionDialog.activity, actionDialog.textPadding);
            actionDialog.cancelView.setPadding(textPadding, 0, textPadding, 0);
            if (!TextUtils.isEmpty(actionDialog.cancelText)) {
                actionDialog.cancelView.setText(actionDialog.cancelText);
            }
            // The color state list switches the text to pressedTextColor while the view is
            // pressed.
            actionDialog.cancelView.setTextColor(DensityUtils.createColorStateList(actionDialog.cancelTextColor, actionDialog.pressedTextColor));
            int cancelTextSize = actionDialog.cancelTextSize;
            // A size of 0 keeps the TextView's default text size; the same rule applies to the
            // title and confirm sizes.
            if (cancelTextSize != 0) {
                actionDialog.cancelView.setTextSize(cancelTextSize);
            }
            actionDialog.cancelView.setOnClickListener(new CancelClickListener(actionDialog));
            titleBar.addView(actionDialog.cancelView);

            //中间标题
            if (actionDialog.titleView == null) {
                TextView titleView = new TextView(actionDialog.activity);
                RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                titleParams.rightMargin = titleParams.leftMargin = (int) DensityUtils.dip2px(actionDialog.activity, actionDialog.textPadding);
                titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                titleParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                titleView.setLayoutParams(titleParams);
                titleView.setGravity(Gravity.CENTER);
                if (!TextUtils.isEmpty(actionDialog.titleText)) {
                    titleView.setText(actionDialog.titleText);
                }
                titleView.setTextColor(actionDialog.titleTextColor);
                int titleTextSize = actionDialog.titleTextSize;
                if (titleTextSize != 0) {
                    titleView.setTextSize(titleTextSize);
                }
                actionDialog.titleView = titleView;
            }
            titleBar.addView(actionDialog.titleView);

            //右侧确认按钮
            actionDialog.confirmView = new TextView(actionDialog.activity);
            RelativeLayout.LayoutParams confirmParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            confirmParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            confirmParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            actionDialog.confirmView.setLayoutParams(confirmParams);
            actionDialog.confirmView.setBackgroundColor(Color.TRANSPARENT);
            actionDialog.confirmView.setGravity(Gravity.CENTER);
            actionDialog.confirmView.setPadding(textPadding, 0, textPadding, 0);
            if (!TextUtils.isEmpty(actionDialog.confirmText)) {
                actionDialog.confirmView.setText(actionDialog.confirmText);
            }
            actionDialog.confirmView.setTextColor(DensityUtils.createColorStateList(actionDialog.confirmTextColor, actionDialog.pressedTextColor));
            int confirmTextSize = actionDialog.confirmTextSize;
            if (confirmTextSize != 0) {
                actionDialog.confirmView.setTextSize(confirmTextSize);
            }
            actionDialog.confirmView.setOnClickListener(new ConfirmClickListener(actionDialog));
            titleBar.addView(actionDialog.confirmView);
            rootLayout.addView(titleBar);

            //分割线
            if (actionDialog.dividerVisible) {
                View divider = new View(actionDialog.activity);
                // dividerHeight is used directly as pixels, without the dp conversion applied to
                // the other dimensions.
                divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, actionDialog.dividerHeight));
                divider.setBackgroundColor(actionDialog.dividerColor);
                rootLayout.addView(divider);
            }

            //内容区域
            if (actionDialog.contentView == null) {
                actionDialog.contentView = actionDialog.createContentView();
            }
            int contentPaddingHorizontal = actionDialog.contentPaddingHorizontal;
            int horizontalPadding;
            // A padding of 0 or less gives no padding; a positive value is taken as dp and
            // converted to pixels.
            if (contentPaddingHorizontal > 0) {
                horizontalPadding = (int) DensityUtils.dip2px(actionDialog.activity, contentPaddingHorizontal);
            } else {
                horizontalPadding = 0;
            }
            int contentPaddingVertical = actionDialog.contentPaddingVertical;
            int verticalPadding;
            if (contentPaddingVertical > 0) {
                verticalPadding = (int) DensityUtils.dip2px(actionDialog.activity, contentPaddingVertical);
            } else {
                verticalPadding = 0;
            }
            actionDialog.contentView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
            // A reused content view may still be attached to the previous root layout, and it has
            // to be detached first because addView throws when the child already has a parent.
            ViewGroup parent = (ViewGroup) actionDialog.contentView.getParent();
            if (parent != null) {
                parent.removeView(actionDialog.contentView);
            }
            // Height 0 with weight 1 lets the content fill whatever space is left under the title
            // bar and divider within the container's height.
            rootLayout.addView(actionDialog.contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0F));

            // Clearing the container drops any earlier root layout before the new one is added.
            container.removeAllViews();
            container.addView(rootLayout);
            showing = true;
            dialog.show();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Dismisses the wrapped dialog, whatever DialogInterface the callback was given.
        this.dialog.dismiss();
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the key-down of the back key dismisses; returning false leaves the event
        // unconsumed, so the dialog's own back handling still runs.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            this.dialog.dismiss();
        }
        return false;
    }

    public Context getContext() {
        // Returns the dialog's context, which is created with the dialog style rather than being
        // the activity itself.
        return dialog.getContext();
    }
}
