/*
 * Collects view and display helpers: background alpha, pad detection by screen width, count
 * formatting, case-insensitive keyword highlighting, animation teardown, walking a Context chain
 * to its Activity, list-top and visible-height checks, version-aware drawable loading, and a
 * main-thread assertion that reports violations. Most methods first consult PatchProxy with
 * changeQuickRedirect and return the patched result when one is supplied. getDiggText builds on
 * getDisplayCount, and the two getActivity overloads share the same unwrapping loop. Otherwise the
 * helpers are independent and hold no state besides the redirect.
 */
package com.ss.android.article.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Looper;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;

import com.bytedance.article.common.monitor.MonitorToutiao;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Locale;

import org.json.JSONObject;

public final class ViewBaseUtils {
    /**
     * Screen widths strictly above this value count as a pad; isPad uses the same number as a
     * literal.
     */
    public static final int SCREEN_WIDTH_THRESHOLD_FOR_PAD = 1080;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * alpha is applied to the view's current background drawable. A null view or a missing
     * background does nothing.
     */
    public static void setBackgroundAlpha(View view, int alpha) {
        if (PatchProxy.isSupport(new Object[]{view, new Integer(alpha)}, null, changeQuickRedirect, true, 42040, new Class[]{View.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, new Integer(alpha)}, null, changeQuickRedirect, true, 42040, new Class[]{View.class, Integer.TYPE}, Void.TYPE);
        } else if (view != null) {
            Drawable background = view.getBackground();
            if (background != null) {
                background.setAlpha(alpha);
            }
        }
    }

    public static boolean isPad(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 42041, new Class[]{Context.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 42041, new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
        }
        // A width of exactly 1080 is not a pad, but 1081 is. A null context also returns false.
        if (context == null || UIUtils.getScreenWidth(context) <= 1080) {
            return false;
        }
        return true;
    }

    /**
     * True on API level 19 and below.
     */
    public static boolean isTextLastLineWithExtraSpace() {
        return Build.VERSION.SDK_INT <= 19;
    }

    /**
     * Caps the value at 99999, so 150000 becomes 99999. Values at or below the cap, negatives
     * included, pass through.
     */
    public static final int getDisplayCommentCount(int count) {
        if (count > 99999) {
            return 99999;
        }
        if (count > 99999) {
            return 99999;
        }
        return count;
    }

    public static final String getDisplayCount(int count) {
        if (PatchProxy.isSupport(new Object[]{new Integer(count)}, null, changeQuickRedirect, true, 42042, new Class[]{Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(count)}, null, changeQuickRedirect, true, 42042, new Class[]{Integer.TYPE}, String.class);
        } else if (count >= 10000) {
            // The format follows the default locale, so the decimal separator may differ, but the
            // cut below removes the separator and the zero either way.
            String format = String.format("%.1f", new Object[]{Double.valueOf((((double) count) * 1.0d) / 10000.0d)});
            if ('0' == format.charAt(format.length() - 1)) {
                return format.substring(0, format.length() - 2) + "万";
            }
            return format + "万";
        } else {
            return String.valueOf(count);
        }
    }

    public static final String getDiggText(int count) {
        if (PatchProxy.isSupport(new Object[]{new Integer(count)}, null, changeQuickRedirect, true, 42043, new Class[]{Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(count)}, null, changeQuickRedirect, true, 42043, new Class[]{Integer.TYPE}, String.class);
        }
        // Zero and negative counts show the fixed "赞" label instead of a number.
        return count > 0 ? getDisplayCount(count) : "赞";
    }

    public static CharSequence highlightText(String text, String keyword) {
        if (PatchProxy.isSupport(new Object[]{text, keyword}, null, changeQuickRedirect, true, 42044, new Class[]{String.class, String.class}, CharSequence.class)) {
            return (CharSequence) PatchProxy.accessDispatch(new Object[]{text, keyword}, null, changeQuickRedirect, true, 42044, new Class[]{String.class, String.class}, CharSequence.class);
        } else if (TextUtils.isEmpty(keyword)) {
            return text;
        } else {
            // Both strings are lowercased so the match ignores case. The offsets found in the
            // lowercased copy are applied to the original text.
            int indexOf = text.toLowerCase(Locale.getDefault()).indexOf(keyword.toLowerCase());
            if (indexOf < 0) {
                return text;
            }
            SpannableString spannableString = new SpannableString(text);
            // Each search resumes just past the previous match, so matches never overlap: "aaa"
            // with keyword "aa" is highlighted once, at 0 to 2.
            for (; indexOf >= 0; indexOf = text.toLowerCase(Locale.getDefault()).indexOf(keyword.toLowerCase(), indexOf + keyword.length())) {
                // Every match gets its own span with the same fixed color.
                spannableString.setSpan(new ForegroundColorSpan(-3189691), indexOf, keyword.length() + indexOf, 33);
            }
            return spannableString;
        }
    }

