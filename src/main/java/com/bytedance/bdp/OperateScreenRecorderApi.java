package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.tt.miniapp.gameRecord.GameRecordManager;

/**
 * operateScreenRecorder: "pause" or "resume" (operationType) the game's screen recording.
 */
public class OperateScreenRecorderApi extends ApiHandlerBase {
    public OperateScreenRecorderApi(AppApiRuntime apiRuntime, ApiInfoEntity apiInfoEntity) {
        super(apiRuntime, apiInfoEntity);
    }

    @Override
    public void handleApi(ApiInvokeInfo apiInvokeInfo) {
        Object operationType = apiInvokeInfo.getParam("operationType", String.class);
        if (operationType == null) {
            callbackResult(ApiErrors.ErrorFactory.missingParam(getApiName(), "operationType"));
        } else if (!"pause".equals(operationType) && !"resume".equals(operationType)) {
            callbackResult(ApiErrors.ErrorFactory.invalidParam(getApiName(), "operationType"));
        } else {
            GameRecordManager.getInst().toggleRecordState("pause".equals(operationType));
            callbackOk();
        }
    }
}
