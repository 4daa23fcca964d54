/*
 * Fluent builder for a socket event payload. Each setter stores one optional field and returns the
 * builder. build copies every field into a new JsonDataWrapper under its JSON key and wraps that
 * in an EmptyDataStore.
 */
package com.bytedance.bdp;

import org.json.JSONArray;

public final class SocketMessageBuilder {
    private Integer socketTaskId;
    private String errMsg;
    private String state;
    private String header;
    private String data;
    /**
     * Sent under the key __nativeBuffers__, not buffers.
     */
    private JSONArray buffers;
    private String protocolType;
    private String socketType;
    private Integer code;
    private String reason;

    /**
     * Private, so instances come only from create().
     */
    private SocketMessageBuilder() {
    }

    public static SocketMessageBuilder create() {
        return new SocketMessageBuilder();
    }

    public SocketMessageBuilder setSocketTaskId(Integer socketTaskId) {
        this.socketTaskId = socketTaskId;
        return this;
    }

    public SocketMessageBuilder setErrMsg(String errMsg) {
        this.errMsg = errMsg;
        return this;
    }

    public SocketMessageBuilder setState(String state) {
        this.state = state;
        return this;
    }

    public SocketMessageBuilder setHeader(String header) {
        this.header = header;
        return this;
    }

    public SocketMessageBuilder setData(String data) {
        this.data = data;
        return this;
    }

    public SocketMessageBuilder setBuffers(JSONArray buffers) {
        this.buffers = buffers;
        return this;
    }

    public SocketMessageBuilder setProtocolType(String protocolType) {
        this.protocolType = protocolType;
        return this;
    }

    public SocketMessageBuilder setSocketType(String socketType) {
        this.socketType = socketType;
        return this;
    }

    public SocketMessageBuilder setCode(Integer code) {
        this.code = code;
        return this;
    }

    public SocketMessageBuilder setReason(String reason) {
        this.reason = reason;
        return this;
    }

    /**
     * build can be called more than once; a new wrapper is made each time, so later calls reflect
     * any setter changes made in between.
     */
    public EmptyDataStore build() {
        // All ten keys are put even for fields never set, so unset fields reach the wrapper as
        // null; how put treats null is up to JsonDataWrapper.
        JsonDataWrapper wrapper = new JsonDataWrapper();
        wrapper.put("socketTaskId", socketTaskId);
        wrapper.put("header", header);
        wrapper.put("state", state);
        wrapper.put("data", data);
        wrapper.put("__nativeBuffers__", buffers);
        wrapper.put("socketType", socketType);
        wrapper.put("protocolType", protocolType);
        wrapper.put("errMsg", errMsg);
        wrapper.put("code", code);
        wrapper.put("reason", reason);
        return new EmptyDataStore(wrapper);
    }
}
