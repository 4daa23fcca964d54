/*
 * Handles the operateDxppTask API call. It looks up DxppTaskService from the context; when that
 * service exists and isSync is true, it parses the invoke parameters into a LaunchTaskModel and
 * passes it to the service with a callback that turns the result code into the API response. Code
 * 0 gives an ok result, code 1 gives an error with code 21300 and the message "get task failure",
 * and any other code gives an unknown error. With no service, or with isSync false, the call
 * succeeds at once and runs nothing.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Runs the operateDxppTask API through the DxppTaskService service and maps its result code to an
 * API result.
 */
public class OperateDxppTask extends ShareOperationHandler {
  public static ChangeQuickRedirect changeQuickRedirect;

  @Override
  public void handleRequest(ShareOperationHandler.OperationArgs operationArgs, ApiInvokeInfo invokeInfo) {
    if (PatchProxy.isSupport(new Object[]{operationArgs, invokeInfo}, this, changeQuickRedirect, false, 7659, new Class[]{ShareOperationHandler.OperationArgs.class, ApiInvokeInfo.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{operationArgs, invokeInfo}, this, changeQuickRedirect, false, 7659, new Class[]{ShareOperationHandler.OperationArgs.class, ApiInvokeInfo.class}, Void.TYPE);
    } else {
      DxppTaskService dxppTaskService = this.getContext().getService(DxppTaskService.class);
      if (dxppTaskService != null && dxppTaskService.isSync()) {
        // The invoke parameters are serialized to JSON for LaunchTaskModel.parse, and a parse
        // failure is not caught in this method.
        LaunchTaskModel request = LaunchTaskModel.parse(invokeInfo.getParams().toJson());
        dxppTaskService.handleAsync(request, new ApiCallback() {
          public static ChangeQuickRedirect changeQuickRedirect;

          @Override
          public void onResult(int code, String errMsg) {
            if (PatchProxy.isSupport(new Object[]{code, errMsg}, this, changeQuickRedirect, false, 7660, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
              PatchProxy.accessDispatch(new Object[]{code, errMsg}, this, changeQuickRedirect, false, 7660, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
            } else {
              String failMsg;
              switch(code) {
              case 0:
                OperateDxppTask.this.callbackResult(OperateDxppTask.this.makeOkResult());
                break;
              case 1:
                failMsg = OperateDxppTask.this.getApiName();
                String errMsg2 = String.format("get task failure");
                OperateDxppTask.this.callbackResult(ApiResult.ErrorCodes.ErrorBuilder.create(failMsg, errMsg2, 21300).build());
                break;
              default:
                // The unknown-error path names the API with a fixed string instead of
                // getApiName(), which case 1 uses.
                OperateDxppTask.this.callbackUnknownError("operateDxppTask");
              }

            }
          }
        });
      } else {
        this.callbackResult(this.makeOkResult());
      }
    }

  }

  public OperateDxppTask(SandboxAppApiRuntime apiRuntime, ApiInfoEntity entity) {
    super(apiRuntime, entity);
  }
}
