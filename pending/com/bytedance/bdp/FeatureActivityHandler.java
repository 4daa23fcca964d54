/*
 * Shows a feature through the inherited delegate when isSupported() reports support, and otherwise
 * reports failure through the callback; getState returns null.
 */
package com.bytedance.bdp;

import android.app.Activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public class FeatureActivityHandler extends AbstractAsyncTask implements FeatureHandler {


    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void showFeature(Activity activity, HashMap<String, String> param, FeatureCallback callback) {
        // When a Robust patch takes this call through changeQuickRedirect, the patched code runs
        // and the body below is skipped.
        if (PatchProxy.isSupport(new Object[]{activity, param, callback}, this, changeQuickRedirect, false, 7696, new Class[]{Activity.class, HashMap.class, FeatureCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, param, callback}, this, changeQuickRedirect, false, 7696, new Class[]{Activity.class, HashMap.class, FeatureCallback.class}, Void.TYPE);
            return;
        }
        // delegate is cast to FeatureHandler, so a delegate of another type throws
        // ClassCastException; when unsupported with a null callback, the call does nothing.
        if (isSupported()) {
            ((FeatureHandler) delegate).showFeature(activity, param, callback);
        } else if (callback != null) {
            callback.onFailure(-1, "feature not support now");
        }
    }


    @Override
    public Object getState() {
        return null;
    }
}
