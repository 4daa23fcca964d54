/*
 * Shows custom toasts that stay on screen for a caller-chosen number of milliseconds. On the
 * device models and API levels picked out by isShowRawToast, both overloads instead fall back to a
 * plain ToastUtils toast. Otherwise they inflate a layout, show a Toast, and start a
 * CountDownTimer. The timer re-shows the toast about every 500 ms and cancels it when time runs
 * out. The first overload sizes a centred award card by type; the second places a bubble at screen
 * offsets.
 */
package com.ss.android.common.pendant;

import android.content.Context;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.R;
import com.ss.android.common.pendant.bubble.BubbleTextView;
import com.ss.android.common.util.ToastUtils;

public class CustomToastUtils {
    /**
     * Patch hook checked by isSupport in every static method here.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static Toast toast;

    /**
     * Type picks card size and background. TYPE_BG is 148×153 dp with the background shown,
     * TYPE_SCROLL is 153×153 dp without it, and any other value is 137×130 dp without it.
     */
    public static final int TYPE_SCROLL = 1; //只有涨大+文案，无背景。(浏览引导）
    public static final int TYPE_BG = 2; //有背景+涨大+文案。（进入浏览）
    public static final int TYPE_ONLY_REWARD = 3; //无背景，无涨大，只有文案。（阅读得金币）

    /**
     * length is the total display time in milliseconds and drives the CountDownTimer.
     */
    public static void showToastWithDuration(Context context, String text, final int length, int type) {
        if (PatchProxy.isSupport(new Object[]{context, text, new Integer(length), new Integer(type)}, null, changeQuickRedirect, true, 44826, new Class[]{Context.class, String.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, text, new Integer(length), new Integer(type)}, null, changeQuickRedirect, true, 44826, new Class[]{Context.class, String.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // On the listed devices the custom view is skipped entirely, so type and length have no
        // effect.
        if(isShowRawToast()){
            ToastUtils.showToast(context, text);
            return;
        }
        // The layout is inflated with a null parent. The cast below therefore relies on ll_bg's
        // parent inside the layout being a FrameLayout, or a ClassCastException follows.
        View layout = LayoutInflater.from(context).inflate(R.layout.layout_toast_award, null);
        TextView toastText = layout.findViewById(R.id.toast_text);
        ImageView toastBg = layout.findViewById(R.id.toast_bg);
        ImageView toastImage = layout.findViewById(R.id.toast_image);
        LinearLayout llRoot = layout.findViewById(R.id.ll_bg);
        if (TYPE_BG == type) {
            // The existing params object is changed in place, before the view is ever laid out, so
            // no setLayoutParams call is needed.
            android.widget.FrameLayout.LayoutParams mParams = (android.widget.FrameLayout.LayoutParams) llRoot.getLayoutParams();
            mParams.width = (int) (UIUtils.dip2Px(context, 148));
            mParams.height = (int) (UIUtils.dip2Px(context, 153));
            toastBg.setVisibility(View.VISIBLE);
            toastImage.setImageResource(R.drawable.record_start);
        } else if (type == TYPE_SCROLL) {
            android.widget.FrameLayout.LayoutParams mParams = (android.widget.FrameLayout.LayoutParams) llRoot.getLayoutParams();
            mParams.width = (int) (UIUtils.dip2Px(context, 153));
            mParams.height = (int) (UIUtils.dip2Px(context, 153));
            toastBg.setVisibility(View.GONE);
            toastImage.setImageResource(R.drawable.record_scroll);
        } else {
            // The fallback branch covers TYPE_ONLY_REWARD and any unknown type value.
            android.widget.FrameLayout.LayoutParams mParams = (android.widget.FrameLayout.LayoutParams) llRoot.getLayoutParams();
            mParams.width = (int) (UIUtils.dip2Px(context, 137));
            mParams.height = (int) (UIUtils.dip2Px(context, 130));
            toastBg.setVisibility(View.GONE);
            toastImage.setImageResource(R.drawable.record_start);
        }

        toastText.setText(text);
        final Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(layout);
        // Ticks arrive about every 500 ms. For length 2000, onTick fires at roughly 0, 500, 1000
        // and 1500 ms, and onFinish fires near 2000 ms. Re-showing keeps the toast up past the
        // system's own short duration.
        CountDownTimer timer = new CountDownTimer(length, 500) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onTick(long millisUntilFinished) {

                if (PatchProxy.isSupport(new Object[]{new Long(millisUntilFinished)}, this, changeQuickRedirect, false, 44830, new Class[]{Long.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Long(millisUntilFinished)}, this, changeQuickRedirect, false, 44830, new Class[]{Long.TYPE}, Void.TYPE);
                    return;
                }
                // Calling show again on the same Toast keeps it visible while the countdown runs.
                toast.show();
            }

            @Override
            public void onFinish() {

                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44831, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44831, new Class[0], Void.TYPE);
                    return;
                }
                // Hides the toast at the deadline, whether or not the system duration has passed.
                toast.cancel();
            }
        };
        // The toast is shown at once, so it is visible even before the first tick.
        toast.show();
        timer.start();
    }

