/*
 * A pushed message's callback (MessageShowHandler.SendCallbackTask) on the server stand-in
 * (AppServer): the message's `callback` address, here service.example/push/callback/, takes the
 * gzipped JSON {did, id, url} the app posts when the message arrives. Each call is kept in memory
 * (the "push_callbacks" record, under "callbacks", with the time it came) and answered with it in
 * the app core's envelope, which the task reads for "message":"success".
 */
package com.example.server;

import org.json.JSONArray;
import org.json.JSONObject;

final class PushRoutes {
    private PushRoutes() {
    }

    static void register(AppServer s) {
        s.route("/push/callback/", call -> {
            JSONObject sent = call.json();
            if (sent.optString("id").isEmpty()) {
                return AppServer.Answer.json(new JSONObject().put("message", "error").put("data",
                        new JSONObject().put("description", "no message id")));
            }
            JSONObject record = s.object("push_callbacks");
            JSONArray callbacks = record.optJSONArray("callbacks");
            if (callbacks == null) {
                callbacks = new JSONArray();
                record.put("callbacks", callbacks);
            }
            JSONObject one = new JSONObject()
                    .put("id", sent.getString("id"))
                    .put("did", sent.optString("did"))
                    .put("url", sent.optString("url"))
                    .put("time", System.currentTimeMillis() / 1000);
            callbacks.put(one);
            return AppServer.Answer.success(one);
        });
    }
}
