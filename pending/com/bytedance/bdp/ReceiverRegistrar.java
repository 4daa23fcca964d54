/*
 * Implements ReceiverRegistry by handing receiver registration straight to the supplied Context,
 * unless a Robust patch replaces the method body.
 */
package com.bytedance.bdp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ReceiverRegistrar implements ReceiverRegistry {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override // com.bytedance.bdp.ReceiverRegistry
    public Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // If a Robust patch is installed for this method, the call is dispatched to it and its
        // Intent is returned instead of registering here.
        if (PatchProxy.isSupport(new Object[]{context, receiver, filter}, this, changeQuickRedirect, false, 8150, new Class[]{Context.class, BroadcastReceiver.class, IntentFilter.class}, Intent.class)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{context, receiver, filter}, this, changeQuickRedirect, false, 8150, new Class[]{Context.class, BroadcastReceiver.class, IntentFilter.class}, Intent.class);
        }
        // Returns whatever the Context returns: the current matching sticky broadcast, or null
        // when there is none.
        return context.registerReceiver(receiver, filter);
    }
}