    public static void stopAndClearAnimation(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, true, 42045, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, true, 42045, new Class[]{View.class}, Void.TYPE);
        } else if (view != null && view.getAnimation() != null) {
            Animation animation = view.getAnimation();
            // An animation with fill enabled is not cancelled, only detached by clearAnimation
            // below; any other animation is cancelled first.
            if (!animation.isFillEnabled()) {
                animation.cancel();
            }
            view.clearAnimation();
        }
    }

    /**
     * Starts from the view's context and follows getBaseContext links until an Activity turns up.
     * A null view returns null.
     */
    public static Activity getActivity(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, true, 42046, new Class[]{View.class}, Activity.class)) {
            return (Activity) PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, true, 42046, new Class[]{View.class}, Activity.class);
        }
        Context context = null;
        if (view != null) {
            context = view.getContext();
        }
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            if (context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            } else {
                Logger.w("ViewUtils", "find non-ContextWrapper in view: " + context);
                return null;
            }
        }
        return null;
    }

    /**
     * Uses the same unwrapping walk as getActivity(View), starting from the given context.
     */
    public static Activity getActivity(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 42047, new Class[]{Context.class}, Activity.class)) {
            return (Activity) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 42047, new Class[]{Context.class}, Activity.class);
        }
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            if (context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            } else {
                Logger.w("ViewUtils", "find non-ContextWrapper in view: " + context);
                return null;
            }
        }
        return null;
    }

    public static boolean isInListViewTop(AdapterView adapterView) {
        if (PatchProxy.isSupport(new Object[]{adapterView}, null, changeQuickRedirect, true, 42048, new Class[]{AdapterView.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{adapterView}, null, changeQuickRedirect, true, 42048, new Class[]{AdapterView.class}, Boolean.TYPE)).booleanValue();
        } else if (adapterView == null || adapterView.getChildCount() <= 0) {
            return true;
        } else {
            // Counts as the top only when the first adapter item is shown and the first child's
            // top edge is at 0. Any scroll offset, or a later first position, gives false.
            if (adapterView.getFirstVisiblePosition() <= 0) {
                View childAt = adapterView.getChildAt(0);
                if (childAt != null) {
                    return childAt.getTop() == 0;
                }
                return false;
            }
            return false;
        }
    }

    public static Drawable getDrawable(Resources resources, int resId) {
        if (PatchProxy.isSupport(new Object[]{resources, new Integer(resId)}, null, changeQuickRedirect, true, 42049, new Class[]{Resources.class, Integer.TYPE}, Drawable.class)) {
            return (Drawable) PatchProxy.accessDispatch(new Object[]{resources, new Integer(resId)}, null, changeQuickRedirect, true, 42049, new Class[]{Resources.class, Integer.TYPE}, Drawable.class);
        } else if (resources == null) {
            return null;
        } else {
            // API 21 and above use the theme-taking overload with no theme; older versions use the
            // single-argument form.
            if (Build.VERSION.SDK_INT >= 21) {
                return resources.getDrawable(resId, null);
            }
            return resources.getDrawable(resId);
        }
    }

    public static void checkUIThread() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 42050, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 42050, new Class[0], Void.TYPE);
        } else if (Looper.getMainLooper() != Looper.myLooper()) {
            // The exception is built here so its stack trace records the calling code. It is
            // passed to Logger.throwException and also summarised for monitoring.
            Exception runtimeException = new RuntimeException("This method should be run in UI thread.");
            Logger.throwException(runtimeException);
            JSONObject jsonObject = new JSONObject();
            try {
                StringBuilder sb = new StringBuilder();
                // Stack frames are joined with no separator into the single "stack" field.
                for (StackTraceElement element : runtimeException.getStackTrace()) {
                    sb.append(element.toString());
                }
                jsonObject.put("stack", sb.toString());
            } catch (Exception e) {
            }
            // The report is sent under "thread_check" even if filling the JSON failed, in which
            // case the object may be empty.
            MonitorToutiao.monitorLogSend("thread_check", jsonObject);
        }
    }

    /**
     * Private, so the utility class cannot be instantiated.
     */
    private ViewBaseUtils() {
    }

    public static int getHeightVisiblePercent(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, true, 42051, new Class[]{View.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, true, 42051, new Class[]{View.class}, Integer.TYPE)).intValue();
        } else if (view != null && view.getVisibility() == 0) {
            int height = view.getHeight();
            if (height > 0) {
                Rect rect = new Rect();
                // The rect is in the view's own coordinates, so a top of 0 means its top edge is
                // on screen.
                view.getLocalVisibleRect(rect);
                if (rect.top < 0 || rect.top >= height) {
                    return 0;
                }
                // The percent is an integer, truncated. Example: height 200 with a visible rect
                // from 50 to 200 gives (150 × 100) / 200 = 75.
                return ((rect.bottom - rect.top) * 100) / height;
            }
        }
        return 0;
    }
}
