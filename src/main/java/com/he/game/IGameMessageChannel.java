package com.he.game;

import org.json.JSONObject;

/** The channel between game JS and the app: app handlers hear the game's messages, the app posts its own. */
public interface IGameMessageChannel {
    void addGameMessageHandler(IGameMessageHandler handler);

    void removeGameMessageHandler(IGameMessageHandler handler);

    void postMessage(int eventId, JSONObject json, IGameMessageCallback callback);
}
