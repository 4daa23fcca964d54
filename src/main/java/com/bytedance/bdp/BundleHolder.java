/*
 * Abstract holder that lets subclasses keep and expose one Android Bundle.
 */
package com.bytedance.bdp;

import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class BundleHolder {
    public static ChangeQuickRedirect changeQuickRedirect;

    public abstract Bundle getBundle();

    public abstract void setBundle(Bundle bundle);
}
