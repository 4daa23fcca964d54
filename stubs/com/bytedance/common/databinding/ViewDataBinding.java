/*
 * Stand-in for the maker's small data-binding SDK (not served by any registry), written from the
 * app's callers: ties callbacks to observables for one view. Bindings made between startBinding
 * and commitBinding take effect at commit, where each callback runs once (observable null) to
 * fill the view; later changes reach it on the main thread until unbind.
 */
package com.bytedance.common.databinding;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class ViewDataBinding {
    private static final WeakHashMap<View, ViewDataBinding> sBindings = new WeakHashMap<>();
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private final List<Binding> mBindings = new ArrayList<>();
    private final List<Binding> mPending = new ArrayList<>();

    public static synchronized ViewDataBinding getBinding(View view) {
        ViewDataBinding binding = sBindings.get(view);
        if (binding == null) {
            binding = new ViewDataBinding();
            sBindings.put(view, binding);
        }
        return binding;
    }

    public void startBinding() {
        mPending.clear();
    }

    public void bind(OnDataChangedCallback callback, Object... observables) {
        mPending.add(new Binding(callback, observables));
    }

    public void commitBinding() {
        for (Binding binding : mPending) {
            for (Object observable : binding.observables) {
                if (observable instanceof Observable) {
                    ((Observable) observable).addOnDataChangedCallback(binding);
                }
            }
            mBindings.add(binding);
            binding.callback.onDataChanged(null, 0);
        }
        mPending.clear();
    }

    public void unbind() {
        for (Binding binding : mBindings) {
            for (Object observable : binding.observables) {
                if (observable instanceof Observable) {
                    ((Observable) observable).removeOnDataChangedCallback(binding);
                }
            }
        }
        mBindings.clear();
        mPending.clear();
    }

    private static final class Binding implements OnDataChangedCallback {
        final OnDataChangedCallback callback;
        final Object[] observables;

        Binding(OnDataChangedCallback callback, Object[] observables) {
            this.callback = callback;
            this.observables = observables;
        }

        @Override
        public void onDataChanged(final Object observable, final int fieldId) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                callback.onDataChanged(observable, fieldId);
            } else {
                sMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onDataChanged(observable, fieldId);
                    }
                });
            }
        }
    }
}
