/*
 * API handler that launches a download task only once write-external-storage permission is held.
 * It fails at once when the download service is missing or not synced, otherwise parses the invoke
 * parameters into a launch task model. That model goes to the service with a CreateTaskCallback
 * either immediately, when permission is already granted, or after a permission request is
 * granted. On denial it answers the call with an auth-deny failure and also dispatches an
 * onDxppTaskStateChange invocation with state "fail" for the task id.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.permission.PermissionsManager;

import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

public class StoragePermissionHandler extends CpApiHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    public StoragePermissionHandler(AppApiRuntime host, com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity handlerInfo) {
        super(host, handlerInfo);
    }

    @Override
    public void handle(CpApiHandler.AppInfoParams appInfoParams, com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo invokeInfo) {
        if (PatchProxy.isSupport(new Object[]{appInfoParams, invokeInfo}, this, changeQuickRedirect, false, 6841, new Class[]{CpApiHandler.AppInfoParams.class, com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{appInfoParams, invokeInfo}, this, changeQuickRedirect, false, 6841, new Class[]{CpApiHandler.AppInfoParams.class, com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo.class}, Void.TYPE);
            return;
        }
        final DxppTaskService downloadTask = getContext().getService(DxppTaskService.class);
        // A missing or not-synced service ends the call with fail() before any parsing or
        // permission work.
        if (downloadTask == null || !downloadTask.isSync()) {
            fail();
            return;
        }
        // Parsed before the permission check so the immediate, granted and denied paths all use
        // the same model and task id.
        final LaunchTaskModel launchTask = LaunchTaskModel.parse(invokeInfo.getParams().toJson());
        if (PermissionsManager.getInstance().hasPermission(getContext().getContext(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
            downloadTask.handle(launchTask, new CreateTaskCallback(this, invokeInfo, launchTask));
            return;
        }
        PermissionManager permissionRequester = getContext().getService(PermissionManager.class);
        HashSet<String> set = new HashSet<>();
        set.add("android.permission.WRITE_EXTERNAL_STORAGE");
        // Final copy so the anonymous callback can capture it.
        final com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo requestInfo = invokeInfo;
        permissionRequester.requestPermissions(set, new SimpleCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onGranted() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6842, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6842, new Class[0], Void.TYPE);
                    return;
                }
                // Same hand-off as the immediate path, run only after the user grants permission.
                downloadTask.handle(launchTask, new CreateTaskCallback(StoragePermissionHandler.this, requestInfo, launchTask));
            }

            @Override
            public void onDenied(String str) {
                if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, 6843, new Class[]{String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, 6843, new Class[]{String.class}, Void.TYPE);
                    return;
                }
                StoragePermissionHandler handler = StoragePermissionHandler.this;
                // First of two notices: the reply to this API call, carrying AUTH_DENY.
                handler.callbackData(com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult.Builder.createFail(handler.getApiName(), "system auth deny", ApiErrors2.AUTH_DENY).build());
                JSONObject jSONObject = new JSONObject();
                try {
                    // This object becomes the data of the state-change event below.
                    jSONObject.put("errCode", "0");
                    jSONObject.put("errMsg", "system auth deny");
                } catch (JSONException e) {
                    // A JSON failure is only logged; the event is still sent with whatever fields
                    // were added.
                    e.printStackTrace();
                }
                // Notify the page that the download task failed
                AppApiRuntime runtime = requestInfo.getRuntime();
                AppApiRuntime handlerRuntime = handler.getRuntime();
                // Event parameters tie the failure to the parsed task id.
                ApiParamSource params = EventParamsBuilder.create().setTaskId(launchTask.taskId).setState("fail").setData(jSONObject).build();
                // Dispatched through the request's runtime, while the invoke info is built against
                // the handler's runtime.
                runtime.handleApiInvoke(com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo.Builder.Companion.create(handlerRuntime, "onDxppTaskStateChange", params).build());
            }
        });
    }
}
