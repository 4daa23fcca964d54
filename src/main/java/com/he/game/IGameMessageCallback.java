package com.he.game;

import org.json.JSONObject;

/** The answer to one message, by its event id. */
public interface IGameMessageCallback {
    void onSuccess(int eventId, JSONObject result);

    void onError(int eventId, JSONObject result, Throwable error);
}
