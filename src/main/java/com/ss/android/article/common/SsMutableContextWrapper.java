/*
 * Wraps a swappable base context and hands out only its own layout inflater, which is created
 * once, wraps an SsPhoneLayoutInflater over the current base, and is rebound whenever
 * setBaseContext changes the base. Other system services throw IllegalStateException unless
 * disablePreventCommonSystemService has been called.
 */
package com.ss.android.article.common;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.view.LayoutInflater;

import java.lang.ref.WeakReference;

public class SsMutableContextWrapper extends MutableContextWrapper {

    private LayoutInflaterWrapper mLayoutInflater;

    private boolean mPreventCommonSystemService = true;

    public SsMutableContextWrapper(Context context) {
        super(context);
    }

    @Override
    public void setBaseContext(Context base) {
        // Only a different base triggers the swap and rebinding, so setting the same context again
        // keeps the current inflater untouched.
        if (getBaseContext() != base) {
            super.setBaseContext(base);
            if (mLayoutInflater != null) {
                mLayoutInflater.setBaseInflater(getBaseLayoutInflater());
            }
        }
    }

    public void disablePreventCommonSystemService() {
        mPreventCommonSystemService = false;
    }

    private SsPhoneLayoutInflater getBaseLayoutInflater() {
        return new SsPhoneLayoutInflater(LayoutInflater.from(getBaseContext()), this);
    }

    @Override
    public Object getSystemService(String name) {
        if (Context.LAYOUT_INFLATER_SERVICE.equals(name)) {
            // The wrapper is created once and reused, so callers keep the same inflater across
            // base changes.
            if (mLayoutInflater == null) {
                mLayoutInflater = new LayoutInflaterWrapper(getBaseLayoutInflater(), this);
            }
            return mLayoutInflater;
        } else if (mPreventCommonSystemService){
            throw new IllegalStateException("can not get Other System Service");
        } else {
            return super.getSystemService(name);
        }
    }

    /**
     * Goes straight to the base lookup, so it works even while other services are blocked; the
     * result is held only weakly.
     */
    public WeakReference<Object> getWeakSystemService(String name) {
        Object object = super.getSystemService(name);
        return new WeakReference<Object>(object);
    }

}
