package com.bytedance.bdp;

import org.json.JSONObject;

/**
 * The parameters of an ad-download task's state event (onDxppTaskStateChange): the task's id, its
 * state and the state's data.
 */
public final class EventParamsBuilder {
    private final ParamMap2 params = new ParamMap2();

    private EventParamsBuilder() {
    }

    public static EventParamsBuilder create() {
        return new EventParamsBuilder();
    }

    public EventParamsBuilder setTaskId(String taskId) {
        params.put("taskId", taskId);
        return this;
    }

    public EventParamsBuilder setState(String state) {
        params.put("state", state);
        return this;
    }

    public EventParamsBuilder setData(JSONObject data) {
        params.put("data", data);
        return this;
    }

    public EmptyDataStore build() {
        return new EmptyDataStore(params);
    }
}
