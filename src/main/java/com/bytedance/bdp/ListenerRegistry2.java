package com.bytedance.bdp;

import android.os.SystemClock;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Iterator;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Maps a normalized key to the listener names registered under it. Each name appears at most once
 * per key.
 */
public class ListenerRegistry2 implements ListenerRegistryApi
{
    public static ChangeQuickRedirect changeQuickRedirect;
    private ConcurrentHashMap<String, Vector<String>> listeners;

    static {
        SystemClock.elapsedRealtime();
    }
    
    public ListenerRegistry2() {
        this.listeners = new ConcurrentHashMap<String, Vector<String>>();
    }
    
    @Override
    public void addListener(final String s, final String s2) {
        if (PatchProxy.isSupport(new Object[]{s, s2}, this, changeQuickRedirect, false, 3390,
                new Class[]{String.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{s, s2}, this, changeQuickRedirect, false, 3390,
                    new Class[]{String.class, String.class}, void.class);
            return;
        }
        // add and remove must normalize the same way, or entries would land under different keys.
        final String key = Logger2.addHostEventPrefix(s2);
        Vector<String> vector;
        if ((vector = this.listeners.get(key)) == null) {
            vector = new Vector<String>();
            final Vector<String> prior = this.listeners.putIfAbsent(key, vector);
            if (prior != null) {
                vector = prior;
            }
        }
        else {
            // A name that is already present is left alone, so repeated adds are no-ops.
            final Iterator<String> iterator = vector.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().equals(s)) {
                    return;
                }
            }
        }
        vector.add(s);
    }
    
    @Override
    public void removeListener(final String s, final String s2) {
        if (PatchProxy.isSupport(new Object[]{s, s2}, this, changeQuickRedirect, false, 3391,
                new Class[]{String.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{s, s2}, this, changeQuickRedirect, false, 3391,
                    new Class[]{String.class, String.class}, void.class);
            return;
        }
        final String key = Logger2.addHostEventPrefix(s2);
        final Vector<String> vector = this.listeners.get(key);
        if (vector != null) {
            final Iterator<String> iterator = vector.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().equals(s)) {
                    // Only the first equal name is removed, and adds keep names unique anyway.
                    vector.remove(s);
                    break;
                }
            }
            // A key whose list becomes empty is dropped, so a null lookup means no listeners.
            if (vector.size() == 0) {
                this.listeners.remove(key);
            }
        }
    }
}
