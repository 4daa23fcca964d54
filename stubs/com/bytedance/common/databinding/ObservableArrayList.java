/*
 * Stand-in for the maker's small data-binding SDK (not served by any registry), written from the
 * app's callers: a list of a view model that tells its callbacks when items are added, removed
 * or cleared.
 */
package com.bytedance.common.databinding;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.CopyOnWriteArrayList;

public class ObservableArrayList<T> extends ArrayList<T> implements Observable {
    private final CopyOnWriteArrayList<OnDataChangedCallback> mCallbacks = new CopyOnWriteArrayList<>();

    @Override
    public boolean add(T item) {
        super.add(item);
        notifyChange();
        return true;
    }

    @Override
    public void add(int index, T item) {
        super.add(index, item);
        notifyChange();
    }

    @Override
    public boolean addAll(Collection<? extends T> items) {
        boolean changed = super.addAll(items);
        if (changed) {
            notifyChange();
        }
        return changed;
    }

    @Override
    public T remove(int index) {
        T item = super.remove(index);
        notifyChange();
        return item;
    }

    @Override
    public boolean remove(Object item) {
        boolean changed = super.remove(item);
        if (changed) {
            notifyChange();
        }
        return changed;
    }

    @Override
    public void clear() {
        boolean changed = !isEmpty();
        super.clear();
        if (changed) {
            notifyChange();
        }
    }

    @Override
    public T set(int index, T item) {
        T old = super.set(index, item);
        notifyChange();
        return old;
    }

    private void notifyChange() {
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
