/*
 * Forwards an activity-handling request to the delegate held by the AbstractAsyncTask base,
 * answering false when hasDelegate() reports none. getData always returns null.
 */
package com.bytedance.bdp;

import android.app.Activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ActivityHandler extends AbstractAsyncTask implements ActivityHook {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean handleActivity(Activity activity, ActivityRequest request) {
        // When PatchProxy reports a redirect for this method, the redirect's result is returned in
        // place of the body below.
        if (PatchProxy.isSupport(new Object[]{activity, request}, this, changeQuickRedirect, false, 3068, new Class[]{Activity.class, ActivityRequest.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{activity, request}, this, changeQuickRedirect, false, 3068, new Class[]{Activity.class, ActivityRequest.class}, Boolean.TYPE)).booleanValue();
        }
        // The delegate must implement ActivityHook, or the cast throws ClassCastException.
        return !hasDelegate() ? false : ((ActivityHook) delegate).handleActivity(activity, request);
    }

    @Override
    public Object getData() {
        return null;
    }
}
