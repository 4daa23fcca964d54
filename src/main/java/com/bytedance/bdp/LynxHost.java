/*
 * Contract a host implements to hand the Lynx layer its Application, debug flag, Lynx version
 * name, page config and several Lynx objects.
 */
package com.bytedance.bdp;

import android.app.Application;
import android.content.Context;

public interface LynxHost extends BaseHost {
    com.lynx.tasm.provider.e createProvider(Context context);

    com.lynx.tasm.behavior.b getBehaviorRegistry();

    com.lynx.tasm.c getLynxConfig();

    com.lynx.tasm.provider.a getResourceProvider();

    ModuleProvider getPageConfig();

    Application getApplication2();

    boolean isDebuggable();

    com.lynx.tasm.d getEnvironment();

    String getLynxVersionName();
}
