/*
 * Forwards share callbacks to a ShareController: failures become status updates or error reports.
 * A successful share stores the result, marks the info ready and posts showShare to the main
 * handler.
 */
package com.bytedance.bdp;

import com.tt.miniapphost.AppbrandContext;
import com.tt.option.share.ShareInfoModel;

/**
 * 分享回调适配器，将回调转交到 ShareController
 */
public class ShareCallbackAdapter implements ShareInfoConverter.ShareCallback2 {
    final ShareController controller;

    /**
     * @param controller ShareController
     */
    ShareCallbackAdapter(ShareController controller) {
        this.controller = controller;
    }

    @Override
    public void onFailWithType(int status) {
        controller.updateStatus(status);
    }

    @Override
    public void onShare(final ShareInfoModel shareInfo, ShareInfoConverter.ShareResult sharedResult) {
        // Result and ready flag are set on the calling thread before showShare is queued, so both
        // are in place when the posted task runs.
        controller.setShareResult(sharedResult);
        controller.setShareInfoReady(true);
        AppbrandContext.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                controller.showShare(shareInfo);
            }
        });
    }

    @Override
    public void onFail(String err) {
        controller.onShareError(err);
    }
}
