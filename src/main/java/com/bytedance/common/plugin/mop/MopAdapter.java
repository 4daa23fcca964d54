package com.bytedance.common.plugin.mop;

import com.bytedance.common.utility.reflect.Reflect;

/**
 * Base of a plug-in proxy: a proxy method marked @MopAgent(targetType = Plugin) calls mopAction
 * or mopFuncSingle with its parameter types and arguments, and the call goes to the plug-in
 * object's method of the same name. Without a plug-in, or for an unmarked method, nothing runs
 * and the result is null.
 */
public abstract class MopAdapter {
    public abstract Object getPlugin();

    protected void mopAction(Class<?>[] types, Object... args) {
        dispatch(callerName(), types, args);
    }

    protected Object mopFuncSingle(Class<?>[] types, Object... args) {
        return dispatch(callerName(), types, args);
    }

    private static String callerName() {
        for (StackTraceElement e : new Throwable().getStackTrace()) {
            if (!MopAdapter.class.getName().equals(e.getClassName())) {
                return e.getMethodName();
            }
        }
        return null;
    }

    private Object dispatch(String name, Class<?>[] types, Object[] args) {
        Object plugin = getPlugin();
        if (plugin == null || name == null) {
            return null;
        }
        MopAgent agent = MopAgentUtil.getMopAgentAnnotation(getClass(), name, types, args);
        if (agent == null || agent.targetType() != TargetType.Plugin) {
            return null;
        }
        return Reflect.on(plugin).call(name, types, args).get();
    }
}
