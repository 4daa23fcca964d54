/*
 * Mirrors the platform delegate for the android.support.v4 Fragment, handing view creation and
 * lifecycle events to an ItemCallbacks object. In each method a Robust patch, when PatchProxy
 * reports one, takes over and the rest of the method is skipped. Without a patch, the support
 * Fragment's handling runs before the callback is told. With no callback set, the class acts like
 * an ordinary support Fragment.
 */
package com.bytedance.sdk.dp.proguard.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SupportDelegateFragment extends Fragment {
    /**
     * One static redirect is shared by all instances of this support-library variant, separate
     * from the platform delegate's own redirect.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until setCallback assigns it; each forwarding step is guarded against that.
     */
    private ItemCallbacks callback;

    /**
     * Only code in this package can attach the callback. A callback attached after some lifecycle
     * events is not replayed those events, and null stops all forwarding.
     */
    void setCallback(ItemCallbacks callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The patch check and the dispatch receive matching argument arrays, method id and types;
        // the returned object is cast to View.
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 25085, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 25085, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // With a callback, its view is used as the fragment's root; without one, the support
        // Fragment default is returned.
        return callback != null ?
                callback.createView(inflater, container, savedInstanceState) :
                super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 25086, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 25086, new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        // Calling super first lets the framework finish its post-creation work before the callback
        // touches the view.
        super.onViewCreated(view, savedInstanceState);
        if (callback != null) {
            callback.onViewCreated(view, savedInstanceState);
        }
    }

    @Override
    public void onAttach(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 25087, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 25087, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // The support library also insists on super.onAttach, and doing it first means the
        // callback observes an attached fragment.
        super.onAttach(context);
        if (callback != null) {
            callback.onAttach(context);
        }
    }

    @Override
    public void onDetach() {
        // No-argument lifecycle methods hand PatchProxy empty arrays for both the arguments and
        // their types.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25088, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25088, new Class[0], Void.TYPE);
            return;
        }
        super.onDetach();
        if (callback != null) {
            callback.onDetach();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The flag reaches the patch as a Byte holding 1 for true and 0 for false, while the
        // signature is declared as boolean.
        if (PatchProxy.isSupport(new Object[]{new Byte(isVisibleToUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 25089, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isVisibleToUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 25089, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // The hint is recorded by the support Fragment before the callback is notified, so both
        // agree on the current value.
        super.setUserVisibleHint(isVisibleToUser);
        if (callback != null) {
            callback.onUserVisibleHint(isVisibleToUser);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Same 1 or 0 Byte encoding for the hidden flag as for the visibility hint.
        if (PatchProxy.isSupport(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 25090, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 25090, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        super.onHiddenChanged(hidden);
        if (callback != null) {
            callback.onHiddenChanged(hidden);
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25091, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25091, new Class[0], Void.TYPE);
            return;
        }
        // Resume, pause, start and stop share one shape: optional patch, then super, then the
        // matching callback event if a callback is set.
        super.onResume();
        if (callback != null) {
            callback.onResume();
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25092, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25092, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        if (callback != null) {
            callback.onPause();
        }
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25093, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25093, new Class[0], Void.TYPE);
            return;
        }
        super.onStart();
        if (callback != null) {
            callback.onStart();
        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25094, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25094, new Class[0], Void.TYPE);
            return;
        }
        super.onStop();
        if (callback != null) {
            callback.onStop();
        }
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25095, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25095, new Class[0], Void.TYPE);
            return;
        }
        // The callback learns about view teardown only after the support Fragment has released the
        // view.
        super.onDestroyView();
        if (callback != null) {
            callback.onDestroyView();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25096, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25096, new Class[0], Void.TYPE);
            return;
        }
        // Destruction forwards last; the callback field is left in place afterwards.
        super.onDestroy();
        if (callback != null) {
            callback.onDestroy();
        }
    }
}
