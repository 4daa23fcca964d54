/*
 * Shows a custom view as a toast-style window by adding it to the WindowManager and removing it
 * after a delay. makeText inflates the standard layout and sets the text and duration. show posts
 * ACTION_SHOW to a Handler on the main looper, which builds window layout params on first use,
 * adds the view again and schedules ACTION_HIDE after mDuration milliseconds. cancel drops pending
 * messages and removes the view at once. mToastView, mLayoutParams and mWindowManager are shared
 * between the public methods and the handler.
 */
package com.ss.android.common.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.R;

/**
 * A toast-like view that is shown directly through the WindowManager
 * interface; use {@link #cancel} to hide it.
 */
public class SuperToast {

    /**
     * Message codes handled by mHandler.
     */
    private static final int ACTION_HIDE = 0;
    private static final int ACTION_SHOW = 1;

    /**
     * setDuration maps LENGTH_SHORT and LENGTH_LONG to 2000 and 3500 ms. LENGHT_FOREVER (-1) keeps
     * the view up until cancel, because only positive durations schedule a hide.
     */
    public final static int LENGTH_SHORT = 0;
    public final static int LENGTH_LONG = 1;
    public final static int LENGHT_FOREVER = -1;

    public static ChangeQuickRedirect changeQuickRedirect;
    Context mContext;
    WindowManager.LayoutParams mLayoutParams;
    /**
     * Set each time ACTION_SHOW is handled, and used afterwards by the hide message and by cancel.
     */
    WindowManager mWindowManager;
    View mToastView;
    /**
     * NO_GRAVITY selects the default placement: bottom center, raised 80dp.
     */
    int mGravity = Gravity.NO_GRAVITY;
    /**
     * In milliseconds. It is 0 unless setDuration is called, and 0 schedules no hide, so a toast
     * built with the constructor alone stays up until cancel.
     */
    long mDuration;

    /**
     * Bound to the main looper, so show and hide handling runs on the main thread whichever thread
     * calls show.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 45056,
                    new Class[]{Message.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false,
                        45056, new Class[]{Message.class}, Void.TYPE);
                return;
            }
            if (msg.what == ACTION_HIDE) {
                // The view is removed only while attached (it has a parent), so a hide after
                // cancel, or a second hide, does nothing.
                if (mToastView != null && mToastView.getParent() != null) {
                    mWindowManager.removeView(mToastView);
                }
            }
            else if (msg.what == ACTION_SHOW) {
                // Params are built once and cached. A prior setLayoutParams call skips this block,
                // and setGravity after the first show doesn't change the cached params.
                if (mLayoutParams == null) {
                   WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                   params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                   params.width = WindowManager.LayoutParams.WRAP_CONTENT;
                   params.format = PixelFormat.TRANSLUCENT;
                   params.windowAnimations = android.R.style.Animation_Toast;
                   params.type = WindowManager.LayoutParams.TYPE_TOAST;
                   // Touches pass through the window, it never takes focus, and the screen stays
                   // on while it is shown.
                   params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                                     WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                                     WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                   params.setTitle("Toast");
                   if (SuperToast.this.mGravity == Gravity.NO_GRAVITY) {
                       params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                       // 80dp is converted to pixels with the display density, for example 240 px
                       // at density 3.0. Only the default placement gets this offset; a custom
                       // gravity gets none.
                       params.y = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                               80, SuperToast.this.mContext.getResources().getDisplayMetrics());
                   }
                   else {
                       params.gravity = SuperToast.this.mGravity;
                   }
                   mLayoutParams = params;
                }
                
                // The WindowManager is fetched again on every show.
                mWindowManager = (WindowManager) SuperToast.this.mContext
                        .getSystemService("window");
                try {
                    // An attached view is removed before being added again, so showing an already
                    // visible toast re-adds it rather than adding it twice. Any Throwable from the
                    // remove or the add is caught and ignored, so handling continues to the hide
                    // scheduling.
                    if (mToastView != null && mToastView.getParent() != null) {
                        mWindowManager.removeView(mToastView);
                    }
                    mWindowManager.addView(mToastView, mLayoutParams);
                } catch (Throwable t) {}
                // Dropping the pending hide makes the duration count from this show. For example,
                // with 2000 ms, two shows 1 s apart hide 2 s after the second.
                mHandler.removeMessages(ACTION_HIDE);
                if (mDuration > 0) {
                    mHandler.sendEmptyMessageDelayed(ACTION_HIDE,
                            mDuration);
                }
            }
        }
    };

    /**
     * Inflates popup_toast with the slide-hint background and hides the icon until setIcon is
     * called. setText throws if the layout has no R.id.text view.
     */
    public static SuperToast makeText(Context context, CharSequence text,
                              long duration) {
        if (PatchProxy.isSupport(new Object[]{context, text, Long.valueOf(duration)}, null,
                SuperToast.changeQuickRedirect, true, 45048, new Class[]{Context.class,
                CharSequence.class, Long.TYPE}, SuperToast.class)) {
            return (SuperToast)PatchProxy.accessDispatch(new Object[]{context,
                    text, Long.valueOf(duration)}, null,
                    SuperToast.changeQuickRedirect, true, 45048, new Class[]{Context.class,
                    CharSequence.class, Long.TYPE}, SuperToast.class);
        }
        SuperToast toast = new SuperToast(context);
        View v = View.inflate(context, R.layout.popup_toast, null);
        v.setBackgroundResource(R.drawable.bg_slide_hint);

        v.findViewById(R.id.icon).setVisibility(View.GONE);

        toast.setView(v);
        toast.setText(text);
        toast.setDuration(duration);

        return toast;
    }

