/*
 * Receives the result of a share-info request for its ShareController2 owner. Each outcome first
 * sets the owner's shareInfoReturned flag, if the flag exists, and reports to shareEvent. The
 * error and fail paths then notify the owner, end the request and complete it, all on the calling
 * thread. The success path stores the model and posts handleShareInfo to the main handler.
 */
package com.bytedance.bdp;

import com.tt.miniapphost.AppbrandContext;
import com.tt.option.share.ShareInfoModel;

public class ShareCallback3 implements ShareInfoCallback {
    final ShareController2 owner;

    ShareCallback3(ShareController2 shareController2) {
        this.owner = shareController2;
    }

    @Override
    public void onError(Exception exc) {
        // The flag is checked for null because the owner may not have created it.
        if (this.owner.shareInfoReturned != null) {
            this.owner.shareInfoReturned.set(true);
        }
        this.owner.shareEvent.report("fail", "get share info exception: " + exc.toString());
        this.owner.onShareInfoException(exc);
        // The order is fixed: the specific failure handler first, then the end of the request,
        // then completion.
        this.owner.onShareInfoRequestEnd();
        this.owner.complete();
    }

    @Override
    public void onFail(String str) {
        if (this.owner.shareInfoReturned != null) {
            this.owner.shareInfoReturned.set(true);
        }
        this.owner.shareEvent.report("fail", str);
        this.owner.onShareInfoFail(str);
        this.owner.onShareInfoRequestEnd();
        this.owner.complete();
    }

    @Override
    public void onSuccess(final ShareInfoModel shareInfoModel) {
        if (this.owner.shareInfoReturned != null) {
            this.owner.shareInfoReturned.set(true);
        }
        // The model is stored before the post, so the owner's field already holds it when
        // handleShareInfo runs.
        if (this.owner.shareInfoModel != shareInfoModel) {
            final ShareController2 shareController2 = this.owner;
            shareController2.shareInfoModel = shareInfoModel;
        }
        this.owner.shareEvent.report("success", null);
        // 在主线程处理分享信息
        AppbrandContext.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Unlike the failure paths, success does not call onShareInfoRequestEnd or
                // complete here.
                ShareCallback3.this.owner.handleShareInfo(shareInfoModel);
            }
        });
    }
}
