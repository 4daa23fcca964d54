/*
 * Stand-in for the maker's small data-binding SDK (not served by any registry), written from the
 * app's callers: a value holder of a view model.
 */
package com.bytedance.common.databinding;

public class ObservableField<T> {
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
        mValue = value;
    }
}
