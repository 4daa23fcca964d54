/*
 * Keeps three status flags (active, view valid, destroyed) in step with the fragment lifecycle and
 * relays resume, pause, stop and destroy to registered LifeCycleMonitor objects. Each override
 * first asks the Robust PatchProxy whether a replacement body should run; if so it dispatches to
 * it and returns without running the code below. Otherwise it calls the superclass first, then
 * updates the flags, then notifies monitors, so a monitor that queries isActive or isDestroyed
 * sees the new state. The monitor list is emptied at the end of onDestroy. The class also collects
 * leave-context entries and hands permission results to PermissionsManager.
 */
package com.bytedance.article.baseapp.app;

import android.os.Bundle;
import android.view.View;

import com.bytedance.common.utility.collection.WeakContainer;
import com.bytedance.frameworks.app.fragment.AbsMvpFragment;
import com.bytedance.frameworks.base.mvp.MvpPresenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.app.IComponent;
import com.ss.android.common.app.LifeCycleInvoker;
import com.ss.android.common.app.LifeCycleMonitor;
import com.ss.android.common.app.UIScreenContext;
import com.ss.android.common.app.permission.PermissionsManager;

import java.util.HashMap;
import java.util.Map;

public abstract class SSMvpFragment<P extends MvpPresenter> extends AbsMvpFragment<P> implements IComponent, LifeCycleInvoker, UIScreenContext {

    /**
     * Consulted by every PatchProxy.isSupport check below; when a check passes,
     * PatchProxy.accessDispatch takes over the call and the rest of the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Filled by registerLifeCycleMonitor and emptied at the end of onDestroy; monitors receive
     * onResume, onPause, onStop and onDestroy, but there is no onStart relay.
     */
    private WeakContainer<LifeCycleMonitor> mMonitors = new WeakContainer<LifeCycleMonitor>();
    /**
     * Accumulates the entries passed to setLeaveContext; a later value for the same key replaces
     * the earlier one.
     */
    private Map<String, String> mScreenLeaveContext = new HashMap<String, String>();

