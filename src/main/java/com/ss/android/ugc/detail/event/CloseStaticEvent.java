/*
 * Carries a close request with a type string and one Activity held through a weak reference, so
 * the event does not keep that Activity alive; a receiver calls match to see whether the request
 * is meant for it.
 */
package com.ss.android.ugc.detail.event;

import android.app.Activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

/**
 * event to close static page
 */

public class CloseStaticEvent {

    public static ChangeQuickRedirect changeQuickRedirect;
    public String type;
    public WeakReference<Activity> mTokenRef;
    public CloseStaticEvent(String type,Activity activity){
        this.type=type;
        this.mTokenRef=new WeakReference<>(activity);
    }
    /**
     * Compares by identity, so only the same Activity instance matches; once that Activity is
     * collected, get() returns null and only a null argument matches.
     */
    public boolean match(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 54914, new Class[]{Activity.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 54914, new Class[]{Activity.class}, Boolean.TYPE)).booleanValue();
        } else if (mTokenRef!=null && mTokenRef.get()==activity){
            return true;
        }
        return false;
    }
}
