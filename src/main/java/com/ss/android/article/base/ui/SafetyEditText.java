/*
 * EditText that registers itself with its context when that context is a LifeCycleInvoker. On
 * onDestroy it nulls every slot of android.text.TextLine's static sCached array, which it reaches
 * by reflection. Only destroy does any work; resume, pause and stop are empty. clearTextLineCache
 * is public and static, so it can also be called without a view.
 */
package com.ss.android.article.base.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.app.LifeCycleInvoker;
import com.ss.android.common.app.LifeCycleMonitor;

import java.lang.reflect.Array;
import java.lang.reflect.Field;

/**
 * EditText that clears the static TextLine cache when its host is destroyed.
 */
public class SafetyEditText extends EditText implements LifeCycleMonitor {

    public static ChangeQuickRedirect changeQuickRedirect;

    public SafetyEditText(Context context) {
        super(context);
        init(context);
    }

    public SafetyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SafetyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Registration uses instanceof on the exact context passed in, so a wrapper around an invoker
     * does not register and the cache is never cleared automatically.
     */
    private void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 41711, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 41711, new Class[]{Context.class}, Void.TYPE);
        } else if (context instanceof LifeCycleInvoker) {
            ((LifeCycleInvoker) context).registerLifeCycleMonitor(this);
        }
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41712, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41712, new Class[0], Void.TYPE);
        } else {
            // sCached is static, so this clears the cache shared by all text in the process, not
            // just this view's.
            clearTextLineCache();
        }
    }

    // TextLine's static cache field, or null when it cannot be reached by reflection
    private static final Field TEXT_LINE_CACHED;

    static {
        // Runs once per class load; any failure, such as a missing class or field, leaves the
        // field null, and clearing then does nothing.
        Field field = null;
        try {
            Class<?> c = Class.forName("android.text.TextLine");
            field = c.getDeclaredField("sCached");
            field.setAccessible(true);
        } catch (Exception e) {
        }
        TEXT_LINE_CACHED = field;
    }

    public static void clearTextLineCache() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 41713, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 41713, new Class[0], Void.TYPE);
        } else if (TEXT_LINE_CACHED != null) {
            Object cached = null;
            try {
                // Passing null reads the static field; if the read throws, cached stays null and
                // nothing is cleared.
                cached = TEXT_LINE_CACHED.get(null);
            } catch (Exception e) {
            }
            if (cached != null) {
                // java.lang.reflect.Array handles the array without naming its element type; the
                // slots are emptied but the array itself stays in place.
                int count = Array.getLength(cached);
                for (int i = 0; i < count; ++i) {
                    Array.set(cached, i, null);
                }
            }
        }
    }

}
