/*
 * Stand-in for the Lynx renderer's context (the Lynx host is not served by any registry), written
 * from the mini-app runtime's callers: the Android context it runs in, and b, the JS module of a
 * name. No renderer runs here, so no JS module is loaded and b finds none.
 */
package com.lynx.tasm.behavior;

import android.content.Context;

import com.lynx.react.bridge.JavaOnlyArray;

public class k {
    private final Context context;

    public k(Context context) {
        this.context = context;
    }

    public Context getApplicationContext() {
        return context.getApplicationContext();
    }

    public JSModule b(String moduleName) {
        return null;
    }

    /** A JS module of the page: a calls its function fn with the arguments. */
    public interface JSModule {
        void a(String fn, JavaOnlyArray arguments);
    }
}
