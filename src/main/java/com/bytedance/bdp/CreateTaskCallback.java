/*
 * Translates an integer result code from a task-creation request into a result delivered to the
 * StoragePermissionHandler it wraps.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CreateTaskCallback implements ApiCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final StoragePermissionHandler task;

    CreateTaskCallback(StoragePermissionHandler handler, ApiInvokeInfo invokeInfo, LaunchTaskModel request) {
        this.task = handler;
    }

    @Override
    public void onResult(int apiCallbackResultCode, String message) {
        if (PatchProxy.isSupport(new Object[]{new Integer(apiCallbackResultCode), message}, this, changeQuickRedirect,
                false, 7063, new Class[]{int.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(apiCallbackResultCode), message}, this,
                    changeQuickRedirect, false, 7063, new Class[]{int.class, String.class}, void.class);
            return;
        }
        // Code 0 reports success with the handler's OK result; code 1 reports an error built from
        // the handler's API name, the message "create task failure" and error code 21300; any
        // other code reports an unknown error tagged "createDxppTask".
        switch(apiCallbackResultCode) {
            case 0:
                this.task.callback(this.task.buildOkResult());
                break;
            case 1:
                this.task.callback(ApiResult.ErrorCodes.ErrorBuilder.create(this.task.getApiName(), String.format("create task failure"), 21300).build());
                break;
            default:
                this.task.callbackUnknownError("createDxppTask");
        }

    }
}