    /**
     * Make a standard toast that just contains a text view.
     *
     * @param context  The context to use.  Usually your {@link android.app.Application}
     *                 or {@link android.app.Activity} object.
     * @param resId    The resource id of the string resource to use.  Can be formatted text.
     * @param duration How long to display the message.  Either {@link #LENGTH_SHORT} or
     *                 {@link #LENGTH_LONG}
     *
     */
    public static SuperToast makeText(Context context, int resId, long duration)
            throws Resources.NotFoundException {
        if (PatchProxy.isSupport(new Object[]{context, Integer.valueOf(resId), Long.valueOf(duration)},
                null, SuperToast.changeQuickRedirect, true, 45049, new Class[]{Context.class,
                Integer.TYPE, Long.TYPE}, SuperToast.class)) {
            return (SuperToast)PatchProxy.accessDispatch(new Object[]{context,
                    Integer.valueOf(resId), Long.valueOf(duration)}, null,
                    SuperToast.changeQuickRedirect, true, 45049, new Class[]{Context.class,
                    Integer.TYPE, Long.TYPE}, SuperToast.class);
        }
        // Resolves the string resource and delegates to the CharSequence version. getText throws
        // Resources.NotFoundException for an unknown id.
        return makeText(context, context.getResources().getText(resId), duration);
    }

    public SuperToast(Context context) {
        mContext = context;
    }

    /**
     * Show the view for the specified duration.
     */
    public void show() {
        if (PatchProxy.isSupport(new Object[0], this, SuperToast.changeQuickRedirect, false, 45050,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, SuperToast.changeQuickRedirect, false,
                    45050, new Class[0], Void.TYPE);
            return;
        }
        // setView, or makeText, must have supplied a view before show.
        if (mToastView == null) {
            throw new RuntimeException("setView must have been called");
        }
        // Posts a message instead of touching the window directly, so the add happens on the main
        // thread.
        mHandler.sendEmptyMessage(ACTION_SHOW);
    }

    /**
     * Close the view if it's showing.
     */
    public void cancel() {
        if (PatchProxy.isSupport(new Object[0], this, SuperToast.changeQuickRedirect, false, 45051,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, SuperToast.changeQuickRedirect, false,
                    45051, new Class[0], Void.TYPE);
            return;
        }
        // Dropping a queued ACTION_SHOW keeps the toast from reappearing after cancel. The view
        // itself is removed on the calling thread.
        mHandler.removeMessages(ACTION_HIDE);
        mHandler.removeMessages(ACTION_SHOW);
        if (mToastView != null && mToastView.getParent() != null) {
            mWindowManager.removeView(mToastView);
        }
    }

    public void setLayoutParams(WindowManager.LayoutParams params) {
        // Takes effect only if called before the first show, because ACTION_SHOW keeps params that
        // already exist.
        mLayoutParams = params;
    }