    /**
     * Bubble variant. It is anchored TOP|RIGHT, so x is an offset from the right edge and y an
     * offset from the top. The fallback path passes text.toString(), which drops any colour spans.
     */
    public static void showToastWithDuration(Context context, SpannableString text, final int length, int x, int y) {
        if (PatchProxy.isSupport(new Object[]{context, text, new Integer(length), new Integer(x), new Integer(y)}, null, changeQuickRedirect, true, 44827, new Class[]{Context.class, SpannableString.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, text, new Integer(length), new Integer(x), new Integer(y)}, null, changeQuickRedirect, true, 44827, new Class[]{Context.class, SpannableString.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        if(isShowRawToast()){
            ToastUtils.showToast(context, text.toString());
            return;
        }
        View layout = LayoutInflater.from(context).inflate(R.layout.layout_custom_toast, null);
        BubbleTextView bubbleTextView = layout.findViewById(R.id.bubbleTip);
        bubbleTextView.setText(text);


        final Toast mToast = new Toast(context);
        mToast.setGravity(Gravity.TOP | Gravity.RIGHT, x, y);
        mToast.setView(layout);
        CountDownTimer timer = new CountDownTimer(length, 500) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onTick(long millisUntilFinished) {

                if (PatchProxy.isSupport(new Object[]{new Long(millisUntilFinished)}, this, changeQuickRedirect, false, 44832, new Class[]{Long.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Long(millisUntilFinished)}, this, changeQuickRedirect, false, 44832, new Class[]{Long.TYPE}, Void.TYPE);
                    return;
                }
                mToast.show();
            }

            @Override
            public void onFinish() {

                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44833, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44833, new Class[0], Void.TYPE);
                    return;
                }
                mToast.cancel();
            }
        };
        mToast.show();
        timer.start();
    }

    /**
     * True only on API 27 (O_MR1) or API 28 (P) when the model is also in isInRejectList; every
     * other API level gets the custom view.
     */
    private static boolean isShowRawToast(){
        if(PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 44828, new Class[0], Boolean.TYPE)){
            return (Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 44828, new Class[0], Boolean.TYPE);
        }
        boolean isShowRaw = false;
        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1 && isInRejectList()){ //8.1
            isShowRaw = true;
        } else if(Build.VERSION.SDK_INT == Build.VERSION_CODES.P && isInRejectList()){
            isShowRaw = true;
        }
        return isShowRaw;
    }
    /**
     * Null or empty Build.MODEL gives false. Otherwise a model matches either by exact name or by
     * containing one of the substrings below.
     */
    private static boolean isInRejectList(){
        if(PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 44829, new Class[0], Boolean.TYPE)){
            return (Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 44829, new Class[0], Boolean.TYPE);
        }
        boolean isInClude = false;
        String model = Build.MODEL;
        if(!TextUtils.isEmpty(model)){
           // A String switch compares with equals, so these are exact, case-sensitive matches.
           // Without a break, the matched case simply falls to the end of the switch.
           switch (model){
               case "SM-G6200" :
               case "Nokia X6" :
               case "MP1718" :
               case "Z999" :
               case "ZTE V0900" :
               case "Nokia 7 plus" :
               case "XT1941-2" :
               case "Moto Z3 Play" :
               case "ZTE V890" :
               case "DUB-AL20" :
               case "JKM-AL00b" :
                   isInClude = true;

           }
           // These case-sensitive substring checks run even after a switch match. "AL" or "TL"
           // anywhere in the name matches, for example "DUB-AL20".
           if(model.contains("ONEPLUS")|| model.contains("Lenovo") || model.contains("Nokia")
               || model.contains("AL") || model.contains("TL")){
               isInClude = true;
           }
        }
        return isInClude;
    }
}
