// Stand-in for the Helium engine's JS binding (com.he.jsbinding, a host): one JS context of the
// engine, with its global object, where scopes are opened to work on its values.
package com.he.jsbinding;

import java.util.HashMap;
import java.util.Map;

public class JsContext {
    private static final Map<Long, Integer> globals = new HashMap<>();
    private static int nextCtx = 1;

    public final long vm;
    public final int id;

    public JsContext() {
        synchronized (JsContext.class) {
            this.vm = JsEngine.newVm();
            this.id = nextCtx++;
            globals.put(key(vm, id), JsEngine.alloc(new java.util.LinkedHashMap<String, Object>()));
        }
    }

    private static long key(long vm, int ctx) {
        return (vm << 20) ^ ctx;
    }

    static synchronized JsObject globalOf(long vm, int ctx) {
        return new JsObject(vm, ctx, globals.get(key(vm, ctx)));
    }

    /** Opens a scope on this context and runs the callback in it, on the calling thread. */
    public void run(ScopeCallback callback) {
        callback.run(new JsScopedContext(vm, id));
    }

    public JsObject createFunction(JsFunctionCallback callback) {
        return new JsScopedContext(vm, id).createFunction(callback);
    }

    public JsObject createObject() {
        return new JsScopedContext(vm, id).createObject();
    }

    /** A handle that outlives the scope it was read in. */
    public JsObject retain(JsObject object) {
        return object == null ? null : new JsObject(vm, id, object.id);
    }

    public interface ScopeCallback {
        void run(JsScopedContext context);
    }
}
