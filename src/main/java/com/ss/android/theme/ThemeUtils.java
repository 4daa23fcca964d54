/*
 * Maps activity theme styles and reads clickable backgrounds from style resources. The static
 * block builds sThemeMap only on Lollipop and above. adjustTheme consults the map only when night
 * mode is on, which ThemeConfig currently reports as false, so adjustTheme returns its input.
 * setTheme lets an activity that implements ITheme reapply its own origin theme. The clickable
 * helpers each pass a fixed style to one of two private readers, which pull android:background out
 * of that style as a resource id or as a Drawable.
 */
package com.ss.android.theme;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.SparseArray;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.R;

public class ThemeUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Computed once at class load from the device's API level; needAdjustTheme reports this same
     * value.
     */
    static final boolean sAboveLollipop = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

    /**
     * Null below Lollipop, and adjustTheme treats null as no mapping. Each current entry maps a
     * style to itself, so a hit returns the same id it was given.
     */
    private static SparseArray<Integer> sThemeMap;

    static {
        if (sAboveLollipop) {
            sThemeMap = new SparseArray<>();
            sThemeMap.put(R.style.Theme_Light_NoActionBar, R.style.Theme_Light_NoActionBar);
            sThemeMap.put(R.style.Theme_Transparent, R.style.Theme_Transparent);
            sThemeMap.put(R.style.Theme_Video, R.style.Theme_Video);
        } else {
            sThemeMap = null;
        }
    }

    /**
     * ITheme.setTheme is called by setTheme(Activity) only when getOriginTheme returns zero or
     * more.
     */
    public interface ITheme {
        void setTheme(int theme);

        int getOriginTheme();
    }

    public static boolean needAdjustTheme() {
        return sAboveLollipop;
    }

    /**
     * Returns theme unchanged unless the map exists, night mode is on, and the map has an entry
     * for it. Example: on Lollipop with night mode on, R.style.Theme_Video is found and maps to
     * itself, while an id not in the map falls through to the last return.
     */
    static int adjustTheme(int theme) {
        if (PatchProxy.isSupport(new Object[]{theme}, null, changeQuickRedirect, true, 53654, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{theme}, null, changeQuickRedirect, true, 53654, new Class[]{Integer.TYPE}, Integer.TYPE);
        }
        if (sThemeMap == null) {
            return theme;
        }
        if (!ThemeConfig.isNightModeToggled()) {
            return theme;
        }
        Integer result = sThemeMap.get(theme);
        if (result != null) {
            return result;
        }
        return theme;
    }

    /**
     * Null activities and activities that do not implement ITheme are ignored. The origin theme is
     * passed back as is; adjustTheme is not applied here.
     */
    public static void setTheme(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, 53655, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, 53655, new Class[]{Activity.class}, Void.TYPE);
            return;
        }
        if (activity == null) {
            return;
        }
        if (activity instanceof ITheme) {
            ITheme iTheme = (ITheme) activity;
            final int theme = iTheme.getOriginTheme();
            if (theme >= 0) {
                iTheme.setTheme(theme);
            }
        }
    }

    /**
     * Reads android:background from styleId as a resource id. It gives 0 when context is null,
     * when styleId is not positive, or when the style sets no resource. The TypedArray is recycled
     * after one read because the platform pools these arrays.
     */
    private static int getBackgroundResource(Context context, int styleId) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(styleId)}, null, changeQuickRedirect, true, 53656, new Class[]{Context.class, Integer.TYPE}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{context, new Integer(styleId)}, null, changeQuickRedirect, true, 53656, new Class[]{Context.class, Integer.TYPE}, Integer.TYPE);
        }
        int resId = 0;
        if (context != null && styleId > 0) {
            final TypedArray typedArray = context.obtainStyledAttributes(styleId, new int[]{
                    android.R.attr.background
            });
            if (typedArray != null) {
                resId = typedArray.getResourceId(0, 0);
                typedArray.recycle();
            }
        }
        return resId;
    }

    /**
     * Same lookup as getBackgroundResource, but resolves the attribute to a Drawable. It gives
     * null when the attribute is absent or the inputs fail the same checks.
     */
    private static Drawable getBackgroundDrawable(Context context, int styleId) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(styleId)}, null, changeQuickRedirect, true, 53657, new Class[]{Context.class, Integer.TYPE}, Drawable.class)) {
            return (Drawable) PatchProxy.accessDispatch(new Object[]{context, new Integer(styleId)}, null, changeQuickRedirect, true, 53657, new Class[]{Context.class, Integer.TYPE}, Drawable.class);
        }
        Drawable result = null;
        if (context != null && styleId > 0) {
            final TypedArray typedArray = context.obtainStyledAttributes(styleId, new int[]{
                    android.R.attr.background
            });
            if (typedArray != null) {
                result = typedArray.getDrawable(0);
                typedArray.recycle();
            }
        }
        return result;
    }

    /**
     * Clickable and ClickableBorderless each come in two forms: a Drawable built now, or a
     * resource id that is 0 when the style sets none.
     */
    public static Drawable getClickableDrawable(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 53658, new Class[]{Context.class}, Drawable.class)) {
            return (Drawable) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 53658, new Class[]{Context.class}, Drawable.class);
        }
        return getBackgroundDrawable(context, R.style.Clickable);
    }

    public static int getClickableResource(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 53659, new Class[]{Context.class}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 53659, new Class[]{Context.class}, Integer.TYPE);
        }
        return getBackgroundResource(context, R.style.Clickable);
    }

    public static int getClickableBorderless(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 53660, new Class[]{Context.class}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 53660, new Class[]{Context.class}, Integer.TYPE);
        }
        return getBackgroundResource(context, R.style.ClickableBorderless);
    }

    public static Drawable getClickableBorderlessDrawable(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 53661, new Class[]{Context.class}, Drawable.class)) {
            return (Drawable) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 53661, new Class[]{Context.class}, Drawable.class);
        }
        return getBackgroundDrawable(context, R.style.ClickableBorderless);
    }

    /**
     * Reads the background of the Clickable_OnlyRippleEffect style and gives null when that style
     * sets no background.
     */
    public static Drawable getClickableOnlyRippleEffectBackground(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 53662, new Class[]{Context.class}, Drawable.class)) {
            return (Drawable) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 53662, new Class[]{Context.class}, Drawable.class);
        }
        return getBackgroundDrawable(context, R.style.Clickable_OnlyRippleEffect);
    }
}
