/*
 * Performs a share-info request through the host and reports the outcome to an optional callback.
 * The response body is checked for emptiness and parsed. When its errNo is zero, the parsed
 * response is merged into the given ShareInfoModel, which is then passed to onSuccess. An empty
 * body or a nonzero errNo becomes onFail, and any thrown exception becomes onException and is
 * logged.
 */
package com.bytedance.bdp;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.host.HostDependManager;
import com.tt.option.share.ShareInfoModel;

public final class ShareRequestTask implements AsyncTask2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ShareRequestCallback callback;
    final HttpRequest request;
    final ShareInfoModel shareInfo;

    ShareRequestTask(HttpRequest request2, ShareRequestCallback callback2, ShareInfoModel shareInfo2) {
        this.request = request2;
        this.callback = callback2;
        this.shareInfo = shareInfo2;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8218, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8218, new Class[0], Void.TYPE);
            return;
        }
        try {
            BaseFileHolder response = HostDependManager.getInst().doRequest(this.request);
            // An empty or null body stops here with onFail before parsing is tried.
            if (TextUtils.isEmpty(response.getData())) {
                if (this.callback != null) {
                    this.callback.onFail("response is empty");
                }
                return;
            }
            ShareResponse shareRespModel = ShareResponse.parse(response.getData());
            if (shareRespModel.errNo != 0) {
                if (this.callback != null) {
                    this.callback.onFail("errNo != 0");
                }
            } else {
                // The ShareInfoModel passed at construction is updated in place and handed back,
                // so the caller sees the change in its own object.
                ShareRequestHelper.applyResponse(this.shareInfo, shareRespModel);
                if (this.callback != null) {
                    this.callback.onSuccess(this.shareInfo);
                }
            }
        } catch (Exception e) {
            if (this.callback != null) {
                this.callback.onException(e);
            }
            AppBrandLogger.eWithThrowable("ShareRequestHelper", "", e);
        }
    }
}
