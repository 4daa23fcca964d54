/*
 * Shows centered toasts built from custom layouts: an amount toast with one line of text, and a
 * new-user toast with a title and a body that is either plain or styled text. showShort and
 * showLong use the standard toast lengths on the application context. showToastWithDuration and
 * both showNewUserAwardToast overloads keep a toast up for a number of milliseconds the caller
 * chooses. They do this by showing it again every 500 ms from a CountDownTimer and cancelling it
 * when the timer ends. The two new-user overloads differ only in the body type, and both go
 * through one internal method that picks the right setText at run time.
 */
package com.ss.android.polaris.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ScoreAwardToastUtils {

    /**
     * Robust redirect holder; each method first asks PatchProxy whether to hand its call over and,
     * if so, returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    //短时间显示Toast
    public static void showShort(Context context, String info) {
        if (PatchProxy.isSupport(new Object[]{context, info}, null, changeQuickRedirect, true, 50839, new Class[]{Context.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, info}, null, changeQuickRedirect, true, 50839, new Class[]{Context.class, String.class}, Void.TYPE);
            return;
        }

        show(context, info, Toast.LENGTH_SHORT);
    }
    //长时间显示Toast
    public static void showLong(Context context, String info) {
        if (PatchProxy.isSupport(new Object[]{context, info}, null, changeQuickRedirect, true, 50840, new Class[]{Context.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, info}, null, changeQuickRedirect, true, 50840, new Class[]{Context.class, String.class}, Void.TYPE);
            return;
        }

        show(context, info, Toast.LENGTH_LONG);
    }
    //自定义显示Toast时间
    private static void show(final Context context, String info, final int duration) {
        if (PatchProxy.isSupport(new Object[]{context, info, duration}, null, changeQuickRedirect, true, 50841, new Class[]{Context.class, String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, info, duration}, null, changeQuickRedirect, true, 50841, new Class[]{Context.class, String.class, Integer.TYPE}, Void.TYPE);
            return;
        }

        // The application context is used for both the layout and the toast, so neither holds on
        // to the Context the caller passed in.
        final Context applicationContext = context.getApplicationContext();
        View view = LayoutInflater.from(applicationContext).inflate(R.layout.layout_toast_amount, null);
        TextView tvInfo = (TextView) view.findViewById(R.id.toast_text);
        tvInfo.setText(info);
        final Toast toast = new Toast(applicationContext);
        toast.setGravity(Gravity.CENTER, 0, 0);
        // duration here is one of the Toast length constants passed in by showShort or showLong,
        // not milliseconds.
        toast.setDuration(duration);
        toast.setView(view);
        toast.show();
    }

    /**
     * duration is in milliseconds. This uses the passed context as it is and, through
     * CountDownTimer and Toast, needs a thread with a Looper, normally the main thread.
     */
    public static void showToastWithDuration(final Context context, String info, int duration) {
        if (PatchProxy.isSupport(new Object[]{context, info, new Integer(duration)}, null, changeQuickRedirect, true, 50842, new Class[]{Context.class, String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, info, new Integer(duration)}, null, changeQuickRedirect, true, 50842, new Class[]{Context.class, String.class, Integer.TYPE}, Void.TYPE);
            return;
        }

        View view = LayoutInflater.from(context).inflate(R.layout.layout_toast_amount, null);
        TextView tvInfo = (TextView) view.findViewById(R.id.toast_text);
        tvInfo.setText(info);
        // No setDuration call, so each show uses the default length; the timer below keeps the
        // toast up for the full duration.
        final Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(view);

        // Example: with 3000, onTick runs about every 500 ms and shows the toast again, so it
        // stays up; at 3000 ms onFinish cancels it.
        CountDownTimer showTimer = new CountDownTimer(duration, 500) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onTick(long millisUntilFinished) {
                if (PatchProxy.isSupport(new Object[]{millisUntilFinished}, this, changeQuickRedirect, false, 50846, new Class[]{Long.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{millisUntilFinished}, this, changeQuickRedirect, false, 50846, new Class[]{Long.TYPE}, Void.TYPE);
                    return;
                }

                toast.show();
            }

            @Override
            public void onFinish() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 50847, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 50847, new Class[0], Void.TYPE);
                    return;
                }

                // Cancel hides the toast even if a show request from a tick is still pending.
                toast.cancel();
            }
        };
        // Shown once right away, so the toast appears before the first timer tick.
        toast.show();
        showTimer.start();
    }

    public static void showNewUserAwardToast(Context context, String content, Spanned spanned, int duration) {
        if (PatchProxy.isSupport(new Object[]{context, content, spanned, duration}, null, changeQuickRedirect, true, 50843, new Class[]{Context.class, String.class, Spanned.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, content, spanned, duration}, null, changeQuickRedirect, true, 50843, new Class[]{Context.class, String.class, Spanned.class, Integer.TYPE}, Void.TYPE);
            return;
        }

        // The Spanned body is handed on as an Object; the internal method checks its type again.
        showNewUserAwardToastInternal(context, content, spanned, duration);
    }

    /**
     * object is typed Object so both public overloads can share this body. A value that is neither
     * String nor Spanned, including null, leaves the body text as the layout set it.
     */
    private static void showNewUserAwardToastInternal(Context context, String content, Object object, int duration) {
        if (PatchProxy.isSupport(new Object[]{context, content, object, duration}, null, changeQuickRedirect, true, 50844, new Class[]{Context.class, String.class, Object.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, content, object, duration}, null, changeQuickRedirect, true, 50844, new Class[]{Context.class, String.class, Object.class, Integer.TYPE}, Void.TYPE);
            return;
        }

        View view = LayoutInflater.from(context).inflate(R.layout.layout_toast_new_user_withdraw, null);
        TextView tvContent = (TextView) view.findViewById(R.id.toast_text);
        tvContent.setText(content);
        TextView tvObject = (TextView) view.findViewById(R.id.toast_content);
        // String is checked first so plain text uses the String setter and styled text keeps its
        // spans.
        if (object instanceof String) {
            tvObject.setText((String)object);
        } else if (object instanceof Spanned) {
            tvObject.setText((Spanned) object);
        }

        final Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(view);

        // Same 500 ms re-show and final cancel as showToastWithDuration, so the toast stays up for
        // duration milliseconds.
        CountDownTimer showTimer = new CountDownTimer(duration, 500) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onTick(long millisUntilFinished) {
                if (PatchProxy.isSupport(new Object[]{millisUntilFinished}, this, changeQuickRedirect, false, 50848, new Class[]{Long.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{millisUntilFinished}, this, changeQuickRedirect, false, 50848, new Class[]{Long.TYPE}, Void.TYPE);
                    return;
                }

                toast.show();
            }

            @Override
            public void onFinish() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 50849, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 50849, new Class[0], Void.TYPE);
                    return;
                }

                toast.cancel();
            }
        };
        // Shown once before the timer starts so it appears at once.
        toast.show();
        showTimer.start();
    }

    public static void showNewUserAwardToast(Context context, String contentText, String contentTip, int duration) {
        if (PatchProxy.isSupport(new Object[]{context, contentText, contentTip, duration}, null, changeQuickRedirect, true, 50845, new Class[]{Context.class, String.class, String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, contentText, contentTip, duration}, null, changeQuickRedirect, true, 50845, new Class[]{Context.class, String.class, String.class, Integer.TYPE}, Void.TYPE);
            return;
        }

        // Passes the plain-text tip on, where it takes the String branch.
        showNewUserAwardToastInternal(context, contentText, contentTip, duration);
    }
}
