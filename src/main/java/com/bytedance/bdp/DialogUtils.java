/*
 * Builds and shows two dialogs on an Activity: an action sheet of selectable strings, and a modal
 * with title, content, a confirm button and an optional cancel button. Results go back through
 * SelectCallback and ModalCallback. The modal sizes itself from screen width and orientation,
 * hands height and padding adjustment to posted tasks, and wires scale-and-fade animations for
 * showing and closing. Neither method shows anything when the context is not an Activity.
 */
package com.bytedance.bdp;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bytedance.bdp.bdpbase.util.DensityUtils;
import com.bytedance.bdp.bdpbase.util.HexUtils;
import com.bytedance.bdp.bdpbase.util.SystemInfoUtils;
import com.bytedance.sdk.bdlynx.module.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DialogUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Used by showModalDialog, which calls onShow before the dialog is even built, including cases
     * where it then returns null.
     */
    public interface ModalCallback {
        void onConfirm();

        void onShow();

        void cancel();
    }

    public interface SelectCallback {
        void onSelected(int i);

        void onCancel();
    }

    /**
     * Shows the items only when the context is an Activity that is not finishing; otherwise
     * nothing appears and the callback never fires. A tap reports the tapped item's index in
     * strArr; a back press or a touch outside calls onCancel.
     */
    public static void showActionSheet(Context context, String[] strArr, final SelectCallback selectCallback) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(new Object[]{context, strArr, selectCallback}, null, changeQuickRedirect2, true, 7125, new Class[]{Context.class, String[].class, SelectCallback.class}, Void.TYPE)) {
            if (context instanceof Activity) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.bdlynxapi_m_DialogTheme);
                builder.setItems(strArr, new DialogInterface.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        ChangeQuickRedirect redirect = changeQuickRedirect;
                        if (PatchProxy.isSupport(new Object[]{dialogInterface, Integer.valueOf(i)}, this, redirect, false, 7126, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{dialogInterface, Integer.valueOf(i)}, this, redirect, false, 7126, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                            return;
                        }
                        // Dismisses first, then reports the index; with a null callback the tap
                        // only dismisses.
                        dialogInterface.dismiss();
                        SelectCallback callback = selectCallback;
                        if (callback != null) {
                            callback.onSelected(i);
                        }
                    }
                });
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        ChangeQuickRedirect redirect = changeQuickRedirect;
                        if (PatchProxy.isSupport(new Object[]{dialogInterface}, this, redirect, false, 7127, new Class[]{DialogInterface.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{dialogInterface}, this, redirect, false, 7127, new Class[]{DialogInterface.class}, Void.TYPE);
                            return;
                        }
                        SelectCallback callback = selectCallback;
                        if (callback != null) {
                            callback.onCancel();
                        }
                    }
                });
                Dialog dialog = builder.create();
                // A touch outside the sheet counts as a cancel, so it reaches the OnCancelListener
                // above.
                dialog.setCanceledOnTouchOutside(true);
                if (!((Activity) context).isFinishing()) {
                    dialog.show();
                }
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{context, strArr, selectCallback}, null, changeQuickRedirect2, true, 7125, new Class[]{Context.class, String[].class, SelectCallback.class}, Void.TYPE);
        }
    }

    /**
     * str is the title, str2 the content, str3 the confirm label and str4 the cancel label;
     * modalCallback is dereferenced, so it must be non-null. Returns null when the context is not
     * an Activity, when title and content are both empty, or when the Activity is finishing or
     * destroyed.
     */
    public static Dialog showModalDialog(Context context, ModalCallback modalCallback, String str, String str2, String str3, String str4) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{context, modalCallback, str, str2, str3, str4}, null, changeQuickRedirect2, true, 7124, new Class[]{Context.class, ModalCallback.class, String.class, String.class, String.class, String.class}, Dialog.class)) {
            return (Dialog) PatchProxy.accessDispatch(new Object[]{context, modalCallback, str, str2, str3, str4}, null, changeQuickRedirect2, true, 7124, new Class[]{Context.class, ModalCallback.class, String.class, String.class, String.class, String.class}, Dialog.class);
        } else if (!(context instanceof Activity)) {
            return null;
        } else {
            modalCallback.onShow();
            Dialog dialog = new Dialog(context, R.style.bdlynxapi_m_DialogTheme);
            final View inflate = LayoutInflater.from(context).inflate(R.layout.bdlynxapi_m_modal_dialog, null);
            dialog.setContentView(inflate);
            // Only the buttons can close the modal: back presses and outside touches are ignored.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            // Ratio of the screen width (in dp) to the design base width
            float scale = ((float) DensityUtils.pxToDp(context, SystemInfoUtils.getScreenWidth(context))) / ((float) context.getResources().getInteger(R.integer.bdlynxapi_m_modal_dialog_base_screen_width));
            // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE. In landscape the base max
            // width stays unscaled and height is capped at 70% of screen height in dp; in portrait
            // both base limits are multiplied by scale. Example: a 400 dp screen over a base of
            // 200 gives scale 2, so a base max width of 150 becomes 300.
            boolean isLandscape = context.getResources().getConfiguration().orientation == 2;
            int maxWidth = isLandscape ? context.getResources().getInteger(R.integer.bdlynxapi_m_modal_dialog_base_max_width) : (int) (((float) context.getResources().getInteger(R.integer.bdlynxapi_m_modal_dialog_base_max_width)) * scale);
            int maxHeight = isLandscape ? DensityUtils.pxToDp(context, SystemInfoUtils.getScreenHeight(context) * 0.7f) : (int) (((float) context.getResources().getInteger(R.integer.bdlynxapi_m_modal_dialog_base_max_height)) * scale);
            // Converts dp to px, rounding half up: 300 dp at density 2.625 is 787.5, plus 0.5
            // truncates to 788.
            inflate.getLayoutParams().width = (int) (((float) maxWidth) * context.getResources().getDisplayMetrics().density + 0.5f);
            // The height limit, in dp, goes to ViewHeightAdjuster through post, so it runs from
            // the message queue once the view is attached, not during this setup.
            inflate.post(new ViewHeightAdjuster(context, inflate, maxHeight));
            TextView textView = (TextView) inflate.findViewById(R.id.bdlynxapi_m_tv_title);
            ScrollView scrollView = (ScrollView) inflate.findViewById(R.id.bdlynxapi_m_sv_content_container);
            LinearLayout linearLayout = (LinearLayout) inflate.findViewById(R.id.bdlynxapi_m_ll_buttons_container);
            TextView textView2 = (TextView) inflate.findViewById(R.id.bdlynxapi_m_tv_content);
            TextView textView3 = (TextView) inflate.findViewById(R.id.bdlynxapi_m_tv_cancel);
            View divider = inflate.findViewById(R.id.bdlynxapi_m_div_between_cancel_and_confirm);
            TextView textView4 = (TextView) inflate.findViewById(R.id.bdlynxapi_m_tv_confirm);
            textView.setText(str);
            textView2.setText(str2);
            boolean isEmpty = TextUtils.isEmpty(str);
            boolean isEmpty2 = TextUtils.isEmpty(str2);
            // Nothing to show: returns null after onShow has already run, and the built dialog is
            // dropped unshown.
            if (isEmpty && isEmpty2) {
                return null;
            }
            if (isEmpty) {
                // 8 is View.GONE, so an empty title or content takes no space.
                textView.setVisibility(8);
            }
            if (isEmpty2) {
                textView2.setVisibility(8);
            }
            // TextPaddingAdjuster receives both text views, the scroll view and the button row;
            // posting on the title defers it until that view is attached.
            textView.post(new TextPaddingAdjuster(textView2, context, inflate, linearLayout, textView, scrollView));
            // Entrance: a 100 ms fade-in runs alongside a 350 ms scale-up from 0 to 1, all on one
            // cubic bezier curve.
            CubicBezierInterpolator2 cubicBezierInterpolator = new CubicBezierInterpolator2(0.14f, 1.0f, 0.34f, 1.0f);
            ObjectAnimator duration = ObjectAnimator.ofFloat(inflate, "scaleX", new float[]{0.0f, 1.0f}).setDuration(350);
            ObjectAnimator duration2 = ObjectAnimator.ofFloat(inflate, "scaleY", new float[]{0.0f, 1.0f}).setDuration(350);
            ObjectAnimator duration3 = ObjectAnimator.ofFloat(inflate, "alpha", new float[]{0.0f, 1.0f}).setDuration(100);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(duration3).with(duration).with(duration2);
            animatorSet.setInterpolator(cubicBezierInterpolator);
            dialog.setOnShowListener(new ShowAnimationListener(animatorSet));
            // The exit set is not started here but handed to both button listeners.
            // AnimationEndDismissListener sits on the 150 ms fade, while the scale-down runs 450
            // ms.
            ObjectAnimator duration4 = ObjectAnimator.ofFloat(inflate, "scaleX", new float[]{1.0f, 0.0f}).setDuration(450);
            ObjectAnimator duration5 = ObjectAnimator.ofFloat(inflate, "scaleY", new float[]{1.0f, 0.0f}).setDuration(450);
            ObjectAnimator duration6 = ObjectAnimator.ofFloat(inflate, "alpha", new float[]{1.0f, 0.0f}).setDuration(150);
            duration6.addListener(new AnimationEndDismissListener(dialog));
            AnimatorSet animatorSet2 = new AnimatorSet();
            animatorSet2.play(duration6).with(duration4).with(duration5);
            animatorSet2.setInterpolator(cubicBezierInterpolator);
            // Labels pass through HexUtils.truncate with a limit of 8; an empty result falls back
            // to the default confirm string resource.
            String confirmText = HexUtils.truncate(str3, 8, false, null);
            if (TextUtils.isEmpty(confirmText)) {
                confirmText = context.getText(R.string.bdlynxapi_m_confirm).toString();
            }
            textView4.setTextColor(Color.parseColor(ColorTheme.getInstance().getRedColor()));
            textView4.setText(confirmText);
            textView4.setOnClickListener(new ConfirmClickListener(modalCallback, animatorSet2));
            String cancelText = HexUtils.truncate(str4, 8, false, null);
            // With no cancel label, the cancel button and its divider are hidden, leaving confirm
            // alone. Text and listener are still set on the hidden view.
            if (TextUtils.isEmpty(cancelText)) {
                textView3.setVisibility(8);
                divider.setVisibility(8);
            }
            textView3.setTextColor(Color.parseColor(ColorTheme.getInstance().getBlackColor()));
            textView3.setText(cancelText);
            textView3.setOnClickListener(new CancelClickListener(modalCallback, animatorSet2));
            Activity activity = (Activity) context;
            // Checked last, just before show: a finishing or destroyed Activity gets null and no
            // dialog.
            if (activity.isFinishing() || activity.isDestroyed()) {
                return null;
            }
            dialog.show();
            return dialog;
        }
    }
}
