/*
 * Implements HostRouteDepend with plain Android calls for only three operations: applying an
 * activity transition, starting an activity and starting a service. Each of the three returns true
 * once the framework call returns. Every other hook answers false, meaning not handled or not
 * blocked, and onNavigated does nothing. The three working methods first offer the call to a
 * Robust patch through changeQuickRedirect and run their own body only when no patch claims it.
 */
package com.bytedance.bdp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DefaultRouteHandler implements HostRouteDepend {
    /**
     * Robust hotfix hook shared by all instances; when a patch is registered here,
     * PatchProxy.isSupport returns true and the patched body runs instead of the method's own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean canHandle() {
        // False tells the caller this handler does not claim the route; the handle* methods below
        // answer the same way.
        return false;
    }

    @Override
    public void applyTransition(Activity activity, int enterAnim, int exitAnim, int direction) {
        if (PatchProxy.isSupport(new Object[]{activity, new Integer(enterAnim), new Integer(exitAnim), new Integer(direction)}, this, changeQuickRedirect, false, 4280, new Class[]{Activity.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, new Integer(enterAnim), new Integer(exitAnim), new Integer(direction)}, this, changeQuickRedirect, false, 4280, new Class[]{Activity.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Android applies these animations only when overridePendingTransition is called right
        // after starting or finishing an activity, so callers must invoke this at that point.
        activity.overridePendingTransition(enterAnim, exitAnim);
    }

    @Override
    public boolean startActivity(Context context, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, 4279, new Class[]{Context.class, Intent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, 4279, new Class[]{Context.class, Intent.class}, Boolean.TYPE)).booleanValue();
        }
        // No intent flags are added here, so a caller passing a non-Activity context must already
        // have set FLAG_ACTIVITY_NEW_TASK. Framework exceptions propagate rather than becoming a
        // false result.
        context.startActivity(intent);
        return true;
    }

    @Override
    public boolean startService(Context context, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, 4281, new Class[]{Context.class, Intent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, 4281, new Class[]{Context.class, Intent.class}, Boolean.TYPE)).booleanValue();
        }
        // Exceptions from startService, such as IllegalStateException when background starts are
        // restricted, reach the caller; true only means the call returned.
        context.startService(intent);
        return true;
    }

    @Override
    public boolean handleRequestResult(Activity activity, int requestCode, String eventName) {
        return false;
    }

    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data, ActivityResultHandler callback) {
        return false;
    }

    @Override
    public boolean handleUrl(Activity activity, String url) {
        return false;
    }

    @Override
    public boolean handleScheme(Context context, String url) {
        return false;
    }

    @Override
    public boolean handleWebUrl(Activity context, String url) {
        return false;
    }

    @Override
    public boolean handleOpenUrl(Context context, String url, String path) {
        return false;
    }

    @Override
    public boolean handleMiniApp(Context context, String url) {
        return false;
    }

    @Override
    public boolean handleFallback(Context context, String url, boolean useWebview) {
        return false;
    }

    @Override
    public boolean handleTel(Context context, String url) {
        return false;
    }

    @Override
    public boolean handleSms(Context context, String url) {
        return false;
    }

    @Override
    public void onNavigated(Context context, String pageName, String param, boolean fromMiniApp) {
    }

    @Override
    public boolean isBlocked() {
        // False means this handler never blocks navigation.
        return false;
    }
}
