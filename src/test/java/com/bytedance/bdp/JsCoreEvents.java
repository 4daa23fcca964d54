package com.bytedance.bdp;

import com.he.jsbinding.JsContext;
import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapp.JsRuntime;
import com.tt.miniapp.jsbridge.JsRuntimeManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The running mini app's JS core as a test sees it: the current JS runtime, whose global functions of
 * the named events keep what the JS bridge hands them ("name {data}"), in order, on the sender's thread.
 */
final class JsCoreEvents extends JsRuntime {
    final List<String> events = new CopyOnWriteArrayList<>();
    private int taken;

    private JsCoreEvents(String... names) {
        super(null);
        jsContext = new JsContext();
        jsContext.run(scope -> {
            for (String name : names) {
                scope.global().set(name, scope.createFunction(call -> events.add(name + " " + call.getObject(0).toJSON())));
            }
        });
    }

    @Override
    public synchronized void runInScope(JsContext.ScopeCallback callback) {
        jsContext.run(callback);
    }

    /** Becomes the app's current JS runtime, listening to these events. */
    static JsCoreEvents listen(String... names) {
        JsCoreEvents js = new JsCoreEvents(names);
        AppbrandApplicationImpl.getInst().getService(JsRuntimeManager.class).initTMGRuntime(config -> js);
        return js;
    }

    /** No JS runtime runs any more. */
    static void stop() {
        AppbrandApplicationImpl.getInst().getService(JsRuntimeManager.class).initTMGRuntime(config -> null);
    }

    /** The data of the last event, which must have this name. */
    JSONObject last(String name) throws JSONException {
        return get(events.size() - 1, name);
    }

    /** The data of the i-th event, which must have this name. */
    JSONObject get(int i, String name) throws JSONException {
        return data(name, events.get(i));
    }

    /** The data of the next event not taken yet, which must have this name; null when none comes in time. */
    JSONObject next(String name, long millis) throws Exception {
        for (long end = System.currentTimeMillis() + millis; events.size() <= taken && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        return events.size() <= taken ? null : data(name, events.get(taken++));
    }

    private static JSONObject data(String name, String event) throws JSONException {
        if (!event.startsWith(name + " ")) {
            throw new AssertionError("event " + event + ", not " + name);
        }
        return new JSONObject(event.substring(name.length() + 1));
    }
}
