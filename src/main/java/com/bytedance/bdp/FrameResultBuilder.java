/*
 * Collects frame result fields through chained setters and packs them into a JsonDataWrapper,
 * which is then wrapped in an EmptyDataStore. build() writes all five keys on every call, whether
 * or not they were set, so unset fields go to put as null.
 */
package com.bytedance.bdp;

public final class FrameResultBuilder {
    private String state;
    private String frameBuffer;
    private String tempFilePath;
    private String errMsg;
    private Boolean isLastFrame;

    /**
     * The constructor is private, so instances come only from create().
     */
    private FrameResultBuilder() {}

    public static FrameResultBuilder create() {
        return new FrameResultBuilder();
    }

    public FrameResultBuilder setState(String state) {
        this.state = state;
        return this;
    }

    public FrameResultBuilder setFrameBuffer(String frameBuffer) {
        this.frameBuffer = frameBuffer;
        return this;
    }

    public FrameResultBuilder setTempFilePath(String tempFilePath) {
        this.tempFilePath = tempFilePath;
        return this;
    }

    public FrameResultBuilder setErrMsg(String errMsg) {
        this.errMsg = errMsg;
        return this;
    }

    public FrameResultBuilder setIsLastFrame(Boolean isLastFrame) {
        this.isLastFrame = isLastFrame;
        return this;
    }

    /**
     * Each call builds a new wrapper, so one builder can be built more than once.
     */
    public EmptyDataStore build() {
        JsonDataWrapper dataWrapper = new JsonDataWrapper();
        dataWrapper.put("state", state);
        dataWrapper.put("frameBuffer", frameBuffer);
        dataWrapper.put("tempFilePath", tempFilePath);
        dataWrapper.put("errMsg", errMsg);
        dataWrapper.put("isLastFrame", isLastFrame);
        return new EmptyDataStore(dataWrapper);
    }
}
