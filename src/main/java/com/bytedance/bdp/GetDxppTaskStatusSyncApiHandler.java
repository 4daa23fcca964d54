package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;

import org.json.JSONObject;

/**
 * getDxppTaskStatusSync: the status of an ad-download task, as the app's ad-download service tells
 * it, under "data". Without that service the call is not supported; a task it knows nothing of is
 * reported as "get task failure".
 */
public class GetDxppTaskStatusSyncApiHandler extends ResultHandler {
    public GetDxppTaskStatusSyncApiHandler(AppApiRuntime runtime, ApiInfoEntity apiInfo) {
        super(runtime, apiInfo);
    }

    @Override
    public ApiResult handleRequest(RequiredParamsChecker params, ApiInvokeInfo invokeInfo) {
        DxppTaskService downloadService = getContext().getService(DxppTaskService.class);
        if (downloadService == null || !downloadService.isSync()) {
            return ApiResult.Builder.createFail(getApiName(), "feature is not supported in app", ApiResult.FEATURE_NOT_SUPPORTED).build();
        }
        JSONObject status = downloadService.buildResult(LaunchTaskModel.parse(invokeInfo.getParams().toJson()));
        if (status == null) {
            return ApiResult.Builder.createFail(getApiName(), "get task failure", 21300).build();
        }
        return ApiResult.Builder.createOk(getApiName(), ResultBuilder.create().setData(status).build()).build();
    }
}
