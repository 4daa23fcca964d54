/*
 * Intercepts calls made through a dynamic proxy and forwards them to a stored target object,
 * letting delegates chosen by method name act before and after the real call. setTarget has to be
 * called before any proxied call, or invoke throws. Delegates are looked up first in the static
 * map shared by every MethodProxy and then in the instance map. When the final result is null,
 * invokeResult substitutes a default for primitive and boxed-primitive return types. Each method
 * first asks PatchProxy.isSupport and, when it reports a redirect, returns what
 * PatchProxy.accessDispatch gives instead of running its own body.
 */
package com.bytedance.frameworks.plugin.proxy;

import com.bytedance.frameworks.plugin.util.MiraLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Enhanced method proxy for supporting more than one proxy method
 * on the same target.
 */
public abstract class MethodProxy extends MethodDelegate implements InvocationHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Maps each boxed type to its primitive so invokeResult can give one default for either form;
     * Void is not in the map, so a method declared to return Void still gets null.
     */
    protected static final Map<Class<?>, Class<?>> wrapperPrimitiveMap = new HashMap();

    static {
        wrapperPrimitiveMap.put(Boolean.class, boolean.class);
        wrapperPrimitiveMap.put(Byte.class, byte.class);
        wrapperPrimitiveMap.put(Character.class, char.class);
        wrapperPrimitiveMap.put(Short.class, short.class);
        wrapperPrimitiveMap.put(Integer.class, int.class);
        wrapperPrimitiveMap.put(Long.class, long.class);
        wrapperPrimitiveMap.put(Double.class, double.class);
        wrapperPrimitiveMap.put(Float.class, float.class);
    }

    /**
     * Set only by setTarget, even when the target passed is null; invoke refuses to run until it
     * is true.
     */
    private boolean mCalled;
    protected Object mTarget;
    protected Object mProxy;
    /**
     * Keyed by plain method name, so all overloads with one name share one delegate; consulted
     * only when sDelegateMethods has no entry for that name.
     */
    protected HashMap<String, MethodDelegate> mDelegateMethods = new HashMap<String, MethodDelegate>();
    protected boolean mEnable = true;
    // method delegates shared by all proxies, looked up before mDelegateMethods
    protected static HashMap<String, MethodDelegate> sDelegateMethods = new HashMap<>();

    public void setTarget(Object target) {
        mCalled = true;
        mTarget = target;
    }

    public void setProxy(Object proxy) {
        mProxy = proxy;
    }

    public Object getTarget() {
        return mTarget;
    }

    public void setEnable(boolean enable) {
        mEnable = enable;
    }

    public MethodDelegate findMethodDelegate(String methodName) {
        if (PatchProxy.isSupport(new Object[]{methodName}, this, changeQuickRedirect, false, 12407, new Class[]{String.class}, MethodDelegate.class)) {
            return (MethodDelegate) PatchProxy.accessDispatch(new Object[]{methodName}, this, changeQuickRedirect, false, 12407, new Class[]{String.class}, MethodDelegate.class);
        } else {
            // A shared delegate wins over an instance delegate of the same name; null means
            // neither map has one.
            MethodDelegate delegate = sDelegateMethods.get(methodName);
            return delegate == null ? mDelegateMethods.get(methodName) : delegate;
        }
    }

    @Override
    public Object beforeInvoke(Object target, Method method, Object[] args) {
        if (PatchProxy.isSupport(new Object[]{target, method, args}, this, changeQuickRedirect, false, 12408, new Class[]{Object.class, Method.class, Object[].class}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{target, method, args}, this, changeQuickRedirect, false, 12408, new Class[]{Object.class, Method.class, Object[].class}, Object.class);
        } else {
            final MethodDelegate delegate = findMethodDelegate(method.getName());
            // Without a delegate the call falls through to the MethodDelegate base behaviour.
            return delegate != null ? delegate.beforeInvoke(target, method, args) : super.beforeInvoke(target, method, args);
        }
    }

    @Override
    public Object afterInvoke(Object target, Method method, Object[] args, Object result) {
        if (PatchProxy.isSupport(new Object[]{target, method, args, result}, this, changeQuickRedirect, false, 12409, new Class[]{Object.class, Method.class, Object[].class, Object.class}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{target, method, args, result}, this, changeQuickRedirect, false, 12409, new Class[]{Object.class, Method.class, Object[].class, Object.class}, Object.class);
        } else {
            final MethodDelegate delegate = findMethodDelegate(method.getName());
            return delegate != null ? delegate.afterInvoke(target, method, args, result) : super.afterInvoke(target, method, args, result);
        }
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws InvocationTargetException, IllegalAccessException {
        if (PatchProxy.isSupport(new Object[]{proxy, method, args}, this, changeQuickRedirect, false, 12410, new Class[]{Object.class, Method.class, Object[].class}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{proxy, method, args}, this, changeQuickRedirect, false, 12410, new Class[]{Object.class, Method.class, Object[].class}, Object.class);
        } else if (!mCalled) {
            // ensure the target you want to proxy has been set
            throw new IllegalStateException("setTarget must be invoked before this invoke");
        } else {
            // Lets reflection call methods the caller could not reach directly; the flag stays set
            // on this Method object.
            if (!method.isAccessible()) {
                method.setAccessible(true);
            }
            // While disabled, delegates are skipped and exceptions from the target reach the
            // caller exactly as Method.invoke throws them.
            if (!mEnable) {
                return method.invoke(mTarget, args);
            } else {
                Object invokeResult = null;

                try {
                    // A non-null value returned here replaces the real call; if beforeInvoke
                    // throws, the error is only logged and the target is called as usual.
                    invokeResult = beforeInvoke(mTarget, method, args);
                } catch (Throwable throwable) {
                    MiraLogger.e("MethodProxy beforeInvoke error.", throwable);
                }

                if (invokeResult == null) {
                    try {
                        invokeResult = method.invoke(mTarget, args);
                    } catch (Throwable throwable) {
                        // By default the failure is logged and the result stays null for
                        // afterInvoke to see; a subclass returning false makes the failure surface
                        // as a RuntimeException instead.
                        if (isCatchInvokeThrowable(method)) {
                            MiraLogger.e("MethodProxy invoke error.", throwable);
                        } else {
                            throw new RuntimeException(throwable);
                        }
                    }
                }

                try {
                    // afterInvoke receives either the value from beforeInvoke or the target's
                    // result, and its return replaces it; if it throws, the earlier value is kept.
                    invokeResult = afterInvoke(mTarget, method, args, invokeResult);
                } catch (Throwable throwable) {
                    MiraLogger.e("MethodProxy afterInvoke error.", throwable);
                }
                return invokeResult(method, invokeResult);
            }
        }
    }

    /**
     * Turns a null result into a value that fits the declared return type: null for reference
     * types other than boxed primitives, false for boolean or Boolean, a new Object for void, and
     * the zero default otherwise, so int or Integer gets 0 and long gets 0L.
     */
    private Object invokeResult(Method method, Object invokeResult) {
        if (PatchProxy.isSupport(new Object[]{method, invokeResult}, this, changeQuickRedirect, false, 12411, new Class[]{Method.class, Object.class}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{method, invokeResult}, this, changeQuickRedirect, false, 12411, new Class[]{Method.class, Object.class}, Object.class);
        } else {
            Object result = invokeResult;
            if (invokeResult == null) {
                boolean needReturn = true;

                Class<?> returnType = method.getReturnType();
                if (returnType != null) {
                    // A boxed type is swapped for its primitive so both share a default, for
                    // example Integer becomes int.
                    if (!returnType.isPrimitive()) {
                        returnType = wrapperPrimitiveMap.get(returnType);
                        if (returnType == null) {
                            needReturn = false;
                        }
                    }

                    if (needReturn) {
                        if (returnType == boolean.class) {
                            result = false;
                        } else if (returnType == Void.TYPE) {
                            // void counts as primitive, so it reaches this branch without the
                            // wrapper lookup.
                            result = new Object();
                        } else {
                            // A fresh one-element array of the primitive type holds that type's
                            // default, so Array.get returns it already boxed, for example 0.0 for
                            // double.
                            result = Array.get(Array.newInstance(returnType, 1), 0);
                        }
                    }
                }
            }
            return result;
        }
    }

    /**
     * Decides per method whether a failure in the target is logged and swallowed or rethrown; here
     * every method is swallowed.
     */
    public boolean isCatchInvokeThrowable(Method method) {
        return true;
    }

    /**
     * Called by ProxyFactory when the proxy is first installed and again from tryInstallProxy.
     */
    public abstract void onInstall();

}
