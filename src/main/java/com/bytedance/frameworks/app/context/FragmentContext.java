/*
 * Pairs a base Context with a Fragment, so that code holding only a Context can start activities
 * whose results reach that fragment. ContextUtil checks for this type.
 */
package com.bytedance.frameworks.app.context;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FragmentContext extends ContextWrapper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * May be null, in which case startActivityForResult falls back to the wrapped context.
     */
    private Fragment mFragment;

    public FragmentContext(Context context, Fragment fragment) {
        super(context);
        this.mFragment = fragment;
    }

    public Fragment getFragment() {
        return this.mFragment;
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        if (PatchProxy.isSupport(new Object[]{intent, new Integer(requestCode)}, this, changeQuickRedirect, false, 11268, new Class[]{Intent.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{intent, new Integer(requestCode)}, this, changeQuickRedirect, false, 11268, new Class[]{Intent.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        Fragment fragment = this.mFragment;
        if (fragment != null) {
            // Going through the fragment delivers the result to its onActivityResult with this
            // requestCode.
            fragment.startActivityForResult(intent, requestCode);
        } else {
            // With no fragment there is no receiver, so the request code is lost.
            startActivity(intent);
        }
    }
}