    public void setView(View view) {
        mToastView = view;
    }

    /**
     * Return the view.
     */
    public View getView() {
        return mToastView;
    }

    /**
     * Update the text in a Toast that was previously created using one of the makeText() methods.
     * @param resId The new text for the Toast.
     */
    public void setText(int resId) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(resId)}, this,
                SuperToast.changeQuickRedirect, false, 45052, new Class[]{Integer.TYPE},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(resId)}, this,
                    SuperToast.changeQuickRedirect, false, 45052, new Class[]{Integer.TYPE},
                    Void.TYPE);
            return;
        }
        // The resource is resolved through the toast's context.
        setText(mContext.getText(resId));
    }

    /**
     * Update the text in a Toast that was previously created using one of the makeText() methods.
     * @param s The new text for the Toast.
     */
    public void setText(CharSequence s) {
        if (PatchProxy.isSupport(new Object[]{s}, this, SuperToast.changeQuickRedirect, false,
                45053, new Class[]{CharSequence.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{s}, this, SuperToast.changeQuickRedirect,
                    false, 45053, new Class[]{CharSequence.class}, Void.TYPE);
            return;
        }
        if (mToastView == null) {
            throw new RuntimeException("This Toast was not created with Toast.makeText()");
        }
        // The view must contain an R.id.text TextView; otherwise this throws.
        TextView tv = (TextView) mToastView.findViewById(R.id.text);
        if (tv == null) {
            throw new RuntimeException("This Toast was not created with Toast.makeText()");
        }
        tv.setText(s);
    }

    /**
     * Set icon in a Toast that was previously created using one of the makeText() methods.
     * @param resId The new icon.
     */
    public void setIcon(int resId) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(resId)}, this,
                SuperToast.changeQuickRedirect, false, 45054, new Class[]{Integer.TYPE},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(resId)}, this,
                    SuperToast.changeQuickRedirect, false, 45054, new Class[]{Integer.TYPE},
                    Void.TYPE);
            return;
        }
        // Loads the drawable through the context's resources and delegates to setIcon(Drawable).
        setIcon(mContext.getResources().getDrawable(resId));
    }

    /**
     * Set icon in a Toast that was previously created using one of the makeText() methods.
     * @param iconDrawable The new icon.
     */
    public void setIcon(Drawable iconDrawable) {
        if (PatchProxy.isSupport(new Object[]{iconDrawable}, this, SuperToast.changeQuickRedirect,
                false, 45055, new Class[]{Drawable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{iconDrawable}, this,
                    SuperToast.changeQuickRedirect, false, 45055, new Class[]{Drawable.class},
                    Void.TYPE);
            return;
        }
        if (mToastView == null) {
            throw new RuntimeException("This Toast was not created with Toast.makeText()");
        }
        // The view must contain an R.id.icon ImageView; otherwise this throws.
        ImageView iv = (ImageView) mToastView.findViewById(R.id.icon);
        if (iv == null) {
            throw new RuntimeException("This Toast was not created with Toast.makeText()");
        }
        iv.setImageDrawable(iconDrawable);
        // A null drawable hides the icon and any other drawable shows it.
        iv.setVisibility(iconDrawable == null ? View.GONE : View.VISIBLE);
    }

    /**
     * Set Duration of a toast
     * @param duration must be one of LENGTH_SHORT, LENGTH_LONG, LENGHT_FOREVER, or duration in ms
     */
    public void setDuration(long duration) {
        // Codes 0 and 1 mean the preset lengths, and any other value is taken as milliseconds. For
        // example, 5000 gives 5000 ms and -1 disables the auto-hide, but a 1 ms duration can't be
        // set because 1 means LENGTH_LONG.
        if (duration == LENGTH_SHORT) {
            mDuration = 2000;
        } else if (duration == LENGTH_LONG) {
            mDuration = 3500;
        } else {
            mDuration = duration;
        }
    }

    public void setGravity(int gravity) {
        // Read only when the handler builds the layout params on the first show.
        mGravity = gravity;
    }

    public int getGravity() {
        return mGravity;
    }

    public long getDuration() {
        return mDuration;
    }

}
