// Stand-in for the Helium engine's JS binding (com.he.jsbinding, a host): a handle on a JS object of
// one context, kept in the stand-in engine's heap (JsEngine).
package com.he.jsbinding;

public class JsObject {
    public final long vm;
    public final int ctx_id;
    public final int id;

    public JsObject(long vm, int ctx_id, int id) {
        this.vm = vm;
        this.ctx_id = ctx_id;
        this.id = id;
    }

    public void set(String key, JsObject value) {
        JsEngine.object(id).put(key, value == null ? null : new JsEngine.Ref(value.id));
    }

    /** The property as an object; null when absent or null; throws when it holds a primitive. */
    public JsObject getObject(String key) {
        Object value = JsEngine.object(id).get(key);
        if (value == null) {
            return null;
        }
        if (!(value instanceof JsEngine.Ref)) {
            throw new IllegalArgumentException(key + " is no object");
        }
        return new JsObject(vm, ctx_id, ((JsEngine.Ref) value).id);
    }

    /** Calls this function with the last argc values pushed on its context. */
    public void call(int argc) {
        JsEngine.call(id, argc);
    }

    public String toJSON() {
        return String.valueOf(JsEngine.toJson(new JsEngine.Ref(id)));
    }
}
