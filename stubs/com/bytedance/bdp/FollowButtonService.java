/*
 * Stand-in for the host's follow button (the app registers it as its FileTransferHandler): this app's
 * host has no account to follow, so creating or operating a follow button fails as not available,
 * and the follow state (checkFollowState) is never followed.
 */
package com.bytedance.bdp;

import org.json.JSONObject;

public class FollowButtonService extends FileTransferHandler {
    private static final String NOT_AVAILABLE = "follow button is not available";

    public FollowButtonService(BaseAppContext context) {
        super(context);
    }

    @Override
    public CreateButtonResult request(String url, String optType, String optEntity, JSONObject postDataObject) {
        return new CreateButtonResult(ResultCode.INTERNALlERROR, null, NOT_AVAILABLE);
    }

    @Override
    public void requestWithCallback(String fileType, String entityId, TransferCallback callback) {
        callback.onData(NOT_AVAILABLE);
    }

    /** Whether the user follows the app's account: there is none to follow. */
    public void getStatus(BooleanCallback callback) {
        callback.onResult(false);
    }

    /** No follow ever happens, so the callback is never called. */
    @Override
    public void setErrorCallback(TransferErrorCallback callback) {
    }
}
