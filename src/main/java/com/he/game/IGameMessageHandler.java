package com.he.game;

import org.json.JSONObject;

/** An app handler of the game's messages; it answers one through the callback (null when JS wants no answer). */
public interface IGameMessageHandler {
    void onGameMessage(int eventId, JSONObject json, IGameMessageCallback callback);

    /** Whether game JS has (true) or dropped (false) its receiver of the app's messages. */
    void onGameSetMessageHandler(boolean exists);
}
