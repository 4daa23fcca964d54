/*
 * Pairs an int type with optional Bundle extras behind ParamsHolder. The one-argument constructor
 * leaves extras null until setExtras is called, and getExtras returns whatever was last set, null
 * included.
 */
package com.bytedance.bdp;

import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;

public class BundleParams implements ParamsHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Bundle extras;
    private int type;

    public BundleParams(int type) {
        this.type = type;
    }

    public BundleParams(int type, Bundle extras2) {
        this.type = type;
        this.extras = extras2;
    }

    public Bundle getExtras() {
        return this.extras;
    }

    public void setExtras(Bundle extras2) {
        this.extras = extras2;
    }

    public int getType() {
        return this.type;
    }
}
