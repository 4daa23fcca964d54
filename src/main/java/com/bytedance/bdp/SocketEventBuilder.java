/*
 * Assembles the payload describing a socket event. create returns an empty builder, the setters
 * record individual fields, and build writes all ten fields under fixed keys into a
 * JsonDataWrapper, which it returns wrapped in an EmptyDataStore.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONArray;

/**
 * Collects the fields of one socket event and turns them into EmptyDataStore. Every setter
 * returns this, so calls can be chained, and any field never set is passed to put as null.
 */
public final class SocketEventBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Boxed so that an unset code stays null rather than defaulting to 0. socketTaskId is boxed
     * for the same reason.
     */
    private Integer code;
    private String data;
    private String errMsg;
    private String header;
    /**
     * Written under the key __nativeBuffers__ rather than the field's name. The builder keeps the
     * array reference it was given.
     */
    private JSONArray nativeBuffers;
    private String protocolType;
    private String reason;
    private String socketType;
    private String state;
    private Integer socketTaskId;

    private SocketEventBuilder() {
    }

    /**
     * The constructor is private, so create is the way to obtain a builder, and each call returns
     * a new one.
     */
    public static SocketEventBuilder create() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 1871, new Class[0], SocketEventBuilder.class)) {
            return (SocketEventBuilder) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 1871, new Class[0], SocketEventBuilder.class);
        }
        return new SocketEventBuilder();
    }

    public SocketEventBuilder setCode(Integer num) {
        this.code = num;
        return this;
    }

    public SocketEventBuilder setData(String str) {
        this.data = str;
        return this;
    }

    public SocketEventBuilder setNativeBuffers(JSONArray buffers) {
        this.nativeBuffers = buffers;
        return this;
    }

    /**
     * Writes every key on each call, so a builder can be built more than once, each time into a
     * new wrapper with the current field values.
     */
    public EmptyDataStore build() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1872, new Class[0], EmptyDataStore.class)) {
            return (EmptyDataStore) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1872, new Class[0], EmptyDataStore.class);
        }
        JsonDataWrapper jsonDataWrapper = new JsonDataWrapper();
        jsonDataWrapper.put("socketTaskId", this.socketTaskId);
        jsonDataWrapper.put("header", this.header);
        jsonDataWrapper.put("state", this.state);
        jsonDataWrapper.put("data", this.data);
        jsonDataWrapper.put("__nativeBuffers__", this.nativeBuffers);
        jsonDataWrapper.put("socketType", this.socketType);
        jsonDataWrapper.put("protocolType", this.protocolType);
        jsonDataWrapper.put("errMsg", this.errMsg);
        jsonDataWrapper.put("code", this.code);
        jsonDataWrapper.put("reason", this.reason);
        return new EmptyDataStore(jsonDataWrapper);
    }

    public SocketEventBuilder setSocketTaskId(Integer num) {
        this.socketTaskId = num;
        return this;
    }

    public SocketEventBuilder setErrMsg(String str) {
        this.errMsg = str;
        return this;
    }

    public SocketEventBuilder setHeader(String str) {
        this.header = str;
        return this;
    }

    public SocketEventBuilder setProtocolType(String str) {
        this.protocolType = str;
        return this;
    }

    public SocketEventBuilder setReason(String str) {
        this.reason = str;
        return this;
    }

    public SocketEventBuilder setSocketType(String str) {
        this.socketType = str;
        return this;
    }

    public SocketEventBuilder setState(String str) {
        this.state = str;
        return this;
    }
}
