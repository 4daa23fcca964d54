/*
 * Shows a modal confirmation dialog that scales and fades in when shown and has a matching hide
 * animation. It has an optional title, a content text, a confirm button and an optional cancel
 * button. ModalDialogBuilder collects the settings and build passes the builder to the private
 * constructor, which applies cancelability and then calls initContent. initContent inflates the
 * layout, prepares both AnimatorSets, wires the buttons and the cancel listener to helper
 * listeners that receive this dialog, and sizes the content view from screen width and
 * orientation. show depends on that setup because it starts showAnimatorSet.
 */
package com.bytedance.bdp;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.bdp.bdpbase.util.DensityUtils;
import com.bytedance.bdp.bdpbase.util.HexUtils;
import com.bytedance.bdp.bdpbase.util.SystemInfoUtils;
import com.bytedance.bdp.service.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 确认弹出框，带显示和隐藏动画
 */
public class ModalDialog extends Dialog {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Copied from the builder in initContent; either may be null when the matching builder setter
     * was not called.
     */
    CancelCallback cancelCallback;
    ConfirmCallback confirmCallback;
    private AnimatorSet showAnimatorSet;
    /**
     * Fades alpha out over 150 ms while scaling both axes to zero over 450 ms; nothing in this
     * class starts it.
     */
    AnimatorSet hideAnimatorSet;

    private ModalDialog(ModalDialogBuilder builder) {
        // The builder's activity is the dialog context; touches outside never cancel, while
        // back-key cancel follows builder.cancelable, which defaults to false.
        super(builder.activity, R.style.bdp_DialogTheme);
        this.setCancelable(builder.cancelable);
        this.setCanceledOnTouchOutside(false);
        initContent(builder);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (PatchProxy.isSupport(new Object[]{new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5623, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5623, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        // On gaining focus, requests a new layout of the decor view when a bit in its measured
        // state is set, so the window is measured again.
        if (hasFocus && null != getWindow() && null != getWindow().getDecorView() && (getWindow().getDecorView().getMeasuredState() & 16777216) != 0) {
            getWindow().getDecorView().requestLayout();
        }
    }

    @Override
    public void show() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5624, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5624, new Class[0], Void.TYPE);
            return;
        }
        // The dialog is shown first and only then animated from alpha 0 and scale 0 up to full
        // size, so the content appears by growing from nothing.
        super.show();
        this.showAnimatorSet.start();
    }

