package com.tt.frontendapiinterface;

import org.json.JSONObject;

import java.util.Map;

/** Turns a bridge API's answer data into the JSON the answer carries. */
public final class ApiDataConverter {
    private ApiDataConverter() {
    }

    /** The map as a JSON object (nested maps and lists become objects and arrays); null stays null. */
    public static JSONObject fromMap(Map<String, ?> map) {
        return map == null ? null : new JSONObject(map);
    }
}
