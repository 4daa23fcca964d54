// Stand-in for the Helium engine's JS binding (com.he.jsbinding.JsEngine: the native V8 bridge of the
// game engine, a host that is not rebuilt here). It keeps a small object heap (objects, arrays and
// Java-backed functions), the engine's value stack and the argument frames of native calls, so that
// the runtime's binding code runs; it parses and runs no script source.
package com.he.jsbinding;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class JsEngine {
    /** A reference to a heap value (object, array or function) on the stack or in a property. */
    static final class Ref {
        final int id;

        Ref(int id) {
            this.id = id;
        }
    }

    static final class Function {
        final long vm;
        final int ctxId;
        final JsFunctionCallback callback;

        Function(long vm, int ctxId, JsFunctionCallback callback) {
            this.vm = vm;
            this.ctxId = ctxId;
            this.callback = callback;
        }
    }

    private static final Map<Integer, Object> heap = new HashMap<>();
    private static final Map<Long, Object[]> frames = new HashMap<>();
    private static final List<Object> stack = new ArrayList<>();
    private static int nextId = 1;
    private static long nextFrame = 1;
    private static long nextVm = 1;

    private JsEngine() {
    }

    static synchronized long newVm() {
        return nextVm++;
    }

    static synchronized int alloc(Object value) {
        int id = nextId++;
        heap.put(id, value);
        return id;
    }

    static synchronized Object get(int id) {
        return heap.get(id);
    }

    @SuppressWarnings("unchecked")
    static synchronized Map<String, Object> object(int id) {
        Object value = heap.get(id);
        if (!(value instanceof Map)) {
            throw new IllegalArgumentException("not an object: " + id);
        }
        return (Map<String, Object>) value;
    }

    static synchronized void push(Object value) {
        stack.add(value);
    }

    /** Calls the function with the last argc values pushed; returns what it returned (or null). */
    static Object call(int functionId, int argc) {
        Object[] args = new Object[argc];
        Function function;
        long info;
        synchronized (JsEngine.class) {
            if (argc > stack.size()) {
                throw new IllegalStateException("stack holds " + stack.size() + " values, " + argc + " asked");
            }
            for (int i = argc - 1; i >= 0; i--) {
                args[i] = stack.remove(stack.size() - 1);
            }
            Object value = heap.get(functionId);
            if (!(value instanceof Function)) {
                throw new IllegalArgumentException("not a function: " + functionId);
            }
            function = (Function) value;
            info = nextFrame++;
            // the frame keeps the arguments and, in its last slot, the returned value
            Object[] frame = new Object[argc + 1];
            System.arraycopy(args, 0, frame, 0, argc);
            frames.put(info, frame);
        }
        try {
            function.callback.onCall(new JsFunctionContext(function.vm, function.ctxId, info, argc));
            synchronized (JsEngine.class) {
                Object[] frame = frames.get(info);
                return frame[frame.length - 1];
            }
        } finally {
            synchronized (JsEngine.class) {
                frames.remove(info);
            }
        }
    }

    private static synchronized Object arg(long info, int index) {
        Object[] frame = frames.get(info);
        if (frame == null) {
            throw new IllegalStateException("no call " + info);
        }
        return index >= 0 && index < frame.length - 1 ? frame[index] : null;
    }

    public static boolean getBooleanParam(long info, int index) {
        Object value = arg(info, index);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue() != 0;
        }
        return value instanceof String ? !((String) value).isEmpty() : value != null;
    }

    public static int getIntParam(long info, int index) {
        return (int) getNumberParam(info, index);
    }

    public static double getNumberParam(long info, int index) {
        Object value = arg(info, index);
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 1 : 0;
        }
        try {
            return value instanceof String ? Double.parseDouble((String) value) : Double.NaN;
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    /** The argument's object id, or -1 when it is no object (absent, null or a primitive). */
    public static int getObjectParam(long info, int ctxId, int index) {
        Object value = arg(info, index);
        return value instanceof Ref ? ((Ref) value).id : -1;
    }

    public static String getStringParam(long info, int index) {
        Object value = arg(info, index);
        if (value == null || value instanceof String) {
            return (String) value;
        }
        if (value instanceof Ref) {
            return get(((Ref) value).id) instanceof Function ? "function" : "[object Object]";
        }
        return String.valueOf(value);
    }

    public static void pushBoolean(boolean value) {
        push(value);
    }

    public static void pushInt(int value) {
        push(value);
    }

    public static void pushDouble(double value) {
        push(value);
    }

    public static void pushNull() {
        push(null);
    }

    public static void pushString(String value) {
        push(value);
    }

    public static void pushObject(int ctxId, int id) {
        push(new Ref(id));
    }

    /** Takes the value last pushed as the return value of the native call info. */
    public static synchronized void returns(long info) {
        Object[] frame = frames.get(info);
        Object value = stack.isEmpty() ? null : stack.remove(stack.size() - 1);
        if (frame != null) {
            frame[frame.length - 1] = value;
        }
    }

    /** Turns parsed JSON into heap values: objects and arrays are allocated, primitives kept. */
    static Object fromJson(Object json) {
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, fromJson(object.opt(key)));
            }
            return new Ref(alloc(map));
        }
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(fromJson(array.opt(i)));
            }
            return new Ref(alloc(list));
        }
        return json == JSONObject.NULL ? null : json;
    }

    /** The JSON form of a heap value; functions are left out, as JSON.stringify does. */
    static Object toJson(Object value) {
        if (!(value instanceof Ref)) {
            return value == null ? JSONObject.NULL : value;
        }
        Object target = get(((Ref) value).id);
        try {
            if (target instanceof List) {
                JSONArray array = new JSONArray();
                for (Object item : (List<?>) target) {
                    array.put(toJson(item));
                }
                return array;
            }
            if (target instanceof Map) {
                JSONObject object = new JSONObject();
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) target).entrySet()) {
                    Object item = entry.getValue();
                    if (!(item instanceof Ref) || !(get(((Ref) item).id) instanceof Function)) {
                        object.put((String) entry.getKey(), toJson(item));
                    }
                }
                return object;
            }
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        return JSONObject.NULL;
    }
}
