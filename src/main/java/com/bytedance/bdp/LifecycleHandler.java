/*
 * A callback listener base whose onResume and onPause hooks do nothing, so subclasses override
 * only the ones they need.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class LifecycleHandler extends CallbackListenerAdapter {

    public static ChangeQuickRedirect changeQuickRedirect;

    public void onResume(){

    }

    public void onPause(){

    }
}
