/*
 * Tracks which listener names are registered for each host event. Event names become map keys via
 * Logger2.addHostEventPrefix, and each key maps to a Vector of listener names. addListener creates
 * a list on demand and skips a name already in an existing list. removeListener drops a key once
 * its list empties. Both the map and the lists are concurrent collections.
 */
package com.bytedance.bdp;

import android.os.SystemClock;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Iterator;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public class HostEventListenerRegistry implements ListenerRegistryApi
{
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Keys are prefixed event names; the values hold listener names in insertion order.
     */
    private ConcurrentHashMap<String, Vector<String>> listeners;

    static {
        SystemClock.elapsedRealtime();
    }
    
    public HostEventListenerRegistry() {
        this.listeners = new ConcurrentHashMap<String, Vector<String>>();
    }
    
    @Override
    public void addListener(final String listenerName, final String eventName) {
        if (PatchProxy.isSupport(new Object[]{listenerName, eventName}, this, changeQuickRedirect, false, 3390,
                new Class[]{String.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{listenerName, eventName}, this, changeQuickRedirect, false, 3390,
                    new Class[]{String.class, String.class}, void.class);
            return;
        }
        final String key = Logger2.addHostEventPrefix(eventName);
        Vector<String> vector;
        // putIfAbsent settles a race with another thread creating the same list: the list that
        // reached the map first is used, so no name is added to a discarded list.
        if ((vector = this.listeners.get(key)) == null) {
            vector = new Vector<String>();
            final Vector<String> prior = this.listeners.putIfAbsent(key, vector);
            if (prior != null) {
                vector = prior;
            }
        }
        else {
            // The duplicate check runs only on an existing list, since a new one is empty. Adding
            // "a" twice for the same event leaves one entry.
            final Iterator<String> iterator = vector.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().equals(listenerName)) {
                    return;
                }
            }
        }
        vector.add(listenerName);
    }
    
    @Override
    public void removeListener(final String listenerName, final String eventName) {
        if (PatchProxy.isSupport(new Object[]{listenerName, eventName}, this, changeQuickRedirect, false, 3391,
                new Class[]{String.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{listenerName, eventName}, this, changeQuickRedirect, false, 3391,
                    new Class[]{String.class, String.class}, void.class);
            return;
        }
        final String key = Logger2.addHostEventPrefix(eventName);
        final Vector<String> vector = this.listeners.get(key);
        if (vector != null) {
            final Iterator<String> iterator = vector.iterator();
            while (iterator.hasNext()) {
                // Only the first matching name is removed.
                if (iterator.next().equals(listenerName)) {
                    vector.remove(listenerName);
                    break;
                }
            }
            // An emptied list is taken out so the map keeps no keys without listeners; a later
            // addListener recreates it.
            if (vector.size() == 0) {
                this.listeners.remove(key);
            }
        }
    }
}