    /**
     * 初始化弹出框内容
     */
    private void initContent(ModalDialogBuilder builder) {
        if (PatchProxy.isSupport(new Object[]{builder}, this, changeQuickRedirect, false, 5622, new Class[]{ModalDialogBuilder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{builder}, this, changeQuickRedirect, false, 5622, new Class[]{ModalDialogBuilder.class}, Void.TYPE);
            return;
        }
        View contentView = View.inflate(this.getContext(), R.layout.bdp_title_modal_dialog, null);
        this.setContentView(contentView);
        //显示动画
        showAnimatorSet = new AnimatorSet();
        // Alpha reaches 1 in 100 ms while both scales take 350 ms; the set-level interpolator
        // gives all three the same curve.
        showAnimatorSet.play(ObjectAnimator.ofFloat(contentView, "alpha", 0.0f, 1.0f).setDuration(100))
                .with(ObjectAnimator.ofFloat(contentView, "scaleX", 0.0f, 1.0f).setDuration(350))
                .with(ObjectAnimator.ofFloat(contentView, "scaleY", 0.0f, 1.0f).setDuration(350));
        showAnimatorSet.setInterpolator(new CubicBezierInterpolator2(0.14f, 1.0f, 0.34f, 1.0f));
        //隐藏动画
        hideAnimatorSet = new AnimatorSet();
        Animator hideAlphaAnimator = ObjectAnimator.ofFloat(contentView, "alpha", 1.0f, 0.0f).setDuration(150);
        hideAnimatorSet.play(hideAlphaAnimator)
                .with(ObjectAnimator.ofFloat(contentView, "scaleX", 1.0f, 0.0f).setDuration(450))
                .with(ObjectAnimator.ofFloat(contentView, "scaleY", 1.0f, 0.0f).setDuration(450));
        hideAnimatorSet.setInterpolator(new CubicBezierInterpolator2(0.14f, 1.0f, 0.34f, 1.0f));
        // Only the alpha animator carries the dismiss listener, so its callbacks follow the 150 ms
        // fade, not the 450 ms scale animations.
        hideAlphaAnimator.addListener(new DialogDismissListener(this));

        //修正大小、位置
        boolean hasTitle = !TextUtils.isEmpty(builder.title);
        // A title above the content gives an 8 dp gap and no title gives 24 dp; DensityUtils
        // converts this to pixels for the container's top margin.
        final int topMargin = (int) DensityUtils.dpToPx(builder.activity, hasTitle ? 8 : 24); // dp
        LinearLayout.LayoutParams contentLp =
                (LinearLayout.LayoutParams) contentView.findViewById(R.id.bdp_sv_content_container).getLayoutParams();
        contentLp.topMargin = topMargin;

        //设置标题
        TextView titleView = contentView.findViewById(R.id.bdp_tv_title);
        titleView.setVisibility(hasTitle ? View.VISIBLE : View.GONE);
        titleView.setText(builder.title);

        //设置内容
        TextView contentTextView = (TextView) contentView.findViewById(R.id.bdp_tv_content);
        contentTextView.setText(builder.content);

        //设置获取用户回调
        confirmCallback = builder.confirmCallback;
        cancelCallback = builder.cancelCallback;

        final TextView cancelTextView = (TextView) contentView.findViewById(R.id.bdp_tv_cancel);
        TextView confirmTextView = (TextView) contentView.findViewById(R.id.bdp_tv_confirm);
        View div2 = contentView.findViewById(R.id.bdp_div_2);

        // Button text is passed through HexUtils.truncate with a limit of 8; an empty result falls back to
        // the bdp_confirm string.
        String confirmText = HexUtils.truncate(builder.confirmText, 8, false, null);
        if (TextUtils.isEmpty(confirmText)) {
            confirmText = getContext().getText(R.string.bdp_confirm).toString();
        }

        // Button colours are strings from ColorTheme parsed by Color.parseColor, which throws
        // IllegalArgumentException for a value it cannot parse.
        confirmTextView.setTextColor(Color.parseColor(ColorTheme.getInstance().getRedColor()));
        confirmTextView.setText(confirmText);
        confirmTextView.setOnClickListener(new ModalConfirmClickListener(this));

        String cancelText = HexUtils.truncate(builder.cancelText, 8, false, null);
        // The cancel button and the divider div2 are hidden together when the truncated text is
        // empty or showCancel is false. The text and click listener are still set on the hidden
        // view.
        if (TextUtils.isEmpty(cancelText) || !builder.showCancel) {
            cancelTextView.setVisibility(View.GONE);
            div2.setVisibility(View.GONE);
        }

        cancelTextView.setTextColor(Color.parseColor(ColorTheme.getInstance().getBlackColor()));
        cancelTextView.setText(cancelText);
        cancelTextView.setOnClickListener(new StartClickListener(this));

        // Dialog cancellation, such as the back key when allowed, goes to
        // ModalDialogCancelListener, separate from the cancel button's StartClickListener.
        this.setOnCancelListener(new ModalDialogCancelListener(this));

        //界面大小
        Context context = this.getContext();
        boolean isLandScape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        int screenWidth = SystemInfoUtils.getScreenWidth(context);
        // rate scales the portrait layout from a base screen width. For example, a 1080 px screen
        // and a base width dimension of 720 px give 1.5, so width, max height and minimum height
        // become 1.5 times their base dimensions.
        float rate = screenWidth / context.getResources().getDimension(R.dimen.bdp_modal_dialog_base_screen_width);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        // Landscape ignores rate and uses the base width unchanged.
        layoutParams.width = (int) (isLandScape ? context.getResources().getDimension(R.dimen.bdp_modal_dialog_base_width) :
                rate * context.getResources().getDimension(R.dimen.bdp_modal_dialog_base_width));
        // Landscape caps height at 70% of the screen height, for example 756 px on a 1080 px tall
        // screen; portrait scales the base max height by rate.
        final int maxHeight = (int) (isLandScape ? SystemInfoUtils.getScreenHeight(context) * 0.7 :
                rate * context.getResources().getDimension(R.dimen.bdp_modal_dialog_base_max_height));
        // Measures with the width as an upper bound and an unbounded height, so getMeasuredHeight
        // gives the natural content height used by the three-way choice below.
        contentView.measure(View.MeasureSpec.makeMeasureSpec(layoutParams.width, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int minimumHeight = (int) (isLandScape ? context.getResources().getDimension(R.dimen.bdp_modal_dialog_base_minimum_height) :
                rate * context.getResources().getDimension(R.dimen.bdp_modal_dialog_base_minimum_height));
        //如果高度不够按最小标准显示
        if (contentView.getMeasuredHeight() < minimumHeight) {
            layoutParams.height = minimumHeight;
            //没有标题的也需要特殊适配
            if (TextUtils.isEmpty(builder.title)) {
                // Without a title, the content is centred in the extra space: the top margin set
                // earlier is reset to 0, the bottom padding is removed and gravity becomes CENTER.
                // The cast requires the text view's parent to use FrameLayout params.
                contentTextView = contentView.findViewById(R.id.bdp_tv_content);

                contentLp = (LinearLayout.LayoutParams) findViewById(R.id.bdp_sv_content_container).getLayoutParams();
                contentLp.topMargin = 0;

                contentTextView.setPadding(
                        contentTextView.getPaddingLeft(),
                        contentTextView.getPaddingTop(),
                        contentTextView.getPaddingRight(),
                        0
                );
                ((FrameLayout.LayoutParams) contentTextView.getLayoutParams()).gravity = Gravity.CENTER;
            }
        } else if (contentView.getMeasuredHeight() > maxHeight) {
            // Content taller than maxHeight gets exactly maxHeight; for example, 1200 px measured
            // against a 756 px landscape cap gives 756 px.
            layoutParams.height = maxHeight;
        } else {
            // Between the two bounds the view keeps its measured size through WRAP_CONTENT.
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }

    /**
     * 确认按钮回调
     */
    public interface ConfirmCallback {
        void onConfirm();
    }

    /**
     * 取消按钮回调
     */
    public interface CancelCallback {
        void onCancel();
    }

    //弹出框建造者
    public static class ModalDialogBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private Activity activity;
        private String title;
        private String content;
        /**
         * Defaults are not cancelable and cancel shown. showCancel alone does not show the button,
         * because initContent also requires non-empty truncated cancel text.
         */
        private boolean cancelable = false;
        private String confirmText;
        private String cancelText;
        private ConfirmCallback confirmCallback;
        private CancelCallback cancelCallback;
        private boolean showCancel = true;

        /**
         * Private, so create is the only entry point; the activity becomes the dialog context and
         * is used for the dp conversion.
         */
        private ModalDialogBuilder(Activity activity) {
            this.activity = activity;
        }

        public static ModalDialogBuilder create(Activity activity) {
            if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, 5625, new Class[]{Activity.class}, ModalDialogBuilder.class)) {
                return (ModalDialogBuilder) PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, 5625, new Class[]{Activity.class}, ModalDialogBuilder.class);
            }
            return new ModalDialogBuilder(activity);
        }

        public ModalDialogBuilder setConfirmCallback(ConfirmCallback confirmCallback) {
            this.confirmCallback = confirmCallback;
            return this;
        }

        public ModalDialogBuilder setCancelCallback(CancelCallback cancelCallback) {
            this.cancelCallback = cancelCallback;
            return this;
        }

        public ModalDialogBuilder setContent(String content) {
            this.content = content;
            return this;
        }

        public ModalDialogBuilder setCancelable2(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Each call creates a new ModalDialog from the builder's current values and inflates the
         * layout again; the builder itself is not changed.
         */
        public ModalDialog build() {
            return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5626, new Class[0], ModalDialog.class) ? (ModalDialog) PatchProxy
                    .accessDispatch(new Object[0], this, changeQuickRedirect, false, 5626, new Class[0], ModalDialog.class) : new ModalDialog(this);
        }

        public ModalDialogBuilder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public ModalDialogBuilder setShowCancel(boolean showCancel) {
            this.showCancel = showCancel;
            return this;
        }

        public ModalDialogBuilder setConfirmText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        public ModalDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }
    }
}