    /**
     * The monitor receives the lifecycle events relayed below until it is unregistered or this
     * fragment's onDestroy clears the list.
     */
    public void registerLifeCycleMonitor(LifeCycleMonitor monitor) {
        if (PatchProxy.isSupport(new Object[]{monitor}, this, changeQuickRedirect, false, 633,
                new Class[]{LifeCycleMonitor.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{monitor}, this, changeQuickRedirect, false, 633,
                    new Class[]{LifeCycleMonitor.class}, void.class);
            return;
        }
        mMonitors.add(monitor);
    }

    /**
     * Stops further relays to this monitor; after onDestroy this is not needed, because the list
     * has already been cleared there.
     */
    public void unregisterLifeCycleMonitor(LifeCycleMonitor monitor) {
        if (PatchProxy.isSupport(new Object[]{monitor}, this, changeQuickRedirect, false, 634,
                new Class[]{LifeCycleMonitor.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{monitor}, this, changeQuickRedirect, false, 634,
                    new Class[]{LifeCycleMonitor.class}, void.class);
            return;
        }
        mMonitors.remove(monitor);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 635,
                new Class[]{Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 635,
                    new Class[]{Bundle.class}, void.class);
            return;
        }
        // All three flags are reset after the superclass runs, so a freshly created instance
        // reports inactive, no valid view and not destroyed until the later callbacks change them.
        super.onCreate(savedInstanceState);
        mStatusActive = false;
        mStatusViewValid = false;
        // 此处Destroyed状态与OnDestroyed事件的发送与销毁并不关联，仅表示onDestroy()方法调用完毕后的状态
        mStatusDestroyed = false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 636,
                new Class[]{View.class, Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 636,
                    new Class[]{View.class, Bundle.class}, void.class);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // Set only after the superclass finishes, so isViewValid still returns false for any code
        // running inside super.onViewCreated.
        mStatusViewValid = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.isSupport(new Object[]{outState}, this, changeQuickRedirect, false, 637,
                new Class[]{Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{outState}, this, changeQuickRedirect, false, 637,
                    new Class[]{Bundle.class}, void.class);
            return;
        }
        // A null bundle is skipped; otherwise the flag is written before the superclass stores its
        // own state into the same outState.
        if (outState != null) {
            outState.putBoolean("WORKAROUND_FOR_BUG_19917_KEY", true);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 638, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 638, new Class[0], void.class);
            return;
        }
        super.onResume();
        // Raised before monitors run, so a monitor that checks isActive from its own onResume sees
        // true.
        mStatusActive = true;
        if (!mMonitors.isEmpty()) {
            for (LifeCycleMonitor monitor : mMonitors) {
                if (monitor != null) {
                    monitor.onResume();
                }
            }
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 639, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 639, new Class[0], void.class);
            return;
        }
        super.onPause();
        // Cleared on both pause and stop; either callback on its own is enough to make isActive
        // return false.
        mStatusActive = false;
        if (!mMonitors.isEmpty()) {
            for (LifeCycleMonitor monitor : mMonitors) {
                if (monitor != null) {
                    monitor.onPause();
                }
            }
        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 640, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 640, new Class[0], void.class);
            return;
        }
        super.onStop();
        mStatusActive = false;
        if (!mMonitors.isEmpty()) {
            for (LifeCycleMonitor monitor : mMonitors) {
                if (monitor != null) {
                    monitor.onStop();
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 641, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 641, new Class[0], void.class);
            return;
        }
        super.onDestroyView();
        // Only the view flag changes here; monitors get no destroy-view event, and mStatusActive
        // was already cleared by onPause and onStop.
        mStatusViewValid = false;
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 642, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 642, new Class[0], void.class);
            return;
        }
        super.onDestroy();
        // Set false again so that isViewValid is false after destroy whichever callbacks ran
        // before it.
        mStatusViewValid = false;
        // 此处Destroyed状态与OnDestroyed事件的发送与销毁并不关联，仅表示onDestroy()方法调用完毕后的状态
        mStatusDestroyed = true;
        // Monitors are told about destroy only after mStatusDestroyed is true, and the list is
        // then cleared, so each monitor gets at most one onDestroy from this fragment and no
        // events after it.
        if (!mMonitors.isEmpty()) {
            for (LifeCycleMonitor monitor : mMonitors) {
                if (monitor != null) {
                    monitor.onDestroy();
                }
            }
            mMonitors.clear();
        }
    }

    /**
     * Written only by the lifecycle overrides above; the public isActive, isViewValid and
     * isDestroyed getters return them with no PatchProxy check.
     */
    protected boolean mStatusActive;
    protected boolean mStatusViewValid;
    protected boolean mStatusDestroyed;

    public boolean isActive() {
        return this.mStatusActive;
    }

    public boolean isViewValid() {
        return this.mStatusViewValid;
    }

    public boolean isDestroyed() {
        return this.mStatusDestroyed;
    }

    @Override
    public void setEnterContext(Map<String, String> context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 643,
                new Class[]{Map.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 643,
                    new Class[]{Map.class}, void.class);
            return;
        }
        if (context != null && context.isEmpty()) {
        }
    }

    /**
     * Copies each entry into mScreenLeaveContext, replacing values for keys already there; a null
     * or empty map changes nothing. Example: after {a=1} and then {a=2, b=3}, the stored map is
     * {a=2, b=3}.
     */
    public void setLeaveContext(Map<String, String> context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 644,
                new Class[]{Map.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 644,
                    new Class[]{Map.class}, void.class);
            return;
        }
        if ((context != null) && !context.isEmpty()) {
            for (Map.Entry<String, String> entry : context.entrySet()) {
                mScreenLeaveContext.put(entry.getKey(), entry.getValue());
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The boolean argument is boxed as a Byte of 1 or 0 for the dispatcher's argument array,
        // while the declared parameter type passed alongside stays boolean.
        if (PatchProxy.isSupport(new Object[]{new Byte(isVisibleToUser ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 645, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isVisibleToUser ? (byte) 1 : (byte) 0)}, this,
                    changeQuickRedirect, false, 645, new Class[]{boolean.class}, void.class);
            return;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), permissions, grantResults}, this,
                changeQuickRedirect, false, 646, new Class[]{int.class, String[].class, int[].class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), permissions, grantResults}, this,
                    changeQuickRedirect, false, 646, new Class[]{int.class, String[].class, int[].class}, void.class);
            return;
        }
        // Results are passed to the PermissionsManager singleton along with the hosting activity
        // from getActivity().
        PermissionsManager.getInstance().notifyPermissionsChange(getActivity(), permissions, grantResults, false);
    }
}
