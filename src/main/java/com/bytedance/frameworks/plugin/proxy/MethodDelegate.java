package com.bytedance.frameworks.plugin.proxy;

import java.lang.reflect.Method;

/**
 * Hooks around one proxied method: beforeInvoke may answer the call itself (a non-null result
 * skips the real call), afterInvoke may replace the result. By default both leave the call as it
 * is.
 */
public class MethodDelegate {
    public Object beforeInvoke(Object target, Method method, Object[] args) {
        return null;
    }

    public Object afterInvoke(Object target, Method method, Object[] args, Object result) {
        return result;
    }
}
