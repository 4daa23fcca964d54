/*
 * LayoutInflater that forwards its filter, context and every inflate call to an inner
 * SsPhoneLayoutInflater and registers itself as that inflater's cloner. Because cloneInContext
 * returns this same wrapper, every clone made through it shares one inner inflater and its
 * context.
 */
package com.ss.android.article.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.common.utility.Logger;

import org.xmlpull.v1.XmlPullParser;

public class LayoutInflaterWrapper extends LayoutInflater implements SsPhoneLayoutInflater.LayoutInflaterCloner{
    private static final String TAG = LayoutInflaterWrapper.class.getSimpleName();

    protected SsPhoneLayoutInflater mInnerInflater;

    public LayoutInflaterWrapper(SsPhoneLayoutInflater inflater, Context context) {
        super(context);
        setBaseInflater(inflater);
    }

    /**
     * Passing null is accepted, but all forwarding methods then fail until a non-null inflater is
     * set.
     */
    public void setBaseInflater(SsPhoneLayoutInflater inflater){
        mInnerInflater = inflater;
        if(inflater != null){
            inflater.setCloner(this);
        }
    }

    @Override
    public Context getContext() {
        // Reports the inner inflater's context, not the one passed to the constructor.
        return mInnerInflater.getContext();
    }

    @Override
    public Filter getFilter() {
        return mInnerInflater.getFilter();
    }

    @Override
    public void setFilter(Filter filter) {
        mInnerInflater.setFilter(filter);
    }

    @Override
    public View inflate(int resource, ViewGroup root) {
        return mInnerInflater.inflate(resource, root);
    }

    @Override
    public View inflate(XmlPullParser parser, ViewGroup root) {
        return mInnerInflater.inflate(parser, root);
    }

    @Override
    public View inflate(int resource, ViewGroup root, boolean attachToRoot) {
        return mInnerInflater.inflate(resource, root, attachToRoot);
    }

    @Override
    public View inflate(XmlPullParser parser, ViewGroup root, boolean attachToRoot) {
        return mInnerInflater.inflate(parser, root, attachToRoot);
    }

    @Override
    public LayoutInflater cloneInContext(Context newContext) {
        // A different context is only logged in debug builds; it is never applied, and the same
        // wrapper is returned.
        if(newContext != getContext()){
            if(Logger.debug()){
                Logger.e(TAG, "cloneInContext(Context newContext) , but not same context");
            }
        }
        return this;
    }
}
