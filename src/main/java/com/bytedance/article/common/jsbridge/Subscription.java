/*
 * Pairs a subscriber object with one reflected Method, holding the subscriber only weakly so this
 * record does not keep it alive. The subscriber's class is captured at construction, so it stays
 * known after the object itself is collected.
 */
package com.bytedance.article.common.jsbridge;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

public class Subscription {

    public static ChangeQuickRedirect changeQuickRedirect;
    private WeakReference<Object> mSubscriber;
    private Method mTargetMethod;
    private Class<?> mClazz;

    public Subscription(Object subscriber, Method targetMethod) {
        // Held weakly, so getSubscriber can later return null once the subscriber is garbage
        // collected.
        mSubscriber = new WeakReference<>(subscriber);
        mTargetMethod = targetMethod;
        // Called on the subscriber, so a null subscriber throws NullPointerException here.
        mClazz = subscriber.getClass();
    }

    public Method getTargetMethod() {
        return mTargetMethod;
    }

    public Object getSubscriber() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1072, new Class[0], Object.class)) {
            return PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1072, new Class[0], Object.class);
        } else {
            return mSubscriber.get();
        }
    }

    public Class<?> getSubscriberClass() {
        return mClazz;
    }
}
