package com.tt.miniapp;

import android.os.Handler;
import android.os.Looper;

import com.he.jsbinding.JsContext;

/**
 * A JS runtime of the running mini app: a JS context and the thread its scopes run on. Work posted
 * from another thread waits its turn on that thread; on it, it runs at once.
 */
public abstract class JsRuntime {
    protected final Handler jsHandler;
    protected volatile JsContext jsContext;

    protected JsRuntime(Handler jsHandler) {
        this.jsHandler = jsHandler;
    }

    /** Runs the callback in a scope of this runtime's context, on its JS thread. */
    public void runInScope(final JsContext.ScopeCallback callback) {
        if (Looper.myLooper() == jsHandler.getLooper()) {
            context().run(callback);
        } else {
            jsHandler.post(() -> context().run(callback));
        }
    }

    private JsContext context() {
        if (jsContext == null) {
            throw new IllegalStateException("runtime not prepared");
        }
        return jsContext;
    }

    /** How a script load ends. */
    public interface ScriptLoadCallback {
        void onSuccess();

        void onFail(Exception e);
    }
}
