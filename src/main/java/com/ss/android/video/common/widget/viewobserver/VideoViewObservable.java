/*
 * Keeps a list of VideoViewObserver objects together with a changed flag. addObserver rejects null
 * and ignores duplicates. setChanged arms the flag, and notifyObservers or notify consume it under
 * the instance lock while copying the list into an array. getService copies the list the same way
 * and picks an observer that implements two requested types. Most methods first ask PatchProxy
 * whether a redirect exists and, if it does, forward the call through PatchProxy.accessDispatch
 * instead of running their own body.
 */
package com.ss.android.video.common.widget.viewobserver;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

public class VideoViewObservable {
    /**
     * Shared by all instances and passed to each PatchProxy.isSupport check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Keeps registration order, and the add, delete and copy steps change or read it only while
     * holding the lock on this instance.
     */
    List<VideoViewObserver> observers;
    /**
     * Set by setChanged and reset by notifyObservers or notify, so one setChanged leads to at most
     * one copy of the observer list.
     */
    boolean changed;

    public VideoViewObservable() {
        this.observers = new ArrayList();
        this.changed = false;
    }

    public void addObserver(VideoViewObserver observer) {
        // When PatchProxy reports a redirect, the call goes to accessDispatch, and the null check
        // and insertion below are skipped.
        if (PatchProxy.isSupport(new Object[]{observer}, this, changeQuickRedirect, false, 55738, new Class[]{VideoViewObserver.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{observer}, this, changeQuickRedirect, false, 55738, new Class[]{VideoViewObserver.class}, Void.TYPE);
        } else if (observer == null) {
            throw new NullPointerException("observer == null");
        } else {
            synchronized (this) {
                // contains compares with equals, so an observer equal to one already registered is
                // not added again. Because the check and the add share the lock, two concurrent
                // adds of the same observer cannot both insert it.
                if (!this.observers.contains(observer)) {
                    this.observers.add(observer);
                }
            }
        }
    }

    public void clearChanged() {
        this.changed = false;
    }

    public int countObservers() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55739, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55739, new Class[0], Integer.TYPE)).intValue() : this.observers.size();
    }

    public synchronized void deleteObserver(Observer observer) {
        if (PatchProxy.isSupport(new Object[]{observer}, this, changeQuickRedirect, false, 55740, new Class[]{Observer.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{observer}, this, changeQuickRedirect, false, 55740, new Class[]{Observer.class}, Void.TYPE);
        } else {
            // remove compares with equals and drops only the first match, and an object that is
            // not registered leaves the list unchanged.
            this.observers.remove(observer);
        }
    }

    public synchronized void deleteObservers() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55741, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55741, new Class[0], Void.TYPE);
        } else {
            this.observers.clear();
        }
    }

    public boolean hasChanged() {
        return this.changed;
    }

    public void notifyObservers() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55742, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55742, new Class[0], Void.TYPE);
        } else {
            // Passes null data, so both overloads go through the same changed-flag check.
            notifyObservers(null);
        }
    }

    public void notifyObservers(Object data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 55743, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 55743, new Class[]{Object.class}, Void.TYPE);
            return;
        }
        // Stays null unless the flag was set, in which case the walk below is skipped.
        Object[] arrays = null;
        synchronized (this) {
            // The flag is tested and cleared under the same lock, so if two threads notify after
            // one setChanged, only one of them gets a copy.
            if (hasChanged()) {
                clearChanged();
                // Copying into an array lets the walk run outside the lock, so observers added or
                // removed meanwhile do not affect this pass.
                arrays = new VideoViewObserver[this.observers.size()];
                this.observers.toArray(arrays);
            }
        }
        if (arrays != null) {
            // the copied observers are walked but not called
            for (Object dispatch : arrays) {
            }
        }
    }

    /**
     * Returns the last observer, in registration order, that is an instance of both clz and
     * interceptor, or null when none matches. For example, if observers [A, B] both match, B is
     * returned. When the list is not empty, a null clz makes isInstance throw
     * NullPointerException.
     */
    public <T> T getService(Class<T> clz, Class<?> interceptor) {
        if (PatchProxy.isSupport(new Object[]{clz, interceptor}, this, changeQuickRedirect, false, 55744, new Class[]{Class.class, Class.class}, Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{clz, interceptor}, this, changeQuickRedirect, false, 55744, new Class[]{Class.class, Class.class}, Object.class);
        }
        List list = new ArrayList();
        int size;
        VideoViewObserver[] mObserversLocalCopy;
        // Only the copy is taken under the lock, and the type checks run on the array outside it.
        synchronized (this) {
            size = this.observers.size();
            mObserversLocalCopy = new VideoViewObserver[size];
            this.observers.toArray(mObserversLocalCopy);
        }
        Object service = null;
        for (int i = 0; i < size; i++) {
            VideoViewObserver observer = mObserversLocalCopy[i];
            if (clz.isInstance(observer) && interceptor.isInstance(observer)) {
                list.add(observer);
                service = observer;
            }
        }
        if (service != null) {
            return (T) service;
        }
        return null;
    }

    /**
     * Uses the same flag check and copy as notifyObservers(Object).
     */
    public void notify(Object data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 55745, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 55745, new Class[]{Object.class}, Void.TYPE);
            return;
        }
        Object[] arrays = null;
        synchronized (this) {
            if (hasChanged()) {
                clearChanged();
                arrays = new VideoViewObserver[this.observers.size()];
                this.observers.toArray(arrays);
            }
        }
        if (arrays != null) {
            // the copied observers are walked but not called
            for (Object dispatch : arrays) {
            }
        }
    }

    public void setChanged() {
        this.changed = true;
    }
}
