// Stand-in for the Helium engine's JS binding (com.he.jsbinding, a host): a JS context while a scope
// is open on it; values are pushed on the engine's stack for the next call. It runs no script source.
package com.he.jsbinding;

import org.json.JSONException;
import org.json.JSONTokener;

public class JsScopedContext {
    public final long vm;
    public final int id;

    public JsScopedContext(long vm_id, int ctx_id) {
        this.vm = vm_id;
        this.id = ctx_id;
    }

    public JsObject global() {
        return JsContext.globalOf(vm, id);
    }

    public JsObject createFunction(JsFunctionCallback callback) {
        return new JsObject(vm, id, JsEngine.alloc(new JsEngine.Function(vm, id, callback)));
    }

    public JsObject createObject() {
        return new JsObject(vm, id, JsEngine.alloc(new java.util.LinkedHashMap<String, Object>()));
    }

    public void push(boolean value) {
        JsEngine.pushBoolean(value);
    }

    public void push(int value) {
        JsEngine.pushInt(value);
    }

    public void push(double value) {
        JsEngine.pushDouble(value);
    }

    public void push(String value) {
        if (value == null) {
            JsEngine.pushNull();
        } else {
            JsEngine.pushString(value);
        }
    }

    public void push(JsObject value) {
        if (value == null) {
            JsEngine.pushNull();
        } else {
            JsEngine.pushObject(value.ctx_id, value.id);
        }
    }

    public void pushNull() {
        JsEngine.pushNull();
    }

    /** Pushes the value the JSON text describes (JSON.parse). */
    public void pushJSON(String json) {
        try {
            JsEngine.push(JsEngine.fromJson(new JSONTokener(json).nextValue()));
        } catch (JSONException e) {
            throw new IllegalArgumentException("bad JSON", e);
        }
    }

    /** The stand-in has no interpreter: a script is taken as run; its engine then has a frame to draw. */
    public void eval(String script, String sourceName) {
        com.he.HeliumApp.onScriptRun();
    }
}
