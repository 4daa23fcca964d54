/*
 * Keeps the shared state of every trigger strategy: the LocationProvider given at construction and
 * an optional StrategyListener. Each trigger goes to that listener with a focus flag that the
 * subclass picks.
 */
package com.bytedance.sdk.dp.proguard.strategy;

import com.bytedance.sdk.dp.proguard.listener.StrategyListener;
import com.bytedance.sdk.dp.proguard.location.LocationProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * <p>
 * 策略基类，触发时通知监听器
 * </p>
 */
public abstract class BaseStrategy {

    public static ChangeQuickRedirect changeQuickRedirect;

    protected StrategyListener listener;
    protected LocationProvider host;

    public BaseStrategy(LocationProvider host) {
        this.host = host;
    }

    /**
     * Returns this so the listener can be chained onto construction.
     */
    public BaseStrategy setListener(StrategyListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * With no listener set, the trigger is dropped silently, so triggers fired before setListener
     * are lost. When PatchProxy reports a patch for this method, the call goes there and the
     * listener is not called here.
     */
    public void notifyListener(boolean focus) {
        if (PatchProxy.isSupport(new Object[]{new Byte(focus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 24527, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(focus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 24527, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (listener != null) {
            listener.onStrategyTrigger(focus);
        }
    }
}
