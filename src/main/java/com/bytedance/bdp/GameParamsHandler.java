/*
 * Base class for API handlers that take an appLaunchOptions array. dispatch reads the parameters
 * into LaunchParams and sends the stored result if there is one; otherwise it passes them to the
 * subclass's handle. reportError sends a failure result with code 21301.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;

import org.json.JSONArray;

public abstract class GameParamsHandler extends ApiHandlerBase {

    public GameParamsHandler(final AppApiRuntime apiRuntime, final ApiInfoEntity apiInfoEntity) {
        super(apiRuntime, apiInfoEntity);
    }

    @Override
    public final void dispatch(final ApiInvokeInfo apiInvokeInfo) {
        LaunchParams params = new LaunchParams(apiInvokeInfo);
        // LaunchParams never assigns entity, so dispatch always reaches handle.
        if (params.entity != null) {
            sendResult(params.entity);
        } else {
            handle(params, apiInvokeInfo);
        }
    }

    public final void reportError(String errMsg) {
        // The "%s" format returns errMsg unchanged; a null errMsg becomes "null".
        sendResult(ApiResult.Builder.Companion.createFail(getApiName(), String.format("%s", errMsg), 21301).build());
    }

    public abstract void handle(LaunchParams params, ApiInvokeInfo apiInvokeInfo);

    public final class LaunchParams {
        public final JSONArray appLaunchOptions;
        private ApiResult entity;

        public LaunchParams(final ApiInvokeInfo apiInvokeInfo) {
            apiInvokeInfo.getApiName();
            Object apiListObj = apiInvokeInfo.getParam("appLaunchOptions", JSONArray.class);
            // A missing or non-array value gives null rather than an error result, so handle must
            // check for null.
            this.appLaunchOptions = apiListObj instanceof JSONArray ? (JSONArray) apiListObj : null;
        }
    }
}
