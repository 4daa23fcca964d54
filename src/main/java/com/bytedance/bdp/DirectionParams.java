/*
 * Builds the argument map for a call that takes a single direction value: create gives an empty
 * instance, setDirection stores the value and returns the same object for chaining, and toParams
 * copies it under the key direction into a ParamMap2 wrapped in an EmptyDataStore.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DirectionParams {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays null until setDirection is called; toParams then puts null under the key.
     */
    private Float direction;

    private DirectionParams() {
    }

    public static DirectionParams create() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 6129, new Class[0], DirectionParams.class)) {
            return (DirectionParams) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 6129, new Class[0], DirectionParams.class);
        }
        return new DirectionParams();
    }

    public EmptyDataStore toParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6130, new Class[0], EmptyDataStore.class)) {
            return (EmptyDataStore) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6130, new Class[0], EmptyDataStore.class);
        }
        ParamMap2 paramMap2 = new ParamMap2();
        paramMap2.put("direction", this.direction);
        return new EmptyDataStore(paramMap2);
    }

    public DirectionParams setDirection(Float f) {
        this.direction = f;
        return this;
    }
}
