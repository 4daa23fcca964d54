/*
 * Looks up resources in this instance's own asset tables first and, when a lookup throws
 * NotFoundException, repeats the same call on a second Resources object supplied through
 * setmBaseResources. Each overridden method first asks PatchProxy whether the shared static
 * redirect takes it over. If it does, the dispatched result is returned and nothing else in the
 * method runs. Otherwise the superclass call runs, and the base object is consulted only after
 * that call fails; with no base set, the original exception is rethrown. Display metrics,
 * configuration and bundle parsing come from this instance alone, and updateConfiguration passes
 * the new values to the base only when its own update throws.
 */
package com.bytedance.common.plugin.component;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Movie;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Extends Resources so it can be passed anywhere a Resources is expected. Every fallback is an
 * ordinary virtual call on the base, so a base that is itself a MyResources keeps the chain going
 * to its own base in turn.
 */
public class MyResources extends Resources {
    /**
     * Static and public, so all instances share one value, and every method passes it to both
     * PatchProxy.isSupport and PatchProxy.accessDispatch. Each method pairs it with its own
     * distinct integer constant, its boxed arguments, its parameter types and its return type.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    // Fallback used when a resource is not found in this instance
    private Resources mBaseResources;

    /**
     * A plain field write that may happen at any time after construction. Passing null turns the
     * fallback off again, so later misses rethrow their exception. Each lookup copies the field
     * into a local once, so within one call the null test and the retry see the same reference.
     */
    public void setmBaseResources(Resources resources) {
        this.mBaseResources = resources;
    }

    /**
     * Passes the asset manager, metrics and configuration straight to Resources. The fallback
     * field starts out null, so until the setter runs every lookup behaves like the superclass,
     * apart from the patch check.
     */
    public MyResources(AssetManager assetManager, DisplayMetrics displayMetrics, Configuration configuration) {
        super(assetManager, displayMetrics, configuration);
    }

