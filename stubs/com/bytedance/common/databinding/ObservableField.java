/*
 * Stand-in for the maker's small data-binding SDK (not served by any registry), written from the
 * app's callers: a value holder of a view model that tells its callbacks when set to another
 * value, or on notifyChange.
 */
package com.bytedance.common.databinding;

import java.util.concurrent.CopyOnWriteArrayList;

public class ObservableField<T> implements Observable {
    private final CopyOnWriteArrayList<OnDataChangedCallback> mCallbacks = new CopyOnWriteArrayList<>();
    private volatile T mValue;

    public ObservableField() {
    }

    public ObservableField(T value) {
        mValue = value;
    }

    public T get() {
        return mValue;
    }

    public void set(T value) {
        T old = mValue;
        mValue = value;
        if (old == null ? value != null : !old.equals(value)) {
            notifyChange();
        }
    }

    public void notifyChange() {
        for (OnDataChangedCallback callback : mCallbacks) {
            callback.onDataChanged(this, 0);
        }
    }

    @Override
    public void addOnDataChangedCallback(OnDataChangedCallback callback) {
        mCallbacks.addIfAbsent(callback);
    }

    @Override
    public void removeOnDataChangedCallback(OnDataChangedCallback callback) {
        mCallbacks.remove(callback);
    }
}
