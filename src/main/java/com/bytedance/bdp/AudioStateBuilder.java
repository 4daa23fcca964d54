/*
 * Fluent builder that collects an audio id, state, error code and message, then packs them as JSON
 * into an EmptyDataStore.
 */
package com.bytedance.bdp;

public final class AudioStateBuilder {
    private Integer audioId;
    private String state;
    private Integer errCode;
    private String errMsg;

    /**
     * Private, so instances come only from newBuilder().
     */
    private AudioStateBuilder() {
    }

    public static AudioStateBuilder newBuilder() {
        return new AudioStateBuilder();
    }

    public AudioStateBuilder setAudioId(Integer audioId) {
        this.audioId = audioId;
        return this;
    }

    public AudioStateBuilder setErrMsg(String errMsg) {
        this.errMsg = errMsg;
        return this;
    }

    /**
     * All four keys are put even when their setter was never called, so unset fields go in as
     * null. Each call makes a fresh wrapper and store from the current field values.
     */
    public EmptyDataStore build() {
        JsonDataWrapper json = new JsonDataWrapper();
        json.put("audioId", audioId);
        json.put("state", state);
        json.put("errCode", errCode);
        json.put("errMsg", errMsg);
        EmptyDataStore store = new EmptyDataStore(json);
        return store;
    }

    public AudioStateBuilder setErrCode(Integer errCode) {
        this.errCode = errCode;
        return this;
    }

    public AudioStateBuilder setState(String state) {
        this.state = state;
        return this;
    }
}
