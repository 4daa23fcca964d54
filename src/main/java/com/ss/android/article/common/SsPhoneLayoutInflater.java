/*
 * Inflates views by resolving bare tag names such as TextView against three framework packages in
 * turn, falling back to the base LayoutInflater lookup when none of them yields the class.
 * cloneInContext either defers to a caller-supplied LayoutInflaterCloner or builds a new
 * SsPhoneLayoutInflater from this one. onCreateView uses that same cloning to give each inflated
 * ViewStub its own inflater. Each overridden method first asks PatchProxy whether a replacement is
 * registered through changeQuickRedirect, and if so returns the dispatched result instead.
 */
package com.ss.android.article.common;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * LayoutInflater that resolves unqualified view names against a list of framework package prefixes.
 */
public class SsPhoneLayoutInflater extends LayoutInflater {
    public static ChangeQuickRedirect changeQuickRedirect;

    public interface LayoutInflaterCloner {
        LayoutInflater cloneInContext(Context newContext);
    }

    /**
     * Optional hook set through setCloner; when non-null, cloneInContext returns whatever it
     * produces instead of a new SsPhoneLayoutInflater.
     */
    private LayoutInflaterCloner mCloner;

    public void setCloner(LayoutInflaterCloner cloner) {
        mCloner = cloner;
    }


    /**
     * Tried in this order, so a name present in several packages resolves to the android.widget
     * class first.
     */
    private static final String[] sClassPrefixList = {
            "android.widget.",
            "android.webkit.",
            "android.app."
    };

    public SsPhoneLayoutInflater(Context context) {
        super(context);
    }

    public SsPhoneLayoutInflater(LayoutInflater original, Context newContext) {
        super(original, newContext);
    }

    @Override
    public View onCreateView(String name, AttributeSet attrs) throws ClassNotFoundException {
        if (PatchProxy.isSupport(new Object[]{name, attrs}, this, changeQuickRedirect, false, 42517,
                new Class[]{String.class, AttributeSet.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{name, attrs}, this, changeQuickRedirect, false,
                    42517, new Class[]{String.class, AttributeSet.class}, View.class);
        }

        // createView throws ClassNotFoundException when the prefixed class does not exist; the
        // catch swallows it so the next prefix is tried.
        for (String prefix : sClassPrefixList) {
            try {
                View view = createView(name, prefix, attrs);
                if (view != null) {
                    // ViewStub.getLayoutInflater and setLayoutInflater exist only from API 16,
                    // hence the version check; a stub holding this inflater type is given a clone
                    // in the same context.
                    if (view instanceof ViewStub && Build.VERSION.SDK_INT >= 16) {
                        ViewStub vs = (ViewStub) view;
                        LayoutInflater l = vs.getLayoutInflater();
                        if (l instanceof SsPhoneLayoutInflater) {
                            LayoutInflater l2 = ((SsPhoneLayoutInflater) l).cloneInContext(l.getContext());
                            vs.setLayoutInflater(l2);
                        }
                    }
                    return view;
                }
            } catch (ClassNotFoundException error) {
                // do nothing
            }
        }
        return super.onCreateView(name, attrs);
    }

    @Override
    public LayoutInflater cloneInContext(Context newContext) {
        if (PatchProxy.isSupport(new Object[]{newContext}, this, changeQuickRedirect, false, 42518,
                new Class[]{Context.class}, LayoutInflater.class)) {
            return (LayoutInflater) PatchProxy.accessDispatch(new Object[]{newContext}, this, changeQuickRedirect,
                    false, 42518, new Class[]{Context.class}, LayoutInflater.class);
        }

        if (mCloner != null) {
            return mCloner.cloneInContext(newContext);
        }

        return new SsPhoneLayoutInflater(this, newContext);
    }
}
