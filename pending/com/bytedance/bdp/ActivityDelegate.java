/*
 * Forwards activity-related calls (location handling, activity results and a duration query) to
 * the delegate field inherited from AbstractAsyncTask, which must implement
 * ActivityLifecycleDepend. Each forwarding method first lets PatchProxy run a hot-patched body if
 * one is installed. It then checks isDelegateReady and returns a fixed fallback when the delegate
 * isn't ready. Otherwise it calls the same method on the delegate. getDelegate builds a new
 * ChooseLocationHandler on every call.
 */
package com.bytedance.bdp;

import android.app.Activity;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapphost.entity.ActivityResultData;

public class ActivityDelegate extends AbstractAsyncTask implements ActivityLifecycleDepend {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Object getDelegate() {
        // If a patch is installed for this method, PatchProxy runs it and its result is returned
        // instead of the body below.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4208, new Class[0], Object.class)) {
            return PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4208, new Class[0], Object.class);
        } else {
            return new ChooseLocationHandler();
        }
    }

    public ActivityDelegate() {
    }

    @Override
    public boolean handleLocation(Activity activity, Double latitude, Double longitude, int scale) {
        if (PatchProxy.isSupport(new Object[]{activity, latitude, longitude, new Integer(scale)}, this, changeQuickRedirect, false, 4205, new Class[]{Activity.class, Double.class, Double.class, Integer.TYPE}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{activity, latitude, longitude, new Integer(scale)}, this, changeQuickRedirect, false, 4205, new Class[]{Activity.class, Double.class, Double.class, Integer.TYPE}, Boolean.TYPE);
        } else if (!isDelegateReady()) {
            // When the delegate isn't ready, the location is reported as not handled.
            return false;
        } else {
            // The cast throws ClassCastException if the delegate does not implement
            // ActivityLifecycleDepend.
            return ((ActivityLifecycleDepend) this.delegate).handleLocation(activity, latitude, longitude, scale);
        }
    }

    @Override
    public ActivityResultData onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), intent}, this, changeQuickRedirect, false, 4206, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, ActivityResultData.class)) {
            return (ActivityResultData) PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), intent}, this, changeQuickRedirect, false, 4206, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, ActivityResultData.class);
        } else if (!isDelegateReady()) {
            // When the delegate isn't ready, no result data is produced.
            return null;
        } else {
            return ((ActivityLifecycleDepend) this.delegate).onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public long getDuration() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4207, new Class[0], Long.TYPE)) {
            return (Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4207, new Class[0], Long.TYPE);
        } else if (!isDelegateReady()) {
            // -1 is returned when the delegate isn't ready, so callers get a negative value
            // instead of a real duration.
            return -1L;
        } else {
            return ((ActivityLifecycleDepend) this.delegate).getDuration();
        }
    }
}
