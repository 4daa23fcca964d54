/*
 * Records, for each integer key and each item of type T, whether an action was marked as sent. The
 * state is a two-level map: a SparseArrayCompat from the int key to a HashMap from item to flag.
 * setSendActionState builds the map on its first call. hasSendAction only reads it and reports
 * false for anything never set.
 */
package com.ss.android.article.base.utils;

import android.support.v4.util.SparseArrayCompat;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public class ActionSendStateRecoder<T> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private SparseArrayCompat<HashMap<T, Boolean>> mSendActionMap;

    public boolean hasSendAction(int i, T t) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), t}, this, changeQuickRedirect, false, 41865, new Class[]{Integer.TYPE, Object.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(i), t}, this, changeQuickRedirect, false, 41865, new Class[]{Integer.TYPE, Object.class}, Boolean.TYPE)).booleanValue();
        } else if (this.mSendActionMap == null) {
            return false;
        } else {
            HashMap<T, Boolean> hashMap = this.mSendActionMap.get(i);
            if (hashMap == null) {
                return false;
            }
            Boolean bool = hashMap.get(t);
            // A stored false and a missing entry both give false. For example, after
            // setSendActionState(3, x, true), hasSendAction(3, y) is still false.
            return bool != null ? bool.booleanValue() : false;
        }
    }

    public void setSendActionState(int i, T t, boolean z) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), t, new Byte(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 41866, new Class[]{Integer.TYPE, Object.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), t, new Byte(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 41866, new Class[]{Integer.TYPE, Object.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (this.mSendActionMap == null) {
            // The map is created on the first write, so a recorder that is never written holds no
            // map.
            this.mSendActionMap = new SparseArrayCompat<>();
        }
        HashMap<T, Boolean> hashMap = this.mSendActionMap.get(i);
        if (hashMap == null) {
            HashMap<T, Boolean> hashMap2 = new HashMap<>();
            this.mSendActionMap.put(i, hashMap2);
            hashMap = hashMap2;
        }
        // This replaces any earlier flag for an equal item. Keys match by T's equals and hashCode.
        hashMap.put(t, Boolean.valueOf(z));
    }
}
