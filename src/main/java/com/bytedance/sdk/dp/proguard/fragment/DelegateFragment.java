/*
 * Forwards the lifecycle callbacks of a platform android.app.Fragment to an ItemCallbacks object,
 * so another component can supply this fragment's view and react to its state changes. Each
 * override first asks the Robust PatchProxy whether a patch is installed for that method; if one
 * is, the patched body runs instead and nothing below it executes. Otherwise the framework's own
 * handling runs first and the callback is notified after it. Until setCallback is called, every
 * hook behaves like a plain Fragment.
 */
package com.bytedance.sdk.dp.proguard.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DelegateFragment extends Fragment {
    /**
     * Static, so a single redirect installed here covers every instance of this class; PatchProxy
     * reads it on each call to decide whether a patch replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays null until setCallback runs, which is why every hook below checks it before use.
     */
    private ItemCallbacks callback;

    /**
     * Package-private, so only code in this package can attach a callback. Each hook reads the
     * field at call time, so a callback set late misses events that already fired, and passing
     * null turns forwarding off again.
     */
    void setCallback(ItemCallbacks callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // isSupport and accessDispatch get identical arguments (the same argument array, method
        // id, parameter types and return type), so a patch only matches if all of them agree; the
        // patched result is cast to View and returned as is.
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 25073, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 25073, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // The callback builds the whole view when present; with no callback the fragment falls
        // back to Fragment's default, which for the platform class produces no view.
        return callback != null ?
                callback.createView(inflater, container, savedInstanceState) :
                super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 25074, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 25074, new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        // Super runs before the callback, so the callback always sees a view that the framework
        // has already registered as created.
        super.onViewCreated(view, savedInstanceState);
        if (callback != null) {
            callback.onViewCreated(view, savedInstanceState);
        }
    }

    @Override
    public void onAttach(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 25075, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 25075, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // The framework requires super.onAttach to be called, and calling it first means the
        // callback runs with the fragment already attached to the context.
        super.onAttach(context);
        if (callback != null) {
            callback.onAttach(context);
        }
    }

    @Override
    public void onDetach() {
        // Methods with no parameters pass empty argument and type arrays, so the patch lookup is
        // keyed only on the instance, redirect and method id.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25076, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25076, new Class[0], Void.TYPE);
            return;
        }
        // Detach order matches attach order: framework first, then the callback, so the callback
        // is the last to learn the fragment has left its context.
        super.onDetach();
        if (callback != null) {
            callback.onDetach();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The boolean is boxed as a Byte of 1 or 0 while the declared parameter type stays
        // Boolean.TYPE, so a patch receives the flag in that form.
        if (PatchProxy.isSupport(new Object[]{new Byte(isVisibleToUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 25077, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isVisibleToUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 25077, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // The visibility hint is stored by the framework before the callback hears of it, so
        // getUserVisibleHint already returns the new value inside the callback.
        super.setUserVisibleHint(isVisibleToUser);
        if (callback != null) {
            callback.onUserVisibleHint(isVisibleToUser);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The hidden flag uses the same Byte 1 or 0 encoding as the visibility hint above.
        if (PatchProxy.isSupport(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 25078, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 25078, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        super.onHiddenChanged(hidden);
        if (callback != null) {
            callback.onHiddenChanged(hidden);
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25079, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25079, new Class[0], Void.TYPE);
            return;
        }
        // Resume, pause, start and stop all follow one pattern: patch check, then super, then a
        // null-guarded forward of the same event with no arguments.
        super.onResume();
        if (callback != null) {
            callback.onResume();
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25080, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25080, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        if (callback != null) {
            callback.onPause();
        }
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25081, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25081, new Class[0], Void.TYPE);
            return;
        }
        super.onStart();
        if (callback != null) {
            callback.onStart();
        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25082, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25082, new Class[0], Void.TYPE);
            return;
        }
        super.onStop();
        if (callback != null) {
            callback.onStop();
        }
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25083, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25083, new Class[0], Void.TYPE);
            return;
        }
        // The view is torn down by the framework before the callback runs, so the callback should
        // drop any references it holds to the view made in onCreateView.
        super.onDestroyView();
        if (callback != null) {
            callback.onDestroyView();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25084, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25084, new Class[0], Void.TYPE);
            return;
        }
        // A null callback makes destruction a plain Fragment teardown; the callback reference
        // itself is kept and never cleared here.
        super.onDestroy();
        if (callback != null) {
            callback.onDestroy();
        }
    }

}