    /**
     * Worked case: an id missing from this instance's tables makes super.getText throw
     * NotFoundException. With a base set, the base's text is returned. If the base lacks the id
     * too, the base's own NotFoundException propagates in place of the first one.
     */
    @Override
    public CharSequence getText(int i) throws NotFoundException {
        // Boxes the id into an Object array and declares int as the parameter type and
        // CharSequence as the result type. When isSupport answers true, accessDispatch supplies
        // the return value and the superclass is never consulted.
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 8779, new Class[]{Integer.TYPE}, CharSequence.class)) {
            return (CharSequence) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 8779, new Class[]{Integer.TYPE}, CharSequence.class);
        }
        // The superclass is always asked first, so text present in both tables comes from this
        // instance and the base only fills gaps.
        try {
            return super.getText(i);
        } catch (NotFoundException e) {
            // Read into a local so that the null test and the call below use one reference even if
            // the setter runs meanwhile.
            Resources resources = this.mBaseResources;
            if (resources == null) {
                // With no fallback configured, the original exception is rethrown unchanged, so
                // callers see the same failure that plain Resources would give.
                throw e;
            }
            return resources.getText(i);
        }
    }

    /**
     * Both the id and the quantity go unchanged to the base, so when the base answers, it chooses
     * the plural form by its own configuration rather than by this instance's.
     */
    @Override
    public CharSequence getQuantityText(int i, int i2) throws NotFoundException {
        // Two ints are boxed here. The declared types are Integer.TYPE twice, matching the
        // primitive signature rather than the boxed objects.
        if (PatchProxy.isSupport(new Object[]{new Integer(i), new Integer(i2)}, this, changeQuickRedirect, false, 8780, new Class[]{Integer.TYPE, Integer.TYPE}, CharSequence.class)) {
            return (CharSequence) PatchProxy.accessDispatch(new Object[]{new Integer(i), new Integer(i2)}, this, changeQuickRedirect, false, 8780, new Class[]{Integer.TYPE, Integer.TYPE}, CharSequence.class);
        }
        try {
            return super.getQuantityText(i, i2);
        } catch (NotFoundException e) {
            Resources resources = this.mBaseResources;
            if (resources == null) {
                throw e;
            }
            return resources.getQuantityText(i, i2);
        }
    }

    /**
     * Falls back on the same id. A string defined in both tables always comes from this instance
     * on the normal path, because the base is asked only after a throw.
     */
    @Override
    public String getString(int i) throws NotFoundException {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 8781, new Class[]{Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 8781, new Class[]{Integer.TYPE}, String.class);
        }
        try {
            return super.getString(i);
        } catch (NotFoundException e) {
            Resources resources = this.mBaseResources;
            if (resources == null) {
                throw e;
            }
            return resources.getString(i);
        }
    }

    /**
     * The varargs array is forwarded as the same array, not spread out again, so the formatting
     * arguments reach the base unchanged. A formatting error is not a NotFoundException, so it is
     * not caught here and causes no retry.
     */
    @Override
    public String getString(int i, Object... objArr) throws NotFoundException {
        // The whole Object array travels as one element of the boxed argument list, declared as
        // Object[].class.
        if (PatchProxy.isSupport(new Object[]{new Integer(i), objArr}, this, changeQuickRedirect, false, 8782, new Class[]{Integer.TYPE, Object[].class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(i), objArr}, this, changeQuickRedirect, false, 8782, new Class[]{Integer.TYPE, Object[].class}, String.class);
        }
        try {
            return super.getString(i, objArr);
        } catch (NotFoundException e) {
            Resources resources = this.mBaseResources;
            if (resources == null) {
                throw e;
            }
            return resources.getString(i, objArr);
        }
    }

    /**
     * Only NotFoundException triggers the retry. The quantity and the format array are forwarded
     * exactly as received, so the same arguments are formatted into whichever plural string the
     * answering object selects.
     */
    @Override
    public String getQuantityString(int i, int i2, Object... objArr) throws NotFoundException {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), new Integer(i2), objArr}, this, changeQuickRedirect, false, 8783, new Class[]{Integer.TYPE, Integer.TYPE, Object[].class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(i), new Integer(i2), objArr}, this, changeQuickRedirect, false, 8783, new Class[]{Integer.TYPE, Integer.TYPE, Object[].class}, String.class);
        }
        try {
            return super.getQuantityString(i, i2, objArr);
        } catch (NotFoundException e) {
            Resources resources = this.mBaseResources;
            if (resources == null) {
                throw e;
            }
            return resources.getQuantityString(i, i2, objArr);
        }
    }

    /**
     * Plural lookup without formatting arguments. It follows the same fallback, but the string
     * comes back without any placeholder substitution.
     */
    @Override
    public String getQuantityString(int i, int i2) throws NotFoundException {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), new Integer(i2)}, this, changeQuickRedirect, false, 8784, new Class[]{Integer.TYPE, Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(i), new Integer(i2)}, this, changeQuickRedirect, false, 8784, new Class[]{Integer.TYPE, Integer.TYPE}, String.class);
        }
        try {
            return super.getQuantityString(i, i2);
        } catch (NotFoundException e) {
            Resources resources = this.mBaseResources;
            if (resources == null) {
                throw e;
            }
            return resources.getQuantityString(i, i2);
        }
    }

    /**
     * The default text is forwarded to the base as well, so after a miss here the base's lookup
     * decides between its own text and that same default.
     */
    @Override
    public CharSequence getText(int i, CharSequence charSequence) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), charSequence}, this, changeQuickRedirect, false, 8785, new Class[]{Integer.TYPE, CharSequence.class}, CharSequence.class)) {
            return (CharSequence) PatchProxy.accessDispatch(new Object[]{new Integer(i), charSequence}, this, changeQuickRedirect, false, 8785, new Class[]{Integer.TYPE, CharSequence.class}, CharSequence.class);
        }
        try {
            return super.getText(i, charSequence);
        } catch (NotFoundException e) {
            Resources resources = this.mBaseResources;
            if (resources == null) {
                throw e;
            }
            return resources.getText(i, charSequence);
        }
    }

    /**
     * The array comes whole from one source: every element is taken from this instance or, after a
     * throw, every element from the base. Entries from the two are never merged.
     */
    @Override
    public CharSequence[] getTextArray(int i) throws NotFoundException {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 8786, new Class[]{Integer.TYPE}, CharSequence[].class)) {
            return (CharSequence[]) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 8786, new Class[]{Integer.TYPE}, CharSequence[].class);
        }
        try {
            return super.getTextArray(i);
        } catch (NotFoundException e) {
            Resources resources = this.mBaseResources;
            if (resources == null) {
                throw e;
            }
            return resources.getTextArray(i);
        }
    }

    /**
     * Whole-array fallback as in getTextArray. A string array defined in both places is taken
     * entirely from this instance.
     */
    @Override
    public String[] getStringArray(int i) throws NotFoundException {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 8787, new Class[]{Integer.TYPE}, String[].class)) {
            return (String[]) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 8787, new Class[]{Integer.TYPE}, String[].class);
        }
        try {
            return super.getStringArray(i);
        } catch (NotFoundException e) {
            Resources resources = this.mBaseResources;
            if (resources == null) {
                throw e;
            }
            return resources.getStringArray(i);
        }
    }

    /**
     * Same whole-array rule for integer arrays. An empty array found here is returned as it is and
     * does not trigger the base.
     */
    @Override
    public int[] getIntArray(int i) throws NotFoundException {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 8788, new Class[]{Integer.TYPE}, int[].class)) {
            return (int[]) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 8788, new Class[]{Integer.TYPE}, int[].class);
        }
        try {
            return super.getIntArray(i);
        } catch (NotFoundException e) {
            Resources resources = this.mBaseResources;
            if (resources == null) {
                throw e;
            }
            return resources.getIntArray(i);
        }
    }

    /**
     * The returned TypedArray is produced by whichever object answered, and the caller recycles it
     * as usual. A miss here hands the same id to the base.
     */
    @Override
    public TypedArray obtainTypedArray(int i) throws NotFoundException {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 8789, new Class[]{Integer.TYPE}, TypedArray.class)) {
            return (TypedArray) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 8789, new Class[]{Integer.TYPE}, TypedArray.class);
        }
        try {
            return super.obtainTypedArray(i);
        } catch (NotFoundException e) {
            Resources resources = this.mBaseResources;
            if (resources == null) {
                throw e;
            }
            return resources.obtainTypedArray(i);
        }
    }

    /**
     * On the patch path the float arrives as a boxed Float and is unboxed. On the normal path the
     * value is scaled by the answering object's own metrics; for example, 8dp at density 2.0 gives
     * 16.0.
     */
    @Override
    public float getDimension(int i) throws NotFoundException {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 8790, new Class[]{Integer.TYPE}, Float.TYPE)) {
            return ((Float) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 8790, new Class[]{Integer.TYPE}, Float.TYPE)).floatValue();
        }
        try {
            return super.getDimension(i);
        } catch (NotFoundException e) {
            Resources resources = this.mBaseResources;
            if (resources == null) {
                throw e;
            }
            return resources.getDimension(i);
        }
    }

    /**
     * The patch result is an Integer and is unboxed. The standard conversion truncates the scaled
     * value, so 8.5 pixels becomes 8.
     */
    @Override
    public int getDimensionPixelOffset(int i) throws NotFoundException {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 8791, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 8791, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        }
        try {
            return super.getDimensionPixelOffset(i);
        } catch (NotFoundException e) {
            Resources resources = this.mBaseResources;
            if (resources == null) {
                throw e;
            }
            return resources.getDimensionPixelOffset(i);
        }
    }

    /**
     * Rounds instead of truncating: 8.5 pixels gives 9, and a nonzero size yields at least one
     * pixel. After a fallback, the base's metrics decide the scaling.
     */
    @Override
    public int getDimensionPixelSize(int i) throws NotFoundException {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 8792, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 8792, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        }
        try {
            return super.getDimensionPixelSize(i);
        } catch (NotFoundException e) {
            Resources resources = this.mBaseResources;
            if (resources == null) {
                throw e;
            }
            return resources.getDimensionPixelSize(i);
        }
    }

    /**
     * i2 and i3 pass to the base unchanged. With the standard rules, a plain fraction of 50%
     * against i2 = 200 gives 100, and a parent fraction of 50%p against i3 = 300 gives 150.
     */
    @Override
    public float getFraction(int i, int i2, int i3) {
        // Three ints are boxed, and the Float result is unboxed below, as in the other
        // primitive-returning methods.
        if (PatchProxy.isSupport(new Object[]{new Integer(i), new Integer(i2), new Integer(i3)}, this, changeQuickRedirect, false, 8793, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Float.TYPE)) {
            return ((Float) PatchProxy.accessDispatch(new Object[]{new Integer(i), new Integer(i2), new Integer(i3)}, this, changeQuickRedirect, false, 8793, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Float.TYPE)).floatValue();
        }
        try {
            return super.getFraction(i, i2, i3);
        } catch (NotFoundException e) {
            Resources resources = this.mBaseResources;
            if (resources == null) {
                throw e;
            }
            return resources.getFraction(i, i2, i3);
        }
    }

    /**
     * Single-argument drawable lookup. The fallback runs only for NotFoundException, so any other
     * failure while loading the drawable reaches the caller directly.
     */
    @Override
    public Drawable getDrawable(int i) throws NotFoundException {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 8794, new Class[]{Integer.TYPE}, Drawable.class)) {
            return (Drawable) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 8794, new Class[]{Integer.TYPE}, Drawable.class);
        }
        try {
            return super.getDrawable(i);
        } catch (NotFoundException e) {
            Resources resources = this.mBaseResources;
            if (resources == null) {
                throw e;
            }
            return resources.getDrawable(i);
        }
    }

    /**
     * The same Theme object goes to the base. Neither call here creates or applies another theme,
     * so the caller's theme is used by whichever object answers.
     */
    @Override
    public Drawable getDrawable(int i, Theme theme) throws NotFoundException {
        // The Theme is passed as an object alongside the boxed id and is declared as Theme.class
        // for the patch check.
        if (PatchProxy.isSupport(new Object[]{new Integer(i), theme}, this, changeQuickRedirect, false, 8795, new Class[]{Integer.TYPE, Theme.class}, Drawable.class)) {
            return (Drawable) PatchProxy.accessDispatch(new Object[]{new Integer(i), theme}, this, changeQuickRedirect, false, 8795, new Class[]{Integer.TYPE, Theme.class}, Drawable.class);
        }
        try {
            return super.getDrawable(i, theme);
        } catch (NotFoundException e) {
            Resources resources = this.mBaseResources;
            if (resources == null) {
                throw e;
            }
            return resources.getDrawable(i, theme);
        }
    }

    /**
     * i2 is the requested density and is forwarded unchanged, so both sources are asked for a
     * drawable at that same density.
     */
    @Override
    public Drawable getDrawableForDensity(int i, int i2) throws NotFoundException {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), new Integer(i2)}, this, changeQuickRedirect, false, 8796, new Class[]{Integer.TYPE, Integer.TYPE}, Drawable.class)) {
            return (Drawable) PatchProxy.accessDispatch(new Object[]{new Integer(i), new Integer(i2)}, this, changeQuickRedirect, false, 8796, new Class[]{Integer.TYPE, Integer.TYPE}, Drawable.class);
        }
        try {
            return super.getDrawableForDensity(i, i2);
        } catch (NotFoundException e) {
            Resources resources = this.mBaseResources;
            if (resources == null) {
                throw e;
            }
            return resources.getDrawableForDensity(i, i2);
        }
    }

    /**
     * Combines the density and theme forms. The id, the density i2 and the theme all go to the
     * base as received.
     */
    @Override
    public Drawable getDrawableForDensity(int i, int i2, Theme theme) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), new Integer(i2), theme}, this, changeQuickRedirect, false, 8797, new Class[]{Integer.TYPE, Integer.TYPE, Theme.class}, Drawable.class)) {
            return (Drawable) PatchProxy.accessDispatch(new Object[]{new Integer(i), new Integer(i2), theme}, this, changeQuickRedirect, false, 8797, new Class[]{Integer.TYPE, Integer.TYPE, Theme.class}, Drawable.class);
        }
        try {
            return super.getDrawableForDensity(i, i2, theme);
        } catch (NotFoundException e) {
            Resources resources = this.mBaseResources;
            if (resources == null) {
                throw e;
            }
            return resources.getDrawableForDensity(i, i2, theme);
        }
    }

    /**
     * Decodes a movie resource from this instance or, after a miss, from the base, keeping the
     * same id.
     */
    @Override
    public Movie getMovie(int i) throws NotFoundException {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 8798, new Class[]{Integer.TYPE}, Movie.class)) {
            return (Movie) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 8798, new Class[]{Integer.TYPE}, Movie.class);
        }
        try {
            return super.getMovie(i);
        } catch (NotFoundException e) {
            Resources resources = this.mBaseResources;
            if (resources == null) {
                throw e;
            }
            return resources.getMovie(i);
        }
    }

    /**
     * The color comes back as an int, unboxed from Integer on the patch path. A value from the
     * base is returned exactly as the base resolved it.
     */
    @Override
    public int getColor(int i) throws NotFoundException {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 8799, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 8799, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        }
        try {
            return super.getColor(i);
        } catch (NotFoundException e) {
            Resources resources = this.mBaseResources;
            if (resources == null) {
                throw e;
            }
            return resources.getColor(i);
        }
    }

    /**
     * A color state list falls back as a whole object, so its states and colors all come from the
     * same source.
     */
    @Override
    public ColorStateList getColorStateList(int i) throws NotFoundException {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 8800, new Class[]{Integer.TYPE}, ColorStateList.class)) {
            return (ColorStateList) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 8800, new Class[]{Integer.TYPE}, ColorStateList.class);
        }
        try {
            return super.getColorStateList(i);
        } catch (NotFoundException e) {
            Resources resources = this.mBaseResources;
            if (resources == null) {
                throw e;
            }
            return resources.getColorStateList(i);
        }
    }

    /**
     * The patch path returns a Boolean that is unboxed here. On the normal path a boolean resource
     * found here is returned without consulting the base, whatever its value.
     */
    @Override
    public boolean getBoolean(int i) throws NotFoundException {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 8801, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 8801, new Class[]{Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        try {
            return super.getBoolean(i);
        } catch (NotFoundException e) {
            Resources resources = this.mBaseResources;
            if (resources == null) {
                throw e;
            }
            return resources.getBoolean(i);
        }
    }

    /**
     * An integer resource defined here wins even when it is zero, because only a thrown
     * NotFoundException leads to the base.
     */
    @Override
    public int getInteger(int i) throws NotFoundException {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 8802, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 8802, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        }
        try {
            return super.getInteger(i);
        } catch (NotFoundException e) {
            Resources resources = this.mBaseResources;
            if (resources == null) {
                throw e;
            }
            return resources.getInteger(i);
        }
    }

    /**
     * The returned parser belongs to whichever object opened it, and the caller closes it as
     * usual.
     */
    @Override
    public XmlResourceParser getLayout(int i) throws NotFoundException {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 8803, new Class[]{Integer.TYPE}, XmlResourceParser.class)) {
            return (XmlResourceParser) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 8803, new Class[]{Integer.TYPE}, XmlResourceParser.class);
        }
        try {
            return super.getLayout(i);
        } catch (NotFoundException e) {
            Resources resources = this.mBaseResources;
            if (resources == null) {
                throw e;
            }
            return resources.getLayout(i);
        }
    }

    /**
     * The same fallback applies to animation XML. The parser comes from the source that held the
     * id.
     */
    @Override
    public XmlResourceParser getAnimation(int i) throws NotFoundException {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 8804, new Class[]{Integer.TYPE}, XmlResourceParser.class)) {
            return (XmlResourceParser) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 8804, new Class[]{Integer.TYPE}, XmlResourceParser.class);
        }
        try {
            return super.getAnimation(i);
        } catch (NotFoundException e) {
            Resources resources = this.mBaseResources;
            if (resources == null) {
                throw e;
            }
            return resources.getAnimation(i);
        }
    }

    /**
     * Generic XML lookup. It follows the same order, trying this instance first and then the base
     * on NotFoundException.
     */
    @Override
    public XmlResourceParser getXml(int i) throws NotFoundException {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 8805, new Class[]{Integer.TYPE}, XmlResourceParser.class)) {
            return (XmlResourceParser) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 8805, new Class[]{Integer.TYPE}, XmlResourceParser.class);
        }
        try {
            return super.getXml(i);
        } catch (NotFoundException e) {
            Resources resources = this.mBaseResources;
            if (resources == null) {
                throw e;
            }
            return resources.getXml(i);
        }
    }

    /**
     * The stream is opened by whichever source held the id, and the caller owns it and must close
     * it.
     */
    @Override
    public InputStream openRawResource(int i) throws NotFoundException {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 8806, new Class[]{Integer.TYPE}, InputStream.class)) {
            return (InputStream) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 8806, new Class[]{Integer.TYPE}, InputStream.class);
        }
        try {
            return super.openRawResource(i);
        } catch (NotFoundException e) {
            Resources resources = this.mBaseResources;
            if (resources == null) {
                throw e;
            }
            return resources.openRawResource(i);
        }
    }

    /**
     * The caller's TypedValue is filled by the object that opens the stream. After a miss here,
     * the base writes into the same holder.
     */
    @Override
    public InputStream openRawResource(int i, TypedValue typedValue) throws NotFoundException {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), typedValue}, this, changeQuickRedirect, false, 8807, new Class[]{Integer.TYPE, TypedValue.class}, InputStream.class)) {
            return (InputStream) PatchProxy.accessDispatch(new Object[]{new Integer(i), typedValue}, this, changeQuickRedirect, false, 8807, new Class[]{Integer.TYPE, TypedValue.class}, InputStream.class);
        }
        try {
            return super.openRawResource(i, typedValue);
        } catch (NotFoundException e) {
            Resources resources = this.mBaseResources;
            if (resources == null) {
                throw e;
            }
            return resources.openRawResource(i, typedValue);
        }
    }

    /**
     * The returned descriptor refers to the resource in whichever source answered, and the caller
     * is responsible for closing it.
     */
    @Override
    public AssetFileDescriptor openRawResourceFd(int i) throws NotFoundException {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 8808, new Class[]{Integer.TYPE}, AssetFileDescriptor.class)) {
            return (AssetFileDescriptor) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 8808, new Class[]{Integer.TYPE}, AssetFileDescriptor.class);
        }
        try {
            return super.openRawResourceFd(i);
        } catch (NotFoundException e) {
            Resources resources = this.mBaseResources;
            if (resources == null) {
                throw e;
            }
            return resources.openRawResourceFd(i);
        }
    }

    /**
     * Writes into the caller's TypedValue rather than returning a value. The flag z decides, as in
     * Resources, whether references are followed to their final value.
     */
    @Override
    public void getValue(int i, TypedValue typedValue, boolean z) throws NotFoundException {
        // z is boxed as a Byte of 1 or 0, while the declared parameter type stays Boolean.TYPE.
        if (PatchProxy.isSupport(new Object[]{new Integer(i), typedValue, new Byte(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 8809, new Class[]{Integer.TYPE, TypedValue.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), typedValue, new Byte(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 8809, new Class[]{Integer.TYPE, TypedValue.class, Boolean.TYPE}, Void.TYPE);
            // Returns at once because the method is void: the dispatch has already filled
            // typedValue, if it fills it at all.
            return;
        }
        try {
            super.getValue(i, typedValue, z);
        } catch (NotFoundException e) {
            Resources resources = this.mBaseResources;
            // The fallback is written the other way round from the getters: a successful base call
            // returns early, and otherwise the original exception is thrown below.
            if (resources != null) {
                resources.getValue(i, typedValue, z);
                return;
            }
            throw e;
        }
    }

    /**
     * i2 is the density forwarded to both lookups. On a miss, the base fills the same TypedValue
     * with the same density and flag.
     */
    @Override
    public void getValueForDensity(int i, int i2, TypedValue typedValue, boolean z) throws NotFoundException {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), new Integer(i2), typedValue, new Byte(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 8810, new Class[]{Integer.TYPE, Integer.TYPE, TypedValue.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), new Integer(i2), typedValue, new Byte(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 8810, new Class[]{Integer.TYPE, Integer.TYPE, TypedValue.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        try {
            super.getValueForDensity(i, i2, typedValue, z);
        } catch (NotFoundException e) {
            Resources resources = this.mBaseResources;
            if (resources != null) {
                resources.getValueForDensity(i, i2, typedValue, z);
                return;
            }
            throw e;
        }
    }

    /**
     * Looks up by name string instead of by id. A name that this instance cannot resolve is
     * retried on the base with the same TypedValue and flag.
     */
    @Override
    public void getValue(String str, TypedValue typedValue, boolean z) throws NotFoundException {
        if (PatchProxy.isSupport(new Object[]{str, typedValue, new Byte(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 8811, new Class[]{String.class, TypedValue.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str, typedValue, new Byte(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 8811, new Class[]{String.class, TypedValue.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        try {
            super.getValue(str, typedValue, z);
        } catch (NotFoundException e) {
            Resources resources = this.mBaseResources;
            if (resources != null) {
                resources.getValue(str, typedValue, z);
                return;
            }
            throw e;
        }
    }

    /**
     * Attributes are read from the given set using the iArr ids. The base is asked only when this
     * instance throws NotFoundException.
     */
    @Override
    public TypedArray obtainAttributes(AttributeSet attributeSet, int[] iArr) {
        if (PatchProxy.isSupport(new Object[]{attributeSet, iArr}, this, changeQuickRedirect, false, 8812, new Class[]{AttributeSet.class, int[].class}, TypedArray.class)) {
            return (TypedArray) PatchProxy.accessDispatch(new Object[]{attributeSet, iArr}, this, changeQuickRedirect, false, 8812, new Class[]{AttributeSet.class, int[].class}, TypedArray.class);
        }
        try {
            return super.obtainAttributes(attributeSet, iArr);
        } catch (NotFoundException e) {
            Resources resources = this.mBaseResources;
            if (resources == null) {
                throw e;
            }
            return resources.obtainAttributes(attributeSet, iArr);
        }
    }

    /**
     * Unlike the lookups, this catches any Exception, passes the new configuration and metrics to
     * the base, and then rethrows in every case. When the own update succeeds, the base is left
     * untouched.
     */
    @Override
    public void updateConfiguration(Configuration configuration, DisplayMetrics displayMetrics) {
        if (PatchProxy.isSupport(new Object[]{configuration, displayMetrics}, this, changeQuickRedirect, false, 8813, new Class[]{Configuration.class, DisplayMetrics.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{configuration, displayMetrics}, this, changeQuickRedirect, false, 8813, new Class[]{Configuration.class, DisplayMetrics.class}, Void.TYPE);
            return;
        }
        try {
            super.updateConfiguration(configuration, displayMetrics);
        } catch (Exception e) {
            Resources resources = this.mBaseResources;
            if (resources != null) {
                resources.updateConfiguration(configuration, displayMetrics);
            }
            // Rethrown even after the base update has run, so the caller still sees the failure
            // from this instance.
            throw e;
        }
    }

    /**
     * No fallback: apart from the patch path, the metrics come from this instance, so a dimension
     * answered by the base may be scaled by metrics other than the ones returned here.
     */
    @Override
    public DisplayMetrics getDisplayMetrics() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8814, new Class[0], DisplayMetrics.class)) {
            return (DisplayMetrics) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8814, new Class[0], DisplayMetrics.class);
        }
        return super.getDisplayMetrics();
    }

    /**
     * No fallback: the configuration reported is this instance's own, even for values the base
     * resolved.
     */
    @Override
    public Configuration getConfiguration() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8815, new Class[0], Configuration.class)) {
            return (Configuration) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8815, new Class[0], Configuration.class);
        }
        return super.getConfiguration();
    }

    /**
     * Retries on the base only when the own lookup throws NullPointerException. A name that simply
     * does not exist gives 0 from the standard call, and that 0 is returned without asking the
     * base.
     */
    @Override
    public int getIdentifier(String str, String str2, String str3) {
        if (PatchProxy.isSupport(new Object[]{str, str2, str3}, this, changeQuickRedirect, false, 8816, new Class[]{String.class, String.class, String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{str, str2, str3}, this, changeQuickRedirect, false, 8816, new Class[]{String.class, String.class, String.class}, Integer.TYPE)).intValue();
        }
        try {
            return super.getIdentifier(str, str2, str3);
        } catch (NullPointerException e) {
            Resources resources = this.mBaseResources;
            if (resources == null) {
                throw e;
            }
            return resources.getIdentifier(str, str2, str3);
        }
    }

    /**
     * Returns the full name in package:type/entry form, for example pkg:string/title, from this
     * instance or, for an unknown id, from the base.
     */
    @Override
    public String getResourceName(int i) throws NotFoundException {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 8817, new Class[]{Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 8817, new Class[]{Integer.TYPE}, String.class);
        }
        try {
            return super.getResourceName(i);
        } catch (NotFoundException e) {
            Resources resources = this.mBaseResources;
            if (resources == null) {
                throw e;
            }
            return resources.getResourceName(i);
        }
    }

    /**
     * Returns only the package part of the full name, for example pkg, with the same fallback
     * order.
     */
    @Override
    public String getResourcePackageName(int i) throws NotFoundException {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 8818, new Class[]{Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 8818, new Class[]{Integer.TYPE}, String.class);
        }
        try {
            return super.getResourcePackageName(i);
        } catch (NotFoundException e) {
            Resources resources = this.mBaseResources;
            if (resources == null) {
                throw e;
            }
            return resources.getResourcePackageName(i);
        }
    }

    /**
     * Returns only the type part, for example string, taken from whichever object knows the id.
     */
    @Override
    public String getResourceTypeName(int i) throws NotFoundException {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 8819, new Class[]{Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 8819, new Class[]{Integer.TYPE}, String.class);
        }
        try {
            return super.getResourceTypeName(i);
        } catch (NotFoundException e) {
            Resources resources = this.mBaseResources;
            if (resources == null) {
                throw e;
            }
            return resources.getResourceTypeName(i);
        }
    }

    /**
     * Returns only the entry part, for example title, with the fallback used only after
     * NotFoundException.
     */
    @Override
    public String getResourceEntryName(int i) throws NotFoundException {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 8820, new Class[]{Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 8820, new Class[]{Integer.TYPE}, String.class);
        }
        try {
            return super.getResourceEntryName(i);
        } catch (NotFoundException e) {
            Resources resources = this.mBaseResources;
            if (resources == null) {
                throw e;
            }
            return resources.getResourceEntryName(i);
        }
    }

    /**
     * No fallback: parsing runs on this instance only, and XmlPullParserException or IOException
     * reach the caller directly.
     */
    @Override
    public void parseBundleExtras(XmlResourceParser xmlResourceParser, Bundle bundle) throws XmlPullParserException, IOException {
        if (PatchProxy.isSupport(new Object[]{xmlResourceParser, bundle}, this, changeQuickRedirect, false, 8821, new Class[]{XmlResourceParser.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{xmlResourceParser, bundle}, this, changeQuickRedirect, false, 8821, new Class[]{XmlResourceParser.class, Bundle.class}, Void.TYPE);
        } else {
            super.parseBundleExtras(xmlResourceParser, bundle);
        }
    }

    /**
     * Parses a single named extra into the bundle using this instance only. A parse error
     * propagates without any retry on the base.
     */
    @Override
    public void parseBundleExtra(String str, AttributeSet attributeSet, Bundle bundle) throws XmlPullParserException {
        if (PatchProxy.isSupport(new Object[]{str, attributeSet, bundle}, this, changeQuickRedirect, false, 8822, new Class[]{String.class, AttributeSet.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str, attributeSet, bundle}, this, changeQuickRedirect, false, 8822, new Class[]{String.class, AttributeSet.class, Bundle.class}, Void.TYPE);
        } else {
            super.parseBundleExtra(str, attributeSet, bundle);
        }
    }
}
